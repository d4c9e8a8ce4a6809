/*
 * A mutable holder for one frame's parts: public fields, each with a matching getter and setter.
 * Nothing here validates or converts them, so whatever packs the frame receives exactly the values
 * that were set. Head and type stay as text, and each data byte is kept as an int.
 */
package com.aldatix.app_base.init.lifaair.model;

/**
 * One purifier passthrough frame before packing: head and type as hex text ("0xA5A55A5A",
 * "0x0100"), the length, and the 12 data bytes d0 to d11.
 */
public class Msg_Purifier {
    /**
     * Held as text, not as a number. Nothing here checks that it is valid hex or has a given
     * width.
     */
    public String head;
    public String type;
    /**
     * Stored only as given. It is not computed from the data fields, so a caller that changes the
     * data must set it too.
     */
    public int length;
    /**
     * The data bytes are ints, so a value outside 0 to 255 is kept unchanged here. How it is
     * narrowed to a byte is up to the packing step.
     */
    public int byte_d0;
    public int byte_d1;
    public int byte_d2;
    public int byte_d3;
    public int byte_d4;
    public int byte_d5;
    public int byte_d6;
    public int byte_d7;
    public int byte_d8;
    public int byte_d9;
    public int byte_d10;
    public int byte_d11;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getByte_d0() {
        return byte_d0;
    }

    public void setByte_d0(int byte_d0) {
        this.byte_d0 = byte_d0;
    }

    public int getByte_d1() {
        return byte_d1;
    }

    public void setByte_d1(int byte_d1) {
        this.byte_d1 = byte_d1;
    }

    public int getByte_d2() {
        return byte_d2;
    }

    public void setByte_d2(int byte_d2) {
        this.byte_d2 = byte_d2;
    }

    public int getByte_d3() {
        return byte_d3;
    }

    public void setByte_d3(int byte_d3) {
        this.byte_d3 = byte_d3;
    }

    public int getByte_d4() {
        return byte_d4;
    }

    public void setByte_d4(int byte_d4) {
        this.byte_d4 = byte_d4;
    }

    public int getByte_d5() {
        return byte_d5;
    }

    public void setByte_d5(int byte_d5) {
        this.byte_d5 = byte_d5;
    }

    public int getByte_d6() {
        return byte_d6;
    }

    public void setByte_d6(int byte_d6) {
        this.byte_d6 = byte_d6;
    }

    public int getByte_d7() {
        return byte_d7;
    }

    public void setByte_d7(int byte_d7) {
        this.byte_d7 = byte_d7;
    }

    public int getByte_d8() {
        return byte_d8;
    }

    public void setByte_d8(int byte_d8) {
        this.byte_d8 = byte_d8;
    }

    public int getByte_d9() {
        return byte_d9;
    }

    public void setByte_d9(int byte_d9) {
        this.byte_d9 = byte_d9;
    }

    public int getByte_d10() {
        return byte_d10;
    }

    public void setByte_d10(int byte_d10) {
        this.byte_d10 = byte_d10;
    }

    public int getByte_d11() {
        return byte_d11;
    }

    public void setByte_d11(int byte_d11) {
        this.byte_d11 = byte_d11;
    }
}
