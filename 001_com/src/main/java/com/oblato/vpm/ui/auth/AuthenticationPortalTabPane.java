/*
 * Builds a Swing tab for editing the authentication portal settings held in an AuthPortalObj, read
 * from the property manager under "auth-portal"/"Default" and written back to it. The constructor
 * runs a fixed sequence: load a working copy and the read-only permission, lay out the components,
 * attach listeners, copy the stored values into the widgets, then work out which widgets are
 * enabled. Every checkbox change goes through guiComponentsState, which recomputes the enabled
 * state from the custom-page and welcome boxes. ok() runs validateValues, and if that passes,
 * syncValues copies the widget contents into the copy and puts it back. The preview and upload
 * buttons open separate dialogs, and all labels and messages are static strings set once when the
 * class loads.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.PermissionManagerException;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.AuthPortalObj;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.PolicyHighlighterPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.net.URI;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Extends AbstractPropPane, from which it uses fireContentStatus and getContentState. Callers
 * drive it through ok(), validateValues(), syncValues() and setGUIEnabled().
 */
public class AuthenticationPortalTabPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(AuthenticationPortalTabPane.class);

    /**
     * Upper limit on the number of characters in the registration URL. validateValues checks it
     * against the untrimmed text of the field.
     */
    private static final int MAX_URL_LENGTH = 2048;

    //i18n
    static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";

    static ResourceBundle res = null;

    /**
     * Runs once when the class loads, before any instance field initializer reads these strings.
     * The defaults are assigned first, so a failed bundle load or a key missing from the bundle
     * still leaves each label and message with a usable value. If getBundle throws,
     * initLocalization is skipped because both share this try block.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable ex)
        {
            // Errors are only logged, not rethrown, so the class still finishes loading and the
            // fields keep the values assigned before the failure.
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * These instance constants copy the static sizes when each instance is built. That happens
     * after the static block has run, so they hold the localized values.
     */
    private final int HEIGHT_PAD = rootPaneHeightPad;

    private final int PANE_WIDTH = rootPaneWidth;
    private final int PANE_HEIGHT = rootPaneHeight;


    /**
     * Source of the auth-portal object in initData and its destination in syncValues. initData
     * also casts it to DefaultPropertyManager to reach the permission manager.
     */
    private IPropertyManager propManager;
    /**
     * Working copy that syncValues edits and hands back through putProp. initData builds it with
     * clone() on the stored object, or creates a new one when none is stored.
     */
    private AuthPortalObj cloneAuthPortalObj;


    //Localization variables
    private static int rootPaneHeightPad;
    private static int rootPaneWidth;
    private static int rootPaneHeight;

    private static String authenticationPortalTitle;
    private static String enableCustomPage;
    private static String pageTitle;
    private static String registerUrl;
    private static String enableRegisterURL;
    private static String enableWelcomeDisclaimer;
    private static String enableDisclaimerAccept;
    private static String customLogo;
    private static String fontfamily;
    private static String fontSize;
    private static String textColor;
    private static String pageBackgroundColor;
    private static String panelBackgroundColor;
    private static String formBackgroundColor;
    private static String selectTextColorlbl;
    private static String selectPageColorlbl;
    private static String selectPanelColorlbl;
    private static String selectFormColorlbl;
    private static String authPortalTitleMsg;
    private static String regurlUrlMsg;
    private static String termAndDisclaimerMsg;
    private static String regurlUrlErrMsg;
    private static String textColorErrMsg;
    private static String pageColorErrMsg;
    private static String panelColorErrMsg;
    private static String formColorErrMsg;
    private static String urlExceedMaxLength;
    private static String uploadImageLogoTitle;
    private static String imageFileExtNotValidMsg;
    private static String customLogoSizeConfirmYesNoMsg;
    private static String uploadCustomMsg;
    private static String firewareVersion;
    private static String previewSplashLbl;
    private static String uploadLbl;



    /**
     * Captions are read from the static strings at construction, so they show whatever text the
     * static block left there.
     */
    private JCheckBox chkEnableCustomPageBox = new JCheckBox(enableCustomPage);
    private JCheckBox chkEnableRegisterUrlBox = new JCheckBox(enableRegisterURL);
    private JCheckBox chkEnableWelcomeDisclaimerBox = new JCheckBox(enableWelcomeDisclaimer);
    private JCheckBox chkEnableDisclaimerAcceptBox = new JCheckBox(enableDisclaimerAccept);
    private JCheckBox chkEnableCustomLogoBox= new JCheckBox(customLogo);


    private JLabel lblPageTitle = new JLabel(pageTitle);
    private JLabel lblRegisterUrl = new JLabel(registerUrl);
    private JLabel lblFontFamily = new JLabel(fontfamily);
    private JLabel lblFontSize = new JLabel(fontSize);
    private JLabel lblTextColor = new JLabel(textColor);
    private JLabel lblPageBackgroundColor = new JLabel(pageBackgroundColor);
    private JLabel lblPanelBackgroundColor = new JLabel(panelBackgroundColor);
    private JLabel lblFormBackgroundColor = new JLabel(formBackgroundColor);
    private JLabel lblInfo = new JLabel(firewareVersion);
    private JLabel lblInfoIcon = new JLabel("");

    private JTextField txtPageTitleField  = new JTextField();
    private JTextField txtRegisterUrlField = new JTextField();
    private JTextField txtTextColorField = new JTextField();
    private JTextField txtPageBackgroundColorField = new JTextField();
    private JTextField txtPanelBackgroundColorField = new JTextField();
    private JTextField txtFormBackgroundColorField = new JTextField();

    /**
     * uiInit fills these lists from CommonUtils. populateValues then selects the stored font and
     * size, and syncValues reads the selection back as a String.
     */
    private JComboBox cbxFontFamilyBox = new JComboBox();
    private JComboBox cbxFontSizeBox = new JComboBox();

    private JButton btnUpload  = new JButton(uploadLbl);
    private JButton btnPreview  = new JButton(previewSplashLbl);

    /**
     * Color swatches paired with the hex fields beside them. populateValues sets both from the
     * stored value, and the listeners update both after a pick. Text typed straight into a field
     * is not copied to its button; validation and saving read only the text field.
     */
    private PolicyHighlighterPane.CColorButton btnTextColor = new PolicyHighlighterPane.CColorButton(20, 10);
    private PolicyHighlighterPane.CColorButton btnPageColor = new PolicyHighlighterPane.CColorButton(20, 10);
    private PolicyHighlighterPane.CColorButton btnPanelColor = new PolicyHighlighterPane.CColorButton(20, 10);
    private PolicyHighlighterPane.CColorButton btnFormColor = new PolicyHighlighterPane.CColorButton(20, 10);
    private JScrollPane scpDisClaimer = new JScrollPane();
    private final JTextPane txtDisClaimer = new JTextPane();

    /**
     * Holds the editing rows in a GridBag column of rows 0 to 8. uiInit puts it at the top of the
     * pane with the info line below it.
     */
    private JPanel pnlBuildinAuthPortal = new JPanel();

    /**
     * True once a logo has gone through the upload dialog, or when the stored object already has a
     * custom logo. validateValues rejects a checked custom-logo box while this is false. Nothing
     * in this class sets it back to false.
     */
    private boolean customLogoUploaded = false;
    /**
     * initData clears this when the permission lookup returns 1. setGUIEnabled reads it to keep
     * the upload button disabled.
     */
    private boolean permission = true;

    /**
     * AuthenticationPortalTabPane constructor
     */
    public AuthenticationPortalTabPane(IPropertyManager propManager)
    {
        super();

        // The steps must run in this order. initData fills cloneAuthPortalObj and permission
        // before populateValues and guiComponentsState read them. The combo models from uiInit
        // must exist before populateValues selects items. The listeners from initialize are
        // already attached when populateValues sets the checkboxes. Any Throwable is printed and
        // logged, so a failure leaves the pane partly built and without its preferred size instead
        // of failing construction.
        try
        {
            this.propManager = propManager;

            initData();

            uiInit();

            initialize();


            populateValues();

            initializeState();

            // The height adds the pad to the base height: with the defaults, 540 wide by 500 + 115
            // = 615 high.
            Dimension pnlDim = new Dimension(PANE_WIDTH, PANE_HEIGHT + HEIGHT_PAD);

            setPreferredSize(pnlDim);

        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Loads the settings and the permission for this pane. The object from getProp is cloned, so
     * edits land on a separate instance until syncValues puts it back. When getProp returns null,
     * a new object named "auth-portal"/"Default" takes its place.
     */
    private void initData()
    {
        AuthPortalObj prop = (AuthPortalObj) propManager.getProp("auth-portal",
                                                                 "Default");

        if (prop != null)
        {
            cloneAuthPortalObj = (AuthPortalObj) prop.clone();
        }
        else // doesn't exist (this should not happen!)
        {
            cloneAuthPortalObj = new AuthPortalObj("auth-portal",
                                                   "Default", false);
        }

        // check permission
        try
        {
        	// The permission manager is reached through two casts. A PermissionManagerException is
        	// printed and leaves permission at true; only a result of 1 clears it.
        	int permType = ((VPMPermissionManager) ((DefaultPropertyManager) propManager).getPermissionManager()).getPermission(212);
        	if ( 1 == permType ) // 1 is read-only
        		permission = false;
        }
        catch (PermissionManagerException e)
        {
        	e.printStackTrace();
        }
    }

    /**
     * Component initialization.
     */
    private void uiInit()
    {
        // State Components
        // Main box
        GridBagLayout pnlBuildinAuthPortalGridbag = new GridBagLayout();
        // Each row of the main panel spans two columns, has weight 1.0 and is anchored north-west.
        // Rows 0 to 8 hold, in order: the custom-page box, title, register box, URL, welcome box,
        // disclaimer area, logo row, style options and preview button.
        pnlBuildinAuthPortal.setLayout(pnlBuildinAuthPortalGridbag);

        pnlBuildinAuthPortal.add(chkEnableCustomPageBox, new GridBagConstraints(0,0,2,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0), 0,0));

        // The title and URL fields sit in BorderLayout panels with a 20-pixel left border, which
        // indents them under the checkbox that controls them.
        JPanel pnlTitle = new JPanel(new BorderLayout(0,1));
        pnlTitle.setBorder(new EmptyBorder(0,20,3,0));
        pnlTitle.add(lblPageTitle, BorderLayout.NORTH);
        pnlTitle.add(txtPageTitleField, BorderLayout.CENTER);

        pnlBuildinAuthPortal.add(pnlTitle, new GridBagConstraints(0,1,2,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0), 0,0));
        pnlBuildinAuthPortal.add(chkEnableRegisterUrlBox, new GridBagConstraints(0,2,2,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0), 0,0));

        JPanel pnlRegisterUrl = new JPanel(new BorderLayout(0,1));
        pnlRegisterUrl.setBorder(new EmptyBorder(0,20,3,0));
        pnlRegisterUrl.add(lblRegisterUrl, BorderLayout.NORTH);
        pnlRegisterUrl.add(txtRegisterUrlField, BorderLayout.CENTER);

        pnlBuildinAuthPortal.add(pnlRegisterUrl, new GridBagConstraints(0,3,2,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0), 0,0));
        pnlBuildinAuthPortal.add(chkEnableWelcomeDisclaimerBox, new GridBagConstraints(0,4,2,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0), 0,0));


        JPanel pnlEnableDisClaimer = new JPanel(new BorderLayout(0,3));
        pnlEnableDisClaimer.setBorder(new EmptyBorder(0,20,3,0));
        pnlEnableDisClaimer.add(chkEnableDisclaimerAcceptBox, BorderLayout.NORTH);
        // Fixes the preferred size of the disclaimer scroll pane at 400 by 40 pixels, so longer
        // text scrolls instead of growing the panel.
        scpDisClaimer.setPreferredSize(new Dimension(400,40));
        scpDisClaimer.getViewport().add(txtDisClaimer, null);
        txtDisClaimer.setMargin(new Insets(0,3,3,3));
        pnlEnableDisClaimer.add(scpDisClaimer, BorderLayout.CENTER);

        pnlBuildinAuthPortal.add(pnlEnableDisClaimer, new GridBagConstraints(0,5,2,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0), 0,0));

        // Logo row: the checkbox, a 20-pixel gap, then the upload button. setGUIEnabled ties the
        // button's enabled state to this checkbox.
        JPanel pnlCustomLogo = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        pnlCustomLogo.setBorder(new EmptyBorder(5,0,5,0));
        pnlCustomLogo.add(chkEnableCustomLogoBox);
        pnlCustomLogo.add(Box.createHorizontalStrut(20));
        pnlCustomLogo.add(btnUpload);

        pnlBuildinAuthPortal.add(pnlCustomLogo, new GridBagConstraints(0,6,2,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0), 0,0));


        // Six-column grid. Labels are in columns 0 and 3, inputs in 1 and 4, and color buttons in
        // 2 and 5. Row 0 holds only the font combos, so columns 2 and 5 stay empty there. One
        // constraints object is reused, with gridx, gridy and insets reset before every add; this
        // works because GridBagLayout copies the constraints on each add.
        JPanel pnlOptions = new JPanel();
        pnlOptions.setLayout(new GridBagLayout());

        GridBagConstraints optionsLayout = new GridBagConstraints();
        optionsLayout.fill = GridBagConstraints.HORIZONTAL;

        optionsLayout.gridx = 0;
        optionsLayout.gridy = 0;
        optionsLayout.insets = new Insets(0,0,0,0);
        JPanel pnlFontFamilyLbl = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
        pnlFontFamilyLbl.setBorder(new EmptyBorder(0,0,0,0));
        pnlFontFamilyLbl.add(lblFontFamily);
        pnlOptions.add(pnlFontFamilyLbl, optionsLayout);

        optionsLayout.gridx = 1;
        optionsLayout.gridy = 0;
        optionsLayout.insets = new Insets(0,11,0,0);
        pnlOptions.add(cbxFontFamilyBox, optionsLayout);

        optionsLayout.gridx = 3;
        optionsLayout.gridy = 0;
        optionsLayout.insets = new Insets(0,11,0,0);
        JPanel pnlFontSizeLbl = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
        pnlFontSizeLbl.setBorder(new EmptyBorder(0,0,0,0));
        pnlFontSizeLbl.add(lblFontSize);
        pnlOptions.add(pnlFontSizeLbl, optionsLayout);

        optionsLayout.gridx = 4;
        optionsLayout.gridy = 0;
        optionsLayout.insets = new Insets(0,11,0,0);
        pnlOptions.add(cbxFontSizeBox, optionsLayout);

        optionsLayout.gridx = 0;
        optionsLayout.gridy = 1;
        optionsLayout.insets = new Insets(5,0,0,0);
        JPanel pnlTextColorLbl = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
        pnlTextColorLbl.setBorder(new EmptyBorder(0,0,0,0));
        pnlTextColorLbl.add(lblTextColor);
        pnlOptions.add(pnlTextColorLbl, optionsLayout);

        optionsLayout.gridx = 1;
        optionsLayout.gridy = 1;
        optionsLayout.insets = new Insets(5,11,0,0);
        pnlOptions.add(txtTextColorField, optionsLayout);

        optionsLayout.gridx = 2;
        optionsLayout.gridy = 1;
        optionsLayout.insets = new Insets(5,5,0,0);
        pnlOptions.add(btnTextColor, optionsLayout);

        optionsLayout.gridx = 3;
        optionsLayout.gridy = 1;
        optionsLayout.insets = new Insets(5,11,0,0);
        JPanel pnlPageBackgroundColorLbl = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
        pnlPageBackgroundColorLbl.setBorder(new EmptyBorder(0,0,0,0));
        pnlPageBackgroundColorLbl.add(lblPageBackgroundColor);
        pnlOptions.add(pnlPageBackgroundColorLbl, optionsLayout);

        optionsLayout.gridx = 4;
        optionsLayout.gridy = 1;
        optionsLayout.insets = new Insets(5,11,0,0);
        pnlOptions.add(txtPageBackgroundColorField, optionsLayout);

        optionsLayout.gridx = 5;
        optionsLayout.gridy = 1;
        optionsLayout.insets = new Insets(5,5,0,0);
        pnlOptions.add(btnPageColor, optionsLayout);

        optionsLayout.gridx = 0;
        optionsLayout.gridy = 2;
        optionsLayout.insets = new Insets(5,0,0,0);
        JPanel pnlPanelBackgroundColorLbl = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
        pnlPanelBackgroundColorLbl.setBorder(new EmptyBorder(0,0,0,0));
        pnlPanelBackgroundColorLbl.add(lblPanelBackgroundColor);
        pnlOptions.add(pnlPanelBackgroundColorLbl, optionsLayout);

        optionsLayout.gridx = 1;
        optionsLayout.gridy = 2;
        optionsLayout.insets = new Insets(5,11,0,0);
        pnlOptions.add(txtPanelBackgroundColorField, optionsLayout);

        optionsLayout.gridx = 2;
        optionsLayout.gridy = 2;
        optionsLayout.insets = new Insets(5,5,0,0);
        pnlOptions.add(btnPanelColor, optionsLayout);

        optionsLayout.gridx = 3;
        optionsLayout.gridy = 2;
        optionsLayout.insets = new Insets(5,11,0,0);
        JPanel pnlFormBackgroundColorLbl = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
        pnlFormBackgroundColorLbl.setBorder(new EmptyBorder(0,0,0,0));
        pnlFormBackgroundColorLbl.add(lblFormBackgroundColor);
        pnlOptions.add(pnlFormBackgroundColorLbl, optionsLayout);

        optionsLayout.gridx = 4;
        optionsLayout.gridy = 2;
        optionsLayout.insets = new Insets(5,11,0,0);
        pnlOptions.add(txtFormBackgroundColorField, optionsLayout);

        optionsLayout.gridx = 5;
        optionsLayout.gridy = 2;
        optionsLayout.insets = new Insets(5,5,0,0);
        pnlOptions.add(btnFormColor, optionsLayout);


        pnlBuildinAuthPortal.add(pnlOptions, new GridBagConstraints(0,7,2,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.WEST, new Insets(5,0,0,0), 0,0));

        JPanel pnlPreview = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
        pnlPreview.setBorder(new EmptyBorder(10,0,0,0));
        pnlPreview.add(btnPreview);

        pnlBuildinAuthPortal.add(pnlPreview, new GridBagConstraints(0,8,2,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0), 0,0));



        // The models must be installed here, before populateValues runs, or its setSelectedItem
        // calls would find no entries to select.
        cbxFontFamilyBox.setModel(new DefaultComboBoxModel(CommonUtils.getFontFamily()));
        cbxFontSizeBox.setModel(new DefaultComboBoxModel(CommonUtils.getFontSizes()));


        // Footer under the editing panel: the info icon next to the firewareVersion label.
        JPanel InfoPane = new JPanel(new BorderLayout(5, 0));
        lblInfoIcon.setIcon(VpmUIManager.getIcon("info.icon"));
        InfoPane.add(lblInfoIcon,BorderLayout.WEST);
        InfoPane.add(lblInfo,BorderLayout.CENTER);


        setLayout(new BorderLayout());
        // The editing panel goes to NORTH at its preferred height and the footer to SOUTH. Any
        // extra height from the preferred size is left as a gap between them rather than
        // stretching the rows.
        add(pnlBuildinAuthPortal,BorderLayout.NORTH);
        add(InfoPane, BorderLayout.SOUTH);


    }

    /**
     * State of GUI components
     * @param state
     */
    public void setGUIEnabled(boolean state)
    {


        // The custom-page box stays enabled whatever the state, because guiComponentsState reads
        // it to turn everything else back on. Every other control follows state, and
        // guiComponentsState then overrides the accept box.
        chkEnableCustomPageBox.setEnabled(true);
        txtPageTitleField.setEnabled(state);
        chkEnableRegisterUrlBox.setEnabled(state);
        txtRegisterUrlField.setEnabled(state);
        chkEnableWelcomeDisclaimerBox.setEnabled(state);
        chkEnableDisclaimerAcceptBox.setEnabled(state);
        txtDisClaimer.setEnabled(state);
        chkEnableCustomLogoBox.setEnabled(state);

        // The upload button is first set to state, then narrowed to the logo checkbox's selection
        // when state is true. For example, state true with the logo box unchecked leaves it
        // disabled.
        btnUpload.setEnabled(state);
        if (state)
        {
        	btnUpload.setEnabled(chkEnableCustomLogoBox.isSelected());
        }

        // read-only users may view but not upload; must come after the two lines above
        if (!permission)
        	btnUpload.setEnabled(false);

        cbxFontFamilyBox.setEnabled(state);
        cbxFontSizeBox.setEnabled(state);
        txtTextColorField.setEnabled(state);
        btnTextColor.setEnabled(state);
        txtPageBackgroundColorField.setEnabled(state);
        btnPageColor.setEnabled(state);
        txtPanelBackgroundColorField.setEnabled(state);
        btnPanelColor.setEnabled(state);
        txtFormBackgroundColorField.setEnabled(state);
        btnFormColor.setEnabled(state);

        btnPreview.setEnabled(state);
    }


    /**
     * to update GUI
     */
     private void guiComponentsState()
     {
     	  // Called by every checkbox listener and by initializeState. The custom-page box sets the
     	  // overall enabled state. When that box is on, the accept box is enabled only while the
     	  // welcome box is checked, and is unchecked when the welcome box is not. When the
     	  // custom-page box is off, the accept box's selection is left as it is.
     	  boolean state = chkEnableCustomPageBox.isSelected();

        this.setGUIEnabled(state);

        if (state)
        {
            boolean state2 = chkEnableWelcomeDisclaimerBox.isSelected();
            chkEnableDisclaimerAcceptBox.setEnabled(state2);
            if (!state2)
            {
                // This setSelected fires the accept box's listener, which runs this method once
                // more. The nested call finds the same state, and the box is already false, so no
                // further event fires.
                chkEnableDisclaimerAcceptBox.setSelected(false);
            }
        }
     }

    /**
     * Initialization.
     */
    private void initialize()
    {
        // add listener
        btnTextColor.addActionListener(new ActionListener()
        {
            // Cancelling the chooser returns null and leaves both the button and the text field
            // unchanged. A picked color goes to the button and, in #RRGGBB form, to the text color
            // field, which is the form hexStrToColor accepts.
            public void actionPerformed(ActionEvent e)
            {
                Color color = JColorChooser.showDialog(AuthenticationPortalTabPane.this, selectTextColorlbl,
                    btnTextColor.getColor());
                if (color == null)
                {
                    return;
                }
                btnTextColor.setColor(color);

                // Example: red 10, green 160, blue 255 OR to 0x10A, 0x1A0 and 0x1FF. Their hex
                // strings 10a, 1a0 and 1ff lose the leading 1 and become 0A, A0 and FF, so the
                // field reads #0AA0FF.
                int red = color.getRed();
                int green = color.getGreen();
                int blue = color.getBlue();

                // Adds 0x100 to normalize single digit values
                String strColor = "#" + Integer.toHexString(0x100 | red).substring(1).toUpperCase()
                + Integer.toHexString(0x100 | green).substring(1).toUpperCase()
                + Integer.toHexString(0x100 | blue).substring(1).toUpperCase();
                txtTextColorField.setText(strColor);
            }
        });

        btnPageColor.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Same flow as the text-color listener, but the dialog title and the target field
                // are the page background ones.
                Color color = JColorChooser.showDialog(AuthenticationPortalTabPane.this, selectPageColorlbl,
                    btnPageColor.getColor());
                if (color == null)
                {
                    return;
                }
                btnPageColor.setColor(color);

                // Each component is between 0 and 255, so OR with 0x100 always gives exactly three
                // hex digits and substring(1) keeps two. Black, for example, gives #000000.
                int red = color.getRed();
                int green = color.getGreen();
                int blue = color.getBlue();

                // Adds 0x100 to normalize single digit values
                String strColor = "#" + Integer.toHexString(0x100 | red).substring(1).toUpperCase()
                + Integer.toHexString(0x100 | green).substring(1).toUpperCase()
                + Integer.toHexString(0x100 | blue).substring(1).toUpperCase();
                txtPageBackgroundColorField.setText(strColor);
            }
        });

        btnPanelColor.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The chooser opens on the swatch's current color, which populateValues set from
                // the stored panel color.
                Color color = JColorChooser.showDialog(AuthenticationPortalTabPane.this, selectPanelColorlbl,
                    btnPanelColor.getColor());
                if (color == null)
                {
                    return;
                }
                btnPanelColor.setColor(color);

                int red = color.getRed();
                int green = color.getGreen();
                int blue = color.getBlue();

                // Adds 0x100 to normalize single digit values
                String strColor = "#" + Integer.toHexString(0x100 | red).substring(1).toUpperCase()
                + Integer.toHexString(0x100 | green).substring(1).toUpperCase()
                + Integer.toHexString(0x100 | blue).substring(1).toUpperCase();
                txtPanelBackgroundColorField.setText(strColor);
            }
        });

        btnFormColor.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Form-background counterpart; it differs from the three listeners above only in
                // the dialog title and the target field.
                Color color = JColorChooser.showDialog(AuthenticationPortalTabPane.this, selectFormColorlbl,
                    btnFormColor.getColor());
                if (color == null)
                {
                    return;
                }
                btnFormColor.setColor(color);

                int red = color.getRed();
                int green = color.getGreen();
                int blue = color.getBlue();

                // Adds 0x100 to normalize single digit values
                String strColor = "#" + Integer.toHexString(0x100 | red).substring(1).toUpperCase()
                + Integer.toHexString(0x100 | green).substring(1).toUpperCase()
                + Integer.toHexString(0x100 | blue).substring(1).toUpperCase();
                txtFormBackgroundColorField.setText(strColor);
            }
        });


        // Every checkbox listener just reruns guiComponentsState. An ItemListener fires only on an
        // actual change of selection, and that includes the setSelected calls in populateValues
        // and guiComponentsState.
        chkEnableCustomPageBox.addItemListener(new ItemListener()
        {
           public void itemStateChanged(ItemEvent e)
           {
               guiComponentsState();
           }

        });

        chkEnableRegisterUrlBox.addItemListener(new ItemListener()
        {
           public void itemStateChanged(ItemEvent e)
           {
               guiComponentsState();
           }

        });


        chkEnableWelcomeDisclaimerBox.addItemListener(new ItemListener()
        {
           public void itemStateChanged(ItemEvent e)
           {
               guiComponentsState();
           }

        });

        // Toggling the accept box also reruns guiComponentsState, which is how
        // guiComponentsState's own setSelected(false) calls it a second time.
        chkEnableDisclaimerAcceptBox.addItemListener(new ItemListener()
        {
           public void itemStateChanged(ItemEvent e)
           {
               guiComponentsState();
           }
        });

        chkEnableCustomLogoBox.addItemListener(new ItemListener()
        {
           public void itemStateChanged(ItemEvent e)
           {
               guiComponentsState();
           }
        });

        // Upload flow: pick a start folder, choose one image, check its extension and size, then
        // pass its absolute path to a ConnectApplianceDialog in logo-upload mode.
        btnUpload.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {

                try
                {
                    File selectedFile = null;


                      // The start folder is the last file used, or failing that the saved config
                      // path. Failures in either lookup are swallowed, and a null or empty result
                      // opens the factory's default chooser.
                      String lastDir = null;
                      try
                      {
                          VpmProperties vpmProps = VpmProperties.getInstance();
                          lastDir = vpmProps.getLastFile();
                      }
                      catch (Exception ee)
                      {
                          //silent catch
                      }

                    // check for saveDir
                    if (lastDir == null)
                    {
                        try
                        {
                          VpmProperties vpmProps = VpmProperties.getInstance();
                          lastDir = vpmProps.getSaveConfigPath();
                        }
                        catch (Exception ee)
                        {
                          // silent catch
                        }
                    }

                      JFileChooser chooser;

                    if (lastDir == null || lastDir.length() == 0)
                        chooser = FileChooserFactory.instance();
                    else
                        chooser = FileChooserFactory.instance(lastDir);


                      chooser.setMultiSelectionEnabled(false);
                      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                      // Only the image filters are offered. Each setFileFilter call replaces the
                      // current filter, so png is the active one when the dialog opens.
                      chooser.setAcceptAllFileFilterUsed(false);
                      chooser.setFileFilter(new WGFileFilter(".*[.]gif", "gif"));
                      chooser.setFileFilter(new WGFileFilter(".*[.]jpg", "jpg"));
                      chooser.setFileFilter(new WGFileFilter(".*[.]png", "png"));



                    int returnVal = chooser.showOpenDialog(getTopLevelAncestor());

                    if (returnVal == JFileChooser.APPROVE_OPTION)
                    {
                        selectedFile = chooser.getSelectedFile();

                        // A cancel, or a chosen file that does not exist, ends the handler without
                        // a message.
                        if(! selectedFile.exists())
                        {
                            return;
                        }
                    }
                    else
                    {
                        return;
                    }


                    // The extension is checked again on the lower-cased name, whatever filter is
                    // shown. For example, LOGO.PNG passes and logo.bmp gets the error dialog.
                    String fileName = chooser.getSelectedFile().getName().toLowerCase();
                    if (!fileName.endsWith(".gif") && !fileName.endsWith(".jpg") && !fileName.endsWith(".png"))
                    {
                        UtilDialog.error(getTopLevelAncestor(), imageFileExtNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return;
                    }
                    long ln = chooser.getSelectedFile().length();

                    // A file over 50000 bytes needs the user's Yes to go on. The limit is passed
                    // as an Integer to MessageFormat, which formats {0} with the locale's digit
                    // grouping, for example 50,000 in English.
                    if (ln > 50000)
                    {
                        Object[] objs = new Object[1];
                        objs[0] = new Integer(50000);
                            String message = MessageFormat.format(customLogoSizeConfirmYesNoMsg, objs);

                        if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
                        {
                            return;
                        }
                    }


                      Container parent = getTopLevelAncestor();

                    ConnectApplianceDialog md = null;
                      // The owner is passed as a Dialog when the top-level ancestor is one, and is
                      // cast to Frame otherwise.
                      if (parent instanceof Dialog)
                      {
                          md = new ConnectApplianceDialog((Dialog) (parent),
                                                          uploadImageLogoTitle,
                                                          propManager,
                                                          ConnectApplianceDialog.MODE_UPLOAD_AUTH_PORTAL_LOGO);
                      }
                      else
                      {
                          md = new ConnectApplianceDialog((Frame) (parent),
                                                          uploadImageLogoTitle,
                                                          propManager,
                                                          ConnectApplianceDialog.MODE_UPLOAD_AUTH_PORTAL_LOGO);
                      }


                      if (VpmFrame.getWsmServer() != null)
                        md.setWSMServer(VpmFrame.getWsmServer(), false);


                    // The dialog gets the file as an absolute path, set before it is shown.
                    md.setImageLogoFilePath(chooser.getSelectedFile().getAbsolutePath());

                    md.snapToCenter(parent);
                    md.setVisible(true);

                    // Reached after setVisible returns. validateValues checks only this flag, so
                    // reaching this point is what satisfies its custom-logo check.
                    customLogoUploaded = true;
                }
                catch (Throwable ex)
                {
                    // Any failure in the flow, including a failed cast of the owner, is printed
                    // and logged, and the flag is left as it was.
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }

            }
        });

        btnPreview.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
            	try
            	{
                    // Runs the same checks as ok(), so an invalid form shows its error and no
                    // preview opens. With the custom-page box off, validateValues passes at once
                    // and the preview still opens.
                    if (!validateValues())
                        return;

                	String pageTitle = txtPageTitleField.getText();
            		boolean enableRegisterUrl = chkEnableRegisterUrlBox.isSelected();

            		boolean enableWelcome = chkEnableWelcomeDisclaimerBox.isSelected();
            		boolean enableDisclaimerAccept = chkEnableDisclaimerAcceptBox.isSelected();
            		String eulaMessage = txtDisClaimer.getText();
            		String fontFamily = (String) cbxFontFamilyBox.getSelectedItem();
            		String fontSize = (String) cbxFontSizeBox.getSelectedItem();
            		String textColor = txtTextColorField.getText();
            		String pageColor = txtPageBackgroundColorField.getText();
            		String panelColor = txtPanelBackgroundColorField.getText();
            		String formColor = txtFormBackgroundColorField.getText();

            		// The keys are the names the preview dialog receives. The values are the raw
            		// widget contents, without the trimming that syncValues applies; the flags are
            		// boxed as Boolean.
            		Map authPortal = new HashMap();
            		authPortal.put("title", pageTitle);
            		authPortal.put("enable_register", Boolean.valueOf(enableRegisterUrl));
            		authPortal.put("enable_welcome", Boolean.valueOf(enableWelcome));
            		authPortal.put("enable_accept", Boolean.valueOf(enableDisclaimerAccept));
            		authPortal.put("eula", eulaMessage);
            		authPortal.put("font", fontFamily);
            		authPortal.put("font_size", fontSize);
            		authPortal.put("text_color", textColor);
            		authPortal.put("page_color", pageColor);
            		authPortal.put("panel_color", panelColor);
            		authPortal.put("form_color", formColor);

                    boolean isFirewareDevice = false;

                    Container parent = getTopLevelAncestor();

                    CommonPropDialog md = null;

                    // The owner is chosen the same way as in the upload handler: a Dialog ancestor
                    // is passed as a Dialog, anything else is cast to Frame.
                    if (parent instanceof Dialog)
                    {
                        md = new PreviewAuthPortalSplashScreenDialog((Dialog) (parent),
                        		                                     authPortal,
                                                                     isFirewareDevice);
                    }
                    else
                    {
                        md = new PreviewAuthPortalSplashScreenDialog((Frame) (parent),
                        		                                     authPortal,
                                                                     isFirewareDevice);
                    }
                    md.snapToCenter(parent);
                    md.setVisible(true);
            	}
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });

    }

    /**
     * Populates the values.
     */
    private void populateValues()
    {

        // Copies the working copy into the widgets. The listeners from initialize are already
        // attached, so each setSelected that changes a box reruns guiComponentsState. For example,
        // with custom page on and welcome off, the accept box set to true a few lines below is
        // cleared again at once.
        chkEnableCustomPageBox.setSelected(cloneAuthPortalObj.isEnable_custom());

        txtPageTitleField.setText(cloneAuthPortalObj.getPage_title());

        String registerUrl =cloneAuthPortalObj.getRegister_url().trim();
        if((registerUrl == null) || "".equals(registerUrl))
        {
        	txtRegisterUrlField.setText("");
        	chkEnableRegisterUrlBox.setSelected(false);
    	}
        else
    	{
        	txtRegisterUrlField.setText(registerUrl);
        	chkEnableRegisterUrlBox.setSelected(true);
    	}

        chkEnableWelcomeDisclaimerBox.setSelected(cloneAuthPortalObj.isEnable_message());
        chkEnableDisclaimerAcceptBox.setSelected(cloneAuthPortalObj.isEnable_disclaimer());
        if(cloneAuthPortalObj.getCustom_message().trim() == null)
            txtDisClaimer.setText("");
        else
            txtDisClaimer.setText(cloneAuthPortalObj.getCustom_message());

        // A stored custom logo counts as already uploaded, so validateValues accepts the checked
        // logo box without a new upload.
        chkEnableCustomLogoBox.setSelected(cloneAuthPortalObj.isCustom_logo());

        if(cloneAuthPortalObj.isCustom_logo())
            customLogoUploaded=true;

        // If the stored font or size is not in the combo's list, a non-editable JComboBox keeps
        // its current selection.
        cbxFontFamilyBox.setSelectedItem(cloneAuthPortalObj.getFont_family());
        cbxFontSizeBox.setSelectedItem(cloneAuthPortalObj.getFont_size());
        txtTextColorField.setText(cloneAuthPortalObj.getText_color());
        // The button colors are parsed with hexStrToColor, which returns null for any text not in
        // #RRGGBB form. The text field still shows the stored text unchanged.
        btnTextColor.setColor(hexStrToColor(cloneAuthPortalObj.getText_color()));
        txtPageBackgroundColorField.setText(cloneAuthPortalObj.getPage_background_color());
        btnPageColor.setColor(hexStrToColor(cloneAuthPortalObj.getPage_background_color()));
        txtPanelBackgroundColorField.setText(cloneAuthPortalObj.getPanel_background_color());
        btnPanelColor.setColor(hexStrToColor(cloneAuthPortalObj.getPanel_background_color()));
        txtFormBackgroundColorField.setText(cloneAuthPortalObj.getForm_background_color());
        btnFormColor.setColor(hexStrToColor(cloneAuthPortalObj.getForm_background_color()));

    }

    /**
     * Syncs data.
     */
	public void syncValues()
    {
    		// With the custom-page box off, only the flag is written. The other fields of the
    		// working copy keep what initData loaded, so an earlier customization survives being
    		// switched off and on again. putProp runs in both cases.
    		boolean enableCustomPage = chkEnableCustomPageBox.isSelected();

        cloneAuthPortalObj.setEnable_custom(chkEnableCustomPageBox.isSelected());
 				if(enableCustomPage)
 				{
	        cloneAuthPortalObj.setPage_title(txtPageTitleField.getText().trim());

	        // An unchecked register box stores an empty URL, which populateValues later reads back
	        // as the box being unchecked.
	        if(chkEnableRegisterUrlBox.isSelected() && chkEnableCustomPageBox.isSelected())
	            cloneAuthPortalObj.setRegister_url(txtRegisterUrlField.getText().trim());
	        else
	            cloneAuthPortalObj.setRegister_url("");

	        cloneAuthPortalObj.setEnable_message(chkEnableWelcomeDisclaimerBox.isSelected());
	        cloneAuthPortalObj.setEnable_disclaimer(chkEnableDisclaimerAcceptBox.isSelected());
	        // Text values are trimmed before they are stored, unlike the map built for the
	        // preview.
	        cloneAuthPortalObj.setCustom_message(txtDisClaimer.getText().trim());
	        cloneAuthPortalObj.setCustom_logo(chkEnableCustomLogoBox.isSelected());
	        cloneAuthPortalObj.setFont_family((String)cbxFontFamilyBox.getSelectedItem());
	        cloneAuthPortalObj.setFont_size((String)cbxFontSizeBox.getSelectedItem());
	        cloneAuthPortalObj.setText_color(txtTextColorField.getText().trim());
	        cloneAuthPortalObj.setPage_background_color(txtPageBackgroundColorField.getText().trim());
	        cloneAuthPortalObj.setPanel_background_color(txtPanelBackgroundColorField.getText().trim());
	        cloneAuthPortalObj.setForm_background_color(txtFormBackgroundColorField.getText().trim());
				}

        // Hands the edited working copy back to the property manager; this is the only write in
        // this class.
        propManager.putProp(cloneAuthPortalObj);
    }

    /**
     * Run validity check and sync.
     * @return 0 on success, 1 on error
     */
    public int ok()
    {
        // A validation failure returns 1 after validateValues has shown its message. Any Throwable
        // from validating or syncing is logged and also returns 1, so 0 means the working copy was
        // put back.
        try
        {
            if(!validateValues())
                return 1;

            syncValues();

            return 0;
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);

        }
        return 1;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which gets one error dialog
     * and, for most text inputs, focus. The order is title, logo upload, registration URL, welcome
     * text, then the four colors. Nothing is checked while the custom-page box is off, matching
     * syncValues, which then stores only the flag.
     */
    public boolean validateValues()
    {
    	boolean enableCustomPage = chkEnableCustomPageBox.isSelected();
    	if(!enableCustomPage)
    		return true;

        // A title of only spaces fails because the check trims it.
        String pageTitle = txtPageTitleField.getText();
        if(pageTitle == null || "".equals(pageTitle.trim()))
        {
            UtilDialog.error(getTopLevelAncestor(), authPortalTitleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtPageTitleField.requestFocusInWindow();

            return false;
        }

        if(chkEnableCustomLogoBox.isSelected())
        {
            if(!customLogoUploaded)
            {
            	UtilDialog.error(getTopLevelAncestor(), uploadCustomMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        // URL rules, each applied to the untrimmed text: not blank, at most 2048 characters,
        // parseable by java.net.URI, absolute with an http or https scheme in any letter case, and
        // with a host.
        String registerUrl = txtRegisterUrlField.getText();
        if (chkEnableRegisterUrlBox.isSelected())
        {
            if (registerUrl == null || "".equals(registerUrl.trim()))
            {
            	UtilDialog.error(getTopLevelAncestor(), regurlUrlMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtRegisterUrlField.requestFocusInWindow();

                return false;

            }
            if (registerUrl.length() > MAX_URL_LENGTH)
            {
                UtilDialog.error(getTopLevelAncestor(), urlExceedMaxLength, ConfigConst.GENERIC_DIALOG_TITLE);
                txtRegisterUrlField.requestFocusInWindow();

                return false;
            }
            try
            {
                URI url1 = new URI(registerUrl);

                String str_protocol1 = url1.getScheme();

                if (!url1.isAbsolute() || (!(str_protocol1.equalsIgnoreCase("https") || str_protocol1.equalsIgnoreCase("http"))))
                {
                    UtilDialog.error(getTopLevelAncestor(), regurlUrlErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtRegisterUrlField.requestFocusInWindow();
                    return false;
                }
                // An absolute http URI can still lack a host, for example http:/path, which this
                // second test rejects.
                if (!url1.isAbsolute() || (url1.getHost() == null))
                {
                	UtilDialog.error(getTopLevelAncestor(), regurlUrlErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtRegisterUrlField.requestFocusInWindow();
                    return false;
                }
            }
            catch (Throwable e)
            {
            	UtilDialog.error(getTopLevelAncestor(), regurlUrlErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtRegisterUrlField.requestFocusInWindow();
                return false;
            }
        }

        String eulaMsg = txtDisClaimer.getText();
        // Empty message text is an error only while the welcome box is checked. The accept box
        // needs no check of its own, because guiComponentsState keeps it unchecked while the
        // welcome box is off.
        if (chkEnableWelcomeDisclaimerBox.isSelected())
        {
            if(eulaMsg == null || "".equals(eulaMsg.trim()))
            {
            	UtilDialog.error(getTopLevelAncestor(), termAndDisclaimerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtDisClaimer.requestFocusInWindow();

                return false;
            }
        }

        // Each color is required even though it has a picker, and its trimmed text must match
        // #RRGGBB. For example, #1a2B3c passes, while FFFFFF and #FFF fail.
        String textColor = txtTextColorField.getText().trim();
        if(textColor.length() == 0 || (null == hexStrToColor(textColor)))
        {
        	UtilDialog.error(getTopLevelAncestor(), textColorErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);

            return false;
        }

        String pageColor = txtPageBackgroundColorField.getText().trim();
        if(pageColor.length() == 0 || (null == hexStrToColor(pageColor)))
        {
        	UtilDialog.error(getTopLevelAncestor(), pageColorErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);

            return false;
        }


        String panelColor = txtPanelBackgroundColorField.getText().trim();
        if(panelColor.length() == 0 || (null == hexStrToColor(panelColor)))
        {
        	UtilDialog.error(getTopLevelAncestor(), panelColorErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);

            return false;
        }


        String formColor = txtFormBackgroundColorField.getText().trim();
        if(formColor.length() == 0 || (null == hexStrToColor(formColor)))
        {
        	UtilDialog.error(getTopLevelAncestor(), formColorErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);

            return false;
        }


        return true;
    }

    /**
     * Final constructor step: applies the enabled rules to the values just loaded, then reports
     * the content state through the inherited fireContentStatus and getContentState.
     */
    private void initializeState()
    {
    	this.guiComponentsState();
        fireContentStatus(getContentState());
    }


    /**
     * To check the color
     * @param color
     * @return the parsed color, or null if not in #RRGGBB form
     */
    private Color hexStrToColor(String color)
    {
        if(color == null) return null;

        // The match covers the whole string, so no sign, space or extra digit gets through, and
        // parseInt on the three two-character slices cannot throw. For example, #1A2B3C gives red
        // 26, green 43 and blue 60.
        if(!color.matches("#[0-9A-Fa-f]{6}")) return null;

        int red = Integer.parseInt(color.substring(1,3),16);
        int green = Integer.parseInt(color.substring(3,5),16);
        int blue = Integer.parseInt(color.substring(5,7),16);

        return new Color(red,green,blue);
    }

    // ----------------------------------------------------------------------
    // Resource bundle
    // ----------------------------------------------------------------------

    private static void resourceDefaults()
    {
        // Built-in values used when the bundle cannot be loaded or has no value for a key;
        // initLocalization overwrites a field only when its lookup returns non-null.
        rootPaneHeightPad = 115;
        rootPaneWidth = 540;
        rootPaneHeight = 500;

        authenticationPortalTitle = "Authentication Portal";
        enableCustomPage = "Customize the Authentication Portal page";
        pageTitle = "Page Title";
        registerUrl = "User account registration URL:";

        enableRegisterURL = "Enable users to create a user account";
        enableWelcomeDisclaimer = "Specify a Welcome or Disclaimer message";
        enableDisclaimerAccept = "Force users to accept the message";
        customLogo = "Select a custom logo (.jpg .gif or .png  200 x 65)";
        fontfamily = "Font:";
        fontSize = "Font Size:";
        textColor = "Text Color:";
        pageBackgroundColor = "Page Background Color:";
        panelBackgroundColor = "Panel Background Color:";
        formBackgroundColor = "Form Background Color:";

        selectTextColorlbl = "Select text color";
        selectPageColorlbl = "Select page background color";
        selectPanelColorlbl = "Select panel background color";
        selectFormColorlbl = "Select form background color";
        authPortalTitleMsg = "You must specify a Page Title.";

        uploadCustomMsg = "You must upload a custom logo.";


        regurlUrlMsg = "You must specify the registration URL where users can create a user account.";
        termAndDisclaimerMsg = "You must specify the text to use in the Welcome message or for the Disclaimer terms and conditions.";

        regurlUrlErrMsg = "The Registration URL you specified is invalid. The URL you specify must: \n \u2022 Begin with http://or https:// \n \u2022 Use the correct format \n \u2022 Use a valid IP address for the domain";

        textColorErrMsg = "You must specify a Text Color in hex format (#000000-#FFFFFF)";

        pageColorErrMsg = "You must specify a Background Color in hex format (#000000-#FFFFFF)";

        panelColorErrMsg = "You must specify a Panel Background Color in hex format (#000000-#FFFFFF)";

        formColorErrMsg = "You must specify a Form Background Color in hex format (#000000-#FFFFFF)";
        // The number is written into this text rather than formatted from MAX_URL_LENGTH, so the
        // two must be changed together.
        urlExceedMaxLength = "The max length of the URL is 2048.";

        uploadImageLogoTitle = "Upload Authentication Portal Logo Image";
        imageFileExtNotValidMsg = "Invalid image file.\nImage file names must have extension .gif, .jpg, or .png.";
        // The upload handler fills {0} through MessageFormat with the 50000-byte limit. A
        // translation must keep the placeholder, and must double any apostrophe, because
        // MessageFormat treats a single quote as the start of quoted text.
        customLogoSizeConfirmYesNoMsg = "The file exceeds the recommended size of {0} bytes. \nDo you want to continue?";

        firewareVersion = "Fireware XTM OS v11.8.1 and higher.";
        previewSplashLbl = "Preview Splash Screen...";
        uploadLbl = "Upload...";
   }


    private static void initLocalization()
    {
        // One try block covers every lookup, so a Throwable from any key stops the remaining
        // lookups, and those fields keep their defaults. The size keys are under
        // AuthenticationSettingsPane, while the strings are under AuthenticationPortalTabPane.
        try
        {
            Integer intValue;
            // Only a non-null result replaces a default size; otherwise the value from
            // resourceDefaults stays.
            intValue = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.heightPad");
            if (intValue != null)
            {
                rootPaneHeightPad = intValue.intValue();
            }
            intValue = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.width");
            if (intValue != null)
            {
                rootPaneWidth = intValue.intValue();
            }
            intValue = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.height");
            if (intValue != null)
            {
                rootPaneHeight = intValue.intValue();
            }
            String strVal;
            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.authenticationPortalTitle");
            if (strVal != null)
            {
                authenticationPortalTitle = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.enableCustomPage");
            if (strVal != null)
            {
                enableCustomPage = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.pageTitle");
            if (strVal != null)
            {
                pageTitle = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.enableRegisterURL");
            if (strVal != null)
            {
                enableRegisterURL = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.enableWelcomeDisclaimer");
            if (strVal != null)
            {
                enableWelcomeDisclaimer = strVal;
            }

            // The key for this label ends in a 1, unlike the field it sets.
            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.enableDisclaimerAccept1");
            if (strVal != null)
            {
                enableDisclaimerAccept = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.customLogo");
            if (strVal != null)
            {
                customLogo = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.fontfamily");
            if (strVal != null)
            {
                fontfamily = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.fontSize");
            if (strVal != null)
            {
                fontSize = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.textColor");
            if (strVal != null)
            {
                textColor = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.pageBackgroundColor");
            if (strVal != null)
            {
                pageBackgroundColor = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.panelBackgroundColor");
            if (strVal != null)
            {
                panelBackgroundColor = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.formBackgroundColor");
            if (strVal != null)
            {
                formBackgroundColor = strVal;
            }


            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.selectTextColorlbl");
            if (strVal != null)
            {
                selectTextColorlbl = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.selectPageColorlbl");
            if (strVal != null)
            {
                selectPageColorlbl = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.selectPanelColorlbl");
            if (strVal != null)
            {
                selectPanelColorlbl = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.selectFormColorlbl");
            if (strVal != null)
            {
                selectFormColorlbl = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.authPortalTitleMsg");
            if (strVal != null)
            {
                authPortalTitleMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.regurlUrlMsg");
            if (strVal != null)
            {
                regurlUrlMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.termAndDisclaimerMsg");
            if (strVal != null)
            {
                termAndDisclaimerMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.regurlUrlErrMsg");
            if (strVal != null)
            {
                regurlUrlErrMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.textColorErrMsg");
            if (strVal != null)
            {
                textColorErrMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.pageColorErrMsg");
            if (strVal != null)
            {
                pageColorErrMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.panelColorErrMsg");
            if (strVal != null)
            {
                panelColorErrMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.formColorErrMsg");
            if (strVal != null)
            {
                formColorErrMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.urlExceedMaxLength");
            if (strVal != null)
            {
                urlExceedMaxLength = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.uploadImageLogoTitle");
            if (strVal != null)
            {
                uploadImageLogoTitle = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.imageFileExtNotValidMsg");
            if (strVal != null)
            {
                imageFileExtNotValidMsg = strVal;
            }

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.customLogoSizeConfirmYesNoMsg");
            if (strVal != null)
            {
                customLogoSizeConfirmYesNoMsg = strVal;
            }

            // The remaining lookups drop the braces but follow the same rule: a null result keeps
            // the default.
            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.registerUrl");
            if (strVal != null)
                registerUrl = strVal;

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.uploadCustomMsg");
            if (strVal != null)
            	uploadCustomMsg = strVal;

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.firewareVersion");
            if (strVal != null)
            	firewareVersion = strVal;

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.previewSplashLbl");
            if (strVal != null)
            	previewSplashLbl = strVal;

            strVal = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.uploadLbl");
            if (strVal != null)
            	uploadLbl = strVal;
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }


}
