package unnamed;

/** The app-wide configuration object the popups check for before they build their views. */
public class GlobalConfig {
    /**
     * Created when the class loads; getInstance always returns this object.
     */
    private static final GlobalConfig instance = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return instance;
    }
}
