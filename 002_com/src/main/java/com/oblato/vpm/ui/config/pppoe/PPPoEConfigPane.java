/*
 * Edits one secondary PPPoE interface in a Swing pane. The constructor clones the given interface
 * object and its PPPoE client, collects enabled external physical interfaces of type PPPoE as
 * association candidates, builds the form and fills it from the clones. Form edits stay in the
 * widgets until ok() runs hasValidValues(); when that returns no message, syncValues() copies
 * name, association, static IP, credentials, MTU and QoS marking into the clones, which
 * getUserObject() hands back. The advanced-properties dialog edits the cloned PPPoE client
 * directly. Labels and messages are class-wide statics: English defaults first, then any
 * resource-bundle entries that exist when the class loads.
 */
package com.oblato.vpm.ui.config.pppoe;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * <code>PPPoEConfigPane</code>
 * edits the settings of a secondary PPPoE interface.
 */
public class PPPoEConfigPane extends AbstractPropPane {
    private static Logger logger = Logger.getLogger(PPPoEConfigPane.class);

    // Resource Bundle
    static final String resourceFile = "com.oblato.vpm.ui.config.pppoe.Resource";
    /**
     * Loaded once in the static block and read only by initLocalization; it stays null if loading
     * the bundle throws.
     */
    static ResourceBundle res = null;

    /**
     * Preferred pane size in pixels, 380 by 480 unless the bundle supplies integer overrides.
     */
    private static int paneWidth;
    private static int paneHeight;
    
    private static String nameLblTxt;
    private static String descLblTxt;
    private static String intfLblTxt;
    
    private static String obtainAnIPAddressAutomaticallyRadioBtn;
    private static String useIPAddressRadioBtn;
    private static String userNameLbl;
    private static String passwordLbl;
    private static String reenterPasswordLbl;
    private static String advancedPropertiesBtnLbl;
    private static String networkInterfaceCardSettingsLbl;
    private static String MTULbl;
    
    private static String qosMarkingTypeLbl;
    private static String qosMarkingMethodLbl;
    private static String qosValueLbl;
    private static String prioritizeTrafficBasedOnQoSMarkingChkBox;
    private static String qosBorderTitle;
    
    private static String statusMTUMsg;
    
    private static String theStaticIPAddressForPPPoEisNotDefinedMsg;
    private static String theStaticIPAddressForPPPoEisNotValidMsg;
    private static String theStaticIPAddressForPPPoEcannotBe0000Msg;
    private static String theUserNameIsNotDefinedMsg;
    private static String userNameMustIncludeASCIICharactersOnlyMsg;
    private static String thePasswordIsNotDefinedMsg;
    private static String theConfirmPasswordDoesNotmatchThePasswordMsg;
    private static String passwordMustIncludeASCIICharactersOnlyMsg;
    private static String usedNameMsg;
    
    // localize
    static {
        // Defaults are assigned before localization, so any key the bundle lacks keeps its English
        // text instead of staying null.
        try {
            res = WgResourceBundleLoader.getBundle(resourceFile);
            resourceDefaults();
            initLocalization();
        }
        catch (Throwable thr) {
            // A failure here is only logged, so class loading still succeeds and the pane is built
            // with whatever strings were assigned before the failure.
            logger.error(thr.getMessage(), thr);
        }
    }
	
    /**
     * Instance initializers run after the static block, so these labels already receive the
     * localized or default text.
     */
    private JLabel lblName = new JLabel(nameLblTxt);
    private JLabel lblDesc = new JLabel(descLblTxt);
    private JTextField txtName = new JTextField(20);
    private JTextField txtDesc  = new JTextField();
    private JComboBox cbxInterface;
    private JLabel lblInterface = new JLabel(intfLblTxt);
    
    private JLabel userNameLabel;
    private JLabel passwordLabel;
    private JLabel confirmLabel;
    
    private JRadioButton autoPPPoE;
    private JRadioButton staticPPPoE;
    private IPAutoComplete ipAddressPPPoE;
    
    private JTextField userName;
    private JPasswordField password;
    private JPasswordField confirmPassword;
    /**
     * Set only by the password document listener after construction, so the values loaded by
     * populateValues do not count as a change; it controls both the password checks and whether
     * syncValues re-encrypts and stores the password.
     */
    private boolean passwordChanged=false;
    
    private IntSpinner spnMTU;
    
    // QoS 
    private final JLabel lblQoSType = new JLabel(qosMarkingTypeLbl);
    private final JComboBox cbxQoSType =
        new JComboBox(QoSMarkingObj.MARKING_FIELD_LIST);
    private final JLabel lblQoSMethod = new JLabel(qosMarkingMethodLbl);

    private final JComboBox cbxQoSMethod =
        new JComboBox(QoSMarkingObj.MARKING_METHOD_LIST);

    private final JLabel lblQoSValue = new JLabel(qosValueLbl);
    private final JComboBox cbxQoSValue =
        new JComboBox(QoSMarkingObj.MARKING_VALUES_DSCP);
    /**
     * Index of the marking type the value list was last filled for; starting at -1 means the first
     * action event from the type combo always refills the list.
     */
    private int lastSelectedQoSType = -1;

