/*
 * Edits the general settings of one web application entry in a clientless VPN configuration: its
 * name, description, URL and choice between the default and an uploaded custom icon. The
 * constructor substitutes fresh objects for null inputs, builds the layout, attaches listeners,
 * copies the entry into the fields when editing, then refreshes enablement and reports content
 * status. validateValues checks the fields in a fixed order, stops at the first failure with an
 * error dialog, and may open a reverse-proxy mapping dialog whose result goes back through the URL
 * callbacks. syncValues then writes a trimmed clone of the entry into its group, adding it when
 * editMode is 0 and replacing the original otherwise. The doneInit flag keeps the field listeners
 * quiet while populateValues writes text, and all user-facing strings are static, set to English
 * defaults before a resource bundle may override them.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.WGFileFilter;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Property pane for one web application entry. Instance state covers the edited objects, the edit
 * mode, the result of the last icon upload and the callbacks into the enclosing configuration
 * panel.
 */
@SuppressWarnings("serial")
public class WebAppGeneralTabPanel extends AbstractPropPane {

    /**
     * Shared by all instances; the static initializer also uses it to log a failed bundle load.
     */
    static Logger logger = Logger.getLogger(WebAppGeneralTabPanel.class);
    static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
    /**
     * Filled once in the static initializer and only read by initLocalization.
     */
    static ResourceBundle res = null;

    /* Localized Strings */
    static private String appNameLbl = "";
    /**
     * These start as empty strings, and the static initializer replaces them, first with English
     * defaults and then with any bundle text. Static initialization finishes before the first
     * instance exists, so the labels and buttons built from these fields below get the final text.
     */
    static private String appDescLbl = "";
    static private String urlLbl = "";

    static private String customIconBorderTitle = "";
    static private String uploadCustomLogoTxt = "";
    static private String fileExtNotValidMsg = "";
    static private String customFileSizeConfirmYesNoMsg = "";
    static private String uploadCustomLogoTitle = "";
    static private String customLogoRadio = "";
    static private String appNameCannotBeEmptyMsg = "";
    static private String duplicateAppNameMsg = "";
    static private String duplicateGroupNameMsg = "";

    static private String urlCannotBeEmptyMsg = "";
    static private String urlCannotContainAnySpaceMsg = "";
    static private String urlNotValidMsg = "";
    static private String urlNotValidMsg2 = "";
    static private String uploadCustomIconMsg = "";
    static private String strInvalidDescrMsg = "";
    /**
     * This field and the two after it get no initializer here. resourceDefaults gives them their
     * first values.
     */
    private static String strInvalidReverseProxyMsg;
	private static String urlNotMappedMsg;
	private static String urlPortNotMapped;
    /* End-of localized strings */

    private JLabel lblAppName = new JLabel(appNameLbl);
    /**
     * Labels and buttons read the static strings once, when the instance is created. A later
     * change to the static fields does not change their text.
     */
    private JLabel lblAppDesc = new JLabel(appDescLbl);
    private JLabel lblURL = new JLabel(urlLbl);
    private SizedTextField appNameField = new SizedTextField(42);
    private SizedTextField appDescField = new SizedTextField(127);
    private SizedTextField urlField = new SizedTextField("https://", 255);
    private JButton btnUploadCustomLogo = new JButton(uploadCustomLogoTxt);
    private JRadioButton rdbUseDefaultIcon = new JRadioButton();
    private JRadioButton rdbUploadCustomIcon = new JRadioButton(customLogoRadio);

    private IPropertyManager propManager;
    private ClientlessVpnObj clientlessVpnObj;
    private AppGroupObj appGroupObj;
    private AppGroupObj.WebAppObj appObj = null;
    /**
     * 0 adds a new entry, and 1 edits the entry passed in. With 1, the name field is read-only,
     * the duplicate-name checks are skipped and syncValues replaces the entry instead of adding
     * it.
     */
    private int editMode = 0;
    /**
     * Saved so that labels turned red by validation can be set back to the look-and-feel color.
     */
    private Color defForegroundColor = UIManager.getColor("Label.foreground");
    /**
     * False while populateValues fills the fields, so the document listeners skip validation and
     * status events caused by programmatic text changes.
     */
    private boolean doneInit = false;
    /**
     * Holds the last upload dialog's return code, and stays -1 until an upload is attempted.
     * validateValues accepts a custom icon only when this is 0, the value of
     * JOptionPane.OK_OPTION.
     */
    private int dialogReturnCode = -1;
    /**
     * Supplies the portal port and the existing reverse-proxy host lookup, and receives any new
     * mapping created during validation.
     */
    private ClientlessVpnConfigPanel.URLCallbacks urlCallbacks;

