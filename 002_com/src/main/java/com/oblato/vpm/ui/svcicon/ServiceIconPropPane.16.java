package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.PolicyRoutingUI;
import com.oblato.vpm.ui.TrafficMgmtPropDialog;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.vpm.ui.config.CompatibilityVersionDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class ServiceIconPropPane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger ( ServiceIconPropPane.class );
		
    private static String policyBasedRoutingFeatureMsg;
    private static String disablePolicyBasedRoutingFeatureMsg;
    private static String sdWanBasedRoutingText; 
	private static final String FIREWALL_ACTION_ALLOWED_LABEL;
    
    
    private final String STICKY_CONN_DESCR = selectTheStickyConnectionLbl;
    private String STICKY_CONN_DESCR_OFF = thePolicyBasedStickyConnectionFeatureLbl;
    public final String STICKY_PERIOD_UNIT_SECOND = secondsLbl;
    public final String STICKY_PERIOD_UNIT_MINUTE = minutesLbl;
    public final String STICKY_PERIOD_UNIT_HOUR = hoursLbl;
	

	private static final String GENERIC_DIALOG_TITLE;
	private static final String TRAFFIC_MGMT_NONE_ENTRY;

	private IPropertyManager propManager;
	private ServiceIconObj cloneObj;
	private ServiceSettingObj[] serviceSettings = null;
	private String USER_DNAT_INFO = dynamicNATToOperateCorrectlyLbl;


	private boolean newMode;
	
	private boolean doneInit = false;

	private ICMPErrorHandlingObj cacheIcmpObj;
	

	private boolean multiWanEnabled = false;
	private PolicyRoutingUI polRoutUI;
	
	private boolean hasPolicyRoutingLicense = false;
	
	private final JComboBox cbxFirewallAction = new JComboBox ();

	
	private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox ( setSourceIPChkBox );

	// applicable to non-IPSec traffic
	private final JLabel lblApplyToNonIpsec = new JLabel(applyToNonIpsecTrafficLbl);
	
	// applicable to Multi-WAN Device
	private final JCheckBox ckbRouteOutboundTraffic = new JCheckBox(usePolicyBasedRoutingChkBox);
	
	// applicable to Multi-WAN Device
	private final JComboBox cbxPolRoutingIntf = new JComboBox();
	private final JCheckBox ckbFailover = new JCheckBox(failoverChkBox);

	// applicable to Multi-WAN Device
	private final JButton btnFailoverConf = new JButton(configureBtn);
	
	// applicable to Multi-WAN
	private final JLabel lblStickyConnDescr = new JLabel(STICKY_CONN_DESCR);
	private final JCheckBox ckbEnableSticky = new JCheckBox(enableStickyConnectionChkBox);
	private final JCheckBox ckbOverrideMultiWanSticky = new JCheckBox(overrideMultiWANStickyConnectionSettingChkBox);
	private TimeInputPanel pnlStickyTimeSetting;

	private JComboBox<String> sdWanActionComboBox = new JComboBox<String>();
	
	
    void cbxICMP_itemStateChanged(ItemEvent e) 
    {
        try
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
                guiComponentsState();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );            
        }        
    }
	
	
	
	
	

	void ckbDnat_actionPerformed(ActionEvent e) 
    {
    }
    
	void ckbDnat_actionPeroformed(ActionEvent e) 
    {
        try
        {
            guiComponentsState();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );            
        }        
    }

    void ckbOneToOneNAT_actionPerformed(ActionEvent e) 
    {
    }
	

    void ckbOneToOneNAT_actionPeroformed(ActionEvent e) 
    {
        try
        {
            guiComponentsState();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );            
        }        
    }
	

    void btnICMP_actionPerformed(ActionEvent ae)
    {
        try
        {
            Object obj = null;
            boolean bEdit = true;
            Container parent = this.getTopLevelAncestor ();
            CommonPropDialog dialog;
            if (parent instanceof Dialog)
                dialog = new IcmpErrorHandlingPropDialog((Dialog)parent, propManager, cacheIcmpObj, bEdit );
            else
                dialog = new IcmpErrorHandlingPropDialog((Frame)parent, propManager, cacheIcmpObj, bEdit);
            dialog.snapToOffCenter ( parent );
            dialog.setVisible(true);
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );
            CommonUtils.showErrorDialog ( this.getTopLevelAncestor (), t );
        }
    }

    void ckbIdleTimeout_actionPerformed(ActionEvent e)
    {
    }

    void ckbIdleTimeout_itemStateChanged(ItemEvent e)
    {
		try
        {
			guiComponentsState();
		}
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );            
		}
	}
	
	/**
     * check if nat function is allowed on static port mapping
     */
    private boolean allowStaticNAT() {
        
        // If the service cannot be found the check is not applied and NAT stays allowed, so a
        // missing service never blocks the dialog.
        final ServiceObj service = (ServiceObj)propManager.getProp("service", cloneObj.getService());
        
        if ( service == null ) 
        { 
            logger.error ( "Could not locate service: " + cloneObj.getService () );
            return true;
        }

        boolean retVal = true;
        // NAT is refused as soon as one setting has no fixed server port. A TCP/UDP single service
        // with port 0 or an "Any" protocol entry is enough. For other protocols any port of 0 or
        // less also blocks.
        for ( ServiceSettingObj setObj : serviceSettings )
        {
            if ( setObj.getProtocol().equals( "TCP") || 
                 setObj.getProtocol().equals( "UDP") )
            {                
                if ( setObj.getType().equals( "Single Service") && setObj.getServerPort () == 0 ) 
                {
                    retVal = false;
                    break;
                }
            }
            else if ( setObj.getProtocol().equals( "Any") ) 
            {
                retVal = false;
                break;
            }
            else 
            {
                if ( setObj.getType().equals( "Single Service") && setObj.getServerPort () <= 0 ) 
                {
                    retVal = false;
                    break;
                }
            }
        }                    
        
        return retVal;
    }
    
    /**
     * Returns true if any alias address among the given ones resolves, directly or through nested
     * members, to a non-external interface. Non-alias addresses are not examined.
     */
    private boolean containNonExternalInterfaceAlias ( WFSAddr[] addrs )
    {
        AliasTripletObj[] datas = (AliasTripletObj[])propManager.getPropList ( "alias" );
        ArrayList aliasList = new ArrayList ( Arrays.asList(datas));
        HashMap aliasMemberDb = AliasUtils.buildAliasesMembersDB(aliasList);
        
        ArrayList licensedInterfaces = ConfigUtils.getLicensedNonHAInterfaces (propManager);

        
        for ( int i = 0; i < addrs.length; i++ )
        {
            if (addrs[i] instanceof WFSAddrAliasName)
            {                
                boolean retVal = nonExternInfAlias ( aliasList, aliasMemberDb, licensedInterfaces, addrs[i].toString());
                if ( retVal == true ) return true;
            }
        }
        
        return false;
    }
    
    /**
     * Resolves an alias by name. Predefined aliases are judged directly. Any other alias is
     * expanded through its member list, and each member is checked the same way recursively.
     * Unknown names, or aliases with no member entry, count as false.
     */
    private boolean nonExternInfAlias ( ArrayList aliasList, HashMap aliasMemberDb, ArrayList licensedInterfaces, String aliasName )
    {   
        AliasTripletObj srcAliasObj = null;
        for (Iterator it = aliasList.iterator(); it.hasNext();)
        {
            AliasTripletObj aliasObj = (AliasTripletObj)it.next();
            if ( aliasObj.getName().equals(aliasName) )
            {
                srcAliasObj = aliasObj;
                break;
            }
        }
        if ( srcAliasObj == null )
        {
            logger.warn ("No record for alias object: " + aliasName );
            return false;
        }
        
        if ( srcAliasObj.isPredefined() )
        {            
            // These two predefined aliases always stand for non-external traffic, so no interface
            // lookup is needed.
            if ( aliasName.equals("Any-Trusted") || aliasName.equals("Any-Optional") ) return true;
            
            InterfaceObj intfObj = null;
            for (Iterator it = licensedInterfaces.iterator(); it.hasNext();)
            {
                InterfaceObj io = (InterfaceObj)it.next();
                if ( aliasName.equals(io.getName()) )
                {
                    intfObj = io;
                    break;
                }
            }
            
            // A predefined alias that does not match a licensed non-HA interface name yields
            // false.
            if ( intfObj != null && !intfObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_EXTERNAL) ) 
                return true;
            else 
                return false;
        }
        else
        {
            ArrayList members = (ArrayList)aliasMemberDb.get(aliasName);
            
            if ( members == null )
            {
                logger.warn ("No record for in the Hash Map for alias: " + aliasName );
                return false;
            }
            
            for ( Iterator it = members.iterator(); it.hasNext(); )
            {
                String name = (String)it.next();
                boolean retVal = nonExternInfAlias (aliasList, aliasMemberDb, licensedInterfaces, name);
                if ( retVal == true ) return true;
            }
            return false;            
        }    
    }
	
    /**
     * The edit button is enabled only for a real selection. Null, blank, "[None]" or the localized
     * none entry all disable it.
     */
    private static void setEnabledTrafficMgmtEditButton ( JComboBox cb, JButton btn )
    {
		if (cb.getSelectedItem() == null)
        {
            btn.setEnabled(false);
            return;
        }
			
		String name = cb.getSelectedItem().toString().trim();
		if (name.length () > 0 && !name.equals("[None]") && !name.equals(TRAFFIC_MGMT_NONE_ENTRY))
			btn.setEnabled(true);
		else
			btn.setEnabled(false);
	}

	void rdbDnatGlobal_itemStateChanged(ItemEvent e) 
	{
        // Radio selections made while the pane is being populated must not trigger a state
        // refresh.
        if ( doneInit == false ) return;
        
		try
        {
			if (e.getStateChange() == ItemEvent.SELECTED)
				guiComponentsState();
		}
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );            
		}
	}

	void rdbDnatAllTraffic_itemStateChanged(ItemEvent e) 
	{
        if ( doneInit == false ) return;
        
		try
        {
			if (e.getStateChange() == ItemEvent.SELECTED)
				guiComponentsState();
		}
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );            
		}
	}
	

	
	void ckbSpecifySrcDnatIP_ActionListener () 
    {
		try
        {
			guiComponentsState();
			// The hint about dynamic NAT appears only for a user click that checks the box, never
			// during initial loading.
			if (doneInit == true)
				if (ckbSpecifySrcDnatIP.isSelected())
					UtilDialog.info(getTopLevelAncestor(), USER_DNAT_INFO, ConfigConst.GENERIC_DIALOG_TITLE);
		}
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );            
		}
	}
	
	
	/**
	 * Only a newly created policy gets default logging. An allowed action starts with logging and
	 * report logging off. Every other action starts with both on.
	 */
	private void initialLoggingSetting ( ) 
	{
		if ( newMode == false ) return;
		if (( (String)cbxFirewallAction.getSelectedItem() ).equals( FIREWALL_ACTION_ALLOWED_LABEL))
		{
			cloneObj.setLogEnabled(false);
			cloneObj.setLogForReports(false);
		}
		else
		{
			cloneObj.setLogEnabled(true);
			cloneObj.setLogForReports(true);
		}
		
	}
	
	
	void ckbUsePolRouting_itemStateChanged(ItemEvent e) 
	{
		try
		{
			// Without a license the box is cleared again. That setSelected call re-enters this
			// handler with the box unchecked, so the error dialog is not shown twice.
			if ((doneInit == true) && ckbRouteOutboundTraffic.isSelected() && !verifyPolicyRoutingLicense())
			{
			    ckbRouteOutboundTraffic.setSelected( false);
			}
			
			// Routing only touches the algorithm when an SD-WAN action entry is selected.
			Object srcObject = sdWanActionComboBox.getSelectedItem();
			if(srcObject != null)
			{
				boolean sdWanOption = sdWanBasedRoutingText.equals(srcObject);
				
				// Plain policy routing uses algorithm 1 and drops any SD-WAN action. With routing
				// off, or with the SD-WAN option chosen, the algorithm is 0.
				if (ckbRouteOutboundTraffic.isSelected() && !sdWanOption)
				{
					// set SD-WAN action to null and Algorithm to 1
					polRoutUI.setAlgorithm(1);					
					cloneObj.setSdWanAction(null);
				}
				else
				{
					polRoutUI.setAlgorithm(0);
				}
			}

			guiComponentsState();
			
			fireContentStatus ( getContentState () );
		}
		catch(Throwable t)
		{
	        t.printStackTrace();
	        logger.error ( t.getMessage (), t );
		}
	}
	
	/**
	 * This only ever disables failover. A BOVPN virtual interface, or fewer than two external
	 * interfaces, clears and disables the checkbox and its button. Otherwise their current state
	 * is left as is.
	 */
	void setFailoverControlState ( )
	{
		InterfaceObj intfObj = (InterfaceObj)cbxPolRoutingIntf.getSelectedItem();
		
		boolean bovpnVirtualIntf = ConfigUtils.isBovpnVirtualIntf(intfObj);
		if (bovpnVirtualIntf)
		{
			ckbFailover.setEnabled(false);
			ckbFailover.setSelected( false );
			
			btnFailoverConf.setEnabled(false);
		}
		else
		{
			ArrayList list = ConfigUtils.getAllExternalInterfaceObjs (propManager);
			if (list.size() < 2)
			{
				ckbFailover.setEnabled(false);
				ckbFailover.setSelected( false );
				
				btnFailoverConf.setEnabled(false);
			}
		}
		// The non-IPSec note is hidden for a BOVPN virtual interface.
		lblApplyToNonIpsec.setVisible( !bovpnVirtualIntf );
	}

	void cbxPolRoutingIntf_itemStateChanged(ItemEvent e) 
	{
		try
		{
			// Combo boxes fire a DESELECTED event before SELECTED. Reacting only to SELECTED
			// refreshes once per change.
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				// Failover state is settled first, so the flag handed to updateIntf reflects any
				// failover the new interface just cleared.
				setFailoverControlState ( );
				if (doneInit == true)
				{
					String intfName = cbxPolRoutingIntf.getSelectedItem().toString();
					boolean bovpnVirtualIntf = ConfigUtils.isBovpnVirtualIntf((InterfaceObj)cbxPolRoutingIntf.getSelectedItem());
					polRoutUI.updateIntf ( intfName, ckbFailover.isSelected(), bovpnVirtualIntf);
				}
				guiComponentsState();
				
				fireContentStatus ( getContentState () );
			}
		}
		catch(Throwable t)
		{
	        t.printStackTrace();
	        logger.error ( t.getMessage (), t );
		}
	}
		

	void ckbFailover_itemStateChanged(ItemEvent e) 
	{
		// The configure button tracks the checkbox. The routing model is only updated after
		// initialization, so loading a saved value does not rewrite it.
		btnFailoverConf.setEnabled( ckbFailover.isSelected() );
		if (doneInit == true)
		{
			polRoutUI.updateFailoverFlag ( ckbFailover.isSelected() );
		}
	}
	
	void btnFailoverConf_actionPerformed(ActionEvent ae)
    {
		try
        {
			// Failover members can only be configured on a multi-WAN device.
			if (multiWanEnabled == false) return;
            Object obj = null;
            boolean bEdit = true;
            ArrayList members = polRoutUI.getMembers();
            Container parent = this.getTopLevelAncestor ();
			CommonPropDialog dialog;
            if (parent instanceof Dialog)
                dialog = new FailoverPropDialog((Dialog)parent, propManager, members, bEdit);
            else
                dialog = new FailoverPropDialog((Frame)parent, propManager, members, bEdit);
            dialog.snapToOffCenter ( parent );
            dialog.setVisible(true);
            // A return code of 0 means the dialog was accepted. Only then are the external members
            // copied back.
            if (dialog.getReturnCode() == 0)
			{
				for (int i = 0; i < members.size(); i++)
                    polRoutUI.copyExtMemberstoAllMembers();
            }
		}
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );
            CommonUtils.showErrorDialog ( this.getTopLevelAncestor (), t );
		}
	}

	private void stickyConnectionDescr ( )
	{
		// When per-policy sticky connections cannot apply, the label carries an info icon and the
		// "off" explanation instead of the normal description.
		if ( perPolicyStickyAppliacable( ) == false )
		{
			lblStickyConnDescr.setIcon(VpmUIManager.getIcon("info.icon"));		
			lblStickyConnDescr.setText(STICKY_CONN_DESCR_OFF);
		}
		else
		{
			lblStickyConnDescr.setIcon(null);
			lblStickyConnDescr.setText(STICKY_CONN_DESCR);
		}
	}
	
	/**
	 * Per-policy sticky connections apply only when all of these hold: multi-WAN is enabled,
	 * policy-based routing is off, and the global load-balance setting exists with algorithm 1, 4
	 * or 5.
	 */
	private boolean perPolicyStickyAppliacable ( )
	{
		if (multiWanEnabled == false) return false;
		
		if (ckbRouteOutboundTraffic.isSelected()) return false;
		
		int algorithm;
		GlobalLoadBalanceObj lbObj = (GlobalLoadBalanceObj)propManager.getProp ( "load-balance", "LBIG" );
		if (lbObj != null)
		{
			algorithm = lbObj.getAlgorithm();
			if (algorithm == 1 ||
					algorithm == 4 ||
					algorithm == 5) 
				return true;
		}
		
		return false;
	}

	void ckbOverrideMultiWanSticky_itemStateChanged(ItemEvent e) 
	{
		try
		{
			// Overriding the multi-WAN sticky setting implies sticky connections. Checking the
			// enable box here also runs its handler, which may fill in the default period.
			if ((doneInit == true) && ckbOverrideMultiWanSticky.isSelected() && !ckbEnableSticky.isSelected())
			{
				ckbEnableSticky.setSelected ( true );
			}		
			guiComponentsState();
			
			fireContentStatus ( getContentState () );
		}
		catch(Throwable t)
		{
	        t.printStackTrace();
	        logger.error ( t.getMessage (), t );
		}
	}
   
	void ckbEnableSticky_itemStateChanged(ItemEvent e) 
	{
		// A zero period is useless once sticky is enabled. A user enable sets it to a default of
		// 180 seconds.
		if (doneInit == true && ckbEnableSticky.isSelected() && pnlStickyTimeSetting.getTimeInSecond() == 0)
		{
			pnlStickyTimeSetting.setTimeInLargestUnit ( 180, TimeInputPanel.SECONDS );
		}
		guiComponentsState();
		
		fireContentStatus ( getContentState () );
	}

	void btnConfigureTrafficManagement_actionPerformed(java.awt.event.ActionEvent event)
    {
		try
        {
			Object obj = null;
            boolean bAdd = true;
            Container parent = this.getTopLevelAncestor ();
			Boolean nsStyle = null;
            TrafficMgmtObj srcObj = null;
			CompatibilityVersionDialog cvDialog;
            // The compatibility choice comes first. If it is cancelled, nsStyle stays null and no
            // traffic-management dialog opens.
            if (parent instanceof Dialog)
                cvDialog = new CompatibilityVersionDialog((Dialog)parent, propManager, bAdd);
            else
                cvDialog = new CompatibilityVersionDialog((Frame)parent, propManager, bAdd);
            cvDialog.snapToCenter ( parent );
            cvDialog.setVisible(true);
            if (cvDialog.getReturnCode() == 0)
                nsStyle = TrafficMgmtObj.useNewStyleTMAction( propManager );
			if (nsStyle == null) return;

			TrafficMgmtPropDialog dialog;
            if (parent instanceof Dialog)
                dialog = new TrafficMgmtPropDialog((Dialog)parent, propManager, srcObj, bAdd, nsStyle.booleanValue() );
            else
                dialog = new TrafficMgmtPropDialog((Frame)parent, propManager, srcObj, bAdd, nsStyle.booleanValue()  );
			if (dialog != null)
            {
                dialog.snapToOffCenter ( parent );
                dialog.setVisible(true);
                // The list is refreshed even after a cancel, so the combo boxes always match the
                // stored objects.
                refreshTrafficMgmtComponent ();
                if (dialog.getReturnCode() == 0)
                {
                    String s = "";
                    TrafficMgmtObj destObj = (TrafficMgmtObj)dialog.getUserObject();
                    // With no returned object the combos are refreshed with an empty selection
                    // name.
                    if ( destObj != null ) s = destObj.getName();
                    
					if ( nsStyle ) refreshAllTrafficMgmtComboBoxs ( TrafficMgmtComp.Forward, s );
					else refreshAllTrafficMgmtComboBoxs ( TrafficMgmtComp.Old, s );					

					guiComponentsState();
					
					fireContentStatus ( getContentState () );
				}
			}
		}
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error ( t.getMessage (), t );
			CommonUtils.showErrorDialog ( this.getTopLevelAncestor (), t );
		}
	}
    
	
	enum TrafficMgmtComp {Old, Forward, Reserve}

	/**
	 * Picks the largest unit that divides the value exactly and returns {count, unit}. For example
	 * 7200 gives {2, hours}, 180 gives {3, minutes} and 90 gives {90, seconds}. 0 falls through to
	 * {0, seconds} because each quotient must be positive.
	 */
	private Object[] toValueOfOtherUnit (int nSeconds )
	{
		Object[] os = new Object[2];
		int nHour = 3600;
		int nMin = 60;
		if (nSeconds % nHour == 0 && nSeconds / nHour > 0)
		{
			os[0] = nSeconds / nHour;
			os[1] = STICKY_PERIOD_UNIT_HOUR;
		}
		else if (nSeconds % nMin == 0 && nSeconds / nMin > 0)
		{
			os[0] = nSeconds / nMin;
			os[1] = STICKY_PERIOD_UNIT_MINUTE;
		}
		else
		{
			os[0] = nSeconds;
			os[1] = STICKY_PERIOD_UNIT_SECOND;
		}
		return os;
	}
	
	/**
	 * Inverse of toValueOfOtherUnit. For example {3, minutes} gives 180. Any unit string other
	 * than hours or minutes is treated as seconds.
	 */
	private int toSeconds ( Object[] os )
	{
		int nValue = 0;
		int nUnit = (Integer)os[0];
		String unit = (String)os[1];
        if ( unit.equals(STICKY_PERIOD_UNIT_HOUR) )
		{
			nValue = nUnit * 3600;
		}
		else if ( unit.equals(STICKY_PERIOD_UNIT_MINUTE) )
		{
			nValue = nUnit * 60;
		}
		else nValue = nUnit;
		
		return nValue;
	}
	
	/**
	 * Without the license an error is shown and false is returned, so the caller must undo the
	 * selection.
	 */
	private boolean verifyPolicyRoutingLicense ()
	{
		String message = policyBasedRoutingFeatureMsg;
		if (hasPolicyRoutingLicense == false)
		{
			UtilDialog.error( this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE );
			return false;
		}
		return true;
	}

	/**
	 * Without the license the user is asked whether to turn routing off. Only a confirmation
	 * result of 0 clears the checkbox and returns true. Any other answer returns false and leaves
	 * the checkbox unchanged.
	 */
	private boolean verifyPolicyRoutingLicenseWithOptionToDisable ()
	{		
		if (hasPolicyRoutingLicense == false)
		{
			String message = disablePolicyBasedRoutingFeatureMsg;
			int i = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE );
			if (i != 0) return false;
			
			ckbRouteOutboundTraffic.setSelected(false);
		}
		return true;
	}
}
