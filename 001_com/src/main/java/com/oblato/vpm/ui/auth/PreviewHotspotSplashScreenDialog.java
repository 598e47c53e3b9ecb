package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * <p>Title: PreviewHotspotSplashScreenDialog.java</p>
 * <p>Description: dialog to show preview of the hotspot splash screen</p>
 */
public class PreviewHotspotSplashScreenDialog extends CommonPropDialog {
  // For debugging
  static Logger logger = Logger.getLogger(PreviewHotspotSplashScreenDialog.class);

	/* html template file names */
	private static String HOTSPOT_SPLASH_TEMPLATE_FILE = "splash.html";
	
  /** Resource Files	 */
	final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";

  // ************************************************************************
  //  Constants
  // ************************************************************************
	/** Content Resources */
	static ResourceBundle res = null;
	
  // ************************************************************************
  //  Class Variables
  // ************************************************************************
	/** Dialog Size in Pixel */
	private static int dialogWidth              = 0;
	private static int dialogHeight             = 0;
	private static String dialogTitle           = null;
	private static String acceptEULA            = null;
  
  // ************************************************************************
  //  Member Variables
  // ************************************************************************
  private String title                             = null;
  /**
   * getStream reads these fields when the page loads, so all of them must be set before
   * createContents. A null one makes String.replace throw NullPointerException.
   */
  private String welcome                           = null;
  private String eula                              = null;
  private String foregroundColor                   = null;
  private String backgroundColor                   = null;
  private String fontSize                          = null;
  
  // ************************************************************************
  //  UI Components
  // ************************************************************************
  /** * GUI Components */
  private JScrollPane scpViewArea = new JScrollPane();
  /**
   * viewArea is built before the constructor assigns the fields. That order works because
   * getStream only runs from setPage inside createContents.
   */
  private CustomJTextPane viewArea = new CustomJTextPane();
  
  // ************************************************************************
  //  Static Data Model
  // ************************************************************************
	/**  Load message properties */
  static {
    // Defaults come first so the size, title and label survive a failed bundle load. The catch
    // only logs the failure.
    try {
    	resourceDefaults();
  		res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
    } catch (Throwable ex) {
      logger.error(ex.getMessage(), ex);
    }
  }

  // ************************************************************************
  //  Constructors
  // ************************************************************************
	/**
	 * Construct with parent frame, parameters, and modal flag.
	 * @param parent Parent frame
	 * @param title The title for the page
	 * @param welcome The welcome string need to be displayed in the page
	 * @param eula The eula string
	 * @param foregroundColor The hex color string of the foreground color of the page
	 * @param backgroundColor The hex color string of the background color of the page
	 * @param fontSize The font size to be used in the page
	 * @param modal Modal flag
	 */
	public PreviewHotspotSplashScreenDialog (Frame parent, String title, String welcome, String eula, 
	                 String foregroundColor, String backgroundColor, String fontSize, boolean modal) {
		// This variant keeps welcome exactly as given, including any line breaks.
		super(parent, dialogTitle, modal);
    this.title            = title;
    this.welcome          = welcome;
    this.eula             = eula;
    this.foregroundColor  = foregroundColor;
    this.backgroundColor  = backgroundColor;
    this.fontSize         = fontSize;
		createContents();
		super.setResizable(true);
	}
	
	/**
	 * Construct with parent dialog, parameters, and modal flag.
	 * @param parent Parent dialog
   * @param title The title for the page
   * @param welcome The welcome string need to be displayed in the page
   * @param eula The eula string
   * @param foregroundColor The hex color string of the foreground color of the page
   * @param backgroundColor The hex color string of the background color of the page
   * @param fontSize The font size to be used in the page
	 * @param modal Modal flag
	 */
	public PreviewHotspotSplashScreenDialog (Dialog parent, String title, String welcome, String eula, 
	                 String foregroundColor, String backgroundColor, String fontSize, boolean modal) {
    super(parent, dialogTitle, modal);
    this.title            = title;
    // Line breaks are stripped from welcome before substitution. welcome must be non-null here, or
    // replace throws NullPointerException.
    this.welcome          = welcome.replace("\n", "");
    this.eula             = eula;
    this.foregroundColor  = foregroundColor;
    this.backgroundColor  = backgroundColor;
    this.fontSize         = fontSize;
		createContents();
		super.setResizable(true);
	}	
	
