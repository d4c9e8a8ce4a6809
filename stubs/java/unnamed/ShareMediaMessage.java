// Stand-in for the WeChat OpenSDK's media message (not served): the shared object and its thumbnail.
package unnamed;

public class ShareMediaMessage {
    public Object mediaObject;
    public byte[] thumbData;

    public ShareMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}
