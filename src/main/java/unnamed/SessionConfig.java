/*
 * Keeps the user id and login session taken from a login result, next to a network API handle and
 * licence id. A static helper unpacks script archives.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.networkapi.NetworkAPI;

/** The signed-request identity (licence, user, login session) used for script downloads. */
public class SessionConfig implements LoginListener {
    public NetworkAPI networkApi;
    public String lid;
    public String userId;
    public String loginSession;

    @Override
    public void onLoginResult(BLLoginResult loginResult) {
        userId = loginResult.d;
        loginSession = loginResult.e;
    }

    /**
     * Unpacks a downloaded script archive next to it and returns the path of the first file. The
     * key names the archive's folder.
     */
    public static String unzipScript(String path, String key) throws Exception {
        // Example: path /x/a.zip with key k unpacks into /x/k/.
        File dir = new File(new File(path).getParentFile(), key);
        dir.mkdirs();
        String first = null;
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(path))) {
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            while ((entry = zip.getNextEntry()) != null) {
                // Only the last name part of each entry is kept, so every file lands flat in dir;
                // two entries with the same file name overwrite each other, and the later one
                // wins.
                File out = new File(dir, new File(entry.getName()).getName());
                if (entry.isDirectory()) {
                    continue;
                }
                try (FileOutputStream os = new FileOutputStream(out)) {
                    int n;
                    // Reading from the ZipInputStream stops at the end of the current entry, so
                    // each file gets only its own bytes.
                    while ((n = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
                if (first == null) {
                    first = out.getPath();
                }
            }
        }
        // An archive with no file entries, whether empty or holding only folders, throws instead
        // of returning null.
        if (first == null) {
            throw new IllegalStateException("empty archive");
        }
        return first;
    }
}
