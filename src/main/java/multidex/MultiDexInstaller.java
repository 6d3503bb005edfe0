/*
 * install passes the context to MultiDex.install and records each source apk in a shared set,
 * where repeats collapse into one. Separately, vmSupportsMultidex is worked out once at class load
 * from the java.vm.version property.
 */
package multidex;

import android.content.Context;

import androidx.multidex.MultiDex;

import java.io.File;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Installs the secondary dex files through the multidex library. A VM from version 2.1 on loads
 * them itself.
 */
public final class MultiDexInstaller {

    public static final HashSet<File> installedApks = new HashSet<>();

    public static final boolean vmSupportsMultidex = isMultidexCapable(System.getProperty("java.vm.version"));

    public static void install(Context context, File sourceApk, File dataDir) {
        MultiDex.install(context);
        installedApks.add(sourceApk);
    }

    private static boolean isMultidexCapable(String version) {
        // The whole version string must match. "2.1.0" gives 2 and 1 and so true, "1.6.0" gives
        // false, and "2.1.0-x" or a null property gives false.
        Matcher matcher = version == null ? null : Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(version);
        if (matcher == null || !matcher.matches()) {
            return false;
        }
        int major = Integer.parseInt(matcher.group(1));
        int minor = Integer.parseInt(matcher.group(2));
        return major > 2 || (major == 2 && minor >= 1);
    }
}
