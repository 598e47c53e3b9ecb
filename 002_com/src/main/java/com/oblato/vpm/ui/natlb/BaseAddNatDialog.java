/*
 * Collects a From address, a To address and an optional source IP for one NAT entry, checks them
 * against the device's interface configuration, and returns them as a three-string array. On
 * construction it builds the Swing layout and reads the configuration through the property manager
 * into three name-keyed maps of trusted, optional and external interfaces, each holding a primary
 * address and secondary addresses. The OK button is enabled only while both combo editors hold
 * non-blank text. Pressing OK copies the widget text into the from, to and srcIP fields, runs
 * validateValues, and closes through the parent class only when every check passes; validation may
 * rewrite from and to into a normalized form. Source-IP checks differ between routed and drop-in
 * mode and can also accept the loopback interface's subnets, while labels and messages come from a
 * resource bundle applied once in a static block over built-in defaults.
 */
package com.oblato.vpm.ui.natlb;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.LoopbackObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Callers fill the combos with setFromCombo and setToCombo, show the dialog, and after it closes
 * through OK read the result from getUserObject, getFrom or getTo.
 */
public class BaseAddNatDialog extends UtilDialog {
	static Logger logger = Logger.getLogger(BaseAddNatDialog.class);
	
	/**
	 * Base name of the bundle loaded in the static block; initLocalization looks up every label,
	 * size and message key in it.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.natlb.Resource";
	/**
	 * Stays null if loading the bundle throws, and in that case only the values set by
	 * resourceDefaults apply.
	 */
	static ResourceBundle res = null;
	
	/**
	 * Instance fields copy the static sizes when each dialog is built, which is after the static
	 * block has applied any localized values, so the localized sizes are the ones used.
	 */
	private final int PREFERRED_WIDTH = winWidth;
	private final int PREFERRED_HEIGHT = winHeight;
	private final int HEIGHT_PAD = padHeight;

	/**
	 * Source of every configuration read; the constructors store it before jbInit and initialize
	 * because initIntfHashMaps and validateValues query it.
	 */
	private IPropertyManager propManager = null;
	/**
	 * from, to and srcIP are filled by syncValues when OK is pressed and may be rewritten to
	 * normalized form by validateValues; getUserObject returns all three, and all are "" until OK
	 * has been pressed at least once.
	 */
	private String from = "";
	private String to = "";
	private String srcIP = "";

	private boolean initIntfs = false;
	/**
	 * Set by initIntfHashMaps; it decides which subnet checks validateValues runs and whether
	 * VLAN, bridge and link-aggregation interfaces are collected at all.
	 */
	private boolean dropInMode = false;
	/**
	 * systemIP and systemMask are read only in drop-in mode, where they replace the primary
	 * address of every trusted and optional physical entry.
	 */
	private String systemIP = "";
	private String systemMask = "";

	/**
	 * Keyed by interface name. External entries are stored even when their address is not static,
	 * so ip and mask can be "" and readers test isValidHost before using the primary.
	 */
	private HashMap<String, HashEntry> externalIntfs = new HashMap<String, HashEntry>();
	/**
	 * Trusted and optional entries are added only when both ip and mask pass IpHelper.isValidHost,
	 * so an interface without a usable address is absent from these maps.
	 */
	private HashMap<String, HashEntry> trustedIntfs = new HashMap<String, HashEntry>();
	private HashMap<String, HashEntry> optionalIntfs = new HashMap<String, HashEntry>();

	private final JPanel pnlRoot = new JPanel();

	private final JLabel lblDesc = new JLabel();

	private final JPanel pnlButtons = new JPanel();
	private final JButton btnOK = new JButton();
	private final JButton btnCancel = new JButton();

	private final JPanel pnlFromTo = new JPanel();
	/**
	 * The second constructor argument 4 is SwingConstants.RIGHT, so both labels are right-aligned;
	 * the static label text is read when each dialog is created, after localization has run.
	 */
	private final JLabel lblFrom = new JLabel(fromLbl, 4);
	private final JLabel lblTo = new JLabel(toLbl, 4);
	private final JComboBox cbxFrom = new JComboBox();
	private final JComboBox cbxTo = new JComboBox();
	private final JButton btnFrom = new JButton();
	private final JButton btnTo = new JButton();
	/**
	 * Its selection decides whether syncValues copies the source IP and whether validateValues
	 * runs any source-IP check; the item listener added in initialize keeps txtSrcDnatIP enabled
	 * only while it is selected.
	 */
	private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(setSourceIPChkBox);
	private final IPTextField txtSrcDnatIP = new IPTextField();

	/**
	 * These defaults are set again by resourceDefaults and can be overridden by integers from the
	 * bundle in initLocalization.
	 */
	private static int winWidth = 350;
	private static int winHeight = 180;
	private static int padHeight = 60;

	private static String fromLbl = "From:";
	private static String toLbl = "To:";
	private static String setSourceIPChkBox = "Set source IP";
	private static String okBtn = "OK";
	private static String cancelBtn = "Cancel";
	private static String fromBtnTooltip = "Add Address";

	/**
	 * The messages are MessageFormat patterns: a doubled single quote prints one quote and {0} is
	 * replaced by the argument. For example restrictTunnelSwitchMsg with Tunnel-Switch and
	 * Any-External becomes The 'Tunnel-Switch' alias can only be used with 'Any-External'.
	 */
	private static String errTitle = "Error";
	private static String invalidToEntryMsg = "Invalid To entry!";
	private static String invalidFromEntryMsg = "Invalid From entry!";
	private static String restrictTunnelSwitchMsg = "The ''{0}'' alias can only be used with ''{1}''.";
	private static String invalidStateMsg = "Invalid state.";
	private static String sameFromTo = "The two values are identical.";

	private static String invalidIPMag = "{0} is invalid IP address.";
	private static String netmaskZeroMag = "{0} is not valid because netmask is 0.";
	private static String broadcastMsg = "{0} is not valid because it is a broadcast IP.";
	private static String zeroIPMsg = "0.0.0.0 is not allowed.";
	private static String oct127Msg = "{0} is not a host IP because its first octet either equals to 0 or 127 which are reserved address spaces.";
	private static String oct223Msg = "{0} is not a host IP because its first octet is over 223 which are reserved address spaces.";

	private static String mustSetSourceIPMsg = "The BOVPN virtual interface ''{0}'' was not configured with IP addresses, so you must set the source IP.";
	private static String sourceIPConflictsWithOtherIPMsg = "The source IP conflicts with an IP address used by this OblaTo XTM device.";
	private static String mustEnterValidSrcIPMsg = "You must enter a valid source IP address.";
	/**
	 * The four subnet messages open <HTML> but never close it; validateValues appends either
	 * loopbackMsg, which ends with </HTML>, or a bare </HTML>, so a localized version must keep
	 * the closing tag only in loopbackMsg.
	 */
	private static String mustBeSubnetForIntfAliasInRoutedModeMsg = "<HTML>"
		+ "The source IP address must be on the same subnet as the<BR>"
		+ "primary or secondary IP address of an interface"
		+ "that is a member of the alias {0}.";
	private static String mustBeSubnetForNonIntfAliasInRoutedModeMsg = 
		"<HTML>"
		+ "The source IP address must be on the same subnet as the primary or secondary IP address of any interface.";

	private static String mustBeSubnetForIntfAliasInDropInModeMsg = 
			"<HTML>"
			+ "The source IP address must be on the same subnet as the<BR>"
			+ "secondary IP address of an interface<BR>"
			+ "that is a member of the alias {0}.";
	private static String mustBeSubnetForNonIntfAliasInDropInModeMsg = 
			"<HTML>"
			+ "The source IP address must be on the same subnet as the secondary IP address of any interface.";
	/**
	 * Appended to a subnet error only when allowLoopback is true, because only then does
	 * routed-mode validation accept the loopback subnets.
	 */
	private static String loopbackMsg = 
			 "<BR>"
			+ "Or on the same subnet as the primary or secondary IP address of the Loopback interface.</HTML>";

	/**
	 * Set at the end of initialize from ConfigUtils.isOSCompat_12_0_plus; when true, routed-mode
	 * validation first accepts a source IP inside a loopback subnet and the subnet errors gain the
	 * loopback sentence.
	 */
	private boolean allowLoopback;

