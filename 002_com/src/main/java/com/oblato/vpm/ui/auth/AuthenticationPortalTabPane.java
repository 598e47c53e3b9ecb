/*
 * Builds a Swing settings pane that edits the authentication portal customization held in an
 * AuthPortalObj, fetched from an IPropertyManager under the keys auth-portal and Default. The
 * constructor works on a clone of that object: it reads a permission value, lays out the controls,
 * wires the listeners, copies the object's values into the controls and then derives which
 * controls are enabled. Every check box change goes through guiComponentsState, which recomputes
 * the enabled states from the custom page box and the welcome message box. ok runs validateValues
 * and then syncValues, which writes the control values back into the clone and stores it with
 * putProp. Labels and messages live in static strings that get built-in English defaults before a
 * resource bundle may override them.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.PermissionManagerException;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.AuthPortalObj;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.PolicyHighlighterPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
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
import java.net.URI;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * 
 * Authentication Portal pane.
 *
 */
public class AuthenticationPortalTabPane extends AbstractPropPane {

    /**
     * Shared by the static initializer, the constructor and the listeners; each caught Throwable
     * is logged here with its stack trace.
     */
    static Logger logger = Logger.getLogger(AuthenticationPortalTabPane.class);
    
    /**
     * Upper bound on the registration URL length in characters. validateValues compares the
     * untrimmed text against it, so 2049 characters counting trailing spaces fails while 2048
     * passes.
     */
    private static final int MAX_URL_LENGTH = 2048;

    
    /**
     * Extra height added to the pane.
     */
    private final int HEIGHT_PAD = rootPaneHeightPad;

    /**
     * The width of this pane.
     */
    private final int PANE_WIDTH = rootPaneWidth;

    /**
     * The height of this pane.
     */
    private final int PANE_HEIGHT = rootPaneHeight;
    
    /**
     * The localization resource file.
     */
    final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";

    /**
     * The resource bundle.
     */
    static ResourceBundle res = null;

    static {
        // The static block runs once at class loading, before any instance field initializer, so
        // the check box, label and button captions built for each instance already read the final
        // strings.
        try {
            /* Initialize defaults for resources (used if any problem occurs
             * in the following steps). */
            resourceDefaults();
            // If getBundle throws, the catch skips initLocalization and res stays null, so every
            // label and message keeps the value resourceDefaults gave it.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            /* Read and store resources into static variables. */
            initLocalization();
        }
        catch (Throwable t) {
            // Failures are only logged, so class loading still succeeds and the pane can be built
            // with default texts.
            logger.error(t.getMessage(), t);
        }
    }// end static
    
    /**
     * Source of the AuthPortalObj in initData and target of putProp in syncValues; initData also
     * casts it to DefaultPropertyManager to reach the permission manager.
     */
    private IPropertyManager propManager;

    /**
     * Working copy of the portal settings: populateValues reads from it and syncValues writes the
     * control values into it before handing it to putProp.
     */
    private AuthPortalObj cloneAuthPortalObj;
    
    /**
     * Static layout sizes and texts, filled by resourceDefaults and possibly replaced by
     * initLocalization. They carry no initializer, so these declarations do not overwrite the
     * values the static block has already set.
     */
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
    private static String customLogoNote;
    private static String fontfamily;
    private static String fontSize;
    private static String textColor;
    private static String pageBackgroundColor;
    private static String panelBackgroundColor;
    private static String formBackgroundColor;
    private static String colorNote;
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
    private static String previewSplashLbl;
    private static String uploadLbl;
    
    /**
     * Captions are taken from the static strings when each instance is created; changing a static
     * string later does not relabel an existing pane.
     */
    private JCheckBox chkEnableCustomPageBox = new JCheckBox(enableCustomPage);
    private JCheckBox chkEnableRegisterUrlBox = new JCheckBox(enableRegisterURL);

    private JCheckBox chkEnableWelcomeDisclaimerBox = new JCheckBox(enableWelcomeDisclaimer);
    private JCheckBox chkEnableDisclaimerAcceptBox = new JCheckBox(enableDisclaimerAccept);
    private JCheckBox chkEnableCustomLogoBox = new JCheckBox(customLogo);
    private JLabel lblPageTitle = new JLabel(pageTitle);
    private JLabel lblRegisterUrl = new JLabel(registerUrl);
    private JLabel lblCustomLogoNote = new JLabel(customLogoNote);
    private JLabel lblFontFamily = new JLabel(fontfamily);
    private JLabel lblFontSize = new JLabel(fontSize); 
    private JLabel lblTextColor = new JLabel(textColor);
    private JLabel lblColorNote = new JLabel(colorNote);
    private JLabel lblPageBackgroundColor = new JLabel(pageBackgroundColor);
    private JLabel lblPanelBackgroundColor = new JLabel(panelBackgroundColor);
    private JLabel lblFormBackgroundColor = new JLabel(formBackgroundColor);
    private JTextField txtPageTitleField = new JTextField();
    private JTextField txtRegisterUrlField = new JTextField();
    private JTextField txtTextColorField = new JTextField();
    private JTextField txtPageBackgroundColorField = new JTextField();
    private JTextField txtPanelBackgroundColorField = new JTextField();
    private JTextField txtFormBackgroundColorField = new JTextField();
    /**
     * Both combo boxes are non-editable and get their models in uiInit; populateValues then
     * selects the stored font and size.
     */
    private JComboBox cbxFontFamilyBox = new JComboBox();
    private JComboBox cbxFontSizeBox = new JComboBox();
    private JButton btnUpload = new JButton(uploadLbl);
    private JButton btnPreview = new JButton(previewSplashLbl);
    /**
     * Color swatch buttons. Each keeps a current Color, which its chooser dialog starts from and
     * which populateValues sets from the stored hex strings.
     */
    private PolicyHighlighterPane.CColorButton btnTextColor = new PolicyHighlighterPane.CColorButton(20, 10);
    private PolicyHighlighterPane.CColorButton btnPageColor = new PolicyHighlighterPane.CColorButton(20, 10);
    private PolicyHighlighterPane.CColorButton btnPanelColor = new PolicyHighlighterPane.CColorButton(20, 10);
    private PolicyHighlighterPane.CColorButton btnFormColor = new PolicyHighlighterPane.CColorButton(20, 10);
    /**
     * The disclaimer text pane is shown inside this scroll pane; uiInit gives it a preferred size
     * of 400 by 40 pixels.
     */
    private JScrollPane scpDisClaimer = new JScrollPane();
    private final JTextPane txtDisClaimer = new JTextPane();
    
