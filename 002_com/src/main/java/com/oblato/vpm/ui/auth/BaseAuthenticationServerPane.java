/*
 * Base for a pane holding one authentication server's settings, as either a primary or a secondary
 * server. The constructor records the role, creates an enable checkbox, and sets its text and the
 * serverType label by formatting localized patterns with the given server type. Ticking or
 * clearing the checkbox enables or disables the pane. For a primary server only, the same event
 * also goes to every ActionListener added through addActionListener. Subclasses supply
 * getContentState and validateValues.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

public abstract class BaseAuthenticationServerPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(BaseAuthenticationServerPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    static ResourceBundle res = null;
    private static String primaryServerLbl;
    private static String enableServerChkBox;
    private static String secondaryServerLbl;
    private static String enableASsecondaryServerChkBox;

    /**
     * Fixed at construction, and picks which pair of patterns setServerType uses.
     */
    private boolean isPrimary = true;

    /**
     * Created on the first non-null addActionListener. While it is null, fireActionPerformed does
     * nothing.
     */
    private EventListenerList listenerList = null;
    public String serverType = "";


    protected JCheckBox enableServer;

    //-------------------------------------------------------------------------
    // static initializer
    static {
        try {
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);

            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    //-----------------------------------------------------------------------
    // constructors

    public BaseAuthenticationServerPane(String servertype, boolean isPrimary) {
        // Must be set before setServerType runs, because it chooses the primary or secondary
        // patterns.
        this.isPrimary = isPrimary;

        enableServer = new JCheckBox();
        enableServer.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Calls this pane's own setEnabled with the checkbox state.
                    setEnabled(enableServer.isSelected());
                    // A secondary server's checkbox changes only its own pane, so listeners hear
                    // only about the primary one.
                    if (isPrimaryServer())
                        BaseAuthenticationServerPane.this.fireActionPerformed(e);
                }

            });
        
        setServerType(servertype);
    }
    
    public void setServerType(String servertype) {
        Object[] objs = { servertype };

        if (isPrimary) {
            // With the default patterns and a server type of RADIUS, a primary pane gets "Primary
            // RADIUS server" and "Enable RADIUS Server". A secondary one gets "Secondary RADIUS
            // server" and "Enable Backup RADIUS Server". MessageFormat treats single quotes in a
            // localized pattern as quoting.
            serverType = MessageFormat.format(primaryServerLbl, objs);
            enableServer.setText(MessageFormat.format(enableServerChkBox, objs));
        } else {
            serverType = MessageFormat.format(secondaryServerLbl, objs);
            enableServer.setText(MessageFormat.format(enableASsecondaryServerChkBox,
                                                      objs));
        }
    }

    //-----------------------------------------------------------------------
    // other methods
    public void addActionListener(ActionListener l) {
        // Null listeners are ignored. EventListenerList does not filter duplicates, so a listener
        // added twice is called twice.
        if (l != null) {
            if (listenerList == null) {
                listenerList = new EventListenerList();
            }

            listenerList.add(ActionListener.class, l);
        }
    }

    public void removeActionListener(ActionListener l) {
        // Does nothing for a null listener or when no listener was ever added.
        if ((l != null) && (listenerList != null))
            listenerList.remove(ActionListener.class, l);
    }

    public void fireActionPerformed(ActionEvent e) {
        // No listener has ever been added, so there is nobody to notify.
        if (listenerList == null) {
            return;
        }

        // Guaranteed to return a non-null array
        EventListener[] listeners = listenerList.getListeners(ActionListener.class);

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 1; i >= 0; i--) {
            ((ActionListener) listeners[i]).actionPerformed(e);
        }
    }

    public boolean isServerEnabled() {
        return enableServer.isSelected();
    }

    public boolean isPrimaryServer() {
        return isPrimary;
    }

    public abstract boolean getContentState();


    public abstract String validateValues();

    //-----------------------------------------------------------------------
    // private methods

    private static void resourceDefaults() {
        // English fallbacks, where setServerType replaces {0} with the server type.
        primaryServerLbl = "Primary {0} server";
        enableServerChkBox = "Enable {0} Server";
        secondaryServerLbl = "Secondary {0} server";
        enableASsecondaryServerChkBox = "Enable Backup {0} Server";
    }

    private static void initLocalization() {
        try {
            String primaryServerLblStr = LocalizeUtils.getResStr(res,
                    "BaseAuthenticationServerPane.ui.primaryServerLbl");

            // Each non-null bundle lookup replaces its default, and a null keeps it.
            if (primaryServerLblStr != null) {
                primaryServerLbl = primaryServerLblStr;
            }

            String enableServerChkBoxStr = LocalizeUtils.getResStr(res,
                    "BaseAuthenticationServerPane.ui.enableServerChkBox");

            if (enableServerChkBoxStr != null) {
                enableServerChkBox = enableServerChkBoxStr;
            }

            String secondaryServerLblStr = LocalizeUtils.getResStr(res,
                    "BaseAuthenticationServerPane.ui.secondaryServerLbl");

            if (secondaryServerLblStr != null) {
                secondaryServerLbl = secondaryServerLblStr;
            }

            String enableASsecondaryServerChkBoxStr = LocalizeUtils.getResStr(res,
                    "BaseAuthenticationServerPane.ui.enableASsecondaryServerChkBox.1");

            if (enableASsecondaryServerChkBoxStr != null) {
                enableASsecondaryServerChkBox = enableASsecondaryServerChkBoxStr;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
