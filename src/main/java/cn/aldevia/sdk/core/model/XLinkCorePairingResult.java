/*
 * Holds a pairing outcome: an int result code, a short pairing id and signature bytes, with the
 * signature array kept by reference.
 */
package cn.aldevia.sdk.core.model;

import java.util.Arrays;

/**
 * 绑定结果
 */
public class XLinkCorePairingResult {

    public int result;
    public short pairingId;
    public byte[] pairingSignature;


    public int getResult() {
        return result;
    }

    public short getPairingId() {
        return pairingId;
    }

    public byte[] getPairingSignature() {
        return pairingSignature;
    }


    public void setPairingId(short pairingId) {
        this.pairingId = pairingId;
    }

    public void setPairingSignature(byte[] pairingSignature) {
        this.pairingSignature = pairingSignature;
    }

    /**
     * The byte is sign-extended when stored in the int field, so a byte of 0xFF is stored as -1
     * rather than 255.
     */
    public void setResult(byte result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "XLinkCorePairingResult{" +
                "result=" + result +
                ", pairingId=" + pairingId +
                ", pairingSignature=" + Arrays.toString(pairingSignature) +
                '}';
    }
}
