/*
 * Runs a Diffie-Hellman exchange on numbers small enough for an int. generateParams picks a 31-bit
 * probable prime with generator 2. generateKeyPair raises the generator to a random exponent
 * modulo that prime. computeSecret raises the peer's public value to the own private value. Keys
 * and the secret travel as byte arrays made by ByteUtil.intToByte.
 */
package cn.aldevia.sdk.core.java.encrypt;

import cn.aldevia.sdk.common.ByteUtil;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

public class SimpleDH implements DhAlgorithm {
    public static final int RANDOM_BOUND = Integer.MAX_VALUE - 1;
    public static class SimpleKey implements PrivateKey, PublicKey {
        public BigInteger mValue;

        public SimpleKey(BigInteger value) {
            this.mValue = value;
        }

        @Override
        public String getAlgorithm() {
            return "SimpleDH";
        }

        @Override
        public byte[] getEncoded() {
            // Only the low 32 bits survive intValue; values made here stay below the 31-bit prime
            // and so fit.
            return ByteUtil.intToByte(mValue.intValue());
        }

        @Override
        public String getFormat() {
            return "SimpleDH";
        }

    }

    @Override
    public DhKeyPair generateKeyPair(byte g, byte[] p) {
        BigInteger P = new BigInteger(p);
        // The byte is read as signed two's complement, so 2 gives 2 but a byte above 127 gives a
        // negative generator.
        BigInteger G = new BigInteger(new byte[]{g});
        BigInteger B = BigInteger.valueOf(randomPrivateKey()); //私钥
        BigInteger A = G.modPow(B, P);
        SimpleKey privateKey = new SimpleKey(B);
        SimpleKey publicKey = new SimpleKey(A);
        return new DhKeyPair(publicKey, privateKey);
    }

    @Override
    public DhParam toDhParam(DhRawParams dhRawParams) {
        // Uses the byte at index 3 as the generator, so a generator array shorter than four bytes
        // throws.
        return new DhParam(dhRawParams.prime, dhRawParams.generator[3]);
    }

    @Override
    public String toString() {
        return SimpleDH.class.getSimpleName();
    }

    @Override
    public DhKeyPair generateKeyPair(DhRawParams dhRawParams) {
        BigInteger integer = new BigInteger(dhRawParams.generator);
        // Keeps only the low 8 bits of the generator value.
        byte g = (byte) integer.intValue();
        return generateKeyPair(g, dhRawParams.prime);
    }

    @Override
    public DhRawParams generateParams(int numBits) {
        // The prime must fit the 4-byte int that the keys and the secret are sent as.
        int key = BigInteger.probablePrime(Integer.SIZE - 1, new SecureRandom()).intValue();
       return new DhRawParams(ByteUtil.intToByte(key), ByteUtil.intToByte(2));
    }

    private int randomPrivateKey(){
        // nextInt yields 0 to MAX_VALUE-2, so adding 1 gives 1 to MAX_VALUE-1 and the exponent is
        // never zero.
        return new SecureRandom().nextInt(RANDOM_BOUND) + 1;
    }

    @Override
    public byte[] computeSecret(byte[] publicKey, byte[] privateKey, byte[] p, byte[] g) {
        // g is not checked because the computation never reads it.
        if(p == null || publicKey == null || privateKey == null) {
            return null;
        }

        BigInteger P = new BigInteger(p);

        BigInteger peerPublicKey = new BigInteger(publicKey);
        BigInteger ownPrivateKey = new BigInteger(privateKey);

        return ByteUtil.intToByte(peerPublicKey.modPow(ownPrivateKey, P).intValue());
    }
}
