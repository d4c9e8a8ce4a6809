/*
 * Fills a RecyclerView with one row per LetDevice, showing its name, one chosen reading, a state
 * line and an air-grade background. onCreateViewHolder inflates the row, creates the shared
 * SdkInitializer helper on first use, and DeviceViewHolder looks up the row's views and prepares
 * the slip button bitmaps. onBindViewHolder takes readings from the device's AirCleaner if
 * present, else from its FreshAirSystemInfo, and shows a spinning "connecting" row when neither
 * exists. The device's show value, state and air grade then pick the label, value, state text,
 * background and visible left view. Row clicks and long clicks go to the ItemClickListener given
 * to the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatix.app_base.init.lifaair.model.AirCleaner;
import com.aldatix.app_base.init.lifaair.model.FreshAirSystemInfo;
import com.aldatix.app_base.init.lifaair.model.LetDevice;
import com.aldatix.lifaair.view.SlipButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder must cast the holder it receives
 * to DeviceViewHolder, which is the only kind onCreateViewHolder makes.
 */
public class DeviceListAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the list passed to the constructor, which may be null; getItemCount and
     * getDevices both cope with null, and binding only happens when getItemCount is above zero.
     */
    public List<LetDevice> devices = new ArrayList<>();
    /**
     * Loaded once in the constructor and started on the rotateImage of every row that is
     * connecting or in state 7.
     */
    public Animation findAnimation;
    public Context context;
    public ItemClickListener itemListener;
    /**
     * Null until the first onCreateViewHolder call creates it; onBindViewHolder calls
     * helper.update when it renames a device, which relies on a holder having been created first.
     */
    public SdkInitializer helper;
    /**
     * Both callbacks receive the row's itemView, whose tag holds the adapter position set during
     * binding.
     */
    public interface ItemClickListener {
        void onItemLongClick(View view);
        void onItemClick(View view);
    }
    /**
     * Never returns null: a null list is swapped for a new empty one, which then also becomes the
     * adapter's own list.
     */
    public List<LetDevice> getDevices() {
        if (devices==null){
            devices = new ArrayList<>();
        }
        return devices;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list are what
     * the adapter shows on its next bind.
     */
    public DeviceListAdapter(List<LetDevice> devices, Context context, ItemClickListener itemListener) {
        super();
        this.itemListener=itemListener;
        this.context=context;
        this.devices = devices;
        findAnimation = AnimationUtils.loadAnimation(context, AnimResources.anim_find_device);
    }
    /**
     * Looks the id up in the current context's resources each call; used for labels and display
     * names in binding.
     */
    public final String getResourceString(int resultId){
        return context.getResources().getString(resultId);
    }

    /**
     * A null list counts as zero rows, which keeps onBindViewHolder from being called with a null
     * list.
     */
    @Override
    public int getItemCount() {
        if (null == devices) {
            return 0;
        }
        return devices.size();
    }

    /**
     * Works in three passes over one device: gather readings and state strings from whichever
     * model object it has, fill the label and value from its show value, then style the row from
     * its state and grade; click listeners are attached last for every position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;

        // Keeps this holder out of the recycled pool, so it is not handed to another position
        // still carrying view settings that the branches below leave untouched.
        deviceViewHolder.setIsRecyclable(false);
        // The position stored here is what ItemClickListener receives through the clicked
        // itemView's tag.
        deviceViewHolder.itemView.setTag(position);

        // Labelled block so the no-data branch can leave all styling with break bind while still
        // reaching the click listeners after it.
        bind:
        if (position < devices.size()) {
            LetDevice deviceInfo = devices.get(position);
            String name = deviceInfo.getName();

            String pm25 ;
            String PM10;
            String TVOC;
            String HUM;
            String TEM;
            String open;
            String close;
            String ailixi;
            String str_state2_item;
            String mode;
            String methanal;
            // Picks which secondary reading appears under show values 2 and 3.
            int sign_to_show;
            int co2;
            // An AirCleaner wins over FreshAirSystemInfo when a device has both.
            if (deviceInfo.getAirCleaner()!=null){
                AirCleaner airCleaner = deviceInfo.getAirCleaner();
                pm25 = airCleaner.getPm25()+"";
                sign_to_show = airCleaner.getSign_to_show();
                methanal = airCleaner.getMethanal()+"";

                PM10 = airCleaner.getPm10()+"";
                TVOC = airCleaner.getTvoc();
                co2 = airCleaner.getCo2();
                HUM = airCleaner.getHum()+"";
                TEM = airCleaner.getTemp()+"";
                // Air cleaners and fresh-air systems use different state strings; the fresh-air
                // branch loads the ids ending in _f.
                open = context.getResources().getString(LifaairStringResourceIds.str_air_open);
                close = context.getResources().getString(LifaairStringResourceIds.str_air_close);
                ailixi = context.getResources().getString(LifaairStringResourceIds.str_state7_item);
                str_state2_item = context.getResources().getString(LifaairStringResourceIds.str_state2_item);
                mode = context.getResources().getString(LifaairStringResourceIds.str_device_mode_dump);

            }else {
                // Neither model object is present, so the row shows only the name and a connecting
                // text over a spinning image.
                if (deviceInfo.getFreshAirSystemInfo()==null){

                    System.out.println("数据库中用于显示的焦点数据:"+deviceInfo.isRequestSuccess());

                    String device_text_state_conneting = context.getResources().getString(LifaairStringResourceIds.str_conneting);
                    deviceViewHolder.offlineLeftView.setVisibility(View.VISIBLE);
                    //旋转图片设置背景
                    deviceViewHolder.rotateImage.setImageResource(DrawableRes.cirle_rotate);
                    deviceViewHolder.rotateImage.startAnimation(findAnimation);

                    deviceViewHolder.addDeviceLeftView.setTag(deviceInfo);
                    deviceViewHolder.deviceNameText.setText(name);

                    deviceViewHolder.stateText.setText(device_text_state_conneting);
                    // Skips readings, state, grade and the left-view click listener for this row.
                    break bind;
                }
                FreshAirSystemInfo airCleaner = deviceInfo.getFreshAirSystemInfo();
                pm25 = airCleaner.getPm25()+"";
                sign_to_show = airCleaner.getSign_to_show();
                methanal = airCleaner.getMethanal()+"";
                PM10 = airCleaner.getPm10()+"";
                TVOC = airCleaner.getTvoc();
                co2 = airCleaner.getCo2();
                HUM = airCleaner.getHum()+"";
                // For fresh-air systems TEM comes from getLvxin_indoor, but show value 5 reads
                // getTem_indoor directly instead of using TEM.
                TEM = airCleaner.getLvxin_indoor()+"";
                open = context.getResources().getString(LifaairStringResourceIds.str_air_open_f);
                close = context.getResources().getString(LifaairStringResourceIds.str_air_close_f);
                ailixi = context.getResources().getString(LifaairStringResourceIds.str_state7_item_f);
                str_state2_item = context.getResources().getString(LifaairStringResourceIds.str_state2_item_f);
                mode = context.getResources().getString(LifaairStringResourceIds.str_device_mode_dump_f);
            }

            deviceViewHolder.addDeviceLeftView.setTag(deviceInfo);
            deviceViewHolder.deviceNameText.setText(name);

            // Hidden by default; only show value 4 with getBle_state() of 1 makes the percent sign
            // visible.
            deviceViewHolder.percentText.setVisibility(View.GONE);
            //修改新风系统名称
            TextView tv = deviceViewHolder.deviceNameText;
            // Only a fresh-air device still named exactly "LIFAair" is renamed. After a rename to
            // another name this block is skipped on later binds, but types 0 and unknown keep
            // "LIFAair", so they pass here again on every bind.
            if (deviceInfo.getName().equals("LIFAair")&& deviceInfo.getFreshAirSystemInfo()!=null) {
                String name2 = "LIFAair";

                // The device type picks the display name. Type 0 and an unknown type keep
                // "LIFAair".
                switch(deviceInfo.getFreshAirSystemInfo().getDevice_type()){
                    case 0:
                        break;
                    // For example type 0x51 falls through to the commercial cabinet name, and 0x62
                    // gets the dropped ceiling name.
                    case 0x40:
                        name2 = getResourceString(LifaairStringResourceIds.freshair_name);
                        break;
                    case 0x50:
                    case 0x51:
                    case 0x70:
                    case 0x71:
                    case 0x60:
                    case 0x61:
                        name2 = getResourceString(LifaairStringResourceIds.freshair_name_commercial_cabinet);
                        break;
                    case 0x62:
                        name2 = getResourceString(LifaairStringResourceIds.freshair_name_dropped_ceiling);
                        break;
                    default:
                        break;
                }
                // Changes the LetDevice object held in the list, then passes it to helper.update
                // with the key "name" before showing it.
                deviceInfo.setName(name2);
                helper.update(deviceInfo,"name");
                tv.setText(name2);
            }
            // Without a successful request none of the reading branches run, and the value view
            // keeps whatever visibility it had, starting INVISIBLE from the holder constructor.
            if (deviceInfo.isRequestSuccess()){
                System.out.println("数据库中用于显示的焦点数据########"+deviceInfo.getShowValue());
                // 根据焦点进行显示
                switch (deviceInfo.getShowValue()) {

                    // Show values outside 1 to 7 set no label or value.
                    case 1:
                        // PM2.5
                        deviceViewHolder.labelText.setText("PM2.5");
                        deviceViewHolder.valueText.setText(pm25);

                        deviceViewHolder.valueText.setVisibility(View.VISIBLE);
                        deviceViewHolder.offlineValueImage.setVisibility(View.GONE);
                        break;
                    case 2:
                        // sign_to_show
                        System.out.println("deviceInfo.getSign_to_show():"+sign_to_show);
                        // Values 1 and 3 both show PM10; any value other than 0 to 3 sets no label
                        // or value, yet the value view is still made visible below.
                        switch (sign_to_show) {
                            case 0:
                                deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.adapter_hcho));
                                deviceViewHolder.valueText.setText(methanal);
                                break;
                            case 1:
                                deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.adapter_pm10));
                                deviceViewHolder.valueText.setText(PM10);
                                break;
                            case 2:
                                deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.adapter_tvoc));
                                deviceViewHolder.valueText.setText(TVOC);
                                break;
                            case 3:
                                deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.adapter_pm10));
                                deviceViewHolder.valueText.setText(PM10);
                                break;
                        }
                        deviceViewHolder.valueText.setVisibility(View.VISIBLE);
                        deviceViewHolder.offlineValueImage.setVisibility(View.GONE);
                        break;
                    case 3:
                        //显示的数据-co2
                        if (sign_to_show==3){
                            deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.adapter_tvoc));
                            deviceViewHolder.valueText.setText(TVOC);

                            deviceViewHolder.valueText.setVisibility(View.VISIBLE);
                            deviceViewHolder.offlineValueImage.setVisibility(View.GONE);
                        }else {
                            // Below 400 the value is hidden and the offline image shown; from 400
                            // up it is capped at 5000, so 850 shows "850", 6200 shows "5000" and
                            // 399 shows the image.
                            if (co2 < 400) {
                                deviceViewHolder.offlineValueImage.setVisibility(View.VISIBLE);
                                deviceViewHolder.valueText.setVisibility(View.INVISIBLE);
                            } else {
                                deviceViewHolder.offlineValueImage.setVisibility(View.GONE);
                                deviceViewHolder.valueText.setVisibility(View.VISIBLE);
                                int vl = co2 >= 5000 ? 5000 : co2;
                                deviceViewHolder.valueText.setText(vl + "");
                            }

                            deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.adapter_co2));
                        }
                        break;
                    case 4:
                        //湿度
                        if (deviceInfo.getBle_state() == 1) {
                            deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.adapter_shidu));

                            deviceViewHolder.valueText.setText(HUM);
                            deviceViewHolder.offlineValueImage.setVisibility(View.GONE);
                            deviceViewHolder.valueText.setVisibility(View.VISIBLE);

                            deviceViewHolder.percentText.setVisibility(View.VISIBLE);
                            deviceViewHolder.percentText.setText("%");
                        } else {
                            deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.adapter_shidu));
                            deviceViewHolder.valueText.setVisibility(View.INVISIBLE);
                            deviceViewHolder.offlineValueImage.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 5:
                        // temperature
                        if (deviceInfo.getBle_state() == 1) {
                            if (deviceInfo.getAirCleaner()!=null){
                                deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.adapter_wendu));
                                deviceViewHolder.valueText.setText(TEM);
                                deviceViewHolder.offlineValueImage.setVisibility(View.GONE);
                                deviceViewHolder.valueText.setVisibility(View.VISIBLE);

                            }else if (deviceInfo.getFreshAirSystemInfo()!=null){
                                deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.tem_indoor));
                                deviceViewHolder.valueText.setText(deviceInfo.getFreshAirSystemInfo().getTem_indoor()+"");
                                deviceViewHolder.offlineValueImage.setVisibility(View.GONE);
                                deviceViewHolder.valueText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (deviceInfo.getAirCleaner()!=null){
                                deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.adapter_wendu));
                            }else {
                                deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.tem_indoor));
                            }
                            deviceViewHolder.valueText.setVisibility(View.INVISIBLE);
                            deviceViewHolder.offlineValueImage.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 6:
                        // An air cleaner with sign_to_show 0 shows its PM10 whatever its
                        // getBle_state(); every other device goes to the mixed-wind temperature
                        // branch, which sets the reading only for a fresh-air system.
                        if (deviceInfo.getAirCleaner()!=null&&deviceInfo.getAirCleaner().getSign_to_show() == 0) {

                            deviceViewHolder.offlineValueImage.setVisibility(View.GONE);
                            deviceViewHolder.labelText.setText("PM10");

                            deviceViewHolder.valueText.setVisibility(View.VISIBLE);
                            deviceViewHolder.valueText.setText(deviceInfo.getAirCleaner().getPm10() + "");
                        } else {
                            if (deviceInfo.getBle_state() == 1) {

                                if (deviceInfo.getFreshAirSystemInfo()!=null){
                                    deviceViewHolder.offlineValueImage.setVisibility(View.GONE);
                                    deviceViewHolder.valueText.setVisibility(View.VISIBLE);
                                    deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.tem_mixedwinds));
                                    deviceViewHolder.valueText.setText(deviceInfo.getFreshAirSystemInfo().getTem_mixedWinds()+"");
                                }
                            } else {
                                deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.tem_mixedwinds));
                                deviceViewHolder.valueText.setVisibility(View.INVISIBLE);
                                deviceViewHolder.offlineValueImage.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 7:
                        // Fresh-air type 0x62 shows PM10 here; any other device shows the PTC on
                        // or off text.
                        if (deviceInfo.getFreshAirSystemInfo()!=null&&
                                deviceInfo.getFreshAirSystemInfo().getDevice_type()==0x62){
                            deviceViewHolder.labelText.setText("PM10");
                            if (deviceInfo.getBle_state()== 1){
                                if (deviceInfo.getFreshAirSystemInfo()!=null){
                                    deviceViewHolder.offlineValueImage.setVisibility(View.GONE);
                                    deviceViewHolder.valueText.setVisibility(View.VISIBLE);
                                    deviceViewHolder.valueText.setText(""+PM10);
                                }
                            }else{
                                deviceViewHolder.valueText.setVisibility(View.INVISIBLE);
                                deviceViewHolder.offlineValueImage.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            //ptc显示
                            deviceViewHolder.labelText.setText(getResourceString(LifaairStringResourceIds.str_ptc));
                            if (deviceInfo.getBle_state() == 1) {
                                if (deviceInfo.getFreshAirSystemInfo()!=null){
                                    deviceViewHolder.offlineValueImage.setVisibility(View.GONE);
                                    deviceViewHolder.valueText.setVisibility(View.VISIBLE);

                                    String str_open = context.getResources().getString(LifaairStringResourceIds.ptc_on);
                                    String str_close = context.getResources().getString(LifaairStringResourceIds.ptc_off);
                                    // The first character of ByteUtils.toBinary's result for the
                                    // PTC state decides the text: '0' shows the off string, any
                                    // other character the on string.
                                    char mode2 = ByteUtils.toBinary(deviceInfo.getFreshAirSystemInfo().getPtc_state()).charAt(0);
                                    if (mode2 == '0') {
                                        deviceViewHolder.valueText.setText(str_close);
                                    } else {
                                        deviceViewHolder.valueText.setText(str_open);
                                    }
                                }
                            } else {
                                deviceViewHolder.valueText.setVisibility(View.INVISIBLE);
                                deviceViewHolder.offlineValueImage.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }

            }

            // Each handled state sets the state text, the row background and which left view is
            // shown; states 6, 10 and above, and negatives leave the row as it was.
            switch (deviceInfo.getState()) {

                case 0:
                    deviceViewHolder.stateText.setVisibility(View.VISIBLE);
                    // This setText overload takes the string resource id and resolves it itself.
                    deviceViewHolder.stateText.setText(LifaairStringResourceIds.str_state0_item);
                    deviceViewHolder.itemLayout.setBackgroundResource(ShapeResources.shape_unclick);
                    deviceViewHolder.addDeviceLeftView.setVisibility(View.GONE);
                    deviceViewHolder.offlineLeftView.setVisibility(View.VISIBLE);
                    //去掉匹配设备的动画
                    deviceViewHolder.rotateImage.clearAnimation();
                    // The animation is cleared before the image is swapped, so the exclamation
                    // image does not spin.
                    deviceViewHolder.rotateImage.setImageResource(DrawableRes.exclamation);
                    break;
                case 1:
                    deviceViewHolder.stateText.setVisibility(View.VISIBLE);
                    deviceViewHolder.stateText.setText(open);
                    // Only state 1 changes the name colour.
                    deviceViewHolder.deviceNameText.setTextColor(context.getResources().getColor(ColorResourceIds.text_item_middle));
                    deviceViewHolder.itemLayout.setBackgroundResource(ShapeResources.selector_lv);
                    deviceViewHolder.addDeviceLeftView.setVisibility(View.VISIBLE);
                    deviceViewHolder.offlineLeftView.setVisibility(View.GONE);
                    break;
                case 2:
                    deviceViewHolder.stateText.setVisibility(View.VISIBLE);
                    deviceViewHolder.stateText.setText(close);
                    deviceViewHolder.itemLayout.setBackgroundResource(ShapeResources.selector_lv);
                    deviceViewHolder.addDeviceLeftView.setVisibility(View.VISIBLE);
                    deviceViewHolder.offlineLeftView.setVisibility(View.GONE);
                    break;
                case 3:
                    deviceViewHolder.stateText.setVisibility(View.VISIBLE);
                    String device_text_state_str_device_noconnet =context.getResources().getString(LifaairStringResourceIds.str_device_noconnet);
                    deviceViewHolder.stateText.setText(device_text_state_str_device_noconnet);
                    deviceViewHolder.itemLayout.setBackgroundResource(ShapeResources.selector_lv);
                    deviceViewHolder.addDeviceLeftView.setVisibility(View.VISIBLE);
                    deviceViewHolder.offlineLeftView.setVisibility(View.GONE);
                    break;
                case 4:
                    deviceViewHolder.stateText.setVisibility(View.VISIBLE);
                    deviceViewHolder.stateText.setText(LifaairStringResourceIds.str_state1_item);
                    deviceViewHolder.itemLayout.setBackgroundResource(ShapeResources.selector_lv);
                    deviceViewHolder.addDeviceLeftView.setVisibility(View.VISIBLE);
                    deviceViewHolder.offlineLeftView.setVisibility(View.GONE);
                    break;
                case 5:
                    deviceViewHolder.stateText.setVisibility(View.VISIBLE);
                    deviceViewHolder.stateText.setText(str_state2_item);
                    deviceViewHolder.itemLayout.setBackgroundResource(ShapeResources.selector_lv);
                    deviceViewHolder.addDeviceLeftView.setVisibility(View.VISIBLE);
                    deviceViewHolder.offlineLeftView.setVisibility(View.GONE);
                    break;
                case 7:
                    deviceViewHolder.stateText.setVisibility(View.VISIBLE);
                    deviceViewHolder.stateText.setText(ailixi);
                    deviceViewHolder.itemLayout.setBackgroundResource(ShapeResources.shape_unclick);
                    deviceViewHolder.addDeviceLeftView.setVisibility(View.GONE);
                    deviceViewHolder.offlineLeftView.setVisibility(View.VISIBLE);
                    // State 7 spins rotateImage again, showing the same animated left view as the
                    // connecting row.
                    deviceViewHolder.rotateImage.startAnimation(findAnimation);
                    break;
                case 8:
                    deviceViewHolder.stateText.setVisibility(View.VISIBLE);
                    deviceViewHolder.stateText.setText(mode);
                    deviceViewHolder.itemLayout.setBackgroundResource(ShapeResources.selector_lv);
                    deviceViewHolder.addDeviceLeftView.setVisibility(View.VISIBLE);
                    deviceViewHolder.offlineLeftView.setVisibility(View.GONE);
                    break;
                case 9:
                    deviceViewHolder.stateText.setVisibility(View.VISIBLE);
                    deviceViewHolder.stateText.setText(LifaairStringResourceIds.str_state1_item);
                    deviceViewHolder.itemLayout.setBackgroundResource(ShapeResources.selector_lv);
                    // INVISIBLE keeps the left view's space in the layout, unlike the GONE used by
                    // states 0 and 7.
                    deviceViewHolder.addDeviceLeftView.setVisibility(View.INVISIBLE);
                    deviceViewHolder.offlineLeftView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // 更新头像的背景
            if (deviceInfo.isRequestSuccess()){
                deviceViewHolder.backgroundView.setVisibility(View.VISIBLE);
                deviceViewHolder.backgroundView.setBackgroundResource(shapeColors[deviceInfo.getGrade_air()]);
            }else{
                deviceViewHolder.backgroundView.setVisibility(View.INVISIBLE);
            }

            //左按钮的点击事件
            if (deviceInfo.isRequestSuccess()){
                deviceViewHolder.addDeviceLeftView.setOnClickListener(new FocusValueClickListener(this,deviceInfo));
            }
        }

        // Returning true consumes the long press, so the ordinary click listener does not also
        // fire for it.
        holder.itemView.setOnLongClickListener(v -> {
            itemListener.onItemLongClick(v);
            return true;
        });
        holder.itemView.setOnClickListener(v ->{
            itemListener.onItemClick(v);
        });
    }
    /**
     * Background shapes indexed by a device's air grade; indexes 5 and 6 share the same shape, so
     * grades 5 and 6 look alike.
     */
    public int[] shapeColors = {
            ShapeResources.shape_blue_main,
            ShapeResources.shape_green_main,
            ShapeResources.shape_cha_main,
            ShapeResources.shape_lie_main,
            ShapeResources.shape_wei_main,
            ShapeResources.shape_wei_wei_main,
            ShapeResources.shape_wei_wei_main
    };

    /**
     * viewType is ignored because every row uses the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(helper==null){
            // Created here rather than in the constructor, so helper stays null until RecyclerView
            // asks for the first holder.
            helper = SdkInitializer.create(context);
        }
        // Inflating against the parent without attaching lets the row take the parent's layout
        // parameters while RecyclerView adds it itself.
        View view = LayoutInflater.from(context).
                inflate(LayoutResources.item_device_layout, parent, false);
        DeviceViewHolder deviceViewHolder = new DeviceViewHolder(view);
        return deviceViewHolder;
    }

    /**
     * Inner class, so each holder also keeps a reference to the adapter that made it.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public TextView deviceNameText;
        public TextView stateText;
        public View addDeviceLeftView;
        public View offlineLeftView;
        public ImageView offlineValueImage;
        public ImageView rotateImage;
        public TextView percentText;
        public TextView labelText;
        public TextView valueText;
        public View backgroundView;
        public SlipButton slipButton;

        /**
         * Finds every view of the row once so binding never has to search; valueText starts
         * INVISIBLE until a reading makes it visible.
         */
        public DeviceViewHolder(View itemView) {
            super(itemView);

            //背景
            itemLayout = itemView.findViewById(ViewIds.rl_item_listview_new);

            //取值
            valueText = (TextView)itemView.findViewById(ViewIds.tv_value_item_add_new);
            //百分号
            percentText = (TextView)itemView.findViewById(ViewIds.precent_tv);
            //"PM2.5"标签
            labelText = (TextView)itemView.findViewById(ViewIds.tv_name_item_add_new);
            //设备名称
            deviceNameText = (TextView) itemView.findViewById(ViewIds.tv_name_device_item_new);
            //设备状态
            stateText = (TextView) itemView.findViewById(ViewIds.tv_state_item_new);
            //滑动按钮
            slipButton = (SlipButton)itemView.findViewById(ViewIds.slipbtn);
            // Each holder decodes its own copies of the switch bitmaps and stores them in the slip
            // button's public fields.
            slipButton.bkgSwitch = BitmapFactory.decodeResource(slipButton.getResources(), DrawableRes.bkg_switch);

            slipButton.bkgSwitch3 = BitmapFactory.decodeResource(slipButton.getResources(), DrawableRes.bkg_switch3);

            // The left and right slider areas are computed next from these bitmap sizes, so all
            // three must be decoded first; with a 100-wide background and a 40 by 30 slider, the
            // right area is (60, 0, 100, 30) and the left (0, 0, 40, 30).
            slipButton.btnSlip = BitmapFactory.decodeResource(slipButton.getResources(), DrawableRes.btn_slip2);

            // 滑块在右侧时的区域
            slipButton.slipRightRect = new Rect(slipButton.bkgSwitch3.getWidth() - slipButton.btnSlip.getWidth(), 0, slipButton.bkgSwitch3.getWidth(),
                    slipButton.btnSlip.getHeight());
            // 滑块在左侧时的区域
            slipButton.slipLeftRect = new Rect(0, 0, slipButton.btnSlip.getWidth(), slipButton.btnSlip.getHeight());

            //离线区域
            offlineLeftView = (View)itemView.findViewById(ViewIds.ll_left_offline_add_new);
            //添加设备区域
            addDeviceLeftView = (View)itemView.findViewById(ViewIds.ll_left_add_device_new);
            //背景
            backgroundView = (View)itemView.findViewById(ViewIds.rl_item_bg_listview_new);
            //离线的imageview
            offlineValueImage = (ImageView)itemView.findViewById(ViewIds.iv_value_offline_add_new);
            //旋转的imageview
            rotateImage = (ImageView)itemView.findViewById(ViewIds.iv_left_add_device_new);

            //默认为隐藏
            valueText.setVisibility(View.INVISIBLE);
        }
    }
}
