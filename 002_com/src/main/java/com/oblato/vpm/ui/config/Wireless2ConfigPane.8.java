package com.oblato.vpm.ui.config;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * This pane edits wireless radio and access point settings. It also receives the appliance's
 * country reply through notifyFinish.
 */
public class Wireless2ConfigPane extends AbstractPropPane implements ConnectApplianceCallback {

	// The return xml from appliance data contains the following structure
	//  <lsd>
	//		<country_spec>
	//			<info>....</info>
	//		</country_spec>
	//	</lsd>
    static Logger logger = Logger.getLogger(Wireless2ConfigPane.class);
    
    /**
     * These are MessageFormat templates. returnErrorCountryInfoMsg takes the error code and the
     * error string.
     */
    private static String returnNoCountryInfoMsg;
    private static String returnErrorCountryInfoMsg;

    /**
     * Each takes the interface name as {0}. The second argument is the multicast route, bridge or
     * VLAN name that blocks disabling.
     */
    protected static String cantDisableAPMsg;
    protected static String apUsedByBridgeMsg;
    protected static String apUsedByVlanMsg;
    
    
    private IPropertyManager propManager;
    private boolean hasDualWifi = false;
    private boolean isWifiNXPChipset = false;
    
    /**
     * These hold the radio and interface objects this pane edits. notifyFinish writes country data
     * into clonedRadioObj.
     */
    private WirelessRadioSettingsObj clonedRadioObj = null;
    private InterfaceObj clonedWirelessClientIntfObj = null;
    private InterfaceObj clonedWirelessAccPt1IntfObj = null; 
    private InterfaceObj clonedWirelessAccPt2IntfObj = null; 
    private InterfaceObj clonedWirelessAccPt3IntfObj = null;
    private InterfaceObj clonedWirelessGuestIntfObj = null;
    private ArrayList<VLANIfObj> clonedVlanList = null;
    private ArrayList<BridgeIfObj> clonedBridgeList = null;
    private ArrayList<LAIfObj> clonedLaList = null;
    
