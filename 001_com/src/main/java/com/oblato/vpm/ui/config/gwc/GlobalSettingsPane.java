/*
 * A Swing property pane that edits a GwcGlobalSettingsObj on two tabs. One tab holds access point
 * settings: passphrase, firmware updates, syslog, logging, management VLAN, SSH and scheduled
 * restarts. The other holds a denied and an allowed MAC address list. A static initializer first
 * sets English defaults for every label and message, then replaces them with values from the
 * resource bundle where it has them. Both inner panels read configData when they are built, but
 * the controls and the cloned MAC lists write nothing back until ok() runs. ok() validates both
 * panels and, only if both pass, syncs them into configData, returning 0 on success and 1
 * otherwise.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.data.gwc.MACEntry;
import com.oblato.vpm.data.gwc.ScheduledActionObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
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
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class GlobalSettingsPane extends AbstractPropPane
{
	private static Logger logger	= Logger.getLogger(GlobalSettingsPane.class);

	private static final int	BORDER_SIZE						= 5;
	/**
	 * Not final because initLocalization may replace them with the bundle's
	 * "GlobalSettingsPane.ui.width" and "GlobalSettingsPane.ui.height". uiComponents reads them
	 * once per pane, so a pane that already exists keeps the size it was built with.
	 */
	private static int			PREFERRED_WIDTH					= 550;
	private static int			PREFERRED_HEIGHT				= 450;

	/**
	 * Base name of the bundle that the static block loads into res.
	 */
	private static final String	resourceFile					= "com.oblato.vpm.ui.config.gwc.Resource";
	/**
	 * Stays null if loading the bundle throws, because the static block catches every Throwable
	 * and only logs it. initScheduledDays still passes res to LocalizeUtils.getResStr in that
	 * case.
	 */
	private static ResourceBundle	res							= null;
	private AccessPointSettingsPanel		pnlAPSettings;
	private MacAddressesSettingsPanel		pnlMACAddress;
	private IPropertyManager					propManager;
	private GwcGlobalSettingsObj				configData;

	/**
	 * Each of these statics holds an English default. initLocalization overwrites a default only
	 * when the bundle returns a non-null value for its key.
	 */
	private static String	resCheckFirmwareUpdates			= "<html>Automatically update OblaTo AP firmware when a new version is available on the XTM device</html>";
	private static String	resCheckEnableSyslogSettings	= "Send OblaTo AP log messages to a syslog server";
	private static String	resLabelSyslogServer			= "Syslog server IP address";

	private static String	resEnableMgmtVlan				= "Enable Management VLAN tagging";
	private static String	resMgmtVlanId					= "Management VLAN ID";
	private static String	resPasswordNote					= "<html>This passphrase is used for all OblaTo AP devices after they are paired with the Gateway Wireless Controller.</html>";
	private static String	resLabelPassphrase				= "OblaTo AP Passphrase";
	private static String	resShowPassphrase				= "Show passphrase";
	private static String	resEnableSSH					= "Enable SSH access on all OblaTo APs";
	private static String	resEnableRestarts				= "Enable scheduled restarts";
	private static String	resTimeLabel					= "(hh:mm)";
	private static String	resRebootWAP					= "Reboot Access Point";
	private static String	resRestartWireless				= "Restart wireless only";
	private static String	resVersion11_10Txt				= "(Fireware XTM OS v11.10 and higher)";

	private static String	resTableColumnMAC				= "MAC Address";
	private static String	resTableColumnName				= "Name";

	private static String	resDeniedMACAddress				= "Denied MAC Addresses";
	private static String	resAllowedMACAddress			= "Allowed MAC Addresses";

	private static String	resBtnAdd						= "Add";
	private static String	resBtnEdit						= "Edit";
	private static String	resBtnRemove					= "Remove";

	private static String	resTabAccessPointSettings		= "Access Point Settings";
	private static String	resTabMACAddresses				= "MAC Access Control";

	private static String	resRemoveConfirmTitle			= "Delete";
	private static String	resRemoveConfirm				= "Are you sure you want to delete this MAC entry?";

	private static String	resAddMacEntryDialogTitle		= "Add a MAC Address";
	private static String	resEditMacEntryDialogTitle		= "Edit a MAC Address";

	private static String	resMacAddressInfo				= "MAC Access Control can be enabled or disabled in each SSID configuration.";

	/**
	 * MessageFormat patterns whose {0} is filled by the validators. A doubled single quote prints
	 * as one quote, so invalidVlanIdMsg with the argument "5000" becomes 'Management VLAN ID'
	 * 5000.
	 */
	private static String	invalidVlanIdMsg				= "''Management VLAN ID'' {0}";
	private static String	mgmtVlanIdNotConfiguredMsg		= "There is no VLAN configured to use VLAN ID {0}. Without a VLAN defined, the XTM will be unable to manage the WAPs.";
	private static String	invalidScheduledhour			= "''Scheduled restarts hour'' {0}";
	private static String	invalidScheduledMinute			= "''Scheduled restarts minute'' {0}";
	    
	/**
	 * Filled with the limit of 256 that MacAddressesSettingsPanel.validateValues checks.
	 */
	private static String   allowedMacMsg                   = "You cannot add more than {0} Allowed MAC Addresses.";
	private static String   deniedMacMsg                    = "You cannot add more than {0} Denied MAC Addresses.";

	private static String 	resEnableLoggingReport          = "Enable logging for reports (Fireware XTM OS v11.10 and higher)";
	private static String	resEnableLoggingAssociation	    = "Enable logging of client association events (Fireware XTM OS v11.10 and higher)";

	/**
	 * Maps a day key to its localized label: 0 to 6 for Sunday to Saturday, and 7 for daily.
	 * populateValues goes from key to label to select the combo item, and syncValues goes back
	 * from the selected label to the key. scheduledDays is the list the combo shows.
	 */
	private HashMap<Integer, String>	scheduledDayMap;
	private ArrayList<String>			scheduledDays;
	/**
	 * Maps each ConfigConst scheduled-action constant to its label. It is used in both directions,
	 * like scheduledDayMap, and restartActions is the list the combo shows.
	 */
	private HashMap<String, String>		restartActionMap;
	private ArrayList<String>			restartActions;

	/**
	 * Runs in order: defaults, bundle load, localized overrides. A Throwable at any step is logged
	 * and skips the steps after it, so labels fall back to the English defaults and the class
	 * still loads.
	 */
	static
	{
		try
		{
			GlobalSettingsPane.resourceDefaults();
			
			res = WgResourceBundleLoader.getBundle(resourceFile);
			GlobalSettingsPane.initLocalization();
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Assigns the same English texts and the 550 by 450 size as the field initializers. Because it
	 * runs first in the static block, every label has a value before the bundle is consulted.
	 */
	private static void resourceDefaults()
	{
		PREFERRED_WIDTH = 550;
		PREFERRED_HEIGHT = 450;

		resCheckFirmwareUpdates         = "<html>Automatically update OblaTo AP firmware when a new version is available on the XTM device</html>";
		resCheckEnableSyslogSettings    = "Send OblaTo AP log messages to a syslog server";
		resLabelSyslogServer            = "Syslog server IP address";

		resEnableMgmtVlan               = "Enable Management VLAN tagging";
		resMgmtVlanId                   = "Management VLAN ID";
		resPasswordNote                 = "<html>This passphrase is used for all OblaTo AP devices after they are paired with the Gateway Wireless Controller.</html>";
		resLabelPassphrase              = "OblaTo AP Passphrase";
		resShowPassphrase               = "Show passphrase";
		resEnableSSH                    = "Enable SSH access on all OblaTo APs";
		resEnableRestarts               = "Enable scheduled restarts";
		resTimeLabel                    = "(hh:mm)";
		resRebootWAP                    = "Reboot Access Point";
		resRestartWireless              = "Restart wireless only";

		resVersion11_10Txt              = "(Fireware XTM OS v11.10 and higher)";
		resTableColumnMAC               = "MAC Address";
		resTableColumnName              = "Name";

		resDeniedMACAddress             = "Denied MAC Addresses";
		resAllowedMACAddress            = "Allowed MAC Addresses";

		resBtnAdd                       = "Add";
		resBtnEdit                      = "Edit";
		resBtnRemove                    = "Remove";

		resTabAccessPointSettings       = "Access Point Settings";
		resTabMACAddresses              = "MAC Access Control";

		resRemoveConfirmTitle           = "Delete";
		resRemoveConfirm                = "Are you sure you want to delete this MAC entry?";

		resAddMacEntryDialogTitle       = "Add a MAC Address";
		resEditMacEntryDialogTitle      = "Edit a MAC Address";

		resMacAddressInfo               = "MAC Access Control can be enabled or disabled in each SSID configuration.";

		invalidVlanIdMsg                = "''Management VLAN ID'' {0}";
		mgmtVlanIdNotConfiguredMsg      = "There is no VLAN configured to use VLAN ID {0}. Without a VLAN defined, the XTM will be unable to manage the WAPs.";
		invalidScheduledhour            = "''Scheduled restarts hour'' {0}";
		invalidScheduledMinute          = "''Scheduled restarts minute'' {0}";           
	    
	    allowedMacMsg                   = "You cannot add more than {0} Allowed MAC Addresses.";
	    deniedMacMsg                    = "You cannot add more than {0} Denied MAC Addresses.";

	    resEnableLoggingReport          = "Enable logging for reports (Fireware XTM OS v11.10 and higher)";
		resEnableLoggingAssociation     = "Enable logging of client association events (Fireware XTM OS v11.10 and higher)";
	}

	/**
	 * Looks up each label by key and keeps the default when the result is null, so a bundle that
	 * lacks some keys falls back string by string. The keys use several prefixes
	 * (GlobalSettingsPane, GatewayWirelessController, GatewayWirelessControllerPane,
	 * MacAddressConfigDialog) but all come from the same bundle. resLabelPassphrase and
	 * resShowPassphrase are not looked up here, so they always show their defaults. A Throwable
	 * part-way through stops the remaining lookups, and the values already replaced stay replaced.
	 */
	private static void initLocalization()
	{
		try
		{
			String value                = null;

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.CheckFirmwareUpdates");

			if (value != null)
			{
				resCheckFirmwareUpdates = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.CheckEnableSyslogSettings");

			if (value != null)
			{
				resCheckEnableSyslogSettings = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.LabelSyslogServer");

			if (value != null)
			{
				resLabelSyslogServer = value;
			}

			value = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.enableMgmtVlanText");

			if (value != null)
			{
				resEnableMgmtVlan = value;
			}

			value = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.mgmtVlanIdText");

			if (value != null)
			{
				resMgmtVlanId = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resEnableSSH");

			if (value != null)
			{
				resEnableSSH = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resEnableRestarts");

			if (value != null)
			{
				resEnableRestarts = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resTimeLabel");

			if (value != null)
			{
				resTimeLabel = value;
			}
			
			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resRebootWAP");

			if (value != null)
			{
				resRebootWAP = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resRestartWireless");

			if (value != null)
			{
				resRestartWireless = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resVersion11_10Txt");

			if (value != null)
			{
				resVersion11_10Txt = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.TableColumnMAC");

			if (value != null)
			{
				resTableColumnMAC = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.TableColumnName");

			if (value != null)
			{
				resTableColumnName = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.DeniedMACAddress");

			if (value != null)
			{
				resDeniedMACAddress = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.AllowedMACAddress");

			if (value != null)
			{
				resAllowedMACAddress = value;
			}

			value = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnAdd");

			if (value != null)
			{
				resBtnAdd = value;
			}

			value = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnEdit");

			if (value != null)
			{
				resBtnEdit = value;
			}

			value = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnRemove");

			if (value != null)
			{
				resBtnRemove = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.TabAccessPointSettings");

			if (value != null)
			{
				resTabAccessPointSettings = value;
			}
			
			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resPasswordNote");

			if (value != null)
			{
				resPasswordNote = value;
			}
			
			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.TabMACAddresses");

			if (value != null)
			{
				resTabMACAddresses = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.RemoveConfirmTitle");

			if (value != null)
			{
				resRemoveConfirmTitle = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.RemoveConfirm");

			if (value != null)
			{
				resRemoveConfirm = value;
			}

			value = LocalizeUtils.getResStr(res, "MacAddressConfigDialog.ui.AddTitle");

			if (value != null)
			{
				resAddMacEntryDialogTitle = value;
			}

			value = LocalizeUtils.getResStr(res, "MacAddressConfigDialog.ui.EditTitle");

			if (value != null)
			{
				resEditMacEntryDialogTitle = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.MacAddressInfo");

			if (value != null)
			{
				resMacAddressInfo = value;
			}

			value = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.invalidVlanIdMsg");

			if (value != null)
			{
				invalidVlanIdMsg = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.mgmtVlanIdNotConfiguredMsg");

			if (value != null)
			{
				mgmtVlanIdNotConfiguredMsg = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.invalidScheduledhour");

			if (value != null)
			{
				invalidScheduledhour = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.invalidScheduledMinute");

			if (value != null)
			{
				invalidScheduledMinute = value;
			}
		    
		    value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.allowedMacMsg");

			if (value != null)
			{
				allowedMacMsg = value;
			}
		    
		    value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.deniedMacMsg");

			if (value != null)
			{
				deniedMacMsg = value;
			}

			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resEnableLoggingReport");

			
			if (value != null)
			{
				resEnableLoggingReport = value;
			}

			
			value = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resEnableLoggingAssociation");

			
			if (value != null)
			{
				resEnableLoggingAssociation = value;
			}
			
			// Integer lookups for the preferred size. A null result leaves the default width of
			// 550 or height of 450.
			Integer intValue = LocalizeUtils.getResInt(res, "GlobalSettingsPane.ui.width");

			if (intValue != null)
			{
				PREFERRED_WIDTH = intValue.intValue();
			}

			intValue = LocalizeUtils.getResInt(res, "GlobalSettingsPane.ui.height");

			if (intValue != null)
			{
				PREFERRED_HEIGHT = intValue.intValue();
			}
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Both arguments must be non-null. The two maps must be built before uiComponents. The
	 * AccessPointSettingsPanel constructor builds its combos from scheduledDays and
	 * restartActions, and populateValues reads both maps, so calling uiComponents first would pass
	 * null lists into new Vector.
	 */
	public GlobalSettingsPane(IPropertyManager propManager, GwcGlobalSettingsObj configData)
	{
		Assert.isTrue(propManager != null);
		Assert.isTrue(configData != null);

		this.propManager = propManager;
		this.configData = configData;

		initScheduledDays();
		initRestartActions();

		uiComponents();
	}

	/**
	 * Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7, so subtracting 1 gives the keys 0 to 6, and
	 * 7 is added for daily. Unlike initLocalization, these labels are read straight from the
	 * bundle with no English fallback.
	 */
	private void initScheduledDays()
	{
		scheduledDayMap = new HashMap<Integer, String>();
		scheduledDayMap.put(Calendar.SUNDAY - 1, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resSunday"));
		scheduledDayMap.put(Calendar.MONDAY - 1, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resMonday"));
		scheduledDayMap.put(Calendar.TUESDAY - 1, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resTuesday"));
		scheduledDayMap.put(Calendar.WEDNESDAY - 1, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resWednesday"));
		scheduledDayMap.put(Calendar.THURSDAY - 1, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resThursday"));
		scheduledDayMap.put(Calendar.FRIDAY - 1, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resFriday"));
		scheduledDayMap.put(Calendar.SATURDAY - 1, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resSaturday"));
		scheduledDayMap.put(7, LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.resDaily"));

		// Copies the labels in HashMap iteration order, not insertion order. That order is the
		// order the day combo shows.
		scheduledDays = new ArrayList<String>(scheduledDayMap.values());
	}

	/**
	 * Two entries, one for rebooting the access point and one for restarting only wireless. The
	 * labels come from the localized statics, and restartActions lists them in HashMap iteration
	 * order for the combo.
	 */
	private void initRestartActions()
	{
		restartActionMap = new HashMap<String, String>();
		restartActionMap.put(ConfigConst.SCHEDULED_ACTION_REBOOT_WAP, resRebootWAP);
		restartActionMap.put(ConfigConst.SCHEDULED_ACTION_RESTART_WIRELESS, resRestartWireless);

		restartActions = new ArrayList<String>(restartActionMap.values());
	}

	/**
	 * Both panel constructors read configData at once, so configData must be fully set before this
	 * pane is built. The access point tab comes first, then the MAC tab.
	 */
	private void uiComponents()
	{
		pnlAPSettings = new AccessPointSettingsPanel();
		pnlMACAddress = new MacAddressesSettingsPanel();

		JTabbedPane tabPane = new JTabbedPane();
		tabPane.addTab(resTabAccessPointSettings, pnlAPSettings);
		tabPane.addTab(resTabMACAddresses, pnlMACAddress);		

		setLayout(new BorderLayout());
		add(tabPane, BorderLayout.CENTER);

		setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
	}

	/**
	 * Returns 0 when both panels validated and were synced, and 1 otherwise. All validation
	 * finishes before any write, so a failed check leaves configData untouched. A Throwable raised
	 * during sync could leave it partly written; the Throwable is printed, logged and shown in an
	 * error dialog, and 1 is returned.
	 */
	public int ok()
	{
		try
		{
			if (!validateValues())
			{
				return 1;
			}

			syncValues();
			return 0;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
			return 1;
		}
	}

	/**
	 * The access point panel writes its fields first, then the MAC panel replaces both MAC lists.
	 */
	private void syncValues()
	{
		pnlAPSettings.syncValues();
		pnlMACAddress.syncValues();
	}

	/**
	 * Checks the access point panel first and stops at its first failure. The MAC list limits are
	 * only checked once the access point settings pass.
	 */
	private boolean validateValues()
	{
		if ( !pnlAPSettings.validateValues() )
			return false;
		
		if ( !pnlMACAddress.validateValues() )
			return false;
		
		return true;
	}

	/**
	 * Delegates to both panels; each decides which of its own controls follow the flag.
	 */
	public void setGUIEnabled(boolean enabled)
	{
		pnlAPSettings.setGUIEnabled(enabled);
		pnlMACAddress.setGUIEnabled(enabled);

	}

	/**
	 * Edits working copies of the denied and allowed MAC lists. Each list is shown in a read-only
	 * table whose model reads the copy directly. Add, Edit and Remove change only the copies, and
	 * syncValues hands the copies to configData when ok() succeeds.
	 */
	private class MacAddressesSettingsPanel extends JPanel
	{
		private JButton			btnAdd;
		private JButton			btnEdit;
		private JButton			btnRemove;
		private JButton         btnAddAllowedMac;
		private JButton         btnEditAllowedMac;
		private JButton         btnRemoveAllowedMac;
		private JTable			table;
		private JTable          allowedMacTable;
		private DefaultTableModel	tableModel;
		private DefaultTableModel   allowedTableModel;
		/**
		 * Captured from the static labels when the panel is built. The table models pick the field
		 * by comparing the header text, not by column index. For example, column 0 has the header
		 * resTableColumnMAC and so returns getMacAddress. If both headers had the same text, both
		 * columns would show the MAC address.
		 */
		private final String[]	columnNames		= new String[] { resTableColumnMAC, resTableColumnName };

		private static final int	SPACE_BETWEEN_BUTTON	= 5;
		private static final int	BUTTON_WIDTH			= 80;
		private static final int	BUTTON_HEIGHT			= 25;
		/**
		 * Must equal the number of components added in uiComponents, because makeCompactGrid lays
		 * out TOTAL_ROWS rows in one column. The seven are: info label, denied label, denied
		 * table, denied buttons, allowed label, allowed table, allowed buttons. Adding a component
		 * means raising this count.
		 */
		private static final int	TOTAL_ROWS				= 7;	// 7 rows in SpringLayout

		/**
		 * ArrayList.clone is shallow, so the MACEntry objects start out shared with configData's
		 * lists. Adding, removing or replacing entries affects only the copies. Edits put in new
		 * MACEntry objects rather than changing existing ones, so the entries in the original
		 * lists are never modified.
		 */
		private ArrayList<MACEntry>	clonedDeniedMacEntries;
		private ArrayList<MACEntry>	clonedAllowedMacEntries;

		public MacAddressesSettingsPanel()
		{
			// The denied list is cloned without a null check, so configData must supply a non-null
			// denied list. A null allowed list becomes an empty working list.
			clonedDeniedMacEntries = (ArrayList<MACEntry>) configData.getDeniedMacList().clone();
			
			if ( configData.getAllowedMacList() != null )
			{
			    clonedAllowedMacEntries = (ArrayList<MACEntry>) configData.getAllowedMacList().clone();
			}
			else
			{
			    clonedAllowedMacEntries = new ArrayList<MACEntry>();
			}

			// The listeners attach to the buttons and tables that uiComponents creates, so that
			// call must come first.
			uiComponents();
			addAllListeners();
		}

		private void uiComponents()
		{
			setBorder(BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
			setLayout(new SpringLayout());

			JLabel label = new JLabel(resMacAddressInfo);			
			add(label);
			
			label = new JLabel(resDeniedMACAddress);
			add(label);
			
			JScrollPane tableScrollPane = new JScrollPane();

			// Row count and values come straight from clonedDeniedMacEntries; DefaultTableModel's
			// own row storage is never filled. Every change to that list must therefore be
			// followed by a fire call, or the JTable keeps showing stale rows.
			tableModel = new DefaultTableModel()
			{
				public String getColumnName(int col)
				{
					return columnNames[col];
				}

				public int getRowCount()
				{
					return clonedDeniedMacEntries.size();
				}

				public int getColumnCount()
				{
					return columnNames.length;
				}

				public synchronized Object getValueAt(int row, int col)
				{
					// A row or column outside the data returns null instead of throwing.
					if (row < clonedDeniedMacEntries.size() && col < columnNames.length)
					{
						MACEntry entry = (MACEntry) clonedDeniedMacEntries.get(row);
						if (columnNames[col].equals(resTableColumnMAC))
						{
							return entry.getMacAddress();
						}
						else if (columnNames[col].equals(resTableColumnName))
						{
							return entry.getDeviceName();
						}
					}

					return null;
				}

				// Cells are read-only; entries change only through MacAddressConfigDialog.
				public boolean isCellEditable(int row, int col)
				{
					return false;
				}
			};

			table = new JTable(tableModel);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			tableScrollPane.setViewportView(table);
			add(tableScrollPane);

			JPanel pnlButton = new JPanel();
			pnlButton.setLayout(new BoxLayout(pnlButton, BoxLayout.X_AXIS));
			// The glue comes before the buttons, so it takes the free width and pushes the buttons
			// to the right edge.
			pnlButton.add(Box.createHorizontalGlue()); // first add glue, then button
			btnAdd = new JButton(resBtnAdd);
			btnAdd.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
			pnlButton.add(btnAdd);
			pnlButton.add(Box.createHorizontalStrut(SPACE_BETWEEN_BUTTON));
			btnEdit = new JButton(resBtnEdit);
			// Edit and Remove start disabled; the selection listener enables them once a row is
			// selected.
			btnEdit.setEnabled(false);
			btnEdit.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
			pnlButton.add(btnEdit);
			pnlButton.add(Box.createHorizontalStrut(SPACE_BETWEEN_BUTTON));
			btnRemove = new JButton(resBtnRemove);
			btnRemove.setEnabled(false);
			btnRemove.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
			pnlButton.add(btnRemove);
			add(pnlButton);

			// Same design as the denied model, reading clonedAllowedMacEntries instead, and
			// needing the same fire calls after each change.
			allowedTableModel = new DefaultTableModel()
			{
			    @Override
			    public String getColumnName(int col)
			        {
			            return columnNames[col];
			        }

			        public int getRowCount()
			        {
			            return clonedAllowedMacEntries.size();
			        }

			        public int getColumnCount()
			        {
			            return columnNames.length;
			        }

			        public synchronized Object getValueAt(int row, int col)
			        {
			            if (row < clonedAllowedMacEntries.size() && col < columnNames.length)
			            {
			                MACEntry entry = (MACEntry) clonedAllowedMacEntries.get(row);
			                if (columnNames[col].equals(resTableColumnMAC))
			                {
			                    return entry.getMacAddress();
			                }
			                else if (columnNames[col].equals(resTableColumnName))
			                {
			                    return entry.getDeviceName();
			                }
			            }

			            return null;
			        }

			        public boolean isCellEditable(int row, int col)
			        {
			            return false;
			        }
			};

			allowedMacTable = new JTable(allowedTableModel);
			allowedMacTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			JLabel label2 = new JLabel(resAllowedMACAddress);
			add(label2);
			
			JScrollPane allowedTableScrollPane = new JScrollPane();
			allowedTableScrollPane.setViewportView(allowedMacTable);
			add(allowedTableScrollPane);
			
			JPanel allowedPnlButton = new JPanel();
			allowedPnlButton.setLayout(new BoxLayout(allowedPnlButton, BoxLayout.X_AXIS));
			allowedPnlButton.add(Box.createHorizontalGlue()); // first add glue, then button
			btnAddAllowedMac = new JButton(resBtnAdd);
			btnAddAllowedMac.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
			allowedPnlButton.add(btnAddAllowedMac);
			allowedPnlButton.add(Box.createHorizontalStrut(SPACE_BETWEEN_BUTTON));
			btnEditAllowedMac = new JButton(resBtnEdit);
			btnEditAllowedMac.setEnabled(false);
			btnEditAllowedMac.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
			allowedPnlButton.add(btnEditAllowedMac);
			allowedPnlButton.add(Box.createHorizontalStrut(SPACE_BETWEEN_BUTTON));
			btnRemoveAllowedMac = new JButton(resBtnRemove);
			btnRemoveAllowedMac.setEnabled(false);
			btnRemoveAllowedMac.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
			allowedPnlButton.add(btnRemoveAllowedMac);
			add(allowedPnlButton);  
				
				
			// One column of seven rows with no starting offset and 5 pixels of padding between
			// cells.
			SpringUtilities.makeCompactGrid(this, TOTAL_ROWS, 1, 0, 0, // initX, initY
					5, 5); // padX, padY
		}

		private void addAllListeners()
		{
			btnAdd.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Row -1 tells handleEditMacSettings to add a new entry rather than edit one.
					handleEditMacSettings(-1);
				}
			});

			btnEdit.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					int selected = table.getSelectedRow();

					if (selected != -1)
					{
						handleEditMacSettings(selected);
					}
				}
			});

			btnRemove.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					handleRemoveMacEntry(table.getSelectedRow());
				}
			});

			// Passes the current selection. If no row is selected, getSelectedRow is -1 and the
			// Add dialog opens instead of Edit.
			table.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (2 == e.getClickCount())
					{
						handleEditMacSettings(table.getSelectedRow());
					}
				}
			});

			// Keeps Edit and Remove tied to the selection, including when a removal or a full
			// table refresh leaves nothing selected.
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					ListSelectionModel model = (ListSelectionModel) e.getSource();
					btnEdit.setEnabled(!model.isSelectionEmpty());
					btnRemove.setEnabled(!model.isSelectionEmpty());
				}
			});
			
			btnAddAllowedMac.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    handleEditAllowedMacSettings(-1);
                }
            });

            btnEditAllowedMac.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    int selected = allowedMacTable.getSelectedRow();

                    if (selected != -1)
                    {
                        handleEditAllowedMacSettings(selected);
                    }
                }
            });

            btnRemoveAllowedMac.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    handleRemoveAllowedMacEntry(allowedMacTable.getSelectedRow());
                }
            });

            allowedMacTable.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    if (2 == e.getClickCount())
                    {
                        handleEditAllowedMacSettings(allowedMacTable.getSelectedRow());
                    }
                }
            });

            allowedMacTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    ListSelectionModel model = (ListSelectionModel) e.getSource();
                    btnEditAllowedMac.setEnabled(!model.isSelectionEmpty());
                    btnRemoveAllowedMac.setEnabled(!model.isSelectionEmpty());
                }
            });	
		}
		
		/**
		 * Row -1 is ignored; Remove can be enabled with no selection after setGUIEnabled(true). A
		 * confirm result of 0 counts as yes. One list element is removed, and the table is told
		 * that exactly that row was deleted.
		 */
		private void handleRemoveAllowedMacEntry(int row)
		{
            if (row == -1)
            {
                return;
            }

            if (UtilDialog.confirm_yes_no(this, resRemoveConfirm, resRemoveConfirmTitle) == 0)
            {
               clonedAllowedMacEntries.remove(row);
               allowedTableModel.fireTableRowsDeleted(row, row);
            }
		}
		
		/**
		 * Opens MacAddressConfigDialog: Add mode for row -1, Edit mode preset with the selected
		 * entry otherwise. On acceptance it stores a new MACEntry in the allowed working list.
		 */
		private void handleEditAllowedMacSettings(int row)
		{
            PhysicalIfObj.MacAclBind preset = null;

            String diagTitle = resAddMacEntryDialogTitle;

            if (row != -1)
            {
                diagTitle = resEditMacEntryDialogTitle;
                // The cast relies on MACEntry being a PhysicalIfObj.MacAclBind.
                preset = (PhysicalIfObj.MacAclBind) clonedAllowedMacEntries.get(row);
            }

            MacAddressConfigDialog dlg;

            Container ancestor = getTopLevelAncestor();

            // The dialog is parented to the top-level window. Anything that is not a Dialog is
            // cast to Frame, so this pane must sit inside one of the two.
            if (ancestor instanceof Dialog)
            {
                dlg = new MacAddressConfigDialog((Dialog) ancestor, diagTitle, "", true);
            }
            else
            {
                dlg = new MacAddressConfigDialog((Frame) ancestor, diagTitle, "", true);
            }

            // The dialog gets its own list holding the same entry objects, so it cannot add to or
            // reorder the working list. In Edit mode that list still contains the entry being
            // edited.
            ArrayList<MACEntry> dlgList = new ArrayList<MACEntry>();
            Iterator<MACEntry> it = (Iterator<MACEntry>) clonedAllowedMacEntries.iterator();

            while (it.hasNext())
            {
                MACEntry e = (MACEntry) it.next();
                dlgList.add(e);
            }

            dlg.setValues(preset, dlgList);
            dlg.pack();
            dlg.snapToOffCenter(ancestor);
            // The return code is read right after setVisible(true), which relies on the dialog
            // blocking until it closes. A code of 0 means the user accepted.
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0)
            {
                PhysicalIfObj.MacAclBind macAcl = (PhysicalIfObj.MacAclBind) dlg.getUserObject();

                // The result becomes a fresh MACEntry built from the dialog's name and MAC. It is
                // appended for an add or put at the same index for an edit, and then the whole
                // table is refreshed.
                MACEntry macEntry = new MACEntry();				
                macEntry.setDeviceName(macAcl.getName());
                macEntry.setMacAddress(macAcl.getMAC());					
                
                if (row == -1)
                {
                    clonedAllowedMacEntries.add(macEntry);
                }
                else
                {
                	clonedAllowedMacEntries.set(row, macEntry);
                }

                this.allowedTableModel.fireTableDataChanged();				
            }
		}
		

		/**
		 * Same flow as handleRemoveAllowedMacEntry, on the denied list and its model.
		 */
		private void handleRemoveMacEntry(int row)
		{
			if (row == -1)
			{
				return;
			}

			if (UtilDialog.confirm_yes_no(this, resRemoveConfirm, resRemoveConfirmTitle) == 0)
			{
				clonedDeniedMacEntries.remove(row);
				this.tableModel.fireTableRowsDeleted(row, row);
			}
		}

		/**
		 * Same flow as handleEditAllowedMacSettings, on the denied list and its model, including
		 * the MacAclBind cast and the check that the dialog returned 0.
		 */
		private void handleEditMacSettings(int row)
		{
			PhysicalIfObj.MacAclBind preset = null;

			String diagTitle = resAddMacEntryDialogTitle;

			if (row != -1)
			{
				diagTitle = resEditMacEntryDialogTitle;
				preset = (PhysicalIfObj.MacAclBind) clonedDeniedMacEntries.get(row);
			}

			MacAddressConfigDialog dlg;

			Container ancestor = this.getTopLevelAncestor();

			if (ancestor instanceof Dialog)
			{
				dlg = new MacAddressConfigDialog((Dialog) ancestor, diagTitle, "", true);
			}
			else
			{
				dlg = new MacAddressConfigDialog((Frame) ancestor, diagTitle, "", true);
			}

			ArrayList<MACEntry> dlgList = new ArrayList<MACEntry>();
			Iterator<MACEntry> it = (Iterator<MACEntry>) clonedDeniedMacEntries.iterator();
			while (it.hasNext())
			{
				MACEntry e = (MACEntry) it.next();
				dlgList.add(e);
			}

			dlg.setValues(preset, dlgList);
			dlg.pack();
			dlg.snapToOffCenter(ancestor);
			dlg.setVisible(true);

			if (dlg.getReturnCode() == 0)
			{
				PhysicalIfObj.MacAclBind macAcl = (PhysicalIfObj.MacAclBind) dlg.getUserObject();

				MACEntry macEntry = new MACEntry();				
				macEntry.setDeviceName(macAcl.getName());
				macEntry.setMacAddress(macAcl.getMAC());
				
				if (row == -1)
				{
					clonedDeniedMacEntries.add(macEntry);
				}
				else
				{
					clonedDeniedMacEntries.set(row, macEntry);
				}

				this.tableModel.fireTableDataChanged();
			}
		}

		/**
		 * Passes the working lists themselves to configData, including an allowed list that began
		 * empty because the stored one was null.
		 */
		private void syncValues()
		{
			configData.setDeniedMacList(clonedDeniedMacEntries);
			configData.setAllowedMacList(clonedAllowedMacEntries);
		}
		
		/**
		 * Each list may hold at most 256 entries. The row counts come from the models and so equal
		 * the list sizes. The allowed list is checked first, so with 257 allowed and 300 denied
		 * entries only "You cannot add more than 256 Allowed MAC Addresses." is shown.
		 */
		private boolean validateValues()
		{
            if(allowedTableModel.getRowCount()  > 256)
            {
                Object arguments[] = {256};
                
                String msg = MessageFormat.format(allowedMacMsg, arguments);
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;   
            }
            else if(tableModel.getRowCount()  > 256)
            {
                Object arguments[] = {256};
                
                String msg = MessageFormat.format(deniedMacMsg, arguments);
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;   
            }
			
			return true;
		}

		/**
		 * Passing true also enables Edit and Remove when no row is selected. The edit handlers
		 * treat -1 as Add or skip it, and the remove handlers return early on -1.
		 */
		public void setGUIEnabled(boolean enabled)
		{
			this.btnAdd.setEnabled(enabled);
			this.btnEdit.setEnabled(enabled);
			this.btnRemove.setEnabled(enabled);
			this.table.setEnabled(enabled);
			
			this.btnAddAllowedMac.setEnabled(enabled);
			this.btnEditAllowedMac.setEnabled(enabled);
			this.btnRemoveAllowedMac.setEnabled(enabled);
			this.allowedMacTable.setEnabled(enabled);
		}
	}

	/**
	 * Holds the access point controls. populateValues copies configData into them, syncValues
	 * copies them back, and validateValues checks them before ok() syncs. Some controls are laid
	 * out only for newer configurations but are always populated and synced.
	 */
	private class AccessPointSettingsPanel extends JPanel
	{
		private JCheckBox	chkAutoFirmwareUpdates;
		private JCheckBox	chkEnableSyslog;
		
		private JLabel lblPasswordNote;
		private JPanel  pnlPsw;
		private JPasswordField txtPassphrase;
		private JTextField txtClearPassphrase;
		
		private JCheckBox	chkShowPassphrase;
		private IPTextField txtSyslogServer;

		private JCheckBox	chkEnableMgmtVlan;
		private IntSpinner			spinVlanId;
		private JCheckBox	chkEnableSSH;
		private JCheckBox	chkEnableRestarts;
		private JComboBox		cbxScheduledDays;
		private IntSpinner			spinScheduledHour;
		private IntSpinner			spinScheduledMinute;
		private JLabel		lblTimeTip;
		private JComboBox		cbxRestartActions;
		private JLabel      lblVersionTip;

		private JCheckBox	chkEnableLoggingReport;
		private JCheckBox	chkEnableLoggingAssociation;
		
		/**
		 * setSelected does not fire ActionEvents, so the listeners added here do not react to
		 * populateValues. That is why populateValues sets the enabled state of the dependent
		 * fields itself.
		 */
		public AccessPointSettingsPanel()
		{
			uiComponents();
			addAllListeners();
			populateValues();
		}

		private void uiComponents()
		{
			JPanel pnlTop = new JPanel(new GridBagLayout());
			
			lblPasswordNote = new JLabel(resPasswordNote);						
			JLabel lblPsw = new JLabel(resLabelPassphrase);
			
			// A CardLayout holding a masked field and a clear field under the names "Passphrase"
			// and "ClearPassphrase". chkShowPassphrase_actionPerformed uses those names to switch
			// cards. The first card added, the masked field, is shown at start.
			pnlPsw =  new JPanel();  // used to show passphrase
			pnlPsw.setLayout(new CardLayout());			
			txtPassphrase = new JPasswordField(24);
			txtClearPassphrase = new JTextField(24);			
			pnlPsw.add(txtPassphrase, "Passphrase");
			pnlPsw.add(txtClearPassphrase, "ClearPassphrase");
			pnlPsw.setMinimumSize(new Dimension(160, 20));
			pnlPsw.setPreferredSize(new Dimension(160, 20));


			chkShowPassphrase= new JCheckBox(resShowPassphrase);
			chkAutoFirmwareUpdates = new JCheckBox(resCheckFirmwareUpdates);
			chkEnableSyslog = new JCheckBox(resCheckEnableSyslogSettings);
			
			JLabel lblSyslog1 = new JLabel(resLabelSyslogServer);
			
			
			txtSyslogServer = new IPTextField();
			txtSyslogServer.setMinimumSize(new Dimension(150, 20));
			txtSyslogServer.setPreferredSize(new Dimension(150, 20));
						
			chkEnableLoggingAssociation = new JCheckBox(resEnableLoggingAssociation);
			
			chkEnableMgmtVlan = new JCheckBox(resEnableMgmtVlan);
			JLabel lblVlanId = new JLabel(resMgmtVlanId);
			spinVlanId = new IntSpinner(4094, 1, 4094, 1);
			spinVlanId.setMinimumSize(new Dimension(100, 20));
			spinVlanId.setPreferredSize(new Dimension(100, 20));			
			
			chkEnableLoggingReport = new JCheckBox(resEnableLoggingReport);
			chkEnableSSH     = new JCheckBox(resEnableSSH);
			chkEnableRestarts   = new JCheckBox(resEnableRestarts);

			// The combos list the labels in the HashMap order of scheduledDays and restartActions.
			// syncValues maps the selected label back to its key.
			cbxScheduledDays    = new JComboBox();
			cbxScheduledDays.setModel(new DefaultComboBoxModel(new Vector<String>(scheduledDays)));

			spinScheduledHour   = new IntSpinner(0, 0, 23, 1);
			spinScheduledHour.setMinimumSize(new Dimension(60, 20));
			spinScheduledHour.setPreferredSize(new Dimension(60, 20));

			spinScheduledMinute   = new IntSpinner(0, 0, 59, 1);
			spinScheduledMinute.setMinimumSize(new Dimension(60, 20));
			spinScheduledMinute.setPreferredSize(new Dimension(60, 20));

			lblTimeTip          = new JLabel(resTimeLabel);

			cbxRestartActions   = new JComboBox();
			cbxRestartActions.setModel(new DefaultComboBoxModel(new Vector<String>(restartActions)));
			
			lblVersionTip          = new JLabel(resVersion11_10Txt);
			
			// Rows 0 to 5: note, passphrase, show-passphrase checkbox, firmware updates, syslog
			// checkbox, syslog address. Labels under a checkbox get a 50-pixel left inset so they
			// read as its sub-options.
			pnlTop.add(lblPasswordNote,
					new GridBagConstraints(0, 0, 5, 1, 1, 0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL, new Insets(15, 5, 5, 0), 0, 0));
			
			pnlTop.add(lblPsw,
					new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 5), 0, 0));
			
			pnlTop.add(pnlPsw,
					new GridBagConstraints(1, 1, 4, 1, 0, 0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			
			pnlTop.add(chkShowPassphrase,
					new GridBagConstraints(1, 2, 5, 1, 0, 0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			
			pnlTop.add(chkAutoFirmwareUpdates,
					new GridBagConstraints(0, 3, 5, 1, 0, 0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 0), 0, 0));

			pnlTop.add(chkEnableSyslog,
					new GridBagConstraints(0, 4, 6, 1, 0, 0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
			
			pnlTop.add(lblSyslog1,
					new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 5), 0, 0));
			
			// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the field takes the rest of its
			// row; spinVlanId uses the same setting.
			pnlTop.add(txtSyslogServer,
					new GridBagConstraints(1, 5, 0, 1, 0, 0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			
			// logging options are only offered from version 11.9 on
			if ( !ConfigUtils.isBelowVersion119(propManager) )
			{
				// In this branch, rows 6 to 9 hold association logging, report logging, the VLAN
				// checkbox, and the VLAN label with its spinner. The else branch moves the VLAN
				// rows up to 6 and 7.
				pnlTop.add(chkEnableLoggingAssociation,
						new GridBagConstraints(0, 6, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
				
				pnlTop.add(chkEnableLoggingReport,
						new GridBagConstraints(0, 7, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
				
				pnlTop.add(chkEnableMgmtVlan,
						new GridBagConstraints(0, 8, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

				pnlTop.add(lblVlanId,
						new GridBagConstraints(0, 9, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(3, 50, 0, 5), 0, 0));

				pnlTop.add(spinVlanId,
						new GridBagConstraints(1, 9, 0, 1, 0, 0, GridBagConstraints.NORTHWEST,
								GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}
			else
			{			
				// Here the two logging checkboxes are never added, but they still exist.
				// populateValues sets them from configData, with null read as false, and
				// syncValues writes that state back. Stored values pass through unchanged, except
				// that null is saved as false.
				pnlTop.add(chkEnableMgmtVlan,
						new GridBagConstraints(0, 6, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

				pnlTop.add(lblVlanId,
						new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(3, 50, 0, 5), 0, 0));
				
				pnlTop.add(spinVlanId,
						new GridBagConstraints(1, 7, 0, 1, 0, 0, GridBagConstraints.NORTHWEST,
								GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));	

			}

			// Rows 10 to 12 (SSH, restart schedule, restart action) appear only for the newer
			// layout. When they are hidden, syncValues still writes SSH and a new
			// ScheduledActionObj built from the hidden controls, which populateValues filled from
			// configData.
			if ( !ConfigUtils.isBelowVersion119(propManager) )
			{
				pnlTop.add(chkEnableSSH,
						new GridBagConstraints(0, 10, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
				
				JPanel pnlTimeSetting = new JPanel();
				FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
				pnlTimeSetting.setLayout(flowLayout);
				
				pnlTimeSetting.add(chkEnableRestarts);
				pnlTimeSetting.add(cbxScheduledDays);
				pnlTimeSetting.add(spinScheduledHour);
				pnlTimeSetting.add(spinScheduledMinute);
				pnlTimeSetting.add(lblTimeTip);
				
				pnlTop.add(pnlTimeSetting,
						new GridBagConstraints(0, 11, 5, 1, 0, 0, GridBagConstraints.NORTHWEST, 
								GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
				
				JPanel pnlRestart = new JPanel();
				// Reuses the left-aligned FlowLayout, and its 20-pixel inset indents the action
				// combo under the restart checkbox.
				pnlRestart.setLayout(flowLayout);
				
				pnlRestart.add(cbxRestartActions);
				pnlRestart.add(lblVersionTip);
				
				pnlTop.add(pnlRestart,
						new GridBagConstraints(0, 12, 5, 1, 0, 0, GridBagConstraints.NORTHWEST, 
								GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
			}

			// Placed NORTH so the rows keep their preferred heights and stay at the top when the
			// tab is taller.
			setLayout(new BorderLayout());
			add(pnlTop, BorderLayout.NORTH);
		}

		/**
		 * The Boolean getters may return null, and each null is shown as an unchecked box.
		 */
		private void populateValues()
		{
			chkAutoFirmwareUpdates.setSelected(configData.isAutoFirmwareUpdate());
			
			chkEnableSyslog.setSelected(configData.isEnableSyslogServer());
			txtSyslogServer.setText(configData.getSyslogServer());
			txtSyslogServer.setEnabled(chkEnableSyslog.isSelected());
			
			if ( configData.getEnableLoggingReport() ==  null )
			{
				chkEnableLoggingReport.setSelected(false);
			}
			else
			{
				chkEnableLoggingReport.setSelected(configData.getEnableLoggingReport());
			}
			
			if ( configData.getEnableLoggingAssociation() ==  null )
			{
				chkEnableLoggingAssociation.setSelected(false);;
			}
			else
			{
				chkEnableLoggingAssociation.setSelected(configData.getEnableLoggingAssociation());
			}			
			
			if ( configData.getEnableMgmtVlan() ==  null )
			{
				chkEnableMgmtVlan.setSelected(false);
			}
			else
			{
				chkEnableMgmtVlan.setSelected(configData.getEnableMgmtVlan());
			}
			
			// Done here rather than by the checkbox listener, which setSelected does not trigger.
			spinVlanId.setEnabled(chkEnableMgmtVlan.isSelected());

			// A null VLAN ID leaves the spinner at the value it was constructed with.
			if ( configData.getMgmtVlanId() != null )
			{
				spinVlanId.setValue(configData.getMgmtVlanId().intValue());
			}

			// Decrypted once into both fields, so either card shows the same text at start.
			String passphrase = EncryptWrapper.decrypt(configData.getGlobalPassphrase());
            txtPassphrase.setText(passphrase);
            txtClearPassphrase.setText(passphrase);
			
			if ( configData.getEnableSSH() ==  null )
			{				
				chkEnableSSH.setSelected(false);
			}
			else
			{				
				chkEnableSSH.setSelected(configData.getEnableSSH());
			}
			
			ScheduledActionObj obj = configData.getScheduledActionObj();

			// A missing schedule is replaced by a new ScheduledActionObj, so the controls show
			// that object's default values.
			if (obj == null)
			{
				obj = new ScheduledActionObj();
			}

			boolean enabled = obj.getEnableScheduledRestarts();			
			this.chkEnableRestarts.setSelected(enabled);			
			// Selects the label stored under the saved day key. The action combo changes only when
			// an action is stored; otherwise it keeps its initial item.
			this.cbxScheduledDays.setSelectedItem(scheduledDayMap.get(obj.getScheduledDay()));
			this.spinScheduledHour.setValue(obj.getScheduledHour());
			this.spinScheduledMinute.setValue(obj.getScheduledMinute());			
			
			
			if ( obj.getRestartAction() != null )
			{
				this.cbxRestartActions.setSelectedItem(restartActionMap.get(obj.getRestartAction()));				
			}			
			
			// Matches the restart widgets' enabled state to the checkbox, since the listener did
			// not fire.
			setScheduledRestartEnabled(enabled);
		}

		private void addAllListeners()
		{
			// Enabling syslog also moves focus to the address field so the user can type right
			// away.
			chkEnableSyslog.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					txtSyslogServer.setEnabled(chkEnableSyslog.isSelected());
					
					if ( chkEnableSyslog.isSelected() )
					{
						txtSyslogServer.requestFocusInWindow();
					}
				}
			});
			
			this.chkEnableMgmtVlan.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					spinVlanId.setEnabled(chkEnableMgmtVlan.isSelected());					
				}
			});		
			
			this.chkEnableRestarts.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					boolean enabled = chkEnableRestarts.isSelected();					
					setScheduledRestartEnabled(enabled);					
				}
			});	
			
			// Selecting all on focus makes typing replace the passphrase instead of adding to it;
			// the clear field and the syslog field do the same.
			txtPassphrase.addFocusListener(new FocusAdapter()
			{
			    public void focusGained(FocusEvent evt)
			    {
			        txtPassphrase.selectAll();
			    }
			});
			
			txtClearPassphrase.addFocusListener(new FocusAdapter()
            {
                public void focusGained(FocusEvent evt)
                {
                    txtClearPassphrase.selectAll();
                }
            });
			
			this.chkShowPassphrase.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent evt) 
				{	
					chkShowPassphrase_actionPerformed(evt);
				}
			});

			txtSyslogServer.addFocusListener(new FocusAdapter()
			{
			    public void focusGained(FocusEvent evt)
			    {
			        txtSyslogServer.selectAll();
			    }
			});			
			
		}
		
		
		/**
		 * Shows the other card and copies the text from the field that was visible into the one
		 * now shown, so the visible field always holds the latest text. For example, typing "abc"
		 * in the masked field and then checking the box puts "abc" in the clear field.
		 */
		private void chkShowPassphrase_actionPerformed(java.awt.event.ActionEvent evt)
		{
		    CardLayout cl = (CardLayout)(pnlPsw.getLayout());
					
			if(chkShowPassphrase.isSelected())
			{
				cl.show(pnlPsw, "ClearPassphrase");			
				txtClearPassphrase.setText(new String(this.txtPassphrase.getPassword()));
			}
			else
			{
				cl.show(pnlPsw, "Passphrase");
				txtPassphrase.setText(this.txtClearPassphrase.getText());
			}
			
		}

		/**
		 * Copies each control back into configData. The global passphrase flag is always set to
		 * true.
		 */
		private void syncValues()
		{
			configData.setAutoFirmwareUpdate(chkAutoFirmwareUpdates.isSelected());			
			
			configData.setEnableGlobalPassphrase(true);
            
            // Reads the passphrase from whichever field is visible. The hidden one is only updated
            // on a toggle and may be stale.
            if(this.chkShowPassphrase.isSelected())
            {
                configData.setGlobalPassphrase(encrypt(txtClearPassphrase.getText().toCharArray()));
            }
            else
            {
                configData.setGlobalPassphrase(encrypt(txtPassphrase.getPassword()));
            }
						
			configData.setEnableSyslogServer(chkEnableSyslog.isSelected());
			
			// The address is written only while syslog is enabled, so turning syslog off keeps the
			// previous address in configData.
			if ( chkEnableSyslog.isSelected() )
			{
			    configData.setSyslogServer(this.txtSyslogServer.getText());
			}
			
			configData.setEnableLoggingReport(chkEnableLoggingReport.isSelected());
			configData.setEnableLoggingAssociation(chkEnableLoggingAssociation.isSelected());

			configData.setEnableMgmtVlan(chkEnableMgmtVlan.isSelected());
						
			// A disabled VLAN stores the spinner's default value rather than the value on screen.
			if ( chkEnableMgmtVlan.isSelected() )
			{
				configData.setMgmtVlanId(spinVlanId.getLegalValue());
			}
			else
			{
				configData.setMgmtVlanId(spinVlanId.getDefaultVal());
			}	
			
			
			configData.setEnableSSH(chkEnableSSH.isSelected());

			// A new ScheduledActionObj replaces the old one on every sync. When restarts are off,
			// only the flag is set, so the earlier day, time and action are not carried over.
			ScheduledActionObj obj = new ScheduledActionObj();
			configData.setScheduledActionObj(obj);
			obj.setEnableScheduledRestarts(this.chkEnableRestarts.isSelected());				
			
			if ( chkEnableRestarts.isSelected() )
			{				
				// get day key
				Collection<Integer> keys = scheduledDayMap.keySet();
				// Reverse lookup from label to key. For example, if the combo shows the label
				// stored under key 3 (Calendar.WEDNESDAY - 1), setScheduledDay(3) is called. The
				// first matching label wins, and if none matches the day keeps the new object's
				// default.
				Iterator<Integer> it = keys.iterator();
				
				while (it.hasNext())
				{
					Integer day = (Integer) it.next();
					String value = (String) scheduledDayMap.get(day);
					
					if ( value.compareTo((String) this.cbxScheduledDays.getSelectedItem()) == 0 )
					{
						obj.setScheduledDay(day);
						break;
					}					
				}
						       
				// getLegalValue is used for both parts of the time; validateValues has already
				// rejected invalid text while restarts are on.
				obj.setScheduledHour(this.spinScheduledHour.getLegalValue());
				obj.setScheduledMinute(this.spinScheduledMinute.getLegalValue());
				
				// get restart action key
				Collection<String> actionKeys = restartActionMap.keySet();
				// Same reverse lookup for the action: the selected label is turned back into its
				// ConfigConst key.
				Iterator<String> actionIt = actionKeys.iterator();
				
				while (actionIt.hasNext())
				{
					String action = (String) actionIt.next();
					String value = (String) restartActionMap.get(action);		
					
					if ( value.compareTo((String) this.cbxRestartActions.getSelectedItem()) == 0 )
					{
						obj.setRestartAction(action);
						break;
					}					
				}
			}						
		}

		
		/**
		 * Turns the char array into a String before passing it to EncryptWrapper.
		 */
		private String encrypt(char[] in)
		{
		    return EncryptWrapper.encrypt(new String(in));
		}

		/**
		 * Checks in order: passphrase empty and format (on the visible field), syslog address,
		 * management VLAN, restart time. It returns false at the first failure, so only one
		 * problem is reported per call.
		 */
		private boolean validateValues()
		{		    
		    if(this.chkShowPassphrase.isSelected())
            {
		        if (!GwcHelper.validateEmptyPassphrase(this.txtClearPassphrase , this.getTopLevelAncestor()))
	            {
	                return false;
	            }
		        
		        if (!GwcHelper.validatePassphrase(this.txtClearPassphrase , this.getTopLevelAncestor(), 0))
	            {
	                return false;
	            }
            }
		    else
		    {
		        if (!GwcHelper.validateEmptyPassphrase(this.txtPassphrase , this.getTopLevelAncestor()))
	            {
	                return false;
	            }
	            
	            if (!GwcHelper.validatePassphrase(this.txtPassphrase , this.getTopLevelAncestor(), 0))
	            {
	                return false;
	            }
		    }
			
			if ( chkEnableSyslog.isSelected() )
			{
				if (!GwcHelper.validateSyslogServerIP(txtSyslogServer, this.getTopLevelAncestor()))
				{
					return false;
				}
			}
			
			if ( chkEnableMgmtVlan.isSelected() )
			{
				// A null result means the spinner text is valid; any other result is the offending
				// text, which is placed in the error message.
				String vlanId = spinVlanId.containValidValue();
				
				if ( vlanId != null )
				{
					Object arguments[] = {vlanId};

					String msg = MessageFormat.format(invalidVlanIdMsg, arguments);
					UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;					
				}
				
				// Looks for a configured VLAN with the chosen ID. A missing one only raises a
				// warning and does not block. For example, with ID 100 and no VLANIfObj whose VLAN
				// ID is 100, the warning is shown and validation goes on to the restart checks.
				ArrayList<VLANIfObj> list = ConfigUtils.getVLANObjects(propManager);
				boolean vlanIdConfigured = false;
				int id = spinVlanId.getLegalValue();
				Iterator<VLANIfObj> it = list.iterator();
				
				while (it.hasNext())
				{
					VLANIfObj obj = (VLANIfObj) it.next();
					
					if ( id == obj.getVlanID() )
					{
						vlanIdConfigured = true;
						break;
					}					
				}		
				
				if ( !vlanIdConfigured )
				{
					// display warning
					Object arguments[] = {id};

					String msg = MessageFormat.format(mgmtVlanIdNotConfiguredMsg, arguments);
					UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);						
				}
			}
			
			if ( chkEnableRestarts.isSelected() )
			{
				// Hour is checked before minute, and only while scheduled restarts are on.
				String intContent = spinScheduledHour.containValidValue();
				
				if ( intContent != null )
				{
					Object arguments[] = {intContent};

					String msg = MessageFormat.format(invalidScheduledhour, arguments);
					UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;					
				}
				
				intContent = spinScheduledMinute.containValidValue();
				
				if ( intContent != null )
				{
					Object arguments[] = {intContent};

					String msg = MessageFormat.format(invalidScheduledMinute, arguments);
					UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;					
				}
			}			
			
			return true;
		}
		
		/**
		 * Switches the six controls that depend on chkEnableRestarts, but not the checkbox itself.
		 */
		private void setScheduledRestartEnabled(boolean enabled)
		{
			this.cbxScheduledDays.setEnabled(enabled);
			this.spinScheduledHour.setEnabled(enabled);
			this.spinScheduledMinute.setEnabled(enabled);
			this.lblTimeTip.setEnabled(enabled);
			this.cbxRestartActions.setEnabled(enabled);
			this.lblVersionTip.setEnabled(enabled);
		}

		/**
		 * Passing true enables the syslog field, the VLAN spinner and the restart widgets
		 * directly, whatever the state of their checkboxes.
		 */
		public void setGUIEnabled(boolean enabled)
		{
			this.chkShowPassphrase.setEnabled(enabled);
			chkAutoFirmwareUpdates.setEnabled(enabled);
			chkEnableSyslog.setEnabled(enabled);
			chkEnableMgmtVlan.setEnabled(enabled);
			spinVlanId.setEnabled(enabled);
			
			
			txtPassphrase.setEnabled(enabled);
			txtSyslogServer.setEnabled(enabled);
			chkEnableSSH.setEnabled(enabled);					
			
			setScheduledRestartEnabled(enabled);
		}
	}
}
