/*
 * The final page of the URL mapping wizard shows a read-only summary of the reverse proxy action
 * just configured and then closes the wizard with a return code. When the class loads, a static
 * initializer fills every label string with an English default and then overwrites each one that
 * the resource bundle supplies. getContentPanel builds the controls and the mapping table.
 * updatePanel fills them from actionObj and urlMappingObj, so it needs getContentPanel to have run
 * first. next closes the wizard and picks the return code from the checkbox state.
 */
package com.oblato.vpm.ui.clientlessvpn.wiz_urlmap;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
import com.oblato.vpm.data.clientless.URLMappingObj;
import com.oblato.vpm.ui.wizard.WizardImagePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class FinishedPanel extends WizardImagePanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Used by the static initializer and initLocalization to record failures during string
	 * loading.
	 */
	private static Logger logger = Logger.getLogger(FinishedPanel.class);

	// Resource file
	private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.Resource";
	/**
	 * Loaded once in the static initializer; it stays null if getBundle throws.
	 */
	private static ResourceBundle res = null;

	// Static Strings
	private static String welcomeStr;
	private static String descrStr;
	private static String summaryStr;
	private static String nameStr;
	private static String descStr;
	private static String externalURLStr;
	private static String internalURLStr;
	private static String createAppStr;
	private static String yesStr;
	private static String noStr;
	private static String strFinish;
	private static String editAfterWizardStr;
	/**
	 * Column headings of the mapping table and the texts shown in its authentication column.
	 */
	private static String fromStr, toStr, authStr, forwardCreStr, accessPortalStr, httpBasicStr;

	static {
		// Defaults are assigned before the bundle is touched, so every string has a value even if
		// loading or a lookup throws. The catch logs the error instead of failing class loading.
		try {
			// initialize strings to their defaults
			FinishedPanel.resourceDefaults();

			// get the resource bundle and replace FinishedPanel strings with localized ones
			res = WgResourceBundleLoader.getBundle(resourceFile);
			// Must follow the getBundle call because it reads from res.
			FinishedPanel.initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	// UI panes
	private JLabel lblWelcome;
	private JLabel txtMessage;
	private JLabel lblSummary;
	private JLabel lblName;
	private JLabel lblNameVal;
	private JLabel lblDesc;
	private JLabel lblDescVal;
	private JLabel lblExtHost;
	private JLabel lblExtHostVal;
	private JLabel lblIntHost;
	private JLabel lblIntHostVal;
	private JLabel lblIsCreatedApp;
	private JLabel lblIsCreatedAppVal;
	private JLabel lblForwardCre;
	private JLabel lblForwardCreVal;
	private JCheckBox chkConfigDialog;
	/**
	 * Source of the created-application flag shown in the summary.
	 */
	private URLMappingObj urlMappingObj;
	/**
	 * Source of the name, description, hosts and from/to mappings shown in the summary.
	 */
	private URLMappingActionObj actionObj;
	private AppGroupObj.WebAppObj webAppObj;
	/**
	 * Closed and given a return code when Finish is pressed.
	 */
	private URLMappingConfigWizard wizard;
	private IPropertyManager propManager;

	/**
	 * Read-only table listing one row per from/to mapping; its model and scroll pane are created
	 * in getContentPanel.
	 */
	private JTable tblAgent;
	private DefaultTableModel tblModel;
	private JScrollPane scpTableAgentIp;

	/**
	 * The fields are only stored here; the visible controls come from getContentPanel.
	 */
	public FinishedPanel(URLMappingConfigWizard wizard, IPropertyManager propManager, URLMappingObj urlMappingObj,
						URLMappingActionObj actionObj, AppGroupObj.WebAppObj webAppObj) {
		super(wizard);

		this.wizard = wizard;		
		this.urlMappingObj = urlMappingObj;
		this.actionObj = actionObj;
		this.webAppObj = webAppObj;
		this.propManager = propManager;

		helpButton.setVisible(false);
		// Back and Cancel are disabled, which leaves the relabelled Next button as the way to
		// leave this page.
		backButton.setEnabled(false);

		// The static initializer has already run, so strFinish holds the default or localized
		// text.
		nextButton.setText(strFinish);

		cancelButton.setEnabled(false);
	}

	/**
	 * Throws NullPointerException if getContentPanel has not yet created the labels and tblModel.
	 * Each call appends one row per mapping to whatever rows the model already holds.
	 */
	public void updatePanel() {
		lblWelcome.setText(welcomeStr);
		txtMessage.setText(descrStr);
		lblSummary.setText(summaryStr);
		lblName.setText(nameStr);
		lblDesc.setText(descStr);

		lblNameVal.setText(actionObj.getName());
		lblDescVal.setText(actionObj.getDescription());
		lblExtHost.setText(externalURLStr);
		lblExtHostVal.setText(actionObj.getExtHost());
		lblIntHost.setText(internalURLStr);
		lblIntHostVal.setText(actionObj.getIntHost());
		lblIsCreatedApp.setText(createAppStr);
		// The boolean flag becomes the localized Yes or No text.
		lblIsCreatedAppVal.setText(urlMappingObj.getCreatedApp() ? yesStr : noStr);
		lblIsCreatedApp.setText(createAppStr);

		for(URLMappingFromToObj mappingFromToObj : actionObj.getUrlMappingFromToList())
		{
			// A client authentication value of 1 shows the Access Portal text, and any other
			// value, such as 0, shows the HTTP Basic text. The forward-credentials flag becomes
			// Yes or No.
			tblModel.addRow(new Object[]{mappingFromToObj.getFrom(), mappingFromToObj.getTo(), mappingFromToObj.getClientAuth() == 1 ? accessPortalStr : httpBasicStr, mappingFromToObj.getFwdCredentials() ? yesStr : noStr});
		}

	}
	@Override
	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel(new GridBagLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		contentPanel.setBackground(Color.white);

		// Create controls
		lblWelcome = new JLabel();
		txtMessage = new JLabel();
		lblSummary = new JLabel();
		lblName = new JLabel();
		lblNameVal = new JLabel();
		lblDesc = new JLabel();
		lblDescVal = new JLabel();
		lblExtHost = new JLabel();
		lblExtHostVal = new JLabel();
		lblIntHost = new JLabel();
		lblIntHostVal = new JLabel();
		lblIsCreatedApp = new JLabel();
		lblIsCreatedAppVal = new JLabel();
		lblForwardCre = new JLabel();
		lblForwardCreVal = new JLabel();
		chkConfigDialog = new JCheckBox(editAfterWizardStr);
		// Matches the white panel background so the checkbox does not show a grey box.
		chkConfigDialog.setBackground(contentPanel.getBackground());

	     // set table column name
	     String[] columnNames = new String[]{fromStr, toStr, authStr, forwardCreStr };
	     // column width setting
	     int[] columnSize = new int[]{80, 80, 80, 80};
	     // The overridden isCellEditable returns false, so no cell of the summary can be edited.
	     tblModel = new DefaultTableModel(columnNames, 0){
	    	 public boolean isCellEditable(int rowIndex, int mColIndex) {
	    		 return false;
	    	 }
	     };
	     
	     tblAgent = new JTable(tblModel);
	     // Widths are applied by index, so columnSize must not be longer than the column count or
	     // getColumn throws.
	     for(int nIdx=0; nIdx<columnSize.length; nIdx++) {
	    	 tblAgent.getColumnModel().getColumn(nIdx).setPreferredWidth(columnSize[nIdx]);
	     }
	     // Removes view columns beyond the sized ones. With four headings and four widths the loop
	     // body does not run.
	     for(int nIdx=columnSize.length; nIdx<tblAgent.getColumnCount(); nIdx++) {
	    	 tblAgent.removeColumn(tblAgent.getColumnModel().getColumn(nIdx));
	     }
	     
	     scpTableAgentIp = new JScrollPane(tblAgent);
		 scpTableAgentIp.getViewport().setBackground(Color.white);
		 scpTableAgentIp.setAutoscrolls(true);
		 // 430 by 40 is only the preferred size. The table's weights and BOTH fill let it take the
		 // leftover space.
		 scpTableAgentIp.setPreferredSize(new Dimension(430, 40));

		// Rows 0 to 2 hold the heading texts across the full width. The bottom insets of 10 and 15
		// put space between them and the summary lines.
		contentPanel.add(lblWelcome, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		contentPanel.add(txtMessage, new GridBagConstraints(0, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
		contentPanel.add(lblSummary, new GridBagConstraints(0, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

		// Each caption and its value share a grid row. The value's left inset of 150 places its
		// text to the right of the caption.
		contentPanel.add(lblName, new GridBagConstraints(0, 3, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		contentPanel.add(lblNameVal, new GridBagConstraints(1, 3, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 150, 0, 0), 0, 0));

		contentPanel.add(lblDesc, new GridBagConstraints(0, 4, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		contentPanel.add(lblDescVal, new GridBagConstraints(1, 4, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 150, 0, 0), 0, 0));

		contentPanel.add(lblExtHost, new GridBagConstraints(1, 5, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		contentPanel.add(lblExtHostVal, new GridBagConstraints(1, 5, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 150, 0, 0), 0, 0));

		contentPanel.add(lblIntHost, new GridBagConstraints(0, 6, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		contentPanel.add(lblIntHostVal, new GridBagConstraints(1, 6, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 150, 0, 0), 0, 0));

		// The gridy values jump from 6 to 11. GridBagLayout gives empty rows no height, so the gap
		// adds no space.
		contentPanel.add(lblForwardCre, new GridBagConstraints(0, 11, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		contentPanel.add(lblForwardCreVal, new GridBagConstraints(1, 11, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 150, 0, 0), 0, 0));

		contentPanel.add(lblIsCreatedApp, new GridBagConstraints(0, 12, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		// The larger inset of 220 leaves room for the longer created-application caption.
		contentPanel.add(lblIsCreatedAppVal, new GridBagConstraints(1, 12, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 220, 0, 0), 0, 0));

		// The table starts at row 13 and spans 2 columns and 5 rows. Its weights of 1.0 make it
		// the component that grows with the panel.
		contentPanel.add(scpTableAgentIp, new GridBagConstraints(0, 13, 2, 5, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));

		// Row 19 places the checkbox after the table's rows 13 to 17. SOUTHWEST anchoring keeps it
		// at the bottom left of its cell.
		contentPanel.add(chkConfigDialog, new GridBagConstraints(0, 19, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 0), 0, 0));



		return contentPanel;
	}

	/**
	 * Next was relabelled Finish in the constructor, so this is the Finish handler.
	 */
	@Override
	public void next(ActionEvent event) {
		// Close the wizard; return code 5 asks to edit the action afterwards, 4 just completes
		wizard.cancel(false);

		// The checkbox is read after the wizard has been closed. The return code is set on the
		// wizard object afterwards.
		if (chkConfigDialog.isSelected()) {
			wizard.setReturnCode(5);
		} else {
			wizard.setReturnCode(4);
		}
	}

	/**
	 * English texts are kept wherever the bundle lacks a key. Some are HTML so that JLabel renders
	 * the bold and larger font.
	 */
	private static void resourceDefaults() {
		welcomeStr = "<html><b><font size=\"5\">The Reverse Proxy Action Wizard is complete.</font></b></html>";

		descrStr = "<html>After you click <b>Finish</b>, you must save the configuration to your Firebox before the Reverse Proxy Action is available.<html>";

		summaryStr = "The Reverse Proxy Action was added with these settings:";

		nameStr = "Name:";

		descStr = "Description:";

		externalURLStr = "External URL:";

		internalURLStr = "Internal URL:";

		createAppStr = "Created Access Portal Application:";

		yesStr = "Yes";

		noStr = "No";

		editAfterWizardStr = "Edit the Reverse Proxy Action";

		strFinish = "Finish";

		fromStr = "From";

		toStr = "To";

		authStr = "Client Authentication";

		forwardCreStr = "Forward Access Portal credentials";
		
		accessPortalStr = "Access Portal";
		
		httpBasicStr = "HTTP Basic";
	}

	/**
	 * A key that returns null keeps its default. If a lookup throws, the catch ends the method, so
	 * every string after it keeps its default as well.
	 */
	private static void initLocalization() {
		try {
			String tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.welcomeStr");
			if (tmp != null)
				welcomeStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.descrStr");
			if (tmp != null)
				descrStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.summaryStr");
			if (tmp != null)
				summaryStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.nameStr");
			if (tmp != null)
				nameStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.descStr");
			if (tmp != null)
				descStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.externalURLStr");
			if (tmp != null)
				externalURLStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.internalURLStr");
			if (tmp != null)
				internalURLStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.createAppStr");
			if (tmp != null)
				createAppStr = tmp;

			// The Yes and No keys are shared ones without the FinishedPanel prefix.
			tmp = LocalizeUtils.getResStr(res, "ui.strYes");
			if (tmp != null)
				yesStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.strNo");
			if (tmp != null)
				noStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.editAfterWizardStr");
			if (tmp != null)
				editAfterWizardStr = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.strFinish");
			if (tmp != null)
				strFinish = tmp;

			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.fromStr");
			if (tmp != null)
				fromStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.toStr");
			if (tmp != null)
				toStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.authStr");
			if (tmp != null)
				authStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.forwardCreStr");
			if (tmp != null)
				forwardCreStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.accessPortalStr");
			if (tmp != null)
				accessPortalStr = tmp;

			tmp = LocalizeUtils.getResStr(res, "FinishedPanel.ui.httpBasicStr");
			if (tmp != null)
				httpBasicStr = tmp;
		} catch (Throwable e) {
			// The error is both printed to standard error and sent to the logger.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
