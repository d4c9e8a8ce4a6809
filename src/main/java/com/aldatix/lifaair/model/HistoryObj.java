/*
 * Holds one history sample of device readings, shaped like the json record in the field comment
 * below. Each field is a plain int copied in by the constructor or a setter, with no range or unit
 * checks. toString turns the sample into a single label:value line for display or logging.
 */
package com.aldatix.lifaair.model;

import unnamed.StringUtils;

/**
 * 历史设备数值对象
 */
public class HistoryObj {
    /**
     * {"time":1458981165,"co2":875,"sensor":84,"sensor_type":10,"pm25":39,"speed":0,"machine_type":20}
     */
    public int time;
    public int co2;
    /**
     * Per the getter comments this is the temperature and humidity reading, and sensor_type on the
     * next line says which kind of sensor produced it.
     */
    public int sensor;
    public int sensor_type;
    public int pm25;
    public int speed;
    public int machine_type;

    /**
     * 获取时间
     * 默认的 是 s值
     *
     * @return
     */
    public int getTime() {
        return time;
    }

    /**
     * 设置时间
     * 默认的 是 s值
     *
     * @param time
     */
    public void setTime(int time) {
        this.time = time;
    }

    /**
     * 获取 二氧化碳
     *
     * @return
     */
    public int getCo2() {
        return co2;
    }

    /**
     * 设置 二氧化碳
     *
     * @param co2
     */
    public void setCo2(int co2) {
        this.co2 = co2;
    }

    /**
     * 获取 温湿度
     *
     * @return
     */
    public int getSensor() {
        return sensor;
    }

    /**
     * 设置 温湿度
     *
     * @param sensor
     */
    public void setSensor(int sensor) {
        this.sensor = sensor;
    }

    /**
     * 获取温湿度类型
     *
     * @return
     */
    public int getSensor_type() {
        return sensor_type;
    }

    /**
     * 设置温湿度类型
     *
     * @param sensor_type
     */
    public void setSensor_type(int sensor_type) {
        this.sensor_type = sensor_type;
    }

    /**
     * 获取 灰尘颗粒
     *
     * @return
     */
    public int getPm25() {
        return pm25;
    }

    /**
     * 设置 灰尘颗粒
     *
     * @param pm25
     */
    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    /**
     * 获取速度
     *
     * @return
     */
    public int getSpeed() {
        return speed;
    }

    /**
     * 设置速度
     *
     * @param speed
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * 获取 机器类型
     *
     * @return
     */
    public int getMachine_type() {
        return machine_type;
    }

    /**
     * 设置 机器类型
     *
     * @param machine_type
     */
    public void setMachine_type(int machine_type) {
        this.machine_type = machine_type;
    }

    /**
     * Parameters follow the key order of the sample json: time, co2, sensor, sensor_type, pm25,
     * speed, machine_type. Swapping two ints here compiles without error but stores the values in
     * the wrong fields.
     */
    public HistoryObj(int time, int co2, int sensor, int sensor_type, int pm25, int speed, int machine_type) {
        this.time = time;
        this.co2 = co2;
        this.sensor = sensor;
        this.sensor_type = sensor_type;
        this.pm25 = pm25;
        this.speed = speed;
        this.machine_type = machine_type;
    }

    /**
     * Appends each label and its value in field order, with a space before every label after the
     * first. For the sample in the field comment, the text continues " co2:875 sensor:84
     * sensor_type:10 pm25:39 speed:0 machine_type:20" after the time entry.
     */
    @Override
    public String toString() {
        return StringUtils.of("time:").append(time)
                .append(" co2:").append(co2)
                .append(" sensor:").append(sensor)
                .append(" sensor_type:").append(sensor_type)
                .append(" pm25:").append(pm25)
                .append(" speed:").append(speed)
                .append(" machine_type:").append(machine_type)
                .toString();
    }
}
