package cn.aldevia.sdk.core.java.encrypt;

/**
 * Diffie-Hellman prime and generator as big-endian bytes, before a DhAlgorithm turns them into a
 * DhParam.
 */
public class DhRawParams {
    /**
     * Arrays are stored as given, not copied.
     */
    public byte[] prime;
    public byte[] generator;

    public DhRawParams(byte[] prime, byte[] generator) {
        this.prime = prime;
        this.generator = generator;
    }
}
