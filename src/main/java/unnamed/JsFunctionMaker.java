/*
 * A Runnable that has owner.makeFunction compile a named JavaScript function from argument names,
 * body, optional source URL and starting line, turning each string into a JSString first, and
 * stores the outcome on owner.
 */
package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSValue;

public class JsFunctionMaker implements Runnable {
    public final String body;
    public final String[] argNames;
    public final String functionName;
    public final String sourceUrl;
    public final int startLine;
    public final JsRuntime owner;

    public JsFunctionMaker(JsRuntime owner, String[] argNames, String functionName, String body, String sourceUrl, int startLine) {
        this.owner = owner;
        this.argNames = argNames;
        this.functionName = functionName;
        this.body = body;
        this.sourceUrl = sourceUrl;
        this.startLine = startLine;
    }

    @Override
    public void run() {
        // One JSString per argument name, in the given order.
        long[] jsnames = new long[argNames.length];
        for (int i = 0; i < argNames.length; i++)
            jsnames[i] = (new JSValue.JSString(argNames[i])).a;
        // A null sourceUrl is passed as 0L in place of a string.
        JSValue.b result =
                owner.makeFunction(owner.b.i,
                        (new JSValue.JSString(functionName)).a,
                        jsnames,
                        (new JSValue.JSString(body)).a,
                        (sourceUrl == null) ? 0L :
                            (new JSValue.JSString(sourceUrl)).a.longValue(),
                        startLine);

        // A non-zero d selects the error path; otherwise c is stored as the result.
        if (result.d != 0L) {
            // set the exception, return the error function
            owner.b.t(new JsException
                    (new JSValue(result.d, owner.b)));
            owner.a = owner.make(owner.b.i, 0L);
        } else {
            owner.a = result.c;
        }

    }
}
