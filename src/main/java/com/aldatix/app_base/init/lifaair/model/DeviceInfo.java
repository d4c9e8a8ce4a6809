/*
 * Per-device record that the xUtils database keys by coulmnId and keeps unique by mac, holding the
 * latest status of an air cleaner or a fresh-air system. updateData turns that raw status into
 * derived fields: it cuts a six-character password from the MAC, unpacks the mode byte into flags,
 * splits the three environment bytes into grades and over-limit flags, then sets state and isShow.
 * Callers set mac, a status object (the air cleaner wins if both are set) and isLian before
 * updateData. The data getters read the air cleaner first, then the fresh-air info, and fall back
 * to zero or an empty string.
 */
package com.aldatix.app_base.init.lifaair.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

	public static final long serialVersionUID = 1L;

	@Id
	public int coulmnId;

	public int id;

	/**
	 * One row per MAC; setPW also derives str_pw from this value.
	 */
	@Unique
	public String mac;
	public String key;
	
	public int lock;
	
	/**
	 * Filled by setPW with the last six MAC characters; the int password field below is never
	 * derived from it.
	 */
	public String str_pw;
	public int password;
	
	/**
	 * Defaults to 3 and is overwritten by stateSet on each updateData; the codes set there are 1,
	 * 2, 3, 4, 5 and 8.
	 */
	public int state = 3;
	/**
	 * 1 shows the device and 0 hides it; stateSet writes it in every branch.
	 */
	public int isShow = 1;
	public int showValue = 1;
	public String name;
	public String type; // 设备类型
 
	public int subdevice;


	/**
	 * Read by stateSet as the main branch switch, so it must be set before updateData.
	 */
	public boolean isLian = false;
	public boolean isRequestSuccess = false;

	/**
	 * When non-null it takes precedence over freshAirSystemInfo in updateData and every data
	 * getter.
	 */
	public AirCleaner airCleaner;
	public FreshAirSystemInfo freshAirSystemInfo;
	
    public  int wind_screen = 2;
    public int ble_state = 0;//0为离线状态，1为在线状态
    public int local = 0;  //1:表示本地,0:表示远程
    public boolean isAuto = false;//自动 按钮状态
	public boolean isSleep = false;//睡眠 按钮状态
	public boolean isStrong = false;//强劲 按钮状态
	public boolean isOpen = false;//开关状态
	public boolean isDump = false;//自动排渣

	public boolean isout_pm25;  // pm2.5超标
	public boolean isout_co2;  // co2 超标
	public boolean isout_methanal;  // hcho 醛 超标
	public boolean isout_tvoc; // tvoc物质超标
	public boolean isout_pm10; // pm10 超标
	public int grade_pm25;  // 对应的等级
	public int grade_co2;
	public int grade_hcho;
	public int grade_tvoc;
	public int grade_pm10;
	
	public int environmental_standard = 0;//国标
	/**
	 * High nibble of environment_2; unlike the other grades it gets no over-limit flag.
	 */
	public int grade_air;
	/**
	 * 更新数据
	 */
	public void updateData(){
		// setPW runs first and needs a non-null mac. modeDeal must run before stateSet because
		// stateSet reads local, ble_state, isOpen and isDump. If both status objects are null the
		// else branch throws NullPointerException.
		setPW();
		if(airCleaner!=null){
			modeDeal(airCleaner.getMode());
			environmentDeal(airCleaner.getEnvironment_1(),airCleaner.getEnvironment_2(),airCleaner.getEnvironment_3());
		}else{
			modeDeal(freshAirSystemInfo.getMode());
			environmentDeal(freshAirSystemInfo.getEnvironment_1(),freshAirSystemInfo.getEnvironment_2(),freshAirSystemInfo.getEnvironment_3());
		}
		stateSet();
	}
	
	
	
	/**
	 * Unpacks the low eight bits of the mode value, one bit per field from 0x80 down to 0x01.
	 * Example: 0xA4 (1010 0100) gives ble_state 1, local 0, auto on, sleep off, strong off, open
	 * on, dump off, standard 0. Bits above 0xFF are ignored by every mask.
	 */
	private void modeDeal(int hexString){
		ble_state = (hexString & 0x80)>>7;//0为离线状态，1为在线状态
	    local = (hexString & 0x40)>>6;//1:表示本地,0:表示远程
	    isAuto = (hexString&0x20)==0x20?true:false;//自动 按钮状态
		isSleep = (hexString&0x10)==0x10 ?true:false;//睡眠 按钮状态
		isStrong = (hexString&0x8)==0x8?true:false;//强劲 按钮状态
		isOpen = (hexString &0x4)==0x4?true:false;//开关状态
		isDump = (hexString&0x2)==0x2?true:false;//自动排渣
		environmental_standard = (hexString & 0x1);//国标 
	}
	/**
	 * Each byte holds two 4-bit grades, the high nibble via >>4 and the low via &0xF. A grade of 2
	 * or more counts as over the limit, except TVOC, which is flagged from 1. Example:
	 * environment_1 = 0x21 gives grade_pm25 2 (over) and grade_co2 1 (not over). Inputs above 0xFF
	 * leak their upper bits into the high-nibble grades.
	 */
	private void environmentDeal(int environment_1,int environment_2,int environment_3){
		grade_pm25 =environment_1>>4;
		grade_co2 = 0xF&environment_1;
		isout_pm25 = grade_pm25>=2?true:false;
		isout_co2 =  grade_co2>=2?true:false;
		grade_air = environment_2>>4;
		grade_hcho = 0xF&environment_2;
		isout_methanal = grade_hcho>=2?true:false;
		
		grade_tvoc = environment_3>>4;
		grade_pm10 = 0xF&environment_3;
		isout_tvoc = grade_tvoc>=1?true:false;
		isout_pm10 = grade_pm10>=2?true:false;
	}
	
	/**
	 * 截取密码
	 */
	private void setPW() {
		// Strips colons and keeps the last six characters: a 17-character colon-separated MAC
		// becomes 12 characters, of which the final 6 are kept. A MAC shorter than six characters
		// after stripping yields an empty string.
		String _str_deviceMac = mac.replace(":", "");
		String _str_pw = "";
		if (_str_deviceMac.length() >= 6) {
			_str_pw = _str_deviceMac.substring(_str_deviceMac.length() - 6, _str_deviceMac.length());
		}
		setStr_pw(_str_pw);

	}

	
	
	/**
	 * 设备状态处理
	 */
	private void stateSet(){
		// networkText comes from whichever status object updateData used; it is only compared when
		// isLian is false, and a null value then throws. Local devices (local 1) get state 4 when
		// linked and state 3 otherwise. Remote linked devices get state 5 if ble_state is 0, else
		// 1 when open or 2 when off, with 8 overriding either when isDump is set. Example: local
		// 0, linked, mode 0xA6 gives ble_state 1, open and dump, so state ends at 8.
		String networkText = "";
		if(airCleaner!=null){
			networkText =airCleaner.getNetWorkType();
		}else{
			networkText =freshAirSystemInfo.getNetWorkType();
		}
	if(local == 1){
		if(isLian()){

			setIsShow(1);
			setState(4);
		}else{
			// Unlinked devices are hidden only for these three network types; any other type keeps
			// them visible, and state is 3 either way.
			if(networkText.equals("REMOTE") ||networkText.equals("OFFLINE")||networkText.equals("NOT_INIT") ){
				setIsShow(0);
			}else{
				setIsShow(1);
			}
			setState(3);
		}
		
	}else{
		if(isLian()){
			setIsShow(1);
			if(ble_state==1){
				if(!isOpen ){
					setState(2);//关机
				}else{
					setState(1);//工作状态
				}

				// Checked after the open test so that dump wins over both 1 and 2.
				if(isDump)
					setState(8);
					
			}else{
				setState(5);
			}
		}else{
			if(networkText.equals("REMOTE") ||networkText.equals("OFFLINE")||networkText.equals("NOT_INIT") ){
				setIsShow(0);
			}else{
				setIsShow(1);
			}
			setState(3);
		}
	}
	
	}

	public AirCleaner getAirCleaner() {
		return airCleaner;
	}

	public int getBle_state() {
		return ble_state;
	}

	/**
	 * Data getters like this one tolerate both status objects being null, unlike updateData, and
	 * return 0 in that case.
	 */
	public int getCo2() {
		if (airCleaner != null) {
			return airCleaner.getCo2();
		}
		if (freshAirSystemInfo != null) {
			return freshAirSystemInfo.getCo2();
		}
		return 0;
	}

	public int getCoulmnId() {
		return coulmnId;
	}

	public int getEnvironmental_standard() {
		return environmental_standard;
	}

	public FreshAirSystemInfo getFreshAirSystemInfo() {
		return freshAirSystemInfo;
	}

	public int getGrade_air() {
		return grade_air;
	}

	public int getGrade_co2() {
		return grade_co2;
	}

	public int getGrade_hcho() {
		return grade_hcho;
	}

	public int getGrade_pm10() {
		return grade_pm10;
	}

	public int getGrade_pm25() {
		return grade_pm25;
	}

	public int getGrade_tvoc() {
		return grade_tvoc;
	}

	public int getHum() {
		if (airCleaner != null) {
			return airCleaner.getHum();
		}
		if (freshAirSystemInfo != null) {
			return freshAirSystemInfo.getHum();
		}
		return 0;
	}

	public int getId() {
		return id;
	}

	public int getIsShow() {
		return isShow;
	}

	public String getKey() {
		return key;
	}

	public int getLocal() {
		return local;
	}

	public int getLock() {
		return lock;
	}

	public String getMac() {
		return mac;
	}

	public double getMethanal() {
		if (airCleaner != null) {
			return airCleaner.getMethanal();
		}
		if (freshAirSystemInfo != null) {
			return freshAirSystemInfo.getMethanal();
		}
		return 0.0;
	}

	public String getName() {
		return name;
	}

	public int getPassword() {
		return password;
	}

	/**
	 * AirCleaner stores PM10 as an int, widened here to double.
	 */
	public double getPm10() {
		if (airCleaner != null) {
			return airCleaner.getPm10();
		}
		if (freshAirSystemInfo != null) {
			return freshAirSystemInfo.getPm10();
		}
		return 0.0;
	}

	public int getPm25() {
		if (airCleaner != null) {
			return airCleaner.getPm25();
		}
		if (freshAirSystemInfo != null) {
			return freshAirSystemInfo.getPm25();
		}
		return 0;
	}

	public int getShowValue() {
		return showValue;
	}

	public int getSign_to_show() {
		if (airCleaner != null) {
			return airCleaner.getSign_to_show();
		}
		if (freshAirSystemInfo != null) {
			return freshAirSystemInfo.getSign_to_show();
		}
		return 0;
	}

	public int getState() {
		return state;
	}

	public String getStr_pw() {
		return str_pw;
	}

	public int getSubdevice() {
		return subdevice;
	}

	/**
	 * Returns an empty string, not null, when neither status object is set; a null tvoc stored in
	 * the status object is still returned as null.
	 */
	public String getTvoc() {
		if (airCleaner != null) {
			return airCleaner.getTvoc();
		}
		if (freshAirSystemInfo != null) {
			return freshAirSystemInfo.getTvoc();
		}
		return "";
	}

	public String getType() {
		return type;
	}

	public int getWind_screen() {
		return wind_screen;
	}

	public int getWind_speed() {
		if (airCleaner != null) {
			return airCleaner.getWind_speed();
		}
		if (freshAirSystemInfo != null) {
			return freshAirSystemInfo.getWind_speed();
		}
		return 0;
	}

	public boolean isAuto() {
		return isAuto;
	}

	public boolean isDump() {
		return isDump;
	}

	public boolean isLian() {
		return isLian;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public boolean isRequestSuccess() {
		return isRequestSuccess;
	}

	public boolean isSleep() {
		return isSleep;
	}

	public boolean isStrong() {
		return isStrong;
	}

	public boolean isout_co2() {
		return isout_co2;
	}

	public boolean isout_methanal() {
		return isout_methanal;
	}

	public boolean isout_pm10() {
		return isout_pm10;
	}

	public boolean isout_pm25() {
		return isout_pm25;
	}

	public boolean isout_tvoc() {
		return isout_tvoc;
	}

	public void setAirCleaner(AirCleaner airCleaner) {
		this.airCleaner = airCleaner;
	}

	public void setAuto(boolean isAuto) {
		this.isAuto = isAuto;
	}

	public void setBle_state(int ble_state) {
		this.ble_state = ble_state;
	}

	public void setCoulmnId(int coulmnId) {
		this.coulmnId = coulmnId;
	}

	public void setDump(boolean isDump) {
		this.isDump = isDump;
	}

	public void setEnvironmental_standard(int environmental_standard) {
		this.environmental_standard = environmental_standard;
	}

	public void setFreshAirSystemInfo(FreshAirSystemInfo freshAirSystemInfo) {
		this.freshAirSystemInfo = freshAirSystemInfo;
	}

	public void setGrade_air(int grade_air) {
		this.grade_air = grade_air;
	}

	public void setGrade_co2(int grade_co2) {
		this.grade_co2 = grade_co2;
	}

	public void setGrade_hcho(int grade_hcho) {
		this.grade_hcho = grade_hcho;
	}

	public void setGrade_pm10(int grade_pm10) {
		this.grade_pm10 = grade_pm10;
	}

	public void setGrade_pm25(int grade_pm25) {
		this.grade_pm25 = grade_pm25;
	}

	public void setGrade_tvoc(int grade_tvoc) {
		this.grade_tvoc = grade_tvoc;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public void setIsout_co2(boolean isout_co2) {
		this.isout_co2 = isout_co2;
	}

	public void setIsout_methanal(boolean isout_methanal) {
		this.isout_methanal = isout_methanal;
	}

	public void setIsout_pm10(boolean isout_pm10) {
		this.isout_pm10 = isout_pm10;
	}

	public void setIsout_pm25(boolean isout_pm25) {
		this.isout_pm25 = isout_pm25;
	}

	public void setIsout_tvoc(boolean isout_tvoc) {
		this.isout_tvoc = isout_tvoc;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLian(boolean isLian) {
		this.isLian = isLian;
	}

	public void setLocal(int local) {
		this.local = local;
	}

	public void setLock(int lock) {
		this.lock = lock;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void setPassword(int password) {
		this.password = password;
	}

	public void setRequestSuccess(boolean isRequestSuccess) {
		this.isRequestSuccess = isRequestSuccess;
	}

	public void setShowValue(int showValue) {
		this.showValue = showValue;
	}

	public void setSleep(boolean isSleep) {
		this.isSleep = isSleep;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStr_pw(String str_pw) {
		this.str_pw = str_pw;
	}

	public void setStrong(boolean isStrong) {
		this.isStrong = isStrong;
	}

	public void setSubdevice(int subdevice) {
		this.subdevice = subdevice;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWind_screen(int wind_screen) {
		this.wind_screen = wind_screen;
	}

	/**
	 * Returns the same literal as the serialVersionUID field rather than reading it.
	 */
	public static long getSerialVersionUID() {
		return 1L;
	}

}
