/*
 * Models one device data point: a slot index, a value type, a boxed value and template metadata
 * such as name, range, unit and access flags. The value travels in two forms. The first is a
 * binary record of one index byte, a 16-bit header with a 4-bit type index and a 12-bit length,
 * then the big-endian value; toBytes and packetDataPoints build it, and parseDataPoints and parse
 * read it back. The second is a JSON object written by putJson and read by generateInstance. Three
 * static tables link the enum type to the wire type index and to fixed value widths. setValue
 * keeps mValue's boxed class in step with mType, which the casts in toBytes, the getAs methods and
 * the string converters depend on.
 */
package cn.aldevia.sdk.core.model;

import cn.aldevia.sdk.common.ByteUtil;
import cn.aldevia.sdk.common.CommonUtil;
import cn.aldevia.sdk.common.JsonBuilder;
import cn.aldevia.sdk.common.StringUtil;
import cn.aldevia.sdk.common.XLog;
import cn.aldevia.sdk.common.json.JSONObject;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据点
 * [1 byte], index, 0-255
 * [4 bit], type index, 0-10
 * [12 bit], value length
 */
public class XLinkDataPoint extends AbsTransmitModel<XLinkDataPoint> {

    public static final String TAG = "XLinkDataPoint";

    public static final String JSON_FIELD_INDEX = "index";
    public static final String JSON_FIELD_TYPE = "type";
    public static final String JSON_FIELD_VALUE = "value";
    public static final String JSON_FIELD_DEFAULT_VALUE = "default_value";
    public static final String JSON_FIELD_DESCRIPTION = "description";
    public static final String JSON_FIELD_FIELD_NAME = "field_name";
    public static final String JSON_FIELD_ID = "id";
    public static final String JSON_FIELD_IS_COLLECT = "is_collect";
    public static final String JSON_FIELD_IS_READ = "is_read";
    public static final String JSON_FIELD_IS_SYSTEM = "is_system";
    public static final String JSON_FIELD_IS_WRITE = "is_write";
    public static final String JSON_FIELD_MAX = "max";
    public static final String JSON_FIELD_MIN = "min";
    public static final String JSON_FIELD_NAME = "name";
    public static final String JSON_FIELD_SYMBOL = "symbol";
    public static final String JSON_FIELD_SOURCE = "source";
    public static final String JSON_FIELD_STATE = "state";
    public static final String JSON_FIELD_CONTROL = "control";
    public static final String JSON_FIELD_EXPRESSION = "expression"; //表达式

    public static final String JSON_FIELD_UI_VISIBLE = "ui_visible";

    public static final int TYPE_INDEX_BYTE_OR_BOOL = 0;
    public static final int TYPE_INDEX_SHORT = 1;
    public static final int TYPE_INDEX_UNSIGNED_SHORT = 2;
    public static final int TYPE_INDEX_INT = 3;
    public static final int TYPE_INDEX_UNSIGNED_INT = 4;
    public static final int TYPE_INDEX_LONG = 5;
    public static final int TYPE_INDEX_UNSIGNED_LONG = 6;
    public static final int TYPE_INDEX_FLOAT = 7;
    public static final int TYPE_INDEX_DOUBLE = 8;
    public static final int TYPE_INDEX_STRING = 9;
    public static final int TYPE_INDEX_BYTE_ARRAY = 10;

    /**
     * Maps a wire type index to its enum type. Index 0 decodes as BYTE, never BOOL, so a point
     * read from bytes stays BYTE until setType or applyInfo moves it to BOOL.
     */
    public static final Map<Integer, DataPointValueType> sTypeIndexEnumMap = new HashMap<>();
    /**
     * Maps an enum type to its wire type index, with BOOL and BYTE both mapping to 0. Lookups are
     * unboxed to int, so a null type or one missing here throws NullPointerException in the
     * constructors, setType and setValue.
     */
    public static final Map<DataPointValueType, Integer> sDefaultTypeIndexMap = new HashMap<>();

    /**
     * Value widths in bytes for the fixed-size types. STRING and BYTE_ARRAY are absent because
     * resolveValueLen measures them from the value before it looks here.
     */
    public static final Map<DataPointValueType, Integer> sValueLengthMap = new HashMap<>();

    public static final Charset sCharsetUtf8;

