/*
 * Binds the views of AreaCodeSelectActivity in the same way ButterKnife does. The constructor
 * looks up each required view in source and stores it in the activity's public fields. It also
 * wires the back area tbv_rl_left to finish the activity. unbind reverses this by clearing the
 * fields and the click listener, and it works only once per binding.
 */
package com.aldatix.smart_purifier.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatix.smart_purifier.R;

public class AreaCodeSelectActivity_ViewBinding implements Unbinder {

    public AreaCodeSelectActivity target;

    /**
     * The back area is kept so that unbind can detach its listener.
     */
    public View backView;

    public AreaCodeSelectActivity_ViewBinding(AreaCodeSelectActivity target, View source) {
        this.target = target;

        target.areaCodeSearchEt = Utils.findRequiredViewAsType(source, R.id.area_code_search_et, "field 'areaCodeSearchEt'", EditText.class);
        target.curAreaCodeTv = Utils.findRequiredViewAsType(source, R.id.cur_area_code_tv, "field 'curAreaCodeTv'", TextView.class);
        target.areaCodeRv = Utils.findRequiredViewAsType(source, R.id.area_code_rv, "field 'areaCodeRv'", RecyclerView.class);
        target.toolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'toolbarTitleTv'", TextView.class);
        target.tbvIvLeftImage = Utils.findRequiredViewAsType(source, R.id.tbv_iv_left_image, "field 'tbvIvLeftImage'", ImageView.class);
        // The description string goes into ButterKnife's error message if the view is missing. It
        // names onViewClicked, but the listener below calls finish directly.
        View view = Utils.findRequiredView(source, R.id.tbv_rl_left, "method 'onViewClicked'");
        backView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers finish
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        AreaCodeSelectActivity target = this.target;
        // The first call nulls target, so a second unbind throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.areaCodeSearchEt = null;
        target.curAreaCodeTv = null;
        target.areaCodeRv = null;
        target.toolbarTitleTv = null;
        target.tbvIvLeftImage = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
