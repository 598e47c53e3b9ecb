/*
 * Shows a local file, found at AdminUIConst.MESSAGE_PATH, in an embedded WebBrowser inside a frame
 * whose size and position are restored from and saved to the shared QSAdminUIProperties. The
 * constructor gets that config, builds the frame in jbInit, then places it with getPosition and
 * shows it. Closing the window goes through exitActionPerformed, which saves size and position
 * while the frame is in normal state, deletes the file and hides the frame. reloadPage swaps in a
 * fresh browser for the same URL so the file's current content is loaded again.
 */
package com.oblato.adminui;

import com.oblato.adminui.util.QSAdminUIProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jdesktop.jdic.browser.WebBrowser;

/**
 * MessageBodyFrame for messages view in browser
 *
 */
public class MessageBodyFrame extends JFrame {
    /**
	 * Serial version id for this class
	 */
	private static final long serialVersionUID = 8088001710500130618L;

	static final int MIN_WIDTH = Integer.parseInt(AdminUIConst.MIN_FRAME_WIDTH);

    static final int MIN_HEIGHT = Integer.parseInt(AdminUIConst.MIN_FRAME_HEIGHT);

    /**
     * Property keys for size and position. jbInit assigns them, and getDimension, getPosition and
     * the save methods read them, so jbInit must run before any of those.
     */
    private String strDimX;

    private String strDimY;

    private String strPosY;

    private String strPosX;

    private QSAdminUIProperties qsConf = null;
    
    private WebBrowser browser = null;
    
    private URL url = null;

    /**
     * Construct the MessageBodyFrame
     */
    public MessageBodyFrame() {
        try {
            // qsConf must be set before jbInit, because jbInit calls getDimension, which reads it.
            qsConf = QSAdminUIProperties.getInstance();
            jbInit();
            // getPosition centers using getSize, so it has to follow jbInit's setSize to center
            // the frame's real size.
            Point p = getPosition();
            setLocation(p.x, p.y);
            setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Removes the current browser if there is one and adds a new WebBrowser on the same url.
     * revalidate makes the layout take in the new child component.
     */
    public void reloadPage(){
    	JPanel panel = (JPanel)getContentPane();
    	if(browser!=null){
    		panel.remove(browser);
    	}
    	browser = new WebBrowser(url);
    	panel.add(browser);
    	panel.revalidate();
    }
    
    /**
     * Component initialization
     */
    private void jbInit() {
        //setup main frame window properties
        this.setIconImage(Toolkit.getDefaultToolkit().createImage(MessageBodyFrame.class.getResource("images/quarantine_server_admin.png")));
        BorderLayout mainBorderLayout = new BorderLayout();

        strDimX = "content.frame.dim.x";
        strDimY = "content.frame.dim.y";
        strPosX = "content.frame.pos.x";
        strPosY = "content.frame.pos.y";
        // Uses the stored content.frame.dim size when both keys are present and numeric; otherwise
        // it uses the CONTENT_FRAME constants.
        this.setSize(getDimension(Integer.parseInt(AdminUIConst.CONTENT_FRAME_WIDTH), Integer.parseInt(AdminUIConst.CONTENT_FRAME_HEIGHT)));
        this.setTitle(AdminUIConst.CONTENT_TITLE);

        JPanel panel = (JPanel)this.getContentPane();
        panel.setLayout(mainBorderLayout);
        
        try {
			// If this URL cannot be formed, the exception is printed, url stays null, and that
			// null is what the WebBrowser below and later reloads receive.
			url = new URL("file://" + AdminUIConst.MESSAGE_PATH);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		browser = new WebBrowser(url);
		
		panel.add(browser);
		
    }

    /**
     * x and y start at the defaults and are replaced only when both keys exist. The two parses run
     * in order, so with stored "800" and "abc", x becomes 800, the parse of y throws and is
     * swallowed, and y keeps its default.
     */
    private Dimension getDimension(int defaultX, int defaultY) {
        String sx = null;
        String sy = null;
        int x = defaultX;
        int y = defaultY;

        sx = qsConf.getProperty(strDimX);
        sy = qsConf.getProperty(strDimY);

        try {
            if ((sx != null) && (sy != null)) {
                x = Integer.parseInt(sx);
                y = Integer.parseInt(sy);
            }
        } catch (NumberFormatException e) {
        }
        return new Dimension(x, y);
    }

    /**
     * Overload processWindowEvent to catch app closing events
     *
     * @param e WindowEvent
     */
    protected void processWindowEvent(WindowEvent e) {
        // A closing event is not passed to super, so JFrame's default close operation never runs;
        // exitActionPerformed decides what closing does.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            exitActionPerformed(null);
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * Exit menu event handler
     *
     * @param e ActionEvent
     */
    public void exitActionPerformed(ActionEvent e) {
        saveDimension(); //note that this method writes back to conf file
        savePosition(); //note that this method writes back to conf file

        // The displayed file is deleted on close, after size and position are saved.
        File f = new File(AdminUIConst.MESSAGE_PATH);
        if (f.exists()) f.delete();
        
        this.setVisible(false);
    }

    /**
     * Save current dimension to config file
     */
    public void saveDimension() {
        saveDimension(true);
    }

    /**
     * With isWriteToFile false only the in-memory properties change; the public saveDimension
     * always passes true.
     */
    private void saveDimension(boolean isWriteToFile) {
        Dimension uiDim = this.getSize();

        // Saves only in NORMAL state, so a maximized or iconified size is not kept as the restore
        // size.
        if (this.getExtendedState() == Frame.NORMAL) {
            qsConf.setProperty(strDimX, "" + uiDim.width);
            qsConf.setProperty(strDimY, "" + uiDim.height);
            if (isWriteToFile)
                qsConf.store();
           
        }
    }

    /**
     * Save current position to config file
     */
    public void savePosition() {
        savePosition(true);
    }

    /**
     * Stores x and y under the pos keys and writes the config, but only while the frame is in
     * NORMAL state.
     */
    private void savePosition(boolean isWriteToFile) {
        int x = this.getX();
        int y = this.getY();

        if (this.getExtendedState() == Frame.NORMAL) {
            qsConf.setProperty(strPosX, "" + x);
            qsConf.setProperty(strPosY, "" + y);
            qsConf.store();
           
        }
    }

    /**
     * Get position information for this dialog
     *
     * @return position
     */
    public Point getPosition() {
        String sx = null;
        String sy = null;
        int x = -1;
        int y = -1;
        int defX = 0;
        int defY = 0;

        // The frame size is clamped to the screen before centering, so the default offsets are
        // never negative.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = this.getSize();

        if (dlgSize.height > screenSize.height) {
            dlgSize.height = screenSize.height;
        }

        if (dlgSize.width > screenSize.width) {
            dlgSize.width = screenSize.width;
        }

        // Centered default. On a 1920x1080 screen an 800x600 frame gives (560, 240).
        defX = (screenSize.width - dlgSize.width) / 2;
        defY = (screenSize.height - dlgSize.height) / 2;

        sx = qsConf.getProperty(strPosX);
        sy = qsConf.getProperty(strPosY);

        try {
            if ((sx != null) && (sy != null)) {
                x = Integer.parseInt(sx);
                y = Integer.parseInt(sy);
            }
        } catch (NumberFormatException e) {
        }

        // A stored position is used only when both values parse and neither is negative. A missing
        // key, bad text or a stored -5 falls back to the centered default.
        if ((x < 0) || (y < 0)) {
            x = defX;
            y = defY;
        }

        return new Point(x, y);
    }
}
