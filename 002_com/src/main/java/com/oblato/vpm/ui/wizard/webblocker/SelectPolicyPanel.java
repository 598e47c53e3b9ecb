/*
 * Wizard step that lists the wizard's proxy actions in a check box table and records which ones
 * the user ticks; the step is skipped when the wizard's proxy table list is empty. Strings are set
 * up once per class: static defaults are assigned first, then any non-null resource-bundle entry
 * replaces them. getContentPanel builds the table model, table and check-all header renderer, then
 * calls populateData, which needs all three and fills the model from the wizard's proxy table
 * list. next copies each row's check box value onto its WizProxyTableEntry before calling the base
 * class next. A mouse release on any column other than the first flips the selected row's check
 * box, so the rest of the row also works as the toggle.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.ui.util.MultiLineText;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.table.CenterLabelTableCellRenderer;
import com.oblato.vpm.ui.util.table.CheckBoxTableHeaderRenderer;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class SelectPolicyPanel extends WizardTitlePanel implements MouseListener, HelpIdProvider {
    private static Logger logger = Logger.getLogger(SelectPolicyPanel.class);
    
    static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
    static ResourceBundle res = null;
    private static String title = "";
    private static String activateWebBlockerMsg = "";
    private static String noteTxt;
    
    private JTable table;
    private TableWithActionsPanel tablePanel;
    private CheckBoxTableHeaderRenderer checkboxRenderer;
    private PolicyTableModel tableModel;
    private boolean version_12_0_plus;
    
    static{
        // Defaults are assigned before the bundle is loaded, so if loading or a lookup throws, the
        // English text from resourceDefaults still fills every string.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization(); 
             
        }catch(Throwable th){ 
            logger.error(th.getMessage(), th);
        }
    }
    
    private static void resourceDefaults(){
        title = "Apply WebBlocker settings to your policies";
        activateWebBlockerMsg = "This list includes current proxy actions that do not have WebBlocker enabled "
            + "and the firewall policies that use them. To enable WebBlocker for one or more proxy actions in this list, "
            + "select the check box for each proxy action.";
        noteTxt = "<html>WebBlocker is not supported for HTTP or HTTPS server proxy actions.</html>";
    }
    
    private static void initLocalization(){
        
        try {
        
            String lStr = LocalizeUtils.getResStr(res,"SelectPolicyPanel.ui.TITLE.1");
            // Only a non-null lookup replaces the default, here and for each key below.
            if(lStr != null){
                title = lStr; 
            }
            
            lStr = LocalizeUtils.getResStr(res,"SelectPolicyPanel.msg.activateWebBlocker.2");
            if(lStr != null){
                activateWebBlockerMsg = lStr; 
            }
            
            lStr = LocalizeUtils.getResStr(res,"SelectPolicyPanel.ui.noteTxt");
            if(lStr != null){
                noteTxt = lStr;
            }
        
        }catch(Throwable th){
            th.printStackTrace();
            logger.error(th.getMessage(),th);
        }
    }

    public SelectPolicyPanel(WebBlockerWizard wizard) {
        // title is read from the static field, which the static initializer has already set before
        // any instance can be built.
        super(wizard, title);
    }
    
    public String getHelpId(){
        return "SelectPolicyPanel";
    }
    
    // Only shown when there are proxy actions to offer.
    public boolean display(){
        WebBlockerWizard pw = (WebBlockerWizard)wizard;
        return pw.getProxyTableList().size() > 0;
    }

    public void next(ActionEvent e) {
        // set selected values to corresponding proxy actions, and
        // continue to next panel.
        Object[][] dataValues = tableModel.getData();
        if(dataValues != null){
            for(int i=0; i < dataValues.length; i++){
                ((WebBlockerWizard.WizProxyTableEntry)dataValues[i][tableModel.DATA_COLUMN])
                    .setSelected(((Boolean)dataValues[i][tableModel.SELECT_COLUMN]).booleanValue());
                
            }
        }
        super.next(e);
    }

    
    public JPanel getContentPanel() {
        JPanel mainPnl = new JPanel();
        mainPnl.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
        // With splitterWidth 0, the text block gets no top padding and 10 pixels below it.
        final int splitterWidth = 0;
        
        MultiLineText textPanel = new MultiLineText(activateWebBlockerMsg, mainPnl.getBackground());
        JPanel topPanel = new JPanel(new GridLayout());
        topPanel.setBorder(BorderFactory.createEmptyBorder(splitterWidth, 0, 10, 0));
        topPanel.add(textPanel);
        
        // The model starts with null data; populateData fills it once the table and header
        // renderer exist.
        tableModel = new PolicyTableModel(null, ((WebBlockerWizard)wizard).pm);
        String[] columnNames = tableModel.columnNames;
        // These arrays are positional, one entry per column; only the first column is flagged
        // editable, and it defaults to false (unchecked).
        int[] columnWidths = {25, 100, 180, 65, 75};
        Object[] columnDefaultValues = {false, "", "", "", ""};
        boolean[] columnEditable = {true, false, false, false, false};
    
        tablePanel = new TableWithActionsPanel(tableModel, columnDefaultValues, columnNames, 
            columnEditable, columnWidths, null, false);
        tablePanel.enablePopupMenu(false);
        // Each time the table panel notifies its observers, the select column gets the check box
        // header renderer back and a 25-pixel preferred and maximum width. checkboxRenderer is
        // read when the notification arrives, so assigning it later in this method is enough.
        tablePanel.addObserver( new Observer(){
            public void update(Observable o, Object obj){
                // display checkbox table header renderer
                TableColumn tableColumn = 
                    tablePanel.getTable().getColumnModel().getColumn(tableModel.SELECT_COLUMN);
                tableColumn.setHeaderRenderer(checkboxRenderer);
                tableColumn.setPreferredWidth(25);
                tableColumn.setMaxWidth(25);
            }
        });
        table = tablePanel.getTable();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        table.setColumnSelectionAllowed(false);
        JTableHeader tableHeader = table.getTableHeader();
        tableHeader.setReorderingAllowed(false);
        tableHeader.setDefaultRenderer(new CenterLabelTableCellRenderer(true, false, true));
        // add customized header renderer to support check/uncheck all
        checkboxRenderer = new CheckBoxTableHeaderRenderer();
        //add mouselistener for editable boolean columns
        table.addMouseListener(this);
        // table, tableModel and checkboxRenderer must all be assigned before populateData below,
        // which uses each of them.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setShowGrid(false);
        table.setDefaultRenderer(String.class, new NoFocusCellRenderer());
        // Evaluated from the wizard's property manager; only the note label added below the table
        // depends on it.
        version_12_0_plus = ConfigUtils.isOSCompat_12_0_plus(((WebBlockerWizard)wizard).pm);
        populateData();
        
        JScrollPane tableScrollerPane = tablePanel.getTableScrollerPane();
        // The small preferred size lets BorderLayout's CENTER region give the scroll pane whatever
        // space the text and note leave.
        tableScrollerPane.setPreferredSize(new Dimension(100, 25));
        
        mainPnl.setLayout(new BorderLayout());
        mainPnl.add(topPanel, BorderLayout.NORTH);
        mainPnl.add(tableScrollerPane, BorderLayout.CENTER);
        if (version_12_0_plus) {
		    mainPnl.add(new JLabel(noteTxt), BorderLayout.SOUTH);
		}
        return mainPnl;
    }

    
    private void populateData(){
        WebBlockerWizard pw = (WebBlockerWizard)wizard;
        // Loads the rows, then resets the column header and widths. The header check box is ticked
        // only when isAllSelected reports that every row is selected.
        tableModel.setData(pw.getProxyTableList(), pw.pm);
        initTableColumnSize();
        checkboxRenderer.setSelected(tableModel.isAllSelected());
    }
    
    private void initTableColumnSize(){
        // The select column is capped at 25 pixels so it stays a narrow check box column; the
        // other columns get only preferred widths, leaving AUTO_RESIZE_LAST_COLUMN free to adjust
        // the last one.
        TableColumnModel colModel = table.getColumnModel();
        
        TableColumn column = colModel.getColumn(tableModel.SELECT_COLUMN); 
        column.setHeaderRenderer(checkboxRenderer);
        column.setMaxWidth(25);
        
        colModel.getColumn(tableModel.PROXY_ACTION_COLUMN).setPreferredWidth(100);
        colModel.getColumn(tableModel.FIREWALL_POLICIES_COLUMN).setPreferredWidth(150);
        colModel.getColumn(tableModel.TYPE_COLUMN).setPreferredWidth(60);
        colModel.getColumn(tableModel.WEBBLOCKER_COLUMN).setPreferredWidth(80);
    }
    
    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {
        // Column 0 is the only column flagged editable, so a release there is left to its own
        // check box handling, and the value is not flipped twice.
        if(table.getSelectedColumn() == 0) return;

        // toggle boolean value in the table
        int row = table.getSelectedRow();
        // row is -1 when no row is selected, and then nothing changes; otherwise the value flips,
        // e.g. true in row 2 becomes false.
        if(row != -1){
            Boolean booleanValue = (Boolean)table.getValueAt(row, 0);
            table.setValueAt(new Boolean(!booleanValue.booleanValue()), row, 0);
        }
    }
    
    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mouseClicked(MouseEvent e) {}

}
