/*
 * Holds the values of one message as a flat set of public fields, each named with a byte label
 * from d0 to d51 and, for some, a bit range. The class does no parsing, checking or conversion.
 * Other code fills it through the setters or by writing the public fields directly, and reads
 * values back through the getters or the fields. Until a field is set, ints read 0 and Strings
 * read null, so a 0 cannot be told apart from a value never filled in. Several fields share one
 * byte label, and two-byte quantities sit in separate low and high fields that nothing here
 * recombines.
 */
package com.aldatix.lifaair.model;

public class Msg_ReBack {
    /**
     * Kept as a String, unlike length, so whatever form the filler chose (text, hex digits) is
     * stored unchanged with no validation.
     */
    public String head;
    /**
     * Plain int with no range check; nothing here compares it with the number of fields actually
     * set, so it may disagree with the rest of the object.
     */
    public int length;
    public String type;
    /**
     * From here on the numeric fields are plain ints: a value such as 255 or -1 is stored exactly
     * as given, with no masking to a byte range.
     */
    public int byte_d0_class;
    public int byte_d1_type;
    /**
     * Five fields carry the d2 label (power, anion, model, child_lock, lw2O); each holds its own
     * part of that byte, and setting one leaves the other four untouched.
     */
    public int byte_d2_power;
    public int byte_d2_anion;
    /**
     * The only d2 field typed as String; code that treats the d2 parts alike must handle this one
     * separately, and it reads null rather than 0 when unset.
     */
    public String byte_d2_model;
    public int byte_d2_child_lock;
    public int byte_d2_lw2O;
    public int byte_d3_wind_speed;
    public int byte_d4_Air_quality;
    public int byte_d5_Odor_intensity;
    /**
     * Paired with byte_d6_pm25_hight; the two are independent ints, so a caller wanting one number
     * must combine them itself.
     */
    public int byte_d6_pm25_hight;
    public int byte_d7_pm25_low;
    /**
     * The high half comes first here (d8 high, d9 low), the same order as d6/d7; the later pairs
     * from d17 on put low before high.
     */
    public int byte_d8_lw_time_hight;
    public int byte_d9_lw_time_low;
    /**
     * byte_d10_lw_first and byte_d10_time_open_time share the d10 label, as the two d11 fields do;
     * writing one does not clear or change the other.
     */
    public int byte_d10_lw_first;
    public int byte_d10_time_open_time;
    public int byte_d11_lw_HEPA;
    public int byte_d11_time_close_time;
    public int byte_d12_lw_huoxintan;
    /**
     * Temperature is spread over three fields: byte_d13_temp_low, plus two fields sharing d14 for
     * the sign and the high half; none are combined or checked against each other here.
     */
    public int byte_d13_temp_low;
    public int byte_d14_temp_sign;
    public int byte_d14_temp_hight;
    public int byte_d15_hum;
    public int byte_d16_sign_toShow;
    /**
     * From d17 through d40 each quantity has a low field at the lower label and a high field at
     * the next one, for example co2 in d17 (low) and d18 (high).
     */
    public int byte_d17_co2_low;
    public int byte_d18_co2_hight;
    public int byte_d19_methanal_low;
    public int byte_d20_methanal_hight;

    public int byte_d21_smell_low;
    public int byte_d22_smell_hight;

    public int byte_d23_pm1_0_low;
    public int byte_d24_pm1_0_hight;
    /**
     * A second pm25 pair, separate from byte_d6/byte_d7; the class keeps both and never copies one
     * into the other, so readers must choose which pair they rely on.
     */
    public int byte_d25_pm25_low;
    public int byte_d26_pm25_hight;

    public int byte_d27_pm10_low;
    public int byte_d28_pm10_hight;


    /**
     * Six low/high pairs, d29 through d40, use the same layout and plain int storage as the pairs
     * above.
     */
    public int byte_d29_03um_low;
    public int byte_d30_03um_hight;


    public int byte_d31_05um_low;
    public int byte_d32_05um_hight;

    public int byte_d33_10um_low;
    public int byte_d34_10um_hight;

    public int byte_d35_25um_low;
    public int byte_d36_25um_hight;


    public int byte_d37_50um_low;
    public int byte_d38_50um_hight;

