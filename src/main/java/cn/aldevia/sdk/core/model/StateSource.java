/*
 * Marks whether a state came from the local side or from the cloud.
 */
package cn.aldevia.sdk.core.model;

public enum StateSource {
    LOCAL, CLOUD
}
