/*
 * Wizard page that asks whether all of a mobile VPN group's Internet traffic should go through the
 * tunnel, offered as two mutually exclusive radio buttons. The constructor builds the layout and
 * selects Yes. It then loads the group's stored flag from the shared WizardObj and fires a content
 * status. syncValues writes the choice back to the same group object: Yes sets the flag and adds
 * two allowed-resource entries, while No clears it and passes entries with the same values to
 * removeAllowedResource. Label texts come from static strings that a static block fills with
 * English defaults and then overrides from the resource bundle.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class TrafficPane extends WizardPane {
	static Logger logger = Logger.getLogger(TrafficPane.class);
	

	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz.Resource";
	static ResourceBundle res = null;
	static { 
		try {
			// Defaults are assigned before the bundle is loaded, so if getBundle or
			// initLocalization fails, the English text stays in place for every label not yet
			// localized.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}


	/**
	 * Instance initializers read the static texts, and the static block has already filled them
	 * before any instance is created.
	 */
	private JLabel lblTitle = new JLabel(titleText);
	private JLabel lblDescr1 = new JLabel(descr1);

	private JRadioButton rdbYes = new JRadioButton(rdbYesText);
	private JRadioButton rdbNo = new JRadioButton(rdbNoText);
	
	private JLabel lblImage = new JLabel();
	private JLabel lblLearnMore = new JLabel(lblLearnMoreText);
	private JLabel lblLink = new JLabel(lblLinkText);
	
	/**
	 * Shared wizard state; populateValues reads its group object and syncValues writes to it.
	 */
	private WizardObj wizardObj;

	public TrafficPane(WizardObj wizardObj) {
		// The steps run in this order: layout; default selection and help link; the group's stored
		// value, which replaces the default; then focus and content status. Any exception is
		// printed and logged, not rethrown, so a failure can leave the pane partly built.
		try {
			this.wizardObj = wizardObj;
			
			jbInit();
			initialize();
			
			populateValues();
			initializeState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	public String getPaneName() {
		// Class.toString() adds a "class " prefix, so this returns "class
		// com.oblato.vpm.ui.remoteusers.wiz.TrafficPane".
		return TrafficPane.class.toString();
	}
	
	private void jbInit() throws Exception {
		lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));
		
		//
		// layout
		//
		this.setLayout(new BorderLayout(0,2));
		
		
		// headerPanel [ titlePanel | js | imagePanel ]
		JPanel headerPanel = new JPanel(new BorderLayout(0,3));
		// White header strip with the title in the centre, the logo on the east side and a
		// separator along the bottom.
		this.add(headerPanel, BorderLayout.NORTH);
		headerPanel.setBackground(Color.white);
		
		
		//  titlePanel [ lblTitle ]
		JPanel titlePanel = new JPanel(new BorderLayout());
		headerPanel.add(titlePanel, BorderLayout.CENTER);
		titlePanel.setBackground(Color.white);
		titlePanel.setBorder(new EmptyBorder(0,15,0,0));
		{
			titlePanel.add(lblTitle, BorderLayout.WEST);
			lblTitle.setFont(new Font("Dialog", Font.BOLD,12));
			lblTitle.setForeground(Color.black);
			lblTitle.setVerticalAlignment(SwingConstants.CENTER);
		}
		
		// js
		headerPanel.add(new JSeparator(), BorderLayout.SOUTH);
		
		// imagePanel
		headerPanel.add(lblImage, BorderLayout.EAST);


		// bodyPanel
		JPanel bodyPanel = new JPanel(new BorderLayout(0,11));
		this.add(bodyPanel, BorderLayout.CENTER);
		bodyPanel.setBorder(new EmptyBorder(10,20,20,20));
		{
			bodyPanel.add(lblDescr1, BorderLayout.NORTH);
			
			com.borland.jbcl.layout.VerticalFlowLayout layout = new com.borland.jbcl.layout.VerticalFlowLayout();
			layout.setHgap(0);
			layout.setVgap(5);
			layout.setVerticalFill(false);
			
			JPanel radioPanel = new JPanel(layout);
			bodyPanel.add(radioPanel, BorderLayout.CENTER);
			radioPanel.setBorder(new EmptyBorder(0,10,0,0));
			{
				// rdbNo is added first, so it appears above rdbYes. The ButtonGroup below makes
				// the pair exclusive, so selecting one clears the other.
				radioPanel.add(rdbNo);
				radioPanel.add(rdbYes);
				
				ButtonGroup group = new ButtonGroup();
				group.add(rdbYes);
				group.add(rdbNo);
				
			}
		
		
			JPanel footerPanel = new JPanel(new BorderLayout(0,15));
			bodyPanel.add(footerPanel, BorderLayout.SOUTH);
			{
				JPanel linkPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
				footerPanel.add(linkPanel, BorderLayout.CENTER);
				{
					linkPanel.add(lblLearnMore);
					linkPanel.add(Box.createHorizontalStrut(5));
					linkPanel.add(lblLink);
					
					lblLearnMore.setForeground(Color.blue);
					lblLink.setForeground(Color.blue);
				}
			}			
		}
	}
	
	private void initialize() {
		
		// Default choice only; populateValues runs right after and replaces it with the group's
		// stored flag.
		rdbYes.setSelected(true);
		
		// clicking the learn more link
		String id = HelpManager.getMappedFullURL(this.getClass().getName(), "","");
		lblLink.addMouseListener(new LinkMouseAdapter(id , this));
	}


	public void initializeState() {
		// invokeLater defers this request until pending events are processed. It therefore runs
		// after the focus request made by guiComponentsState below, so rdbNo asks for focus last.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// set focus to the first radio button
				rdbNo.requestFocusInWindow();
			}
		});
		
		guiComponentsState();
		// getContentState is constant true, so this page always fires a true content status.
		fireContentStatus(getContentState());
	}
	
	/**
	 * Maps the group's traffic flag onto the radio pair: true selects Yes and false selects No,
	 * and the ButtonGroup clears the other button.
	 */
	public void populateValues() {
		//
		// Populate group data to the GUI
		//
		
		
		if( wizardObj.getGroupObj().isAllTrafficThruTunnel()) {
			rdbYes.setSelected(true);
		} else {
			rdbNo.setSelected(true);
		}
		
	}
	
	public boolean syncValues(boolean showErrDlg) {
		//
		// sync gui data to group
		//
		GroupMuvpnInfoObj group = wizardObj.getGroupObj();
		
		if(rdbYes.isSelected()) {
			group.setAllTrafficThruTunnel(true);
			
			// add entry 1
			GroupMuvpnInfoObj.AllowedResourceConfig entry = new GroupMuvpnInfoObj.AllowedResourceConfig();
			entry.setAccessType("Alias");
			entry.setValue("Any-External");
			
			group.addAllowedResource(entry);
			
			// add entry 2
			GroupMuvpnInfoObj.AllowedResourceConfig entry2 = new GroupMuvpnInfoObj.AllowedResourceConfig();
			
			entry2.setAccessType("Network IP");
			entry2.setValue("0.0.0.0/0");
			
			group.addAllowedResource(entry2);
			
		} else {
			// No clears the flag and passes newly built entries, with the same type and value as
			// the Yes branch, to removeAllowedResource.
			group.setAllTrafficThruTunnel(false);
			
			// remove entry1
			GroupMuvpnInfoObj.AllowedResourceConfig entry = new GroupMuvpnInfoObj.AllowedResourceConfig();
			entry.setAccessType("Alias");
			entry.setValue("Any-External");
			group.removeAllowedResource(entry);
			
			// remove entry2
			GroupMuvpnInfoObj.AllowedResourceConfig entry2 = new GroupMuvpnInfoObj.AllowedResourceConfig();
			
			entry2.setAccessType("Network IP");
			entry2.setValue("0.0.0.0/0");
			
			group.removeAllowedResource(entry2);
			
		}
		

		// Reports success whichever button is selected.
		return true;
	}
	
	/**
	 * Requests focus for the selected button; because of the ButtonGroup, at most one of the two
	 * branches applies.
	 */
	private void guiComponentsState() {
		if (rdbYes.isSelected())
			rdbYes.requestFocusInWindow();
		if (rdbNo.isSelected())
			rdbNo.requestFocusInWindow();
	}
	
	public boolean getContentState() {
		return true;
	}
	
	

	//
	// rez
	//
	private static  String titleText;
	/**
	 * These fields have no initializers. Static initializers run in textual order, so adding "=
	 * null" here would wipe out the values set by the static block above.
	 */
	private static  String descr1;
	private static  String rdbYesText;
	private static  String rdbNoText;
	private static  String lblLearnMoreText;
	private static  String lblLinkText;
	
	private static void resourceDefaults() {
		titleText = "Direct the flow of Internet traffic.";
		
		// The html tags make the JLabel render the question as HTML.
		descr1 = "<html>Do you want all traffic between the mobile computer and the Internet to flow through the tunnel?</html>";
		rdbYesText = "Yes, force all Internet traffic to flow through the tunnel. (less flexible, more secure)";
		rdbNoText = "No, allow Internet traffic to go directly to the mobile user's ISP. (more flexible, less secure)";
		
		lblLearnMoreText = "<html>Learn more about</html>";
		lblLinkText = "<html><u>directing Internet traffic through a tunnel</u>.</html>";
		
	}
	
	private static void initLocalization() {
		try {
			String resT = null;
			// Each lookup replaces its default only when the result is non-null; a null result
			// keeps the English text.
			resT = LocalizeUtils.getResStr(res, "TrafficPane.ui.titleText");
			if (resT != null)
				titleText  = resT;
			resT = LocalizeUtils.getResStr(res, "TrafficPane.ui.descr1");
			if (resT != null)
				descr1  = resT;
			resT = LocalizeUtils.getResStr(res, "TrafficPane.ui.rdbYesText");
			if (resT != null)
				rdbYesText  = resT;
			
			resT = LocalizeUtils.getResStr(res, "TrafficPane.ui.rdbNoText");
			if (resT != null)
				rdbNoText  = resT;
		
			
			// The learn-more text uses the shared key ui.lblLearnMoreText, which has no
			// TrafficPane prefix; WelcomePane reads the same key.
			resT = LocalizeUtils.getResStr(res, "ui.lblLearnMoreText");
			if (resT != null)
				lblLearnMoreText  = resT;
			
			resT = LocalizeUtils.getResStr(res, "TrafficPane.ui.lblLinkText");
			if (resT != null)
				lblLinkText  = resT;

		} catch (Throwable e) {
			// A failure stops the remaining lookups but keeps the texts already overridden, and
			// the defaults for the rest.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}


}
