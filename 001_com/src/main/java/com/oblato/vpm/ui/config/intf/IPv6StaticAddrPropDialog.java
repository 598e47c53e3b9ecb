/*
 * Provides a dialog around IPv6StaticAddrPropPane for adding or editing a static IPv6 address. It
 * has four constructors: one for each parent type (Frame or Dialog) in add mode and in edit mode.
 * The add constructors pass -1 as the entry index and use the add title, while the edit
 * constructors pass the given index and use the edit title. Each one asserts that the property
 * manager and the entry list are not null, builds the pane, and hands it with the button panel to
 * CommonPropDialog.initialize. Static initialization sets the titles, preferring localized text.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.config.IPv6ConfigPane.TableStaticIPv6AddressEntry;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class IPv6StaticAddrPropDialog extends CommonPropDialog {
  static Logger logger = Logger.getLogger(IPv6StaticAddrPropDialog.class);
  static private String addDialogTitle = "Add Static IPv6 Address";
  static private String editDialogTitle = "Edit Static IPv6 Address";
  static {
    try {
      resourceDefaults(); // Set fall back values.
      initLocalization();
    }
    catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  private IPv6StaticAddrPropPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(3);

  public IPv6StaticAddrPropDialog(Frame parent, IPropertyManager propManager, ArrayList<TableStaticIPv6AddressEntry> existingEntries, boolean subTabPage, boolean newDialog, String[] clientPDs) {
    // The title has to be chosen in the super call, which must come first; the static block has
    // already set it by then.
    super(parent, addDialogTitle, newDialog);
    Assert.isTrue(propManager != null);
    Assert.isTrue(existingEntries != null);
    // -1 tells the pane that this is a new entry rather than an edit.
    panelMain = new IPv6StaticAddrPropPane(propManager, existingEntries, -1, subTabPage, clientPDs);
    // The pane is built before initialize so the base dialog receives a complete content panel
    // together with the buttons.
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
  }

  public IPv6StaticAddrPropDialog(Frame parent, IPropertyManager propManager, ArrayList<TableStaticIPv6AddressEntry> existingEntries, int entryNo, boolean subTabPage, boolean newDialog, String[] clientPDs) {
    super(parent, editDialogTitle, newDialog);
    Assert.isTrue(propManager != null);
    Assert.isTrue(existingEntries != null);
    panelMain = new IPv6StaticAddrPropPane(propManager, existingEntries, entryNo, subTabPage, clientPDs);
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
  }

  public IPv6StaticAddrPropDialog(Dialog parent, IPropertyManager propManager, ArrayList<TableStaticIPv6AddressEntry> existingEntries, boolean subTabPage, boolean newDialog, String[] clientPDs) {
    super(parent, addDialogTitle, newDialog);
    Assert.isTrue(propManager != null);
    Assert.isTrue(existingEntries != null);
    panelMain = new IPv6StaticAddrPropPane(propManager, existingEntries, -1, subTabPage, clientPDs);
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
  }

  public IPv6StaticAddrPropDialog(Dialog parent, IPropertyManager propManager, ArrayList<TableStaticIPv6AddressEntry> existingEntries, int entryNo, boolean subTabPage, boolean newDialog, String[] clientPDs) {
    super(parent, editDialogTitle, newDialog);
    Assert.isTrue(propManager != null);
    Assert.isTrue(existingEntries != null);
    panelMain = new IPv6StaticAddrPropPane(propManager, existingEntries, entryNo, subTabPage, clientPDs);
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
  }

  /**
   * English titles kept when a localized lookup returns null.
   */
  private static void resourceDefaults() {
    addDialogTitle = "Add Static IPv6 Address";
    editDialogTitle = "Edit Static IPv6 Address";
  }

  /**
   * Each title is overridden only when its resource lookup returns non-null; any failure is logged
   * and the defaults stay.
   */
  private static void initLocalization() {
    try {
      String str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6StaticAddrPropDialog.ui.addDialogTitle");
      if (str != null)
        addDialogTitle = str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6StaticAddrPropDialog.ui.editDialogTitle");
      if (str != null)
        editDialogTitle = str;
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
}
