package unnamed;

/** The account profile shown in settings; its nickname follows each login. */
public class SettingsProvider {
    /**
     * Plain field with no change notification; it starts as null.
     */
    public String nickname;
}
