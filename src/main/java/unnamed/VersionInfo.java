/*
 * Struct of five strings written and read by numeric tags 0 through 4; name is read with the flag
 * true, the other four with false.
 */
package unnamed;

public final class VersionInfo extends BaseStruct implements Cloneable
{
    /**
     * Empty-string defaults keep every field non-null before readFrom runs.
     */
    public String name = "";
    public String icon = "";
    public String url = "";
    public String md5 = "";
    public String description = "";

    @Override
    public final void readFrom(StructInputStream inputStream)
    {
        name = inputStream.readString(0, true);
        icon = inputStream.readString(1, false);
        url = inputStream.readString(2, false);
        md5 = inputStream.readString(3, false);
        description = inputStream.readString(4, false);
    }

    @Override
    public final void writeTo(StructOutputStream outputStream)
    {
        // name is always written, while the other four tags are skipped whenever their field is
        // null.
        outputStream.writeString(this.name, 0);

        if (null != this.icon) {
            outputStream.writeString(this.icon, 1);
        }

        if (null != this.url) {
            outputStream.writeString(this.url, 2);
        }

        if (null != this.md5) {
            outputStream.writeString(this.md5, 3);
        }

        if (null != this.description) {
            outputStream.writeString(this.description, 4);
        }
    }

    /**
     * Produces no text, so appending leaves the builder unchanged for any indent n.
     */
    @Override
    public final void appendTo(StringBuilder stringBuilder, int n) {
    }
}