    /**
     * Holds every control in an eleven-row grid and is placed at the north of this pane.
     */
    private JPanel pnlBuildinAuthPortal = new JPanel();
    
    /**
     * Gates the custom logo check in validateValues. populateValues sets it when the stored object
     * already has a custom logo, and the upload listener sets it after the upload dialog returns;
     * nothing in this class clears it.
     */
    private boolean customLogoUploaded = false;
    
    /**
     * Starts true and becomes false only when initData reads a permission value of 1; while false,
     * setGUIEnabled keeps the upload button disabled whatever the check boxes say.
     */
    private boolean permission = true;
    
    /**
     * The order of steps matters: the clone must exist before populateValues, the combo models
     * from uiInit must exist before values are selected, and the listeners are registered before
     * populateValues, so its setSelected calls can already fire guiComponentsState.
     * initializeState then runs that logic once more with every value in place. Any Throwable is
     * logged and ends construction early, so later steps such as populateValues are skipped and
     * the pane shows unfilled controls.
     */
    public AuthenticationPortalTabPane(IPropertyManager propManager) {
        super();
        try {
            this.propManager = propManager;
            initData();
            uiInit();

            this.initialize();
            populateValues();

            initializeState();
            // The preferred height is the configured height plus the pad; with the defaults that
            // is 500 + 115 = 615 pixels high by 540 wide.
            setPreferredSize(new Dimension(PANE_WIDTH, PANE_HEIGHT + HEIGHT_PAD));
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 
     * Initialize the data.
     * 
     */
    private void initData() {
        // When the property manager has no stored object, a fresh one with the same two keys and
        // false as its third argument is used, so the rest of the class can rely on
        // cloneAuthPortalObj being non-null.
        AuthPortalObj prop = (AuthPortalObj) (propManager.getProp("auth-portal", "Default"));
        if (prop != null) {
            // The controls are bound to the object returned by clone(), and it only reaches the
            // property manager again through putProp in syncValues.
            this.cloneAuthPortalObj = (AuthPortalObj) prop.clone();
        } else {
            this.cloneAuthPortalObj = new AuthPortalObj("auth-portal", "Default", false);
        }
        try {
            // Reads a permission value through the property manager's permission manager; a result
            // of 1 clears permission and any other result leaves it true. A ClassCastException
            // from these casts is not caught here and reaches the constructor's catch.
            int permission2 = ((VPMPermissionManager)(((DefaultPropertyManager) propManager).getPermissionManager())).getPermission(Integer.valueOf(212));
            if (1==permission2)
                permission = false;
        }
        catch (PermissionManagerException e) {
            // A failed lookup is only printed, and permission keeps its initial value of true.
            e.printStackTrace();
        }
    }
    
    /**
     * Lays out the controls top to bottom in rows 0 to 10 of a GridBagLayout, each row spanning
     * two columns with a 5 pixel top inset. Text fields and the disclaimer sit in nested
     * BorderLayout panels with a 20 pixel left border so they appear indented under their check
     * box.
     */
    private void uiInit() {

        // ui init
        GridBagLayout layout = new GridBagLayout();
        pnlBuildinAuthPortal.setLayout(layout);
        // Row 0 holds the custom page box, the one control that setGUIEnabled keeps enabled.
        pnlBuildinAuthPortal.add(chkEnableCustomPageBox, 
                new GridBagConstraints(0, 0, 2, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0, 0, 0), 0, 0));   

        JPanel panel = new JPanel(new BorderLayout(0, 1));
        panel.setBorder(new EmptyBorder(0,20, 3, 0));
        panel.add(lblPageTitle, BorderLayout.NORTH);
        panel.add(txtPageTitleField, BorderLayout.CENTER);
        pnlBuildinAuthPortal.add(panel, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 
                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0, 0, 0), 0, 0));   
        
