/*
 * Builds the session tab for an RDP application entry: fields for client name and initial program,
 * a console-session checkbox and a keyboard-layout combo, each with hint text. Visible layout
 * names and the stored layout codes sit in parallel arrays that share one index. The constructor
 * runs initUI, populateValues and initializeState in order, and it adds no listeners. syncValues
 * writes the inputs straight into the app object and does not touch the group.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.Assert;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class RDPAppSessionTabPanel extends AbstractPropPane {


    static Logger logger = Logger.getLogger( RDPAppSessionTabPanel.class );
    static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
    static ResourceBundle res = null;
    
    private static String clientNameLbl;
    private static String initialProgramLbl;
    private static String initialProgramTooltip;
    private static String initialProgramTooltip2;
    private static String consoleSessionCheckbox;
    private static String keyboardLbl;
    private static String otherTooltip;
    
    private static String english;
    private static String german;
    private static String french;
    private static String swissFrench;
    private static String italian;
    private static String japanese;
    private static String swedish;
    private static String other;

    
    private String[] comboKeyboardLangTxt = { english, german, french, swissFrench, italian, japanese, swedish, other };
    /**
     * Indexed like comboKeyboardLangTxt, so index 2 shows French and stores "fr-fr-azerty"; the
     * last entry, "failsafe", is stored when Other is picked.
     */
    private String[] keyBoardValues = { "en-us-qwerty", "de-de-qwertz", "fr-fr-azerty", "fr-ch-qwertz",  
	    "it-it-qwerty", "ja-jp-qwerty", "sv-se-qwerty", "failsafe" };
    
    /**
     * DefaultComboBoxModel selects the first entry when built, so a new entry shows English (US)
     * unless populateValues changes it.
     */
    private JComboBox<String[]> comboKeyboardLang = new JComboBox<>( new DefaultComboBoxModel( comboKeyboardLangTxt ) );
    private JLabel lblKeyboardLang = new JLabel(keyboardLbl);
    private JLabel lblOtherTooltipTxt = new JLabel(otherTooltip);

    private JLabel lblClientName = new JLabel(clientNameLbl);
    private JLabel lblInitialProgram = new JLabel(initialProgramLbl);
    private JLabel lblInitialProgramTxt = new JLabel(initialProgramTooltip);
    private JLabel lblInitialProgramTxt2 = new JLabel(initialProgramTooltip2);
    
    private SizedTextField clientNameField = new SizedTextField( 255 );
    private SizedTextField initialProgramField = new SizedTextField( 47 );
    
    private JCheckBox ckbConsoleSession = new JCheckBox(consoleSessionCheckbox);
    
    private IPropertyManager propManager;
    private AppGroupObj appGroupObj;
    private AppGroupObj.RDPAppObj appObj;
    private int editMode = 0;
   
    
    static {
	// Defaults come first, so every label has text even if loading the bundle throws; the block
	// runs before any instance, so the field initializers read filled-in strings.
	try {
	    resourceDefaults();
	    res = WgResourceBundleLoader.getBundle( resourceFile );
	    initLocalization();
	} catch( Throwable e ){
	    logger.error( e.getMessage(), e );
	}
    }
    
    public RDPAppSessionTabPanel(IPropertyManager propManager, AppGroupObj appGroupObj, 
	    AppGroupObj.RDPAppObj appObj, int editMode) {
	Assert.isTrue( propManager != null );
	try {

	    this.propManager = propManager;
	    // A missing group is replaced by a new one named "Applications", and a missing app by a
	    // new RDPAppObj of type 1, so populateValues and syncValues always have objects to use.
	    if ( appGroupObj == null ) {
		this.appGroupObj = new AppGroupObj();
		this.appGroupObj.setGroupName("Applications");
	    } else
	    this.appGroupObj = appGroupObj;
	    if ( appObj == null ) {
		this.appObj = new AppGroupObj.RDPAppObj();
		this.appObj.setType(1);
	    }
	    else
		this.appObj = appObj;
	    this.editMode = editMode;
	    
	    // populateValues must run after initUI, since it writes into components that initUI has
	    // already placed.
	    initUI();
	    populateValues();
	    initializeState();
	    
		
	} catch ( Throwable e ) {
	    e.printStackTrace();
	    logger.error( e.getMessage(), e );
	}
    }
    
    private void initUI() {
	
	setLayout( new GridBagLayout() );
	setBorder(new EmptyBorder(5, 5, 5, 5));
	
	JPanel panel = new JPanel(new GridBagLayout());
	
	JComponent[] components = { clientNameField, initialProgramField };
	// Both text fields are fixed at 150 pixels wide while keeping their own preferred height, so
	// long text does not widen the form.
	for (JComponent comp : components) {
	    comp.setPreferredSize(new Dimension(150, comp.getPreferredSize().height));
	    comp.setMaximumSize(new Dimension(150, comp.getPreferredSize().height));
	}
	
	panel.add(lblClientName, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0), 0, 0));
	
	panel.add(clientNameField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 25), 0, 0));
	
	panel.add(lblInitialProgram, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0), 0, 0));
	
	panel.add(initialProgramField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 25), 0, 0));
	
	// The hint rows span two columns, and their 5 + 112 left inset starts them further right than
	// the labels, which use an inset of 5.
	panel.add(lblInitialProgramTxt, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5 + 112, 3, 0), 0, 0));
	
	panel.add(lblInitialProgramTxt2, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5 + 112, 3, 0), 0, 0));
	
	// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the checkbox takes the rest of its row.
	panel.add(ckbConsoleSession, new GridBagConstraints(0, 4, 0, 1, 1.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0), 0, 0));
	
	panel.add(lblKeyboardLang, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 5), 0, 0));
	
	panel.add(comboKeyboardLang, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 25), 0, 0));
	
	panel.add(lblOtherTooltipTxt, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5 + 112, 3, 0), 0, 0));
	
	add( panel, new GridBagConstraints( 0,0, 1,1, 1.0, 1.0, 
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 15, 0, 25 ), 0, 0 ) );
	
    }
    
    public void initializeState() {
	// getContentState is always true, so listeners always receive true.
	fireContentStatus( getContentState() );
    }

    public void populateValues() {
	// Outside edit mode 1, nothing is loaded: the text fields stay blank, the checkbox is
	// unchecked and the combo keeps its first entry.
	if ( editMode == 1 ) {
	    clientNameField.setText(appObj.getClientName());
	    initialProgramField.setText(String.valueOf(appObj.getInitialProgram()));
	    // Only a console value of 1 checks the box; any other number leaves it unchecked.
	    ckbConsoleSession.setSelected((appObj.getConsole() == 1));
	    // An empty stored layout leaves the combo on its current selection instead of looking it
	    // up.
	    if (!appObj.getServerLayout().isEmpty()) {
		// For example, "fr-fr-azerty" gives index 2, French; a code not in keyBoardValues gives
		// -1, which clears the selection.
		int index = Arrays.asList(keyBoardValues).indexOf(appObj.getServerLayout());
		comboKeyboardLang.setSelectedIndex(index);
	    }
	    
	}
    }

    public void syncValues() {
	// Writes into appObj itself, not a clone; text is trimmed, so a name of only spaces is saved
	// as empty.
	appObj.setClientName(clientNameField.getText().trim());
	appObj.setInitialProgram(initialProgramField.getText().trim());
	// Stores the checkbox as 1 or 0, the same encoding populateValues reads.
	if (ckbConsoleSession.isSelected())
	    appObj.setConsole(1);
	else
	    appObj.setConsole(0);
	// With no selection (-1) the stored layout is left unchanged instead of being indexed out of
	// range.
	int layoutIndex = comboKeyboardLang.getSelectedIndex();
	if (layoutIndex >= 0)
	    appObj.setServerLayout(keyBoardValues[layoutIndex]);
    }
    

    @Override
    public boolean getContentState() {
	// No input check is made here, so the content is always reported as complete.
	return true;
    }

    public boolean validateValues() {
	
	return true;
    }

    /**
     * Built-in English text, used for any key the bundle does not supply.
     */
    private static void resourceDefaults() {
	english = "English (US)";
	german = "German (qwertz)";
	french = "French (azerty)";
	swissFrench = "Swiss French keyboard (qwertz)";
	italian = "Italian";
	japanese = "Japanese";
	swedish = "Swedish";
	other = "Other";
		
	
	clientNameLbl = "Client Name"; 
	initialProgramLbl = "Initial Program";
	initialProgramTooltip = "<html>To automatically launch a program when Windows starts, specify the file path.</html>";
	initialProgramTooltip2 = "<html>For example:</BR>C:\\Windows\\System32\\notepad.exe</html>";
	consoleSessionCheckbox = "Console Session";
	keyboardLbl = "Keyboard Language";
	otherTooltip = "<html>Note: Select \"Other\" if the keyboard language is not listed here or if keyboard" +
		" input is not interpreted correctly by the server.</html>";
    }
    

    /**
     * Each string is overwritten only when its bundle key returns non-null; if a lookup throws,
     * the remaining strings keep their current text.
     */
    private static void initLocalization() {
	try {
	    String s = null;
	    
	    s = LocalizeUtils.getResStr( res, "RDPAppSessionTabPanel.ui.english" );
	    if ( s != null ) english = s;
	    
	    s = LocalizeUtils.getResStr( res, "RDPAppSessionTabPanel.ui.german" );
	    if ( s != null ) german = s;

	    s = LocalizeUtils.getResStr( res, "RDPAppSessionTabPanel.ui.french" );
	    if ( s != null ) french = s;
	    
	    s = LocalizeUtils.getResStr( res, "RDPAppSessionTabPanel.ui.italian" );
	    if ( s != null ) italian = s;
	    
	    s = LocalizeUtils.getResStr( res, "RDPAppSessionTabPanel.ui.japanese" );
	    if ( s != null ) japanese = s;
	    
	    s = LocalizeUtils.getResStr( res, "RDPAppSessionTabPanel.ui.swedish" );
	    if ( s != null ) swedish = s;
	    
	    s = LocalizeUtils.getResStr( res, "RDPAppSessionTabPanel.ui.other" );
	    if ( s != null ) other = s;
	   

	    s = LocalizeUtils.getResStr( res, "RDPAppSessionTabPanel.ui.clientNameLbl" );
	    if ( s != null ) clientNameLbl = s;
	    
	    s = LocalizeUtils.getResStr( res, "RDPAppSessionTabPanel.ui.initialProgramLbl" );
	    if ( s != null ) initialProgramLbl = s;

	    s = LocalizeUtils.getResStr( res, "RDPAppSessionTabPanel.ui.initialProgramTooltip" );
	    if ( s != null ) initialProgramTooltip = s;
	    
	    s = LocalizeUtils.getResStr( res, "RDPAppSessionTabPanel.ui.initialProgramTooltip2" );
	    if ( s != null ) initialProgramTooltip2 = s;

	    s = LocalizeUtils.getResStr( res, "RDPAppSessionTabPanel.ui.consoleSessionCheckbox" );
	    if ( s != null ) consoleSessionCheckbox = s;

	    s = LocalizeUtils.getResStr( res, "RDPAppSessionTabPanel.ui.keyboardLbl" );
	    if ( s != null ) keyboardLbl = s;

	    s = LocalizeUtils.getResStr( res, "RDPAppSessionTabPanel.ui.otherTooltip" );
	    if ( s != null ) otherTooltip = s;
	
	} catch ( Throwable t ) {
	    t.printStackTrace();
	    logger.error( t.getMessage(), t );
	}
    }

}
