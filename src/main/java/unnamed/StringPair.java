/*
 * Pairs two strings that are serialized in order under tags 0 and 1, with readFrom and writeTo
 * using matching tags; display writes nothing.
 */
package unnamed;

public final class StringPair extends BaseStruct implements Cloneable {

    public String first;

    public String second;

    /**
     * Both fields start as empty strings rather than null.
     */
    public StringPair() {
        first = "";
        second = "";
    }

    @Override
    public final void display(StringBuilder sb, int level) {
    }

    @Override
    public final void readFrom(StructInputStream _is) {
        first = _is.readString(0, true);
        second = _is.readString(1, true);
    }

    @Override
    public final void writeTo(StructOutputStream _os) {
        _os.write(first, 0);
        _os.write(second, 1);
    }

}
