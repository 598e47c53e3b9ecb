/*
 * Builds a Python gettext translation function inside a shared PyRun interpreter and sends Java
 * strings through it. Either initialize overload replaces the static pyrun and defines `_` in it,
 * so one of them must run before __; until then pyrun is null. __ stores the result of `_` in a
 * Python variable s and reads it back with getString. escape makes text fit inside a single-quoted
 * Python literal.
 */
package com.oblato.wgpr;

import java.util.Arrays;
import java.util.Locale;

/**
 * Provides localization capabilities for Java using gettext() PyRun objects.  Must be initialized before use.
 */
public class Gettext {
  private static PyRun pyrun;
  

  /**
   * Initialize the object.  This method is preferable to the other Initialize, as it allows you to
   * set the languages priority order.
   * @param textdomain The name of the textdomain
   * @param localedir The root directory of the locale subdirectories (e.g. c:\product\bin\locale)
   * @param languages The priority lists of the languages.
   */
  public static void initialize(String textdomain, String localedir, String [] languages) {
    pyrun = new PyRun();
    // Turns the Java array into a Python list literal: {"de","en"} gives "[de, en]" from
    // Arrays.toString, then "['de','en']" after the three replacements.
    String strlanguages =  Arrays.toString(languages).replaceAll("\\[", "[\'").replaceAll("\\]", "\']").replaceAll(", ", "\',\'");
    pyrun.execute(
      "import gettext\n" +
      "_ = gettext.translation(\'" + textdomain + "\',\'" + escape(localedir) + "\',languages=" + strlanguages + ",fallback=True).gettext"
    );
  }


  /**
   * Initialize the object using the default locale.
   * @param textdomain The name of the textdomain
   * @param localedir The root directory of the locale subdirectories
   */
  public static void initialize(String textdomain, String localedir) {
    // Locale.toString gives forms such as en_US, which become the single entry in the Python
    // languages list.
    String localeName = Locale.getDefault().toString();
    pyrun = new PyRun();
    pyrun.execute(
      "import gettext\n" +
      "_ = gettext.translation(\'" + textdomain + "\',\'" + escape(localedir) + "\',languages=[\'" + localeName + "\'],fallback=True).gettext"
    );
  }


  /**
   * Translates a message into the locale defined by initialize().  Uses gettext's '_'.
   * 
   * @param message The message to translate.
   * @return The translated message.
   */	
  public static String __(String message) {
    // s is a global in the interpreter that every call overwrites, so it is read back straight
    // away.
    pyrun.execute("s = _(\'" + escape(message) + "\')");
    return pyrun.getString("s");
  }

  /**
   * Example: "it's" becomes "it\'s", a backslash becomes two backslashes, and a newline (0x0a)
   * becomes "\x0a". All other characters pass through unchanged.
   */
  private static String escape(String s) {
    StringBuilder sb = new StringBuilder();
    for (char c : s.toCharArray()) {
      if (c == '\\' || c == '\'') sb.append('\\').append(c);
      else if (c < 0x20) sb.append(String.format("\\x%02x", (int) c));
      else sb.append(c);
    }
    return sb.toString();
  }
}
