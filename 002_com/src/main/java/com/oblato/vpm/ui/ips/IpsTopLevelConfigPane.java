/*
 * Builds a Swing pane that lists the non-predefined SMTP, POP3, HTTP, DNS and FTP proxy policies
 * with their intrusion prevention state, and writes edited settings back into the property manager
 * when ok() is called. The constructor loads one PolicyEntry per qualifying policy into
 * inViewPolicies. That list backs the table model, renderer, comparator, popup menu and buttons.
 * Each entry keeps the settings extracted from its proxy action plus a working copy, and every
 * edit changes only the working copy. On ok(), handleOK groups entries by their original proxy
 * action, then either updates that action in place or generates a new one for each changed policy,
 * and finally points policies with identical settings at a shared action. The static strings get
 * English defaults and are then overridden from a resource bundle before any instance is built.
 */
package com.oblato.vpm.ui.ips;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpIpsConfigObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.config.GavIpsSignaturesUpdateDialog;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Pane shown inside a property dialog. Its public entry points are the constructor, setGUIEnabled,
 * getContentState, ok() and the static handleOK, which works from a property manager and a list of
 * PolicyEntry objects alone.
 */
public class IpsTopLevelConfigPane extends AbstractPropPane {
    /**
     * Shared log4j logger. The static initializer, the nested classes and the static write-back
     * helpers all report caught throwables here, as well as the instance handlers.
     */
    static Logger logger = Logger.getLogger(IpsTopLevelConfigPane.class);
    /**
     * Base name of the resource bundle loaded in the static initializer. The keys read in
     * initLocalization must exist in this bundle, or the English defaults stay in use.
     */
    static final String resourceFile ="com.oblato.vpm.ui.ips.Resource";
    /**
     * Stays null if WgResourceBundleLoader.getBundle throws. initLocalization then passes null to
     * LocalizeUtils.getResStr, and any exception from that is caught and logged there.
     */
    static ResourceBundle res = null;
    