    static {
        sDefaultTypeIndexMap.put(DataPointValueType.BOOL, TYPE_INDEX_BYTE_OR_BOOL);
        sDefaultTypeIndexMap.put(DataPointValueType.BYTE, TYPE_INDEX_BYTE_OR_BOOL);
        sDefaultTypeIndexMap.put(DataPointValueType.SHORT, TYPE_INDEX_SHORT);
        sDefaultTypeIndexMap.put(DataPointValueType.USHORT, TYPE_INDEX_UNSIGNED_SHORT);
        sDefaultTypeIndexMap.put(DataPointValueType.INT, TYPE_INDEX_INT);
        sDefaultTypeIndexMap.put(DataPointValueType.UINT, TYPE_INDEX_UNSIGNED_INT);
        sDefaultTypeIndexMap.put(DataPointValueType.LONG, TYPE_INDEX_LONG);
        sDefaultTypeIndexMap.put(DataPointValueType.ULONG, TYPE_INDEX_UNSIGNED_LONG);
        sDefaultTypeIndexMap.put(DataPointValueType.FLOAT, TYPE_INDEX_FLOAT);
        sDefaultTypeIndexMap.put(DataPointValueType.DOUBLE, TYPE_INDEX_DOUBLE);
        sDefaultTypeIndexMap.put(DataPointValueType.STRING, TYPE_INDEX_STRING);
        sDefaultTypeIndexMap.put(DataPointValueType.BYTE_ARRAY, TYPE_INDEX_BYTE_ARRAY);

        sTypeIndexEnumMap.put(TYPE_INDEX_BYTE_OR_BOOL, DataPointValueType.BYTE);
        sTypeIndexEnumMap.put(TYPE_INDEX_SHORT, DataPointValueType.SHORT);
        sTypeIndexEnumMap.put(TYPE_INDEX_UNSIGNED_SHORT, DataPointValueType.USHORT);
        sTypeIndexEnumMap.put(TYPE_INDEX_INT, DataPointValueType.INT);
        sTypeIndexEnumMap.put(TYPE_INDEX_UNSIGNED_INT, DataPointValueType.UINT);
        sTypeIndexEnumMap.put(TYPE_INDEX_LONG, DataPointValueType.LONG);
        sTypeIndexEnumMap.put(TYPE_INDEX_UNSIGNED_LONG, DataPointValueType.ULONG);
        sTypeIndexEnumMap.put(TYPE_INDEX_FLOAT, DataPointValueType.FLOAT);
        sTypeIndexEnumMap.put(TYPE_INDEX_DOUBLE, DataPointValueType.DOUBLE);
        sTypeIndexEnumMap.put(TYPE_INDEX_STRING, DataPointValueType.STRING);
        sTypeIndexEnumMap.put(TYPE_INDEX_BYTE_ARRAY, DataPointValueType.BYTE_ARRAY);

        sValueLengthMap.put(DataPointValueType.BOOL, 1);
        sValueLengthMap.put(DataPointValueType.BYTE, 1);
        sValueLengthMap.put(DataPointValueType.SHORT, 2);
        sValueLengthMap.put(DataPointValueType.USHORT, 2);
        sValueLengthMap.put(DataPointValueType.INT, 4);
        sValueLengthMap.put(DataPointValueType.UINT, 4);
        sValueLengthMap.put(DataPointValueType.LONG, 8);
        sValueLengthMap.put(DataPointValueType.ULONG, 8);
        sValueLengthMap.put(DataPointValueType.FLOAT, 4);
        sValueLengthMap.put(DataPointValueType.DOUBLE, 8);

        sCharsetUtf8 = Charset.forName("UTF-8");
    }
    /**
     * Two display flags, carried in JSON as an object under ui_visible with control and state
     * keys.
     */
    static public class UiVisible implements Serializable{

        public boolean mControl;    // 控件

        public boolean mState;  // 状态
    }

    /**
     * Bit flags for where the point came from: bit 0 is local (isFromLocal) and bit 1 is cloud
     * (isFromCloud). parseDataPoints stamps its from argument here, and a value of 3 reads as
     * both.
     */
    public int mFrom;

    public int mIndex;
    /**
     * Wire type index 0-10, written into the top 4 bits of the binary header. setType, applyInfo
     * and generateInstance reset it to the default index for mType.
     */
    public int mTypeIndex;
    public DataPointValueType mType = DataPointValueType.BYTE;

    /**
     * Boxed value whose class follows mType: Byte for BOOL and BYTE, Short for SHORT and USHORT,
     * Integer for INT and UINT, Long for LONG and ULONG, then Float, Double, String and byte[].
     * Unsigned types keep their raw bits in the signed box of the same width. Only STRING and
     * BYTE_ARRAY values are left null after resetValue.
     */
    public Object mValue;

    public String mDefaultValue;   // 默认值
    public String mDescription;    // 说明
    public String mFieldName;      // 字段名称
    public String mId;             // 数据点模板中数据点的id
    public boolean mIsCollect;     // 是否是采集点
    public boolean mIsReadable;    // 是否可读
    public boolean mIsSystem;      // 是不是系统保留的
    public boolean mIsWritable;    // 是否可写
    public long mMax;              // 最大值
    public long mMin;              // 最小值
    public String mName;           // 名称
    public String mSymbol;         // 单位
    public int mSource;            // 数据源
    public String mExpression;     // 表达式字段
    
    public UiVisible mUiVisible;

    public XLinkDataPoint() {
    }

    @Deprecated
    public XLinkDataPoint(String json) {
        updateModel(json);
    }

    /**
     * The type must be non-null and present in sDefaultTypeIndexMap. The value starts at the zero
     * or null that resetValue picks.
     */
    public XLinkDataPoint(int index, DataPointValueType type) {
        mIndex = index;
        mType = type;
        mTypeIndex = sDefaultTypeIndexMap.get(type);
        resetValue();
    }

    /**
     * setValue converts the value to the box for type and throws ClassCastException on a mismatch,
     * such as a String for INT.
     */
    public XLinkDataPoint(int index, DataPointValueType type, Object value) {
        mIndex = index;
        mType = type;
        mTypeIndex = sDefaultTypeIndexMap.get(type);

        setValue(value);
    }

    /**
     * Builds from a wire type index and throws IllegalArgumentException for any index outside
     * 0-10. Index 0 yields BYTE.
     */
    public XLinkDataPoint(int index, int typeIndex) {
        DataPointValueType type = sTypeIndexEnumMap.get(typeIndex);
        if (type == null) {
            throw new IllegalArgumentException("type index isn't supported");
        }

        mIndex = index;
        mTypeIndex = typeIndex;
        mType = type;
        resetValue();
    }

    /**
     * Order matters here. The type-index constructor gives a valid type and a zero value.
     * applyInfo then moves the point to the source's type (for example BYTE to BOOL) and copies
     * its metadata. Only after that does setValue run, so the value is converted under the final
     * type. mUiVisible is not carried over by any of these calls, and a byte[] value ends up
     * shared with the source.
     */
    public XLinkDataPoint(XLinkDataPoint dataPoint) {
        this(dataPoint.mIndex, dataPoint.mTypeIndex);
        applyInfo(dataPoint);
        setValue(dataPoint.mValue);

        setFromWhere(dataPoint.mFrom);
    }