    /**
     * Null clientlessVpnObj, appGroupObj or appObj are replaced by new objects, so later code can
     * use them without null checks; propManager must not be null.
     */
    public WebAppGeneralTabPanel(IPropertyManager propManager,
            ClientlessVpnObj clientlessVpnObj, AppGroupObj appGroupObj, AppGroupObj.WebAppObj appObj, ClientlessVpnConfigPanel.URLCallbacks urlCallbacks, 
            int editMode) {
        Assert.isTrue(propManager != null);
        // Any Throwable during construction is printed and logged rather than thrown, so the
        // caller still gets a panel, even if it was only partly built.
        try {
            this.propManager = propManager;
            if (clientlessVpnObj == null)
                this.clientlessVpnObj = new ClientlessVpnObj();
            else
                this.clientlessVpnObj = clientlessVpnObj;

            if (appGroupObj == null) {
                this.appGroupObj = new AppGroupObj();
                // A group created here is named "Applications", and a newly added entry goes into
                // that group.
                this.appGroupObj.setGroupName("Applications");
            }
            else
                this.appGroupObj = appGroupObj;

            if (appObj == null) {
                this.appObj = new AppGroupObj.WebAppObj();
                // A new entry starts with type 0 before the user fills anything in.
                this.appObj.setType(0);
            }
            else
                this.appObj = appObj;
            
            this.editMode = editMode;
            this.urlCallbacks = urlCallbacks;
            
            // Order matters: components must exist before listeners attach, and values must be
            // loaded before initializeState computes enablement from them.
            initUI();
            initialize();
            populateValues();
            initializeState();

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Lays out three stacked sections: name and description, the icon choice box, and the URL row.
     * The outer weighty values decide how extra height is shared among them.
     */
    private void initUI() {
        // Build the web application general settings panel
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(5, 5, 5, 5));

        // Pins each text field to 200 pixels wide but keeps its natural height, so long text
        // cannot widen the layout.
        JComponent[] fields = {appNameField, appDescField, urlField};
        for (JComponent comp : fields) {
            comp.setPreferredSize(new Dimension(200, comp.getPreferredSize().height));
            comp.setMaximumSize(new Dimension(200, comp.getPreferredSize().height));
        }
        
        JPanel mainPnl = new JPanel(new GridBagLayout());
        mainPnl.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // A gridwidth of 0 equals GridBagConstraints.REMAINDER. Each field sits at gridx 2 on the
        // same row as its label, pushed right by a 70-pixel left inset.
        mainPnl.add(lblAppName, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        mainPnl.add(appNameField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 70, 3, 30), 0, 0));
        mainPnl.add(lblAppDesc, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        mainPnl.add(appDescField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 70, 3, 30), 0, 0));
 
