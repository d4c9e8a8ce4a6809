/*
 * Holds two int flag sets, and combinedFlags returns their union; clearFlag(1) zeroes the second
 * and any other argument zeroes the first.
 */
package unnamed;

public class DualFlags {
    public int firstFlag;
    public int secondFlag;

    public int combinedFlags() {
        return this.firstFlag | this.secondFlag;
    }

    public void clearFlag(int i) {
        if (i == 1) {
            this.secondFlag = 0;
        } else {
            this.firstFlag = 0;
        }
    }
}
