/*
 * Edits a DHCP server's domain name, up to three DNS server addresses and up to two WINS server
 * addresses, in a property dialog that can have a Frame or a Dialog as its owner. Values come in
 * through setValues, either as raw values or as a cloned DHCPserverObj. They are edited in a text
 * field and in two list panels whose add and edit actions each open an IPDialog. getUserObject
 * writes the edited values back into the held object. The inner panel's ok() returns 0 only when
 * hasValidData passes. All label and prompt strings are static; they are set to English defaults
 * and then overridden by localized values when the class loads, before any constructor runs.
 */
package com.oblato.vpm.ui.config.dhcp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IPDialog;
import com.oblato.vpm.ui.util.ListWithActionPanel;
import com.oblato.vpm.ui.util.PanelWithMinMaximizer;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * CommonPropDialog for DHCP DNS/WINS Server.
 */

public class DHCPDnsWinsDialog extends CommonPropDialog {

	/**
	 * Declared above the static initializer that logs through it, so it is already assigned when
	 * that block runs.
	 */
	static Logger logger = Logger.getLogger(DHCPDnsWinsDialog.class);
	public DHCPDnsWinsDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		createContents();
	}

	public DHCPDnsWinsDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		createContents();
	}

	/**
	 * The inner panel's constructor assigns domainField, both pools and their widgets on this
	 * dialog, so it must run before anything here touches those fields, including the focus
	 * request below.
	 */
	private void createContents() {
		AbstractPropPane propPane = new DnsWinsServerPanel();
		UtilButtonPanel buttonPanel = new UtilButtonPanel(3);
		super.initialize(propPane, buttonPanel, false);
		domainField.requestFocusInWindow();
	}

	/**
	 * An empty or blank domain name is accepted. A non-empty one is checked by
	 * IpHelper.isValidDomainName, which returns null when the name is valid and a message
	 * otherwise. The DNS and WINS lists are not checked here.
	 */
	public boolean hasValidData() {
		String domainName = domainField.getText().trim();
		if ((domainName.length() > 0)) {
			String invalidReason = IpHelper.isValidDomainName(domainName);
			if (invalidReason != null) {
				UtilDialog.error(getOwner(), invalidReason, ConfigConst.GENERIC_DIALOG_TITLE);
				domainField.requestFocusInWindow();
				return false;
			}
		}
		return true;
	}

	/**
	 * Fills the widgets only and leaves serverObj as it is, so a later getUserObject writes into
	 * whatever object was held before, or into a new one.
	 */
	public void setValues(String domainName, Object[] dnsVector, Object[] winsVector) {
		domainField.setText(domainName);
		dnsPool.setData(dnsVector);
		winsPool.setData(winsVector);
	}

	/**
	 * A null argument returns at once and leaves every field showing its previous contents.
	 */
	public void setValues(DHCPserverObj obj) {
		if (obj == null) {
			return;
		}
		// must clone!
		serverObj = (DHCPserverObj)obj.clone();
		String s = serverObj.getDomainName();
		domainField.setText(s);
		String[] pools = serverObj.getDNSServers();
		dnsPool.setData(pools);
		pools = serverObj.getWINSServers();
		winsPool.setData(pools);
	}

	/**
	 * Each call overwrites the domain name (trimmed) and both server lists on the same held
	 * instance and returns that instance. A fresh DHCPserverObj is created only when
	 * setValues(DHCPserverObj) was never given a non-null object.
	 */
	public Object getUserObject() {
		if (serverObj == null) {
			serverObj = new DHCPserverObj();
		}
		serverObj.setDomainName(domainField.getText().trim());
		serverObj.setDNSServers(dnsPool.getData());
		serverObj.setWINSServers(winsPool.getData());
		return serverObj;
	}

	// Place the dialog box (essentially) centered on
	// other specified component.
	public void snapToOffCenter(Component other) {
		// The start point is the other component's screen position, or the screen origin when it
		// is null or hidden.
		Point p = new Point(0, 0);

		if (other != null && other.isVisible()) {
			p = other.getLocationOnScreen();
		}

		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screen = tk.getScreenSize();
		Dimension dlg = getSize();
		// Offsetting by half the dialog's own size places its top-left corner below and to the
		// right of the other component's corner; the dialog is not centred on it.
		int x = p.x + (dlg.width / 2);
		int y = p.y + (dlg.height / 2);

		// Pulls the dialog back when it would run past the right or bottom edge. For example, with
		// a 1280x1024 screen, a 400x300 dialog and the other component at (1000,800): x starts at
		// 1200, and 1280-1200-400 = -320 moves it to 880. y starts at 950, and 1024-950-300 = -226
		// moves it to 724.
		x += Math.min(0, screen.width - x - dlg.width);
		y += Math.min(0, screen.height - y - dlg.height);

		// Compensate for possible negative numbers...
		x = Math.max(0, x);
		// Only a dialog larger than the screen can go negative after the pull-back; it is pinned
		// to the top-left corner.
		y = Math.max(0, y);

		setLocation(x, y);
	}
	/************************************************* PRIVATE ********************************************************/

	private DHCPserverObj serverObj = null;

    private PanelWithMinMaximizer dnsLabel;
	private JLabel domainLabel;
    
	private JTextField domainField;

	private ListWithActionPanel dnsPool;
	private JScrollPane 		dnsScrollPane;
	private JPanel 			dnsActionPanel;

    private PanelWithMinMaximizer winsLabel;
	private ListWithActionPanel winsPool;	
	private JScrollPane 		winsScrollPane;
	private JPanel 			winsActionPanel;
		
	/**
	 * Builds every widget of the outer dialog and lays them out. Its ok() is the validation hook.
	 */
	private class DnsWinsServerPanel extends AbstractPropPane {

		public DnsWinsServerPanel() {
			
			////////// DNS
			Object[][] commands1 = new Object[3][4];
			// Each row holds a button, its command string, a null, and a text that only the add
			// row sets, here addNewDNS.
			commands1[0][0] = new JButton(TableWithActionsPanel.ADD_CMD);
			commands1[0][1] = TableWithActionsPanel.ADD_CMD;
			commands1[0][2] = null;
			commands1[0][3] = addNewDNS;

			commands1[1][0] = new JButton(TableWithActionsPanel.EDIT_CMD);
			commands1[1][1] = TableWithActionsPanel.EDIT_CMD;
			commands1[1][2] = null;
			commands1[1][3] = null;

			commands1[2][0] = new JButton(TableWithActionsPanel.DEL_CMD);
			commands1[2][1] = TableWithActionsPanel.DEL_CMD;
			commands1[2][2] = null;
			commands1[2][3] = null;

			// Supplies the values for the add and edit commands by opening a DNS-flavoured
			// IPDialog that is given the current list contents. It returns the entered address
			// when the return code is 0, and null otherwise.
			dnsPool = new ListWithActionPanel(commands1, false) {

				protected Object getAddedItem() {
					IPDialog	dlg = getIPDialog(true);
					dlg.setValues(null, dnsPool.getData());
					dlg.setVisible(true);
					if (0 == dlg.getReturnCode()) {
						return dlg.getIPAddress();
					}
					return null;
				}

				protected Object getModifiedItem(Object currItem) {
					// Edits whatever entry is selected in the list; the currItem argument is not
					// read.
					String orig = (String)dnsPool.getList().getSelectedValue();	
					IPDialog	dlg = getIPDialog(true);
					dlg.setValues(orig, dnsPool.getData());
					dlg.setVisible(true);
					if (0 == dlg.getReturnCode()) {
						return dlg.getIPAddress();
					}
					return null;
				}
			};

			// Keep this limit in step with the "Maximum allowed is 3" wording in addNewDNS.
			dnsPool.setMaxSize(3);

			// Tabbing into an empty list passes focus straight on to the next component, so the
			// user never stops on a list with nothing to select.
			dnsPool.getList().addFocusListener(
				new FocusAdapter() {
					public void focusGained(FocusEvent evt) {
						if (dnsPool.getList().getModel().getSize() == 0) {
							KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
						}
					}
				}
			);
			
			domainLabel = new JLabel(domainLabelText);
			domainField = new JTextField(30);
			
			dnsScrollPane = new JScrollPane(dnsPool.getList());
			dnsScrollPane.setPreferredSize(new Dimension(350, 30));
			dnsScrollPane.setMinimumSize(new Dimension(100, 25));
			
			dnsActionPanel = dnsPool.getActionPanel();
			dnsLabel = new PanelWithMinMaximizer(new JLabel(DNSServerLabelText), false);
			
			////////// WINS
			Object[][] commands2 = new Object[3][4];
			commands2[0][0] = new JButton(TableWithActionsPanel.ADD_CMD);
			commands2[0][1] = TableWithActionsPanel.ADD_CMD;
			commands2[0][2] = null;
			commands2[0][3] = addNewWINS;

			commands2[1][0] = new JButton(TableWithActionsPanel.EDIT_CMD);
			commands2[1][1] = TableWithActionsPanel.EDIT_CMD;
			commands2[1][2] = null;
			commands2[1][3] = null;

			commands2[2][0] = new JButton(TableWithActionsPanel.DEL_CMD);
			commands2[2][1] = TableWithActionsPanel.DEL_CMD;
			commands2[2][2] = null;
			commands2[2][3] = null;
			// Same add and edit flow as the DNS pool, but it uses getIPDialog(false) so the WINS
			// titles and prompts are shown.
			winsPool = new ListWithActionPanel(commands2, false) {
				protected Object getAddedItem() {
					IPDialog	dlg = getIPDialog(false);
					dlg.setValues(null, winsPool.getData());
					dlg.setVisible(true);
					if (0 == dlg.getReturnCode()) {
						return dlg.getIPAddress();
					}
					return null;
				}

				protected Object getModifiedItem(Object currItem) {
					String orig = (String)winsPool.getList().getSelectedValue();	
					IPDialog	dlg = getIPDialog(false);
					dlg.setValues(orig, winsPool.getData());
					dlg.setVisible(true);
					if (0 == dlg.getReturnCode()) {
						return dlg.getIPAddress();
					}
					return null;
				}
			};
			// Matches the "Maximum allowed is 2" wording in addNewWINS.
			winsPool.setMaxSize(2);

			winsPool.getList().addFocusListener(
			new FocusAdapter() {
				public void focusGained(FocusEvent evt) {
					if (winsPool.getList().getModel().getSize() == 0) {
						KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
					}
				}
			}
			);

			winsScrollPane = new JScrollPane(winsPool.getList());
			winsScrollPane.setPreferredSize(new Dimension(350, 35));
			winsScrollPane.setMinimumSize(new Dimension(100, 25));
			winsActionPanel = winsPool.getActionPanel();
			winsLabel = new PanelWithMinMaximizer(new JLabel(WINSServerLabelText), false);
			
			
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

			// Grid: row 0 holds the DNS heading across four columns. Row 1 holds the domain label
			// in column 0 and the field in columns 1 and 2. Rows 2 to 4 hold the DNS list in
			// columns 0 to 2 and its buttons in column 3. Row 5 holds the WINS heading, and rows 6
			// to 8 hold the WINS list and its buttons. Only the list rows have vertical weight, so
			// they absorb any extra height.
			GridBagLayout gbLayout = new GridBagLayout();
			GridBagConstraints gbConstraints = new GridBagConstraints();

			gbConstraints.anchor = GridBagConstraints.NORTHWEST;
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.insets = new Insets(5, 5, 5, 5);
			gbConstraints.ipadx = 0;
			gbConstraints.ipady = 0;

			setLayout(gbLayout);

			// The one constraints object is reused for every component, and each block sets only
			// what changes. Any value not reset carries over from the component placed before, so
			// reordering these blocks changes the layout.
			gbConstraints.gridx = 0;
			gbConstraints.gridy = 0;
			gbConstraints.gridwidth = 4;
			gbConstraints.gridheight = 1;
			gbConstraints.weightx = 1.0;
			gbConstraints.weighty = 0.0;
			gbLayout.setConstraints(dnsLabel, gbConstraints);
			add(dnsLabel);


			gbConstraints.gridx = 0;
			gbConstraints.gridy++;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 1;
			gbConstraints.weightx = 0.0;
			gbConstraints.weighty = 0.0;
			gbLayout.setConstraints(domainLabel, gbConstraints);
			add(domainLabel);
			
			gbConstraints.gridx++;
			gbConstraints.gridwidth = 2;
			gbConstraints.gridheight = 1;
			gbConstraints.weightx = 1.0;
			gbConstraints.weighty = 0.0;
			gbLayout.setConstraints(domainField, gbConstraints);
			add(domainField);

			gbConstraints.gridx = 0;
			gbConstraints.gridy++;
			gbConstraints.gridwidth = 3;
			gbConstraints.gridheight = 3;
			gbConstraints.weightx = 1.0;
			gbConstraints.weighty = 1.0;
			gbLayout.setConstraints(dnsScrollPane, gbConstraints);
			add(dnsScrollPane);

			// gridy and gridheight are left at the list's values, so the action panel spans the
			// same three rows in the next column.
			gbConstraints.gridx += 3;
			gbConstraints.gridwidth = 1;
			gbConstraints.weightx = 0.0;
			gbConstraints.weighty = 1.0;
			gbLayout.setConstraints(dnsActionPanel, gbConstraints);
			add(dnsActionPanel);

			gbConstraints.gridx = 0;
			// Skips the three rows taken by the DNS list.
			gbConstraints.gridy += 3;
			gbConstraints.gridwidth = 4;
			gbConstraints.gridheight = 1;
			gbConstraints.weightx = 1.0;
			gbConstraints.weighty = 0.0;
			gbLayout.setConstraints(winsLabel, gbConstraints);
			add(winsLabel);

			gbConstraints.gridx = 0;
			gbConstraints.gridy++;
			gbConstraints.gridwidth = 3;
			gbConstraints.gridheight = 3;
			gbConstraints.weightx = 1.0;
			gbConstraints.weighty = 1.0;
			gbLayout.setConstraints(winsScrollPane, gbConstraints);
			add(winsScrollPane);

			gbConstraints.gridx += 3;
			gbConstraints.gridwidth = 1;
			gbConstraints.weightx = 0.0;
			gbConstraints.weighty = 1.0;
			gbLayout.setConstraints(winsActionPanel, gbConstraints);
			add(winsActionPanel);
		}

		private IPDialog getIPDialog(boolean isDNS) {
			// The top-level ancestor decides which IPDialog constructor is used. Any ancestor that
			// is not a Dialog is cast to Frame.
			Container parent = getTopLevelAncestor();
			String title = DNSServerText1;
			String head = DNSServerText2;
			String tip = specifyDNSServerIP;
			if (!isDNS) {
				title = WINSServerText1;
				head = WINSServerText2;
				tip = specifyWINSServerIP;
			}
			IPDialog dlg;
			if (parent instanceof Dialog) {
				dlg = new IPDialog((Dialog)parent, title, head, tip, true);
			}
			else {
				dlg = new IPDialog((Frame)parent, title, head, tip, true);
			}
			// The address dialog inherits this pane's view-only state.
			dlg.setViewOnly(isViewOnly());
			dlg.setTitle(dlg.getTitle());
			dlg.snapToOffCenter(parent);
			return dlg;
		}
		
		/**
		 * Delegates to the outer dialog's check, which may show an error and refocus the domain
		 * field before 1 is returned.
		 */
		public int ok() {
			if (DHCPDnsWinsDialog.this.hasValidData()) {
				return 0;
			}
			else {
				return 1;
			}
		}
	}



 
	/****************************  localization passing of resource string ****************************/
	private static String addNewDNS;
	private static String domainLabelText ;
	private static String DNSServerLabelText;
	private static String DNSServerText1;
	private static String DNSServerText2;
	private static String specifyDNSServerIP;

    private static String addNewWINS;
	private static String WINSServerLabelText;
	private static String WINSServerText1;
	private static String WINSServerText2;
	private static String specifyWINSServerIP;
	
	static {
		// Defaults are assigned first, so every string has a value even when a lookup fails or
		// returns null. A Throwable here is logged rather than thrown, so the class still loads.
		try {
			resourceDefaults();
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	private static void resourceDefaults() {
        addNewDNS = "Add a new DNS Server. Maximum allowed is 3.";
		addNewWINS = "Add a new WINS Server. Maximum allowed is 2.";
		
		domainLabelText = "Domain Name:";
		DNSServerLabelText = "DNS Servers: (If not defined, use the Network DNS Servers)";
		WINSServerLabelText = "WINS Servers: (If not defined, use the Network WINS Servers)";
		
		DNSServerText1 = "DNS server";
		DNSServerText2 = "DNS Server:";
		WINSServerText1 = "WINS server";
		WINSServerText2 = "WINS Server:";
		specifyDNSServerIP = "Specify the DNS server's IP address";
		specifyWINSServerIP = "Specify the WINS server's IP address";
	}
	
	private static void initLocalization() {
		try {
        	String value;
        	
        	// Every key is read from the bundle held by DHCPAddressRangeDialog under the
        	// DHCPServerConfigPane.ui prefix. A null result keeps the default.
        	value = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.addNewDNS");
        	if (value != null) addNewDNS = value;
        	
			value = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.addNewWINS");
			if (value != null) addNewWINS = value;
			
			value = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.domainLabelText");
        	if (value != null) domainLabelText = value;
        	
			value = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.DNSServerLabelText");
        	if (value != null) DNSServerLabelText = value;
        	
			value = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.WINSServerLabelText");
        	if (value != null) WINSServerLabelText = value;
        	
			value = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.DNSServerText1");
        	if (value != null) DNSServerText1 = value;
        	
			value = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.DNSServerText2");
        	if (value != null) DNSServerText2 = value;
        	
			value = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.WINSServerText1");
        	if (value != null) WINSServerText1 = value;
        	
			value = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.WINSServerText2");
        	if (value != null) WINSServerText2 = value;
        	
			value = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.specifyDNSServerIP");
        	if (value != null) specifyDNSServerIP = value;
        	
			value = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPServerConfigPane.ui.specifyWINSServerIP");
        	if (value != null) specifyWINSServerIP = value;
		} catch (Throwable t) {
			// A failure partway through leaves the keys read before it localized and all later
			// strings at their defaults.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