    /**
     * Left false, getWirelessAP3InterfaceObj returns the guest interface object.
     */
    private boolean supportAP11v9 =false;

 
    @Override
	public void notifyFinish(Object returnVal) {
		try {
			// A null reply fails this test too, and shows the no-country-info message.
			if (!(returnVal instanceof Document)) {
				UtilDialog.error(getTopLevelAncestor(), returnNoCountryInfoMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			Element lsdElem = ((Document) returnVal).getRootElement().getChild("lsd");
			if(lsdElem==null){
        		UtilDialog.error(getTopLevelAncestor(), "Fail to locate the lsd node." , ConfigConst.GENERIC_DIALOG_TITLE);
        		return; 
        	}
			
			Element countrySpecElem = lsdElem.getChild("country_spec");
        	if(countrySpecElem==null){
        		UtilDialog.error(getTopLevelAncestor(), "Fail to locate the country_spec node." , ConfigConst.GENERIC_DIALOG_TITLE);
        		return; 
        	}
        	
        	Element infoElem = countrySpecElem.getChild("info");
        	if(infoElem==null){
        		UtilDialog.error(getTopLevelAncestor(), "Fail to locate the info node." , ConfigConst.GENERIC_DIALOG_TITLE);
        		return; 
        	}
        	
			Element errorCodeElem = infoElem.getChild("error_code");
			// The presence of error_code alone marks a failure, whatever its value. A missing
			// error_string is passed to the message as an empty string.
			if (errorCodeElem != null) {
				String errorCodeText = errorCodeElem.getTextTrim();
				String errorStringText = "";
				Element errorStringElem = infoElem.getChild("error_string");
				if (errorStringElem != null) {
					errorStringText = errorStringElem.getTextTrim();
				}
				// The template gets the error code as {0} and the error string as {1}.
				String errorMessage = MessageFormat.format(returnErrorCountryInfoMsg, errorCodeText, errorStringText);
				UtilDialog.error(getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

        	// This runs only after every lookup and error check above has passed, so a failed
        	// reply leaves the radio settings as they were.
        	syncRadioSettings();
        	
        	Element countryNameElem = infoElem.getChild("country-name");
        	if(countryNameElem!=null) {
        		clonedRadioObj.setCountryName(countryNameElem.getTextTrim());
        	}

        	Element countryCodeElem = infoElem.getChild("country-code");
        	if(countryCodeElem!=null) {
        		clonedRadioObj.setCountryCode(MappingUtils.intValue("country-code",countryCodeElem.getTextTrim()));
        	}

        	Element countryAliasElem = infoElem.getChild("country-alias");
        	if(countryAliasElem!=null) {
        		clonedRadioObj.setCountryAlias(countryAliasElem.getTextTrim());
        	}
        	
        	// clear the valid channel sets before reading the new ones
        	clonedRadioObj.setValChanSetModeB_24(null);
        	clonedRadioObj.setValChanSetModeG_24(null);
        	clonedRadioObj.setValChanSetModeN_24_HT20(null);
        	clonedRadioObj.setValChanSetModeN_24_HT40(null);
        	clonedRadioObj.setValChanSetModeAX_24_HT20(null);
        	clonedRadioObj.setValChanSetModeAX_24_HT40(null);
        	clonedRadioObj.setValChanSetModeA_5L(null);
        	clonedRadioObj.setValChanSetModeN_5L_HT20(null);
        	clonedRadioObj.setValChanSetModeN_5L_HT40(null);
        	clonedRadioObj.setValChanSetModeA_5H(null);
        	clonedRadioObj.setValChanSetModeN_5H_HT20(null);
        	clonedRadioObj.setValChanSetModeN_5H_HT40(null);
        	clonedRadioObj.setValChanSetModeAC_5H_HT20(null);
        	clonedRadioObj.setValChanSetModeAC_5L_HT20(null);
        	clonedRadioObj.setValChanSetModeAC_5H_HT40(null);
        	clonedRadioObj.setValChanSetModeAC_5L_HT40(null);
        	clonedRadioObj.setValChanSetModeAC_5H_HT80(null);
        	clonedRadioObj.setValChanSetModeAC_5L_HT80(null);
        	clonedRadioObj.setValChanSetModeAX_5H_HT20(null);
        	clonedRadioObj.setValChanSetModeAX_5L_HT20(null);
        	clonedRadioObj.setValChanSetModeAX_5H_HT40(null);
        	clonedRadioObj.setValChanSetModeAX_5L_HT40(null);
        	clonedRadioObj.setValChanSetModeAX_5H_HT80(null);
        	clonedRadioObj.setValChanSetModeAX_5L_HT80(null);

        	// Without a channel-set-list, every valid channel set stays null after the clearing
        	// above, so channels from an earlier country never survive.
        	Element channelSetListElem = infoElem.getChild("channel-set-list");
        	if(channelSetListElem!=null) {
        		List<Element> channelSetElemList = channelSetListElem.getChildren("channel-set");
        		for(Element channelSetElem :channelSetElemList) {
        			// Each channel-set element becomes one ValidChannelSet. Fields absent from the
        			// XML keep the object's defaults. Numeric fields are parsed by
        			// MappingUtils.intValue under their own tag name.
        			WirelessRadioSettingsObj.ValidChannelSet v = new WirelessRadioSettingsObj.ValidChannelSet();
        			Element modeElem = channelSetElem.getChild("mode");
        			if(modeElem!=null) {
        				v.setMode(modeElem.getTextTrim());
        			}

        			Element bandElem = channelSetElem.getChild("band");
        			if(bandElem!=null) {
        				v.setBand(bandElem.getTextTrim());
        			}

        			Element channelWidthElem = channelSetElem.getChild("channel-width");
        			if(channelWidthElem!=null) {
        				v.setChannelWidth(MappingUtils.intValue("channel-width", channelWidthElem.getTextTrim()));
        			}

        			Element enabledElem = channelSetElem.getChild("enabled");
        			if(enabledElem!=null) {
        				v.setEnabled(MappingUtils.intValue("enabled", enabledElem.getTextTrim()));
        			}

        			Element firstChannelElem = channelSetElem.getChild("first-channel");
        			if(firstChannelElem!=null) {
        				v.setFirstChannel(MappingUtils.intValue("first-channel", firstChannelElem.getTextTrim()));
        			}

        			Element lastChannelElem = channelSetElem.getChild("last-channel");
        			if(lastChannelElem!=null) {
        				v.setLastChannel(MappingUtils.intValue("last-channel", lastChannelElem.getTextTrim()));
        			}

        			Element incrementElem = channelSetElem.getChild("increment");
        			if(incrementElem!=null) {
        				v.setIncrement(MappingUtils.intValue("increment", incrementElem.getTextTrim()));
        			}

        			Element powerElem = channelSetElem.getChild("power");
        			if(powerElem!=null) {
        				v.setPower(MappingUtils.intValue("power", powerElem.getTextTrim()));
        			}	
        			
        			// checkIncorrect stays true unless band, mode and width together pick one
        			// slot. An unmatched set is only logged and then dropped. A later set for the
        			// same slot overwrites an earlier one. For example, band "5H", mode "ac" and
        			// channel-width 80 go to AC_5H_HT80, while band "5L", mode "n" and width 80
        			// are logged.
        			boolean checkIncorrect = true;
        			if(v.getBand().equals("2.4")) {
        				// Modes "b" and "g" ignore the channel width. Modes "n" and "ax" on 2.4
        				// are kept only at width 20 or 40.
        				if(v.getMode().equals("b")) {
        					clonedRadioObj.setValChanSetModeB_24(v);
							checkIncorrect = false;
        				} else if(v.getMode().equals("g")) {
        					clonedRadioObj.setValChanSetModeG_24(v);
							checkIncorrect = false;
        				} else if (v.getMode().equals("n") && v.getChannelWidth() == 20) {
							clonedRadioObj.setValChanSetModeN_24_HT20(v);
							checkIncorrect = false;
						} else if (v.getMode().equals("n") && v.getChannelWidth() == 40) {
							clonedRadioObj.setValChanSetModeN_24_HT40(v);
							checkIncorrect = false;
						} else if (v.getMode().equals("ax") && v.getChannelWidth() == 20) {
							clonedRadioObj.setValChanSetModeAX_24_HT20(v);
							checkIncorrect = false;
						} else if (v.getMode().equals("ax") && v.getChannelWidth() == 40) {
							clonedRadioObj.setValChanSetModeAX_24_HT40(v);
							checkIncorrect = false;
						}
        			} else {
        				// Only "5L" and "5H" are matched here. Any other band text reaches the log
        				// below.
        				if(v.getBand().equals("5L")) {
            				// Mode "a" ignores the width. Modes "ac" and "ax" accept 20, 40 or 80,
            				// but "n" accepts only 20 or 40.
            				if(v.getMode().equals("a")) {
            					clonedRadioObj.setValChanSetModeA_5L(v);
            					checkIncorrect = false;
            				} else if (v.getMode().equals("n") && v.getChannelWidth() == 20) {
            					clonedRadioObj.setValChanSetModeN_5L_HT20(v);
            					checkIncorrect = false;
            				} else if (v.getMode().equals("n") && v.getChannelWidth() == 40) {
            					clonedRadioObj.setValChanSetModeN_5L_HT40(v);
            					checkIncorrect = false;
            				} else if (v.getMode().equals("ac") && v.getChannelWidth() == 20) {
            					clonedRadioObj.setValChanSetModeAC_5L_HT20(v);
            					checkIncorrect = false;
            				} else if (v.getMode().equals("ac") && v.getChannelWidth() == 40) {
            					clonedRadioObj.setValChanSetModeAC_5L_HT40(v);
            					checkIncorrect = false;
            				} else if (v.getMode().equals("ac") && v.getChannelWidth() == 80) {
            					clonedRadioObj.setValChanSetModeAC_5L_HT80(v);
            					checkIncorrect = false;
            				} else if (v.getMode().equals("ax") && v.getChannelWidth() == 20) {
        						clonedRadioObj.setValChanSetModeAX_5L_HT20(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ax") && v.getChannelWidth() == 40) {
        						clonedRadioObj.setValChanSetModeAX_5L_HT40(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ax") && v.getChannelWidth() == 80) {
        						clonedRadioObj.setValChanSetModeAX_5L_HT80(v);
        						checkIncorrect = false;
        					}
            			} else if(v.getBand().equals("5H")) {
            				if(v.getMode().equals("a")) {
            					clonedRadioObj.setValChanSetModeA_5H(v);
            					checkIncorrect = false;
        					} else if (v.getMode().equals("n") && v.getChannelWidth() == 20) {
        						clonedRadioObj.setValChanSetModeN_5H_HT20(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("n") && v.getChannelWidth() == 40) {
        						clonedRadioObj.setValChanSetModeN_5H_HT40(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ac") && v.getChannelWidth() == 20) {
        						clonedRadioObj.setValChanSetModeAC_5H_HT20(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ac") && v.getChannelWidth() == 40) {
        						clonedRadioObj.setValChanSetModeAC_5H_HT40(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ac") && v.getChannelWidth() == 80) {
        						clonedRadioObj.setValChanSetModeAC_5H_HT80(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ax") && v.getChannelWidth() == 20) {
        						clonedRadioObj.setValChanSetModeAX_5H_HT20(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ax") && v.getChannelWidth() == 40) {
        						clonedRadioObj.setValChanSetModeAX_5H_HT40(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ax") && v.getChannelWidth() == 80) {
        						clonedRadioObj.setValChanSetModeAX_5H_HT80(v);
        						checkIncorrect = false;
        					}
            			}
        			}
        			if(checkIncorrect) {
        				// should not reach here
        				String errorMessage = "wireless-radio, invalid mode/band: "+v.getMode()+"/"+v.getBand();
                		logger.error(errorMessage);
        			}
        		}
        	}
        	
        	// This needs the country fields and all channel sets assigned first. After it,
        	// populateRadioSettings and then initializeState run in that order.
        	initValidChannels();
        	
        	populateRadioSettings();
			
        	initializeState();
			
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
    
    // return null if Access Point can be disabled, otherwise return an error message
	protected String couldDisableAPInterface() {
		// 1, check interface is used by multicast route
		// 2, check interface is used by any bridge
		// 3, check interface is used by any vlan
		
		InterfaceObj[] objs = hasDualWifi ? new InterfaceObj[6] : new InterfaceObj[3];
		// This sizes one slot per access point interface: three per radio (ath1-3, plus ath5-7
		// with dual wifi), or two per radio on the NXP chipset (uap4/uap5, plus uap1/uap2). For
		// example, NXP with dual wifi gives 4 slots.
		if (isWifiNXPChipset) 
			objs = hasDualWifi ? new InterfaceObj[4] : new InterfaceObj[2];
			
		InterfaceObj[] propList = (InterfaceObj[]) propManager.getPropList("interface");

		if (isWifiNXPChipset) {
			objs[0] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"uap4");
			objs[1] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"uap5");
			if(hasDualWifi ) {
				objs[2] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"uap1");
				objs[3] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"uap2");
			}
		}else {
			objs[0] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"ath1");
			objs[1] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"ath2");
			objs[2] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"ath3");

			if(hasDualWifi ) {
				objs[3] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"ath5");
				objs[4] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"ath6");
				objs[5] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"ath7");
			}
		}

		// Checks run per interface in the order multicast route, bridge, VLAN. The first conflict
		// found returns, so the message names only that one.
		for(InterfaceObj obj : objs) {
			String name = obj.getName();
			String interfaceUsedByMulticastRoute = ConfigUtils.isInterfaceUsedByMulticastRoute(propManager, name);
			if (interfaceUsedByMulticastRoute != null)
				return MessageFormat.format(cantDisableAPMsg, new Object[] { name, interfaceUsedByMulticastRoute });
			
			
			if (clonedBridgeList != null && clonedBridgeList.size() > 0) {
				for (int i = 0; i < clonedBridgeList.size(); i++) {
					BridgeIfObj bridgeObj = clonedBridgeList.get(i);
					// Bridges whose getApInternal is true are skipped, so they never block
					// disabling.
					if (!bridgeObj.getApInternal() && bridgeObj.hasInterfaceByIfDevName(obj.getIfDevName()))
						return MessageFormat.format(apUsedByBridgeMsg,  new Object[] { name, bridgeObj.getName() });
				}
			}

			if (clonedVlanList != null && clonedVlanList.size() > 0) {
				for (int i = 0; i < clonedVlanList.size(); i++) {
					VLANIfObj vlanObj = clonedVlanList.get(i);
					if (vlanObj.hasInterfaceByIfDevName(obj.getIfDevName()))
						return MessageFormat.format(apUsedByVlanMsg, new Object[] { name, vlanObj.getName() });
				}
			}					
		}
		
		// Null tells the caller every access point interface can be disabled.
		return null;
	}

	/**
	 * supportAP11v9 chooses whether the third access point slot is the AP3 object or the guest
	 * object.
	 */
	private InterfaceObj getWirelessAP3InterfaceObj() {
		if (supportAP11v9) {
			return clonedWirelessAccPt3IntfObj;
		} else {
			return clonedWirelessGuestIntfObj;
		}
	}
	
	public ArrayList<VLANIfObj> getClonedVlanList() {
		return clonedVlanList;
	}

	public void setClonedVlanList(ArrayList<VLANIfObj> clonedVlanList) {
		this.clonedVlanList = clonedVlanList;
	}

	public ArrayList<BridgeIfObj> getClonedBridgeList() {
		return clonedBridgeList;
	}

	public void setClonedBridgeList(ArrayList<BridgeIfObj> clonedBridgeList) {
		this.clonedBridgeList = clonedBridgeList;
	}

	public ArrayList<LAIfObj> getClonedLaList() {
		return clonedLaList;
	}

	public void setClonedLaList(ArrayList<LAIfObj> clonedLaList) {
		this.clonedLaList = clonedLaList;
	}

	public InterfaceObj getClonedWirelessClientIntfObj() {
		return clonedWirelessClientIntfObj;
	}

	public void setClonedWirelessClientIntfObj(
			InterfaceObj clonedWirelessClientIntfObj) {
		this.clonedWirelessClientIntfObj = clonedWirelessClientIntfObj;
	}

	public InterfaceObj getClonedWirelessAccPt1IntfObj() {
		return clonedWirelessAccPt1IntfObj;
	}

	public void setClonedWirelessAccPt1IntfObj(
			InterfaceObj clonedWirelessAccPt1IntfObj) {
		this.clonedWirelessAccPt1IntfObj = clonedWirelessAccPt1IntfObj;
	}

	public InterfaceObj getClonedWirelessAccPt2IntfObj() {
		return clonedWirelessAccPt2IntfObj;
	}

	public void setClonedWirelessAccPt2IntfObj(
			InterfaceObj clonedWirelessAccPt2IntfObj) {
		this.clonedWirelessAccPt2IntfObj = clonedWirelessAccPt2IntfObj;
	}

	public InterfaceObj getClonedWirelessAccPt3IntfObj() {
		return clonedWirelessAccPt3IntfObj;
	}

	public void setClonedWirelessAccPt3IntfObj(
			InterfaceObj clonedWirelessAccPt3IntfObj) {
		this.clonedWirelessAccPt3IntfObj = clonedWirelessAccPt3IntfObj;
	}
	
	
	
}
