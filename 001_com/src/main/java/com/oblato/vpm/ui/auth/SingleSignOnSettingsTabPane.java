/*
 * Builds and runs the Single Sign-On settings tab, which edits the SSO part of the
 * "system-parameters" property held by an IPropertyManager. The constructor snapshots that
 * property as a clone, builds the Swing layout, attaches listeners, copies the clone's values into
 * the widgets and then sets which widgets are enabled. The exception list is kept twice, as
 * ListEntry wrappers in the JList model and as SSOExceptionObj items in cacheSSOExceptions, and
 * the add, edit and remove handlers keep both in step and set isDirty. ok() calls validateValues()
 * and, only if that passes, syncValues(), which writes the widgets back into the clone and stores
 * it through putProp.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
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
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SingleSignOnSettingsTabPane extends AbstractPropPane {
    
    /**
     * These final copies read the static sizes when each instance is built, so they carry any
     * values that initLocalization loaded when the class was initialized.
     */
    private final int HEIGHT_PAD = rootPaneHeightPad;
    
    private final int PANE_WIDTH = rootPaneWidth;
    private final int PANE_HEIGHT = rootPaneHeight;
    private final int DESCR2_WIDTH = descr2Width;
    
    /**
     * Range limits for the cache-timeout spinner. They are passed to the IntSpinner constructor
     * together with the initial value 600.
     */
    public final int SSO_MAX_INTER = 9999; //in seconds.
    public final int SSO_MIN_INTER = 60;  //in seconds, 1 minute.

    private IPropertyManager propManager;
    /**
     * Working copy of the system parameters. Widget edits reach it only in syncValues, so a pane
     * that is closed without ok() leaves the manager's stored object untouched.
     */
    private SystemParamsObj cloneObj;

    private JCheckBox ckbEnableSSO         = new JCheckBox(enableSingleSignOnChkBox);
    /**
     * Only shown when populateValues decides the device or template mode supports it. syncValues
     * and populateValues read or write its value only while it is visible.
     */
    private JCheckBox ckbEnableSSOThroughBovpn = new JCheckBox(enableSingleSignOnThroughBovpnChkBox);
	
    
    private JLabel lblSsoAgentIP           = new JLabel(ssoAgentIPLbl); 
    private IPTextField txtSsoAgentIP      = new IPTextField(); 
    private JLabel lblCacheData            = new JLabel(cacheDataForLbl);
    private JLabel lblCacheDataUnit        = new JLabel(secondsLbl);
    private IntSpinner spnCacheData        = new IntSpinner(600, SSO_MIN_INTER, SSO_MAX_INTER, 1);
    
    private JLabel lblSsoExceptions        = new JLabel(ssoExceptionsLbl);
    private JList lstExceptions            = new JList(new DefaultListModel());    
    private JButton btnSsoAdd              = new JButton(addBtn);
    private JButton btnSsoRemove           = new JButton(removeBtn);
    private JButton btnSsoEdit             = new JButton(editBtn);
        
    /**
     * Mirror of the exception list model that holds SSOExceptionObj items, not ListEntry wrappers.
     * It is used for duplicate checks in add and edit and for index lookups in edit.
     */
    private ArrayList cacheSSOExceptions = new ArrayList();
    private static String addSSOExceptionTitle = "Add SSO exception IP";
    private static String editSSOExceptionTitle = "Edit SSO exception IP";
        
    
    /**
     * Set by add, edit and remove whenever the exception list changes. syncValues rebuilds the
     * stored exception lists only when it is true, so the list as loaded, including any legacy
     * exception list, is kept otherwise.
     */
    private boolean isDirty = false;
    
    
    /**
     * The call order matters: initData needs propManager, uiInit must place the widgets before the
     * listeners go on, and populateValues fills the widgets with the listeners already attached.
     * initializeState then sets the enabled flags even when populateValues changed no checkbox
     * state and so fired no item event.
     */
    public SingleSignOnSettingsTabPane (IPropertyManager propPanMgr) {
        super();
        try {
            propManager = propPanMgr;
            initData();
            uiInit();
            initialize();
            populateValues();
            initializeState();
            
            setPreferredSize(new Dimension(PANE_WIDTH, PANE_HEIGHT + HEIGHT_PAD));
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Turns every SSO widget on or off as one group, with no regard to the checkbox or the list
     * selection. A later guiComponentsState call replaces these flags with the rule-based ones.
     */
    public void setGUIEnabled(boolean enable)
    {
        ckbEnableSSO.setEnabled(enable);
        ckbEnableSSOThroughBovpn.setEnabled(enable);
        
        lblSsoAgentIP.setEnabled(enable);
        txtSsoAgentIP.setEnabled(enable);
        
        lblCacheData.setEnabled(enable);
        spnCacheData.setEnabled(enable);
        lblCacheDataUnit.setEnabled(enable);
        
        lblSsoExceptions.setEnabled(enable);
        lstExceptions.setEnabled(enable);
        
        btnSsoAdd.setEnabled(enable);
        btnSsoRemove.setEnabled(enable);
        btnSsoEdit.setEnabled(enable);
    }

    /**
     * Takes a clone so that widget edits and list changes never touch the manager's object before
     * syncValues runs. The Assert fails if the manager holds no "system-parameters" property.
     */
    private void initData() {
        SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
        Assert.isTrue(sysParams != null);
        cloneObj = (SystemParamsObj)sysParams.clone();
    }
    
    
    /**
     * Builds a scrolling vertical stack with one titled, etched group. The group holds the main
     * checkbox, an indented block with the agent IP, the cache time and the exception list with
     * its buttons, and the BOVPN checkbox at the bottom.
     */
    private void uiInit() {        
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setAlignment(VerticalFlowLayout.TOP);
        vfl.setHgap(0);
        vfl.setVgap(0);
        vfl.setVerticalFill(false);
        
        JPanel panel = new JPanel();
        JScrollPane rootPane = new JScrollPane();
        panel.setLayout(vfl);
        
        // The panel is the viewport's view, so the whole tab scrolls when the dialog is smaller
        // than the layout.
        rootPane.getViewport().add(panel, null);
        this.setLayout(new BorderLayout());
        add(rootPane, BorderLayout.CENTER);

        JPanel panTop = panel;
        panTop.add(Box.createVerticalStrut(3));
        
        /////////////////////////////////////////////////////
        //Single Sign-On
        /////////////////////////////////////////////////////
        JPanel panSSO = new JPanel(new BorderLayout(0,5));
        panSSO.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, 
                                                                  new Color(148, 145, 140)),
                                                                  singleSignOnBorderTitle
                                ),
                BorderFactory.createEmptyBorder(0,6,0,5)));
        panTop.add(panSSO);
        
        JPanel pan = new JPanel(new BorderLayout(0, 5));
        panSSO.add(pan, BorderLayout.NORTH);
        pan.add(ckbEnableSSO, BorderLayout.NORTH);
        
        
        // The 20-pixel left inset indents the dependent fields under the main checkbox.
        JPanel pan0 = new JPanel(new BorderLayout(0, 5));
        pan0.setBorder(new EmptyBorder(0, 20, 0, 0));
        pan.add(pan0, BorderLayout.CENTER);
        
        pan.add(ckbEnableSSOThroughBovpn, BorderLayout.SOUTH);
                
        
        VerticalFlowLayout vflPan1 = new VerticalFlowLayout();
        vflPan1.setHgap(0);
        vflPan1.setVgap(5);
        vflPan1.setVerticalFill(false);
        
        JPanel pan1 = new JPanel(vflPan1);
        pan0.add(pan1, BorderLayout.NORTH);
        
        // Gives the three row labels one shared width so the fields beside them line up. Example:
        // label widths 120, 95 and 110 sort to [95, 110, 120], so all three get 120 + 5 = 125
        // pixels. All three take the agent IP label's height.
        double[] widths = new double[3];
        widths[0] = lblSsoAgentIP.getPreferredSize().getWidth();
        widths[1] = lblCacheData.getPreferredSize().getWidth();
        widths[2] = lblSsoExceptions.getPreferredSize().getWidth();
        Arrays.sort(widths);
        int maxWidth = (int)widths[widths.length-1] + 5;
        Dimension fixDim = lblSsoAgentIP.getPreferredSize();
        lblSsoAgentIP.setPreferredSize(new Dimension(maxWidth, fixDim.height));
        lblCacheData.setPreferredSize(new Dimension(maxWidth, fixDim.height));
        lblSsoExceptions.setPreferredSize(new Dimension(maxWidth, fixDim.height));
		
        // Both inputs are made 8 pixels taller than the label row so they are not clipped.
        txtSsoAgentIP.setPreferredSize(new Dimension(135, fixDim.height+8));
        spnCacheData.setPreferredSize(new Dimension(75, fixDim.height+8));
        
        JPanel pan3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pan1.add(pan3);
        
        pan3.add(lblSsoAgentIP);
        pan3.add(Box.createHorizontalStrut(10));
        pan3.add(txtSsoAgentIP);
        
        pan3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pan1.add(pan3);
        pan3.add(lblCacheData);
        pan3.add(Box.createHorizontalStrut(10));
        pan3.add(spnCacheData);
        pan3.add(Box.createHorizontalStrut(8));
        pan3.add(lblCacheDataUnit);
        
        JPanel panMT = new JPanel(new BorderLayout(0, 3));
        pan0.add(panMT, BorderLayout.SOUTH);
        panMT.add(lblSsoExceptions, BorderLayout.NORTH);
        
        // The list scrolls inside a fixed 290 by 75 area and sits WEST so it keeps that width and
        // does not stretch.
        JScrollPane pn = new JScrollPane(lstExceptions); 
        pn.setPreferredSize(new Dimension(290, 75));
        panMT.add(pn, BorderLayout.WEST);

        // Each button keeps its own preferred width but is made 2 pixels shorter, so the three
        // buttons form a tighter row under the list.
        fixDim = btnSsoAdd.getPreferredSize();
        btnSsoAdd.setPreferredSize(new Dimension(fixDim.width, fixDim.height-2));
        fixDim = btnSsoEdit.getPreferredSize();
        btnSsoEdit.setPreferredSize(new Dimension(fixDim.width, fixDim.height-2));
        fixDim = btnSsoRemove.getPreferredSize();
        btnSsoRemove.setPreferredSize(new Dimension(fixDim.width, fixDim.height-2));
        
        pan = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panMT.add(pan, BorderLayout.SOUTH);
        pan.add(Box.createHorizontalStrut(10));
        pan.add(btnSsoAdd);
        pan.add(Box.createHorizontalStrut(10));
        pan.add(btnSsoEdit);
        pan.add(Box.createHorizontalStrut(5));
        pan.add(btnSsoRemove);
        
    }
    
    /**
     * Wires the checkbox, the buttons, the list selection and the Delete key to the handlers
     * below.
     */
    private void initialize() {
        // The action event fires only on a user click, not on setSelected, so the directory
        // warning appears when a user turns SSO on but not while values are loaded.
        ckbEnableSSO.addActionListener(new ActionListener() {   
            public void actionPerformed(ActionEvent e) {
                if(ckbEnableSSO.isSelected()) {
                    checkActiveDirectory();
                }
            }
        });
        // The item event fires on every real state change, including setSelected in
        // populateValues, so the dependent widgets always follow the checkbox.
        ckbEnableSSO.addItemListener(new ItemListener() {
           public void itemStateChanged(ItemEvent e) {
               guiComponentsState();                
           } 
        });

        DocumentListener lstener = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {}
            public void insertUpdate(DocumentEvent e)  {guiComponentsState();}
            public void removeUpdate(DocumentEvent e)  {guiComponentsState();}
        };
        
        
        btnSsoAdd.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) {
                addSsoException();
            }
        });
        
        btnSsoEdit.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event)
          {

            editSsoException();
          }

        });

        btnSsoRemove.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) {
                removeSelectedExceptions(); 
            } 
        });
        
        // Acting only once the selection stops adjusting avoids recomputing the button states for
        // each step of a mouse drag.
        lstExceptions.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting() == false) {
                    guiComponentsState();
                }
            }
        });
        
        // Lets the Delete key remove the selected exceptions, through the same path as the Remove
        // button.
        lstExceptions.addKeyListener(new KeyAdapter() {
          public void keyReleased(KeyEvent event) {
            try {
              if (event.getKeyCode() != KeyEvent.VK_DELETE) {
                return;
              }

              SingleSignOnSettingsTabPane.this.removeSelectedExceptions();
            }
            catch (Throwable e) {
              e.printStackTrace();
              logger.error(e.getMessage(), e);
            }
          }
        }
        );
        
    }
    
    /**
     * Run last in construction, after populateValues, so the enabled flags and the reported
     * content status match the loaded values.
     */
    private void initializeState() {
        guiComponentsState();        
        fireContentStatus(getContentState());
    }
    
    
    /**
     * Copies the cloned SSO object into the widgets and rebuilds both exception lists from
     * scratch, so nothing is left over if it runs again.
     */
    private void populateValues() {
        SingleSignOnObj ssoObj = cloneObj.getSigleSignOnObj();
        ckbEnableSSO.setSelected(ssoObj.isEnabled());

        // Discover device mode for SSO
        boolean is114OR115 = ((VPMPropertyManager) propManager).is114Mode();
        boolean showSSOThroughBOVPN = is114OR115;
        // In template mode the BOVPN checkbox shows only when the template mode equals
        // Version.TemplateMode.v11_9_4. Otherwise it follows is114Mode().
        if (propManager.isTemplateMode()) {

            // Discover template version for SSO
            Version.TemplateMode mode = ((VPMPropertyManager) propManager).getTemplateMode();
            showSSOThroughBOVPN = Version.TemplateMode.v11_9_4 == mode;
        } else {
            showSSOThroughBOVPN = is114OR115;
        }

        ckbEnableSSOThroughBovpn.setVisible(showSSOThroughBOVPN);

        // The stored BOVPN flag is loaded only when the checkbox is shown, matching syncValues,
        // which writes it back only when shown.
        if (ckbEnableSSOThroughBovpn.isVisible()) {
            ckbEnableSSOThroughBovpn.setSelected(ssoObj.isEnabledThroughBovpn());
        }
        
        txtSsoAgentIP.setText(ssoObj.getSsoAgentIP());
        spnCacheData.setValue(new Integer(ssoObj.getUsrIpCacheTimeout())); 

        // Cached exceptions are clones, so edits in the pane cannot change the clone's own array
        // before syncValues.
        cacheSSOExceptions.clear();
        SSOExceptionObj[] ssoExp = ssoObj.getSSOExc(); 
        // A null or empty SSOExceptionObj array makes the pane fall back to the older string
        // exception list. convertToSSOExceptions wraps each string in an SSOExceptionObj.
        if(ssoExp != null && ssoExp.length!=0) {            
            for(SSOExceptionObj eachSSOExp : ssoExp) {
                cacheSSOExceptions.add(eachSSOExp.clone());
            }
        }
        else { // no ssoExceptions, convert exceptionList to ssoExceptions for later use.
            convertToSSOExceptions();
        }
       
        // A new model replaces the one built in uiInit. Handlers that later cast getModel() to
        // DefaultListModel rely on it being one.
        ListEntry el = null;
        DefaultListModel lstModel = new DefaultListModel();
        for(Object rs : cacheSSOExceptions){
            el = new ListEntry((SSOExceptionObj)rs);
            lstModel.addElement(el);
        }
        lstExceptions.setModel(lstModel);
    }
    
    
    /**
     * Writes the widget values into the clone's SSO object and then stores that object into the
     * manager's current system parameters. When SSO is off only the enabled flag changes, and the
     * agent IP, cache time and exceptions keep their earlier values.
     */
    public void syncValues() {
        // In template mode with SSO selected, the user is first prompted about related inheritance
        // settings under the "sso" key. Saving continues whatever that prompt does.
        if (propManager.isTemplateMode() && templateValsChanged()) {
            InheritanceSettingsObj.promptOtherInheritanceSettingChange(this.getTopLevelAncestor(), propManager, "sso");
        }

        SingleSignOnObj ssoObj = cloneObj.getSigleSignOnObj();
        boolean isEnabled = ckbEnableSSO.isSelected();
        ssoObj.setEnabled(isEnabled);
        // A null text field value is stored as an empty string. The spinner value is read as an
        // Integer.
        if (isEnabled) {
            String ipString = txtSsoAgentIP.getText();
            ssoObj.setSsoAgentIP(ipString != null ? ipString : "");
            ssoObj.setUsrIpCacheTimeout(((Integer)spnCacheData.getValue()).intValue());
            if (ckbEnableSSOThroughBovpn.isVisible()) {
                ssoObj.setEnabledThroughBovpn(ckbEnableSSOThroughBovpn.isSelected());
            }

            // Both the SSOExceptionObj array and the legacy string list are cleared, so the data
            // is saved only in the new form. The cache is rebuilt from the model in list order.
            if(isDirty){
                ssoObj.clearSSOExc();
                ssoObj.clearExceptionList();

                // The stored objects are the same instances held by the list entries, not clones.
                cacheSSOExceptions.clear();
                DefaultListModel lstModel = (DefaultListModel)lstExceptions.getModel();
                for (Enumeration e = lstModel.elements(); e.hasMoreElements();) {
                    ListEntry obj = (ListEntry)e.nextElement();
                    ssoObj.addSSOExc(obj.getUserObj());
                    cacheSSOExceptions.add(obj.getUserObj());
                }
            }
        }
        
        // The property is fetched again, not taken from cloneObj, so only the SSO sub-object is
        // swapped into the manager's current system parameters before putProp.
        SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
        sysParams.setSingleSIgnOnObj(cloneObj.getSigleSignOnObj());
        propManager.putProp(sysParams);
    }
    

    /**
     * Enables every dependent widget exactly when SSO is selected. The Edit and Remove buttons
     * then follow the list selection on top of that rule.
     */
    private void guiComponentsState() {
        boolean isEnabled = ckbEnableSSO.isSelected();
        ckbEnableSSOThroughBovpn.setEnabled(isEnabled);
        lblSsoAgentIP.setEnabled(isEnabled);
        txtSsoAgentIP.setEnabled(isEnabled);
        lblCacheData.setEnabled(isEnabled);
        spnCacheData.setEnabled(isEnabled);
        lblCacheDataUnit.setEnabled(isEnabled);
        lblSsoExceptions.setEnabled(isEnabled);
        lstExceptions.setEnabled(isEnabled);
        btnSsoAdd.setEnabled(isEnabled);  
        btnSsoEdit.setEnabled(isEnabled);
        btnSsoRemove.setEnabled(isEnabled);        
        
        // Remove needs at least one selected entry and Edit exactly one. Example: with two entries
        // selected, Add and Remove stay enabled and Edit is disabled. With none selected, only Add
        // is enabled.
        if(isEnabled==true){
            btnSsoAdd.setEnabled(true);
            Object[] seledItems = lstExceptions.getSelectedValuesList().toArray();
            if(seledItems.length == 0){
                btnSsoRemove.setEnabled(false);
                btnSsoEdit.setEnabled(false);
            }
            else if(seledItems.length>1)
            	btnSsoEdit.setEnabled(false);
        }
    }
    
    /**
     * The pane always reports its content as complete, so fireContentStatus always sends true.
     */
    public boolean getContentState() {
        return true;
    }
    
    
    /**
     * Returns 0 when validation passes and the values are saved, or 1 when validation fails or any
     * step throws. In both failure cases nothing more is written after the point of failure.
     */
    public int ok() {
        int result = 1;
        try {            
            if (validateValues()) {
                syncValues();
                result = 0;
            }
        }
        catch (Throwable e) {
            result = 1;
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }        
        return result;
    }   
    
    
    /**
     * Runs only when SSO is selected. It checks the agent IP, then each exception, then the cache
     * time, and stops at the first failure with an error dialog. A disabled pane always passes.
     */
    public boolean validateValues(){
        if (ckbEnableSSO.isSelected()){
            //Validating txtSsoAgentIP.
            String ipText = txtSsoAgentIP.getText();
            // IpHelper.isValidHostIP is used here as returning null for a good address and an
            // error text otherwise. That text is shown as it is.
            ipText = IpHelper.isValidHostIP(ipText);
            if(ipText != null){
                UtilDialog.error(getTopLevelAncestor(), ipText, ConfigConst.GENERIC_DIALOG_TITLE);
                txtSsoAgentIP.requestFocusInWindow();
                return false;
            }
                        
            //Validating exceptions.
            DefaultListModel lstModel = (DefaultListModel)lstExceptions.getModel();
            ipText = "";
            
            for (Enumeration e = lstModel.elements(); e.hasMoreElements();) {
                ListEntry obj = (ListEntry)e.nextElement();
                ipText = obj.getUserObj().toString();
                
                // A single host is checked as a host IP. A range is split on '-' and both ends are
                // checked. An entry that is neither a host nor a range passes without a check.
                if(IpHelper.isValidHost(ipText)){
                    String inforText = IpHelper.isValidHostIP(ipText);
                    if(inforText != null){
                        UtilDialog.error(getTopLevelAncestor(), inforText, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
                else if(IpHelper.isValidRange(ipText)){
                    // The range form is assumed to have two dash-separated parts once isValidRange
                    // accepts it, so tokens[0] and tokens[1] are the two ends.
                    String[] tokens = ipText.trim().split("[-]");
                    
                    String inforText = IpHelper.isValidHostIP(tokens[0]);
                    if(inforText != null){
                        UtilDialog.error(getTopLevelAncestor(), inforText, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                    
                    inforText = IpHelper.isValidHostIP(tokens[1]);
                    if(inforText != null){
                        UtilDialog.error(getTopLevelAncestor(), inforText, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
            }
            
        	//Validating spnCacheData.
        	String inforText = spnCacheData.containValidValue();
        	// containValidValue gives null when the value is usable, or an error text otherwise.
        	if(inforText!=null){
                String[] objs = {inforText};
                // In MessageFormat a doubled quote gives one literal quote, so the default pattern
                // yields 'Cache data for' followed directly by the spinner's error text.
                inforText = MessageFormat.format(cacheDataForErrMsg,objs);
                UtilDialog.error(getTopLevelAncestor(), inforText, ConfigConst.GENERIC_DIALOG_TITLE);
                spnCacheData.requestFocusInWindow();
                return false;
        	}
        	
            // Only warns when no directory server or domain is set up. Validation still returns
            // true, so saving goes ahead.
            checkActiveDirectory();
        }
        
        return true;
    }
    
    
    /**
     * Template-mode prompting depends only on whether SSO is selected, not on a comparison with
     * the stored values.
     */
    private boolean templateValsChanged() {
        return ckbEnableSSO.isSelected();
    }
    
    /**
     * Opens the address dialog in add mode. Each address it returns becomes an SSOExceptionObj
     * with the dialog's single reason, and addresses already in the cache are skipped.
     */
    private void addSsoException() {
        try {
            boolean ipsOnly = true;

            AddAddrStrDialog dlg;
            WFSAddr wfsAddr = null;
            // The dialog is owned by the pane's top-level window, as a Dialog or a Frame depending
            // on which one holds the pane.
            Container container = getTopLevelAncestor();

            if (container instanceof Dialog) {
                dlg = new AddAddrStrDialog((Dialog)container, 15, ipsOnly, true);
            }
            else {
                dlg = new AddAddrStrDialog((Frame)container, 15, ipsOnly, true);
            }
            dlg.setHostRangeMask("255.255.255.0");
            dlg.setTitle(addSSOExceptionTitle);
            dlg.snapToCenter(container);
            dlg.setVisible(true);
            // A return code of 0 is taken as acceptance. Any other code leaves the lists
            // unchanged.
            if (dlg.getReturnCode() == 0) {
                Object obj = dlg.getUserObject();
                if (obj instanceof ArrayList) {
                    for (Iterator icIt = ((ArrayList)obj).iterator(); icIt.hasNext();) {
                        wfsAddr = (WFSAddr)icIt.next();
                        
                        SSOExceptionObj ssoObj = new SSOExceptionObj(wfsAddr);
                        ssoObj.setReason(dlg.getReason());
                        // Duplicates are found through SSOExceptionObj.equals. The cache and the
                        // model receive each new item together, so they stay the same length and
                        // order.
                        if(!cacheSSOExceptions.contains(ssoObj)){
                            cacheSSOExceptions.add(ssoObj);
                            
                            ListEntry el = new ListEntry(ssoObj);
                            ((DefaultListModel)lstExceptions.getModel()).addElement(el);
                            
                            // Dirty is set only when at least one entry was really added, so a
                            // dialog that returns only duplicates does not force a rewrite in
                            // syncValues.
                            isDirty = true;
                        }
                    }

                    // Recomputed once after the loop, so the button states follow the new list
                    // contents.
                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
        }
    }

    /**
     * Wraps each string of the SSO object's legacy exception list in an SSOExceptionObj and
     * appends it to the cache. A null list adds nothing, and any failure is logged and reported in
     * an error dialog.
     */
    private void convertToSSOExceptions(){
        try{
            SingleSignOnObj ssoObj = cloneObj.getSigleSignOnObj();
            // The cache is not cleared here. populateValues clears it before calling.
            if(ssoObj.getExceptionList()!=null){
                Iterator it = ssoObj.getExceptionList().iterator();
                while(it.hasNext()){
                    SSOExceptionObj obj = new SSOExceptionObj(((String)it.next()));
                    cacheSSOExceptions.add(obj);
                }
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
        }
    }
    
    /**
     * Opens the address dialog filled with the one selected entry's address and reason. Each
     * accepted result replaces that entry at its place in both the cache and the model, so the
     * list order is kept.
     */
    private void editSsoException() {
      try
      {
        WFSAddr wfsRow = null;

        Object[] seledItems = lstExceptions.getSelectedValuesList().toArray();
        // Editing needs exactly one selected entry. Guarding here as well as in guiComponentsState
        // covers any other caller.
        if ((seledItems == null) || (seledItems.length == 0) || (seledItems.length > 1)) {
          return;
        }
        int selectedIndex = -1;

        DefaultListModel lstModel = (DefaultListModel)lstExceptions.getModel();

        ListEntry el = (ListEntry)seledItems[0];

        boolean ipsOnly = true;
        WFSAddr wfsAddr = null;
        Container container = getTopLevelAncestor();
        // The row's address and reason pre-fill the dialog. The third populateValues argument is
        // passed as true.
        wfsRow = el.getUserObj().getWFSAddr();
        AddAddrStrDialog dlg;
        if (container instanceof Dialog) {
          dlg = new AddAddrStrDialog((Dialog)container, 15, ipsOnly, true);
        }
        else {
          dlg = new AddAddrStrDialog((Frame)container, 15, ipsOnly, true);
        }
        dlg.setHostRangeMask("255.255.255.0");
        dlg.setTitle(editSSOExceptionTitle);
        dlg.snapToCenter(container);   
        // The dialog stays modal until closed, so the return code is read only after the user has
        // finished with it.
        dlg.populateValues(wfsRow, el.getUserObj().getReason(), true);
        dlg.setVisible(true);

        if (dlg.getReturnCode() == 0) {

          Object obj = dlg.getUserObject();
          if (obj instanceof ArrayList)
          {
            for (Iterator icIt = ((ArrayList)obj).iterator(); icIt.hasNext(); ) {
              wfsAddr = (WFSAddr)icIt.next();
              SSOExceptionObj ssoObj = new SSOExceptionObj(wfsAddr);
              ssoObj.setReason(dlg.getReason());
              // A result is accepted when it is not already in the cache, or when it equals the
              // entry being edited, so saving an entry as itself is allowed while a clash with
              // another entry is skipped.
              if ((!cacheSSOExceptions.contains(ssoObj)) || ((cacheSSOExceptions.contains(ssoObj)) && (ssoObj.equals(el.getUserObj()))))
              {
                // Both slots are found with indexOf: the cache by SSOExceptionObj.equals and the
                // model by ListEntry.equals, which compares the wrapped objects.
                cacheSSOExceptions.set(cacheSSOExceptions.indexOf(el.getUserObj()), ssoObj);
                lstModel.setElementAt(new ListEntry(ssoObj), lstModel.indexOf(el));

                this.isDirty = true;
              }
            }
            guiComponentsState();
            fireContentStatus(getContentState());
          }
        }
      }
      catch (Throwable e) {
        e.printStackTrace();
        logger.error(e.getMessage(), e);
        CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
      }
    }
    
    
    //removes multiple selected items.
    private void removeSelectedExceptions() {
        // Removes every selected entry from the model and the cache, then selects a neighbouring
        // entry so keyboard removal can go on.
        try {
            Object[] items = lstExceptions.getSelectedValuesList().toArray();
            if ((items != null) && (items.length != 0)) {
                // The lowest selected index is read before any removal, because removing entries
                // clears and shifts the selection.
                int minIndex = lstExceptions.getMinSelectionIndex();

                DefaultListModel lstModel = (DefaultListModel)lstExceptions.getModel();
                
                for (int i = 0; i < items.length; i++) {
                    ListEntry listEntry = (ListEntry)items[i];
                    // DefaultListModel.removeElement removes the first entry that ListEntry.equals
                    // matches, which is the first entry holding an equal SSOExceptionObj.
                    lstModel.removeElement(listEntry);
                    cacheSSOExceptions.remove(listEntry.getUserObj());
                    this.isDirty = true;
                }
                
                // Selects the entry that moved into the first removed slot, or the new last entry
                // when the removed block was at the end. Example: with 5 entries and indices 3 and
                // 4 selected, minIndex is 3 and newSize is 3, so index becomes 3, equals newSize
                // and is lowered to 2. With only index 1 removed from 5, newSize is 4 and index 1
                // is selected.
                int newSize = lstModel.getSize();
                // Set the selection to the remaining item min index.
                if(newSize > 0){
                    int index = Math.min(minIndex, newSize);
                    if(index == newSize) {index--;}
                    if(index >= 0){
                        lstExceptions.setSelectedIndex(index);
                        lstExceptions.requestFocusInWindow();
                    }
                }

                guiComponentsState();
                fireContentStatus(getContentState());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
        }
    }
    
    
    /**
     * Warns, and never blocks, when SSO has no directory backing. Outside is114Mode it asks
     * ConfigUtils whether the named auth server is configured. In is114Mode it counts the
     * directory domains, and zero means not configured.
     */
    private void checkActiveDirectory(){
        boolean isConfigured = true;
        if(!((VPMPropertyManager)propManager).is114Mode()) {
            isConfigured = ConfigUtils.isAuthServerConfigured(propManager, "Active Directory");
        } 
        else {
            if (ConfigUtils.getAllADDomains(propManager).size() == 0) isConfigured = false;
        }

        if(isConfigured==false){
            String inforText = toUseSingleSignOnMsg;
            UtilDialog.warn(getTopLevelAncestor(), inforText, ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }
    
    
    //
    // Resources...
    //
    static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    /**
     * Static defaults below are used as they are unless the resource bundle supplies a replacement
     * in initLocalization. Every key is looked up on its own, so a bundle may override any subset
     * of them.
     */
    static ResourceBundle res = null;
    private static String addBtn             = "Add...";
    private static String editBtn             = "Edit...";
    private static String removeBtn          = "Remove";
    private static String secondsLbl         = "seconds";

    private static String enableSingleSignOnChkBox = "Enable Single Sign-On (SSO) with Active Directory";
    private static String enableSingleSignOnThroughBovpnChkBox = "Enable Single Sign-On (SSO) through BOVPN tunnels (Fireware XTM OS v11.10 and higher)";
    private static String ssoAgentIPLbl       = "SSO Agent IP address:";
    private static String cacheDataForLbl     = "Cache data for: ";
    private static String ssoExceptionsLbl    = "SSO Exceptions";
    
    private static String singleSignOnBorderTitle    = "Single Sign-On";
    
    private static String pleaseEnterTheURLMsg          = "Please enter the URL.";
    private static String urlCannotContainAnySpaceMsg   = "A URL cannot contain any space.";
    private static String urlNotValidMsg                = "The URL must start with http:// or https://";
    private static String urlNotValidMsg2               = "Invalid URL";
    
    private static String enterAvalidSSOAgentIPMsg      = "Please enter a valid SSO Agent IP address.\n{0}";
    private static String cacheDataForErrMsg            = "''Cache data for''{0}";
    private static String toUseSingleSignOnMsg          = "To use Single Sign-On, you must configure the Firebox to use Active Directory \n" +
                                                           "authentication at > Setup > Authentication > Authentication Servers.";
        
    /**
     * Layout sizes in pixels, which may be replaced from the bundle. They are copied into the
     * final instance fields when each pane is built.
     */
    private static int rootPaneHeightPad  = 120;
    private static int rootPaneWidth      = 460;
    private static int rootPaneHeight     = 485;
    
    private static int descr2Width        = 400;

    /**
     * Left empty, so every default comes from the field initializers above.
     */
    private static void resourceDefaults() {
        // nothing 
    }
    
    
    /**
     * Declared before the static block, so the logger already exists when the block's error
     * handling runs.
     */
    static Logger logger = Logger.getLogger(SingleSignOnSettingsTabPane.class);
    
    
    static {
        // Static fields initialize in the order they appear, so the defaults above are set before
        // the bundle values replace them. Because class initialization ends before any instance
        // exists, the label and checkbox fields pick up the localized texts. A loading failure is
        // only logged.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Each lookup replaces its field only when the bundle gives a non-null value. One failure
     * stops the remaining lookups and keeps their defaults. The layout sizes are read under
     * AuthenticationSettingsPane keys.
     */
    private static void initLocalization() {
        try {            
            Integer rPadI = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.heightPad");
            if (rPadI != null) rootPaneHeightPad = rPadI.intValue();
            
            rPadI = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.width");
            if (rPadI != null) rootPaneWidth = rPadI.intValue();
            
            rPadI = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.height");
            if (rPadI != null) rootPaneHeight = rPadI.intValue();
            
            rPadI = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.descr2Width");
            if (rPadI != null) descr2Width = rPadI.intValue();
           
            
            String addBtnStr = LocalizeUtils.getResStr(res, "ui.addBtn");
            if (addBtnStr != null) addBtn = addBtnStr;
            
            String removeBtnStr = LocalizeUtils.getResStr(res, "ui.removeBtn"); 
            if (removeBtnStr != null) removeBtn = removeBtnStr;
            
            String secondsLblStr = LocalizeUtils.getResStr(res, "ui.secondsLbl");
            if(secondsLblStr != null) secondsLbl = secondsLblStr;
            
            String enableSingleSignOnChkBoxStr = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.enableSingleSignOnChkBox");
            if(enableSingleSignOnChkBoxStr != null) enableSingleSignOnChkBox = enableSingleSignOnChkBoxStr;

            String enableSingleSignOnThroughBovpnChkBoxStr = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.enableSingleSignOnThroughBovpnChkBox");
            if(enableSingleSignOnThroughBovpnChkBoxStr != null) enableSingleSignOnThroughBovpnChkBox = enableSingleSignOnThroughBovpnChkBoxStr;

            String ssoAgentIPLblStr = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.ssoAgentIPLbl");
            if(ssoAgentIPLblStr != null) ssoAgentIPLbl = ssoAgentIPLblStr;
            
            String cacheDataForLblStr = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.cacheDataForLbl");
            if(cacheDataForLblStr != null) cacheDataForLbl = cacheDataForLblStr;
            
            String ssoExceptionsLblStr = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.ssoExceptionsLbl");
            if(ssoExceptionsLblStr != null) ssoExceptionsLbl = ssoExceptionsLblStr;
            
            String singleSignOnBorderTitleStr = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.singleSignOnBorderTitle");
            if(singleSignOnBorderTitleStr != null) singleSignOnBorderTitle = singleSignOnBorderTitleStr;
            
            
            String pleaseEnterTheURLMsgStr = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.pleaseEnterTheURLMsg");
            if(pleaseEnterTheURLMsgStr != null) pleaseEnterTheURLMsg = pleaseEnterTheURLMsgStr;
            
            String urlCannotContainAnySpaceMsgStr = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.urlCannotContainAnySpaceMsg");
            if(urlCannotContainAnySpaceMsgStr != null) urlCannotContainAnySpaceMsg = urlCannotContainAnySpaceMsgStr;
                      
            String urlNotValidMsgStr = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.urlNotValidMsg");
            if(urlNotValidMsgStr != null) urlNotValidMsg = urlNotValidMsgStr;
            
            String urlNotValidMsg2Str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.urlNotValidMsg2");
            if(urlNotValidMsg2Str != null) urlNotValidMsg2 = urlNotValidMsg2Str;
            
            
            String enterAvalidSSOAgentIPMsgStr = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.enterAvalidSSOAgentIPMsg");
            if(enterAvalidSSOAgentIPMsgStr != null) enterAvalidSSOAgentIPMsg = enterAvalidSSOAgentIPMsgStr;
            
            String cacheDataForErrMsgStr = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.cacheDataForErrMsg");
            if(cacheDataForErrMsgStr != null) cacheDataForErrMsg = cacheDataForErrMsgStr;
            
            String toUseSingleSignOnMsgStr = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.toUseSingleSignOnMsg");
            if(toUseSingleSignOnMsgStr != null) toUseSingleSignOnMsg = toUseSingleSignOnMsgStr;

            String addSSOExceptionTitleStr = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.addSSOExceptionTitle");
            if (addSSOExceptionTitleStr != null) addSSOExceptionTitle = addSSOExceptionTitleStr;

            String editSSOExceptionTitleStr = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.editSSOExceptionTitle");
            if (editSSOExceptionTitleStr != null) editSSOExceptionTitle = editSSOExceptionTitleStr;

            String editBtnStr = LocalizeUtils.getResStr(res, "ui.editBtn"); 
            if (editBtnStr != null) editBtn = editBtnStr;



        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    
    /**
     * List row wrapper for an SSOExceptionObj that gives the JList a display text and an icon.
     */
    private class ListEntry {
        private SSOExceptionObj userObj;
        private Icon icon;
        
        /**
         * The wrapped object must not be null, which the Assert checks. The network icon is used
         * for WFSAddrNetIpStr addresses and the host icon for every other address.
         */
        public ListEntry(SSOExceptionObj userObj) {
            Assert.isTrue(userObj != null);
            
            this.userObj = userObj;
            
            WFSAddr addr = userObj.getWFSAddr();
            icon = VpmUIManager.getIcon("addr.hos.icon.small");
            if (addr instanceof WFSAddrNetIpStr) {
                icon = VpmUIManager.getIcon("addr.net.icon.small");
            }
        }
        
        public SSOExceptionObj getUserObj() {
            return userObj;
        }
        
        public Icon getIcon() {
            return icon;
        }
        
        public String toString() {
            if(userObj.getReason().length() > 0){
                return MessageFormat.format("{0} ({1})", userObj.toString(), userObj.getReason());
            }
            else{
                return userObj.toString();
            }
        }
        
        /**
         * Two entries are equal when their wrapped SSOExceptionObj objects are equal.
         * DefaultListModel.indexOf and removeElement rely on this in edit and remove.
         */
        public boolean equals(Object obj) {
            SSOExceptionObj ssoExceptionObj = ((SingleSignOnSettingsTabPane.ListEntry)obj).getUserObj();
            return this.userObj.equals(ssoExceptionObj); 
        }
    }
    
}
