package unnamed;

import cn.com.broadlink.networkapi.NetworkAPI;

/** The native network library and its default device-config timeout, for the config threads. */
public class NetworkManager {
    public NetworkAPI api;
    public int defaultTimeout;

    /**
     * Both values are stored as given; neither is checked here.
     */
    public NetworkManager(NetworkAPI api, int defaultTimeout) {
        this.api = api;
        this.defaultTimeout = defaultTimeout;
    }
}
