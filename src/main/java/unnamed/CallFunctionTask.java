/*
 * Runs a JavaScript function call as a task owned by a u51. run() takes the context reference from
 * owner.b.i and the function reference from owner.a. It turns each Java argument into a JSValue
 * and gathers their native references in order. It then passes them, with the this-object
 * reference, to owner.callAsFunction.
 */
package unnamed;

import java.util.ArrayList;

import org.liquidplayer.webkit.javascriptcore.JSObject;
import org.liquidplayer.webkit.javascriptcore.JSValue;

public class CallFunctionTask extends u51.a {
    public final u51 owner;
    public final JSObject thisObject;
    public final Object[] arguments;

    public CallFunctionTask(u51 owner, JSObject thisObject, Object[] arguments) {
        owner.super();
        this.owner = owner;
        this.thisObject = thisObject;
        this.arguments = arguments;
    }

    @Override
    public void run() {
        long contextRef = this.owner.b.i;
        long functionRef = this.owner.a;
        // A null this object is passed as reference 0.
        long thisRef = this.thisObject == null ? 0L : this.thisObject.a.longValue();
        // Wrap the arguments as JS values; conversion stops at the first null argument
        ArrayList<JSValue> values = new ArrayList<>();
        if (this.arguments != null) {
            for (Object argument : this.arguments) {
                if (argument == null) {
                    break;
                }
                JSValue value;
                // Only an argument whose class is exactly Void becomes a JSValue built from the
                // context alone, with no Java value.
                if (argument.getClass() == Void.class) {
                    value = new JSValue(this.owner.b);
                } else if (argument instanceof JSValue) {
                    value = (JSValue) argument;
                } else if (argument instanceof Object[]) {
                    value = new i51<>(this.owner.b, (Object[]) argument, Object.class);
                } else {
                    value = new JSValue(this.owner.b, argument);
                }
                values.add(value);
            }
        }
        // References keep argument order; if the first argument is null, or there are none, the
        // array is empty.
        long[] argumentRefs = new long[values.size()];
        for (int i = 0; i < values.size(); i++) {
            argumentRefs[i] = values.get(i).a;
        }
        // run() is void, so the call's result is kept in the inherited field a.
        this.a = this.owner.callAsFunction(contextRef, functionRef, thisRef, argumentRefs);
    }
}
