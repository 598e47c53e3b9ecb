/*
 * Swing panel that edits one HotspotObj: its name, whether guests connect freely (with an optional
 * lockout time) or must authenticate with generated credentials, a list of authentication
 * exceptions, and the look of the splash page. The constructor builds the widgets, hooks up
 * listeners and loads the object's values into them. ok() validates the widgets and only on
 * success writes them back into the same HotspotObj. The logo upload stores its result through a
 * callback instead. Every toggle listener ends in setGUIEnabled, which holds all enable/disable
 * rules. Label and message texts are static fields, filled once per class load from English
 * defaults and then overridden by any key present in a resource bundle.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.ManageAdminUsersDialog;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ExceptionIPObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.PolicyHighlighterPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.WGFileFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Builds on AbstractPropPane: it overrides setGUIEnabled and reports its state through the
 * inherited fireContentStatus and getContentState, so a hosting dialog can drive this panel like
 * its other property panes.
 */
public class HotspotConfigPanel extends AbstractPropPane {
    static Logger logger = Logger.getLogger(HotspotPane.class);
    
    final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    /**
     * Stays null if loading the bundle throws; initLocalization is then skipped and every text
     * keeps the default set by resourceDefaults.
     */
    static ResourceBundle res = null;
    
    static {
        try {
            // Defaults are assigned before the bundle is read, so a key missing from the bundle,
            // or a bundle that fails to load, still leaves readable text. This block runs when the
            // class loads, before any instance exists, so the instance field initializers below
            // that build buttons and labels from these static strings see the final values.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Null when the three-argument constructor is used; the guest administrator button's handler
     * then does nothing.
     */
    protected VpmFrame parent = null;
    
    // components of the dialog
    private IPropertyManager propManager;
    private JTabbedPane pnlMainTabs = new JTabbedPane();
  
    private JPanel pnlRequireAuth = new JPanel();
    private JPanel pnlCustomize = new JPanel();
    
    //require authenticate tab items
    private JTextField txtHotspotName = new JTextField();
    private JRadioButton radAllowAllUserConnect = new JRadioButton(allowAllUserConnect);
    private JCheckBox chkUserLockedOut = new JCheckBox(userLockedOut);
    /**
     * Created in jbInit by createTimeoutPanel rather than here, so it is null until jbInit has
     * run; populateValues and setGUIEnabled both dereference it and must come later.
     */
    private TimeInputPanel userLockedOutField;
    private JRadioButton radRequireUserAuthenticate = new JRadioButton(requireUserAuthenticate);
    private JLabel txtRequireUserAuthenticateDesc = new JLabel(requireUserAuthenticateDesc);
    private JLabel txtGenerateGuestAccount = new JLabel(generateGuestAccountLbl);
    private JRadioButton radGenerateUsernamesAndPassphrases = new JRadioButton(generateUsernamesAndPassphrases);
    private JRadioButton radGeneratePassphrasesOnly = new JRadioButton(generatePassphrasesOnly);
    private JButton btnGuestAdminManage = new JButton(guestAdminManage);
    /**
     * Info panel placed under the authentication options; jbInit fills it with strAuthNote.
     */
    private MessagePanel pnlConnectionChangedWarningTips = MessagePanel.InfoMessagePanel();
    
    // customize hotspot page tab items
    private JLabel lblPageTitle = new JLabel(pageTitleLbl);
    private JTextField txtPageTitle = new JTextField();
    
    private JCheckBox ckbWelcomeMsg = new JCheckBox(welcomeMessageLbl);
    private JScrollPane scpWelcomeMsg = new JScrollPane();
    private final JTextPane txtWelcomeMsg = new JTextPane();
    
    // use custom image logo
    private JCheckBox ckbUseCustomLogo = new JCheckBox(useCustomLogoLbl);
    private JButton btnUpload = new JButton(uploadLbl);
    
    private JLabel lblURLTitle = new JLabel(urlLbl); 
    private JLabel lblURL = new JLabel(urlDescrLbl); 
    private JTextField txtURL = new JTextField();
    
    private JLabel lblEULA = new JLabel(eulaLbl);
    private JScrollPane scpEULA = new JScrollPane();
    private final JTextPane txtEULA = new JTextPane();
    
    private JLabel lblFont = new JLabel(fontLbl);
    private JComboBox cbxFont = new JComboBox();
    
    private JLabel lblSize = new JLabel(sizeLbl);
    private JComboBox cbxSize = new JComboBox();
    
    private JLabel lblTextColor = new JLabel(textColorLbl);
    private JTextField txtTextColor = new JTextField();
    /**
     * Colour swatch kept in step with txtTextColor in both directions: the chooser writes the hex
     * text, and pressing Enter in the text field sets the swatch.
     */
    private PolicyHighlighterPane.CColorButton btnTextColor = new PolicyHighlighterPane.CColorButton(20, 10);
    
    private JLabel lblBackgroundColor = new JLabel(backgroundColorLbl);
    private JTextField txtBackgroundColor = new JTextField();
    private PolicyHighlighterPane.CColorButton btnBackgroundColor = new PolicyHighlighterPane.CColorButton(20, 10);
    
    private JButton btnPreview = new JButton(previewSplashLbl);

    /**
     * Makes the two authentication radios mutually exclusive; generateAccountBtnGroup does the
     * same for the two credential-generation radios.
     */
    private ButtonGroup authBtnGroup = new ButtonGroup();
    private ButtonGroup generateAccountBtnGroup = new ButtonGroup();
    
    private JLabel lblAuthExcTitle = new JLabel(strAuthExceptionsTitle);
    /**
     * Holds ExceptionIPObj entries in the DefaultListModel that jbInit installs; the model's order
     * is the order syncBuiltinHotspotValues saves.
     */
    private JList lstAuthExc = new JList();
    private JScrollPane scpAuthExc = new JScrollPane();
    private JButton btnAddAuthExc = new JButton(addBtn);
    private JButton btnRemoveAuthExc = new JButton(removeBtn);
    
    // encapsulate the current hotspot
    private HotspotObj hotspotObj;
    /**
     * Every hotspot known to the caller; it is read only by initData to build hotspotMap.
     */
    private List<HotspotObj> hotspotObjList;
    
    /**
     * Name-to-hotspot index used by validateValues to reject a name already taken by another
     * hotspot; if the list holds two entries with one name, the later one wins.
     */
    private Map<String, HotspotObj> hotspotMap = new HashMap<String, HotspotObj>();
    
    
    // true when done with dialog initialization, false otherwise.
    private boolean doneInit = false;
    /**
     * Starts as the number of FQDNs already in use according to propManager, and goes up by one
     * for each new FQDN exception added in this panel; btnAddAuthExcHandler compares it with the
     * configured maximum.
     */
    private int fqdnCount;

    public HotspotConfigPanel(IPropertyManager propManager, HotspotObj hotspotObj, List<HotspotObj> hotspotObjList) {
        // Convenience form with no frame; the guest administrator action is then inert.
        this(null,propManager, hotspotObj, hotspotObjList);
    }
    
    /**
     * Creates the panel for the given hotspot.
     */
    public HotspotConfigPanel(VpmFrame parent, IPropertyManager propManager, HotspotObj hotspotObj, List<HotspotObj> hotspotObjList) {
        try {
            this.parent = parent;
            this.propManager = propManager;
            this.hotspotObj = hotspotObj;
            this.hotspotObjList = hotspotObjList;

            // Builds the name index and FQDN count first; neither needs any widget.
            initData();
            
            // ui initialization
            jbInit();
            // Listeners are attached before populateValues, so selecting the stored radios and
            // checkboxes there already fires guiComponentsState; that is only possible because
            // jbInit has created every component, including userLockedOutField.
            initialize();
            populateValues();
            // Recomputes enabled states once more after all values are loaded and reports the
            // resulting content state to listeners.
            initializeState();
            this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
            
            doneInit = true;
        } catch (Throwable t) {
            // Any failure during construction is logged and the constructor still returns, leaving
            // a partly built panel with doneInit still false.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     *  initialize the data set
     */
    private void initData()
    {
        // Keyed by getName(); a later entry with the same name replaces the earlier one.
        for (HotspotObj obj : this.hotspotObjList)
            hotspotMap.put(obj.getName(), obj);
        fqdnCount = WFSFQDNObj.getInUseFQDNCount(propManager);
    }
    
    /**
     * setup the panel components
     */
    private void jbInit() throws Exception {
        // the hotspot  name panel
        JPanel pnlHotspotName = new JPanel(new GridBagLayout());
        // Label in column 0 with no horizontal weight; the text field in column 1 has weightx 1.0
        // and HORIZONTAL fill, so it takes all extra width.
        pnlHotspotName.add(new JLabel(strHotspotName), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        pnlHotspotName.add(txtHotspotName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        
        //add tabs to the main tabbed pane
        pnlMainTabs.add(strAuthentication, pnlRequireAuth);
        pnlMainTabs.add(strCustomizeHotspotPage, pnlCustomize);
        
        //-------- require authenticate tab panel----
        // ------- authentication options subpanel
        
        /**
            Allow all users to connect without credentials
            After a user session times out, lock out the user for ( Seconds | Minutes | Hours | Days )
        ------ or -------
            Require users to authenticate with generated credentials
            To manage guest user accounts, connect to the Guest Administrator Portal at https://<IP address of your device>:8080/wirelessguest.
            Generate guest user accounts with:
            [x]User names and passphrases
            []Passphrases only.
         */
        
        pnlRequireAuth.setLayout(new BorderLayout());
        JPanel pnlAuthOptions = new JPanel(new GridBagLayout());
        // NORTH keeps the options at their natural height at the top of the tab; the exception
        // list is added on the WEST side further down.
        pnlRequireAuth.add(pnlAuthOptions, BorderLayout.NORTH);

        pnlAuthOptions.add(radAllowAllUserConnect, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        
        // setup sub-panel chk user locked out checkbox
        JPanel pnlLockout = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlLockout.add(chkUserLockedOut);
        // 365 days is the upper bound of the lockout field, matching the range quoted in
        // userLockedOutErrMsg.
        userLockedOutField = createTimeoutPanel(365);
        // Only the time and unit fields of the TimeInputPanel go into the row, placed after the
        // checkbox so they read as the end of its sentence.
        pnlLockout.add(userLockedOutField.getTimeField());
        pnlLockout.add(userLockedOutField.getUnitField());
        
        pnlConnectionChangedWarningTips.setMessage(strAuthNote);
        pnlConnectionChangedWarningTips.setBorder(new EmptyBorder(10,10,0,0));
        
        // Left inset 15 indents the lockout row under the allow-all radio button, showing it
        // belongs to that choice.
        pnlAuthOptions.add(pnlLockout, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 5, 5), 0, 0));
        
        // ----------
        pnlAuthOptions.add(radRequireUserAuthenticate, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
        pnlAuthOptions.add(txtRequireUserAuthenticateDesc,  new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 5), 0, 0));
        pnlAuthOptions.add(txtGenerateGuestAccount, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 25, 0, 5), 0, 0));
        pnlAuthOptions.add(radGenerateUsernamesAndPassphrases, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 5), 0, 0));
        // A -3 top inset pulls the second generation radio closer to the first so the pair reads
        // as one group.
        pnlAuthOptions.add(radGeneratePassphrasesOnly, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(-3, 30, 0, 5), 0, 0));
        
