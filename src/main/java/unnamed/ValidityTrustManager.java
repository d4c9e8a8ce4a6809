/*
 * Checks server certificate chains by passing them to each X509 trust manager from the platform's
 * default factory, then checking the leaf certificate's validity dates. Every failure inside that
 * check, including the absence of any X509 manager, is reported as one generic
 * CertificateException. checkClientTrusted accepts any input, and no accepted issuers are
 * reported.
 */
package unnamed;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 证书校验
 */
public final class ValidityTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] xcs, String tag) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // These argument checks sit outside the try, so they surface as IllegalArgumentException,
        // not CertificateException.
        if (chain == null || chain.length == 0) {
            throw new IllegalArgumentException("parameter is not used");
        }
        if (authType == null || authType.length() == 0) {
            throw new IllegalArgumentException("parameter is not used");
        }
        try {
            // 先交由系统默认的信任管理器校验证书链
            boolean checked = false;
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                    checked = true;
                }
            }
            // Without this, a factory yielding no X509 manager would let the chain pass unchecked.
            if (!checked) {
                throw new CertificateException("No default trust manager");
            }
            // chain[0] is the server's own certificate, checked against the current time.
            chain[0].checkValidity();
        } catch (Exception e) {
            throw new CertificateException("Certificate not valid or trusted.");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
