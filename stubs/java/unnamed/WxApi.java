// Stand-in for the WeChat OpenSDK's API interface (not served).
package unnamed;

public interface WxApi {
}