    /**
     * Overwrites each default string with its localized value, but only when the bundle returns a
     * non-null string for the key. A missing key therefore keeps the English text set by
     * resourceDefaults. Many values are MessageFormat patterns with {0} or {1} placeholders, so a
     * translation must keep those placeholders and double any literal apostrophe, because
     * MessageFormat treats single quotes as quoting.
     */
    private static void initLocalization() {
        try {
            String str;
            
            // Every lookup below follows the same pattern: read one key and assign it only if it
            // is found. A new label needs a field, a default in resourceDefaults and a block here.
            str = LocalizeUtils.getResStr(res, "msg.utilDialogInvalidState");
            if (str != null)
                utilDialogInvalidState = str;    
            
            str = LocalizeUtils.getResStr(res, "ui.strIB");
            if (str != null)
                strIB = str;    
            
            str = LocalizeUtils.getResStr(res, "ui.strIPS");
            if (str != null)
                strIPS = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.topDescrTxt.lbl");
            if (str != null)
                lblTopDescrTxt = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.bottomDescrTxt.lbl");
            if (str != null)
                lblBottomDescrTxt = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.ConfiqInrusionPreventPolicy.btn");
            if (str != null)
                btnConfiqInrusionPreventPolicy = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.Configure.btn");
            if (str != null)
                btnConfigure = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.enable.btn");
            if (str != null)
                btnenable = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.disable.btn");
            if (str != null)
                btndisable = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.updateServer.btn");
            if (str != null)
                btnUpdateServer = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.signatureExceptions.btn");
            if (str != null)
                btnSignatureExcp = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.borderIpsPolicies");
            if (str != null)
                borderIpsPolicies = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.columnName");
            if (str != null)
                columnName = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.columnProxyType");
            if (str != null)
                columnProxyType = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.columnType");
            if (str != null)
                columnType = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.columnIpsEnabled");
            if (str != null)
                columnIpsEnabled = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.ipsAbbrev");
            if (str != null)
                ipsAbbrev = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.msg.UtilDialogMsg");
            if (str != null)
                UtilDialogMsg = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.copyIps.mit");
            if (str != null)
                mitCopyIps = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.pasteIPS.mit");
            if (str != null)
                mitPasteIPS = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.enableIps.mit");
            if (str != null)
                mitEnableIps = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.disableIPS.mit");
            if (str != null)
                mitDisableIPS = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.strEnabled");
            if (str != null)
                strEnabled = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.strDisabled");
            if (str != null)
                strDisabled = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.ui.strPartial");
            if (str != null)
                strPartial = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.msg.UtilDialogCutPaste");
            if (str != null)
                UtilDialogCutPaste = str;    
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.msg.ipsSignAutoTmpltConfigured"); 
            if (str != null)
                ipsSignAutoTmpltConfiguredMsg = str; 
            
            str = LocalizeUtils.getResStr(res, "IpsTopLevelConfigPane.msg.ipsSignExcTmpltConfigured"); 
            if (str != null)
                ipsSignExcTmpltConfiguredMsg = str; 
        } catch (Throwable t) {
            // One catch surrounds all lookups, so a throw on one key leaves every later key at its
            // default while earlier keys stay localized.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Sets the fallback text for every localized string. It must run before initLocalization,
     * because that method only replaces values it finds. The {0} in these patterns is later filled
     * with ipsService (strIPS) or ipsColumn (ipsAbbrev).
     */
    private static void resourceDefaults() {
        utilDialogInvalidState = "Invalid state.";   
        
        // Formatted in initData with ipsService. With the defaults, the label reads "To change
        // your Intrusion Prevention configuration, select a policy name, and then click
        // Configure."
        lblTopDescrTxt = "<html>To change your {0} configuration, select a policy name, and then click <b>Configure</b>.</html>";    
        
        lblBottomDescrTxt = "<html>To configure the {0} signature exceptions and update server, click the following buttons.</html>";    
        
        btnConfiqInrusionPreventPolicy = "Configure {0} settings of a policy.";    
        
        btnConfigure = "Configure...";    
        
        btnenable = "Enable";    
        
        btndisable = "Disable";    
        
        btnUpdateServer = "Update Server...";    
        
        btnSignatureExcp = "Signature Exceptions...";    
        
        borderIpsPolicies = "{0} Policies";    
        
        columnName = "Policy Name";    
        
        columnProxyType = "Proxy Type";    
        
        columnType = "Type";    
        
        columnIpsEnabled = "{0}";    
        
        // Formatted in ok() with ipsService for both {0} and {1}, so with the defaults both slots
        // read "Intrusion Prevention".
        UtilDialogMsg = "Your {0} configuration is ON. \nDo you like to turn on the automatic update of {1} Signatures?";    
        
        mitCopyIps = "Copy {0} Configuration";    
        
        mitPasteIPS = "Paste {0} Configuration";    
        
        mitEnableIps = "Enable {0}";    
        
        mitDisableIPS = "Disable {0}";    
        
        strEnabled = "Enabled";    
        
        strDisabled = "Disabled";    
        
        strPartial = "Partial";    
        
        // Both placeholders are filled with ipsService by the paste handler in IconPopupMenu.
        UtilDialogCutPaste = "Cutting and pasting {0} configuarion is not supported for policies with incompatible {1} configuration types.";    
        
        strIB = "IntrusionBlocker";    
        
        strIPS = "Intrusion Prevention";    
        
        ipsAbbrev = "IPS";    
        
        // Shown by the two signature dialog handlers when useTemplate is true, just before their
        // dialog opens in view-only mode.
        ipsSignExcTmpltConfiguredMsg = "<html>{0} signature exceptions have been configured in the template applied to this device. <BR>You can view the configuration, but you cannot change it.</html>"; 
        ipsSignAutoTmpltConfiguredMsg = "<html>{0} server settings for signature updates have been configured in the template applied to this device. <BR>You can view the configuration, but you cannot change it.</html>"; 
    }

    
    static {
        // Runs when the class is initialized. The static fields declared further down have no
        // initializers, so Java does not reset them after this block. Adding "= null" to one of
        // those declarations would wipe the value set here.
        try {            
            // Defaults are set first so that every label has text even if the bundle cannot be
            // loaded and the next line throws.
            resourceDefaults();            

            // If this throws, initLocalization is skipped and only the defaults apply.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            
            initLocalization();
            
        } catch (Throwable t) {
            // Errors are logged and swallowed so that class loading never fails over a missing
            // bundle.
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Only resourceDefaults and initLocalization assign this field, and nothing else in the code
     * reads it.
     */
    private static String strIB;
    /**
     * Product label placed into every {0} through the instance field ipsService.
     */
    private static String strIPS;
    
    /**
     * Table model over the shared inViewPolicies list. Row i always shows inViewPolicies.get(i),
     * and every handler uses selected row numbers directly as list indices. Sorting therefore has
     * to reorder the list itself, which doColumnSort does.
     */
    private class MyTableModel extends PoliciesTable.PoliciesTableModel {
        private String COLUMN_NAME=  columnName;     
        private String COLUMN_PROXY_TYPE= columnProxyType;     
        private String COLUMN_TYPE=  columnType;     
        /**
         * Evaluated when an instance is created, so it reads the outer instance field ipsColumn.
         * With the defaults, "{0}" formatted with "IPS" gives the column header "IPS".
         */
        private String COLUMN_IPS_ENABLED=  MessageFormat.format(columnIpsEnabled, ipsColumn);     
        
    	private  String [] columnNames = { COLUMN_NAME, COLUMN_PROXY_TYPE, COLUMN_TYPE, COLUMN_IPS_ENABLED };
    	
        /**
         * Widths line up index by index with columnNames: 200 for the policy name and 40 for each
         * of the other three columns.
         */
        private int[] columnWidths = new int[] { 200, 40, 40, 40 };
        
        
        public MyTableModel() {
        }
        
        public int getColumnCount() {
            return columnNames.length;
        }
        
        /**
         * An out-of-range index gets width 0 rather than an ArrayIndexOutOfBoundsException.
         * getColumnName below does the same with an empty string.
         */
        public int getColumnWidth(int columnIndex) {
            if(columnIndex < 0) return 0;
            if(columnIndex >= columnNames.length) return 0;
            return columnWidths[columnIndex];
        }
        
        public String getColumnName(int columnIndex) {
            if(columnIndex < 0) return "";
            if(columnIndex >= columnNames.length) return "";
            return columnNames[columnIndex];
        }
        
        public int getRowCount() {
            // The row count is read live from the list, so adding or removing entries shows up on
            // the next revalidate and repaint without a model event.
            return inViewPolicies.size();
        }
        
        /**
         * Column 0 is the policy name, 1 the proxy type, 2 the policy type and 3 the localized
         * enabled text from the working-copy settings. Any other column yields null.
         */
        public synchronized Object getValueAt(int rowIndex, int columnIndex) {
            // Guards only the upper bound. A negative rowIndex still reaches ArrayList.get and
            // throws.
            if(rowIndex >= inViewPolicies.size()) return null;
            PolicyEntry policyEntry = (PolicyEntry) inViewPolicies.get(rowIndex);

            if(columnIndex == 0) {
                return policyEntry.getPolicy().getName();
            } else if(columnIndex == 1) {
                return policyEntry.getProxyType();
            } else if(columnIndex == 2) {
                return policyEntry.getPolicy().getType();
            } else if(columnIndex == 3) {
                return policyEntry.getEnabledStr();
            }
            
            return null;
        }
        
        /**
         * Sorts inViewPolicies in place using the same column numbering as getValueAt. After a
         * sort, the selected row numbers refer to the new order.
         */
        public void doColumnSort(int columnIndex, boolean ascending) {
            Collections.sort(inViewPolicies, new ColumnComparator(columnIndex, ascending));
        }
    }
    
    /**
     * Renders every cell of a row from that row's policy. Disabled policies are drawn disabled and
     * in italics, and template objects are drawn in gray.
     */
    private class MyCellRenderer extends DefaultTableCellRenderer {
        private Font normalFont = super.getFont();
        /**
         * The italic font is derived from the renderer's own font at construction time, so it
         * matches that font's name and size.
         */
        private Font italicFont = new Font(normalFont.getName(), Font.ITALIC, normalFont.getSize());
        
        
        public MyCellRenderer() {
        }
        
        /**
         * Overrides DefaultTableCellRenderer.
         * 
         * @see DefaultTableCellRenderer
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // false is passed for hasFocus, so the focused cell is drawn like any other cell in
            // its row.
            Component c = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
            PolicyEntry policyEntry = (PolicyEntry)inViewPolicies.get(row);
            
            if(policyEntry != null) {
                // The enabled state comes from the policy's own isEnabled flag, not from the IPS
                // setting shown in column 3.
                if(policyEntry.getPolicy().isEnabled()) {
                    c.setEnabled(true);
                    c.setFont(normalFont);
                } else {
                    c.setEnabled(false);
                    c.setFont(italicFont);
                }
                
                if(policyEntry.getPolicy().isTemplateObj()) {
                    /*
                     * Template objects are shown in gray. If the row is
                     * selected, a darker gray is used so the text stays
                     * visible on the highlighted row.
                     */
                    if(isSelected) {
                        c.setForeground(Color.DARK_GRAY);
                    } else {
                        c.setForeground(Color.GRAY);
                    }
                } else {
                	// Non-template rows are set back to black on every call. A renderer component
                	// is reused across cells, so a color left over from a template row would
                	// otherwise carry over to the next row.
                	c.setForeground(Color.BLACK);
                }
            }
            
            return c;
        }
    }
    
    /**
     * Orders PolicyEntry objects by the same four columns as the table model. Each comparison
     * result is negated for descending order.
     */
    class ColumnComparator implements Comparator {
        private int sortCol;
        private boolean sortAsc;
        
        public ColumnComparator(int columnIndex, boolean ascending) {
            sortCol = columnIndex;
            sortAsc = ascending;
        }
        
        /**
         * Any pair that is not two PolicyEntry objects, or any column above 3, compares as equal.
         * Collections.sort is stable, so those elements keep their relative order.
         */
        public int compare(Object o1, Object o2) {
            if((o1 instanceof PolicyEntry) && (o2 instanceof PolicyEntry)) {
                PolicyEntry p1 = (PolicyEntry)o1;
                PolicyEntry p2 = (PolicyEntry)o2;
                
                if (sortCol == 0) {
                    int compare = p1.getPolicy().getName().compareTo(p2.getPolicy().getName());
                    // Example: "Alpha" against "Beta" compares negative, and with sortAsc false it
                    // becomes positive, so "Beta" sorts first.
                    if(!sortAsc) compare = -compare;
                    return compare;
                } else if (sortCol == 1) {
                    int compare = p1.getProxyType().compareTo(p2.getProxyType());
                    if(!sortAsc) compare = -compare;
                    return compare;
                } else if (sortCol == 2) {
                    int compare = p1.getPolicy().getType().compareTo(p2.getPolicy().getType());
                    if(!sortAsc) compare = -compare;
                    return compare;
                } else if (sortCol == 3) {
                    int compare = p1.getEnabledStr().compareTo(p2.getEnabledStr());
                    if(!sortAsc) compare = -compare;
                    return compare;
                } else {
                    // Unknown columns compare equal, which leaves the list in its current order.
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }
    
    /**
     * Context menu built from the table selection at the moment it is created. It offers
     * configure, copy and paste of the IPS settings, and enable and disable. Each item's enabled
     * state is fixed when the menu is built.
     */
    private class IconPopupMenu extends JPopupMenu {
        protected JMenuItem mitConfigure;
        protected JMenuItem mitCopy;
        protected JMenuItem mitPaste;
        protected JMenuItem mitEnable;
        protected JMenuItem mitDisable;
        
        public IconPopupMenu() {
            initialize();
        }
        
        private void initialize() {
            // With nothing selected the method returns before creating any item, so the menu stays
            // empty. showPopupMenu checks for this case before building the menu.
            int[] selectedRows = tblPolicies.getSelectedRows();
            // All five items are created even in view-only mode, where only Configure is added to
            // the menu. Listeners are attached to all of them regardless.
            if(selectedRows.length == 0) return;
            
            mitConfigure = new JMenuItem(btnConfigure);
            mitCopy = new JMenuItem(MessageFormat.format(mitCopyIps, ipsService));
            mitPaste = new JMenuItem(MessageFormat.format(mitPasteIPS, ipsService));
            mitEnable = new JMenuItem(MessageFormat.format(mitEnableIps, ipsService));
            mitDisable = new JMenuItem(MessageFormat.format(mitDisableIPS, ipsService));
            
            // With one row selected, Enable is greyed when that row shows Enabled, and Disable is
            // greyed when it shows Disabled. An empty enabled text leaves both available.
            if(selectedRows.length == 1) {
                PolicyEntry policyEntry = (PolicyEntry)inViewPolicies.get(selectedRows[0]);
                // Copy stays enabled here: a single selection is the only case the copy listener
                // acts on.
                if(policyEntry.getEnabledStr().equals(PolicyEntry.ENABLED)) {
                    mitEnable.setEnabled(false);
                } else if (policyEntry.getEnabledStr().equals(PolicyEntry.DISABLED)) {
                    mitDisable.setEnabled(false);
                }
                
                // Template objects can be toggled only while the property manager is in template
                // mode.
                if(policyEntry.getPolicy().isTemplateObj()) {
                    if(!propManager.isTemplateMode()) {
                        mitEnable.setEnabled(false);
                        mitDisable.setEnabled(false);
                    }
                }
                
            } else {
                // With several rows selected, Configure and Copy are disabled because both need
                // exactly one row.
                mitConfigure.setEnabled(false);
                if(!isViewOnlyMode) {
                    mitCopy.setEnabled(false);
                    
                    boolean editables = false;
                    for(int i=0; i<selectedRows.length; i++) {
                        PolicyEntry policyEntry = (PolicyEntry)inViewPolicies.get(selectedRows[i]);
                        if(!policyEntry.getPolicy().isTemplateObj()) {
                            editables = true;
                            break;
                        }
                    }
                    // Java precedence makes this (editables && isLicensed) || templateMode. Enable
                    // needs at least one non-template row plus a license, unless the manager is in
                    // template mode. Disable does not need a license.
                    mitEnable.setEnabled(editables && isLicensed || propManager.isTemplateMode());
                    mitDisable.setEnabled(editables || propManager.isTemplateMode());
                }
            }
            
            // Paste is offered only if every selected row's settings are compatible with the
            // clipboard object and no row is a template object outside template mode. A single
            // failing row disables Paste for the whole selection.
            if(clipBoardObj != null) {
                boolean enabled = true;
                for(int i=0; i<selectedRows.length; i++) {
                    PolicyEntry policyEntry = (PolicyEntry)inViewPolicies.get(selectedRows[i]);
                    
                    // The HttpIpsConfigObj test comes before the IpsConfigObj test, so an HTTP
                    // clipboard object matches only HTTP targets.
                    if(clipBoardObj instanceof HttpIpsConfigObj) {
                        if(!(policyEntry.getSettings() instanceof HttpIpsConfigObj)) {
                            enabled = false;
                            break;
                        }
                    } else if(clipBoardObj instanceof IpsConfigObj) {
                        if(!(policyEntry.getSettings() instanceof IpsConfigObj)) {
                            enabled = false;
                            break;
                        }
                    } else if(clipBoardObj instanceof TcpIpsConfigContainer) {
                        if(!(policyEntry.getSettings() instanceof IpsConfigObj)) {
                            enabled = false;
                            break;
                        }
                    }
                    
                    if(policyEntry.getPolicy().isTemplateObj()) {
                        if(!propManager.isTemplateMode()) {
                            enabled = false;
                            break;
                        }
                    }
                }
                
                mitPaste.setEnabled(enabled);
            } else {
                mitPaste.setEnabled(false);
            }
            
            // Separators and the copy, paste, enable and disable items are added only outside
            // view-only mode, leaving just Configure for a read-only pane.
            add(mitConfigure);
            if(!isViewOnlyMode) {
                add(new JPopupMenu.Separator());
                add(mitCopy);
                add(mitPaste);
                add(new JPopupMenu.Separator());
                add(mitEnable);
                add(mitDisable);
            }
           
            // Attach listeners to the menu items.
            mitConfigure.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleConfig();
                }
            });
            
            // The selection is read again when the item fires. Copy does nothing unless exactly
            // one row is selected.
            mitCopy.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        int[] selectedRows = tblPolicies.getSelectedRows();
                        if(selectedRows.length != 1) return;
                        
                        PolicyEntry policyEntry = (PolicyEntry)inViewPolicies.get(selectedRows[0]);
                        // The clipboard holds a reference to the row's working copy, not a clone.
                        // Every handler that can change a working copy sets clipBoardObj to null
                        // afterwards, so edits made after a copy are never pasted.
                        clipBoardObj = policyEntry.getClonedSettings();
                        
                    } catch (Throwable ex) { ex.printStackTrace(); logger.error(ex.getMessage(), ex); }
                }
            });
            
            // Checks every target again, shows an error dialog and changes nothing if any target
            // is incompatible. Otherwise it gives each selected row its own copy of the clipboard
            // settings.
            mitPaste.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        if(clipBoardObj == null) return;
                        
                        int[] selectedRows = tblPolicies.getSelectedRows();
                        
                        boolean enabled = true;
                        for(int i=0; i<selectedRows.length; i++) {
                            PolicyEntry policyEntry = (PolicyEntry)inViewPolicies.get(selectedRows[i]);
                            
                            if(clipBoardObj instanceof HttpIpsConfigObj) {
                                if(!(policyEntry.getSettings() instanceof HttpIpsConfigObj)) {
                                    enabled = false;
                                    break;
                                }
                            } else if(clipBoardObj instanceof IpsConfigObj) {
                                // For an IpsConfigObj clipboard object, this also rejects targets
                                // whose settings are HttpIpsConfigObj, which the menu-building
                                // check above does not do.
                                if(!(policyEntry.getSettings() instanceof IpsConfigObj)
                                   || policyEntry.getSettings() instanceof HttpIpsConfigObj) {
                                    enabled = false;
                                    break;
                                }
                            } else if(clipBoardObj instanceof TcpIpsConfigContainer) {
                                if(!(policyEntry.getSettings() instanceof TcpIpsConfigContainer)) {
                                    enabled = false;
                                    break;
                                }
                            }
                        }
                        
                        // The paste is all or nothing: one incompatible row cancels it before any
                        // row is changed.
                        if(!enabled) {
                            // show warning for incompatible paste attempt.
                        	String sWarningMessage = MessageFormat.format(UtilDialogCutPaste, ipsService,ipsService);
                            UtilDialog.error(
                                getTopLevelAncestor(),
                                sWarningMessage,
                                PROMPT_DIALOG_TITLE);
                            return;
                        }
                        
                        // Only the working copy changes. The original settings stay as they are,
                        // so areSettingsChanged reports the pasted rows to handleOK.
                        for(int i=0; i<selectedRows.length; i++) {
                            PolicyEntry policyEntry = (PolicyEntry)inViewPolicies.get(selectedRows[i]);
                            Object pasted = clipBoardObj;
                            // Each IpsConfigObj target gets its own clone, so later edits to one
                            // row do not reach the other rows or the source. Other clipboard types
                            // are shared as the same object.
                            if(clipBoardObj instanceof IpsConfigObj) pasted = ((IpsConfigObj)clipBoardObj).clone();
                            policyEntry.setClonedSettings(pasted);
                        }
                        
                        // Column 3 is computed from the working copy, so repainting is enough to
                        // show the new state. guiComponentsState then recomputes the buttons for
                        // that state.
                        tblPolicies.revalidate();
                        tblPolicies.repaint();
                        guiComponentsState();
                        
                    } catch (Throwable ex) { ex.printStackTrace(); logger.error(ex.getMessage(), ex); }
                }
            });
            
            // Enable and Disable call the button handlers with a null event. Those handlers ignore
            // the event and act on the current selection.
            mitEnable.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnEnable_actionPerformed(null);
                }
            });
            
            mitDisable.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnDisable_actionPerformed(null);
                }
            });
        }
    }
    
    /**
     * One table row: a policy, its proxy type, its proxy action and two IPS settings objects.
     * settings holds what was extracted from the proxy action. clonedSettings is the working copy
     * that the table shows and that the dialogs, paste, enable and disable change. handleOK
     * compares the two to decide what to write back.
     */
    public static class PolicyEntry {
        /**
         * These static finals are copied from the outer strings when PolicyEntry is initialized.
         * That happens after the outer static initializer has run, so the values are already
         * localized.
         */
        public static final String ENABLED = strEnabled;
        public static final String DISABLED = strDisabled;
        public static final String PARTIAL = strPartial;
        
        private IPropertyManager propManager;
        private ServiceIconObj policy;
        private String proxyType;
        /**
         * Stays null when no proxy action of a handled type is found under the policy's proxy
         * name. handleOK and consolidateProxyActions skip such entries.
         */
        private ProxyActionObj proxyActionObj = null;
        /**
         * Original settings extracted from the proxy action. areSettingsChanged compares them with
         * clonedSettings, and nothing in this class writes back into them.
         */
        private Object settings = null;
        /**
         * Working copy. It is an IpsConfigObj for SMTP, POP3, DNS and FTP actions and an
         * HttpIpsConfigObj for HTTP actions.
         */
        private Object clonedSettings = null;
        
        public PolicyEntry(IPropertyManager propManager, ServiceIconObj policy, String proxyType) {
            this.propManager = propManager;
            this.policy = policy;
            this.proxyType = proxyType;
            
            initData();
        }
        
        /**
         * Looks up the policy's proxy action by name, extracts its IPS settings into a new
         * settings object of the matching type, and keeps that object together with a clone of it.
         * An action of any other type leaves all three fields null.
         */
        private void initData() {
            String proxyActionName = policy.getProxy();
            // A missing proxy name is looked up as the empty string instead of being passed on as
            // null.
            if(proxyActionName == null) proxyActionName = "";
            
            // The cast assumes that any object returned for "proxy-action" is a ProxyActionObj.
            // The branches below then choose an extractor by the action's runtime class.
            ProxyActionObj proxyActionObj1 = (ProxyActionObj)propManager.getProp(
                "proxy-action",
                proxyActionName);
            
            // All five branches follow the same steps: keep the action, create a blank settings
            // object, fill it with the static extractIpsConfig of that action class, and clone it
            // for editing.
            if(proxyActionObj1 != null) {
                if(proxyActionObj1 instanceof SmtpProxyActionObj) {
                    proxyActionObj = proxyActionObj1;
                    
                    SmtpProxyActionObj smtpProxyActionObj = (SmtpProxyActionObj)proxyActionObj1;
                    IpsConfigObj ipsConfigObj = new IpsConfigObj();
                    SmtpProxyActionObj.extractIpsConfig(propManager, smtpProxyActionObj, ipsConfigObj);
                    settings = ipsConfigObj;
                    clonedSettings = (IpsConfigObj)ipsConfigObj.clone();
                    
                } else if(proxyActionObj1 instanceof Pop3ProxyActionObj) {
                    proxyActionObj = proxyActionObj1;
                    
                    Pop3ProxyActionObj pop3ProxyActionObj = (Pop3ProxyActionObj)proxyActionObj1;
                    IpsConfigObj ipsConfigObj = new IpsConfigObj();
                    Pop3ProxyActionObj.extractIpsConfig(propManager, pop3ProxyActionObj, ipsConfigObj);
                    settings = ipsConfigObj;
                    clonedSettings = (IpsConfigObj)ipsConfigObj.clone();
                    
                } else if(proxyActionObj1 instanceof DnsProxyActionObj) {
                    proxyActionObj = proxyActionObj1;
                    
                    DnsProxyActionObj dnsProxyActionObj = (DnsProxyActionObj)proxyActionObj1;
                    IpsConfigObj ipsConfigObj = new IpsConfigObj();
                    DnsProxyActionObj.extractIpsConfig(propManager, dnsProxyActionObj, ipsConfigObj);
                    settings = ipsConfigObj;
                    clonedSettings = (IpsConfigObj)ipsConfigObj.clone();
                    
                } else if(proxyActionObj1 instanceof FtpProxyActionObj) {
                    proxyActionObj = proxyActionObj1;
                    
                    FtpProxyActionObj ftpProxyActionObj = (FtpProxyActionObj)proxyActionObj1;
                    IpsConfigObj ipsConfigObj = new IpsConfigObj();
                    FtpProxyActionObj.extractIpsConfig(propManager, ftpProxyActionObj, ipsConfigObj);
                    settings = ipsConfigObj;
                    clonedSettings = (IpsConfigObj)ipsConfigObj.clone();
                    
                } else if(proxyActionObj1 instanceof HttpProxyActionObj) {
                    proxyActionObj = proxyActionObj1;
                    
                    HttpProxyActionObj httpProxyActionObj = (HttpProxyActionObj)proxyActionObj1;
                    // HTTP is the only branch that uses HttpIpsConfigObj. The table's copy, paste
                    // and compare code tells HTTP rows apart from the rest by this class.
                    HttpIpsConfigObj ipsConfigObj = new HttpIpsConfigObj();
                    HttpProxyActionObj.extractIpsConfig(propManager, httpProxyActionObj, ipsConfigObj);
                    settings = ipsConfigObj;
                    clonedSettings = (HttpIpsConfigObj)ipsConfigObj.clone();
                }
            }
            
            // These checks only log. The entry is still created and added, so later code must
            // handle null fields.
            if(proxyActionObj == null) logger.error("Could not locate the proxy action for policy: " + policy.getName());
            if(settings == null) logger.error("There are not IntrusionBlocker settings for policy: " + policy.getName());
            if(clonedSettings == null) logger.error("There are not cloned IntrusionBlocker settings for policy: " + policy.getName());
        }
        
        public ServiceIconObj getPolicy() {
            return policy;
        }
        
        public void setPolicy(ServiceIconObj policy) {
            this.policy = policy;
        }
        
        public String getProxyType() {
            return proxyType;
        }
        
        public void setProxyType(String proxyType) {
            if(proxyType == null) proxyType = "";
            this.proxyType = proxyType;
        }
        
        /**
         * Returns ENABLED or DISABLED from the working copy's flag, or an empty string when the
         * working copy is not an IpsConfigObj. The table, the sort, the button state and ok() all
         * compare against these strings.
         */
        public String getEnabledStr() {
            if(clonedSettings instanceof IpsConfigObj) {
                IpsConfigObj ipsConfigObj = (IpsConfigObj)clonedSettings;
                if(ipsConfigObj.isIpsEnabled()) {
                    return ENABLED;
                } else {
                    return DISABLED;
                }
            } else {
                // An empty string matches neither ENABLED nor DISABLED. Rows with no usable
                // settings therefore leave both Enable and Disable available and count as not
                // disabled in ok().
                return "";
            }
        }
        
        public ProxyActionObj getProxyActionObj() {
            return proxyActionObj ;
        }
        
        public Object getSettings() {
            return settings;
        }
        
        public void setSettings(Object settings) {
            this.settings = settings;
        }
        
        public Object getClonedSettings() {
            return clonedSettings;
        }
        
        public void setClonedSettings(Object clonedSettings) {
            this.clonedSettings = clonedSettings;
        }
        
        /**
         * Overrides Object's method.  Two PolicyEntry's are considered
         * equal if they refer to the same Policy Object.
         * 
         * @param obj
         * @return
         */
        public boolean equals(Object obj) {
            // Equality is by policy identity (==), not by the policy's name or contents.
            // ArrayList.remove(Object) in handleOK and consolidateProxyActions relies on this to
            // find an entry.
            if(obj == null) return false;
            if(!(obj instanceof PolicyEntry)) return false;
            return this.getPolicy() == ((PolicyEntry)obj).getPolicy();
        }
        
        public void enableIps() {
            // Changes only the working copy. The proxy action is not touched until handleOK runs.
            // If the working copy is null or of another type, nothing happens.
            if(clonedSettings instanceof HttpIpsConfigObj) {
                ((HttpIpsConfigObj)clonedSettings).setIpsEnabled(true);
            } else if(clonedSettings instanceof IpsConfigObj) {
                ((IpsConfigObj)clonedSettings).setIpsEnabled(true);
            }
        }
        
        public void disableIps() {
            if(clonedSettings instanceof HttpIpsConfigObj) {
                ((HttpIpsConfigObj)clonedSettings).setIpsEnabled(false);
            } else if(clonedSettings instanceof IpsConfigObj) {
                ((IpsConfigObj)clonedSettings).setIpsEnabled(false);
            }
        }
        
        /**
         * Tells you whether you need to update input/original settings.
         */
        public boolean areSettingsChanged() {
            // An entry with either settings object missing is reported as unchanged, so handleOK
            // never writes it back.
            if(settings == null) return false;
            if(clonedSettings == null) return false;
            
            boolean changed = false;
            
            // The order of the checks matters: HttpIpsConfigObj is tested before IpsConfigObj.
            // Each branch casts clonedSettings to the same class as settings.
            if(settings instanceof HttpIpsConfigObj) {
                changed = !((HttpIpsConfigObj)settings).equals((HttpIpsConfigObj)clonedSettings);
            } else if(settings instanceof IpsConfigObj) {
                changed = !((IpsConfigObj)settings).equals((IpsConfigObj)clonedSettings);
            } else if(settings instanceof TcpIpsConfigContainer) {
                changed = !((TcpIpsConfigContainer)settings).equals((TcpIpsConfigContainer)clonedSettings);
            }
            
            return changed;
        }
        
        public boolean areSettingsSame(PolicyEntry entry) {
            if(entry == null) return false;
            if(entry.getClonedSettings() == null) return false;
            
            // Compares two working copies. HTTP settings are compared as HttpIpsConfigObj when
            // both sides are HTTP. Otherwise both must be IpsConfigObj, and any other mix is not
            // the same.
            if((this.getClonedSettings() instanceof HttpIpsConfigObj) &&
               (entry.getClonedSettings() instanceof HttpIpsConfigObj)) {
                return ((HttpIpsConfigObj)this.getClonedSettings()).equals(
                    ((HttpIpsConfigObj)entry.getClonedSettings())
                );
            }
            
            if((this.getClonedSettings() instanceof IpsConfigObj) &&
               (entry.getClonedSettings() instanceof IpsConfigObj)) {
                return ((IpsConfigObj)this.getClonedSettings()).equals(
                    ((IpsConfigObj)entry.getClonedSettings())
                );
            }
            
            // Reached when either working copy is of another type or null, so
            // consolidateProxyActions leaves such policies alone.
            return false;
        }
    }

    /**
     * Must be non-null, which the constructor asserts. It supplies policies, services and proxy
     * actions, and template-mode and managed-device state, and it receives every updated proxy
     * action.
     */
    private IPropertyManager propManager;
    /**
     * Backing list shared by the table model, renderer, popup menu and button handlers. ok()
     * passes it to handleOK. Its order is the table's row order.
     */
    private ArrayList<PolicyEntry> inViewPolicies = new ArrayList<PolicyEntry>();
    /**
     * Holds either a row's working copy set by Copy, or null. Configure, Enable, Disable and a
     * successful OK-path edit all clear it.
     */
    private Object clipBoardObj = null; // for copying and pasting.
    /**
     * Fixed at construction. Without a license, Configure, Enable, the signature buttons and
     * double-click configuration stay unavailable unless the manager is in template mode.
     */
    private final boolean isLicensed;
    
    private JScrollPane   scpPolicies = new JScrollPane();
    private JButton btnConfig = new JButton(btnConfigure);
    private JButton btnEnable = new JButton(btnenable);
    private JButton btnDisable = new JButton(btndisable);
    private JLabel lblLeftIcon = new JLabel();
    private JLabel lblDescr1 = new JLabel();
    private JLabel lblBottomDescr = new JLabel();
    private JButton btnSignaturesUpdate = new JButton(btnUpdateServer);
    private JButton btnSignatureExceptions = new JButton(btnSignatureExcp);    
    
    /**
     * Assigned in initData before jbInit places it in the scroll pane. The constructor must keep
     * that order.
     */
    private JTable tblPolicies = null;
    
    /**
     * Set to true only by setGUIEnabled. When true, the Enable and Disable buttons keep their last
     * state, and the popup menu shows only Configure.
     */
    private boolean isViewOnlyMode = false;
    /**
     * Placed into every {0} of the labels, tooltips, menu items and messages.
     */
    private String ipsService = strIPS;
    private String ipsColumn = ipsAbbrev;
    
    /**
     * Read from the system parameters only on managed devices. When true, both signature dialogs
     * open view-only after a warning.
     */
    private boolean useTemplate = false;
    
    private static String utilDialogInvalidState   ;    
    
	private static String lblTopDescrTxt;
	
	private static String lblBottomDescrTxt ;

	private static String btnConfiqInrusionPreventPolicy;
	
	private static String btnConfigure;
	
	private static String btnenable;
	
	private static String btndisable;
	
	private static String btnUpdateServer;
	
	private static String btnSignatureExcp ;

	private static String borderIpsPolicies;
	
	private static String columnName;
	private static String columnProxyType;
	private static String columnType;
	private static String columnIpsEnabled;
	private static String UtilDialogMsg ;

	private static String mitCopyIps ;
	
	private static String mitPasteIPS;
	
	private static String mitEnableIps;
	private static String mitDisableIPS;
	private static String strEnabled;
	private static String strDisabled;
	private static String strPartial;
	private static String UtilDialogCutPaste;

	private static String ipsAbbrev ;

	/**
	 * Title for this pane's error dialogs. ok() and the signature handlers pass
	 * ConfigConst.GENERIC_DIALOG_TITLE directly instead.
	 */
	private static String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

	private static String ipsSignExcTmpltConfiguredMsg;
	private static String ipsSignAutoTmpltConfiguredMsg;

	/**
	 * Applied in initialize() as both minimum and preferred size of the scroll pane, which
	 * replaces the 460 by 220 preferred size set in jbInit.
	 */
	private static int POLICY_TABLE_WIDTH = 500;
	private static int POLICY_TABLE_HEIGHT = 270;
	
    /**
     * @param propManager
     * @param isLicensed whether IPS licensed or not.
     */
    public IpsTopLevelConfigPane(IPropertyManager propManager, boolean isLicensed) {
        // Checked before anything else, because every later step, including the managed-device
        // check, calls the property manager.
        Assert.isTrue(propManager != null);
        this.propManager = propManager;
        this.isLicensed = isLicensed;
        
        // The five steps must run in this order. initData creates the table and the entries,
        // jbInit lays out the components, initialize sizes them and adds mouse handling, and
        // initializeState sets the button states from the loaded rows. One catch covers them all,
        // so a failure leaves the pane partly built and only logged.
        try {
            // Must come before jbInit, which adds tblPolicies to the scroll pane. The instance
            // fields that build the buttons and labels are already initialized by then, because
            // field initializers run before the constructor body.
            initData();
            jbInit();
            initialize();
            populateValues();
            // Runs last, after the table has rows and listeners, because guiComponentsState reads
            // the table's row count and selection.
            initializeState();
            
            // Only managed devices read the template flag. On other devices useTemplate stays
            // false, so the signature dialogs are always editable.
            if(propManager.isManagedDevice() || propManager.isDvcpManagedDevice()) {
                handleManagedDeviceMode();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * The argument sets only the visibility of the Enable and Disable buttons. isViewOnlyMode
     * becomes true whatever the argument, which affects guiComponentsState and the popup menu from
     * then on.
     */
    public void setGUIEnabled(boolean enabled) {
        btnEnable.setVisible(enabled);
        btnDisable.setVisible(enabled);
        // Set before the permission lookup, so view-only mode applies even if the lookup below
        // throws.
        isViewOnlyMode = true;
        
        try {
        	// Don't show signature update box if IPS updates are disabled.         
            VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager) this.propManager).getPermissionManager();
            // The casts require the property manager to be a DefaultPropertyManager with a
            // VPMPermissionManager. With any other type, the ClassCastException is caught below
            // and the update button stays visible.
            int updateFlag = pm.getPermission(Integer.valueOf(217));
                 
            if (0 == updateFlag)
         	    btnSignaturesUpdate.setVisible(false);
            
        } catch (Exception ex) {
            ex.printStackTrace(); 
            logger.error( ex.getMessage(), ex );
        }
    }
    
    /**
     * Copies the template flag from the DVCP client of the "system-parameters" object into
     * useTemplate. Nothing changes if that object is missing.
     */
    private void handleManagedDeviceMode() {
        SystemParamsObj egWanObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
        if(egWanObj != null) {
            // If getDVCPclient returns null, the resulting exception reaches the constructor's
            // catch.
            useTemplate = egWanObj.getDVCPclient().getUseTemplate();
        }
    }
    
    /**
     * Sets the service names, fills the labels and tooltip, creates the table with this pane's
     * model and renderer, and builds one PolicyEntry for each service icon that qualifies.
     */
    private void initData() {
        ipsService = strIPS;
        ipsColumn = ipsAbbrev;
        
        lblDescr1.setText(MessageFormat.format(lblTopDescrTxt, ipsService ));
        lblBottomDescr.setText(MessageFormat.format(lblBottomDescrTxt, ipsService ));
        btnConfig.setToolTipText(MessageFormat.format(btnConfiqInrusionPreventPolicy, ipsService ));
        // The model and renderer are inner classes that read inViewPolicies and the service names,
        // so they are created after the two names above are set.
        tblPolicies = new PoliciesTable(new MyTableModel(), new MyCellRenderer());
        
        // The cast assumes that the list stored under "service-icon" is a ServiceIconObj array.
        ServiceIconObj[] serviceIcons = (ServiceIconObj[])this.propManager.getPropList("service-icon");
        
        // Load the non-predefined proxy policies of the SMTP, POP3, HTTP,
        // DNS and FTP proxy types.
        for(int i=0; i<serviceIcons.length; i++) {
            ServiceObj serviceTemplate = (ServiceObj)propManager.getProp("service", serviceIcons[i].getService());
            // A service icon qualifies only if its service exists, is a proxy service, has one of
            // the five proxy types checked below, uses the "Proxy" firewall action and is not
            // predefined.
            if(serviceTemplate != null && serviceTemplate.isProxyService()) {
                String proxyType = serviceTemplate.getProxyType();
                if(proxyType != null) {
                    if(proxyType.equals("SMTP") || proxyType.equals("POP3") ||
                       proxyType.equals("HTTP") || proxyType.equals("DNS") ||
                       proxyType.equals("FTP")) {
                        
                        // The comparison calls equals on getFirewall(), so a null firewall value
                        // throws, and the constructor's catch stops the load at that icon.
                        if(serviceIcons[i].getFirewall().equals("Proxy")) {
                            // The entry is built, and its settings extracted, before the
                            // predefined check. Predefined policies are then dropped, so they
                            // never appear in the table and handleOK never sees them.
                            PolicyEntry policyEntry = new PolicyEntry(
                                propManager,
                                serviceIcons[i],
                                proxyType);
                            
                            if(!serviceIcons[i].isPredefined()) {
                                inViewPolicies.add(policyEntry);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Component initialization.
     */
    private void jbInit() {
        // The layout is a left icon column in WEST and a vertical stack in CENTER. The stack holds
        // the titled policy box, with its description, table and button column, and below it the
        // box with the signature buttons.
        setLayout(new BorderLayout());
        
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        add(panel1, BorderLayout.WEST);
        panel1.add(lblLeftIcon);
        
        VerticalFlowLayout verticalFlowLayout = new com.borland.jbcl.layout.VerticalFlowLayout();
        verticalFlowLayout.setHgap(0);
        verticalFlowLayout.setVgap(0);
        verticalFlowLayout.setHorizontalFill(true);
        verticalFlowLayout.setVerticalFill(false);
        JPanel panel2 = new JPanel(verticalFlowLayout);
        add(panel2, BorderLayout.CENTER);
        
        JPanel panel3 = new JPanel(new BorderLayout(5, 5));
        panel2.add(panel3);
        
        panel3.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
            BorderFactory.createEtchedBorder
            ( Color.white, new
                    Color(156, 156, 158)),
                    MessageFormat.format(borderIpsPolicies, ipsService )),
                    BorderFactory.createEmptyBorder(0, 6, 5, 5) ));
        
        JPanel panel4 = new JPanel(new BorderLayout());
        panel3.add(panel4, BorderLayout.NORTH);
        panel4.add(lblDescr1, BorderLayout.CENTER);
        
        // Overridden by initialize(), which sets the preferred size to POLICY_TABLE_WIDTH by
        // POLICY_TABLE_HEIGHT.
        scpPolicies.setPreferredSize(new Dimension(460, 220));
        scpPolicies.getViewport().add(tblPolicies, null);
        panel3.add(scpPolicies, BorderLayout.CENTER);
        
        
        VerticalFlowLayout verticalFlowLayout1 = new com.borland.jbcl.layout.VerticalFlowLayout();
        verticalFlowLayout1.setHgap(0);
        verticalFlowLayout1.setVgap(3);
        verticalFlowLayout1.setVerticalFill(false);
        JPanel panel5 = new JPanel(verticalFlowLayout1);
        panel3.add(panel5, BorderLayout.EAST);
        panel5.add(btnConfig);
        panel5.add(Box.createVerticalStrut(8));
        panel5.add(btnEnable);
        panel5.add(btnDisable);
        UIUtils.smallButton(btnConfig);
        UIUtils.smallButton(btnEnable);
        UIUtils.smallButton(btnDisable);
        
        panel2.add(Box.createVerticalStrut(8), null);
        
        JPanel panel6 = new JPanel(new BorderLayout());
        panel2.add(panel6, null);
        panel6.setBorder(new EmptyBorder(0,2, 0, 2));
        
        JPanel panel7 = new JPanel(new BorderLayout(0,7));
        panel6.add(panel7, BorderLayout.CENTER);
        panel7.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEtchedBorder(
                Color.white,    new Color(156, 156, 158)), 
                BorderFactory.createEmptyBorder(6, 6, 5, 5)));
        
        panel7.add(lblBottomDescr, BorderLayout.NORTH);
        
        JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        panel7.add(panel8, BorderLayout.WEST);
        panel8.add(btnSignaturesUpdate, null);
        panel8.add(btnSignatureExceptions, null);
        
        UIUtils.smallButton(btnSignatureExceptions);
        UIUtils.smallButton(btnSignaturesUpdate);
        
        // Each button delegates to its matching *_actionPerformed method through a small adapter
        // class that receives this pane.
        btnConfig.addActionListener(new IpsTopLevelConfigPane_btnConfig_actionAdapter(this));
        btnEnable.addActionListener(new IpsTopLevelConfigPane_btnEnable_actionAdapter(this));
        btnDisable.addActionListener(new IpsTopLevelConfigPane_btnDisable_actionAdapter(this));
        btnSignaturesUpdate.addActionListener(new IpsTopLevelConfigPane_btnSignaturesUpdate_actionAdapter(this));
        btnSignatureExceptions.addActionListener(new IpsTopLevelConfigPane_btnSignatureExceptions_actionAdapter(this));
        
    }
    
    /**
     * Sets the icon, fixes the table viewport size and background, and attaches the table's mouse
     * handling.
     */
    private void initialize() {
        lblLeftIcon.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/IPS-48.png"));
        // Both minimum and preferred size are set, so a layout that honours minimum sizes will not
        // shrink the table below 500 by 270.
        scpPolicies.setMinimumSize(new Dimension(POLICY_TABLE_WIDTH, POLICY_TABLE_HEIGHT));
        scpPolicies.setPreferredSize(new Dimension(POLICY_TABLE_WIDTH, POLICY_TABLE_HEIGHT));
        scpPolicies.getViewport().setBackground(Color.white);
        
        tblPolicies.addMouseListener(new MouseAdapter() {
                    
        public void mouseClicked(MouseEvent e) {
                            
        try {
                // A double click opens configuration only when licensed, even in template mode.
                // Any other click just refreshes the button state.
                if ( e.getClickCount() == 2 && isLicensed ) {
                                    
                    handleConfig();
                    tblPolicies.revalidate();
                    tblPolicies.repaint();
                } else {
                    guiComponentsState();
                    
                }
                            
            } catch (Throwable t ) { t.printStackTrace(); logger.error( t.getMessage(), t ); }
                    
        }
        
        // Button state is refreshed on release, after the table has updated its selection. Popup
        // checks run on both press and release, because platforms differ in which event
        // isPopupTrigger reports.
        public void mouseReleased(MouseEvent e) {
            guiComponentsState();
            maybeShowPopup(e);
        }
        
        // Only looks for the popup trigger. The selection may not have changed yet at this point.
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }
        
        private void maybeShowPopup(MouseEvent e) {
            if(e.isPopupTrigger()) {
                showPopupMenu(e);
            }
        }
        });
    }
    
    /**
     * Signature buttons depend only on the license and template mode, so they are set once here.
     * The row buttons are recomputed on every selection change and edit.
     */
    private void initializeState() {  
        // Enable the signature buttons only if licensed or in template mode.
         btnSignaturesUpdate.setEnabled(isLicensed || propManager.isTemplateMode());
         btnSignatureExceptions.setEnabled(isLicensed || propManager.isTemplateMode());
         
         guiComponentsState();
         // Reports the content status once at start. getContentState always returns true here.
         fireContentStatus(getContentState());
    }
    
    /**
     * Enables Configure, Enable and Disable for the current selection. With no rows or no
     * selection all three are off. With one row the choice follows the row's state, the license
     * and template mode. With several rows Configure is off and the others depend on whether any
     * row is a non-template object.
     */
    private void guiComponentsState() {
        if(tblPolicies.getRowCount() == 0) {
            btnConfig.setEnabled(false);
            btnEnable.setEnabled(false);
            btnDisable.setEnabled(false);
            return;
        }
        
        int[] selectedRows = tblPolicies.getSelectedRows();
        
        // An empty selection disables everything, but it does not return early like the
        // empty-table case. Both cases end in the same state.
        if(selectedRows.length == 0) {
            btnConfig.setEnabled(false);
            btnEnable.setEnabled(false);
            btnDisable.setEnabled(false);
        }else if(selectedRows.length == 1) {
            // Configure is enabled even in view-only mode. The dialog opens view-only only for
            // template objects outside template mode, which handleConfig decides.
            btnConfig.setEnabled(isLicensed || propManager.isTemplateMode());
            
            if(!isViewOnlyMode) {
                
                PolicyEntry policyEntry = (PolicyEntry)inViewPolicies.get(selectedRows[0]);
                btnEnable.setEnabled(isLicensed || propManager.isTemplateMode());
                // Disable starts enabled and is turned off only when the row is already Disabled
                // or is a locked template object. A row with an empty enabled text keeps both
                // buttons in their initial state.
                btnDisable.setEnabled(true);
                if(policyEntry.getEnabledStr().equals(PolicyEntry.ENABLED)) {
                    btnEnable.setEnabled(false);
                } else if (policyEntry.getEnabledStr().equals(PolicyEntry.DISABLED)) {
                    btnDisable.setEnabled(false);
                }
                
                // Outside template mode, template rows cannot be toggled, whatever the license.
                if(policyEntry.getPolicy().isTemplateObj()) {
                    if(!propManager.isTemplateMode()) {
                        btnEnable.setEnabled(false);
                        btnDisable.setEnabled(false);
                    }
                }
            }
        } else {
            // With several rows, Enable and Disable apply to the mixed set. The handlers later
            // skip locked template rows one by one, so enabling the buttons needs only one row
            // that can be edited.
            btnConfig.setEnabled(false);
            if(!isViewOnlyMode) {
                boolean isEnabled = false;
                for(int i=0; i<selectedRows.length; i++) {
                    PolicyEntry policyEntry = (PolicyEntry)inViewPolicies.get(selectedRows[i]);
                    if(!policyEntry.getPolicy().isTemplateObj()) {
                        isEnabled = true;
                        break;
                    }
                }
                // This is (isEnabled && isLicensed) || templateMode. Example: two rows, one
                // non-template, unlicensed, not in template mode: Enable is off and Disable is on.
                btnEnable.setEnabled(isEnabled && isLicensed || propManager.isTemplateMode());
                btnDisable.setEnabled(isEnabled || propManager.isTemplateMode());
            }
        }
    }
    
    /**
     * Always true, so validateValues never fails and ok() only returns 1 when something throws.
     */
    public boolean getContentState() {
        return true;
    }
    
    /**
     * Empty. The table gets its data from initData instead.
     */
    private void populateValues() {
    }
    
    /**
     * Empty. Edits already live in each entry's working copy, and handleOK writes them out.
     */
    private void syncValues() {
    }
    
    /**
     * Returns 0 on success and 1 on validation failure or on any throwable, which is logged and
     * also shown in an error dialog. After writing policies back, it offers to turn on automatic
     * IPS signature updates when at least one policy is not disabled.
     */
    public int ok() {
        try {
            // validateValues runs before syncValues and handleOK, so a failed check leaves every
            // proxy action untouched.
            if(!validateValues()) return 1;
            syncValues();
            // Writes all changes to the property manager before the prompt below. Declining the
            // prompt does not undo them.
            handleOK(propManager, inViewPolicies);
            // An entry counts when its text is not DISABLED, so Enabled rows and rows with an
            // empty text both trigger the prompt.
            boolean some = false;
            Iterator iter = inViewPolicies.iterator();
            while(iter.hasNext()) {
                PolicyEntry policyEntry = (PolicyEntry)iter.next();
                if(!policyEntry.getEnabledStr().equals(PolicyEntry.DISABLED)) {
                    some = true;
                    break;
                }
            }
            
            // The question is asked only if the "signature-update" object exists and its IPS
            // update flag is off, so a device that already updates is not asked again.
            if(some) {
                SignatureUpdateObj signatureUpdateObj = (SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
                if(signatureUpdateObj != null) {
                    if(!signatureUpdateObj.getUpdateIpsSig()) {
                        String msg = MessageFormat.format(UtilDialogMsg, ipsService , ipsService );

                        if(UtilDialog.confirm_yes_no(
                                getTopLevelAncestor(),
                                msg,
                                ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.YES_OPTION) {
                            // Changes the flag on the object the manager returned. No putProp call
                            // follows here.
                            signatureUpdateObj.setUpdateIpsSig(true);
                        }
                    }
                }
            }
            
            // A declined prompt still returns 0, because the policy changes are already written.
            return 0;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(),t);
            // Returning 1 tells the caller that OK did not complete. Changes written before the
            // throw are not rolled back.
            return 1;
        }
    }
    
    public static void handleOK(IPropertyManager propManager, ArrayList inViewPolicies) {
        // Works on a shallow copy, so removing entries while grouping leaves the caller's list,
        // and the table, unchanged.
        ArrayList remaining = (ArrayList)inViewPolicies.clone();
        
        // Process each policy entry.
        while(remaining.size() > 0) {
            PolicyEntry topPolicyEntry = (PolicyEntry)remaining.remove(0);
            // Entries without a proxy action are dropped and never grouped.
            if(topPolicyEntry.getProxyActionObj() == null) continue;
            String proxyActionName = topPolicyEntry.getProxyActionObj().getName();
            
            // Collects every remaining entry whose original proxy action has the same name as the
            // top entry's. Each one found is taken out of remaining, so no entry is processed
            // twice.
            ArrayList groupedWithTop = new ArrayList();
            groupedWithTop.add(topPolicyEntry);
            
            // See which other PolicyEntries use the same ProxyAction
            for(int i=0; i<remaining.size(); i++) {
                PolicyEntry policyEntry = (PolicyEntry)remaining.get(i);
                if(policyEntry.getProxyActionObj() == null) continue;
                if(!proxyActionName.equals(policyEntry.getProxyActionObj().getName())) continue;
                
                // Unmodified entries go to the front of the group, modified
                // ones to the end.
                if(!policyEntry.areSettingsChanged()) {
                    // Inserting at index 0 puts the last unchanged entry found first. The top
                    // entry stays first only when no other entry is unchanged.
                    groupedWithTop.add(0, policyEntry);
                    
                } else {
                    groupedWithTop.add(policyEntry);
                }
                
                // Removing shifts the later entries left, and i-- makes the loop look at the same
                // index again. Without it, the entry after each match would be skipped.
                remaining.remove(policyEntry);
                i--;
                
            }
            
            // True only while the first entry of the group is being handled. Every step sets it
            // false, so only that first entry can update a shared proxy action in place, and only
            // if that entry is itself changed.
            boolean allUnchanged = true;
            int numShare = groupedWithTop.size();
            
            while(groupedWithTop.size() > 0) {
                PolicyEntry policyEntry = (PolicyEntry)groupedWithTop.remove(0);
                
                // Unchanged entries keep their current proxy action untouched, but they still make
                // the shared in-place update impossible for later entries.
                if(!policyEntry.areSettingsChanged()) {
                    allUnchanged = false;
                    continue;
                }
                
                ProxyActionObj proxyActionObj = policyEntry.getProxyActionObj();
                if(proxyActionObj == null) {
                    allUnchanged = false;
                    continue;
                }
                
                // Example: three policies share action A, all three changed, and the count is 3 =
                // numShare. The first updates A in place, and the other two each get a new action
                // cloned from A with their own settings. If one of the three were unchanged, it
                // would come first, so all changed entries would get new actions.
                int proxyActionUsedByPolicyCount = Utils.proxyActionUsedByPolicyCount(propManager, proxyActionObj);
                // With a count of 0 no policy is counted against this action, so a new action is
                // generated instead of changing the existing one.
                if(proxyActionUsedByPolicyCount == 0) {
                    // Proxy Action not used by any policy: create a new
                    // proxyActionObj for this one and activate it
                    creatNewProxyAction(propManager, policyEntry);
                    
                } else if(proxyActionUsedByPolicyCount == 1) {
                    // Only one policy uses this Proxy Action.  Use the same one
                    // but change the contents or create a new one if a
                    // predefined one
                    if(!proxyActionObj.isPredefined()) {
                        updateProxyAction(propManager, policyEntry);
                    } else {
                        creatNewProxyAction(propManager, policyEntry);
                    }
                    
                } else {
                    // Several policies use this ProxyAction. Update it only
                    // for the first entry of a group that holds all of them.
                    if(allUnchanged && (proxyActionUsedByPolicyCount == numShare)) {
                        if(!proxyActionObj.isPredefined()) {
                            updateProxyAction(propManager,policyEntry);
                        } else {
                            creatNewProxyAction(propManager,policyEntry);
                        }
                    } else {
                        creatNewProxyAction(propManager,policyEntry);
                    }
                }
                
                // Cleared after every changed entry, so from the second entry on, a shared action
                // is never updated in place.
                allUnchanged = false;
            }
        }
        
        // Runs after all groups are written, because it compares the proxy names that
        // creatNewProxyAction may just have assigned.
        consolidateProxyActions(inViewPolicies);
        // Called last, after consolidateProxyActions may have moved policies from their new
        // actions back to a shared action.
        Utils.removeDanglingAutoGenProxyActions(propManager);
    }
    
    /**
     * Writes the working copy into the entry's existing proxy action through the type's static
     * updateIpsConfig and stores it with putProp. The proxy action is chosen by the proxy type
     * string, not by the action's class.
     */
    private static void updateProxyAction(IPropertyManager propManager, PolicyEntry policyEntry) {
        ProxyActionObj proxyActionObj = policyEntry.getProxyActionObj();
        if(proxyActionObj == null) return;
        
        // "Pass changes back" - update the ProxyAction
        String proxyType = policyEntry.getProxyType();
        // The cast follows the proxy type string. If an entry's type and action class differ, a
        // ClassCastException propagates up to ok(), which logs and shows it.
        if(proxyType.equals("DNS")) {
            DnsProxyActionObj dnsProxyActionObj =(DnsProxyActionObj)proxyActionObj;
            IpsConfigObj ipsConfigObj = (IpsConfigObj)policyEntry.getClonedSettings();
            DnsProxyActionObj.updateIpsConfig(propManager, dnsProxyActionObj, ipsConfigObj);
            // putProp receives the same object that updateIpsConfig just changed.
            propManager.putProp(proxyActionObj);
            logger.info("update DnsProxyActionObj: " + proxyActionObj);
            
        } else if(proxyType.equals("FTP")) {
            FtpProxyActionObj ftpProxyActionObj =(FtpProxyActionObj)proxyActionObj;
            IpsConfigObj ipsConfigObj = (IpsConfigObj)policyEntry.getClonedSettings();
            FtpProxyActionObj.updateIpsConfig(propManager, ftpProxyActionObj, ipsConfigObj);
            propManager.putProp(proxyActionObj);
            logger.info("update FtpProxyActionObj: " + proxyActionObj);
            
        } else if(proxyType.equals("SMTP")) {
            SmtpProxyActionObj smtpProxyActionObj =(SmtpProxyActionObj)proxyActionObj;
            IpsConfigObj ipsConfigObj = (IpsConfigObj)policyEntry.getClonedSettings();
            SmtpProxyActionObj.updateIpsConfig(propManager, smtpProxyActionObj, ipsConfigObj);
            propManager.putProp(proxyActionObj);
            logger.info("update SmtpProxyActionObj: " + proxyActionObj);
            
        } else if(proxyType.equals("POP3")) {
            Pop3ProxyActionObj pop3ProxyActionObj =(Pop3ProxyActionObj)proxyActionObj;
            IpsConfigObj ipsConfigObj = (IpsConfigObj)policyEntry.getClonedSettings();
            Pop3ProxyActionObj.updateIpsConfig(propManager, pop3ProxyActionObj, ipsConfigObj);
            propManager.putProp(proxyActionObj);
            logger.info("update Pop3ProxyActionObj: " + proxyActionObj);
            
        } else if(proxyType.equals("HTTP")) {
            HttpProxyActionObj httpProxyActionObj =(HttpProxyActionObj)proxyActionObj;
            HttpIpsConfigObj ipsConfigObj = (HttpIpsConfigObj)policyEntry.getClonedSettings();
            HttpProxyActionObj.updateIpsConfig(propManager, httpProxyActionObj, ipsConfigObj);
            propManager.putProp(proxyActionObj);
            logger.info("update HttpProxyActionObj: " + proxyActionObj);
            
        }
    }
    
    private static void creatNewProxyAction(IPropertyManager propManager, PolicyEntry policyEntry) {
        ProxyActionObj proxyActionObj = policyEntry.getProxyActionObj();
        if(proxyActionObj == null) return;
        
        // Create a new ProxyAction from a copy of the original and attach it
        // to the policy.
        String proxyType = policyEntry.getProxyType();
        
        if(proxyType.equals("DNS")) {
            DnsProxyActionObj dnsProxyActionObj =(DnsProxyActionObj)proxyActionObj;
            // Working on a clone keeps the shared or predefined original unchanged for the other
            // policies that still use it.
            dnsProxyActionObj = (DnsProxyActionObj)dnsProxyActionObj.clone();
            IpsConfigObj ipsConfigObj = (IpsConfigObj)policyEntry.getClonedSettings();
            DnsProxyActionObj.updateIpsConfig(propManager, dnsProxyActionObj, ipsConfigObj);
            
            // The clone's name is passed as the base name. The policy then takes whatever name the
            // returned object has.
            DnsProxyActionObj newDnsProxyActionObj = DnsProxyActionObj.genNewObject(
                    propManager,
                    dnsProxyActionObj,
                    dnsProxyActionObj.getName());
            newDnsProxyActionObj.setDescr("Created by Policy Manager");
            newDnsProxyActionObj.setAutoGenerated(true);
            logger.info("generate a new DnsProxyActionObj: " + newDnsProxyActionObj);
            // Only the policy's proxy name changes. The entry's proxyActionObj still refers to the
            // original action, and consolidateProxyActions groups by that original name.
            policyEntry.getPolicy().setProxy(newDnsProxyActionObj.getName());
            
        } else if(proxyType.equals("FTP")) {
            FtpProxyActionObj ftpProxyActionObj =(FtpProxyActionObj)proxyActionObj;
            ftpProxyActionObj = (FtpProxyActionObj)ftpProxyActionObj.clone();
            IpsConfigObj ipsConfigObj = (IpsConfigObj)policyEntry.getClonedSettings();
            FtpProxyActionObj.updateIpsConfig(propManager, ftpProxyActionObj, ipsConfigObj);
            
            FtpProxyActionObj newFtpProxyActionObj = FtpProxyActionObj.genNewObject(
                    propManager,
                    ftpProxyActionObj,
                    ftpProxyActionObj.getName());
            newFtpProxyActionObj.setDescr("Created by Policy Manager");
            newFtpProxyActionObj.setAutoGenerated(true);
            logger.info("generate a new FtpProxyActionObj: " + newFtpProxyActionObj);
            policyEntry.getPolicy().setProxy(newFtpProxyActionObj.getName());
            
        } else if(proxyType.equals("SMTP")) {
            SmtpProxyActionObj smtpProxyActionObj =(SmtpProxyActionObj)proxyActionObj;
            smtpProxyActionObj = (SmtpProxyActionObj)smtpProxyActionObj.clone();
            IpsConfigObj ipsConfigObj = (IpsConfigObj)policyEntry.getClonedSettings();
            SmtpProxyActionObj.updateIpsConfig(propManager, smtpProxyActionObj, ipsConfigObj);
            
            SmtpProxyActionObj newSmtpProxyActionObj = SmtpProxyActionObj.genNewObject(
                    propManager,
                    smtpProxyActionObj,
                    smtpProxyActionObj.getName());
            newSmtpProxyActionObj.setDescr("Created by Policy Manager");
            newSmtpProxyActionObj.setAutoGenerated(true);
            logger.info("generate a new SmtpProxyActionObj: " + newSmtpProxyActionObj);
            policyEntry.getPolicy().setProxy(newSmtpProxyActionObj.getName());
            
        } else if(proxyType.equals("POP3")) {
            Pop3ProxyActionObj pop3ProxyActionObj =(Pop3ProxyActionObj)proxyActionObj;
            pop3ProxyActionObj = (Pop3ProxyActionObj)pop3ProxyActionObj.clone();
            IpsConfigObj ipsConfigObj = (IpsConfigObj)policyEntry.getClonedSettings();
            Pop3ProxyActionObj.updateIpsConfig(propManager, pop3ProxyActionObj, ipsConfigObj);
            
            Pop3ProxyActionObj newPop3ProxyActionObj = Pop3ProxyActionObj.genNewObject(
                propManager,
                pop3ProxyActionObj,
                pop3ProxyActionObj.getName());
            newPop3ProxyActionObj.setDescr("Created by Policy Manager");
            newPop3ProxyActionObj.setAutoGenerated(true);
            logger.info("generate a new Pop3ProxyActionObj: " + newPop3ProxyActionObj);
            policyEntry.getPolicy().setProxy(newPop3ProxyActionObj.getName());
            
        } else if(proxyType.equals("HTTP")) {
            HttpProxyActionObj httpProxyActionObj =(HttpProxyActionObj)proxyActionObj;
            httpProxyActionObj = (HttpProxyActionObj)httpProxyActionObj.clone();
            HttpIpsConfigObj ipsConfigObj = (HttpIpsConfigObj)policyEntry.getClonedSettings();
            HttpProxyActionObj.updateIpsConfig(propManager, httpProxyActionObj, ipsConfigObj);
            
            HttpProxyActionObj newHttpProxyActionObj = HttpProxyActionObj.genNewObject(
                    propManager,
                    httpProxyActionObj,
                    httpProxyActionObj.getName());
            newHttpProxyActionObj.setDescr("Created by Policy Manager");
            newHttpProxyActionObj.setAutoGenerated(true);
            logger.info("generate a new HttpProxyActionObj: " + newHttpProxyActionObj);
            policyEntry.getPolicy().setProxy(newHttpProxyActionObj.getName());
        }
    }
    
    /**
     * For each changed entry, finds the later entries that were loaded with the same proxy action.
     * If such an entry now points at a different action but has identical settings, it is moved to
     * the top entry's current action. Throwables are logged and swallowed, so write-back still
     * counts as done.
     */
    private static void consolidateProxyActions(ArrayList inViewPolicies) {
        try {
            ArrayList remaining = (ArrayList)inViewPolicies.clone();
            
            while(remaining.size() > 0) {
                // Taken from the front, so the earliest entry in list order becomes the action
                // that the matching later entries are moved to.
                PolicyEntry topPolicyEntry = (PolicyEntry)remaining.remove(0);
                // Unchanged entries are skipped as targets but stay in remaining, so a later
                // changed entry can still gather them.
                if(!topPolicyEntry.areSettingsChanged()) continue;
                if(topPolicyEntry.getProxyActionObj() == null) continue;
                
                // The original proxy action name, used to find entries from the same group.
                String topproxyActionName = topPolicyEntry.getProxyActionObj().getName();
                // The policy's current proxy name, which creatNewProxyAction may have replaced.
                // Matching policies are moved to this name.
                String topProxyActionName = topPolicyEntry.getPolicy().getProxy();
                
                for(int i=0; i<remaining.size(); i++) {
                    PolicyEntry policyEntry = (PolicyEntry)remaining.get(i);
                    if(policyEntry.getProxyActionObj() == null) continue;
                    
                    if(!topproxyActionName.equals(policyEntry.getProxyActionObj().getName())) continue;
                    
                    // If the settings are the same but the policies use
                    // different proxy actions, use the top entry's
                    // ProxyAction for this policy as well.
                    if(!topProxyActionName.equals(policyEntry.getPolicy().getProxy()) && topPolicyEntry.areSettingsSame(policyEntry)){
                    	// Example: P1 and P2 both used A, both were changed to identical settings,
                    	// and P1 updated A while P2 got A-copy. P2's proxy name is set back to A,
                    	// so A-copy is no longer referenced by a policy.
                    	logger.info("set policy: " + policyEntry.getPolicy().getName() + ", with proxy action: "+ topProxyActionName);
                        policyEntry.getPolicy().setProxy(topProxyActionName);
                    }
                    
                    // Every same-group entry is removed whether or not it was moved, so each group
                    // is consolidated only once, around its first changed entry.
                    remaining.remove(policyEntry);
                    i--;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Shows the invalid-state error and returns false when the content state is invalid.
     * getContentState always returns true, so this currently always passes.
     */
    private boolean validateValues() {
        if(!getContentState()) {
            UtilDialog.error(getTopLevelAncestor(), utilDialogInvalidState,PROMPT_DIALOG_TITLE);          
            return false;
        }
        return true;
    }
    
    void btnConfig_actionPerformed(ActionEvent e) {
        handleConfig();
    }
    
    /**
     * Opens the IPS settings dialog for exactly one selected row and hands it that row's working
     * copy and proxy action. Rows whose working copy is not an IpsConfigObj get no dialog.
     */
    private void handleConfig() {
        try {
            int[] selectedRows = tblPolicies.getSelectedRows();
            // Zero or several selected rows are ignored quietly, so Configure and double-click do
            // nothing for a multiple selection.
            if(selectedRows.length != 1) return;
            
            Container topFrame = getTopLevelAncestor();
            CommonPropDialog actionDialog = null;
            PolicyEntry policyEntry = (PolicyEntry)inViewPolicies.get(selectedRows[0]);
            // A row with no working copy cannot be configured.
            if(policyEntry.getClonedSettings() == null) return;
            
            // The dialog needs an AWT owner of the right kind, so the top-level ancestor is passed
            // as a Dialog or, in any other case, cast to Frame.
            if(policyEntry.getClonedSettings() instanceof IpsConfigObj) {
                if(topFrame instanceof Dialog) {
                    actionDialog = new GenericIpsSettingsDialog(
                        (Dialog)topFrame,
                        propManager,
                        policyEntry.getPolicy().getName(),
                        policyEntry.getProxyActionObj(),
                        (IpsConfigObj)policyEntry.getClonedSettings(),
                        true);
                } else {
                    actionDialog = new GenericIpsSettingsDialog(
                        (Frame)topFrame,
                        propManager,
                        policyEntry.getPolicy().getName(),
                        policyEntry.getProxyActionObj(),
                        (IpsConfigObj)policyEntry.getClonedSettings(),
                        true);
                }
            }
            
            // The refresh and the clearing of the clipboard happen only when a dialog was shown.
            if(actionDialog != null) {
                // Template policies can be viewed but not changed outside template mode.
                if(policyEntry.getPolicy().isTemplateObj()) {
                    if(!propManager.isTemplateMode()) {
                        actionDialog.setViewOnly(true);
                    }
                }
                
                actionDialog.snapToCenter(topFrame);
                actionDialog.setVisible(true);
                tblPolicies.revalidate();
                tblPolicies.repaint();
                guiComponentsState();
                // Clears the clipboard, which may refer to this row's working copy, so settings
                // changed in the dialog are not pasted from an older copy.
                clipBoardObj = null;
            }
            
        } catch (Throwable ex) { ex.printStackTrace(); logger.error(ex.getMessage(), ex);
        CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex); }
    }
    
    /**
     * Sets IPS on for the selected rows, redraws the table, recomputes the buttons and clears the
     * clipboard. The event argument is not used, which lets the popup menu pass null.
     */
    void btnEnable_actionPerformed(ActionEvent e) {
            try {
                handleEnableSelectedRows();
                tblPolicies.revalidate();
                tblPolicies.repaint();
                guiComponentsState();
                // The clipboard may refer to a working copy that was just changed, so it is
                // discarded.
                clipBoardObj = null;
                
            } catch (Throwable ex) { ex.printStackTrace(); logger.error(ex.getMessage(), ex); }
    }
    
    void btnDisable_actionPerformed(ActionEvent e) {
        try {
            handleDisableSelectedRows();
            tblPolicies.revalidate();
            tblPolicies.repaint();
            guiComponentsState();
            clipBoardObj = null;
            
        } catch (Throwable ex) { ex.printStackTrace(); logger.error(ex.getMessage(), ex); }
    }
    
    /**
     * Sets the IPS flag on the working copy of each selected row. Template rows are skipped when
     * the manager is not in template mode. The change reaches the device only through handleOK.
     */
    private void handleEnableSelectedRows() {
        int[] selectedRows = tblPolicies.getSelectedRows();
        if(selectedRows.length == 0) return;
        
        for(int i=0; i<selectedRows.length; i++) {
            PolicyEntry policyEntry = (PolicyEntry)inViewPolicies.get(selectedRows[i]);
            
            // Locked template rows in a mixed selection are skipped one by one, so the other rows
            // are still enabled.
            if(policyEntry.getPolicy().isTemplateObj()) {
                if(!propManager.isTemplateMode()) {
                    continue;
                }
            }
            
            policyEntry.enableIps();
        }
    }
    
    /**
     * Counterpart of handleEnableSelectedRows, with the same template-row rule, clearing the flag
     * instead.
     */
    private void handleDisableSelectedRows() {
        int[] selectedRows = tblPolicies.getSelectedRows();
        if(selectedRows.length == 0) return;
        
        for(int i=0; i<selectedRows.length; i++) {
            PolicyEntry policyEntry = (PolicyEntry)inViewPolicies.get(selectedRows[i]);
            
            if(policyEntry.getPolicy().isTemplateObj()) {
                if(!propManager.isTemplateMode()) {
                    continue;
                }
            }
            
            policyEntry.disableIps();
        }
    }
    
    /**
     * Builds a new popup menu for each trigger, so its items always reflect the current selection
     * and clipboard.
     */
    private void showPopupMenu(MouseEvent e) {
        try {
            int[] selectedRows = tblPolicies.getSelectedRows();
            // Right-clicking an unselected row does not change the selection here. The menu acts
            // on whatever rows are already selected.
            if(selectedRows.length == 0) return;
            
            // IPS items present in menu regardless of number selected.
            JPopupMenu popupMenu = new IconPopupMenu();
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
            
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Opens the signature update server dialog on the correct owner type. Under a template it
     * first warns that the settings come from the template and then opens the dialog view-only.
     */
    void btnSignaturesUpdate_actionPerformed(ActionEvent e) {
        try {
        	// Always true. The same flag is passed to the signature exceptions dialog below.
        	boolean UseWhitelist = true;
            Container topFrame = getTopLevelAncestor();
            CommonPropDialog actionDialog;
            if(topFrame instanceof Dialog) {
            	actionDialog = new GavIpsSignaturesUpdateDialog( (Dialog)topFrame, propManager, UseWhitelist);
            } else {
            	actionDialog = new GavIpsSignaturesUpdateDialog((Frame)topFrame, propManager, UseWhitelist);
            }
                
            // The warning is shown before the dialog becomes visible, so the user sees it first.
            if(useTemplate) {
                UtilDialog.warn(getTopLevelAncestor(), MessageFormat.format(ipsSignAutoTmpltConfiguredMsg, ipsService), ConfigConst.GENERIC_DIALOG_TITLE);

                actionDialog.setViewOnly(true);     
            }
           
            actionDialog.snapToCenter(topFrame);
            actionDialog.setVisible(true);
            
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
    }
    
    /**
     * Same flow as btnSignaturesUpdate_actionPerformed, but for the signature exceptions dialog
     * and with the exceptions template message.
     */
    void btnSignatureExceptions_actionPerformed(ActionEvent e) {
    	boolean UseWhitelist = true;
        try {
            Container topFrame = getTopLevelAncestor();
            CommonPropDialog actionDialog;
            if(topFrame instanceof Dialog) {
            	actionDialog = new SignatureIdExceptionsDialog((Dialog)topFrame, propManager, UseWhitelist);
            } else {
            	actionDialog = new SignatureIdExceptionsDialog((Frame)topFrame, propManager, UseWhitelist);
            }

            // useTemplate is set only on managed devices, so on other devices this dialog is
            // always editable.
            if(useTemplate) {
                UtilDialog.warn(getTopLevelAncestor(), MessageFormat.format(ipsSignExcTmpltConfiguredMsg,ipsService), ConfigConst.GENERIC_DIALOG_TITLE);

                actionDialog.setViewOnly(true);
            }
            
            actionDialog.snapToCenter(topFrame);
            actionDialog.setVisible(true);
            
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
    }
}
