// Stand-in for the WeChat OpenSDK's send-message request (not served): scene 0 chat, 1 timeline.
package unnamed;

public class ShareMessageRequest {
    public String transaction;
    public ShareMediaMessage message;
    public int scene;
}
