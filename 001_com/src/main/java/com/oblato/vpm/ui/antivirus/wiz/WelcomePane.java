/*
 * Builds the white welcome page of the antivirus activation wizard: a bold two-line title, a
 * description, a blue underlined help link and a prompt to click Next. A static block loads
 * English defaults and then overrides each one with its resource-bundle entry, so the instance
 * field initializers and the constructor already see the localized strings. The constructor lays
 * out the components, fills in text by putting the product name into the message patterns, and
 * then reports the content state, which is always complete.
 */
package com.oblato.vpm.ui.antivirus.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class WelcomePane extends GenericWizardPane
{
	static Logger logger = Logger.getLogger(WelcomePane.class);
	final static String resourceFile = "com.oblato.vpm.ui.antivirus.wiz.Resource";
	static ResourceBundle res = null;
	
	/**
	 * Copied from the static strings each time a pane is created; the static block has already run
	 * by then, so these hold the localized text, still with the {0} placeholder that initialize
	 * replaces.
	 */
	private String TITLE1 = titleLabel1;
	private String TITLE2 = titleLabel2;
	private String TEXT_DESCR1 = text1;
       
	private JLabel lblTitle = new JLabel(TITLE1);
	private JLabel lblTitle2 = new JLabel();
	private JLabel lblTextDescr1 = new JLabel();
    private JLabel lblClilckNext = new JLabel(clickNextLabelText);
    private JLabel lblLearnMore = new JLabel(learnMoreLabelText);
    private JLabel lblLink = new JLabel();
    
	static {
		// Order matters: defaults come first so every string is non-null, then the bundle, then
		// the overrides. If loading the bundle throws, initLocalization is skipped, the defaults
		// remain and the error is logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);			
			initLocalization();
		} catch (Throwable theProblem) {
			logger.error(theProblem.getMessage(), theProblem);
		}
	}
    
    public WelcomePane() 
    {
    	// Steps run in order: layout, text and link, values, then state. Any failure is logged and
    	// leaves the pane partly built instead of failing construction.
    	try {
    		jbInit();
    		initialize();
    		populateValues();
    		initializeState();
    	}
    	catch (Throwable thr) {
    		thr.printStackTrace();
    		logger.error(thr.getMessage(), thr);
    	}
    }
    
    /**
     * Class.toString() adds a "class " prefix, so this gives "class
     * com.oblato.vpm.ui.antivirus.wiz.WelcomePane".
     */
    public String getPaneName() { return WelcomePane.class.toString(); }
	
    private void jbInit() throws Exception{
    	this.setBackground(Color.white);
    	this.setLayout(new BorderLayout());
    	this.setBorder(new EmptyBorder(10, 20, 20, 20));
        
   		VerticalFlowLayout vfl = new VerticalFlowLayout();
   		vfl.setHgap(0);
   		vfl.setVgap(0);
   		vfl.setVerticalFill(false);
   		JPanel topPanel = new JPanel(vfl);			
		this.add(topPanel, BorderLayout.NORTH);
		topPanel.setBackground(Color.white);
		
		lblTitle.setFont(new java.awt.Font("MS Sans Serif", 1, 12));
		lblTitle.setForeground(Color.black);
		topPanel.add(lblTitle);
		topPanel.add(Box.createVerticalStrut(10));
   		
		lblTitle2.setFont(new java.awt.Font("MS Sans Serif", 1, 14));
		lblTitle2.setForeground(Color.black);
		topPanel.add(lblTitle2);
		
   		topPanel.add(Box.createVerticalStrut(20));
   		topPanel.add(lblTextDescr1);
   		
		JPanel bottomPanel = new JPanel(new BorderLayout(0, 15));			
		this.add(bottomPanel, BorderLayout.SOUTH);
		bottomPanel.setBackground(Color.white);		

		JPanel bottomPanel1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		bottomPanel.add(bottomPanel1, BorderLayout.CENTER);
		bottomPanel1.setBackground(Color.white);
		
		bottomPanel1.add(lblLearnMore);
		bottomPanel1.add(Box.createHorizontalStrut(5));
		bottomPanel1.add(lblLink);
		lblLearnMore.setForeground(Color.blue);
		lblLink.setForeground(Color.blue);
				
   		bottomPanel.add(lblClilckNext, BorderLayout.SOUTH);
    }

    private void initialize() {
		
    	// MessageFormat replaces {0} with the product name; with the default strings, "Activate
    	// {0} Wizard" becomes "Activate Gateway AntiVirus Wizard". A single quote in a localized
    	// pattern acts as MessageFormat quoting and changes what gets substituted.
    	lblTitle2.setText(MessageFormat.format(TITLE2, strGAV));
    	lblTextDescr1.setText(MessageFormat.format(TEXT_DESCR1, strGAV));
    	lblLink.setText(MessageFormat.format(linkLabelText, strGAV));
    	
    	String pageURL = HelpManager.getMappedFullURL(((Object) this).getClass().getName(), "", "");
    	lblLink.addMouseListener(new LinkMouseAdapter(pageURL, this));
	}
    
	public void initializeState() {
		guiComponentsState();
		
		// getContentState always returns true, so listeners are told the page is complete as soon
		// as it is built.
		fireContentStatus(getContentState());
	}

	public void populateValues() {
	}

	public boolean syncValues(boolean isDispContactError) {
		return true;
	}

	private void guiComponentsState() {
	}
    
	public boolean getContentState() {
		return true;
	}
    
    /****************************
     * localization information *
     ****************************/
    private static String strVB;
    /**
     * None of these static fields has an initializer, and that matters: they come after the static
     * block in the text, so an initializer here would run after the block and overwrite the values
     * it set.
     */
    private static String strGAV;
	
	private static String titleLabel1;
	private static String titleLabel2;
	private static String text1;
	private static String clickNextLabelText;
	private static String learnMoreLabelText;
	private static String linkLabelText;
	
	private static void resourceDefaults() {
		titleLabel1 = "Welcome to the";
		titleLabel2 = "Activate {0} Wizard";
		text1 = "<html>Use this wizard to activate {0} and create a basic configuration.</html>";
		clickNextLabelText = "To continue, click Next.";
		learnMoreLabelText = "<html>Learn more about</html>";
		linkLabelText = "<html><u>{0}</u>.</html>";
		
		strGAV = "Gateway AntiVirus";
		strVB = "VirusBlocker";
	}
	
	/**
	 * Each key is read on its own, and only a non-null result replaces the default, so a missing
	 * key keeps the English text. All reads share one try, so an exception stops the overrides
	 * that remain.
	 */
	private static void initLocalization() {
		try {
			String localStr = null;
			
			localStr = LocalizeUtils.getResStr(res, "welcomePane.ui.titleLabel1");
			if(localStr != null) titleLabel1 = localStr;
			
			localStr = LocalizeUtils.getResStr(res, "ui.strVB");
			if(localStr != null) strVB = localStr;
			
			localStr = LocalizeUtils.getResStr(res, "ui.strGAV");
			if(localStr != null) strGAV = localStr;
			
			localStr = LocalizeUtils.getResStr(res, "welcomePane.ui.titleLabel2");
			if(localStr != null) titleLabel2 = localStr;
			
			localStr = LocalizeUtils.getResStr(res, "welcomePane.ui.text1");
			if(localStr != null) text1 = localStr;
			
			localStr = LocalizeUtils.getResStr(res, "welcomePane.ui.clickNextLabelText");
			if(localStr != null) clickNextLabelText = localStr;
			
			localStr = LocalizeUtils.getResStr(res, "welcomePane.ui.learnMoreLabelText");
			if(localStr != null) learnMoreLabelText = localStr;
			
			localStr = LocalizeUtils.getResStr(res, "welcomePane.ui.linkLabelText");
			if(localStr != null) linkLabelText = localStr;
						
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
