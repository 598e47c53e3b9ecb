/*
 * Builds the advanced settings pane for one physical interface. It covers NIC link speed, MTU and
 * MAC override, outgoing bandwidth, QoS marking, the IPSec DF bit and PMTU values, static MAC/IP
 * bindings and intra-interface inspection. setValues clones the given InterfaceObj, populateValues
 * copies the clone's PhysicalIfObj into the controls, and guiComponentsState then enables, greys
 * or hides sections by interface property, network mode, QoS switch, FireClusterObj state and
 * OS-version mode. updateNetwork and the other update methods supply the addressing context used
 * by binding validation and the binding dialog. ok() runs hasValidValues, syncValues writes the
 * controls into the clone, and the clone is copied to the original object only when no check
 * fails.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.CTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.LinkSpeedDict;
import com.oblato.util.LinkSpeedDict.LinkSpeedItemInfo;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj.SwapIfModuleType;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPComboBox;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import com.oblato.vpm.ui.util.text.MacAddressField;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;

/**
 * Relies on inherited fireContentStatus, getContentState and isViewOnly. Values must be loaded
 * through setValues, which the constructor calls, before ok or syncValues is used, because both
 * read clonedObj and the controls that populateValues fills from it.
 */
public class InterfaceAdvancedPane extends AbstractPropPane
{
    /**
     * Shared by every instance and by the static initializer, which logs resource-loading failures
     * instead of letting class initialization fail.
     */
    static Logger logger = Logger.getLogger(InterfaceAdvancedPane.class);

    /**
     * Changes only in ok(), through clonedObj.copyContentTo, so it keeps its prior content until
     * ok() returns 0.
     */
    private InterfaceObj originalObj = null;        // Original InterfaceObj
    /**
     * Working copy made in setValues. populateValues reads its PhysicalIfObj into the controls,
     * syncValues writes the controls back into that same PhysicalIfObj, and ok() copies it onto
     * originalObj.
     */
    private InterfaceObj clonedObj = null;

    /**
     * Supplies the "system-parameters" object and the OS-version checks. The constructor assigns
     * it before createContents because building the layout asks it whether the intra-interface
     * checkbox should appear.
     */
    private IPropertyManager pm = null;
    /**
     * Fetched in setValues and asserted non-null there; populateValues reads its IPSec ignore-DF
     * switch when choosing the DF radio button for external interfaces.
     */
    private SystemParamsObj systParamsObj = null;

    /**
     * Network mode pushed in by updateNetwork. routedMode shows the PMTU panel, routedMode or
     * dropInMode shows the DF panel, and routedMode is also passed to binding-IP validation.
     */
    private boolean routedMode = true;
	private boolean dropInMode = false;
    /**
     * The primary address and mask, together with secondaryList and vlanMembers, are handed
     * unchanged to validateBindingIP and to the binding dialog; each stays null until the matching
     * update method is called.
     */
    private String primaryIP = null;
    private String primaryNetmask = null;
    /**
     * When true, the static binding panel is hidden, bindings are not validated, and syncValues
     * adds none after clearing, so the interface is saved with an empty binding list.
     */
    private boolean vlanType = false;
    private SecIPObj[] secondaryList = null;
    private ArrayList<VLANIfObj> vlanMembers = null;

    /**
     * Its value is read as an Integer by hasValidValues and syncValues; its range and default are
     * set in createContents.
     */
    private IntSpinner spnMTU;
    /**
     * Created with a generic list and given a model-specific model in populateValues. Every item
     * must be a LinkSpeedItemInfo, because validation, sync and the custom renderer cast items to
     * that type directly.
     */
    private JComboBox cbxLinkSpeed;

    // Traffic Management
    private final JLabel lblMaxBw = new JLabel (outgoingInterfaceBandwidthLbl); // Outgoing Interface Bandwidth 
    /**
     * Holds a whole number in the unit chosen in cbxMaxBwUnit. Validation and sync both convert it
     * to Kbps by multiplying Mbps values by 1000.
     */
    private final CTextField txtMaxBw = new CTextField (2);
    /**
     * Only these two entries exist; any selection other than UNIT_MBPS, including none, is treated
     * as Kbps, so the text is used unconverted.
     */
    private final JComboBox cbxMaxBwUnit = new JComboBox<>(new String []{UNIT_KBPS, UNIT_MBPS});
   
 // QoS
    private final JLabel lblQoSType  = new JLabel (markingTypeLbl);      // Marking Type: 
    /**
     * Selected index plus one is the stored marking field. Field 1 (index 0) loads the DSCP value
     * list; any other field loads the IP precedence list.
     */
    private final JComboBox cbxQoSType = new JComboBox<>(QoSMarkingObj.MARKING_FIELD_LIST);	
    private final JLabel lblQoSMethod = new JLabel (markingMethodLbl);   // Marking Method:
    /**
     * Index 2 is saved as method 1 with value 0; indexes 0 and 1 are saved as the method number
     * itself. Only index 1 leaves the value box enabled.
     */
    private final JComboBox cbxQoSMethod = new JComboBox<>(QoSMarkingObj.MARKING_METHOD_LIST);
    private final JLabel lblQoSValue = new JLabel (valueLbl);        			// Value:
    /**
     * Starts with DSCP values, but its items are rebuilt whenever the marking type changes, so its
     * selected index only has meaning against the list currently loaded.
     */
    private final JComboBox cbxQoSValue = new JComboBox<>(QoSMarkingObj.MARKING_VALUES_DSCP);
    private final JCheckBox ckbQoSPriority = new JCheckBox (prioritizeTrafficBasedOnQoSMarkingChkBox); // Prioritize traffic...
    /**
     * Its enabled state gates both validation and sync of the override address. guiComponentsState
     * disables it on non-external interfaces and, depending on version mode, when the cluster flag
     * is set.
     */
    private final JCheckBox macOverideCheckbox = new JCheckBox(macOverideMsg);
    /**
     * Editable only while the override checkbox is selected. Its text is checked by
     * MacAddressField.validateMacAddress and stored as the override MAC when the checkbox is
     * selected.
     */
    private final MacAddressField macOverideField = new MacAddressField();
    
    /**
     * The two hint labels form one sentence across rows 3 and 4 of the traffic panel, and they are
     * greyed together with the bandwidth controls when QoS is off.
     */
    private final JLabel lblMaxBwInfo1 = new JLabel(setThisValueToMatchTheActualBandwidthLbl);
    private final JLabel lblMaxBwInfo2 = new JLabel(representsThePhysicalLinkSpeedLbl);

    /**
     * Starts at -1 so the first type event always reloads the value list. A repeat event for the
     * same index leaves the user's value selection alone.
     */
    private int lastSelectedQoSType = -1;
    
    // Don't Fragement (DF) bit setting for IPSec
    private JRadioButton rdbCopy, rdbSet, rdbClear;
    /**
     * Kept so guiComponentsState can grey the DF panel title for non-external interfaces.
     */
    private TitledBorder border1;

    // PMTU Setting for IPSec
    private TitledBorder borderPMTU;
    /**
     * The PMTU controls are built in createPMTUPanel and enabled only for external interfaces.
     * Their enabled state decides whether hasValidValues checks them and whether syncValues stores
     * them.
     */
    private JLabel minPMTULabel;
    private IntSpinner minPMTUField;
    private JLabel minPMTUUnit;

    /**
     * Holds the learned-PMTU aging time. It is loaded from and stored to the physical interface in
     * seconds.
     */
    private TimeInputPanel agingPMTU;

    /**
     * Outer binding panel. updateNetwork hides it for VLAN-typed interfaces.
     */
    private JPanel pnlMacIpAddrMain;
    private TitledBorder borderMacIpBinding;
    /**
     * Anonymous TableWithActionsPanel subclass whose rows are {IP, MAC} pairs. Its add and edit
     * hooks open the binding dialog, and its remove hook asks for confirmation.
     */
    private TableWithActionsPanel pnlMacIpBinding;

    /**
     * Enabled only while the binding table has rows. The table observer also clears it when the
     * table empties, and populateValues selects it only when stored bindings exist.
     */
    private final JCheckBox ckbRestrictTraffic = new JCheckBox (allowTrafficSentFromOrToTheseMACorIPChkBox);
    /**
     * Added to the layout only when the 12.6-or-later compatibility check passes, but its state is
     * still loaded by populateValues and saved by syncValues in every case.
     */
    private final JCheckBox ckbIntraInterfacePolicies = new JCheckBox (intraInterfacePoliciesChkBox);

    /**
     * Kept as fields so guiComponentsState can change their visibility after the layout is built.
     */
    private JPanel pnlTrafficMgmt;
    private JPanel pnlQoS;
    private JPanel pnlDF;
    private JPanel pnlPMTU;
    /**
     * Set during populateValues from the FireClusterObj in system parameters; false when system
     * parameters or that object are missing.
     */
    private boolean fireClusterEnabled = false;
    /**
     * Recomputed in setValues. It selects which of the two MAC override rule sets
     * guiComponentsState applies.
     */
    private boolean isBelow12_0Mode = true;

    /**
     * Any exception while building or loading is printed and logged, not rethrown, so a failure
     * leaves a pane that may be only partly built or filled. pm is stored before createContents
     * because layout building already reads it.
     */
    public InterfaceAdvancedPane (IPropertyManager pm, InterfaceObj obj) {
        try {
            this.pm = pm;
            createContents ();
            setValues (pm, obj);
        }
        catch (Throwable t) {
            t.printStackTrace ();
            logger.error (t.getMessage(), t);
        }
    }

    /**
     * Only the binding table switches to view-only mode; every other control keeps its own enabled
     * state.
     */
    public void setGUIEnabled (boolean enabled) {
        pnlMacIpBinding.setViewOnly (!enabled);
    }

