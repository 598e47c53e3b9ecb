package com.oblato.vpm.ui.sitable;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.UtilDialog;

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

/**
 * Drag-and-drop reordering of policy rows. The payload is the dragged row index as a string.
 */
class TableTransferHandler extends TransferHandler {
   static Logger logger = Logger.getLogger (TableTransferHandler.class);

   //
   // i18n
   //
   
   private static String noPolicyReorderMsg;
   
   static final String resourceFile = "com.oblato.vpm.ui.sitable.Resource";
   static ResourceBundle res = null;
   
   static {
      // Defaults are set first, so the message exists even if the bundle fails to load.
      try {
         resourceDefaults ();
         res = WgResourceBundleLoader.getBundle (resourceFile);
         initLocalization ();
      }
      catch (Throwable t) {
         logger.error (t.getMessage (), t);
      }
   }
   
   private static void resourceDefaults () {
      noPolicyReorderMsg = "Please directly edit the Order column's value or use the " +
            "Up/Down arrow buttons to change the policy order.";
   }
   
   private static void initLocalization () {
      try {
         String str = null;
         
         str = LocalizeUtils.getResStr (res, "TableTransferHandler.noPolicyReorderMsg");
         if (str != null) {
            noPolicyReorderMsg = str;
         }
      }
      catch (Throwable t) {
         t.printStackTrace ();
         logger.error (t.getMessage (), t);
      }
   }
   
   //
   // end i18n
   //
   
   @Override
   protected Transferable createTransferable (JComponent c) {
      return new StringSelection (exportString (c));
   }

   @Override
   public int getSourceActions (JComponent c) {
      // Only MOVE is offered, and exportDone removes nothing, because the reorder happens in
      // importString by changing the policy order, not by removing rows.
      return TransferHandler.MOVE;
   }

   @Override
   public boolean importData (JComponent c, Transferable t) {
      // A flavor or IO failure returns false and leaves the policies unchanged.
      if (canImport (c, t.getTransferDataFlavors ())) {
         try {
            String str = (String) t.getTransferData (DataFlavor.stringFlavor);
            importString (c, str);
            return true;
         }
         catch (UnsupportedFlavorException ufe) {
         }
         catch (IOException ieo) {
         }
      }

      return false;
   }

   @Override
   protected void exportDone (JComponent c, Transferable data, int action) {
      DetailsViewTable dvt = (DetailsViewTable) c;
      if (action == TransferHandler.NONE && (dvt.getCurrentFilter () != null || dvt.isSortedNotOrdered ())) {
        // tell user that in order to change policy order, they must un-filter / un-sort
        UtilDialog.error (c, noPolicyReorderMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      }
   }

   @Override
   public boolean canImport (JComponent c, DataFlavor[] flavors) {
      
      // check for multiple selections and/or filtered view and/or sorted view. if yes, then
      // immediately return false.
      DetailsViewTable dvt = (DetailsViewTable) c;
      // A reorder needs exactly one selected row. In a filtered view, or one sorted by something
      // other than order, row positions do not match policy order, so the drop is refused and the
      // user is told why when the drag ends.
      PolicyObjUI[] selected = dvt.getSelectedIcons ();
      if (selected == null || selected.length != 1) {
        return false;
      }
      
      if (dvt.getCurrentFilter () != null || dvt.isSortedNotOrdered ()) {
        return false;
      }
      
      if (selected[0] == null) {
        return false;
      }
      
      String name = selected[0].getPolicyObj ().getName ();
      // These three policies are never moved by dragging.
      if (name.equals ("Any From Firebox") || name.equals ("Unhandled External Packet") || 
          name.equals ("Unhandled Internal Packet")) {
        return false;
      }
      
      // only the String flavor can be imported
      for (int i = 0; i < flavors.length; i++) {
         if (DataFlavor.stringFlavor.equals (flavors[i])) {
            return true;
         }
      }

      return false;      
   }

   protected String exportString (JComponent c) {
      // The exported index is the view's selected row. importString uses it directly on the model,
      // which is only valid because filtered or sorted views are refused.
      int row = ((JTable) c).getSelectedRow ();
      Integer i = new Integer (row);
      return new String (i.toString ());
   }

   protected void importString (JComponent c, String str) {
      DetailsViewTable table = (DetailsViewTable) c;
      // The destination is the row selected at drop time. Dragging row 2 onto row 5 gives the row
      // 2 policy the order value of the row 5 policy.
      int dest = table.getSelectedRow ();
      Integer i = new Integer (str);
      int source = i.intValue ();

      DetailsViewTableModel model = (DetailsViewTableModel) table.getModel ();
      PolicyObjUI sourceUI = (PolicyObjUI) model.getRow (source);      
      PolicyObjUI targetUI = (PolicyObjUI) model.getRow (dest);
      
      int tgtOrder = targetUI.getPolicyObj ().getOrder ();
      
      sourceUI.getPolicyObj ().setOrder (tgtOrder);
      
      // select the moved policy once more and then trigger table recalc
      PolicyObjUI[] list = new PolicyObjUI[1];
      list[0] = sourceUI;
      table.setSelectedIcons (list);
      
      // The policy is stored before the modify notification, so listeners see the new order when
      // the table recalculates.
      table.propMgr.putProp (sourceUI.getPolicyObj ());
      table.propMgr.notifyUIEvent (this, "policy.modify.done", null);
   }
}
