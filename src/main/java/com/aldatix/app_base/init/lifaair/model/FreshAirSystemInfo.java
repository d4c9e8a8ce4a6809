/*
 * Holds one snapshot of a fresh-air unit's readings and settings, with id marked as the xUtils
 * table id and deviceMac as a unique column. setFreshAirSystemInfo fills the twenty-nine
 * FieldIndex fields in one pass from a positional list: position N goes into the field whose
 * FieldIndex is N. The rest of the class is plain getters, setters and a toString dump. The mode
 * and three environment values are kept raw here, and LetDevice.updateData reads them through
 * their getters and splits them into bits.
 */
package com.aldatix.app_base.init.lifaair.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;
import java.util.List;

import unnamed.FieldIndex;

public class FreshAirSystemInfo implements Serializable{
    /**
     * Java serialization checks this value, so changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 10L;
    /**
     * Primary key for the xUtils database layer; setFreshAirSystemInfo never touches it.
     */
    @Id
    public int id;
    /**
     * Unique column, so two stored rows cannot share a MAC; the positional list never fills it or
     * netWorkType, which come from the two-argument constructor or their setters.
     */
    @Unique
    public String deviceMac;
    public String netWorkType;

    /**
     * Each FieldIndex value, 0 through 28, equals the list position that setFreshAirSystemInfo
     * reads into that field; keep the two in step when adding or reordering a field.
     */
    @FieldIndex(index=0)
    public int device_type=0;
    @FieldIndex(index=1)
    public int work_mode = 0;
    @FieldIndex(index=2)
    public int lvxin_intake;
    @FieldIndex(index=3)
    public int lvxin_exhaust;
    @FieldIndex(index=4)
    public int lvxin_indoor;
    @FieldIndex(index=5)
    public int lvxin_3g;
    @FieldIndex(index=6)
    public double tem_outdoor;
    @FieldIndex(index=7)
    public double tem_indoor;
    @FieldIndex(index=8)
    public double tem_mixedWinds;
    @FieldIndex(index=9)
    public int hum;
    @FieldIndex(index=10)
    public int sign_to_show;
    @FieldIndex(index=11)
    public int co2;
    @FieldIndex(index=12)
    public double methanal;
    /**
     * The only String among the indexed fields, so it starts null while every other indexed field
     * starts at 0 or 0.0.
     */
    @FieldIndex(index=13)
    public String tvoc;
    @FieldIndex(index=14)
    public int pm1_0;
    @FieldIndex(index=15)
    public int pm25;
    @FieldIndex(index=16)
    public int pm10;
    @FieldIndex(index=17)
    public int targetCo2;
    @FieldIndex(index=18)
    public int awaitCo2;
    @FieldIndex(index=19)
    public int differCo2;
    @FieldIndex(index=20)
    public int sleepTime;
    @FieldIndex(index=21)
    public int PIRTime;
    /**
     * Raw mode value that LetDevice.modeDeal splits into one flag per bit, from bit 7 down to bit
     * 0.
     */
    @FieldIndex(index=22)
    public int mode;
    @FieldIndex(index=23)
    public int wind_speed;
    @FieldIndex(index=24)
    public int sj_time;
    @FieldIndex(index=25)
    public int ptc_state;
    /**
     * Each of the three environment values packs two 4-bit grades that LetDevice.environmentDeal
     * separates with >>4 and &0xf; for example 0x23 gives 2 and 3.
     */
    @FieldIndex(index=26)
    public int environment_1;
    @FieldIndex(index=27)
    public int environment_2;
    @FieldIndex(index=28)
    public int environment_3;