    /**
     * A null object returns at once and leaves any earlier values in place. Otherwise the object
     * is cloned so edits stay out of the caller's object until ok(). populateValues must run
     * before initializeState, because the MAC override rules read the checkbox state that
     * populateValues sets.
     */
    public void setValues (IPropertyManager pm, InterfaceObj obj) {
        if (obj == null) return;

        this.pm = pm;
        // Must be known before initializeState, which uses it to choose the MAC override rules.
        isBelow12_0Mode = ConfigUtils.isBelowVersion120 (this.pm);
        this.originalObj = obj;
        this.clonedObj = (InterfaceObj) obj.clone ();
        this.systParamsObj = (SystemParamsObj)this.pm.getProp ("system-parameters", "");
        
        // Later steps dereference this object without their own checks; the assertion states that
        // requirement at the point of loading.
        Assert.isTrue (systParamsObj != null);

        populateValues ();
        initializeState ();
    }

    /**
     * Checks the controls in a fixed order and returns the first failing message, usually after
     * moving focus to the offending control, or null when everything passes. The oversubscription
     * step can show a modal Yes/No question, so a call may block on user input. ipv6Enabled adds
     * the rule that MTU must be at least 1280.
     */
    public String hasValidValues (boolean ipv6Enabled) {
        // MTU...
        {
            // containValidValue returns null for a legal spinner value; otherwise its text is
            // embedded in the MTU message pattern through MessageFormat.
            String errMsg = spnMTU.containValidValue ();
            if (errMsg != null) {
                Object[] args = {errMsg};
                String msgFmt = MessageFormat.format (statusMTUMsg, args);
                spnMTU.requestFocusInWindow ();
                return msgFmt;
            }
        }

        // IPv6 Enabled
        if (ipv6Enabled && ((Integer) spnMTU.getValue()).intValue() < 1280) {
            spnMTU.requestFocusInWindow ();
            return statusMTUWithIPv6Msg;
        }        
        
        // Max out BW...
        if (txtMaxBw.getText().length() == 0) {
            txtMaxBw.requestFocusInWindow ();
            return maximumOutgoingBandwidthMustBeIntegerMsg;
        }
        // Declared outside the try block because the oversubscription check further down needs the
        // value in Kbps.
        int maxBw = 0;
        try {
            // Example: "250" with Mbps selected becomes 250000 Kbps; with Kbps selected it stays
            // 250.
            maxBw = Integer.parseInt (txtMaxBw.getText());
            String unitStr = (String)cbxMaxBwUnit.getSelectedItem();
            if (unitStr != null && unitStr.equals(UNIT_MBPS))
            	maxBw = maxBw * 1000;
            
            // A fixed-speed item caps the value at its Mbps speed times 1000. For auto-negotiate,
            // the cap depends on interface type: 10,000,000 Kbps for 10G fiber, 40,000,000 Kbps
            // for 40G fiber, otherwise the last list item's speed times 1000.
            LinkSpeedItemInfo li = (LinkSpeedItemInfo)cbxLinkSpeed.getSelectedItem ();
            if (li.isAutoNego ()) {
            	// Stays empty when the type lookup fails or names neither fiber type, which sends
            	// control to the last-item comparison.
            	String ifTypeStr = "";
            	try
            	{
            		if(clonedObj.getPhysicalIfObj().isSwapIf())
            		{
            			// Swappable interfaces take their type from the module; SFPP_4x10G and
            			// QSFPP_2x40G map to the two fiber types, and any other module leaves the
            			// type empty.
            			SwapIfModuleType curType = clonedObj.getPhysicalIfObj().getModuleType();
            			if(curType==SwapIfModuleType.SFPP_4x10G)
            				ifTypeStr = "10G Fiber";
            			else if(curType==SwapIfModuleType.QSFPP_2x40G)
            		    	ifTypeStr = "40G Fiber";
            		}
            		else
            		{
	            		// Non-swappable interfaces look up the type by device model and interface
	            		// number.
	            		SystemParamsObj spo = 
                            (SystemParamsObj) pm.getProp ("system-parameters", "");
	                    String forModel = spo.getForModel ();
	                    ifTypeStr = 
	                    ModelInfo.InterfaceType (forModel,clonedObj.getPhysicalIfObj().getIfNum());
            		}
            	}
            	catch (Throwable t)
            	{
            		// Lookup errors are printed and swallowed, so validation continues with the
            		// last-item cap.
            		t.printStackTrace();
            	}
            	if(ifTypeStr.equals("10G Fiber")){
            		// Example: 12000 Mbps becomes 12,000,000 Kbps, above the 10,000,000 Kbps cap,
            		// so it is rejected.
            		if (maxBw > 10*1000000)
            			return maximumOutgoingBandwidthCannotExceedMaximumSpeedMsg;
            	}
            	else if(ifTypeStr.equals("40G Fiber")){
            		if (maxBw > 40*1000000)
            			return maximumOutgoingBandwidthCannotExceedMaximumSpeedMsg;
            	}
            	else
            	{
            		//just get the max auto negotiate speed to compare
            		int lastItem = cbxLinkSpeed.getItemCount() - 1;
                    // Example: if the last item is 1000 Mbps, the cap is 1,000,000 Kbps, so 1001
                    // Mbps (1,001,000 Kbps) is rejected.
                    LinkSpeedItemInfo lastLi = ( LinkSpeedItemInfo ) cbxLinkSpeed.getItemAt (lastItem);
                    if (maxBw > lastLi.getSpeed () * 1000)
                            return maximumOutgoingBandwidthCannotExceedMaximumSpeedMsg;
            	}
            }
            else {
                // Example: a fixed 100 Mbps item allows at most 100,000 Kbps, so "101" with Mbps
                // selected fails.
                if (maxBw > li.getSpeed () * 1000)
                    return maximumOutgoingBandwidthCannotExceedMaximumSpeedMsg;
            }
            // Runs after the cap checks, which any negative value passes, so negatives are caught
            // only here.
            if (maxBw < 0) {
                return maximumOutgoingBandwidthMustBeAtLeastZeroMsg;
            }
        }
        catch (Throwable t) {
            // Any exception in the block lands here, including text that parseInt rejects, and
            // produces the not-an-integer message with focus on the bandwidth field.
            txtMaxBw.requestFocusInWindow ();
            return maximumOutgoingBandwidthNotaIntegerMsg;
        }

        // The address is checked only when the checkbox is both enabled and selected; syncValues
        // stores an address only in that same case and stores an empty one when unselected.
        if (macOverideCheckbox.isEnabled() && macOverideCheckbox.isSelected()) {
        	String msg = MacAddressField.validateMacAddress(macOverideField.getText(), true);
        	if (msg != null) {
        		macOverideField.requestFocusInWindow ();
        		return msg;
        	}
        }
        
        // Runs only when QoS is enabled globally. It receives this interface's number and the
        // bandwidth in Kbps computed above.
        SystemParamsObj spo = (SystemParamsObj)pm.getProp("system-parameters", "");
        if (spo.getQoSEnable()) {
            String msg = ConfigUtils.isOversubscribed (clonedObj.getPhysicalIfObj ().getIfNum (), maxBw, pm);
            if (msg != null) {
                Object[] args = { msg };
                String fmtdMsg = 
                    MessageFormat.format (wouldYouLikeToContinueMsg, args);
                int button = 
                    JOptionPane.showConfirmDialog (this, fmtdMsg, warningDialogTitle, 
                                                   JOptionPane.YES_NO_OPTION);
                // The question is modal. Yes goes on to the remaining checks. No
                // returns the oversubscription message.
                if (button != JOptionPane.YES_OPTION) {
                    return thisInterfaceMayBeOversubscribedMsg;
                }
            }
        }

        // Skipped when guiComponentsState has disabled the field for a non-external interface.
        if (minPMTUField.isEnabled()) {
            String msg = minPMTUField.containValidValue();
            if (msg != null) {
                minPMTUField.requestFocusInWindow ();
                Object[] args = {msg};
                return MessageFormat.format (theMinimumPMTUMsg, args);
            }
        }

        // Follows the same external-only rule as the minimum MTU; validateTime returns null for a
        // valid time.
        if (agingPMTU.isEnabled()) {
            String msg = agingPMTU.validateTime();
            if (msg != null) {
                agingPMTU.getTimeField().requestFocusInWindow ();
                Object[] args = {msg};
                return MessageFormat.format (theAgingTimeLearnedForPMTUMsg, args);
            }
        }

        // Validate static binding IP/Mac address...
        if (!vlanType) {
            Object[][] bindings = pnlMacIpBinding.getData ();
            if (bindings != null) {
                for (int i = 0; i < bindings.length; i++) {
                    // Column 0 of getData holds the IP and column 1 the MAC, the same layout that
                    // populateValues loads and syncValues reads.
                    String ipStr = bindings [i][0].toString ();
                    String msg = StaticMacIpAddressBindingDialog.validateBindingIP (ipStr, routedMode, primaryIP, 
                                                                                    primaryNetmask, vlanType, 
                                                                                    secondaryList, vlanMembers);
                    if (msg != null) {
                        return msg;
                    }
                }
            }
        }
        return null;        // Valid values
    }
    
