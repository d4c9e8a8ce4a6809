// Stand-in for the WeChat OpenSDK's sign-in request (not served): the scope asked and a state the
// reply echoes.
package unnamed;

public class WxAuthRequest {
    public String scope;
    public String state;
}
