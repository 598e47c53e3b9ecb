/*
 * Builds a settings pane that shows two category sub-panes, one for non-HTTP (outgoing) IPS
 * settings and one for HTTP IPS settings, inside a CategoryPropsListViewPane. The constructor
 * clones the given TcpIpsConfigContainer and binds both sub-panes to the clone's parts, so edits
 * do not reach the caller's container while the pane is open. When ok() is called, the pane
 * validates, asks the list view to sync its sub-panes, and only then copies the clone's content
 * back into the original container. Titles and sizes start from hard-coded defaults, which
 * resource bundle entries replace when present.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.proxy.CategoryEntryInfoObj;
import com.oblato.vpm.ui.proxy.CategoryPropsListViewPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

public class TcpAllIpsSettingsPane extends AbstractPropPane {
  static org.apache.log4j.Logger logger = org.apache.log4j.Logger
      .getLogger(TcpAllIpsSettingsPane.class);

  static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
  static ResourceBundle res = null;
  private static final int PANE_WIDTH;
  private static final int PANE_HEIGHT;

  private static int rootPaneWidth;
  private static int rootPaneHeight;
  private static String strTitleNonHTTP;
  private static String strTitleHTTP;

  static {
    try {
      // Defaults are set before the bundle is loaded so every field has a value even if loading or
      // a lookup throws.
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
    // The finals are assigned after the catch so they are definitely assigned whether or not the
    // try block completed.
    PANE_WIDTH = rootPaneWidth;
    PANE_HEIGHT = rootPaneHeight;
  }

  // keep track of property manager
  private IPropertyManager propManager;

  // keep a link to our settings object
  private TcpIpsConfigContainer tcpAllSettings;
  /**
   * Working copy edited by the sub-panes; made by initData and copied into tcpAllSettings only by
   * a successful ok().
   */
  private TcpIpsConfigContainer clonedTcpAllSettings;

  CategoryPropsListViewPane pnlCategories = new CategoryPropsListViewPane();

  // //////////////////////////////////////////////////////////////////////////
  // basic frame support
  // //////////////////////////////////////////////////////////////////////////
  public TcpAllIpsSettingsPane(IPropertyManager propManager,
      TcpIpsConfigContainer tcpAllSettings) {
    try {
      this.propManager = propManager;
      this.tcpAllSettings = tcpAllSettings;

      // initData must run before initialize, because initialize hands the clone's config objects
      // to the sub-panes and would hit a null clone otherwise.
      initData();

      // call ui init auto-generated code
      jbInit();

      // call common init
      initialize();

      // populate values
      populateValues();

      // initialize gui state
      initializeState();
    } catch (Throwable t) {
      // A failure anywhere in setup is logged and swallowed, so the steps after the failing one
      // are skipped.
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  private void initData() {
    clonedTcpAllSettings = (TcpIpsConfigContainer) tcpAllSettings.clone();
  }

  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout(0, 0));

    pnlCategories.setAlignmentX((float) 0.5);
    this.add(pnlCategories, BorderLayout.CENTER);
  }

  private void initialize() {

    ArrayList list = new ArrayList();

    CategoryEntryInfoObj entry;
    CategoryPropPaneNonHTTP pnlCategory;
    // Each sub-pane receives a part of the clone, not of the original, so closing without ok()
    // leaves tcpAllSettings unchanged.
    pnlCategory = new CategoryPropPaneNonHTTP(propManager, strTitleNonHTTP,
        clonedTcpAllSettings.getOutgoingIpsConfigObj());
    entry = new CategoryEntryInfoObj(strTitleNonHTTP, pnlCategory);
    list.add(entry);

    CategoryPropPaneHTTP pnlCategory2;
    pnlCategory2 = new CategoryPropPaneHTTP(propManager, strTitleHTTP,
        clonedTcpAllSettings.getHttpIpsConfigObj());
    entry = new CategoryEntryInfoObj(strTitleHTTP, pnlCategory2);
    list.add(entry);

    // Entries are listed in insertion order, non-HTTP first and then HTTP; each title is used both
    // as the list label and as the sub-pane title.
    pnlCategories.setCategoryListViewEntries(list);

  }// end initialize()

  /**
   * Reports the content state to listeners; since getContentState returns true, the pane always
   * reports usable content.
   */
  private void initializeState() {
    // initialize gui components state
    guiComponentsState();

    // notify state of this content - allow content exchange
    fireContentStatus(getContentState());
  }

  private void populateValues() {
  }

  /**
   * @return true if all ok; false if invalid values exist or mutually exclusive
   *         condition not met.
   */
  private boolean syncValues() {
    // The boolean from the list view decides whether ok() goes on to copy the clone back.
    return pnlCategories.syncValues();
  }

  private void guiComponentsState() {
  }

  // ------------------------------------------------------------------------
  // implemented interface methods
  // ------------------------------------------------------------------------
  @Override
  public boolean getContentState() {
    // Always true, so validateValues passes in every case shown here.
    return true;
  }

  /**
   * Returns 0 on success and 1 on failure; a thrown exception also yields 1 and is shown in an
   * error dialog. The order is validate, then sync into the clone, then copy into the original, so
   * a failed step leaves tcpAllSettings as it was.
   */
  @Override
  public int ok() {
    try {
      // validate pane data
      if (!validateValues()) {
        return 1;
      }

      // sync user-editable values to data object
      if (!syncValues()) {
        return 1;
      }

      // copy cloned values back to the configuration object
      clonedTcpAllSettings.copyContentTo(tcpAllSettings);

      // return success
      return 0;
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
      return 1;
    }
  }

  // ------------------------------------------------------------------------
  // private helper methods
  // ------------------------------------------------------------------------
  private boolean validateValues() {
    // default state handling
    if (!getContentState()) {
      logger.error("Invalid state.");
      return false;
    }

    return true;
  }

  /**
   * Fallback values used when the bundle lacks a key: a 640 by 500 pane and English titles.
   */
  private static void resourceDefaults() {
    rootPaneWidth = 640;
    rootPaneHeight = 500;
    strTitleNonHTTP = "Non-HTTP";
    strTitleHTTP = "HTTP";
  }

  /**
   * Each lookup replaces a default only when the bundle returns non-null, so a missing key keeps
   * the resourceDefaults value; an exception mid-way keeps whatever was already set.
   */
  private static void initLocalization() {
    try {
      Integer tmpInt;

      tmpInt = LocalizeUtils.getResInt(res, "TcpAllIpsSettingsPane.ui.rootPane.width");
      if (tmpInt != null)
        rootPaneWidth = tmpInt.intValue();

      tmpInt = LocalizeUtils.getResInt(res,"TcpAllIpsSettingsPane.ui.rootPane.height");
      if (tmpInt != null)
        rootPaneHeight = tmpInt.intValue();

      String tmpStr;

      tmpStr = LocalizeUtils.getResStr(res,"TcpAllIpsSettingsPane.ui.titleNonHTTP");
      if (tmpStr != null)
        strTitleNonHTTP = tmpStr;

      tmpStr = LocalizeUtils.getResStr(res,"TcpAllIpsSettingsPane.ui.titleHTTP");
      if (tmpStr != null)
        strTitleHTTP = tmpStr;

    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }// end initLocalization()
}
