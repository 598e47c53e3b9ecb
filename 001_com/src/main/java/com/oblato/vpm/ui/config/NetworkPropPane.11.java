package com.oblato.vpm.ui.config;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;

import org.apache.log4j.Logger;

public class NetworkPropPane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger(NetworkPropPane.class);

	private static String pppoeDHCPForExtIntMsg;
	private static String foundIntConfiguredAsVLANMsg;
	private static String foundIntConfiguredAsBridgeMsg;
	private static String foundIntConfiguredAsLAMsg;
	private static String foundIntConfiguredAsSecPPPoEMsg;
	private static String unsupportedFeturesInDropInModeMsg;
	private static String unsupportedFeaturesText;
	private static String disablePolicyBasedStaticNAT;

	/**
	 * Fallback model used when no system-parameters property is found.
	 */
	private String systemModel = "X550e";

	private boolean doneInit = true ;
	/**
	 * Starts at index 2. Dialogs receive interfaceMode != 2 as a flag, so 2 is the only index that
	 * passes false.
	 */
	private int interfaceMode = 2;

	private IPropertyManager propManager;

	private final InterfaceTable tblSysInterface = new InterfaceTable(true);
	private final InterfaceTable tblInterfaces = new InterfaceTable(false);

	private boolean useDefault = true ;

	private final JButton btnEditSys = new JButton();

	private ArrayList sysInterfaceTableEntryList;
	private ArrayList<InterfaceTableEntry> interfaceTableEntryList;

	private final JCheckBox ckbTransparentMode = new JCheckBox(ckbTransparentModeText);

	/**
	 * Set while a confirm dialog is open or a selection is being reverted, so that
	 * ckbTransparentMode_stateChanged ignores the state changes those steps fire and does not
	 * prompt a second time.
	 */
	private boolean fromTranspListener = false;

	private PPPoEListPane pnlPPPoE = null;
	private boolean supportAP11v9 = false;
	private boolean wirelessFirebox = false;

	private void modeSelectorActionPerformed(ActionEvent e)
	{
		JComboBox modeSelector = (JComboBox)e.getSource();
		int selIndex = modeSelector.getSelectedIndex();
		// Any real mode change after init re-arms the default settings, including the auto host
		// mapping reset further down.
		if(interfaceMode != selIndex && doneInit)
			useDefault = true;

		if(selIndex == 0 && selIndex != interfaceMode
				&& ConfigUtils.hasStaticNATLoadBalanceFromToAddresses(propManager))
		{
			fromTranspListener = true;
			// An answer of 1 puts the combo back on the previous index and leaves the
			// configuration unchanged.
			if(UtilDialog.confirm_yes_no(NetworkPropPane.this, disablePolicyBasedStaticNAT,
						NetworkPropPane.unsupportedFeaturesText) == 1)
			{
				modeSelector.setSelectedIndex(interfaceMode);
				fromTranspListener = false;
				return;
			}
			fromTranspListener = false;
		}

		// Only indices 0 and 1 go through the unsupported-feature checks. Every other index just
		// fills in default addresses.
		if(selIndex != 1 && selIndex != 0)
		{
			SystemParamsObj systemParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
			if(systemParams != null)
				systemModel = systemParams.getForModel();
			boolean xEdgeFirebox = ModelInfo.isXEdgeFirebox(systemModel);
			boolean changed = false;
			String nullIP = ConfigUtils.getNullIP();
			String nullNetmask = ConfigUtils.getNullNetmask();
			ArrayList<InterfaceObj> infObjList = getInterfaceObjs();
			for (InterfaceObj infObj : infObjList)
			{
				IPhysicalWirelessInterface iPhysicalWirelessInterfaceObj = infObj.getPhysicalWirelessInterfaceObj();
				ExternalIfObj externalIfObj = iPhysicalWirelessInterfaceObj.getExternalIfObj();
				String ip = iPhysicalWirelessInterfaceObj.getIP();
				String netmask = iPhysicalWirelessInterfaceObj.getNetmask();
				int ifNum = iPhysicalWirelessInterfaceObj.getIfNum();
				// unconfigured physical interfaces get default addresses
				if(ip.equals(nullIP) && netmask.equals(nullNetmask)
						&& "Physical".equals(iPhysicalWirelessInterfaceObj.getIfType()))
				{
					iPhysicalWirelessInterfaceObj.setIP(getDefaultIP(iPhysicalWirelessInterfaceObj.getIfNum()));
					iPhysicalWirelessInterfaceObj.setNetmask(getDefaultMask());
					changed = true;
				}
				// On these models, only an actual mode change resets interfaces 0 and 3 to DHCP
				// with a new client object. Interface 3 is also disabled.
				if(xEdgeFirebox && interfaceMode != selIndex && (ifNum == 0 || ifNum == 3))
				{
					externalIfObj.setType("DHCP");
					externalIfObj.setDhcpClientObj(new DHCPclientObj());
					if(ifNum == 3)
						iPhysicalWirelessInterfaceObj.setEnabled(false);
					changed = true;
				}
			}
			if(changed)
				setInterfaceObjs(infObjList);
		}
		else
		{
			String infoMsg = "";
			if(existDhcpPppoeExternal())
				infoMsg += pppoeDHCPForExtIntMsg;

			if(existVLANInterface())
				infoMsg += foundIntConfiguredAsVLANMsg;

			if(existBridgeInterface())
				infoMsg += foundIntConfiguredAsBridgeMsg;

			if(existLAInterface())
				infoMsg += foundIntConfiguredAsLAMsg;

			// Secondary PPPoE interfaces also block the switch unless the user confirms.
			if(pnlPPPoE.getCurrentSecPPPoEIfObjList().length > 0)
				infoMsg += foundIntConfiguredAsSecPPPoEMsg;

			if(!infoMsg.equals(""))
			{
				fromTranspListener = true;
				// The concatenated messages fill the single placeholder of the drop-in warning.
				Object[] params = {infoMsg};
				if(UtilDialog.confirm_yes_no(NetworkPropPane.this,
							MessageFormat.format(unsupportedFeturesInDropInModeMsg,params),
							NetworkPropPane.unsupportedFeaturesText) == 1)
				{
					modeSelector.setSelectedIndex(interfaceMode);
					fromTranspListener = false;
					return;
				}
				fromTranspListener = false;
				for (int xx=0; xx<interfaceTableEntryList.size(); xx++)
				{
					IPhysicalWirelessInterface iPhysicalWirelessInterfaceObj = interfaceTableEntryList.get(xx).getObj()
							.getPhysicalWirelessInterfaceObj();
					String ifProp = iPhysicalWirelessInterfaceObj.getIfProp();
					if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
					{
						if(iPhysicalWirelessInterfaceObj.getExternalIfType() != "Static")
						{
							iPhysicalWirelessInterfaceObj.getExternalIfObj().setType("Static");
							// Here the default address comes from the table row position xx, not
							// from getIfNum() as in the branch above.
							iPhysicalWirelessInterfaceObj.setIP(getDefaultIP(xx));
							iPhysicalWirelessInterfaceObj.setNetmask(getDefaultMask());
						}
					}
					else if(ifProp.equals(ConfigConst.IF_PROP_VLAN))
					{
						// Drop the interface from every VLAN member list before disabling it, so
						// no VLAN keeps a disabled member. Bridge and LA groups get the same
						// treatment below.
						ArrayList<VLANIfObj> vlanList = getCurrentVLANList();
						if(vlanList != null)
						{
							for (VLANIfObj vlanIfObj : vlanList)
							{
								vlanIfObj.removeMemberByIfDevName(iPhysicalWirelessInterfaceObj.getIfDevName());
							}
						}
						iPhysicalWirelessInterfaceObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
						iPhysicalWirelessInterfaceObj.setEnabled(false);
						DHCPserverObj dhcpsrvObj = iPhysicalWirelessInterfaceObj.getDHCPserverObj();
						if ( dhcpsrvObj != null && dhcpsrvObj.getServerType() == "Relay")
						{
							dhcpsrvObj.setServerType("Disable");
						}
					}
					else if(ifProp.equals(ConfigConst.IF_PROP_BRIDGE))
					{
						ArrayList<BridgeIfObj> brList = getCurrentBridgeList();
						if(brList != null)
						{
							for (BridgeIfObj bridgeIfObj : brList)
							{
								bridgeIfObj.removeMemberByIfDevName(iPhysicalWirelessInterfaceObj.getIfDevName());
							}
						}
						iPhysicalWirelessInterfaceObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
						iPhysicalWirelessInterfaceObj.setEnabled(false);
						DHCPserverObj dhcpsrvObj = iPhysicalWirelessInterfaceObj.getDHCPserverObj();
						if ( dhcpsrvObj != null && dhcpsrvObj.getServerType() == "Relay")
						{
							dhcpsrvObj.setServerType("Disable");
						}
					}
					else if(ifProp.equals(ConfigConst.IF_PROP_LA))
					{
						ArrayList<LAIfObj> laList = getCurrentLAList();
						if(laList != null)
						{
							for (LAIfObj laIfObj : laList)
							{
								laIfObj.removeMemberByIfDevName(iPhysicalWirelessInterfaceObj.getIfDevName());
							}
						}
						iPhysicalWirelessInterfaceObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
						iPhysicalWirelessInterfaceObj.setEnabled(false);
						DHCPserverObj dhcpsrvObj = iPhysicalWirelessInterfaceObj.getDHCPserverObj();
						if ( dhcpsrvObj != null && dhcpsrvObj.getServerType() == "Relay")
						{
							dhcpsrvObj.setServerType("Disable");
						}
					}
				}
			}

			// auto host mapping on external interfaces only in mode 0
			if(useDefault && doneInit)
			{
				for (InterfaceObj infObj : getInterfaceObjs())
				{
					IPhysicalWirelessInterface iPhysicalWirelessInterfaceObj = infObj.getPhysicalWirelessInterfaceObj();
					if(iPhysicalWirelessInterfaceObj != null
							&& iPhysicalWirelessInterfaceObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
						iPhysicalWirelessInterfaceObj.setAutoHostMapping(selIndex == 0);
				}
			}

			// On wireless models with this support flag, index 1 disables every wireless interface
			// in the table.
			if(supportAP11v9 && wirelessFirebox && selIndex == 1)
			{
				for (int xx=0; xx<interfaceTableEntryList.size(); xx++)
				{
					WirelessIfObj wirelessIfObj = interfaceTableEntryList.get(xx).getObj().getWirelessIfObj();
					if(wirelessIfObj != null)
					{
						wirelessIfObj.setEnabled(false);
						wirelessIfObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
					}
				}
			}
		}

		// Store the new index before rebuilding, because the table model and state are derived
		// from interfaceMode.
		interfaceMode = selIndex;
		try
		{
		    resetInterfacesTableModel() ;
		    initializeState() ;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
            logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Checks run only when the box becomes selected after init. Unchecking just rebuilds the
	 * tables.
	 */
	void ckbTransparentMode_stateChanged(ChangeEvent e)
	{
		if(fromTranspListener) return;
		if(doneInit && ckbTransparentMode.isSelected())
		{
			String infoMsg = "";
			if(existDhcpPppoeExternal())
				infoMsg += pppoeDHCPForExtIntMsg;
			
			if(existVLANInterface())
				infoMsg += foundIntConfiguredAsVLANMsg;
			
			if(existBridgeInterface())
				infoMsg += foundIntConfiguredAsBridgeMsg;
			
			if(existLAInterface())
				infoMsg += foundIntConfiguredAsLAMsg;
			
            if(pnlPPPoE.getCurrentSecPPPoEIfObjList().length > 0)  
            	infoMsg += foundIntConfiguredAsSecPPPoEMsg;
			
			if(!infoMsg.equals(""))
			{
fromTranspListener = true;   				
				Object[] params = {infoMsg};
				int answer = UtilDialog.confirm_yes_no(NetworkPropPane.this,
							MessageFormat.format(unsupportedFeturesInDropInModeMsg,params),
							NetworkPropPane.unsupportedFeaturesText);
				if( answer==1 )
				{
					ckbTransparentMode.setSelected(false) ;
					fromTranspListener = false;
					return ;
				}
fromTranspListener = false;   							
				for (int xx=0; xx<interfaceTableEntryList.size(); xx++)
				{
					InterfaceTableEntry entry = (InterfaceTableEntry)interfaceTableEntryList.get(xx);
					InterfaceObj infObj = entry.getObj();
					IPhysicalWirelessInterface iPhysicalWirelessInterfaceObj = infObj.getPhysicalWirelessInterfaceObj();
					String ifProp = iPhysicalWirelessInterfaceObj.getIfProp();
					if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
					    {
							if(iPhysicalWirelessInterfaceObj.getExternalIfType() != "Static")
							{
								iPhysicalWirelessInterfaceObj.getExternalIfObj().setType("Static");
								// Only physical interfaces get a default address here. Other
								// external types are switched to static but keep their current
								// address.
								if("Physical".equals(iPhysicalWirelessInterfaceObj.getIfType()))
									{iPhysicalWirelessInterfaceObj.setIP(getDefaultIP(xx));
									 iPhysicalWirelessInterfaceObj.setNetmask(getDefaultMask());
									}
							}
					    }
					else
					{
						if(ifProp.equals(ConfigConst.IF_PROP_VLAN))
						{
							ArrayList<VLANIfObj> vlanList = getCurrentVLANList();
							if(vlanList != null)
							{
								for (VLANIfObj vlanIfObj : vlanList)
								{
									vlanIfObj.removeMemberByIfDevName(iPhysicalWirelessInterfaceObj.getIfDevName());
								}
							}
							iPhysicalWirelessInterfaceObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
							iPhysicalWirelessInterfaceObj.setEnabled(false);
						}
						else if(ifProp.equals(ConfigConst.IF_PROP_BRIDGE))
						{
							ArrayList<BridgeIfObj> brList = getCurrentBridgeList();
							if(brList != null)
							{
								for (BridgeIfObj bridgeIfObj : brList)
								{
									bridgeIfObj.removeMemberByIfDevName(iPhysicalWirelessInterfaceObj.getIfDevName());
								}
							}
							iPhysicalWirelessInterfaceObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
							iPhysicalWirelessInterfaceObj.setEnabled(false);
						}
						else if(ifProp.equals(ConfigConst.IF_PROP_LA))
						{
							ArrayList<LAIfObj> laList = getCurrentLAList();
							if(laList != null)
							{
								for (LAIfObj laIfObj : laList)
								{
									laIfObj.removeMemberByIfDevName(iPhysicalWirelessInterfaceObj.getIfDevName());
								}
							}
							iPhysicalWirelessInterfaceObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
							iPhysicalWirelessInterfaceObj.setEnabled(false);
						}
						// This runs for every non-external interface, not just VLAN, bridge and LA
						// members. Any DHCP relay is turned off across all of them.
						DHCPserverObj dhcpsrvObj = iPhysicalWirelessInterfaceObj.getDHCPserverObj();
						if ( dhcpsrvObj != null && dhcpsrvObj.getServerType() == "Relay")
						{
							dhcpsrvObj.setServerType("Disable");
						}
					}
				}
			}
		}
		try
		{
		    resetInterfacesTableModel() ;
		    initializeState() ;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
            logger.error(t.getMessage(), t);
		}
	}

	private void setEditSysPropertiesButtonState()
	{
		// Entry 0 of the system table is the interface whose gateway and IP gate the edit button.
		// An empty list throws here.
		InterfaceTableEntry interfaceTableEntry  = (InterfaceTableEntry)sysInterfaceTableEntryList.get(0) ;
	    InterfaceObj infObj = interfaceTableEntry.getObj() ;
      	IPhysicalWirelessInterface iPhysicalWirelessInterfaceObj = infObj.getPhysicalWirelessInterfaceObj();
	    if(iPhysicalWirelessInterfaceObj == null) btnEditSys.setEnabled(false) ;
	    else
	    {
	      String gateway = iPhysicalWirelessInterfaceObj.getGateway();
	      String ip = iPhysicalWirelessInterfaceObj.getIP();
	      // The button is enabled only when both the gateway and the IP are non-empty and not
	      // 0.0.0.0.
	      if (((gateway == null) || (gateway.length() == 0) )
	        || ((gateway.equals("0.0.0.0")) )
	        || ((ip == null) || (ip.length() == 0) )
	        || ((ip.equals("0.0.0.0")) ))
	        btnEditSys.setEnabled(false) ;
	      else btnEditSys.setEnabled(true) ;
	    }
	}

	void btnEditSys_actionPerformed(ActionEvent e)
	{
		try
		{
		// Commit any cell edit in progress first. If the editor rejects its value, stop here so
		// the dialog does not open on stale data.
		if( (tblSysInterface.getEditingRow()>-1) && (tblSysInterface.getEditingColumn()>-1) )
		if  ( !tblSysInterface.getColumn
		( tblSysInterface.getColumnName(tblSysInterface.getEditingColumn()) )
		.getCellEditor().stopCellEditing() ) return ;

		InterfaceTableEntry interfaceTableEntry  = (InterfaceTableEntry)sysInterfaceTableEntryList.get(0) ;
	 	InterfaceObj infObj = interfaceTableEntry.getObj() ;

	    editSysProperties(infObj) ;
	    }
	    catch (Throwable t)
	    {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
	    }
	}
	
	private void editSysInterface(InterfaceObj interfaceObj)
	{
	   try
		 {
	     boolean lastIf = true ;
		 InterfaceSettingsDialog interfaceSettingsDialog = null ;
		 Container objParent = null ;
		 boolean supportsAutoHost = true; 
		 objParent = getTopLevelAncestor() ;
		 // Any top-level ancestor that is not a Dialog is used as a Frame parent.
		 if( objParent instanceof Dialog )
		     interfaceSettingsDialog = new InterfaceSettingsDialog((Dialog)objParent,
		                                propManager,
		                                this, 
		                                interfaceMode != 2, 
		                                          supportsAutoHost, interfaceObj, lastIf) ;
		 else
		     interfaceSettingsDialog = new InterfaceSettingsDialog((Frame)objParent,
		                                 propManager,
		                                 this, 
		                                 interfaceMode != 2, 
		                                           supportsAutoHost, interfaceObj, lastIf) ;
	
		 interfaceSettingsDialog.setViewOnly(isViewOnly()) ;
		 interfaceSettingsDialog.setTitle( interfaceSettingsDialog.getTitle() ) ;
		 interfaceSettingsDialog.snapToOffCenter( objParent ) ;
		 interfaceSettingsDialog.setVisible(true) ;
		 int returnCode = interfaceSettingsDialog.getReturnCode() ;
		 // Return code 0 means the dialog was accepted. Only then is the table repainted and the
		 // state refreshed.
		 if (returnCode == 0)
		 {
	          tblSysInterface.repaint() ;
		 	  initializeState() ;
		 }
		 }
		 catch (Throwable t)
		 {
			t.printStackTrace();
            logger.error(t.getMessage(), t);
		 }
	}
	

	private void editSysProperties(InterfaceObj interfaceObj)   
	{
		try
	    {
	
		boolean isSystem = true;
		boolean containsType = true;
		// The copy holds the values from before the edit, because the settings pane below works on
		// interfaceObj itself.
		InterfaceObj oldInterfaceObj = (InterfaceObj)interfaceObj.clone() ;
		
			InterfaceDropInPropertiesDialog dialog;
			InterfaceSettingsPane settingsPane = new InterfaceSettingsPane( propManager, this,
					 interfaceMode != 2, containsType, interfaceObj ) ;
    		Container parent = getTopLevelAncestor() ;
    		if( parent instanceof Dialog )
    			dialog = new InterfaceDropInPropertiesDialog( (Dialog)parent, propManager,  settingsPane, oldInterfaceObj, isSystem);
    		else
    			dialog = new InterfaceDropInPropertiesDialog((Frame)parent, propManager,settingsPane, oldInterfaceObj, isSystem);
    			
	    ( dialog).setViewOnly( isViewOnly() ) ;
    	( dialog ).setTitle( ( dialog).getTitle() ) ;
    	( dialog ).snapToOffCenter( parent ) ;
    	
	    ( dialog).setVisible( true ) ;
	    int returnCode = ( dialog).getReturnCode() ;
		if( returnCode == 0 )
		{
	       // Changes are committed only on return code 0. Clearing useDefault keeps the edited
	       // auto host mapping when the same mode is reselected.
	       settingsPane.ok() ;
	        useDefault = false ;
		}
                               	
		return ;
	    }
	    catch (Throwable t)
	    {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
	    }
	}

	void btnEdit_actionPerformed(ActionEvent e)
	{
		try
	    {
        // A pending cell edit is committed only in mode 2. In other modes the row is opened
        // without committing it.
        if( interfaceMode == 2 && (tblInterfaces.getEditingRow()>-1) && (tblInterfaces.getEditingColumn()>-1) )
		 if  ( !tblInterfaces.getColumn
		                ( tblInterfaces.getColumnName(tblInterfaces.getEditingColumn()) )
		                    .getCellEditor().stopCellEditing() ) return ;
        int selRow = tblInterfaces.getSelectedRow() ;
        if( selRow == -1 ) return ;		

          // Guards against a selected row with no matching entry in interfaceTableEntryList.
          if(selRow >= interfaceTableEntryList.size()) return;
	      InterfaceTableEntry entry = (InterfaceTableEntry)interfaceTableEntryList.get(selRow);
	      InterfaceObj infObj = entry.getObj();
	      editInterface(infObj);
	    }
	    catch (Throwable t)
	    {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
	    }
	}

}