	/**
	 * Copies every control into the given PhysicalIfObj without validating, so callers must run
	 * hasValidValues first, as ok() does. Values behind a disabled control (override MAC, minimum
	 * PMTU, aging time) keep whatever the object already held.
	 */
	public void syncValues(PhysicalIfObj piObj) {
		
		 // singleton MTU...
        piObj.setMtu (((Integer)spnMTU.getValue()).intValue ());
        // An auto-negotiate item sets only the flag, and the stored speed and duplex stay as they
        // were. A fixed item stores its Mbps speed and duplex.
        LinkSpeedItemInfo li = (LinkSpeedItemInfo)cbxLinkSpeed.getSelectedItem();
        if (li.isAutoNego ())
            piObj.setAutoNego (true);
        else {
            piObj.setAutoNego (false);
            piObj.setLinkSpeed (li.getSpeed ());
            piObj.setFullDuplex (li.isFullDuplex ());
        }

        // Override MAC Address
        if (macOverideCheckbox.isEnabled()) {
        	// Clearing the checkbox stores an empty override address along with the disabled flag.
        	boolean en = macOverideCheckbox.isSelected();
        	piObj.setEnableOverrideMac(en);
        	if (en) {
        		piObj.setOverrideMac(macOverideField.getText());
        	} else {
        		piObj.setOverrideMac("");
        	}
        }
        
        // Maximum Outgoing Bandwidth
        int maxBw = Integer.parseInt (txtMaxBw.getText());
        String unitStr = (String)cbxMaxBwUnit.getSelectedItem();
        if (unitStr!=null && unitStr.equals(UNIT_MBPS))
        	maxBw = maxBw * 1000;
        piObj.setMaxOutBw (maxBw);
        
        // QoS Marking
        QoSMarkingObj qos = piObj.getQoSMarkingObj();
        // Index 0 becomes field 1 (DSCP), the inverse of the field-minus-one mapping in
        // populateValues.
        qos.setMarkingField(cbxQoSType.getSelectedIndex()+1);
        // Example: method index 2 is saved as method 1 with value 0, and populateValues turns
        // method 1 with value 0 back into index 2, so the selection survives a save and reload.
        if (cbxQoSMethod.getSelectedIndex() > 1) {
        	qos.setMarkingMethod(1);
        	qos.setMarkingValue(0);
        } else {
        	qos.setMarkingMethod(cbxQoSMethod.getSelectedIndex());
	        // For DSCP, the list position is translated through dscpValueMap into the stored
	        // value. For IP precedence, the position itself is stored.
	        if (qos.getMarkingField()==1)
	        	qos.setMarkingValue(((Integer)QoSMarkingObj.dscpValueMap.get(new Integer(cbxQoSValue.getSelectedIndex()))).intValue());
	        else
	        	qos.setMarkingValue(cbxQoSValue.getSelectedIndex());
        }
        // Stored as 2 when checked and 0 otherwise; populateValues treats only 2 as checked.
        if (ckbQoSPriority.isSelected())
        	qos.setPriorityMethod(2);
        else
        	qos.setPriorityMethod(0);
        // Written back because the marking object was edited through the getter above.
        piObj.setQoSMarkingObj(qos);

        // Don't Fragment (DF) Bit setting for IPSec: 2 = clear, 1 = set, 0 = copy
        if (rdbClear.isSelected ()) {
            piObj.setVpnDFBit (2);
        }
        else if (rdbSet.isSelected ()) {
            piObj.setVpnDFBit (1);
        }
        else {
            piObj.setVpnDFBit (0);
        }

        // Minimum MTU
        if (minPMTUField.isEnabled()) {
            // Stored only while the field is enabled, which guiComponentsState allows only on
            // external interfaces.
            piObj.setMinPMTU(minPMTUField.getLegalValue());
        }

        // Aging time
        if (agingPMTU.isEnabled()) {
            // Stored in seconds whatever unit the user picked.
            piObj.setAgingPMTU(agingPMTU.getTimeInSecond());
        }

        // allowTrafficSentFromOrToTheseMACorIPChkBox
        piObj.setRestrictTraffic (ckbRestrictTraffic.isSelected ());
        
        // Rebuilding the bindings from the table on each sync means rows deleted in the table
        // disappear from the object, and repeated syncs do not duplicate entries.
        piObj.clearMacIpBinds (); // Clear existing bindings first

        // static mac/ip address bindings...
        if (!vlanType) {
            Object[][] bindings = pnlMacIpBinding.getData ();
            if (bindings != null) {
                for (int i = 0; i < bindings.length; i++) {
                    PhysicalIfObj.MacIpBind b = new PhysicalIfObj.MacIpBind ();
                    b.setIP (bindings [i][0].toString ());
                    b.setMAC (bindings [i][1].toString ());
                    piObj.addMacIpBind (b);
                }
            }
        }
        
        // Saved even when the checkbox was never added to the layout; in that case it carries the
        // state populateValues loaded.
        piObj.setIntraInspection(ckbIntraInterfacePolicies.isSelected());
		
		
	}

