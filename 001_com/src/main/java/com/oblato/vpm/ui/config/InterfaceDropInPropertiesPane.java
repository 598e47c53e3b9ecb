/*
 * Builds a pane that edits two interface settings: an auto host mapping checkbox for each
 * interface, and a sortable table of related hosts, where each host is an IP tied to an interface.
 * The constructor lays out the widgets in jbInit, clones the interfaces and takes the system
 * parameters object from the InterfaceSettingsPane in initialize, fills the widgets from those
 * objects in populateValues, and then sets button state. Edits stay in the widgets until ok(),
 * which commits any open cell edit, runs validateValues, copies the widgets back in syncValues and
 * hands the objects to the settings pane. The system IP and netmask, read once at construction,
 * bound every subnet check in the cell editor, the table model and validation.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.CSortableJTable;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 *  This class implements the "Automatic Host Mapping" and "Related Hosts"
 *  settings of the InterfaceSettingsPane.
 */
public class InterfaceDropInPropertiesPane extends AbstractPropPane implements ActionListener, FocusListener, ContentStatusListener
{


    static Logger logger = Logger.getLogger( InterfaceDropInPropertiesPane.class );

    // Localize
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    /**
     * Each UI string starts empty, gets an English default from resourceDefaults, and is replaced
     * only by resource bundle entries that are found.
     */
    private static String hostCol = "";
    private static String interfaceNameCol = "";
    private static String interfaceCol = "";
    private static String lblDescriptionText = "";
    private static String lblNoteText = "";
    private static String automaticHostTitle = "";
    private static String relatedHostTitle = "";
    private static String relatedHostMsg = "";
    private static String entryAutomaticHostMsg = "";
    private static String relatedHostNotValidMsg = "";
    private static String relatedHostSubnetMsg = "";
    private static String relatedHostDuplicateMsg = "";
    private static String notInValidStateMsg = "";
    private static String configureSystemIPMsg = "";
    private static String enterValidIPMsg = "";
    private static String ipSubnetMsg = "";
    private static String verifyIPErrMsg = "";
    private static String relatedHostCantSystemIPMsg = "";
    private static String relatedHostDuplicateErrMsg = "";

    /**
     * Button captions; the Add caption is looked up under the shared key ui.addAliasBtn rather
     * than a key of this pane.
     */
    private static String addBtn = "";
    private static String deleteBtn = "";

    /**
     * Set only at the end of a constructor run that did not throw, so actionPerformed and the
     * editor's document listener ignore events fired while widgets are being built and filled.
     */
    private boolean doneInit = false;

    /**
     * Source of the system parameters and the license manager, used in jbInit and in syncValues.
     */
    private IPropertyManager propManager;
    /**
     * Settings pane that supplies interface names, interface objects, the system IP and netmask
     * and the system parameters object, and that receives the edited objects in ok().
     */
    private InterfaceSettingsPane intfSPane;
    /**
     * Returned unchanged by getUserObject; edits go to the cloned objects instead.
     */
    private InterfaceObj ifObj;
    
    // "Clones"
    private InterfaceObj cloneObj;
    /**
     * Object returned by the settings pane; populateValues reads its related hosts, syncValues
     * clears and rebuilds them, and ok() passes it back.
     */
    private SystemParamsObj cloneSystParamObj;
    /**
     * Clones of every interface object from the settings pane; auto host mapping flags are written
     * into these and the list replaces the pane's list in ok().
     */
    private ArrayList cloneIfObjs;
    /**
     * Interface names indexed by interface number; jbInit reads entries 0 to numInfs-1, and the
     * same vector feeds the interface name combo box.
     */
    private Vector ifNames;
    
    /**
     * Placeholder model until jbInit reads the model from the system parameters, if present; it
     * selects the interface count and display names.
     */
    private String systemModel = "X550e";
    /**
     * Interface count for the model; it sizes the checkbox arrays and bounds the interface numbers
     * accepted in populateValues.
     */
    private int numInfs = 4;
    /**
     * Number of interfaces enabled by the license; interfaces at or above this index cannot be
     * toggled, and validateValues rejects hosts on them.
     */
    private int licInfs = 4;

    private JPanel pnlAHM = new JPanel();
    /**
     * Checkbox and label arrays indexed by interface number, so each interface's getIfNum must be
     * below numInfs wherever they are read.
     */
    private JCheckBox ckbAHMEnabled[];
    private JLabel lblIntfs[];

    private JLabel lblDescription = new JLabel();
    private JPanel pnlRelatedHosts = new JPanel();
    private JScrollPane scpRelatedHosts = new JScrollPane();

    // Table container setup
    private JTable dataTable;
    /**
     * Backing model of the related hosts table; each row is a Vector of IPString, interface name
     * and interface display name.
     */
    private RelatedHostsTableModel dataModel;
    /**
     * Instance initializers run after the static block, so these hold the localized headers;
     * jbInit and isCellEditable find columns by comparing against them.
     */
    private String COLUMN_IP_ADDR = hostCol;
    private String COLUMN_INTF_NAME = interfaceNameCol;
    private String COLUMN_INTF_NUM = interfaceCol;
    private String[] columnNames = {COLUMN_IP_ADDR, COLUMN_INTF_NAME, COLUMN_INTF_NUM};
    /**
     * Preferred pixel widths, matched by position to columnNames.
     */
    private int[] columnWidths = {150, 250, 80};

    private JButton btnRelatedHostsAdd = new JButton();
    private JButton btnRelatedHostsDel = new JButton();

    /**
     * System IP and netmask read from the settings pane once; null or empty values block Add, and
     * all subnet tests compare against them.
     */
    private String pIP;
    private String pMask;

    /**
     * Default label color, restored on editor fields once an IP passes the checks that turn it
     * red.
     */
    private Color defForegroundColor = UIManager.getColor("Label.foreground");


