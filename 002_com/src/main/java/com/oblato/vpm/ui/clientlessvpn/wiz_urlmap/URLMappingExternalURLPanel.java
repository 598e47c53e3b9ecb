/*
 * Runs one step of a URL-mapping wizard, where the user types the external https URL for a
 * service. getContentPanel builds the text field. next calls saveData(true), which trims the text
 * and passes it to validateAddresses. Each failed check there shows an error dialog, selects and
 * refocuses the field, and returns null, so saveData returns false and the wizard does not move
 * on. On success, the host and base URL go into the action object and the path goes into the
 * from/to object. The static block sets English defaults, loads the resource bundle, then
 * overrides each string it finds there.
 */
package com.oblato.vpm.ui.clientlessvpn.wiz_urlmap;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class URLMappingExternalURLPanel extends URLMappingWizardPanel {
	private static final long		serialVersionUID	= 1L;
	private static Logger			logger				= Logger.getLogger(URLMappingExternalURLPanel.class);

	/**
	 * Bundle name handed to WgResourceBundleLoader in the static block; the keys read from it all
	 * start with "URLMappingExternalURLPanel.ui.".
	 */
	private final static String		resourceFile		= "com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.Resource";
	/**
	 * Stays null until the static block assigns the loaded bundle.
	 */
	private static ResourceBundle	res					= null;

	/**
	 * Only created in getContentPanel, so that method must run before saveData or
	 * validateAddresses touch the field.
	 */
	private JTextField				externalUrField;	// external url: https://webapp.example
	private IPropertyManager		propManager;				// property mgr
	private URLMappingConfigWizard	wizard;		// wizard
	/**
	 * Shared with the wizard; saveData writes the external host and URL into it and attaches
	 * fromToObj.
	 */
	private URLMappingActionObj		actionObj;	// this is the object to be constructed
	/**
	 * Receives the URL path as its "from" value in saveData, then is added to actionObj.
	 */
	private URLMappingFromToObj		fromToObj;	// this is the object to be constructed
	/**
	 * Only read by the duplicate-host check, which uses contains, so a match depends on how
	 * URLMappingActionObj defines equality.
	 */
	private ArrayList<URLMappingActionObj>	cacheActionlist;// cached urlmapping list

	/**
	 * Not final because initLocalization may replace it; it is passed to the superclass
	 * constructor as the step title.
	 */
	private static String titleStr  = "External URL";

    private static String descLbl = "Type the external URL that remote users will connect to for this service";
    private static String urlLbl = "External URL";
    
    // Validation error message
    private static String urlCannotBeEmptyMsg = "You must specify a URL.";
    private static String urlNotValidMsg = "Please enter a valid external URL.";
    private static String urlNotHttpsMsg = "Please enter https for the external URL.";
    private static String urlCannotContainUsrInfoMsg = "Please remove the user info section which starts with \"/\" and ends with \"@\" in the external URL.";
    /**
     * The {0} placeholders in these messages are filled with MessageFormat.format at the point of
     * the error.
     */
    private static String urlCannotContainPortMsg = "Please remove the port \"{0}\" in the external URL.";
    private static String urlCannotContainAnySpaceMsg = "An URL cannot contain any space.";
    private static String urlCannotContainQueryMsg = "Please remove the query section \"{0}\" in the external URL.";
    private static String urlCannotContainFragmentMsg = "Please remove the fragment section \"{0}\" in the external URL.";
    private static String hostNotValidDomainMsg = "Please enter a valid domain name as host name in the external URL.";
    private static String duplicateUrlMappingUrlMsg = "URL Mappings external URL \"{0}\" already exists.";    
    private static String externalHostTooLongMsg = "The External URL can be at most {0} characters.";


	/**
	 * constructor
	 * 
	 * @param parent
	 * @param propMgr
	 * @param actionObj
	 * @param fromToobj
	 * @param cacheActionlist
	 */
	public URLMappingExternalURLPanel(URLMappingConfigWizard parent, IPropertyManager propMgr, URLMappingActionObj actionObj, URLMappingFromToObj fromToobj, ArrayList<URLMappingActionObj> cacheActionlist)
	{
		// The static block has already run by now, so the title passed here is the localized one
		// when the bundle supplied it.
		super(parent, titleStr);
		this.wizard = parent;
		this.propManager = propMgr;
		this.actionObj = actionObj;
		this.fromToObj = fromToobj;
		this.cacheActionlist=cacheActionlist;
	}

	/**
	 * get content panel
	 */
	public JPanel getContentPanel()
	{
        JLabel descLabel = new JLabel(descLbl);
        JLabel urlLabel = new JLabel(urlLbl);
        // Prefilled with the scheme so the user only has to type the host and path.
        externalUrField = new JTextField("https://");
        
		JPanel contentPanel = new JPanel(new GridBagLayout());
		contentPanel.setBorder(URLMappingConfigWizard.getStepBorder());

        // The description sits in row 0 and spans two columns, with weightx 1.0 so the row takes
        // spare width.
        contentPanel.add(descLabel,new GridBagConstraints(0,0,2,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,5,0),0,0));
        contentPanel.add(urlLabel,new GridBagConstraints(0,1,GridBagConstraints.REMAINDER,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,5,0),0,0));
        // The field shares row 1 with the label; its 90-pixel left inset pushes it to the right of
        // the label text.
        contentPanel.add(this.externalUrField,new GridBagConstraints(1,1,GridBagConstraints.REMAINDER,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,90,5,30),0,0));
        
		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(contentPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        // The strut takes half the spare vertical weight, so the content stays near the top
        // instead of being centred.
        panel.add(Box.createVerticalStrut(30),new GridBagConstraints(0,1,1,1,0.0,0.5,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,10,0,0),0,0));

		return panel;
	}

	/**
	 * save data
	 */
	public boolean saveData(boolean isFinish)
	{
		// Non-finishing calls skip validation and report success, so nothing is written to the
		// objects in that case.
		if (!isFinish)
			return true;
		
		// Trimming first means leading or trailing blanks neither trip the space check nor count
		// toward the length limit.
		String extURL =externalUrField.getText().trim();
		

		
		// A non-null result has passed every check, so its scheme is https and its host is
		// non-null.
		URI valid=validateAddresses(extURL);
		
		if(valid==null)
			  return false;
		
		 
		
        // save all basic fields to the object.
		actionObj.setExtHost(valid.getHost());
		if(valid.getPath().isEmpty()){
			actionObj.setExtURL(extURL);
		}else{
			String extURL2=extURL.substring(0,extURL.lastIndexOf(valid.getPath()));
			actionObj.setExtURL(extURL2);
		}
		
		 
	    // The path becomes the mapping source; it is an empty string when the URL has no path.
	    fromToObj.setFrom(valid.getPath());
		actionObj.addURLMappingFromToObj(fromToObj);
		 

		return true;
	}
	  
    
   /**
    * Runs the checks in a fixed order and returns the parsed URI, or null after the first failure
    * has been reported; the user therefore sees one error per attempt.
    */
   private URI validateAddresses(String extURL){
   
	   // make sure the url is not empty.
       if (extURL.isEmpty()) {
           // no url is provided error
    	   UtilDialog.error(getTopLevelAncestor(), urlCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    	   // Selecting the text before focusing lets the user overwrite the bad value by typing
    	   // straight away.
    	   this.externalUrField.selectAll();
    	   this.externalUrField.requestFocusInWindow();
           return null;
       }
       // make sure there is no space.
       if (extURL.indexOf(" ")!=-1) {
           // pop errors
    	   UtilDialog.error(getTopLevelAncestor(), urlCannotContainAnySpaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    	   this.externalUrField.selectAll();
    	   this.externalUrField.requestFocusInWindow();
           return null;
       }

       // parse the url; any failure while parsing or checking it is reported as an invalid url.

       try {
    	   //Notice, URI constructor does not accept white space in the url, if the url contains white
    	   //space, the constructor will throws exception automatically.
           URI valid_ext_uri = new URI(extURL);

           String extHost = "";
    	   
           // make sure we have an absolute URI
           if (!valid_ext_uri.isAbsolute()) {
        	   // pop up error
        	   UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        	   this.externalUrField.selectAll();
        	   this.externalUrField.requestFocusInWindow();
               return null;
           }

           if (!valid_ext_uri.getScheme().equalsIgnoreCase("https")) {
        	   // pop up error message
        	   UtilDialog.error(getTopLevelAncestor(), urlNotHttpsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        	   this.externalUrField.selectAll();
        	   this.externalUrField.requestFocusInWindow();
               return null;
           }

           if (valid_ext_uri.getUserInfo() != null) {
               //pop up error message
        	   UtilDialog.error(getTopLevelAncestor(), urlCannotContainUsrInfoMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        	   this.externalUrField.selectAll();
        	   this.externalUrField.requestFocusInWindow();
               return null; 
           }

           extHost = valid_ext_uri.getHost();
           if (extHost == null) {
        	   // pop up dialog
        	   UtilDialog.error(getTopLevelAncestor(), hostNotValidDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        	   this.externalUrField.selectAll();
        	   this.externalUrField.requestFocusInWindow();            
               return null;
           }
           
            // limit the length of the whole external url
            final int MAX_LEN = 54;
    		if (extURL.length() > MAX_LEN){
    			
    			 UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(externalHostTooLongMsg, MAX_LEN), ConfigConst.GENERIC_DIALOG_TITLE);
         	     this.externalUrField.selectAll();
         	     this.externalUrField.requestFocusInWindow();
                 return null;
    		}
    		
           // A non-null result from the domain-name check is treated as rejection of the host.
           if (IpHelper.isValidAdDomainName(extHost) != null) {
        	   // pope up error
        	    UtilDialog.error(getTopLevelAncestor(), hostNotValidDomainMsg , ConfigConst.GENERIC_DIALOG_TITLE);
        	    this.externalUrField.selectAll();
            	this.externalUrField.requestFocusInWindow();               
                return null;
           }
           //need to make sure the host is unique.
           URLMappingActionObj pAction=new URLMappingActionObj();
           pAction.setExtHost(extHost);
           if(cacheActionlist.contains(pAction)){
        	   String errText = MessageFormat.format(duplicateUrlMappingUrlMsg, pAction.getExtHost());
        	   //pop up dialog
        	   UtilDialog.error(getTopLevelAncestor(), errText , ConfigConst.GENERIC_DIALOG_TITLE);
        	   this.externalUrField.selectAll();
        	   this.externalUrField.requestFocusInWindow();
        	   return null;
           }
           int extHostPort= valid_ext_uri.getPort();
           if(extHostPort!= -1){
        	   //port is specified
        	   String errText = MessageFormat.format(urlCannotContainPortMsg, extHostPort);
        	   UtilDialog.error(getTopLevelAncestor(), errText, ConfigConst.GENERIC_DIALOG_TITLE);
        	   this.externalUrField.selectAll();
        	   this.externalUrField.requestFocusInWindow();
        	   return null;
           }
           String querystr=valid_ext_uri.getQuery();
           if(querystr!=null){
        	   //query is specified
        	   String errText = MessageFormat.format(urlCannotContainQueryMsg, querystr);
        	   UtilDialog.error(getTopLevelAncestor(), errText, ConfigConst.GENERIC_DIALOG_TITLE);
        	   this.externalUrField.selectAll();
        	   this.externalUrField.requestFocusInWindow();
        	   return null;
           }
           
           String fragment=valid_ext_uri.getFragment();
           if(fragment!=null){
        	   //fragment is specified
        	   String errText = MessageFormat.format(urlCannotContainFragmentMsg, fragment);
        	   UtilDialog.error(getTopLevelAncestor(), errText, ConfigConst.GENERIC_DIALOG_TITLE);
        	   this.externalUrField.selectAll();
        	   this.externalUrField.requestFocusInWindow();
        	   return null;
           }
           return valid_ext_uri;
       } catch (Throwable e) {
    	   // pop up dialog
    	   UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    	   this.externalUrField.selectAll();
    	   this.externalUrField.requestFocusInWindow();
           return null;
       }
	}
	
	/**
	 * next
	 */
	public void next(ActionEvent e)
	{
		// Moves to the step with id "internalUrl" only after validation and saving succeed; on
		// failure the panel stays, with the error already shown.
		if (saveData(true)) {
			String id = "internalUrl";
			wizard.next(id);
		}
	}


	/**
	 * Resets every string to the same English text as the field initializers, giving
	 * initLocalization a fallback for each key the bundle lacks.
	 */
	private static void resourceDefaults()
	{
	    titleStr  = "External URL";

	    descLbl = "Type the external URL that remote users will connect to for this service";
	    urlLbl = "External URL";
	    
	    // Validation error message
	    urlCannotBeEmptyMsg = "You must specify a URL.";
	    urlNotValidMsg = "Please enter a valid external URL.";
	    urlNotHttpsMsg = "Please enter https for the external URL.";
	    urlCannotContainUsrInfoMsg = "Please remove the user info section which starts with \"/\" and ends with \"@\" in the external URL.";
	    urlCannotContainPortMsg = "Please remove the port \"{0}\" in the external URL.";
	    urlCannotContainAnySpaceMsg = "An URL cannot contain any space.";
	    urlCannotContainQueryMsg = "Please remove the query section \"{0}\" in the external URL.";
	    urlCannotContainFragmentMsg = "Please remove the fragment section \"{0}\" in the external URL.";
	    hostNotValidDomainMsg = "Please enter a valid domain name as host name in the external URL.";
	    duplicateUrlMappingUrlMsg = "URL Mappings external URL \"{0}\" already exists.";	    
	    externalHostTooLongMsg = "The External URL can be at most {0} characters.";
	}


	/**
	 * Init localization initLocalization.
	 */
	private static void initLocalization() {
		try {
			String i18nLabel = null;

	        i18nLabel = LocalizeUtils.getResStr( res, "URLMappingExternalURLPanel.ui.titleStr" );
	        if( i18nLabel != null) {
	            titleStr = i18nLabel;
	        }

	        i18nLabel = LocalizeUtils.getResStr( res, "URLMappingExternalURLPanel.ui.descLbl" );
	        if( i18nLabel != null) {
	            descLbl = i18nLabel;
	        }

	        i18nLabel = LocalizeUtils.getResStr( res, "URLMappingExternalURLPanel.ui.urlLbl" );
	        if( i18nLabel != null) {
	            urlLbl = i18nLabel;
	        }

	        i18nLabel = LocalizeUtils.getResStr( res, "URLMappingExternalURLPanel.ui.urlCannotBeEmptyMsg" );
	        if( i18nLabel != null) {
	            urlCannotBeEmptyMsg = i18nLabel;
	        }

	        i18nLabel = LocalizeUtils.getResStr( res, "URLMappingExternalURLPanel.ui.urlNotValidMsg" );
	        if( i18nLabel != null) {
	            urlNotValidMsg = i18nLabel;
	        }

	        i18nLabel = LocalizeUtils.getResStr( res, "URLMappingExternalURLPanel.ui.urlCannotContainAnySpaceMsg" );
	        if( i18nLabel != null) {
	            urlCannotContainAnySpaceMsg = i18nLabel;
	        }

	        i18nLabel = LocalizeUtils.getResStr( res, "URLMappingExternalURLPanel.ui.urlNotHttpsMsg" );
	        if( i18nLabel != null) {
	            urlNotHttpsMsg = i18nLabel;
	        }

	        i18nLabel = LocalizeUtils.getResStr( res, "URLMappingExternalURLPanel.ui.urlCannotContainUsrInfoMsg" );
	        if( i18nLabel != null) {
	            urlCannotContainUsrInfoMsg = i18nLabel;
	        }
	        
	        i18nLabel = LocalizeUtils.getResStr( res, "URLMappingExternalURLPanel.ui.urlCannotContainPortMsg" );
	        if( i18nLabel != null) {
	            urlCannotContainPortMsg = i18nLabel;
	        }
	        
	        i18nLabel = LocalizeUtils.getResStr( res, "URLMappingExternalURLPanel.ui.urlCannotContainQueryMsg" );
	        if( i18nLabel != null) {
	            urlCannotContainQueryMsg = i18nLabel;
	        }
	        
	        i18nLabel = LocalizeUtils.getResStr( res, "URLMappingExternalURLPanel.ui.urlCannotContainFragmentMsg" );
	        if( i18nLabel != null) {
	            urlCannotContainFragmentMsg = i18nLabel;
	        }

	        i18nLabel = LocalizeUtils.getResStr( res, "URLMappingExternalURLPanel.ui.hostNotValidDomainMsg" );
	        if( i18nLabel != null) {
	            hostNotValidDomainMsg = i18nLabel;
	        }
	        
	        i18nLabel = LocalizeUtils.getResStr( res, "URLMappingExternalURLPanel.ui.duplicateUrlMappingUrlMsg" );
	        if( i18nLabel != null) {
	            duplicateUrlMappingUrlMsg = i18nLabel;
	        }
	        i18nLabel = LocalizeUtils.getResStr( res, "URLMappingExternalURLPanel.ui.externalHostTooLongMsg" );
	        if( i18nLabel != null) {
	            externalHostTooLongMsg = i18nLabel;
	        }

		} catch (Throwable e) {
			// fail to initial resource bundles
			e.printStackTrace();
			// Reports the failure on both standard error and the class logger, then carries on
			// with whatever strings were already set.
			logger.error(e.getMessage(), e);
		}
	}

	/*****************************
	 * static block ***************************
	 **/
	static {
		// Order matters: defaults first, then the bundle, then the overrides, so each string has a
		// value even when loading fails partway.
		try {
			resourceDefaults();
			// If getBundle throws, initLocalization is skipped and only the English defaults are
			// used.
			res = WgResourceBundleLoader.getBundle(URLMappingExternalURLPanel.resourceFile);
			initLocalization();

		} catch (Throwable e) {
			// fail to initial resource bundles
			logger.error(e.getMessage(), e);
		} // catch
	} // static

}