    private final JCheckBox ckbQoSPriority =
        new JCheckBox(prioritizeTrafficBasedOnQoSMarkingChkBox);
    private JPanel pnlQoS;

    
    private JButton properties;
    /**
     * Static, so each pane's initialize() replaces it with the candidates for that pane;
     * populateValues uses it to test whether the stored association is still offered.
     */
    private static String[] ASSOCIATED_INTERFACE_LIST;
    
    private IPropertyManager propMgr;
    /**
     * Becomes true only after the constructor finishes; the password listener ignores document
     * events until then.
     */
    private boolean doneInit = false;
    
	/**
	 * Working copy of the object passed in; getUserObject returns it, and the caller's object is
	 * not touched by this pane.
	 */
	private SecPppoeIfObj cloneSecPppoeObj;
    private NetworkPropPane nwPane;
    private boolean newMode;
    /**
     * Separate working copy of the PPPoE client; the advanced dialog edits it in place and
     * syncValues puts it back into cloneSecPppoeObj.
     */
    private PPPoEclientObj clonedPPPoEObj;
	/**
	 * Names that a new name must not equal, checked case-sensitively by validateWithExistingNames;
	 * it must be non-null when a renamed entry is validated.
	 */
	private ArrayList<String> existingNames;
    /**
     * Both maps are filled together in initialize(), one per qualifying physical interface, so
     * each is the inverse of the other; they translate between the display name and the device
     * name.
     */
    private Map<String,String> phyIfNametoIfDevNameMap = new HashMap<String, String>();
    private Map<String,String> phyIfDevNametoIfNameMap = new HashMap<String, String>();

    /**
     * Constructs underlaying ui.
     */
    public PPPoEConfigPane(IPropertyManager propMgr, NetworkPropPane nwPane,
	    boolean newMode, SecPppoeIfObj obj, ArrayList<String> existingNames) {
    	// The three references must be non-null; existingNames is not asserted.
    	Assert.isTrue(propMgr != null);
    	Assert.isTrue(obj != null);
    	Assert.isTrue(nwPane != null);
    	
		this.propMgr = propMgr;
	    this.nwPane = nwPane;
  	    this.newMode = newMode;
  	    // The PPPoE client is cloned separately from its owner so the pane has its own client
  	    // object to edit and store back in syncValues.
  	    cloneSecPppoeObj = obj.clone();
        clonedPPPoEObj = (PPPoEclientObj) cloneSecPppoeObj.getPppoeClientObj().clone();
        this.existingNames = existingNames;
        
        // Order matters: initialize() creates the interface combo and the name maps that jbInit
        // adds to the layout and populateValues reads, jbInit creates every other widget, and
        // doneInit is set last so the password listener ignores the texts populateValues loads.
        initialize();
        jbInit();
        populateValues();
        initializeState();
        doneInit = true;
    }
    
    /**
     * set initial gui state based on available data.
     */
    private void guiComponentsState(){
        // disable QoS components if it isn't enabled
        SystemParamsObj sysparam = (SystemParamsObj)propMgr.getProp("system-parameters", "");
        // QoS widgets are only ever disabled here, never enabled, so they stay usable whenever
        // system-wide QoS is on.
        boolean isQoSEnabled = sysparam.getQoSEnable();
        if (!isQoSEnabled){
	        lblQoSType.setEnabled(false);
	        cbxQoSType.setEnabled(false);
	        lblQoSMethod.setEnabled(false);
	        cbxQoSMethod.setEnabled(false);
	        lblQoSValue.setEnabled(false);
	        cbxQoSValue.setEnabled(false);
	        ckbQoSPriority.setEnabled(false);
        }       
    }
    
    // initialize dialog with associated values.
    private void initializeState() {
        // disable qos components if its not enabled.
    	guiComponentsState();
    	// Reports the state once after loading so the owner sees a status before the user edits
    	// anything.
    	fireContentStatus(getContentState());
    }
    
