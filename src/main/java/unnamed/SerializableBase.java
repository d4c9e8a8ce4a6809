/*
 * Empty base class; subclasses become Java-serializable just by extending it.
 */
package unnamed;

import java.io.Serializable;

public class SerializableBase implements Serializable {

}
