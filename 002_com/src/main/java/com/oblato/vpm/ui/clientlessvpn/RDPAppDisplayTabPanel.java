/*
 * Builds the display tab for an RDP application entry: a color-depth combo, a resize-method combo,
 * a version hint beside the resize combo and a fixed note under it. Each combo shows localized
 * text while a parallel array holds the value stored on the app object, so one index links a
 * visible choice to a stored value. The constructor runs initUI, initialize, populateValues and
 * initializeState in that order. syncValues copies the selections into a clone of the app object
 * and then adds that clone to the group or swaps it for the original, depending on editMode.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.util.Assert;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class RDPAppDisplayTabPanel extends AbstractPropPane {


    static Logger logger = Logger.getLogger( RDPAppDisplayTabPanel.class );
    static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
    /**
     * Stays null if bundle loading throws; the strings set by resourceDefaults then stay in use.
     */
    static ResourceBundle res = null;

    private static String colorDepthLbl;
    private static String eightBit;
    private static String sixTeenBit;
    private static String twentyFourBit;
    private static String resizeMethodLbl;
    private static String disabled;
    private static String reconnect;
    private static String automatic;
    private static String automaticAndDisabledTxt;
    private static String reconnectVersion;
    private static String automaticVersion;

    /**
     * Both arrays are indexed alike, so combo index 1 shows sixTeenBit and stores "16"; reordering
     * one array without the other would store the wrong depth.
     */
    private String[] comboColorDepthTxt = { eightBit, sixTeenBit, twentyFourBit };
    private String[] colorDepthValue = { "8", "16", "24" };
                                                         
    /**
     * Index 0 is Automatic, 1 Disabled and 2 Reconnect; setLblVersionText relies on this same
     * order.
     */
    private String[] comboResizeMethodTxt = { automatic, disabled, reconnect };
    // an empty value means resizing is disabled
    private String[] resizeMethodValue = { "display-update", "", "reconnect"};
    
    private JLabel lblColorDepth = new JLabel(colorDepthLbl);
    /**
     * DefaultComboBoxModel selects the first entry when built, so this combo starts on 8-bit until
     * populateValues changes it.
     */
    private JComboBox<String[]> comboColorDepth = new JComboBox<>( new DefaultComboBoxModel( comboColorDepthTxt ) );
    
    private JLabel lblResizeMethod = new JLabel(resizeMethodLbl);
    private JComboBox<String[]> comboResizeMethod = new JComboBox<>( new DefaultComboBoxModel( comboResizeMethodTxt ) );
    
    private JLabel lblVersion = new JLabel();
    private JLabel lblAutomaticAndDisabled = new JLabel(automaticAndDisabledTxt);
    
    private IPropertyManager propManager;
    private AppGroupObj appGroupObj;
    private AppGroupObj.RDPAppObj appObj;
    /**
     * populateValues loads stored values only when this is 1, while syncValues adds a new entry
     * only when it is 0, so any other value shows defaults but still updates.
     */
    private int editMode = 0;
    
    
    static {
	// Defaults are set before the bundle loads, so if loading or localizing throws, every label
	// still has text; this block runs before any instance, so the field initializers above read
	// filled-in strings.
	try {
	    resourceDefaults();
	    res = WgResourceBundleLoader.getBundle( resourceFile );
	    initLocalization();
	} catch( Throwable e ){
	    logger.error( e.getMessage(), e );
	}
    }
    
    public RDPAppDisplayTabPanel(IPropertyManager propManager, AppGroupObj appGroupObj, AppGroupObj.RDPAppObj appObj, int editMode) {
	Assert.isTrue( propManager != null );
	try {

	    this.propManager = propManager;
	    // A missing group is replaced by a new group named "Applications", and a missing app by a
	    // new RDPAppObj of type 1, so later calls never dereference null.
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
	    
	    // initialize must add the listener before populateValues selects items, so that a
	    // selection made there also updates the version hint.
	    initUI();
	    initialize();
	    populateValues();
	    initializeState();
	    
		
	} catch ( Throwable e ) {
	    e.printStackTrace();
	    logger.error( e.getMessage(), e );
	}
    }
    
    private void initialize() {
	// Set directly because selecting index 0 while it is already selected fires no item event, so
	// the listener would never set this text for the default choice.
	lblVersion.setText(automaticVersion);
	comboResizeMethod.addItemListener(e -> {
	    setLblVersionText();
	});
    }
    
    private void setLblVersionText() {
	// A selected index of -1 matches no branch and leaves the hint text as it was.
	if (comboResizeMethod.getSelectedIndex() == 0)
	    lblVersion.setText(automaticVersion);
	else if (comboResizeMethod.getSelectedIndex() == 1)
	    lblVersion.setText("");
	else if (comboResizeMethod.getSelectedIndex() == 2)
	    lblVersion.setText(reconnectVersion);
    }
    
    private void initUI() {
	
	setLayout( new GridBagLayout() );
	setBorder(new EmptyBorder(5, 5, 5, 5));
	
	JPanel panel = new JPanel(new GridBagLayout());
	
		
	// A gridwidth of 0 is GridBagConstraints.REMAINDER.
	panel.add(lblColorDepth, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0), 0, 0));
	
	panel.add(comboColorDepth, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0), 0, 0));
	
	panel.add(lblResizeMethod, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0), 0, 0));
	
	panel.add(comboResizeMethod, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0), 0, 0));
        
	panel.add(lblVersion, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0), 0, 0));

	// Starts in column 1 and spans two columns, so the note sits under the resize combo and the
	// version hint.
	panel.add(lblAutomaticAndDisabled, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 3, 0), 0, 0));
	
	// weighty 1.0 with NORTHWEST anchoring keeps the form at the top-left while extra height goes
	// unused below it.
	add( panel, new GridBagConstraints( 0,0, 1,1, 1.0, 1.0, 
		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 10, 0, 25 ), 0, 0 ) );
	
	
    }
    
    public void initializeState() {
	// getContentState always returns true here, so listeners are always told the content is
	// complete.
	fireContentStatus( getContentState() );
    }

    public void populateValues() {
	if ( editMode == 1 ) {
	    // The stored int is turned into text to find its index; a depth of 16 gives "16" and index
	    // 1, while a value missing from the array gives -1, which leaves no item selected.
	    int index = Arrays.asList(colorDepthValue).indexOf(String.valueOf(appObj.getColorDepth()));
	    comboColorDepth.setSelectedIndex(index);
	    
	    // An empty resize method gives index 1, Disabled; an unknown one gives -1, and syncValues
	    // then leaves the stored method alone.
	    index = Arrays.asList(resizeMethodValue).indexOf(appObj.getResizeMethod());
	    comboResizeMethod.setSelectedIndex(index);
	}
	else {
	    // New entries default to 24-bit color and Automatic resizing.
	    comboColorDepth.setSelectedIndex(2);
	    comboResizeMethod.setSelectedIndex(0);
	}

    }

    public void syncValues() {
	// Changes go to a clone, so the original object stays as it was until the group receives the
	// clone.
	AppGroupObj.RDPAppObj obj = (AppGroupObj.RDPAppObj)appObj.clone();
	// The values are fixed numeric strings, so "16" becomes 16.
	// With no selection, the clone keeps the stored value.
	if (comboColorDepth.getSelectedIndex() >= 0)
	    obj.setColorDepth(new Integer(colorDepthValue[comboColorDepth.getSelectedIndex()]));
	if (comboResizeMethod.getSelectedIndex() >= 0)
	    obj.setResizeMethod(resizeMethodValue[comboResizeMethod.getSelectedIndex()]);
	
	// In add mode the clone is appended to the group; otherwise updateApp gets both the original
	// and the edited clone.
	if (editMode == 0) {	
	    appGroupObj.addAppList(obj);	    
	}
	else
	    appGroupObj.updateApp(appObj, obj);
    }
    
    
    @Override
    public boolean getContentState() {
	return true;
    }

    public boolean validateValues() {
	
	return true;
    }

    /**
     * Built-in English text, used for any key the bundle does not supply.
     */
    private static void resourceDefaults() {
	colorDepthLbl = "Color Depth";
	eightBit = "8-bit (256 color)";
	sixTeenBit = "16-bit (65,536 color)";
	twentyFourBit = "24-bit (16 million color)";
	resizeMethodLbl = "Resize Method";
	disabled = "Disabled";
	reconnect = "Reconnect";
	automatic = "Automatic";
	reconnectVersion = "(Fireware OS v12.3.x or lower)";
	automaticVersion = "(Fireware OS v12.4 and higher)";
	automaticAndDisabledTxt = "<html>Note: Select \"Automatic\" for Window 8.1, Windows Server 2012 R2,"
		+ " or operating system that support the latest RDP. For older operating systems or ones that may have issues"
		+ " with resizing the screen, select \"Disabled\".</html>";
    }
    

    /**
     * Each string is replaced only when the bundle returns non-null; if a lookup throws, the
     * remaining strings keep their current text.
     */
    private static void initLocalization() {
	try {
	    String s = null;

	    s = LocalizeUtils.getResStr( res, "RDPAppDisplayTabPanel.ui.colorDepthLbl" );
	    if ( s != null ) colorDepthLbl = s;
	    
	    s = LocalizeUtils.getResStr( res, "RDPAppDisplayTabPanel.ui.eightBit" );
	    if ( s != null ) eightBit = s;
	    
	    s = LocalizeUtils.getResStr( res, "RDPAppDisplayTabPanel.ui.sixTeenBit" );
	    if ( s != null ) sixTeenBit = s;

	    s = LocalizeUtils.getResStr( res, "RDPAppDisplayTabPanel.ui.twentyFourBit" );
	    if ( s != null ) twentyFourBit = s;

	    s = LocalizeUtils.getResStr( res, "RDPAppDisplayTabPanel.ui.resizeMethodLbl" );
	    if ( s != null ) resizeMethodLbl = s;

	    s = LocalizeUtils.getResStr( res, "RDPAppDisplayTabPanel.ui.disabled" );
	    if ( s != null ) disabled = s;
	    
	    s = LocalizeUtils.getResStr( res, "RDPAppDisplayTabPanel.ui.reconnect" );
	    if ( s != null ) reconnect = s;

	    s = LocalizeUtils.getResStr( res, "RDPAppDisplayTabPanel.ui.automatic" );
	    if ( s != null ) automatic = s;
	    
	    s = LocalizeUtils.getResStr( res, "RDPAppDisplayTabPanel.ui.reconnectVersion" );
	    if ( s != null ) reconnectVersion = s;
	    
	    s = LocalizeUtils.getResStr( res, "RDPAppDisplayTabPanel.ui.automaticVersion" );
	    if ( s != null ) automaticVersion = s;
	    
	    s = LocalizeUtils.getResStr( res, "RDPAppDisplayTabPanel.ui.automaticAndDisabledTxt" );
	    if ( s != null ) automaticAndDisabledTxt = s;

	} catch ( Throwable t ) {
	    t.printStackTrace();
	    logger.error( t.getMessage(), t );
	}
    }

}
