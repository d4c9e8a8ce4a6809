/*
 * Lists twelve value kinds, from BOOL to BYTE_ARRAY, three of them deprecated.
 */
package cn.aldevia.sdk.core.model;

public enum DataPointValueType {

    BOOL,
    BYTE,
    SHORT,
    USHORT,
    INT,
    UINT,
    @Deprecated
    LONG,
    @Deprecated
    ULONG,
    FLOAT,
    @Deprecated
    DOUBLE,
    STRING,
    BYTE_ARRAY,
    ;

}