  // ************************************************************************
  //  Privat Methods
  // ************************************************************************
	/**
	 * Create contents.
	 */
	private void createContents() {
	  // set layout
	  getContentPane().setLayout(new BorderLayout());
	  JPanel panelMain = new JPanel(new BorderLayout(0, 11));
	  panelMain.setBorder(new EmptyBorder(0, 0, 5, 0));
	  getContentPane().add(panelMain, BorderLayout.CENTER);
	  
    //fill viewArea
	  viewArea.setEditable(false);
    scpViewArea.getViewport().add(viewArea);
	  panelMain.add(scpViewArea, BorderLayout.CENTER);    
	  
	  // create buttons
	  UtilButtonPanel panelButton = new UtilButtonPanel(1);
	  panelButton.setBorder(new EmptyBorder(0, 0, 0, 5));
	  panelMain.add(panelButton, BorderLayout.SOUTH);		

	  //close button listener
	  panelButton.getOkButton().addActionListener(
				new ActionListener() {
				//ActionListener interface
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
		
	  getContentPane().setPreferredSize(new Dimension(
                                      PreviewHotspotSplashScreenDialog.dialogWidth, 
                                      PreviewHotspotSplashScreenDialog.dialogHeight));
	  pack();
	  
	  // If the template is missing, url is null and setPage throws, which is only logged, leaving
	  // the pane empty.
	  URL url = this.getClass().getResource("/com/oblato/vpm/template/" + HOTSPOT_SPLASH_TEMPLATE_FILE);
	  try{
	    viewArea.setPage(url);
	  }catch (Throwable ex) {
	    ex.printStackTrace();
	    logger.error(ex.getMessage(), ex);
	  }
	}
	
	/**
	 * Set default values to resources.
	 */
  private static void resourceDefaults() {
  	// The dialog size is 600 by 650 pixels unless changed here.
  	PreviewHotspotSplashScreenDialog.dialogWidth  = 600;
  	PreviewHotspotSplashScreenDialog.dialogHeight = 650;
  	PreviewHotspotSplashScreenDialog.dialogTitle = "Preview Splash Screen"; 
  	PreviewHotspotSplashScreenDialog.acceptEULA  = "I have read and accept the terms and conditions";
  }
	
	/**
	 * Initialize the resource values to component GUI.
	 */
  private static void initLocalization() {
  	String value = null;
  	try {
     	// The title reuses the configuration pane's preview label.
     	value = LocalizeUtils.getResStr(PreviewHotspotSplashScreenDialog.res, "HotspotConfigurationPane.ui.previewSplashLbl");
     	if (value != null) {
        PreviewHotspotSplashScreenDialog.dialogTitle = value;
         //remove the trailing "..."
        if (PreviewHotspotSplashScreenDialog.dialogTitle.endsWith("...")) 
        {
          int index = PreviewHotspotSplashScreenDialog.dialogTitle.lastIndexOf("...");
          if (index != -1) 
          { PreviewHotspotSplashScreenDialog.dialogTitle = 
            PreviewHotspotSplashScreenDialog.dialogTitle.substring(0, index);
          }
        }
     	}

     	// A null lookup keeps the English default.
     	value = LocalizeUtils.getResStr(PreviewHotspotSplashScreenDialog.res, "PreviewHotspotSplashScreenDialog.ui.acceptEULA");
     	if (value != null) {
        PreviewHotspotSplashScreenDialog.acceptEULA = value;
     	}
    }
    catch (Throwable ex) {
      // ignore any invalid resource
    	ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }	
  
  // ************************************************************************
  //  Inner classes
  // ************************************************************************
  /**
   * Inner class that has customized stream handling.
   */
  class CustomJTextPane extends JTextPane {
    
    /**
     * Construct an instance.
     */
    public CustomJTextPane() {
      super();
    }
    
    /**
     * Get a content stream for a URL.
     * @param c the URL to get the stream for
     * @return an InputStream representing the contents.
     * @exception IOException On I/O errors
     */
    protected InputStream getStream(URL c) throws IOException {
      URLConnection conn = c.openConnection();
      String type = conn.getContentType();
      
      if (type != null)
        this.setContentType(type);
      
      // read input stream into buffer
      StringBuilder sb = new StringBuilder();
      try{
        // The template is read as UTF-8 with each line re-terminated by "\n". A read error is only
        // printed, and the partial text is still used.
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        String inputLine = null;
        while ((inputLine = in.readLine()) != null) {
          sb.append(inputLine).append("\n");
        }
      }catch(Throwable t){
        t.printStackTrace();
      }
      
      // replace tostring
      String tempStr = sb.toString().replace("[Title]", title);
      // replace substitutes every occurrence, not just the first.
      tempStr = tempStr.replace("[Welcome]", welcome);
      tempStr = tempStr.replace("[EULA]", eula);
      // The label is localized by matching the English default text literally in the template. If
      // the template wording differs, nothing is replaced.
      tempStr = tempStr.replace("I have read and accept the terms and conditions", acceptEULA);
      // These three patterns must match the template exactly, including the absence of a space
      // after the colon. A change in splash.html stops the substitution without any error.
      tempStr = tempStr.replace("background-color:[background]", "background-color:" + backgroundColor);
      tempStr = tempStr.replace("color:[foreground]", "color:" + foregroundColor);
      // fontSize replaces the template's literal "medium" size.
      tempStr = tempStr.replace("font-size:medium", "font-size:" + fontSize);
      
      return new ByteArrayInputStream(tempStr.getBytes("UTF-8"));
    }
  }//end class CustomJTextPane
}//end class PreviewHotspotSplashScreenDialog
