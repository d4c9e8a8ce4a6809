/*
 * Finds an app's writable cache directories from a class loader's dex path. getClassLoaderPath
 * yields a path string, by reflection or else from the loader's text form. parseDexCacheDirs turns
 * such a string into the existing or newly created cache directories under each matching app's
 * data directory.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DexPathHelper {
    public final String getClassLoaderPath(final ClassLoader classLoader,
                                           final Class<?> baseDexClassLoader) {
        try {
            // Reads a field named "path" declared on the given class from the loader; a missing
            // field, refused access or non-string value falls through to the text fallback.
            final Field dexPathsField = baseDexClassLoader.getDeclaredField("path");
            dexPathsField.setAccessible(true);
            return (String) dexPathsField.get(classLoader);
        } catch (final NoSuchFieldException e) {
            //无法判定路径
        } catch (final IllegalAccessException e1) {
            //无法判定路径
        } catch (final ClassCastException e1) {
            //无法判定路径
        }

        // Takes the text after the last '[' and up to the next ']': "Loader[/data/app/x.apk]"
        // gives "/data/app/x.apk".
        String classLoaderName = classLoader.toString();
        final int indexDot = classLoaderName.lastIndexOf('[');
        if (indexDot != -1) {
            classLoaderName = classLoaderName.substring(indexDot + 1);
        }
        final int endIndexBracket = classLoaderName.indexOf(']');
        if (endIndexBracket != -1) {
            return classLoaderName.substring(0, endIndexBracket);
        }
        return classLoaderName;
    }

    public File[] parseDexCacheDirs(String string) {
        final List<File> foundDirList = new ArrayList<File>();
        // Strips the "dexPath=" prefix, 8 characters, and anything from the first comma on.
        if (string.startsWith("dexPath=")) {
            final int index = string.indexOf(',');
            if (index == -1) {
                string = string.substring(8);
            } else {
                string = string.substring(8, index);
            }
        }
        final String[] split = string.split(":");
        for (final String path : split) {
            // Only colon-separated entries under "/data/app/" that end in ".apk" are used.
            if (!path.startsWith("/data/app/")) {
                continue;
            } else if (path.lastIndexOf(".apk") != path.length() - 4) {
                continue;
            }
            // The package name runs from index 10, just past "/data/app/", to the first dash or
            // else ".apk": "/data/app/a.b-1.apk" gives "a.b".
            final int indexDash = path.indexOf("-");
            final int packageIndexTo = indexDash == -1 ? path.lastIndexOf(".apk") : indexDash;
            final String packageName = path.substring(10, packageIndexTo);
            final File dataDir = new File("/data/data/" + packageName);
            if (!(dataDir.isDirectory() && dataDir.canWrite())) {
                continue;
            }
            final File cacheDir = new File(dataDir, "cache");
            // Creates the cache directory if needed and skips entries where it cannot be made or
            // written.
            if (!(cacheDir.exists()) && !(cacheDir.mkdir())) {
                continue;
            } else if (!(cacheDir.isDirectory() && cacheDir.canWrite())) {
                continue;
            }
            foundDirList.add(cacheDir);
        }
        return foundDirList.toArray(new File[foundDirList.size()]);
    }
}
