// Stand-in for the Broadlink SDK's login result (the SDK is not served): d user id, e session.
package cn.com.broadlink.base;

public class BLLoginResult extends BLBaseResult {
    public String d;
    public String e;
}
