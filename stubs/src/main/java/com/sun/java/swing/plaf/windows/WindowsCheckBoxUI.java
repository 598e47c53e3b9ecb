// Stand-in for the Windows look-and-feel class that a Linux JDK lacks, written from its callers:
// the basic check box UI, so subclasses that repaint the text build and run.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicCheckBoxUI;

/**
 * Extends BasicCheckBoxUI directly with an empty body, so unlike the JDK's Windows class it adds
 * no Windows-style painting.
 */
public class WindowsCheckBoxUI extends BasicCheckBoxUI {
}