    /**
     * Merges metadata only when the indexes match. On null or a different index it returns false
     * and changes nothing. It copies neither the value, mFrom nor the UI flags. Its setType call
     * can reset the current value if that value cannot be converted to the incoming type.
     */
    public boolean applyInfo(XLinkDataPoint dataPoint) {
        if (dataPoint == null) {
            return false;
        }
        if (dataPoint.getIndex() != getIndex()) {
            return false;
        }

        setType(dataPoint.getType());
        setId(dataPoint.getId());
        setName(dataPoint.getName());
        setMax(dataPoint.getMax());
        setMin(dataPoint.getMin());
        setDescription(dataPoint.getDescription());
        setSymbol(dataPoint.getSymbol());
        setCollect(dataPoint.isCollect());
        setReadable(dataPoint.isReadable());
        setWritable(dataPoint.isWritable());
        setSource(dataPoint.getSource());
        setDefaultValue(dataPoint.getDefaultValue());
        setExpression(dataPoint.getExpression());
        setFieldName(dataPoint.getFieldName());
        setIsSystem(dataPoint.isSystem());
        return true;
    }

    public boolean compareValue(XLinkDataPoint newDp) {
        // The base model's equals must hold first. Only then are the raw values compared, with
        // CommonUtil.isObjEquals, for every listed type.
        if (!equals(newDp)) {
            return false;
        }

        switch (newDp.getType()) {
            case BOOL:
            case BYTE:
            case SHORT:
            case USHORT:
            case INT:
            case UINT:
            case LONG:
            case ULONG:
            case FLOAT:
            case DOUBLE:
            case STRING:
            case BYTE_ARRAY:
                return CommonUtil.isObjEquals(newDp.getRawValue(), getRawValue());
        }

        return false;
    }

    @Override
    public int generateHashCode(int base) {
        // Packs the index into the top byte and the type index at bit 16, then adds the value's
        // hash. Example: index 5, type index 3, Integer 7 gives 83886080 + 196608 + 7 = 84082695.
        int code = 0;

        code += (mIndex << 24);
        code += (mTypeIndex << 16);
        code += mValue == null ? 0 : mValue.hashCode();

        return code;
    }

    /**
     * @param defaultValue default return value at invalid format.
     * @return the value as boolean, or defaultValue if it cannot be read as boolean
     */
    public boolean getAsBoolean(boolean defaultValue) {
        // Any failure from the strict getAsBoolean, whether a wrong type or a non-Byte value, is
        // swallowed and replaced by defaultValue.
        try {
            return getAsBoolean();
        } catch (Exception e) {

        }
        return defaultValue;
    }

