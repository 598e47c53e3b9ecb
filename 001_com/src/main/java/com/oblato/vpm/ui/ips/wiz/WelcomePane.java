/*
 * Builds the first page of a wizard: a static initializer fills English default strings, loads a
 * resource bundle and replaces each string for which the bundle gives a value, and the instance
 * labels are then made from those strings. The constructor lays out the labels, puts the service
 * name into the title, description and link texts with MessageFormat, and then reports the pane's
 * content state. The pane holds no user input, so it never blocks moving to the next page.
 */
package com.oblato.vpm.ui.ips.wiz;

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
	static final String resourceFile = "com.oblato.vpm.ui.ips.wiz.Resource";
	/**
	 * Stays null if the bundle cannot be loaded; initLocalization is then never reached and the
	 * defaults stay in place.
	 */
	static ResourceBundle res = null;
	// ~ Static fields/initializers --------------------------------------------------------------------------
	private static String strIB;
	private static String strIPS;
	private static String titleText1;
	private static String titleText2;
	private static String textDesc;
	private static String lblClilckNextText;
	private static String lblLearnMoreText;
	private static String lblLinkText;
	//~ Instance fields -------------------------------------------------------------------------------------
	private JLabel lblTitle = new JLabel(titleText1);
	/**
	 * Both labels start empty because their text needs the service name, which initialize fills
	 * in.
	 */
	private JLabel lblTitle2 = new JLabel();
	private JLabel lblTextDescr1 = new JLabel();
	private JLabel lblClilckNext = new JLabel(lblClilckNextText);
	private JLabel lblLearnMore = new JLabel(lblLearnMoreText);
	private JLabel lblLink = new JLabel(lblLinkText);
		
	private String ipsService = strIPS;
	//~ Constructors ----------------------------------------------------------------------------------------
	static
	{
		try
		{
			// Defaults are set before the bundle is loaded, so a failed load still leaves readable
			// English text on every label.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Creates a new WelcomePane object.
	 */
	public WelcomePane()
	{
		// Order matters: jbInit places the labels, initialize sets their text and link, and
		// initializeState reports the state. A throw is only logged, so the pane may be left half
		// built.
		try
		{
			jbInit();
			initialize();
			populateValues();
			initializeState();
		}
		catch (Throwable e)
		{	
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	//~ Methods ---------------------------------------------------------------------------------------------

	public String getPaneName()
	{
		// Class.toString prefixes "class ", so this gives "class
		// com.oblato.vpm.ui.ips.wiz.WelcomePane", not the bare class name.
		return WelcomePane.class.toString();
	}

	/**
	 * Component initialization.
	 */
	private void jbInit() throws Exception
	{		
        setBackground(Color.white);
		setLayout(new BorderLayout());
		// The insets are top 10, left 20, bottom 20, right 10 pixels.
		setBorder(new EmptyBorder(10, 20, 20, 10));
		
		// Upper panel
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(0);
		vfl.setVerticalFill(false);
		JPanel upperPanel = new JPanel(vfl);
		// Only NORTH and SOUTH are filled, so the empty centre holds the space between the header
		// and the footer.
		add(upperPanel, BorderLayout.NORTH);
		upperPanel.setBackground(Color.white);
		
		lblTitle.setFont(new Font("MS Sans Serif", Font.BOLD, 12));
		lblTitle.setForeground(Color.black);
		upperPanel.add(lblTitle);
		upperPanel.add(Box.createVerticalStrut(10));
		lblTitle2.setFont(new Font("MS Sans Serif", Font.BOLD, 14));
		lblTitle2.setForeground(Color.black);
		upperPanel.add(lblTitle2);
		upperPanel.add(Box.createVerticalStrut(20));
		upperPanel.add(lblTextDescr1);
			
		// The 15-pixel vertical gap separates the link row from the "click Next" line below it.
		JPanel bottomPanel = new JPanel(new BorderLayout(0, 15));
		add(bottomPanel, BorderLayout.SOUTH);
		bottomPanel.setBackground(Color.white);

		// Both FlowLayout gaps are zero, so the 5-pixel strut added below is the only space
		// between the two link labels.
		JPanel centerBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		bottomPanel.add(centerBottomPanel, BorderLayout.CENTER);
		centerBottomPanel.setBackground(Color.white);
		centerBottomPanel.add(lblLearnMore);
		centerBottomPanel.add(Box.createHorizontalStrut(5));
		centerBottomPanel.add(lblLink);
		lblLearnMore.setForeground(Color.blue);
		lblLink.setForeground(Color.blue);
		
		bottomPanel.add(lblClilckNext, BorderLayout.SOUTH);
	}

	/**
	 * Fills the labels with the service name and hooks the help link.
	 */
	private void initialize()
	{
		this.ipsService = strIPS;
		
		// With the defaults, "Activate {0} Wizard" becomes "Activate Intrusion Prevention Wizard".
		// MessageFormat treats single quotes as quoting, so a localized text that needs an
		// apostrophe must double it.
		lblTitle2.setText(MessageFormat.format(titleText2,new Object[] { ipsService }));
		lblTextDescr1.setText(MessageFormat.format(textDesc,new Object[] {ipsService}));
		// The default "<html><u>{0}</u>.</html>" shows the service name underlined, followed by a
		// period.
		lblLink.setText(MessageFormat.format(lblLinkText,new Object[] {ipsService}));
		String url = HelpManager.getMappedFullURL(this.getClass().getName(), "", "");
		// Each call adds another listener, so initialize must run only once per pane.
		lblLink.addMouseListener( new LinkMouseAdapter(url, this) );
	}

	public void initializeState()
	{
		// guiComponentsState is empty, so the only work here is reporting true to the listeners.
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	public void populateValues()
	{
	}
	
	/**
	 * Nothing is stored on this pane, so moving on is always allowed.
	 */
	public boolean syncValues(boolean goingNext)
	{
		return true;
	}

	private void guiComponentsState()
	{
	}

	public boolean getContentState()
	{
		return true;
	}
	
	private static void resourceDefaults()
	{
		titleText1 = "Welcome to the";
		titleText2 = "Activate {0} Wizard";
		textDesc = "<html>Use this wizard to activate {0} and create a basic configuration.</html>";
		lblClilckNextText = "To continue, click Next.";
		lblLearnMoreText = "<html>Learn more about</html>";
		lblLinkText = "<html><u>{0}</u>.</html>";
		strIB = "IntrusionBlocker";
		strIPS = "Intrusion Prevention";
	}
	
	/**
	 * A key whose lookup returns null keeps its default. If a lookup throws partway through, the
	 * keys already read stay localized and the rest keep their defaults.
	 */
	private static void initLocalization()
	{
		try 
		{
		    String val;
		    
		    if( (val = LocalizeUtils.getResStr(res, "WelcomePane.ui.titleText1")) != null)
		    	WelcomePane.titleText1 = val;
		    
			if( (val = LocalizeUtils.getResStr(res, "ui.strIB")) != null)
				strIB = val;
		    if( (val = LocalizeUtils.getResStr(res, "ui.strIPS")) != null)
		    	strIPS = val;
		    if( (val = LocalizeUtils.getResStr(res, "WelcomePane.ui.titleText2")) != null)
		    	WelcomePane.titleText2 = val;
		    if( (val = LocalizeUtils.getResStr(res, "WelcomePane.ui.textDesc")) != null)
		    	WelcomePane.textDesc = val;
		    if( (val = LocalizeUtils.getResStr(res, "WelcomePane.ui.lblClilckNextText")) != null)
		    	WelcomePane.lblClilckNextText = val;
		    if( (val = LocalizeUtils.getResStr(res, "WelcomePane.ui.lblLearnMoreText")) != null)
		    	WelcomePane.lblLearnMoreText = val;
		    if( (val = LocalizeUtils.getResStr(res, "WelcomePane.ui.lblLinkText")) != null)
		    	WelcomePane.lblLinkText = val;
		}
		catch (Throwable e) 
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	
}