    /**
     * Defaults are set before the bundle loads, so if loading or lookup throws, the English
     * strings remain and the error is only logged.
     */
    static
    {
        try
        {
            resourceDefaults();
            
            // Initialize the resource bundle
            res = WgResourceBundleLoader.getBundle(resourceFile);
            
            initLocalization();
        }
        catch (Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
    }
    
    
    /**
     * English fallbacks; several texts are MessageFormat patterns whose {0} later receives an
     * interface name or an IP.
     */
    private static void resourceDefaults()
    {
        hostCol =                          "Host";
        interfaceNameCol =                 "Interface Name";
        interfaceCol =                     "Interface";
        lblDescriptionText =               "<html>Enable Automatic Host Mapping on each network interface to have your Firebox automatically discover <br>"+
                                           "MAC addresses for host devices connected to that interface. If Automatic Host Mapping is not enabled, <br>"+
                                           "your Firebox ignores connections from devices that are not in the Related Hosts list.</html>";  
        lblNoteText =                      "<html>If an interface's Automatic Host Mapping is not enabled, the appliance will only connect <br> to the related hosts of that interface.</html>";  
        automaticHostTitle =               "Automatic Host Mapping";                                                                    
        relatedHostTitle =                 "Related Hosts";
        relatedHostMsg =                   "<html>The related host entry for the interface <b>  {0} </b> is not valid because the interface is not active. </html>";
        entryAutomaticHostMsg =            "<html>A related host entry for Automatic host mapping for the interface <b> {0} </b> is needed because its automatic host mapping is disabled. </html>";
        relatedHostNotValidMsg =           "Related Host  {0} is not a valid IP.";
        relatedHostSubnetMsg =             "Related Host  {0}  is not in the same subnet as the system IP \n or in the Static MAC/IP Adress Binding of any interface.";
        relatedHostDuplicateMsg =          "Related Host  {0} is a duplicate IP.";
        notInValidStateMsg =               "Not in valid state";
        configureSystemIPMsg =             "Please configure the system IP and netmask before adding related hosts.";
        enterValidIPMsg =                  "Please enter a valid IP.";
        ipSubnetMsg =                      "IP is not in the same subnet as the system IP.";
        verifyIPErrMsg =                   "Error in verifying IP:  {0}";
        relatedHostCantSystemIPMsg =       "A Related Host cannot be the same as the system IP.";
        relatedHostDuplicateErrMsg =       "Related Host entered is a duplicate.";      
        addBtn =                           "Add";
        deleteBtn =                        "Delete";
    }
    
    
    /**
    * Load the localized strings from the resource bundle.
    */

    private static void initLocalization()
    {
        // Each lookup overrides a string only when the bundle returns non-null; a missing key
        // keeps the default.
        try
        {
            String localStr;

            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.hostCol");
            if (localStr !=null) { hostCol = localStr; }

            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.interfaceNameCol");
            if (localStr !=null) { interfaceNameCol = localStr; }

            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.interfaceCol");
            if (localStr !=null) { interfaceCol = localStr; }
            
            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.lblDescriptionText");
            if (localStr !=null) { lblDescriptionText = localStr; }
            
            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.automaticHostTitle");
            if (localStr !=null) { automaticHostTitle = localStr; }
            
            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.ui.relatedHostTitle");
            if (localStr !=null) { relatedHostTitle = localStr; }
            
            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.msg.relatedHostSubnetMsg");
            if (localStr !=null) { relatedHostSubnetMsg = localStr; }
            
            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.msg.relatedHostNotValidMsg");
            if (localStr !=null) { relatedHostNotValidMsg = localStr; }  
            
            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.msg.relatedHostDuplicateMsg");
            if (localStr !=null) { relatedHostDuplicateMsg = localStr; }
            
            // These two keys have no class prefix and are read from entries shared with other
            // panes.
            localStr = LocalizeUtils.getResStr(res, "msg.notInValidStateMsg");
            if (localStr !=null) { notInValidStateMsg = localStr; }
            
            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.msg.configureSystemIPMsg");
            if (localStr !=null) { configureSystemIPMsg = localStr; }

            localStr = LocalizeUtils.getResStr(res, "msg.enterValidIPMsg");
            if (localStr !=null) { enterValidIPMsg = localStr; }
            
            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.msg.ipSubnetMsg");
            if (localStr !=null) { ipSubnetMsg = localStr; }
            
            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.msg.verifyIPErrMsg");
            if (localStr !=null) { verifyIPErrMsg = localStr; }
                 
            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.msg.relatedHostCantSystemIPMsg");
            if (localStr !=null) { relatedHostCantSystemIPMsg = localStr; }
            
            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.msg.relatedHostDuplicateErrMsg");
            if (localStr !=null) { relatedHostDuplicateErrMsg = localStr; }
            
            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.msg.relatedHostMsg");
            if (localStr !=null) { relatedHostMsg = localStr; }
            
            localStr = LocalizeUtils.getResStr(res, "InterfaceDropInPropertiesPane.msg.entryAutomaticHostMsg");
            if (localStr !=null) { entryAutomaticHostMsg = localStr; }
            
            // The Add button's text comes from the ui.addAliasBtn entry.
            localStr = LocalizeUtils.getResStr(res, "ui.addAliasBtn");
            if (localStr !=null) { addBtn = localStr; }
            
            localStr = LocalizeUtils.getResStr(res, "ui.deleteBtn");
            if (localStr !=null) { deleteBtn = localStr; }
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Order matters: jbInit creates the arrays and table model that populateValues fills,
     * initialize must build the clones before populateValues reads them, and initializeState sets
     * button state last; any exception is logged and leaves doneInit false.
     */
    public InterfaceDropInPropertiesPane(IPropertyManager propManager, InterfaceSettingsPane intfSPane, InterfaceObj ifObj)
    {
        try
        {
            this.propManager = propManager;
            this.intfSPane = intfSPane;
            this.ifObj = ifObj;
            // Cloned copy of the given interface; getUserObject still returns the original.
            cloneObj = (InterfaceObj) ifObj.clone();
            
            // Captured once, so later changes to the system IP in the settings pane are not seen
            // by this pane.
            pIP = intfSPane.getPIP();
            pMask = intfSPane.getPNetmask();

            jbInit();
            
            initialize();
            populateValues();
            initializeState();
            
            doneInit = true;
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


    private void jbInit() throws Exception
    {
        // Without system parameters, the field's default model is kept for the interface count and
        // display names.
        SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
        if (prop != null)
            systemModel = prop.getForModel();
        // licInfs starts equal to the model's interface count and is then replaced by the license
        // status.
        numInfs      = ConfigUtils.numberIntfsForModel(systemModel);
        licInfs      = numInfs;
        try
        {
            // The license feature status is used as a count of usable interfaces.
            licInfs = propManager.getLicenseManager().getFeatureStatus( Feature.FEATURE_V_INTERFACE);
        }
        catch(LicenseManagerException e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            // A failed license query leaves no interface licensed, so every checkbox is disabled.
            licInfs = 0;
        }
        // Intialize layout size of AutoHostMapping pane
        pnlAHM.setLayout(new GridLayout(0, 2));

        // One checkbox and one label per model interface, so arrays and loops share the numInfs
        // bound.
        ckbAHMEnabled = new JCheckBox[numInfs];
        lblIntfs = new JLabel[numInfs];
        
        // Get the interfaces names
        ifNames = intfSPane.getAllIfNames();
        // Checkboxes default to selected; populateValues then sets each one from its interface
        // object.
        for (int i = 0; i < numInfs; i++)
        {
            ckbAHMEnabled[i] = new JCheckBox();            
            ckbAHMEnabled[i].setSelected(true);
            lblIntfs[i] = new JLabel();
            lblIntfs[i].setText((String) ifNames.get(i));
            
            // Unlicensed interfaces and those the settings pane reports as not supporting auto
            // mapping show greyed out; validateValues also skips disabled boxes.
            if (i >= licInfs || !intfSPane.isInfSptAutoMapping(i))
            {
               ckbAHMEnabled[i].setEnabled(false);
               lblIntfs[i].setEnabled(false);  
            }
        }
        // Place the Automatic Host Mapping components filling the left column first, then the right column
        int nRows = (numInfs + 1) / 2;
        int nCols = 2;

        // GridLayout(0, 2) fills row by row, so placing index i then nRows+i makes a column-major
        // order; with 5 interfaces, nRows is 3, the rows get (0,3), (1,4) and (2), so the left
        // column shows 0-2 and the right shows 3-4.
        for (int i = 0; i < nRows; i++)
        {
            int arMapIdx = i;  // array mapping index used as reversing index
            for (int j = 0; j < nCols; j++)
            {
                if (0 != j)
                {
                    // In the right column, the index jumps by nRows; the left column keeps i.
                    arMapIdx = nRows + i;
                }
                if (arMapIdx >= numInfs)
                {
                    // On odd counts, the last row has no right-hand entry, which would be index
                    // numInfs.
                    break;  // Prevent adding empty Checkbox/Label objects
                }

                JPanel pnl = new JPanel();
                FlowLayout fl = new FlowLayout();
                fl.setAlignment(FlowLayout.LEFT);
                pnl.setLayout(fl);

                // Add the checkbox and the label to it, and add it to the panel
                pnl.add(ckbAHMEnabled[arMapIdx]);
                pnl.add(lblIntfs[arMapIdx]);
                pnlAHM.add(pnl);
            }
        }

        int pnlPrefHeight = pnlAHM.getPreferredSize().height;        
        
        // Setup the layout of AutoHostMapping 
        lblDescription.setText(lblDescriptionText);
        
        JPanel pnlAHMCtnr = new JPanel();
        pnlAHMCtnr.setLayout(new BorderLayout(0, 5));
        pnlAHMCtnr.add(lblDescription, BorderLayout.NORTH);
        pnlAHMCtnr.add(pnlAHM, BorderLayout.CENTER);
        // Titled etched border plus a 10 pixel inner margin; the Related Hosts panel uses the same
        // style.
        pnlAHMCtnr.setBorder(new CompoundBorder(new TitledBorder(
                             BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                             automaticHostTitle),
                             BorderFactory.createEmptyBorder(10, 10, 10, 10)));              

        // Table model for the related hosts, empty initially
        dataModel = new RelatedHostsTableModel(columnNames);
        // Set up the table itself
        dataTable = new CSortableJTable(dataModel, 0, true);
        // Table focus refreshes the Delete button and fires the content status through
        // focusGained.
        dataTable.addFocusListener(this);
        ((CSortableJTable) dataTable).setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        for(int i = 0; i < columnWidths.length; i++)
        {
            // Renderers and editors are chosen by header text, so all three localized headers must
            // differ for each column to get its own setup.
            TableColumn tc = dataTable.getColumnModel().getColumn(i);
            String cn      = dataTable.getColumnName(i);
            if (cn.equals(COLUMN_IP_ADDR))
            {
                // Host IP column, edited as an IP field
                tc.setCellRenderer(new IPFieldCellRenderer());
                // The IP column uses an IPTextField renderer and an editor that checks validity,
                // subnet and duplicates.
                tc.setCellEditor(new IPEditor());
            }
            else if (cn.equals(COLUMN_INTF_NAME))
            {
                // Interface name column, chosen from the interface names
                tc.setCellRenderer(new CenterRenderer());
                // The name column edits through a combo box of all interface names; committing a
                // choice calls the model's setValueAt, which recomputes the interface number
                // column.
                tc.setCellEditor(new DefaultCellEditor(new JComboBox(ifNames)));
            }
            else if (cn.equals(COLUMN_INTF_NUM))
                // Interface number column
                tc.setCellRenderer(new CenterRenderer());
            
            // Widths are applied by column position, independent of the name match above.
            dataTable.getColumnModel().getColumn(i).setPreferredWidth( columnWidths[i]);
        }

        // The table is added straight to the scroll pane's viewport, with a white background for
        // the area below the rows.
        scpRelatedHosts.getViewport().add(dataTable, null);
        scpRelatedHosts.getViewport().setBackground(Color.white);

        // Put add and delete buttons in the panel to right of list
        btnRelatedHostsAdd.setText(addBtn);
        btnRelatedHostsAdd.setMargin(new Insets(1, 12, 1, 12));
        // Button handlers go to the named methods rather than to this pane's actionPerformed.
        btnRelatedHostsAdd.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRelatedHostsAdd_actionPerformed(e);
            }
        });
        btnRelatedHostsDel.setText(deleteBtn);
        btnRelatedHostsDel.setMargin(new Insets(1, 8, 1, 8));
        btnRelatedHostsDel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRelatedHostsDel_actionPerformed(e);
            }
        });

