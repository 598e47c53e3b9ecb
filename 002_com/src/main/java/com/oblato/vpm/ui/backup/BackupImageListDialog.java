/*
 * Lists backup images, given as XML elements, in a sortable single-selection table and lets the
 * user pick exactly one to restore. Each element becomes an image object through
 * BackupExPane.createImageObj and is added to an ImageTableModel, and the OK button is enabled
 * only while one row is selected. On OK, the pane's ok method maps the selected view row back to
 * the model, asks for a password if the image is stored on USB, and records the image name, which
 * callers read through the getters. Label text and minimum size come from static defaults that the
 * resource bundle can override.
 */
package com.oblato.vpm.ui.backup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Shows list of backup images on Firebox or USB drive.
 */
public class BackupImageListDialog extends CommonPropDialog 
{
    static Logger logger = Logger.getLogger(BackupImageListDialog.class);

    static final String resourceFile = 
        "com.oblato.vpm.ui.backup.Resource";
    static ResourceBundle res = null;
    
    private BackupImageListPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);
    private String selectedImageName;
    private String selectedUsbPassword;
    
    private class BackupImageListPane extends AbstractPropPane 
    {
        /**
         * Reads the static label text, which the class's static initializer has already set before
         * any instance exists.
         */
        private JLabel lblRestoreImageDesc = new JLabel(restoreImageDescLbl);

        BackupExPane.ImageTableModel tableModel = new BackupExPane.ImageTableModel();
        private JTable table = new JTable(tableModel);
        
        public BackupImageListPane(List xmlImageList)
        {
            try {
                
                // Each entry must be a JDOM Element; any other type throws ClassCastException,
                // which the catch below logs, leaving the table filled only up to that entry and
                // skipping the table setup.
                for (Element elementImage : (List<Element>) xmlImageList) {
                    
                    BackupExPane.ImageObj img = BackupExPane.createImageObj(elementImage);
                    tableModel.addImage(img);
                }
            
                jbInit();
                initialize();

                BackupImageListDialog.this.pack();
                // Uses the localized rootPaneWidth and rootPaneHeight, 500 by 250 unless the
                // bundle overrides them.
                setMinimumSize(new Dimension(rootPaneWidth, rootPaneHeight));
                
            } catch(Throwable exc){
            	exc.printStackTrace();
            	logger.error(exc.getMessage(), exc);
            }
        }
        
        private void jbInit() 
        {
            UIUtils.customizeJTable(table);
            // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one row can be selected.
            table.setSelectionMode(0);
           
            TableRowSorter<BackupExPane.ImageTableModel> trs = new TableRowSorter<BackupExPane.ImageTableModel>(tableModel);
            table.setRowSorter(trs);
            // The first toggle on column 0 sorts it ascending, so rows start in sorted order
            // rather than in list order.
            trs.toggleSortOrder(0);
            
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.getViewport().setBackground(Color.white);
            scrollPane.setPreferredSize(new Dimension(500, 250));
            
            for (int i = 0; i < tableModel.getColumnCount(); i++) {
                table.getColumnModel().getColumn(i).setPreferredWidth(tableModel
                        .getColumnWidth(i));
            }
            
            this.setLayout(new BorderLayout(0, 15));
            this.add(lblRestoreImageDesc, BorderLayout.NORTH);
            this.add(scrollPane, BorderLayout.CENTER);
            
        }
        
        private void initialize()
        {
            // Rechecked on every selection change; the outer constructor disables OK up front
            // because nothing is selected at first.
            table.getSelectionModel().addListSelectionListener(e -> {
                guiComponentsState();
            });
        }
        
        private void guiComponentsState()
        {
            int selectedRows = table.getSelectedRowCount();
            panelButton.getOkButton().setEnabled(selectedRows == 1);
        }
        
        @Override
        public int ok() 
        {
            // Returns 1 when nothing usable is selected or the password prompt is cancelled; 0
            // means the choice was accepted.
            int selRowView = table.getSelectedRow();
            if (selRowView == -1 || selRowView >= tableModel.getRowCount()) {
                // No selection;
                return 1;
            }
            
            // The sorter can reorder rows, so the view index must be converted: with three images
            // sorted by column 0, view row 0 may be model row 2, and reading model row 0 would
            // pick the wrong image.
            int table_model_row_index = table.convertRowIndexToModel(selRowView);
            
            // Ask for USB password when this is a USB backup image.
            BackupExPane.ImageObj img = tableModel.getImageObjAt(table_model_row_index);
            if (img == null) {
                return 1;
            }
            
            // Only USB images need a password; for other images selectedUsbPassword is not
            // assigned here.
            if (img.getStoredOn().equals("USB")) {
                
                UsbBackupImagePasswordDialog pdlg = 
                    new UsbBackupImagePasswordDialog(
                            (Dialog) this.getTopLevelAncestor());
                pdlg.snapToCenter(this);
                pdlg.setVisible(true);
                // The return code is read after setVisible returns; any nonzero code is treated as
                // a cancel.
                if (pdlg.getReturnCode() != 0) {
                    // User has canceled USB password dialog.
                    return 1;
                }
                
                selectedUsbPassword = pdlg.getPassword();
            }

            // Set only on the success path, so any earlier return of 1 leaves the previous
            // selection untouched.
            selectedImageName = img.getName();
            
            return 0;
        }
        
    }
    
    public BackupImageListDialog(Frame parent, String title, 
            List xmlImageList) 
    {
        super(parent, title, true);
        
        panelMain = new BackupImageListPane(xmlImageList);
        super.initialize(panelMain, panelButton, false);
        
        // No row is selected yet, so OK starts disabled until the selection listener enables it.
        panelButton.getOkButton().setEnabled(false);
        
        this.setResizable(true);
    }

    public String getSelectedImageName()
    {
        // Null until ok has accepted a selection.
        return selectedImageName;
    }
    
    public String getSelectedUsbPassword()
    {
        return selectedUsbPassword;
    }
    
    
    /**
     * These have no initializers; the static block at the end assigns them through
     * resourceDefaults and initLocalization.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private static String restoreImageDescLbl;
    
    private static void resourceDefaults() 
    {
        rootPaneWidth = 500;
        rootPaneHeight = 250;
        restoreImageDescLbl = "The following backup images are available on " +
                              "your Firebox or USB drive. Select the backup " +
                              "image you want to restore.";
    }
    
    private static void initLocalization() 
    {
        try {

            Integer paneWidth = LocalizeUtils.getResInt(res, 
                    "BackupImageListDialog.ui.rootPaneWidth");
            // Each value is replaced only when the bundle returns one; a missing key keeps the
            // default from resourceDefaults.
            rootPaneWidth = (paneWidth != null) ? paneWidth : rootPaneWidth;

            Integer paneHeight = LocalizeUtils.getResInt(res, 
                    "BackupImageListDialog.ui.rootPaneHeight");
            rootPaneHeight = (paneHeight != null) ? paneHeight : rootPaneHeight;            
                
            String detectedStr = LocalizeUtils.getResStr(res, 
                    "BackupImageListDialog.ui.restoreImageDescLbl");
            restoreImageDescLbl = (detectedStr != null) ? detectedStr : restoreImageDescLbl;

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    static {
        try {
            // Defaults are set before the bundle is loaded, so they stand even if getBundle throws
            // and initLocalization is skipped.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }
}
