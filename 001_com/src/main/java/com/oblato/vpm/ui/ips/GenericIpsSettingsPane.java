/*
 * Builds a Swing pane for editing a proxy action's intrusion-prevention settings, working on a
 * clone so the original object changes only when ok() succeeds. The constructor clones the config,
 * lays out the controls, attaches listeners, loads the clone into the controls and sets enabled
 * states, in that order. Edits to the threat table go first to updateThreatLevels, which reorders
 * the thresholds, and then to updateThreatLabel, which shows, hides and labels each row;
 * ignoreChange is set while either runs. ok() writes the controls into the clone and copies it
 * onto ipsConfigObj. All label texts are static and are set once, when the class loads.
 */
package com.oblato.vpm.ui.ips;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.HttpIpsConfigObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.OutgoingIpsConfigObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IntTextField;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class GenericIpsSettingsPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(GenericIpsSettingsPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	/**
	 * Stays null if loading the bundle throws; the static block below catches that.
	 */
	static ResourceBundle res = null;

	/**
	 * Used both as the radio-button captions and as the {0} argument of protectionTypeLbl.
	 */
	final String PROTECTION_TYPE_CLIENT = ConfigConst.PROXY_PROTECTION_TYPE_CLIENT;
	final String PROTECTION_TYPE_SERVER = ConfigConst.PROXY_PROTECTION_TYPE_SERVER;

	/**
	 * PANE_WIDTH copies this only after the static block has applied the defaults and any bundle
	 * override.
	 */
	private static int rootPaneWidth = 500;
	private static int rootPaneHeightPad = 10;

	/**
	 * The label strings below start as "" and are replaced by resourceDefaults and
	 * initLocalization in the static block, before any instance is built.
	 */
	private static String actionLbl = "";
	private static String threatLbl = "";
	private static String alarmLbl = "";
	private static String logLbl = "";
	private static String autoblockLbl = "";
	private static String dropLbl = "";
	private static String allowLoggedLbl = "";
	private static String allowNotLoggedLbl = "";
	private static String xToYLbl = "";
	private static String toYLbl = "";
	private static String enableSpywareLbl = "";
	private static String spywareDescLbl = "";
	private static String enableContentScanLbl = "";
	private static String contentScanDescLbl = "";
	private static String ckBoxEnableIPS = "";
	private static String descLbl = "";
	private static String logNotificationBtn = "";

	private static String licenseInfoLbl = "";
	private static String strIPS = "";
	private static String tmpltLicenseInfoLbl = "";
	private static String protectionTypeLbl = "";
	private static String chooseProtectionTypeLbl = "";
	
	static {
		// Defaults go in before the bundle is read, so if loading or a lookup throws, every label
		// still has its English text; the catch keeps class loading from failing.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * These finals are initialized after the static block and so see localized values; declared
	 * above it, they would keep 500 and 10.
	 */
	private static final int PANE_WIDTH = rootPaneWidth;
	private static final int PANE_HEIGHT_PAD = rootPaneHeightPad;

	private final IPropertyManager propManager;
	/**
	 * ipsConfigObj is the caller's object and changes only through copyContentTo in ok();
	 * proxyActionObj decides layout and protection type and is only read here.
	 */
	private final ProxyActionObj proxyActionObj;
	private final IpsConfigObj ipsConfigObj;
	/**
	 * Working copy made in initData: populateValues reads it, syncValues writes it, and ok()
	 * copies it back.
	 */
	private IpsConfigObj clonedIpsConfigObj;

	private JLabel lblTitle = new JLabel("");

	/**
	 * The static strings are ready here because class initialization finishes before any instance
	 * exists; initialize later reformats the Enable text with the service name.
	 */
	private JCheckBox ckbEnableIPS = new JCheckBox(ckBoxEnableIPS);
	private JLabel lblDescr = new JLabel(descLbl);
	private JLabel lblLicenseInfo = new JLabel("");

	private final JLabel lblProtectionType = new JLabel();

	private final JRadioButton rdbClient = new JRadioButton(PROTECTION_TYPE_CLIENT);
	private final JRadioButton rdbServer = new JRadioButton(PROTECTION_TYPE_SERVER);

	private JCheckBox ckbSpyware = new JCheckBox(enableSpywareLbl);
	private JLabel lblSpywareDesc = new JLabel(spywareDescLbl);

	private JPanel pnlThreat = new JPanel();
	private JLabel lblAction = new JLabel(actionLbl);
	private JLabel lblThreat = new JLabel(threatLbl);
	private JLabel lblAlarm = new JLabel(alarmLbl);
	private JLabel lblLog = new JLabel(logLbl);

	private JCheckBox ckbAutoBlock = new JCheckBox(autoblockLbl);
	private JCheckBox ckbAutoBlockAlarm = new JCheckBox();
	private JCheckBox ckbAutoBlockLog = new JCheckBox();
	private IntTextField txtAutoBlock = new IntTextField();
	private JLabel lblAutoBlockThreat = new JLabel(toYLbl);

	private JCheckBox ckbDrop = new JCheckBox(dropLbl);
	private JCheckBox ckbDropAlarm = new JCheckBox();
	private JCheckBox ckbDropLog = new JCheckBox();
	private IntTextField txtDrop = new IntTextField();
	private JLabel lblDropThreat = new JLabel(toYLbl);

	private JCheckBox ckbAllowLogged = new JCheckBox(allowLoggedLbl);
	private JCheckBox ckbAllowLoggedAlarm = new JCheckBox();
	private IntTextField txtAllowLogged = new IntTextField();
	private JLabel lblAllowLoggedThreat = new JLabel(toYLbl);

	private JLabel lblAllowNotLogged = new JLabel(allowNotLoggedLbl);
	private JLabel lblAllowNotLoggedThreat = new JLabel(xToYLbl);

	private JCheckBox ckbContentScan = new JCheckBox(enableContentScanLbl);
	private JLabel lblContentScanDesc = new JLabel(contentScanDescLbl);

	private JButton btnLogNotification = new JButton(logNotificationBtn);

	private String ipsService = strIPS;
	/**
	 * True while updateThreatLevels or updateThreatLabel runs; the three threshold text-field
	 * handlers return at once while it is set.
	 */
	private boolean ignoreChange = false;

	/**
	 * All three arguments must be non-null. Any exception thrown while building is logged and
	 * swallowed, so a failure leaves a partly built pane and the caller gets no exception.
	 */
	public GenericIpsSettingsPane(IPropertyManager propManager, ProxyActionObj proxyActionObj,
			IpsConfigObj ipsConfigObj) {
		Assert.isTrue(propManager != null);
		Assert.isTrue(proxyActionObj != null);
		Assert.isTrue(ipsConfigObj != null);
		this.propManager = propManager;
		this.proxyActionObj = proxyActionObj;
		this.ipsConfigObj = ipsConfigObj;
		try {
			// initData must run first because populateValues reads the clone. initialize must come
			// before populateValues, so its default client selection can be overridden and the
			// listeners are attached by the time values load.
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();

			// Width is fixed at PANE_WIDTH and height follows the content: with a preferred height
			// of 420 and the default pad of 10, the pane asks for 500 by 430.
			Dimension currPrefSize = getPreferredSize();
			setPreferredSize(new Dimension(PANE_WIDTH, currPrefSize.height + PANE_HEIGHT_PAD));
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * guiComponentsState runs last, so the controls it manages end up enabled only when the
	 * Enable checkbox is both enabled and selected.
	 */
	@Override
	public void setGUIEnabled(boolean flag) {
		// The Enable checkbox is set first because guiComponentsState reads its isEnabled. The
		// threat-table labels are not set here; they get their state only from that call.
		ckbEnableIPS.setEnabled(flag);

		ckbAutoBlock.setEnabled(flag);
		txtAutoBlock.setEnabled(flag);
		ckbAutoBlockAlarm.setEnabled(flag);
		ckbAutoBlockLog.setEnabled(flag);

		ckbDrop.setEnabled(flag);
		txtDrop.setEnabled(flag);
		ckbDropAlarm.setEnabled(flag);
		ckbDropLog.setEnabled(flag);

		ckbAllowLogged.setEnabled(flag);
		txtAllowLogged.setEnabled(flag);
		ckbAllowLoggedAlarm.setEnabled(flag);

		rdbClient.setEnabled(flag);
		rdbServer.setEnabled(flag);

		ckbSpyware.setEnabled(flag);

		ckbContentScan.setEnabled(flag);

		guiComponentsState();
	}

	/**
	 * Everything is edited on this copy and reaches ipsConfigObj only through copyContentTo in
	 * ok().
	 */
	private void initData() {
		clonedIpsConfigObj = (IpsConfigObj) ipsConfigObj.clone();
	}

	/**
	 * Builds a title row above a scrollable column holding the license line, Enable checkbox,
	 * protection type and spyware options, description, threat table, content-scan option and
	 * log-notification button.
	 */
	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout(2, 0));

		JPanel titlePnl = new JPanel(new BorderLayout());
		this.add(titlePnl, BorderLayout.NORTH);
		titlePnl.setBorder(new EmptyBorder(0, 0, 2, 0));
		titlePnl.add(lblTitle, BorderLayout.WEST);

		JPanel rootPnl = new JPanel();
		rootPnl.setLayout(new BorderLayout());

		JPanel subPanel = new JPanel();
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(1);
		vfl.setHorizontalFill(true);
		subPanel.setLayout(vfl);

		// Several panels share this one VerticalFlowLayout instance, so its gaps and horizontal
		// fill apply to all of them.
		JPanel ipsStatusPane = new JPanel(vfl);
		subPanel.add(ipsStatusPane);
		ipsStatusPane.setBorder(new EmptyBorder(3, 0, 2, 0));
		ipsStatusPane.add(lblLicenseInfo);
		ipsStatusPane.add(Box.createVerticalStrut(3));
		ipsStatusPane.add(ckbEnableIPS);
		ckbEnableIPS.setMargin(new Insets(0, 0, 2, 2));
		ckbEnableIPS.setSelected(false);

		lblLicenseInfo.setForeground(Color.red);
		// The fixed 15-pixel height keeps room for the license line even while its text is empty,
		// which it is unless populateValues finds template mode.
		lblLicenseInfo.setPreferredSize(new Dimension(3, 15));

		JPanel protectionTypePnl = new JPanel(vfl);
		protectionTypePnl.setBorder(BorderFactory.createEmptyBorder(2, 20, 8, 0));
		subPanel.add(protectionTypePnl);
		protectionTypePnl.add(lblProtectionType);

		JPanel spywarePnl = new JPanel(vfl);

		JPanel spywareCkbPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		spywareCkbPnl.add(ckbSpyware);

		JPanel spywareLblPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 0));
		spywareLblPnl.add(lblSpywareDesc);

		spywarePnl.add(spywareCkbPnl);
		spywarePnl.add(spywareLblPnl);

		// Outgoing actions get client/server radio buttons with the spyware option nested under
		// them. Other actions get a plain label, which populateValues later formats with the fixed
		// type.
		if (proxyActionObj instanceof OutgoingProxyActionObj) {
			// for an outgoing proxy only

			lblProtectionType.setText(chooseProtectionTypeLbl);

			// The group makes client and server mutually exclusive; guiComponentsState hides the
			// spyware option when server is chosen.
			ButtonGroup group = new ButtonGroup();
			group.add(rdbClient);
			group.add(rdbServer);

			JPanel rdbPnl = new JPanel(vfl);
			rdbPnl.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 2));

			JPanel rdbButtonsPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			rdbButtonsPnl.add(rdbClient);
			rdbButtonsPnl.add(Box.createHorizontalStrut(40));
			rdbButtonsPnl.add(rdbServer);
			rdbPnl.add(rdbButtonsPnl);

			rdbPnl.add(spywarePnl);
			protectionTypePnl.add(rdbPnl);
		} else {
			lblProtectionType.setText(protectionTypeLbl);
			protectionTypePnl.add(spywarePnl);
		}

		JPanel descrPane = new JPanel(new BorderLayout());
		descrPane.setBorder(BorderFactory.createEmptyBorder(2, 20, 8, 2));
		descrPane.add(lblDescr, BorderLayout.NORTH);
		subPanel.add(descrPane);

		createThreatPanel();
		subPanel.add(pnlThreat);

		JPanel contentScanPnl = new JPanel(vfl);
		JPanel contentScanCkbPnl = new JPanel(new BorderLayout());
		contentScanCkbPnl.setBorder(BorderFactory.createEmptyBorder(2, 15, 0, 2));
		contentScanCkbPnl.add(ckbContentScan, BorderLayout.NORTH);

		JPanel contentScanLblPnl = new JPanel(new BorderLayout());
		contentScanLblPnl.setBorder(BorderFactory.createEmptyBorder(0, 35, 0, 2));
		contentScanLblPnl.add(lblContentScanDesc, BorderLayout.NORTH);

		contentScanPnl.add(contentScanCkbPnl);
		contentScanPnl.add(contentScanLblPnl);

		JPanel contentScanPnlHolder = new JPanel();
		contentScanPnlHolder.setLayout(new BorderLayout());
		contentScanPnlHolder.add(contentScanPnl, BorderLayout.NORTH);
		subPanel.add(contentScanPnlHolder);

		JPanel btnPnl = new JPanel();
		btnPnl.setBorder(BorderFactory.createEmptyBorder(8, 20, 4, 2));
		subPanel.add(btnPnl);

		btnPnl.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		btnPnl.add(btnLogNotification);
		UIUtils.smallButton(btnLogNotification);

		rootPnl.add(subPanel, BorderLayout.CENTER);
		JScrollPane scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.getViewport().add(rootPnl);

		// Giving the viewport the content's preferred size makes the scroll pane ask for the full
		// content size, which the constructor then pads and uses as the pane height.
		scrollPane.getViewport().setPreferredSize(rootPnl.getPreferredSize());
		scrollPane.setBorder(null);
		scrollPane.setViewportBorder(null);
		this.add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Lays out four severity rows, top to bottom autoblock, drop, allow logged and allow not
	 * logged, under a header of column titles, with an image on the right.
	 */
	private void createThreatPanel() {
		// Find the largest preferred width out of labels/checkboxes
		double[] labelWidths = { lblAllowNotLogged.getPreferredSize().getWidth(),
				ckbAllowLogged.getPreferredSize().getWidth(), ckbAutoBlock.getPreferredSize().getWidth(),
				ckbDrop.getPreferredSize().getWidth(), lblAction.getPreferredSize().getWidth() };

		// Sorting ascending puts the widest label last. With widths 90, 110, 130, 95 and 60, the
		// action column becomes 130 + 40 = 170 wide.
		Arrays.sort(labelWidths);

		int maxWidth = (int) (labelWidths[labelWidths.length - 1]) + 40;

		// Readjust label widths

		lblAction.setPreferredSize(
				new Dimension(maxWidth - 5, (int) lblAction.getPreferredSize().getHeight()));
		// The not-logged label is 20 narrower because its row puts a 20-pixel strut in front of
		// it, which keeps the separators lined up. The header action label is 5 narrower and sits
		// after a 4-pixel strut in the header.
		lblAllowNotLogged.setPreferredSize(
				new Dimension(maxWidth - 20, (int) lblAllowNotLogged.getPreferredSize().getHeight()));
		ckbAllowLogged.setPreferredSize(
				new Dimension(maxWidth, (int) ckbAllowLogged.getPreferredSize().getHeight()));
		ckbAutoBlock
				.setPreferredSize(new Dimension(maxWidth, (int) ckbAutoBlock.getPreferredSize().getHeight()));
		ckbDrop.setPreferredSize(new Dimension(maxWidth, (int) ckbDrop.getPreferredSize().getHeight()));

		// Readjust threat labels

		lblAutoBlockThreat.setPreferredSize(
				new Dimension(120, (int) lblAutoBlockThreat.getPreferredSize().getHeight()));

		lblDropThreat
				.setPreferredSize(new Dimension(120, (int) lblDropThreat.getPreferredSize().getHeight()));

		lblAllowLoggedThreat.setPreferredSize(
				new Dimension(120, (int) lblAllowLoggedThreat.getPreferredSize().getHeight()));

		// The header's threat column is 140 wide and takes its height from the drop row's range
		// label.
		lblThreat.setPreferredSize(new Dimension(140, (int) lblDropThreat.getPreferredSize().getHeight()));

		// the following table defines the rows within the threat gui elements
		// [<background image>, <checkbox/label containing action>, <textfield>,
		// <label containing threat>, <checkbox containing alarm>,
		// <checkbox containing log>]
		Object[][] tblComponents = new Object[][] {

				{ "com/oblato/vpm/images/top-red.png", ckbAutoBlock, txtAutoBlock, lblAutoBlockThreat,
						ckbAutoBlockAlarm, ckbAutoBlockLog },
				{ "com/oblato/vpm/images/mid-top-orange.png", ckbDrop, txtDrop, lblDropThreat, ckbDropAlarm,
						ckbDropLog },
				{ "com/oblato/vpm/images/mid-bottom-lime.png", ckbAllowLogged, txtAllowLogged,
						lblAllowLoggedThreat, ckbAllowLoggedAlarm, null },
				{ "com/oblato/vpm/images/bottom-green.png", lblAllowNotLogged, null, lblAllowNotLoggedThreat,
						null, null }

		};

		// Sized to the table's four rows. pnlRows below adds indices 0 to 3 by hand, so a new row
		// must be added to the table, this array and pnlRows.
		JPanel[] tmpRowPanels = new JPanel[4];

		for (int i = 0; i < tblComponents.length; i++) {
			tmpRowPanels[i] = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

			// Column 0 is an image resource path; the height of this image label also sets the
			// separator height below.
			JLabel lblBackground = new JLabel(
					WGImageFactory.getInstance().getImage((String) (tblComponents[i][0])));
			tmpRowPanels[i].add(lblBackground);

			// Only the not-logged row has a plain label for its action. The 20-pixel strut offsets
			// it, matching the 20 pixels taken off its width above.
			if (tblComponents[i][1] instanceof JLabel) {
				tmpRowPanels[i].add(Box.createHorizontalStrut(20));
				tmpRowPanels[i].add((JLabel) (tblComponents[i][1]));
			} else {
				tmpRowPanels[i].add((JCheckBox) (tblComponents[i][1]));
			}

			JSeparator separator = new JSeparator(JSeparator.VERTICAL);
			// The divider spans the full height of the row's image.
			separator.setPreferredSize(
					new Dimension(1, (int) lblBackground.getPreferredSize().getHeight()));
			tmpRowPanels[i].add(separator);

			tmpRowPanels[i].add(Box.createHorizontalStrut(15));
			// Null cells are skipped: the not-logged row has no text field or alarm, and the
			// logged row has no log checkbox.
			if (tblComponents[i][2] != null) {
				tmpRowPanels[i].add((JTextField) (tblComponents[i][2]));
				((JTextField) tblComponents[i][2]).setPreferredSize(new Dimension(25, 20));
				tmpRowPanels[i].add(Box.createHorizontalStrut(8));
			}

			tmpRowPanels[i].add((JLabel) (tblComponents[i][3]));

			if (tblComponents[i][4] != null) {
				tmpRowPanels[i].add((JCheckBox) (tblComponents[i][4]));
				tmpRowPanels[i].add(Box.createHorizontalStrut(25));
			}

			if (tblComponents[i][5] != null) {
				tmpRowPanels[i].add((JCheckBox) (tblComponents[i][5]));
			}

		}

		JPanel pnlRows = new JPanel();
		pnlRows.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
		pnlRows.setLayout(new BoxLayout(pnlRows, BoxLayout.Y_AXIS));
		pnlRows.add(tmpRowPanels[0]);
		pnlRows.add(new JSeparator());
		pnlRows.add(tmpRowPanels[1]);
		pnlRows.add(new JSeparator());
		pnlRows.add(tmpRowPanels[2]);
		pnlRows.add(new JSeparator());
		pnlRows.add(tmpRowPanels[3]);

		pnlThreat.setLayout(new BorderLayout(5, 3));

		JPanel pnlHead = new JPanel();
		pnlHead.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlHead.add(Box.createHorizontalStrut(4));
		pnlHead.add(lblAction);

		pnlHead.add(Box.createHorizontalStrut(15));
		pnlHead.add(lblThreat);

		pnlHead.add(Box.createHorizontalStrut(15));
		pnlHead.add(lblAlarm);

		pnlHead.add(Box.createHorizontalStrut(20));
		pnlHead.add(lblLog);
		pnlHead.add(Box.createHorizontalGlue());

		pnlThreat.add(pnlHead, BorderLayout.NORTH);
		pnlThreat.add(pnlRows, BorderLayout.CENTER);
		pnlThreat.setBorder(BorderFactory.createEmptyBorder(2, 20, 10, 15));

		// A 25 by 160 image fills the east side of the threat table.
		JLabel lblGradient = new JLabel(
				WGImageFactory.getInstance().getImage("com/oblato/vpm/images/100-1-scale-transparent.png"));
		lblGradient.setMinimumSize(new Dimension(25, 160));
		lblGradient.setPreferredSize(new Dimension(25, 160));
		pnlThreat.add(lblGradient, BorderLayout.EAST);
	}

	/**
	 * Sets texts and fonts, attaches every listener and selects client by default; it runs after
	 * jbInit and before populateValues.
	 */
	private void initialize() {
		ipsService = strIPS;

		// With the default strings this gives "Enable Intrusion Prevention".
		ckbEnableIPS.setText(MessageFormat.format(ckBoxEnableIPS, ipsService));
		lblDescr.setText(MessageFormat.format(descLbl, ipsService));
		lblDescr.setForeground(Color.GRAY);
		lblSpywareDesc.setForeground(Color.GRAY);
		lblContentScanDesc.setForeground(Color.GRAY);

		Font myFont = lblTitle.getFont();
		lblTitle.setFont(new Font(myFont.getName(), Font.BOLD, myFont.getSize()));

		// An ItemListener also fires when a programmatic setSelected changes the state, so when
		// populateValues loads a true enabled flag, the control states are refreshed at once.
		ckbEnableIPS.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				try {
					guiComponentsState();
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// Radio buttons fire ActionEvents only on user clicks, not on setSelected; populateValues
		// makes its own guiComponentsState call to cover programmatic changes.
		rdbClient.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				guiComponentsState();
			}

		});

		rdbServer.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				guiComponentsState();
			}

		});

		// The row index given to updateThreatLevels is 0 for allow logged, 1 for drop and anything
		// else for autoblock, which is not the table's top-to-bottom order.
		ckbAllowLogged.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				updateThreatLevels(0);

			}

		});

		txtAllowLogged.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (ignoreChange) {
					return;
				}
				// Clamps the typed value into 0..100 before reordering: "250" becomes 100, "-3"
				// becomes 0, and non-numeric text becomes 0.
				int loggedThreatValue = 0;
				try {
					loggedThreatValue = Integer.valueOf(txtAllowLogged.getText());
				} catch (Exception ex) {
					// Do nothing, use default value if encountered invalid input
				}
				if (loggedThreatValue < 0) {
					loggedThreatValue = 0;
				}
				if (loggedThreatValue > 100) {
					loggedThreatValue = 100;
				}
				// The clamped value is written back before reordering, so the field shows the
				// number actually used.
				txtAllowLogged.setText(String.valueOf(loggedThreatValue));

				updateThreatLevels(0);
			}

		});

		ckbDrop.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				updateThreatLevels(1);
			}

		});

		txtDrop.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (ignoreChange) {
					return;
				}
				// Drop clamps into 1..100, so non-numeric text leaves 0, which is then raised to
				// 1.
				int dropThreatValue = 0;

				try {
					dropThreatValue = Integer.valueOf(txtDrop.getText());
				} catch (Exception ex) {
					// Do nothing, use default value if encountered invalid input
				}
				if (dropThreatValue < 1) {
					dropThreatValue = 1;
				}
				if (dropThreatValue > 100) {
					dropThreatValue = 100;
				}
				txtDrop.setText(String.valueOf(dropThreatValue));

				updateThreatLevels(1);
			}

		});

		ckbAutoBlock.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				updateThreatLevels(2);
			}

		});

		txtAutoBlock.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (ignoreChange) {
					return;
				}
				// Autoblock falls back to 100 on non-numeric text and clamps into 1..100.
				int blockThreatValue = 100;
				try {
					blockThreatValue = Integer.valueOf(txtAutoBlock.getText());
				} catch (Exception ex) {
					// Do nothing, use default value if encountered invalid input
				}
				if (blockThreatValue < 1) {
					blockThreatValue = 1;
				}
				if (blockThreatValue > 100) {
					blockThreatValue = 100;
				}
				txtAutoBlock.setText(String.valueOf(blockThreatValue));

				updateThreatLevels(2);
			}

		});

		btnLogNotification.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				btnLogNotification_actionPerformed(ae);
			}
		});

		// Client is the default; populateValues switches to server for outgoing configs whose
		// action reports SERVER.
		rdbClient.setSelected(true);

	}

	private void initializeState() {
		guiComponentsState();
		// getContentState always returns true, so the state reported here is always valid.
		fireContentStatus(getContentState());
	}

	/**
	 * Covers every component of the threat table, headers and range labels included; visibility is
	 * handled separately by updateThreatLevels and updateThreatLabel.
	 */
	private void setThreatPanelEnabled(boolean state) {
		lblAction.setEnabled(state);
		lblThreat.setEnabled(state);
		lblAlarm.setEnabled(state);
		lblLog.setEnabled(state);

		ckbAutoBlock.setEnabled(state);
		txtAutoBlock.setEnabled(state);
		lblAutoBlockThreat.setEnabled(state);
		ckbAutoBlockAlarm.setEnabled(state);
		ckbAutoBlockLog.setEnabled(state);

		ckbDrop.setEnabled(state);
		txtDrop.setEnabled(state);
		lblDropThreat.setEnabled(state);
		ckbDropAlarm.setEnabled(state);
		ckbDropLog.setEnabled(state);

		ckbAllowLogged.setEnabled(state);
		txtAllowLogged.setEnabled(state);
		lblAllowLoggedThreat.setEnabled(state);
		ckbAllowLoggedAlarm.setEnabled(state);

		lblAllowNotLogged.setEnabled(state);
		lblAllowNotLoggedThreat.setEnabled(state);
	}

	protected void guiComponentsState() {
		// Controls follow the Enable checkbox only while that checkbox is itself enabled, so
		// setGUIEnabled(false) disables everything even when IPS is checked.
		boolean state = ckbEnableIPS.isSelected() && ckbEnableIPS.isEnabled();
		setThreatPanelEnabled(state);
		rdbClient.setEnabled(state);
		rdbServer.setEnabled(state);

		ckbSpyware.setEnabled(state);
		ckbContentScan.setEnabled(state);
		lblSpywareDesc.setEnabled(state);
		lblContentScanDesc.setEnabled(state);

		// Auto-blocking is not available for SMTP / POP3
		if (proxyActionObj != null
				&& (proxyActionObj instanceof SmtpProxyActionObj || proxyActionObj instanceof Pop3ProxyActionObj)) {
			// This runs after setThreatPanelEnabled and so overrides it. With the box disabled,
			// updateThreatLevels also treats the autoblock row as not visible.
			ckbAutoBlock.setEnabled(false);
		}

		if (proxyActionObj != null && proxyActionObj instanceof OutgoingProxyActionObj) {

			// Only outgoing actions switch spyware visibility here; for HTTP and other actions,
			// populateValues sets it once.
			if (rdbServer.isSelected()) {
				ckbSpyware.setVisible(false);
				lblSpywareDesc.setVisible(false);
			} else {
				ckbSpyware.setVisible(true);
				lblSpywareDesc.setVisible(true);
			}
		}
	}

	@Override
	public boolean getContentState() {
		// Always true, so validateValues passes and ok() never stops at validation.
		boolean retValue = true;

		return retValue;
	}

	/**
	 * Renders the three thresholds. Each checked row covers the range from its threshold up to one
	 * below the next higher checked row. The method shows or hides each row's controls, greys
	 * unchecked actions, writes the thresholds back into the text fields and builds the "to Y" and
	 * "X to Y" range texts. It unchecks drop or allow logged when the row above leaves no room.
	 */
	private void updateThreatLabel(int blockThreatLevel, int dropThreatLevel, int logThreatLevel) {

		// Held true for the whole method, so any threshold-field handler that runs meanwhile
		// returns at once.
		ignoreChange = true;

		int tempThreatLevel = 0;

		if (ckbAutoBlock.isSelected()) {
			if (ckbEnableIPS.isSelected()) {
				ckbAutoBlock.setForeground(Color.BLACK);
			}

			txtAutoBlock.setVisible(true);
			lblAutoBlockThreat.setVisible(true);
			ckbAutoBlockAlarm.setVisible(true);
			ckbAutoBlockLog.setVisible(true);

			txtAutoBlock.setText(String.valueOf(blockThreatLevel));

			// Drop must sit strictly below block and be at least 1: block 80 with drop 90 gives
			// drop 79.
			dropThreatLevel = Math.max(1, Math.min(dropThreatLevel, blockThreatLevel - 1));
		} else {
			ckbAutoBlock.setForeground(Color.GRAY);

			txtAutoBlock.setVisible(false);
			lblAutoBlockThreat.setVisible(false);
			ckbAutoBlockAlarm.setVisible(false);
			ckbAutoBlockLog.setVisible(false);

			// With autoblock unchecked, the top of the scale stays at 100 for the rows below.
			blockThreatLevel = 100;
		}

		// A block threshold of 100 is a single value, so no "to" range is shown.
		if (blockThreatLevel == 100) {
			lblAutoBlockThreat.setText("");
		}

		// Drop equals block here only when block is 1, since drop was clamped to 1; with no room
		// left, drop is unchecked. An unchecked drop then takes the level just below block, or
		// block itself, so the rows beneath measure from there.
		if ((ckbAutoBlock.isSelected() && dropThreatLevel == blockThreatLevel) || !ckbDrop.isSelected()) {
			ckbDrop.setForeground(Color.GRAY);

			ckbDrop.setSelected(false);

			txtDrop.setVisible(false);
			lblDropThreat.setVisible(false);
			ckbDropAlarm.setVisible(false);
			ckbDropLog.setVisible(false);

			if (ckbAutoBlock.isSelected()) {
				dropThreatLevel = Math.max(1, blockThreatLevel - 1);
			} else {
				dropThreatLevel = blockThreatLevel;
			}
		} else if (ckbDrop.isSelected()) {
			if (ckbEnableIPS.isSelected()) {
				ckbDrop.setForeground(Color.BLACK);
			}

			ckbDrop.setSelected(true);

			txtDrop.setVisible(true);
			lblDropThreat.setVisible(true);
			ckbDropAlarm.setVisible(true);
			ckbDropLog.setVisible(true);

			txtDrop.setText(String.valueOf(dropThreatLevel));

			// Drop's range runs to one below block, or to 100 when autoblock is off; block 80
			// gives "to 79".
			if (ckbAutoBlock.isSelected()) {
				lblDropThreat.setText(MessageFormat.format(toYLbl, String.valueOf(blockThreatLevel - 1)));
			} else {
				lblDropThreat.setText(MessageFormat.format(toYLbl, String.valueOf(blockThreatLevel)));
			}

			// Drop reaches 100 only with autoblock off, and its range would then be just 100.
			if (dropThreatLevel == 100) {
				lblDropThreat.setText("");
			}

			// Logged is clamped the same way as drop, strictly below drop and at least 1, so drop
			// 40 with logged 55 gives 39.
			logThreatLevel = Math.max(1, Math.min(logThreatLevel, dropThreatLevel - 1));
		} else {
			// No change
		}

		// When logged equals the level above it, no band remains; drop 1 forces logged to 1, for
		// example. Allow logged is then unchecked and hidden.
		if ((ckbDrop.isSelected() || ckbAutoBlock.isSelected()) && logThreatLevel == dropThreatLevel) {
			ckbAllowLogged.setForeground(Color.GRAY);

			ckbAllowLogged.setSelected(false);

			txtAllowLogged.setVisible(false);
			lblAllowLoggedThreat.setVisible(false);
			ckbAllowLoggedAlarm.setVisible(false);
		} else if (ckbAllowLogged.isSelected()) {
			if (ckbEnableIPS.isSelected()) {
				ckbAllowLogged.setForeground(Color.BLACK);
			}

			ckbAllowLogged.setSelected(true);

			txtAllowLogged.setVisible(true);
			lblAllowLoggedThreat.setVisible(true);
			ckbAllowLoggedAlarm.setVisible(true);

			txtAllowLogged.setText(String.valueOf(logThreatLevel));

			// Logged's range ends one below the nearest checked row above it, or at 100 when
			// neither row above is checked.
			if (ckbDrop.isSelected()) {
				lblAllowLoggedThreat.setText(MessageFormat.format(toYLbl, String.valueOf(dropThreatLevel - 1)));
			} else if (ckbAutoBlock.isSelected()) {
				lblAllowLoggedThreat.setText(MessageFormat.format(toYLbl, String.valueOf(blockThreatLevel - 1)));
			} else {
				lblAllowLoggedThreat.setText(MessageFormat.format(toYLbl, String.valueOf(blockThreatLevel)));
			}

			if (logThreatLevel == 100) {
				lblAllowLoggedThreat.setText("");
			}

			tempThreatLevel = Math.max(1, Math.min(tempThreatLevel, logThreatLevel - 1));
		} else {
			ckbAllowLogged.setForeground(Color.GRAY);

			txtAllowLogged.setVisible(false);
			lblAllowLoggedThreat.setVisible(false);
			ckbAllowLoggedAlarm.setVisible(false);

			// With logged off, tempThreatLevel becomes one below the nearest checked row above, or
			// 100 when none is checked.
			if (ckbDrop.isSelected()) {
				tempThreatLevel = Math.max(1, dropThreatLevel - 1);
			} else if (ckbAutoBlock.isSelected()) {
				tempThreatLevel = Math.max(1, blockThreatLevel - 1);
			} else {
				tempThreatLevel = blockThreatLevel;
			}
		}

		// With nothing checked, every threat is allowed unlogged; with the default strings this
		// shows "1 to 100".
		if (!ckbAllowLogged.isSelected() && !ckbAutoBlock.isSelected() && !ckbDrop.isSelected()) {
			lblAllowNotLoggedThreat.setVisible(true);
			lblAllowNotLoggedThreat.setText(MessageFormat.format(xToYLbl, 1, blockThreatLevel));
		} else if (tempThreatLevel == logThreatLevel) {
			lblAllowNotLogged.setForeground(Color.GRAY);

			lblAllowNotLoggedThreat.setVisible(false);
		} else {
			if (ckbEnableIPS.isSelected()) {
				lblAllowNotLogged.setForeground(Color.BLACK);
			}

			lblAllowNotLoggedThreat.setVisible(true);

			// The not-logged band ends one below the lowest checked threshold. Logged 30 gives "1
			// to 29" and logged 2 gives just "1". Logged 1 leaves no band, so the row is greyed
			// and its range hidden.
			if (ckbAllowLogged.isSelected()) {
				tempThreatLevel = logThreatLevel - 1;
			} else if (ckbDrop.isSelected()) {
				tempThreatLevel = dropThreatLevel - 1;
			} else if (ckbAutoBlock.isSelected()) {
				tempThreatLevel = blockThreatLevel - 1;
			}

			if (tempThreatLevel < 1) {
				lblAllowNotLogged.setForeground(Color.GRAY);

				lblAllowNotLoggedThreat.setVisible(false);
			} else if (tempThreatLevel == 1) {
				lblAllowNotLoggedThreat.setText("1");
			} else {
				lblAllowNotLoggedThreat.setText(MessageFormat.format(xToYLbl, 1, tempThreatLevel));
			}
		}

		ignoreChange = false;
	}

	/**
	 * Runs when a threshold checkbox or text field changes, taking the index of the changed row.
	 * The edited row's value wins: the other values, checked or neutral, are pushed up or down to
	 * keep logged < drop < block as far as 1..100 allows. Visibility is then set, and
	 * updateThreatLabel renders the result.
	 */
	private void updateThreatLevels(int updatedRowIndex) {

		ignoreChange = true;

		int loggedThreatValue, dropThreatValue, blockThreatValue;

		// An unchecked row takes a neutral value (logged 0, block 100, drop just below block) so
		// it does not constrain the others. Only a checked row with non-numeric text reaches the
		// error dialog.
		try {
			loggedThreatValue = (ckbAllowLogged.isSelected()) ? Integer.parseInt(txtAllowLogged.getText())
					: 0;
			blockThreatValue = (ckbAutoBlock.isSelected()) ? Integer.parseInt(txtAutoBlock.getText()) : 100;
			dropThreatValue = (ckbDrop.isSelected()) ? Integer.parseInt(txtDrop.getText()) : Math.max(1, blockThreatValue - 1);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			logger.error("Parse error", nfe);
			UtilDialog.error(this, "Please enter only integer values!", ConfigConst.GENERIC_DIALOG_TITLE);
			ignoreChange = false;
			return;
		}

		switch (updatedRowIndex) {
		case 0: // Allow

			// Raising logged pushes drop, then block, upward: logged 50 with drop 40 and block 60
			// gives drop 51 and leaves block alone. The cap of 100 can tie them: logged 99 with
			// drop 99 gives drop 100 and block 100, and with autoblock checked, updateThreatLabel
			// then clamps drop back to 99. A row's text is rewritten even when that row is
			// unchecked.
			if (dropThreatValue <= loggedThreatValue) {
				dropThreatValue = Math.min(100, loggedThreatValue + 1);
				txtDrop.setText("" + dropThreatValue);
			}

			if (blockThreatValue <= dropThreatValue) {
				blockThreatValue = Math.min(100, dropThreatValue + 1);
				txtAutoBlock.setText("" + blockThreatValue);
			}

			break;
		case 1: // Drop

			// Editing drop lowers logged below it and raises block above it: drop 70 with logged
			// 80 and block 60 gives logged 69 and block 71.
			if (loggedThreatValue >= dropThreatValue) {
				loggedThreatValue = Math.max(1, dropThreatValue - 1);
				txtAllowLogged.setText("" + loggedThreatValue);
			}

			if (blockThreatValue <= dropThreatValue) {
				blockThreatValue = Math.min(100, dropThreatValue + 1);
				txtAutoBlock.setText("" + blockThreatValue);
			}

			break;
		default: // Block

			// Editing block pushes drop, then logged, downward: block 10 with drop 20 and logged
			// 15 gives drop 9 and logged 8.
			if (dropThreatValue >= blockThreatValue) {
				dropThreatValue = Math.max(1, blockThreatValue - 1);
				txtDrop.setText("" + dropThreatValue);
			}

			if (loggedThreatValue >= dropThreatValue) {
				loggedThreatValue = Math.max(1, dropThreatValue - 1);
				txtAllowLogged.setText("" + loggedThreatValue);
			}
		}

		// A row's fields are shown only when its checkbox is both enabled and checked, which hides
		// a disabled autoblock's fields. updateThreatLabel, called next, sets the same fields'
		// visibility again from selection alone.
		boolean allowLoggedRowVisible = false;
		if (ckbAllowLogged.isEnabled() && ckbAllowLogged.isSelected()) {
			allowLoggedRowVisible = true;
		}
		txtAllowLogged.setVisible(allowLoggedRowVisible);
		lblAllowLoggedThreat.setVisible(allowLoggedRowVisible);
		ckbAllowLoggedAlarm.setVisible(allowLoggedRowVisible);

		boolean dropRowVisible = false;
		if (ckbDrop.isEnabled() && ckbDrop.isSelected()) {
			dropRowVisible = true;
		}
		txtDrop.setVisible(dropRowVisible);
		lblDropThreat.setVisible(dropRowVisible);
		ckbDropAlarm.setVisible(dropRowVisible);
		ckbDropLog.setVisible(dropRowVisible);

		boolean blockRowVisible = false;
		if (ckbAutoBlock.isEnabled() && ckbAutoBlock.isSelected()) {
			blockRowVisible = true;
		}
		txtAutoBlock.setVisible(blockRowVisible);
		lblAutoBlockThreat.setVisible(blockRowVisible);
		ckbAutoBlockAlarm.setVisible(blockRowVisible);
		ckbAutoBlockLog.setVisible(blockRowVisible);

		updateThreatLabel(blockThreatValue, dropThreatValue, loggedThreatValue);

		ignoreChange = false;
	}

	/**
	 * Loads the clone into the controls, choosing the protection-type display by the config's
	 * class: HTTP, outgoing or any other.
	 */
	private void populateValues() {

		// In template mode a notice says a license will be needed on the device.
		if (this.propManager.isTemplateMode()) {
			lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, strIPS));
			lblLicenseInfo.setForeground(Color.RED);
		}

		ckbEnableIPS.setSelected(clonedIpsConfigObj.isIpsEnabled());

		if (ipsConfigObj instanceof HttpIpsConfigObj) {
			// An HttpIpsConfigObj must come with an HttpProxyActionObj; otherwise this cast
			// throws, and the constructor logs the exception.
			String typeAttribute = ((HttpProxyActionObj) this.proxyActionObj).getTypeAttribute();
			// A type of "client", in any case, shows client with the spyware option; anything
			// else, null included, shows server and hides spyware.
			if (typeAttribute != null && (typeAttribute.equalsIgnoreCase("client"))) {
				lblProtectionType.setText(MessageFormat.format(protectionTypeLbl, PROTECTION_TYPE_CLIENT));
				ckbSpyware.setVisible(true);
				lblSpywareDesc.setVisible(true);
				ckbSpyware.setSelected(((HttpIpsConfigObj) ipsConfigObj).isEnableSpywareProtection());
			} else {
				lblProtectionType.setText(MessageFormat.format(protectionTypeLbl, PROTECTION_TYPE_SERVER));
				ckbSpyware.setVisible(false);
				lblSpywareDesc.setVisible(false);
			}

			ckbContentScan.setVisible(true);
			lblContentScanDesc.setVisible(true);

			ckbContentScan.setSelected(((HttpIpsConfigObj) ipsConfigObj).getBodyScan());
		} else if (ipsConfigObj instanceof OutgoingIpsConfigObj) {
			// Any protection type other than SERVER selects client.
			if (proxyActionObj.getIpsProtectionType() == ProxyActionObj.ProtectionType.SERVER) {
				rdbClient.setSelected(false);
				rdbServer.setSelected(true);
			} else {
				rdbClient.setSelected(true);
				rdbServer.setSelected(false);
			}

			ckbSpyware.setVisible(true);
			ckbContentScan.setVisible(false);

			lblSpywareDesc.setVisible(true);
			lblContentScanDesc.setVisible(false);

			ckbSpyware.setSelected(((OutgoingIpsConfigObj) ipsConfigObj).isEnableSpywareProtection());
		} else {
			String typeAttribute = proxyActionObj.getTypeAttribute();
			// Here "outgoing" also counts as client; spyware and content scanning stay hidden for
			// these actions.
			if (typeAttribute != null
					&& (typeAttribute.equalsIgnoreCase("client") || typeAttribute.equalsIgnoreCase("outgoing")))
			{
				lblProtectionType.setText(MessageFormat.format(protectionTypeLbl, PROTECTION_TYPE_CLIENT));
			} else {
				lblProtectionType.setText(MessageFormat.format(protectionTypeLbl, PROTECTION_TYPE_SERVER));
			}

			ckbSpyware.setVisible(false);
			ckbContentScan.setVisible(false);

			lblSpywareDesc.setVisible(false);
			lblContentScanDesc.setVisible(false);
		}

		populateValuesForThreatSeverity();

		// Needed because the radio selection changes above do not fire the radio listeners.
		guiComponentsState();
	}

	/**
	 * Fills each row's checkbox, threshold and action flags from the clone; alarm and log flags
	 * stay untouched when an action setting is null. The values go straight to updateThreatLabel,
	 * which clamps them without the pushing that updateThreatLevels does, so with autoblock on, a
	 * stored block 50 and drop 70 shows drop 49.
	 */
	private void populateValuesForThreatSeverity() {

		ckbAllowLogged.setSelected(clonedIpsConfigObj.getLogEnabled());
		int loggedThreatValue = clonedIpsConfigObj.getLogThreatLevel();
		txtAllowLogged.setText(String.valueOf(loggedThreatValue));

		ActionSetting actionSetting = clonedIpsConfigObj.getLogAction();
		if (actionSetting != null) {
			ckbAllowLoggedAlarm.setSelected(actionSetting.isAlarm());
		}

		ckbDrop.setSelected(clonedIpsConfigObj.getDropEnabled());
		int dropThreatValue = clonedIpsConfigObj.getDropThreatLevel();
		txtDrop.setText(String.valueOf(dropThreatValue));

		actionSetting = clonedIpsConfigObj.getDropAction();
		if (actionSetting != null) {
			ckbDropAlarm.setSelected(actionSetting.isAlarm());
			ckbDropLog.setSelected(actionSetting.isLog());
		}

		ckbAutoBlock.setSelected(clonedIpsConfigObj.getBlockEnabled());
		int blockThreatValue = clonedIpsConfigObj.getBlockThreatLevel();
		txtAutoBlock.setText(String.valueOf(blockThreatValue));
		// Autoblock's range always ends at 100; updateThreatLabel clears this text when the
		// threshold itself is 100.
		lblAutoBlockThreat.setText(MessageFormat.format(toYLbl, "100"));

		actionSetting = clonedIpsConfigObj.getBlockAction();
		if (actionSetting != null) {
			ckbAutoBlockAlarm.setSelected(actionSetting.isAlarm());
			ckbAutoBlockLog.setSelected(actionSetting.isLog());
		}

		updateThreatLabel(blockThreatValue, dropThreatValue, loggedThreatValue);
	}

	// called when OK is pressed
	private void syncValues() {

		// Called from ok(). Writes the controls back into the clone, which copyContentTo then copies
		// to ipsConfigObj.
		clonedIpsConfigObj.setIpsEnabled(ckbEnableIPS.isSelected());

		// Read once and used both for the protection type and for the HTTP spyware rule below.
		String typeAttribute = proxyActionObj.getTypeAttribute();
		// Outgoing actions take the type from the radio buttons.
		if (proxyActionObj instanceof OutgoingProxyActionObj) {
			if (rdbClient.isSelected()) {
				clonedIpsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.CLIENT);
			} else {
				clonedIpsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.SERVER);
			}
		} else if (typeAttribute != null
				&& (typeAttribute.equalsIgnoreCase("client") || typeAttribute.equalsIgnoreCase("outgoing"))) {
			// As in populateValues: "client" or "outgoing", in any case, is client; anything else is server.
			clonedIpsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.CLIENT);
		} else {
			clonedIpsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.SERVER);
		}

		if (clonedIpsConfigObj instanceof HttpIpsConfigObj) {
			((HttpIpsConfigObj) clonedIpsConfigObj).setBodyScan(ckbContentScan.isSelected());

			// Spyware is saved for HTTP only when the type is "client", in any case, the only case
			// where its checkbox is shown.
			if (typeAttribute != null && typeAttribute.equalsIgnoreCase("client")) {
				((HttpIpsConfigObj) clonedIpsConfigObj).setEnableSpywareProtection(ckbSpyware.isSelected());
			}
		} else if (clonedIpsConfigObj instanceof OutgoingIpsConfigObj) {
			((OutgoingIpsConfigObj) clonedIpsConfigObj).setEnableSpywareProtection(ckbSpyware.isSelected());
		}

		clonedIpsConfigObj.setLogEnabled(ckbAllowLogged.isSelected());
		// Integer.parseInt throws on non-numeric text; ok() then catches it and shows an error,
		// after the earlier fields of the clone have already been written.
		clonedIpsConfigObj.setLogThreatLevel(Integer.parseInt(txtAllowLogged.getText()));

		ActionSetting actionSetting = clonedIpsConfigObj.getLogAction();
		if (actionSetting != null) {
			actionSetting.setAlarm(ckbAllowLoggedAlarm.isSelected());
			if (!ckbAllowLoggedAlarm.isSelected()) {
				// An unchecked alarm also sets the alarm action object name to "0"; the logged row
				// has no log flag to save.
				actionSetting.setAlarmActionObjName("0");
			}
		}

		clonedIpsConfigObj.setDropEnabled(ckbDrop.isSelected());
		clonedIpsConfigObj.setDropThreatLevel(Integer.parseInt(txtDrop.getText()));

		actionSetting = clonedIpsConfigObj.getDropAction();
		if (actionSetting != null) {
			actionSetting.setAlarm(ckbDropAlarm.isSelected());
			if (!ckbDropAlarm.isSelected()) {
				actionSetting.setAlarmActionObjName("0");
			}

			actionSetting.setLog(ckbDropLog.isSelected());
		}

		clonedIpsConfigObj.setBlockEnabled(ckbAutoBlock.isSelected());
		clonedIpsConfigObj.setBlockThreatLevel(Integer.parseInt(txtAutoBlock.getText()));

		actionSetting = clonedIpsConfigObj.getBlockAction();
		if (actionSetting != null) {
			actionSetting.setAlarm(ckbAutoBlockAlarm.isSelected());
			if (!ckbAutoBlockAlarm.isSelected()) {
				actionSetting.setAlarmActionObjName("0");
			}

			actionSetting.setLog(ckbAutoBlockLog.isSelected());
		}
	}

	@Override
	public int ok() {
		// 1 means not saved, because validation failed or something threw; 0 means the clone was
		// copied onto ipsConfigObj.
		int retValue = 1;
		try {
			if (validateValues()) {
				syncValues();

				// The only point where the clone's edits reach ipsConfigObj. The HTTP and outgoing
				// copies also carry the spyware flag; the IpsConfigObj one does not.
				if (ipsConfigObj instanceof HttpIpsConfigObj) {
					((HttpIpsConfigObj) clonedIpsConfigObj).copyContentTo((HttpIpsConfigObj) ipsConfigObj);
				} else if (ipsConfigObj instanceof OutgoingIpsConfigObj) {
					((OutgoingIpsConfigObj) clonedIpsConfigObj).copyContentTo((OutgoingIpsConfigObj) ipsConfigObj);
				} else {
					clonedIpsConfigObj.copyContentTo(ipsConfigObj);
				}

				retValue = 0;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			// Errors are shown to the user and swallowed, so the caller sees only the return
			// value.
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
		}
		return retValue;
	}

	/**
	 * Delegates to getContentState, so it returns true.
	 */
	private boolean validateValues() {
		boolean isValid = true;

		isValid = getContentState();

		if (!isValid) {
			logger.error("Invalid state.");
		}

		return isValid;
	}

	/**
	 * Opens the log-notification dialog over this pane's window, and does nothing while IPS is
	 * unchecked.
	 */
	void btnLogNotification_actionPerformed(ActionEvent e) {
		try {
			if (!ckbEnableIPS.isSelected()) {
				return;
			}
			Container parentWindow = this.getTopLevelAncestor();

			boolean editable = true;

			// The dialog gets a one-element list holding the clone's log-notification settings,
			// with editing allowed.
			ArrayList logNotifSettings = new ArrayList<>();
			logNotifSettings.add(clonedIpsConfigObj.getIpsLogNotif());

			CommonPropDialog logNotificationPropDlg;
			// The dialog's owner type follows the top-level ancestor; anything that is not a
			// Dialog is cast to Frame.
			if (parentWindow instanceof Dialog) {
				logNotificationPropDlg = new LogNotificationDialog((Dialog) parentWindow, propManager,
						logNotifSettings, editable);
			} else {
				logNotificationPropDlg = new LogNotificationDialog((Frame) parentWindow, propManager,
						logNotifSettings, editable);
			}

			logNotificationPropDlg.snapToCenter(parentWindow);

			logNotificationPropDlg.setVisible(true);

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
		}
	}

	/**
	 * Sets the English defaults and the default size. It runs before the bundle is read, so a
	 * failed or partial load still leaves every label filled.
	 */
	private static void resourceDefaults() {
		rootPaneWidth = 500;
		rootPaneHeightPad = 10;

		actionLbl = "<html><b>Action</b></html>";
		threatLbl = "<html><b>Threat Severity</b></html>";
		alarmLbl = "<html><b>Alarm</b></html>";
		logLbl = "<html><b>Log</b></html>";
		autoblockLbl = "AUTOBLOCK";
		dropLbl = "DROP";
		allowLoggedLbl = "ALLOW (LOGGED)";
		allowNotLoggedLbl = "ALLOW (NOT LOGGED)";
		xToYLbl = "{0} to {1}";
		toYLbl = "to {0}";
		enableSpywareLbl = "Spyware Protection";
		spywareDescLbl = "<html>Additional protection against known spyware signatures</html>";
		enableContentScanLbl = "Body Content Scanning";
		contentScanDescLbl = "<html>Stronger protection, but can reduce throughput</html>";
		ckBoxEnableIPS = "Enable {0}";
		descLbl = "<html>Intruder threats are rated on a scale of increasing severity from 1 to 100. You can assign actions based on the threat severity range. By default, all threats are dropped.</html>";
		logNotificationBtn = "Logging and Notification";

		// GUI elements
		licenseInfoLbl = "No {0} license";
		strIPS = "Intrusion Prevention";
		tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
		protectionTypeLbl = "<html>Protection type: <b>{0}<b></html>";
		chooseProtectionTypeLbl = "Choose protection type:";
	}

	/**
	 * Overrides the defaults with bundle values. A key is applied only when its lookup returns
	 * non-null, so missing keys keep the English text. One try covers every lookup, so an
	 * exception partway through keeps the values already applied and skips the rest.
	 */
	private static void initLocalization() {
		try {
			Integer tmpInt = null;
			// Size values are read as integers; the finals PANE_WIDTH and PANE_HEIGHT_PAD copy
			// them after the static block finishes.
			tmpInt = LocalizeUtils.getResInt(res, "CategoryPropPaneIPS.ui.rootPane.width");
			if (tmpInt != null) {
				GenericIpsSettingsPane.rootPaneWidth = tmpInt.intValue();
			}

			tmpInt = LocalizeUtils.getResInt(res, "CategoryPropPaneIPS.ui.rootPane.heightPad");
			if (tmpInt != null) {
				GenericIpsSettingsPane.rootPaneHeightPad = tmpInt.intValue();
			}

			String tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.actionLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.actionLbl = tmpStr;
			}

			// These three keys use the "ui." prefix instead of "CategoryPropPaneIPS.ui.".
			tmpStr = LocalizeUtils.getResStr(res, "ui.strIPS");
			if (tmpStr != null) {
				GenericIpsSettingsPane.strIPS = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.licenseInfoLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.tmpltLicenseInfoLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.threatLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.threatLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.alarmLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.alarmLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.logLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.logLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.autoblockLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.autoblockLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.dropLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.dropLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.allowLoggedLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.allowLoggedLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.allowNotLoggedLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.allowNotLoggedLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.xToYLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.xToYLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.toYLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.toYLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.enableSpywareLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.enableSpywareLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.spywareDescLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.spywareDescLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.enableContentScanLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.enableContentScanLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.contentScanDescLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.contentScanDescLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.ckBoxEnableIPS");
			if (tmpStr != null) {
				GenericIpsSettingsPane.ckBoxEnableIPS = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.descLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.descLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.logNotificationBtn");
			if (tmpStr != null) {
				GenericIpsSettingsPane.logNotificationBtn = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.chooseProtectionTypeLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.chooseProtectionTypeLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.protectionTypeLbl");
			if (tmpStr != null) {
				GenericIpsSettingsPane.protectionTypeLbl = tmpStr;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
