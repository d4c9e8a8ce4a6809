package cn.aldevia.sdk.core.java.encrypt;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * The two halves of a Diffie-Hellman key pair, as made by a DhAlgorithm; sessions keep their
 * encoded forms.
 */
public class DhKeyPair {
    /**
     * Key.getEncoded() gives the encoded forms that sessions keep.
     */
    public PublicKey publicKey;
    public PrivateKey privateKey;

    public DhKeyPair(PublicKey publicKey, PrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }
}
