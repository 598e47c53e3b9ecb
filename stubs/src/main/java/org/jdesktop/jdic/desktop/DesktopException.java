// Stand-in for the JDIC desktop library, written from its callers: the failure of a desktop
// action.
package org.jdesktop.jdic.desktop;

public class DesktopException extends Exception {
    public DesktopException(String message, Throwable cause) {
        super(message, cause);
    }
}
