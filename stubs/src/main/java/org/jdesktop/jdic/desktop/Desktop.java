// Stand-in for the JDIC desktop library, written from its callers: opens, prints and mails
// through java.awt.Desktop.
package org.jdesktop.jdic.desktop;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

public class Desktop {

    private Desktop() {
    }

    public static void open(File file) throws DesktopException {
        try {
            java.awt.Desktop.getDesktop().open(file);
        } catch (Exception e) {
            throw new DesktopException("Cannot open " + file + ": " + e.getMessage(), e);
        }
    }

    public static boolean isPrintable(File file) {
        return file.isFile() && java.awt.Desktop.isDesktopSupported()
                && java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.PRINT);
    }

    public static void print(File file) throws DesktopException {
        try {
            java.awt.Desktop.getDesktop().print(file);
        } catch (Exception e) {
            throw new DesktopException("Cannot print " + file + ": " + e.getMessage(), e);
        }
    }

    /** Opens the mail client on a mailto: address carrying the subject and the attachment paths. */
    public static void mail(Message msg) throws DesktopException {
        try {
            // Files travel only as attachment fields of the mailto URI, which RFC 6068 does not
            // define; the JDIC class hands them to the mail client as attachments.
            StringBuilder uri = new StringBuilder("mailto:?subject=").append(encode(msg.getSubject()));
            for (String path : msg.getAttachments()) {
                uri.append("&attachment=").append(encode(path));
            }
            java.awt.Desktop.getDesktop().mail(URI.create(uri.toString()));
        } catch (Exception e) {
            throw new DesktopException("Cannot start the mail client: " + e.getMessage(), e);
        }
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        return s == null ? "" : URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }
}
