/*
 * Dialog dismiss listener that clears all stored passwords through the native interface when
 * JniInterface.a is true, and ignores any exception; the web session argument is not stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.open.web.security.JniInterface;

public class WebDismissPasswordClearer implements DialogInterface.OnDismissListener {
    public WebDismissPasswordClearer(WebSession webSession) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        try {
            if(JniInterface.a) {
                JniInterface.clearAllPWD();
            }
        }
        catch(Exception unused_ex) {
        }
    }
}
