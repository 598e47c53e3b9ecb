package com.oblato.vpm.util;

public class SystemFileChooserUtil {
    private SystemFileChooserUtil() {}

    /**
     * Returns true if the system file chooser is being used.
     * <p>
     * The {@code flatlaf.useSystemFileChooser} system property enables the operating system's
     * file chooser to be used instead of the default Swing file chooser.
     * <p>
     * Use of the system file chooser is enabled by default.
     *
     * @return true if the system file chooser is enabled
     */
    public static boolean isUsingNativeSystemFileChooser() {
        // A missing property counts as "true". Any value other than "true", ignoring case, turns
        // the system chooser off.
        return Boolean.parseBoolean(System.getProperty("flatlaf.useSystemFileChooser", "true"));
    }
}
