package com.oblato.vpm.ui.config;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Wireless2ConfigPane extends AbstractPropPane implements ConnectApplianceCallback
{	
	static Logger				logger = Logger.getLogger(Wireless2ConfigPane.class);
	
	static ResourceBundle		res;
	
	private static int		rootPaneWidth;
	private static int		rootPaneHeight;
	private static String 	enableWirelessLbl;
	private static String	enableWirelessAccessPointModeLbl;
	private static String	enableWirelessClientModeLbl;
	private static String	configureBtn;
	private static String	enabledStateLbl;
	private static String	disabledStateLbl;
	private static String	accessPoint_1_Lbl;
	private static String	accessPoint_2_Lbl;
	private static String	accessPoint_3_Lbl;
	private static String	wirelessGuestLbl;
	
	private static String	radioSettingsHeaderLbl;
	private static String	radioSettingsDescrLbl;
	private static String	operatingRegionLbl;
	private static String	dualWifiRadio24gTabTitle;
	private static String	dualWifiRadio5gTabTitle;
	private static String	channelLbl;
	private static String	channelAutoLbl;
	private static String	wirelessCountryLbl;
	private static String	wirelessBandLbl;
	private static String	wirelessBand24Lbl;
	private static String	wirelessBand5Lbl;
	private static String	wirelessModeLbl;
	private static String	wirelessMode802_11bLbl;
	private static String	wirelessMode802_11gbLbl;
	private static String	wirelessMode802_11ngbLbl;
	private static String	wirelessMode802_11aLbl;
	private static String	wirelessMode802_11anLbl;
	private static String	wirelessMode802_11ngLbl;
	private static String	wirelessMode802_11nLbl;
	private static String	wirelessMode802_11acLbl;
	private static String   wirelessMode802_11axLbl;
	private static String	downloadCountryLbl;
	private static String	downloadCountryTooltip;
	private static String	downloadCountryTitle;
	
	private static String 	configWirelessClientMsg;
	private static String 	configWirelessAccessPointsMsg;
	private static String 	couldnotEnableWithNoLicenseMsg;
	private static String 	selectRegionMsg;
	private static String 	notSupportBandModeMsg;
	private static String	warningForNonDefaultSettingsWithoutCountryMsg;
	private static String	returnNoCountryInfoMsg;
	private static String	returnErrorCountryInfoMsg;
	private static String	ckbEnableAPLbl;
	private static String	ckbEnableWpaVulnerabilityMitigationLbl;
	private static String	disableWirelessMsg;
	private static String	fireClusterAAModeMsg;
	private static String	fireClusterWirelessClientMsg;
	private static String removeUnusedBridgeInterfaceMsg;
	private static String removeUnusedVlanInterfaceMsg;
	private static String thresholdLbl;
	private static String thresholdUnitLbl;
	private static String rtsThresholdLbl;
	private static String rtsThresholdUnitLbl;
	
	private static String thresholdInvalidValueMsg;
	private static String rtsThresholdInvalidValueMsg;
	private static String duplicationWirelessNameMsg;
	
	private static String channelHtModeLabel;
	private static String extensionChannel;
	private static String channelHtMode20MHzText;
	private static String channelHtMode40MHzText;
	private static String channelHtMode80MHzText;
	private static String extensionChannelLowerText;
	private static String extensionChannelUpperText;
	private static String wirelessMode802_11nacLbl;
	private static String txpowerLbl;
	protected static String cantDisableAPMsg;
	protected static String apUsedByBridgeMsg;
	protected static String apUsedByVlanMsg;
	private static String failToUpdateDBForIntMsg;
	
	private WirelessRadioSettingsObj clonedRadioObj = null;

	// Overrides the label and message defaults with localized resources, where present.
	private static void initLocalization()
	{
		// If any lookup throws, the remaining keys are skipped. Fields already assigned keep their
		// new values and the rest keep their old ones, so the order of lookups decides what is
		// left after a failure.
		try
		{
			// The null check comes before unboxing into the int fields. A missing width or height
			// key leaves the current size unchanged.
			Integer intValue = LocalizeUtils.getResInt(res, "Wireless2ConfigPane.ui.rootPane.width");
			if(intValue != null)
				rootPaneWidth = intValue;
			intValue = LocalizeUtils.getResInt(res, "Wireless2ConfigPane.ui.rootPane.height");
			if(intValue != null)
				rootPaneHeight = intValue;
			
			String value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.enableWirelessLbl");
			if(value != null)
				enableWirelessLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.enableWirelessAccessPointModeLbl");
			if(value != null)
				enableWirelessAccessPointModeLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.enableAPLbl");
			if(value != null)
				ckbEnableAPLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.ckbEnableWpaVulnerabilityMitigationLbl");
			if(value != null)
				ckbEnableWpaVulnerabilityMitigationLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.enableWirelessClientModeLbl");
			if(value != null)
				enableWirelessClientModeLbl = value;
			// This key and the two state labels after it have no pane prefix, so they are shared
			// with other panes.
			value = LocalizeUtils.getResStr(res, "ui.configureBtn");
			if(value != null)
				configureBtn = value;
			value = LocalizeUtils.getResStr(res, "ui.enabledStateLbl");
			if(value != null)
				enabledStateLbl = value;
			value = LocalizeUtils.getResStr(res, "ui.disabledStateLbl");
			if(value != null)
				disabledStateLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.accessPoint_1_Lbl");
			if(value != null)
				accessPoint_1_Lbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.accessPoint_2_Lbl");
			if(value != null)
				accessPoint_2_Lbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.accessPoint_3_Lbl");
			if(value != null)
				accessPoint_3_Lbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessGuestLbl");
			if(value != null)
				wirelessGuestLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.radioSettingsHeaderLbl");
			if(value != null)
				radioSettingsHeaderLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.radioSettingsDescrLbl.1");
			if(value != null)
				radioSettingsDescrLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.operatingRegionLbl");
			if(value != null)
				operatingRegionLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.dualWifiRadio24gTabTitle");
			if(value != null)
				dualWifiRadio24gTabTitle = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.dualWifiRadio5gTabTitle");
			if(value != null)
				dualWifiRadio5gTabTitle = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelLbl");
			if(value != null)
				channelLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelAutoLbl");
			if(value != null)
				channelAutoLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2CountryLbl.ui.wirelessCountryLbl");
			if(value != null)
				wirelessCountryLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2CountryLbl.ui.wirelessBandLbl");
			if(value != null)
				wirelessBandLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2CountryLbl.ui.wirelessBand24Lbl");
			if(value != null)
				wirelessBand24Lbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2CountryLbl.ui.wirelessBand5Lbl");
			if(value != null)
				wirelessBand5Lbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessModeLbl");
			if(value != null)
				wirelessModeLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11bLbl.1");
			if(value != null)
				wirelessMode802_11bLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11gbLbl.1");
			if(value != null)
				wirelessMode802_11gbLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11ngbLbl.1");
			if(value != null)
				wirelessMode802_11ngbLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11aLbl.1");
			if(value != null)
				wirelessMode802_11aLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11anLbl.1");
			if(value != null)
				wirelessMode802_11anLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11ngLbl.1");
			if(value != null)
				wirelessMode802_11ngLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11nLbl");
			if(value != null)
				wirelessMode802_11nLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11acLbl");
			if(value != null)
				wirelessMode802_11acLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11axLbl");
			if(value != null)
				wirelessMode802_11axLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.downloadCountryLbl");
			if(value != null)
				downloadCountryLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.downloadCountryTooltip");
			if(value != null)
				downloadCountryTooltip = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.downloadCountryTitle");
			if(value != null)
				downloadCountryTitle = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.configWirelessClientMsg");
			if(value != null)
				configWirelessClientMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.configWirelessAccessPointsMsg");
			if(value != null)
				configWirelessAccessPointsMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.couldnotEnableWithNoLicenseMsg");
			if(value != null)
				couldnotEnableWithNoLicenseMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.selectRegionMsg");
			if(value != null)
				selectRegionMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.notSupportBandModeMsg");
			if(value != null)
				notSupportBandModeMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.warningForNonDefaultSettingsWithoutCountryMsg");
			if(value != null)
				warningForNonDefaultSettingsWithoutCountryMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.returnNoCountryInfoMsg");
			if(value != null)
				returnNoCountryInfoMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.returnErrorCountryInfoMsg");
			if(value != null)
				returnErrorCountryInfoMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.fireClusterAAModeMsg");
			if(value != null)
				fireClusterAAModeMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.fireClusterWirelessClientMsg");
			if(value != null)
				fireClusterWirelessClientMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.disable.msg");
			if(value != null)
				disableWirelessMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.removeUnusedBridgeInterfaceMsg");
			if(value != null)
				removeUnusedBridgeInterfaceMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.removeUnusedVlanInterfaceMsg");
			if(value != null)
				removeUnusedVlanInterfaceMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.cantDisableAPMsg");
			if(value != null)
				cantDisableAPMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.apUsedByBridgeMsg");
			if(value != null)
				apUsedByBridgeMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.apUsedByVlanMsg");
			if(value != null)
				apUsedByVlanMsg = value;
			value = LocalizeUtils.getResStr(res, "wireless.ui.thresholdLbl");
			if(value != null)
				thresholdLbl = value;
			value = LocalizeUtils.getResStr(res, "wireless.ui.thresholdUnitLbl");
			if(value != null)
				thresholdUnitLbl = value;
			value = LocalizeUtils.getResStr(res, "wireless.ui.rtsThresholdLbl");
			if(value != null)
				rtsThresholdLbl = value;
			value = LocalizeUtils.getResStr(res, "wireless.ui.rtsThresholdUnitLbl");
			if(value != null)
				rtsThresholdUnitLbl = value;
			value = LocalizeUtils.getResStr(res, "wireless.msg.thresholdInvalidValueMsg");
			if(value != null)
				thresholdInvalidValueMsg = value;
			value = LocalizeUtils.getResStr(res, "wireless.msg.rtsThresholdInvalidValueMsg");
			if(value != null)
				rtsThresholdInvalidValueMsg = value;
			// Read from the NetworkPropPane key, so its text changes along with that pane.
			value = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.failToUpdateDBForIntMsg");
			if(value != null)
				failToUpdateDBForIntMsg = value;
			// Read from the WirelessClientPane key, not one of this pane's own.
			value = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.nameIsUsedByOtherInterfaceMsg");
			if(value != null)
				duplicationWirelessNameMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelHtModeLabel.1");
			if(value != null)
				channelHtModeLabel = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.extensionChannel");
			if(value != null)
				extensionChannel = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelHtMode40MHzText.1");
			if(value != null)
				channelHtMode40MHzText = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelHtMode80MHzText.1");
			if(value != null)
				channelHtMode80MHzText = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelHtMode20MHzText.1");
			if(value != null)
				channelHtMode20MHzText = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.extensionChannelUpperText");
			if(value != null)
				extensionChannelUpperText = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.extensionChannelLowerText");
			if(value != null)
				extensionChannelLowerText = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11nacLbl.1");
			if(value != null)
				wirelessMode802_11nacLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.txpowerLbl.1");
			if(value != null)
				txpowerLbl = value;
		}
		catch(Throwable e)
		{
			// The error is both printed and logged, and then swallowed, so the pane still builds
			// with whatever text was loaded.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	
	/**
	 * Builds the channel list for a mode by narrowing one range across the valid channel sets of
	 * the radio object. -1 means not yet set and -2 means invalidated. Once a set has invalidated
	 * the range, the add methods change nothing and the list holds only the auto entry.
	 */
	protected class Mode24Channel
	{
		protected int firstChannel = -1;
		protected int lastChannel = -1;
		protected int incre = -1;		
		/**
		 * Holds the object passed to the constructor as given, with no copy made. This field hides
		 * the pane's own clonedRadioObj inside this class.
		 */
		public WirelessRadioSettingsObj  clonedRadioObj = null;
		
		public Mode24Channel(WirelessRadioSettingsObj radioObj)
		{
			clonedRadioObj = radioObj;
		}
		
		public Vector<String> calcChannelList(String autoChannelString)
		{
			Vector<String> retList = new Vector<String>();
			if(autoChannelString != null)
			{
				// The auto entry always comes first, so a list with no channels still has this one
				// selectable item.
				retList.add(autoChannelString);
			}
			// Lists no channels while any field is unset or invalid. It also lists none when
			// narrowing left first above last, which happens when the sets do not overlap.
			if(firstChannel >= 0 && lastChannel >= 0 && incre > 0  && firstChannel <= lastChannel)
			{
				// For example, with first 1, last 11 and increment 5 the list is auto, 1, 6, 11.
				// The last channel is included only when the step lands on it exactly.
				for(int i = firstChannel; i <= lastChannel; i += incre)
				{
					// Channel 0 is never listed, even when a set starts at 0.
					if(i>0)
						retList.add(String.valueOf(i));
				}
			}
			return retList;
		}

		public Mode24Channel addChannel24N()
		{
			// Skips narrowing once the range is invalid. Every add method returns this, so the
			// calls can be chained in any order with the same result.
			if(!(firstChannel == -2 || lastChannel==-2))
				calcChannelValue(combineValidChannelSets(
					clonedRadioObj.getValChanSetModeN_24_HT20(), clonedRadioObj.getValChanSetModeN_24_HT40()));
			return this;
		}
		public Mode24Channel addChannel24G()
		{
			if(!(firstChannel == -2 || lastChannel==-2))
				calcChannelValue(clonedRadioObj.getValChanSetModeG_24());
			return this;
		}
		public Mode24Channel addChannel24B()
		{
			if(!(firstChannel == -2 || lastChannel==-2))				
				calcChannelValue(clonedRadioObj.getValChanSetModeB_24());
			return this;
		}
		
		public Mode24Channel addChannel24AX()
		{
			if(!(firstChannel == -2 || lastChannel==-2))
			{
				// Narrows by one set built from the AX HT20 and HT40 sets, as for N.
				calcChannelValue(combineValidChannelSets(clonedRadioObj.getValChanSetModeAX_24_HT20(), clonedRadioObj.getValChanSetModeAX_24_HT40()));
			}
			return this;
		}
		
		// Narrows the channel range to the given set; an unusable set marks the range invalid (-2).
		protected void calcChannelValue(WirelessRadioSettingsObj.ValidChannelSet vchanSet12N)
		{
			if(vchanSet12N != null && vchanSet12N.getEnabled() != 0 &&
					vchanSet12N.getFirstChannel() >= 0 &&
					vchanSet12N.getLastChannel() >= 0 &&
					vchanSet12N.getIncrement() >= 0)
			{
				// Any negative value counts as unset here, -2 included. Only the guard in the add
				// methods keeps an invalidated range from being restarted by a later set.
				if(firstChannel < 0) firstChannel = vchanSet12N.getFirstChannel();
				else firstChannel = Math.max(firstChannel, vchanSet12N.getFirstChannel());
				
				if(lastChannel < 0) lastChannel = vchanSet12N.getLastChannel();
				else lastChannel = Math.min(lastChannel, vchanSet12N.getLastChannel());
				
				// An increment of 0 passes the check above and wins Math.min. calcChannelList then
				// emits no channels, because it needs an increment above 0.
				if(incre < 0) incre = vchanSet12N.getIncrement();
				else incre = Math.min(incre, vchanSet12N.getIncrement());
			}
			else
			{
				firstChannel = -2;
				lastChannel = -2;
				incre = -2;
			}
		}
	}
	
	@Override
	public boolean isStopped() 
	{
		return false;
	}
	@Override
	public void notifyProgress(Object obj) 
	{

	}

}
