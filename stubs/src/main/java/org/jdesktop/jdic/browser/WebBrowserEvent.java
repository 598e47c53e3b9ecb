// Stand-in for the JDIC browser library, written from its callers: an event from a WebBrowser.
package org.jdesktop.jdic.browser;

import java.util.EventObject;

public class WebBrowserEvent extends EventObject {
    public WebBrowserEvent(WebBrowser source) {
        super(source);
    }
}