    private void populateValues() {
    	// General Component
    	txtName.setText(cloneSecPppoeObj.getName());
    	txtDesc.setText(cloneSecPppoeObj.getDescription());
    	String associatedInterface =cloneSecPppoeObj.getAsscInterface(); 
    	// Three cases: a stored name still among the candidates is selected; a new entry defaults
    	// to the first candidate if there is one; an existing entry whose name is not offered is
    	// matched by its device name, and stays unselected if that fails too.
    	if (hasInterface(associatedInterface, ASSOCIATED_INTERFACE_LIST)) {
    		cbxInterface.setSelectedItem(associatedInterface);
    	} else if (newMode) {
    		if (cbxInterface.getItemCount() > 0)
    			cbxInterface.setSelectedIndex(0);
    	} else { /// old profile. 
    		String dev_name = cloneSecPppoeObj.getAsscIntfDevName();
    		if (phyIfDevNametoIfNameMap.containsKey(dev_name))
    			cbxInterface.setSelectedItem(phyIfDevNametoIfNameMap.get(dev_name));
    	}
    	
        if (clonedPPPoEObj.getStaticIPEnabled()){
            autoPPPoE.setSelected(false);
            staticPPPoE.setSelected(true);
            ipAddressPPPoE.setEnabled(true);
            // The address field is enabled here because jbInit left it disabled for the automatic
            // default.
            ipAddressPPPoE.setNoneZeroIPAddress(clonedPPPoEObj.getStaticIP());
        }else{
            autoPPPoE.setSelected(true);
            staticPPPoE.setSelected(false);
        }
        
        userName.setText(clonedPPPoEObj.getUserName());
        // Both password fields get the stored value so an untouched form passes the confirmation
        // check; passwordChanged stays false because doneInit is not yet set.
        password.setText(clonedPPPoEObj.getPassword());
        confirmPassword.setText(clonedPPPoEObj.getPassword());
        
    	int mtu_val = cloneSecPppoeObj.getMtu();
    	// Clamps into the 68 to 9000 range also given to the spinner; a stored 0 shows as 68 and
    	// 9216 shows as 9000.
    	if (mtu_val < 68) 
    		mtu_val = 68;
    	else if (mtu_val  > 9000) 
    		mtu_val  = 9000;
    	
        spnMTU.setValue(new Integer(mtu_val));
        
        // populate QoS components
        QoSMarkingObj qosMarkingObj = cloneSecPppoeObj.getQosMarkingObj();
        // With no marking object the QoS widgets keep their defaults: the first type, method and
        // value.
        if (qosMarkingObj != null) {
	        // set marking type combo index.
	        cbxQoSType.setSelectedIndex(qosMarkingObj.getMarkingField() - 1);
	        // set marking method combo index.
	        // none and enable case are managed with one option: none.
	        if (qosMarkingObj.getMarkingMethod() == 1) 
	        	if (qosMarkingObj.getMarkingValue() == 0)
	        		cbxQoSMethod.setSelectedIndex(2); // none
	        	else
	        		cbxQoSMethod.setSelectedIndex(1); // On
			else
				cbxQoSMethod.setSelectedIndex(qosMarkingObj.getMarkingMethod());

	        // set priority check box.
	        ckbQoSPriority.setSelected(qosMarkingObj.getPriorityMethod() == 2);
	        // The value list is filled here explicitly because selecting the type above can fire
	        // the type listener, which refills the list and resets it to index 0.
	        if (qosMarkingObj.getMarkingField() == 1){ 
	        	cbxQoSValue.removeAllItems();
	            for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_DSCP.length; i++)
	            	cbxQoSValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
	            // dscpValueStrMap turns a stored DSCP value into its combo index; for IP
	            // precedence the stored value is the index itself.
	            cbxQoSValue.setSelectedIndex(((Integer)QoSMarkingObj.dscpValueStrMap.get(new Integer(qosMarkingObj.getMarkingValue()))).intValue());
	        }else{ 
	        	cbxQoSValue.removeAllItems();
	            for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; i++)
	            	cbxQoSValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
	        	cbxQoSValue.setSelectedIndex(qosMarkingObj.getMarkingValue());            	
	        }
            
