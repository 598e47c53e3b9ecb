/*
 * Swing property pane that edits the IKE Phase 1 settings of one VPN gateway: IKE version,
 * negotiation mode, NAT traversal, keep-alive, dead peer detection, optional extended
 * authentication, and an ordered list of Phase 1 transforms. The constructor clones the gateway
 * and IKE action objects. Every widget then reads and writes only those clones and
 * clonedTransformEntriesList, and syncValues copies them back with copyContentTo. The same
 * component instances are moved between an IKEv1 layout and two IKEv2 layouts (static or dynamic
 * peer) whenever the version or dynamic-peer state changes. In IKEv2 the DPD type combo stands in
 * for the IKEv1 keep-alive and DPD checkboxes, and it is mapped onto the same gateway fields.
 */
package com.oblato.vpm.ui.bovpn;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CheckBoxEnabledText;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Public entry points are the constructor, validateValues, syncValues, setDynamicPeer and
 * setGUIEnabled. The table model and renderer are inner classes that read this instance's
 * transform list directly.
 */
public class Phase1TabPane extends AbstractPropPane {
	/**
	 * Callback from the owning editor. getIkeVersion is passed to the transform dialog,
	 * ikeVersionChanged is called whenever the version combo is switched, and hasDynamicPeer
	 * decides both the IKEv2 layout and which IKE action object syncValues writes.
	 */
	public interface IKEv2Helper {
		public int getIkeVersion();
		public void ikeVersionChanged(int ikeVersion);
		public boolean hasDynamicPeer();
	}
	static Logger logger = Logger.getLogger(Phase1TabPane.class);

	/**
	 * Stays null if bundle loading throws, in which case every label keeps the English text from
	 * resourceDefaults.
	 */
	static ResourceBundle res = null;
	static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";

