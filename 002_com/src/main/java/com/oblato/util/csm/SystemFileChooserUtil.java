package com.oblato.util.csm;

/**
 * Utility class for checking to see if {@link com.formdev.flatlaf.util.SystemFileChooser} is being used.  Use {@link #isUsingNativeSystemFileChooser()}
 * to see if {@link com.formdev.flatlaf.util.SystemFileChooser} is being used.
 *
 */
public class SystemFileChooserUtil {

  private SystemFileChooserUtil(){}

  /**
   * Return the value from the System property "flatlaf.useSystemFileChooser" (true if it is not set).  This value is used
   * to determine if {@link com.formdev.flatlaf.util.SystemFileChooser} should be used instead of the default Java file chooser
   *
   * @return true if the native system file chooser is used
   */
  static public boolean isUsingNativeSystemFileChooser() {
    // When unset, this is true. When set, only "true" in any letter case gives true, so a value
    // such as "yes" gives false.
    return Boolean.parseBoolean(System.getProperty("flatlaf.useSystemFileChooser","true"));
  }
}
