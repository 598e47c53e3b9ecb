/*
 * Lets a user drag one policy row of a DetailsViewTable onto another to change its order. A drag
 * exports the dragged row's index as a plain string. canImport decides whether a drop may happen,
 * and importData passes the string to importString. importString copies the order value of the row
 * selected at drop time onto the dragged policy, then saves and announces the change. When a drag
 * ends with no transfer while the table is filtered or sorted, exportDone tells the user how to
 * reorder instead.
 */
package com.oblato.vpm.ui.sitable;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;

class TableTransferHandler extends TransferHandler {

  static Logger logger = org.apache.log4j.Logger.getLogger(TableTransferHandler.class);
  private static String noPolicyReorderMsg;

  static final String resourceFile = "com.oblato.vpm.ui.sitable.Resource";
  static ResourceBundle res = null;

  private IPropertyManager propMgr;

  /*
   * These statements obtain the resource file and initialize the resource String static variables.
   */
  static {
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  public TableTransferHandler(IPropertyManager propMgr) {
    this.propMgr = propMgr;
  }

  private static void resourceDefaults() {

    noPolicyReorderMsg = "Please directly edit the Order column's " +
        "value or use the Up/Down arrow buttons to change the policy order.";
  }

  /*
   * Copies the localized strings.
   */
  private static void initLocalization() {
    try {
      String tmp;

      tmp = LocalizeUtils.getResStr(res, "TableTransferHandler.noPolicyReorderMsg");
      if (tmp != null) {
        noPolicyReorderMsg = tmp;
      }

    }
    catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }


  protected Transferable createTransferable(JComponent c) {
    return new StringSelection(exportString(c));
  }

  public int getSourceActions(JComponent c) {
    return MOVE;
  }

  /**
   * Returns false when canImport refuses or the string data can't be read; true means importString
   * ran.
   */
  public boolean importData(JComponent c, Transferable t) {
    if (canImport(c, t.getTransferDataFlavors())) {
      try {
        String str = (String) t.getTransferData(DataFlavor.stringFlavor);
        importString(c, str);
        return true;
      }
      catch (UnsupportedFlavorException ufe) {
      }
      catch (IOException ieo) {
      }
    }
    return false;
  }

  protected void exportDone(JComponent c, Transferable data, int action) {
    DetailsViewTable vtable = (DetailsViewTable) c;
    // NONE means no drop was accepted; canImport refuses every drop under this same filter-or-sort
    // condition, so this explains that refusal.
    if (action == NONE && (vtable.getCurrentFilter() != null || vtable.isSortedNotOrdered())) {
      UtilDialog.error(c, noPolicyReorderMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    }
  }

  public boolean canImport(JComponent c, DataFlavor[] flavors) {
    DetailsViewTable vtable = (DetailsViewTable) c;
    // Exactly one selected policy is required; none or several refuse the drop.
    PolicyObjUI[] icons = vtable.getSelectedIcons();
    if (icons == null || icons.length != 1)
      return false;

    boolean hasStringFlavor = false;

    // currently can't drag the policy into Group that is filtered or sorted.
    PolicyFilterObj filter = vtable.getCurrentFilter();
    // Dragging is refused while a filter is set or the table is sorted by something other than
    // order; exportDone tells the user why when the drag ends.
    if (filter != null || vtable.isSortedNotOrdered()) {
      return false;
    }

    // The system parameters decide which built-in policies are locked: with host-out traffic
    // control on, only the two unhandled-packet policies are refused; otherwise a third is refused
    // as well.
    SystemParamsObj sys = (SystemParamsObj) propMgr.getProp(
        "system-parameters",
        "");
    Assert.isTrue(sys != null);
    Boolean control_hostout = sys.getControlHostoutTraffic();

    // The "Any From Firebox" and "Unhandled Packet" policies can't be reordered.
    if (control_hostout != null && control_hostout.booleanValue()) {
      if (icons[0] == null || icons[0].getPolicyObj().getName().equals("Unhandled External Packet")
          || icons[0].getPolicyObj().getName().equals("Unhandled Internal Packet")) {
        return false;
      }
    }
    else {
      if (icons[0] == null || icons[0].getPolicyObj().getName().equals("Any From Firebox")
          || icons[0].getPolicyObj().getName().equals("Unhandled External Packet")
          || icons[0].getPolicyObj().getName().equals("Unhandled Internal Packet")) {
        return false;
      }
    }

    // Accepted only if the transfer offers the plain string flavor that createTransferable
    // produces.
    for (int i = 0; i < flavors.length; i++) {
      if (DataFlavor.stringFlavor.equals(flavors[i])) {
        hasStringFlavor = true;
      }
    }
    return hasStringFlavor;
  }

  protected String exportString(JComponent c) {
    JTable table = (JTable) c;

    // Example: dragging the sixth row exports "5".
    int row = table.getSelectedRow();
    Integer index = row;

    return new String(index.toString());
  }

  protected void importString(JComponent c, String str) {
    DetailsViewTable vtable = (DetailsViewTable) c;

    // The row selected at drop time is startIndx, and stopIndx is the row exported when the drag
    // began; it is the stopIndx policy whose order changes.
    int startIndx = vtable.getSelectedRow();

    int stopIndx = new Integer(str).intValue();

    DetailsViewTableModel model = (DetailsViewTableModel) vtable.getModel();

    PolicyObjUI unitStop = (PolicyObjUI) model.getRow(stopIndx);
    PolicyObjUI unitStart = (PolicyObjUI) model.getRow(startIndx);

    // Example: dragging row 5 onto a row whose policy has order 2 sets the dragged policy's order
    // to 2; the other policy's order is not touched here.
    int tmpIdx = unitStart.getPolicyObj().getOrder();

    unitStop.getPolicyObj().setOrder(tmpIdx);

    PolicyObjUI[] newSelIcon = new PolicyObjUI[1];
    newSelIcon[0] = unitStop;
    vtable.setSelectedIcons(newSelIcon);

    vtable.propMgr.putProp(unitStop.getPolicyObj());
    vtable.propMgr.notifyUIEvent(this, "policy.modify.done", null);
  }

}
