// Stand-in for the Broadlink SDK's device record (the SDK is not served). Fields as the SDK layer
// reads them: b did, c mac, d pid, e name, f type, g lock, h newly configured, i password, j id,
// k key, m state (0 not init, 1 local, 2 remote, 3 offline), n extend, p LAN address.
package cn.com.broadlink.sdk.data.controller;

public class BLDNADevice {
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public boolean g;
    public boolean h;
    public long i;
    public int j;
    public String k;
    public int m;
    public String n;
    public String p;
}