        // Both buttons get the larger preferred width and height as both their minimum and
        // maximum, so the BoxLayout column shows them at equal size.
        int maxWidth  = Math.max(btnRelatedHostsAdd.getPreferredSize().width, btnRelatedHostsDel.getPreferredSize().width);
        int maxHeight = Math.max(btnRelatedHostsAdd.getPreferredSize().height, btnRelatedHostsDel.getPreferredSize().height);
        btnRelatedHostsAdd.setMinimumSize (new Dimension(maxWidth, maxHeight));
        btnRelatedHostsDel.setMinimumSize (new Dimension(maxWidth, maxHeight));
        btnRelatedHostsAdd.setMaximumSize (new Dimension(maxWidth, maxHeight));
        btnRelatedHostsDel.setMaximumSize (new Dimension(maxWidth, maxHeight));

        JPanel pnlButtonsRH = new JPanel();
        pnlButtonsRH.setLayout(new BoxLayout(pnlButtonsRH, BoxLayout.Y_AXIS));
        pnlButtonsRH.add(btnRelatedHostsAdd);
        // A 5 pixel gap between the buttons, with glue below keeping them at the top.
        pnlButtonsRH.add(Box.createRigidArea(new Dimension(1, 5)));
        pnlButtonsRH.add(btnRelatedHostsDel);        
        pnlButtonsRH.add(Box.createVerticalGlue());

