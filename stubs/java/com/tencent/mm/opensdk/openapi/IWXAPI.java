// Stand-in for the WeChat OpenSDK's IWXAPI (not served by Maven Central): only the members the
// app calls. Registration is kept in memory; there is no WeChat app on this machine.
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    /** Registers the app id with WeChat; true when accepted. */
    boolean registerApp(String appId);

    /** Releases the API object; later calls are ignored. */
    void detach();
}