        // Grouping the radio buttons makes them mutually exclusive, so exactly one is selected
        // once populateValues selects a starting button.
        ButtonGroup group = new ButtonGroup();
        group.add(rdbUseDefaultIcon);
        group.add(rdbUploadCustomIcon);
        // Preview of the built-in web application icon shown under the default-icon radio button.
        JLabel lblAppIcon = new JLabel(VpmUIManager.getIcon("clientlessvpn.app.web.icon"));
        JPanel appIconPnl = new JPanel(new GridBagLayout());
        appIconPnl.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(
                        BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                                customIconBorderTitle),
                                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        
        // The right insets of 130, 260 and 180 pixels keep these narrow components from stretching
        // across the box under the HORIZONTAL fill.
        appIconPnl.add(rdbUseDefaultIcon, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 130), 0, 0));
        appIconPnl.add(lblAppIcon, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 260), 0, 0));
        appIconPnl.add(rdbUploadCustomIcon, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 30), 0, 0));
        appIconPnl.add(btnUploadCustomLogo, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 180), 0, 0));
        
        JPanel appUrlPnl = new JPanel(new GridBagLayout());
        appUrlPnl.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        appUrlPnl.add(lblURL, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        appUrlPnl.add(urlField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 70, 3, 30), 0, 0));

        // Vertical weights of 1, 18 and 40 give most extra height to the icon and URL sections and
        // keep the whole layout top-aligned.
        add(mainPnl, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
        add(appIconPnl, new GridBagConstraints(0, 1, 1, 1, 1.0, 18.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 18, 0, 32), 0, 0));
        add(appUrlPnl, new GridBagConstraints(0, 2, 1, 1, 1.0, 40.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
    }

    /**
     * Attaches listeners. The radio buttons recompute enablement, the upload button starts an
     * upload, and typing in the name or URL field revalidates that field and fires a content
     * status event.
     */
    private void initialize() {
        // Listeners for the corresponding variables

        // Custom App logo-related listeners
        rdbUseDefaultIcon.addItemListener(e -> guiComponentsState());
        // Either radio button's item event, on selection or deselection, re-runs the enablement
        // rules.
        rdbUploadCustomIcon.addItemListener(e -> guiComponentsState());
        btnUploadCustomLogo.addActionListener(e -> uploadCustomAppLogo());

        // Name field listener. Only insertions and removals matter, since plain text documents do
        // not report attribute changes here.
        DocumentListener doclistener = new DocumentListener() {
            public void changedUpdate(DocumentEvent ev) {}

            public void insertUpdate(DocumentEvent ev) {
                // Ignores the events that populateValues triggers when it sets the name text.
                if (!doneInit)
                    return;
                // getAppNameContentState also updates the label color and the upload button as
                // side effects before the result is reported.
                fireContentStatus(getAppNameContentState());
            }

            public void removeUpdate(DocumentEvent ev) {
                if (!doneInit)
                    return;
                fireContentStatus(getAppNameContentState());
            }
        };
        appNameField.getDocument().addDocumentListener(doclistener);

        // The same variable is reused for the URL field's listener, which checks only that the URL
        // is not empty.
        doclistener = new DocumentListener() {
            public void changedUpdate(DocumentEvent ev) {}

            public void insertUpdate(DocumentEvent ev) {
                if (!doneInit)
                    return;
                fireContentStatus(getURLContentState());
            }

            public void removeUpdate(DocumentEvent ev) {
                if (!doneInit)
                    return;
                fireContentStatus(getURLContentState());
            }
        };
        urlField.getDocument().addDocumentListener(doclistener);
    }

    /**
     * Public so it can be called again after values change outside the listeners. It recomputes
     * enablement and then reports the overall content state.
     */
    public void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Copies the stored entry into the fields only in edit mode (1). For a new entry only the
     * default icon is selected, and the text fields keep their initial text.
     */
    public void populateValues() {
        doneInit = false;
        if (editMode == 1) {
            appNameField.setText(appObj.getAppName());
            appDescField.setText(appObj.getDescription());
            urlField.setText(appObj.getUrl());
            // customIcon 0 means the default icon, and any other value selects the custom-icon
            // button.
            if (appObj.getCustomIcon() == 0) {
            		rdbUseDefaultIcon.setSelected(true);
            		rdbUploadCustomIcon.setSelected(false);
            }
            else {
            		rdbUseDefaultIcon.setSelected(false);
            		rdbUploadCustomIcon.setSelected(true);
            }
        }
        else {
        		rdbUseDefaultIcon.setSelected(true);
        }
        doneInit = true;
    }
    
    /**
     * Applies the fields to a clone, so the original object stays intact for updateApp to identify
     * the entry being replaced. It does no validation of its own.
     */
    public void syncValues() {
        AppGroupObj.WebAppObj newAppObj = (AppGroupObj.WebAppObj) appObj.clone();
        newAppObj.setAppName(appNameField.getText().trim());
        newAppObj.setDescription(appDescField.getText().trim());
        newAppObj.setUrl(urlField.getText().trim());
        // Set custom icon
        if (rdbUseDefaultIcon.isSelected()) {
        		// Stores the icon choice as 0 for default and 1 for custom, the same encoding
        		// populateValues reads.
        		newAppObj.setCustomIcon(0);
        } else { 
        		newAppObj.setCustomIcon(1);
        }
        if (editMode == 0) {
        		appGroupObj.addAppList(newAppObj);
        } else {
            // Replace the existing application with the edited copy
        		appGroupObj.updateApp(appObj, newAppObj);
        }
    }
    
    /**
     * Clears error highlighting and applies the enablement rules. The name is editable only when
     * adding, and the upload button is enabled only with the custom icon selected and a non-blank
     * name.
     */
    private void guiComponentsState() {
        // Reset label/validation state
        lblAppName.setForeground(defForegroundColor);
        lblURL.setForeground(defForegroundColor);
        btnUploadCustomLogo.setForeground(defForegroundColor);

        if (editMode == 1) {
            appNameField.setEditable(false);
        } else {
            appNameField.setEditable(true);
        }
        String appName = appNameField.getText().trim();
        
        if (rdbUseDefaultIcon.isSelected()) {
            btnUploadCustomLogo.setEnabled(false); 
        } else if (appName.length() == 0) {
            btnUploadCustomLogo.setEnabled(false); 
        } else {
            btnUploadCustomLogo.setEnabled(true);
        }
    }

    /**
     * Overall content status is always reported as complete. The per-field status comes from the
     * document listeners instead.
     */
    public boolean getContentState() {
        return true;
    }
    
    public boolean urlExistsInWebApps(String url) {
    		boolean retVal = false;
        List<AppGroupObj> appGroups = clientlessVpnObj.getAppGroupList();
        if (appGroups != null) {
	    		for (AppGroupObj appGroup : appGroups) {
	    			List<AppGroupObj.AppObj> appList = appGroup.getAppList();
	    			if (appList != null) {
	    	        	for (AppGroupObj.AppObj appObj : appList) {
	    	        		if (appObj instanceof AppGroupObj.WebAppObj) {
	    	        			AppGroupObj.WebAppObj temp = (AppGroupObj.WebAppObj)appObj;
	    	        			if (url.equals(temp.getUrl())) {
	    	        				retVal = true;
	    	        				// The break ends only the inner loop. Later groups are still
	    	        				// scanned, but retVal stays true.
	    	        				break;
	    	        			}
	    	        		}
	    	        	}
	    			}
	    		}
        }
        
        return retVal;
    }

    /**
     * Pre-fills a reverse-proxy mapping from the URL and opens the mapping dialog. It returns true
     * only if the mapping's external host equals the URL's host afterward.
     */
    public boolean createReverseProxy(String appName, String url, URI uri) {

        // A local flag shadows the field and is always passed as true to the mapping dialog.
        boolean editMode = true;
        int refType = 1;
        URLMappingActionObj urlMapObj = new URLMappingActionObj();
        urlMapObj.setName(appName);
        if (uri.getPort() != -1) {
        		urlMapObj.setExtURL(url.substring(0, url.lastIndexOf(":")));
            urlMapObj.setIntURL(url.substring(0, url.lastIndexOf(":")));
        } else if (uri.getPath().isEmpty()) {
            urlMapObj.setExtURL(url);
            urlMapObj.setIntURL(url);
        } else {
        		urlMapObj.setExtURL(url.substring(0, url.lastIndexOf(uri.getPath())));
            urlMapObj.setIntURL(url.substring(0, url.lastIndexOf(uri.getPath())));
        }
        
        URLMappingFromToObj urlMapFTObj = new URLMappingFromToObj();
        // The from/to pair carries the path ("/app" above). An empty URL path leaves the pair
        // unset, but it is still added to the mapping.
        if (!uri.getPath().isEmpty()) {
        		urlMapFTObj.setTo(uri.getPath());
        		urlMapFTObj.setFrom(uri.getPath());
        }
        urlMapObj.addURLMappingFromToObj(urlMapFTObj);
        
        URLMappingActionDialog dlg = null;
        ArrayList<URLMappingActionObj> urlMapObjs = new ArrayList<URLMappingActionObj>();
        // The mapping dialog needs a Dialog or Frame owner, depending on whether this pane sits in
        // a dialog or a frame.
        Container c = getTopLevelAncestor();
        if (c instanceof Dialog) {
        		dlg = new URLMappingActionDialog((Dialog) c, propManager, urlMapObj, editMode, refType, urlMapObjs);
        	} else {
        		dlg = new URLMappingActionDialog((Frame) c, propManager, urlMapObj, editMode, refType, urlMapObjs);
        	}
	    dlg.snapToCenter(c);
	    // The return code is read only after setVisible returns.
	    dlg.setVisible(true);

		// Only a YES result hands the new mapping to the configuration panel. Other results leave
		// the mapping unsaved.
		if (dlg.getReturnCode() == JOptionPane.YES_OPTION) {
			urlCallbacks.addUrlMappingObj(urlMapObj);
		}
	    
    		// Check that the URLs' host match ...
    		if (uri.getHost().compareTo(urlMapObj.getExtHost()) != 0)
    			return false;
        
        return true;
    }

    /**
     * Checks the fields in a fixed order: name, duplicate name, name characters, description
     * characters, icon upload, URL presence, spaces, port, scheme, host, and reverse-proxy
     * mapping. The first failure shows a dialog, highlights and focuses the field, and returns
     * false.
     */
    public boolean validateValues() {
        String appName = appNameField.getText().trim();
        
        if (appName.length() == 0) {
            UtilDialog.error(this, appNameCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            appNameField.selectAll();
            lblAppName.setForeground(Color.red);
            appNameField.requestFocusInWindow();
            return false;
        }
        
        // Duplicate checks run only when adding, because an edited entry keeps its name and would
        // otherwise match itself.
        if (editMode == 0 &&
                (ClientlessVpnUtil.isAppDuplicate(clientlessVpnObj, appName) ||
                        ClientlessVpnUtil.isAppGroupDuplicate(clientlessVpnObj, appName))) {
            String msg = "";
            // If the name clashes with both an application and a group, the application message
            // wins.
            if (ClientlessVpnUtil.isAppDuplicate(clientlessVpnObj, appName)) {
                msg = MessageFormat.format(duplicateAppNameMsg, appName);
            } else {
                msg = MessageFormat.format(duplicateGroupNameMsg, appName);
            }
            UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
            appNameField.selectAll();
            lblAppName.setForeground(Color.red);
            appNameField.requestFocusInWindow();
            return false;
        }
        
        // Error checking: invalid characters
        String invalidChar = ConfigUtils.invalidCharsInName(appName, true);
        // A non-null return holds the message to show, and it is displayed as given.
        if (invalidChar != null) {
            UtilDialog.error(getTopLevelAncestor(), invalidChar,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            appNameField.selectAll();
            appNameField.requestFocusInWindow();
            return false;
        }

        // Error checking: invalid description characters
        invalidChar = ConfigUtils.invalidCharsInField(appDescField.getText().trim());
        // For the description, the returned text is inserted into strInvalidDescrMsg at {0}.
        if (invalidChar != null) {
            UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(strInvalidDescrMsg, invalidChar),
                    ConfigConst.GENERIC_DIALOG_TITLE);
            appDescField.selectAll();
            appDescField.requestFocusInWindow();
            return false;
        }

        // When adding, a selected custom icon needs a successful upload in this session. When
        // editing, one is needed only if the stored entry used the default icon, since an existing
        // custom icon can be kept.
        if (editMode == 0) {
            // Error-checking: If custom App logo checkbox is selected
            if (rdbUploadCustomIcon.isSelected() && dialogReturnCode != 0) {
            		UtilDialog.error(this, uploadCustomIconMsg,
            				ConfigConst.GENERIC_DIALOG_TITLE);
            		btnUploadCustomLogo.setForeground(Color.red);
            		btnUploadCustomLogo.requestFocusInWindow();
                return false;
            } 
        } else {
        		if (rdbUploadCustomIcon.isSelected() && appObj.getCustomIcon() == 0 && dialogReturnCode != 0) {
        			UtilDialog.error(this, uploadCustomIconMsg,
    	    				ConfigConst.GENERIC_DIALOG_TITLE);
	        		btnUploadCustomLogo.setForeground(Color.red);
	        		btnUploadCustomLogo.requestFocusInWindow();
        			return false;
	        }
        }
        
        // Error checking: URL can't be blank
        String url = urlField.getText().trim();
        // An empty URL fails here, before it can reach the URI parser.
        if (url.isEmpty()) {
            UtilDialog.error(getTopLevelAncestor(), urlCannotBeEmptyMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            urlField.selectAll();
            lblURL.setForeground(Color.red);
            urlField.requestFocusInWindow();
            return false;
        }
        // Spaces get their own message here, before the URI parser rejects them as a syntax error.
        if (url.indexOf(" ") != -1) {
            String msg = urlCannotContainAnySpaceMsg;
            UtilDialog.error(getTopLevelAncestor(), msg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            urlField.selectAll();
            lblURL.setForeground(Color.red);
            urlField.requestFocusInWindow();
            return false;
        }
        
        // Error checking: URL needs to be valid
        try {
            // A URISyntaxException here lands in the catch block below and shows the generic
            // invalid-URL message.
            URI uri = new URI(url);
            
            // Check that the URLs' ports match
            int urlPort = uri.getPort();
            int mayBeHTTPS = urlPort == -1 ? urlCallbacks.getPort() == 443 ? 1 : 0 : urlPort == urlCallbacks.getPort() ? 1 : 0;
    			if (mayBeHTTPS == 0) {
    				String msg = "", portList = "";
    				// The port is passed as a string so MessageFormat does not group its digits.
    				// As a number, 8443 would appear as "8,443" in some locales.
    				msg = MessageFormat.format(urlPortNotMapped, Integer.toString(urlCallbacks.getPort()));
    				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
    				return false;
    			}
            
            String scheme = uri.getScheme();
            // isAbsolute is tested first, so a relative URI, whose scheme is null, never reaches
            // equalsIgnoreCase.
            if (!(uri.isAbsolute() && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")))) {
                UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                urlField.selectAll();
                lblURL.setForeground(Color.red);
                urlField.requestFocusInWindow();
                return false;
            }
            if (!uri.isAbsolute() || uri.getHost() == null) {
                UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg2,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                urlField.selectAll();
                lblURL.setForeground(Color.red);
                urlField.requestFocusInWindow();
                return false;
            } 
            
            // Warn that a plain http URL cannot be mapped to an internally hosted URL
            if (scheme.equalsIgnoreCase("http")) {
				// For plain http, OK accepts the URL at once and skips the mapping check. Cancel
				// rejects it, and any other result falls through to the mapping check.
				int yes = UtilDialog.confirm_ok_cancel(getTopLevelAncestor(), urlNotMappedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				if (yes == JOptionPane.CANCEL_OPTION) {
					urlField.selectAll();
					lblURL.setForeground(Color.red);
					urlField.requestFocusInWindow();
					return false;
				}
				else if (yes == JOptionPane.OK_OPTION)
					return true;
            }
            
            // Check that the URL matches an URL found in WebApps or reverse proxy mapping
            if (!urlExistsInWebApps(url) && !urlCallbacks.containsMappingObj(uri.getHost())) {
                // Asked only when the URL matches no web application and no existing mapping
                // covers its host. YES makes the result depend on createReverseProxy, NO accepts
                // the URL, and any other result reaches the final return true.
                int yes = UtilDialog.confirm_yes_no_cancel(getTopLevelAncestor(), strInvalidReverseProxyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                if (yes == JOptionPane.CANCEL_OPTION) {
                    urlField.requestFocusInWindow();
                    lblURL.setForeground(Color.red);
                    return false;
                }
                else if (yes == JOptionPane.YES_OPTION) {
                    return createReverseProxy(appName, url, uri);
                }
                else if (yes == JOptionPane.NO_OPTION) {
                    return true;
                }
            }
            return true;
        } catch (Throwable e) {
            UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg2,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            urlField.selectAll();
            lblURL.setForeground(Color.red);
            urlField.requestFocusInWindow();
            return false;
        }
    }
    
    /**
     * Uploads an icon for the application named in the field, after checking the name as
     * validateValues does. When adding, only application names are checked for duplicates here,
     * not group names. The outcome is recorded in dialogReturnCode.
     */
    public void uploadCustomAppLogo() {
        String appName = appNameField.getText().trim();
        if (appName.length() == 0) {
            UtilDialog.error(this, appNameCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            appNameField.selectAll();
            lblAppName.setForeground(Color.red);
            appNameField.requestFocusInWindow();
            return;
        }
        if (editMode == 0 &&
                ClientlessVpnUtil.isAppDuplicate(clientlessVpnObj, appName)) {
            UtilDialog.error(this, MessageFormat.format(duplicateAppNameMsg, appName), ConfigConst.GENERIC_DIALOG_TITLE);
            appNameField.selectAll();
            lblAppName.setForeground(Color.red);
            appNameField.requestFocusInWindow();
            return;
        }

        // Each setFileFilter call replaces the current filter, so the png filter is the one in
        // effect when the chooser opens.
        JFileChooser fc = ClientlessVpnUtil.initFileChooser();
        fc.setFileFilter(new WGFileFilter(".*[.]jpg", "jpg"));
        fc.setFileFilter(new WGFileFilter(".*[.]png", "png"));

        int returnVal = fc.showOpenDialog(getTopLevelAncestor());
        // Any choice other than approval, or a file that does not exist, returns quietly and
        // leaves dialogReturnCode unchanged.
        if (returnVal != JFileChooser.APPROVE_OPTION)
            return;
        if (!fc.getSelectedFile().exists())
            return;

        // Lower-casing accepts ".JPG" and ".PNG". This check applies whatever filter the user
        // picked in the chooser.
        String fileName = fc.getSelectedFile().getName().toLowerCase();
        if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png")) {
            UtilDialog.error(getTopLevelAncestor(), fileExtNotValidMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        }

        // Ask for confirmation when the file exceeds the recommended size of 2 MB
        if (fc.getSelectedFile().length() > 2097152L) {
            Object[] msgarg = { 2097152 };
            String msg = MessageFormat.format(customFileSizeConfirmYesNoMsg, msgarg);
            int yes = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            if (yes != JOptionPane.YES_OPTION)
                return;
        }

        // The upload dialog needs a Dialog or Frame owner, depending on whether this pane sits in
        // a dialog or a frame.
        Container c = getTopLevelAncestor();
        ConnectApplianceDialog connectDlg;
        if (c instanceof Dialog) {
            connectDlg = new ConnectApplianceDialog((Dialog) c, uploadCustomLogoTitle, propManager,
                    ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_APP_ICON);
        }
        else {
            connectDlg = new ConnectApplianceDialog((Frame) c, uploadCustomLogoTitle, propManager,
                    ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_APP_ICON);
        }
                
        // Pass on the current WSM server, if any
        if (VpmFrame.getWsmServer() != null)
            connectDlg.setWSMServer(VpmFrame.getWsmServer(), false);  

        // Save off file selected...
        connectDlg.setCustomAppLogoPath(fc.getSelectedFile().getAbsolutePath());
        
        // Pass on the application name the icon belongs to
        connectDlg.setClientlessVpnAppName(appNameField.getText().trim());
        
        // Any return code other than OK_OPTION, including a cancel, counts as a failed upload and
        // turns the button red. validateValues will then refuse a custom icon.
        connectDlg.snapToCenter(c);
        connectDlg.setVisible(true);

        // Remember whether the upload succeeded
        dialogReturnCode = connectDlg.getReturnCode();
        
        if (dialogReturnCode == JOptionPane.OK_OPTION) {
            btnUploadCustomLogo.setForeground(defForegroundColor);
        } else {
            btnUploadCustomLogo.setForeground(Color.red);
        }
    }

    /**
     * Returns whether the trimmed name is non-empty, and updates the label color and the upload
     * button to match, using the same rules as guiComponentsState.
     */
    public boolean getAppNameContentState() {
        boolean ret = true;
        String appName = appNameField.getText().trim();
        if (appName == null || appName.isEmpty()) {
            lblAppName.setForeground(Color.red);
            ret = false;
        }
        else {
            lblAppName.setForeground(defForegroundColor);
        }
        
        // With the default icon selected the upload button stays disabled; the name alone decides
        // the result.
        if (rdbUseDefaultIcon.isSelected()) {
        		btnUploadCustomLogo.setEnabled(false);
        }
        else if (ret == false) {
            btnUploadCustomLogo.setEnabled(false);
        }
        else {
            btnUploadCustomLogo.setEnabled(true);
        }
        
        return ret;
    }

    /**
     * Returns whether the trimmed URL is non-empty and colors the URL label to match. Fuller URL
     * checks happen only in validateValues.
     */
    public boolean getURLContentState() {
        boolean ret = true;
        String url = urlField.getText().trim();
        if (url == null || url.isEmpty()) {
            lblURL.setForeground(Color.red);
            ret = false;
        }
        else {
            lblURL.setForeground(defForegroundColor);
        }
        return ret;
    }

    static {
        // The defaults are assigned before the bundle is loaded, so a missing bundle or failed
        // load still leaves English text. Any failure is only logged.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * English fallback for every localized string. Placeholders such as {0} must stay, because
     * callers fill them with MessageFormat.
     */
    private static void resourceDefaults() {
        appNameLbl = "Name";
        appDescLbl = "Description";
        urlLbl = "URL";
        appNameCannotBeEmptyMsg = "You must specify an application name.";
        duplicateAppNameMsg = "An application with the name \"{0}\" already exists.";
        duplicateGroupNameMsg = "An application group with the name \"{0}\" already exists.";
        
        urlCannotBeEmptyMsg = "You must specify a URL.";
        urlCannotContainAnySpaceMsg = "A URL cannot contain any space.";
        urlNotValidMsg = "The URL must start with http:// or https://"; 
        urlNotMappedMsg = "The URL cannot be mapped to an internally hosted URL because it is not HTTPS.";
        urlNotValidMsg2 = "Invalid URL"; 
        
        customIconBorderTitle = "Select the icon to appear in the VPN portal for the application";
        customLogoRadio = "Custom icon (.jpg or .png), 64 x 64 pixels maximum";
        uploadCustomLogoTxt = "Upload Custom Icon...";
        uploadCustomLogoTitle = "Upload Custom Icon";
        fileExtNotValidMsg = "Invalid file.\nFile names must have extension .jpg, or .png.";
        customFileSizeConfirmYesNoMsg = "The file exceeds the recommended size of {0} bytes. \nDo you want to continue?";
        uploadCustomIconMsg = "You must upload a custom icon.";
        strInvalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
        strInvalidReverseProxyMsg = "The URL is not mapped to any internally hosted URL.  Do you want to create a Reverse Proxy mapping now?";
        urlPortNotMapped = "The URL cannot be mapped to an internally hosted URL because Access Portal uses port {0}.";
    }

    /**
     * Each key replaces its default only when the lookup returns non-null. Keys must match the
     * bundle exactly, including their differing prefixes.
     */
    private static void initLocalization() {
        String newStr = "";
        try {
            if ((newStr = LocalizeUtils.getResStr(res, "WebAppGeneralTabPanel.ui.appNameLbl")) != null)
                appNameLbl = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "WebAppGeneralTabPane.ui.appDescLbl")) != null)
                appDescLbl = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "WebAppGeneralTabPane.ui.urlLbl")) != null)
                urlLbl = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.appNameCannotBeEmptyMsg")) != null)
                appNameCannotBeEmptyMsg = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.duplicateAppNameMsg")) != null)
                duplicateAppNameMsg = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "GroupAppGeneralTabPanel.ui.duplicateGroupNameMsg")) != null)
                duplicateGroupNameMsg = newStr;
            
            if ((newStr = LocalizeUtils.getResStr(res, "WebAppGeneralTabPane.ui.urlCannotBeEmptyMsg")) != null)
                urlCannotBeEmptyMsg = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "WebAppGeneralTabPane.ui.urlCannotContainAnySpaceMsg")) != null)
                urlCannotContainAnySpaceMsg = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "WebAppGeneralTabPane.ui.urlNotValidMsg")) != null)
                urlNotValidMsg = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "WebAppGeneralTabPane.ui.urlNotValidMsg2")) != null)
                urlNotValidMsg2 = newStr;
            
            if ((newStr = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.customIconBorderTitle")) != null)
                customIconBorderTitle = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.customLogoRadio")) != null)
                customLogoRadio = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.uploadCustomLogoTxt")) != null)
                uploadCustomLogoTxt = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.uploadCustomLogoTitle")) != null)
                uploadCustomLogoTitle = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.fileExtNotValidMsg")) != null)
                fileExtNotValidMsg = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.customFileSizeConfirmYesNoMsg")) != null)
                customFileSizeConfirmYesNoMsg = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.uploadCustomIconMsg")) != null)
                uploadCustomIconMsg = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.strInvalidDescrMsg")) != null)
                strInvalidDescrMsg = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "WebAppGeneralTabPane.ui.strInvalidReverseProxyMsg")) != null)
                strInvalidReverseProxyMsg = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "WebAppGeneralTabPane.ui.urlNotMappedMsg")) != null)
                urlNotMappedMsg = newStr;
            if ((newStr = LocalizeUtils.getResStr(res, "WebAppGeneralTabPane.ui.urlPortNotMapped")) != null)
                urlPortNotMapped = newStr;
        }
        catch (Throwable t) {
            // An exception partway through keeps the strings already replaced and leaves the rest
            // at their defaults.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