        // Related Hosts panel
        pnlRelatedHosts.setLayout(new BorderLayout(10, 10));
        pnlRelatedHosts.setBorder(new CompoundBorder(new TitledBorder(
                                  BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                                  relatedHostTitle),
                                  BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        pnlRelatedHosts.add(scpRelatedHosts, BorderLayout.CENTER);
        pnlRelatedHosts.add(pnlButtonsRH,    BorderLayout.EAST);
        // Sets a fixed preferred size for the Related Hosts panel.
        pnlRelatedHosts.setPreferredSize(new Dimension(522,200));
        
        // Layout
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(pnlAHMCtnr);
        this.add(Box.createRigidArea(new Dimension(1,10)));
        this.add(pnlRelatedHosts);
    }


    /**
     * Clones each interface object so checkbox edits stay off the settings pane's objects until
     * ok() replaces its list.
     */
    private void initialize()
    {
        cloneIfObjs = new ArrayList();
        
        // ArrayList establish clone's array
        ArrayList allIfObjs = intfSPane.getAllIfObjs();
        for (int i = 0; i < allIfObjs.size(); i++)
        {
            InterfaceObj iObj = (InterfaceObj) allIfObjs.get(i);
            // Clone order follows the settings pane's list; the code locates interfaces by
            // getIfNum, not by position.
            cloneIfObjs.add(iObj.clone());
        }

        // Not cloned here: this is whatever object the settings pane returns, and syncValues edits
        // it directly.
        cloneSystParamObj = intfSPane.getCloneSystParamObj();
    }
    
    
    // ------------------------------------------------------------------------
    // ContentStatusListener Implementation
    // ------------------------------------------------------------------------

    public void notifyContentStatus(boolean cs)
    {
        // getContentState always returns true, so each fireContentStatus call re-enables Add,
        // including the one after Add disabled it.
        btnRelatedHostsAdd.setEnabled(cs);
    }

    
    /**
     * Runs at construction and after each delete: updates the Delete button and pushes the content
     * status to listeners.
     */
    private void initializeState()
    {
        // Registers this pane as a listener of its own status, which is how notifyContentStatus
        // gets the Add button state.
        this.addContentStatusListener(this);
        
        guiComponentsState();
        fireContentStatus(getContentState());
    }


    /**
     * Sets each checkbox from its cloned interface, then loads one table row per related host and
     * sorts the table.
     */
    private void populateValues()
    {
        for (int i = 0; i < cloneIfObjs.size(); i++)
        {
             InterfaceObj iObj = (InterfaceObj) cloneIfObjs.get(i);

             // Used directly as an array index, so an interface number of numInfs or more would
             // throw here and stop the constructor.
             int infNo = iObj.getPhysicalIfObj().getIfNum();
             
             boolean autoHostMapping = iObj.getPhysicalIfObj().getAutoHostMapping();
             ckbAHMEnabled[infNo].setSelected(autoHostMapping);   
        }

        // Hosts whose interface number is outside 0 to numInfs-1 are logged and left out; ok()
        // rebuilds the list from the table, so saving drops them.
        RelatedHostObj[] hosts = cloneSystParamObj.getRelatedHosts();                
        for (int i = 0; i < hosts.length; i++)
        {
            // Verify interface number
            if (hosts[i].getIfNo() >= 0 &&
                hosts[i].getIfNo() < this.numInfs) // Assume error when interface number exceeds the model's interface count
            {
                // Row layout shared by every table method: column 0 IP, column 1 interface name,
                // column 2 interface display name.
                Vector row = new Vector(3);
                // Wrapped in IPString so the sortable table orders IPs by numeric value rather
                // than as text.
                row.add(new IPString(hosts[i].getIP()));
                row.add(ifNames.get(hosts[i].getIfNo()));                
                row.add(getIfNoDispName(hosts[i].getIfNo()));
                dataModel.addRow(row);  
            }
            else
            {
                logger.warn("polulateValues(), Invalid interface number: " +  hosts[i].getIfNo());
            }
        }
        
        ((CSortableJTable)this.dataTable).sortAllRowsBy();
   }
    
    /**
     * Returns the model's display name for an interface number, or an empty string if ModelInfo
     * throws; the failure is only logged.
     */
    private String getIfNoDispName( int infNo)
    {
        String name = "";
        try
        {
            name = ModelInfo.getInterfaceDispName( this.systemModel, infNo);
        }
        catch( Throwable e)
        {
            logger.warn( "Error with interface '" + infNo + "': " + e.getMessage());
        }
        
        return name;  // May be just empty string if name generation fails
    }

    /**
     * Writes each checkbox into its cloned interface, then replaces all related hosts with one
     * RelatedHostObj per table row; it is called only after validateValues succeeds.
     */
    private void syncValues()
    {
        for (int i = 0; i < cloneIfObjs.size(); i++)
        {
                InterfaceObj iObj = (InterfaceObj) cloneIfObjs.get(i);

                int infNo = iObj.getPhysicalIfObj().getIfNum();
                // Checkboxes are read by interface number, matching how populateValues filled
                // them.
                iObj.getPhysicalIfObj().setAutoHostMapping( ckbAHMEnabled[infNo].isSelected());
        }
        
        // Rebuild the related hosts from the table rows
        this.cloneSystParamObj.clearRelatedHosts();
        // Clearing first makes the table the whole list: deleted rows vanish and the table's row
        // order becomes the stored order.
        Vector dataVec = dataModel.getDataVector();
        for (int i = 0; i < dataVec.size(); i++)
        {
            Vector row = (Vector) dataVec.get(i);
            
            // Stays 0 when the display name cannot be mapped back, so such a row is saved on
            // interface 0.
            int intfIndex= 0;
            try
            {
                // The number is recovered from column 2's display name using the license manager's
                // active model, not from the name in column 1.
                intfIndex = ModelInfo.getInfNoForDispName( propManager.getLicenseManager().getActiveModel() , row.get(2).toString());
            }
            catch( Throwable e)
            {
                logger.warn( "Error with interface string '" + row.get(2) + "': " + e.getMessage());
            }            
            
            RelatedHostObj host = new RelatedHostObj();
            // Only columns 0 and 2 are stored; the interface name in column 1 is display-only for
            // saving.
            for (int j = 0; j < row.size(); j++)
            {
                String fieldValue = row.get(j).toString();
                switch (j)
                {
                    case 0 :
                    {
                        host.setIP(fieldValue);
                        break;
                    }
                    
                    case 2 :
                    {
                        host.setIfNo(intfIndex);
                        // The device name is derived from the recovered interface number.
                        host.setIfDevName( ConfigUtils.ifDevNamePhysicalIf( intfIndex));                        
                        break;
                    }  
                    default :
                        // Do nothing for non-significant columns
                        break;
                    
                } // switch (j)
            } // for (int j = 0; j < row.size(); j++)  
            
            cloneSystParamObj.addRelatedHost(host);
        }
    }

    
    /**
     * The original interface, not the clone.
     */
    public Object getUserObject()
    {
        return ifObj;
    }
    
    
    /**
     * Delete is enabled only while a selected row index lies inside the model's rows.
     */
    private void guiComponentsState()
    {
        int selectRow = dataTable.getSelectedRow();
        boolean enableDelButton = false;
        if (selectRow >= 0 && selectRow < dataModel.getDataVector().size())
            enableDelButton = true;
        btnRelatedHostsDel.setEnabled(enableDelButton);
    }
    
    
    /**
     * Re-checks every row without dialogs, stopping at the first row that fails: the IP must be
     * valid, inside the system subnet and not yet seen; failure turns the open editor's text red.
     */
    boolean verifyIPs()
    {
        boolean status = true;

        // Iterate thru table contents to verify state     
        Vector alreadyIps = new Vector();
        // Seeding with the system IP makes a host equal to it count as a duplicate.
        alreadyIps.add(pIP);
        
        Vector dataVec = dataModel.getDataVector();
        int i = 0;
        for (; i < dataVec.size(); i++)
        {
            Vector row = (Vector) dataVec.get(i);
            
            String ipAddr = "";
            // The row being edited has not yet been written to the model, so its text is read from
            // the cell editor.
            if (dataTable.getEditingRow() == i)
                // The editors for the table are not really up to sync with the table model.
                // This grabs the state of the one currently being edited
                ipAddr = dataTable.getCellEditor(i, 0).getCellEditorValue().toString();
            else
                ipAddr = row.get(0).toString();
            ipAddr = (null != ipAddr ? IpHelper.trimSpaces(ipAddr) : "");
            
            // Check for valid ip
            if ( IPTextField.isValidIp( ipAddr) == false)
            {
                status = false;
            }            
            // Test for same subnet
            try
            {
                // The subnet test is skipped once the IP has failed; an exception from the test
                // also counts as a failure.
                if (status && !IpHelper.isRangeInSubnet(ipAddr, pIP, pMask)) 
                {
                    status = false;
                }
            }
            catch(IpHelperException e1)
            {
                status = false;
            }
            // Test for duplicates
            if (alreadyIps.contains(ipAddr))
            {
                status = false;
            }
            else
            {
                alreadyIps.add(ipAddr);
            }
            
            // Only the active editor component is recolored, whichever row is failing.
            Component c = dataTable.getEditorComponent();
            if (status)
            {
                if (null != c)
                    c.setForeground(defForegroundColor);                 
            }
            else
            {
                if (null != c)
                    c.setForeground(Color.red);
                // Stops at the first failing row, so later rows are not checked.
                break;
            }
        }

        return status;
    }
    
    
    /**
     * Always true, so the ok() check on it never fails and every content status notification
     * enables Add.
     */
    public boolean getContentState()
    {
        // The table's cell editor and the OK validation check the entries,
        // so the content is always reported as valid here.
        return true;
    }
    
    
    /**
     * Checks in three passes and stops with an error dialog at the first problem: each host's
     * interface must be licensed and support auto mapping; each enabled but cleared checkbox needs
     * at least one host on its interface; each IP must be valid, in the system subnet or a static
     * MAC/IP binding, unique, and not the system IP.
     */
    private boolean validateValues()
    {  
        // Collect the licensed interfaces that support auto host mapping
        ArrayList ifV = new ArrayList();

        // Allowed interface names follow the same licensed and supported test that disables
        // checkboxes in jbInit.
        for (int i = 0; i < this.ifNames.size(); i++)
        {
            if (i < this.licInfs && intfSPane.isInfSptAutoMapping(i))
                ifV.add((String)this.ifNames.get(i));
        }
        
        Vector dataVec = dataModel.getDataVector();
        for (int i = 0; i < dataVec.size(); i++)
        {
            Vector row = (Vector) dataVec.get(i);
            String ifNameValue = row.get(1).toString();
            // Matched by interface name text from column 1.
            if (ifV.indexOf(ifNameValue) == -1)
            {
                // The interface of the related host is not active
                final Object args[] = { ifNameValue };
                // The interface name fills {0} in the dialog text.
                String msg = MessageFormat.format(relatedHostMsg, args);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);                 
                
                return false;
            }
        }
        
        // Check to see if for all non auto host mapping interfaces, they are represented in the related hosts
        for (int i = 0; i < cloneIfObjs.size(); i++)
        {
            // Rows for an interface are matched by the clone's getName against column 1, so
            // interface names must match the names in ifNames.
            InterfaceObj iObj = (InterfaceObj) cloneIfObjs.get(i);

            int infNo = iObj.getPhysicalIfObj().getIfNum();
            boolean selected = ckbAHMEnabled[infNo].isSelected();

            // Disabled checkboxes are ignored, so unlicensed or unsupported interfaces never
            // require a host.
            if (!selected && ckbAHMEnabled[infNo].isEnabled())
            {
                boolean found = false;
                for (int j = 0; j < dataVec.size(); j++)
                {
                    Vector row = (Vector) dataVec.get(j);
                    String name = row.get(1).toString();

                    // One matching row is enough to satisfy this interface.
                    if (iObj.getName().equals(name))
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    // Error pane that names the interface without a related host
                    final Object args[] = { iObj.getName() };
                    String msg = MessageFormat.format(entryAutomaticHostMsg, args);
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
        }
        
        // Handle related hosts validation
        ArrayList bindIPs = new ArrayList();
        // Iterate thru all interfaces for static MAC/IP binding to get all bindIPs
        for (int i = 0; i < cloneIfObjs.size(); i++)
        {
            // Interfaces without a physical object add no binding IPs.
            InterfaceObj iObj = (InterfaceObj) cloneIfObjs.get(i);
            if (iObj.getPhysicalIfObj() != null)
            {
                // IPs bound in any interface's static MAC/IP table are accepted even when outside
                // the system subnet.
                PhysicalIfObj.MacIpBind[] ipBind = iObj.getPhysicalIfObj().getMacIpBinds();
                for (int j = 0; j < ipBind.length; j++)
                {
                    bindIPs.add(ipBind[j].getIP());
                }
            }
        }
        
        // Seeded with the system IP, so a host equal to it is reported as a duplicate.
        Vector alreadyIps = new Vector();
        alreadyIps.add(pIP);
        
        dataVec = dataModel.getDataVector();
        for (int i = 0; i < dataVec.size(); i++)
        {
            Vector row = (Vector) dataVec.get(i);
            
            String ipAddr = "";
            // An edit still open in the table is validated from the editor, as in verifyIPs.
            if (dataTable.getEditingRow() == i)
                // The editors for the table are not really up to sync with the table model.
                // This grabs the state of the one currently being edited
                ipAddr = dataTable.getCellEditor(i, 0).getCellEditorValue().toString();
            else
                ipAddr = row.get(0).toString();
            ipAddr = (null != ipAddr ? IpHelper.trimSpaces(ipAddr) : "");
            
            // Check for valid ip
            if ( IPTextField.isValidIp( ipAddr) == false)
            {
                // Error pane that names the invalid IP
                final Object args[] = { ipAddr };
                String msg = MessageFormat.format(relatedHostNotValidMsg, args);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);                 
                
                return false;
            }
            
            // Test for same subnet or a static MAC/IP binding
            try
            {
                if ( !IpHelper.isRangeInSubnet(ipAddr, pIP, pMask) && !bindIPs.contains(ipAddr)) 
                {
                    // Error pane that names the IP outside the subnet
                    final Object args[] = { ipAddr };
                    String msg = MessageFormat.format(relatedHostSubnetMsg, args);
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);                 
                    
                    return false;                    
                }
            }
            catch(IpHelperException e1)
            {
                // A failed subnet test is logged without a dialog and still blocks ok().
                e1.printStackTrace();
                logger.error(e1.getMessage(), e1);
                
                return false;
            }
            
            // Test for duplicates
            if (alreadyIps.contains(ipAddr))
            {
                // Error exception pane lists the duplicate
                final Object args[] = { ipAddr };
                // The duplicate IP fills {0} in the dialog text.
                String msg = MessageFormat.format(relatedHostDuplicateMsg, args);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);         
                
                return false;                
            }
            else
            {
                alreadyIps.add(ipAddr);
            }
        }
                
