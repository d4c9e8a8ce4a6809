/*
 * Shows a popup that walks the user through device network setup, with one step or a swipeable
 * series of illustrated steps. The constructor builds the ordered step texts, and onCreate feeds
 * them to a BGABanner with this class as its adapter. fillBannerItem then picks each page's image
 * by position, and a page-change listener swaps the caption below it. Two constructor flags drive
 * every choice: disinfect switches texts and images to the alternate variant, and single shows one
 * static step image instead of the banner. applySize and getMaxWidth size the popup to the screen
 * and the navigation bar.
 */
package com.aldatix.humidifier.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.lxj.xpopup.core.CenterPopupView

import unnamed.AppUtils
import unnamed.BgaBannerResources
import unnamed.DisplayUtils
import unnamed.DrawableIds
import unnamed.R
import unnamed.NavigationBarUtils
import unnamed.StringResourceIds
import unnamed.HumidifierViewIds

/**
 * The popup also serves as the banner adapter, so banner pages and captions both come from
 * operateTextArray and the disinfect flag.
 */
class GuideOfSetNetWindow(var mContext:Context, var disinfect:Boolean, var single: Boolean):
    CenterPopupView(mContext),BGABanner.Adapter<View, Any> {
    private val TAG="GuideOfSetNetWindow"
    /**
     * The cast throws if the popup is built with a non-Activity context; getMaxWidth relies on
     * this reference.
     */
    private val activity=mContext as Activity
    /**
     * Assigned only at the end of onCreate. It is read only inside onPageSelected, which runs
     * after onCreate has finished.
     */
    lateinit var psdSpan: ClickableSpan
    /**
     * The index of each caption equals its banner page position. The field is declared above init
     * because Kotlin runs initializers in source order, and init appends to it.
     */
    private val operateTextArray=ArrayList<String>()
    init {
        // Single mode stores only the step-two text, so the list has one entry and index 0 is that
        // text.
        if(single){
            addOperateTwoTip()
        }else{
            // Multi-step mode fills eight entries in page order: 0 operate_one, 1 step two, 2
            // operate_three, 3 hotspot tip, 4 hotspot step one, 5 hotspot step two, 6
            // operate_four, 7 operate_five.
            val op1=mContext.getString(StringResourceIds.operate_one)
            operateTextArray.add(op1)
            addOperateTwoTip()
            val op3=mContext.getString(StringResourceIds.operate_three)
            operateTextArray.add(op3)

            val la=mContext.getString(StringResourceIds.connect_hot_tip)
            operateTextArray.add(la)

            // The hotspot step-one text gets a hotspot name appended, and that name differs
            // between the disinfect and regular variants.
            if(disinfect){
                val hot1=mContext.getString(StringResourceIds.connect_hot_one)+"LIFAair_LA30"
                operateTextArray.add(hot1)
            }else{
                val hot1=mContext.getString(StringResourceIds.connect_hot_one)+"LIFAair_LAH3"
                operateTextArray.add(hot1)
            }
            val hot2=mContext.getString(StringResourceIds.connect_hot_two)
            operateTextArray.add(hot2)
            val op4=mContext.getString(StringResourceIds.operate_four)
            operateTextArray.add(op4)
            val op5=mContext.getString(StringResourceIds.operate_five)
            operateTextArray.add(op5)
        }

    }

    /**
     * Moves the banner one page back for index 0 and one page forward for index 1; any other index
     * does nothing. The window argument must be a GuideOfSetNetWindow or the cast throws.
     */
    class PageArrowListener(val index:Int,val window: Any ):View.OnClickListener{
        override fun onClick(view: View?) {
            when(index){
                0->{
                    // Reads the ViewPager's current item and sets it one lower. From page 3 this
                    // selects page 2, which fires onPageSelected and updates the caption.
                    val i=(window as GuideOfSetNetWindow).findViewById<BGABanner>(HumidifierViewIds.BGABanner).viewPager.currentItem-1
                    (window as GuideOfSetNetWindow).findViewById<BGABanner>(HumidifierViewIds.BGABanner).viewPager.currentItem=i
                }
                1->{
                    val i=(window as GuideOfSetNetWindow).findViewById<BGABanner>(HumidifierViewIds.BGABanner).viewPager.currentItem+1
                    (window as GuideOfSetNetWindow).findViewById<BGABanner>(HumidifierViewIds.BGABanner).viewPager.currentItem=i
                }
            }
        }
    }


    /**
     * Styles the password inside a caption so it stands out from the surrounding text.
     */
    class PasswordSpan :ClickableSpan(){
        override fun onClick(view: View) {
            // Only highlights the password; clicks do nothing
        }
        override fun updateDrawState(ds: TextPaint) {
            // The super call applies the default link styling first, so the red color and removed
            // underline set afterwards take effect.
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#FF0000")
            ds.isUnderlineText = false
        }
    }

    /**
     * Centers the content with 10dp side margins. Bottom padding is chosen from the display
     * rotation, not from isPortrait.
     */
    override fun applySize(isPortrait: Boolean) {


        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

        val rotation = display.rotation

        val popupContentView: View = getPopupContentView()

        // Assumes the content view sits in a FrameLayout; the cast throws otherwise.
        val lp = popupContentView.layoutParams as FrameLayout.LayoutParams
        lp.gravity = Gravity.CENTER
        lp.leftMargin = AppUtils.dp2px(mContext, 10f)
        lp.rightMargin = AppUtils.dp2px(mContext, 10f)
        popupContentView.layoutParams = lp

        // The navigation bar height is used as bottom padding only in natural portrait, so the
        // content clears a bottom navigation bar.
        val result =NavigationBarUtils.getNavigationBarHeight(mContext as Activity )

        // ROTATION_180 matches no branch, so the bottom padding stays whatever it was before.
        when(rotation){
            Surface.ROTATION_0 -> popupContentView.setPadding(popupContentView.paddingLeft, popupContentView.paddingTop, popupContentView.paddingRight, result)
            Surface.ROTATION_90 -> popupContentView.setPadding(popupContentView.paddingLeft, popupContentView.paddingTop, popupContentView.paddingRight, 0)
            Surface.ROTATION_270 -> popupContentView.setPadding(popupContentView.paddingLeft, popupContentView.paddingTop, popupContentView.paddingRight, 0)
        }
    }
    
    /**
     * Chooses the page image from position alone, and the caption is handled separately by the
     * page listener. A position outside 0 to 7 leaves the image untouched.
     */
    override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
        val image=itemView as ImageView?
        val title=model as String?

        when(position){
            // The language checks run in order Chinese, French, Spanish, and the first match wins.
            // Every other locale falls to the English drawable.
            0->{
                if(disinfect){
                    image?.setImageResource(if(DisplayUtils.isChinese())DrawableIds.guide_one_dis else if(DisplayUtils.isFrench()) DrawableIds.fr_guide_one_dis else if(
                            DisplayUtils.isSpanish()) DrawableIds.es_guide_one_dis else DrawableIds.en_guide_one_dis)
                }else{
                    image?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.guide_one else if(DisplayUtils.isFrench()) DrawableIds.fr_guide_one else if(
                            DisplayUtils.isSpanish()) DrawableIds.es_guide_one else DrawableIds.guide_one_en)
                }
            }
            // Page 1 has no language variants; only disinfect changes its image.
            1->{
                image?.setImageResource(if(disinfect) DrawableIds.guide_two_dis else DrawableIds.guide_two)
            }
            2->{
                if(disinfect){
                    image?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.guide_three_dis else if(DisplayUtils.isFrench())
                        DrawableIds.fr_guide_three_dis else if(DisplayUtils.isSpanish()) DrawableIds.es_guide_three_dis
                    else DrawableIds.en_guide_three_dis)
                }else{
                    image?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.guide_three else if(DisplayUtils.isFrench())
                        DrawableIds.fr_guide_three else if(DisplayUtils.isSpanish()) DrawableIds.es_guide_three
                    else DrawableIds.guide_three_en)
                }
            }
            3->{
                if(disinfect){
                    image?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.guide_tip_dis else if(DisplayUtils.isFrench())
                        DrawableIds.fr_guide_tip_dis else if(DisplayUtils.isSpanish()) DrawableIds.es_guide_tip_dis
                    else DrawableIds.en_guide_tip_dis)
                }else{
                    image?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.guide_tip_hum else if(DisplayUtils.isFrench())
                        DrawableIds.fr_guide_tip_hum else if(DisplayUtils.isSpanish()) DrawableIds.es_guide_tip_hum
                    else DrawableIds.en_guide_tip_hum)
                }
            }
            4->{
                if(disinfect) {
                    image?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.connect_hot_one_dis else if(DisplayUtils.isFrench())
                        DrawableIds.fr_connect_hot_one_dis else if(DisplayUtils.isSpanish()) DrawableIds.es_connect_hot_one_dis
                    else DrawableIds.en_connect_hot_one_dis)
                }else{
                    image?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.connect_hot_one_hum else if(DisplayUtils.isFrench())
                        DrawableIds.fr_connect_hot_one_hum else if(DisplayUtils.isSpanish()) DrawableIds.es_connect_hot_one_hum
                    else DrawableIds.en_connect_hot_one_hum)
                }
            }
            5->{
                if(disinfect){
                    image?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.connect_hot_two_dis else if(DisplayUtils.isFrench())
                        DrawableIds.fr_connect_hot_two_dis else if(DisplayUtils.isSpanish()) DrawableIds.es_connect_hot_two_dis
                    else DrawableIds.en_connect_hot_two_dis)
                }
                else{
                    image?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.connect_hot_two_hum else if(DisplayUtils.isFrench())
                        DrawableIds.fr_connect_hot_two_hum else if(DisplayUtils.isSpanish()) DrawableIds.es_connect_hot_two_hum
                    else DrawableIds.en_connect_hot_two_hum)
                }
            }
            6->{
                if(disinfect){
                    image?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.guide_four_dis else if(DisplayUtils.isFrench())
                        DrawableIds.fr_guide_four_dis else if(DisplayUtils.isSpanish()) DrawableIds.es_guide_four_dis
                    else DrawableIds.en_guide_four_dis)
                }else{
                    image?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.guide_four else if(DisplayUtils.isFrench())
                        DrawableIds.fr_guide_four else if(DisplayUtils.isSpanish()) DrawableIds.es_guide_four
                    else DrawableIds.guide_four_en)
                }
            }
            7->{
                if(disinfect){
                    image?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.guide_five_dis else if(DisplayUtils.isFrench())
                        DrawableIds.fr_guide_five_dis else if(DisplayUtils.isSpanish()) DrawableIds.es_guide_five_dis
                    else DrawableIds.en_guide_five_dis)
                }else{
                    image?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.guide_five else if(DisplayUtils.isFrench())
                        DrawableIds.fr_guide_five else if(DisplayUtils.isSpanish()) DrawableIds.es_guide_five
                    else DrawableIds.guide_five_en)
                }

            }
        }



    }

    /**
     * Adds the step-two text, choosing the disinfect variant when that flag is set. init calls it
     * in both modes, so it lands at index 0 in single mode and index 1 otherwise.
     */
    fun addOperateTwoTip()
    {
        val tip2=if(disinfect) mContext.getString(StringResourceIds.operate_two_dis) else mContext.getString(StringResourceIds.operate_two)
        operateTextArray.add(tip2)
    }
    override fun getImplLayoutId(): Int {
        return R.layout.view_operate_guide
    }

    /**
     * Returns the full display width in pixels, letting the popup span the screen minus the
     * margins from applySize.
     */
    override fun getMaxWidth(): Int {
        val wm=activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width=wm.defaultDisplay.width
        return width
    }

    override fun onCreate() {
        super.onCreate()
        val banner=findViewById<BGABanner>(HumidifierViewIds.BGABanner)
        // The banner and the static image are mutually exclusive: single mode hides the banner and
        // shows the image, and multi-step mode does the reverse.
        banner.visibility=if(single) View.GONE else View.VISIBLE
        val operateImage=findViewById<ImageView>(HumidifierViewIds.operate_device_iv)
        operateImage.visibility=if(single) View.VISIBLE else View.GONE
        if(disinfect){
            // The static image uses the same language and variant choice as banner page 2.
            findViewById<ImageView>(HumidifierViewIds.operate_device_iv)?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.guide_three_dis else if(DisplayUtils.isFrench()) DrawableIds.fr_guide_three_dis else if(
                    DisplayUtils.isSpanish()) DrawableIds.es_guide_three_dis else DrawableIds.en_guide_three_dis)
        }else{
            findViewById<ImageView>(HumidifierViewIds.operate_device_iv)?.setImageResource(if(DisplayUtils.isChinese()) DrawableIds.guide_three else if(DisplayUtils.isFrench()) DrawableIds.fr_guide_three else if(
                    DisplayUtils.isSpanish()) DrawableIds.es_guide_three else DrawableIds.guide_three_en)
        }
        banner.setAdapter(this)
        // Each string in operateTextArray becomes one banner page built from the image item
        // layout. The adapter set above then fills each page through fillBannerItem.
        banner.setData(
                BgaBannerResources.bga_banner_item_image,
                operateTextArray,
                null
        )
        val explainTv=findViewById<TextView>(HumidifierViewIds.operate_explain_tv)
        // Shows the first caption before any page change happens; in single mode this is the
        // step-two text.
        explainTv.text=operateTextArray[0]
        findViewById<ImageView>(HumidifierViewIds.leftReturnIv).setOnClickListener(
                PageArrowListener(0,window =this )
        )
        findViewById<ImageView>(HumidifierViewIds.rightReturnIv).setOnClickListener(
                PageArrowListener(1,this)
        )
        // Keeps the caption in step with the visible page. Both arrow clicks and swipes arrive
        // here.
        findViewById<BGABanner>(HumidifierViewIds.BGABanner).viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                // The modulo maps any position the banner reports back onto the eight captions, so
                // position 13 gives index 5.
                val index=(position)%8
                if (index == 5) {
                    // Highlight the hotspot password inside the step text
                    val password="12345678"
                    val item=SpannableStringBuilder(operateTextArray[5])
                    // Finds where the fixed password occurs in the hotspot step-two caption so
                    // that only those characters are styled.
                    val passwordIndex=operateTextArray[5].indexOf(password)
                    // If the password is not in the localized text, the method returns without
                    // touching the caption.
                    if(passwordIndex==-1){
                        return
                    }else{
                        item.setSpan(psdSpan,passwordIndex,passwordIndex+password.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        findViewById<TextView>(HumidifierViewIds.operate_explain_tv).movementMethod=LinkMovementMethod.getInstance()
                        findViewById<TextView>(HumidifierViewIds.operate_explain_tv).text=item
                    }
                }else{
                    findViewById<TextView>(HumidifierViewIds.operate_explain_tv).text=operateTextArray[index]
                }
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Created only after the listener is registered; this is harmless because the listener
        // reads psdSpan only on a later page change.
        psdSpan=PasswordSpan()
    }

}