    public int byte_d39_100um_low;
    public int byte_d40_100um_hight;
    //状态标志
    public int byte_d41_local;
    public int byte_d41_ble_state;
    /**
     * The bit0 to bit5 fields each keep one bit of d41 as its own int; nothing limits them to 0 or
     * 1, so any int given to a setter is kept.
     */
    public int byte_d41_bit0_air;
    public int byte_d41_bit1_dump;
    public int byte_d41_bit2_isopen;
    public int byte_d41_bit3_isstrong;

    public int byte_d41_bit4_issleep;
    public int byte_d41_bit5_isauto;


    /**
     * A wind speed field separate from byte_d3_wind_speed; the class does not keep the two in
     * step.
     */
    public int byte_d42_wind_speed;

    public int byte_d43_Core_Data;

    /**
     * Six String fields labelled pw_1 to pw_6, one per byte from d44 to d49; they read null until
     * set.
     */
    public String byte_d44_pw_1;
    public String byte_d45_pw_2;
    public String byte_d46_pw_3;

    public String byte_d47_pw_4;
    public String byte_d48_pw_5;
    public String byte_d49_pw_6;

    /**
     * Shares the d49 label with byte_d49_pw_6 and byte_d49_bit3_bit0_co2, and each part of that
     * byte is stored in its own field.
     */
    public int byte_d49_bit7_bit4_pm25;
    public int byte_d49_bit3_bit0_co2;
    /**
     * Four fields carry the d50 label: the two bit-range fields and the two time sign fields
     * below; none are derived from the others here.
     */
    public int byte_d50_bit3_bit0_hcho;
    public int byte_d50_bit7_bit4_environment;


    public int byte_d50_time_close_sign;
    public int byte_d50_time_open_sign;

    /**
     * Five fields carry the d51 label: four single-bit fields (bit3 down to bit0) and
     * byte_d51_pm10; the setters and getters list bit2 before bit3, but order has no effect on the
     * stored values.
     */
    public int byte_d51_isout_bit3_pm25;

    public int byte_d51_isout_bit2_smell;
    public int byte_d51_isout_bit1_methanal;
    public int byte_d51_isout_bit0_co2;

    public int byte_d51_pm10;

    /**
     * Kept apart from the six per-byte pw fields; nothing here builds it from them or splits it
     * into them, so a caller that needs both must fill both.
     */
    public String byte_str_pw;

    /**
     * Stored as given; the class never computes or compares it against the other fields.
     */
    public String check;