        return true;  
    }
    
    
    /**
     * The open edit is stopped first so a valid value reaches the model; if the editor refuses,
     * the row keeps its editor value, which validateValues still checks.
     */
    public int ok()
    {
        // Validates the input and copies the clones back to the settings pane.
        // Returns 0 on success and 1 on error.
        try
        {
            if (getContentState() == false)
            {
                UtilDialog.error(getTopLevelAncestor(), notInValidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                                
                return 1;
            }
            
            // Finish any edit in progress
            if (dataTable.getEditingRow() > -1)
                dataTable.getCellEditor(dataTable.getEditingRow(), dataTable.getEditingColumn()).stopCellEditing();
            
            // Check number of interfaces, and their auto host mapping against the table contents
            if (!validateValues())
                return 1;
            
            // Runs only after validation passes, so invalid input never reaches the clones.
            syncValues();               
          
            // Update clones back to original objects
            intfSPane.setCloneSystParamObj(this.cloneSystParamObj);
            // Hands both edited objects to the settings pane; this pane does not write to ifObj.
            intfSPane.setAllIfObjs(this.cloneIfObjs);
                
            return 0;
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return 1;
        }
    }
    

    /**
     * Inserts a blank row on interface 0 below the selection, or at the end when nothing is
     * selected, then opens its IP cell for editing.
     */
    void btnRelatedHostsAdd_actionPerformed(ActionEvent e)
    {
        // Related hosts are tested against the system subnet, so adding is refused until both IP
        // and netmask are set.
        if (null == pIP || pIP.equals("") || null == pMask || pMask.equals(""))
        {
            UtilDialog.error(getTopLevelAncestor(), configureSystemIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            
            return;
        }
        
        // Any open edit is committed first so its value is not lost when rows shift.
        if (dataTable.getEditingRow() > -1)
        {
            dataTable.getCellEditor(dataTable.getEditingRow(), dataTable.getEditingColumn()).stopCellEditing();
        }

        try
        {
            btnRelatedHostsAdd.setEnabled(false); // Will be re-enabled by registered ContentStatusListener -> notifyContentStatus()
            
            // New rows use the same three-column layout as populateValues, with an empty IP.
            Vector v = new Vector();
            
            // New related hosts start on the first interface
            v.add(new IPString(""));
            v.add((String)ifNames.get( 0));
            v.add( getIfNoDispName( 0));
            
            // Example: with 3 rows and none selected, selRow becomes 2, the row is appended at
            // index 3 and rows 3 to 3 are reported inserted; with row 0 selected, the row goes in
            // at index 1.
            int selRow = dataTable.getSelectedRow();
            if (-1 == selRow)
            {
                // Assume add goes to the end of the list
                selRow = dataModel.getDataVector().size()-1;
                dataModel.getDataVector().add(v);
            }
            else
            {
                // Rows go straight into the data vector, so the model only learns of the insertion
                // from the fire call below.
                dataModel.getDataVector().add(selRow+1, v);
            }
            ((AbstractTableModel) dataTable.getModel()).fireTableRowsInserted(selRow+1, selRow+1);
            
            // Start editing the IP cell of the new row
            final int editRow = selRow + 1;
            // Selecting and editing are deferred until after the insertion event is handled so the
            // new row exists in the view.
            SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void run()
                    {
                        dataTable.setRowSelectionInterval(editRow, editRow);
                        dataTable.editCellAt(editRow, 0);
                        dataTable.requestFocus();
                    }
                }
            );
            
            // Selection has not changed yet, so this reflects the previous selection.
            guiComponentsState();

        }
        catch(Throwable e2)
        {
            // On failure, Add is re-enabled here because no content status is fired to do it.
            btnRelatedHostsAdd.setEnabled(true);
            e2.printStackTrace();
            logger.error("InterfaceDropInPropertiesPane.btnRelatedHostsAdd_actionPerformed() - " + e2.getMessage(), e2);
        }
    }


    /**
     * Removes the selected row after cancelling any open edit, so a half-typed value cannot be
     * committed into a shifted row.
     */
    void btnRelatedHostsDel_actionPerformed(ActionEvent e)
    {
        try
        {
            int selRow = dataTable.getSelectedRow();
            // Nothing selected, or a selection past the model's rows, leaves the table unchanged.
            if (-1 == selRow) return;
            if (selRow >= dataModel.getDataVector().size()) return;
    
            if (dataTable.getEditingRow() > -1)
            {
                // Cancelling rather than stopping skips the editor's checks and dialogs for a row
                // about to be removed.
                dataTable.getCellEditor(dataTable.getEditingRow(), dataTable.getEditingColumn()).cancelCellEditing();
            }
    
    
            // Removed from the data vector directly, so the deletion event below is what updates
            // the view.
            dataModel.getDataVector().remove(selRow);
            // Clearing the selection makes the following initializeState disable Delete.
            dataTable.clearSelection();
            ((AbstractTableModel) dataTable.getModel()).fireTableRowsDeleted(selRow, selRow);
        }
        catch(Throwable e2)
        {
            e2.printStackTrace();
            logger.error("InterfaceDropInPropertiesPane.btnRelatedHostsDel_actionPerformed() - " + e2.getMessage(), e2);
        }
        
        // Runs even after a caught failure, so button states are refreshed in both cases.
        initializeState(); // Refresh button states and content status
    }
    

    /**
     * Refreshes Delete and re-enables Add through the content status whenever the table gains
     * focus.
     */
    public void focusGained(FocusEvent e)
    {
        try
        {
            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch(Throwable e2)
        {
            e2.printStackTrace();
            logger.error(e2.getMessage(), e2);
        }
    }


    /**
     * Losing focus needs no refresh; state is updated on the next focus gain or edit.
     */
    public void focusLost(FocusEvent e)
    {
        // Do nothing - drop through
    }
    
    
    // Listeners on components
    public void actionPerformed(ActionEvent ae)
    {
        // Events during construction are ignored until all widgets and values are in place.
        if (!doneInit) 
            return;
        
        try
        {
            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch(Throwable e2)
        {
            e2.printStackTrace();
            logger.error(e2.getMessage(), e2);
        }
    }
    
    
    /**
     * Called after the interface name of a row changes: finds that name's index in ifNames, stores
     * its display name in column 2, re-sorts and reselects the row by its IP.
     */
    public void updateIntfNum()
    {
        int selectRow = dataTable.getSelectedRow();
        // Remember the IP to find the row again after sorting
        Object ip = dataTable.getValueAt(selectRow, 0);

        // The view index of model column 1 is read, so a moved name column is still found.
        Object intfName = dataTable.getValueAt(selectRow, dataTable.convertColumnIndexToView(1)); // Selected interface name
        // ifNames is indexed by interface number, so the name's position is the number.
        int intfIndex = ifNames.indexOf(intfName);
        String newIntfNumStr = getIfNoDispName( intfIndex);
        
        // Writing column 2 does not re-enter updateIntfNum, since the model only reacts to column
        // 1.
        dataModel.setValueAt(newIntfNumStr, selectRow , 2);        

        ((CSortableJTable)this.dataTable).sortAllRowsBy();
        // Find the new selected row if it has moved due to re-sorting
        if (!dataTable.getValueAt(selectRow, 0).toString().equals(ip.toString()))
        {
            // After sorting, the row is found again by its IP; if several rows share it, the first
            // match is taken.
            for (int i = 0; i < dataTable.getRowCount(); i++)
                if (dataTable.getValueAt(i, 0).toString().equals(ip.toString()))
                {
                    final int idx = i;
                    // Reselection is deferred so it runs after the sort's table events have been
                    // handled.
                    SwingUtilities.invokeLater(
                        new Runnable()
                        {
                            public void run()
                            {
                                dataTable.setRowSelectionInterval(idx, idx);
                            }
                        }
                    );
                    break;
                }
        }
    }
    
    
    /**
     * IP cell value that sorts by numeric address.
     */

    static class IPString implements Comparable
    {
        /**
         * Empty by default; toString returns it, so this text is both the shown value and the
         * compared value.
         */
        String ip = "";

        public IPString()
        {
        }


        public IPString(String ip)
        {
            this.ip = ip;
        }


        public String toString()
        {
            return ip;
        }


        /**
         * Equal strings compare as 0 without parsing; otherwise the integers from IpHelper.toInt
         * decide the order, so sorting follows those values rather than text order.
         */
        public int compareTo(Object o)
        {
            if (ip.equals(o.toString()))
                return 0;

            try
            {
                // Either side failing to convert, such as an empty new row, makes the pair compare
                // as equal.
                int ipVal = IpHelper.toInt(ip);
                int otherVal = IpHelper.toInt(o.toString());
                if (ipVal > otherVal)
                    return 1;
                if (ipVal >= otherVal)
                    return 0;
                return -1;
            }
            catch(IpHelperException e)
            {
                // Unparsable IPs compare as equal
                return 0;
            }
        }
    }
    
    
    /**
     * Cell editor for the host IP column.
     */

    class IPEditor extends AbstractCellEditor implements TableCellEditor
    {
        /**
         * One field serves every edit; row and column record the cell most recently handed to it.
         */
        IPTextField txfIp = new IPTextField();
        int row;
        int column;

        /**
         * The document listener recolors the field on every keystroke, so problems show before the
         * edit is committed.
         */
        public IPEditor()
        {
            // Add listener to text field
            DocumentListener dl = new DocumentListener()
            {
                public void changedUpdate(DocumentEvent e)
                {
                    checkIt();
                }


                public void insertUpdate(DocumentEvent e)
                {
                    checkIt();
                }


                public void removeUpdate(DocumentEvent e)
                {
                    checkIt();
                }
                
                // Marks the text red when it is not a valid IP, is outside the system subnet,
                // equals the system IP, or matches another row; otherwise restores the default
                // color, then refreshes buttons and fires the content status.
                private void checkIt()
                {
                    // Text set while the constructor is still running is not checked.
                    if (!doneInit) 
                        return;
                    
                    if (txfIp.isValidIp() == false)
                    {
                        txfIp.setForeground(Color.red);
                    }
                    else
                    {
                        // Check for same subnet and no duplicates
                        boolean status = true;
                        // Spaces are trimmed so comparisons with the system IP and other rows
                        // ignore padding.
                        String ipAddr = IpHelper.trimSpaces(txfIp.getIpStr());
                        try
                        {
                            if (!IpHelper.isRangeInSubnet(ipAddr, pIP, pMask)) 
                            {
                                txfIp.setForeground(Color.red);
                                status = false;
                            }
                        }
                        catch(IpHelperException e1)
                        {
                            txfIp.setForeground(Color.red);
                            status = false;
                        }
                        
                        // Check for overlap of system IP
                        if (status && ipAddr.equals(pIP))
                        {
                            txfIp.setForeground(Color.red);
                            status = false;
                        }
                        
                        // Compares against every row except the one being edited, stopping at the
                        // first match.
                        for (int i = 0; status && i < dataModel.getRowCount(); i++)
                        {
                            // Compare against every row except the one being edited
                            if (dataTable.getEditingRow() != i)
                            {
                                if (ipAddr.equals(IpHelper.trimSpaces(dataTable.getValueAt(i, 0).toString())))
                                {
                                    txfIp.setForeground(Color.red);
                                    status = false;                          
                                    break;
                                }
                            }
                        }
                        
                        // Only an IP passing every test gets the default color back.
                        if (status)
                        {
                            txfIp.setForeground(defForegroundColor);
                        }                            
                    }
                    
                    // Re-validate the state of the content
                    guiComponentsState();
                    // Because the content state is always true, each keystroke re-enables Add
                    // after an Add click.
                    fireContentStatus(getContentState());
                }
            };
            txfIp.getDocument().addDocumentListener(dl);
        }


        /**
         * Loads the cell's text and shows it red at once if it is null or not a valid IP, as it is
         * for a new empty row.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            this.row = row;
            this.column = column;

            txfIp.setText((value == null ? "" : value.toString())); 
            // A null value shows as an empty field marked red.
            if (null == value || !IPTextField.isValidIp(value.toString()))
            {
                txfIp.setForeground(Color.red);
            }
            else
            {
                txfIp.setForeground(defForegroundColor);
            }

            return txfIp;
        }


        /**
         * Returned wrapped in IPString so the committed value keeps the numeric sort.
         */
        public Object getCellEditorValue()
        {
            return new IPString(txfIp.getIpStr());
        }


        /**
         * Refuses the commit with an error dialog if the IP is invalid, outside the system subnet,
         * the system IP itself or already in another row; otherwise commits, re-sorts and
         * reselects the row holding the selected IP.
         */
        public synchronized boolean stopCellEditing()
        {
            // Verify that the IP is valid
            if ( txfIp.isValidIp() == false )
            {          
                txfIp.setForeground(Color.red);                
                
                UtilDialog.error(getTopLevelAncestor(), enterValidIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);                 
                
                return false;
            }
                        
            // Check for same subnet
            String ipAddr = IpHelper.trimSpaces(txfIp.getIpStr());
            try
            {
                if ( !IpHelper.isRangeInSubnet(ipAddr, pIP, pMask) ) 
                {
                    txfIp.setForeground(Color.red);
                    
                    UtilDialog.error(getTopLevelAncestor(), ipSubnetMsg, ConfigConst.GENERIC_DIALOG_TITLE);                 
                    
                    return false;
                }
            }
            catch(IpHelperException e)
            {
                final Object args[] = { e.getMessage() };

                txfIp.setForeground(Color.red);
                
                UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(verifyIPErrMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);                 
                
                return false;
            }            
            
            // Check for overlap of system IP
            if (ipAddr.equals(pIP))
            {
                txfIp.setForeground(Color.red);
                
                UtilDialog.error(getTopLevelAncestor(), relatedHostCantSystemIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);                 
                
                return false;
            }
            
            // The row under edit is skipped so keeping a row's own IP is not a duplicate.
            for (int i = 0; i < dataModel.getRowCount(); i++)
            {
                // Compare against every row except the one being edited
                if (dataTable.getEditingRow() != i)
                {
                    if (ipAddr.equals(IpHelper.trimSpaces(dataTable.getValueAt(i, 0).toString())))
                    {
                        txfIp.setForeground(Color.red);
                        
                        UtilDialog.error(getTopLevelAncestor(), relatedHostDuplicateErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;                            
                    }
                }
            }

            
            // Commit the edit
            boolean status = super.stopCellEditing();

            // Find the new selected row if it has moved due to re-sorting and make sure it is engaged
            int selectRow = dataTable.getSelectedRow();
            // The selected row's IP is read before sorting so the same row can be found again
            // afterwards.
            Object ip = dataTable.getValueAt(selectRow, 0);
            ((CSortableJTable)dataTable).sortAllRowsBy();
            // If the sort left a different IP at the old index, the first row with the remembered
            // IP is selected after pending events run.
            if (!dataTable.getValueAt(selectRow, 0).toString().equals(ip.toString()))
            {
                for (int i = 0; i < dataTable.getRowCount(); i++)
                    if (dataTable.getValueAt(i, 0).toString().equals(ip.toString()))
                    {
                        final int idx = i;
                        SwingUtilities.invokeLater(
                            new Runnable()
                            {
                                public void run()
                                {
                                    dataTable.setRowSelectionInterval(idx, idx);
                                }
                            }
                        );
                        break;
                    }
            }

            // Reports what the base class returned for the commit.
            return status;
        }
    }
    
    
    /**
     * Renders the host IP column as an IP field.
     */

    class IPFieldCellRenderer extends DefaultTableCellRenderer
    {
        /**
         * One shared field draws every IP cell; each call resets its text and colors.
         */
        IPTextField txfIp = new IPTextField();

        /**
         * Paints IP cells with an IPTextField instead of the base label and marks invalid
         * addresses red, including the empty IP of a new row.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Do the standard thing
            Component c = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

            // Now override its display with IPField's
            if (row >= dataModel.getRowCount()) 
                return c;
            
            // Null values render as an empty field.
            txfIp.setText((value == null ? "" : value.toString()));
            txfIp.setBorder(null);
            txfIp.setHorizontalAlignment(IPTextField.CENTER);

            if (isSelected)
            {
                txfIp.setForeground(table.getSelectionForeground());
                txfIp.setBackground(table.getSelectionBackground());
            }
            else
            {
                txfIp.setForeground(table.getForeground());
                txfIp.setBackground(table.getBackground());
            }

            // Red overrides the selection colors, so an invalid IP stands out even in a selected
            // row.
            if (txfIp.isValidIp() == false)
            {
                txfIp.setForeground(Color.red);
            }

            return txfIp;
        }
    }
    
    
    /**
     * Renders a cell centered.
     */

    static class CenterRenderer extends DefaultTableCellRenderer
    {
        /**
         * Centers the interface name and number columns.
         */
        public CenterRenderer()
        {
            setHorizontalAlignment(JLabel.CENTER);
        }


        /**
         * Resets the colors from the table on every call, since one renderer instance draws every
         * cell of its columns.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Do the standard thing
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (isSelected)
            {
                this.setBackground(table.getSelectionBackground());
                this.setForeground(table.getSelectionForeground());
            }
            else
            {
                this.setBackground(table.getBackground());
                this.setForeground(table.getForeground());
            }

            return this;
        }
    }    
    

    /**
     * Table model of the related hosts.
     */

    private class RelatedHostsTableModel extends DefaultTableModel
    {

        /**
         * Column headers come from this array, so the model reports exactly the three names given
         * by the pane.
         */
        private String[] columnNames;

        public RelatedHostsTableModel(String[] names)
        {
            super();
            columnNames = names;
            // Starts with an empty row vector; the pane adds and removes rows by editing this
            // vector directly.
            dataVector = new Vector();
        }


        public String getColumnName(int i)
        {
            return columnNames[i].toString();
        }


        public int getColumnCount()
        {
            return columnNames.length;
        }

        
        /**
         * The interface number column is never editable; other cells are read-only when the row's
         * IP is outside the system subnet, and editable when the IP is inside or the subnet test
         * throws.
         */
        public boolean isCellEditable(int row, int col)
        {
            // For the interface number, always return false - it will be a static calculated value
            if (getColumnName(col).equals(COLUMN_INTF_NUM)) return false;
            
            // For any other cell's whos row IP is not in the target subnet, return false
            Object ipStrObj = getValueAt(row, 0);
            // Rows outside the subnet can still be deleted but not edited in place.
            try
            {
                if (null != ipStrObj && !IpHelper.isRangeInSubnet(ipStrObj.toString(), pIP, pMask))
                    return false; // No editing of rows outside the subnet
            }
            catch( Throwable e)
            {
                // Do nothing
            }
            // else (IP in subnet) - drop through to default case
            
            return true;
        }
        
        /**
         * After the base class stores the value, a change in the interface name column triggers
         * updateIntfNum.
         */
        public void setValueAt(Object o, int row, int col)
        {
            super.setValueAt(o, row, col);
            
            if (col == 1)
            {
                // Keeps column 2 in step with a name picked in the combo box.
                updateIntfNum();  // Interface name has changed so update interface number
            }
        }
    }
}
