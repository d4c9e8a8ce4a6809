/*
 * Data-free marker; receivers can tell it apart only by type.
 */
package com.aldatix.app_base.eventbus_bean;

public class UpdateHomeListEvent {
    public UpdateHomeListEvent(){}
}