    /**
     * Returns 1 after showing the error dialog, changing nothing. Returns 0 after writing the
     * controls into the clone and copying the clone onto the original object.
     */
    public int ok () {
        String errMsg = hasValidValues (false);
        if (errMsg != null) {
            UtilDialog.error (getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return 1;
        }
        PhysicalIfObj physic = clonedObj.getPhysicalIfObj ();
        
        syncValues(physic);

        // Copies the whole cloned InterfaceObj, not only the physical interface part that
        // syncValues changed.
        clonedObj.copyContentTo (originalObj);
        return 0;
    }

    /**
     * Wires the combo and checkbox listeners first, then builds the NIC, traffic, QoS, DF, PMTU
     * and binding panels and stacks them in one column. The QoS listeners keep the value list and
     * its enabled state in step with the type and method choices.
     */
    private void createContents () {
    	// Example: switching from index 0 to index 1 replaces the DSCP list with IP precedence
    	// values and selects the first one. Picking index 1 again changes nothing, because it
    	// equals lastSelectedQoSType.
    	cbxQoSType.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			int idx = cbxQoSType.getSelectedIndex();
    			if (idx != lastSelectedQoSType) {
	    			if (idx+1 == 1) {
	    				cbxQoSValue.removeAllItems();
		    			for (int m=0; m<QoSMarkingObj.MARKING_VALUES_DSCP.length; m++)
		    				cbxQoSValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[m]);
	    			} else {
	    				cbxQoSValue.removeAllItems();
		    			for (int m=0; m<QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; m++)
		    				cbxQoSValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[m]);
	    			}
	    			cbxQoSValue.setSelectedIndex(0);
    			}
    			lastSelectedQoSType = idx;
    		}
    	});
    	// Only method index 1 lets the user pick a value; indexes 0 and 2 grey the value list out.
    	cbxQoSMethod.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			int idx = cbxQoSMethod.getSelectedIndex();
    			cbxQoSValue.setEnabled(idx == 1);
    		}
    	});
    	// Keeps the address field editable only while the override is checked.
    	macOverideCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
            	macOverideField.setEnabled(macOverideCheckbox.isSelected());
            }
        });

        JPanel pnlNIC = new JPanel (new GridBagLayout ());
        pnlNIC.setBorder (BorderFactory.createCompoundBorder (
            BorderFactory.createTitledBorder (networkInterfaceCardSettingsLbl),
            BorderFactory.createEmptyBorder(0, 6, 0, 5)
            ));

        // Default 1500 within 68 to 9000, step 1. These are the same bounds populateValues clamps
        // stored MTU values to.
        spnMTU = new IntSpinner (1500, 68, 9000, 1);
        
        // Placeholder list; populateValues replaces the model with the list for the actual device
        // model and interface.
        cbxLinkSpeed = new JComboBox (LinkSpeedDict.getLinkSpeedItemInfos("NonXtm"));
        
        // The original renderer is captured before replacement so the custom renderer can delegate
        // to it without calling itself, and the combo keeps its standard look.
        ListCellRenderer renderer = cbxLinkSpeed.getRenderer ();
        cbxLinkSpeed.setRenderer (new ListCellRenderer() {
            public Component getListCellRendererComponent (JList list, Object value, int index, 
                                                           boolean isSelected, boolean cellHasFocus) {
                // Example: a 100 Mbps full-duplex item is shown as "100 Mbps, Full Duplex", and
                // the auto item is shown with the auto-negotiate label.
                LinkSpeedItemInfo li = (LinkSpeedItemInfo)value;
                String tmpStr = intfSpeedAutoNegotiateLbl;
                if (!li.isAutoNego ())
                    tmpStr = li.getSpeed () + " Mbps, " + 
                              (li.isFullDuplex () ? intfFullDuplexLbl : intfHalfDuplexLbl);
                return renderer.getListCellRendererComponent (list, tmpStr, index, isSelected, cellHasFocus);
            }
        });

        pnlNIC.add (new JLabel (linkSpeedLbl),   new GridBagConstraints (0, 0, 1, 1, 0, 0, 
                                                                                 GridBagConstraints.WEST, 
                                                                                 GridBagConstraints.NONE, 
                                                                                 new Insets (0, 0, 3, 5), 0, 0));
        pnlNIC.add (cbxLinkSpeed,     new GridBagConstraints (1, 0, 1, 1, 0, 0, 
                                                                      GridBagConstraints.WEST, 
                                                                      GridBagConstraints.HORIZONTAL, 
                                                                      new Insets (0, 0, 3, 0), 0, 0));

        
        pnlNIC.add (new JLabel (maximumTransmissionUnitMTULbl), 
                    new GridBagConstraints (0, 1, 1, 1, 0, 0, 
                                                    GridBagConstraints.WEST, 
                                                    GridBagConstraints.NONE, 
                                                    new Insets (0, 0, 3, 5), 0, 0));

        pnlNIC.add (spnMTU, new GridBagConstraints (1, 1, 1, 1, 0, 0, 
                                                            GridBagConstraints.WEST, 
                                                            GridBagConstraints.HORIZONTAL, 
                                                            new Insets (0, 0, 3, 0), 0, 0));
        // For Override MAC
        pnlNIC.add (Box.createHorizontalStrut(129), 
                new GridBagConstraints (1, 2, 1, 1, 0, 0, 
                                                GridBagConstraints.WEST, 
                                                GridBagConstraints.HORIZONTAL, 
                                                new Insets (0, 0, 3, 0), 0, 0));
        // The 1-pixel strut in column 2 carries weight 1 and absorbs extra width, so columns 0 and
        // 1 keep their preferred widths. The 129-pixel strut above holds column 1 at a minimum
        // width for the address field.
        pnlNIC.add (Box.createHorizontalStrut(1), 
                new GridBagConstraints (2, 2, 1, 1, 1, 0, 
                                                GridBagConstraints.WEST, 
                                                GridBagConstraints.HORIZONTAL, 
                                                new Insets (0, 0, 3, 0), 0, 0));
        // The override checkbox serves as the row label in column 0, with the address field beside
        // it in column 1.
        pnlNIC.add (macOverideCheckbox, 
        		new GridBagConstraints (0, 2, 1, 1, 0, 0, 
                                                GridBagConstraints.WEST, 
                                                GridBagConstraints.NONE, 
                                                new Insets (0, 0, 3, 5), 0, 0));
        pnlNIC.add (macOverideField, 
        		new GridBagConstraints (1, 2, 1, 1, 0, 0, 
                                                GridBagConstraints.WEST, 
                                                GridBagConstraints.HORIZONTAL, 
                                                new Insets (0, 0, 3, 0), 0, 0));
        
        // Row 0 holds the label, field and unit; rows 3 and 4 hold the hint text; row 1 holds only
        // width struts that keep the columns aligned.
        pnlTrafficMgmt = new JPanel (new GridBagLayout());
        pnlTrafficMgmt.setBorder (BorderFactory.createCompoundBorder (
            BorderFactory.createTitledBorder (trafficManagementBorderTitle),
            BorderFactory.createEmptyBorder(0, 6, 2, 5)
            ));

        // row 0
        pnlTrafficMgmt.add (lblMaxBw,          new GridBagConstraints (0, 0, 1, 1, 0, 0, 
                                                                              GridBagConstraints.WEST, 
                                                                              GridBagConstraints.NONE, 
                                                                              new Insets (0, 0, 0, 5), 0, 0));
        pnlTrafficMgmt.add (txtMaxBw,          new GridBagConstraints (1, 0, 1, 1, 0, 0, 
                                                                              GridBagConstraints.WEST, 
                                                                              GridBagConstraints.HORIZONTAL, 
                                                                              new Insets (0, 0, 0, 0), 0, 0));
        // ipadx 10 widens the unit combo beyond its preferred size, and fill NONE keeps it from
        // stretching further.
        pnlTrafficMgmt.add (cbxMaxBwUnit,          new GridBagConstraints (2, 0, 1, 1, 0, 0, 
                										GridBagConstraints.WEST,
                                                        GridBagConstraints.NONE, 
                                                        new Insets (0, 5, 0, 0), 10, 0));
        
        // row 3
        pnlTrafficMgmt.add (lblMaxBwInfo1,    new GridBagConstraints (0, 3, 0, 1, 0, 0, 
                                                                              GridBagConstraints.WEST,   
                                                                              GridBagConstraints.NONE,
                                                                              new Insets (5, 0, 0, 0), 0, 0));
        // row 4
        pnlTrafficMgmt.add (lblMaxBwInfo2,    new GridBagConstraints (0, 4, 0, 1, 0, 0, 
                                                                              GridBagConstraints.WEST,   
                                                                              GridBagConstraints.NONE,
                                                                              new Insets (0, 0, 0, 0), 0, 0));
        // row 1: column width struts
        pnlTrafficMgmt.add (Box.createHorizontalStrut(172), 
                new GridBagConstraints (0, 1, 1, 1, 0, 0, 
                                                GridBagConstraints.WEST, 
                                                GridBagConstraints.HORIZONTAL, 
                                                new Insets (0, 0, 3, 0), 0, 0));
        // The fixed struts in columns 0 and 1 set minimum column widths for the label and the
        // number field.
        pnlTrafficMgmt.add (Box.createHorizontalStrut(94), 
                new GridBagConstraints (1, 1, 1, 1, 0, 0, 
                                                GridBagConstraints.WEST, 
                                                GridBagConstraints.HORIZONTAL, 
                                                new Insets (0, 0, 3, 0), 0, 0));
        // As in the NIC panel, the weighted strut in the last column takes any slack width.
        pnlTrafficMgmt.add (Box.createHorizontalStrut(1), 
                new GridBagConstraints (2, 1, 1, 1, 1, 0, 
                                                GridBagConstraints.WEST, 
                                                GridBagConstraints.HORIZONTAL, 
                                                new Insets (0, 0, 3, 0), 0, 0));
        
        // Types, methods and the value list each sit in column 1 with weight 1 and a right inset
        // of 20, so the combos stretch while keeping a margin.
        pnlQoS = new JPanel (new GridBagLayout());
        pnlQoS.setBorder (BorderFactory.createCompoundBorder (
            BorderFactory.createTitledBorder (qosBorderTitle),
            BorderFactory.createEmptyBorder(0, 6, 0, 5)
            ));

        pnlQoS.add (lblQoSType,          new GridBagConstraints (0, 0, 1, 1, 0, 0, 
                                                                              GridBagConstraints.WEST, 
                                                                              GridBagConstraints.NONE, 
                                                                              new Insets (0, 0, 3, 5), 0, 0));
        pnlQoS.add (cbxQoSType,          new GridBagConstraints (1, 0, 1, 1, 1, 0, 
                                                                              GridBagConstraints.WEST, 
                                                                              GridBagConstraints.HORIZONTAL, 
                                                                              new Insets (0, 0, 3, 20), 0, 0));
        pnlQoS.add (lblQoSMethod,          new GridBagConstraints (0, 1, 1, 1, 0, 0, 
                                                                              GridBagConstraints.WEST, 
                                                                              GridBagConstraints.NONE, 
                                                                              new Insets (0, 0, 3, 5), 0, 0));
        pnlQoS.add (cbxQoSMethod,          new GridBagConstraints (1, 1, 1, 1, 1, 0, 
                                                                              GridBagConstraints.WEST, 
                                                                              GridBagConstraints.HORIZONTAL, 
                                                                              new Insets (0, 0, 3, 20), 0, 0));
        pnlQoS.add (lblQoSValue,          new GridBagConstraints (0, 2, 1, 1, 0, 0, 
                                                                              GridBagConstraints.WEST, 
                                                                              GridBagConstraints.NONE, 
                                                                              new Insets (0, 0, 3, 5), 0, 0));
        pnlQoS.add (cbxQoSValue,          new GridBagConstraints (1, 2, 1, 1, 1, 0, 
                                                                              GridBagConstraints.WEST, 
                                                                              GridBagConstraints.HORIZONTAL, 
                                                                              new Insets (0, 0, 3, 20), 0, 0));
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the priority checkbox spans to the
        // last column.
        pnlQoS.add (ckbQoSPriority,          new GridBagConstraints (0, 3, 0, 1, 0, 0, 
                                                                              GridBagConstraints.WEST, 
                                                                              GridBagConstraints.HORIZONTAL, 
                                                                              new Insets (0, 0, 3, 0), 0, 0));
        // row 4
        pnlQoS.add (Box.createHorizontalStrut(225), 
                new GridBagConstraints (2, 4, 1, 1, 0, 0, 
                                                GridBagConstraints.WEST, 
                                                GridBagConstraints.NONE, 
                                                new Insets (0, 0, 0, 0), 0, 0));
        
        // Don't Fragement (DF) bit setting for IPSec
        pnlDF = new JPanel (new GridLayout (3, 1, 0, 2));
        // Padded with spaces so the title text does not touch the border line; kept in border1 so
        // its colour can be changed later.
        border1 = BorderFactory.createTitledBorder (" " + dontFragmentBorderTitle + " ");
        pnlDF.setBorder (BorderFactory.createCompoundBorder (
            border1,
            BorderFactory.createEmptyBorder(0, 5, 2, 5)
            ));

        rdbCopy = new JRadioButton (copySettingsRadioBtn);
        rdbSet = new JRadioButton (setSettingsRadioBtn);
        rdbClear = new JRadioButton (clearSettingsRadioBtn);

        // The group makes the three DF choices mutually exclusive, matching the single value 0, 1
        // or 2 that syncValues stores.
        ButtonGroup buttonGroup = new ButtonGroup ();
        buttonGroup.add (rdbCopy);
        buttonGroup.add (rdbSet);
        buttonGroup.add (rdbClear);

        pnlDF.add (rdbCopy);
        pnlDF.add (rdbSet);
        pnlDF.add (rdbClear);

        // PMTU Settings for IPSec
        pnlPMTU = createPMTUPanel ();

        // static mac/ip address bindings ...
        pnlMacIpAddrMain = createMacIpAddrPanel ();
        
        // Each section uses gridwidth 0 (REMAINDER) and weight 1, so every panel takes its own row
        // at full width in a single column.
        this.setLayout (new GridBagLayout ());
        this.add (pnlNIC,        new GridBagConstraints (0, 0, 0, 1, 1, 0, 
                                                    GridBagConstraints.NORTHWEST, 
                                                    GridBagConstraints.HORIZONTAL, 
                                                    new Insets (0, 0, 5, 0), 0, 0));
        this.add (pnlTrafficMgmt, new GridBagConstraints (0, 1, 0, 1, 1, 0,
                                                    GridBagConstraints.NORTHWEST, 
                                                    GridBagConstraints.HORIZONTAL, 
                                                    new Insets (0, 0, 5, 0), 0, 0));
        this.add (pnlQoS, new GridBagConstraints (0, 2, 0, 1, 1, 0,
                GridBagConstraints.NORTHWEST, 
                GridBagConstraints.HORIZONTAL, 
                new Insets (0, 0, 5, 0), 0, 0));
        this.add (pnlDF,         new GridBagConstraints (0, 3, 0, 1, 1, 0, 
                                                    GridBagConstraints.NORTHWEST, 
                                                    GridBagConstraints.HORIZONTAL, 
                                                    new Insets (0, 0, 5, 0), 0, 0));
        this.add (pnlPMTU, new GridBagConstraints (0, 4, 0, 1, 1, 0, 
                                                    GridBagConstraints.NORTHWEST, 
                                                    GridBagConstraints.HORIZONTAL, 
                                                    new Insets (0, 0, 5, 0), 0, 0));
        this.add (pnlMacIpAddrMain, new GridBagConstraints (0, 5, 0, 1, 1, 0, 
                                                                GridBagConstraints.NORTHWEST, 
                                                                GridBagConstraints.HORIZONTAL, 
                                                                new Insets (0, 0, 0, 0), 0, 0));

        // The checkbox is added only when the 12.6-or-later check passes; otherwise row 6 stays
        // empty while the checkbox still holds state.
        if (ConfigUtils.isOSCompat_12_6_plus(this.pm)) {
            this.add (ckbIntraInterfacePolicies, new GridBagConstraints (0, 6, 0, 1, 0, 0, 
                                                                        GridBagConstraints.NORTHWEST, 
                                                                        GridBagConstraints.HORIZONTAL, 
                                                                        new Insets (3, 0, 0, 0), 0, 0));
        }
    }

    /**
     * Builds a two-row grid: minimum MTU with its unit label, then the aging label, value and unit
     * from TimeInputPanel. It also assigns borderPMTU, the minimum MTU controls and agingPMTU,
     * which guiComponentsState and populateValues use later, so it must run first.
     */
    private JPanel createPMTUPanel () {
        JPanel pnlPMTU = new JPanel ();
        borderPMTU = BorderFactory.createTitledBorder (" " + pmtuSettingForIPSecBorderTitle + " ");
        pnlPMTU.setBorder (BorderFactory.createCompoundBorder (
            borderPMTU,
            BorderFactory.createEmptyBorder(0, 5, 2, 5)
            ));

        minPMTULabel = new JLabel (minimumPMTULbl);
        // Default 576 within 68 to 1550, step 1, with bytes shown beside it.
        minPMTUField = new IntSpinner (576, 68, 1550, 1);
        minPMTUUnit = new JLabel (bytesLbl);

        String[] units = {TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS, 
                          TimeInputPanel.DAYS };
        agingPMTU = new TimeInputPanel (agingTimeOfLearnedPMTUTitle, units);
        // Each unit gets its own range. The largest figures, converted to seconds, stay within
        // Integer.MAX_VALUE: 35791394 minutes is 2,147,483,640 seconds, 596523 hours is
        // 2,147,482,800 seconds and 24855 days is 2,147,472,000 seconds.
        agingPMTU.setRange (600, 
                            60, Integer.MAX_VALUE, 
                            1, TimeInputPanel.SECONDS);
        agingPMTU.setRange (10, 
                            1, 35791394, 
                            1, TimeInputPanel.MINUTES);
        agingPMTU.setRange (1, 
                            1, 596523, 
                            1, TimeInputPanel.HOURS);
        agingPMTU.setRange (1, 
                            1, 24855, 
                            1, TimeInputPanel.DAYS);

        GridBagLayout layout = new GridBagLayout();
        pnlPMTU.setLayout (layout);

        // One constraints object is reused for every cell; GridBagLayout.setConstraints stores a
        // copy, so later field changes do not move components that are already placed.
        GridBagConstraints cst = new GridBagConstraints();
        cst.anchor = GridBagConstraints.NORTHWEST;
        cst.fill   = GridBagConstraints.HORIZONTAL;
        cst.insets = new Insets (5, 5, 0, 0);
        cst.ipadx  = 0;
        cst.ipady  = 0;
        cst.weighty = 0;
        cst.gridheight = 1;
        cst.gridwidth  = 1;

        // Row 0 ...
        cst.gridx  = 0;
        cst.gridy  = 0;
        cst.weightx = 0;
        layout.setConstraints (minPMTULabel, cst);
        pnlPMTU.add (minPMTULabel);

        cst.gridx++;
        layout.setConstraints (minPMTUField, cst);
        pnlPMTU.add (minPMTUField);

        cst.gridx++;
        // Row 0 gives weight to the unit label's column, so extra width collects after the unit
        // text.
        cst.weightx = 1;
        layout.setConstraints (minPMTUUnit, cst);
        pnlPMTU.add (minPMTUUnit);

        // Row 1 ...
        cst.gridx  = 0;
        cst.gridy++;
        cst.weightx = 0;
        layout.setConstraints (agingPMTU.getLabel(), cst);
        pnlPMTU.add (agingPMTU.getLabel());

        cst.gridx++;
        layout.setConstraints (agingPMTU.getTimeField(), cst);
        pnlPMTU.add (agingPMTU.getTimeField());

        cst.gridx++;
        // Row 1 moves the weight off the unit combo and onto a trailing strut in column 3, so the
        // combo keeps its preferred width.
        cst.weightx = 0;
        layout.setConstraints (agingPMTU.getUnitField(), cst);
        pnlPMTU.add (agingPMTU.getUnitField());

        Component pad = Box.createHorizontalStrut(2);
        cst.gridwidth = 1;
        cst.gridx++;
        cst.weightx = 1;
        layout.setConstraints (pad, cst);
        pnlPMTU.add (pad);

        return pnlPMTU;
    }

    /**
     * Builds the binding section: table in the center, action buttons to the east, restrict
     * checkbox below. The anonymous subclass supplies the add, edit and remove hooks, and two
     * listeners keep the content status and the restrict checkbox in step with the table.
     */
    private JPanel createMacIpAddrPanel () {
        JPanel mipPnl = new JPanel (new BorderLayout (5, 5));
        borderMacIpBinding = BorderFactory.createTitledBorder (" " + staticMACIPAddressBindingBorderTitle + " ");
        mipPnl.setBorder (BorderFactory.createCompoundBorder (
            borderMacIpBinding,
            BorderFactory.createEmptyBorder(0, 5, 0, 5)
            ));

        // customize tool bar for: "IP & MAC address bindings table with actions panel"
        Object[][] toolbarInfo = new Object [3][4];       // Three buttons: "Add", "Edit", "Delete"
        // Each toolbar row pairs a button with its command string; the two remaining slots in
        // every row are left null.
        toolbarInfo [0][0] = new JButton (TableWithActionsPanel.ADD_CMD);
        toolbarInfo [0][1] = TableWithActionsPanel.ADD_CMD;
        toolbarInfo [0][2] = null;
        toolbarInfo [0][3] = null;

        toolbarInfo [1][0] = new JButton (TableWithActionsPanel.EDIT_CMD);
        toolbarInfo [1][1] = TableWithActionsPanel.EDIT_CMD;
        toolbarInfo [1][2] = null;
        toolbarInfo [1][3] = null;

        toolbarInfo [2][0] = new JButton (TableWithActionsPanel.DEL_CMD);
        toolbarInfo [2][1] = TableWithActionsPanel.DEL_CMD;
        toolbarInfo [2][2] = null;
        toolbarInfo [2][3] = null;

        // Template row for the table: the empty-IP holder and an empty MAC.
        Object[] defItem = new Object [2];
        defItem [0] = IPComboBox.EMPTY_IP_HOLDER;
        defItem [1] = "";

        String[] columnNameArr = {ipAddressColumnNameStr, macAddressColumnNameStr };
        // Both columns are read-only in the table itself, so rows change only through the dialog
        // and the action buttons.
        boolean[] editableArr  = {false, false};
        int[]     columnWidthArr = {50,  50};

        pnlMacIpBinding = 
        new TableWithActionsPanel ((Object[][])null, defItem, columnNameArr, editableArr, columnWidthArr, 
                                   (String[]) null, null, toolbarInfo, 
                                   0, -1, 0, false) {
            // Opens a fresh dialog seeded with the current rows and blank IP and MAC. It returns
            // the new {IP, MAC} pair when the dialog ends with code 0, or null for any other code.
            protected Object[] getAddedItem () {
                Object[] macIp = null;
                
                StaticMacIpAddressBindingDialog dlg = getMacIpAddressDialog();
                
                // Synchronize existing mac-ip bindings to dialog
                dlg.setValues (pnlMacIpBinding.getData (), vlanType, primaryIP, primaryNetmask,
                               secondaryList, vlanMembers, "", "");
                // The return code is read straight after setVisible(true), which relies on the
                // dialog blocking until it closes.
                dlg.setVisible (true);
                
                if (0 == dlg.getReturnCode ()) {        // OK
                    macIp = new Object[2];
                    macIp [0] = dlg.getIPAddress ();
                    macIp [1] = dlg.getMacAddress ();
                }
                
                return macIp;
            }

            // Uses the table's current selection rather than the row argument and returns null
            // when nothing is selected. The selected IP and MAC prefill the dialog, and the edited
            // pair is returned on code 0.
            protected Object[] getModifiedItem (Object[] row) {
                Object[] macIp = null;
                
                JTable jtable = pnlMacIpBinding.getTable ();        // *** JTable ***
                int sr = jtable.getSelectedRow ();
                if (sr == -1) return macIp;
                
                // get IP address from of selected row ...
                String selectedIP = jtable.getValueAt (sr, jtable.convertColumnIndexToView(0)).toString ();  // IP address
                // convertColumnIndexToView maps model columns 0 and 1 to their view positions.
                // Reordering is turned off below, so the two match, but the reads stay correct
                // either way.
                String selectedMac = jtable.getValueAt (sr, jtable.convertColumnIndexToView(1)).toString ();   // Mac address

                StaticMacIpAddressBindingDialog dlg = getMacIpAddressDialog();
                
                // Synchronize existing mac-ip bindings to dialog
                dlg.setValues (pnlMacIpBinding.getData (), vlanType, primaryIP, primaryNetmask,
                               secondaryList, vlanMembers, selectedIP, selectedMac);
                dlg.setVisible (true);
                
                if (0 == dlg.getReturnCode ()) {        // OK
                    macIp = new Object[2];
                    macIp [0] = dlg.getIPAddress ();
                    macIp [1] = dlg.getMacAddress ();
                }

                return macIp;
            }
            
            // Refuses when there is no selection (-1). Otherwise it asks a Yes/No question naming
            // the row's IP, and only Yes allows removal.
            protected boolean rowCanBeRemoved (int selectedRow) {
                if (selectedRow == -1) return false;
                
                // get IP address from of selected row ...
                JTable jtable = pnlMacIpBinding.getTable ();        // *** JTable ***

                String selectedIP = jtable.getValueAt (selectedRow, jtable.convertColumnIndexToView(0)).toString ();  // IP address
                String selectedMac = jtable.getValueAt (selectedRow, jtable.convertColumnIndexToView(1)).toString ();   // Mac address
                
                Object[] args = { selectedIP };
                String s = MessageFormat.format(deleteStaticBindingMsg, args);
                
                int button = JOptionPane.showConfirmDialog (getTopLevelAncestor() , s, 
                                                            ConfigConst.GENERIC_DIALOG_TITLE, 
                                                            JOptionPane.YES_NO_OPTION);
                return (button == JOptionPane.YES_OPTION);
            }

        };

        // Fixes the column order so the IP stays in the first column and the MAC in the second.
        pnlMacIpBinding.getTable ().getTableHeader().setReorderingAllowed(false);

        // Every table model change, including rows loaded by populateValues, reports the pane's
        // new content state to its listeners.
        pnlMacIpBinding.getTable ().getModel().addTableModelListener (new TableModelListener () {
                public void tableChanged (TableModelEvent evt) {
                    fireContentStatus (getContentState ());
                }
            });

        JScrollPane spForTable = pnlMacIpBinding.getTableScrollerPane();
        spForTable.setPreferredSize(new Dimension(200, 60));
        
        mipPnl.add (spForTable, BorderLayout.CENTER);
        mipPnl.add (pnlMacIpBinding.getActionPanel(), BorderLayout.EAST);
        mipPnl.add (ckbRestrictTraffic, BorderLayout.SOUTH);

        // Observable from TableWithActionsPanel
        pnlMacIpBinding.addObserver (new Observer () {
            public void update (Observable o, Object arg) {
                ckbRestrictTraffic.setEnabled (!pnlMacIpBinding.isTableEmpty ());
                if (pnlMacIpBinding.isTableEmpty ()) {
                	ckbRestrictTraffic.setSelected (false);
                }
            }
        });

        return mipPnl;
    }


    /**
     * Chooses the Dialog or Frame constructor to match the top-level container, and casts any
     * non-Dialog ancestor to Frame. The same add title is used for both add and edit, and
     * view-only mode is mirrored from this pane.
     */
    private StaticMacIpAddressBindingDialog getMacIpAddressDialog() {
        StaticMacIpAddressBindingDialog dlg;
        
        Container container = getTopLevelAncestor();
        if (container instanceof Dialog) {
            dlg = new StaticMacIpAddressBindingDialog ((Dialog) container,
        		pm,
                addStaticMACIPAddressBindingMsg, 
                true);
        } else {	// Frame
            dlg = new StaticMacIpAddressBindingDialog ((Frame) container,
                pm, 
                addStaticMACIPAddressBindingMsg, 
                true);
        }
        dlg.setViewOnly(isViewOnly());
        dlg.snapToOffCenter(container);
        
        return dlg;
    }

    /**
     * Copies the clone's PhysicalIfObj into every control, adjusting stored values to what the
     * controls allow: MTU is clamped, link speed falls back to auto-negotiate, and bandwidth uses
     * Mbps when it divides exactly.
     */
    private void populateValues () {
        PhysicalIfObj pif = clonedObj.getPhysicalIfObj ();
        // Example: a stored 9216 is shown as 9000, 0 is shown as 68, and a missing physical object
        // leaves the default 1500.
        int mtu = 1500;
        if (pif != null) {
            mtu = pif.getMtu ();
            if (mtu < 68) {
                mtu = 68;
            }
            else if (mtu > 9000) {
                mtu = 9000;
            }
        }
        spnMTU.setValue (new Integer (mtu));

        // Model string used for the link-speed lookup only when system parameters are missing.
        String forModel = "X550e";
        this.fireClusterEnabled = false;
        SystemParamsObj spo = (SystemParamsObj)pm.getProp("system-parameters", "");
        if (spo != null) {
            forModel = spo.getForModel();
            FireClusterObj firecluster = spo.getFireClusterObj();
            if (firecluster != null) {
            	this.fireClusterEnabled = firecluster.getEnabled();
            }
        }
        // Builds the link-speed list from the device model or, for a swappable interface, from its
        // module type.
        LinkSpeedItemInfo[] linkSpeedItems = 
            getLinkSpeedList (forModel, pif);
        cbxLinkSpeed.setModel (new DefaultComboBoxModel (linkSpeedItems));

        // Starts from the first auto-negotiate item, or item 0 when the list has none.
        LinkSpeedItemInfo selectLsi = (LinkSpeedItemInfo) cbxLinkSpeed.getItemAt (0);
        for (int i = 0; i < cbxLinkSpeed.getItemCount(); i++ ) {
            LinkSpeedItemInfo sLsi = ( LinkSpeedItemInfo ) cbxLinkSpeed.getItemAt (i);
            if (sLsi.isAutoNego ()) {
                selectLsi = sLsi;
                break;
            }
        }
        cbxLinkSpeed.setSelectedItem (selectLsi);

        // A fixed speed is selected only when both speed and duplex match. Example: a stored 100
        // Mbps half duplex with only a 100 Mbps full-duplex item in the list stays on the auto
        // item.
        if (pif != null && pif.getAutoNego () == false) {
            for (int i = 0; i < cbxLinkSpeed.getItemCount(); i++) {
                LinkSpeedItemInfo sLsi = ( LinkSpeedItemInfo ) cbxLinkSpeed.getItemAt (i);
                if (!sLsi.isAutoNego () && sLsi.getSpeed () == pif.getLinkSpeed ()) {
                    if (pif.getFullDuplex () == sLsi.isFullDuplex ()) {
                        cbxLinkSpeed.setSelectedItem (sLsi);
                        break;
                    }
                }
            }
        }
        
        macOverideCheckbox.setSelected(pif.enableOverrideMac());
        macOverideField.setText(pif.getOverrideMac());
        macOverideField.setEnabled(macOverideCheckbox.isSelected());
        
        // Traffic Management
        int maxBw = pif.getMaxOutBw();
        // Example: 5000 Kbps is shown as 5 Mbps, 1500 Kbps stays 1500 Kbps, and 0 is shown as 0
        // Kbps because the quotient must be above zero.
        if (maxBw%1000==0 && (maxBw/1000)>0) {
        	txtMaxBw.setText (String.valueOf(maxBw/1000));
        	cbxMaxBwUnit.setSelectedItem(UNIT_MBPS);
        } else {
        	txtMaxBw.setText (String.valueOf(maxBw));
        	cbxMaxBwUnit.setSelectedItem(UNIT_KBPS);
        }
        
        QoSMarkingObj qos = pif.getQoSMarkingObj();
        // Stored field minus one is the type index, the reverse of the mapping in syncValues.
        cbxQoSType.setSelectedIndex(qos.getMarkingField()-1);
        // Method 1 with value 0 is shown as index 2, the same pair syncValues writes for index 2.
        if (qos.getMarkingMethod()==1 &&
        	qos.getMarkingValue()==0) {
        	cbxQoSMethod.setSelectedIndex(2);
        } else {
        	cbxQoSMethod.setSelectedIndex(qos.getMarkingMethod());
        }
        ckbQoSPriority.setSelected(qos.getPriorityMethod()==2);
        if (qos.getMarkingField()==1) {
			cbxQoSValue.removeAllItems();
			for (int m=0; m<QoSMarkingObj.MARKING_VALUES_DSCP.length; m++)
				cbxQoSValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[m]);
			// dscpValueStrMap turns a stored DSCP value back into its list position, the inverse
			// of dscpValueMap in syncValues.
			cbxQoSValue.setSelectedIndex(((Integer)QoSMarkingObj.dscpValueStrMap.get(new Integer(qos.getMarkingValue()))).intValue());
		} else {
			cbxQoSValue.removeAllItems();
			for (int m=0; m<QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; m++)
				cbxQoSValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[m]);
			cbxQoSValue.setSelectedIndex(qos.getMarkingValue());
		}
        // Mirrors the method listener, so the value box is enabled only for method index 1 after
        // loading.
        cbxQoSValue.setEnabled(cbxQoSMethod.getSelectedIndex()==1);
        
        
        // Don't Fragment (DF) setting for IPSec: 2 = clear, 1 = set, 0 = copy
        int dfBit = 0;
        // Non-external interfaces always show Copy. External ones show Clear when system
        // parameters ignore DF, and the stored bit otherwise.
        if (clonedObj != null) {
        	String ifProp = clonedObj.getPhysicalIfObj ().getIfProp ();
        	if (ConfigConst.IF_PROP_EXTERNAL.equals (ifProp)) {         // External
        		if (systParamsObj.getIPSecIgnoreDF()) {
        			dfBit = 2;
        		}
        		else {
        			dfBit = (pif != null) ? pif.getVpnDFBit () : 0;
        		}
        	}
        }

        // The default branch covers 0 and any other stored number, so some radio button is always
        // selected after loading.
        switch (dfBit) {
        case 2:
            rdbClear.setSelected (true);
            break;
        case 1:
            rdbSet.setSelected (true);
            break;
        default:
            rdbCopy.setSelected (true);
            break;
        }

        // Minimum MTU ...
        minPMTUField.setValue (pif.getMinPMTU ());

        // Aging time of PMTU ...
        agingPMTU.setTimeInLargestUnit (pif.getAgingPMTU (), TimeInputPanel.SECONDS);

        // static mac/ip address bindings ...
        if (pif != null) {
            PhysicalIfObj.MacIpBind[] macIpBinds = pif.getMacIpBinds ();
            // Rows follow the {IP, MAC} column order that syncValues reads back.
            Object[][] row2dData = new Object [macIpBinds.length][2];
            for (int i = 0; i < macIpBinds.length; i++) {
                row2dData [i][0] = macIpBinds [i].getIP ();
                row2dData [i][1] = macIpBinds [i].getMAC ();
            }
            // Restrict-traffic is shown as selected only when bindings exist, matching the
            // observer that clears it for an empty table.
            if (macIpBinds.length > 0) {
            	ckbRestrictTraffic.setSelected (pif.getRestrictTraffic ());
            } else {
            	ckbRestrictTraffic.setSelected (false);
            }
            pnlMacIpBinding.setData (row2dData);
            
            ckbIntraInterfacePolicies.setSelected(pif.getIntraInspection());
        }
    }

    /**
     * Applies the enable and visibility rules, then reports the content state once the controls
     * hold the loaded values.
     */
    private void initializeState () {
        guiComponentsState ();
        fireContentStatus (getContentState ());
    }

    /**
     * Runs at setup and after each updateNetwork call. Non-external interfaces get the DF, PMTU
     * and MAC override controls disabled and greyed; external ones get them enabled under the
     * version and cluster rules. QoS off disables the bandwidth and QoS controls, and the DF and
     * PMTU panels follow the network mode.
     */
    private void guiComponentsState () {
        // Don't Fragement (DF) bit setting and PMTU for IPSec
        if (clonedObj != null) {
            String ifProp = clonedObj.getPhysicalIfObj ().getIfProp ();
            if (!ConfigConst.IF_PROP_EXTERNAL.equals (ifProp)) {           // Non-external
                border1.setTitleColor (Color.GRAY);
                rdbClear.setEnabled (false);
                rdbClear.setForeground (Color.GRAY);
                rdbSet.setEnabled (false);
                rdbSet.setForeground (Color.GRAY);
                rdbCopy.setEnabled (false);
                rdbCopy.setForeground (Color.GRAY);
                borderPMTU.setTitleColor (Color.GRAY);
                minPMTULabel.setEnabled (false);
                minPMTUField.setEnabled (false);
                minPMTUUnit.setEnabled (false);
                agingPMTU.setEnabled (false);
                macOverideCheckbox.setEnabled (false);
                macOverideField.setEnabled (false);
            }
            else {
                rdbClear.setForeground (Color.BLACK);
                rdbClear.setEnabled (true);
                rdbSet.setEnabled (true);
                rdbSet.setForeground (Color.BLACK);
                rdbCopy.setEnabled (true);
                rdbCopy.setForeground (Color.BLACK);
                minPMTULabel.setEnabled (true);
                minPMTUField.setEnabled (true);
                minPMTUUnit.setEnabled (true);
                agingPMTU.setEnabled (true);
                // Below-12.0 mode keeps the checkbox selection and text but disables it when the
                // cluster flag is set. The later mode clears selection and text, and in either
                // case syncValues then leaves the stored override untouched because the checkbox
                // is disabled.
                if (isBelow12_0Mode) {
                    macOverideCheckbox.setEnabled (!fireClusterEnabled);
                    macOverideField.setEnabled (!fireClusterEnabled && macOverideCheckbox.isSelected());
                } else {
                    if (fireClusterEnabled) {
                        macOverideCheckbox.setSelected (false);
                        macOverideCheckbox.setEnabled (false);
                        macOverideField.setText ("");
                        macOverideField.setEnabled (false);
                    }
                }
            }
        }
        
        SystemParamsObj spo = (SystemParamsObj)pm.getProp("system-parameters", "");
        // The bandwidth and QoS controls are only disabled here; nothing in this method enables
        // them again.
        if (!spo.getQoSEnable()) {
            lblMaxBw.setEnabled(false);
            txtMaxBw.setEnabled(false);
            cbxMaxBwUnit.setEnabled(false);
            lblMaxBwInfo1.setEnabled(false);
            lblMaxBwInfo2.setEnabled(false);
            lblQoSType.setEnabled(false);
            cbxQoSType.setEnabled(false);
            lblQoSMethod.setEnabled(false);
            cbxQoSMethod.setEnabled(false);
            lblQoSValue.setEnabled(false);
            cbxQoSValue.setEnabled(false);
            ckbQoSPriority.setEnabled(false);
        }
        
        // The traffic and QoS panels are always shown; QoS state only enables or disables their
        // contents.
        pnlTrafficMgmt.setVisible(true);
        pnlQoS.setVisible(true);
        // Example: routedMode false with dropInMode true shows the DF panel and hides the PMTU
        // panel; both false hides both.
        pnlDF.setVisible (routedMode || dropInMode);
        pnlPMTU.setVisible (routedMode);
    }

    /**
     * Stores the network context and reapplies the rules. Rows already in the binding table remain
     * while vlanType is true, but they are neither validated nor saved.
     */
    public void updateNetwork (boolean routedMode, String primaryIP, 
            String primaryNetmask, boolean vlanType, boolean dropInMode) {
        this.routedMode = routedMode;
        this.primaryIP = primaryIP;
        this.primaryNetmask = primaryNetmask;
        this.vlanType = vlanType;
        this.dropInMode = dropInMode;
        // static mac/ip address bindings ...
        pnlMacIpAddrMain.setVisible (!this.vlanType); 
        guiComponentsState ();
    }
    
    /**
     * Same as the five-argument form, except dropInMode keeps its previous value, which is false
     * until the other form sets it.
     */
    public void updateNetwork (boolean routedMode, String primaryIP, 
            String primaryNetmask, boolean vlanType) {
        this.routedMode = routedMode;
        this.primaryIP = primaryIP;
        this.primaryNetmask = primaryNetmask;
        this.vlanType = vlanType;
            // static mac/ip address bindings ...
        pnlMacIpAddrMain.setVisible (!this.vlanType); 
        guiComponentsState ();
    }

    /**
     * Stores the array reference, which is read later during validation and whenever the binding
     * dialog opens.
     */
    public void updateSecondaryNetworks (SecIPObj[] secondaryList) {
        this.secondaryList = secondaryList;
    }
    
    /**
     * Stores the list reference for the same later uses as secondaryList.
     */
    public void updateVlanMembers (ArrayList<VLANIfObj> vlanMembers) {
    	this.vlanMembers = vlanMembers;
    }

    // Integration with Swappable
    public static LinkSpeedItemInfo[] getLinkSpeedList(String forModel, PhysicalIfObj ifObj)
    {
    	// Being static, this uses no pane state. Swappable interfaces get their list from the
    	// module type, falling back to the auto-only list when the type has no string form; other
    	// interfaces are looked up by model and interface number.
    	if(ifObj.isSwapIf())
    	{
    		String swapModuleTypeStr = SwapIfModuleType.getValueStr(ifObj.getModuleType());
    		if(swapModuleTypeStr==null)
    		{
    			logger.warn("Module type is unknown, use auto only link speed.");
    			swapModuleTypeStr = "AutoOnly";
    		}
    		return ModelInfo.getSwappableLinkSpeedList(swapModuleTypeStr);
    	}
    	int ifNum = ifObj.getIfNum();
        return ModelInfo.getLinkSpeedList (forModel, ifNum);
    }

    // Localization support
    // ------------------------------------------------------------------------
    private static String outgoingInterfaceBandwidthLbl;
    /**
     * These text fields have no initializers. The static block fills them with English defaults
     * and then localized values before any instance exists, which matters because instance field
     * initializers such as the QoS labels read them.
     */
    private static String markingTypeLbl;
    private static String markingMethodLbl;
    private static String valueLbl;
    private static String prioritizeTrafficBasedOnQoSMarkingChkBox;
    private static String setThisValueToMatchTheActualBandwidthLbl;
    private static String representsThePhysicalLinkSpeedLbl;
    private static String allowTrafficSentFromOrToTheseMACorIPChkBox;
    private static String warningDialogTitle;
    private static String networkInterfaceCardSettingsLbl;
    private static String linkSpeedLbl;
    private static String maximumTransmissionUnitMTULbl;
    private static String trafficManagementBorderTitle;
    private static String dontFragmentBorderTitle;
    private static String copySettingsRadioBtn;
    private static String setSettingsRadioBtn;
    private static String clearSettingsRadioBtn;
    private static String intfSpeedAutoNegotiateLbl;
    private static String intfHalfDuplexLbl;
    private static String intfFullDuplexLbl;
    private static String pmtuSettingForIPSecBorderTitle;
    private static String minimumPMTULbl;
    private static String bytesLbl;
    private static String agingTimeOfLearnedPMTUTitle;
    private static String staticMACIPAddressBindingBorderTitle;
    private static String ipAddressColumnNameStr;
    private static String macAddressColumnNameStr;
    private static String qosBorderTitle;
    
    /**
     * Patterns containing {0} are filled through MessageFormat, where a single quote is special,
     * so statusMTUMsg writes ''MTU'' to show plain quotes around MTU.
     */
    private static String maximumOutgoingBandwidthMustBeIntegerMsg;
    private static String maximumOutgoingBandwidthCannotExceedMaximumSpeedMsg;
    private static String maximumOutgoingBandwidthMustBeAtLeastZeroMsg;
    private static String maximumOutgoingBandwidthNotaIntegerMsg;
    private static String wouldYouLikeToContinueMsg;
    private static String thisInterfaceMayBeOversubscribedMsg;
    private static String theMinimumPMTUMsg;
    private static String theAgingTimeLearnedForPMTUMsg;
    private static String deleteStaticBindingMsg;
    private static String addStaticMACIPAddressBindingMsg;
    private static String statusMTUMsg;
    private static String statusMTUWithIPv6Msg;
    private static String macOverideMsg;
    
    private static String intraInterfacePoliciesChkBox;
    
    /**
     * Shown as combo items and compared with equals to decide on the factor of 1000, so changing
     * either string changes both the display and the conversion.
     */
    public static final String UNIT_KBPS = "Kbps";
    public static final String UNIT_MBPS = "Mbps";

    static {
        // Defaults run first so any key the localization lookup misses keeps its English text; any
        // exception is logged so class initialization still completes.
        try {
            resourceDefaults ();            // set default strings into constants
            initLocalization ();            // localize
        }
        catch (Throwable th) {
            logger.error (th.getMessage(), th);
        }
    }
    
    /**
     * Gives every localizable field an English value, which initLocalization may then replace one
     * by one.
     */
    private static void resourceDefaults () {
    	outgoingInterfaceBandwidthLbl = "Outgoing Interface Bandwidth:";    
    	markingTypeLbl = "Marking Type:";
    	markingMethodLbl = "Marking Method:";
    	valueLbl = "Value:";
    	prioritizeTrafficBasedOnQoSMarkingChkBox = "Prioritize traffic based on QoS Marking";
    	setThisValueToMatchTheActualBandwidthLbl = "Set this value to match the actual bandwidth provided by the network. A value of '0'";
    	representsThePhysicalLinkSpeedLbl = "represents the physical link speed of the network interface card.";
        allowTrafficSentFromOrToTheseMACorIPChkBox = 
            "Only allow traffic sent from or to these MAC/IP addresses";
        warningDialogTitle = "Warning";
        networkInterfaceCardSettingsLbl = "Network Interface Card (NIC) Settings";
        linkSpeedLbl = "Link Speed:";
        maximumTransmissionUnitMTULbl = "Maximum Transmission Unit (MTU):";
        trafficManagementBorderTitle = "Traffic Management";
        dontFragmentBorderTitle = "Don't Fragment (DF) Bit Setting for IPSec (Applicable to External only)";
        // Wrapped in HTML so Swing renders the command word in bold within the radio button label.
        copySettingsRadioBtn = 
            "<html>" +
            "<b>Copy</b> - " +
            "Original DF bit setting of the IPSec packet is copied to the encapsulating header" +
            "</html>";
        setSettingsRadioBtn = 
            "<html>" +
            "<b>Set</b> - " +
            "Firebox cannot fragment IPSec packets regardless of the original bit setting " +
            "</html>";
        clearSettingsRadioBtn = 
            "<html>" +
            "<b>Clear</b> - " +
            "Firebox can fragment IPSec packets regardless of the original bit setting " +
            "</html>";
        intfSpeedAutoNegotiateLbl       = "Auto Negotiate";
        intfHalfDuplexLbl               = "Half Duplex";
        intfFullDuplexLbl               = "Full Duplex";
        pmtuSettingForIPSecBorderTitle  = "PMTU Setting for IPSec (Applicable to External only)";
        minimumPMTULbl                  = "Minimum MTU"; 
        bytesLbl                        = "Bytes";
        agingTimeOfLearnedPMTUTitle     = "Aging time of learned PMTU";
        staticMACIPAddressBindingBorderTitle    = "Static MAC/IP Address Binding";
        ipAddressColumnNameStr          = "IP Address";
        macAddressColumnNameStr         = "MAC Address";
        qosBorderTitle					= "QoS";
        maximumOutgoingBandwidthMustBeIntegerMsg = 
        	"The maximum outgoing bandwidth must be entered with an integer." ;
        maximumOutgoingBandwidthCannotExceedMaximumSpeedMsg = 
        	"The maximum outgoing bandwidth can not exceed the maximum link speed.";
        maximumOutgoingBandwidthMustBeAtLeastZeroMsg = 
        	"The maximum outgoing bandwidth must be at least 0.";
        maximumOutgoingBandwidthNotaIntegerMsg =  
        	"The maximum outgoing bandwidth entered is not a valid integer."; 
        wouldYouLikeToContinueMsg = 
        	"{0}\nWould you like to continue?";
        thisInterfaceMayBeOversubscribedMsg = 
        	"This interface may be oversubscribed.";
        theMinimumPMTUMsg = 
            "The minimum MTU {0}"; 
        theAgingTimeLearnedForPMTUMsg = 
            "The aging time learned for PMTU {0}"; 
        deleteStaticBindingMsg = "Do you want to delete the static binding for address: {0}?";  
        addStaticMACIPAddressBindingMsg = "Add Static MAC/IP Address Binding";
        // Two single quotes are MessageFormat's escape for one literal quote, and {0} receives the
        // spinner's message.
        statusMTUMsg = "''MTU'' {0}";  
        statusMTUWithIPv6Msg = 
            "IPv4 MTU must be greater than or equal to 1280 when both IPv4 and IPv6 are enabled."; 
        macOverideMsg = "Override MAC Address:";
        intraInterfacePoliciesChkBox = 
        	"Apply firewall policies to intra-interface traffic on the current interface (Fireware OS v12.8 or higher)";
    }

    
    /**
     * Each key is prefixed with the class name; a null result keeps the default. An exception
     * stops the remaining lookups, and those fields keep their defaults.
     */
    private static void initLocalization () {
        try {
            String s = null;

            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.outgoingInterfaceBandwidthLbl");
            if (s != null) outgoingInterfaceBandwidthLbl = s;
            
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.markingTypeLbl");
            if (s != null) markingTypeLbl = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.markingMethodLbl");
            if (s != null) markingMethodLbl = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.valueLbl");
            if (s != null) valueLbl = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.prioritizeTrafficBasedOnQoSMarkingChkBox");
            if (s != null) prioritizeTrafficBasedOnQoSMarkingChkBox = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.setThisValueToMatchTheActualBandwidthLbl");
            if (s != null) setThisValueToMatchTheActualBandwidthLbl = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.representsThePhysicalLinkSpeedLbl");
            if (s != null) representsThePhysicalLinkSpeedLbl = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.allowTrafficSentFromOrToTheseMACorIPChkBox");
            if (s != null) allowTrafficSentFromOrToTheseMACorIPChkBox = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.warningDialogTitle");
            if (s != null) warningDialogTitle = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.networkInterfaceCardSettingsLbl");
            if (s != null) networkInterfaceCardSettingsLbl = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.linkSpeedLbl");
            if (s != null) linkSpeedLbl = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.maximumTransmissionUnitMTULbl");
            if (s != null) maximumTransmissionUnitMTULbl = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.trafficManagementBorderTitle");
            if (s != null) trafficManagementBorderTitle = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.dontFragmentBorderTitle");
            if (s != null) dontFragmentBorderTitle = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.copySettingsRadioBtn");
            if (s != null) copySettingsRadioBtn = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.setSettingsRadioBtn");
            if (s != null) setSettingsRadioBtn = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.clearSettingsRadioBtn");
            if (s != null) clearSettingsRadioBtn = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.pmtuSettingForIPSecBorderTitle");
            if (s != null) pmtuSettingForIPSecBorderTitle = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.minimumPMTULbl");
            if (s != null) minimumPMTULbl = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res, "InterfaceAdvancedPane.ui.bytesLbl");
            if (s != null) bytesLbl = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.agingTimeOfLearnedPMTUTitle");
            if (s != null) agingTimeOfLearnedPMTUTitle = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.staticMACIPAddressBindingBorderTitle");
            if (s != null) staticMACIPAddressBindingBorderTitle = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.ipAddressColumnNameStr");
            if (s != null) ipAddressColumnNameStr = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.macAddressColumnNameStr");
            if (s != null) macAddressColumnNameStr = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.qosBorderTitle");
            if (s != null) qosBorderTitle = s;
            
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.intfSpeedAutoNegotiateLbl");
            if (s != null) intfSpeedAutoNegotiateLbl = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.intfHalfDuplexLbl");
            if (s != null) intfHalfDuplexLbl = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.intfFullDuplexLbl");
            if (s != null) intfFullDuplexLbl = s;
            
            // messages ...
            s = LocalizeUtils.getResStr (PackageResourceUtil.res, "InterfaceAdvancedPane.msg.maximumOutgoingBandwidthMustBeIntegerMsg");
            if (s != null) maximumOutgoingBandwidthMustBeIntegerMsg = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res, "InterfaceAdvancedPane.msg.maximumOutgoingBandwidthCannotExceedMaximumSpeedMsg");
            if (s != null) maximumOutgoingBandwidthCannotExceedMaximumSpeedMsg = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res, "InterfaceAdvancedPane.msg.maximumOutgoingBandwidthMustBeAtLeastZeroMsg");
            if (s != null) maximumOutgoingBandwidthMustBeAtLeastZeroMsg = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res, "InterfaceAdvancedPane.msg.maximumOutgoingBandwidthNotaIntegerMsg");
            if (s != null) maximumOutgoingBandwidthNotaIntegerMsg = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res, "InterfaceAdvancedPane.msg.wouldYouLikeToContinueMsg");
            if (s != null) wouldYouLikeToContinueMsg = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res, "InterfaceAdvancedPane.msg.thisInterfaceMayBeOversubscribedMsg");
            if (s != null) thisInterfaceMayBeOversubscribedMsg = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res, "InterfaceAdvancedPane.msg.theMinimumPMTUMsg");
            if (s != null) theMinimumPMTUMsg = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res, "InterfaceAdvancedPane.msg.theAgingTimeLearnedForPMTUMsg");
            if (s != null) theAgingTimeLearnedForPMTUMsg = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res, "InterfaceAdvancedPane.msg.deleteStaticBindingMsg");
            if (s != null) deleteStaticBindingMsg = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res, "InterfaceAdvancedPane.msg.addStaticMACIPAddressBindingMsg");
            if (s != null) addStaticMACIPAddressBindingMsg = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res, "InterfaceAdvancedPane.msg.statusMTUMsg");
            if (s != null) statusMTUMsg = s; 
            s = LocalizeUtils.getResStr (PackageResourceUtil.res, "InterfaceAdvancedPane.msg.statusMTUWithIPv6Msg");
            if (s != null) statusMTUWithIPv6Msg = s;
            s = LocalizeUtils.getResStr (PackageResourceUtil.res, "InterfaceAdvancedPane.ui.macOverideMsg");
            if (s != null) macOverideMsg = s;
            
            s = LocalizeUtils.getResStr (PackageResourceUtil.res,   "InterfaceAdvancedPane.ui.intraInterfacePoliciesChkBox");
            if (s != null) intraInterfacePoliciesChkBox = s;
        }
        catch (Throwable th) {
            // Printed and logged here, so the outer static block sees no exception from
            // localization.
            th.printStackTrace ();
            logger.error (th.getMessage(), th);
        }
    }
    // ------------------------------------------------------------------------
}
