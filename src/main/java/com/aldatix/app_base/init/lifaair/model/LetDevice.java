/*
 * Describes one paired device: its identity, connection and display flags, plus a reading payload
 * that is either an AirCleaner or a FreshAirSystemInfo. updateData derives str_pw from mac, then
 * decodes the payload's packed mode value and three environment values into the grade, over-limit
 * and mode fields on this object. Those derived fields are snapshots. They stay at their defaults
 * until updateData runs, and they go stale when the payload changes until it runs again. The
 * reading getters at the end instead read through to the payload on each call, preferring
 * airCleaner when both are set.
 */
package com.aldatix.app_base.init.lifaair.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

public class LetDevice implements Serializable{
    public static final long serialVersionUID = 1L;
    //主键
    @Id
    public int coulmnId;
    //设备id
    public String did;
    //mac
    @Unique
    public String mac;
    /**
     * Defaults to the empty string, unlike the other String fields here, which start null.
     */
    public String endPointId="";
    //设备名称
    public String name;
    //设备类型
    public String pid;
    public int isShow = 1;//判断该内容在主页空气质量那边是否显示，0不显示，1显示
    public int showValue = 1;//判断该内容是否显示在主页上，1主页要显示，0不要显示
    public int resendCount;
    public boolean isLian = false;
    public boolean isRequestSuccess = false;
    public String str_pw;

    public int wind_screen = 2;
    /**
     * Only one payload is consulted: updateData and the reading getters check airCleaner first and
     * fall back to this one, so while airCleaner is set this one is ignored.
     */
    public FreshAirSystemInfo freshAirSystemInfo;
    public AirCleaner airCleaner;

    public int state = 3;//子设备当前状态  0上线 1离线 2删除  3未获取到
    public int ble_state = 0;//连接模式
    public int local = 0;//控制模式
    public int grade_air = 0;//室内空气等级
    public int grade_co2 = 0;//二氧化碳等级
    public int grade_pm25 = 0;//pm2.5等级
    public int grade_pm10 = 0;//pm10等级
    public int grade_tvoc = 0;//tvoc等级
    public int grade_hcho = 0;//甲醛等级
    public boolean isout_pm25 = false;//pm2.5是否超标，超标为true,未超标为false
    public boolean isout_pm10 = false;//pm10是否超标，超标为true,未超标为false
    public boolean isout_co2 = false;//co2是否超标，超标为true,未超标为false
    public boolean isout_tvoc = false;//tvoc是否超标，超标为true,未超标为false
    public boolean isout_methanal = false;//甲醛是否超标，超标为true,未超标为false
    public boolean isAuto = false;//是否为自动模式
    public boolean isSleep = false;//是否为睡眠模式
    public boolean isStrong = false;//是否为强力模式
    public boolean isOpen = false;//开关状态
    public boolean isDump = false;//风机模式
    public int environmental_standard = 0;//环保标准

    public String cookie;

    /**
     * Each argument packs two grades, the bits above the low four (>>4) and the low four bits
     * (&0xf). environment_1 gives grade_pm25 and grade_co2, environment_2 gives grade_air and
     * grade_hcho, and environment_3 gives grade_tvoc and grade_pm10. For example environment_1 =
     * 0x23 (35) gives grade_pm25 2 and grade_co2 3, so isout_pm25 and isout_co2 both become true.
     */
    private void environmentDeal(int environment_1, int environment_2, int environment_3) {
        this.grade_pm25 = environment_1>>4;
        this.grade_co2 = environment_1&0xf;
        this.isout_pm25 = this.grade_pm25>=2;
        this.isout_co2 = this.grade_co2>=2;
        // grade_air gets no over-limit flag, unlike the other five grades.
        this.grade_air = environment_2>>4;
        this.grade_hcho = environment_2&0xf;
        this.isout_methanal = this.grade_hcho>=2;
        this.grade_tvoc = environment_3>>4;
        this.grade_pm10 = environment_3&0xf;
        // TVOC is flagged from grade 1, one step earlier than the others, which need grade 2 or
        // more; grade 0 clears every flag.
        this.isout_tvoc = this.grade_tvoc>=1;
        this.isout_pm10 = this.grade_pm10>=2;
    }
    /**
     * setPW runs first and needs mac non-null, or replace throws NullPointerException before any
     * decoding. airCleaner wins when set; otherwise freshAirSystemInfo is dereferenced without a
     * check, so at least one payload must be attached. Both decoders overwrite every field they
     * set, so calling this again after a new reading refreshes them all.
     */
    public void updateData(){
        setPW();
        if (airCleaner!=null){
            modeDeal(airCleaner.getMode());
            environmentDeal(airCleaner.getEnvironment_1(),airCleaner.getEnvironment_2(),airCleaner.getEnvironment_3());
        }else {
            modeDeal(freshAirSystemInfo.getMode());
            environmentDeal(freshAirSystemInfo.getEnvironment_1(),freshAirSystemInfo.getEnvironment_2(),freshAirSystemInfo.getEnvironment_3());
        }
    }
    /**
     * Reads the low eight bits of mode, one flag per bit, from bit 7 (ble_state) down to bit 0
     * (environmental_standard); ble_state, local and environmental_standard are always 0 or 1.
     * Example: mode = 0b10100101 (165) gives ble_state 1, local 0, isAuto true, isSleep false,
     * isStrong false, isOpen true, isDump false and environmental_standard 1. Bits above bit 7 are
     * masked off and ignored.
     */
    private void modeDeal(int mode) {
        this.ble_state = (mode&0b10000000)>>7;
        this.local = (mode&0b01000000)>>6;
        this.isAuto = (mode&0b00100000)==0b00100000;
        this.isSleep = (mode&0b00010000)==0b00010000;
        this.isStrong = (mode&0b00001000)==0b00001000;
        this.isOpen = (mode&0b00000100)==0b00000100;
        this.isDump = (mode&0b00000010)==0b00000010;
        this.environmental_standard = mode&0b00000001;
    }

