/*
 * Binds DeviceBean entries, each a device plus its latest data points, to rows that show a name,
 * the online state, a loading spinner and one selected data point. The type field picks the
 * product: 1 selects one table of four data point indices and labels and any other value selects
 * another. It also picks the default names, status texts and level icon rules. setDevices fills
 * that table and must run before rows bind. One currentPointPosition serves every row; tapping a
 * row's point area advances it, and the chosen index is saved per MAC address through AppUtils and
 * read back on each bind.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.aldevia.sdk.core.model.DataPointValueType;
import cn.aldevia.sdk.core.model.XLinkCoreDevice;
import cn.aldevia.sdk.core.model.XLinkDataPoint;
import cn.aldevia.sdk.v5.model.XDevice;

import java.util.ArrayList;
import java.util.List;


public class DeviceAdapter extends RecyclerView.Adapter {

    /**
     * The list passed to setDevices is kept as is, not copied, so removeDevice and clearDevices
     * change the caller's list too.
     */
    public List<DeviceBean> devices = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;
    public OnItemClickListener listener;
    // data point indices shown in the item, paired with pointTexts
    public int[] pointValues = new int[4];
    /**
     * pointTexts[i] labels the data point at pointValues[i]; bindDeviceState also compares the
     * shown label text to choose the unit suffix.
     */
    public String[] pointTexts = new String[4];
    /**
     * Slot 0 to 3 into pointValues, shared by every row rather than kept per row, so a tap or a
     * bind that restores a saved choice changes what the next bound row shows.
     */
    public int currentPointPosition = 0;
    public Animation rotateAnimation;
    /**
     * Compared with 1 in setDevices and onBindViewHolder and with 2 in bindDeviceState to choose
     * tables, texts and icons.
     */
    public int type;

    public DeviceAdapter(Context context,int type) {
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_find_device);
    }

    /**
     * Stores the list and fills the four index and label slots for the product type; it does not
     * notify RecyclerView, so the caller must. Before it runs, pointValues holds zeros and
     * pointTexts holds nulls. Example: type 1 puts 31 with the humidity label in slot 0 and 30
     * with the temperature label in slot 1.
     */
    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
        if (type == 1) {
            pointTexts[0] = context.getString(StringResourceIds.humidity);
            pointValues[0] = 31;
            pointTexts[1] = context.getString(StringResourceIds.temperature);
            pointValues[1] = 30;
            pointTexts[2] = context.getString(StringResourceIds.water_level);
            pointValues[2] = 33;
            pointValues[3] = 38;
            pointTexts[3] = context.getString(StringResourceIds.filter_element_life);

        }else {
            pointValues[0] = 33;
            pointTexts[0] = "PM10";
            pointValues[1] = 32;
            pointTexts[1] = "PM2.5";
            pointValues[2] = 36;
            pointTexts[2] = context.getString(StringResourceIds.thirdg_filter_element_life);
            pointValues[3] = 37;
            pointTexts[3] = context.getString(StringResourceIds.first_filter_element_life);
        }
    }
    /**
     * Returns the value of the first index 0 point whose type is BOOL; with no such point,
     * including an empty list, it returns true, so a device that never reports the switch counts
     * as on.
     */
    public final boolean isPoweredOn(List<XLinkDataPoint> list) {
        // data point 0 holds the power switch
        for (XLinkDataPoint dataPoint : list) {
            if (dataPoint.getIndex() == 0 && dataPoint.getType() == DataPointValueType.BOOL) {
                return (boolean) dataPoint.getValue();
            }
        }
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    /**
     * Sets the name, spinner, online state and value view visibility, then lets bindDeviceState
     * fill the icon and value for the selected data point.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
        XDevice device = devices.get(position).device;
        // restore the data point last shown for this device
        int type = AppUtils.getInt(device.getMacAddress(), 0);
        // A stored 0 is the default when nothing was saved and leaves currentPointPosition
        // unchanged. Otherwise the saved index is looked up in pointValues, and an index missing
        // from the table falls back to slot 0; example: type 1 with 33 saved gives slot 2. The
        // local type hides the field, hence this.type below.
        if (type != 0) {
            int pointPosition = 0;
            for (int i = 0; i < pointValues.length; i++) {
                if (type == pointValues[i]) {
                    pointPosition = i;
                    break;
                }
            }
            currentPointPosition = pointPosition;
        }

        // An empty name is replaced by the product default and written onto the device too, so
        // later binds and clicks see it.
        if (TextUtils.isEmpty(device.getDeviceName())) {
            if (this.type == 1) {
                deviceHolder.deviceNameText.setText(context.getString(StringResourceIds.lifaair_humidifier));
                device.setDeviceName(context.getString(StringResourceIds.lifaair_humidifier));
            } else {
                deviceHolder.deviceNameText.setText(context.getString(StringResourceIds.lifaair_disinfect));
                device.setDeviceName(context.getString(StringResourceIds.lifaair_disinfect));
            }
        } else {
            deviceHolder.deviceNameText.setText(device.getDeviceName());
        }

        // A fresh animation is made per bind and runs only while dataPoints is null, meaning no
        // data has arrived yet; DeviceViewHolder's click listener treats a gone spinner as loaded.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_find_device);
        if (devices.get(position).dataPoints == null) {
            deviceHolder.rotateIcon.startAnimation(animation);
            deviceHolder.rotateIcon.setVisibility(View.VISIBLE);
        } else {
            deviceHolder.rotateIcon.clearAnimation();
            deviceHolder.rotateIcon.setVisibility(View.GONE);
            if (device.getConnectionState() == XDevice.State.CONNECTED) {
                deviceHolder.pointValueText.setVisibility(View.VISIBLE);
                deviceHolder.percentText.setVisibility(View.VISIBLE);
                deviceHolder.pointNameText.setVisibility(View.VISIBLE);
            }
        }

        // The connection state settles the three value views: shown only when connected with data,
        // hidden otherwise, whatever the block above set.
        if (device.getConnectionState() == XDevice.State.CONNECTED) {
            deviceHolder.offlineIcon.setVisibility(View.GONE);
            if (this.type == 1) {
                deviceHolder.deviceStateText.setText(StringResourceIds.humidifier_online);
            } else {
                deviceHolder.deviceStateText.setText(StringResourceIds.disinfect_online);
            }
            if (devices.get(position).dataPoints != null) {
                deviceHolder.pointValueText.setVisibility(View.VISIBLE);
                deviceHolder.percentText.setVisibility(View.VISIBLE);
                deviceHolder.pointNameText.setVisibility(View.VISIBLE);
            } else {
                deviceHolder.pointValueText.setVisibility(View.GONE);
                deviceHolder.percentText.setVisibility(View.GONE);
                deviceHolder.pointNameText.setVisibility(View.GONE);
            }
        } else {
            deviceHolder.offlineIcon.setVisibility(View.VISIBLE);
            if (this.type == 1) {
                deviceHolder.deviceStateText.setText(StringResourceIds.humidifier_offline);
            } else {
                deviceHolder.deviceStateText.setText(StringResourceIds.disinfect_offline);
            }
            deviceHolder.pointValueText.setVisibility(View.GONE);
            deviceHolder.percentText.setVisibility(View.GONE);
            deviceHolder.pointNameText.setVisibility(View.GONE);
        }

        bindDeviceState(deviceHolder, position);

        // Each tap moves the shared slot forward, wrapping from 3 to 0, and redraws only this
        // holder; position is the one captured at bind time, and other rows keep their text until
        // they rebind.
        deviceHolder.pointLayout.setOnClickListener(v -> {
            currentPointPosition++;
            if (currentPointPosition >= 4) currentPointPosition = 0;
            bindDeviceState(deviceHolder, position);
        });
    }

    /**
     * Acts only while the row has data points and the device is connected; otherwise it just hides
     * the level icon. It finds the point whose index is pointValues[currentPointPosition], saves
     * that index under the MAC address, picks the level icon, then writes the label, value and
     * unit.
     */
    public final void bindDeviceState(DeviceViewHolder holder, int position) {
        List<XLinkDataPoint> list = devices.get(position).dataPoints;
        XDevice device = devices.get(position).device;
        XLinkDataPoint dataPoint = null;
        if (null != list && device.getConnectionState() == XDevice.State.CONNECTED) {
            holder.levelIcon.setVisibility(View.VISIBLE);
            for (XLinkDataPoint p : list) {
                if (p.getIndex() == pointValues[currentPointPosition]) {
                    dataPoint = p;
                    AppUtils.putInt(device.getMacAddress(), dataPoint.getIndex());
                    break;
                }
            }

            // Type 2 walks the list in order: a switched-off index 0 or an index 1 equal to 3 wins
            // and stops the scan, while index 35 sets a level icon and the scan goes on, so a
            // later index 0 or 1 can still replace it.
            if (type == 2){
                int drawable = DrawableIds.item_dis_you;
                for (XLinkDataPoint p : list) {
                    // parseBoolean reads any text other than "true", ignoring case, as false, so
                    // such a value counts as switched off.
                    if (p.getIndex() == 0 && !(Boolean.parseBoolean(p.getValue().toString()))) {
                        drawable = DrawableIds.item_dis_turnoff;
                        break;
                    }
                    else if (p.getIndex() == 1 && Integer.valueOf(p.getValue().toString()) == 3) {
                        drawable = DrawableIds.item_dis_night;
                        break;
                    }else if (p.getIndex() == 35){
                        // A level outside 0 to 5 matches no case and leaves drawable as it was.
                        int dirty_level = Integer.parseInt(p.getValue().toString());
                        switch (dirty_level){
                            case 0:
                                drawable = DrawableIds.item_dis_you;
                                break;
                            case 1:
                                drawable = DrawableIds.item_dis_liang;
                                break;
                            case 2:
                                drawable = DrawableIds.item_dis_zhong;
                                break;
                            case 3:
                                drawable = DrawableIds.item_dis_cha;
                                break;
                            case 4:
                                drawable = DrawableIds.item_dis_lie;
                                break;
                            case 5:
                                drawable = DrawableIds.item_dis_wei;
                                break;
                        }
                    }
                }
                holder.levelIcon.setImageResource(drawable);
            }else {

                // Other types use only the first index 6 point: true shows es_mode_bg; false shows
                // the night or normal image by index 1, then a Boolean false at index 0 overrides
                // it with turn_off_mode_bg. Without an index 6 point no image is set here and the
                // view keeps its earlier one.
                for (XLinkDataPoint p : list) {
                    if (p.getIndex() == 6) {
                        if (Boolean.valueOf(p.getValue().toString())) {
                            holder.levelIcon.setImageResource(DrawableIds.es_mode_bg);
                        } else {
                            for (XLinkDataPoint point : list) {
                                if (point.getIndex() == 1) {
                                    if (Integer.valueOf(point.getValue().toString()) == 3) {
                                        holder.levelIcon.setImageResource(DrawableIds.night_mode_bg);
                                    } else {
                                        holder.levelIcon.setImageResource(DrawableIds.humidifier_item_bg);
                                    }
                                }
                            }
                            for (XLinkDataPoint point : list) {
                                if (point.getIndex() == 0 && (point.getValue() instanceof Boolean && !((Boolean) point.getValue()).booleanValue())) {
                                    holder.levelIcon.setImageResource(DrawableIds.turn_off_mode_bg);
                                }
                            }
                        }
                        break;
                    }
                }
            }
            holder.pointNameText.setText(pointTexts[currentPointPosition]);
            if (dataPoint != null) {
                holder.percentText.setVisibility(View.VISIBLE);
                // Index 30, the temperature slot of the type 1 table, shows only values strictly
                // between -40 and 70; example: 25 shows "25", while 70 or -40 show "=". A
                // switched-off device shows "=" for every point and hides the unit.
                if (dataPoint.getIndex() == 30) {
                    if (!isPoweredOn(list)) {
                        holder.pointValueText.setText("=");
                        holder.percentText.setVisibility(View.GONE);
                    } else {
                        holder.percentText.setVisibility(View.VISIBLE);
                        holder.pointValueText.setText((Integer.valueOf(String.valueOf(dataPoint.getValue())) < 70 &&
                                Integer.valueOf(String.valueOf(dataPoint.getValue())) > -40) ? dataPoint.getValue().toString() : "=");
                    }
                } else {
                    if (!isPoweredOn(list)) {
                        holder.pointValueText.setText("=");
                        holder.percentText.setVisibility(View.GONE);
                    } else {
                        holder.percentText.setVisibility(View.VISIBLE);
                        holder.pointValueText.setText(dataPoint.getValue().toString());
                    }
                }
            } else {
                // With no matching point the requested index is still saved, so the choice
                // survives later binds, and the value reads "=" with the unit hidden.
                AppUtils.putInt(device.getMacAddress(), pointValues[currentPointPosition]);
                holder.percentText.setVisibility(View.GONE);
                holder.pointValueText.setText("=");
            }
            // The unit follows the label text: temperature, PM2.5 and PM10 get none, every other
            // label gets "%".
            if (TextUtils.equals(holder.pointNameText.getText().toString(), context.getString(StringResourceIds.temperature))) {
                holder.percentText.setText("");
            } else if (TextUtils.equals(holder.pointNameText.getText().toString(), "PM2.5") ||
                    TextUtils.equals(holder.pointNameText.getText().toString(), "PM10")) {
                holder.percentText.setText("");
            } else {
                holder.percentText.setText("%");
            }
        } else {
            holder.levelIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Removes entries whose device id matches and rebinds the whole list after each removal.
     */
    public void removeDevice(int deviceId) {
        for (int i = 0; i < devices.size(); i++) {
            if (deviceId == devices.get(i).device.getDeviceId()) {
                AppUtils.v("HumidifierDeviceAdapter", "removeDevicePosition:" + i);
                devices.remove(i);
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Inner class, so its listeners can read the adapter's devices and listener; view lookups
     * happen once per inflated row.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView rotateIcon;
        public ImageView levelIcon;
        public TextView pointValueText;
        public TextView pointNameText;
        public TextView deviceNameText;
        public TextView deviceStateText;
        public RelativeLayout pointLayout;
        public TextView percentText;
        public ImageView offlineIcon;

        public DeviceViewHolder(View v) {
            super(v);
            rotateIcon = v.findViewById(HumidifierViewIds.cirle_rotate_iv);
            levelIcon = v.findViewById(HumidifierViewIds.point_level_iv);
            pointValueText = v.findViewById(HumidifierViewIds.point_value_tv);
            pointNameText = v.findViewById(HumidifierViewIds.point_name_tv);
            deviceNameText = v.findViewById(HumidifierViewIds.device_name_tv);
            deviceStateText = v.findViewById(HumidifierViewIds.device_state_tv);
            pointLayout = v.findViewById(HumidifierViewIds.device_point_rlyt);
            percentText = v.findViewById(HumidifierViewIds.precent_tv);
            offlineIcon = v.findViewById(HumidifierViewIds.offLineIv);

            // Long click fires for any bound position, even while loading, and returns true to
            // consume the event.
            v.setOnLongClickListener(v1 -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemLongClick(devices.get(position));
                }
                return true;
            });
            // NO_POSITION falls back to the first entry; nothing happens unless a listener is set.
            v.setOnClickListener(v1 -> {
                if (listener != null) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        position = 0;
                    }
                    // only clickable once the device data has loaded
                    if (rotateIcon.getVisibility() == View.GONE) {
                        listener.onItemClick(devices.get(position));
                    }
                }
            });
        }
    }

    /**
     * Renames each matching device and rebinds its row; a non-empty name then bypasses the
     * default-name branch.
     */
    public void renameDevice(String newName, int deviceId) {
        for (int i = 0; i < devices.size(); i++) {
            XLinkCoreDevice device = devices.get(i).device;
            if (deviceId == devices.get(i).device.getDeviceId()) {
                device.setDeviceName(newName);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Returns early when empty so no full rebind is requested; otherwise clears the shared list in
     * place.
     */
    public void clearDevices() {
        if (devices.size() == 0) {
            return;
        }
        devices.clear();
        notifyDataSetChanged();
    }

    /**
     * Finds the first entry with this MAC address. The first report stores the given list itself,
     * ending the spinner on rebind; later reports replace points with the same index in place and
     * drop indices not already held. Example: held 0, 30, 31 with update 30, 40 gives 0, new 30,
     * 31. Returns false when no entry matches.
     */
    public boolean updateDataPoints(String macAddress, List<XLinkDataPoint> dataPoints) {
        for (int i = 0; i < devices.size(); i++) {
            DeviceBean d = devices.get(i);
            if (TextUtils.equals(d.device.getMacAddress(), macAddress)) {
                List<XLinkDataPoint> points = d.dataPoints;
                if (points == null) {
                    d.dataPoints = dataPoints;
                    notifyItemChanged(i);
                    return true;
                }
                for (XLinkDataPoint newPoint : dataPoints) {
                    for (int j = 0; j < points.size(); j++) {
                        XLinkDataPoint point = points.get(j);
                        if (newPoint.getIndex() == point.getIndex()) {
                            points.set(j, newPoint);
                            break;
                        }
                    }
                }
                notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; parent only
     * supplies layout params.
     */
    public DeviceAdapter.DeviceViewHolder createViewHolder(ViewGroup parent) {
        return new DeviceViewHolder(inflater.inflate(R.layout.item_humidifier_device, parent, false));
    }

    /**
     * Rebinds the first entry with the same MAC address and returns its position, or -1 when none
     * matches.
     */
    public int refreshDevice(XDevice device) {
        for (int i = 0; i < devices.size(); i++) {
            DeviceBean device2 = devices.get(i);
            if (TextUtils.equals(device2.device.getMacAddress(), device.getMacAddress())) {
                notifyItemChanged(i);
                return i;
            }
        }
        return -1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick fires only once the row's data has loaded; onItemLongClick fires regardless.
     */
    public interface OnItemClickListener {
        void onItemClick(DeviceBean device);

        void onItemLongClick(DeviceBean device);
    }

}