    /**
     * Copies positions 0 to 28 of flags into the indexed fields in order, so the list needs at
     * least 29 elements; a shorter one throws once get runs past its end, and anything after
     * position 28 is ignored. Each element must already have the exact boxed type: an Integer 25
     * at position 6 throws ClassCastException because the Double cast does not convert, and a null
     * at any position except 13 throws NullPointerException on unboxing. A failure partway leaves
     * earlier fields overwritten and later ones unchanged, and id, deviceMac and netWorkType are
     * never touched.
     */
    public void setFreshAirSystemInfo(List<?> flags) {
        this.device_type = (Integer) flags.get(0);
        this.work_mode = (Integer) flags.get(1);
        this.lvxin_intake = (Integer) flags.get(2);
        this.lvxin_exhaust = (Integer) flags.get(3);
        this.lvxin_indoor = (Integer) flags.get(4);
        this.lvxin_3g = (Integer) flags.get(5);
        // Double cast, not Integer: positions 6, 7, 8 and 12 must hold Double objects.
        this.tem_outdoor = (Double) flags.get(6);
        this.tem_indoor = (Double) flags.get(7);
        this.tem_mixedWinds = (Double) flags.get(8);
        this.hum = (Integer) flags.get(9);
        this.sign_to_show = (Integer) flags.get(10);
        this.co2 = (Integer) flags.get(11);
        this.methanal = (Double) flags.get(12);
        // Plain reference cast, so a null element here is stored as null rather than throwing.
        this.tvoc = (String) flags.get(13);
        this.pm1_0 = (Integer) flags.get(14);
        this.pm25 = (Integer) flags.get(15);
        this.pm10 = (Integer) flags.get(16);
        this.targetCo2 = (Integer) flags.get(17);
        this.awaitCo2 = (Integer) flags.get(18);
        this.differCo2 = (Integer) flags.get(19);
        this.sleepTime = (Integer) flags.get(20);
        this.PIRTime = (Integer) flags.get(21);
        this.mode = (Integer) flags.get(22);
        this.wind_speed = (Integer) flags.get(23);
        this.sj_time = (Integer) flags.get(24);
        this.ptc_state = (Integer) flags.get(25);
        this.environment_1 = (Integer) flags.get(26);
        this.environment_2 = (Integer) flags.get(27);
        this.environment_3 = (Integer) flags.get(28);
    }
    /**
     * These accessors read and write the public fields directly with no range checks, so any int
     * or double is accepted.
     */
    public int getAwaitCo2() {
        return awaitCo2;
    }

    public void setAwaitCo2(int awaitCo2) {
        this.awaitCo2 = awaitCo2;
    }

    public int getCo2() {
        return co2;
    }