    /**
     * @param defaultValue default return value at invalid format.
     * @return the value as byte, or defaultValue if it cannot be read as byte
     */
    public byte getAsByte(byte defaultValue) {
        // Catches the UnsupportedOperationException and the cast failures of the strict getAsByte.
        try {
            return getAsByte();
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public String getDefaultValue() {
        return mDefaultValue;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getExpression() {
        return mExpression;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public int getFromWhere() {
        return mFrom;
    }

    public String getId() {
        return mId;
    }

    public int getIndex() {
        return mIndex;
    }

    public long getMax() {
        return mMax;
    }

    public long getMin() {
        return mMin;
    }

    public String getName() {
        return mName;
    }

    public Object getRawValue() {
        return mValue;
    }

    public int getSource() {
        return mSource;
    }

    public String getSymbol() {
        return mSymbol;
    }

    /**
     * get data point value type
     * @return data point value type
     */
    public DataPointValueType getType() {
        return mType;
    }

    public int getTypeIndex() {
        return mTypeIndex;
    }

    public UiVisible getUiVisible() {
        return mUiVisible;
    }

    /**
     * warning! this method may return null, like data point type is string or byte_array. so
     * please use obj.getClass() to check type or use the getAsXXX method.
     * return the object type list:
     * DataPointValueType.BOOL -> Boolean
     * DataPointValueType.BYTE -> Byte
     * DataPointValueType.SHORT -> Short
     * DataPointValueType.USHORT -> Short
     * DataPointValueType.INT -> Integer
     * DataPointValueType.UINT -> Integer
     * DataPointValueType.LONG -> Long
     * DataPointValueType.ULONG -> Long
     * DataPointValueType.FLOAT -> Float
     * DataPointValueType.DOUBLE -> Double
     * DataPointValueType.STRING -> String
     * DataPointValueType.BYTE_ARRAY -> byte[]
     * @return value, may be null
     */
    public Object getValue() {
        // 特殊处理type是布尔而类型是byte类型的处理
        if (mType == DataPointValueType.BOOL
                && mValue instanceof Byte) {
            // Here mType is BOOL and mValue is a Byte, so the strict check passes. Any non-zero
            // byte comes back as Boolean true and zero as false.
            return getAsBoolean(false);
        }

        return mValue;
    }

    public boolean isCollect() {
        return mIsCollect;
    }

    public boolean isFromCloud() {
        // Tests a single bit of mFrom, so other bits set alongside it do not change the answer.
        return (mFrom & 2) > 0;
    }

    public boolean isFromLocal() {
        return (mFrom & 1) > 0;
    }

    public boolean isReadable() {
        return mIsReadable;
    }

    public boolean isSystem() {
        return mIsSystem;
    }

    public boolean isWritable() {
        return mIsWritable;
    }

    /**
     * JSON type codes use their own numbering, separate from the wire type index; USHORT is 8 here
     * but 2 on the wire. LONG, ULONG and DOUBLE have no case, so they yield 0.
     */
    private int converEmnuType2JsonType(DataPointValueType type){
        switch (type){
            case USHORT:
                return 8;
            case BOOL:
                return 1;
            case BYTE:
                return 2;
            case SHORT:
                return 3;
            case INT:
                return 4;
            case UINT:
                return 9;
            case FLOAT:
                return 5;
            case STRING:
                return 6;
            case BYTE_ARRAY:
                return 7;
        }
        return 0;
    }

    /**
     * Inverse of the codes above for 1-9. Any other code throws IllegalArgumentException, which
     * propagates out of generateInstance.
     */
    private DataPointValueType convertJsonType2EmnuType(int type){
        switch (type){
            case 1:
                return DataPointValueType.BOOL;
            case 2:
                return DataPointValueType.BYTE;
            case 3:
                return DataPointValueType.SHORT;
            case 4:
                return DataPointValueType.INT;
            case 5:
                return DataPointValueType.FLOAT;
            case 6:
                return DataPointValueType.STRING;
            case 7:
                return DataPointValueType.BYTE_ARRAY;
            case 8:
                return DataPointValueType.USHORT;
            case 9:
                return DataPointValueType.UINT;
            default:
                throw new IllegalArgumentException("type index isn't supported");
        }
    }

    /**
     * Parses the JSON value text by wire type index. A null string gives zero for numeric types
     * and null for STRING and BYTE_ARRAY. Malformed numbers throw NumberFormatException. Byte
     * arrays are decoded from hex, the counterpart of convertValueToString. An unknown index
     * returns the empty string.
     */
    private Object convertStringToValue(int typeIndex, String value){
        switch (typeIndex){
            case TYPE_INDEX_BYTE_OR_BOOL:
                return (value!=null)?Byte.valueOf(value):0;
            case TYPE_INDEX_SHORT:
                return (value!=null)?Short.valueOf(value):0;
            case TYPE_INDEX_UNSIGNED_SHORT:
                // Unsigned-short text may exceed Short.MAX_VALUE, so it is parsed as an int before
                // ByteUtil produces the stored value.
                return (value!=null)?ByteUtil.intSubLastShort(Integer.valueOf(value)):0;
            case TYPE_INDEX_INT:
                return (value!=null)?Integer.valueOf(value):0;
            case TYPE_INDEX_UNSIGNED_INT:
                // Unsigned-int text such as 4294967295 is out of int range, so it is parsed as a
                // Long first and then handed to ByteUtil.
                return (value!=null)?ByteUtil.longSubLastInt(Long.valueOf(value)):0;
            case TYPE_INDEX_LONG:
                return (value!=null)?Long.valueOf(value):0;
            case TYPE_INDEX_UNSIGNED_LONG:
                return (value!=null)?Long.valueOf(value):0;
            case TYPE_INDEX_FLOAT:
                return (value!=null)?Float.valueOf(value):0;
            case TYPE_INDEX_DOUBLE:
                return (value!=null)?Double.valueOf(value):0;
            case TYPE_INDEX_STRING:
                return value;
            case TYPE_INDEX_BYTE_ARRAY:
                return value!=null?ByteUtil.hexToBytes(value):null;
        }
        return "";
    }

    /**
     * Writes the value as text keyed on the wire type index. A null number gives "0" and a null
     * string gives "". The casts expect mValue's boxed class to match the type, so a mismatched
     * box throws ClassCastException. Unsigned short and int values go through ByteUtil before
     * formatting.
     */
    private String convertValueToString(int typeIndex, Object value){
        String result = "0";
        switch (typeIndex){
            case TYPE_INDEX_BYTE_OR_BOOL:
                result = (value!=null)?String.valueOf(ByteUtil.byteToShort((byte) 0, (Byte) value)):result;
                break;
            case TYPE_INDEX_SHORT:
                result = (value!=null)?String.valueOf(value):result;
                break;
            case TYPE_INDEX_UNSIGNED_SHORT:
                result = (value!=null)?String.valueOf(ByteUtil.unshortToInt((Short)value)):result;
                break;
            case TYPE_INDEX_INT:
                result = (value!=null)?String.valueOf(value):result;
                break;
            case TYPE_INDEX_UNSIGNED_INT:
                result = (value!=null)?String.valueOf(ByteUtil.unintToLong((Integer)value)):result;
                break;
            case TYPE_INDEX_LONG:
                result = (value!=null)?String.valueOf(value):result;
                break;
            case TYPE_INDEX_UNSIGNED_LONG:
                result = (value!=null)?String.valueOf(value):result;
                break;
            case TYPE_INDEX_FLOAT:
                result = (value!=null)?String.valueOf(value):result;
                break;
            case TYPE_INDEX_DOUBLE:
                result = (value!=null)?String.valueOf(value):result;
                break;
            case TYPE_INDEX_STRING:
                result = (value!=null)?(String)value:"";
                break;
            case TYPE_INDEX_BYTE_ARRAY:
                result = ByteUtil.bytesToHex((byte[])value);
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    @Override
    public void putJson(JsonBuilder builder) {
        // Every scalar field passes through StringUtil.wrapEmptyString. The value is rendered by
        // convertValueToString from mTypeIndex, and the type is written as the JSON code, not the
        // wire index. mFrom is not written.
        builder.put(JSON_FIELD_INDEX, StringUtil.wrapEmptyString(mIndex))
                .put(JSON_FIELD_TYPE, StringUtil.wrapEmptyString(converEmnuType2JsonType(mType)))
                .put(JSON_FIELD_VALUE, convertValueToString(mTypeIndex, mValue))
                .put(JSON_FIELD_DEFAULT_VALUE, StringUtil.wrapEmptyString(mDefaultValue))
                .put(JSON_FIELD_DESCRIPTION, StringUtil.wrapEmptyString(mDescription))
                .put(JSON_FIELD_EXPRESSION, StringUtil.wrapEmptyString(mExpression))
                .put(JSON_FIELD_FIELD_NAME, StringUtil.wrapEmptyString(mFieldName))
                .put(JSON_FIELD_ID, StringUtil.wrapEmptyString(mId))
                .put(JSON_FIELD_IS_COLLECT, StringUtil.wrapEmptyString(mIsCollect))
                .put(JSON_FIELD_IS_READ, StringUtil.wrapEmptyString(mIsReadable))
                .put(JSON_FIELD_IS_WRITE, StringUtil.wrapEmptyString(mIsWritable))
                .put(JSON_FIELD_IS_SYSTEM, StringUtil.wrapEmptyString(mIsSystem))
                .put(JSON_FIELD_MAX, StringUtil.wrapEmptyString(mMax))
                .put(JSON_FIELD_MIN, StringUtil.wrapEmptyString(mMin))
                .put(JSON_FIELD_NAME, StringUtil.wrapEmptyString(mName))
                .put(JSON_FIELD_SOURCE, StringUtil.wrapEmptyString(mSource))
                .put(JSON_FIELD_SYMBOL, StringUtil.wrapEmptyString(mSymbol));

        // ui_visible is always written, as an empty object when mUiVisible is null.
        JSONObject visible = new JSONObject();
        if(mUiVisible != null){
            visible.put(JSON_FIELD_CONTROL, StringUtil.wrapEmptyString(mUiVisible.mControl))
                    .put(JSON_FIELD_STATE, StringUtil.wrapEmptyString(mUiVisible.mState));
        }
        builder.put(JSON_FIELD_UI_VISIBLE, visible);
    }

    /**
     * reset data point's value
     */
    public void resetValue() {
        // Numeric types get a zero in the matching box so the casts in toBytes and the converters
        // succeed. STRING and BYTE_ARRAY get null, which toBytes encodes as a zero-length value.
        switch (mType) {
            case BOOL:
            case BYTE:
                mValue = (byte) 0;
                break;
            case SHORT:
                mValue = (short) 0;
                break;
            case USHORT:
                mValue = (short) 0;
                break;
            case INT:
                mValue = 0;
                break;
            case UINT:
                mValue = 0;
                break;
            case LONG:
                mValue = (long) 0;
                break;
            case ULONG:
                mValue = (long) 0;
                break;
            case FLOAT:
                mValue = (float) 0;
                break;
            case DOUBLE:
                mValue = (double) 0;
                break;
            case STRING:
                mValue = null;
                break;
            case BYTE_ARRAY:
                mValue = null;
                break;
        }
    }

    public void setCollect(boolean isCollect) {
        mIsCollect = isCollect;
    }

    public void setDefaultValue(String mDefaultValue) {
        this.mDefaultValue = mDefaultValue;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setExpression(String expression) {
        this.mExpression = expression;
    }

    public void setFieldName(String mFieldName) {
        this.mFieldName = mFieldName;
    }

    public void setFromWhere(int from) {
        mFrom = from;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIsSystem(boolean isSystem) {
        this.mIsSystem = isSystem;
    }

    public void setMax(long max) {
        mMax = max;
    }

    public void setMin(long min) {
        mMin = min;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setReadable(boolean isReadable) {
        mIsReadable = isReadable;
    }

    public void setSource(int source) {
        mSource = source;
    }

    public void setSymbol(String symbol) {
        mSymbol = symbol;
    }

    /**
     * set a data point's type.
     * <p><b>WARNING:</b> it will reset data point's value if the value cannot be converted to
     * the new type.</p>
     * @param type new data point type
     * @return true: value kept; false: value could not be converted and has been reset.
     * @see DataPointValueType
     */
    public boolean setType(DataPointValueType type) {
        // mType and mTypeIndex are updated before the old value is re-applied, so the conversion
        // targets the new type. Example: INT 5 to LONG becomes Long 5 and returns true. INT 5 to
        // STRING fails inside setValue, so the value is reset to null and the call returns false.
        mType = type;
        mTypeIndex = sDefaultTypeIndexMap.get(mType);
        try {
            setValue(mValue);
            return true;
        } catch (ClassCastException e) {
            resetValue();
            return false;
        }
    }

    public void setUiVisible(UiVisible uiVisible){
        mUiVisible = uiVisible;
    }

    /**
     * set data point's value with the correspond type.
     * <b>WARNING:</b> please make sure the value is match to the data point's type.
     * The method will throw cast exception if mismatch. A null value resets the value.
     * @param value value
     * @throws ClassCastException type of value mismatch the data point's type.
     * @see DataPointValueType
     */
    public void setValue(Object value) {
        // Set by whichever branch accepts the value. If it stays false, the value's class did not
        // fit the type.
        boolean result = false;

        // The branch is chosen by the default index for mType, not by mTypeIndex, so signed and
        // unsigned types of the same width share a conversion.
        int defTypeIndex = sDefaultTypeIndexMap.get(mType);
        if (value == null) {
            resetValue();
            result = true;
        } else if (Number.class.isInstance(value)) {
            // Numbers are narrowed with the standard Number conversions. Integer 300 stored into
            // BYTE becomes (byte) 44, and Double 3.9 stored into INT becomes 3. A Number given to
            // STRING or BYTE_ARRAY matches no case and fails.
            Number num = (Number) value;
            switch (defTypeIndex) {
                case TYPE_INDEX_BYTE_OR_BOOL:
                    mValue = num.byteValue();
                    result = true;
                    break;
                case TYPE_INDEX_SHORT:
                case TYPE_INDEX_UNSIGNED_SHORT:
                    mValue = num.shortValue();
                    result = true;
                    break;
                case TYPE_INDEX_INT:
                case TYPE_INDEX_UNSIGNED_INT:
                    mValue = num.intValue();
                    result = true;
                    break;
                case TYPE_INDEX_LONG:
                case TYPE_INDEX_UNSIGNED_LONG:
                    mValue = num.longValue();
                    result = true;
                    break;
                case TYPE_INDEX_FLOAT:
                    mValue = num.floatValue();
                    result = true;
                    break;
                case TYPE_INDEX_DOUBLE:
                    mValue = num.doubleValue();
                    result = true;
                    break;
            }
        } else if (String.class.isInstance(value)){
            // Only STRING accepts a String. Passing "12" for INT throws rather than parsing the
            // text.
            if (defTypeIndex == TYPE_INDEX_STRING) {
                mValue = value;
                result = true;
            }
        } else if (Boolean.class.isInstance(value)){
            // A Boolean is accepted only by BYTE and BOOL and is stored as byte 1 or 0, so
            // getAsBoolean and toBytes always see a Byte.
            if (defTypeIndex == TYPE_INDEX_BYTE_OR_BOOL) {
                mValue = (byte) (((boolean) value) ? 1: 0);
                result = true;
            }
        } else if (byte[].class.isInstance(value)){
            if (defTypeIndex == TYPE_INDEX_BYTE_ARRAY) {
                // The array is kept by reference, so later changes by the caller show through.
                mValue = value;
                result = true;
            }
        }

        if (!result) {
            // Example message: "set String with type INT". value cannot be null here, since the
            // null branch always sets result.
            throw new ClassCastException(new StringBuilder("set ")
                    .append(value.getClass().getSimpleName())
                    .append(" with type ")
                    .append(mType)
                    .toString());
        }
    }

    public void setWritable(boolean isWritable) {
        mIsWritable = isWritable;
    }

    public byte[] toBytes() {
        // setValue never leaves a numeric value null, but the public field can be written
        // directly. Resetting here turns such a null into a typed zero, while a STRING or
        // BYTE_ARRAY value stays null and encodes with length 0.
        if (mValue == null) {
            resetValue();
        }

        // The index is truncated to one byte, so 300 is written as 44. parse reads it back
        // unsigned as 0-255.
        byte index = (byte) getIndex();
        // The stored type index passes through unchanged unless it is -1.
        int typeIndex = resolveTypeIndex(getTypeIndex(), getType());
        // Uses getValue, which returns a Boolean for BOOL. The fixed widths depend only on the
        // type, so that does not affect the length.
        int length = resolveValueLen(getType(), getValue());

        ByteBuffer buffer = ByteBuffer.allocate(3 + length);
        buffer.put(index);
        // The type index sits in the top 4 bits and the length in the low 12. Example: INT at
        // index 5 with value 7 encodes as 05 30 04 00 00 00 07. The length must stay within 0-4095
        // and the type index within 0-15 for the two fields to stay apart.
        buffer.putShort((short) ((typeIndex << 12) | length));
        {
            // Each cast unboxes mValue and requires the box class that setValue chooses for the
            // type. Numbers are written big-endian, the ByteBuffer default.
            switch (getType()) {
                case BOOL:
                case BYTE:
                    buffer.put((byte) mValue);
                    break;
                case SHORT:
                case USHORT:
                    buffer.putShort((short) mValue);
                    break;
                case INT:
                case UINT:
                    buffer.putInt((int) mValue);
                    break;
                case LONG:
                case ULONG:
                    buffer.putLong((long) mValue);
                    break;
                case FLOAT:
                    buffer.putFloat((float) mValue);
                    break;
                case DOUBLE:
                    buffer.putDouble((double) mValue);
                    break;
                case STRING:
                    if (mValue != null) {
                        // The buffer was sized from the UTF-8 count in resolveValueLen, so the
                        // bytes written here must number exactly that.
                        buffer.put(StringUtil.getBytes((String) mValue));
                    }
                    break;
                case BYTE_ARRAY:
                    if (mValue != null) {
                        buffer.put((byte[]) mValue);
                    }
                    break;
            }
        }

        // The buffer was allocated to the exact record size, so the whole backing array is the
        // record.
        return buffer.array();
    }

    @Override
    public String toString() {
        // Builds JSON-like text for logging. Byte arrays appear as quoted hex, and other values,
        // strings included, are appended as they are, without quotes.
        StringBuilder stringBuilder = new StringBuilder(250);

        stringBuilder.append("{\"index\":");
        stringBuilder.append(mIndex);
        stringBuilder.append(",\"typeIndex\":");
        stringBuilder.append(mTypeIndex);
        stringBuilder.append(",\"type\":\"");
        stringBuilder.append(mType);
        stringBuilder.append("\",\"value\":");
        if (byte[].class.isInstance(mValue)) {
            stringBuilder.append('"');
            stringBuilder.append(ByteUtil.bytesToHex((byte[]) mValue));
            stringBuilder.append('"');
        } else {
            stringBuilder.append(mValue);
        }
        stringBuilder.append('}');

        return stringBuilder.toString();
    }

    /**
     * Throws UnsupportedOperationException for types other than BYTE and BOOL. It throws
     * ClassCastException when the value is not a Byte, null included. Any non-zero byte is true.
     */
    public boolean getAsBoolean() {
        if (mType != DataPointValueType.BYTE
                && mType != DataPointValueType.BOOL) {
            throw new UnsupportedOperationException("dataPoint type is not byte or bool");
        }

        if (!Byte.class.isInstance(mValue)) {
            throw new ClassCastException("value is not match the type");
        }

        return ((Byte) mValue) != 0;
    }

    public byte getAsByte() {
        if (mType != DataPointValueType.BYTE
                && mType != DataPointValueType.BOOL) {
            throw new UnsupportedOperationException("dataPoint type is not byte or bool");
        }

        // Unboxing cast: it throws ClassCastException for a non-Byte value and
        // NullPointerException for null.
        return (byte) mValue;
    }

    /**
     * compare data point's index, type index and value.
     * @param newInfo new info
     * @return true: index, type index and value are equal.
     */
    @Override
    public boolean isFieldEquals(XLinkDataPoint newInfo) {
        // Ignores all metadata, mType beyond its index, and mFrom. newInfo must be non-null.
        return (newInfo.mIndex == mIndex
                && newInfo.mTypeIndex== mTypeIndex)
                && CommonUtil.isObjEquals(newInfo.mValue, mValue);
    }

    @Override
    public void copy(XLinkDataPoint destModule, XLinkDataPoint srcModule, boolean isDeep) {
        // Shallow pass first: every field, the UI flags and the value are assigned by reference.
        // The deep branch below replaces only the shared mutable ones.
        destModule.mIndex = srcModule.mIndex;
        destModule.mTypeIndex = srcModule.mTypeIndex;
        destModule.mType = srcModule.mType;
        destModule.mValue = srcModule.mValue;

        destModule.mDefaultValue = srcModule.mDefaultValue;
        destModule.mDescription = srcModule.mDescription;
        destModule.mExpression = srcModule.mExpression;
        destModule.mFieldName = srcModule.mFieldName;

        destModule.mFrom = srcModule.mFrom;

        destModule.mId = srcModule.mId;
        destModule.mIsCollect = srcModule.mIsCollect;
        destModule.mIsReadable = srcModule.mIsReadable;
        destModule.mIsSystem = srcModule.mIsSystem;
        destModule.mIsWritable = srcModule.mIsWritable;
        destModule.mMax = srcModule.mMax;
        destModule.mMin = srcModule.mMin;
        destModule.mName = srcModule.mName;
        destModule.mSource = srcModule.mSource;
        destModule.mSymbol = srcModule.mSymbol;
        destModule.mUiVisible = srcModule.mUiVisible;

        // Only UiVisible and a byte[] value are duplicated. Strings and boxed numbers cannot be
        // mutated, so sharing them is harmless.
        if(isDeep){
            if(srcModule.mUiVisible != null) {
                destModule.mUiVisible = new UiVisible();
                destModule.mUiVisible.mControl = srcModule.mUiVisible.mControl;
                destModule.mUiVisible.mState = srcModule.mUiVisible.mState;
            }

            if (byte[].class.isInstance(srcModule.mValue)) {
                byte[] v = new byte[((byte[]) srcModule.mValue).length];
                System.arraycopy(srcModule.mValue, 0, v, 0, v.length);

                destModule.mValue = v;
            }
        }
    }

    @Override
    public XLinkDataPoint generateInstance(JSONObject module) {
        // A null module yields a blank point with the default BYTE type and a null value.
        XLinkDataPoint newInstance = new XLinkDataPoint();
        if (module != null) {
            // index, type and value are read with getInt and getString, and the other fields with
            // opt calls. mTypeIndex is derived from the JSON type code rather than stored. mFrom
            // is not read.
            newInstance.mIndex = module.getInt(JSON_FIELD_INDEX);
            newInstance.mType = convertJsonType2EmnuType(module.getInt(JSON_FIELD_TYPE));
            newInstance.mTypeIndex = sDefaultTypeIndexMap.get(newInstance.mType);
            newInstance.mValue = convertStringToValue(newInstance.mTypeIndex, module.getString(JSON_FIELD_VALUE));
            newInstance.mDefaultValue = module.optString(JSON_FIELD_DEFAULT_VALUE);
            newInstance.mDescription = module.optString(JSON_FIELD_DESCRIPTION);
            newInstance.mExpression = module.optString(JSON_FIELD_EXPRESSION);
            newInstance.mFieldName = module.optString(JSON_FIELD_FIELD_NAME);
            newInstance.mId = module.optString(JSON_FIELD_ID);
            // Each flag goes through CommonUtil.convertObject2Boolean with true as its second
            // argument.
            newInstance.mIsCollect = CommonUtil.convertObject2Boolean(module.opt(JSON_FIELD_IS_COLLECT), true);
            newInstance.mIsReadable = CommonUtil.convertObject2Boolean(module.opt(JSON_FIELD_IS_READ), true);
            newInstance.mIsSystem = CommonUtil.convertObject2Boolean(module.opt(JSON_FIELD_IS_SYSTEM), true);
            newInstance.mIsWritable = CommonUtil.convertObject2Boolean(module.opt(JSON_FIELD_IS_WRITE), true);
            newInstance.mMax = module.optLong(JSON_FIELD_MAX);
            newInstance.mMin = module.optLong(JSON_FIELD_MIN);
            newInstance.mName = module.optString(JSON_FIELD_NAME);
            newInstance.mSource = module.optInt(JSON_FIELD_SOURCE);
            newInstance.mSymbol = module.optString(JSON_FIELD_SYMBOL);

            JSONObject visible = module.optJSONObject(JSON_FIELD_UI_VISIBLE);
            if(visible != null){
                newInstance.mUiVisible = new UiVisible();
                newInstance.mUiVisible.mControl = CommonUtil.convertObject2Boolean(visible.opt(JSON_FIELD_CONTROL), true);
                newInstance.mUiVisible.mState = CommonUtil.convertObject2Boolean(visible.opt(JSON_FIELD_STATE), true);
            }
        }
        return newInstance;
    }

    public static byte[] packetDataPoints(Collection<? extends XLinkDataPoint> dataPoints) {
        // A null or empty collection gives a zero-length array.
        byte[] bytes = new byte[0];

        if (dataPoints != null && dataPoints.size() != 0) {
            int totalLength = 0;
            ArrayList<byte[]> dpBytes = new ArrayList<>(dataPoints.size());

            // Null elements are skipped. Two passes let the buffer be sized exactly: two INT
            // points give 7 + 7 = 14 bytes.
            for (XLinkDataPoint dataPoint : dataPoints) {
                if (dataPoint != null) {
                    byte[] tempBytes = dataPoint.toBytes();
                    dpBytes.add(tempBytes);
                    totalLength += tempBytes.length;
                }
            }

            ByteBuffer byteBuffer = ByteBuffer.allocate(totalLength);
            for (byte[] tempBytes : dpBytes) {
                byteBuffer.put(tempBytes);
            }
            bytes = byteBuffer.array();
        }

        return bytes;
    }

    public static XLinkDataPoint parse(byte head, int type, byte[] value) {
        // Masked so the index byte reads as unsigned: 0xC8 becomes 200, not -56.
        int index = head & 0xFF;
        int typeIndex = type;

        // Type indexes 11-15 throw IllegalArgumentException here. Type 0 becomes BYTE.
        XLinkDataPoint dataPoint = new XLinkDataPoint(index, typeIndex);
        // Numeric types read from the start of value in big-endian order. A value shorter than the
        // type's width throws BufferUnderflowException, and extra bytes are ignored.
        ByteBuffer buffer = ByteBuffer.wrap(value);

        switch (dataPoint.getType()) {
            case BOOL:
            case BYTE:
                dataPoint.mValue = buffer.get();
                break;
            case SHORT:
            case USHORT:
                dataPoint.mValue = buffer.getShort();
                break;
            case INT:
            case UINT:
                dataPoint.mValue = buffer.getInt();
                break;
            case LONG:
            case ULONG:
                dataPoint.mValue = buffer.getLong();
                break;
            case FLOAT:
                dataPoint.mValue = buffer.getFloat();
                break;
            case DOUBLE:
                dataPoint.mValue = buffer.getDouble();
                break;
            case STRING:
                dataPoint.mValue = StringUtil.getStringEmptyDefault(value);
                break;
            case BYTE_ARRAY:
                // Keeps the given array itself. parseDataPoints passes a fresh array for each
                // record.
                dataPoint.mValue = value;
                break;
        }

        return dataPoint;
    }

    /**
     * Splits a concatenation of binary records back into points and stamps each one with from.
     * Null or empty input returns an empty list.
     */
    public static List<XLinkDataPoint> parseDataPoints(byte[] value, int from) {
        ArrayList<XLinkDataPoint> dataPoints = new ArrayList<>();

        if(value == null || value.length == 0) {
            return dataPoints;
        }

        String from_where = "parse dataPoint from = " + from;
        if(from == 2){
            from_where += "(FROM_CLOUD)";
        }else if(from == 1){
            from_where += "(FROM_LOCAL)";
        }else{
            from_where += "(FROM_UNKNOWN)";
        }
        XLog.d(TAG, from_where);

        ByteBuffer buffer = ByteBuffer.wrap(value);
        try {
            // Each pass consumes one record of 3 + length bytes, until the whole array has been
            // read.
            while (buffer.position() < buffer.capacity()) {
                byte head = buffer.get();

                short info = buffer.getShort();
                // The header is split into a 12-bit length and a 4-bit type. Example: bytes 30 04
                // give 0x3004, so length 4 and type 3. For 0xA005 the short is negative and >> 12
                // sign-extends it to -6, but & 0x0F still leaves 10. The shift binds tighter than
                // &.
                int length = info & 0x0FFF;
                int type = info >> 12 & 0x0F;

                byte[] dataValue = new byte[length];
                buffer.get(dataValue);

                XLinkDataPoint dataPoint = parse(head, type, dataValue);
                dataPoint.setFromWhere(from);
                dataPoints.add(dataPoint);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            XLog.d("dataPoint", "parse dataPoint error data --> \n" + ByteUtil.bytesToHex(value));
        }

        return dataPoints;
    }

    public static int resolveTypeIndex(int voteTypeIndex, DataPointValueType type) {
        // -1 means no type index was given, so the default for the type is used.
        if (voteTypeIndex == -1) {
            return sDefaultTypeIndexMap.get(type);
        }

        return voteTypeIndex;
    }

    public static int resolveValueLen(DataPointValueType type, Object value) {
        if (type == DataPointValueType.STRING) {
            // Counts UTF-8 bytes, not characters: "é" is 2 and "ab" is 2.
            return value != null ? ((String) value).getBytes(sCharsetUtf8).length : 0;
        } else if (type == DataPointValueType.BYTE_ARRAY) {
            return value != null ? ((byte[]) value).length : 0;
        }

        // Every fixed-width type, ULONG included, takes its length from sValueLengthMap.
        return sValueLengthMap.get(type);
    }

    /**
     * The flag byte is widened to int with sign extension, but masking keeps only the tested bit.
     * (byte) 0x80 is -128, and -128 & 0x80 = 128 > 0, so the top bit is detected. Cloud flags use
     * bit 7 for the template and bit 6 for the timestamp.
     */
    public static boolean hasCloudTimestampFlag(byte map) {
        return (map & 0x40) > 0;
    }

    public static boolean hasCloudDpTemplateFlag(byte map) {
        return (map & 0x80) > 0;
    }

    /**
     * Local flags use bit 7 for the name, bit 6 for data points and bit 5 for the template.
     */
    public static boolean hasLocalDpFlag(byte map) {
        return (map & 0x40) > 0;
    }

    public static boolean hasLocalDpTemplateFlag(byte map) {
        return (map & 0x20) > 0;
    }

    public static boolean hasLocalNameFlag(byte map) {
        return (map & 0x80) > 0;
    }
}
