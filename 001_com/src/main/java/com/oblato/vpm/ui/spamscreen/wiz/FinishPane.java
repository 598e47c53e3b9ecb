/*
 * Final page of a wizard: it shows a bold title, a message and one checkbox whose state is read
 * from, and written back to, the shared WizardObj's central-configuration flag. Class loading
 * first fills the static strings with built-in defaults, then loads the resource bundle and
 * replaces each string for which a localized value is found. The constructor builds the layout,
 * copies the flag into the checkbox and reports the content as complete, and syncValues later
 * copies the checkbox back. Any exception during class loading or construction is logged and
 * swallowed, so the pane can come up with fewer components.
 */
package com.oblato.vpm.ui.spamscreen.wiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class FinishPane extends GenericWizardPane {
    static Logger logger = Logger.getLogger(FinishPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.spamscreen.wiz." + "Resource";
    static ResourceBundle res = null;

    static {
	try {	
	    resourceDefaults();
	    // Defaults are assigned before the bundle is loaded, so if getBundle throws,
	    // initLocalization is skipped and every string keeps its built-in value.
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	} catch (Throwable e) {
	    logger.error(e.getMessage(), e);	
	}	
    }
    
    // localizable strings
    private static String fontNameOfJTextArea;
    /**
     * These statics are declared after the static block but have no initializers, so the values
     * the block assigns persist; adding an initializer such as "= null" here would overwrite them,
     * because static initializers run in textual order.
     */
    private static String fontNameOfJTextPane;
    private static String saveConfigurationMsg;
    private static String activateSpamBlockerWizardCompleteMsg;
    private static String continueMsg;
    
    // end localizable strings
    
    private WizardObj wizardObj;
    /**
     * Copied when each instance is created, which is after class initialization, so the title gets
     * the localized value if one was found.
     */
    private final String TITLE = activateSpamBlockerWizardCompleteMsg;
    private final String TEXT1 = saveConfigurationMsg;
    
    /**
     * Labelled from the static continueMsg, which resourceDefaults wraps in html so the label can
     * render and wrap it.
     */
    JCheckBox chkContinue = new JCheckBox(continueMsg); 
    
    /**
     * Steps run in order: build the components, copy the wizard value into the checkbox, then
     * report content state; an exception in one step skips the later ones.
     */
    public FinishPane(WizardObj wizardObj) {
        try{
            this.wizardObj = wizardObj;
            jbInit();
            initialize();            
            populateValues();
            initializeState();
        }catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }
    
    public String getPaneName(){
        // Class.toString adds a prefix, giving "class
        // com.oblato.vpm.ui.spamscreen.wiz.FinishPane".
        return FinishPane.class.toString();
    }
    
    private void jbInit() throws Exception {
        setLayout(new BorderLayout(0, 2));
	setBackground(Color.white);
        
	JPanel topPanel = new JPanel(new BorderLayout());
	add(topPanel, BorderLayout.NORTH);
	topPanel.setBorder(new EmptyBorder(5, 20, 0, 5));
	topPanel.setBackground(Color.white);
	topPanel.setBorder(new EmptyBorder(5, 20, 0, 5));
        JLabel lblTitle = new JLabel(TITLE);
	lblTitle.setFocusable(false);
	// Uses the localizable font name with bold style at size 16.
	lblTitle.setFont(new Font(fontNameOfJTextArea, Font.BOLD, 16));
	topPanel.add(lblTitle, BorderLayout.NORTH);
        
	JPanel panelContent = new JPanel(new BorderLayout(0,5));
	add(panelContent, BorderLayout.CENTER);
	panelContent.setBackground(Color.white);
	panelContent.setBorder(new EmptyBorder(20, 20, 20, 5));

	panelContent.add(new JLabel(TEXT1), BorderLayout.NORTH);		    
	panelContent.add(this.chkContinue,  BorderLayout.SOUTH);
	this.chkContinue.setBackground(Color.white);
    }
    
    private void initialize() {
    }
    
    public void initializeState(){
        guiComponentsState();
	// getContentState always returns true, so this pane always reports its content as complete.
	fireContentStatus(getContentState());
    }
    
    public void populateValues(){
        // Assumes wizardObj is non-null; a null here is caught and logged by the constructor, and
        // the checkbox then keeps its default unselected state.
        this.chkContinue.setSelected(wizardObj.getContCentralConfig());
    }
    
    public boolean syncValues(boolean prompt){
        // The prompt flag is ignored and nothing is validated, so leaving this page always
        // succeeds.
        this.wizardObj.setContCentralConfig(this.chkContinue.isSelected());        
        return true;
    }
    
    private void guiComponentsState(){
    }
    
    public boolean getContentState(){
	return true;    
    }

    private static void resourceDefaults() {
	/**
	 * These string values will be used by the GUI if they are unable to be
	 * localized.
	 */
	
	// localizable strings
	fontNameOfJTextArea = "MS Sans Serif";
	fontNameOfJTextPane = "Dialog";
	saveConfigurationMsg = 
	    "<html>" +
	    resourceDefaults_stringDefinition(0) +
	    "</html>";
	activateSpamBlockerWizardCompleteMsg = 
	    "<html>" +
	    resourceDefaults_stringDefinition(1) +
	    "</html>";
	continueMsg = 
	    "<html>" +
	    resourceDefaults_stringDefinition(2) +
	    "</html>";
	
	// end localizable strings
    }

    private static void initLocalization() {
	try {
	    // localizable strings
	    String ls_fontNameOfJTextArea = LocalizeUtils.getResStr(res, "ui.fontNameOfJTextArea");
	    // A null lookup result leaves the default set by resourceDefaults in place; the same
	    // pattern holds for each key below.
	    if(ls_fontNameOfJTextArea != null) { fontNameOfJTextArea = ls_fontNameOfJTextArea; }
	    String ls_fontNameOfJTextPane = LocalizeUtils.getResStr(res, "ui.fontNameOfJTextPane");
	    if(ls_fontNameOfJTextPane != null) { fontNameOfJTextPane = ls_fontNameOfJTextPane; }
	    String ls_saveConfigurationMsg = LocalizeUtils.getResStr(res, "FinishPane.msg.saveConfigurationMsg");
	    if(ls_saveConfigurationMsg != null) { saveConfigurationMsg = ls_saveConfigurationMsg; }
	    String ls_activateSpamBlockerWizardCompleteMsg = LocalizeUtils.getResStr(res, "FinishPane.msg.activateSpamBlockerWizardCompleteMsg");
	    if(ls_activateSpamBlockerWizardCompleteMsg != null) { activateSpamBlockerWizardCompleteMsg = ls_activateSpamBlockerWizardCompleteMsg; }
	    String ls_continueMsg = LocalizeUtils.getResStr(res, "FinishPane.msg.continueMsg");
	    if(ls_continueMsg != null) { continueMsg = ls_continueMsg; }	
	    // end localizable strings	
	} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
    }

    /**
     * Ids 0 to 2 map to the three default messages; any other id throws, which the static block
     * catches, so the bundle would then never be loaded.
     */
    private static String resourceDefaults_stringDefinition(int id) {
	switch(id) {
	case 0: return "You must save the configuration file to the Firebox before spamBlocker is activated.";   
	case 1: return "The Activate spamBlocker Wizard is complete."; 
	case 2: return "...continue to the spamBlocker central configuration";  
	default: throw new java.lang.RuntimeException("Invalid string id requested: " + id );  
	}
    }

}
