/*
 * Implements DhAlgorithm on the JCA "DH" algorithm. AbsSession calls generateParams first, then
 * generateKeyPair on those same raw parameters, then toDhParam, so the stored P and G match the
 * generated keys. Every method fetches its own generator instance, so the class keeps no state
 * between calls.
 */
package cn.aldevia.sdk.core.java.encrypt;

import java.math.BigInteger;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

public class JavaDhAlgorithm implements DhAlgorithm {
    public final static String ALGORITHM = "DH";

    @Override
    public DhKeyPair generateKeyPair(byte g, byte[] p) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM);
        // new BigInteger(byte[]) reads big-endian two's complement, so a prime with its top bit
        // set needs a leading zero byte, as BigInteger.toByteArray output has; without it the
        // value reads as negative.
        BigInteger P = new BigInteger(p);
        // A single byte such as 0x02 becomes G = 2; a byte above 0x7F reads as a negative number.
        BigInteger G = new BigInteger(new byte[]{g});
        DHParameterSpec dhParamSpec = new DHParameterSpec(P, G);
        keyPairGenerator.initialize(dhParamSpec);
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        DHPublicKey publicKey = (DHPublicKey) keyPair.getPublic();
        DHPrivateKey privateKey = (DHPrivateKey) keyPair.getPrivate();
        return new DhKeyPair(publicKey,privateKey);
    }

    @Override
    public DhParam toDhParam(DhRawParams dhRawParams) {
        // Only the first generator byte is kept; for G = 2, toByteArray gives {0x02}, so the value
        // survives intact, while a longer generator array keeps only its most significant byte.
        return new DhParam(dhRawParams.prime, dhRawParams.generator[0]);
    }

    @Override
    public String toString() {
        return JavaDhAlgorithm.class.getSimpleName();
    }

    @Override
    public DhKeyPair generateKeyPair(DhRawParams dhRawParams) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        // Same steps as generateKeyPair(byte, byte[]), but the generator is read from its full
        // byte array rather than one byte.
        DHParameterSpec dhParamSpec = new DHParameterSpec(new BigInteger(dhRawParams.prime), new BigInteger(dhRawParams.generator));
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM);
        keyPairGenerator.initialize(dhParamSpec);
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        DHPublicKey publicKey = (DHPublicKey) keyPair.getPublic();
        DHPrivateKey privateKey = (DHPrivateKey) keyPair.getPrivate();
        return new DhKeyPair(publicKey,privateKey);
    }

    @Override
    public DhRawParams generateParams(int numBits) throws NoSuchAlgorithmException, InvalidParameterSpecException {
        AlgorithmParameterGenerator generator = AlgorithmParameterGenerator.getInstance(ALGORITHM);
        // numBits sets the prime size, for example 1024; generating a fresh prime of that size can
        // be slow.
        generator.init(numBits);
        AlgorithmParameters algorithmParameters = generator.generateParameters();
        DHParameterSpec dhParamSpec = algorithmParameters.getParameterSpec(DHParameterSpec.class);
        // toByteArray keeps a sign byte, so a 1024-bit prime comes out as 129 bytes with a leading
        // zero, which generateKeyPair(DhRawParams) reads back as the same positive value.
        return new DhRawParams(dhParamSpec.getP().toByteArray(), dhParamSpec.getG().toByteArray());
    }

    @Override
    public byte[] computeSecret(byte[] publicKey, byte[] privateKey, byte[] p, byte[] g) throws NoSuchMethodException {
        throw new NoSuchMethodException("not implement yet");
    }
}
