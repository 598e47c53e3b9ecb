package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * <p>Title: PreviewAuthPortalSplashScreenDialog.java</p>
 * <p>Description: dialog to show preview of the authentication portal splash screen</p>
 */
public class PreviewAuthPortalSplashScreenDialog extends CommonPropDialog {
  // For debugging
  static Logger logger = Logger.getLogger(PreviewAuthPortalSplashScreenDialog.class);

	/* html template file names */
	private static String AUTH_PORTAL_SPLASH_TEMPLATE_FILE = "authportal_preview.html";
	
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
	private static String help                  = null;
  
  // ************************************************************************
  //  Member Variables
  // ************************************************************************
  private HashMap parsMap  = null;
  
  // ************************************************************************
  //  UI Components
  // ************************************************************************
  /** * GUI Components */
  private JScrollPane scpViewArea = new JScrollPane();
  private CustomJTextPane viewArea = new CustomJTextPane();
  
  // ************************************************************************
  //  Static Data Model
  // ************************************************************************
	/**  Load message properties */
  static {
    // Defaults are set before the bundle is read, so the dialog still has a size, title and labels
    // if loading or a lookup fails. The catch only logs the failure.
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
   * @param parsMap The map containing parameters for the HTML format template
	 * @param modal Modal flag
	 */
	public PreviewAuthPortalSplashScreenDialog (Frame parent, HashMap parsMap, boolean modal) {
		// dialogTitle holds whatever the static initializer left, which has already run by the
		// time any instance is built.
		super(parent, dialogTitle, modal);
    // parsMap must be assigned before createContents, because loading the page calls getStream,
    // which reads it.
    this.parsMap = parsMap;
		createContents();
		super.setResizable(true);
	}
	
	/**
	 * Construct with parent dialog, parameters, and modal flag.
	 * @param parent Parent dialog
	 * @param parsMap The map containing parameters for the HTML format template
	 * @param modal Modal flag
	 */
	public PreviewAuthPortalSplashScreenDialog (Dialog parent,  HashMap parsMap, boolean modal) {
		super(parent, dialogTitle, modal);
    this.parsMap = parsMap;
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
		
	  // The preferred size comes from the 650 by 700 defaults, and pack() uses it to size the
	  // dialog before the page loads.
	  getContentPane().setPreferredSize(new Dimension(
                                      PreviewAuthPortalSplashScreenDialog.dialogWidth, 
                                      PreviewAuthPortalSplashScreenDialog.dialogHeight));
	  pack();
	  
	  // The template is resolved from the classpath. If it is missing, url is null and setPage
	  // throws, but that is only logged and the pane stays empty.
	  URL url = this.getClass().getResource("/com/oblato/vpm/template/" + AUTH_PORTAL_SPLASH_TEMPLATE_FILE);
	  try{
	    // setPage makes the pane call getStream below, which fills the template from parsMap.
	    viewArea.setPage(url);
	    // A page_color that is absent or not in #RRGGBB form yields a null Color here. A
	    // non-String value throws ClassCastException, which is caught below.
	    viewArea.setBackground(hexStrToColor((String)parsMap.get("page_color")));
	  }catch (Throwable ex) {
	    ex.printStackTrace();
	    logger.error(ex.getMessage(), ex);
	  }
	}
  
  /**
   * Convert color of format '#RRGGBB' in hex form to color object
   * @param colorStr The hex color string
   * @return The corresponding Color object
   */
  private Color hexStrToColor(String colorStr) {
    Color returnColor = null;
    
    // For example, "#1A2B3C" gives red 26, green 43 and blue 60. Null, "1A2B3C" and "#FFF" all
    // give null.
    if (colorStr != null) {
      // Exactly six hex digits must follow '#', so each substring below parses and each channel is
      // in 0..255.
      if (colorStr.matches("#[0-9A-Fa-f]{6}")) {
        int r = Integer.parseInt(colorStr.substring(1, 3), 16);
        int g = Integer.parseInt(colorStr.substring(3, 5), 16);
        int b = Integer.parseInt(colorStr.substring(5, 7), 16);

        returnColor = new Color(r, g, b);
      }
    }
    
  	return returnColor;
  }
  
	/**
	 * Set default values to resources.
	 */
  private static void resourceDefaults() {
  	PreviewAuthPortalSplashScreenDialog.dialogWidth  = 650;
  	PreviewAuthPortalSplashScreenDialog.dialogHeight = 700;
  	PreviewAuthPortalSplashScreenDialog.dialogTitle = "Preview Authentication Portal"; 
  	PreviewAuthPortalSplashScreenDialog.acceptEULA  = "I have read and accept the terms and conditions";
  	PreviewAuthPortalSplashScreenDialog.help        = "Don't you have an account? Please click here";
  }
	
	/**
	 * Initialize the resource values to component GUI.
	 */
  private static void initLocalization() {
  	// Each lookup overrides its default only when it returns non-null. A throw skips the remaining
  	// lookups but keeps the values already set.
  	String value = null;
  	try {
     	value = LocalizeUtils.getResStr(PreviewAuthPortalSplashScreenDialog.res, "PreviewAuthPortalSplashScreenDialog.ui.dialogTitle");
     	if (value != null) {
        PreviewAuthPortalSplashScreenDialog.dialogTitle = value;
     	}

     	value = LocalizeUtils.getResStr(PreviewAuthPortalSplashScreenDialog.res, "PreviewAuthPortalSplashScreenDialog.ui.acceptEULA");
     	if (value != null) {
        PreviewAuthPortalSplashScreenDialog.acceptEULA = value;
     	}

     	value = LocalizeUtils.getResStr(PreviewAuthPortalSplashScreenDialog.res, "PreviewAuthPortalSplashScreenDialog.ui.help");
     	if (value != null) {
        PreviewAuthPortalSplashScreenDialog.help = value;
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
     * These flags are only meaningful after getStyle has run for the page being loaded.
     */
    private boolean enable_reg = false;
    private boolean enable_welcome = false;
    private boolean enable_accept = false;
    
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
      
      // The content type is set on the pane before the stream is returned, so the editor kit
      // matches the resource. A null type leaves the current one.
      if (type != null)
        this.setContentType(type);
      
      // read input stream into buffer
      StringBuilder sb = new StringBuilder();
      try{
        // The template is read as UTF-8. readLine drops line endings, so each line is
        // re-terminated with "\n". A read error is only printed, and whatever was read so far is
        // still substituted and returned.
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        String inputLine = null;
        while ((inputLine = in.readLine()) != null) {
          sb.append(inputLine).append("\n");
        }
      }catch(Throwable t){
        t.printStackTrace();
      }
      
      // getStyle must run first. Besides building the CSS it sets enable_reg, enable_welcome and
      // enable_accept, which the replacements below read. A missing "title" entry makes toString
      // throw NullPointerException.
      String html = this.getStyle(parsMap);
      // replace title
      String tempStr = sb.toString().replace("[title]", parsMap.get("title").toString());
      // replace help if present
      if(this.enable_reg)
        tempStr = tempStr.replace("[help]", help);
      else
        tempStr = tempStr.replace("[help]", "");
      //replace eula if present
      if(this.enable_welcome){
        // With the welcome page on, [eula] becomes a read-only textarea holding the "eula" value,
        // and [page_color] is forced to white. Otherwise the page color from the map is used and
        // "eula" is not read.
        tempStr = tempStr.replace("[eula]", 
            "<td width=\"570\" bgcolor=\"#ffffff\" height=\"40\" colspan=\"2\" border=\"2\"><textarea cols=\"80\" rows=\"8\" readonly=\"readonly\">" + parsMap.get("eula").toString() + "</textarea></td>")
            .replace("[page_color]", "#FFFFFF");
      }else
        tempStr = tempStr.replace("[eula]", "<td></td>")
            .replace("[page_color]",  parsMap.get("page_color").toString());
      //replace accept if present
      if(this.enable_welcome && this.enable_accept){
        // The checkbox only appears when both the welcome page and accept are enabled.
        tempStr = tempStr.replace("[accept]", "<input type=\"checkbox\" />" + acceptEULA);
      }else
        tempStr = tempStr.replace("[accept]", "");
      
      // The domain list always shows this single fixed option.
      tempStr = tempStr.replace("[domain]", "<option>Firebox-DB</option>");
      tempStr = tempStr.replace("[style]", html);
      
      // The text is re-encoded as UTF-8 to match how it was read.
      return new ByteArrayInputStream(tempStr.getBytes("UTF-8"));
    }
    
    /**
     * Get css style for HTML
     * @param parsMap The map containing parameters for the HTML format template
     * @return css style
     */
    private String getStyle(HashMap parsMap){
      // page_color, panel_color, form_color, font, font_size and text_color must all be present. A
      // missing one throws NullPointerException from toString.
      String html = "body.main {background-color: " + parsMap.get("page_color").toString() + "}" +
          "td.bg {background-color: " + parsMap.get("panel_color").toString() + "}" +
          "td.inside {background-color: " + parsMap.get("form_color").toString() + "}" +
          "td.disclaimer {background-color: #FFFFFF}";
      
      // These casts unbox, so a missing or non-Boolean flag throws and aborts getStream.
      this.enable_reg       = (Boolean)parsMap.get("enable_register");
      this.enable_welcome   = (Boolean)parsMap.get("enable_welcome");
      this.enable_accept    = (Boolean)parsMap.get("enable_accept");
      
      // Each flag also shows or hides its block through CSS display, in addition to the
      // placeholder substitution done in getStream.
      if(enable_reg)
        html += "div.help {display:block}";
      else
        html += "div.help {display:none}";
      
      if(enable_welcome)
        html += "div.disclaimer {display:block}";
      else
        html += "div.disclaimer {display:none}";
      
      html += "p.help {font-family:Geneva,Verdana,Arial,sans-serif; font-size:10pt; display:block; color:#000000;}";
        
      if(enable_accept)
        html += "p.accept {font-family:Geneva,Verdana,Arial,sans-serif; font-size:10pt; display:block; color:#000000;}";
      else
        html += "p.accept {font-family:Geneva,Verdana,Arial,sans-serif; font-size:10pt; display:none; color:#000000;}";
      
      html += "textarea.ex2 {font-family:" + 
          parsMap.get("font").toString() + "; " + 
          "font-size:" +  parsMap.get("font_size").toString() + "; " + 
          "width: 570px; " + 
          "height: 200px; " +  
          "color:" + parsMap.get("text_color").toString() + ";}";
      
      return html;
    }
  }//end class CustomJTextPane
}//end class PreviewAuthPortalSplashScreenDialog