        pnlBuildinAuthPortal.add(chkEnableRegisterUrlBox, 
                new GridBagConstraints(0, 2, 2, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0, 0, 0), 0, 0));   

        JPanel panel1 = new JPanel(new BorderLayout(0, 1));
        panel1.setBorder(new EmptyBorder(0,20, 3, 0));
        panel1.add(lblRegisterUrl, BorderLayout.NORTH);
        panel1.add(txtRegisterUrlField, BorderLayout.CENTER);
        pnlBuildinAuthPortal.add(panel1, new GridBagConstraints(0, 3, 2, 1, 1.0D, 1.0D, 
                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0, 0, 0), 0, 0));   
 
        
        // Rows 4 and 5: the welcome message box, then an indented panel with the accept box above
        // the disclaimer text.
        pnlBuildinAuthPortal.add(chkEnableWelcomeDisclaimerBox, 
                new GridBagConstraints(0, 4, 2, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0, 0, 0), 0, 0));
        JPanel panel2 = new JPanel(new BorderLayout(0, 3));
        panel2.setBorder(new EmptyBorder(0,20, 3, 0));
        panel2.add(chkEnableDisclaimerAcceptBox, BorderLayout.NORTH);
        // The fixed preferred size keeps the disclaimer area short; longer text scrolls inside it.
        scpDisClaimer.setPreferredSize(new Dimension(400, 40));
        // The text pane becomes the viewport's view, so the scroll pane handles its scrolling.
        scpDisClaimer.getViewport().add(txtDisClaimer, null);
        txtDisClaimer.setMargin(new Insets(0, 3, 3, 3));
        panel2.add(scpDisClaimer, BorderLayout.CENTER);
        pnlBuildinAuthPortal.add(panel2, new GridBagConstraints(0, 5, 2, 1, 1.0D, 1.0D, 
                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0, 0, 0), 0, 0));
        
        
        // Row 6 puts the custom logo box and the upload button on one left-aligned line, separated
        // by a 20 pixel strut.
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel3.setBorder(new EmptyBorder(5,0, 0, 0));
        panel3.add(chkEnableCustomLogoBox);
        panel3.add(Box.createHorizontalStrut(20));
        panel3.add(btnUpload);
        pnlBuildinAuthPortal.add(panel3, new GridBagConstraints(0, 6, 2, 1, 1.0D, 1.0D, 
                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0, 0, 0), 0, 0));
        
        // Rows 7 and 9 hold the two notes, indented 20 pixels with a 10 pixel gap below.
        pnlBuildinAuthPortal.add(lblCustomLogoNote, 
                new GridBagConstraints(0, 7, 2, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(3,20, 10, 0), 0, 0));
        
        // panel4 is a six-column grid: columns 0, 1 and 2 hold label, field and swatch for the
        // left setting, columns 3, 4 and 5 the same for the right one. Row 0 carries the fonts,
        // which have no swatch, so columns 2 and 5 stay empty there; row 1 holds text and page
        // colors, row 2 panel and form colors. One constraints object is reused for every add,
        // which works because GridBagLayout copies the constraints, but gridx, gridy and insets
        // must be reset before each add.
        JPanel panel4 = new JPanel();
        panel4.setLayout(new GridBagLayout());  
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;          
        
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(0,0,0,0);
        // Each label sits in its own right-aligned FlowLayout panel so the text lines up against
        // the field to its right.
        JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panel5.setBorder(new EmptyBorder(0,0, 0, 0));
        panel5.add(lblFontFamily);
        panel4.add(panel5, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        // An 11 pixel left inset separates each field from its label; swatch buttons get only 5
        // pixels.
        constraints.insets = new Insets(0,11,0,0);
        panel4.add(cbxFontFamilyBox, constraints);
        
        constraints.gridx = 3;
        constraints.gridy = 0;
        constraints.insets = new Insets(0,11,0,0);
        JPanel panel6 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panel6.setBorder(new EmptyBorder(0,0, 0, 0));
        panel6.add(lblFontSize);
        panel4.add(panel6, constraints);
        constraints.gridx = 4;
        constraints.gridy = 0;
        constraints.insets = new Insets(0,11,0,0);
        panel4.add(cbxFontSizeBox, constraints);
        
        
        constraints.gridx = 0;
        constraints.gridy = 1;
        // Rows 1 and 2 add a 5 pixel top inset to space them from the row above.
        constraints.insets = new Insets(5,0,0,0);
        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panel7.setBorder(new EmptyBorder(0,0, 0, 0));
        panel7.add(lblTextColor);
        panel4.add(panel7, constraints);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.insets = new Insets(5,11,0,0);
        panel4.add(txtTextColorField, constraints);
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.insets = new Insets(5,5,0,0);
        panel4.add(btnTextColor, constraints);    
        
        constraints.gridx = 3;
        constraints.gridy = 1;
        constraints.insets = new Insets(5,11,0,0);
        JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panel8.setBorder(new EmptyBorder(0,0, 0, 0));
        panel8.add(lblPageBackgroundColor);
        panel4.add(panel8, constraints);
        constraints.gridx = 4;
        constraints.gridy = 1;
        constraints.insets = new Insets(5,11,0,0);
        panel4.add(txtPageBackgroundColorField, constraints);
        constraints.gridx = 5;
        constraints.gridy = 1;
        constraints.insets = new Insets(5,5,0,0);
        panel4.add(btnPageColor, constraints);    
        
        
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.insets = new Insets(5,0,0,0);
        JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panel9.setBorder(new EmptyBorder(0,0, 0, 0));
        panel9.add(lblPanelBackgroundColor);
        panel4.add(panel9, constraints);
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.insets = new Insets(5,11,0,0);
        panel4.add(txtPanelBackgroundColorField, constraints);
        constraints.gridx = 2;
        constraints.gridy = 2;
        constraints.insets = new Insets(5,5,0,0);
        panel4.add(btnPanelColor, constraints);    
        
        constraints.gridx = 3;
        constraints.gridy = 2;
        constraints.insets = new Insets(5,11,0,0);
        JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panel10.setBorder(new EmptyBorder(0,0, 0, 0));
        panel10.add(lblFormBackgroundColor);
        panel4.add(panel10, constraints);
        constraints.gridx = 4;
        constraints.gridy = 2;
        constraints.insets = new Insets(5,11,0,0);
        panel4.add(txtFormBackgroundColorField, constraints);
        constraints.gridx = 5;
        constraints.gridy = 2;
        constraints.insets = new Insets(5,5,0,0);
        panel4.add(btnFormColor, constraints);            
        
        pnlBuildinAuthPortal.add(panel4, new GridBagConstraints(0, 8, 2, 1, 1.0D, 1.0D, 
                GridBagConstraints.NORTHWEST,GridBagConstraints.WEST, new Insets(5,0, 0, 0), 0, 0));
        
        
        pnlBuildinAuthPortal.add(lblColorNote, 
                new GridBagConstraints(0, 9, 2, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(3,20, 10, 0), 0, 0));
        
        
        // Row 10 centers the preview button under the settings.
        JPanel panel11 = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        panel11.setBorder(new EmptyBorder(10,0, 0, 0));
        panel11.add(btnPreview);
        pnlBuildinAuthPortal.add(panel11,
                new GridBagConstraints(0, 10, 2, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0, 0, 0), 0, 0));
        
        
        // Models are set after the layout but before populateValues; a DefaultComboBoxModel built
        // from a non-empty list starts with its first entry selected.
        cbxFontFamilyBox.setModel(new DefaultComboBoxModel(CommonUtils.getFontFamily()));
        cbxFontSizeBox.setModel(new DefaultComboBoxModel(CommonUtils.getFontSizes()));

        // Placing the grid at BorderLayout.NORTH gives it its preferred height, so extra vertical
        // space goes below it instead of stretching the rows.
        setLayout(new BorderLayout());
        add(pnlBuildinAuthPortal, BorderLayout.NORTH);
    }
    
    /**
     * Enables or disables the controls according to isEnabled, except the custom page box, which
     * stays enabled so the user can turn the whole section back on. The upload button needs
     * isEnabled, the custom logo box selected and permission true. Example: with isEnabled true
     * and the logo box unchecked the button is disabled; checking the box triggers
     * guiComponentsState, which calls this again and enables the button unless permission is
     * false.
     */
    @Override
    public void setGUIEnabled(boolean isEnabled) {
        chkEnableCustomPageBox.setEnabled(true);
        txtPageTitleField.setEnabled(isEnabled);
                
        chkEnableRegisterUrlBox.setEnabled(isEnabled);
        txtRegisterUrlField.setEnabled(isEnabled);
        
        chkEnableWelcomeDisclaimerBox.setEnabled(isEnabled);
        // This follows isEnabled alone; guiComponentsState then narrows it to the state of the
        // welcome message box.
        chkEnableDisclaimerAcceptBox.setEnabled(isEnabled);
        txtDisClaimer.setEnabled(isEnabled);
        
        chkEnableCustomLogoBox.setEnabled(isEnabled);
        btnUpload.setEnabled(isEnabled);
        if (isEnabled) { //If enabled, keep uploading button as it is in accordance with check box for custom logo
            btnUpload.setEnabled(chkEnableCustomLogoBox.isSelected());
        }
        if (permission != true) {// without permission the upload stays disabled
            btnUpload.setEnabled(false);
        }
        cbxFontFamilyBox.setEnabled(isEnabled);
        cbxFontSizeBox.setEnabled(isEnabled);
        txtTextColorField.setEnabled(isEnabled);
        btnTextColor.setEnabled(isEnabled);
        txtPageBackgroundColorField.setEnabled(isEnabled);
        btnPageColor.setEnabled(isEnabled);
        txtPanelBackgroundColorField.setEnabled(isEnabled);
        btnPanelColor.setEnabled(isEnabled);
        txtFormBackgroundColorField.setEnabled(isEnabled);
        btnFormColor.setEnabled(isEnabled);
        btnPreview.setEnabled(isEnabled);
    }
    
    
    
    /**
     * Called by every check box listener and by initializeState: the custom page box drives
     * setGUIEnabled, and only while it is selected does the accept box depend further on the
     * welcome message box.
     */
    private void guiComponentsState() {
        boolean isEnabled = chkEnableCustomPageBox.isSelected();
        
        setGUIEnabled(isEnabled);
        if (isEnabled) {
            // The accept option depends on the welcome message option.
            boolean enabled= chkEnableWelcomeDisclaimerBox.isSelected();
            chkEnableDisclaimerAcceptBox.setEnabled(enabled);

            if (enabled == false) {
                // Clearing the accept box fires its item listener, which re-enters this method
                // once; on that pass the box is already false, so setSelected(false) raises no
                // further event. While the custom page box is off, the accept box keeps its
                // selection even though it is disabled.
                chkEnableDisclaimerAcceptBox.setSelected(false);
            }
        }
        
    }

    /**
     * Registers every listener; it must run only once per pane, since a second call would add
     * duplicates and each event would be handled twice. Each color button opens a JColorChooser
     * seeded with its swatch color and writes the choice both to the swatch and, as a #RRGGBB
     * string, to the matching text field.
     */
    private void initialize() {  
        
        btnTextColor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // showDialog returns null when the user cancels, which leaves both swatch and text
                // field untouched.
                Color color = JColorChooser.showDialog(AuthenticationPortalTabPane.this, selectTextColorlbl, btnTextColor.getColor());
                if (color == null) {
                    return;
                }
                btnTextColor.setColor(color);
                
                //Display hex format#000000string.
                String str = "#" + Integer.toHexString(0x100 | color.getRed()).substring(
                            1).toUpperCase() + Integer.toHexString(0x100 | color.getGreen())
                            .substring(1).toUpperCase() + Integer.toHexString(0x100 | color.getBlue())
                            .substring(1).toUpperCase();
          
              // OR-ing with 0x100 forces three hex digits so substring(1) keeps exactly two,
              // zero-padded. Red 10 gives 0x10A, "10a", then "0A"; with green 255 and blue 0 the
              // field reads #0AFF00, a form hexStrToColor accepts.
              txtTextColorField.setText(str);
            }
        });
        
        // Same steps as the text color button, writing to the page background field.
        btnPageColor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color color = JColorChooser.showDialog(AuthenticationPortalTabPane.this, selectPageColorlbl, btnPageColor.getColor());
                if (color == null) {
                    return;
                }
                btnPageColor.setColor(color);
                
                String str = "#" + Integer.toHexString(0x100 | color.getRed()).substring(
                            1).toUpperCase() + Integer.toHexString(0x100 | color.getGreen())
                            .substring(1).toUpperCase() + Integer.toHexString(0x100 | color.getBlue())
                            .substring(1).toUpperCase();
          
              txtPageBackgroundColorField.setText(str);
            }
        });
        
        // Same steps again, writing to the panel background field.
        btnPanelColor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color color = JColorChooser.showDialog(AuthenticationPortalTabPane.this, selectPanelColorlbl, btnPanelColor.getColor());
                if (color == null) {
                    return;
                }
                btnPanelColor.setColor(color);
                
                String str = "#" + Integer.toHexString(0x100 | color.getRed()).substring(
                            1).toUpperCase() + Integer.toHexString(0x100 | color.getGreen())
                            .substring(1).toUpperCase() + Integer.toHexString(0x100 | color.getBlue())
                            .substring(1).toUpperCase();
          
              txtPanelBackgroundColorField.setText(str);
            }
        });
        
        // Same steps again, writing to the form background field.
        btnFormColor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color color = JColorChooser.showDialog(AuthenticationPortalTabPane.this, selectFormColorlbl, btnFormColor.getColor());
                if (color == null) {
                    return;
                }
                btnFormColor.setColor(color);
                
                String str = "#" + Integer.toHexString(0x100 | color.getRed()).substring(
                            1).toUpperCase() + Integer.toHexString(0x100 | color.getGreen())
                            .substring(1).toUpperCase() + Integer.toHexString(0x100 | color.getBlue())
                            .substring(1).toUpperCase();
          
              txtFormBackgroundColorField.setText(str);
            }
        });
        
        // Each check box listener recomputes every enabled state rather than adjusting only its
        // own dependents, so the rules live in guiComponentsState and setGUIEnabled alone.
        chkEnableCustomPageBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });


        // None of the enabled states depend on this box; the register URL field follows only the
        // custom page box.
        chkEnableRegisterUrlBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });

        chkEnableWelcomeDisclaimerBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });
        
        chkEnableDisclaimerAcceptBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });
        
        // Toggling the custom logo box re-enters setGUIEnabled, which is what turns the upload
        // button on or off.
        chkEnableCustomLogoBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });
        
        // Picks a GIF, JPG or PNG file, checks its extension and size, then passes the absolute
        // path to a ConnectApplianceDialog in its logo upload mode and shows it. Every early
        // return leaves customLogoUploaded unchanged, and so does any Throwable, which is only
        // logged.
        btnUpload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    String lastOpenPath = null;
                    javax.swing.JFileChooser chooser;
                    try {
                        // Get last open folder path: 
                        lastOpenPath = VpmProperties.getInstance()
                                .getLastFile();
                    } catch (Exception ex) {
                        // ignore
                    }
                    if (lastOpenPath == null) {// Fall back to the saved configuration path:
                        try {
                            lastOpenPath = VpmProperties.getInstance()
                                    .getSaveConfigPath();
                        } catch (Exception ex) {
                            // ignore
                        }
                    }

                    // When both lookups fail or give an empty path, the chooser comes from the
                    // no-argument factory method instead.
                    if (lastOpenPath != null && lastOpenPath.length() != 0) {
                        chooser = FileChooserFactory.instance(lastOpenPath);
                    } else {
                        chooser = FileChooserFactory.instance();
                    }
                    chooser.setMultiSelectionEnabled(false);
                    chooser.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
                    // The all-files filter is removed; each setFileFilter call replaces the
                    // current filter, so PNG, set last, is the one active when the dialog opens.
                    chooser.setAcceptAllFileFilterUsed(false);
                    chooser.setFileFilter(new WGFileFilter(".*[.]gif", "gif"));
                    chooser.setFileFilter(new WGFileFilter(".*[.]jpg", "jpg"));
                    chooser.setFileFilter(new WGFileFilter(".*[.]png", "png"));

                    // Any answer other than approve, including cancel, ends the handler without a
                    // message.
                    int returnVal = chooser.showOpenDialog(AuthenticationPortalTabPane.this.getTopLevelAncestor());
                    if(returnVal != JFileChooser.APPROVE_OPTION) {
                       return;
                    }
                    // A selected file that does not exist also returns without a message.
                    if (!chooser.getSelectedFile().exists()) {
                        return;
                    }
                    // check extensions is require.
                    String fileName = chooser.getSelectedFile().getName().toLowerCase();
                    // The name is checked again in lower case, so LOGO.PNG passes, while a name
                    // without one of the three extensions gets an error dialog and no upload.
                    if (!fileName.endsWith(".gif") && !fileName.endsWith(".jpg") && !fileName.endsWith(".png")) {
                        UtilDialog.error(AuthenticationPortalTabPane.this.getTopLevelAncestor(), imageFileExtNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return;
                    }

                    // check file size is reccomended.
                    final int LOGO_LIMIT_SIZE = 50000;
                    // Files over 50000 bytes need confirmation, and exactly 50000 bytes passes
                    // without a prompt. 0 from confirm_yes_no counts as yes; any other answer
                    // abandons the upload. MessageFormat formats the integer with locale grouping,
                    // so an English locale shows 50,000 in the {0} slot.
                    if (chooser.getSelectedFile().length() > LOGO_LIMIT_SIZE) {
                        Object[] arguments = {LOGO_LIMIT_SIZE};
                        String message = MessageFormat.format(customLogoSizeConfirmYesNoMsg, arguments);
                        if (!(UtilDialog.confirm_yes_no(AuthenticationPortalTabPane.this.getTopLevelAncestor(), message, 
                                ConfigConst.GENERIC_DIALOG_TITLE) == 0)) {
                            return;
                        }
                    }

                    // The dialog's owner is this pane's top-level window: a Dialog when the pane
                    // is hosted in one, otherwise it is cast to Frame, and a window of any other
                    // type makes that cast throw into the catch below.
                    Container topLevel = AuthenticationPortalTabPane.this.getTopLevelAncestor();
                    ConnectApplianceDialog dialog;

                    // Create connect appliance dialog:
                    if(topLevel instanceof Dialog) {
                       dialog = new ConnectApplianceDialog((Dialog)topLevel, uploadImageLogoTitle, 
                               propManager, ConnectApplianceDialog.MODE_UPLOAD_AUTH_PORTAL_LOGO);
                    } else {
                       dialog = new ConnectApplianceDialog((Frame)topLevel, uploadImageLogoTitle,
                               propManager, ConnectApplianceDialog.MODE_UPLOAD_AUTH_PORTAL_LOGO);
                   }
                   if(VpmFrame.getWsmServer() != null) {// Set previous WSM Server info:
                       dialog.setWSMServer(VpmFrame.getWsmServer(), false);
                   }

                   // Snap to center and show dialog:
                   dialog.setImageLogoFilePath(chooser.getSelectedFile().getAbsolutePath());
                   dialog.snapToCenter(topLevel);
                   dialog.setVisible(true);
                   // Set once setVisible returns, without reading any result from the dialog;
                   // validateValues then accepts the checked logo box.
                   customLogoUploaded = true;
                } catch (Throwable t) {
                   t.printStackTrace();
                   logger.error(t.getMessage(), t);
                }

            }
        });
        
        // Validates with the same checks as ok, then copies the current, unsaved control values
        // into a map under fixed keys and opens PreviewAuthPortalSplashScreenDialog with it. The
        // check boxes go in as Boolean values and the rest as Strings; the custom logo box and the
        // register URL text are not passed. The preview only opens when the top-level window is a
        // Dialog; otherwise the click does nothing.
        btnPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    final boolean isPreview = false;

                    // With the custom page box off, validateValues returns true at once, so the
                    // preview is built from whatever the controls hold.
                    if (validateValues() == false) {
                        return;
                    }

                    // setup arguments.
                    HashMap arguments = new HashMap();

                    // Values are read live from the controls, not from cloneAuthPortalObj.
                    arguments.put("title", txtPageTitleField.getText());
                    arguments.put("enable_register", chkEnableRegisterUrlBox.isSelected());
                    arguments.put("enable_welcome", chkEnableWelcomeDisclaimerBox.isSelected());
                    arguments.put("enable_accept", chkEnableDisclaimerAcceptBox.isSelected());
                    arguments.put("eula", txtDisClaimer.getText());
                    arguments.put("font", (String) cbxFontFamilyBox.getSelectedItem());
                    arguments.put("font_size", (String) cbxFontSizeBox.getSelectedItem());
                    arguments.put("text_color", txtTextColorField.getText());
                    arguments.put("page_color", txtPageBackgroundColorField.getText());
                    arguments.put("panel_color", txtPanelBackgroundColorField.getText());
                    arguments.put("form_color", txtFormBackgroundColorField.getText());

                    Container topLevel = AuthenticationPortalTabPane.this.getTopLevelAncestor();

                    if(topLevel instanceof Dialog) {
                        PreviewAuthPortalSplashScreenDialog dialog = new PreviewAuthPortalSplashScreenDialog(
                                (Dialog)topLevel, arguments, isPreview);
                        dialog.setVisible(true);
                    }
                }
                catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });
    }
    
    /**
     * Copies the cloned settings into the controls. The register URL box has no stored flag of its
     * own: it is selected exactly when the trimmed stored URL is non-empty, and syncValues saves
     * an empty URL whenever the box is off, so the two agree across a save and reload. Each color
     * field gets the stored string and its swatch the Color parsed from it.
     */
    private void populateValues() {
        chkEnableCustomPageBox.setSelected(cloneAuthPortalObj.isEnable_custom());
        txtPageTitleField.setText(cloneAuthPortalObj.getPage_title());
        String register_url = cloneAuthPortalObj.getRegister_url().trim();
        if (register_url != null && !"".equals(register_url)) {
            txtRegisterUrlField.setText(register_url);
            chkEnableRegisterUrlBox.setSelected(true);
        } else {
            txtRegisterUrlField.setText("");
            chkEnableRegisterUrlBox.setSelected(false);
        }
        
        chkEnableWelcomeDisclaimerBox.setSelected(cloneAuthPortalObj.isEnable_message());
        // Accept may be restored as selected while the welcome box is not; guiComponentsState, run
        // by initializeState, clears it if the custom page box is selected.
        chkEnableDisclaimerAcceptBox.setSelected(cloneAuthPortalObj.isEnable_disclaimer());
        if (cloneAuthPortalObj.getCustom_message().trim() == null) {
            this.txtDisClaimer.setText("");
        } else {
            this.txtDisClaimer.setText(cloneAuthPortalObj.getCustom_message());
        }
        // Setting the logo box fires its listener first, and customLogoUploaded is set just after,
        // so a stored custom logo counts as uploaded and validation does not demand a new upload.
        chkEnableCustomLogoBox.setSelected(cloneAuthPortalObj.isCustom_logo());
        //if a custom logo is already configured, treat it as uploaded.
        if (cloneAuthPortalObj.isCustom_logo())
            customLogoUploaded = true;
        
        // For these non-editable combo boxes a value missing from the model is ignored, so the
        // first font or size stays selected.
        cbxFontFamilyBox.setSelectedItem(cloneAuthPortalObj.getFont_family());
        cbxFontSizeBox.setSelectedItem(cloneAuthPortalObj.getFont_size());
        
        txtTextColorField.setText(cloneAuthPortalObj.getText_color());
        // An invalid stored color string passes null to setColor while the text field still shows
        // the raw string.
        btnTextColor.setColor(hexStrToColor(cloneAuthPortalObj.getText_color()));
        
        txtPageBackgroundColorField.setText(cloneAuthPortalObj.getPage_background_color());
        btnPageColor.setColor(hexStrToColor(cloneAuthPortalObj.getPage_background_color()));
        
        txtPanelBackgroundColorField.setText(cloneAuthPortalObj.getPanel_background_color());
        btnPanelColor.setColor(hexStrToColor(cloneAuthPortalObj.getPanel_background_color()));
        
        txtFormBackgroundColorField.setText(cloneAuthPortalObj.getForm_background_color());
        btnFormColor.setColor(hexStrToColor(cloneAuthPortalObj.getForm_background_color()));
    }

    /**
     * Writes the controls back into the clone and stores it. With the custom page box off only
     * enable_custom is updated, so the other settings keep their loaded values until the box is
     * turned on again. Text values are trimmed and the register URL is saved empty unless its box
     * is selected. No validation happens here; ok calls validateValues first.
     */
    public void syncValues() {
        boolean isCustom = chkEnableCustomPageBox.isSelected();
        
        cloneAuthPortalObj.setEnable_custom(chkEnableCustomPageBox.isSelected());
        if (isCustom) {
            cloneAuthPortalObj.setPage_title(txtPageTitleField.getText().trim());
            if (chkEnableRegisterUrlBox.isSelected() && chkEnableCustomPageBox.isSelected()) {
                cloneAuthPortalObj.setRegister_url(txtRegisterUrlField.getText().trim());
            } else {
                cloneAuthPortalObj.setRegister_url("");
            }
            
            cloneAuthPortalObj.setEnable_message(chkEnableWelcomeDisclaimerBox.isSelected());
            cloneAuthPortalObj.setEnable_disclaimer(chkEnableDisclaimerAcceptBox.isSelected());
            cloneAuthPortalObj.setCustom_message(txtDisClaimer.getText().trim());
            cloneAuthPortalObj.setCustom_logo(chkEnableCustomLogoBox.isSelected());
            cloneAuthPortalObj.setFont_family((String)cbxFontFamilyBox.getSelectedItem());
            cloneAuthPortalObj.setFont_size((String) cbxFontSizeBox.getSelectedItem());
            cloneAuthPortalObj.setText_color(txtTextColorField.getText().trim());
            cloneAuthPortalObj.setPage_background_color(txtPageBackgroundColorField.getText().trim());
            cloneAuthPortalObj.setPanel_background_color(txtPanelBackgroundColorField.getText().trim());
            cloneAuthPortalObj.setForm_background_color(txtFormBackgroundColorField.getText().trim());
        }
        
        // putProp runs whether or not the custom page is enabled, so turning the section off is
        // stored as well.
        propManager.putProp(cloneAuthPortalObj);
    }


    /**
     * Override AbstractPropPane.ok(). After validating successfully, apply changes.
     * 
     * @return int
     *         <code>0</code> if OK is successful;
     *         <code>1</code> if OK is not successful.
     */
    @Override
    public int ok() {
        // A failed validation has already shown its own error dialog, so returning 1 adds no
        // message; an exception from syncValues is logged and also yields 1.
        try {
            if (validateValues() == false) {
                return 1;
            }

            syncValues();
            return 0;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return 1;
        }
    }// end ok()

    /**
     * Validates the custom page settings and shows an error for the first
     * invalid value.
     * 
     * @return boolean true if the current content is valid; false otherwise.
     */
    public boolean validateValues() {
    
        if (chkEnableCustomPageBox.isSelected() == false) { // Nothing to check without a custom page.
            return true;
        }
        
        // Checks run in a fixed order and stop at the first failure: title, custom logo,
        // registration URL, welcome message, then the four colors. Only that first error is shown;
        // focus moves to the title, URL or message field where one applies, while logo and color
        // errors move no focus.
        String page_title = txtPageTitleField.getText();
        if (page_title == null || "".equals(page_title.trim())) {
            UtilDialog.error(this.getTopLevelAncestor(), authPortalTitleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtPageTitleField.requestFocusInWindow();
            return false;
        }
        
        // Check custom logo setting
        if (chkEnableCustomLogoBox.isSelected() && !customLogoUploaded) {
            // Reached with the logo box checked when neither an upload in this pane nor a stored
            // custom logo has set customLogoUploaded.
            UtilDialog.error(this.getTopLevelAncestor(), uploadCustomMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // Check register url setting.
        String register_url  = txtRegisterUrlField.getText();
        // URL checks apply only with the register box selected; text left in the field while the
        // box is off is not checked, and syncValues drops it.
        if (chkEnableRegisterUrlBox.isSelected()) {
            if (register_url == null || "".equals(register_url.trim())) {
                UtilDialog.error(this.getTopLevelAncestor(), regurlUrlMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtRegisterUrlField.requestFocusInWindow();
                return false;
            }
            if (register_url.length() > MAX_URL_LENGTH) {
                UtilDialog.error(this.getTopLevelAncestor(), urlExceedMaxLength, ConfigConst.GENERIC_DIALOG_TITLE);
                txtRegisterUrlField.requestFocusInWindow();
                return false;
            }
            try {
                // new URI throws on malformed input such as an unescaped space, and the catch
                // shows the same error as a wrong scheme. Because the text is not trimmed first, a
                // leading or trailing space fails here too. A relative value has a null scheme,
                // but isAbsolute is tested first, so equalsIgnoreCase is never reached with a null
                // scheme.
                URI uri = new URI(register_url);
                String schemeStr = uri.getScheme();
                if (!uri.isAbsolute() || (!(schemeStr.equalsIgnoreCase("https") || schemeStr.equalsIgnoreCase("http")))) {
                    UtilDialog.error(this.getTopLevelAncestor(), regurlUrlErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtRegisterUrlField.requestFocusInWindow();
                    return false;
                } else if (!uri.isAbsolute() || uri.getHost() == null) { // The URL is not in the correct format
                    // Reached for an absolute http or https URI whose host is null, such as the
                    // scheme followed by a colon and text without two slashes, or an authority the
                    // parser cannot read as a server name.
                    UtilDialog.error(this.getTopLevelAncestor(), regurlUrlErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtRegisterUrlField.requestFocusInWindow();
                    return false;
                } 
            }
            catch (Throwable t) {
                UtilDialog.error(this.getTopLevelAncestor(), regurlUrlErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtRegisterUrlField.requestFocusInWindow();
                return false;
            }
            
        }

        // Check the message settings.
        String message  = txtDisClaimer.getText();
        // A message of only whitespace fails, since the test trims it; the text is not trimmed
        // here, but syncValues trims it when saving.
        if (chkEnableWelcomeDisclaimerBox.isSelected() && (message== null || "".equals(message.trim()))) {
            UtilDialog.error(this.getTopLevelAncestor(), termAndDisclaimerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtDisClaimer.requestFocusInWindow();
            return false;
        }
        
        // Each color must be exactly # plus six hex digits after trimming, as hexStrToColor
        // returns null otherwise: #FFF, FFFFFF without the hash or #GG0000 fail, while #ff00aa
        // passes.
        String text_color = txtTextColorField.getText().trim();
        if (text_color.length() == 0 || hexStrToColor(text_color) == null) {
            UtilDialog.error(this.getTopLevelAncestor(), textColorErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        String page_background_color = txtPageBackgroundColorField.getText().trim();
        if (page_background_color.length() == 0 || hexStrToColor(page_background_color) ==null) {
            UtilDialog.error(this.getTopLevelAncestor(), pageColorErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        String panel_background_color = txtPanelBackgroundColorField.getText().trim();
        if (panel_background_color.length() == 0 || hexStrToColor(panel_background_color) ==null) {
            UtilDialog.error(this.getTopLevelAncestor(), panelColorErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        String form_background_color = txtFormBackgroundColorField.getText().trim();
        if (form_background_color.length() == 0 || hexStrToColor(form_background_color) ==null) {
            UtilDialog.error(this.getTopLevelAncestor(), formColorErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        return true;  
    }// end validateValues()
    

    /**
     * Runs guiComponentsState once all stored values are in place, covering check boxes that kept
     * their initial unchecked state and so fired no item event, then passes getContentState() to
     * fireContentStatus, both inherited from AbstractPropPane.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    
    //change hex color to color.
    private Color hexStrToColor(String c) {
        // Returns null for null input or for anything but # followed by exactly six hex digits in
        // either case; otherwise each pair of digits gives red, green and blue. Example: #1A2B3C
        // yields 0x1A = 26, 0x2B = 43 and 0x3C = 60. The regex ensures the three parseInt calls
        // cannot throw.
        if (c == null)
            return null;
        if (!c.matches("#[0-9A-Fa-f]{6}")) //check if right format.
            return null;
        int r = Integer.parseInt(c.substring(1, 3), 16); 
        int g = Integer.parseInt(c.substring(3, 5), 16); 
        int b = Integer.parseInt(c.substring(5, 7), 16); 
        return new Color(r,g,b);
    }

    // Sets default resources
    private static void resourceDefaults() {
        // Base values used whenever the bundle or a key is missing. The three sizes feed
        // HEIGHT_PAD, PANE_WIDTH and PANE_HEIGHT and so the preferred size set in the constructor.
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
        customLogoNote = "Note: This logo will also be used for the SSL VPN download page and the Certificate Portal.";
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
        
        colorNote = "Note: These color settings will also be used for the SSL VPN download page and the Certificate Portal.";
        
        authPortalTitleMsg = "You must specify a Page Title.";
        uploadCustomMsg = "You must upload a custom logo.";
        regurlUrlMsg = "You must specify the registration URL where users can create a user account.";
        termAndDisclaimerMsg = "You must specify the text to use in the Welcome message or for the Disclaimer terms and conditions.";
        regurlUrlErrMsg   = "The Registration URL you specified is invalid. The URL you specify must: \n \u2022 Begin with http://or https:// \n \u2022 Use the correct format \n \u2022 Use a valid IP address for the domain";
        textColorErrMsg = "You must specify a Text Color in hex format (#000000-#FFFFFF)";
        pageColorErrMsg= "You must specify a Background Color in hex format (#000000-#FFFFFF)";
        panelColorErrMsg = "You must specify a Panel Background Color in hex format (#000000-#FFFFFF)";
        formColorErrMsg = "You must specify a Form Background Color in hex format (#000000-#FFFFFF)";
        // The number in this text is literal and is not linked to MAX_URL_LENGTH.
        urlExceedMaxLength = "The max length of the URL is 2048.";
        uploadImageLogoTitle = "Upload Authentication Portal Logo Image";
        imageFileExtNotValidMsg = "Invalid image file.\nImage file names must have extension .gif, .jpg, or .png.";
        // {0} is filled by MessageFormat in the upload listener with the 50000 byte limit; a
        // localized replacement must double any apostrophe, since MessageFormat treats a single
        // quote as the start of quoted text.
        customLogoSizeConfirmYesNoMsg = "The file exceeds the recommended size of {0} bytes. \nDo you want to continue?";
                
        previewSplashLbl = "Preview";
        uploadLbl = "Upload...";
    }

    /**
     * Initializes resources based on current locale.
     */
    private static void initLocalization() {

        // Each key is looked up separately and replaces its default only when the lookup returns
        // non-null, so a partial bundle mixes localized and default text. An exception stops the
        // remaining lookups, and the fields after it keep the values resourceDefaults gave them.
        try {
            Integer resInt;
            String resStr;
            
            // The three layout sizes are read from keys with the AuthenticationSettingsPane prefix
            // through getResInt; a null result keeps the default.
            resInt = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.heightPad");
            if (null != resInt) {
                rootPaneHeightPad = resInt.intValue();
            }
    
            resInt = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.width");
            if (null != resInt) {
                rootPaneWidth = resInt.intValue();
            }
            
            resInt = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.height");
            if (null != resInt) {
                rootPaneHeight = resInt.intValue();
            }
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.authenticationPortalTitle");
            if (null != resStr) {
                authenticationPortalTitle = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.enableCustomPage");
            if (null != resStr) {
                enableCustomPage = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.pageTitle");
            if (null != resStr) {
                pageTitle = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.enableRegisterURL");
            if (null != resStr) {
                enableRegisterURL = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.enableWelcomeDisclaimer");
            if (null != resStr) {
                enableWelcomeDisclaimer = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.enableDisclaimerAccept1");
            if (null != resStr) {
                enableDisclaimerAccept = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.customLogo");
            if (null != resStr) {
                customLogo = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.customLogoNote");
            if (null != resStr) {
                customLogoNote = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.fontfamily");
            if (null != resStr) {
                fontfamily = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.fontSize");
            if (null != resStr) {
                fontSize = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.textColor");
            if (null != resStr) {
                textColor = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.pageBackgroundColor");
            if (null != resStr) {
                pageBackgroundColor = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.panelBackgroundColor");
            if (null != resStr) {
                panelBackgroundColor = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.formBackgroundColor");
            if (null != resStr) {
                formBackgroundColor = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.selectTextColorlbl");
            if (null != resStr) {
                selectTextColorlbl = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.selectPageColorlbl");
            if (null != resStr) {
                selectPageColorlbl = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.selectPanelColorlbl");
            if (null != resStr) {
                selectPanelColorlbl = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.selectFormColorlbl");
            if (null != resStr) {
                selectFormColorlbl = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.colorNote");
            if (null != resStr) {
                colorNote = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.authPortalTitleMsg");
            if (null != resStr) {
                authPortalTitleMsg = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.regurlUrlMsg");
            if (null != resStr) {
                regurlUrlMsg = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.termAndDisclaimerMsg");
            if (null != resStr) {
                termAndDisclaimerMsg = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.regurlUrlErrMsg");
            if (null != resStr) {
                regurlUrlErrMsg = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.textColorErrMsg");
            if (null != resStr) {
                textColorErrMsg = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.pageColorErrMsg");
            if (null != resStr) {
                pageColorErrMsg= resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.panelColorErrMsg");
            if (null != resStr) {
                panelColorErrMsg = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.formColorErrMsg");
            if (null != resStr) {
                formColorErrMsg = resStr;
            }
            
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.urlExceedMaxLength");
            if (null != resStr) {
                urlExceedMaxLength = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.uploadImageLogoTitle");
            if (null != resStr) {
                uploadImageLogoTitle = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.imageFileExtNotValidMsg");
            if (null != resStr) {
                imageFileExtNotValidMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.customLogoSizeConfirmYesNoMsg");
            if (null != resStr) {
                customLogoSizeConfirmYesNoMsg = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.registerUrl");
            if (null != resStr) {
                registerUrl = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.msg.uploadCustomMsg");
            if (null != resStr) {
                uploadCustomMsg = resStr;
            }
            // The preview button label is read from a HotspotConfigurationPane key.
            resStr = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.previewSplashLbl.1");
            if (null != resStr) {
                previewSplashLbl = resStr;
            }
            resStr = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.uploadLbl");
            if (null != resStr) {
                uploadLbl = resStr;
            }
        }        catch(Throwable t) {
            // The error is logged and swallowed, so class loading goes on with whatever values
            // were set before the failure.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
