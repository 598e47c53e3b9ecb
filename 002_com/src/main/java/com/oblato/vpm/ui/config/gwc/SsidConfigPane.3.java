package com.oblato.vpm.ui.config.gwc;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/*
 * Property pane for the settings of an SSID. createSSIDSettingsTab lays out
 * the SSID settings tab: it creates the AP association tables and places the
 * option controls (association limits, MAC ACL, VLAN, rate shaping, band and
 * smart steering, and time-based access) into a grid panel.
 */
public class SsidConfigPane extends AbstractPropPane {

	private static String apsWithSsidText;
	private static String hhmm;
	/**
	 * pnlSsidSettings receives the option grid. pnlAPListSettings holds the two AP tables and the
	 * move buttons.
	 */
	private JPanel pnlSsidSettings = new JPanel();
	private JPanel pnlAPListSettings = new JPanel();
	private JCheckBox chkEnableBcastSsid = new JCheckBox(bcastSsidText);
	private JCheckBox chkEnableStationIsolation = new JCheckBox(enableStationIsolationText);
	private JCheckBox chkLimitNumberOfAccociations = new JCheckBox(limitNumberOfAccociationsText);
	private JLabel lblMaxNumberOfAssociations = new JLabel(maxNumberOfAssociationsText);
	/**
	 * The association limit ranges from 1 to 127, starts at 1 and steps by 1.
	 */
	private IntSpinner spinMaxNumberOfAssociations = new IntSpinner(1, 1, 127, 1);
    private JCheckBox chkEnableMacAcl = new JCheckBox(enableMacAclText);
    private JComboBox cbxMacListType = new JComboBox();
    private JLabel lblVlanId = new JLabel(vlanIdText);
    private JCheckBox chkEnableVlanTagging = new JCheckBox(enableVlanTaggingText);
    /**
     * VLAN IDs range from 1 to 4094, which leaves out the 0 and 4095 values that 802.1Q reserves.
     */
    private IntSpinner spinVlanId = new IntSpinner(1, 1, 4094, 1);
		private JCheckBox chkEnableRateShaping = new JCheckBox(enableRateShapingText);
    private JLabel lblBaseRate = new JLabel(baseRateText);
    /**
     * Base and ceiling rates default to 10000, range from 1 to 1000000 and cannot be zero.
     */
    private IntSpinner spinRateBase = new IntSpinner(10000, 1, 1000000, 1);
    private JLabel lblBaseRateUnit = new JLabel(rateUnitText);
    private JLabel lblCeilingRate = new JLabel(ceilingRateText);
    private IntSpinner spinRateCeiling = new IntSpinner(10000, 1, 1000000, 1);
    private JLabel lblCeilingRateUnit = new JLabel(rateUnitText);
    private JLabel lblBurst = new JLabel(burstText);
    /**
     * Burst may be 0, unlike the base and ceiling rates.
     */
    private IntSpinner spinBurst = new IntSpinner(0, 0, 1000000, 1);
    private JLabel lblBurstUnit = new JLabel(burstUnitText);
    private JLabel lblGlobalSSIDDownloadRate = new JLabel(maxDownloadText);
    private JLabel lblGlobalSSIDUploadRate = new JLabel(maxUploadText);
    private JLabel lblPerStationDownloadRate = new JLabel(maxDownloadPerUserText);
    private JLabel lblPerStationUploadRate = new JLabel(maxUploadPerUserText);
    private JLabel lblGlobalSSIDDownloadRateUnit = new JLabel(maxRateUnitText);
    private JLabel lblGlobalSSIDUploadRateUnit = new JLabel(maxRateUnitText);
    private JLabel lblPerStationDownloadRateUnit = new JLabel(maxRateUnitText);
    private JLabel lblOptionalUploadMaxRateUnitPerUser = new JLabel(maxRateUnitText);
    private JLabel lblGlobalSSIDRateShaping = new JLabel(globalSSIDRateShapingText);
    private JCheckBox chkEnableRateShapingPerStation = new JCheckBox(enableRateShapingPerStationText);
    /**
     * The global and per-station rate spinners start at 0 and range from 0 to 1000000.
     */
    private IntSpinner spinGlobalSSIDDownloadRate = new IntSpinner(0, 0, 1000000, 1);
    private IntSpinner spinGlobalSSIDUploadRate = new IntSpinner(0, 0, 1000000, 1);
    private IntSpinner spinPerStationDownloadRate = new IntSpinner(0, 0, 1000000, 1);
    private IntSpinner spinPerStationUploadRate = new IntSpinner(0, 0, 1000000, 1);
    private JTable tblAssociatedAps;
    private JTable tblAvailAps;
    private AssociatedTableModel associateTblModel;
    private AvailableTableModel availableTblModel;
    private JButton btnToLeft = new JButton();
    private JButton btnToRight = new JButton();
		private JCheckBox chkEnableWorkarounds = new JCheckBox(enableWorkaroundsText);
		private JCheckBox chkEnableBandSteering = new JCheckBox(enableBandSteeringText);
		private JLabel lblBandSteering = new JLabel(lblBandSteeringText);
		/**
		 * Allowed values run from -75 to -55, and the spinner starts at the lower bound.
		 */
		private IntSpinner spinBandSteering = new IntSpinner(-75, -75, -55, 1);
		private JCheckBox chkEnableSmartSteering = new JCheckBox(enableSmartSteeringText);
		private JCheckBox chkEnableMinAssocRssi = new JCheckBox(enableMinAssocRssiText);
		private JCheckBox cbkEnableAutoDeploy = new JCheckBox(enableAutoDeployText);

