/*
 * Translates messages by generating Python gettext source and running it in one shared PyRun; an
 * initialize overload must run before _str, which calls the bound _ and reads back s.
 */
package com.oblato.wgpr;

import java.util.Locale;

public class Gettext {
    private static PyRun pyrun;
    public static void initialize(String domain, String localeDir, String[] languages) {
        pyrun = new PyRun();
        String languages_str = languageList(languages);
        pyrun.execute(
                "import gettext\n" +
                "_ = gettext.translation('"
                + quote(domain)
                + "','"
                + quote(localeDir)
                + "',languages="
                + languages_str
                + ",fallback=True).gettext"
        );
    }
    public static void initialize(String domain, String localeDir) {
        // Defaults to the JVM locale, so languages holds one entry such as "en_US".
        String[] languages = new String[] {Locale.getDefault().toString()};
        pyrun = new PyRun();
        pyrun.execute(
                "import gettext\n" +
                "_ = gettext.translation('"
                + quote(domain)
                + "','"
                + quote(localeDir)
                + "',languages=['"
                + quote(languages[0])
                + "'],fallback=True).gettext"
        );
    }
    /**
     * Calls made before any initialize fail because pyrun is still null.
     */
    public static String _str(String message) {
        pyrun.execute("s = _('" + quote(message) + "')");
        return pyrun.getString("s");
    }

    // Builds a Python list literal of single-quoted language strings.
    private static String languageList(String[] languages) {
        if (languages == null) {
            // A null array becomes Python None, so gettext picks languages from its environment
            // defaults.
            return "None";
        }
        // Example: {"de","fr"} yields ['de','fr'].
        StringBuilder sb = new StringBuilder("['");
        for (int i = 0; i < languages.length; i++) {
            if (i > 0) {
                sb.append("','");
            }
            sb.append(quote(languages[i]));
        }
        return sb.append("']").toString();
    }

    // Escapes text for use inside a single-quoted Python string literal.
    private static String quote(String text) {
        // Backslashes are doubled first so the escapes added afterwards are not doubled again; a
        // null text becomes the word null.
        return String.valueOf(text)
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r");
    }
}
