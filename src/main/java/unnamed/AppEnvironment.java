package unnamed;

import com.aldatix.app_base.BaseAplication;

import java.io.File;

/** Where the app keeps its downloaded files: its own external files folder, else internal. */
public class AppEnvironment {
    private static final AppEnvironment instance = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return instance;
    }

    public String getStorageDir() {
        // Null when shared storage is not mounted; the internal files folder then stands in, so a
        // path is returned either way.
        File dir = BaseAplication.context.getExternalFilesDir(null);
        return (dir != null ? dir : BaseAplication.context.getFilesDir()).getAbsolutePath();
    }
}
