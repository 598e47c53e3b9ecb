// Stand-in for the JDIC browser library, written from its callers: the events a WebBrowser
// reports, delivered on the Swing event thread.
package org.jdesktop.jdic.browser;

import java.util.EventListener;

public interface WebBrowserListener extends EventListener {
    void downloadStarted(WebBrowserEvent event);

    void downloadCompleted(WebBrowserEvent event);

    void downloadProgress(WebBrowserEvent event);

    void downloadError(WebBrowserEvent event);

    void documentCompleted(WebBrowserEvent event);

    void titleChange(WebBrowserEvent event);

    void statusTextChange(WebBrowserEvent event);

    void windowClose(WebBrowserEvent event);
}
