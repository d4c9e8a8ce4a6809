/*
 * Holds optional ticket and PIN code bytes used for pairing. The two option constants are distinct
 * single bits, 0x01 and 0x02, so they can be OR-ed together.
 */
package cn.aldevia.sdk.core.model;

/**
 * 配对的其他配置选项
 */
public class XLinkCorePairingOpt {

    public static final byte PAIRING_OPTION_TICKET = 0x01;         // 票据
    public static final byte PAIRING_OPTION_PIN_CODE = 0x02;       // PinCode绑定

    public byte[] ticket;

    public byte[] pinCode;

    public byte[] getPinCode() {
        return pinCode;
    }

    public byte[] getTicket() {
        return ticket;
    }

    public void setPinCode(byte[] pinCode) {
        this.pinCode = pinCode;
    }

    public void setTicket(byte[] ticket) {
        this.ticket = ticket;
    }
}
