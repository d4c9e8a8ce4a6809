/*
 * Provides one process-wide EncryptManager through a static holder class and picks a DhAlgorithm
 * for a type code. The AES Encryptor is a single static instance that every caller shares.
 */
package cn.aldevia.sdk.core.java.encrypt;

public final class EncryptManager{

    public static final Encryptor encryptor = new AesEncryptor();
    public DhAlgorithm simpleDhImpl;
    public DhAlgorithm dhImpl;
    
    public EncryptManager() {
        simpleDhImpl = new SimpleDH();
        dhImpl = new JavaDhAlgorithm();
    }
    public static EncryptManager getInstance() {
        return Holder.getInstance();
    }
    public static class Holder {
        public final static EncryptManager INSTANCE = new EncryptManager();

        public static EncryptManager getInstance(){
            return INSTANCE;
        }
    }
    
    /**
     * Unknown codes fall back to simpleDhImpl, so a type of 5 behaves like SIMPLE_DH_TYPE instead
     * of failing.
     */
    public DhAlgorithm selectAlgorithm(byte type) {
        switch (type) {
        case DhAlgorithm.SIMPLE_DH_TYPE:
            return simpleDhImpl;
        case DhAlgorithm.DH_TYPE:
            return dhImpl;
        }
        return simpleDhImpl;
    }
}
