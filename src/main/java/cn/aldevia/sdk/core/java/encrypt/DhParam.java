/*
 * Holds a Diffie-Hellman prime and a one-byte generator, the form that AbsSession exposes through
 * getDHParamP and getDHParamG.
 */
package cn.aldevia.sdk.core.java.encrypt;

import cn.aldevia.sdk.common.ByteUtil;

public class DhParam {
    public byte[] primeP;
    /**
     * Only one byte wide; JavaDhAlgorithm.toDhParam fills it from the first byte of the raw
     * generator array.
     */
    public byte generatorG;

    public DhParam(byte[] primeP, byte generatorG) {
        this.primeP = primeP;
        this.generatorG = generatorG;
    }

    public byte[] getPrimeP() {
        return primeP;
    }

    public byte getGenerator() {
        return generatorG;
    }

    @Override
    public String toString() {
        return "DHParam{" +
                "dhParamP=" + ByteUtil.bytesToHex(primeP) +
                ", dhParamG=" + ByteUtil.byteToHex(generatorG) +
                '}';
    }
}
