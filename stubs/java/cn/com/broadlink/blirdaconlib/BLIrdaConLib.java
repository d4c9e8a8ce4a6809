// Stand-in for the Broadlink IR code library (native, not served). It holds no IR code tables, so
// it produces no IR data, which its caller reports as a parameter error.
package cn.com.broadlink.blirdaconlib;

import unnamed.IrdaParams;

public class BLIrdaConLib {
    public byte[] irda_low_data_output(String scriptPath, int freqIndex, int freq, IrdaParams params) {
        return null;
    }
}