        pnlAuthOptions.add(pnlConnectionChangedWarningTips, new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 15), 0, 0));
        // The glue in the last row is the only cell with weighty 1.0; it absorbs all spare height
        // so rows 0 to 7 stay packed at the top.
        pnlAuthOptions.add(Box.createGlue(), new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 5, 5, 15), 0, 0));

        // prettier border layout
        pnlAuthOptions.setBorder(BorderFactory.createEmptyBorder(5,5,5,10));
        
        // add the radio buttons to the group
        authBtnGroup.add(radAllowAllUserConnect);
        authBtnGroup.add(radRequireUserAuthenticate);
        // Initial choices only; populateValues overwrites them from the hotspot object.
        radAllowAllUserConnect.setSelected(true);
        
        generateAccountBtnGroup.add(radGenerateUsernamesAndPassphrases);
        generateAccountBtnGroup.add(radGeneratePassphrasesOnly);
        radGenerateUsernamesAndPassphrases.setSelected(true);
        
        
        // auth Exceptions Components
        VerticalFlowLayout verticalFlowLayout= new VerticalFlowLayout();
        // Zero gaps; vertical spacing in this column comes solely from the struts added below.
        verticalFlowLayout.setHgap(0);
        verticalFlowLayout.setVgap(0);
        JPanel pnlAuthExceptions = new JPanel(verticalFlowLayout);
        pnlRequireAuth.add(pnlAuthExceptions, BorderLayout.WEST);
        
        pnlAuthExceptions.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));    
        JSeparator sep = new JSeparator();
        pnlAuthExceptions.add(sep);
        pnlAuthExceptions.add(Box.createVerticalStrut(12));
        pnlAuthExceptions.add(lblAuthExcTitle);
        pnlAuthExceptions.add(Box.createVerticalStrut(5));

        lstAuthExc.setModel(new DefaultListModel());
        lstAuthExc.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Replaces the scroll pane made by the field initializer with one that wraps the list; the
        // model is set first so the list is ready before it is shown.
        scpAuthExc = new JScrollPane(lstAuthExc);
        scpAuthExc.setPreferredSize(new Dimension(150, 125));
        pnlAuthExceptions.add(scpAuthExc);
        pnlAuthExceptions.add(Box.createVerticalStrut(5));
  
        JPanel pnlAuthExceptionsButtons = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlAuthExceptions.add(pnlAuthExceptionsButtons);
        pnlAuthExceptionsButtons.add(btnAddAuthExc);
        pnlAuthExceptionsButtons.add(Box.createHorizontalStrut(5));
        pnlAuthExceptionsButtons.add(btnRemoveAuthExc);
 
        // ----------- customize hotspot page tab -------
        createBuiltinHotspotPanel(pnlCustomize);
        pnlCustomize.setBorder(BorderFactory.createEmptyBorder(5, 10, 20, 10));
        
        // set everything into the dialog
        this.setLayout(new BorderLayout(5,5));
        // Name row sits above the tabs, outside them, so it stays visible on both tabs.
        this.add(pnlHotspotName, BorderLayout.NORTH);
        this.add(pnlMainTabs, BorderLayout.CENTER);
    }
    
    /**
     * Create the UI for the built-in hotspot splash page
     */
    private void createBuiltinHotspotPanel(JPanel pnlCustomize) {
        // Y_AXIS stacks the sections top to bottom in the order they are added: title, welcome
        // checkbox, welcome text, logo, terms, redirect URL, font row, colour row, preview button.
        pnlCustomize.setLayout(new BoxLayout(pnlCustomize, BoxLayout.Y_AXIS));
        
        // Two-row grid puts the label directly over the text field with equal row heights.
        JPanel pnlPageTitle = new JPanel(new GridLayout(2, 1));
        pnlCustomize.add(pnlPageTitle);
        pnlPageTitle.setBorder(new EmptyBorder(0, 0, 3, 0));
        pnlPageTitle.add(lblPageTitle);
        pnlPageTitle.add(txtPageTitle);
        
        JPanel pnlWelcomeMsgCheck = new JPanel();
        pnlWelcomeMsgCheck.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlWelcomeMsgCheck.add(ckbWelcomeMsg);
        ckbWelcomeMsg.setBorder(new EmptyBorder(10, 0, 3, 0));
        pnlCustomize.add(pnlWelcomeMsgCheck);
        
        JPanel pnlWelcomeMsg = new JPanel(new BorderLayout(0, 3));
        pnlCustomize.add(pnlWelcomeMsg);
        pnlWelcomeMsg.setBorder(new EmptyBorder(0, 0, 0, 0));

        scpWelcomeMsg.setPreferredSize(new Dimension(400,40));
        // The text pane is placed in the viewport directly rather than passed to the JScrollPane
        // constructor.
        scpWelcomeMsg.getViewport().add(txtWelcomeMsg, null);
        txtWelcomeMsg.setMargin(new Insets(0,3,3,3));
        pnlWelcomeMsg.add(scpWelcomeMsg, BorderLayout.CENTER);
        
        // use custom logo panel
        JPanel pnlUseCustomLogo = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlCustomize.add(pnlUseCustomLogo);
        pnlUseCustomLogo.setBorder(new EmptyBorder(10, 0, 5, 0));
        pnlUseCustomLogo.add(ckbUseCustomLogo);
        pnlUseCustomLogo.add(Box.createHorizontalStrut(20));
        pnlUseCustomLogo.add(btnUpload);

        // eula panel
        JPanel pnlEULAPanel = new JPanel(new BorderLayout(0, 3));
        pnlCustomize.add(pnlEULAPanel);
        pnlEULAPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
        pnlEULAPanel.add(lblEULA, BorderLayout.NORTH);
        scpEULA.setPreferredSize(new Dimension(400,40));
        scpEULA.getViewport().add(txtEULA, null);
        txtEULA.setMargin(new Insets(0,3,3,3));
        pnlEULAPanel.add(scpEULA, BorderLayout.CENTER);
        
        // redirect url
        JPanel pnlURL = new JPanel(new GridLayout(3, 1));
        pnlCustomize.add(pnlURL);
        pnlURL.setBorder(new EmptyBorder(10, 0, 5, 0));
        pnlURL.add(lblURLTitle);
        pnlURL.add(txtURL);
        pnlURL.add(lblURL);
        
        // font and size
        JPanel pnlFont = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlCustomize.add(pnlFont);
        pnlFont.setBorder(new EmptyBorder(10, 0, 3, 0));
        pnlFont.add(lblFont);
        pnlFont.add(Box.createHorizontalStrut(11));
        pnlFont.add(cbxFont);
        pnlFont.add(Box.createHorizontalStrut(20));
        pnlFont.add(lblSize);
        pnlFont.add(Box.createHorizontalStrut(11));
        pnlFont.add(cbxSize);
        // The font combo's natural height is reused for both combos, which then get fixed widths
        // of 150 and 120.
        Dimension sz = cbxFont.getPreferredSize();
        cbxFont.setPreferredSize(new Dimension(150, sz.height));
        cbxSize.setPreferredSize(new Dimension(120, sz.height));
        
        //text color and background color
        JPanel pnlColor = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlCustomize.add(pnlColor);
        pnlColor.setBorder(new EmptyBorder(0, 0, 3, 0));
        pnlColor.add(lblTextColor);
        pnlColor.add(Box.createHorizontalStrut(11));
        
        JPanel pnlTextColor = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlColor.add(pnlTextColor);
        pnlTextColor.add(txtTextColor);
        pnlTextColor.add(Box.createHorizontalStrut(5));
        pnlTextColor.add(btnTextColor);
        
        pnlColor.add(Box.createHorizontalStrut(20));
        pnlColor.add(lblBackgroundColor);
        pnlColor.add(Box.createHorizontalStrut(11));
        JPanel pnlBackgroundColor = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlColor.add(pnlBackgroundColor);
        pnlBackgroundColor.add(txtBackgroundColor);
        pnlBackgroundColor.add(Box.createHorizontalStrut(5));
        pnlBackgroundColor.add(btnBackgroundColor);
        
        // try to line some things up
        sz = txtTextColor.getPreferredSize();
        // Colour text fields are fixed at 85 px wide and the swatch buttons at 26 x 18, whatever
        // their preferred sizes were.
        txtTextColor.setPreferredSize(new Dimension(85, sz.height));
        sz = btnTextColor.getPreferredSize();
        btnTextColor.setPreferredSize(new Dimension(26, 18));
        sz = txtBackgroundColor.getPreferredSize();
        txtBackgroundColor.setPreferredSize(new Dimension(85, sz.height));
        sz = btnBackgroundColor.getPreferredSize();
        btnBackgroundColor.setPreferredSize(new Dimension(26, 18));
        sz = lblFont.getPreferredSize();
        int ht = sz.height;
        // Makes the first-column labels equally wide and right-aligned so the combos and colour
        // fields below each other start at the same x; for example if the font label is 30 px and
        // the text-colour label 60 px, both become 60 px and their colons line up.
        int wd = Math.max(sz.width, lblTextColor.getPreferredSize().width);
        lblFont.setPreferredSize(new Dimension(wd, ht));
        lblTextColor.setPreferredSize(new Dimension(wd, ht));
        lblFont.setHorizontalAlignment(SwingConstants.TRAILING);
        lblTextColor.setHorizontalAlignment(SwingConstants.TRAILING);
        
        // Same equalisation for the second-column labels, size and background colour.
        wd = Math.max(lblSize.getPreferredSize().width, lblBackgroundColor.getPreferredSize().width);
        lblSize.setPreferredSize(new Dimension(wd, ht));
        lblBackgroundColor.setPreferredSize(new Dimension(wd, ht));
        lblSize.setHorizontalAlignment(SwingConstants.TRAILING);
        lblBackgroundColor.setHorizontalAlignment(SwingConstants.TRAILING); 
        
        sz = pnlTextColor.getPreferredSize();
        // 150 px matches the font combo width set above, so the background-colour label lines up
        // under the size label.
        pnlTextColor.setPreferredSize(new Dimension(150, sz.height));
        
        // preview button
        JPanel pnlPreview = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        pnlCustomize.add(pnlPreview);
        pnlPreview.setBorder(new EmptyBorder(10, 0, 0, 0));
        pnlPreview.add(btnPreview);
        
        // setup font family and font size combo box
        cbxFont.setModel(new DefaultComboBoxModel(CommonUtils.getFontFamily()));
        cbxSize.setModel(new DefaultComboBoxModel(CommonUtils.getFontSizes()));
    }
    
    private void initialize() {
        // One listener shared by the authentication radios and both customize checkboxes; it only
        // recomputes enabled states, so firing it more than once per click yields the same result.
        ActionListener authUIEnabler = new ActionListener()  {
            public void actionPerformed(ActionEvent e) {
                guiComponentsState();
            }
        };
        // These controls also receive item listeners below, so a single click can trigger
        // guiComponentsState through both paths.
        radAllowAllUserConnect.addActionListener(authUIEnabler);
        radRequireUserAuthenticate.addActionListener(authUIEnabler);
        ckbWelcomeMsg.addActionListener(authUIEnabler);
        ckbUseCustomLogo.addActionListener(authUIEnabler);
        
        // show color dialog for text color
        btnTextColor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Returns null when the user cancels, in which case the swatch and text stay as
                // they were.
                Color newColor = JColorChooser.showDialog(
                        HotspotConfigPanel.this,
                        selectTextColorLbl,
                        btnTextColor.getColor());
                if (newColor == null) {
                    return;
                }
                
                btnTextColor.setColor(newColor);
                int rgb = newColor.getRed();
                // Each channel is ORed with 0x100 so toHexString always yields three digits, then
                // the leading 1 is dropped, giving a zero-padded pair; red 10 gives 0x10A, "10a",
                // then "0A", so colour (10, 255, 0) becomes "#0AFF00".
                String strRGB = "#" + Integer.toHexString(0x100 | rgb).substring(1).toUpperCase();
                rgb = newColor.getGreen();
                strRGB += Integer.toHexString(0x100 | rgb).substring(1).toUpperCase();
                rgb = newColor.getBlue();
                strRGB += Integer.toHexString(0x100 | rgb).substring(1).toUpperCase();

                // setText does not fire the field's ActionListener, which fires only on Enter, so
                // the swatch is set directly just above.
                txtTextColor.setText(strRGB);
            }
        });
        
        // show color dialog for background color
        btnBackgroundColor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Color newColor = JColorChooser.showDialog(
                        HotspotConfigPanel.this,
                        selectBackgroundColorLbl,
                        btnBackgroundColor.getColor());
                if (newColor == null) {
                    return;
                }
                
                btnBackgroundColor.setColor(newColor);
                int rgb = newColor.getRed();
                // Same zero-padded hex formatting as the text colour; for example blue 5 becomes
                // "05".
                String strRGB = "#" + Integer.toHexString(0x100 | rgb).substring(1).toUpperCase();
                rgb = newColor.getGreen();
                strRGB += Integer.toHexString(0x100 | rgb).substring(1).toUpperCase();
                rgb = newColor.getBlue();
                strRGB += Integer.toHexString(0x100 | rgb).substring(1).toUpperCase();
                strRGB = strRGB.toUpperCase();
                txtBackgroundColor.setText(strRGB);
            }
        });
        
        // text color changed
        txtTextColor.addActionListener(new ActionListener() {
            // Runs when Enter is pressed in the field. Blank text is ignored, leaving the swatch
            // at its last colour; validateBuiltinHotspot still rejects blank text on save.
            public void actionPerformed(ActionEvent event) {
                try {
                    String hexStr = txtTextColor.getText();
                    if (hexStr == null || hexStr.trim().equals("")) return;
                    Color color = hexStrToColor(hexStr);
                    if (color == null) {
                        UtilDialog.error(getTopLevelAncestor(), invalidTextColorMsg , ConfigConst.GENERIC_DIALOG_TITLE);
                        return;
                    }
                    btnTextColor.setColor(color);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });
        
        // background color changed
        txtBackgroundColor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    String hexStr = txtBackgroundColor.getText();
                    if (hexStr == null || hexStr.trim().equals("")) return;
                    Color color = hexStrToColor(hexStr);
                    if (color == null) {
                        UtilDialog.error(getTopLevelAncestor(), invalidBackgroundColorMsg , ConfigConst.GENERIC_DIALOG_TITLE);
                        return;
                    }
                    btnBackgroundColor.setColor(color);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });
        
        // set UI state depends on the selection of radAllowAllUserConnect and radRequireUserAuthenticate
        radAllowAllUserConnect.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });
        
        radRequireUserAuthenticate.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });
        
        //set UI state depends on the selection of chkUserLockedOut -- only enable userLockedOutField when check to true
        chkUserLockedOut.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });
        
        //the action for "manage guest administrator accounts" button.
        btnGuestAdminManage.addActionListener(new ActionListener() {
            // Opens the frame's admin-user management for the guest roles; nothing happens without
            // a frame.
            public void actionPerformed(ActionEvent e) {
                if(parent != null)                
                    parent.manageAdminUsers(ManageAdminUsersDialog.AdminUserObj.GUEST_ROLES);
            }
        });
        
        // enable or disable welcome message
        ckbWelcomeMsg.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });
        
        // enable or disable use custom logo 
        ckbUseCustomLogo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });
        
        // show upload logo image wizard
        btnUpload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    // Local variable that shadows the frame field; it is later set to this panel's
                    // top-level window.
                    Container parent = null;

                    JFileChooser fch = null;
                    String lastDir = null;
                    try {
                        // Starts in the last used file location, then the saved-config path;
                        // exceptions from either lookup are ignored so the chooser still opens.
                        lastDir = VpmProperties.getInstance().getLastFile();
                    } catch (Exception ex) {
                        // ignore
                    }
                    if (lastDir == null) {
                        try {
                            lastDir = VpmProperties.getInstance().getSaveConfigPath();
                        } catch (Exception ex1) {
                            // ignore
                        }
                    }
                    // Null or empty directory falls back to the factory's default chooser.
                    if (lastDir == null || lastDir.length() == 0) {
                        fch = FileChooserFactory.instance();
                    }
                    else {
                        fch = FileChooserFactory.instance(lastDir);
                    }
                    fch.setMultiSelectionEnabled(false);
                    fch.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    // Without the accept-all filter only the four image filters are offered.
                    fch.setAcceptAllFileFilterUsed(false);

                    fch.setFileFilter(new WGFileFilter(".*[.]gif", "gif"));
                    fch.setFileFilter(new WGFileFilter(".*[.]jpg", "jpg"));
                    fch.setFileFilter(new WGFileFilter(".*[.]jpeg", "jpeg"));
                    fch.setFileFilter(new WGFileFilter(".*[.]png", "png"));
                    
                    // Cancel or close ends the action with no change.
                    if (fch.showOpenDialog(getTopLevelAncestor()) != JFileChooser.APPROVE_OPTION) {
                        return;
                    }
                    File file = fch.getSelectedFile();
                    // A typed name that does not exist ends the action silently.
                    if (!file.exists()) return;
                    
                    // The extension is checked again after the dialog, lower-cased first, so
                    // "LOGO.PNG" passes while "logo.bmp" gets imageFileExtNotValidMsg.
                    String fileName = fch.getSelectedFile().getName().toLowerCase();
                    if (!fileName.endsWith(".gif") 
                            && !fileName.endsWith(".jpg")
                            && !fileName.endsWith(".jpeg")
                            && !fileName.endsWith(".png")) {
                        UtilDialog.error(getTopLevelAncestor(), imageFileExtNotValidMsg , ConfigConst.GENERIC_DIALOG_TITLE);
                        return;
                    }
                    
                    // verify the file size
                    if (fch.getSelectedFile().length() > 50000) {
                        Object[] arguments = {50000};                      
                        String message = MessageFormat.format(customLogoSizeConfirmYesNoMsg, arguments);
                        if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                            return;
                    }

                    // The dialog owner must be a Dialog or a Frame, so the top-level ancestor's
                    // type picks the constructor.
                    parent = getTopLevelAncestor();
                    ConnectApplianceDialog dlg;
                    if (parent instanceof java.awt.Dialog){
                        dlg = new ConnectApplianceDialog((java.awt.Dialog) parent, uploadImageLogoTitle, propManager, ConnectApplianceDialog.MODE_UPLOAD_IMAGE_LOGO);
                    }
                    else{
                        dlg = new ConnectApplianceDialog((java.awt.Frame) parent, uploadImageLogoTitle, propManager, ConnectApplianceDialog.MODE_UPLOAD_IMAGE_LOGO);
                    }
                    // Hands the dialog the frame's current server connection when one exists.
                    if (VpmFrame.getWsmServer() != null)
                        dlg.setWSMServer(VpmFrame.getWsmServer(), false);
                    // The callback writes the returned logo name straight into hotspotObj,
                    // independent of ok() and its validation.
                    dlg.setCallback(new UploadHotspotImageCallBack());
                    dlg.setImageLogoFilePath(fch.getSelectedFile().getAbsolutePath());
                    
                    dlg.snapToCenter(parent);
                    dlg.setVisible(true);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });
        // preview button 
        btnPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    // Preview runs the full validation, including the name; a failure shows its
                    // message and may switch tabs.
                    if (!validateValues()) return;
                    String pageTitleText = txtPageTitle.getText().trim();
                    // The welcome text reaches the preview only when its checkbox is ticked,
                    // matching what syncBuiltinHotspotValues saves.
                    String welcomeMsgText = "";
                    String eulaText = txtEULA.getText().trim();
                    String textColorText = txtTextColor.getText().trim();
                    String backgroundColorText = txtBackgroundColor.getText().trim();
                    String fontSizeStr = (String)cbxSize.getSelectedItem();
                    // With the default pattern a hotspot named "Lobby" gives the title "Preview
                    // Hotspot: Lobby".
                    String dlgTitle = MessageFormat.format(strPreviewDialogTitle,txtHotspotName.getText());
                    
                    if (ckbWelcomeMsg.isSelected()) {
                        welcomeMsgText = txtWelcomeMsg.getText();
                    }
                    Container parent = getTopLevelAncestor();
                    PreviewHotspotSplashScreenDialog dialog = null;
                    
                    // Owner type chosen the same way as for the upload dialog.
                    if(parent instanceof java.awt.Dialog){
                        dialog = new PreviewHotspotSplashScreenDialog((java.awt.Dialog)parent, pageTitleText, welcomeMsgText, eulaText, textColorText, backgroundColorText, fontSizeStr,dlgTitle,false);
                    }
                    else{
                        dialog = new PreviewHotspotSplashScreenDialog((java.awt.Frame)parent, pageTitleText, welcomeMsgText, eulaText, textColorText, backgroundColorText, fontSizeStr,dlgTitle,false);
                    }
                
                    dialog.setVisible(true);             
                    dialog.setLocationRelativeTo(parent);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });
        
        // Selection changes re-evaluate whether Remove can be enabled, which needs at least one
        // selected row.
        lstAuthExc.addListSelectionListener((event) -> { guiComponentsState(); });
        
        lstAuthExc.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                try {
                    // Only the Delete key acts; it removes the selected exceptions exactly as the
                    // Remove button does.
                    if (e.getKeyCode() != KeyEvent.VK_DELETE) return;
                    btnRemoveAuthExcHandler(null);
                    guiComponentsState();
                } catch(Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        // Add and Remove go through the two handlers below, which the Delete key also reuses.
        btnAddAuthExc.addActionListener(this::btnAddAuthExcHandler);
        btnRemoveAuthExc.addActionListener(this::btnRemoveAuthExcHandler);
}

