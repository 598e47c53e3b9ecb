package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.WSMServer;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.DefaultPermissionManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.AppMenuBar;
import com.oblato.vpm.ui.AppToolBar;
import com.oblato.vpm.ui.SaveCommentsDialog;
import com.oblato.vpm.ui.arena.ArenaTabbedPane;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.navtree.NavSplitPane;
import com.oblato.vpm.ui.navview.NavViewSplitPane;
import com.oblato.vpm.ui.svcicon.ServiceIconPropDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.HashMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;

import org.apache.log4j.Logger;

/**
 * Main application frame. The UI listener and notifier methods all delegate to propMgr, so they
 * only work once propMgr is set.
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper {
	private static Logger logger = Logger.getLogger(VpmFrame.class);
	public static String noDevicePermMsg;
	public static String noTemplatePermMsg;
	public static String failToContactMgmtServerMsg;
	private static String strPolicyNotFound;
	private static String strNoPolicyConfigPerm;
	private JPanel contentPane;
	private AppMenuBar menuMain = null;
	private AppToolBar toolBarMain = null;
	private JEditorPane mgmtPortBanner = null;
	private final JLabel statusBar = new JLabel();
	private final JLabel modeBar = new JLabel();
	private final BorderLayout borderLayout = new BorderLayout();
	private NavSplitPane navTree = null;
	private final String TITLE = VpmFrame.fpmTitle;
	private NavViewSplitPane paneView = null;
	private ArenaTabbedPane paneTabArena = null;
    private boolean showTree = false;
	private boolean showView = false;
	private VPMPropertyManager propMgr = null;
	private VpmProperties vpmConf = null;
	static boolean backupFile = false;
	private static WSMServer wsmServer = null;
	private HashMap userPermissions = null;
	private boolean isManagedDevice = false;
    private boolean isTemplateMode = false;
	private boolean isFrameConstructed = false;
	private String auditComment = null;
	
    /**
     * Builds or rebuilds the frame. Permissions are resolved before any pane is created, so that
     * the panes see the final permission set.
     */
    private void jbInit() throws Exception {
        this.setIconImage(Toolkit.getDefaultToolkit().createImage(VpmFrame.class.getResource("images/policyMngr-24.png")));
        logger.info("USerPermissions = " + userPermissions);

		// With no permission map, managed mode shows an error and exits, while unmanaged mode
		// grants level 2 everywhere.
		if(userPermissions == null) { // no permission either in template or in device
			if(wsmServer != null) {  // managed mode
                if(isTemplateMode)  
                    UtilDialog.error(this, VpmFrame.noTemplatePermMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                else
                    UtilDialog.error(this, VpmFrame.noDevicePermMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                // Exiting normally ends the process. The return stops setup if the exit is
                // abandoned at the save step.
                exitActionPerformed(null);
                return;
			} else 	{ // unmanaged mode
    			((DefaultPermissionManager)propMgr.getPermissionManager()).setAllPermissions(2);
			}
		} else {
			// An empty map is treated like having no rights, in both template and device mode.
			if(userPermissions.size()==0) {
                if(isTemplateMode) 
                    UtilDialog.error(this, VpmFrame.noTemplatePermMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                else
                    UtilDialog.error(this, VpmFrame.noDevicePermMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                exitActionPerformed(null);
                return;
            }

            if (isTemplateMode()) {
				// Template mode uses only key 11. Without it, the permission manager keeps its
				// existing defaults.
				if(userPermissions.containsKey(new Integer(11))) {
					Integer templatePermission = (Integer)userPermissions.get(new Integer(11));
					((DefaultPermissionManager)propMgr.getPermissionManager()).setAllPermissions(templatePermission);
				}

            } else {
                // A result of -1 means none of keys 0, 1 or 2 is present, so the defaults are left
                // unchanged.
                int max = getPermission();

                if (max != -1)
                    ((DefaultPermissionManager)propMgr.getPermissionManager()).setAllPermissions(max);
            }
			
			((DefaultPermissionManager)propMgr.getPermissionManager()).loadPermissions(userPermissions);
		}

		// Reads back the merged set, so userPermissions matches the manager before initPermissions
		// runs.
		userPermissions = ((DefaultPermissionManager)propMgr.getPermissionManager()).getAllPermissions();
        initPermissions();

        String propBuf = vpmConf.getProperty("main.navtree.show");
        // Only these literal, case-sensitive values switch the tree on. A missing key or any other
        // text leaves it off.
        if(propBuf != null && propBuf.matches("y|yes|yep|1|true|on|enable[d]?")) {
            showTree = true;
        }
        String navView = vpmConf.getProperty("main.navview.show");
        if(navView != null && navView.matches("y|yes|yep|1|true|on|enable[d]?")) {
            showView = true;
        }
        // On a rebuild, the existing panes and banner are reused and only the menu, toolbar and
        // layout are recreated. The tree takes precedence over the view, and the view over the
        // tabbed arena.
        if(!isFrameConstructed) {
            // normal init
            if(showTree)
                navTree = new NavSplitPane(this);
            else if(showView)
                paneView = new NavViewSplitPane(this, propMgr);
            else
                paneTabArena = new ArenaTabbedPane(this);

            mgmtPortBanner = buildMgmtPortBanner();
        }

        contentPane = (JPanel)this.getContentPane();
        // Clears the old components so that a second call does not stack them.
        contentPane.removeAll();
        contentPane.setLayout(borderLayout);
        setTitle("(none)" + TITLE);
        menuMain = new AppMenuBar(this);
        toolBarMain = new AppToolBar(this);
        statusBar.setText(" ");
        modeBar.setText(" ");

        final JPanel toolBarPanel = new JPanel(new BorderLayout());
        toolBarPanel.add(toolBarMain, BorderLayout.NORTH);
        toolBarPanel.add(mgmtPortBanner, BorderLayout.CENTER);
        final JPanel statusPanel = new JPanel(new GridBagLayout());
        statusPanel.add(statusBar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0));
        statusPanel.add(Box.createHorizontalStrut(5), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        statusPanel.add(modeBar, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 0, 0));

        setJMenuBar(menuMain);
        contentPane.add(toolBarPanel, BorderLayout.NORTH);
        contentPane.add(statusPanel, BorderLayout.SOUTH);

        if(showTree)
            contentPane.add(navTree, BorderLayout.CENTER);

        if(showTree)
            contentPane.add(navTree, BorderLayout.CENTER);
        else if(showView)
            contentPane.add(paneView, BorderLayout.CENTER);
        else
            contentPane.add(paneTabArena, BorderLayout.CENTER);


		// Boolean.valueOf gives true only for "true", ignoring case. A missing property gives
		// false.
		backupFile = Boolean.valueOf(VpmProperties.getInstance().getProperty("config.file.backup")).booleanValue();
		if(backupFile)
			notifyUIEvent(this, "cmd.file.backup", "file.backup.enable");
		else
			notifyUIEvent(this, "cmd.file.backup", "file.backup.disable");
    }

	// permission from key 0 wins; otherwise the higher of keys 1 and 2
	private int getPermission() throws Exception	{
		int cp = -1;
		int cu = -1;		
		
		if(userPermissions.containsKey(new Integer(0))) {
			cp = ((Integer)userPermissions.get(new Integer(0))).intValue();
			return cp; 
		}

		if(userPermissions.containsKey(new Integer(1))) {
			int c = ((Integer)userPermissions.get(new Integer(1))).intValue();
			cp = c;
		}		
		if(userPermissions.containsKey(new Integer(2))) {
			int c = ((Integer)userPermissions.get(new Integer(2))).intValue();
			cu = c;
		}
		return (cp >= cu) ? cp : cu;
	}

    private JEditorPane buildMgmtPortBanner() {

        final JEditorPane banner = new JEditorPane();
        banner.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        // Makes the HTML text use the font set on the next line instead of the HTML default.
        banner.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
        banner.setFont(new JLabel().getFont());
        banner.setBackground(new Color(0xf8, 0xd7, 0xda));
        banner.setOpaque(true);
        banner.setEditable(false);
        banner.setContentType("text/html");

        // Register hyperlink listener to handle hyperlink clicks
        banner.addHyperlinkListener(e -> {

            // Hover enter and exit events are ignored, so only clicks are handled.
            if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
                return;
            }

            if (e.getDescription().startsWith("policy://")) {
                final String name = URLDecoder.decode(e.getDescription().substring("policy://".length()), StandardCharsets.UTF_8);
                // If the permission lookup throws, the value stays 0, which leads to the
                // no-permission error.
                Integer policiesPermission = 0;
                final VPMPermissionManager permissionMgr = ((VPMPermissionManager) propMgr.getPermissionManager());
                try {
                    policiesPermission = permissionMgr.getPermission(207);
                } catch (final Exception ex) {
                    logger.error(ex.getMessage(), ex);
                }
                // allow policies window to be opened
                if(policiesPermission != 0)  {
                    final ServiceIconObj prop = (ServiceIconObj) propMgr.getProp("service-icon", name);

                    if (prop != null) {
                        final PolicyObjUI vpmPolicies = new PolicyObjUI(propMgr, prop);
                        // The wait cursor is restored only after setVisible returns.
                        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        final UtilDialog dlgSvcIcon = new ServiceIconPropDialog(this, propMgr, vpmPolicies, true, false);
                        dlgSvcIcon.snapToCenter(this);
                        dlgSvcIcon.setVisible(true);
                        this.setCursor(Cursor.getDefaultCursor());
                    }
                    else {
                        UtilDialog.error(this, MessageFormat.format(strPolicyNotFound, name), ConfigConst.GENERIC_DIALOG_TITLE);
                    }
                }
                else {
                    UtilDialog.error(this, strNoPolicyConfigPerm, ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }
            else if (e.getURL().getProtocol().equals("https")) {
                try {
                    // Passing an array keeps the URL as a single argument, so it is not split on
                    // spaces. Only https links are opened; any other scheme is logged.
                    final String[] cmds = new String[] {
                        "rundll32",
                        "url.dll,FileProtocolHandler",
                        e.getURL().toString()
                    };
                    Runtime.getRuntime().exec(cmds);
                } catch (final IOException ex) {
                    logger.error("Unable to open web browser for url: " + e.getURL());
                }
            }
            else {
                logger.error("Unsupported hyperlink type: " + e.getURL());
            }
        });

        return banner;
    }


    public void exitActionPerformed(ActionEvent e) {
        exitActionPerformed(e, false);
    }

	public void exitActionPerformed(ActionEvent ae, boolean isRollback)	{
        // A rollback skips both the save prompt and the saving of window geometry.
        if(!isRollback && isConfigChanged()) {
			int ret = 0;
			if(isTemplateMode || isManagedDevice) {
			    if(isTemplateMode)
				    ret = saveCurrentTemplate(true);
		        else if(isManagedDevice) 
				    ret = saveCurrentConfig(true);
		        // A save result of 1 or -1 abandons the exit and leaves the application running.
		        if(1 == ret || -1 == ret)
    			    return;	
            } else {
                ret = saveCurrentFile();
			    if(1 == ret || -1 == ret)
    			    return;	
            }
		}

		// The connection is tried twice, with an error dialog before the second try. The exit goes
		// ahead even if the unlock fails.
		if(wsmServer != null) {
			boolean result = wsmServer.connect();

			if(!result) {
	    		UtilDialog.error(this, 
                        "<html>The managed configuration could not be unlocked by the Management Server. Ensure" +
                        "<br>the Management Server is available and any multifactor authentication is approved in" +
                        "<br>order to connect to unlock the configuration." +
                        "<html>", 
                        ConfigConst.GENERIC_DIALOG_TITLE);
                result = wsmServer.connect();
			}

			if(result) {
                if(isTemplateMode) {
                    if(wsmServer.isLockedCurrentTemplate()) {
                        result = wsmServer.unlockCurrentTemplate();
                        if(!result)
                            logger.error("Error unclocking template: " + wsmServer.getLastError());
                    }

                } else if(wsmServer.isLockedCurrentDevice()) {
                    result = wsmServer.unlockCurrentDevice();

                    if(!result)
                        logger.error("Error unclocking device: " + wsmServer.getLastError());

                }
			} else {
                logger.error("Error unclocking configuration: " + wsmServer.getLastError());
            }
            
			wsmServer.close();
			// Cleared so that the audit comment methods stop using the server after this point.
			wsmServer = null;
		}

        if(!isRollback) {
            saveDimension();
	        savePosition();

			// save the column widths of the details view
			propMgr.notifyUIEvent(this, "details_view.column.widths.save");
        }

		// store config files
		vpmConf.setProperty("config.file.backup", String.valueOf(backupFile));
		if(navTree != null) navTree.saveDivider();
		propMgr.notifyUIEvent(this, "app.exit");
        propMgr.waitAndExit(100, 10);
        // Must come before System.exit, because nothing runs after it.
        vpmConf.store();	
        System.exit(0);
    }

    protected void processWindowEvent(WindowEvent e) {
        // The close button goes through the same save and unlock path as the menu exit. The event
        // is not passed to super, so the default close operation never runs for it.
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            exitActionPerformed(null);
            return;
        }
        super.processWindowEvent(e);
    }

    // save current position and dimension to config file
    private void savePosition() {
        savePosition(false);
    }
    /**
     * Nothing is saved while the frame is maximized or iconified, so the stored values stay the
     * last normal bounds. The flush argument is not read here, and the store always happens.
     */
    private void savePosition(boolean flush) {
        Point p = new Point(getX(), getY());

        if(getExtendedState() != NORMAL) {
            // not in normal state
            return;
        }

        vpmConf.setProperty("main.frame.pos.x", "" + p.x);
        vpmConf.setProperty("main.frame.pos.y", "" + p.y);
        vpmConf.store();
    }
    
    /**
     * Centres the frame on the primary screen when there is no usable saved position. For example,
     * a 1920x1080 screen and an 800x600 frame give (560, 240).
     */
    public Point getPosition() {
        Point p = null;
        int x = -1, y = -1, cx = 0, cy = 0;
        Toolkit t = Toolkit.getDefaultToolkit();
        Dimension screenDim = t.getScreenSize();
        Dimension myDim = getDimension();

        // The size is clamped so that the centring offset never goes negative.
        if(myDim.height > screenDim.height)
            myDim.height = screenDim.height;
        if(myDim.width > screenDim.width)
            myDim.width = screenDim.width;

        cx = (screenDim.width-myDim.width)/2;
        cy = (screenDim.height-myDim.height)/2;

        String xStr = vpmConf.getProperty("main.frame.pos.x");
        String yStr = vpmConf.getProperty("main.frame.pos.y");
        // If either value is missing or fails to parse, the point stays (-1, -1). That falls back
        // to the centre unless some screen covers that point.
        if(xStr != null && yStr != null)
            try {
                x = Integer.parseInt(xStr);
                y = Integer.parseInt(yStr);
            } catch(NumberFormatException e) {
            }

        // in case the screen was ocnfig to a bigger screen than now
        if(!isPointOnScreen(x, y)) {
            x = cx;
            y = cy;
        }

        p = new Point(x, y);
        return p;
    }

    /**
     * Checks only the top-left corner against the bounds of every screen device. The rest of the
     * frame may still extend off-screen.
     */
    private boolean isPointOnScreen(int x, int y) {
        boolean result = false;

        GraphicsDevice[] gds = (GraphicsEnvironment.getLocalGraphicsEnvironment()).getScreenDevices();
        for(int i=0; i<gds.length; i++) {
            GraphicsDevice gd = gds[i];
            Rectangle b = gd.getDefaultConfiguration().getBounds();

            if(b.contains(x, y)) {
                result = true;
                break;
            }
        }

        return result;
    }

    private void saveDimension() {
        saveDimension(false);
    }

    private void saveDimension(boolean flush) {
        Dimension dimension = getSize();

        if(getExtendedState() != NORMAL) {
            // not in normal state
            return;
        }

        vpmConf.setProperty("main.frame.dim.x", "" + dimension.width);
        vpmConf.setProperty("main.frame.dim.y", "" + dimension.height);
        // The values are only written to disk when flush is true. Otherwise they wait for the next
        // store.
        if(flush)
            vpmConf.store();
    }

    public Dimension getDimension() {
        Dimension d = null;
        // The default is 800x600. If the width parses but the height does not, the parsed width is
        // kept with a height of 600.
        int w = 800, h = 600;

        String xStr = vpmConf.getProperty("main.frame.dim.x");
        String yStr = vpmConf.getProperty("main.frame.dim.y");

        if(xStr != null && yStr != null)
            try {
                w = Integer.parseInt(xStr);
                h = Integer.parseInt(yStr);
            } catch(NumberFormatException e) {
            }

        d = new Dimension(w, h);
        return d;
    }


    //================================================
    /* Management interfaces for VPM properties/listeners 
     *
     */

	public IPropertyManager getPropertyManager() {
		return propMgr;
	}

    public void addUIListener(UIEventListener l) {
        propMgr.addUIListener(l);
    }

    public void removeUIListener(UIEventListener l) {
        propMgr.removeUIListener(l);
    }

    public void notifyUIEvent(UIEvent e) {
        propMgr.notifyUIEvent(e);
    }

    /* convenience version of notifyUIEvent(UIEvent);
     */
    public void notifyUIEvent(Object o, String eventName, Object data) {
        propMgr.notifyUIEvent(o, eventName, data);
    }

    /* convenience version of notifyUIEvent(UIEvent);
     */
    public void notifyUIEvent(Object o, String eventName) {
        propMgr.notifyUIEvent(o, eventName, null);
    }

    /* convenience version of notifyUIEvent(UIEvent);
     * src = this
     */
    private void notifyUIEvent(String eventName, Object data) {
        propMgr.notifyUIEvent(this, eventName, data);
    }

    /* convenience version of notifyUIEvent(UIEvent);
     */
    private void notifyUIEvent(String eventName) {
        propMgr.notifyUIEvent(this, eventName, null);
    }

    public void queueUIEvent(UIEvent e) {
        propMgr.queueUIEvent(e);
    }

    /* convenience version of queueUIEvent(UIEvent);
     */
    public void queueUIEvent(Object o, String eventName, Object data) {
        propMgr.queueUIEvent(o, eventName, data);
    }

    public void notifyUIEvents() {
        propMgr.notifyUIEvents();
    }
    //================for saving audit comments ====================--

    /*
     * Handles the Save Comments dialog
     */
    public boolean doAuditCommentDlg() {

        boolean result = true;

        if(wsmServer != null) {
            // Cleared on every call so that a comment from an earlier save is never sent again.
            auditComment = null;
            boolean promptFor = wsmServer.isCommentPromptFor();
            if(promptFor) {

                final SaveCommentsDialog commentsDlg = new SaveCommentsDialog(this, promptFor, wsmServer.getCommentTemplate(), true);
                commentsDlg.snapToCenter(this);
                commentsDlg.setVisible(true);
                if (commentsDlg.getReturnCode() != 0) {
                    return false;
                }

                auditComment = commentsDlg.getComment();
			}
        }

        return result;
    }

	/**
	 * Without a server this does nothing and returns true. If the send fails, the user chooses
	 * whether to continue: yes (0) returns true.
	 */
	public boolean doSendAuditComment(String type, String operation, int config, Long eventTime) {
        boolean result = true;

		if(wsmServer != null) {

			result = wsmServer.connect();

            if (result) {
                result = wsmServer.sendCommentToServer(type, operation, config, auditComment, eventTime);
            } else {
                result = false;
            }

            if(!result) {
				result = 
					UtilDialog.confirm_yes_no(this, failToContactMgmtServerMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 0;
            }
		}
		return result;
	}

    /**
     * Only the navigation tree is reset. The view and arena panes are left as they are.
     */
    public void buildUI() {
        if(navTree != null)
            navTree.reset();
    }
}
