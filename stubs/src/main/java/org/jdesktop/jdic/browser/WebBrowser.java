// Stand-in for the JDIC browser library, written from its callers: a Swing component that
// shows pages in a JavaFX WebView (javafx-web) inside a JFXPanel; a local .mht file is shown as its text.
package org.jdesktop.jdic.browser;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebHistory;
import javafx.scene.web.WebView;
import javax.swing.SwingUtilities;

/**
 * Every call is queued on the JavaFX thread behind the one that builds the view, so calls made
 * right after construction act on it in order. URL and history state are mirrored into fields
 * that the Swing side reads.
 */
public class WebBrowser extends JFXPanel {
    private final List<WebBrowserListener> listeners = new CopyOnWriteArrayList<WebBrowserListener>();
    private WebEngine engine;
    private volatile URL url;
    private volatile boolean backEnabled;
    private volatile boolean forwardEnabled;

    static {
        // The web view's HTTP/2 loader needs the JVM's default SSL context, which the programs' trust store
        // settings leave broken until their key store is saved; the plain loader opens local pages without it.
        System.setProperty("com.sun.webkit.useHTTP2Loader", "false");
    }

    public WebBrowser() {
        Platform.setImplicitExit(false);
        Platform.runLater(() -> {
            WebView view = new WebView();
            engine = view.getEngine();
            engine.locationProperty().addListener((o, old, loc) -> {
                try {
                    url = (loc == null || loc.isEmpty()) ? null : new URL(loc);
                } catch (Exception e) {
                    url = null;
                }
            });
            engine.getLoadWorker().stateProperty().addListener((o, old, state) -> {
                if (state == Worker.State.RUNNING) {
                    fire(WebBrowserListener::downloadStarted);
                } else if (state == Worker.State.SUCCEEDED) {
                    fire(WebBrowserListener::downloadCompleted);
                    fire(WebBrowserListener::documentCompleted);
                } else if (state == Worker.State.FAILED) {
                    fire(WebBrowserListener::downloadError);
                }
            });
            engine.titleProperty().addListener((o, old, title) -> fire(WebBrowserListener::titleChange));
            WebHistory history = engine.getHistory();
            InvalidationListener historyChanged = o -> {
                int i = history.getCurrentIndex();
                backEnabled = i > 0;
                forwardEnabled = i < history.getEntries().size() - 1;
            };
            history.currentIndexProperty().addListener(historyChanged);
            history.getEntries().addListener(historyChanged);
            setScene(new Scene(view));
        });
    }

    public WebBrowser(URL url) {
        this();
        setURL(url);
    }

    public void addWebBrowserListener(WebBrowserListener listener) {
        listeners.add(listener);
    }

    private void fire(BiConsumer<WebBrowserListener, WebBrowserEvent> call) {
        WebBrowserEvent event = new WebBrowserEvent(this);
        SwingUtilities.invokeLater(() -> {
            for (WebBrowserListener l : listeners) {
                call.accept(l, event);
            }
        });
    }

    public void setURL(URL url) {
        this.url = url;
        String location = url.toExternalForm();
        // A local .mht archive is shown as its raw text here, whereas the JDIC component, which
        // embeds the system's native browser, can render it as a page.
        String archive = webArchiveText(url);
        Platform.runLater(() -> {
            if (archive != null) engine.loadContent(archive, "text/plain");
            else engine.load(location);
        });
    }

    /** The text of a local web archive (.mht, a MIME message), whose loading the web view cancels; null for others. */
    private static String webArchiveText(URL url) {
        if (!"file".equals(url.getProtocol()) || !url.getPath().toLowerCase().matches(".*\\.mht(ml)?")) return null;
        try {
            return new String(Files.readAllBytes(new File(url.getPath()).toPath()));
        } catch (IOException e) {
            return null;
        }
    }

    public URL getURL() {
        return url;
    }

    public void setContent(String html) {
        url = null;
        Platform.runLater(() -> engine.loadContent(html));
    }

    public void back() {
        Platform.runLater(() -> {
            if (engine.getHistory().getCurrentIndex() > 0) engine.getHistory().go(-1);
        });
    }

    public void forward() {
        Platform.runLater(() -> {
            WebHistory h = engine.getHistory();
            if (h.getCurrentIndex() < h.getEntries().size() - 1) h.go(1);
        });
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    public boolean isForwardEnabled() {
        return forwardEnabled;
    }

    public void stop() {
        Platform.runLater(() -> engine.getLoadWorker().cancel());
    }

    public void refresh() {
        Platform.runLater(() -> engine.reload());
    }

    public void executeScript(String script) {
        Platform.runLater(() -> engine.executeScript(script));
    }
}