	/**
	 * Builds the SSID settings grid and the AP list panel. Rows appear only for the versions that
	 * the ConfigUtils checks allow, so row numbers are never fixed: each new row is taken with
	 * ++i.
	 */
	private void createSSIDSettingsTab() {
        tblAssociatedAps = new JTable();
        associateTblModel = new AssociatedTableModel();
        tblAssociatedAps.setModel(associateTblModel);
        tblAssociatedAps.setShowGrid(false);

        tblAvailAps = new JTable();
        availableTblModel = new AvailableTableModel();
        tblAvailAps.setModel(availableTblModel);
        tblAvailAps.setShowGrid(false);

        this.btnToLeft.setText("<<");
        this.btnToRight.setText(">>");
        
        // Add the table components
        JScrollPane pane = new JScrollPane(tblAssociatedAps);
        // A white viewport makes the empty area under the table rows match the table background.
        pane.getViewport().setBackground(Color.white);
        // Both table panes use the same 180 by 170 size, so the two lists start out equal.
        pane.setPreferredSize(new Dimension(180, 170));
        
        JScrollPane availPane = new JScrollPane(tblAvailAps);
        availPane.getViewport().setBackground(Color.white);
        availPane.setPreferredSize(new Dimension(180, 170));

        // Add all the components configuration
        JPanel panel = new JPanel(new GridBagLayout());
        // Grid row counter. A row's first control increments it, and the controls beside it reuse
        // the same i. Example: the VLAN ID label takes ++i and its spinner stays on that i.
        int i = 0;
        
        // Enable broadcast
        panel.add(chkEnableBcastSsid, new GridBagConstraints(0, i, 3, 1, 1.0, 0.0,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,2,0), 0,0));

