/*
 * Handles the confirm (index 0) and cancel (index 1) taps of a NewAuthorizePopupView: it dismisses
 * the popup and passes the activity from the popup's callback to StartPageAppActivity as accepted
 * or rejected.
 */
package com.aldatix.smart_purifier.view.widget

import android.view.View
import com.aldatix.smart_purifier.StartPageAppActivity
import com.aldatix.smart_purifier.StartPageAppCallback
import unnamed.AppUtils

// index 0：确认按钮，index 1：取消按钮
class ButtonClickListener(private val index: Int, private val owner: Any) : View.OnClickListener {
    /**
     * The owner must be a NewAuthorizePopupView and its callback a StartPageAppCallback, or the
     * casts throw; any other index does nothing.
     */
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                (owner as NewAuthorizePopupView).dismiss()
                (owner as NewAuthorizePopupView).callback?.let {
                    StartPageAppActivity.acceptApply((it as StartPageAppCallback).activity)
                    // Both flags are cleared only on accept, and only when a callback is set.
                    AppUtils.putBoolean("first_per_apply_state_new", false)
                    AppUtils.putBoolean("first_per_apply_state", false)
                }
            }
            1 -> {(owner as NewAuthorizePopupView).dismiss()
                (owner as NewAuthorizePopupView).callback?.let {
                    StartPageAppActivity.rejectApply((it as StartPageAppCallback).activity)
                }
            }
        }
    }
}
