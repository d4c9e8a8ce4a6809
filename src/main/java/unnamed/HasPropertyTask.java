/*
 * Task that, when run, calls hasProperty on the wrapped JSObject for the given name and stores the
 * boolean in field a of a new JSValue.b assigned to this.a.
 */
package unnamed;

import org.liquidplayer.webkit.javascriptcore.JSObject;
import org.liquidplayer.webkit.javascriptcore.JSValue;

public class HasPropertyTask extends JSObject.a
{
	public final JSObject object;
	public final String name;

	public HasPropertyTask(JSObject object, String name)
	{
		// JSObject.a is an inner class, so its constructor needs the enclosing JSObject instance,
		// supplied by this qualified super call.
		object.super(null);
		this.object = object;
		this.name = name;
	}

	@Override
	public void run()
	{
		this.a = new JSValue.b();
		this.a.a = this.object.hasProperty(this.object.b.i, this.object.a,
			new JSValue.JSString(this.name).a);
	}
}