	        // The value combo is enabled only for method index 1, the same rule the method
	        // listener applies on later changes.
	        if (cbxQoSMethod.getSelectedIndex() == 1)
	        	cbxQoSValue.setEnabled(true); 
        	else
        		cbxQoSValue.setEnabled(false);
        }
    }
    
    public Object getUserObject() {
    	return cloneSecPppoeObj;
    }
    
	/**
	 * Exact, case-sensitive match; a null name never matches, because equals(null) is false.
	 */
	private boolean hasInterface(String ifName, String[] ifList) {
		for (String a : ifList)
			if (a.equals(ifName))
				return true;
		return false;
	}

    // collects the associable interfaces and builds the interface combo box.
    private void initialize() {
    	// A candidate must be a physical item whose interface property is external, whose external
    	// object exists with type PPPoE and a PPPoE client, and which is enabled; anything else is
    	// skipped.
    	InterfaceObj[] curInterfaceList = nwPane.getCurrentInterfaceList();
    	ArrayList res = new ArrayList();
    	for (InterfaceObj sObj : curInterfaceList) {
    		for (InterfaceObj.Item item : sObj.getItems()) {
    			if (item.getType() == "Physical") {
    				PhysicalIfObj phyobj = (PhysicalIfObj) item.getItemObj();
    				if (!phyobj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
    					continue;
    				ExternalIfObj extObj = phyobj.getExternalIfObj();
    				if (extObj == null || !extObj.getType().equals("PPPoE") ||
    					extObj.getPppoeClientObj() == null || !phyobj.getEnabled())
    					continue;
    					
    				// The display name comes from the enclosing interface object while the device
    				// name comes from the physical item, which is why both directions are mapped.
    				res.add(sObj.getName());
    				phyIfDevNametoIfNameMap.put(phyobj.getIfDevName(),
    						sObj.getName());
    				phyIfNametoIfDevNameMap.put(sObj.getName(),
    						phyobj.getIfDevName());
    			}
    		}
    	}
    	// Rebuilt on every construction; the combo is empty when no interface qualifies.
    	ASSOCIATED_INTERFACE_LIST = (String[]) res.toArray(new String[0]);
    	cbxInterface = new JComboBox(ASSOCIATED_INTERFACE_LIST);
    }
    
    // built gui
    private void jbInit() {
    	setPreferredSize(new Dimension(paneWidth, paneHeight));
        this.setLayout(new BorderLayout(0,5));
       
        // General Panel
        lblName.setLabelFor(txtName);
        lblDesc.setLabelFor(txtDesc);
        
    	final JPanel pnlGeneral = new JPanel();
    	pnlGeneral.setLayout(new SpringLayout());
    	pnlGeneral.add(lblName);
    	pnlGeneral.add(txtName);
    	pnlGeneral.add(lblDesc);
    	pnlGeneral.add(txtDesc);
    	pnlGeneral.add(lblInterface);
    	pnlGeneral.add(cbxInterface);    	
    	// The grid needs exactly rows times cols children: three label and field pairs fill the 3
    	// by 2 grid.
    	SpringUtilities.makeCompactGrid(pnlGeneral,
                3, 2, //rows, cols
                0, 0,        //initX, initY
                10, 5);       //xPad, yPad
        
        // Authentication
        this.ipAddressPPPoE = new IPAutoComplete();
        this.autoPPPoE = new JRadioButton(obtainAnIPAddressAutomaticallyRadioBtn);
        this.staticPPPoE = new JRadioButton(useIPAddressRadioBtn);
        
        this.autoPPPoE.setSelected(true);
        
        // Shared by both radio buttons so the address field is enabled exactly when the static
        // choice is selected.
        ActionListener radioListener = new ActionListener(){
	    	    public void actionPerformed(ActionEvent e){
	    	        ipAddressPPPoE.setEnabled(staticPPPoE.isSelected());
	    	    }
	    	};
	    	
	    	staticPPPoE.addActionListener(radioListener);
	    	autoPPPoE.addActionListener(radioListener);
	    	
	    	// The group makes the two choices mutually exclusive; syncValues still tests each one
	    	// separately.
	    	ButtonGroup bGroup = new ButtonGroup();
	        bGroup.add(this.autoPPPoE);
	        bGroup.add(this.staticPPPoE);
	        
	    	this.autoPPPoE.setSelected(true);
	        this.ipAddressPPPoE.setEnabled(false);
        
	        
	    userNameLabel = new JLabel(userNameLbl);
	    this.userName = new JTextField();
	
	    passwordLabel = new JLabel(passwordLbl);
	    this.password = new JPasswordField();
	    
	    confirmLabel  = new JLabel(reenterPasswordLbl);
	    this.confirmPassword = new JPasswordField();
	    
	    this.properties = new JButton(advancedPropertiesBtnLbl);
	    
	    final JPanel authPnl = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
	    authPnl.add(autoPPPoE);
	    
	    
	    final JPanel authTxtPnl = new JPanel();
	    authTxtPnl.setLayout(new SpringLayout());
	    authTxtPnl.add(staticPPPoE); 
	    authTxtPnl.add(ipAddressPPPoE);
	    authTxtPnl.add(userNameLabel);
	    authTxtPnl.add(userName);
	    authTxtPnl.add(passwordLabel);
	    authTxtPnl.add(password);
	    authTxtPnl.add(confirmLabel);
	    authTxtPnl.add(confirmPassword);
	    
	    // The static radio button sits in the label column so the address field lines up with the
	    // credential fields; four pairs fill the 4 by 2 grid.
	    SpringUtilities.makeCompactGrid(authTxtPnl,
                4, 2, //rows, cols
                0, 0,        //initX, initY
                10, 5);    
	    
	    final JPanel auth = new JPanel();
	    auth.setBorder( 
	    		BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""), 
	    				BorderFactory.createEmptyBorder(0, 6, 0, 5)));
	    auth.setLayout(new BoxLayout(auth, BoxLayout.PAGE_AXIS));
	    auth.add(Box.createVerticalStrut(4));
	    auth.add(pnlGeneral);
	    auth.add(Box.createVerticalStrut(10));
	    auth.add(authPnl);
	    auth.add(Box.createVerticalStrut(4));
	    auth.add(authTxtPnl);
	    auth.add(Box.createVerticalStrut(4));
	    
	    // Network Interface Card
	    JPanel nwCardSettingPnl = new JPanel();
	    nwCardSettingPnl.setLayout(new BoxLayout(nwCardSettingPnl, BoxLayout.X_AXIS));
	    nwCardSettingPnl.setBorder( 
	    		BorderFactory.createCompoundBorder(
	    				BorderFactory.createTitledBorder(networkInterfaceCardSettingsLbl), 
	    				BorderFactory.createEmptyBorder(0, 6, 0, 10)));
	
	    // The same 68 to 9000 range is applied to stored values in populateValues.
	    spnMTU = new IntSpinner(1500, 68, 
	            				9000, 1);
	    nwCardSettingPnl.add(new JLabel(MTULbl));
	    nwCardSettingPnl.add(Box.createHorizontalGlue());
	    nwCardSettingPnl.add(spnMTU);

	    // QoS components
	    pnlQoS = new JPanel(new SpringLayout());
	
	    pnlQoS.setBorder(BorderFactory.createCompoundBorder( 
	    		BorderFactory.createTitledBorder(qosBorderTitle), 
			    BorderFactory.createEmptyBorder(0, 6, 0, 15)));
	    
	    pnlQoS.add(lblQoSType);
	    pnlQoS.add(cbxQoSType);
	    pnlQoS.add(lblQoSMethod);
	    pnlQoS.add(cbxQoSMethod);
	    pnlQoS.add(lblQoSValue);
	    pnlQoS.add(cbxQoSValue);
	    pnlQoS.add(ckbQoSPriority);
	    // Empty filler label keeps the child count at eight, as the 4 by 2 grid requires.
	    pnlQoS.add(new JLabel());
	    
	    SpringUtilities.makeCompactGrid(pnlQoS,
	               4, 2, //rows, cols
	               0, 0,        //initX, initY
	               0, 5);       //xPad, yPad
	
	    properties = new JButton (advancedPropertiesBtnLbl);
        UIUtils.smallButton(properties);
        
	    JPanel btnPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
	    btnPnl.add(properties);

	    // Stacks the four sections top to bottom with 4-pixel struts between them.
	    setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
	    add(auth);
	    add(Box.createVerticalStrut(4));
	    add(nwCardSettingPnl);
	    add(Box.createVerticalStrut(4));
	    add(pnlQoS);
	    add(Box.createVerticalStrut(4));
	    add(btnPnl);
	    
	    // refill the value list when the marking type changes.
	    cbxQoSType.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e) {
	    		int idx = cbxQoSType.getSelectedIndex();
	    		// Refills only when the type really changes, so a repeated event leaves the user's
	    		// value selection alone.
	    		if (idx != lastSelectedQoSType) {
	    			int markingField = idx + 1; // { DSCP: 1, PRECE: 2 }
	    			if (markingField == 1){ 
	    	        	cbxQoSValue.removeAllItems();
	    	            for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_DSCP.length; i++)
	    	            	cbxQoSValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
	    	        } else{ 
	    	        	cbxQoSValue.removeAllItems();
	    	            for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; i++)
	    	            	cbxQoSValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
	    	        }
	    			// After a refill the first value is selected, because an index from the old
	    			// list has no meaning in the new one.
	    			cbxQoSValue.setSelectedIndex(0);
	    		}
	    		lastSelectedQoSType = idx;
	    	}
	    });
	    cbxQoSMethod.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e) {
        		// Only method index 1 takes a value; for the other indexes syncValues ignores or
        		// overrides the value combo.
        		cbxQoSValue.setEnabled(cbxQoSMethod.getSelectedIndex() == 1);
	    	}
	    });
	    
	    DocumentListener pwListener = new DocumentListener() {

	        public void insertUpdate(DocumentEvent e)  {
	        	// Ignored during construction so loading the stored password does not count as a
	        	// user change.
	        	if (!doneInit) return;
	            passwordChanged = true;
	            fireContentStatus(getContentState());
	        }
	        public void removeUpdate(DocumentEvent e) {
	        	if (!doneInit) return;
                passwordChanged = true;
                fireContentStatus(getContentState());
	        }
	        public void changedUpdate(DocumentEvent e) {}
	    };
	    
	    DocumentListener contentListener = new DocumentListener() {

	        public void insertUpdate(DocumentEvent e)  {
	            // Every edit re-reports the content state so the owner can update its status while
	            // typing.
	            fireContentStatus(getContentState());
	        }
	        public void removeUpdate(DocumentEvent e) {
	            fireContentStatus(getContentState());
	        }
	        public void changedUpdate(DocumentEvent e) {}
	    };
	    
		this.ipAddressPPPoE.addDocumentListener(contentListener);
		this.userName.getDocument().addDocumentListener(contentListener);
		// Password fields get the listener that also flags passwordChanged; the IP and user name
		// fields only re-report state.
		this.password.getDocument().addDocumentListener(pwListener);
		this.confirmPassword.getDocument().addDocumentListener(pwListener);
	    
	    // Captured for the anonymous listener, where this would mean the listener itself.
	    PPPoEConfigPane _this = this;
	    properties.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
		    	try{
			    	PPPoEPropertyDialog ppPnl = null;
			    	boolean bShowAdvanced = true;
			    	Container c=_this.getTopLevelAncestor();
			        // The dialog's owner is the pane's top-level window; its constructor is chosen
			        // by whether that window is a Dialog or a Frame, and it receives the cloned
			        // client plus the current static-IP choice.
			        if( c instanceof Dialog )
			            ppPnl = new PPPoEPropertyDialog((Dialog)c, clonedPPPoEObj, staticPPPoE.isSelected(), bShowAdvanced, propMgr);
			        else
			            ppPnl = new PPPoEPropertyDialog((Frame)c, clonedPPPoEObj, staticPPPoE.isSelected(), bShowAdvanced, propMgr);
			        
			        ppPnl.setHostUniqStatus(false);
			        ppPnl.setViewOnly(_this.isViewOnly());
			        ppPnl.snapToOffCenter(c);
			        
			        // Edits in the dialog go into clonedPPPoEObj, so they are stored only when
			        // syncValues later sets it on the interface object.
			        ppPnl.setVisible(true);
		    	}catch(Throwable th){
		    		// Any failure opening the dialog is printed and logged and the pane stays
		    		// open.
		    		th.printStackTrace();
		    		logger.error(th.getMessage(), th);
		    	}
		    }
		});	}
    
    /**
     * Returns the first failing check's message, or null when all pass; the order is name, static
     * IP, user name, password, then MTU.
     */
    public String hasValidValues() {
    	String name = txtName.getText().trim(), msg = null;

    	// checks name. including the old name etc to skip the multiple validation.
    	if (! name.equals(cloneSecPppoeObj.getName().trim())) {
    		VLANIfObj[] vlanList = null;
    		BridgeIfObj[] bIfList;
    		LAIfObj[] laList;
    		InterfaceObj[] intfList;
    		
	    	InterfaceObj[] currentInterfaceList = nwPane.getCurrentInterfaceList();
	        ArrayList bIfArray=nwPane.getCurrentBridgeList();
	        // Null bridge or link-aggregation lists become empty arrays before the shared
	        // validator gets them.
	        if (bIfArray!=null)
	        	bIfList =(BridgeIfObj[]) bIfArray.toArray(new BridgeIfObj[0]);
	        else
	        	bIfList =new BridgeIfObj[0];
	        ArrayList laArray=nwPane.getCurrentLAList();
	        if (laArray!=null)
	        	laList =(LAIfObj[]) laArray.toArray(new LAIfObj[0]);
	        else
	        	laList =new LAIfObj[0];
	    
	        intfList = (InterfaceObj[])propMgr.getPropList("interface");
	      
	        BovpnTunnelObj[] bTunnelList=(BovpnTunnelObj[])propMgr.getPropList("bovpn-tunnel");
	        
	        GroupMuvpnInfoObj[] gVpnList=(GroupMuvpnInfoObj[])propMgr.getPropList("group-muvpn-info");
	        
    		// The shared validator runs first and its message wins; only if it passes is the name
    		// compared with existingNames.
    		msg = ConfigUtils.validateInterfaceName(propMgr,
    				name, bIfList, vlanList, laList, currentInterfaceList,
    				intfList, bTunnelList, gVpnList);
    		
    		if( msg != null ) 
    			return msg;
    		else
    			if ((msg = validateWithExistingNames(name)) != null)
    				return msg;
  	
    	}
    
    	if (staticPPPoE.isSelected()) {		
			if(ipAddressPPPoE.isEmpty()){
				return theStaticIPAddressForPPPoEisNotDefinedMsg;
			}else if (!ipAddressPPPoE.hasValidData()){
				return theStaticIPAddressForPPPoEisNotValidMsg;
			}else if (ipAddressPPPoE.getIPAddress().equals("0.0.0.0")){
				return theStaticIPAddressForPPPoEcannotBe0000Msg;
			}
    	}

		String cfg_username = userName.getText();
		// A whitespace-only name counts as undefined; the ASCII test runs on the untrimmed text,
		// while syncValues stores the trimmed text.
		if (cfg_username==null || cfg_username.trim().length()==0) {
			return theUserNameIsNotDefinedMsg;
		}
		else if (!ConfigUtils.isAscii(cfg_username)) {
			return userNameMustIncludeASCIICharactersOnlyMsg;
		}

        // Unchanged passwords are not checked at all, so a stored password that fails these rules
        // is still accepted.
        if (passwordChanged) {
            char[] key1 = password.getPassword();
            if (key1==null || key1.length==0) {
				return thePasswordIsNotDefinedMsg;
            }else{
                char[] key2 = confirmPassword.getPassword();
                // An empty confirmation or any difference reports a mismatch; the ASCII check on
                // the first field also covers the second, since both are equal at that point.
                if (key2==null || key2.length==0 || (!String.valueOf(key1).equals(String.valueOf(key2)))) {
					return theConfirmPasswordDoesNotmatchThePasswordMsg;
                }
                else if (!ConfigUtils.isAscii(String.valueOf(key1))) {
					return passwordMustIncludeASCIICharactersOnlyMsg;
                }
            }
        }

		// Check MTU
		String nofity = spnMTU.containValidValue();
		if( nofity != null) {
			Object[] arguments = {nofity};
			// The doubled quotes in the default pattern produce literal single quotes, so a detail
			// text x becomes 'MTU' x.
			msg = MessageFormat.format(statusMTUMsg, arguments);
			// Focus moves to the spinner so the user lands on the field that failed.
			spnMTU.requestFocusInWindow();
			return msg;
		}
    
    	return null;
    }
    
    /**
     * Case-sensitive; with the default text, a duplicate name pppoe1 gives "The name, pppoe1, is
     * used by an existing secondary pppoe interface."
     */
    private String validateWithExistingNames(String name) {
		for (String eName : existingNames)
			if (eName.equals(name))
				return MessageFormat.format(usedNameMsg,
						new Object[] {name});
		return null;
	}

	/**
	 * Returns 1 after showing the first validation message and leaves the clones unchanged;
	 * returns 0 after copying the form into them.
	 */
	public int ok() {
    	// check something valid.
    	String msg = hasValidValues();
    	if (msg!=null) {
    		UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
    		return 1;
    	}
  
    	syncValues();
    	return 0;
    }
    
    /**
     * Writes every widget value into the clones without validating; callers other than ok() must
     * check hasValidValues() first.
     */
    public void syncValues() {
 
    	// General 
        if(txtName.isEditable())
            cloneSecPppoeObj.setName(txtName.getText().trim());
        cloneSecPppoeObj.setDescription(txtDesc.getText().trim());    
        String ifname =(String)cbxInterface.getSelectedItem();
        cloneSecPppoeObj.setAsscInterface(ifname);
	    // The device name is updated only when the selected name is a known candidate; otherwise
	    // the previous device name is kept.
	    if (phyIfNametoIfDevNameMap.containsKey(ifname))
	    	cloneSecPppoeObj.setAsscIntfDevName(phyIfNametoIfDevNameMap.get(ifname));    	
  
    	if(this.autoPPPoE.isSelected()){
            this.clonedPPPoEObj.setStaticIPEnabled(false);
            
        }else if (this.staticPPPoE.isSelected()){
            // The static address is written only for the static choice; choosing automatic keeps
            // the old address but turns its use off.
            this.clonedPPPoEObj.setStaticIPEnabled(true);
            this.clonedPPPoEObj.setStaticIP(ipAddressPPPoE.getIPAddress());
    	}
        
        clonedPPPoEObj.setUserName(userName.getText().trim());
        String pswd =new String(password.getPassword());
        // The password is encrypted and stored only if the user edited it, so the already-stored
        // value is not encrypted again.
        if (passwordChanged) {
            pswd = EncryptWrapper.encrypt(pswd);
            clonedPPPoEObj.setPassword(pswd);
        }
        
        cloneSecPppoeObj.setMtu(((Integer)spnMTU.getValue()).intValue());
        
    	// Copy QoS components to the marking object
	    QoSMarkingObj qosObj =
	        cloneSecPppoeObj.getQosMarkingObj();
	    // Reverses the populateValues mapping: type index 0 becomes field 1 and index 1 becomes
	    // field 2.
	    qosObj.setMarkingField(cbxQoSType.getSelectedIndex() + 1);
	    // Method index 2, shown as none, is stored as method 1 with value 0, the pair
	    // populateValues maps back to index 2.
	    if (cbxQoSMethod.getSelectedIndex() > 1) {
	    	qosObj.setMarkingMethod(1);
	    	qosObj.setMarkingValue(0);
	    }else{
	    	qosObj.setMarkingMethod(cbxQoSMethod.getSelectedIndex());
			if (qosObj.getMarkingField() == 1){
				int dscpValue =
					((Integer)QoSMarkingObj.dscpValueMap.get(new Integer(cbxQoSValue.getSelectedIndex()))).intValue();
			    qosObj.setMarkingValue(dscpValue);
			}else{
			    qosObj.setMarkingValue(cbxQoSValue.getSelectedIndex());
	        }
	    }	
	    
	    if (ckbQoSPriority.isSelected()){
	        // Priority method is 2 when the box is checked and 0 otherwise; populateValues treats
	        // only 2 as checked.
	        qosObj.setPriorityMethod(2);
	    }else{ 
	    	qosObj.setPriorityMethod(0);
	    }
	    
	    cloneSecPppoeObj.setQosMarkingObj(qosObj);
	    // Puts the edited client, including any changes from the advanced dialog, back into the
	    // interface object.
	    cloneSecPppoeObj.setPppoeClientObj(clonedPPPoEObj);
    }
    
    /**
     * Each key replaces its default only when the bundle returns a value, so a partial bundle
     * still yields complete text.
     */
    private static void initLocalization() { 
    	 String t;

    	 // label
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.nameLblTxt"); 
    	 if (t != null) nameLblTxt = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.descLblTxt");  
    	 if (t != null) descLblTxt = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.intfLblTxt");  
    	 if (t != null) intfLblTxt = t;
    	 
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.useIPAddressRadioBtn");
    	 if (t != null) useIPAddressRadioBtn = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.obtainAnIPAddressAutomaticallyRadioBtn");
    	 if (t != null) obtainAnIPAddressAutomaticallyRadioBtn = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.userNameLbl");
    	 if (t != null) userNameLbl = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.passwordLbl");
    	 if (t != null) passwordLbl = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.reenterPasswordLbl");
    	 if (t != null) reenterPasswordLbl = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.qosMarkingTypeLbl");
    	 if (t != null) qosMarkingTypeLbl = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.qosMarkingMethodLbl");
    	 if (t != null) qosMarkingMethodLbl = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.qosValueLbl");
    	 if (t != null) qosValueLbl = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.prioritizeTrafficBasedOnQoSMarkingChkBox");
    	 if (t != null) prioritizeTrafficBasedOnQoSMarkingChkBox = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.qosBorderTitle");
    	 if (t != null) qosBorderTitle = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.advancedPropertiesBtnLbl");
    	 if (t != null) advancedPropertiesBtnLbl = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.networkInterfaceCardSettingsLbl");
    	 if (t != null) networkInterfaceCardSettingsLbl = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.MTULbl");
    	 if (t != null) MTULbl = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.ui.statusMTUMsg");
    	 if (t != null) statusMTUMsg = t;
    	 
    	 
    	 // message
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.msg.theStaticIPAddressForPPPoEisNotDefinedMsg");
    	 if (t != null) theStaticIPAddressForPPPoEisNotDefinedMsg = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.msg.theStaticIPAddressForPPPoEisNotValidMsg");
    	 if (t != null) theStaticIPAddressForPPPoEisNotValidMsg = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.msg.theStaticIPAddressForPPPoEcannotBe0000Msg");
    	 if (t != null) theStaticIPAddressForPPPoEcannotBe0000Msg = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.msg.theUserNameIsNotDefinedMsg");
    	 if (t != null) theUserNameIsNotDefinedMsg = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.msg.userNameMustIncludeASCIICharactersOnlyMsg");
    	 if (t != null) userNameMustIncludeASCIICharactersOnlyMsg = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.msg.thePasswordIsNotDefinedMsg");
    	 if (t != null) thePasswordIsNotDefinedMsg = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.msg.theConfirmPasswordDoesNotmatchThePasswordMsg");
    	 if (t != null) theConfirmPasswordDoesNotmatchThePasswordMsg = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.msg.passwordMustIncludeASCIICharactersOnlyMsg");
    	 if (t != null) passwordMustIncludeASCIICharactersOnlyMsg = t;
    	 t = LocalizeUtils.getResStr(res, "PPPoEConfigPane.msg.usedNameMsg");
    	 if (t != null) usedNameMsg = t;
    	 
    	 Integer intval;
    	 
    	 // Size entries are read as integers; a missing entry keeps the 380 by 480 default.
    	 intval  = LocalizeUtils.getResInt(res, "PPPoEConfigPane.ui.paneWidth"); 
    	 if (intval != null) paneWidth = intval.intValue();
    	 intval  = LocalizeUtils.getResInt(res, "PPPoEConfigPane.ui.paneHeight"); 
    	 if (intval != null) paneHeight = intval.intValue();
     }
    
    /**
     * Must run before initLocalization, which only overwrites these values and never sets a
     * missing one.
     */
    private static void resourceDefaults() {
    	paneWidth = 380;
    	paneHeight = 480;
    	
    	nameLblTxt = "Name(Alias)";
    	descLblTxt = "Description";
    	intfLblTxt = "Associated Interface";    			
    	useIPAddressRadioBtn = "Use IP address:";
   	 	obtainAnIPAddressAutomaticallyRadioBtn = "Obtain an IP address automatically";
   	 	userNameLbl = "User Name:";
   	 	passwordLbl = "Password:";
   	 	reenterPasswordLbl = "Reenter Password:";
   	 	MTULbl = "Maximum Transmission Unit (MTU):";
   	 	qosBorderTitle = "QoS";
   	 	qosMarkingTypeLbl = "Marking Type:";
   	 	qosMarkingMethodLbl = "Marking Method:";
   	 	qosValueLbl = "Value:";
   	 	prioritizeTrafficBasedOnQoSMarkingChkBox = "Prioritize traffic based on QoS Marking";
   	 	// MessageFormat pattern: the doubled quotes give literal quotes around MTU, and {0}
   	 	// receives the spinner's detail text.
   	 	statusMTUMsg = "''MTU'' {0}";
   	 	networkInterfaceCardSettingsLbl = "Network Interface Card (NIC) Setting";
   	 	advancedPropertiesBtnLbl = "Advanced Properties...";

   	 	theStaticIPAddressForPPPoEisNotDefinedMsg = "The static IP address for PPPoE is not defined.";
   	 	theStaticIPAddressForPPPoEisNotValidMsg = "The static IP address for PPPoE is not valid.";
   	 	theStaticIPAddressForPPPoEcannotBe0000Msg = "The static IP address for PPPoE cannot be 0.0.0.0.";
   	 	theUserNameIsNotDefinedMsg = "The User name is not defined.";
   	 	userNameMustIncludeASCIICharactersOnlyMsg = "User name must include ASCII characters only.";
   	 	thePasswordIsNotDefinedMsg = "The password is not defined.";
   	 	theConfirmPasswordDoesNotmatchThePasswordMsg = "The confirm password does not match the password.";
   	 	passwordMustIncludeASCIICharactersOnlyMsg = "Password must include ASCII characters only.";
   	 	// MessageFormat pattern; {0} receives the duplicate name.
   	 	usedNameMsg = "The name, {0}, is used by an existing secondary pppoe interface.";
    }
}
