/*
 * Property values captured for one view during a transition, with the transitions that use them.
 * Equality compares the view by identity and the values map by content. The transitions list plays
 * no part in equals, hashCode or toString.
 */
package unnamed;

import android.view.View;

import androidx.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransitionValues {
    public final Map<String, Object> values = new HashMap<>();
    public View view;
    public final ArrayList<Transition> transitions = new ArrayList<>();

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (!(obj instanceof TransitionValues)) {
            return false;
        }
        TransitionValues other = (TransitionValues) obj;
        if (this.view == other.view && this.values.equals(other.values)) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // view must be non-null here or hashCode throws NullPointerException; toString calls
        // hashCode, so it has the same need.
        int viewHash = this.view.hashCode() * 31;
        return this.values.hashCode() + viewHash;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder builder = StringUtils.newBuilder("TransitionValues@");
        builder.append(Integer.toHexString(hashCode()));
        builder.append(":\n");
        String sb = builder.toString();
        StringBuilder viewBuilder = StringUtils.concatToBuilder(sb, "    view = ");
        viewBuilder.append(this.view);
        viewBuilder.append("\n");
        String str = StringUtils.concat(viewBuilder.toString(), "    values:");
        // Adds one indented "key: value" line per entry, in HashMap iteration order, which is not
        // defined.
        for (String str2 : this.values.keySet()) {
            str = str + "    " + str2 + ": " + this.values.get(str2) + "\n";
        }
        return str;
    }
}
