/*
 * Status record of an air cleaner, filled by position from a 19-element value list in
 * setAirCleaner, where each list index equals the FieldIndex annotation on the receiving field.
 * The mode and environment fields stay raw here; DeviceInfo.updateData decodes their bits into
 * flags and grades. deviceMac and netWorkType carry no index and come only from the two-argument
 * constructor or setters, and DeviceInfo.stateSet reads netWorkType to decide visibility.
 */
package com.aldatix.app_base.init.lifaair.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

import unnamed.FieldIndex;

public class AirCleaner implements Serializable{

	/**
	 * Fixed serialization version; changing it breaks reading previously serialized instances.
	 */
	public static final long serialVersionUID = 11L;

	/**
	 * Primary key for the xUtils database annotation; setAirCleaner never touches it.
	 */
	@Id
	public int id;
	@FieldIndex(index = 0)
	public int device_type = 0;//设备类型
	@FieldIndex(index = 1)
	public int lvxin_first = 0;//耗材（初效滤网状态）
	@FieldIndex(index = 2)
	public int lvxin_HEPA = 0;//耗材（HEPA滤网状态）
	@FieldIndex(index = 3)
	public int lvxin_huoxintan = 0;//耗材（活性炭耗材状态）
	/**
	 * Indexes 4 and 8 must arrive as Double, since setAirCleaner casts them with (double); an
	 * Integer there throws.
	 */
	@FieldIndex(index = 4)
	public double temp;
	@FieldIndex(index = 5)
	public int hum;
	@FieldIndex(index = 6)
	public int sign_to_show;//PM2.5标志
	@FieldIndex(index = 7)
	public int co2;
	@FieldIndex(index = 8)
	public double methanal;
	/**
	 * TVOC is kept as text, so list element 9 must be a String or null.
	 */
	@FieldIndex(index = 9)
	public String tvoc;
	@FieldIndex(index = 10)
	public int pm1_0;
	@FieldIndex(index = 11)
	public int pm25;
	@FieldIndex(index = 12)
	public int pm10;
	@FieldIndex(index = 13)
	public int mode;//模式位，由DeviceInfo.modeDeal解析
	@FieldIndex(index = 14)
	public int wind_speed;
	@FieldIndex(index = 15)
	public int kj_state = 0;
	/**
	 * Example: 0x21 decodes in DeviceInfo to PM2.5 grade 2 and CO2 grade 1.
	 */
	@FieldIndex(index = 16)
	public int environment_1;//高4位PM2.5等级，低4位CO2等级
	@FieldIndex(index = 17)
	public int environment_2;//高4位空气等级，低4位甲醛等级
	@FieldIndex(index = 18)
	public int environment_3;//高4位TVOC等级，低4位PM10等级

	public String deviceMac;//设备Mac
	
	/**
	 * Compared in DeviceInfo.stateSet against REMOTE, OFFLINE and NOT_INIT; a null here throws
	 * there when isLian is false.
	 */
	public String netWorkType; // 在线类型
		
	
	public AirCleaner(){

	}
	public AirCleaner(String deviceMac,String netWorkType){
		this.deviceMac =deviceMac;
		this.netWorkType = netWorkType;
	}
	/**
	 * Copies list elements 0 to 18 into the indexed fields in order. Each (int) or (double) cast
	 * first casts the Object to Integer or Double and then unboxes it, so a wrongly typed element
	 * throws ClassCastException and a null numeric element throws NullPointerException. A list
	 * shorter than 19 throws IndexOutOfBoundsException, and fields assigned before the failure
	 * keep their new values. Extra elements are ignored, and deviceMac, netWorkType and id are
	 * left as they were.
	 */
	public void setAirCleaner(List<?> dataList){
		device_type = (int)dataList.get(0);//设备类型
		lvxin_first = (int)dataList.get(1);//耗材（初效滤网状态）
		lvxin_HEPA = (int)dataList.get(2);//耗材（HEPA滤网状态）
		lvxin_huoxintan = (int)dataList.get(3);//耗材（活性炭耗材状态）
		temp = (double)dataList.get(4);
		hum = (int)dataList.get(5);
		sign_to_show = (int)dataList.get(6);//PM2.5标志
		co2 = (int)dataList.get(7);
		methanal = (double)dataList.get(8);
		tvoc = (String)dataList.get(9);
		pm1_0 = (int)dataList.get(10);
		pm25 = (int)dataList.get(11);
		pm10 = (int)dataList.get(12);
		mode = (int)dataList.get(13);
		wind_speed = (int)dataList.get(14);
		kj_state = (int)dataList.get(15);
	    environment_1 = (int)dataList.get(16);
	    environment_2 = (int)dataList.get(17);
	    environment_3 =(int)dataList.get(18);
	}