    /**
     * Takes the last six characters of mac after removing colons, so AA:BB:CC:DD:EE:FF becomes
     * AABBCCDDEEFF and then DDEEFF. If fewer than six characters remain once the colons are gone,
     * str_pw is set to the empty string rather than a partial value.
     */
    private void setPW() {
        String bluetoothMac = mac.replace(":","");
        String bluetoothPW = "";
        if(bluetoothMac.length()>=6){
            bluetoothPW = bluetoothMac.substring(bluetoothMac.length()-6,bluetoothMac.length());
        }
        setStr_pw(bluetoothPW);
    }

    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }

    public boolean isLian() {
        return isLian;
    }
    public void setLian(boolean isLian) {
        this.isLian = isLian;
    }
    public boolean isRequestSuccess() {
        return isRequestSuccess;
    }
    public void setRequestSuccess(boolean requestSuccess) {
        isRequestSuccess = requestSuccess;
    }
    public int getResendCount() {
        return resendCount;
    }
    public void setResendCount(int resendCount) {
        this.resendCount = resendCount;
    }
    public int getIsShow() {
        return isShow;
    }
    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
    public int getShowValue() {
        return showValue;
    }

    public void setShowValue(int showValue) {
        this.showValue = showValue;
    }

    /**
     * Leaves mac and both payloads null, so they must be set before updateData is called.
     */
    public LetDevice() {
    }
    public String getCookie() {
        return cookie;
    }
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public FreshAirSystemInfo getFreshAirSystemInfo() {
        return freshAirSystemInfo;
    }

    /**
     * Replacing the payload does not refresh the derived grade and mode fields; call updateData
     * afterwards.
     */
    public void setFreshAirSystemInfo(FreshAirSystemInfo freshAirSystemInfo) {
        this.freshAirSystemInfo = freshAirSystemInfo;
    }

    public AirCleaner getAirCleaner() {
        return airCleaner;
    }

    public void setAirCleaner(AirCleaner airCleaner) {
        this.airCleaner = airCleaner;
    }

    public int getBle_state() {
        return ble_state;
    }

    public void setBle_state(int ble_state) {
        this.ble_state = ble_state;
    }

    public int getGrade_air() {
        return grade_air;
    }

    public void setGrade_air(int grade_air) {
        this.grade_air = grade_air;
    }

    public int getGrade_co2() {
        return grade_co2;
    }

    public void setGrade_co2(int grade_co2) {
        this.grade_co2 = grade_co2;
    }

    public int getGrade_hcho() {
        return grade_hcho;
    }

    public void setGrade_hcho(int grade_hcho) {
        this.grade_hcho = grade_hcho;
    }

    public int getGrade_pm10() {
        return grade_pm10;
    }

    public void setGrade_pm10(int grade_pm10) {
        this.grade_pm10 = grade_pm10;
    }

    public int getGrade_pm25() {
        return grade_pm25;
    }

    public void setGrade_pm25(int grade_pm25) {
        this.grade_pm25 = grade_pm25;
    }

    public int getGrade_tvoc() {
        return grade_tvoc;
    }

    public void setGrade_tvoc(int grade_tvoc) {
        this.grade_tvoc = grade_tvoc;
    }

    public boolean isIsout_co2() {
        return isout_co2;
    }

    public void setIsout_co2(boolean isout_co2) {
        this.isout_co2 = isout_co2;
    }

    public boolean isIsout_methanal() {
        return isout_methanal;
    }

    public void setIsout_methanal(boolean isout_methanal) {
        this.isout_methanal = isout_methanal;
    }

    public boolean isIsout_pm10() {
        return isout_pm10;
    }

    public void setIsout_pm10(boolean isout_pm10) {
        this.isout_pm10 = isout_pm10;
    }

    public boolean isIsout_pm25() {
        return isout_pm25;
    }

    public void setIsout_pm25(boolean isout_pm25) {
        this.isout_pm25 = isout_pm25;
    }

    public boolean isIsout_tvoc() {
        return isout_tvoc;
    }

    public void setIsout_tvoc(boolean isout_tvoc) {
        this.isout_tvoc = isout_tvoc;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public boolean isSleep() {
        return isSleep;
    }

    public void setSleep(boolean sleep) {
        isSleep = sleep;
    }

    public boolean isStrong() {
        return isStrong;
    }

    public void setStrong(boolean strong) {
        isStrong = strong;
    }

    public boolean isDump() {
        return isDump;
    }

    public void setDump(boolean dump) {
        isDump = dump;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getEndPointId() {
        return endPointId;
    }

    public void setEndPointId(String endPointId) {
        this.endPointId = endPointId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCoulmnId() {
        return coulmnId;
    }

    public void setCoulmnId(int coulmnId) {
        this.coulmnId = coulmnId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getEnvironmental_standard() {
        return environmental_standard;
    }

    public void setEnvironmental_standard(int environmental_standard) {
        this.environmental_standard = environmental_standard;
    }

    public int getWind_screen() {
        return wind_screen;
    }

    public void setWind_screen(int wind_screen) {
        this.wind_screen = wind_screen;
    }

    public String getStr_pw() {
        return str_pw;
    }

    public void setStr_pw(String str_pw) {
        this.str_pw = str_pw;
    }

    /**
     * Reads through to the payload on every call, airCleaner first and then freshAirSystemInfo,
     * and returns 0 when neither is set, so a 0 cannot tell a missing payload from a real zero
     * reading. The getters that follow use the same order and fallback.
     */
    public int getCo2() {
        int co2 = 0;
        if (airCleaner!=null){
            co2 = airCleaner.getCo2();
        }else if (freshAirSystemInfo!=null){
            co2 = freshAirSystemInfo.getCo2();
        }

        return co2;
    }

    public int getHum() {
        int hum = 0;
        if (airCleaner!=null){
            hum = airCleaner.getHum();
        }else if (freshAirSystemInfo!=null){
            hum = freshAirSystemInfo.getHum();
        }
        return hum;
    }

    public int getSign_to_show() {
        int sign_to_show = 0;
        if (airCleaner!=null){
            sign_to_show = airCleaner.getSign_to_show();
        }else if (freshAirSystemInfo!=null){
            sign_to_show = freshAirSystemInfo.getSign_to_show();
        }
        return sign_to_show;
    }

    public double getMethanal() {
        double methanal = 0;
        if (airCleaner!=null){
            methanal = airCleaner.getMethanal();
        }else if (freshAirSystemInfo !=null ){
            methanal = freshAirSystemInfo.getMethanal();
        }

        return methanal;
    }

    /**
     * The empty string comes back only when no payload is set; a FreshAirSystemInfo whose tvoc is
     * null still yields null.
     */
    public String getTvoc() {
        String tvoc = "";
        if (airCleaner!=null){
            tvoc = airCleaner.getTvoc();
        }else if (freshAirSystemInfo !=null){
            tvoc = freshAirSystemInfo.getTvoc();
        }
        return tvoc;
    }

    public int getWind_speed() {
        int wind_speed = 0;
        if (airCleaner!=null){
            wind_speed = airCleaner.getWind_speed();
        }else if (freshAirSystemInfo !=null){
            wind_speed = freshAirSystemInfo.getWind_speed();
        }
        return wind_speed;
    }

    /**
     * Returns double although FreshAirSystemInfo stores pm10 as an int, so that value is widened;
     * 35 becomes 35.0.
     */
    public double getPm10() {
        double pm10 = 0;
        if (airCleaner!=null){
            pm10 = airCleaner.getPm10();
        }else if (freshAirSystemInfo !=null){
            pm10 = freshAirSystemInfo.getPm10();
        }

        return pm10;
    }

    public int getPm25() {
        int pm25 = 0;
        if (airCleaner!=null){
            pm25 = airCleaner.getPm25();
        }else if (freshAirSystemInfo !=null){
            pm25 = freshAirSystemInfo.getPm25();
        }

        return pm25;
    }
}
