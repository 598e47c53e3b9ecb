/*
 * Lists the discovered appliances in a read-only, two-column table and lets the user pick one row.
 * panelShown rebuilds the rows from wizard.getDiscoveredDevices() each time the panel appears,
 * flags repeated serial numbers, and sizes the columns after layout. verifyPanel copies the chosen
 * device's serial, version and model details into wizard.appConfig and stores the device with
 * wizard.setSelectedFb. getNextPanelId reads that stored device back, so verifyPanel must have
 * succeeded before Next is pressed. The selection listener and panelShown both call verifyPanel,
 * which keeps Next enabled only while a row is selected and no duplicate serial was flagged.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.CommUtil;
import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMVersion;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.comm.devdisc.DEdgeApplianceInfo;
import com.oblato.util.comm.devdisc.DWfsApplianceInfo;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * This panel is shown after a discover if multiple appliances were found
 */
public class MultipleFbFoundPanel extends AbstractTitleWizPanel
{
    /**
     * Row index of the chosen device, or -1 while nothing is selected. It indexes devices directly
     * because panelShown builds the rows in the same order as that list.
     */
    private int selectedFb = -1;
    /**
     * Discovered devices as returned by the wizard, reloaded on each show. Elements of any type
     * other than the three appliance info classes get rows whose cells stay null.
     */
    private Vector devices;

    private JTable table;
    private DefaultTableModel tableModel;
    private JScrollPane tablePane;
    
    /**
     * Made visible in place of spacePane only while duplicateSn is set.
     */
    private CErrorPanel errorPane;
    /**
     * Holds a 10-pixel vertical strut and fills the slot of errorPane while no error is shown.
     */
    private JPanel spacePane;
    /** If true, will display the error that two or more of the devices on the list have the same serial number */
    private boolean duplicateSn;

    /**
     * Column headers for the device and serial columns. The array's length also sets the width of
     * the data array built in panelShown.
     */
    private static final String [] COL_NAMES = {
        Resource.getString("multiplefbfoundpanel.firebox"),
        Resource.getString("multiplefbfoundpanel.sn")
    };
    
