/*
 * Serves as the base for one primary or secondary authentication-server panel with an enable
 * checkbox. The constructor formats the panel label and checkbox text from localized patterns
 * around the server name. Toggling the checkbox enables or disables the whole panel. A primary
 * panel also passes that click on to its own registered ActionListeners, so an owner can react,
 * for example by enabling a matching secondary panel. Subclasses supply getContentState and
 * validateValues.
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
  static {
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  private static String primaryServerLbl;
  private static String enableServerChkBox;
  private static String secondaryServerLbl;
  private static String enableASsecondaryServerChkBox;
  /**
   * Set once by the constructor and never changed afterwards. It picks the label patterns and
   * decides whether checkbox clicks are passed on.
   */
  private boolean isPrimary = true;

  protected JCheckBox enableServer;

  private EventListenerList listenerList = null;

  /**
   * Holds the formatted panel label, such as "Primary LDAP server" for the server name "LDAP" with
   * the default pattern. It stays empty only until setServerType runs in the constructor.
   */
  public String serverType = "";

  public BaseAuthenticationServerPane(String server, boolean isPrimary) {
    this.isPrimary = isPrimary;
    // The checkbox must exist before setServerType runs, because that method sets its text.
    enableServer = new JCheckBox();
    enableServer.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The whole panel follows the checkbox state. Only a primary panel re-fires the click to
        // its own listeners, so listeners added to a secondary panel never hear about checkbox
        // clicks.
        setEnabled(enableServer.isSelected());
        if(isPrimaryServer())
        {
           fireActionPerformed(e);
        }
      }
    });

    setServerType(server);
  }

  /**
   * The server name is placed into the {0} slot of the pattern. With the defaults and "RADIUS", a
   * secondary panel gets "Secondary RADIUS server" and a checkbox reading "Enable a secondary
   * RADIUS server". Since MessageFormat treats single quotes in a localized pattern as quoting, an
   * apostrophe in a translation must be doubled.
   */
  public void setServerType(String server)
  {
    Object[] arguments = new Object[] { server };

    if (isPrimary)
    {
      serverType = MessageFormat.format(primaryServerLbl, arguments);
      enableServer.setText(MessageFormat.format(enableServerChkBox, arguments));
    }
    else
    {
      serverType = MessageFormat.format(secondaryServerLbl, arguments);
      enableServer.setText(MessageFormat.format(enableASsecondaryServerChkBox, arguments));
    }
  }

  /**
    * Adds an <code>ActionListener</code> to the server panel.
    * @param l  the <code>ActionListener</code> to be added
    */
  public void addActionListener(ActionListener l) {
    // The list is created on the first non-null add. A null listener is ignored, and adding the
    // same listener twice makes it fire twice.
    if (l !=  null) {
      if (listenerList == null ) {
        listenerList = new EventListenerList();
      }
      listenerList.add(ActionListener.class, l);
    }
  }

  /**
    * Removes an <code>ActionListener</code> from the server panel.
    * @param l  the listener to be removed
    */
  public void removeActionListener(ActionListener l) {
    // Removing a listener before any add, or one that was never added, does nothing.
    if ((l != null) && (listenerList != null)) {
      listenerList.remove(ActionListener.class, l);
    }
  }

  /**
    * Notifies all listeners that have registered interest for
    * notification on this event type.
    * @param e the event to deliver
    * @see EventListenerList
    */
  public void fireActionPerformed(ActionEvent e) {
    // No list means no listener was ever added, so there is nothing to notify.
    if (listenerList == null) return;
    // Guaranteed to return a non-null array
    EventListener[] listeners = listenerList.getListeners(ActionListener.class);
    // Process the listeners last to first, notifying
    // those that are interested in this event.
    for (int i = listeners.length-1; i>=0; i--) {
      ((ActionListener)listeners[i]).actionPerformed(e);
    }
  }

  public boolean isServerEnabled() {
    return enableServer.isSelected();
  }

  public boolean isPrimaryServer()
  {
    return isPrimary;
  }

  public abstract boolean getContentState();

  public abstract String validateValues();

  private static void resourceDefaults() {
    primaryServerLbl= "Primary {0} server";
    enableServerChkBox = "Enable {0} server";
    secondaryServerLbl = "Secondary {0} server";
    enableASsecondaryServerChkBox  = "Enable a secondary {0} server";
  }

  /**
   * Each lookup replaces its default only when it is not null, so a missing key keeps the English
   * pattern and its {0} slot.
   */
  private static void initLocalization() {
    try {
      String lprimaryServerLbl = LocalizeUtils.getResStr(res, "BaseAuthenticationServerPane.ui.primaryServerLbl");
      if (lprimaryServerLbl != null) {
        primaryServerLbl = lprimaryServerLbl;
      }

      String lenableServerChkBox = LocalizeUtils.getResStr(res, "BaseAuthenticationServerPane.ui.enableServerChkBox");
      if (lenableServerChkBox != null) {
        enableServerChkBox = lenableServerChkBox;
      }

      String lsecondaryServerLbl = LocalizeUtils.getResStr(res, "BaseAuthenticationServerPane.ui.secondaryServerLbl");
      if (lsecondaryServerLbl != null) {
        secondaryServerLbl = lsecondaryServerLbl;
      }

      String lenableASsecondaryServerChkBox = LocalizeUtils.getResStr(res, "BaseAuthenticationServerPane.ui.enableASsecondaryServerChkBox");
      if (lenableASsecondaryServerChkBox != null) {
        enableASsecondaryServerChkBox = lenableASsecondaryServerChkBox;
      }
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
}