    /**
     * Every setter below only assigns its argument to the matching public field, with no
     * validation, no side effects and no dependence on call order.
     */
    public void setHead(String head) {
        this.head = head;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setByte_d0_class(int byte_d0_class) {
        this.byte_d0_class = byte_d0_class;
    }

    public void setByte_d1_type(int byte_d1_type) {
        this.byte_d1_type = byte_d1_type;
    }

    public void setByte_d2_power(int byte_d2_power) {
        this.byte_d2_power = byte_d2_power;
    }

    public void setByte_d2_anion(int byte_d2_anion) {
        this.byte_d2_anion = byte_d2_anion;
    }

    /**
     * Accepts any String, including null, which makes the field read as unset again.
     */
    public void setByte_d2_model(String byte_d2_model) {
        this.byte_d2_model = byte_d2_model;
    }

    public void setByte_d2_child_lock(int byte_d2_child_lock) {
        this.byte_d2_child_lock = byte_d2_child_lock;
    }

    public void setByte_d2_lw2O(int byte_d2_lw2O) {
        this.byte_d2_lw2O = byte_d2_lw2O;
    }

    public void setByte_d3_wind_speed(int byte_d3_wind_speed) {
        this.byte_d3_wind_speed = byte_d3_wind_speed;
    }

    public void setByte_d4_Air_quality(int byte_d4_Air_quality) {
        this.byte_d4_Air_quality = byte_d4_Air_quality;
    }

    public void setByte_d5_Odor_intensity(int byte_d5_Odor_intensity) {
        this.byte_d5_Odor_intensity = byte_d5_Odor_intensity;
    }

    public void setByte_d6_pm25_hight(int byte_d6_pm25_hight) {
        this.byte_d6_pm25_hight = byte_d6_pm25_hight;
    }

    public void setByte_d7_pm25_low(int byte_d7_pm25_low) {
        this.byte_d7_pm25_low = byte_d7_pm25_low;
    }

    public void setByte_d8_lw_time_hight(int byte_d8_lw_time_hight) {
        this.byte_d8_lw_time_hight = byte_d8_lw_time_hight;
    }

    public void setByte_d9_lw_time_low(int byte_d9_lw_time_low) {
        this.byte_d9_lw_time_low = byte_d9_lw_time_low;
    }

    public void setByte_d10_lw_first(int byte_d10_lw_first) {
        this.byte_d10_lw_first = byte_d10_lw_first;
    }

    public void setByte_d10_time_open_time(int byte_d10_time_open_time) {
        this.byte_d10_time_open_time = byte_d10_time_open_time;
    }

    public void setByte_d11_lw_HEPA(int byte_d11_lw_HEPA) {
        this.byte_d11_lw_HEPA = byte_d11_lw_HEPA;
    }

    public void setByte_d11_time_close_time(int byte_d11_time_close_time) {
        this.byte_d11_time_close_time = byte_d11_time_close_time;
    }

    public void setByte_d12_lw_huoxintan(int byte_d12_lw_huoxintan) {
        this.byte_d12_lw_huoxintan = byte_d12_lw_huoxintan;
    }

    public void setByte_d13_temp_low(int byte_d13_temp_low) {
        this.byte_d13_temp_low = byte_d13_temp_low;
    }

    public void setByte_d14_temp_sign(int byte_d14_temp_sign) {
        this.byte_d14_temp_sign = byte_d14_temp_sign;
    }

    public void setByte_d14_temp_hight(int byte_d14_temp_hight) {
        this.byte_d14_temp_hight = byte_d14_temp_hight;
    }

    public void setByte_d15_hum(int byte_d15_hum) {
        this.byte_d15_hum = byte_d15_hum;
    }

    public void setByte_d16_sign_toShow(int byte_d16_sign_toShow) {
        this.byte_d16_sign_toShow = byte_d16_sign_toShow;
    }

    public void setByte_d17_co2_low(int byte_d17_co2_low) {
        this.byte_d17_co2_low = byte_d17_co2_low;
    }

    public void setByte_d18_co2_hight(int byte_d18_co2_hight) {
        this.byte_d18_co2_hight = byte_d18_co2_hight;
    }

    public void setByte_d19_methanal_low(int byte_d19_methanal_low) {
        this.byte_d19_methanal_low = byte_d19_methanal_low;
    }

    public void setByte_d20_methanal_hight(int byte_d20_methanal_hight) {
        this.byte_d20_methanal_hight = byte_d20_methanal_hight;
    }

    public void setByte_d21_smell_low(int byte_d21_smell_low) {
        this.byte_d21_smell_low = byte_d21_smell_low;
    }

    public void setByte_d22_smell_hight(int byte_d22_smell_hight) {
        this.byte_d22_smell_hight = byte_d22_smell_hight;
    }

    public void setByte_d23_pm1_0_low(int byte_d23_pm1_0_low) {
        this.byte_d23_pm1_0_low = byte_d23_pm1_0_low;
    }

    public void setByte_d24_pm1_0_hight(int byte_d24_pm1_0_hight) {
        this.byte_d24_pm1_0_hight = byte_d24_pm1_0_hight;
    }

    public void setByte_d25_pm25_low(int byte_d25_pm25_low) {
        this.byte_d25_pm25_low = byte_d25_pm25_low;
    }

    public void setByte_d26_pm25_hight(int byte_d26_pm25_hight) {
        this.byte_d26_pm25_hight = byte_d26_pm25_hight;
    }

    public void setByte_d27_pm10_low(int byte_d27_pm10_low) {
        this.byte_d27_pm10_low = byte_d27_pm10_low;
    }

    public void setByte_d28_pm10_hight(int byte_d28_pm10_hight) {
        this.byte_d28_pm10_hight = byte_d28_pm10_hight;
    }

    public void setByte_d29_03um_low(int byte_d29_03um_low) {
        this.byte_d29_03um_low = byte_d29_03um_low;
    }

    public void setByte_d30_03um_hight(int byte_d30_03um_hight) {
        this.byte_d30_03um_hight = byte_d30_03um_hight;
    }

    public void setByte_d31_05um_low(int byte_d31_05um_low) {
        this.byte_d31_05um_low = byte_d31_05um_low;
    }

    public void setByte_d32_05um_hight(int byte_d32_05um_hight) {
        this.byte_d32_05um_hight = byte_d32_05um_hight;
    }

    public void setByte_d33_10um_low(int byte_d33_10um_low) {
        this.byte_d33_10um_low = byte_d33_10um_low;
    }

    public void setByte_d34_10um_hight(int byte_d34_10um_hight) {
        this.byte_d34_10um_hight = byte_d34_10um_hight;
    }

    public void setByte_d35_25um_low(int byte_d35_25um_low) {
        this.byte_d35_25um_low = byte_d35_25um_low;
    }

    public void setByte_d36_25um_hight(int byte_d36_25um_hight) {
        this.byte_d36_25um_hight = byte_d36_25um_hight;
    }

    public void setByte_d37_50um_low(int byte_d37_50um_low) {
        this.byte_d37_50um_low = byte_d37_50um_low;
    }

    public void setByte_d38_50um_hight(int byte_d38_50um_hight) {
        this.byte_d38_50um_hight = byte_d38_50um_hight;
    }

    public void setByte_d39_100um_low(int byte_d39_100um_low) {
        this.byte_d39_100um_low = byte_d39_100um_low;
    }

    public void setByte_d40_100um_hight(int byte_d40_100um_hight) {
        this.byte_d40_100um_hight = byte_d40_100um_hight;
    }

    public void setByte_d41_local(int byte_d41_local) {
        this.byte_d41_local = byte_d41_local;
    }

    public void setByte_d41_ble_state(int byte_d41_ble_state) {
        this.byte_d41_ble_state = byte_d41_ble_state;
    }

    public void setByte_d41_bit0_air(int byte_d41_bit0_air) {
        this.byte_d41_bit0_air = byte_d41_bit0_air;
    }

    public void setByte_d41_bit1_dump(int byte_d41_bit1_dump) {
        this.byte_d41_bit1_dump = byte_d41_bit1_dump;
    }

    public void setByte_d41_bit2_isopen(int byte_d41_bit2_isopen) {
        this.byte_d41_bit2_isopen = byte_d41_bit2_isopen;
    }

    public void setByte_d41_bit3_isstrong(int byte_d41_bit3_isstrong) {
        this.byte_d41_bit3_isstrong = byte_d41_bit3_isstrong;
    }

    public void setByte_d41_bit4_issleep(int byte_d41_bit4_issleep) {
        this.byte_d41_bit4_issleep = byte_d41_bit4_issleep;
    }

    public void setByte_d41_bit5_isauto(int byte_d41_bit5_isauto) {
        this.byte_d41_bit5_isauto = byte_d41_bit5_isauto;
    }

    public void setByte_d42_wind_speed(int byte_d42_wind_speed) {
        this.byte_d42_wind_speed = byte_d42_wind_speed;
    }

    public void setByte_d43_Core_Data(int byte_d43_Core_Data) {
        this.byte_d43_Core_Data = byte_d43_Core_Data;
    }

    public void setByte_d44_pw_1(String byte_d44_pw_1) {
        this.byte_d44_pw_1 = byte_d44_pw_1;
    }

    public void setByte_d45_pw_2(String byte_d45_pw_2) {
        this.byte_d45_pw_2 = byte_d45_pw_2;
    }

    public void setByte_d46_pw_3(String byte_d46_pw_3) {
        this.byte_d46_pw_3 = byte_d46_pw_3;
    }

    public void setByte_d47_pw_4(String byte_d47_pw_4) {
        this.byte_d47_pw_4 = byte_d47_pw_4;
    }

    public void setByte_d48_pw_5(String byte_d48_pw_5) {
        this.byte_d48_pw_5 = byte_d48_pw_5;
    }

    public void setByte_d49_pw_6(String byte_d49_pw_6) {
        this.byte_d49_pw_6 = byte_d49_pw_6;
    }

    public void setByte_d49_bit7_bit4_pm25(int byte_d49_bit7_bit4_pm25) {
        this.byte_d49_bit7_bit4_pm25 = byte_d49_bit7_bit4_pm25;
    }

    public void setByte_d49_bit3_bit0_co2(int byte_d49_bit3_bit0_co2) {
        this.byte_d49_bit3_bit0_co2 = byte_d49_bit3_bit0_co2;
    }

    public void setByte_d50_bit3_bit0_hcho(int byte_d50_bit3_bit0_hcho) {
        this.byte_d50_bit3_bit0_hcho = byte_d50_bit3_bit0_hcho;
    }

    public void setByte_d50_bit7_bit4_environment(int byte_d50_bit7_bit4_environment) {
        this.byte_d50_bit7_bit4_environment = byte_d50_bit7_bit4_environment;
    }

    public void setByte_d50_time_close_sign(int byte_d50_time_close_sign) {
        this.byte_d50_time_close_sign = byte_d50_time_close_sign;
    }

    public void setByte_d50_time_open_sign(int byte_d50_time_open_sign) {
        this.byte_d50_time_open_sign = byte_d50_time_open_sign;
    }

    public void setByte_d51_isout_bit2_smell(int byte_d51_isout_bit2_smell) {
        this.byte_d51_isout_bit2_smell = byte_d51_isout_bit2_smell;
    }

    public void setByte_d51_isout_bit3_pm25(int byte_d51_isout_bit3_pm25) {
        this.byte_d51_isout_bit3_pm25 = byte_d51_isout_bit3_pm25;
    }

    public void setByte_d51_isout_bit1_methanal(int byte_d51_isout_bit1_methanal) {
        this.byte_d51_isout_bit1_methanal = byte_d51_isout_bit1_methanal;
    }

    public void setByte_d51_isout_bit0_co2(int byte_d51_isout_bit0_co2) {
        this.byte_d51_isout_bit0_co2 = byte_d51_isout_bit0_co2;
    }

    public void setByte_d51_pm10(int byte_d51_pm10) {
        this.byte_d51_pm10 = byte_d51_pm10;
    }

    /**
     * Sets only byte_str_pw; the six per-byte pw fields keep whatever values they had.
     */
    public void setByte_str_pw(String byte_str_pw) {
        this.byte_str_pw = byte_str_pw;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    /**
     * Every getter below returns its field as stored; because the fields are public, a value may
     * have been written directly without passing through a setter.
     */
    public String getHead() {
        return head;
    }

    public int getLength() {
        return length;
    }

    public String getType() {
        return type;
    }

    public int getByte_d0_class() {
        return byte_d0_class;
    }

    public int getByte_d1_type() {
        return byte_d1_type;
    }

    public int getByte_d2_power() {
        return byte_d2_power;
    }

    public int getByte_d2_anion() {
        return byte_d2_anion;
    }

    /**
     * May return null if neither the setter nor a direct write has filled the field, unlike the
     * int getters, which return 0 then.
     */
    public String getByte_d2_model() {
        return byte_d2_model;
    }

    public int getByte_d2_child_lock() {
        return byte_d2_child_lock;
    }

    public int getByte_d2_lw2O() {
        return byte_d2_lw2O;
    }

    public int getByte_d3_wind_speed() {
        return byte_d3_wind_speed;
    }

    public int getByte_d4_Air_quality() {
        return byte_d4_Air_quality;
    }

    public int getByte_d5_Odor_intensity() {
        return byte_d5_Odor_intensity;
    }

    public int getByte_d6_pm25_hight() {
        return byte_d6_pm25_hight;
    }

    public int getByte_d7_pm25_low() {
        return byte_d7_pm25_low;
    }

    public int getByte_d8_lw_time_hight() {
        return byte_d8_lw_time_hight;
    }

    public int getByte_d9_lw_time_low() {
        return byte_d9_lw_time_low;
    }

    public int getByte_d10_lw_first() {
        return byte_d10_lw_first;
    }

    public int getByte_d10_time_open_time() {
        return byte_d10_time_open_time;
    }

    public int getByte_d11_lw_HEPA() {
        return byte_d11_lw_HEPA;
    }

    public int getByte_d11_time_close_time() {
        return byte_d11_time_close_time;
    }

    public int getByte_d12_lw_huoxintan() {
        return byte_d12_lw_huoxintan;
    }

    public int getByte_d13_temp_low() {
        return byte_d13_temp_low;
    }

    public int getByte_d14_temp_sign() {
        return byte_d14_temp_sign;
    }

    public int getByte_d14_temp_hight() {
        return byte_d14_temp_hight;
    }

    public int getByte_d15_hum() {
        return byte_d15_hum;
    }

    public int getByte_d16_sign_toShow() {
        return byte_d16_sign_toShow;
    }

    public int getByte_d17_co2_low() {
        return byte_d17_co2_low;
    }

    public int getByte_d18_co2_hight() {
        return byte_d18_co2_hight;
    }

    public int getByte_d19_methanal_low() {
        return byte_d19_methanal_low;
    }

    public int getByte_d20_methanal_hight() {
        return byte_d20_methanal_hight;
    }

    public int getByte_d21_smell_low() {
        return byte_d21_smell_low;
    }

    public int getByte_d22_smell_hight() {
        return byte_d22_smell_hight;
    }

    public int getByte_d23_pm1_0_low() {
        return byte_d23_pm1_0_low;
    }

    public int getByte_d24_pm1_0_hight() {
        return byte_d24_pm1_0_hight;
    }

    public int getByte_d25_pm25_low() {
        return byte_d25_pm25_low;
    }

    public int getByte_d26_pm25_hight() {
        return byte_d26_pm25_hight;
    }

    public int getByte_d27_pm10_low() {
        return byte_d27_pm10_low;
    }

    public int getByte_d28_pm10_hight() {
        return byte_d28_pm10_hight;
    }

    public int getByte_d29_03um_low() {
        return byte_d29_03um_low;
    }

    public int getByte_d30_03um_hight() {
        return byte_d30_03um_hight;
    }

    public int getByte_d31_05um_low() {
        return byte_d31_05um_low;
    }

    public int getByte_d32_05um_hight() {
        return byte_d32_05um_hight;
    }

    public int getByte_d33_10um_low() {
        return byte_d33_10um_low;
    }

    public int getByte_d34_10um_hight() {
        return byte_d34_10um_hight;
    }

    public int getByte_d35_25um_low() {
        return byte_d35_25um_low;
    }

    public int getByte_d36_25um_hight() {
        return byte_d36_25um_hight;
    }

    public int getByte_d37_50um_low() {
        return byte_d37_50um_low;
    }

    public int getByte_d38_50um_hight() {
        return byte_d38_50um_hight;
    }

    public int getByte_d39_100um_low() {
        return byte_d39_100um_low;
    }

    public int getByte_d40_100um_hight() {
        return byte_d40_100um_hight;
    }

    public int getByte_d41_local() {
        return byte_d41_local;
    }

    public int getByte_d41_ble_state() {
        return byte_d41_ble_state;
    }

    public int getByte_d41_bit0_air() {
        return byte_d41_bit0_air;
    }

    public int getByte_d41_bit1_dump() {
        return byte_d41_bit1_dump;
    }

    public int getByte_d41_bit2_isopen() {
        return byte_d41_bit2_isopen;
    }

    public int getByte_d41_bit3_isstrong() {
        return byte_d41_bit3_isstrong;
    }

    public int getByte_d41_bit4_issleep() {
        return byte_d41_bit4_issleep;
    }

    public int getByte_d41_bit5_isauto() {
        return byte_d41_bit5_isauto;
    }

    public int getByte_d42_wind_speed() {
        return byte_d42_wind_speed;
    }

    public int getByte_d43_Core_Data() {
        return byte_d43_Core_Data;
    }

    public String getByte_d44_pw_1() {
        return byte_d44_pw_1;
    }

    public String getByte_d45_pw_2() {
        return byte_d45_pw_2;
    }

    public String getByte_d46_pw_3() {
        return byte_d46_pw_3;
    }

    public String getByte_d47_pw_4() {
        return byte_d47_pw_4;
    }

    public String getByte_d48_pw_5() {
        return byte_d48_pw_5;
    }

    public String getByte_d49_pw_6() {
        return byte_d49_pw_6;
    }

    public int getByte_d49_bit7_bit4_pm25() {
        return byte_d49_bit7_bit4_pm25;
    }

    public int getByte_d49_bit3_bit0_co2() {
        return byte_d49_bit3_bit0_co2;
    }

    public int getByte_d50_bit3_bit0_hcho() {
        return byte_d50_bit3_bit0_hcho;
    }

    public int getByte_d50_bit7_bit4_environment() {
        return byte_d50_bit7_bit4_environment;
    }

    public int getByte_d50_time_close_sign() {
        return byte_d50_time_close_sign;
    }

    public int getByte_d50_time_open_sign() {
        return byte_d50_time_open_sign;
    }

    /**
     * Returns only the stored int for this bit; it is not recomputed from any whole d51 value.
     */
    public int getByte_d51_isout_bit2_smell() {
        return byte_d51_isout_bit2_smell;
    }

    public int getByte_d51_isout_bit3_pm25() {
        return byte_d51_isout_bit3_pm25;
    }

    public int getByte_d51_isout_bit1_methanal() {
        return byte_d51_isout_bit1_methanal;
    }

    public int getByte_d51_isout_bit0_co2() {
        return byte_d51_isout_bit0_co2;
    }

    public int getByte_d51_pm10() {
        return byte_d51_pm10;
    }

    public String getByte_str_pw() {
        return byte_str_pw;
    }

    public String getCheck() {
        return check;
    }
}
