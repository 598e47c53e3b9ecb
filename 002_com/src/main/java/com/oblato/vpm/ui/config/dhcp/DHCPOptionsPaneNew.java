/*
 * Provides a Swing pane that shows a DHCP server's options in a five-column table and lets the
 * user add, edit and remove them. On construction it turns the server object's dedicated fields
 * (TFTP server, boot file, time offset, vendor data, SIP and CAPWAP lists, DHCP state) into
 * predefined option rows, appends the server's custom options, and loads clones of all of them
 * into the table model. Add and edit open an option dialog, read its return code right after
 * setVisible, and mirror each accepted change both in the table and in a shared list of options in
 * use that the dialog also receives. When ok() succeeds, syncValues clears the server object's
 * option fields and rewrites them from the table rows: predefined options by code, custom options
 * as one list.
 */
package com.oblato.vpm.ui.config.dhcp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPOptionObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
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
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Each table row holds one DHCPOptionObj, and every displayed column is derived from that object.
 * The table, not the option lists, is the source that ok() writes back to the server object.
 */
public class DHCPOptionsPaneNew extends AbstractPropPane{

    private static final long serialVersionUID = 5006750263388394860L;
    static Logger logger = Logger.getLogger(DHCPOptionsPaneNew.class);
    
    /**
     * Resource bundle name for the localized texts that initLocalization reads into the static
     * strings below.
     */
    static final String resourceFile = "com.oblato.vpm.ui.config.dhcp.Resource";
    static ResourceBundle res = null;
    
    /**
     * Preferred pane size in pixels. The defaults are 650 by 350 and may be overridden from the
     * bundle.
     */
    private static int paneWidth;
    private static int paneHeight;

    /**
     * Column headers, button labels and messages. They are static and must be filled by the static
     * block before any instance exists, because the button fields and the table model's column
     * names read them during instance construction.
     */
    private static String tableColumnCode;
    private static String tableColumnName;
    private static String tableColumnType;
    private static String tableColumnKind;
    private static String tableColumnValue;
    
    private static String addBtn;
    private static String editBtn;
    private static String removeBtn;
    
    private static String predefinedTxt;
    private static String customTxt;
    private static String infoLblTxt;
    
    /**
     * MessageFormat pattern. Its {0} is replaced by the listing of selected option names when the
     * user removes options.
     */
    private static String deleteConfirmationMsg;
    
    //GUI elements
    private OptionsTableModel tableModel = new OptionsTableModel(); 
    /**
     * The table and its model are created as field initializers, so they exist before jbInit lays
     * them out and populateValues fills them.
     */
    private JTable table = new JTable(tableModel);
    /**
     * Button labels come from the static strings, which are already set because class
     * initialization runs the static block before any constructor.
     */
    private JButton btnAddAction = new JButton(addBtn);
    private JButton btnEditAction = new JButton(editBtn);
    private JButton btnRemoveAction = new JButton(removeBtn);;
    
    //Values
    private ArrayList<DHCPOptionObj> predefinedOptionsInUse = new ArrayList<DHCPOptionObj>();
    /**
     * Holds the original option objects, predefined ones first, then custom ones, while the table
     * holds clones of them. That is why removals from this list match options by code rather than
     * by object identity. The list is handed to the option dialog on add and edit.
     */
    private ArrayList<DHCPOptionObj> allOptionsInUse = new ArrayList<DHCPOptionObj>();
    
    //Other stuff
    private IPropertyManager propManager;
    private DHCPserverObj dhcpServerObj;
    /**
     * Interface arrays passed through to the option dialog. They stay null until
     * setExistingIntferfaces is called, and the dialogs then receive null for them.
     */
    private BridgeIfObj[] existingBridges;
    private VLANIfObj[] existingVlans;
    private InterfaceObj[] existingInterfaceObjs;
    private LAIfObj[] existingLAObjs;
    
