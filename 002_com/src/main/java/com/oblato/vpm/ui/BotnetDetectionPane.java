/*
 * A Swing property pane for botnet-site blocking, Tor exit node blocking, and a table of botnet
 * exceptions, each an IP address with a description. The constructor reads the system-parameters
 * and signature-update properties, builds and wires the components, and loads the stored values
 * into them. Adds and removes change only a working exception list, which an inner table model
 * displays. Nothing is written back until ok() validates the list, rewrites the system-parameters
 * object, and offers to turn on automatic signature updates. guiComponentsState derives every
 * enable flag and warning from the checkboxes, the license, the view-only flag and the
 * signature-update flags.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.ui.config.GavIpsSignaturesUpdateDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

public class BotnetDetectionPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger( com.oblato.vpm.ui.BotnetDetectionPane.class );
    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;

    /**
     * Subtracted from the computed preferred size in the constructor. The defaults are 50 and 60,
     * and the resource bundle may override them.
     */
    private static int widthPad;
    private static int heightPad;
    private static String blockTrafficTxt;
    private static String updateServerTxt;
    private static String botnetExceptionsTxt;
    private static String ipAddressTxt;
    private static String descriptionTxt;
    private static String addButtonTxt;
    private static String removeButtonTxt;
    private static String botnetDetectionTxt;
    private static String botnetExcIpExistMsg;
    private static String botnetSignAutoTmpltConfiguredMsg;
    private static String autoUpdateOffWarnBotnetMsg;
    private static String autoUpdateOffWarnTorBlockingMsg;
    private static String botnetSignAutoUpdateMsg;
    private static String torSignAutoUpdateMsg;
    private static String torBlockingTxt;
    private static String torBlockingTxt125;

    private IPropertyManager   propManager;

    private JCheckBox ckbBlockTraffic;
    private JScrollPane botnetExceptionsScrollPane;
    private JTable  tblbotnetExceptions;
    private BotnetExceptionsTableModel botnetExcetionsTblModel;
    private JButton btnAdd, btnRemove, btnUpdateServer;
    /**
     * Reads the static text when each instance is created. The static initializer has already set
     * it to the default or the localized value.
     */
    private JLabel lblSigOffWarn  = new JLabel(autoUpdateOffWarnBotnetMsg);
    private JCheckBox ckbTorBlocking;
    private JLabel lblTorSigOffWarn  = new JLabel(autoUpdateOffWarnTorBlockingMsg);

    /**
     * The order here fixes model columns 0 and 1. getValueAt picks a value by comparing a column's
     * header text with these same static strings.
     */
    private final String[] botnetExceptionColumnNames = { ipAddressTxt, descriptionTxt };

    /**
     * When false, ok() returns without saving and guiComponentsState disables and unchecks
     * everything.
     */
    private boolean isLicensed = false;
    /**
     * Set by setGUIEnabled. Once true, guiComponentsState stops changing enable states and hides
     * both warnings.
     */
    private boolean isViewOnlyMode = false;

    //Data
    private boolean botnetDetection = true;
    /**
     * Set only for managed devices. It makes the signature-update dialog view-only after a
     * warning.
     */
    private boolean useTemplate = false;
    /**
     * The working list that the table reads and the Add and Remove handlers change. ok() copies it
     * into the stored parameters.
     */
    private ArrayList<BlockedSiteExceptionObj> clonedBotnetExceptionList;
    /**
     * Refreshed from the signature-update property at load and after the update-server dialog
     * closes. It reads false when that property or its flag is missing, and it drives the warning
     * label and the prompt in ok().
     */
    private boolean botnetSigUpdateEnabled = false;
    
    /**
     * Defaults to true, as does the stored value when it is null.
     */
    private boolean torBlocking = true; 
    private boolean torSigUpdateEnabled = false;
    
    static {
        // Defaults are set before the bundle loads, so every string has a value even if loading
        // throws. Any Throwable is only logged, so class initialization still completes.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch ( Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * The order matters. Checkboxes must exist before populateValues, and listeners are attached
     * before it, so selecting them already runs guiComponentsState. Any failure is logged and the
     * partly built pane is still returned.
     */
    public BotnetDetectionPane(IPropertyManager propMan, boolean isLic) {
        Assert.isTrue(propMan != null);
        propManager = propMan;
        isLicensed = isLic;
        try {
        	// An empty list so the table model has something to count if initData throws before
        	// replacing it.
        	clonedBotnetExceptionList = new ArrayList<BlockedSiteExceptionObj>();
        	initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            // This runs after the initial state is computed, because useTemplate only matters
            // later, in handleUpdateServer.
            if(propMan.isManagedDevice() || propMan.isDvcpManagedDevice()){
                handleManagedDeviceMode();
            }
            //Adjust the preferred size
            Dimension d = getPreferredSize();
            // With the default pads, a computed preferred size of 600x450 becomes 550x390.
            setPreferredSize( new Dimension(d.width-widthPad,d.height-heightPad) );
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * The requested state is ANDed with the license, and only the table and the Add and Remove
     * buttons change. Any call also sets isViewOnlyMode.
     */
    @Override
    public void setGUIEnabled (boolean state)
    {
        state = state && isLicensed;
        tblbotnetExceptions.setEnabled(state);
        btnAdd.setEnabled(state);
        btnRemove.setEnabled(state);

        isViewOnlyMode = true;
    }
    
    /**
     * If system-parameters is missing, useTemplate stays false.
     */
    private void handleManagedDeviceMode(){
        SystemParamsObj sysParam = (SystemParamsObj)propManager.getProp("system-parameters", "");
        if (sysParam != null) {
            useTemplate = sysParam.getDVCPclient().getUseTemplate();
        }
    }

    /**
     * A null stored flag for botnet detection or Tor blocking is read as enabled. The signature
     * flags are loaded here, so the first guiComponentsState call already sees them.
     */
    private void initData()
    {
    	SystemParamsObj sysParam = (SystemParamsObj)propManager.getProp("system-parameters", "");
    	Assert.isTrue(sysParam != null);
    	if(sysParam.getBotnetDetection()==null){
    		botnetDetection = true;
    	}else
    		botnetDetection = sysParam.getBotnetDetection();
    	
        // The exception list is taken from a clone of the parameters object, not from the object
        // itself. ok() later clears the stored object's list and refills it from this one.
        SystemParamsObj data = (SystemParamsObj)sysParam.clone();
        clonedBotnetExceptionList = data.getBotnetExceptionObjList();
        updateSigUpdateSetting();
        
        if(sysParam.getTorBlocking()==null){
            torBlocking = true;
        }else{
            torBlocking = sysParam.getTorBlocking();
        }
    }

    /**
     * Checkboxes go north, the exceptions label, table and buttons go in the center, and the two
     * warning labels go south.
     */
    private void jbInit() throws Exception {
        setLayout( new BorderLayout(0, 5) );

        ckbBlockTraffic = new JCheckBox(blockTrafficTxt);
        ckbTorBlocking = new JCheckBox(torBlockingTxt);
        JPanel pnlCheckBox = new JPanel();
        pnlCheckBox.setLayout(new BoxLayout(pnlCheckBox, BoxLayout.Y_AXIS));
        pnlCheckBox.add(ckbBlockTraffic);
        // Below 12.0 compatibility the Tor checkbox is not shown. It is still created and
        // populated, and ok() writes its value back.
        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            pnlCheckBox.add(ckbTorBlocking); 
        }
        add(pnlCheckBox, BorderLayout.NORTH);

        JPanel CenterPanel = new JPanel();
        CenterPanel.setLayout(new BorderLayout(0, 0));
        JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        CenterPanel.add(filterPanel, BorderLayout.NORTH);
        botnetExceptionsScrollPane = new JScrollPane();
        CenterPanel.add(botnetExceptionsScrollPane, BorderLayout.CENTER);
        JPanel botnetPanel = new JPanel();
        botnetPanel.setLayout(new BoxLayout(botnetPanel, BoxLayout.X_AXIS));
        botnetPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        CenterPanel.add(botnetPanel, BorderLayout.SOUTH);
        
        filterPanel.add(new JLabel(botnetExceptionsTxt));
        tblbotnetExceptions = new JTable();
        botnetExceptionsScrollPane.getViewport().add(tblbotnetExceptions);
        botnetExceptionsScrollPane.getViewport().setBackground(Color.white);
        botnetExcetionsTblModel = new BotnetExceptionsTableModel();
        tblbotnetExceptions.setModel(botnetExcetionsTblModel);
        // Sorting makes view rows differ from model rows, which is why removal converts each
        // selected index.
        TableRowSorter<BotnetExceptionsTableModel> botnetExcetionsTblSorter =
            new TableRowSorter<BotnetExceptionsTableModel>(botnetExcetionsTblModel);
        tblbotnetExceptions.setRowSorter(botnetExcetionsTblSorter);

        btnAdd = new JButton(addButtonTxt);
        btnRemove = new JButton(removeButtonTxt);
        btnUpdateServer = new JButton(updateServerTxt);
        botnetPanel.add(btnUpdateServer);
        botnetPanel.add(Box.createHorizontalGlue());
        botnetPanel.add(btnAdd);
        botnetPanel.add(Box.createHorizontalStrut(5));
        botnetPanel.add(btnRemove);
        add(CenterPanel, BorderLayout.CENTER);

        JPanel warningMsgPanel = new JPanel();
        warningMsgPanel.setLayout(new BoxLayout(warningMsgPanel, BoxLayout.Y_AXIS));
        warningMsgPanel.add(lblSigOffWarn);
        warningMsgPanel.add(lblTorSigOffWarn);
        add(warningMsgPanel, BorderLayout.SOUTH);
    }

    /**
     * Checkbox changes and table clicks recompute enable states, so Remove follows the current
     * selection. The Delete key runs the same removal as the Remove button, passing a null event.
     */
    private void initialize() {
        lblSigOffWarn.setForeground(Color.BLUE);
        lblTorSigOffWarn.setForeground(Color.BLUE);
        ckbBlockTraffic.addItemListener(new java.awt.event.ItemListener() { public void itemStateChanged(ItemEvent e){guiComponentsState();}});
        btnAdd.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(ActionEvent e) {btnAdd_actionPerformed(e);}});
        ckbTorBlocking.addItemListener(new java.awt.event.ItemListener() { public void itemStateChanged(ItemEvent e){guiComponentsState();}});
        tblbotnetExceptions.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                try {
                    if ( e.getKeyCode() != KeyEvent.VK_DELETE ) {
                        return;
                    }
                    btnRemove_actionPerformed(null);
                }
                catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });
        tblbotnetExceptions.addMouseListener(new MouseAdapter() {
            public void mouseClicked( MouseEvent e ) {
                guiComponentsState();
            }
        });
        btnRemove.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(ActionEvent e) {btnRemove_actionPerformed(e);}});
        btnUpdateServer.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(ActionEvent e) {handleUpdateServer();}});
        
        // Update the text shown based on the OS compatibility 
        if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
            ckbTorBlocking.setText(torBlockingTxt);
        } else {
            ckbTorBlocking.setText(torBlockingTxt125);
        }
    }

    /**
     * Opens the address dialog under the enclosing Dialog or Frame. Only the first address in the
     * returned list is used.
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        try {
            BlockedSiteExceptionObj BlockedSiteExcObj = null;
            Container c = this.getTopLevelAncestor();
            AddAddrStrDialog dlg;
            if (c instanceof Dialog) {
                dlg = new AddAddrStrDialog((Dialog)c, 135, true, true);
            } else {
                dlg = new AddAddrStrDialog((Frame)c, 135, true, true);
            }
            dlg.snapToCenter(c);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == JOptionPane.OK_OPTION ) {
                Object obj = dlg.getUserObject();
                if (obj instanceof ArrayList && ((ArrayList)obj).size() > 0) {
                    ArrayList wfsAddrObjs = (ArrayList) obj;
                    BlockedSiteExcObj = new BlockedSiteExceptionObj((WFSAddr)wfsAddrObjs.get(0));
                    // Duplicates are found by equals() on BlockedSiteExceptionObj. A duplicate
                    // returns at once, skipping the refresh steps below.
                    if(clonedBotnetExceptionList.contains(BlockedSiteExcObj))
                    {
                        return;
                    }
                    else
                    {
                        // New entries get exception type 1 and the reason typed in the dialog.
                        BlockedSiteExcObj.setExceptionType(1);
                        BlockedSiteExcObj.setReason(dlg.getReason());
                        clonedBotnetExceptionList.add(BlockedSiteExcObj);
                    }
                }
            }
            // This refresh also runs when the dialog was cancelled or returned nothing. It scrolls
            // to the last model row, which is where a new entry was appended.
            CommonUtils.scrollToCenter(tblbotnetExceptions, clonedBotnetExceptionList.size()-1, 0);
            fireContentStatus(getContentState());
            botnetExcetionsTblModel.fireTableDataChanged();
            guiComponentsState();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Rows are mapped to model indices and the objects collected first, then removed by object.
     * Removing by index inside the loop would shift later indices. For example, view rows 0 and 2
     * might map to model rows 3 and 1. With nothing selected, the call only refreshes.
     */
    void btnRemove_actionPerformed(ActionEvent e) {
        int[] rows = tblbotnetExceptions.getSelectedRows();
        ArrayList selectedLst = new ArrayList();
        int index = 0;
        for (int row : rows) {
            index = tblbotnetExceptions.convertRowIndexToModel(row);
            selectedLst.add((BlockedSiteExceptionObj)clonedBotnetExceptionList.get(index));
        }
        for ( Iterator it = selectedLst.iterator(); it.hasNext(); ) {
            BlockedSiteExceptionObj obj = (BlockedSiteExceptionObj)it.next();
            clonedBotnetExceptionList.remove(obj);
        }
        botnetExcetionsTblModel.fireTableDataChanged();
        guiComponentsState();
    }

    /**
     * When the device uses a template, the user is warned and the dialog becomes view-only. After
     * setVisible returns, the signature flags are reread so the warning labels match the property
     * as it stands then.
     */
    void handleUpdateServer() {
        try {
            CommonPropDialog dlg;
            boolean from_dialog = true;
            Container c = this.getTopLevelAncestor();
            if (c instanceof Dialog) {
                dlg = new GavIpsSignaturesUpdateDialog((Dialog)c, propManager, from_dialog);
            } else {
                dlg = new GavIpsSignaturesUpdateDialog((Frame)c, propManager, from_dialog);
            }
            if(useTemplate){
                UtilDialog.warn(getTopLevelAncestor(), MessageFormat.format(botnetSignAutoTmpltConfiguredMsg, botnetDetectionTxt), ConfigConst.GENERIC_DIALOG_TITLE);
                dlg.setViewOnly(true);
            }
            dlg.snapToOffCenter(c);
            dlg.setVisible(true);
            updateSigUpdateSetting();
            guiComponentsState(); 

        } catch (Throwable e) {         
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            // Errors are shown to the user as well as logged.
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
        }
    }

    private void initializeState()
    {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * For example, licensed with botnet unchecked and Tor checked disables the table, Add and
     * Remove, but enables Update Server. Unlicensed forces both values false and also disables
     * both checkboxes.
     */
    private void guiComponentsState()
    {
        if(!isViewOnlyMode){
        	int[] rows = tblbotnetExceptions.getSelectedRows();
        	boolean bvalue = ckbBlockTraffic.isSelected();
            boolean torValue = ckbTorBlocking.isSelected();
            
            if (!isLicensed) {
                bvalue = false;
                torValue = false;
                ckbBlockTraffic.setEnabled(false); 
                ckbTorBlocking.setEnabled(false); 
            }
            tblbotnetExceptions.setEnabled(bvalue);
            btnAdd.setEnabled(bvalue);
            // Remove needs both blocking enabled and at least one selected row.
            btnRemove.setEnabled(bvalue && rows != null && rows.length > 0);
            btnUpdateServer.setEnabled(bvalue||torValue);
        }
        // A warning shows only when its feature is checked, automatic updates for it are off, the
        // pane is licensed and it is not view-only.
        lblSigOffWarn.setVisible(!isViewOnlyMode && isLicensed && ckbBlockTraffic.isSelected() && !botnetSigUpdateEnabled);
        lblTorSigOffWarn.setVisible(!isViewOnlyMode && isLicensed && ckbTorBlocking.isSelected() && !torSigUpdateEnabled);
    }

    private void updateSigUpdateSetting()
    {  
        // Both flags are reset first, so a missing property or a null flag counts as disabled.
        botnetSigUpdateEnabled = false;
        torSigUpdateEnabled = false;
        
        SignatureUpdateObj sigUpdate = (SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
        if (sigUpdate == null)
            return;
        if (sigUpdate.getUpdateBotnetDetectionSites() != null) {
            botnetSigUpdateEnabled = sigUpdate.getUpdateBotnetDetectionSites();
        }
        if (sigUpdate.getUpdateTorBlocking() != null) {
            torSigUpdateEnabled = sigUpdate.getUpdateTorBlocking();
        }
    }

    /**
     * Returns true unconditionally, so every fireContentStatus call here reports true.
     */
    public boolean getContentState() 
    {  
        return true;
    }

    private void populateValues()
    {
    	ckbBlockTraffic.setSelected(botnetDetection);
        ckbTorBlocking.setSelected(torBlocking); 
    }

    /**
     * Runs only in template mode. It calls the inheritance prompt with the key "botnet" when
     * templateValsChanged reports a change.
     */
    private void syncValues(){
    	if (propManager.isTemplateMode()) {
    		boolean isChanged = templateValsChanged();
    		if(isChanged)
    			InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "botnet");
    	}
    }
    
    /**
     * Returns OK_OPTION when saving succeeds or when unlicensed, in which case nothing is saved.
     * It returns 1 when validation fails or anything throws.
     */
    public int ok() {
        try {
        	if ( !isLicensed ) {
        		return JOptionPane.OK_OPTION;
        	}

            if (!validateValues()) {
            	return 1;
            }
        	
        	SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
        	Assert.isTrue(sysParams != null);
        	//Save the data.
        	sysParams.setBotnetDetection(ckbBlockTraffic.isSelected());
            sysParams.setTorBlocking(ckbTorBlocking.isSelected());
    		
            //clear
            sysParams.clearBotnetExceptionList();
            BlockedSiteExceptionObj eoj;
            for(int i=0;i< clonedBotnetExceptionList.size();i++)
            {
                eoj =(BlockedSiteExceptionObj)clonedBotnetExceptionList.get(i);
                sysParams.addBotnetExc(eoj);
            }

        	propManager.putProp(sysParams);
        	syncValues();

            //Signature update
            if (!isViewOnlyMode && isLicensed) {
                if (ckbBlockTraffic.isSelected() && !botnetSigUpdateEnabled) {
                    int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), botnetSignAutoUpdateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (ret == JOptionPane.YES_OPTION) {
                        SignatureUpdateObj sigUpdate = (SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
                        if (sigUpdate != null) {
                            sigUpdate.setUpdateBotnetDetectionSites(true);
                        }    
                    }
                }
                if (ckbTorBlocking.isSelected() && !torSigUpdateEnabled) {
                    int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), torSignAutoUpdateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (ret == JOptionPane.YES_OPTION) {
                        SignatureUpdateObj sigUpdate = (SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
                        if (sigUpdate != null) {
                            sigUpdate.setUpdateTorBlocking(true);
                        }    
                    }
                }
            }
        	return JOptionPane.OK_OPTION;
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
        	return 1;
        }
    }

    /**
     * Reports no change only when botnet blocking is checked and the exception list is null or
     * empty. For example, checked with two exceptions returns true, and unchecked with none also
     * returns true.
     */
    private boolean templateValsChanged() {
    	boolean isChanged = true;    	
    	if (ckbBlockTraffic.isSelected() && (clonedBotnetExceptionList==null ||
    			clonedBotnetExceptionList.size()<=0) ) 
    		isChanged = false;
    	
    	return isChanged;
    }
    
    /**
     * Each exception is checked as the botnet exception type. The first non-null message is shown
     * and stops validation, and an empty list passes.
     */
    private boolean validateValues() {
    	String msg = null;
    	for (BlockedSiteExceptionObj botnetExcObj : clonedBotnetExceptionList) {
    		msg = ConfigUtils.validateDuplicatedException(botnetExcObj, BlockedSiteExceptionObj.ExceptionType.Bonet, propManager);
    		if (msg != null) {
    			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
    			return false;
    		}
    	}
    	return true;
    }    
    
    /**
     * A read-only view over clonedBotnetExceptionList. It holds no copy, so every change to that
     * list must be followed by fireTableDataChanged.
     */
    private class BotnetExceptionsTableModel extends AbstractTableModel
    {
        public String getColumnName(int column) {
            return botnetExceptionColumnNames[column].toString();
        }

        public int getRowCount() {
            return clonedBotnetExceptionList.size();
        }

        public int getColumnCount() {
            return botnetExceptionColumnNames.length;
        }

        public synchronized Object getValueAt(int row, int column) {
            
            // An out-of-range row or column returns null instead of throwing.
            if(row >= clonedBotnetExceptionList.size() || column >= botnetExceptionColumnNames.length)
                return null;

            BlockedSiteExceptionObj eoj =(BlockedSiteExceptionObj)clonedBotnetExceptionList.get(row);

            if (((String)botnetExceptionColumnNames[column]).equals(ipAddressTxt)) 
                return eoj.getWFSAddr();
            if (((String)botnetExceptionColumnNames[column]).equals(descriptionTxt)) 
                return eoj.getReason();
            return null;
        }

        public boolean isCellEditable(int rowIndex, int colIndex) {
            return false;
          }
    }

    /**
     * Runs before the bundle loads, so these values remain whenever a key is missing or loading
     * fails.
     */
    private static void resourceDefaults() {
        widthPad = 50;
        heightPad = 60;
        blockTrafficTxt = "Block traffic from suspected botnet sites";
        updateServerTxt = "Update Server";
        botnetExceptionsTxt = "Botnet Site Exceptions";
        ipAddressTxt = "IP Address";
        descriptionTxt = "Description";
        addButtonTxt = "Add...";
        removeButtonTxt = "Remove";
        botnetDetectionTxt = "Botnet Detection";
        botnetExcIpExistMsg = "{0} already exists in Blocked Sites Exceptions.";
        botnetSignAutoTmpltConfiguredMsg = "<html>{0} server settings for signature updates have been configured in the template applied to this device. " + 
                                            "<BR>You can view the configuration, but you cannot change it.</html>";
        autoUpdateOffWarnBotnetMsg = "<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for Botnet Detection.</html>";
        botnetSignAutoUpdateMsg = "The Botnet Detection service is enabled. \nDo you want to enable automatic updates for Botnet Detection?";
        torBlockingTxt = "Block Tor exit nodes (Fireware OS v12.8.1 and higher)";
        torBlockingTxt125= "Block Tor exit nodes (Fireware OS v12.5.10 and higher)";
        autoUpdateOffWarnTorBlockingMsg = "<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for Tor Exit Node Database.</html>";
        torSignAutoUpdateMsg = "The Block Tor exit nodes service is enabled. \nDo you want to enable automatic updates for Tor Exit Node Database?";
    }

    /**
     * Each key replaces its default only when found. The title comes from the
     * BotnetDetectionDialog key rather than a BotnetDetectionPane key. A failure partway keeps the
     * values already set.
     */
    private static void initLocalization() {
        try {
            String str;
            Integer num;
            
            num = LocalizeUtils.getResInt(res, "BotnetDetectionPane.ui.widthPad"); 
            if (num != null) widthPad = num.intValue();
            num = LocalizeUtils.getResInt(res, "BotnetDetectionPane.ui.heightPad"); 
            if (num != null) heightPad = num.intValue();
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.blockTrafficTxt"); 
            if (str != null) blockTrafficTxt = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.updateServerTxt"); 
            if (str != null) updateServerTxt = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.botnetExceptionsTxt"); 
            if (str != null) botnetExceptionsTxt = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.ipAddressTxt"); 
            if (str != null) ipAddressTxt = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.descriptionTxt"); 
            if (str != null) descriptionTxt = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.addButtonTxt"); 
            if (str != null) addButtonTxt = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.removeButtonTxt"); 
            if (str != null) removeButtonTxt = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionDialog.ui.title"); 
            if (str != null) botnetDetectionTxt = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.botnetExcIpExistMsg"); 
            if (str != null) botnetExcIpExistMsg = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.botnetSignAutoTmpltConfiguredMsg"); 
            if (str != null) botnetSignAutoTmpltConfiguredMsg = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.autoUpdateOffWarnBotnetMsg"); 
            if (str != null) autoUpdateOffWarnBotnetMsg = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.botnetSignAutoUpdateMsg"); 
            if (str != null) botnetSignAutoUpdateMsg = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.torBlockingTxt");
            if(str != null) torBlockingTxt = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.torBlockingTxt125");
            if(str != null) torBlockingTxt125 = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.autoUpdateOffWarnTorBlockingMsg");
            if(str != null) autoUpdateOffWarnTorBlockingMsg = str;
            str = LocalizeUtils.getResStr(res, "BotnetDetectionPane.ui.torSignAutoUpdateMsg");
            if(str != null) torSignAutoUpdateMsg = str;
            
        } catch (Throwable e) {         
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