private void btnAddAuthExcHandler(ActionEvent event) {
	try {
		// Lets the dialog return several addresses at once, handled below as an ArrayList.
		boolean addMultipleHosts = true;
		AddAddrStrDialog dialog = null;
		Container parent = getTopLevelAncestor();
		// Owner type decides which AddAddrStrDialog constructor is used.
		if (parent instanceof Dialog)
			dialog = new AddAddrStrDialog((Dialog) parent, 135, addMultipleHosts, false);
		else
			dialog = new AddAddrStrDialog((Frame) parent, 135, addMultipleHosts, false);
		dialog.setHostRangeMask("255.255.255.0");
		dialog.setTitle(addExceptionTitle);
		dialog.snapToCenter(parent);
		dialog.setVisible(true);
		// Return code 0 means the entry was accepted. The user object is expected to be an
		// ArrayList of WFSAddr; any other object adds nothing.
		if (dialog.getReturnCode() == 0) {
			Object obj = dialog.getUserObject();
			DefaultListModel dlm = (DefaultListModel) lstAuthExc.getModel();
			if (obj instanceof ArrayList) {
				ArrayList names = (ArrayList) obj;
				for (Object name : names) {
					WFSAddr addr = (WFSAddr) name;
					// The limit is checked only for FQDN entries, using the running fqdnCount
					// against the maximum from propManager.
					if (WFSFQDNObj.isFQDN(addr) && WFSFQDNObj.maxFQDNCountReached(fqdnCount, propManager)) {
						// On devices below version 12.0 the maximum is hard, so the entry is
						// reported and skipped; on newer devices a warning is shown and the entry
						// is still added.
						if (ConfigUtils.isBelowVersion120(propManager)) {
							String message = MessageFormat.format(maxFQDNCountReachedErrorMsg, WFSFQDNObj.getMaxFQDNCount(propManager));
							UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
							// older devices cannot take more FQDNs, skip this entry
							continue;
						} else {
							String message = MessageFormat.format(maxFQDNCountReachedWarningMsg, WFSFQDNObj.getMaxFQDNCount(propManager));
							UtilDialog.warn(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
						}
					}
					ExceptionIPObj newIP = new ExceptionIPObj(addr);
					// DefaultListModel.contains compares by equals, so an exception already listed
					// is not added twice and does not raise fqdnCount; for two new FQDNs,
					// fqdnCount grows by 2.
					if (!(dlm.contains(newIP))) {
						if (WFSFQDNObj.isFQDN(addr))
							fqdnCount++;
						dlm.addElement(newIP);
					}
				}
				// Refreshes enabled states once after the whole batch.
				guiComponentsState();
			}
		}
	} catch (Throwable t) {
		t.printStackTrace();
		logger.error(t.getMessage(), t);
	}
}

private void btnRemoveAuthExcHandler(ActionEvent event) {
	try {
		DefaultListModel dlm = (DefaultListModel) lstAuthExc.getModel();

		// Nothing is removed and no error is shown when no row is selected.
		if (lstAuthExc.getSelectedIndices().length > 0) {
			int[] selection = lstAuthExc.getSelectedIndices();
			selection = lstAuthExc.getSelectedIndices();
			// Removing from the highest index down keeps lower indices valid; with rows 1 and 3
			// selected, index 3 is removed first, the selection becomes {1}, and then index 1 is
			// removed.
			for (int i = selection.length - 1; i >= 0; i--) {
				dlm.removeElementAt(lstAuthExc.getSelectedIndices()[i]);
			}
		}
		guiComponentsState();

	} catch (Throwable t) {
		t.printStackTrace();
		logger.error(t.getMessage(), t);
	}
}

    /**
     * Asks each panel for its current state and uses the result to notify
     * the event listeners.
     */
    private void initializeState() {
        
        // init the UI components enable/disable state
        guiComponentsState();
        
        // Reports the panel's content state once construction has loaded all values.
        fireContentStatus(getContentState());
    }
    
    /**
     * Enable or disable components depend on the state of current hotspot
     */
    private void guiComponentsState() 
    {
    	// Every caller inside this class enables the panel; disabling happens only when
    	// setGUIEnabled(false) is called from outside.
    	setGUIEnabled(true);
    }

    @Override
    public void setGUIEnabled(boolean enabled) 
    {
        txtHotspotName.setEnabled(enabled);
        
        // enables group -- for: allow all users connect checkbox, user locked out checkbox
        boolean enableState = enabled && radAllowAllUserConnect.isSelected();
        radAllowAllUserConnect.setEnabled(enabled);
        chkUserLockedOut.setEnabled(enableState);
        userLockedOutField.setEnabled(enableState && chkUserLockedOut.isSelected());
        
        // enables group -- require user authentication
        enableState = enabled && radRequireUserAuthenticate.isSelected();
        // Both authentication radios stay usable while the panel is enabled; only their dependent
        // controls follow the selection.
        radRequireUserAuthenticate.setEnabled(enabled);
        radGenerateUsernamesAndPassphrases.setEnabled(enableState);
        radGeneratePassphrasesOnly.setEnabled(enableState);
        
        txtPageTitle.setEnabled(enabled);
        // The welcome text pane follows its checkbox, and the upload button below follows the
        // custom-logo checkbox.
        enableState = enabled && ckbWelcomeMsg.isSelected();
        ckbWelcomeMsg.setEnabled(enabled);
        txtWelcomeMsg.setEnabled(enableState);
        
        enableState = enabled && ckbUseCustomLogo.isSelected();
        btnUpload.setEnabled(enableState);
        
        txtEULA.setEnabled(enabled);
        txtURL.setEnabled(enabled);
        cbxFont.setEnabled(enabled);
        cbxSize.setEnabled(enabled);
        txtTextColor.setEnabled(enabled);
        btnTextColor.setEnabled(enabled);
        txtBackgroundColor.setEnabled(enabled);
        btnBackgroundColor.setEnabled(enabled);
        btnPreview.setEnabled(enabled);

        // An enabled list gets a white background and a disabled one the panel's, so it looks
        // greyed out; Remove needs a selection even when enabled.
        if (enabled) {
            lstAuthExc.setBackground(Color.WHITE);
            lstAuthExc.setEnabled(true);
            btnAddAuthExc.setEnabled(true);
            btnRemoveAuthExc.setEnabled(lstAuthExc.getSelectedIndices().length > 0);            
        } else {
            lstAuthExc.setBackground(getBackground());
            lstAuthExc.setEnabled(false);
            btnAddAuthExc.setEnabled(false);
            btnRemoveAuthExc.setEnabled(false);            
        }
    }

    /**
     * Applies the object values to their respective widgets.
     */
    private void populateValues() {
        // get the hotspot name from object, if the name is empty then make it editable
        txtHotspotName.setText(hotspotObj.getName());
        // Only a hotspot with an empty or whitespace-only name gets an editable name field; an
        // existing hotspot's name is shown read-only.
        txtHotspotName.setEditable(hotspotObj.getName().trim().length() == 0);
        
        HotspotObj.CustomPageObj pageObj = hotspotObj.getCustomPageObj();
        
        // ----------- set authentication tab items ------------------
        // AuthMode
        Integer integer = pageObj.getAuthMode();
        if (integer == null)
            integer = 0;
        // Null is treated as 0. 0 selects allow-all, and any other value, e.g. 2, selects
        // require-authentication; syncBuiltinHotspotValues writes back only 0 or 1.
        if (integer == 0) {
            radAllowAllUserConnect.setSelected(true);
        } else {
            radRequireUserAuthenticate.setSelected(true);
            integer = pageObj.getPasscodeMode();
            if (integer == null)
                integer = 0;
            if (integer == 0) {
                radGenerateUsernamesAndPassphrases.setSelected(true);
            } else {
                radGeneratePassphrasesOnly.setSelected(true);
            }
        }
                
        // lock time -- second
        integer = pageObj.getLockTime();
        if (integer == null)
            integer = 0;
        if (integer == 0) {
            chkUserLockedOut.setSelected(false);
        } else {
            chkUserLockedOut.setSelected(true);
            userLockedOutField.setTimeInLargestUnit(integer, TimeInputPanel.SECONDS);
        }
        
        // passcode Mode
        integer = pageObj.getPasscodeMode();
        if (integer == null)
            integer = 0;
        if (integer == 0) {
            radGenerateUsernamesAndPassphrases.setSelected(true);
        } else {
            radGeneratePassphrasesOnly.setSelected(true);
        }
        
        // exception list
        ArrayList exceptionList = pageObj.getExceptionList();
        // A null or empty list leaves the model empty; repeated entries in the stored list appear
        // once.
        if (exceptionList != null && exceptionList.size() > 0) {
            DefaultListModel dlm = (DefaultListModel)lstAuthExc.getModel();
            for (Iterator it = exceptionList.iterator(); it.hasNext(); ) {
                ExceptionIPObj exceptionIP = (ExceptionIPObj)it.next();
                if (!(dlm.contains(exceptionIP))) {
                    dlm.addElement(exceptionIP);
                }
            }
        }
        
        // ------------- set customize hotspot page items ---------------
        txtPageTitle.setText(pageObj.getWebPageTitle());
        // An empty message clears the checkbox and leaves the text pane blank; otherwise the box
        // is ticked and the text loaded.
        if (pageObj.getWebPageMsg().length() == 0) {
            ckbWelcomeMsg.setSelected(false);
        } else {
            ckbWelcomeMsg.setSelected(true);
            txtWelcomeMsg.setText(pageObj.getWebPageMsg());
        }
        ckbUseCustomLogo.setSelected(pageObj.getUseWebPageCustomLogo());
        txtURL.setText(pageObj.getRedirectURL());

        
        txtEULA.setText(pageObj.getWebPageEULA());
        // A stored family or size absent from the combo models leaves the default selection in
        // place.
        cbxFont.setSelectedItem(pageObj.getWebPageFontFamily());
        cbxSize.setSelectedItem(pageObj.getWebPageFontSize());
        txtTextColor.setText(pageObj.getWebPageTextColor());
        // The swatch gets the colour parsed from the stored text; hexStrToColor yields null for
        // text not in #RRGGBB form.
        btnTextColor.setColor(hexStrToColor(pageObj.getWebPageTextColor()));

        txtBackgroundColor.setText(pageObj.getWebPageBackgroundColor());
        btnBackgroundColor.setColor(hexStrToColor(pageObj.getWebPageBackgroundColor()));
    }
    
    private void syncValues() 
    {
        // The name is trimmed on save.
        hotspotObj.setName(txtHotspotName.getText().trim());
        syncBuiltinHotspotValues();
    }

    private void syncBuiltinHotspotValues() 
    {
        HotspotObj.CustomPageObj pageObj = hotspotObj.getCustomPageObj();

        // authentication tab values
        pageObj.setAuthMode(radAllowAllUserConnect.isSelected() ? 0 : 1);
        
        int integer;
        // A lock time is kept only when allow-all is chosen and the checkbox is ticked; switching
        // to require-authentication saves 0.
        if (chkUserLockedOut.isSelected() &&  radAllowAllUserConnect.isSelected()) 
        {
            integer = userLockedOutField.getTimeInSecond();
            pageObj.setLockTime(integer);
        } 
        else 
        {
            pageObj.setLockTime(0);
        }

        // Saved whatever the authentication mode: 0 for names and passphrases, 1 for passphrases
        // only.
        pageObj.setPasscodeMode(radGenerateUsernamesAndPassphrases.isSelected() ? 0 : 1);
        
        // A fresh list is built in display order and replaces the stored one, so entries removed
        // in the panel disappear from the object.
        ArrayList<ExceptionIPObj> tempList = new ArrayList<ExceptionIPObj>();
        for (int i = 0; i < lstAuthExc.getModel().getSize(); i++)
        {
            tempList.add((ExceptionIPObj)lstAuthExc.getModel().getElementAt(i));
        } 
        pageObj.setExceptionList(tempList);
        
        // customize tab values
        pageObj.setWebPageTitle(txtPageTitle.getText().trim());
        // An unchecked welcome box saves an empty message, which populateValues reads back as
        // unchecked.
        if (ckbWelcomeMsg.isSelected()) 
        {
            pageObj.setWebPageMsg(txtWelcomeMsg.getText());
        } 
        else 
        {
            pageObj.setWebPageMsg("");
        }
        
        pageObj.setUseWebPageCustomLogo(ckbUseCustomLogo.isSelected());
        // URL, title, terms and colours are trimmed on save; the welcome message is stored as
        // typed.
        pageObj.setRedirectURL(txtURL.getText().trim());
        pageObj.setWebPageEULA(txtEULA.getText().trim());
        pageObj.setWebPageFontFamily((String)cbxFont.getSelectedItem());
        pageObj.setWebPageFontSize((String)cbxSize.getSelectedItem());
        pageObj.setWebPageTextColor(txtTextColor.getText().trim());
        pageObj.setWebPageBackgroundColor(txtBackgroundColor.getText().trim());
    }
    
    /**
     * Copies attribute data into the corresponding object attribute fields.
     * @return 0 if no errors. Error code otherwise.
     */
    public int ok()
	{
    	try
		{
			// Validation runs before anything is written, so invalid input returns 1 and leaves
			// hotspotObj as it was, apart from a logo name set by the upload callback.
			if (!validateValues()) return 1;// error

			syncValues();

			return 0;// no error
		}
    	catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		// Reached only after a Throwable, which is logged and reported as error code 1.
		return 1;// error
	}
    
    protected TimeInputPanel createTimeoutPanel(int maxDays) {
    	
        // The maximum is in seconds; 365 days give 365 x 24 x 3600 = 31,536,000.
        int max = maxDays * 24 * 3600;
        int value = 0;
        int minutes = value / 60;
        int hours = value / 3600;
        int days = value / 86400;
        
        TimeInputPanel pnl = null;
        pnl = new TimeInputPanel("not used", new String[] {
                TimeInputPanel.SECONDS, TimeInputPanel.MINUTES,
                TimeInputPanel.HOURS, TimeInputPanel.DAYS,
        });
        // Each unit gets the same span in its own terms: 31,536,000 seconds, 525,600 minutes,
        // 8,760 hours or 365 days, all starting at 0 with step 1.
        pnl.setRange(value, 0, max, 1, TimeInputPanel.SECONDS);
        pnl.setRange(minutes, 0, max / 60, 1, TimeInputPanel.MINUTES);
        pnl.setRange(hours, 0, max / 3600, 1, TimeInputPanel.HOURS);
        pnl.setRange(days, 0, max / 86400, 1, TimeInputPanel.DAYS);
        
        // widen the time field
        Dimension d = pnl.getTimeField().getPreferredSize();
        // Widened to 75 px so the largest values fit; the unit field keeps its size.
        pnl.getTimeField().setPreferredSize(new Dimension(75, d.height));

        return pnl;
    }
    
    /**
     * Verifies that data entered has valid values.
     */
    private boolean validateValues() 
    {
		// leave room for the "-Hotspot-Users" suffix
		int maxNameLength = 47 - "-Hotspot-Users".length();

        // check for a valid name
		if (txtHotspotName.getText().trim().length() > maxNameLength) 
		{
			// The limit is 47 minus the 14 characters of "-Hotspot-Users", i.e. 33; a trimmed name
			// of 34 or more characters ends here with 33 in the message.
			String message = MessageFormat.format(ConfigUtils.getMaxNameLengthMsg(), maxNameLength);
            UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            txtHotspotName.requestFocusInWindow();
            return false;
		}

        // Name checks run in a fixed order (length, characters, reserved name, object-name rules,
        // conflict), and the first failure shows one message and focuses the name field.
        String invalidName = ConfigUtils.invalidCharsInName(txtHotspotName.getText().trim(), false);
        if (invalidName != null) {
            UtilDialog.error(getTopLevelAncestor(), invalidName, ConfigConst.GENERIC_DIALOG_TITLE);
            txtHotspotName.requestFocusInWindow();
            return false;
        }
        // Exact, case-sensitive comparison: "External-Auth" is refused here while "external-auth"
        // is left to the later checks.
        if("External-Auth".equals(txtHotspotName.getText().trim())) {
        	
            String message = MessageFormat.format(ConfigUtils.getReservedNameMsg(),"External-Auth");
            UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            txtHotspotName.requestFocusInWindow();
            return false;
        }

        
        invalidName = ConfigUtils.validateObjectName(txtHotspotName.getText());
        if (invalidName != null) {
            UtilDialog.error(getTopLevelAncestor(), invalidName, ConfigConst.GENERIC_DIALOG_TITLE);
            txtHotspotName.requestFocusInWindow();
            return false;
        }
        
        String hotspotName = txtHotspotName.getText();
        // The hotspot's own name is allowed even though it is in the map; a new hotspot named
        // "Lobby" fails when another hotspot called "Lobby" exists.
        if (!hotspotName.equals(this.hotspotObj.getName()) && this.hotspotMap.containsKey(hotspotName))
        {
            UtilDialog.error(getTopLevelAncestor(), conflictedNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtHotspotName.requestFocusInWindow();
            return false;
        }
        
        // validate locked time
        if (radAllowAllUserConnect.isSelected() && chkUserLockedOut.isSelected()) {
            String errMsg = userLockedOutField.validateTime();
            if (userLockedOutField.getTimeInSecond() == 0 || errMsg != null) {
                UtilDialog.error(getTopLevelAncestor(), userLockedOutErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                pnlMainTabs.setSelectedComponent(pnlRequireAuth);
                userLockedOutField.requestFocusInWindow();
                return false;
            }
        }
        
        // Validate the Hotspot settings
        if (!validateBuiltinHotspot()) {
            pnlMainTabs.setSelectedComponent(pnlCustomize);
            return false;
        }
        
        return true;
    }
    
    private boolean validateBuiltinHotspot() {
        // After trimming, the title must be 1 to 255 characters.
        String pageTitleText = txtPageTitle.getText().trim();
        // validate page title text
        if (pageTitleText.length() == 0) {
            UtilDialog.error(getTopLevelAncestor(), enterPageTitleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtPageTitle.requestFocusInWindow();
            return false;
        }
        if (pageTitleText.length() > 255) {
            
            String message = MessageFormat.format(maxPageTitleLengthMsg,255);
            UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            txtPageTitle.requestFocusInWindow();
            return false;
        }
        
        String welcomeMsgText = "";
        // validate welcome message
        if (ckbWelcomeMsg.isSelected()) {
            // The welcome text is measured untrimmed and must be 1 to 2048 characters, checked
            // only while its box is ticked.
            welcomeMsgText = txtWelcomeMsg.getText();
            if (welcomeMsgText.length() == 0) {
                UtilDialog.error(getTopLevelAncestor(), enterWelcomeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtWelcomeMsg.requestFocusInWindow();
                return false;
            }
            if (welcomeMsgText.length() > 2048) {
                String message = MessageFormat.format(maxWelcomeLengthMsg,2048);
                UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                txtWelcomeMsg.requestFocusInWindow();
                return false;
            }
        }
        
        // validate eula
        String eulaText = txtEULA.getText().trim();
        // After trimming, the terms text must be 1 to 20000 characters; MessageFormat shows the
        // limit as "20,000" in an English locale.
        if (eulaText.length() == 0) {
            UtilDialog.error(getTopLevelAncestor(), enterEULAMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtEULA.requestFocusInWindow();
            return false;
        }
        if (eulaText.length() > 20000) {
            String message = MessageFormat.format(maxEULALengthMsg,20000);
            UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            txtEULA.requestFocusInWindow();
            return false;
        }
        
        // validate the URL
        String urlText = txtURL.getText().trim();
        // The redirect URL is optional; only non-empty text is checked.
        if (!urlText.equals("")) {
            try {
                java.net.URI url = new java.net.URI(urlText);
                String scheme = url.getScheme();
                if (!url.isAbsolute() || (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https"))) {
                    UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtURL.requestFocusInWindow();
                    return false;
                }
                // An absolute http URI can still lack a host, e.g. "http:foo", which parses as
                // opaque; that gets urlNotValidMsg2.
                if (!url.isAbsolute() || url.getHost() == null) {
                    UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtURL.requestFocusInWindow();
                    return false;
                }
            } catch (Throwable ex) {
                UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
                txtURL.requestFocusInWindow();
                return false;
            }
        }
        
        // validate the text color
        String textColorText = txtTextColor.getText().trim();
        // Both colours are required and must be #RRGGBB; unlike the other fields these errors do
        // not move focus.
        if (textColorText.length() == 0) {
            UtilDialog.error(getTopLevelAncestor(), enterTextColorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        if (hexStrToColor(textColorText) == null) {
            UtilDialog.error(getTopLevelAncestor(), invalidTextColorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        // validate the background color
        String backgroundColorText = txtBackgroundColor.getText().trim();
        if (backgroundColorText .length() == 0) {
            UtilDialog.error(getTopLevelAncestor(), enterBackgroundColorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        if (hexStrToColor(backgroundColorText) == null) {
            UtilDialog.error(getTopLevelAncestor(), invalidBackgroundColorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        return true;
    }

    /**
     * Convert hex format color string to java.awt.Color.
     * Hex format color is #FFFFFF
     */
    private  Color hexStrToColor(String hexStr) {
        if (hexStr == null) return null;
        // The whole string must be "#" plus exactly six hex digits, in either case; "#1a2B3c"
        // gives red 26, green 43, blue 60, while "FFFFFF" or "#FFF" return null.
        if (!hexStr.matches("#[0-9A-Fa-f]{6}")) return null;
        int red = Integer.parseInt(hexStr.substring(1, 3), 16);
        int green = Integer.parseInt(hexStr.substring(3, 5), 16);
        int blue = Integer.parseInt(hexStr.substring(5, 7), 16);

        return new Color(red, green, blue);
    }
    
    // widget content defaults.
    private static int rootPaneWidth;
    private static int rootPaneHeight;

    // tabbed pane titles
    private static String strHotspotName;
    private static String strAuthentication;
    private static String strCustomizeHotspotPage;
    
    private static String pageTitleLbl;
    private static String welcomeMessageLbl;
    private static String useCustomLogoLbl;
    private static String uploadLbl;
    private static String urlLbl;
    private static String urlDescrLbl;
    private static String eulaLbl;
    private static String fontLbl;
    private static String sizeLbl;
    private static String textColorLbl;
    private static String backgroundColorLbl;
    private static String previewSplashLbl;

    private static String uploadImageLogoTitle;
    private static String selectTextColorLbl;
    private static String selectBackgroundColorLbl;

    private static String enterPageTitleMsg;
    private static String maxPageTitleLengthMsg;
    private static String enterWelcomeMsg;
    private static String maxWelcomeLengthMsg;
    private static String enterEULAMsg;
    private static String maxEULALengthMsg;
    private static String enterTextColorMsg;
    private static String invalidTextColorMsg;
    private static String enterBackgroundColorMsg;
    private static String invalidBackgroundColorMsg;
    private static String customLogoSizeConfirmYesNoMsg;
    private static String urlNotValidMsg;
    private static String urlNotValidMsg2;
    private static String imageFileExtNotValidMsg;
    
    // authentication Tab items
    private static String allowAllUserConnect;
    private static String userLockedOut;
    private static String requireUserAuthenticate;
    private static String generateGuestAccountLbl;
    private static String requireUserAuthenticateDesc;
    private static String generateUsernamesAndPassphrases;
    private static String generatePassphrasesOnly;
    private static String guestAdminManage;
    private static String userLockedOutErrMsg;
        
    private static String strAuthNote;

    private static String conflictedNameMsg;
    private static String strPreviewDialogTitle;
    
    private static String strAuthExceptionsTitle;
    private static String maxFQDNCountReachedErrorMsg;

    private static String addExceptionTitle;
    private static String addBtn;
    private static String removeBtn;
    private static String maxFQDNCountReachedWarningMsg;
    
    private static void resourceDefaults()
    {
    	// Default preferred size of the panel, used by the constructor unless the bundle supplies
    	// width and height.
    	rootPaneWidth = 580;
    	rootPaneHeight = 690;
    	
    	strHotspotName = "Hotspot Name";
    	strAuthentication = "Authentication";
    	strCustomizeHotspotPage = "Customize Hotspot Page";
    	
    	pageTitleLbl = "Page title:";
    	welcomeMessageLbl = "Welcome message:";
    	useCustomLogoLbl = "Use a custom logo if available (.jpg, .gif or .png, 90x50):";
    	uploadLbl = "Upload...";
    	urlLbl = "Redirect URL:";
    	urlDescrLbl = "Note: This will re-route guest users from any requested URL.";
    	eulaLbl = "Terms and Conditions:";
    	fontLbl = "Font:";
    	sizeLbl = "Size:";
    	textColorLbl = "Text color:";
    	backgroundColorLbl = "Background color:";
    	previewSplashLbl = "Preview...";
    	
    	uploadImageLogoTitle = "Upload Logo Image";
    	selectTextColorLbl = "Select text color";
    	selectBackgroundColorLbl = "Select background color";
    	
    	enterPageTitleMsg = "Please enter the page title.";
    	maxPageTitleLengthMsg = "The maximum page title length cannot exceed {0} characters.";
    	enterWelcomeMsg = "Please enter the welcome message.";
    	maxWelcomeLengthMsg = "The maximum welcome message length cannot exceed {0} characters.";
    	enterEULAMsg = "Please enter the terms and conditions for the Hotspot.";
    	maxEULALengthMsg = "The terms and conditions cannot exceed {0} characters.";
    	enterTextColorMsg = "Please enter the text color.";
    	invalidTextColorMsg = "Invalid text color.";
    	enterBackgroundColorMsg = "Please enter the background color.";
    	invalidBackgroundColorMsg = "Invalid background color.";
    	// {0} is filled with 50000 by the upload handler.
    	customLogoSizeConfirmYesNoMsg= "The file exceeds the recommended size of {0} bytes. \nDo you want to continue?";
    	urlNotValidMsg = "The URL must start with http:// or https://";
    	urlNotValidMsg2 = "Invalid URL";
    	imageFileExtNotValidMsg = "Invalid image file.\nImage file names must have extension .gif, .jpg, .jpeg, or .png.";
    	
    	
    	allowAllUserConnect = "Allow all users to connect without credentials";
    	userLockedOut = "After a user session times out, lock out the user for";
    	requireUserAuthenticate = "Require users to authenticate with generated credentials";
    	requireUserAuthenticateDesc = "<html>To manage guest user accounts, connect to the Guest Administrator Portal at https://&lt;IP address of your device&gt;:8080/wirelessguest.</html>";
    	generateGuestAccountLbl = "Generate guest user accounts with:";
    	generateUsernamesAndPassphrases = "User names and passphrases";
    	generatePassphrasesOnly = "Passphrases only";
    	guestAdminManage = "Manage Guest Administrator Accounts";
    	
    	// The range in this text matches createTimeoutPanel(365) and the zero check in
    	// validateValues.
    	userLockedOutErrMsg = "You must specify a value between 1 second and 365 days.";
    	
    	strAuthNote = "When you change the hotspot authentication settings, all guest user accounts for the hotspot are removed.";

    	conflictedNameMsg = "This name is already in use. Choose a different name.";
        strPreviewDialogTitle = "Preview Hotspot: {0}";
        strAuthExceptionsTitle = "<html><b>Walled Garden</b></html>";
        
        addBtn = "Add...";
        removeBtn = "Remove";
        addExceptionTitle = "Add Exceptions";
        
        maxFQDNCountReachedErrorMsg = "Reached limit on the maximum number ({0}) of Fully Qualified Domain Names that may be configured for the device.";
        maxFQDNCountReachedWarningMsg = "The number of FQDNs exceeds the recommended value of {0}";
    }

    private static void initLocalization()
    {
    	String string;
    	Integer iobj;
    	
      try 
      {
    	// Integer keys use the same rule as the strings: a missing key, returned as null, keeps
    	// the default.
    	iobj = LocalizeUtils.getResInt(res, "HotspotConfigPanel.ui.rootPane.width");
//    	 If the object is non-null, then set rootPaneWidth to the value of the object
    	if (iobj != null)
    		rootPaneWidth = iobj.intValue();
             
        iobj = LocalizeUtils.getResInt(res, "HotspotConfigPanel.ui.rootPane.height");
//    	 If the object is non-null, then set rootPaneHeight to the value of the object
    	if (iobj != null)
    		rootPaneHeight = iobj.intValue();
    	
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.pageTitleLbl");
//    	If the string is non-null, then set pageTitle to the value of the string
    	if (string != null)
    		pageTitleLbl = string;

    	 string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.welcomeMessageLbl");
//    	If the string is non-null, then set welcomeMessage to the value of the string
    	if (string != null)
    		welcomeMessageLbl = string;
 
    	 string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.useCustomLogoLbl");
//    	If the string is non-null, then set useCustomLogo to the value of the string
    	if (string != null)
    		 useCustomLogoLbl = string;

    	 string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.uploadLbl");
//    	If the string is non-null, then set upload to the value of the string
    	if (string != null)
    		uploadLbl = string;
 
    	 string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.urlLbl");
//    	If the string is non-null, then set urlLbl to the value of the string
    	if (string != null)
    		urlLbl = string;

    	 string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.urlDescrLbl");
//    	If the string is non-null, then set the url to the value of the string
    	if (string != null)
    		 urlDescrLbl = string;

    	 string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.eulaLbl");
//    	If the string is non-null, then set eula to the value of the string
    	if (string != null)
    		eulaLbl = string;

    	 string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.fontLbl");
//    	If the string is non-null, then set font to the value of the string
    	if (string != null)
    		fontLbl = string;

    	 string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.sizeLbl");
//    	If the string is non-null, then set size to the value of the string
    	if (string != null)
    		sizeLbl = string;

    	 string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.textColorLbl");
//    	If the string is non-null, then set textColor to the value of the string
    	if (string != null)
    		textColorLbl = string;

    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.backgroundColorLbl");
//    	If the string is non-null, then set backgroundColor to the value of the string
    	if (string != null)
    		backgroundColorLbl = string;
    	 
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.previewSplashLbl.1");
//    	If the string is non-null, then set preview splash screen to the value of the string
    	if (string != null)
    		previewSplashLbl = string;
 
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.uploadImageLogoTitle");
//    	If the string is non-null, then set uploadImageLogoTitle to the value of the string
    	if (string != null)
    		uploadImageLogoTitle = string;

    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.selectTextColorLbl");
//    	If the string is non-null, then set selectTextColor to the value of the string
    	if (string != null)
    		selectTextColorLbl = string;
 
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.selectBackgroundColorLbl"); 
//    	If the string is non-null, then set selectBackgroundColor the value of the string
    	if (string != null)
    		selectBackgroundColorLbl = string;
 
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.enterPageTitleMsg");
//    	If the string is non-null, then set enterPageTitle the value of the string
    	if (string != null)
    		enterPageTitleMsg = string;

    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.maxPageTitleLengthMsg"); 
//    	If the string is non-null, then set maxPageTitleLength the value of the string
    	if (string != null)
    		maxPageTitleLengthMsg = string;
  
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.enterWelcomeMsg"); 
//     	If the string is non-null, then set enterWelcome the value of the string
     	if (string != null)
     		enterWelcomeMsg = string;

     	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.maxWelcomeLengthMsg"); 
//     	If the string is non-null, then set maxWelcomeLength the value of the string
     	if (string != null)
     		maxWelcomeLengthMsg = string;
 
     	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.enterEULAMsg"); 
//    	If the string is non-null, then set enterEULA the value of the string
    	if (string != null)
    		enterEULAMsg = string;
 
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.maxEULALengthMsg"); 
//    	If the string is non-null, then set maxEULALength the value of the string
    	if (string != null)
    		maxEULALengthMsg = string;

    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.enterTextColorMsg"); 
//    	 If the string is non-null, then set enterTextColor the value of the string
    	if (string != null)
    		enterTextColorMsg = string;

    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.invalidTextColorMsg"); 
//    	If the string is non-null, then set invalidTextColor the value of the string
    	if (string != null)
    		invalidTextColorMsg = string;

    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.enterBackgroundColorMsg"); 
//    	If the string is non-null, then set enterBackgroundColor the value of the string
    	if (string != null)
    		enterBackgroundColorMsg = string;

    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.invalidBackgroundColorMsg"); 
//    	If the string is non-null, then set invalidBackgroundColor the value of the string
    	if (string != null)
    		invalidBackgroundColorMsg = string;
 
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.customLogoSizeConfirmYesNoMsg"); 
//    	If the string is non-null, then set logoSizeConfirmYesNo the value of the string
    	if (string != null)
    		customLogoSizeConfirmYesNoMsg = string;
        
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.urlNotValidMsg"); 
//    	If the string is non-null, then set urlNotValid the value of the string
    	if (string != null)
    		urlNotValidMsg = string;

    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.urlNotValidMsg2");
//    	If the string is non-null, then set urlNotValidMsg2 the value of the string
    	if (string != null)
    		urlNotValidMsg2 = string;
    	
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.imageFileExtNotValidMsg"); 
//    	If the string is non-null, then set imageFileExtNotValid the value of the string
    	if (string != null)
    		imageFileExtNotValidMsg = string;

    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.allowAllUserConnect"); 
//    	If the string is non-null, then set allowAllUserConnect the value of the string
    	if (string != null)
    		allowAllUserConnect = string;
 
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.userLockedOut"); 
//    	If the string is non-null, then set userLockedOut the value of the string
    	if (string != null)
    		userLockedOut = string;
 
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.requireUserAuthenticate"); 
//    	If the string is non-null, then set requireUserAuthenticate the value of the string
    	if (string != null)
    		requireUserAuthenticate = string;

    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.requireUserAuthenticateDesc"); 
//    	If the string is non-null, then set requireUserAuthenticateDesc the value of the string
    	if (string != null)
    		requireUserAuthenticateDesc = string;
 
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.generateGuestAccountLbl"); 
//    	If the string is non-null, then set generateGuestAccount the value of the string
    	if (string != null)
    		generateGuestAccountLbl = string;
 
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.generateUsernamesAndPassphrases"); 
//    	If the string is non-null, then set generateUsernamesAndPassphrases the value of the string
    	if (string != null)
    		generateUsernamesAndPassphrases = string;
 
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.generatePassphrasesOnly"); 
//    	If the string is non-null, then set generatePassphrasesOnly the value of the string
    	if (string != null)
    		generatePassphrasesOnly = string;

    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.guestAdminManage"); 
//    	If the string is non-null, then set guestAdminManage the value of the string
    	if (string != null)
    		guestAdminManage = string;
 
    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.strAuthNote"); 
//    	If the string is non-null, then set strAuthNote the value of the string
    	if (string != null)
    		strAuthNote = string;

    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.msg.conflictedNameMsg"); 
//    	If the string is non-null, then set conflicted name the value of the string
    	if (string != null)
    		conflictedNameMsg = string;

    	string = LocalizeUtils.getResStr(res,"HotspotConfigurationPane.ui.previewDialogTitle"); 
//    	If the string is non-null, then set preview title the value of the string
    	if (string != null)
    		strPreviewDialogTitle = string;
 
    	string = LocalizeUtils.getResStr(res,"ui.strAuthExceptionsTitle.2");
//    	If the string is non-null, then set the auth exception title to the value of the string
    	if (string != null)
    		strAuthExceptionsTitle = string;
    	
    	// Fills the hard-limit error used for older devices; the warning for newer devices is
    	// loaded at the end of this method.
    	string =  LocalizeUtils.getResStr(res,"msg.maxFQDNCountReachedMsg");
    	if (string != null)
    		maxFQDNCountReachedErrorMsg = string;
    	
    	string =LocalizeUtils.getResStr(res,"ui.addBtn");
    	if (string != null)
    		addBtn = string;
    	
    	string =LocalizeUtils.getResStr(res,"ui.removeBtn");
    	if (string != null)
    		removeBtn = string;
    	
    	string =LocalizeUtils.getResStr(res,"ui.addExceptionTitle");
    	if (string != null)
    		addExceptionTitle = string;
    	
		string = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strHotspotName");
		if (string != null)
			strHotspotName = string;
    	
		string = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strAuthentication");
		if(string != null)
			strAuthentication = string;
		
		string = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.tblCustomPageText");
		if(string != null)
			strCustomizeHotspotPage = string;
    	
		string = LocalizeUtils.getResStr(res, "msg.maxFQDNCountReachedWarningMsg");
		if (string != null)
			maxFQDNCountReachedWarningMsg = string;

    }
    catch (Throwable thr) 
      {
       // A failure here stops the remaining lookups, so the texts after that point keep their
       // defaults.
       thr.printStackTrace();
      // Log the exception
       logger.error( thr.getMessage(), thr);
      }
     }
    
    
    /**
     * call back when upload image is successful
     */
    private class UploadHotspotImageCallBack implements ConnectApplianceCallback {

        /**
         * Only the finish notification matters here; start and progress are ignored.
         */
        public void notifyStart(Object appliance) {}
        
        public boolean isStopped() {
            // Never asks the upload to stop.
            return false;
        }
        
        public void notifyProgress(Object progress) {}
        
        public void notifyFinish(Object severObj) {
            // Without a returned name the error is logged and the previous logo name stays.
            if(severObj == null){
                logger.error("The Firebox does not return the Image Name.");
                return;
            }
            // The name returned after upload is written at once into the hotspot's page object,
            // separate from the values ok() saves.
            hotspotObj.getCustomPageObj().setWebPageLogoName(severObj.toString());
        }
    }
}