	static {
		// Runs after the static field initializers above, so resourceDefaults re-sets the same
		// defaults before initLocalization overrides them; any Throwable is only logged, so the
		// class still loads with whatever values were set by then.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * The steps run in a fixed order: the property manager must be set before jbInit and
	 * initialize read it, and initializeState runs after pack so the OK state reflects the built
	 * widgets. The padded preferred size set last takes effect only on a later layout or pack,
	 * since pack has already run; any Throwable is logged and swallowed, leaving a possibly
	 * half-built dialog.
	 */
	public BaseAddNatDialog(Frame frame, IPropertyManager propManager, boolean modal) {
		super(frame, "", modal);
		try {
			this.propManager = propManager;
			jbInit();
			initialize();
			pack();
			initializeState();
			setResizable(true);
			Dimension dim = this.getPreferredSize();
			this.setPreferredSize(new Dimension(dim.width, dim.height + HEIGHT_PAD));
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage());
		}
	}

	/**
	 * Same build sequence as the Frame constructor, but it enforces a minimum size of
	 * PREFERRED_WIDTH by PREFERRED_HEIGHT plus HEIGHT_PAD, which is 350 by 240 with the default
	 * values.
	 */
	public BaseAddNatDialog(Dialog dialog, IPropertyManager propManager, boolean modal) {
		super(dialog, "", modal);
		try {
			this.propManager = propManager;
			jbInit();
			initialize();
			pack();
			initializeState();
			setMinimumSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT + HEIGHT_PAD));
			setResizable(true);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage());
		}
	}

	/**
	 * Builds the widget tree: the description label on top, the From, To and source-IP rows in the
	 * middle, and the OK, Cancel and inherited help buttons at the bottom, and wires each button
	 * and combo to its handler.
	 */
	private void jbInit() throws Exception {
		 Icon newIcon = VpmUIManager.getIcon("button.new.icon");
		 btnFrom.setIcon(newIcon);
		 btnTo.setIcon(newIcon);

		 btnOK.setActionCommand("OK");
		 btnOK.setText(okBtn);
		 btnOK.addActionListener(new ActionListener() { 
			 public void actionPerformed(ActionEvent e) {
			 	btnOK_actionPerformed(e);
			 } 
		 });
		 btnCancel.setText(cancelBtn);
		 btnCancel.addActionListener(new ActionListener() { 
			 public void actionPerformed(ActionEvent e) {
			 	btnCancel_actionPerformed(e);
			 } 
		 });

		// Set from & to label size to be the same
		 Dimension d1 = lblFrom.getPreferredSize();
		 Dimension d2 = lblTo.getPreferredSize();
		 Dimension maxDimension = new Dimension(Math.max(d1.width, d2.width), d1.height);
		 lblFrom.setPreferredSize(maxDimension);
		 lblTo.setPreferredSize(maxDimension);
		 
		 // Editable, so the user may type an address or pick a listed alias; every reader takes
		 // the text from the editor component rather than from the selected item.
		 cbxFrom.setEditable(true);
		 cbxFrom.addItemListener(new ItemListener() { 
			 public void itemStateChanged(ItemEvent e) { 
			 	cbxFrom_itemStateChanged(e);
			 } 
		 });
		 
		 cbxTo.setAlignmentX(0.5F);
		 cbxTo.setEditable(true);
		 cbxTo.addItemListener(new ItemListener() { 
			 public void itemStateChanged(ItemEvent e) { 
			 	cbxTo_itemStateChanged(e);
			 } 
		 });

		 // A fixed 21 by 21 size keeps the icon button from being stretched in the EAST slot of
		 // its BorderLayout row; the To button below is sized the same way.
		 btnFrom.setMaximumSize(new Dimension(21, 21));
		 btnFrom.setMinimumSize(new Dimension(21, 21));
		 btnFrom.setPreferredSize(new Dimension(21, 21));
		 btnFrom.setToolTipText(fromBtnTooltip);
		 btnFrom.setMargin(new Insets(0, 0, 0, 0));
		 btnFrom.setText("");
		 btnFrom.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent e) { 
			 	btnFrom_actionPerformed(e);
			 } 
		 });

		 btnTo.addActionListener(new ActionListener() { 
			 public void actionPerformed(ActionEvent e) { 
			 	btnTo_actionPerformed(e);
			 } 
		 });

		 btnTo.setMaximumSize(new Dimension(21, 21));
		 btnTo.setMinimumSize(new Dimension(21, 21));
		 btnTo.setPreferredSize(new Dimension(21, 21));
		 // Both add buttons share the same tooltip text.
		 btnTo.setToolTipText(fromBtnTooltip);
		 btnTo.setMargin(new Insets(0, 0, 0, 0));
		 btnTo.setText("");

		 pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		 pnlButtons.add(btnOK);
		 pnlButtons.add(btnCancel);
		 // btnHelp is inherited from UtilDialog and is placed after OK and Cancel.
		 pnlButtons.add(btnHelp);
		 
		 pnlFromTo.setLayout(new VerticalFlowLayout());
		 pnlFromTo.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		 
		 // Add row 1
		 JPanel pnlFrom = new JPanel(new BorderLayout(15, 0));
		 pnlFrom.add(lblFrom, BorderLayout.WEST);
		 pnlFrom.add(cbxFrom, BorderLayout.CENTER);
		 pnlFrom.add(btnFrom, BorderLayout.EAST);
		 
		 // Add row 2
		 JPanel pnlTo = new JPanel(new BorderLayout(15, 0));
		 pnlTo.add(lblTo, BorderLayout.WEST);
		 pnlTo.add(cbxTo, BorderLayout.CENTER);
		 pnlTo.add(btnTo, BorderLayout.EAST);
		 
		 pnlFromTo.add(pnlFrom);
		 pnlFromTo.add(Box.createVerticalStrut(2));
		 pnlFromTo.add(pnlTo);
		 pnlFromTo.add(Box.createVerticalStrut(2));
		 
		 // Add row 3 set source IP
		 JPanel pnSrcIP = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		 pnlFromTo.add(pnSrcIP);
		 // The strut equals the label width plus the 15 px row gap minus 3 px, so the checkbox
		 // starts under the left edge of the combos; with a 40 px label the strut is 52 px.
		 pnSrcIP.add(Box.createHorizontalStrut(maxDimension.width + 15 - 3));
		 pnSrcIP.add(ckbSpecifySrcDnatIP);
		 pnSrcIP.add(Box.createHorizontalStrut(5));
		 pnSrcIP.add(txtSrcDnatIP);
		 pnSrcIP.add(Box.createHorizontalStrut(5));
		 // Extra vertical space below the source-IP row gives the dialog room beyond the three
		 // rows.
		 pnlFromTo.add(Box.createVerticalStrut(55));
		 
		 // Add to root
		 this.getContentPane().add(pnlRoot, BorderLayout.CENTER);
		 
		 pnlRoot.setLayout(new BorderLayout());
		 pnlRoot.setBorder(BorderFactory.createEmptyBorder(6, 12, 11, 11));

		 JPanel pnlDesc = new JPanel(new BorderLayout());
		 pnlDesc.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		 pnlDesc.add(lblDesc, BorderLayout.CENTER);

		 pnlRoot.add(pnlDesc, BorderLayout.NORTH);
		 pnlRoot.add(pnlFromTo, BorderLayout.CENTER);
		 pnlRoot.add(pnlButtons, BorderLayout.SOUTH);
	}

	/**
	 * Returns a fresh array {from, to, srcIP} on each call; srcIP is "" when the checkbox was not
	 * selected at the last OK.
	 */
	public Object getUserObject() {
		 String[] values = {from, to, srcIP};
		 return values;
	}

	/**
	 * The description label sits above the From and To rows.
	 */
	public void setDescr(String descr) {
		 lblDesc.setText(descr);
	}
	
	public void setTitle(String title) {
		super.setTitle(title);
	}

	public String getFrom() {
		 return from;
	}
	
	public String getTo() {
		 return to;
	}

	/**
	 * Prepends an empty entry and trims the rest; {" Any-Trusted ", "Any-External"} becomes {"",
	 * "Any-Trusted", "Any-External"}. DefaultComboBoxModel selects its first item, so the editor
	 * starts blank. A null array or element throws NullPointerException.
	 */
	public void setFromCombo(String[] args) {
		 // Initial a blank line as the first one.
		 String[] format = new String[args.length + 1];
		 format[0] = "";
		 for (int i = 0; i < args.length; i++) {
		 	format[i + 1] = args[i].trim();
		 }
		 cbxFrom.setModel(new javax.swing.DefaultComboBoxModel(format));
	}

	/**
	 * Same layout as setFromCombo but for the To combo; validateValues later accepts a non-address
	 * To value only if it equals one of these entries.
	 */
	public void setToCombo(String[] args) {
		 // Initial a blank line as the first one.
		 String[] format = new String[args.length + 1];
		 format[0] = "";
		 for (int i = 0; i < args.length; i++) {
		 	format[i + 1] = args[i].trim();
		 }
		 cbxTo.setModel(new javax.swing.DefaultComboBoxModel(format));
	}
	
	/**
	 * The interface maps are built first, and OK becomes the default button so Enter in any field
	 * triggers it.
	 */
	private void initialize() {
		initIntfHashMaps();
		this.getRootPane().setDefaultButton(btnOK);

		// Make the "Enter key" work
		JTextField fromText = (JTextField) cbxFrom.getEditor().getEditorComponent();
		JTextField toText = (JTextField) cbxTo.getEditor().getEditorComponent();
		// One listener serves both editors. keyPressed clicks OK on Enter and consumes the key;
		// for any other key it records the text before the change. keyReleased recomputes the OK
		// state only when the text differs, so typing 1 into an empty field (old "", new "1")
		// triggers it while an arrow key does not.
		KeyAdapter listener = new KeyAdapter() {
			private String oldTxt = "";
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnOK.doClick();
					e.consume();
				} else {
					oldTxt = ((JTextField) e.getSource()).getText();
				}
			}
			public void keyReleased(KeyEvent e) {
				String newTxt = ((JTextField) e.getSource()).getText();
				if ((newTxt != null) && !newTxt.equals(oldTxt)) {
					boolean result = getContentState();
					setOKbutton(result);
				}
			}
		};
		fromText.addKeyListener(listener);
		toText.addKeyListener(listener);
		
		// Keeps the source-IP field enabled only while the checkbox is selected; initializeState
		// applies the same rule once at startup.
		ckbSpecifySrcDnatIP.addItemListener(new ItemListener() { 
			public void itemStateChanged(ItemEvent e) { 
				txtSrcDnatIP.setEnabled(ckbSpecifySrcDnatIP.isSelected());
			}
		});
		// Computed once per dialog and read only during validation.
		allowLoopback = ConfigUtils.isOSCompat_12_0_plus(propManager);
	}
	
	 /**
	  * Runs after pack; at construction both editors are empty, so OK starts disabled and only the
	  * From label turns red, because getContentState stops at the first empty field.
	  */
	 private void initializeState() {
		 setOKbutton(getContentState());
		 txtSrcDnatIP.setEnabled(ckbSpecifySrcDnatIP.isSelected());
	 }

	/**
	 * The only place the OK button's enabled state is changed.
	 */
	private void setOKbutton(boolean yesno) {
		 btnOK.setEnabled(yesno);
	}
	
	/*
	 * Get OK button state according to the ui components status.
	 * @return boolean: if OK button is enabled, or is disabled.
	 */
	protected boolean getContentState() {
		 // Set OK button status according to the field values
		 Color defaultColor = UIManager.getColor("Label.foreground");
		 // Besides returning the state, it colours the labels: a null, empty or whitespace-only
		 // field turns its label red and returns false at once, so when From is empty the To label
		 // keeps whatever colour it had before.
		 String fromValue = ((JTextField) cbxFrom.getEditor().getEditorComponent()).getText();
		 if ((fromValue == null) || fromValue.trim().equals("")) {
		 	lblFrom.setForeground(Color.red);
		 	return false;
		 } else
		 	lblFrom.setForeground(defaultColor);

		 String toValue = ((JTextField) cbxTo.getEditor().getEditorComponent()).getText();
		 if ((toValue == null) || toValue.trim().equals("")) {
		 	lblTo.setForeground(Color.red);
		 	return false;
		 } else
		 	lblTo.setForeground(defaultColor);

		 return true;
	}

	public static String isUsableIP(String ip) {
		if (!IpHelper.isValidIp(ip)) {
			Object[] errorArg = { ip };
			return MessageFormat.format(invalidIPMag, errorArg);
		}

		// Validity is checked on the raw text and the spaces are removed only afterwards, before
		// splitting.
		ip = IpHelper.trimSpaces(ip);

		// check to see if its in CIDR notation
		String[] parts = Pattern.compile("[/]+").split(ip);
		if (parts.length != 1) {
			// a zero netmask is not allowed
			if (parts[1].equals("0"))
			{
				Object[] errorArg = { ip };
				return MessageFormat.format(netmaskZeroMag, errorArg);
			}

			// its not zero, but it may still be the broadcast address
			if (IpHelper.isBroadcast(ip)) {
				Object[] errorArg = { ip };
				return MessageFormat.format(broadcastMsg, errorArg);
			}
		}
		// now break out the ip from the mask
		String justIP = parts[0];

		// whether or not there was a netmask, make sure the host part of this
		// address is valid
		String[] hostParts = Pattern.compile("[.]+").split(justIP);

		try {
			if (justIP.equals("0.0.0.0")) {
				return zeroIPMsg;
			}

			int oct = Integer.parseInt(hostParts[0]);
			if (oct == 0 || oct == 127) {
				Object[] errorArg = { ip };
				return MessageFormat.format(oct127Msg, errorArg);
			}

			if (oct > 223) {
				Object[] errorArg = { ip };
				return MessageFormat.format(oct223Msg, errorArg);
			}
		} catch (NumberFormatException ex) {
			Object[] errorArg = { ip };
			return MessageFormat.format(invalidIPMag, errorArg);
		}
		return null;
	}
	
	/**
	 * Checks srcIP as synced, without trimming, via IpHelper.isUsablePolicyHostIP; any non-null
	 * result counts as a rejection, the generic message is shown in place of the returned detail,
	 * and focus moves to the source-IP field.
	 */
	private boolean validateSourceIP() {
		String back = IpHelper.isUsablePolicyHostIP(srcIP);
		if (back != null) {
			UtilDialog.error(this, mustEnterValidSrcIPMsg, errTitle);
			txtSrcDnatIP.requestFocusInWindow();
			return false;
		}
		return true;
	}
	
	/**
	 * Validate values.
	 * 
	 * @return boolean
	 */
	protected boolean validateValues() {
		// Check state.
		boolean retbool = getContentState();
		// Each failing path shows exactly one error dialog and returns false, which keeps the
		// dialog open; syncValues must already have run because every check reads the from, to and
		// srcIP fields.
		if (!retbool) {
			UtilDialog.error(this, invalidStateMsg, errTitle);
			return false;
		}

		// Verify the from field
		boolean foundDomain = false;
		// A From value that is not an address string must exactly equal a non-empty combo entry,
		// so only aliases the caller listed are accepted and an unknown typed name is rejected.
		if (!IpHelper.validAddrStr(from)) {
			DefaultComboBoxModel model = (DefaultComboBoxModel) cbxFrom.getModel();
			int modelSize = model.getSize();
			for (int i = 0; i < modelSize; i++) {
				String str = model.getElementAt(i).toString();
				if ((str != null) && !str.equals("") && str.equals(from)) {
					foundDomain = true;
					break;
				}
			}
		} else {
			try {
				// The normalized form replaces from, so the later equality and Tunnel-Switch
				// checks and getUserObject all see it.
				from = WFSAddrFactory.createWFSAddrIpStr(from).toString();
			} catch (WFSAddrException e) {
				logger.error("Invalid DNAT IP from entry format '" + from + "':", e);
				UtilDialog.error(this, invalidFromEntryMsg, errTitle);
				return false;
			}
			
			// Ranges skip the host checks of isUsableIP; single addresses and networks must pass
			// them.
			String[] ipRList = IpHelper.fromRangeIPs(from);
			if( ipRList == null ) {
				String msg = isUsableIP(from);
				if( msg != null ) {
					UtilDialog.error(this, msg, errTitle);
					return false;
				}
			}
			foundDomain = true;
		}
		if (!foundDomain) {
			UtilDialog.error(this, invalidFromEntryMsg, errTitle);
			return false;
		}

		// If To names an interface for which ConfigUtils.isBovpnVirtualIntf is true, the To value
		// is not matched against the combo and is not compared with From; only source-IP rules
		// apply.
		InterfaceObj vIfObj = (InterfaceObj) propManager.getProp("interface", to);
		if (ConfigUtils.isBovpnVirtualIntf(vIfObj)) {
			// When that interface has no IP addresses configured, the checkbox must be selected
			// and its field non-blank; the blank test trims the text while srcIP itself is
			// untrimmed.
			if (!ConfigUtils.isVifIPsConfigured(propManager, to)) {
				if (!ckbSpecifySrcDnatIP.isSelected()
						|| ((txtSrcDnatIP.getText() == null) || txtSrcDnatIP.getText().trim().isEmpty())) {
					Object[] errorArg = {to};
					UtilDialog.error( this, MessageFormat.format(mustSetSourceIPMsg, errorArg), errTitle );
					return false;
				}
			}
			
			if( ckbSpecifySrcDnatIP.isSelected() ) {
				if( !validateSourceIP() ) {
					return false;
				}
				// The conflict test receives the trimmed field text.
				if( ConfigUtils.isSrcIPConflictsWithOtherFireboxIP(propManager, txtSrcDnatIP.getText().trim()) ) {
					UtilDialog.error(this, sourceIPConflictsWithOtherIPMsg, errTitle);
					return false;
				}
			}
		} else {
			// Verify the To field
			foundDomain = false;
			// Same rules as for From: an alias must match a listed entry, while an address is
			// normalized and, unless it is a range, must pass isUsableIP.
			if (!IpHelper.validAddrStr(to)) {
				DefaultComboBoxModel model = (DefaultComboBoxModel) cbxTo.getModel();
				int modelSize = model.getSize();
				for (int i = 0; i < modelSize; i++) {
					String str = model.getElementAt(i).toString();
					if ((str != null) && !str.equals("") && str.equals(to)) {
						foundDomain = true;
						break;
					}
				}
			} else {
				try {
					to = WFSAddrFactory.createWFSAddrIpStr(to).toString();
				} catch (WFSAddrException e) {
					logger.error("Invalid DNAT IP to entry format '" + to + "':", e);
					UtilDialog.error(this, invalidToEntryMsg, errTitle);
					return false;
				}
				
				String[] ipRList = IpHelper.fromRangeIPs(to);
				if( ipRList == null ) {
					String msg = isUsableIP(to);
					if( msg != null ) {
						UtilDialog.error(this, msg, errTitle);
						return false;
					}
				}
				foundDomain = true;
			}

			// if the "from" address is the Tunnel-Switch, the "to" address
			// can be nothing but the Any-External alias.
			if( "Tunnel-Switch".equals(from) && !"Any-External".equals(to)) {
				Object[] errorArg = { "Tunnel-Switch", "Any-External" };
				UtilDialog.error( this, MessageFormat.format(restrictTunnelSwitchMsg, errorArg), errTitle );
				return false;
			}

			if (!foundDomain) {
				UtilDialog.error(this, invalidToEntryMsg, errTitle);
				return false;
			}

			// Compared after both values were normalized, so picking Any-Trusted for both fields
			// is rejected here.
			if (from.equals(to)) {
				UtilDialog.error(this, sameFromTo, errTitle);
				return false;
			}
			
			if( ckbSpecifySrcDnatIP.isSelected() ) {
				if( !validateSourceIP() ) {
					return false;
				}
				
				// Drop-in mode accepts only secondary-address subnets; the error for an interface
				// alias names the alias through {0}.
				if( dropInMode ) {
					if( isInterfaceAlias(to) ) {
						if( !checkSubnetForIntfAliasInDropInMode(to, srcIP) ) {
							Object[] errorArg = { to };
							String msg = allowLoopback? mustBeSubnetForIntfAliasInDropInModeMsg + loopbackMsg : mustBeSubnetForIntfAliasInDropInModeMsg + "</HTML>";
							UtilDialog.error(this, MessageFormat.format(msg, errorArg), errTitle);
							return false;
						}
					} else {
						if( !checkSubnetForNonIntfAliasInDropInMode(srcIP) ) {
							String msg = allowLoopback? mustBeSubnetForNonIntfAliasInDropInModeMsg + loopbackMsg : mustBeSubnetForNonIntfAliasInDropInModeMsg + "</HTML>";
							UtilDialog.error(this, msg, errTitle);
							return false;
						}
					}
				} else {
					// loopback check
					if( allowLoopback && !txtSrcDnatIP.isEmpty() ) {
						InterfaceObj lbObj = ConfigUtils.getLoopbackInterface(propManager);
						if( lbObj != null ) {
							LoopbackObj lObj = lbObj.getLoopbackObj();
							if( lObj != null && lObj.getEnabled() ) {
								String srcIpText = txtSrcDnatIP.getText();
								try {
									// check primary address
									if( ConfigUtils.isAddr1SubsetOfAddr2IPv4(WFSAddrFactory.createWFSAddrIpStr(srcIpText), WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(lObj.getIp(), lObj.getNetmask())) ) ) {
										return true;
									} else {
										// Check secondary addresses if needed
										List secIpObjs = lObj.getSecIPList();
										retbool = false;
										if( secIpObjs != null && !secIpObjs.isEmpty() ) {
											Iterator iter = secIpObjs.iterator();
											while( iter.hasNext() ) {
												SecIPObj secIpObj = (SecIPObj) iter.next();
												if( ConfigUtils.isAddr1SubsetOfAddr2IPv4(WFSAddrFactory.createWFSAddrIpStr(srcIpText), WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(secIpObj.getIP(), secIpObj.getNetMask())) ) ) {
													retbool = true;
													break;
												}
											}
										}
										if( retbool ) {
											return true;
										}
									} 
								} catch (Exception e) {
									// Do nothing, just don't return
								}
							}
						}
					}
					
					// check interfaces
					if( isInterfaceAlias(to) ) {
						if( !checkSubnetForIntfAliasInRoutedMode(to, srcIP) ) {
							Object[] errorArg = { to };
							String msg = allowLoopback? mustBeSubnetForIntfAliasInRoutedModeMsg + loopbackMsg : mustBeSubnetForIntfAliasInRoutedModeMsg + "</HTML>";
							UtilDialog.error(this, MessageFormat.format(msg, errorArg), errTitle);
							return false;
						}
					} else {
						if( !checkSubnetForNonIntfAliasInRoutedMode(srcIP) ) {
							String msg = allowLoopback? mustBeSubnetForNonIntfAliasInRoutedModeMsg + loopbackMsg : mustBeSubnetForNonIntfAliasInRoutedModeMsg + "</HTML>";
							UtilDialog.error(this, msg, errTitle);
							return false;
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * True for the three Any- aliases and for any name collected into the maps. Interfaces left
	 * out of the maps, such as trusted ones without a valid address or VLANs in drop-in mode, are
	 * treated as non-interface values and get the broader any-interface check.
	 */
	private boolean isInterfaceAlias( String name ) {
		if (name == null) {
			return false;
		}

		if( name.equals( "Any-External" ) ) {
			return true;
		} else if( name.equals("Any-Trusted") ) {
			return true;
		} else if( name.equals("Any-Optional") ) {
			return true;
		} else if( externalIntfs.containsKey(name) ) {
			return true;
		} else if( trustedIntfs.containsKey(name) ) {
			return true;
		} else if( optionalIntfs.containsKey(name) ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * For an Any- alias it walks every entry of the matching map, testing the primary and then
	 * each secondary, and stops at the first match. For a single name it looks in trusted, then
	 * optional, then external maps and decides on the first map holding it; a name in none of them
	 * yields false, and any Throwable yields the value reached so far.
	 */
	private boolean checkSubnetForIntfAliasInRoutedMode( String intfName, String ip ) {
		boolean retbool = false;
		try {
			if( intfName.equals("Any-Trusted") ) {
				Collection keys = trustedIntfs.values();
				HashEntry[] values = (HashEntry[]) keys.toArray(new HashEntry[0]);
				for(int i = 0; i < values.length; i++ ) {
					HashEntry oneEntry = values[i];
					retbool = sameSubnet(ip, oneEntry.getIP(), oneEntry.getMask());
					if( retbool ) {
						break;
					}
					
					// Check secondary addresses if needed
					ArrayList secIps = oneEntry.getSecondaryIPs();
					Iterator iter = secIps.iterator();
					SecIPObj secIPObj = null;
					// Reset so a primary mismatch followed by no secondary match leaves false for
					// this entry.
					retbool = false;
					while( iter.hasNext() ) {
						secIPObj = (SecIPObj)iter.next();
						if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
							retbool = true;
							break;
						}
					}
					if( retbool ) {
						break;
					}
				}
			} else if( intfName.equals("Any-Optional") ) {
				Collection keys = optionalIntfs.values();
				HashEntry[] values = (HashEntry[]) keys.toArray(new HashEntry[0]);
				for(int i = 0; i < values.length; i++ ) {
					HashEntry oneEntry = values[i];
					retbool = sameSubnet(ip, oneEntry.getIP(), oneEntry.getMask());
					if( retbool ) {
						break;
					}
					
					// Check secondary addresses if needed
					ArrayList secIps = oneEntry.getSecondaryIPs();
					Iterator iter = secIps.iterator();
					SecIPObj secIPObj = null;
					retbool = false;
					while( iter.hasNext() ) {
						secIPObj = (SecIPObj)iter.next();
						if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
							retbool = true;
							break;
						}
					}
					if( retbool ) {
						break;
					}
				}
			} else if( intfName.equals("Any-External") ) {
				// Unlike the single-name path, external primaries here are passed to sameSubnet
				// even when empty; sameSubnet turns any exception into false.
				Collection keys = externalIntfs.values();
				HashEntry[] values = (HashEntry[]) keys.toArray(new HashEntry[0]);
				for(int i = 0; i < values.length; i++ ) {
					HashEntry oneEntry = values[i];
					retbool = sameSubnet(ip, oneEntry.getIP(), oneEntry.getMask());
					if( retbool ) {
						break;
					}
					
					// Check secondary addresses if needed
					ArrayList secIps = oneEntry.getSecondaryIPs();
					Iterator iter = secIps.iterator();
					SecIPObj secIPObj = null;
					retbool = false;
					while( iter.hasNext() ) {
						secIPObj = (SecIPObj)iter.next();
						if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
							retbool = true;
							break;
						}
					}
					if( retbool ) {
						break;
					}
				}
			} else {
				// Returning inside each block means a name found in the trusted map is never
				// compared against the optional or external entries.
				HashEntry oneEntry = trustedIntfs.get( intfName );
				if( oneEntry != null ) {
					retbool = sameSubnet(ip, oneEntry.getIP(), oneEntry.getMask());
					if( retbool ) {
						return true;
					}
					
					// Check secondary addresses if needed
					ArrayList secIps = oneEntry.getSecondaryIPs();
					Iterator iter = secIps.iterator();
					SecIPObj secIPObj = null;
					retbool = false;
					while( iter.hasNext() ) {
						secIPObj = (SecIPObj)iter.next();
						if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
							retbool = true;
							break;
						}
					}
					return retbool;
				}

				oneEntry = optionalIntfs.get(intfName);
				if( oneEntry != null ) {
					retbool = sameSubnet(ip, oneEntry.getIP(), oneEntry.getMask());
					if( retbool ) {
						return true;
					}
					
					// Check secondary addresses if needed
					ArrayList secIps = oneEntry.getSecondaryIPs();
					Iterator iter = secIps.iterator();
					SecIPObj secIPObj = null;
					retbool = false;
					while( iter.hasNext() ) {
						secIPObj = (SecIPObj)iter.next();
						if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
							retbool = true;
							break;
						}
					}
					return retbool;
				}

				oneEntry = externalIntfs.get(intfName);
				if( oneEntry != null ) {
					// External entries keep an empty ip and mask when addressing is not static,
					// for example PPPoE without a static IP, so the primary is compared only when
					// both are valid hosts; secondaries are checked either way.
					if( IpHelper.isValidHost(oneEntry.getIP()) && IpHelper.isValidHost(oneEntry.getMask())) {
						retbool = sameSubnet(ip, oneEntry.getIP(), oneEntry.getMask());
						if( retbool ) {
							return true;
						}
					}
					
					// Check secondary addresses if needed
					ArrayList secIps = oneEntry.getSecondaryIPs();
					Iterator iter = secIps.iterator();
					SecIPObj secIPObj = null;
					retbool = false;
					while( iter.hasNext() ) {
						secIPObj = (SecIPObj)iter.next();
						if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
							retbool = true;
							break;
						}
					}
					if( retbool ) {
						return true;
					}
				}
			}
		} catch ( Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage());
		}
		return retbool;
	}

	/**
	 * Accepts a subnet of any collected interface, in trusted, optional, external order, returning
	 * true on the first primary or secondary match.
	 */
	private boolean checkSubnetForNonIntfAliasInRoutedMode( String ip ) {
		boolean retbool = false;
		try {
			Collection keys = trustedIntfs.values();
			HashEntry[] values = (HashEntry[]) keys.toArray(new HashEntry[0]);
			for(int i = 0; i < values.length; i++ ) {
				HashEntry oneEntry = values[i];
				retbool = sameSubnet(ip, oneEntry.getIP(), oneEntry.getMask());
				if( retbool ) {
					return true;
				}
				
				// Check secondary addresses if needed
				ArrayList secIps = oneEntry.getSecondaryIPs();
				Iterator iter = secIps.iterator();
				SecIPObj secIPObj = null;
				retbool = false;
				while( iter.hasNext() ) {
					secIPObj = (SecIPObj)iter.next();
					if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
						return true;
					}
				}
			}

			keys = optionalIntfs.values();
			values = (HashEntry[]) keys.toArray(new HashEntry[0]);
			for(int i = 0; i < values.length; i++ ) {
				HashEntry oneEntry = values[i];
				retbool = sameSubnet(ip, oneEntry.getIP(), oneEntry.getMask());
				if( retbool ) {
					return true;
				}
				
				ArrayList secIps = oneEntry.getSecondaryIPs();
				Iterator iter = secIps.iterator();
				SecIPObj secIPObj = null;
				retbool = false;
				while( iter.hasNext() ) {
					secIPObj = (SecIPObj)iter.next();
					if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
						return true;
					}
				}
			}

			// External primaries are again compared only when both ip and mask pass isValidHost.
			keys = externalIntfs.values();
			values = (HashEntry[]) keys.toArray(new HashEntry[0]);
			for(int i = 0; i < values.length; i++ ) {
				HashEntry oneEntry = values[i];

				if ( IpHelper.isValidHost(oneEntry.getIP()) && IpHelper.isValidHost(oneEntry.getMask())) {
					retbool = sameSubnet(ip, oneEntry.getIP(), oneEntry.getMask());
					if( retbool ) {
						return true;
					}
				}
				// Even for external interface, we still need to check its secondary IPs.
				ArrayList secIps = oneEntry.getSecondaryIPs();
				Iterator iter = secIps.iterator();
				SecIPObj secIPObj = null;
				retbool = false;
				while( iter.hasNext() ) {
					secIPObj = (SecIPObj)iter.next();
					if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
						return true;
					}
				}
			}
		} catch ( Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage());
		}
		return retbool;
	}
	
	// In drop-in mode only the secondary addresses are checked.
	private boolean checkSubnetForIntfAliasInDropInMode( String intfName, String ip ) {
		boolean retbool = false;
		try {
			if( intfName.equals("Any-Trusted") ) {
				Collection keys = trustedIntfs.values();
				HashEntry[] values = (HashEntry[]) keys.toArray(new HashEntry[0]);
				for(int i = 0; i < values.length; i++ ) {
					HashEntry oneEntry = values[i];
					ArrayList secIps = oneEntry.getSecondaryIPs();
					Iterator iter = secIps.iterator();
					SecIPObj secIPObj = null;
					retbool = false;
					while( iter.hasNext() ) {
						secIPObj = (SecIPObj)iter.next();
						if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
							retbool = true;
							break;
						}
					}
					if( retbool ) {
						break;
					}
				}
			} else if( intfName.equals("Any-Optional") ) {
				Collection keys = optionalIntfs.values();
				HashEntry[] values = (HashEntry[]) keys.toArray(new HashEntry[0]);
				for(int i = 0; i < values.length; i++ ) {
					HashEntry oneEntry = values[i];
					ArrayList secIps = oneEntry.getSecondaryIPs();
					Iterator iter = secIps.iterator();
					SecIPObj secIPObj = null;
					retbool = false;
					while( iter.hasNext() ) {
						secIPObj = (SecIPObj)iter.next();
						if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
							retbool = true;
							break;
						}
					}
					if( retbool ) {
						break;
					}
				}
			} else if( intfName.equals("Any-External") ) {
				Collection keys = externalIntfs.values();
				HashEntry[] values = (HashEntry[]) keys.toArray(new HashEntry[0]);
				for(int i = 0; i < values.length; i++ ) {
					HashEntry oneEntry = values[i];
					ArrayList secIps = oneEntry.getSecondaryIPs();
					Iterator iter = secIps.iterator();
					SecIPObj secIPObj = null;
					retbool = false;
					while( iter.hasNext() ) {
						secIPObj = (SecIPObj)iter.next();
						if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
							retbool = true;
							break;
						}
					}
					if( retbool ) {
						break;
					}
				}
			} else {
				HashEntry oneEntry = trustedIntfs.get( intfName );
				if( oneEntry != null ) {
					ArrayList secIps = oneEntry.getSecondaryIPs();
					Iterator iter = secIps.iterator();
					SecIPObj secIPObj = null;
					retbool = false;
					while( iter.hasNext() ) {
						secIPObj = (SecIPObj)iter.next();
						if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
							return true;
						}
					}
					return false;
				}

				oneEntry = optionalIntfs.get(intfName);
				if( oneEntry != null ) {
					ArrayList secIps = oneEntry.getSecondaryIPs();
					Iterator iter = secIps.iterator();
					SecIPObj secIPObj = null;
					retbool = false;
					while( iter.hasNext() ) {
						secIPObj = (SecIPObj)iter.next();
						if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
							return true;
						}
					}
					return false;
				}

				oneEntry = externalIntfs.get(intfName);
				if( oneEntry != null ) {
					ArrayList secIps = oneEntry.getSecondaryIPs();
					Iterator iter = secIps.iterator();
					SecIPObj secIPObj = null;
					retbool = false;
					while( iter.hasNext() ) {
						secIPObj = (SecIPObj)iter.next();
						if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
							return true;
						}
					}
				}
			}
		} catch ( Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage());
		}
		return retbool;
	}

	// In drop-in mode only the secondary addresses are checked.
	private boolean checkSubnetForNonIntfAliasInDropInMode( String ip ) {
		boolean retbool = false;
		try {
			Collection keys = trustedIntfs.values();
			HashEntry[] values = (HashEntry[]) keys.toArray(new HashEntry[0]);
			for(int i = 0; i < values.length; i++ ) {
				HashEntry oneEntry = values[i];
				ArrayList secIps = oneEntry.getSecondaryIPs();
				Iterator iter = secIps.iterator();
				SecIPObj secIPObj = null;
				retbool = false;
				while( iter.hasNext() ) {
					secIPObj = (SecIPObj)iter.next();
					if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
						return true;
					}
				}
			}

			keys = optionalIntfs.values();
			values = (HashEntry[]) keys.toArray(new HashEntry[0]);
			for(int i = 0; i < values.length; i++ ) {
				HashEntry oneEntry = values[i];
				ArrayList secIps = oneEntry.getSecondaryIPs();
				Iterator iter = secIps.iterator();
				SecIPObj secIPObj = null;
				retbool = false;
				while( iter.hasNext() ) {
					secIPObj = (SecIPObj)iter.next();
					if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
						return true;
					}
				}
			}

			keys = externalIntfs.values();
			values = (HashEntry[]) keys.toArray(new HashEntry[0]);
			for(int i = 0; i < values.length; i++ ) {
				HashEntry oneEntry = values[i];
				ArrayList secIps = oneEntry.getSecondaryIPs();
				Iterator iter = secIps.iterator();
				SecIPObj secIPObj = null;
				retbool = false;
				while( iter.hasNext() ) {
					secIPObj = (SecIPObj)iter.next();
					if( sameSubnet(ip, secIPObj.getIP(), secIPObj.getNetMask())) {
						return true;
					}
				}
			}
		} catch ( Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage());
		}
		return retbool;
	}
	
	// @param netIP
	//        The IP address or range to check.
	// @param ip
	//        The interface IP address that defines the subnet.
	// @param mask
	//        The subnet mask.
	// @return The compare result.
	private boolean sameSubnet(String netIP, String ip, String mask) {
		try {
			boolean result = IpHelper.isRangeInSubnet(netIP, ip, mask);
			return result;
		} catch ( Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage());
		}
		return false;
	}
	
	/**
	 * Copies the widget text into the fields that validation and getUserObject read; null becomes
	 * "" and From and To are trimmed, while srcIP is copied untrimmed and stays "" when the
	 * checkbox is not selected.
	 */
	private void syncValues() {
		 // Sync up all the values in the user object data
		 from = ((JTextField) cbxFrom.getEditor().getEditorComponent()).getText();
		 if (from == null) {
		 	from = "";
		 }
		 else
		 	from = from.trim();

		 to = ((JTextField) cbxTo.getEditor().getEditorComponent()).getText();
		 if (to == null) {
		 	to = "";
		 } else
		 	to = to.trim();

		 srcIP = "";
		 if( ckbSpecifySrcDnatIP.isSelected() ) {
			 String str = txtSrcDnatIP.getText();
			 if( str != null ) {
				 srcIP = str;
			 }
		 }
	}
	
	/**
	 * Sync first, validate second, close through the parent's ok only on success; any Throwable is
	 * logged and leaves the dialog open.
	 */
	protected void btnOK_actionPerformed(ActionEvent e) {
		try {
		 // Sync values first
		 syncValues();

		 if (!validateValues()) {
		 	return;
		 }
		 super.ok();
		}catch ( Throwable t ) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Closes through the parent's cancel; from, to and srcIP keep whatever the last OK attempt
	 * stored.
	 */
	protected void btnCancel_actionPerformed(ActionEvent e) {
		 super.cancel();
	}

	/**
	 * Opens a modal AddAddrStrDialog; a return code of 0 counts as accepted, and only the first
	 * element of the returned list is written into the From editor.
	 */
	protected void btnFrom_actionPerformed(ActionEvent e) {
		try {
			AddAddrStrDialog dia = new AddAddrStrDialog(this, 15, true);
			dia.snapToCenter(this);
			dia.setVisible(true);
			if (dia.getReturnCode() == 0) {
				Object data = dia.getUserObject();
				if ((data instanceof ArrayList) && (((ArrayList) data).size() > 0)) {
					Object oneObj = ((ArrayList) data).get(0);
					((JTextField) cbxFrom.getEditor().getEditorComponent()).setText(oneObj.toString());
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Same as the From handler but writes into the To editor.
	 */
	protected void btnTo_actionPerformed(ActionEvent e) {
		try {
			AddAddrStrDialog dia = new AddAddrStrDialog(this, 15, true);
			dia.snapToCenter(this);
			dia.setVisible(true);
			if (dia.getReturnCode() == 0) {
				Object data = dia.getUserObject();
				if ((data instanceof ArrayList) && (((ArrayList) data).size() > 0)) {
					Object oneObj = ((ArrayList) data).get(0);
					((JTextField) cbxTo.getEditor().getEditorComponent()).setText(oneObj.toString());
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Selecting an entry from the list changes the editor text without a key event, so the OK
	 * state is recomputed here.
	 */
	protected void cbxFrom_itemStateChanged(ItemEvent e) {
		setOKbutton(getContentState());
	}

	 protected void cbxTo_itemStateChanged(ItemEvent e) {
		setOKbutton(getContentState());
	}
	 
	/**
	 * Rebuilds the interface maps from configuration. Physical and wireless interfaces are always
	 * collected; VLAN, bridge and link-aggregation interfaces are collected only in routed mode.
	 * put replaces an earlier entry with the same name, so a later loop wins.
	 */
	private void initIntfHashMaps() {
		dropInMode = false;
		SystemParamsObj sysObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
		Boolean tmpB = sysObj.getDropInMode();
		// A null drop-in flag counts as routed mode.
		if (tmpB != null && tmpB) {
			dropInMode = true;
			systemIP = sysObj.getTransModeSystIP();
			systemMask = sysObj.getTransModeSystMask();
		}
		
		ArrayList<InterfaceObj> objAls = (ArrayList<InterfaceObj>) ConfigUtils.getLicensedNonHAInterfaces(propManager);
		Iterator<InterfaceObj> iter = objAls.iterator();
		while(iter.hasNext()) {
			InterfaceObj intfObj = iter.next();
			String intfName = intfObj.getName();
			// Unnamed interfaces are skipped because the maps are keyed by name.
			if( intfName == null || intfName.isEmpty() ) {
				continue;
			}
			
			IPhysicalWirelessInterface ipwiObj = intfObj.getPhysicalWirelessInterfaceObj();
			// Only enabled physical or wireless interfaces are considered.
			if( ipwiObj != null && ipwiObj.getEnabled() ) {
				// The secondary addresses are copied into a new ArrayList that the HashEntry
				// keeps.
				ArrayList tmpLst = new ArrayList(Arrays.asList(ipwiObj.getSecIPs()));
				String prop = ipwiObj.getIfProp();
				if( prop.equals(ConfigConst.IF_PROP_TRUSTED) ) {
					// In drop-in mode every trusted and optional physical entry takes the system
					// IP and mask as its primary.
					String ip = dropInMode? systemIP : ipwiObj.getIP();
					String mask = dropInMode? systemMask : ipwiObj.getNetmask();
					if( IpHelper.isValidHost(ip) && IpHelper.isValidHost(mask) ) {
						HashEntry newEntry = new HashEntry("physical", ip, mask, tmpLst);
						trustedIntfs.put(intfName, newEntry);
					}
				} else if( prop.equals(ConfigConst.IF_PROP_OPTIONAL) || prop.equals(ConfigConst.IF_PROP_CUSTOM) ) {
					String ip = dropInMode? systemIP : ipwiObj.getIP();
					String mask = dropInMode? systemMask : ipwiObj.getNetmask();
					if( IpHelper.isValidHost(ip) && IpHelper.isValidHost(mask) ) {
						HashEntry newEntry = new HashEntry("physical", ip, mask, tmpLst);
						optionalIntfs.put(intfName, newEntry);
					}
				} else if( prop.equals(ConfigConst.IF_PROP_EXTERNAL) ) {
					ExternalIfObj extIfObj = ipwiObj.getExternalIfObj();
					if( extIfObj == null ) {
						// An external interface without an external object is skipped entirely.
						continue;
					}
		
					String type = "";
					String ip = "";
					String mask = "";
					
					type = extIfObj.getType();
					if( type.equals("Static")) {
						ip = ipwiObj.getIP();
						mask = ipwiObj.getNetmask();
					} else if( type.equals("PPPoE") ) {
						if( extIfObj.getPppoeClientObj() != null && extIfObj.getPppoeClientObj().getStaticIPEnabled() ) {
							ip = extIfObj.getPppoeClientObj().getStaticIP();
							mask = "255.255.255.255";
						}
					} else if( type.equals("DHCP") && extIfObj.getDhcpClientObj() != null ) {
						ip = extIfObj.getDhcpClientObj().getHostIP();
						mask = "255.255.255.255";
					}
		
					// Stored even when ip is "", so the interface's secondary addresses still
					// count in the subnet checks.
					HashEntry newEntry = new HashEntry("physical", ip, mask, tmpLst);
					externalIntfs.put(intfName, newEntry);
				}
			}
		}
		
		// Walks every configured interface and keeps those with a VLAN object; a null zone skips
		// the entry.
		if( !dropInMode ) {
			InterfaceObj[] vIfObjs = (InterfaceObj[])propManager.getPropList("interface");
			for (int i = 0; i < vIfObjs. length; i++) {
				VLANIfObj vifObj = vIfObjs[i].getVLANIfObj();
				if( vifObj == null ) {
					continue;
				}
				String prop = vifObj.getVifProp();
				if( prop != null )
				{
					ArrayList tmpLst = new ArrayList(Arrays.asList(vifObj.getSecIPs()));
					if( prop.equals(ConfigConst.IF_PROP_TRUSTED) ) {
						String ip = vifObj.getIP();
						String mask = vifObj.getNetmask();
						if( IpHelper.isValidHost(ip) && IpHelper.isValidHost(mask) ) {
							HashEntry newEntry = new HashEntry("vlan", ip, mask, tmpLst);
							trustedIntfs.put(vIfObjs[i].getName(), newEntry);
						}
					} else if( prop.equals(ConfigConst.IF_PROP_OPTIONAL) || prop.equals(ConfigConst.IF_PROP_CUSTOM) ) {
						String ip = vifObj.getIP();
						String mask = vifObj.getNetmask();
						if( IpHelper.isValidHost(ip) && IpHelper.isValidHost(mask) ) {
							HashEntry newEntry = new HashEntry("vlan", ip, mask, tmpLst);
							optionalIntfs.put(vIfObjs[i].getName(), newEntry);
						}
					} else if( prop.equals(ConfigConst.IF_PROP_EXTERNAL) ) {
						ExternalIfObj extIfObj = vifObj.getExternalIfObj();
						if( extIfObj == null ) {
							continue;
						}
			
						String type = "";
						String ip = "";
						String mask = "";
						
						type = extIfObj.getType();
						if( type.equals("Static")) {
							ip = vifObj.getIP();
							mask = vifObj.getNetmask();
						} else if( type.equals("PPPoE") ) {
							if( extIfObj.getPppoeClientObj() != null && extIfObj.getPppoeClientObj().getStaticIPEnabled() ) {
								ip = extIfObj.getPppoeClientObj().getStaticIP();
								mask = "255.255.255.255";
							}
						} else if( type.equals("DHCP") && extIfObj.getDhcpClientObj() != null ) {
							ip = extIfObj.getDhcpClientObj().getHostIP();
							mask = "255.255.255.255";
						}
			
						HashEntry newEntry = new HashEntry("vlan", ip, mask, tmpLst);
						externalIntfs.put(vIfObjs[i].getName(), newEntry);
					}
				}
			}
		}
		
		// Bridges have only trusted and optional or custom branches, so a bridge in any other zone
		// is not collected.
		if( !dropInMode ) {
			InterfaceObj[] bifObjs = (InterfaceObj[])propManager.getPropList("interface");
			for (int i = 0; i < bifObjs. length; i++) {
				BridgeIfObj bObj = bifObjs[i].getBridgeIfObj();
				if( bObj == null ) {
					continue;
				}
				ArrayList tmpLst = new ArrayList(Arrays.asList(bObj.getSecIPs()));
				String prop = bObj.getSecurityZone();
				if( prop.equals(ConfigConst.IF_PROP_TRUSTED) ) {
					String ip = bObj.getIP();
					String mask = bObj.getNetmask();
					if( IpHelper.isValidHost(ip) && IpHelper.isValidHost(mask) ) {
						HashEntry newEntry = new HashEntry("bridge", ip, mask, tmpLst);
						trustedIntfs.put(bifObjs[i].getName(), newEntry);
					}
				} else if( prop.equals(ConfigConst.IF_PROP_OPTIONAL) || prop.equals(ConfigConst.IF_PROP_CUSTOM) ) {
					String ip = bObj.getIP();
					String mask = bObj.getNetmask();
					if( IpHelper.isValidHost(ip) && IpHelper.isValidHost(mask) ) {
						HashEntry newEntry = new HashEntry("bridge", ip, mask, tmpLst);
						optionalIntfs.put(bifObjs[i].getName(), newEntry);
					}
				}
			}
		}
		
		// Link-aggregation interfaces follow the same zone and external-address rules as VLANs.
		if( !dropInMode ) {
			InterfaceObj[] laIfObjs = (InterfaceObj[])propManager.getPropList("interface");
			for (int i = 0; i < laIfObjs. length; i++) {
				LAIfObj laObj = laIfObjs[i].getLAIfObj();
				if( laObj == null ) {
					continue;
				}
				String prop = laObj.getIfProp();
				if( prop != null )
				{
					ArrayList tmpLst = new ArrayList(Arrays.asList(laObj.getSecIPs()));
					if( prop.equals(ConfigConst.IF_PROP_TRUSTED) ) {
						String ip = laObj.getIP();
						String mask = laObj.getNetmask();
						if( IpHelper.isValidHost(ip) && IpHelper.isValidHost(mask) ) {
							HashEntry newEntry = new HashEntry("la", ip, mask, tmpLst);
							trustedIntfs.put(laIfObjs[i].getName(), newEntry);
						}
					} else if( prop.equals(ConfigConst.IF_PROP_OPTIONAL) || prop.equals(ConfigConst.IF_PROP_CUSTOM) ) {
						String ip = laObj.getIP();
						String mask = laObj.getNetmask();
						if( IpHelper.isValidHost(ip) && IpHelper.isValidHost(mask) ) {
							HashEntry newEntry = new HashEntry("la", ip, mask, tmpLst);
							optionalIntfs.put(laIfObjs[i].getName(), newEntry);
						}
					} else if( prop.equals(ConfigConst.IF_PROP_EXTERNAL) ) {
						ExternalIfObj extIfObj = laObj.getExternalIfObj();
						if( extIfObj == null ) {
							continue;
						}
			
						String type = "";
						String ip = "";
						String mask = "";
						
						type = extIfObj.getType();
						if( type.equals("Static")) {
							ip = laObj.getIP();
							mask = laObj.getNetmask();
						} else if( type.equals("PPPoE") ) {
							if( extIfObj.getPppoeClientObj() != null && extIfObj.getPppoeClientObj().getStaticIPEnabled() ) {
								ip = extIfObj.getPppoeClientObj().getStaticIP();
								mask = "255.255.255.255";
							}
						} else if( type.equals("DHCP") && extIfObj.getDhcpClientObj() != null ) {
							ip = extIfObj.getDhcpClientObj().getHostIP();
							mask = "255.255.255.255";
						}
			
						HashEntry newEntry = new HashEntry("la", ip, mask, tmpLst);
						externalIntfs.put(laIfObjs[i].getName(), newEntry);
					}
				}
			}
		}
	}
	
	/**
	 * Writes the drop-in settings and the three maps to the debug log, using HashEntry.toString
	 * for each entry.
	 */
	private void printInfo() {
		StringBuffer strBuf = new StringBuffer();
		
		if( dropInMode ) {
			strBuf.append("Drop-In mode: " + dropInMode + "\n");
			strBuf.append("System IP: " + systemIP + "\n");
			strBuf.append("System Mask: " + systemMask + "\n");
		}
		strBuf.append("Trusted:\n");
		strBuf.append(trustedIntfs.toString());
		strBuf.append("\n\nOptinal:\n");
		strBuf.append(optionalIntfs.toString());
		strBuf.append("\n\nExternal:\n");
		strBuf.append(externalIntfs.toString());
		logger.debug(strBuf.toString());
	}
	
	/**
	 * Sets every size, label and message to its built-in value so that any key missing from the
	 * bundle falls back to it.
	 */
	private static void resourceDefaults() {
		winWidth = 350;
		winHeight = 180;
		padHeight = 60;

		fromLbl = "From:";
		toLbl = "To:";
		setSourceIPChkBox = "Set source IP";
		okBtn = "OK";
		cancelBtn = "Cancel";
		fromBtnTooltip = "Add Address";

		errTitle = "Error";
		invalidToEntryMsg = "Invalid To entry!";
		invalidFromEntryMsg = "Invalid From entry!";
		restrictTunnelSwitchMsg = "The ''{0}'' alias can only be used with ''{1}''.";
		invalidStateMsg = "Invalid state.";
		sameFromTo = "The two values are identical.";

		invalidIPMag = "{0} is invalid IP address.";
		netmaskZeroMag = "{0} is not valid because netmask is 0.";
		broadcastMsg = "{0} is not valid because it is a broadcast IP.";
		zeroIPMsg = "0.0.0.0 is not allowed.";
		oct127Msg = "{0} is not a host IP because its first octet either equals to 0 or 127 which are reserved address spaces.";
		oct223Msg = "{0} is not a host IP because its first octet is over 223 which are reserved address spaces.";

		mustSetSourceIPMsg = "The BOVPN virtual interface ''{0}'' was not configured with IP addresses, so you must set the source IP.";
		sourceIPConflictsWithOtherIPMsg = "The source IP conflicts with an IP address used by this OblaTo XTM device.";
		mustEnterValidSrcIPMsg = "You must enter a valid source IP address.";
		mustBeSubnetForIntfAliasInRoutedModeMsg = "<HTML>"
			+ "The source IP address must be on the same subnet as the<BR>"
			+ "primary or secondary IP address of an interface"
			+ "that is a member of the alias {0}.";
		mustBeSubnetForNonIntfAliasInRoutedModeMsg = 
			"<HTML>"
			+ "The source IP address must be on the same subnet as the primary or secondary IP address of any interface.";

		mustBeSubnetForIntfAliasInDropInModeMsg = 
				"<HTML>"
				+ "The source IP address must be on the same subnet as the<BR>"
				+ "secondary IP address of an interface<BR>"
				+ "that is a member of the alias {0}.";
		mustBeSubnetForNonIntfAliasInDropInModeMsg = 
				"<HTML>"
				+ "The source IP address must be on the same subnet as the secondary IP address of any interface.";
		loopbackMsg = 
				 "<BR>"
				+ "Or on the same subnet as the primary or secondary IP address of the Loopback interface.</HTML>";
	}

	/**
	 * Each value is replaced only when the bundle returns non-null. All lookups share one try, so
	 * an exception stops the remaining lookups while earlier overrides stay in place.
	 */
	private static void initLocalization() {
		try {
			Integer tmp = null;
			if (null != (tmp = LocalizeUtils.getResInt(res, "BaseAddNatDialog.ui.winWidth"))) {
				winWidth = tmp;
			}
			if (null != (tmp = LocalizeUtils.getResInt(res, "BaseAddNatDialog.ui.winHeight"))) {
				winHeight = tmp;
			}
			if (null != (tmp = LocalizeUtils.getResInt(res, "BaseAddNatDialog.ui.padHeight"))) {
				padHeight = tmp;
			}

			String tmpStr = null;
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.ui.fromLbl"))) {
				fromLbl = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.ui.toLbl"))) {
				toLbl = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.ui.setSourceIPChkBox"))) {
				setSourceIPChkBox = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.ui.okBtn"))) {
				okBtn = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.ui.cancelBtn"))) {
				cancelBtn = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.ui.fromBtn.tooltip"))) {
				fromBtnTooltip = tmpStr;
			}
			// The error title key has no class prefix, unlike the other keys.
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "ui.errTitle"))) {
				errTitle = tmpStr;
			}

			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.invalidToEntry"))) {
				invalidToEntryMsg = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.sameFromTo"))) {
				sameFromTo = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.invalidFromEntry"))) {
				invalidFromEntryMsg = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.restrictTunnelSwitch"))) {
				restrictTunnelSwitchMsg = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.invalidState"))) {
				invalidStateMsg = tmpStr;
			}
			
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.invalidIP"))) {
				invalidIPMag = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.netmaskZero"))) {
				netmaskZeroMag = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.broadcastIP"))) {
				broadcastMsg = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.zeroIP"))) {
				zeroIPMsg = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.oct127IP"))) {
				oct127Msg = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.oct223IP"))) {
				oct223Msg = tmpStr;
			}
			
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.mustSetSourceIPMsg"))) {
				mustSetSourceIPMsg = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.sourceIPConflictsWithOtherIPMsg"))) {
				sourceIPConflictsWithOtherIPMsg = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.mustEnterValidSrcIPMsg"))) {
				mustEnterValidSrcIPMsg = tmpStr;
			}
			// The four subnet message keys end in .1 and must keep the open HTML form described at
			// the message fields.
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.mustBeSubnetForIntfAliasInRoutedModeMsg.1"))) {
				mustBeSubnetForIntfAliasInRoutedModeMsg = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.mustBeSubnetForNonIntfAliasInRoutedModeMsg.1"))) {
				mustBeSubnetForNonIntfAliasInRoutedModeMsg = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.mustBeSubnetForIntfAliasInDropInModeMsg.1"))) {
				mustBeSubnetForIntfAliasInDropInModeMsg = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.msg.mustBeSubnetForNonIntfAliasInDropInModeMsg.1"))) {
				mustBeSubnetForNonIntfAliasInDropInModeMsg = tmpStr;
			}
			if (null != (tmpStr = LocalizeUtils.getResStr(res, "BaseAddNatDialog.ui.loopbackMsg"))) {
				loopbackMsg = tmpStr;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * One collected interface: a type tag (physical, vlan, bridge or la) read only by toString,
	 * the primary ip and mask, and its secondary addresses.
	 */
	private static class HashEntry
	{
		private String type = "physical";
		private String ip = "";
		private String mask = "";
		/**
		 * Elements are SecIPObj; toString and every subnet check cast them to that type.
		 */
		private ArrayList secondIPs = new ArrayList();
		
		/**
		 * The list reference is stored as given; initIntfHashMaps passes a fresh ArrayList for
		 * each entry.
		 */
		public HashEntry( String type, String ip, String mask, ArrayList secondIPs ) {
			this.type = type;
			this.ip = ip;
			this.mask = mask;
			this.secondIPs = secondIPs;
		}
		
		/**
		 * Produces a multi-line text of type, ip, mask and each secondary address, as printInfo
		 * logs it.
		 */
		public String toString() {
			StringBuffer str = new StringBuffer();
			
			str.append("\ntype: " + type + "\n");
			str.append("ip: " + ip + "\n");
			str.append("mask: " + mask + "\n");
			str.append("secondary IPs:\n");
			
			Iterator iter = secondIPs.iterator();
			while( iter.hasNext() ) {
				SecIPObj obj = (SecIPObj)iter.next();
				str.append(obj.toString());
			}
			
			return str.toString();
		}
		
		public String getType() {
			return type;
		}
		
		public void setType(String type) {
			this.type = type;
		}
		
		public String getIP() {
			return ip;
		}
		
		public void setIP(String ip) {
			this.ip = ip;
		}
		
		public String getMask() {
			return mask;
		}
		
		public void setMask(String mask) {
			this.mask = mask;
		}
		
		public ArrayList getSecondaryIPs() {
			return secondIPs;
		}
		
		public void setSecondaryIPs(ArrayList secondIPs) {
			this.secondIPs = secondIPs;
		}
	}
}