    static {
        // Defaults are set first so that every string has a value even if the bundle cannot be
        // loaded or a key is absent. The localized values then override them. Any failure is only
        // logged, so the class still initializes.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * The propManager must not be null, which the Assert enforces. dhcpServerObj is not checked,
     * but populateValues dereferences it.
     */
    public DHCPOptionsPaneNew(DHCPserverObj dhcpServerObj, IPropertyManager propManager) {
        this.dhcpServerObj = dhcpServerObj;
        
        Assert.isTrue(propManager != null);
        this.propManager = propManager;
        
        // Order matters: jbInit builds the table and listeners, populateValues then fills the
        // model, and initializeState sets the button states and content status from that result. A
        // throwable at any step is logged and leaves a partly built pane rather than failing
        // construction.
        try {
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState(); 
            setPreferredSize(new Dimension(paneWidth, paneHeight));
        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    private void initData() {
    
    }

    private void initialize() {
        
    }

    /**
     * Called after the table is filled, so the buttons start disabled (nothing is selected yet),
     * and the content state is reported once.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    
    //Read the stuff
    private void populateValues() {
      // Fills predefinedOptionsInUse first so that predefined rows come before custom ones in both
      // allOptionsInUse and the table.
      getPredefinedOptions();
      ArrayList<DHCPOptionObj> customOptions = dhcpServerObj.getCustomOptionsList();
      for (DHCPOptionObj optionObj : predefinedOptionsInUse) {
          allOptionsInUse.add(optionObj);
      }
      if (customOptions != null) {
          for(DHCPOptionObj customOpt : customOptions) {
              allOptionsInUse.add(customOpt);
          }
      }
      // The model receives clones. Edits made through the table therefore do not touch the objects
      // in allOptionsInUse until handleEdit replaces them by code.
      tableModel.cloneOptionsList(allOptionsInUse.toArray(new DHCPOptionObj[] {}));
      tableModel.fireTableDataChanged();
    }
    
    //Build GUI
    private void jbInit(){
        // BorderLayout: the info label goes north, the table's scroll pane in the center, and the
        // button column east.
        setLayout(new BorderLayout(7, 5));
        setBorder(new EmptyBorder(11, 11, 10, 10));
        
        JLabel lblInfo = new JLabel(infoLblTxt);
        JPanel lblPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        lblPanel.add(lblInfo);
        add(lblPanel, BorderLayout.NORTH);
        add(Box.createHorizontalStrut(5));
        UIUtils.customizeJTable(table);
        JScrollPane scrPane = new JScrollPane(table);
        // Multiple selection is allowed for removal. The edit button is disabled in
        // guiComponentsState whenever more than one row is selected.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        TableColumnModel columnModel = table.getColumnModel();
        // A separate renderer instance per column, so the centering that the renderer applies for
        // column 0 stays on that column's renderer and does not leak into the others.
        for(int i = 0; i < columnModel.getColumnCount(); i++) {
            columnModel.getColumn(i).setCellRenderer(new OptionsCellRenderer());
        }
        scrPane.getViewport().setBackground(Color.white);
        add(scrPane, BorderLayout.CENTER);
        
        UIUtils.smallButton(btnAddAction);
        UIUtils.smallButton(btnEditAction);
        UIUtils.smallButton(btnRemoveAction);
        
        JPanel actionPnl = new JPanel();
        actionPnl.setLayout(new SpringLayout());
        actionPnl.add(btnAddAction);
        actionPnl.add(btnEditAction);
        actionPnl.add(btnRemoveAction);
        //Make the button panel pretty
        SpringUtilities.makeCompactGrid(actionPnl, 3, 1, 0, 0, 5, 5);
        add(actionPnl, BorderLayout.EAST);
        
        // Fix up column widths to fit table dimensions
        for (int i = 0; i < tableModel.columnWidths.length; i++) {
            if (tableModel.columnWidths[i] != 0) {
                TableColumn column = table.getColumnModel().getColumn(i);
                column.setPreferredWidth(tableModel.columnWidths[i]);
                column.setMaxWidth(tableModel.columnWidths[i] + 20);  
            }
        }
        
        // Listeners are attached last, after all components exist.
        addListeners();
    }
    
    
    private void addListeners() {
        btnAddAction.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                handleAdd();
            }
        });
        
        btnEditAction.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The edit button acts only when exactly one row is selected. handleEdit itself
                // uses table.getSelectedRow.
                if (table.getSelectedRows().length != 1) {
                    return;
                }           
                handleEdit();
            }
        });
        
        btnRemoveAction.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // These are view row indices. Each one is converted to a model index before the
                // row data is read.
                int []selectedModels = table.getSelectedRows();
                if (selectedModels.length == 0) {
                    return;
                }

                // Get list of names selected
                ArrayList<String> removedNames = new ArrayList<String>();
                for(int i = 0; i <= selectedModels.length-1; i++) {
                    int row = selectedModels[i];
                    int model = table.convertRowIndexToModel(row);
                    // Column data is not stored in the row vectors; element 0 of each row vector
                    // is the DHCPOptionObj, whose name is shown in the confirmation.
                    removedNames.add(((DHCPOptionObj)((Vector)tableModel.getDataVector().elementAt(model)).elementAt(0)).getName());
                }

                // Ask for confirmation
                int answer = UtilDialog.confirm_yes_no(getTopLevelAncestor(), MessageFormat.format(deleteConfirmationMsg, 
                        CommonUtils.getStringListing(removedNames)), 
                        ConfigConst.GENERIC_DIALOG_TITLE);
                // Only an answer of 0 proceeds with removal. Any other answer leaves the table
                // unchanged.
                if (answer != 0) {
                    return;
                }

                // Remove items..
                //each removal shifts the following rows up by one
                for (int i = 0; i <= selectedModels.length-1; i++) {
                    // getSelectedRows returns the indices in ascending order, so subtracting the
                    // number of rows already removed gives the current index. Example: selected
                    // rows 2 and 5. Row 2 is removed first, and the original row 5 is now row 4,
                    // which is 5 - 1.
                    int row = selectedModels[i]-i;
                    int model = table.convertRowIndexToModel(row);
                    DHCPOptionObj option = (DHCPOptionObj)((Vector)tableModel.getDataVector().elementAt(model)).elementAt(0);
                    tableModel.removeRow(model);
                    // The table row is a clone, so the matching entry in allOptionsInUse is found
                    // by code inside removeFromAllOptionsInUse.
                    removeFromAllOptionsInUse(option);
                    guiComponentsState();
                }   
            }
        });
        
        // Updates the table tooltip as the mouse moves, based on the cell under the pointer.
        // Positions outside any cell leave the tooltip as it was.
        table.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                Point p=e.getPoint();
                int row = table.rowAtPoint(p);
                int column = table.columnAtPoint(p);
                if(row== -1 || column==-1) {
                    return;
                }
                String info = "";
                // Code column: the code is looked up in the predefined code-to-version map. Codes
                // absent from that map get the VERSION_11_9_3_Txt text. If the value cannot be
                // parsed as an integer, the tooltip is left unchanged.
                if (column == 0) {// codes
                    try {
                        Integer code = Integer.parseInt(String.valueOf(table.getValueAt(row, column)));
                        String versionInfo = DHCPOptionObj.PREDEFINED_OPT_CODE_VERSION_INFO.get(code);
                        
                        if (versionInfo == null) {
                            table.setToolTipText(table.getValueAt(row, column) + " " + DHCPOptionObj.VERSION_11_9_3_Txt);
                        } else {
                            table.setToolTipText(table.getValueAt(row, column) + " " + versionInfo);
                        }
                    } catch (Throwable e1) {
                        return;
                    }
                } else if (column == 1) {//names
                    // Name column: same lookup as for codes, but keyed by the option name.
                    String optionName = String.valueOf(table.getValueAt(row, column));
                    String versionInfo = DHCPOptionObj.PREDEFINED_OPT_NAME_VERSION_INFO.get(optionName);
                    if (versionInfo == null) {
                        versionInfo = DHCPOptionObj.VERSION_11_9_3_Txt;
                    }
                    table.setToolTipText(optionName + " " + versionInfo);
                } else {
                    // Other columns simply show the cell's text, which helps when a long value is
                    // cut off in the cell.
                    table.setToolTipText(String.valueOf(table.getValueAt(row, column)));
                }
            }
        });
        
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click opens the editor for the selected row. Any other click only
                // refreshes the enabled state of the buttons after the selection changes.
                if (e.getClickCount() == 2) {
                    handleEdit();
                } else {
                    guiComponentsState();
                }
            }
        }); 
    }
    
    /**
     * Removes the first entry with the same code. If none matches, toRemove stays null, and
     * ArrayList.remove(null) removes nothing because the list holds no null entries added by this
     * pane.
     */
    protected void removeFromAllOptionsInUse(DHCPOptionObj optionObj) {
        DHCPOptionObj toRemove = null;
        for (DHCPOptionObj option : allOptionsInUse) {
            if (option.getCode() == optionObj.getCode()) {
                toRemove = option;
                break;
            }
        }
        allOptionsInUse.remove(toRemove);
    }

    /*
     * Pulls the predefined Options out of the data structure and converts them into a List 
     * of DHCPOptionObject values.  
     */
    private void getPredefinedOptions() {
        // Each dedicated server field that is set becomes one predefined option. The option object
        // is taken from PREDEFINED_OPTION_PROPS by its DHCP code and given the field's value as a
        // string. Unset fields (null, or empty for strings and lists) add no row.
        String tftpServerName = null;
        String tftpBootFilename = null;
        String vendorSpec = null;
        String tftpServerIP = null;
        tftpServerIP = dhcpServerObj.getTFTPServerIP();
        // Code 150 carries the TFTP server IP. It is checked first, so it is the first row when
        // present.
        if (tftpServerIP != null && !tftpServerIP.isEmpty()) {
            DHCPOptionObj optionObj = DHCPOptionObj.PREDEFINED_OPTION_PROPS.get(150);
            optionObj.setValue(tftpServerIP);
            predefinedOptionsInUse.add(optionObj);
        }
        
        tftpServerName = dhcpServerObj.getTFTPServerName();
        if (tftpServerName != null && !tftpServerName.isEmpty()) {
            DHCPOptionObj optionObj = DHCPOptionObj.PREDEFINED_OPTION_PROPS.get(66);
            optionObj.setValue(tftpServerName);
            predefinedOptionsInUse.add(optionObj);
        }
        tftpBootFilename = dhcpServerObj.getTFTPBootFilename();
        if (tftpBootFilename != null && !tftpBootFilename.isEmpty()) {
            DHCPOptionObj optionObj = DHCPOptionObj.PREDEFINED_OPTION_PROPS.get(67);
            optionObj.setValue(tftpBootFilename);
            predefinedOptionsInUse.add(optionObj);
        }
        
        // The time offset is an Integer, so only null means it is unset, and 0 still produces a
        // row with value "0".
        Integer timeOffset = dhcpServerObj.getTimeOffset();
        if (timeOffset != null) {
            DHCPOptionObj option = DHCPOptionObj.PREDEFINED_OPTION_PROPS.get(2);
            option.setValue(String.valueOf(timeOffset));
            predefinedOptionsInUse.add(option);
        }
        vendorSpec = dhcpServerObj.getVendorSpec();
        if (vendorSpec != null && !vendorSpec.isEmpty()) {
            DHCPOptionObj optionObj = DHCPOptionObj.PREDEFINED_OPTION_PROPS.get(43);
            optionObj.setValue(vendorSpec);
            predefinedOptionsInUse.add(optionObj);
        }
        
        //SiPServer
        ArrayList<String> sipServers = dhcpServerObj.getSIPServerList();
        // SIP servers are stored as a list and shown as a single comma-separated value. getIPList
        // splits that value back into a list in syncValues.
        if (sipServers != null && !sipServers.isEmpty()) {
                DHCPOptionObj optionObj = DHCPOptionObj.PREDEFINED_OPTION_PROPS.get(120);
                optionObj.setValue(DHCPOptionObj.getCommaSeperatedIPs(sipServers));
                predefinedOptionsInUse.add(optionObj);
        }
        
        //CapWap servers
        ArrayList<String> capWapServers = dhcpServerObj.getCapWapList();
        if (capWapServers != null && !capWapServers.isEmpty()) {
                DHCPOptionObj optionObj = DHCPOptionObj.PREDEFINED_OPTION_PROPS.get(138);
                optionObj.setValue(DHCPOptionObj.getCommaSeperatedIPs(capWapServers));
                predefinedOptionsInUse.add(optionObj);
        }
        
        //dhcpState
        Short dhcpState = dhcpServerObj.getDhcpState();
        if (dhcpState != null) {
            DHCPOptionObj optionObj = DHCPOptionObj.PREDEFINED_OPTION_PROPS.get(156);
            optionObj.setValue(String.valueOf(dhcpState));
            predefinedOptionsInUse.add(optionObj);
        }
    }

    protected void handleEdit() {
        try {
            CommonPropDialog dialog = null;
            boolean forDHCPOption = true;
            int selRow = table.getSelectedRow();
            if (selRow == -1) {
                return;
            }
            // Converted to a model index because the row data and fireTableRowsUpdated both work
            // in model coordinates.
            selRow = table.convertRowIndexToModel(selRow);
            Vector rowData = (Vector)tableModel.getDataVector().elementAt(selRow);
            Container cont = getTopLevelAncestor();
            DHCPOptionObj optionObj = (DHCPOptionObj)rowData.elementAt(0);
            // The dialog's owner is the pane's top-level window. Anything that is not a Dialog is
            // cast to Frame, so the pane must sit inside one of these two kinds of window.
            if (cont instanceof Dialog) {
                // This constructor receives the option to edit, and the list of options in use, so
                // the dialog can see what already exists.
                dialog = new DHCPOptionsPropDialog((Dialog)cont, propManager, existingBridges, existingVlans, existingInterfaceObjs, existingLAObjs, optionObj, allOptionsInUse, forDHCPOption);
            } else {
                dialog = new DHCPOptionsPropDialog((Frame)cont, propManager, existingBridges, existingVlans, existingInterfaceObjs, existingLAObjs, optionObj, allOptionsInUse, forDHCPOption);
            }
            dialog.snapToOffCenter(cont);
            dialog.setVisible(true);
            // Return code 0 means the user accepted. The old entry is removed by code before the
            // edited object is added, so allOptionsInUse holds one entry per code even if the code
            // changed in the dialog.
            if (dialog.getReturnCode() == 0) {
                removeFromAllOptionsInUse(optionObj);
                optionObj = (DHCPOptionObj)dialog.getUserObject();
                // Replaces the object in the existing row vector in place, so the row keeps its
                // position. Only that row is repainted.
                rowData.setElementAt(optionObj, 0);
                allOptionsInUse.add(optionObj);
                tableModel.fireTableRowsUpdated(selRow, selRow);
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        } 
    }

    protected void handleAdd() {
        try {
            CommonPropDialog dialog = null;
            boolean forDHCPOption = true;
            Container cont = getTopLevelAncestor();
            if (cont instanceof Dialog) {
                // This constructor has no option argument, so the dialog starts without an
                // existing option to edit.
                dialog = new DHCPOptionsPropDialog((Dialog)cont, propManager, existingBridges, existingVlans, existingInterfaceObjs, existingLAObjs, allOptionsInUse, forDHCPOption);
            } else {
                dialog = new DHCPOptionsPropDialog((Frame)cont, propManager, existingBridges, existingVlans, existingInterfaceObjs, existingLAObjs, allOptionsInUse, forDHCPOption);
            }
            dialog.snapToOffCenter(cont);
            dialog.setVisible(true);
            if (dialog.getReturnCode() == 0) {
                DHCPOptionObj optionObj = (DHCPOptionObj)dialog.getUserObject();
                // The new option is appended at the end of the table without cloning, and the same
                // object is added to allOptionsInUse.
                tableModel.addOption(optionObj);
                tableModel.fireTableDataChanged();
                allOptionsInUse.add(optionObj);
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Clears every dedicated option field and the custom options first, so options removed in the
     * table disappear from the server object. Then each field is refilled only if a matching row
     * remains.
     */
    private void syncValues() {
        dhcpServerObj.setTFTPServerName(null);
        dhcpServerObj.setTFTPServerIP(null);
        dhcpServerObj.setTFTPBootFilename(null);
        dhcpServerObj.setTimeOffset(null);
        dhcpServerObj.setVendorSpec(null);
        dhcpServerObj.setSIPServerList(null);
        dhcpServerObj.setCapWapList(null);
        dhcpServerObj.setDhcpState(null);
        dhcpServerObj.setCustomOptions(null);
        DHCPOptionObj[] optionsObjects = tableModel.getOptions();
        ArrayList<DHCPOptionObj> customOptions = new ArrayList<DHCPOptionObj>();
       
        // An empty table leaves all fields null, including the custom options, which stay null
        // rather than becoming an empty list.
        if (optionsObjects == null) {
            return;
        }

        for (DHCPOptionObj option : optionsObjects) {
            if (option.isPredefined()) {
                // Predefined options are routed back by code to their dedicated setters. A
                // predefined code not listed here is not written anywhere.
                switch(option.getCode()) {
                
                case 66:
                    dhcpServerObj.setTFTPServerName(option.getValue());
                    break;
                
                case 67:
                    dhcpServerObj.setTFTPBootFilename(option.getValue());
                    break;
                    
                case 150:
                    dhcpServerObj.setTFTPServerIP(option.getValue());
                    break;
                    
                case 120:
                    dhcpServerObj.setSIPServerList(getIPList(option.getValue()));
                    break;
                    
                case 138:
                    dhcpServerObj.setCapWapList(getIPList(option.getValue()));
                    break;
                    
                case 43:
                    dhcpServerObj.setVendorSpec(option.getValue());
                    break;
                    
                case 2:
                    // The time offset and DHCP state are parsed from text. A non-numeric value
                    // throws, and ok() catches the exception and reports failure with 1.
                    dhcpServerObj.setTimeOffset(Integer.parseInt(option.getValue()));
                    break;

                case 156:
                    dhcpServerObj.setDhcpState(Short.parseShort((option.getValue())));
                    break;
                }
            } else {
                //Custom options, so just go ahead and add them
                if(option.getValue() != null) {
                    customOptions.add(option);
                }
            }
        }
        dhcpServerObj.setCustomOptions(customOptions);
    }


    private ArrayList<String> getIPList(String input) {
        // String.split drops trailing empty strings. The array is therefore empty only for input
        // made of commas alone, and then the whole trimmed input is added as one entry. An empty
        // input yields one empty entry.
        String []addressArray = input.split(",");
        ArrayList<String> addresses = new ArrayList<String>();
        if (addressArray.length != 0) {
            for(String addressStr : addressArray) {
                addresses.add(addressStr.trim());
            }
        } else {
            addresses.add(input.trim());
        }
        
        return addresses;
    }

    private void guiComponentsState() {
        // getSelectedRow gives the first selected view row, or -1 when there is no selection.
        int index = table.getSelectedRow();
        if (index == -1) {
            btnEditAction.setEnabled(false);
            btnRemoveAction.setEnabled(false);
        } else {
            index = table.convertRowIndexToModel(index);
            btnEditAction.setEnabled(true);
            btnRemoveAction.setEnabled(true);
        }
        
        //Disable edit action if more than one row is selected.
        if(table.getSelectedRows().length > 1) {
            btnEditAction.setEnabled(false);
        }
    }

    /**
     * Returns 0 after writing the table back to the server object, and 1 if validation fails or
     * syncValues throws.
     */
    @Override
    public int ok() {
        try {
            if (!validateValues()) {
                return 1;
            }
            syncValues();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return 1;
        }
        return 0;
    }
    
    private boolean validateValues() {
        return true;
    }

    /**
     * Stores the interface arrays that are passed unchanged to every option dialog opened
     * afterwards.
     */
    public void setExistingIntferfaces(InterfaceObj[] ifObjs, BridgeIfObj[] brIfObjs, VLANIfObj[] vlanIfObjs, LAIfObj[] laIfObjs) {
        this.existingBridges = brIfObjs;
        this.existingVlans = vlanIfObjs;
        this.existingInterfaceObjs = ifObjs;
        this.existingLAObjs = laIfObjs;
    }
    
    
    /**
     * Supplies the text for the Kind column: predefinedTxt for predefined options, customTxt
     * otherwise.
     */
    public String getOptionKind(boolean isPredefined) {
        String kind = customTxt;
        if (isPredefined) {
            kind = predefinedTxt;
        }
        return kind;
    }

    //Non-localized
    private static void resourceDefaults() {
        paneWidth = 650;
        paneHeight = 350;
        tableColumnCode = "Code";
        tableColumnName = "Name";
        tableColumnType = "Type";
        tableColumnKind = "Kind";
        tableColumnValue = "Value";
        predefinedTxt = "Predefined";
        customTxt = "Custom";
        addBtn = "Add...";
        editBtn = "Edit...";
        removeBtn = "Remove";
        infoLblTxt = "Add DHCP Options for the DHCP Server." +  
                " Choose from Predefined options or add your own Custom option.";
        deleteConfirmationMsg = "Are you sure you want to remove the following DHCP option(s): {0}";
    }

    //Localized stuff
    private static void initLocalization() {
        // A single try covers every key. If one value fails, for example a non-numeric pane width,
        // the keys after it keep their defaults.
        try {
            String tmpStr = null;
            
            tmpStr = LocalizeUtils.getResStr(res, "DHCPOptionsPaneNew.ui.paneWidth");
            // A key that is missing (a null result) keeps the default set in resourceDefaults.
            if (tmpStr != null) paneWidth = Integer.parseInt(tmpStr); 
            
            tmpStr = LocalizeUtils.getResStr(res, "DHCPOptionsPaneNew.ui.paneHeight");
            if (tmpStr != null) paneHeight = Integer.parseInt(tmpStr);             
            
            tmpStr = LocalizeUtils.getResStr(res, "DHCPOptionsPaneNew.ui.tableColumnCode");
            if (tmpStr != null) tableColumnCode = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res, "DHCPOptionsPaneNew.ui.tableColumnName");
            if (tmpStr != null) tableColumnName = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res, "DHCPOptionsPaneNew.ui.tableColumnType");
            if (tmpStr != null) tableColumnType = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res, "DHCPOptionsPaneNew.ui.tableColumnKind");
            if (tmpStr != null) tableColumnKind = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res, "DHCPOptionsPaneNew.ui.tableColumnValue");
            if (tmpStr != null) tableColumnValue = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res, "DHCPOptionsPaneNew.ui.addBtn");
            if (tmpStr != null) addBtn = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res, "DHCPOptionsPaneNew.ui.editBtn");
            if (tmpStr != null) editBtn = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res, "DHCPOptionsPaneNew.ui.removeBtn");
            if (tmpStr != null) removeBtn = tmpStr;
                        
            tmpStr = LocalizeUtils.getResStr(res, "DHCPOptionsPaneNew.ui.predefinedTxt");
            if (tmpStr != null) predefinedTxt = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res, "DHCPOptionsPaneNew.ui.customTxt");
            if (tmpStr != null) customTxt = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res, "DHCPOptionsPaneNew.ui.infoLblTxt");
            if (tmpStr != null) infoLblTxt = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res, "DHCPOptionsPaneNew.msg.deleteConfirmationMsg");
            if (tmpStr != null) deleteConfirmationMsg = tmpStr;

            
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);            
        }        
    }

    /**
     * Stores one single-element Vector per row, holding the DHCPOptionObj. getValueAt computes
     * each column from that object, and the base class's removeRow and getDataVector work on the
     * same vectors.
     */
    private class OptionsTableModel extends DefaultTableModel {

        private static final long serialVersionUID = 6545758840902015658L;
        /**
         * Built from the static header strings when the model is created, so it reflects whatever
         * localization was loaded at class initialization.
         */
        private String []columnNames = {tableColumnCode, 
                tableColumnName, tableColumnType, tableColumnKind, 
                tableColumnValue};
        
        /**
         * Preferred pixel widths for the Code, Name, Type, Kind and Value columns, in that order.
         * jbInit skips any entry that is 0.
         */
        public int []columnWidths = {50, 125, 125, 60, 130};
        
        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * A linear scan that returns the first row with an equal name. It returns null for a null
         * name or when no row matches.
         */
        public DHCPOptionObj getOptionByName(String name) {
            if (name == null) {
                return null;
            }
            
            DHCPOptionObj option = null;
            
            for(Iterator rowIter = dataVector.iterator(); rowIter.hasNext();) {
                Vector row = (Vector)rowIter.next();
                option = (DHCPOptionObj)row.elementAt(0);
                if (option.getName().equals(name)) {
                    return option;
                }
            }
        
            return null;
        }
        
        @SuppressWarnings({ "rawtypes", "unchecked" })
        @Override
        public Class<? extends Object> getColumnClass(int columnIndex) {
            return super.getColumnClass(columnIndex);
        }
        
        /**
         * Like getOptionByName, but compares the integer code. It returns the first match or null.
         */
        public DHCPOptionObj getOptionByCode(int code) {
            DHCPOptionObj option = null;
            
            for(Iterator rowIter = dataVector.iterator(); rowIter.hasNext();) {
                Vector row = (Vector)rowIter.next();
                option = (DHCPOptionObj)row.elementAt(0);
                if (option.getCode() ==  code) {
                    return option;
                }
            }
            return null;
        }

        /**
         * Returns null, not an empty array, for an empty table. syncValues relies on that check.
         */
        public DHCPOptionObj[] getOptions() {
            int tblSz = dataVector.size();
            if (tblSz == 0) {
                return null;                
            }
            
            DHCPOptionObj []options = new DHCPOptionObj[tblSz]; 
            for (int i = 0; i < tblSz; i++) {
                options[i] = getOptionsObjAt(i);                
            }
            
            return options;
        }

        /**
         * Reads the names through getValueAt column 1, so it follows the same row order as the
         * table model.
         */
        public ArrayList<String> existingOptionsNames() {
            ArrayList<String> names = new ArrayList<String>();
            for(int i = 0; i < getRowCount(); i++) {
                String name = (String)getValueAt(i, 1);
                names.add(name);
            }
            return names;
        }
        
        /**
         * Cells are not editable.
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            // Every cell is read-only, so all changes go through the add and edit dialogs.
            return false;
        }

        /**
         * Provides names for JTable columns.
         */
        @Override
        public String getColumnName(int column) {
            // Indexes outside the header array get an empty header instead of throwing.
            if (column < 0) {
                return "";
            } else if (column >= columnNames.length) {
                return "";
            } else {
                return columnNames[column];
            }
        }

        @Override
        public synchronized Object getValueAt(int row, int column) {
            // A row index past the end yields null rather than an exception, for example during
            // repaints after rows have been removed.
            if (row >= dataVector.size()) return null;
            
            DHCPOptionObj option = getOptionsObjAt(row);
            if (column == 0) {
                return option.getCode();
            } else if (column == 1) {
                return option.getName();
            } else if (column == 2) {
                // Column 2 maps the numeric option type to display text. A type missing from the
                // map shows as null.
                String optTypeTxt = DHCPOptionObj.OPTION_TYPE_INTEGER_TO_STR_MAP.get(option.getType());
                return optTypeTxt;
            } else if (column == 3){
                return getOptionKind(option.isPredefined());
            } else if (column == 4) {
                return option.getValue();
            } else {
                return null;
            }
        }                
        
        public synchronized DHCPOptionObj getOptionsObjAt(int i) {
            Vector row = (Vector)dataVector.elementAt(i);
            DHCPOptionObj objRow = (DHCPOptionObj)row.elementAt(0);
            return objRow;
        }
        
        /**
         * Replaces all rows with clones of the given options, in the same order. A null array
         * leaves the current rows untouched.
         */
        public synchronized void cloneOptionsList(DHCPOptionObj options[]) {
            if (options == null) return;
            
            dataVector = new Vector();
            for (DHCPOptionObj option : options) {
                addOption(option.clone());
            }
        }
        
        public synchronized void addOption(DHCPOptionObj option) {
            // Null options are ignored, and a missing data vector is created on demand before the
            // row is appended.
            if (option == null) return;
            if (dataVector == null) {
                dataVector = new Vector();
            }
            
            Vector row = new Vector();
            row.add(option);
            dataVector.add(row);
            return;
        }
    }   

    private class OptionsCellRenderer extends DefaultTableCellRenderer {
        
        private static final long serialVersionUID = 5822386403422358566L;
        /**
         * Foreground used for predefined rows, read from the UI manager once per renderer
         * instance.
         */
        private Color predefinedEntryForeground = VpmUIManager.getColor("default.predefined.foreground");
        /**
         * Captured at construction and applied on every call, so each cell is drawn with this font
         * whatever the base renderer would set.
         */
        private Font normalFont = super.getFont();

        public OptionsCellRenderer() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
                    
            Component cell = super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);
            
            OptionsTableModel tblModel = (OptionsTableModel)table.getModel();
            if (tblModel != null) {
                // The view row is converted so that the option is read from the matching model row
                // even when the view order differs.
                DHCPOptionObj option = tblModel.getOptionsObjAt(table.convertRowIndexToModel(row));
                if (option != null) {
                    if (option.isPredefined()) {
                        cell.setForeground(predefinedEntryForeground);
                    } else {
                        // Foreground is set explicitly in both branches, because the renderer
                        // component is reused across cells and would otherwise keep the last
                        // color.
                        cell.setForeground(Color.BLACK);
                    }
                }
            }
            if (column == 0) {
                // Only column 0's renderer is centered. Each column has its own renderer instance,
                // so this setting persists only for the code column.
                super.setHorizontalAlignment(SwingConstants.CENTER);
            }
            cell.setFont(normalFont);

            return cell;
        }
    }
}
