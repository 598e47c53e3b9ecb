/*
 * First wizard page: a two-line bold title, a description, a learn-more link tied to help mapped
 * from this class's name, and a prompt to click Next. Texts come from static strings that the
 * static block sets to English defaults and then overrides from the resource bundle, before any
 * instance reads them. The page edits no wizard data: populateValues does nothing, syncValues
 * returns true, and the content status fired from initializeState is always true.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class WelcomePane extends WizardPane {
    static Logger logger = Logger.getLogger(WelcomePane.class);

    
	
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz.Resource";
	static ResourceBundle res = null;
	static { 
		try {
			// Defaults are set first, so a failure while loading the bundle still leaves the
			// English texts in place.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	
	//
	// GUI-related stuff
	//
	private final String TITLE1 = titleText1;
	/**
	 * Per-instance copies of the static texts, taken when the pane is built; a later change to the
	 * statics does not reach an existing pane.
	 */
	private final String TITLE2 = titleText2;

	private final String TEXT_DESCR1 = descr1;
	
	private JLabel lblTitle = new JLabel(TITLE1);
	private JLabel lblTitle2 = new JLabel(TITLE2);
	private JLabel lblTextDescr1 = new JLabel(TEXT_DESCR1);
	
	
	private JLabel lblClilckNext = new JLabel(lblClilckNextText);
	private JLabel lblLearnMore = new JLabel(lblLearnMoreText);
	private JLabel lblLink = new JLabel(lblLinkText);
	
	
	/**
	 * Constructor
	 */
	 public WelcomePane() {
		 // Builds the layout, hooks the help link, then fires the content status; exceptions are
		 // printed and logged, not rethrown.
		 try {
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
		 // Class.toString() gives "class com.oblato.vpm.ui.remoteusers.wiz.WelcomePane".
		 return WelcomePane.class.toString();
	 }
	
	
	
	
	private void jbInit() throws Exception {
		this.setBackground(Color.white);
		
		//
		// layout
		//
		// outer
		this.setLayout(new BorderLayout());
		// The outer inset is 10, 20, 20, 20 (top, left, bottom, right). Only the north and south
		// slots are filled below, so the centre stays empty and separates the title block from the
		// footer.
		this.setBorder(new EmptyBorder(10,20,20,20));
		
		// titlePanel
		com.borland.jbcl.layout.VerticalFlowLayout layout = new com.borland.jbcl.layout.VerticalFlowLayout();
		layout.setHgap(0);
		layout.setVgap(0);
		layout.setVerticalFill(false);
		
		// Stacks the first title, a 10-pixel gap, the larger 14-point second title, a 20-pixel
		// gap, then the description.
		JPanel titlePanel = new JPanel(layout);
		this.add(titlePanel, BorderLayout.NORTH);
		titlePanel.setBackground(Color.white);
		{
			{
				titlePanel.add(lblTitle);
	

				
				// If the platform lacks this font, AWT substitutes a default one.
				lblTitle.setFont(new Font("MS Sans Serif", Font.BOLD, 12));
				lblTitle.setForeground(Color.black);
				
				titlePanel.add(Box.createVerticalStrut(10));
				
				titlePanel.add(lblTitle2);
				lblTitle2.setFont(new Font("MS Sans Serif", Font.BOLD, 14));
				lblTitle2.setForeground(Color.black);
				
				titlePanel.add(Box.createVerticalStrut(20));
			}
			
			// paragraph
			titlePanel.add(lblTextDescr1);
		}
		
		
		
		//  footerPanel [learnMorePanel,click Next]
		JPanel footerPanel = new JPanel(new BorderLayout(0,15));
		this.add(footerPanel, BorderLayout.SOUTH);
		footerPanel.setBackground(Color.white);
		{
			// The link row has zero gaps, so the 5-pixel strut plus the 3-pixel left border on
			// lblLink set the spacing between the two labels.
			JPanel linkPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
			footerPanel.add(linkPanel, BorderLayout.CENTER);
			linkPanel.setBackground(Color.white);
			{
				linkPanel.add(lblLearnMore);
				linkPanel.add(Box.createHorizontalStrut(5));
				linkPanel.add(lblLink);
				
				lblLearnMore.setForeground(Color.blue);
				lblLink.setForeground(Color.blue);
				lblLink.setBorder(new EmptyBorder(0,3,0,0));
			}
			
			// The click-Next prompt sits below the link row, 15 pixels lower because of the
			// footer's BorderLayout vertical gap.
			footerPanel.add(lblClilckNext, BorderLayout.SOUTH);
		}
		
		
	}
	
	private void initialize() {

		// clicking the learn more link
		String id = HelpManager.getMappedFullURL(this.getClass().getName(), "","");
		// Attaches a LinkMouseAdapter carrying the help URL mapped from this class's fully
		// qualified name.
		lblLink.addMouseListener(new LinkMouseAdapter(id , this));
	}

	//	initialize state of GUI
	public void initializeState() {

		guiComponentsState();
	
		// getContentState is constant true, so the page always reports a true content status.
		this.fireContentStatus(getContentState());
	}
	
 		

	public void populateValues() {
	}	

	
	public boolean syncValues(boolean showErrDlg) {
	
		return true;
	}
		
//	 set state of GUI components
	private void guiComponentsState() {

	}
 
	
	public boolean getContentState() {
		return true;
	}
	
	
	

	//
	// rez
	//
	private static  String titleText1;
	/**
	 * These fields have no initializers, because static initializers run in textual order and one
	 * here would overwrite the value set by the static block.
	 */
	private static  String titleText2;
	private static  String descr1;
	private static  String lblLearnMoreText;
	private static  String lblLinkText;
	private static  String lblClilckNextText;

	private static void resourceDefaults() {
		titleText1 = "Welcome to the";
		titleText2 = "Add Mobile VPN with IPSec Wizard";
		
		// The html tags make the JLabel render the description as HTML.
		descr1 = "<html>This wizard helps you create a Virtual Private Network for mobile users.</html>";
		
		lblLearnMoreText = "<html>Learn more about</html>";
		lblLinkText = "<html><u>OblaTo Mobile VPN with IPSec</u>.</html>";
		
		lblClilckNextText = "To continue, click Next.";
	}

	private static void initLocalization() {
		try {
			String resT = null;
			resT = LocalizeUtils.getResStr(res, "WelcomePane.ui.titleText1");
			if (resT != null)
				titleText1  = resT;
			resT = LocalizeUtils.getResStr(res, "WelcomePane.ui.titleText2");
			if (resT != null)
				titleText2  = resT;
			resT = LocalizeUtils.getResStr(res, "WelcomePane.ui.descr1");
			if (resT != null)
				descr1  = resT;
			// Shared key without the WelcomePane prefix; TrafficPane reads the same key.
			resT = LocalizeUtils.getResStr(res, "ui.lblLearnMoreText");
			if (resT != null)
				lblLearnMoreText  = resT;
			resT = LocalizeUtils.getResStr(res, "WelcomePane.ui.lblLinkText");
			if (resT != null)
				lblLinkText  = resT;
			resT = LocalizeUtils.getResStr(res, "WelcomePane.ui.lblClilckNextText");
			if (resT != null)
				lblClilckNextText  = resT;

		} catch (Throwable e) {
			// A failure stops the remaining lookups but keeps the texts already overridden, and
			// the defaults for the rest.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	

}
