/*
 * Lays out a form for one cluster member: a grid of name, priority and ID fields, followed by a
 * titled box holding a header row and one row per HA interface with a check box, an interface
 * combo box and an IP field. Label texts are static strings resolved once at class load, with
 * English defaults replaced by any localized entries found in the shared bundle. The constructor
 * runs its setup steps in a fixed order inside one try block, sets doneInit only when all of them
 * finish, and ends by passing the pane's content state to the inherited fireContentStatus.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * The Content Pane for FireClusterMemberDialog. Content: member name,
 * priority, member ID and HA interfaces
 * 
 */
public class FireClusterMemberPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(FireClusterMemberPane.class);

	final static String resourceFile = "com.oblato.vpm.ui.config.Resource";

	static ResourceBundle res = null;
	static {
		// resourceDefaults runs before the bundle load so every label has text even when getBundle
		// or initLocalization throws.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private IPropertyManager propManager;

	/**
	 * Set as the constructor's last step; it stays false if any setup step throws, since the catch
	 * there only logs.
	 */
	boolean doneInit = false;

	private static String memberNameLbl;
	private static String priorityLbl;
	private static String memberIdLbl;
	private static String haInterfaceTitle;
	private static String ha1Lbl;
	private static String ha2Lbl;
	private static String interfaceLbl;
	private static String ipLbl;

	public FireClusterMemberPane(IPropertyManager propManager) {
		super();

		// A throw at any step skips the steps after it and is only logged, so the caller still
		// receives a pane that may be partly built.
		try {
			this.propManager = propManager;

			initData();
			uiComponents();
			initialize();
			populateValues();
			initializeState();
			this.doneInit = true;
		}

		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void initData() {

	}

	/**
	 * These field initializers run after super() and before the constructor body, so the
	 * components exist when uiComponents adds them, and their texts come from the static strings
	 * resolved at class load.
	 */
	private JLabel lblMemberName = new JLabel(memberNameLbl);
	private JTextField txtMemberName = new JTextField();

	private JLabel lblPriority = new JLabel(priorityLbl);
	private JSpinner spnPriority = new IntSpinner(1, 1, 9, 1);

	private JLabel lblMemberID = new JLabel(memberIdLbl);
	private JTextField txtMemberID = new JTextField();

	private JCheckBox ckbHA1 = new JCheckBox(ha1Lbl);
	private JCheckBox ckbHA2 = new JCheckBox(ha2Lbl);

	private JLabel lblInterface = new JLabel(interfaceLbl);
	private JLabel lblIP = new JLabel(ipLbl);

	private JComboBox cbxHA1 = new JComboBox();
	private JComboBox cbxHA2 = new JComboBox();

	private IPwithSlashTextField txtHA1IP = new IPwithSlashTextField();
	private IPwithSlashTextField txtHA2IP = new IPwithSlashTextField();

	private void uiComponents() throws Exception {

		setBorder(new EmptyBorder(6, 6, 5, 5));

		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(5);
		vfl.setVerticalFill(false);

		setLayout(vfl);

		// Label and field pairs are added in row order, giving six children for the three-row,
		// two-column grid built below.
		JPanel memberPanel = new JPanel(new SpringLayout());

		add(memberPanel);

		memberPanel.add(lblMemberName);
		memberPanel.add(txtMemberName);

		memberPanel.add(lblPriority);
		// The flow panel lets the spinner keep its own preferred width inside the wider grid cell.
		JPanel panePriority = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panePriority.add(spnPriority);
		memberPanel.add(panePriority);

		memberPanel.add(lblMemberID);
		memberPanel.add(txtMemberID);

		// Adjust size for text field and combo box
		Dimension oldD = spnPriority.getPreferredSize();
		Dimension newD = new Dimension(65, oldD.height); // adjust your own
															// default width
															// here
		spnPriority.setPreferredSize(newD);
		// Only the width changes, to 65; the height stays what the spinner preferred, and setting
		// the maximum as well caps how far a layout may stretch it.
		spnPriority.setMaximumSize(newD);

		SpringUtilities.makeCompactGrid(memberPanel, 3, 2, // rows, cols
				0, 0, // initX, initY
				11, 5); // xPad, yPad

		add(Box.createVerticalStrut(1)); // spacing

		// The etched titled border frames the HA section, and the inner empty border adds padding
		// of 0, 6, 7 and 5 pixels for top, left, bottom and right.
		CompoundBorder titleBorder = BorderFactory
				.createCompoundBorder(
						new TitledBorder(BorderFactory.createEtchedBorder(
								Color.white, new Color(148, 145, 140)),
								haInterfaceTitle),
						BorderFactory.createEmptyBorder(0, 6, 7, 5));
		
		// HA interface grid
		JPanel gridPanel = new JPanel(new BorderLayout(0, 5));
		gridPanel.setBorder(titleBorder);

		add(gridPanel);

		JPanel subPanelPlus1 = new JPanel(new SpringLayout());
		gridPanel.add(subPanelPlus1, BorderLayout.NORTH);

		// The header row opens with two spacers under the check box and strut columns, so the
		// Interface and IP headings sit above the combo box and IP field columns.
		subPanelPlus1.add(Box.createHorizontalStrut(1)); // spacing
		subPanelPlus1.add(Box.createHorizontalStrut(5)); // spacing

		// Interface cell
		JPanel panelCell1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panelCell1.add(lblInterface);
		subPanelPlus1.add(panelCell1);

		// IP cell
		JPanel panelCell2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panelCell2.add(lblIP);
		subPanelPlus1.add(panelCell2);

		subPanelPlus1.add(ckbHA1);
		subPanelPlus1.add(Box.createHorizontalStrut(5)); // spacing
		subPanelPlus1.add(cbxHA1);

		subPanelPlus1.add(txtHA1IP);

		subPanelPlus1.add(ckbHA2);
		subPanelPlus1.add(Box.createHorizontalStrut(5)); // spacing
		subPanelPlus1.add(cbxHA2);

		subPanelPlus1.add(txtHA2IP);

		// One Dimension of width 65 is shared by both combo boxes so both HA rows match; the IP
		// fields below get width 150 as preferred size only.
		oldD = cbxHA1.getPreferredSize();
		newD = new Dimension(65, oldD.height); // adjust your own default width
												// here
		cbxHA1.setPreferredSize(newD);
		cbxHA1.setMaximumSize(newD);
		cbxHA2.setPreferredSize(newD);
		cbxHA2.setMaximumSize(newD);

		oldD = txtHA1IP.getPreferredSize();
		newD = new Dimension(150, oldD.height); // adjust your own default width
												// here
		txtHA1IP.setPreferredSize(newD);
		txtHA2IP.setPreferredSize(newD);

		// Twelve children were added above, four header cells then four per HA row, which fills
		// this three-row, four-column grid exactly.
		SpringUtilities.makeCompactGrid(subPanelPlus1, 3, 4, // rows, cols
				0, 0, // initX, initY
				9, 5);

	}

	private void initialize() {

	}

	/**
	 * Runs last in the constructor, so the state sent through fireContentStatus is taken after
	 * every component has been built.
	 */
	private void initializeState() {
		guiComponentsState();
		this.fireContentStatus(getContentState());
	}

	private void populateValues() {
	}

	private void syncValues() {
	}

	private void guiComponentsState() {

	}

	private static void resourceDefaults() {
		memberNameLbl = "Member Name:";
		priorityLbl = "Priority:";
		memberIdLbl = "Member ID:";
		haInterfaceTitle = "HA Interfaces";

		ha1Lbl = "HA1";
		ha2Lbl = "HA2";
		interfaceLbl = "Interface";
		ipLbl = "IP";
	}

	/**
	 * Each key is looked up separately; a null result keeps the English default, and an exception
	 * stops the remaining lookups while keeping those already applied.
	 */
	private static void initLocalization() {
		try {
			String str = LocalizeUtils.getResStr(res,
					"FireClusterMemberPane.ui.memberNameLbl");
			if (str != null)
				memberNameLbl = str;

			str = LocalizeUtils.getResStr(res,
					"FireClusterMemberPane.ui.priorityLbl");
			if (str != null)
				priorityLbl = str;

			str = LocalizeUtils.getResStr(res,
					"FireClusterMemberPane.ui.memberIdLbl");
			if (str != null)
				memberIdLbl = str;

			str = LocalizeUtils.getResStr(res,
					"FireClusterMemberPane.ui.haInterfaceTitle");
			if (str != null)
				haInterfaceTitle = str;

			str = LocalizeUtils.getResStr(res,
					"FireClusterMemberPane.ui.ha1Lbl");
			if (str != null)
				ha1Lbl = str;

			str = LocalizeUtils.getResStr(res,
					"FireClusterMemberPane.ui.ha2Lbl");
			if (str != null)
				ha2Lbl = str;

			str = LocalizeUtils.getResStr(res,
					"FireClusterMemberPane.ui.interfaceLbl");
			if (str != null)
				interfaceLbl = str;

			str = LocalizeUtils.getResStr(res,
					"FireClusterMemberPane.ui.ipLbl");
			if (str != null)
				ipLbl = str;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

}
