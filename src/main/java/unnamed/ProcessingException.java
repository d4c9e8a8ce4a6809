/*
 * Checked exception that carries only a message and no extra state.
 */
package unnamed;

public class ProcessingException extends Exception {

    public ProcessingException(String msg) {
        super(msg);
    }

}