    public void setCo2(int co2) {
        this.co2 = co2;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public int getDifferCo2() {
        return differCo2;
    }

    public void setDifferCo2(int differCo2) {
        this.differCo2 = differCo2;
    }

    public int getEnvironment_1() {
        return environment_1;
    }

    public void setEnvironment_1(int environment_1) {
        this.environment_1 = environment_1;
    }

    public int getEnvironment_2() {
        return environment_2;
    }

    public void setEnvironment_2(int environment_2) {
        this.environment_2 = environment_2;
    }

    public int getEnvironment_3() {
        return environment_3;
    }

    public void setEnvironment_3(int environment_3) {
        this.environment_3 = environment_3;
    }

    public int getHum() {
        return hum;
    }

    public void setHum(int hum) {
        this.hum = hum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLvxin_3g() {
        return lvxin_3g;
    }

    public void setLvxin_3g(int lvxin_3g) {
        this.lvxin_3g = lvxin_3g;
    }

    public int getLvxin_exhaust() {
        return lvxin_exhaust;
    }

    public void setLvxin_exhaust(int lvxin_exhaust) {
        this.lvxin_exhaust = lvxin_exhaust;
    }

    public int getLvxin_indoor() {
        return lvxin_indoor;
    }

    public void setLvxin_indoor(int lvxin_indoor) {
        this.lvxin_indoor = lvxin_indoor;
    }

    public int getLvxin_intake() {
        return lvxin_intake;
    }

    public void setLvxin_intake(int lvxin_intake) {
        this.lvxin_intake = lvxin_intake;
    }

    public double getMethanal() {
        return methanal;
    }

    public void setMethanal(double methanal) {
        this.methanal = methanal;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getNetWorkType() {
        return netWorkType;
    }

    public void setNetWorkType(String netWorkType) {
        this.netWorkType = netWorkType;
    }

    public int getPIRTime() {
        return PIRTime;
    }

    public void setPIRTime(int PIRTime) {
        this.PIRTime = PIRTime;
    }

    public int getPm10() {
        return pm10;
    }

    public void setPm10(int pm10) {
        this.pm10 = pm10;
    }

    public int getPm1_0() {
        return pm1_0;
    }

    public void setPm1_0(int pm1_0) {
        this.pm1_0 = pm1_0;
    }

    public int getPm25() {
        return pm25;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public int getPtc_state() {
        return ptc_state;
    }

    public void setPtc_state(int ptc_state) {
        this.ptc_state = ptc_state;
    }

    public int getSign_to_show() {
        return sign_to_show;
    }

    public void setSign_to_show(int sign_to_show) {
        this.sign_to_show = sign_to_show;
    }

    public int getSj_time() {
        return sj_time;
    }

    public void setSj_time(int sj_time) {
        this.sj_time = sj_time;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public int getTargetCo2() {
        return targetCo2;
    }

    public void setTargetCo2(int targetCo2) {
        this.targetCo2 = targetCo2;
    }

    public double getTem_indoor() {
        return tem_indoor;
    }

    public void setTem_indoor(double tem_indoor) {
        this.tem_indoor = tem_indoor;
    }

    public double getTem_mixedWinds() {
        return tem_mixedWinds;
    }

    public void setTem_mixedWinds(double tem_mixedWinds) {
        this.tem_mixedWinds = tem_mixedWinds;
    }

    public double getTem_outdoor() {
        return tem_outdoor;
    }

    public void setTem_outdoor(double tem_outdoor) {
        this.tem_outdoor = tem_outdoor;
    }

    public String getTvoc() {
        return tvoc;
    }

    public void setTvoc(String tvoc) {
        this.tvoc = tvoc;
    }

    public int getWind_speed() {
        return wind_speed;
    }

    public void setWind_speed(int wind_speed) {
        this.wind_speed = wind_speed;
    }

    public int getWork_mode() {
        return work_mode;
    }

    public void setWork_mode(int work_mode) {
        this.work_mode = work_mode;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order and quotes the three String fields; a null String
        // prints as the text null inside its quotes.
        return "FreshAirSystemInfo{" +
                "id=" + id +
                ", deviceMac='" + deviceMac + '\'' +
                ", netWorkType='" + netWorkType + '\'' +
                ", device_type=" + device_type +
                ", work_mode=" + work_mode +
                ", lvxin_intake=" + lvxin_intake +
                ", lvxin_exhaust=" + lvxin_exhaust +
                ", lvxin_indoor=" + lvxin_indoor +
                ", lvxin_3g=" + lvxin_3g +
                ", tem_outdoor=" + tem_outdoor +
                ", tem_indoor=" + tem_indoor +
                ", tem_mixedWinds=" + tem_mixedWinds +
                ", hum=" + hum +
                ", sign_to_show=" + sign_to_show +
                ", co2=" + co2 +
                ", methanal=" + methanal +
                ", tvoc='" + tvoc + '\'' +
                ", pm1_0=" + pm1_0 +
                ", pm25=" + pm25 +
                ", pm10=" + pm10 +
                ", targetCo2=" + targetCo2 +
                ", awaitCo2=" + awaitCo2 +
                ", differCo2=" + differCo2 +
                ", sleepTime=" + sleepTime +
                ", PIRTime=" + PIRTime +
                ", mode=" + mode +
                ", wind_speed=" + wind_speed +
                ", sj_time=" + sj_time +
                ", ptc_state=" + ptc_state +
                ", environment_1=" + environment_1 +
                ", environment_2=" + environment_2 +
                ", environment_3=" + environment_3 +
                '}';
    }

    /**
     * Sets the two identity fields that the positional list never fills; every indexed field keeps
     * its default, 0 or 0.0 with tvoc null, until setFreshAirSystemInfo runs.
     */
    public FreshAirSystemInfo(String deviceMac, String netWorkType) {
        super();
        this.deviceMac = deviceMac;
        this.netWorkType = netWorkType;
    }

    /**
     * Leaves every field at its default: id 0, numbers 0 or 0.0, strings null.
     */
    public FreshAirSystemInfo() {
        super();
    }
}