	static {
		// resourceDefaults runs before the bundle lookup, so every label has text even if loading
		// or localization fails partway; any Throwable is only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static String lblTabName;

	private static String lblPhase1Transform;
	private static String lblKeyGroup;

	private static String ckbDeadPeer;

	private static String lblTraffic;

	private static String lblSeconds;

	private static String lblMaxRetires;

	private static String ckbEnable;

	private static String lblAuthentication;

	private static String lblString;

	private static String lblMode1;

	private static String lblKeepAlive;

	private static String ckbNat;

	private static String ckbEnableMode;

	private static String lblMaxFailure;

	private static String lblMsgInterval;

	private static String lblIKE;

	private static String strHtmlInfo;

	private static String btnAdd1;
	private static String btnEdit1;
	private static String btnUp1;
    private static String btnDown1;
    private static String btnRemove1;
    private static String lblOrder;

    private static String lblExtendedAuthentication;

    private static String lblKeepAliveInterval1;

    private static String lblIKE1;
    private static String lblMaxFailure1;

    private static String lblTimeOut;

    private static String lblDeadPeerdetection;

    private static String modeMainChoiceText;
    private static String modeAggressiveChoiceText;
    private static String modeFallbackChoiceText;

    private static String errorPhase1Transform;

    private static String errorVclass;

    private static String lblIKENegotiation;

    private static String errorIKEPhase1Transform;

    private static String lblAggressiveMode;

    private static String lblConfirmremove;

    private static String lblVPNFailover;

    private static String lblIKENegotiation1;

    private static String strTransform;

    private static String strNATTraversal;

    private static String errorConfigured;

	private static String strOptions;

	private static String strVersion;

	private static String strType;

	private static String strTrafficBased;

    private static String strTimerBased;

    private static String strSharedP1;

    private static String strGwSpecificP1;

    private static String strGwSettings;

    private static String strSharedSettings;

  	private static String strNatTKeepAliveInt;

  	private static String strIkeKeepAliveMsgInt;

  	private static String strIkeKeepAliveMaxFails;

  	private static String strDpdTimeout;

  	private static String strDpdMaxRetries;

  	private static String strDpdMsgInt;

  	private static String strDpdMaxFails;

	private static String strGcmInUse;

	/**
	 * Fills every label and message with built-in English text; initLocalization later overwrites
	 * each one for which the bundle has a key.
	 */
	private static void resourceDefaults() {
		lblTabName = " Phase 1 Settings ";
		lblPhase1Transform = "Phase 1 Transform";
		lblKeyGroup = "Key Group";
		ckbDeadPeer = "Dead Peer Detection (RFC3706)";
		lblTraffic = "Traffic idle timeout:";
		lblSeconds = "seconds";
		lblMaxRetires = "Max retries:";
		ckbEnable = "Enable XAUTH for Vclass V10";
		lblAuthentication = "Authentication Server:";
		// Regular expression, not a label, used by initData to test the ShowXAuthSettingForBovpn
		// property. String.matches needs the whole trimmed value to match, so "Yes", "ON" or "1"
		// turn XAUTH on, while "yess" or "enabled" do not.
		lblString = "[Yy]|[Yy][Ee][Ss]|1|[Tt][Rr][Uu][Ee]|[Oo][Nn]|[Bb][Oo][Tt][Hh]";
		lblMode1 = "Mode:";
		lblKeepAlive = "Keep-alive interval:";
		ckbNat = "NAT Traversal";
		ckbEnableMode = "Enable Aggressive Mode";
		lblMaxFailure = "Max failures:";
		lblMsgInterval = "Message interval:";
		lblIKE = "IKE Keep-alive";
		strHtmlInfo = "<html>To add a new Phase 1 Transform to the list, click Add. To change the order preference of a Phase 1 Transform, select the transform and click Up or Down.</html>";
		btnAdd1 = "Add...";
		btnEdit1 = "Edit...";
		btnUp1 = "Up";
		btnDown1 = "Down";
		btnRemove1 = "Remove";
		lblOrder = "The order of transform represents preference from high to low.";
		lblExtendedAuthentication = "Extended Authenticaion (XAUTH) for Vclass V10";
		lblKeepAliveInterval1 = "'Keep-alive interval'";
		// Shown by validateValues, followed by lblVPNFailover, when requireKeepAlive is set and
		// neither keep-alive nor DPD is checked in IKEv1.
		lblIKE1 = "'IKE Keep-alive' or 'Dead Peer Detection' must be enabled when there are multiple gateway endpoints.";
		lblMaxFailure1 = "'Max failures'";
		lblTimeOut = "'Dead Peer Detection idle tiemout'";
		lblDeadPeerdetection = "'Dead Peer Detection max retries'";
		modeMainChoiceText = "Main";
		modeAggressiveChoiceText = "Aggressive";
		modeFallbackChoiceText = "Main fallback to Aggressive";
		errorPhase1Transform = "Please enter at least one Phase 1 Transform for this gateway.";
		errorVclass = "Enabling XAUTH for Vclass V10 requires the Main mode.";
		lblIKENegotiation = "IKE only supports single Phase 1 Transform in Aggressive mode.";
		// Contains a {0} placeholder that btnAdd_actionPerformed fills through MessageFormat with
		// the transform limit of 8.
		errorIKEPhase1Transform = "Cannot add transform as IKE Phase 1 Transform list has already reached its maximum capacity of {0} for this gateway configuration!";
		lblAggressiveMode = "Cannot add more than one IKE Phase 1 Transform in Aggressive mode!";
		lblConfirmremove = "Are you sure you want to remove?";
		lblVPNFailover = "IKE Keep-alive messages are used to detect the peer end point for VPN failover.";
		lblIKENegotiation1 = "Only the first transform in the list will be used for IKE negotiation.";
		strTransform = " Transform Settings ";
		strNATTraversal = "NAT Traversal configured in the gateway cannot support the AH encapsulation.";
		errorConfigured = "configured in the phase 2 proposal(s).";
		strOptions = "Options";
		strVersion = "Version:";
		strType = "Type:";
		strTrafficBased = "Traffic-Based";
		strTimerBased = "Timer-Based";
		strSharedP1 = "<html>These settings are shared by all IKEv2 gateways that have at least one Remote Gateway with a dynamic IP address.</html>";
		strGwSpecificP1 = "These settings are specific to this gateway.";
		strGwSettings = "Gateway Settings";
		strSharedSettings = "Shared Settings";
		strNatTKeepAliveInt = "'NAT Traversal keep-alive message interval'";
		strIkeKeepAliveMsgInt = "'IKE Keep-alive message interval'";
		strIkeKeepAliveMaxFails = "'IKE Keep-alive max failures'";
		strDpdTimeout = "'Dead Peer Detection idle timeout'";
		strDpdMaxRetries = "'Dead Peer Detection max retries'";
		strDpdMsgInt = "'Dead Peer Detection message interval'";
		strDpdMaxFails = "'Dead Peer Detection max failures'";
		strGcmInUse = "<html>IKEv1 does not support GCM encryption algorithms. Changing the Phase 1 Settings from IKEv2 to IKEv1 will remove the GCM encryption algorithms from the Transform Setting.<br/>Do you want to continue?</html>";
	}

	/**
	 * Each key replaces its default only when getResStr returns non-null. All lookups share one
	 * try block, so an exception stops every later lookup and those labels keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String resStr = LocalizeUtils.getResStr(res,"Phase1TabPane.ui.Phase1Settings.1");
			if(resStr != null)
			    lblTabName = resStr;

			resStr=LocalizeUtils.getResStr(res,"Phase1TabPane.ui.ColumnTransform.1");
			if ( resStr !=null)
			    lblPhase1Transform=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.ColumnKeyGroup");
		    if ( resStr !=null)
		    	lblKeyGroup=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.ckbDeadPeer");
		   if ( resStr !=null)
		    	ckbDeadPeer=resStr;

		   resStr=LocalizeUtils.getResStr(res,"Phase1TabPane.ui.lblTraffic");
		    if ( resStr !=null)
		    	lblTraffic=resStr;
		   resStr=LocalizeUtils.getResStr(res,"Phase1TabPane.ui.lblSeconds");
		    if ( resStr !=null)
		    	lblSeconds=resStr;

		    resStr=LocalizeUtils.getResStr(res,"Phase1TabPane.ui.lblMax");
		    if ( resStr !=null)
		    	lblMaxRetires=resStr;
		    resStr=LocalizeUtils.getResStr(res,"Phase1TabPane.ui.ckbXAUTH");
		    if ( resStr !=null)
		    	ckbEnable=resStr;
		    resStr=LocalizeUtils.getResStr(res,"Phase1TabPane.ui.lblAuthenticationServer");
		    if ( resStr !=null)
		    	lblAuthentication=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblString");
		    if ( resStr !=null)
		    	lblString=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblMode");
		    if ( resStr !=null)
		    	lblMode1=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblKeepAlive");
		    if ( resStr !=null)
		    	lblKeepAlive=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.ckbNAT");
		    if ( resStr !=null)
		    	ckbNat=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.ckbEnableMode");
		    if ( resStr !=null)
		    	ckbEnableMode=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblMaxFailure");
		    if ( resStr !=null)
		    	lblMaxFailure=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblMsgInterval");
		    if ( resStr !=null)
		    	lblMsgInterval=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblIKE");
		    if ( resStr !=null)
		    	lblIKE=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.htmlInfo.3");
		    if ( resStr !=null)
		    	strHtmlInfo=resStr;
		    resStr= LocalizeUtils.getResStr(res, "ui.btnAdd");
		    if ( resStr !=null)
		    	btnAdd1=resStr;

		    resStr= LocalizeUtils.getResStr(res, "ui.btnEdit");
		    if ( resStr !=null)
		    	btnEdit1=resStr;
		    resStr= LocalizeUtils.getResStr(res, "ui.btnUp");
		    if ( resStr !=null)
		    	btnUp1=resStr;
		    resStr= LocalizeUtils.getResStr(res, "ui.btndown");
		    if ( resStr !=null)
		    	btnDown1=resStr;
		    resStr= LocalizeUtils.getResStr(res, "ui.btnRemove");
		    if ( resStr !=null)
		    	btnRemove1=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblOrder");
		    if ( resStr !=null)
		    	lblOrder=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblExtendedAuthentication");
		    if ( resStr !=null)
		    	lblExtendedAuthentication=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.modeMainChoiceText");
		    if ( resStr !=null)
		    	modeMainChoiceText=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.modeAggressiveChoiceText");
		    if ( resStr !=null)
		    	modeAggressiveChoiceText=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.modeFallbackChoiceText");
		    if ( resStr !=null)
		    	modeFallbackChoiceText=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.KeepAliveInterval");
		    if ( resStr !=null)
		    	lblKeepAliveInterval1=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.IKE");
		    if ( resStr !=null)
		    	lblIKE1=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.Maxfailure");
		    if ( resStr !=null)
		    	lblMaxFailure1=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.DeadPeer");
		    if ( resStr !=null)
		    	lblTimeOut=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.DeadPeerDetection");
		    if ( resStr !=null)
		    	lblDeadPeerdetection=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.errorPhase1Tranform.1");
		    if ( resStr !=null)
		    	errorPhase1Transform=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.errorVClass");
		    if ( resStr !=null)
		    	errorVclass=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.IKENegotiationAggressiveMode.1");
		    if ( resStr !=null)
		    	lblIKENegotiation=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.errorIKEPhase1Transform.1");
		    if ( resStr !=null)
		    	errorIKEPhase1Transform=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.AggressiveMode.1");
		    if ( resStr !=null)
		    	lblAggressiveMode=resStr;

		    resStr= LocalizeUtils.getResStr(res, "ui.errorConfirmRemove");
		    if ( resStr !=null)
		    	lblConfirmremove=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.VPNFailover");
		    if ( resStr !=null)
		    	lblVPNFailover=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.IKENegotiation");
		    if ( resStr !=null)
		    	lblIKENegotiation1=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.strTransform");
		    if ( resStr !=null)
		    	strTransform=resStr;
		    resStr= LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.NATTraversal");
		    if ( resStr !=null)
		    	strNATTraversal=resStr;
		    resStr= LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorConfigured.1");
		    if ( resStr !=null)
		    	errorConfigured=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.strOptions");
		    if ( resStr !=null)
		    	strOptions=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.strVersion");
		    if ( resStr !=null)
		    	strVersion=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.strType");
		    if ( resStr !=null)
		    	strType=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.strTrafficBased");
		    if ( resStr !=null)
		    	strTrafficBased=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.strTimerBased");
		    if ( resStr !=null)
		    	strTimerBased=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.strSharedP1.1");
		    if ( resStr !=null)
		    	strSharedP1=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.strGwSpecificP1");
		    if ( resStr !=null)
		    	strGwSpecificP1=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.strGwSettings");
		    if ( resStr !=null)
		    	strGwSettings=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.ui.strSharedSettings");
		    if ( resStr !=null)
		    	strSharedSettings=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.strNatTKeepAliveInt");
		    if ( resStr !=null)
		    	strNatTKeepAliveInt=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.strIkeKeepAliveMsgInt");
		    if ( resStr !=null)
		    	strIkeKeepAliveMsgInt=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.strIkeKeepAliveMaxFails");
		    if ( resStr !=null)
		    	strIkeKeepAliveMaxFails=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.strDpdTimeout");
		    if ( resStr !=null)
		    	strDpdTimeout=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.strDpdMaxRetries");
		    if ( resStr !=null)
		    	strDpdMaxRetries=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.strDpdMsgInt");
		    if ( resStr !=null)
		    	strDpdMsgInt=resStr;
		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.strDpdMaxFails");
		    if ( resStr !=null)
		    	strDpdMaxFails=resStr;

		    resStr= LocalizeUtils.getResStr(res, "Phase1TabPane.msg.strGcmInUse");
		    if ( resStr !=null)
		    	strGcmInUse=resStr;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

    /**
     * Suffix appended to the name passed to syncValues to form the name of the RAS user group
     * created for XAUTH.
     */
    static final String V10_EXT	= "_v10";

	/**
	 * Card name for the DPD idle-timeout and max-retries rows inside the CardLayout built by
	 * buildIke2DpdPanel.
	 */
	private static final String DPD_TRAFFIC_PANEL = "DPD_TRAFFIC_PANEL";

	/**
	 * Card name for the keep-alive interval and max-failures rows, which IKEv2 shows when
	 * Timer-Based DPD is chosen.
	 */
	private static final String DPD_TIMER_PANEL = "DPD_TIMER_PANEL";

	/**
	 * Copied from the static label when the instance is created. getValueAt picks each cell's
	 * content by comparing the column header to these strings, so the two headers must differ; if
	 * both were equal, the key group column would show transform text.
	 */
	private String COLUMN_TRANSFORM = lblPhase1Transform;

	private String COLUMN_KEYGROUP = lblKeyGroup;


	private String [] columnNames = {COLUMN_TRANSFORM, COLUMN_KEYGROUP};

	/**
	 * Preferred pixel widths applied by TransformTable; its loop runs over this array, so its
	 * length must not exceed the number of columns.
	 */
	private int [] columnWidths = {115, 145};

	protected String tabName = lblTabName;

	private IPropertyManager propManager;

	/**
	 * Caller's gateway object; it is written only at the end of syncValues through copyContentTo.
	 */
	private IKEPolicyGroup gatewayObj;

	/**
	 * Working copy that populateValues reads and syncValues fills before copying it back to
	 * gatewayObj.
	 */
	private IKEPolicyGroup clonedGatewayObj;

	private IKEActionObj ikeActionObj;

	/**
	 * Working copy of the gateway's own IKE action. initData seeds it with one default transform
	 * when it has none.
	 */
	private IKEActionObj clonedIkeActionObj;

	private IKEActionObj sharedIkeActionObj;

	/**
	 * Working copy of the IKE action shared by dynamic-peer IKEv2 gateways; it is the source and
	 * target only when IKEv2 is selected and a dynamic peer exists.
	 */
	private IKEActionObj clonedSharedIkeActionObj;

	private boolean newMode;

	/**
	 * Set to true only after every constructor step completes; if one of them throws, it stays
	 * false.
	 */
	boolean doneInit = false;

	/**
	 * Decided once in initData from the ShowXAuthSettingForBovpn property; it controls whether the
	 * XAUTH panel, its combo model and its sync logic exist at all.
	 */
	private boolean showXAuth = false;

	/**
	 * RAS user group behind XAUTH. initData loads it when editing an existing gateway,
	 * syncValuesIkeAction creates or renames it when XAUTH is checked, and syncValuesIkeAction
	 * deletes it from the property manager when XAUTH is cleared.
	 */
	private RASUserGroupObj xauthRasObj		= null;

	/**
	 * Auth-domain name preselected in the XAUTH server combo; it is replaced by the stored group's
	 * domain or by the combo choice on sync.
	 */
	private String xauthServer		= "Firebox-DB";

	private JLabel lblNatTravKeepalive = new JLabel();

	private CheckBoxEnabledText ckbNatTraversal = new CheckBoxEnabledText();

	private JLabel lblNatTravSecs = new JLabel();

	private JSpinner spnNatTravKeepAlive;

	private JLabel lblIkeMaxFailures = new JLabel();

	private JLabel lblIkeInterval = new JLabel();

	private JSpinner spnIkeInterval;

	private JLabel lblIkeSecs = new JLabel();

	private JSpinner spnIkeMaxFailures;

	private JCheckBox ckbIkeKeepAlive = new JCheckBox();

	private JComboBox cbxMode = new JComboBox();

	private JButton btnAdd;

	private JButton btnEdit;

	private JButton btnRemove;

	private JButton btnUp;

	private JButton btnDown;

	private JTable tblTransform;

	/**
	 * Raw list of IKETransform clones backing the transform table; the row index equals the list
	 * index, and list order is preference from high to low. btnAdd_actionPerformed caps it at 8
	 * entries.
	 */
	private ArrayList clonedTransformEntriesList;

	private CheckBoxEnabledText ckbDpd = new CheckBoxEnabledText(ckbDeadPeer);

	private JLabel lblDpdTimout = new JLabel(lblTraffic);

	private JSpinner spnDpdTimeout;

	private JLabel lblDpdSecs = new JLabel(lblSeconds);

	private JLabel lblDpdRetries = new JLabel(lblMaxRetires);

	private JSpinner spnDpdMaxRetries;

	private JCheckBox ckbXAuth = new JCheckBox(ckbEnable);

	private JLabel lblXAuthServer = new JLabel(lblAuthentication);

	private JComboBox cbxXAuthServer = new JComboBox();

	private JComboBox cbxIkeVersion = new JComboBox();

	/**
	 * Not null-checked; it is dereferenced on version changes, on adding or editing transforms,
	 * and in syncValues.
	 */
	private IKEv2Helper ike2Helper;

	private JComboBox cbxDpdType = new JComboBox();

	private JLabel lblDpdType = new JLabel(strType);

	/**
	 * Index constants into the combo models set up in initialize, so they must follow the order of
	 * those string arrays.
	 */
	private static final int CBX_IKE_VERSION_1 = 0;

	private static final int CBX_IKE_VERSION_2 = 1;

	private static final int CBX_DPD_TRAFFIC = 0;

	private static final int CBX_DPD_TIMER = 1;

	private JPanel pnlP1;

	/**
	 * Tabbed pane used only by the dynamic-peer IKEv2 layout. setDynamicPeer infers which IKEv2
	 * layout is current from whether this pane has a parent.
	 */
	private JTabbedPane pnlDynPeer = new JTabbedPane();

	/**
	 * Once true, guiComponentsState keeps the table, its buttons and every spinner disabled,
	 * whatever the checkbox states are.
	 */
	private boolean viewOnlyMode = false;

	/**
	 * Built once by getTransformPanel and reused by every layout. A Swing component has one
	 * parent, so adding it to a new layout takes it out of the old one.
	 */
	private JPanel pnlTransform;

	/**
	 * Steps run in a fixed order. initData decides showXAuth before jbInit builds the panels.
	 * jbInit creates the spinners and tblTransform that initialize and populateValues use.
	 * initialize installs the combo models before populateValues selects items. A Throwable from
	 * any step is logged, and the pane is left partly built.
	 */
	public Phase1TabPane(IPropertyManager pm,
			IKEPolicyGroup gatewayObj,
			IKEActionObj ikeActionObj,
			IKEActionObj sharedIkeActionObj,
			IKEv2Helper ike2Helper,
			boolean newMode) {
		// sharedIkeActionObj is not asserted, but initData clones it unconditionally, so it must
		// also be non-null for initialization to finish.
		Assert.isTrue(gatewayObj != null);
		Assert.isTrue(ikeActionObj != null);
		try {
			this.propManager = pm;
			this.gatewayObj = gatewayObj;
			this.ikeActionObj = ikeActionObj;
			this.sharedIkeActionObj = sharedIkeActionObj;
			this.ike2Helper = ike2Helper;
			this.newMode = newMode;
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			this.setPreferredSize(new Dimension(635, 485));
			doneInit = true;
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Sets viewOnlyMode, so later guiComponentsState calls keep the table, its buttons and the
	 * spinners disabled, then applies the flag to every editing widget at once.
	 */
	public void setGUIEnabled(boolean enable)
	{
		viewOnlyMode = true;
		cbxIkeVersion.setEnabled(enable);
		cbxMode.setEnabled(enable);

		ckbNatTraversal.setEnabled(enable);
		ckbIkeKeepAlive.setEnabled(enable);
		spnNatTravKeepAlive.setEnabled(enable);
		spnIkeInterval.setEnabled(enable);
		spnIkeMaxFailures.setEnabled(enable);
		ckbDpd.setEnabled(enable);
		cbxDpdType.setEnabled(enable);
		spnDpdMaxRetries.setEnabled(enable);
		spnDpdTimeout.setEnabled(enable);
		tblTransform.setEnabled(enable);

		btnAdd.setEnabled(enable);
		btnEdit.setEnabled(enable);
		btnRemove.setEnabled(enable);
		btnUp.setEnabled(enable);
		btnDown.setEnabled(enable);
	}

	/**
	 * Clones the originals so the pane never edits them directly. If cloning the IKE action yields
	 * null, it creates a fresh action named after the gateway. An empty transform list gets one
	 * default transform with 3DES encryption, so the table never starts empty. Finally it reads
	 * the XAUTH setting and, for existing gateways, the auth domain of the linked RAS group.
	 */
	private void initData() {
		if (clonedTransformEntriesList == null)
			clonedTransformEntriesList = new ArrayList();
		clonedGatewayObj = (IKEPolicyGroup)gatewayObj.clone();

        // Passed as the second IKEActionObj constructor argument when the action has to be created
        // here.
        String is_v40 = "Created by Policy Manager";
        clonedIkeActionObj = (IKEActionObj)ikeActionObj.clone();
        if (clonedIkeActionObj == null) {
            logger.info("Creating IKE action: " + clonedGatewayObj.getName());
        	clonedIkeActionObj = new IKEActionObj(gatewayObj.getName(), is_v40, false);
        }
		clonedSharedIkeActionObj = (IKEActionObj)sharedIkeActionObj.clone();
		if (clonedIkeActionObj.getIKETransforms().length == 0) {
			IKEActionObj.IKETransform t = new IKEActionObj.IKETransform();
			if (true)
				t.setEncrypAlgm("3DES");
			else
				t.setEncrypAlgm("DES");
			clonedIkeActionObj.addIKETransform(t);
		}

	    String yesReg = lblString;
		showXAuth = false;

		try {
			String property = VpmProperties.getInstance().getProperty("ShowXAuthSettingForBovpn");
			// The property is trimmed and must match lblString as a whole; a missing property
			// leaves XAUTH hidden.
			if (property != null && property.trim().matches(yesReg)) {
				showXAuth = true;
		    }
		    // Only existing gateways have a RAS group to look up; in newMode xauthServer keeps its
		    // default.
		    if (showXAuth && !newMode) {
		        String rasUsrGrpName = clonedIkeActionObj.getRasUsrGrpName();
		        if (rasUsrGrpName != null && !rasUsrGrpName.equals("")) {
			        xauthRasObj = (RASUserGroupObj)propManager.getProp("ras-user-group", rasUsrGrpName);
			        if (xauthRasObj != null) {
				        xauthServer = xauthRasObj.getAuthDomain();
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.debug(t.getMessage(), t);
		}
	}

	/**
	 * Creates the widgets and buttons, builds the IKEv1 layout as the starting layout, and wires
	 * the listeners. Listeners are added after setupIke1Panel, so building the layout fires no
	 * handlers.
	 */
	private void jbInit() throws Exception {
		spnDpdTimeout		= new IntSpinner( 20, 10,   300, 1);
		spnDpdMaxRetries	= new IntSpinner(  5,  1,    30, 1);
		spnIkeInterval		= new IntSpinner( 30, 10,   300, 1);
		spnIkeMaxFailures	= new IntSpinner(  5,  1,    30, 1);
		spnNatTravKeepAlive = new IntSpinner( 20,  1, 65535, 1);

		ckbNatTraversal.setText(ckbNat);

		lblNatTravKeepalive.setText(lblKeepAlive);

		lblNatTravSecs.setText(lblSeconds);

		lblIkeMaxFailures.setText(lblMaxFailure);

		lblIkeInterval.setText(lblMsgInterval);

		lblIkeSecs.setText(lblSeconds);

		ckbIkeKeepAlive.setText(lblIKE);

		btnAdd = new JButton(btnAdd1);

		btnEdit = new JButton(btnEdit1);

		btnRemove = new JButton(btnRemove1);

		btnUp = new JButton(btnUp1);

		btnDown = new JButton(btnDown1);

		UIUtils.smallButton(btnAdd);

		UIUtils.smallButton(btnEdit);

		UIUtils.smallButton(btnRemove);

		UIUtils.smallButton(btnUp);

		UIUtils.smallButton(btnDown);

		this.setLayout(new BorderLayout());
		JPanel internalPnl = new JPanel(new BorderLayout());
		this.add(internalPnl);
		internalPnl.setBorder(new EmptyBorder(new Insets(6, 6, 5, 5)));
		// Without IKEv2 support the version combo is never added to the layout, but it is still
		// created, given a model and read everywhere.
		if (ConfigUtils.supportsIkev2((VPMPropertyManager)propManager)) {
			JPanel cbxPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			cbxPnl.setBorder(BorderFactory.createEmptyBorder(0, 3, 3, 0));
			internalPnl.add( cbxPnl, BorderLayout.NORTH);
			cbxPnl.add(new JLabel(strVersion));
			cbxPnl.add(Box.createHorizontalStrut(3));
			cbxPnl.add(cbxIkeVersion);
			cbxPnl.add(Box.createHorizontalStrut(3));
			cbxIkeVersion.setPreferredSize(new Dimension(80, cbxIkeVersion.getPreferredSize().height));
		}

		pnlP1 = new JPanel();
		// Always starts with the IKEv1 layout; populateValues switches to an IKEv2 layout when the
		// gateway's version is 2.
		setupIke1Panel();
		internalPnl.add( pnlP1, BorderLayout.CENTER);

		// Selecting a version fires this listener. The first setSelectedIndex(CBX_IKE_VERSION_2)
		// in populateValues therefore already notifies ike2Helper and builds an IKEv2 layout.
		cbxIkeVersion.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbxIkeVersion_itemStateChanged(e);
			}
		});

		ckbNatTraversal.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ckbNatTraversal_itemStateChanged(e);
			}
		});
		ckbIkeKeepAlive.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ckbIkeKeepAlive_itemStateChanged(e);
			}
		});
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd_actionPerformed(e);
			}
		});
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEdit_actionPerformed(e);
			}
		});
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove_actionPerformed(e);
			}
		});
		btnUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnUp_actionPerformed(e);
			}
		});
		btnDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDown_actionPerformed(e);
			}
		});
	}

	/**
	 * Rebuilds pnlP1 for IKEv1: an Options box with the mode combo on top and the NAT-T,
	 * keep-alive and DPD rows below it, then the transform panel, then XAUTH if enabled.
	 * lblDpdType and cbxDpdType are left out, because IKEv1 uses the checkboxes instead.
	 */
	private void setupIke1Panel() {
		pnlP1.removeAll();
		pnlP1.setLayout( new BoxLayout( pnlP1, BoxLayout.Y_AXIS));
		// Options
		JPanel optionsPnl = new JPanel(new BorderLayout(0, 5));
		optionsPnl.setBorder(BorderFactory.createCompoundBorder(
		    BorderFactory.createTitledBorder(strOptions),
		    BorderFactory.createEmptyBorder(3, 6, 3, 3)));
		pnlP1.add( optionsPnl);
		// Phase 1 transform
		pnlP1.add(Box.createVerticalStrut(3));
		pnlP1.add(getTransformPanel());
		// Options->Mode
		JPanel modePnl1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		optionsPnl.add( modePnl1, BorderLayout.NORTH);
		modePnl1.add(new JLabel(lblMode1));
		modePnl1.add(Box.createHorizontalStrut(9));
		modePnl1.add(cbxMode);
		// Options->Mode col2
		VerticalFlowLayout opChkBoxLayout = new VerticalFlowLayout();
		opChkBoxLayout.setHgap(0);
		opChkBoxLayout.setVgap(3);
		JPanel modePnl2 = new JPanel(opChkBoxLayout);
		optionsPnl.add(modePnl2, BorderLayout.WEST);
		// IKEv1 passes false here, while both IKEv2 layouts pass true for the same checkbox.
		ckbNatTraversal.setEnableText(false);
		JCheckBox[] checkboxes = {ckbNatTraversal, ckbIkeKeepAlive};
		// Starting at 1 keeps the indent strut non-zero. For example, checkbox widths 110 and 95
		// both become 110, and the rows without a checkbox are indented by a 110-pixel strut, so
		// their labels line up under the checkbox rows.
		int maxCheckboxWidth = 1;
		for(JCheckBox ckb : checkboxes)
			maxCheckboxWidth = Math.max(maxCheckboxWidth, ckb.getPreferredSize().width);
		for(JCheckBox ckb : checkboxes)
			ckb.setPreferredSize(new Dimension(maxCheckboxWidth, ckb.getPreferredSize().height));
		JLabel[] labels = {lblNatTravKeepalive, lblIkeInterval, lblIkeMaxFailures, lblDpdTimout, lblDpdRetries};
		int maxLabelWidth = 1;
		// Labels are stretched to the widest one and right-aligned, so the spinners after them
		// start at the same x position in every row.
		for(JLabel lab : labels)
			maxLabelWidth = Math.max(maxLabelWidth, lab.getPreferredSize().width);
		for(JLabel lab : labels) {
			lab.setPreferredSize(new Dimension(maxLabelWidth, lab.getPreferredSize().height));
			lab.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		JPanel natTravPnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		modePnl2.add( natTravPnl);
		natTravPnl.add(ckbNatTraversal);
		natTravPnl.add(Box.createHorizontalStrut(35));
		natTravPnl.add(lblNatTravKeepalive);
		natTravPnl.add(Box.createHorizontalStrut(11));
		natTravPnl.add(spnNatTravKeepAlive);
		natTravPnl.add(Box.createHorizontalStrut(11));
		natTravPnl.add(lblNatTravSecs);
		JPanel ikePnl1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		modePnl2.add( ikePnl1);
		ikePnl1.add(ckbIkeKeepAlive);
		ikePnl1.add(Box.createHorizontalStrut(35));
		ikePnl1.add(lblIkeInterval);
		ikePnl1.add(Box.createHorizontalStrut(11));
		ikePnl1.add(spnIkeInterval);
		ikePnl1.add(Box.createHorizontalStrut(11));
		ikePnl1.add(lblIkeSecs);
		JPanel ikePnl2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		modePnl2.add( ikePnl2);
		// Rows without their own checkbox begin with a strut as wide as the checkboxes plus the
		// same 35-pixel gap, so they line up with the rows that have one.
		ikePnl2.add(Box.createHorizontalStrut(maxCheckboxWidth));
		ikePnl2.add(Box.createHorizontalStrut(35));
		ikePnl2.add(lblIkeMaxFailures);
		ikePnl2.add(Box.createHorizontalStrut(11));
		ikePnl2.add(spnIkeMaxFailures);
		modePnl2.add(Box.createVerticalStrut(5));
		modePnl2.add(ckbDpd);
		JPanel dpdPnl1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		modePnl2.add( dpdPnl1);
		dpdPnl1.add(Box.createHorizontalStrut(maxCheckboxWidth));
		dpdPnl1.add(Box.createHorizontalStrut(35));
		dpdPnl1.add(lblDpdTimout);
		dpdPnl1.add(Box.createHorizontalStrut(11));
		dpdPnl1.add(spnDpdTimeout);
		dpdPnl1.add(Box.createHorizontalStrut(11));
		dpdPnl1.add(lblDpdSecs);
		JPanel dpdPnl2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		modePnl2.add( dpdPnl2);
		dpdPnl2.add(Box.createHorizontalStrut(maxCheckboxWidth));
		dpdPnl2.add(Box.createHorizontalStrut(35));
		dpdPnl2.add(lblDpdRetries);
		dpdPnl2.add(Box.createHorizontalStrut(11));
		dpdPnl2.add(spnDpdMaxRetries);

		// Options->XAUTH
		if(showXAuth) {
			JPanel xauthPnl = new JPanel(new BorderLayout());
			xauthPnl.setBorder(BorderFactory.createCompoundBorder(
			    new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), lblExtendedAuthentication),
			    BorderFactory.createEmptyBorder(0, 6, 5, 5)));
			xauthPnl.add(ckbXAuth, BorderLayout.NORTH);
			JPanel xauthPnl1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			xauthPnl.add( xauthPnl1, BorderLayout.WEST);
			xauthPnl1.add(Box.createHorizontalStrut(20));
			xauthPnl1.add(lblXAuthServer);
			xauthPnl1.add(Box.createHorizontalStrut(9));
			xauthPnl1.add(cbxXAuthServer);
			cbxXAuthServer.setPreferredSize(new Dimension(155, cbxXAuthServer.getPreferredSize().height));
			JPanel xauthWrapPnl = new JPanel(new BorderLayout());
			pnlP1.add(Box.createVerticalStrut(3));
			pnlP1.add(xauthWrapPnl);
			xauthWrapPnl.add(xauthPnl, BorderLayout.WEST);
			// Calling getTransformPanel again returns the cached panel, whose preferred width is
			// then given to the XAUTH box so the two boxes line up.
			Dimension trxfrmSize = getTransformPanel().getPreferredSize();
			xauthPnl.setPreferredSize(new Dimension(trxfrmSize.width, xauthPnl.getPreferredSize().height));
		}
	}

	/**
	 * Clears pnlP1 and builds either the tabbed dynamic-peer layout or the single static layout;
	 * callers must revalidate afterwards.
	 */
	private void setupIke2Panel(boolean hasDynamicPeer) {
		pnlP1.removeAll();
		if (hasDynamicPeer)
			setupIke2DynPanel();
		else
			setupIke2StaticPanel();
	}

	/**
	 * Static-peer IKEv2 layout: the NAT-T row, the DPD checkbox, the DPD type row, a card panel
	 * that switches between DPD and keep-alive rows, then the transform list and trailing glue.
	 * NAT-T and DPD are forced on, and guiComponentStateIke2 then disables both checkboxes so they
	 * stay on.
	 */
	private void setupIke2StaticPanel() {
		pnlP1.setLayout( new BoxLayout( pnlP1, BoxLayout.Y_AXIS));
		// Options
		VerticalFlowLayout opVbox = new VerticalFlowLayout();
		opVbox.setHgap(0);
		opVbox.setVgap(3);
		JPanel optionsPnl = new JPanel(opVbox);
		optionsPnl.setBorder(BorderFactory.createCompoundBorder(
	    BorderFactory.createTitledBorder(strOptions),
	    BorderFactory.createEmptyBorder(3, 6, 3, 3)));
	    pnlP1.add( optionsPnl);

	    // Equalizes the widths first, since the builders below use the returned checkbox width for
	    // their indent struts.
	    int maxCheckboxWidth = setIke2UISizes();
	    JPanel natTPnl1 = buildIke2NatTPanel();
	    optionsPnl.add( natTPnl1);
	    optionsPnl.add(Box.createVerticalStrut(5));
		optionsPnl.add(ckbDpd);
		JPanel dpdPnl = buildIke2DpdCbxPanel(maxCheckboxWidth);
		optionsPnl.add( dpdPnl);
		JPanel dpdPnl1 = buildIke2DpdPanel(maxCheckboxWidth, opVbox);
		optionsPnl.add( dpdPnl1);
		//  Phase 1 transform
		pnlP1.add(Box.createVerticalStrut(3));
		pnlP1.add(getTransformPanel());
		pnlP1.add(Box.createVerticalGlue());
		// setSelected fires the checkbox item listeners, so state refresh and the content status
		// event run as part of building this layout.
		ckbNatTraversal.setEnableText(true);
		ckbNatTraversal.setSelected(true);
		ckbDpd.setEnableText(true);
		ckbDpd.setSelected(true);
	}

	/**
	 * Dynamic-peer IKEv2 layout with two tabs. The gateway tab holds the DPD settings, which are
	 * gateway fields. The shared tab holds NAT-T and the transform list, which populateValues and
	 * syncValues take from the shared IKE action in this case.
	 */
	private void setupIke2DynPanel() {
		pnlP1.setLayout( new BorderLayout());
		VerticalFlowLayout opVbox = new VerticalFlowLayout();
		opVbox.setHgap(0);
		opVbox.setVgap(3);
		int maxCheckboxWidth = setIke2UISizes();
		JPanel gatewayPnl = new JPanel( opVbox);
		JPanel sharedPnl = new JPanel( opVbox);
		gatewayPnl.setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 3));
		sharedPnl.setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 3));
		// Clearing the tabs first stops repeated rebuilds from adding duplicate tabs to the reused
		// tabbed pane.
		pnlDynPeer.removeAll();
		pnlDynPeer.add(strGwSettings, gatewayPnl);
		pnlDynPeer.add(strSharedSettings, sharedPnl);
		pnlP1.add( Box.createVerticalStrut(3), BorderLayout.NORTH);
		pnlP1.add( pnlDynPeer, BorderLayout.CENTER);
		// Gateway settings tab
		   // Gateway's Options
		JLabel gwDescPnl = new JLabel();
		gwDescPnl.setText(strGwSpecificP1);
		gatewayPnl.add(gwDescPnl);
		JPanel gwOptionsPnl = new JPanel(opVbox);
		gwOptionsPnl.setBorder(BorderFactory.createCompoundBorder(
							BorderFactory.createTitledBorder(strOptions),
							BorderFactory.createEmptyBorder(3, 6, 3, 3)));
		gatewayPnl.add( gwOptionsPnl);
		gwOptionsPnl.add(ckbDpd);
		JPanel dpdPnl = buildIke2DpdCbxPanel(maxCheckboxWidth);
		gwOptionsPnl.add( dpdPnl);
		JPanel dpdPnl1 = buildIke2DpdPanel(maxCheckboxWidth, opVbox);
		gwOptionsPnl.add( dpdPnl1);

		// Shared tab
		JLabel sharedDescPnl = new JLabel();
		sharedDescPnl.setText(strSharedP1);
		JPanel sharedOptionsPnl = new JPanel(opVbox); // Options
		sharedPnl.add(sharedDescPnl);
		sharedOptionsPnl.setBorder(BorderFactory.createCompoundBorder(
							BorderFactory.createTitledBorder(strOptions),
							BorderFactory.createEmptyBorder(3, 6, 3, 3)));
		sharedPnl.add( sharedOptionsPnl);
		sharedOptionsPnl.add(buildIke2NatTPanel());
		sharedPnl.add(Box.createVerticalStrut(3));
		sharedPnl.add(getTransformPanel()); // Phase 1 transform
		ckbNatTraversal.setEnableText(true);
		ckbNatTraversal.setSelected(true);
		ckbDpd.setEnableText(true);
		ckbDpd.setSelected(true);
	}

	/**
	 * Built on first call and cached. That first call, made from setupIke1Panel in jbInit, also
	 * creates tblTransform, which initialize and guiComponentsState need. Grid rows: the info text
	 * across the top, then the table (which takes extra space) beside the button column, then the
	 * ordering hint; gridwidth 0 makes a cell span the rest of its row.
	 */
	public JPanel getTransformPanel() {
		if(pnlTransform != null)
			return pnlTransform;

		JLabel imgLbl = new JLabel();
		imgLbl.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png"));
		imgLbl.setIconTextGap(10);
		imgLbl.setText(lblOrder);

		pnlTransform = new JPanel(new GridBagLayout());
		pnlTransform.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), strTransform),
				BorderFactory.createEmptyBorder(0, 6, 5, 5)));
		JLabel strHtml = new JLabel(strHtmlInfo);
		// The model reads clonedTransformEntriesList live, so handlers that change the list only
		// need to revalidate and repaint the table.
		TransformTableModel transTableModel = new TransformTableModel();
		tblTransform = new TransformTable(transTableModel);
		tblTransform.setPreferredScrollableViewportSize(new Dimension(300, 150));
		JScrollPane scpTrans = new JScrollPane(tblTransform);
		scpTrans.getViewport().setBackground(Color.white);
		scpTrans.setAutoscrolls(true);
		JPanel pnlBtns = new JPanel();
		VerticalFlowLayout vbox = new VerticalFlowLayout();
		vbox.setHgap(0);
		vbox.setVgap(3);
		pnlBtns.setLayout(vbox);
		pnlBtns.add(btnAdd);
		pnlBtns.add(btnEdit);
		pnlBtns.add(btnRemove);
		pnlBtns.add(btnUp);
		pnlBtns.add(btnDown);
		pnlTransform.add(strHtml,   new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		pnlTransform.add(scpTrans,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		pnlTransform.add(pnlBtns, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnlTransform.add(imgLbl,    new GridBagConstraints(0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		return pnlTransform;
	}

	public JTable getTblTransform() {
		return tblTransform;
	}

	/**
	 * Gives the checkboxes one common width, and the option labels (including the DPD type label)
	 * another, then matches the spinners to the DPD type combo. Whichever is narrower is widened:
	 * a 60-pixel spinner and a 110-pixel combo make all five spinners 110 wide, using the combo's
	 * height. Returns the checkbox width used as the indent strut.
	 */
	private int setIke2UISizes() {
		   // Set all to the same width
		JCheckBox[] checkboxes = {ckbNatTraversal, ckbIkeKeepAlive};
		int maxCheckboxWidth = 1;
		for(JCheckBox ckb : checkboxes)
			maxCheckboxWidth = Math.max(maxCheckboxWidth, ckb.getPreferredSize().width);
		for(JCheckBox ckb : checkboxes)
			ckb.setPreferredSize(new Dimension(maxCheckboxWidth, ckb.getPreferredSize().height));

		JLabel[] labels = {lblNatTravKeepalive, lblIkeInterval, lblIkeMaxFailures, lblDpdType, lblDpdTimout, lblDpdRetries};
		int maxLabelWidth = 1;
		for(JLabel lab : labels)
			maxLabelWidth = Math.max(maxLabelWidth, lab.getPreferredSize().width);
		for(JLabel lab : labels) {
			lab.setPreferredSize(new Dimension(maxLabelWidth, lab.getPreferredSize().height));
			lab.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		JSpinner[] spinners ={spnNatTravKeepAlive, spnDpdTimeout, spnDpdMaxRetries, spnIkeInterval, spnIkeMaxFailures};
		int spnWidth = spnNatTravKeepAlive.getPreferredSize().width;
		int dpdCbxWidth = cbxDpdType.getPreferredSize().width;
		if(spnWidth > dpdCbxWidth)
			cbxDpdType.setPreferredSize(new Dimension(spnWidth, cbxDpdType.getPreferredSize().height));
		else if(spnWidth < dpdCbxWidth)
			for(JSpinner spn : spinners)
				spn.setPreferredSize(new Dimension(dpdCbxWidth, cbxDpdType.getPreferredSize().height));

		return maxCheckboxWidth;
	}

	/**
	 * Returns a new row panel on each call, but it moves the same NAT-T checkbox, labels and
	 * spinner into it, taking them out of any earlier row.
	 */
	public JPanel buildIke2NatTPanel() {
		   // NAT-T panel
			JPanel natTPnl1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			natTPnl1.add(ckbNatTraversal);
			natTPnl1.add(Box.createHorizontalStrut(35));
			natTPnl1.add(lblNatTravKeepalive);
			natTPnl1.add(Box.createHorizontalStrut(11));
			natTPnl1.add(spnNatTravKeepAlive);
			natTPnl1.add(Box.createHorizontalStrut(11));
			natTPnl1.add(lblNatTravSecs);
		return natTPnl1;
	}

	/**
	 * Sets the checkbox's enable-text mode and hands out the shared instance; adding it to another
	 * container takes it out of this pane's layout.
	 */
	public JCheckBox getCkbNatT(boolean enable)
	{
		ckbNatTraversal.setEnableText(enable);
		return ckbNatTraversal;
	}

	/**
	 * Indented row holding the DPD type label and combo, aligned with the other option rows by the
	 * same strut widths.
	 */
	private JPanel buildIke2DpdCbxPanel(int maxCheckboxWidth) {
		JPanel cbxPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		cbxPanel.add(Box.createHorizontalStrut(maxCheckboxWidth));
		cbxPanel.add(Box.createHorizontalStrut(35));
		cbxPanel.add(lblDpdType);
		cbxPanel.add(Box.createHorizontalStrut(11));
		cbxPanel.add( cbxDpdType);
		return cbxPanel;
	}

	/**
	 * CardLayout with two cards that share one position. The traffic card shows the DPD timeout
	 * and retries; the timer card shows the keep-alive interval and max failures, the fields
	 * syncValues stores for Timer-Based DPD. The listener added here switches cards when the DPD
	 * type changes.
	 */
	private JPanel buildIke2DpdPanel(int maxCheckboxWidth, VerticalFlowLayout opVbox) {
		final JPanel dpdPnl = new JPanel(new CardLayout());

		   // DPD traffic based panel
		JPanel dpdPnl1 = new JPanel( opVbox);
		JPanel dpdPnl1a = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		dpdPnl1.add(dpdPnl1a);
		dpdPnl1a.add(Box.createHorizontalStrut(maxCheckboxWidth));
		dpdPnl1a.add(Box.createHorizontalStrut(35));
		dpdPnl1a.add(lblDpdTimout);
		dpdPnl1a.add(Box.createHorizontalStrut(11));
		dpdPnl1a.add(spnDpdTimeout);
		dpdPnl1a.add(Box.createHorizontalStrut(11));
		dpdPnl1a.add(lblDpdSecs);
		JPanel dpdPnl1b = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		dpdPnl1.add(dpdPnl1b);
		dpdPnl1b.add(Box.createHorizontalStrut(maxCheckboxWidth));
		dpdPnl1b.add(Box.createHorizontalStrut(35));
		dpdPnl1b.add(lblDpdRetries);
		dpdPnl1b.add(Box.createHorizontalStrut(11));
		dpdPnl1b.add(spnDpdMaxRetries);
		dpdPnl.add(dpdPnl1, DPD_TRAFFIC_PANEL);

		   // DPD timer based panel
		JPanel ikeKeepAlive = new JPanel( opVbox);
		JPanel ikeInterval = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		ikeKeepAlive.add(ikeInterval);
		ikeInterval.add(Box.createHorizontalStrut(maxCheckboxWidth));
		ikeInterval.add(Box.createHorizontalStrut(35));
		ikeInterval.add(lblIkeInterval);
		ikeInterval.add(Box.createHorizontalStrut(11));
		ikeInterval.add(spnIkeInterval);
		ikeInterval.add(Box.createHorizontalStrut(11));
		ikeInterval.add(lblIkeSecs);
		JPanel ikeMaxFails = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		ikeKeepAlive.add(ikeMaxFails);
		ikeMaxFails.add(Box.createHorizontalStrut(maxCheckboxWidth));
		ikeMaxFails.add(Box.createHorizontalStrut(35));
		ikeMaxFails.add(lblIkeMaxFailures);
		ikeMaxFails.add(Box.createHorizontalStrut(11));
		ikeMaxFails.add(spnIkeMaxFailures);
		dpdPnl.add(ikeKeepAlive, DPD_TIMER_PANEL);

		// Add switch panel listener
		cbxDpdType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox combo = (JComboBox)e.getSource();
				if (combo.getSelectedIndex() == CBX_DPD_TRAFFIC) {
					((CardLayout) dpdPnl.getLayout()).show(dpdPnl, DPD_TRAFFIC_PANEL);
				} else {
					((CardLayout) dpdPnl.getLayout()).show(dpdPnl, DPD_TIMER_PANEL);
				}

			}
		});
		// JComboBox fires an action event even when the same index is set again, so this call
		// makes the new card panel show the card for the current DPD type.
		cbxDpdType.setSelectedIndex(cbxDpdType.getSelectedIndex());
		return dpdPnl;
	}

	/**
	 * Acts only under IKEv2 and only when the dynamic-peer state actually changes. The current
	 * state is read from whether pnlDynPeer is attached. Switching reloads the mode, NAT-T and
	 * transform list from the matching IKE action, which replaces clonedTransformEntriesList and
	 * drops unsynced edits to it.
	 */
	public void setDynamicPeer(boolean hasDynamicPeer) {
		boolean oldHasDynamicPeer = pnlDynPeer.getParent() != null;
		if(cbxIkeVersion.getSelectedIndex() == CBX_IKE_VERSION_2) {
			if(oldHasDynamicPeer && !hasDynamicPeer) {
				setupIke2Panel(hasDynamicPeer);
				populateValuesIkeAction(clonedIkeActionObj);
			} else if(!oldHasDynamicPeer && hasDynamicPeer) {
				setupIke2Panel(hasDynamicPeer);
				populateValuesIkeAction(clonedSharedIkeActionObj);
			}
		}
	}

	/**
	 * Copies settings into the working IKE action clone only; the widgets are not refreshed here.
	 */
	public void updateIkeActionObj(IKEActionObj source) {
		source.copySettingsTo(clonedIkeActionObj);
	}

	/**
	 * Acts on SELECTED events only. When switching to IKEv1 with GCM transforms in the list, the
	 * user must confirm. Declining reselects IKEv2, which fires this handler again for version 2,
	 * and then returns. Confirming strips the GCM transforms. The DPD type and the IKEv1
	 * checkboxes are then mapped onto each other, so the choice carries over between versions.
	 */
	private void cbxIkeVersion_itemStateChanged(ItemEvent e) {
		JComboBox cbx = (JComboBox)e.getSource();

		if(e.getStateChange() == ItemEvent.SELECTED) {

			if(cbx.getSelectedIndex() == CBX_IKE_VERSION_1 && isGcmUsedInPhase1()) {
				// remove gcm transform and don't set to v1 if user doesn't proceed with operation.
				cbx.setPopupVisible(false);
				if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), strGcmInUse, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
					cbxIkeVersion.setSelectedIndex(CBX_IKE_VERSION_2);
					return;
				} else
					removeGcmItemsFromPhase1Transforms();
			}

			if(cbx.getSelectedIndex() == CBX_IKE_VERSION_1) {
				ike2Helper.ikeVersionChanged(1);
				setupIke1Panel();
				// Timer-Based DPD maps to IKE Keep-alive, Traffic-Based to Dead Peer Detection
				ckbIkeKeepAlive.setSelected(cbxDpdType.getSelectedIndex() == CBX_DPD_TIMER);
				ckbDpd.setSelected(! ckbIkeKeepAlive.isSelected());
			}
			else {
				ike2Helper.ikeVersionChanged(2);
				setupIke2Panel(ike2Helper.hasDynamicPeer());
				// The reverse mapping: a checked IKEv1 keep-alive becomes Timer-Based, anything
				// else becomes Traffic-Based.
				if (ckbIkeKeepAlive.isSelected())
					cbxDpdType.setSelectedIndex(CBX_DPD_TIMER);
				else
					cbxDpdType.setSelectedIndex(CBX_DPD_TRAFFIC);
			}
			guiComponentsState();
			revalidate();
		}
	}
	/**
	 * Installs the combo models, whose item order must match the CBX_ constants, and the listeners
	 * that refresh enabling and report content state.
	 */
	private void initialize() {
		cbxIkeVersion.setModel(new DefaultComboBoxModel(new String[] {"IKEv1", "IKEv2"}));
		String[] list = {modeMainChoiceText, modeAggressiveChoiceText, modeFallbackChoiceText};
		cbxMode.setModel(new DefaultComboBoxModel(list));
		cbxDpdType.setModel(new DefaultComboBoxModel(new String[] {strTrafficBased, strTimerBased}));
		if (showXAuth) {
			// Candidate auth-domain names; only those that the property manager returns and that
			// are enabled are offered in the XAUTH server combo.
			String[] authList = {"Firebox-DB", "RADIUS", "SecurID", "LDAP", "Active Directory"};
			ArrayList enabledAuthList = new ArrayList();
			for (int i = 0; i < authList.length; i++) {
				AuthDomainObj temp = (AuthDomainObj)propManager.getProp("auth-domain", authList[i]);
				if(temp == null || temp.getEnabled() == false)
					continue;
				enabledAuthList.add(authList[i]);
			}
			DefaultComboBoxModel model = new DefaultComboBoxModel(enabledAuthList.toArray());
			cbxXAuthServer.setModel(model);
		}
		tblTransform.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Button enabling for Up, Down, Edit and Remove is refreshed on mouse clicks in the table.
		tblTransform.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				guiComponentsState();
			}
		});
		ckbDpd.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		});

		ckbXAuth.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		});
	}

	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	void ckbNatTraversal_itemStateChanged(ItemEvent e) {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	void ckbIkeKeepAlive_itemStateChanged(ItemEvent e) {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Applies the version-specific enabling, then the table buttons. It enables everything unless
	 * view-only, then narrows by selection: with no selection only Add stays enabled; with a
	 * single row Up and Down are off; the first row disables Up; the last disables Down. For
	 * example, with 3 rows and row 2 selected, only Down is disabled.
	 */
	private void guiComponentsState() {
		if(cbxIkeVersion.getSelectedIndex() == CBX_IKE_VERSION_1) {
			guiComponentStateIke1();
		}
		else {
			guiComponentStateIke2();
		}

		tblTransform.setEnabled(!viewOnlyMode);
		btnUp.setEnabled(!viewOnlyMode);
		btnDown.setEnabled(!viewOnlyMode);
		btnAdd.setEnabled(!viewOnlyMode);
		btnEdit.setEnabled(!viewOnlyMode);
		btnRemove.setEnabled(!viewOnlyMode);

		// Table Buttons
		int selectedIndex = tblTransform.getSelectedRow();
		if(selectedIndex < 0) {
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
			btnRemove.setEnabled(false);
			btnEdit.setEnabled(false);
		}
		else {
			int size = tblTransform.getRowCount();
			if(size == 1) {
				btnUp.setEnabled(false);
				btnDown.setEnabled(false);
			}
			else if(selectedIndex == 0)
				btnUp.setEnabled(false);
			else if(selectedIndex == size - 1)
				btnDown.setEnabled(false);
		}

		if (showXAuth) {
			boolean selected = ckbXAuth.isSelected();
			lblXAuthServer.setEnabled(selected);
			cbxXAuthServer.setEnabled(selected);
		}
	}

	/**
	 * In IKEv1 each checkbox enables its own row. Spinners are also kept off in view-only mode,
	 * while the labels follow only the checkbox.
	 */
	private void guiComponentStateIke1() {
		ckbNatTraversal.setEnabled(true);
		boolean selected = ckbNatTraversal.isSelected();
		lblNatTravKeepalive.setEnabled(selected);
		spnNatTravKeepAlive.setEnabled(selected && ! viewOnlyMode);
		lblNatTravSecs.setEnabled(selected);
		selected = ckbIkeKeepAlive.isSelected();
		lblIkeInterval.setEnabled(selected);
		spnIkeInterval.setEnabled(selected && ! viewOnlyMode);
		lblIkeSecs.setEnabled(selected);
		lblIkeMaxFailures.setEnabled(selected);
		spnIkeMaxFailures.setEnabled(selected && ! viewOnlyMode);
		ckbDpd.setEnabled(true);
		selected = ckbDpd.isSelected();
		cbxDpdType.setEnabled(selected);
		lblDpdTimout.setEnabled(selected);
		spnDpdTimeout.setEnabled(selected && ! viewOnlyMode);
		lblDpdSecs.setEnabled(selected);
		lblDpdRetries.setEnabled(selected);
		spnDpdMaxRetries.setEnabled(selected && ! viewOnlyMode);
	}

	/**
	 * IKEv2 disables both checkboxes, which the IKEv2 layouts force on. The keep-alive rows follow
	 * the DPD checkbox rather than the keep-alive checkbox, because in IKEv2 they are the
	 * Timer-Based DPD card.
	 */
	private void guiComponentStateIke2() {
		ckbNatTraversal.setEnabled(false);
		boolean selected = ckbNatTraversal.isSelected();
		lblNatTravKeepalive.setEnabled(selected);
		spnNatTravKeepAlive.setEnabled(selected && ! viewOnlyMode);
		lblNatTravSecs.setEnabled(selected);
		ckbDpd.setEnabled(false);
		selected = ckbDpd.isSelected();
		cbxDpdType.setEnabled(selected);
		lblDpdTimout.setEnabled(selected);
		spnDpdTimeout.setEnabled(selected && ! viewOnlyMode);
		lblDpdSecs.setEnabled(selected);
		lblDpdRetries.setEnabled(selected);
		spnDpdMaxRetries.setEnabled(selected && ! viewOnlyMode);

		lblIkeInterval.setEnabled(selected);
		spnIkeInterval.setEnabled(selected && ! viewOnlyMode);
		lblIkeSecs.setEnabled(selected);
		lblIkeMaxFailures.setEnabled(selected);
		spnIkeMaxFailures.setEnabled(selected && ! viewOnlyMode);
	}

	/**
	 * Loads the widgets from the cloned gateway. For IKEv2 it selects the version, builds the
	 * matching layout and chooses Timer-Based when a keep-alive interval is stored. It then loads
	 * mode, NAT-T and transforms from the shared action (IKEv2 with a dynamic peer) or the
	 * gateway's own action.
	 */
	private void populateValues() {
		boolean hasDynamicPeer = clonedGatewayObj.hasDynamicPeer();
		boolean isIKEv2 = clonedGatewayObj.getIkeVersion() == 2;
		if(isIKEv2) {
			cbxIkeVersion.setSelectedIndex(CBX_IKE_VERSION_2);
			setupIke2Panel(hasDynamicPeer);
			if (clonedGatewayObj.getKeepAliveItvl() > 0)
				cbxDpdType.setSelectedIndex(CBX_DPD_TIMER);
			setDynamicPeer(hasDynamicPeer);
			pnlP1.revalidate();
		}
		else
			cbxIkeVersion.setSelectedIndex(CBX_IKE_VERSION_1);

		if (isIKEv2 && hasDynamicPeer)
			populateValuesIkeAction(clonedSharedIkeActionObj);
		else
			populateValuesIkeAction(clonedIkeActionObj);

		int ikeKeepAliveInterval = clonedGatewayObj.getKeepAliveItvl();
		// An interval of 0 means keep-alive is off; the spinner then keeps its default. For
		// example, 60 checks the box and shows 60.
		if (ikeKeepAliveInterval == 0) {
			ckbIkeKeepAlive.setSelected(false);
		}
		else {
			ckbIkeKeepAlive.setSelected(true);
			spnIkeInterval.setValue(new Integer(ikeKeepAliveInterval));
		}
		spnIkeMaxFailures.setValue(new Integer(clonedGatewayObj.getKeepAliveMax()));
		// DPD
		if(clonedGatewayObj.getIkeVersion() == 2)
			ckbDpd.setSelected(true);       // IKEv2 DPD always enabled
		else
			ckbDpd.setSelected(clonedGatewayObj.isDpdEnabled());
		spnDpdTimeout.setValue(new Integer(clonedGatewayObj.getDpdTimeout()));
		spnDpdMaxRetries.setValue(new Integer(clonedGatewayObj.getDpdMaxRetries()));
	}

	/**
	 * Replaces the working transform list with clones of the given action's transforms, so table
	 * edits never touch that action until sync. The stored mode strings map to the localized combo
	 * items. New gateways, a null mode or any other value give Main.
	 */
	private void populateValuesIkeAction(IKEActionObj ikeActObj) {
		IKEActionObj.IKETransform[] ts = ikeActObj.getIKETransforms();
		clonedTransformEntriesList.clear();
		for (int i = 0; i < ts.length; i++)
			clonedTransformEntriesList.add(ts[i].clone());

		String selectMode = modeMainChoiceText;
		if(!newMode) {
			String mode = ikeActObj.getMode();
			if(mode != null) {
				if(mode.equals("Aggressive"))
					selectMode = modeAggressiveChoiceText;
				else if(mode.equals("Main fallback to Aggressive"))
					selectMode = modeFallbackChoiceText;
			}
		}

		cbxMode.setSelectedItem(selectMode);
		ckbNatTraversal.setSelected(ikeActObj.isNatTEnabled());
		spnNatTravKeepAlive.setValue(new Integer(ikeActObj.getNatTKeepAlive()));
		if (showXAuth) {
		    // XAUTH shows as checked only when the action says "Server" and the linked RAS group
		    // was found in initData.
		    if (ikeActObj.getXAuth().equals("Server") && xauthRasObj != null)
		        ckbXAuth.setSelected(true);
		    else
		        ckbXAuth.setSelected(false);
			cbxXAuthServer.setSelectedItem(xauthServer);
		}
	}

	/**
	 * Writes the widgets into the clones, then copies the clones over the originals. Under IKEv2
	 * the IKE action to write is chosen by ike2Helper.hasDynamicPeer() at this moment, and only
	 * that action is copied back.
	 */
	public void syncValues(String name) {
		int cbxIndex = cbxIkeVersion.getSelectedIndex();
		// This local int, 1 or 2, shadows the combo field of the same name for the rest of the
		// method.
		int cbxIkeVersion = cbxIndex == CBX_IKE_VERSION_1 ? 1 : 2;

		if(cbxIkeVersion == 2) {
			clonedGatewayObj.setIkeVersion(2);
			if(ike2Helper.hasDynamicPeer())
				syncValuesIkeAction(clonedSharedIkeActionObj, name);
			else
				syncValuesIkeAction(clonedIkeActionObj, name);
		}
		else {
			clonedGatewayObj.setIkeVersion(1);
			syncValuesIkeAction(clonedIkeActionObj, name);
		}

		// Keep-alive is on for IKEv1 with its checkbox, or for IKEv2 with Timer-Based DPD.
		// Otherwise the interval is set to 0, the value populateValues reads as off, and max
		// failures is left untouched.
		if (cbxIkeVersion == 1 && ckbIkeKeepAlive.isSelected()
				|| cbxIkeVersion == 2 && cbxDpdType.getSelectedIndex() == CBX_DPD_TIMER) {
			clonedGatewayObj.setKeepAliveItvl(((Integer) spnIkeInterval.getValue()).intValue());
			clonedGatewayObj.setKeepAliveMax(((Integer) spnIkeMaxFailures.getValue()).intValue());
		} else {
			clonedGatewayObj.setKeepAliveItvl(0);
		}

		// IKEv1 DPD follows the checkbox; IKEv2 DPD is on exactly when Traffic-Based is chosen, so
		// in IKEv2 exactly one of DPD and keep-alive is stored as active.
		if(clonedGatewayObj.getIkeVersion() == 1)
			clonedGatewayObj.setDpdEnabled(ckbDpd.isSelected());
		else
			clonedGatewayObj.setDpdEnabled(cbxDpdType.getSelectedIndex() == CBX_DPD_TRAFFIC);

		if (clonedGatewayObj.isDpdEnabled()) {
				 clonedGatewayObj.setDpdTimeout(((Integer) spnDpdTimeout.getValue()).intValue());
				 clonedGatewayObj.setDpdMaxRetries(((Integer) spnDpdMaxRetries.getValue()).intValue());
		}

		// copyContentTo overwrites the whole gateway, so this flag is read from the original
		// beforehand and put back, keeping the original's value rather than the clone's.
		boolean hasPerEndpointPsk = gatewayObj.getHasPerEndpointPsk();
		clonedGatewayObj.copyContentTo(gatewayObj);
		gatewayObj.setHasPerEndpointPsk(hasPerEndpointPsk);
		if(cbxIkeVersion == 2 && ike2Helper.hasDynamicPeer())
			clonedSharedIkeActionObj.copyContentTo(sharedIkeActionObj);
		else
			clonedIkeActionObj.copyContentTo(ikeActionObj);
	}

	/**
	 * Stores the mode as the fixed strings from getSelectedMode (None for IKEv2), NAT-T and its
	 * interval (the interval only when NAT-T is on), and the transform list in table order. The
	 * list's own objects are added, not copies. In Aggressive mode only the first transform is
	 * kept, which relies on validateValues having rejected an empty list.
	 */
	public void syncValuesIkeAction(IKEActionObj ikeActObj, String name) {
		ikeActObj.setMode(getSelectedMode());
		ikeActObj.setNatTEnabled(ckbNatTraversal.isSelected());
		if(ikeActObj.isNatTEnabled())
			ikeActObj.setNatTKeepAlive(((Integer) spnNatTravKeepAlive.getValue()).intValue());
		ikeActObj.clearIKETransforms();
		int size = clonedTransformEntriesList.size();
		if(getSelectedMode().equals("Aggressive"))
			size = 1;
		for (int i = 0; i < size; i++)
			ikeActObj.addIKETransform((IKEActionObj.IKETransform)clonedTransformEntriesList.get(i));

		if (showXAuth) {
			// Checked XAUTH creates the RAS group on first use or renames it to name plus V10_EXT,
			// fills its fields and stores it with putProp. Unchecked XAUTH clears the action's
			// link and deletes any existing group.
			if (ckbXAuth.isSelected()) {
				ikeActObj.setXAuth("Server");
				xauthServer				= (String)cbxXAuthServer.getSelectedItem();
				String xauthName		= name + V10_EXT;
				if (xauthRasObj == null) {
				    xauthRasObj = new RASUserGroupObj(xauthName, "", false);
                    xauthRasObj.setProperty(16);
				}
				if (!xauthName.equals(xauthRasObj.getName())) {
					xauthRasObj.setName(xauthName);
				}
				xauthRasObj.setAuthDomain(xauthServer);
				xauthRasObj.setAddrMgmt("None");
				xauthRasObj.setAddrGrpName("");
				xauthRasObj.setExpiry(480);
				xauthRasObj.setGlobalIdleTimeout(30);
				propManager.putProp(xauthRasObj);
				ikeActObj.setRasUsrGrpName(xauthName);
			} else {
			    ikeActObj.setXAuth("Disabled");
			    ikeActObj.setRasUsrGrpName("");
				xauthServer				= "Firebox-DB";
				if (xauthRasObj != null)
				    propManager.delProp(xauthRasObj);
			}
		}
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure: NAT-T interval,
	 * version-specific keep-alive and DPD spinners, non-empty transform list, XAUTH needing Main
	 * mode, the single-transform rule for Aggressive mode, then the AH conflict. Each failure
	 * shows a dialog, focuses the offending widget and returns false.
	 */
	public boolean validateValues(boolean requireKeepAlive, boolean skipCheckOnSharedSettings) {
		String errorMsg = validateNatTKeepAlive();
		if (errorMsg != null) {
			UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			spnNatTravKeepAlive.requestFocusInWindow();
			return false;
		}
		if(cbxIkeVersion.getSelectedIndex() == CBX_IKE_VERSION_1) {
			// requireKeepAlive matters only for IKEv1; under IKEv2 one of the two mechanisms is
			// always active through the DPD type.
			if (requireKeepAlive && !ckbIkeKeepAlive.isSelected() && !ckbDpd.isSelected()) {
				String msg = lblIKE1 + "\n" + lblVPNFailover;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				ckbIkeKeepAlive.requestFocusInWindow();
				return false;
			}
			if (ckbIkeKeepAlive.isSelected()) {
				String msg = ((IntSpinner) spnIkeInterval).containValidValue();
				if (msg != null) {
					msg = strIkeKeepAliveMsgInt + " " + msg;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					spnIkeInterval.requestFocusInWindow();
					return false;
				}
				msg = ((IntSpinner) spnIkeMaxFailures).containValidValue();
				if (msg != null) {
					msg = strIkeKeepAliveMaxFails + " " + msg;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					spnIkeMaxFailures.requestFocusInWindow();
					return false;
				}
			}
			if (ckbDpd.isSelected()) {
				String msg = ((IntSpinner) spnDpdTimeout).containValidValue();
				if (msg != null) {
					msg = strDpdTimeout + " " + msg;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					spnDpdTimeout.requestFocusInWindow();
					return false;
				}
				msg = ((IntSpinner) spnDpdMaxRetries).containValidValue();
				if (msg != null) {
					msg = strDpdMaxRetries + " " + msg;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					spnDpdMaxRetries.requestFocusInWindow();
					return false;
				}
			}
		}
		else {
			// IKEv2 checks only the spinners on the visible card: keep-alive spinners for
			// Timer-Based, DPD spinners for Traffic-Based, with DPD-worded field names in the
			// messages.
			if(cbxDpdType.getSelectedIndex() == CBX_DPD_TIMER) {
				String msg = ((IntSpinner) spnIkeInterval).containValidValue();
				if (msg != null) {
					msg = strDpdMsgInt + " " + msg;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					spnIkeInterval.requestFocusInWindow();
					return false;
				}
				msg = ((IntSpinner) spnIkeMaxFailures).containValidValue();
				if (msg != null) {
					msg = strDpdMaxFails + " " + msg;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					spnIkeMaxFailures.requestFocusInWindow();
					return false;
				}
			}
			else {
				String msg = ((IntSpinner) spnDpdTimeout).containValidValue();
				if (msg != null) {
					msg = strDpdTimeout + " " + msg;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					spnDpdTimeout.requestFocusInWindow();
					return false;
				}
				msg = ((IntSpinner) spnDpdMaxRetries).containValidValue();
				if (msg != null) {
					msg = strDpdMaxRetries + " " + msg;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					spnDpdMaxRetries.requestFocusInWindow();
					return false;
				}
			}
		}

		if(clonedTransformEntriesList.size() <= 0) {
			String message = errorPhase1Transform;
			UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
			btnAdd.requestFocus();
			return false;
		}
		if (showXAuth && ckbXAuth.isSelected() && !getSelectedMode().equals("Main")) {
			String message = errorVclass;
			UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
			cbxMode.requestFocus();
			return false;
		}
		// Shown as a warning, but it still blocks, because syncValuesIkeAction would keep only the
		// first transform.
		if(getSelectedMode().equals("Aggressive") && clonedTransformEntriesList.size() > 1) {
			String msg = lblIKENegotiation + "\n" + lblIKENegotiation1;
			UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		// validateTunnelValues runs even when skipCheckOnSharedSettings is true; that flag only
		// stops its failure from blocking.
		if(!validateTunnelValues() && !skipCheckOnSharedSettings) {
			String msg = strNATTraversal + "\n" + errorConfigured;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		return true;
	}

	/**
	 * Returns null when NAT-T is off or the spinner value is accepted; otherwise returns the
	 * spinner's message prefixed with the field name.
	 */
	String  validateNatTKeepAlive() {
		if (ckbNatTraversal.isSelected()) {
			String msg = ((IntSpinner) spnNatTravKeepAlive).containValidValue();
			if (msg != null)
				return strNatTKeepAliveInt + " " + msg;
		}
		return null;
	}

	/**
	 * Returns false when NAT-T is on and any IPsec proposal used by an IPsec action bound to this
	 * gateway's policy name has AH transforms. Proposal names the property manager cannot resolve
	 * are skipped. The break leaves only the proposal loop, which does not change the result.
	 */
	boolean validateTunnelValues() {
		if (ckbNatTraversal.isSelected()) {
			ArrayList ipsecActions = getIpSecActionObj(clonedGatewayObj.getName());
			if (ipsecActions != null && ipsecActions.size() > 0) {
				boolean hasAh = false;
				Iterator itr = ipsecActions.iterator();
				while(itr.hasNext()) {
					IPSecActionObj ipsecAction = (IPSecActionObj)itr.next();
					String[] proposals = ipsecAction.getIPSecProposals();
					for (int k = 0; k < proposals.length; k++) {
						IPSecProposalObj propObj = (IPSecProposalObj)propManager.getProp("ipsec-proposal", proposals[k]);
						if (propObj == null)
							continue;
						IPSecProposalObj.AHTransformObj[] ahTransforms = propObj.getAHTransforms();
						if (ahTransforms != null && ahTransforms.length > 0) {
							hasAh = true;
							break;
						}
					}
				}
				if (hasAh)
					return false;
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	ArrayList<IPSecActionObj> getIpSecActionObj(String ikePolicyName) {
		ArrayList result = new ArrayList();
		IPSecActionObj[] ipSecActions = (IPSecActionObj[])propManager.getPropList("ipsec-action");
		for (int i = 0; i < ipSecActions.length; i++) {
			if (ipSecActions[i].getIkePolicy().equals(ikePolicyName))
				result.add(ipSecActions[i]);
		}
		return result;
	}

	/**
	 * True as soon as any transform uses DH group value 30 or an auth or encryption algorithm from
	 * the GOST lists in ConfigConst. The group is compared as its decimal text.
	 */
	public boolean isGostUsedInPhase1() {
		for(int i = 0; i < clonedTransformEntriesList.size(); i++) {
			IKEActionObj.IKETransform t = (IKEActionObj.IKETransform)clonedTransformEntriesList.get(i);
			if("30".equals("" + t.getDhGroup()) ||
				 ConfigConst.AUTH_GOST_LIST.contains(t.getAuthAlgm()) ||
				 ConfigConst.ENCRYPTION_GOST_LIST.contains(t.getEncrypAlgm()))
				return true;
		}
		return false;
	}

	private boolean isGcmUsedInPhase1() {
		if(clonedTransformEntriesList != null)
			for(IKEActionObj.IKETransform t : (ArrayList<IKEActionObj.IKETransform>)clonedTransformEntriesList)
				if(t.isGcmIKETransform())
					return true;
		return false;
	}

	/**
	 * Removes through the iterator, since calling the list's remove while looping over it would
	 * throw ConcurrentModificationException.
	 */
	private void removeGcmItemsFromPhase1Transforms() {
		if(clonedTransformEntriesList != null) {
			for(Iterator iter = clonedTransformEntriesList.iterator(); iter.hasNext();) {
				IKEActionObj.IKETransform t = (IKEActionObj.IKETransform)iter.next();
				if(t.isGcmIKETransform())
					iter.remove();
			}
		}
	}

	/**
	 * Maps the localized combo text back to fixed stored values, so saved data does not depend on
	 * the UI language. IKEv2 gives "None", and an empty selection or any unmatched text gives
	 * "Main".
	 */
	public String getSelectedMode() {
		if(cbxIkeVersion.getSelectedIndex() == CBX_IKE_VERSION_2)
			return "None";
		String selectMode = (String)cbxMode.getSelectedItem();
		if (selectMode == null || selectMode.equals(""))
			return "Main";
		String temp = "Main";
		if (selectMode.equals(modeAggressiveChoiceText))
			temp = "Aggressive";
		else if (selectMode.equals(modeFallbackChoiceText))
			temp = "Main fallback to Aggressive";
		return temp;
	}

	/**
	 * Refuses when the list already holds 8 transforms, or holds 1 in Aggressive mode. Otherwise
	 * it opens the transform dialog with no entry and index -1, parented to the enclosing Dialog
	 * or, failing that, a Frame. On OK the new transform is appended at the bottom, which is the
	 * lowest preference.
	 */
	void btnAdd_actionPerformed(ActionEvent e) {
		try {
			if(clonedTransformEntriesList.size() == 8) {
				Object[] args = {new Integer(8)};
				String msg = MessageFormat.format(errorIKEPhase1Transform, args);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
			if(getSelectedMode().equals("Aggressive") && clonedTransformEntriesList.size() == 1) {
				UtilDialog.error(getTopLevelAncestor(), lblAggressiveMode, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			Object userObject = null;
			Phase1AdvancedPropDialog dlg = null;
			Container parentComp = getTopLevelAncestor();
			if(parentComp instanceof Dialog) {
				dlg = new Phase1AdvancedPropDialog((Dialog)parentComp,
						propManager, clonedTransformEntriesList, null, -1, true, true,
						ike2Helper.getIkeVersion());
			} else {
				dlg = new Phase1AdvancedPropDialog((Frame)parentComp,
						propManager, clonedTransformEntriesList, null, -1, true, true,
						ike2Helper.getIkeVersion());
			}
			dlg.snapToCenter(parentComp);
			dlg.setVisible(true);
			if (dlg.getReturnCode() != JOptionPane.OK_OPTION)
				return;
			userObject = dlg.getUserObject();
			clonedTransformEntriesList.add((IKEActionObj.IKETransform)userObject);
			tblTransform.revalidate();
			tblTransform.repaint();
			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	void btnEdit_actionPerformed(ActionEvent e) {
		try {
			int rowNumber = tblTransform.getSelectedRow();
			if (rowNumber < 0) {
				return;
			}
			handleEdit(rowNumber);
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Ignores rows past the end of the list. The dialog gets the entry and its row, and the list
	 * is not changed here, so on OK only the table is repainted and button state is not refreshed.
	 */
	private void handleEdit(int rowNumber) {
		if (rowNumber >= clonedTransformEntriesList.size()) {
			return;
		}
		IKEActionObj.IKETransform transformEntry = (IKEActionObj.IKETransform)clonedTransformEntriesList.get(rowNumber);

		if (transformEntry == null) {
			return;
		}
		Object userObject = null;
		Phase1AdvancedPropDialog dlg = null;
		Container parentComp = getTopLevelAncestor();
		if(parentComp instanceof Dialog) {
			dlg = new Phase1AdvancedPropDialog((Dialog)parentComp,
					propManager, clonedTransformEntriesList, transformEntry,
					rowNumber, true, true,
					ike2Helper.getIkeVersion());
		}
		else {
			dlg = new Phase1AdvancedPropDialog((Frame)parentComp,
					propManager, clonedTransformEntriesList, transformEntry,
					rowNumber, true, true,
					ike2Helper.getIkeVersion());
		}

		dlg.snapToCenter(parentComp);
		dlg.setVisible(true);

		if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
			tblTransform.revalidate();
			tblTransform.repaint();
		}
	}

	void btnRemove_actionPerformed(ActionEvent e) {
		try {
			int rowNumber = tblTransform.getSelectedRow();
			if (rowNumber < 0)
				return;
			if (rowNumber >= clonedTransformEntriesList.size())
				return;

			// Only an explicit No cancels; any other return value goes on to remove the row.
			if(UtilDialog.confirm_yes_no(this, lblConfirmremove, btnRemove1) == JOptionPane.NO_OPTION)
				return;

			clonedTransformEntriesList.remove(rowNumber);
			// Selection moves to the row that slid into the removed position, or is cleared if the
			// last row was removed. For example, removing row 2 of 3 leaves 2 rows and no
			// selection.
			if(clonedTransformEntriesList.size() > rowNumber)
				tblTransform.setRowSelectionInterval(rowNumber, rowNumber);
			else
				tblTransform.clearSelection();
			tblTransform.revalidate();
			tblTransform.repaint();
			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Swaps the selected transform with the one above it and keeps it selected, raising its
	 * preference. For example, row 2 moves to row 1; row 0 or no selection does nothing.
	 */
	void btnUp_actionPerformed(ActionEvent e) {
		try {
			int selIndex = tblTransform.getSelectedRow();
			if(selIndex <= 0) return;
			int newIndex = selIndex - 1;
			Object r = clonedTransformEntriesList.get(selIndex);
			clonedTransformEntriesList.remove(selIndex);
			clonedTransformEntriesList.add(newIndex, r);
			tblTransform.setRowSelectionInterval(newIndex, newIndex);
			tblTransform.revalidate();
			tblTransform.repaint();
			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	void btnDown_actionPerformed(ActionEvent e) {
		try {
			int selIndex = tblTransform.getSelectedRow();
			if(selIndex < 0) return;
			// The last row, or a selection past the end, cannot move down.
			if(selIndex >= clonedTransformEntriesList.size() - 1) return;
			int newIndex = selIndex + 1;
			Object r = clonedTransformEntriesList.get(selIndex);
			clonedTransformEntriesList.remove(selIndex);
			clonedTransformEntriesList.add(newIndex, r);
			tblTransform.setRowSelectionInterval(newIndex, newIndex);
			tblTransform.revalidate();
			tblTransform.repaint();
			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Read-only single-selection table without grid lines. The header is 5 pixels taller and the
	 * rows 2 pixels taller than the default row height, and each column gets its preferred width
	 * and a NoFocusCellRenderer.
	 */
	class TransformTable extends JTable {
		public TransformTable(AbstractTableModel tm) {
			super(tm);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setShowGrid(false);
			((JLabel)getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0, getRowHeight() + 5));
			setRowHeight(getRowHeight() + 2);
			for (int i = 0; i < columnWidths.length; i++) {
				getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
				NoFocusCellRenderer renderer = new NoFocusCellRenderer();
				getColumnModel().getColumn(i).setCellRenderer(renderer);
			}
		}
	} // class TransformTable

	/**
	 * Reads clonedTransformEntriesList on every call and fires no change events; the handlers that
	 * change the list repaint the table themselves.
	 */
	class TransformTableModel extends AbstractTableModel {
		public String getColumnName(int column) {
			return columnNames[column];
		}

		public int getRowCount() {
			return clonedTransformEntriesList.size();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * The transform column shows only the encryption text when the auth algorithm is null or
		 * "None", otherwise the auth name, a hyphen and the encryption text. The key group column
		 * converts the DH group number through MappingUtils. Rows past the end give null.
		 */
		public synchronized Object getValueAt(int row, int col) {
			if (row < clonedTransformEntriesList.size()) {
				IKEActionObj.IKETransform transformEntry = (IKEActionObj.IKETransform)clonedTransformEntriesList.get(row);
				if (columnNames[col].equals(COLUMN_TRANSFORM)) {
					if(transformEntry.getAuthAlgm() == null || transformEntry.getAuthAlgm().equals("None"))
						return transformEntry.getEncryptionText();
					else
						return transformEntry.getAuthAlgm() + "-" + transformEntry.getEncryptionText();
				}
				else if (columnNames[col].equals(COLUMN_KEYGROUP)) {
					return MappingUtils.toKeyGroup(transformEntry.getDhGroup() + "");
				}
			}
			return null;
		}

		/**
		 * The column class is taken from row 0's value, so the list must hold at least one
		 * transform when this is asked.
		 */
		public Class getColumnClass(int col) {
			return getValueAt(0, col).getClass();
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}
	} // class TransformTableModel
}