    public MultipleFbFoundPanel(QSWizard wiz)
    {
        super(wiz, Resource.getString("multiplefbfoundpanel.title"));
    }
    
    
    protected void init()
    {
        // The model starts with no rows; panelShown replaces its contents through setDataVector.
        tableModel = new DefaultTableModel(new Object[][]{},COL_NAMES)
        {
            // Cells are display only, so a double-click selects a row instead of starting an edit.
            @Override
            public boolean isCellEditable(int row, int col)
            {
                return false;
            }
        };
        
        table = new JTable(tableModel);
        // Forcing hasFocus to false stops the focused cell from drawing a focus border, so only
        // the row highlight shows.
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
        {
            @Override
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row,
                                                           int col)
            {
                return super.getTableCellRendererComponent(table, value, 
                                                           isSelected, false, 
                                                           row, col);
            }
        });
        // AUTO_RESIZE_OFF keeps the preferred widths set in panelShown. Disabling reordering on
        // the next line keeps view columns 0 and 1 matching the data array's indices.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
    }
    
    
    /**
     * Wraps the table created in init, so init must run first.
     */
    protected JPanel getContentsPane()
    {
        tablePane = new JScrollPane(table);
        
        //This just needs to be big enough to show the "title bar".  It will be automatically resized later
        table.setPreferredScrollableViewportSize(new Dimension(450, 100));
        // With single selection, getMinSelectionIndex in the listener is the one selected row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Intermediate events fired while the selection is still changing are ignored;
                // only the settled selection is processed.
                if(e.getValueIsAdjusting()) return;
                
                ListSelectionModel model = (ListSelectionModel)e.getSource();

                // getMinSelectionIndex gives -1 when the selection is cleared, which verifyPanel
                // treats as no choice.
                selectedFb = model.getMinSelectionIndex();
                // verifyPanel(false) also writes the chosen device into the wizard's config. Each
                // settled selection change therefore updates that state, not only the Next button.
                actionNext.setEnabled(verifyPanel(false));
            }
        });

        errorPane = new CErrorPanel(Resource.getString("multiplefbfoundpanel.error.sn"));
        spacePane = new JPanel();
        Component spaceBox = Box.createVerticalStrut(10);
        spacePane.add(spaceBox);

        // Rows top to bottom are description, table, spacer and error. Only the table has weighty
        // 1.0, so it takes all spare height.
        JPanel contentsPane = new JPanel(new GridBagLayout());
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description spans every column.
        contentsPane.add(new CTextArea(Resource.getString("multiplefbfoundpanel.descr"), this),
                         new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, 
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 10, 0), 0, 0));
        contentsPane.add(tablePane,
                         new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.BOTH,
                                                new Insets(0, 0, 5, 0), 0, 0));
        contentsPane.add(spacePane,
                        new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 0, 0), 0, 0));
        contentsPane.add(errorPane,
                         new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 0, 0), 0, 0));
        return contentsPane;
    }
    
    
    @Override
    protected int getPreviousPanelId()
    {
        wizard.getPreviousPanelId();
        return super.getPreviousPanelId();
    }
    
    
    /**
     * Picks the next panel from the device that verifyPanel stored. Every failure branch sets an
     * error code on the wizard and returns 23. For example, a SysB Fireware device with no special
     * file required and a firmware image found sets the upgrade flag and returns 12.
     */
    protected int getNextPanelId()
    {
        Object obj = wizard.getSelectedFb();

        // Use XML-RPC if the selected Firebox supports it
        CommUtil.setUseXmlRpc((QSWizard.supportsXmlRpc(obj)));
        
        // The version check comes first, so an incompatible DApplianceInfo returns error code 15
        // even if it would pass the later checks.
        if ((obj instanceof DApplianceInfo)
              && !WSMVersion.isWsmXtmVersionCompatible(((DApplianceInfo)obj).applVersion)) {
            wizard.setErrorCode(15);
            return 23;
        }

        // WFS devices return 43 before any Neptune test is made.
        if (QSWizard.isWfsFb(obj)) {
            return 43;
        }
        else if (QSWizard.supportsNeptune(obj)) {

            if (QSWizard.isEdge(obj)) {
                // Only the DApplianceInfo branch of verifyPanel sets modelFamily, so Edge devices
                // get theirs here.
                wizard.appConfig.modelFamily = "Yakima";

                if (QSWizard.isEdgeSysB(obj))
                    return 27;

                return 29;
            }
            else if (QSWizard.isFirewareFb(obj)) {
                // For SysB devices the order of tests decides the outcome. A special-file
                // requirement wins over an available image, and code 16 applies only when no image
                // was found.
                boolean isSysB = QSWizard.isSysBFw(obj);
    
                //See if we are going to do a fw upgrade
                if (isSysB) {
                    if (QSWizard.needsSpecialUpgradeFile(obj)) {
                        wizard.setErrorCode(14);
                        return 23;
                       }
                    else if (wizard.getFirmwareImageForSelectedDevice() != null) {
                        wizard.setDoFwUpgrade(true);
                        return 12;
                    }
                    else if (wizard.validCappedFirmwareUpgradeImage(obj)) {
                        wizard.setErrorCode(16);
                        return 23;
                    }
                    else {
                        wizard.setErrorCode(11);
                        return 23;
                    }
                }
                else if (QSWizard.isCurrentFwVersion(obj)
                        || QSWizard.isCompatFwVersion(obj)) {

                    // Clears an upgrade flag that an earlier pass through this method may have set
                    // for another selection.
                    wizard.setDoFwUpgrade( false );
                    return 12; // firmware up to date so go to next panel
                }
                else if( QSWizard.isUpgradableFw( obj ) )
                    return 26; // firmware too old so next we need to upgrade
                else if(QSWizard.isOldFwVersion(obj))
                {
                    wizard.setErrorCode( 10 ); // firmware too old to upgrade
                    return 23;
                }
                else
                {
                     wizard.setErrorCode( 9 ); // fw version doesn't match
                     return 23;
                }
            }
            else
            {
                  wizard.setErrorCode( 13 ); // not a Fireware Firebox
                  return 23;
            }
        }
        else
        {
            wizard.setErrorCode( 13 ); // device not supported
            return 23;
        }
    }
    
    
    /**
     * Returns false with no side effects when duplicates were flagged or no row is selected.
     * Otherwise it fills wizard.appConfig from the device, stores the device as selected, and
     * returns true.
     */
    protected boolean verifyPanel(boolean showErrors)
    {
        //Do not allow if we have duplicate serial numbers
        if (duplicateSn)
            return false;

        if (selectedFb < 0)
            return false;

        Object obj = devices.elementAt(selectedFb);
        // Reset first, so a device that is not a DApplianceInfo leaves the name empty instead of
        // keeping the previous selection's name.
        wizard.appConfig.name = "";
        if (obj instanceof DApplianceInfo)
        {
            wizard.appConfig.serialNumber = ((DApplianceInfo)obj).applSn;

            String nameTmp = QSWizard.getModelFamilyStr(((DApplianceInfo)obj).applModel);
            // Spaces become underscores; a family string "A B" yields "A_B".
            wizard.appConfig.name = nameTmp.replaceAll(" ", "_");
            wizard.appConfig.version = ((DApplianceInfo)obj).applVersion;
            int tmpindex = wizard.appConfig.name.indexOf(" ");
            if (tmpindex >= 0) {
               wizard.appConfig.name = wizard.appConfig.name.substring(0, tmpindex) +
                                       wizard.appConfig.name.substring(tmpindex + 1, wizard.appConfig.name.length());
            }
            wizard.appConfig.modelFamily = QSWizard.getModelFamily(((DApplianceInfo)obj).applModel);
            
            // The temporary IP is marked as set only for devices not discovered by multicast
            if (((DApplianceInfo)obj).useMcast)
                wizard.setTempIpSet(false);
            else
                wizard.setTempIpSet(true);
        }
        else if (obj instanceof DWfsApplianceInfo)
        {
            wizard.appConfig.serialNumber = ((DWfsApplianceInfo)obj).getSerialNumber();
        }
        else if (obj instanceof DEdgeApplianceInfo)
        {
            wizard.appConfig.serialNumber = ((DEdgeApplianceInfo)obj).sn;
            wizard.appConfig.version = ((DEdgeApplianceInfo)obj).version;
            wizard.appConfig.model = ModelInfo.getModelName( ((DEdgeApplianceInfo)obj).sn );
        }

        // getNextPanelId reads this stored device, not the table selection.
        wizard.setSelectedFb(obj);
        QSWizard.updateCurrentFwVersion(obj);
        wizard.appConfig.supportsDefaultStance = QSWizard.supportsDefaultStance(obj);
        // Logs the row index, not the serial number.
        WizLogger.logPrint("Using discovered firebox: " + selectedFb);

        return true;
    }
    
    
    /**
     * Runs on every show, because the list of discovered devices may have changed since the last
     * visit.
     */
    protected void panelShown()
    {
        // Reset so a duplicate found on an earlier show does not carry over.
        duplicateSn = false;
        int i;

        //Used to look for duplicate serial numbers
        Vector vecSns = new Vector();

        devices = wizard.getDiscoveredDevices();
        // One row per device with two columns. Cells for unrecognised device types stay null.
        String [][] data = new String[devices.size()][COL_NAMES.length];
        for (i = 0; i < devices.size(); i++)
        {
            Object obj = devices.elementAt(i);

            if (obj instanceof DApplianceInfo) {
                // Version and build are joined with nothing between them, so version "11.0" with
                // build "B1" shows as "v11.0B1". The leading space pads the text away from the
                // cell edge.
                data[i][0] = " " + QSWizard.getModelFamilyStr(((DApplianceInfo)obj).applModel) + " / v" +
                                ((DApplianceInfo)obj).applVersion + ((DApplianceInfo)obj).applBuild;
                data[i][1] = " " + ((DApplianceInfo)obj).applSn;

                // The check runs before the add, so the second occurrence of a serial sets the
                // flag.
                if (vecSns.contains(((DApplianceInfo)obj).applSn))
                    duplicateSn = true;
                vecSns.add(((DApplianceInfo)obj).applSn);
                
                // This runs for each DApplianceInfo, so the last such device in the list leaves
                // its related family set.
                QSWizard.setRelatedFamily(QSWizard.findRelatedFamily(((DApplianceInfo)obj).applModel));
            }

            else if (obj instanceof DWfsApplianceInfo) {
                String modelName = "Firebox " + ModelInfo.getModelName(((DWfsApplianceInfo)obj).getSerialNumber());

                // Upgradable WFS devices get " / v7.x" appended to the model name.
                if (QSWizard.isUpgradableWfsFbX((DWfsApplianceInfo)obj))
                    modelName += " / v7.x";

                data[i][0] = " " + modelName;
                data[i][1] = " " + ((DWfsApplianceInfo)obj).getSerialNumber();

                if (vecSns.contains(((DWfsApplianceInfo)obj).getSerialNumber()))
                    duplicateSn = true;
                vecSns.add(((DWfsApplianceInfo)obj).getSerialNumber());
            }
            else if (obj instanceof DEdgeApplianceInfo) {
                DEdgeApplianceInfo edgeInfo = (DEdgeApplianceInfo)obj;
                String tmpstr = "Firebox Edge / v" + edgeInfo.getWgCfg().get("FVER");

                String snTmp = edgeInfo.sn;
                // Edge cells get no leading space. Their serial is added to vecSns without a
                // contains test.
                data[i][0] = tmpstr;
                data[i][1] = snTmp;
                vecSns.add(snTmp);
            }           
        }

        // setDataVector rebuilds the table columns, which is why widths and header renderers are
        // applied afterwards.
        tableModel.setDataVector(data, COL_NAMES);
        
        // Deferred so the viewport has its laid-out width when the columns are sized.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                TableColumnModel colModel = table.getColumnModel();
                
                double scrollWidth = tablePane.getViewport().getViewRect().getWidth();
                // Splits the visible width 40/60; a 450-pixel viewport gives 180 and 270.
                int col1Width = (int)(scrollWidth * 0.4);
                int col2Width = (int)scrollWidth - col1Width;
                
                //First column
                colModel.getColumn(0).setPreferredWidth(col1Width);
                //Second column
                colModel.getColumn(1).setPreferredWidth(col2Width);

                int colCount = colModel.getColumnCount();
                for ( int j = 0; j < colCount; j++ )
                    colModel.getColumn( j ).setHeaderRenderer( new MyTableHeaderRenderer() );
            }
        });
        
        // Checks whatever index selectedFb holds at this point. The result sets the Next button,
        // and the duplicate flag sets which of errorPane and spacePane is visible.
        boolean goodInfo = verifyPanel(false);
        errorPane.setVisible(duplicateSn);
        spacePane.setVisible(!duplicateSn);
        actionNext.setEnabled(goodInfo);
        table.requestFocusInWindow();
    }
    
    
    /**
     * Header renderer with left-aligned text.
     */
    class MyTableHeaderRenderer extends DefaultTableCellRenderer 
    {
        /**
         * Copies the header's colours, font and the look and feel's header border, so the cell
         * matches a default header except for its left alignment. A null value shows as empty
         * text.
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus, 
                                                       int row, 
                                                       int col)
        {
            JTableHeader header = table.getTableHeader();
            if (header != null) 
            {
                setForeground(header.getForeground());
                setFont(header.getFont());
            }
            setText((value == null) ? "" : value.toString());
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(LEFT);
            return this;
        }
    }
}
