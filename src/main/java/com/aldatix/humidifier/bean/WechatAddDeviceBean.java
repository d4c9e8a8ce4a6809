/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.aldatix.humidifier.bean;

public class WechatAddDeviceBean {
}
