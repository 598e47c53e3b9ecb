// Stand-in for the Windows look-and-feel class that a Linux JDK lacks, written from its callers:
// the basic combo box UI, so subclasses that replace the popup build and run.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Empty body over BasicComboBoxUI, so unlike the JDK's Windows class it draws no Windows-style
 * combo box.
 */
public class WindowsComboBoxUI extends BasicComboBoxUI {
}