	/**
	 * Plain accessors follow; none of them validate or convert, so the packed mode and environment
	 * bytes come out raw.
	 */
	public int getCo2() {
		return co2;
	}
	public String getDeviceMac() {
		return deviceMac;
	}
	public int getDevice_type() {
		return device_type;
	}
	public int getEnvironment_1() {
		return environment_1;
	}
	public int getEnvironment_2() {
		return environment_2;
	}
	public int getEnvironment_3() {
		return environment_3;
	}
	public int getHum() {
		return hum;
	}
	public int getId() {
		return id;
	}
	public int getKj_state() {
		return kj_state;
	}
	public int getLvxin_HEPA() {
		return lvxin_HEPA;
	}
	public int getLvxin_first() {
		return lvxin_first;
	}
	public int getLvxin_huoxintan() {
		return lvxin_huoxintan;
	}
	public double getMethanal() {
		return methanal;
	}
	public int getMode() {
		return mode;
	}
	public String getNetWorkType() {
		return netWorkType;
	}
	public int getPm10() {
		return pm10;
	}
	public int getPm1_0() {
		return pm1_0;
	}
	public int getPm25() {
		return pm25;
	}
	public int getSign_to_show() {
		return sign_to_show;
	}
	public double getTemp() {
		return temp;
	}
	public String getTvoc() {
		return tvoc;
	}
	public int getWind_speed() {
		return wind_speed;
	}
	/**
	 * Setters store values as given, with no range checks on grades or bit fields.
	 */
	public void setCo2(int co2) {
		this.co2 = co2;
	}
	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
	public void setDevice_type(int device_type) {
		this.device_type = device_type;
	}
	public void setEnvironment_1(int environment_1) {
		this.environment_1 = environment_1;
	}
	public void setEnvironment_2(int environment_2) {
		this.environment_2 = environment_2;
	}
	public void setEnvironment_3(int environment_3) {
		this.environment_3 = environment_3;
	}
	public void setHum(int hum) {
		this.hum = hum;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setKj_state(int kj_state) {
		this.kj_state = kj_state;
	}
	public void setLvxin_HEPA(int lvxin_HEPA) {
		this.lvxin_HEPA = lvxin_HEPA;
	}
	public void setLvxin_first(int lvxin_first) {
		this.lvxin_first = lvxin_first;
	}
	public void setLvxin_huoxintan(int lvxin_huoxintan) {
		this.lvxin_huoxintan = lvxin_huoxintan;
	}
	public void setMethanal(double methanal) {
		this.methanal = methanal;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public void setNetWorkType(String netWorkType) {
		this.netWorkType = netWorkType;
	}
	public void setPm10(int pm10) {
		this.pm10 = pm10;
	}
	public void setPm1_0(int pm1_0) {
		this.pm1_0 = pm1_0;
	}
	public void setPm25(int pm25) {
		this.pm25 = pm25;
	}
	public void setSign_to_show(int sign_to_show) {
		this.sign_to_show = sign_to_show;
	}
	public void setTemp(double temp) {
		this.temp = temp;
	}
	public void setTvoc(String tvoc) {
		this.tvoc = tvoc;
	}
	public void setWind_speed(int wind_speed) {
		this.wind_speed = wind_speed;
	}
	

}