		// Enable station isolation
		panel.add(chkEnableStationIsolation, new GridBagConstraints(0, ++i, 3, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,5,2,0), 0,0));

		// The association limit rows are added only when isBelowVersion120 is false. When they are
		// skipped, the MAC ACL row moves up, because i is not advanced.
		if (!ConfigUtils.isBelowVersion120(propManager)) {

			// Limit maximum number of associations
			panel.add(chkLimitNumberOfAccociations, new GridBagConstraints(0, ++i, 3, 1,
							1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0),
							0, 0));

			// Max. number of associations
			panel.add(lblMaxNumberOfAssociations, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4,30,2,5), 0,0));
			// RELATIVE width makes the spinner span up to the next-to-last cell of the row. Weight
			// 1.0 lets it take the extra width, while the label column stays at weight 0.
			panel.add(spinMaxNumberOfAssociations, new GridBagConstraints(1, i, GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,0,0,0), 0,0));
		}

		// Enable mac acl
        panel.add(chkEnableMacAcl, new GridBagConstraints(0, ++i, 3, 1, 1.0, 0.0,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,5,2,0), 0,0));

        // MAC list type
        panel.add(cbxMacListType, new GridBagConstraints(0, ++i, 3, 1, 1.0, 0.0,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,27,2,0), 0,0));

        // Enable VLAN tagging
        panel.add(chkEnableVlanTagging, new GridBagConstraints(0, ++i, 3, 1, 1.0, 0.0,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,5,2,0), 0,0));

        // VLAN ID
        panel.add(lblVlanId, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4,30,2,5), 0,0));
        panel.add(spinVlanId, new GridBagConstraints(1, i, GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,0,0,0), 0,0));

        // Add extra space at end
        panel.add(Box.createHorizontalGlue(),
        		new GridBagConstraints(2, ++i, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,0,0,0), 0,0));

		// Every row from auto deploy through the end time is added only when isBelowVersion119 is
		// false. Below that, the grid ends with the glue row above.
		if (!ConfigUtils.isBelowVersion119(propManager)) {

			// Enable auto deploy
			panel.add(cbkEnableAutoDeploy, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,5,2,0), 0,0));

			// For the same version range, below 120 shows the telecommuter box; otherwise the
			// workaround and steering rows appear in its place.
			if (ConfigUtils.isBelowVersion120(propManager)) {

				// Enable Telecommuter
				panel.add(chkEnableTelecommuter, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,5,2,0), 0,0));

			} else {

				// Enable Workarounds
				panel.add(chkEnableWorkarounds, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));

				// Enable minimum association signal strength
				panel.add(chkEnableMinAssocRssi, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));

				// Enable smart steering
				panel.add(chkEnableSmartSteering, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));

				// Enable band steering
				panel.add(chkEnableBandSteering, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));

				// Signal strength
				panel.add(lblBandSteering, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				// Same RELATIVE span as the VLAN spinner, so the band steering spinner lines up in
				// column 1.
				panel.add(spinBandSteering, new GridBagConstraints(1, i, GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
			}

			// Fixes each rate spinner at 100 pixels wide and borrows the VLAN spinner's height, so
			// these rows match the other spinner rows in height.
			spinRateBase.setPreferredSize(new Dimension(100, spinVlanId.getPreferredSize().height));
			spinRateCeiling.setPreferredSize(new Dimension(100, spinVlanId.getPreferredSize().height));
			spinBurst.setPreferredSize(new Dimension(100, spinVlanId.getPreferredSize().height));

			// Below 120, one base, ceiling and burst set is shown. Otherwise, separate global and
			// per-station download and upload limits are shown.
			if (ConfigUtils.isBelowVersion120(propManager)) {

				// Enable rate shaping
				panel.add(chkEnableRateShaping, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));

				// Base rate
				panel.add(lblBaseRate, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				// Width is 1, not RELATIVE, because column 2 holds the unit label on the same row.
				panel.add(spinRateBase, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
				panel.add(lblBaseRateUnit, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

				// Ceiling rate
				panel.add(lblCeilingRate, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				panel.add(spinRateCeiling, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
				panel.add(lblCeilingRateUnit, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

				// Burst
				panel.add(lblBurst, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				panel.add(spinBurst, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
				panel.add(lblBurstUnit, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
			} else {

				// Global SSID Rate Shaping
				panel.add(lblGlobalSSIDRateShaping, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 2, 0), 0, 0));

				// Max. download data rate
				panel.add(lblGlobalSSIDDownloadRate, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				panel.add(spinGlobalSSIDDownloadRate, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
				panel.add(lblGlobalSSIDDownloadRateUnit, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

				// Max. upload data rate
				panel.add(lblGlobalSSIDUploadRate, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				panel.add(spinGlobalSSIDUploadRate, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
				panel.add(lblGlobalSSIDUploadRateUnit, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

				// Per Station Rate Shaping
				panel.add(chkEnableRateShapingPerStation, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));

				// Max. download data rate
				panel.add(lblPerStationDownloadRate, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				panel.add(spinPerStationDownloadRate, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
				panel.add(lblPerStationDownloadRateUnit, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

				// Max. upload data rate
				panel.add(lblPerStationUploadRate, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				panel.add(spinPerStationUploadRate, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
				panel.add(lblOptionalUploadMaxRateUnitPerUser, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
			}

			// Time-based access
			panel.add(chkEnableTimeBased, new GridBagConstraints(0, ++i, 3, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));

			// Start time
			panel.add(lblStartTime, new GridBagConstraints(0, ++i, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 30, 0, 5), 0, 0));

			// The hour, the colon, the minute and the hhmm hint share one FlowLayout panel, so
			// together they fill the single grid cell after the label.
			JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			// Fixes the width at 50 pixels and keeps the spinner's own preferred height.
			spinStartHour.setPreferredSize(new Dimension(50, (int) spinStartHour.getPreferredSize().getHeight()));

			panel1.add(spinStartHour);
			panel1.add(new JLabel(":"));
			spinStartMin.setPreferredSize(new Dimension(50, (int) spinStartMin.getPreferredSize().getHeight()));
			panel1.add(spinStartMin);
			panel1.add(new JLabel(hhmm));

			panel.add(panel1, new GridBagConstraints(1, i, GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
			// Closes the start time row with REMAINDER glue, on the same i as the time panel.
			panel.add(Box.createHorizontalGlue(),
					new GridBagConstraints(2, i, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));

			// End time
			panel.add(lblEndTime, new GridBagConstraints(0, ++i, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 30, 0, 5), 0, 0));

			// Same layout as the start time panel, built for the end time row.
			JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			spinEndHour.setPreferredSize(new Dimension(50, (int) spinEndHour.getPreferredSize().getHeight()));
			panel2.add(spinEndHour);
			panel2.add(new JLabel(":"));
			spinEndMin.setPreferredSize(new Dimension(50, (int) spinEndMin.getPreferredSize().getHeight()));
			panel2.add(spinEndMin);
			panel2.add(new JLabel(hhmm));

			panel.add(panel2, new GridBagConstraints(1, i, GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
			// Closes the end time row with REMAINDER glue.
			panel.add(Box.createHorizontalGlue(),
					new GridBagConstraints(2, i, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
		}
        // Let's add everything to the APList settings
        pnlAPListSettings.setLayout(new GridBagLayout());
        // Title
        pnlAPListSettings.add(new JLabel(apsWithSsidText),
        		new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12,9,5,0), 0, 0));
        // Associated table
        pnlAPListSettings.add(pane,
        		new GridBagConstraints(0, 1, 1, 4, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,9,9,0), 0, 0));
        // Available table
        pnlAPListSettings.add(availPane,
        		new GridBagConstraints(2, 1, 1, 4, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 9, 9), 0, 0));
        // Left and right buttons
        pnlAPListSettings.add(Box.createVerticalGlue(),
        		new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(10,5,0,0), 0, 0));
        // Tables span rows 1 to 4 in columns 0 and 2. The buttons sit in column 1, rows 2 and 3,
        // between the two glue cells. The 100-pixel top inset pushes them down beside the tables.
        pnlAPListSettings.add(btnToLeft,
        		new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(100,5,20,5), 0, 0));
        pnlAPListSettings.add(btnToRight,
        		new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10,5,0,5), 0, 0));
        pnlAPListSettings.add(Box.createVerticalGlue(),
        		new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(10,0,0,5), 0, 0));


        // Let's add everything to the SSIDSettings
        pnlSsidSettings.setLayout(new BorderLayout(5,5));
        // NORTH keeps the grid at its preferred height at the top instead of stretching its rows
        // over the pane.
        pnlSsidSettings.add(panel, BorderLayout.NORTH);
    }

}
