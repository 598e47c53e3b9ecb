/*
 * Builds the last page of the scheduling wizard. It has no inputs and shows a bold title, a
 * sentence saying the update has been scheduled, and a hint to close the wizard. Its strings start
 * as English defaults, which the shared resource bundle may replace when the class loads. The
 * constructor lays out the labels, fills each {0} placeholder with the template or configuration
 * word depending on the property manager's mode, and then reports its content state. syncValues
 * and getContentState both return true, so this page never blocks Finish.
 */
package com.oblato.vpm.ui.wizard.scheduler;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class FinishPane extends GenericWizardPane {
    static Logger logger = Logger.getLogger(FinishPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.wizard.scheduler.Resource";
    static ResourceBundle res = null;
    
    private static String    title;
    private static String    text1;
    private static String    clickClose;
    private static String    configLbl;
    private static String    templateLbl;

    static {
        // Defaults are set before the bundle is loaded, so every label still has its English text
        // if loading or a lookup throws. The Throwable is only logged, so class initialization
        // does not fail.
        try {
            resourceDefaults();
            
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    
   /**
    * Instance initializers run after the static block, so these fields take the localized or
    * default text. The labels first hold the raw pattern with {0}, which initialize() then
    * replaces.
    */
   private String TITLE = title;
   private String TEXT1 = text1;

   private final IPropertyManager propManager;
   private WizardObj wizardObj;
   private JLabel lblTitle = new JLabel(TITLE);
   private JLabel lblText1 = new JLabel(TEXT1);
   private JLabel clickLabel = new JLabel(clickClose);

    /**
     * jbInit must run before initialize(), because initialize() only sets the text of labels that
     * jbInit has placed. An error at any step is printed and logged, which leaves the pane partly
     * built instead of failing construction.
     */
    public FinishPane(IPropertyManager propManager, WizardObj wizardObj) {
        this.propManager = propManager;
        this.wizardObj = wizardObj;
        try {
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable ex) {
            ex.printStackTrace();
          logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Class.toString gives "class " plus the fully qualified name. ScheduleWizard adds this pane
     * to its CardLayout and shows it under that key, so the name must differ from the other panes'
     * names.
     */
    public String getPaneName() {
        return FinishPane.class.toString();
    }

    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(0, 2));
        this.setBackground(Color.white);
        
        JPanel pnlTitle = new JPanel(new BorderLayout());
        this.add(pnlTitle, BorderLayout.NORTH);
        pnlTitle.setBorder(new EmptyBorder(5, 20, 0, 5));
        pnlTitle.setBackground(Color.white);
        pnlTitle.setBorder(new EmptyBorder(5, 20, 0, 5));
        lblTitle.setFont(new Font("MS Sans Serif", Font.BOLD, 16));
        pnlTitle.add(lblTitle, BorderLayout.NORTH);
        
        JPanel pnlContent = new JPanel(new BorderLayout(0, 5));
        this.add(pnlContent, BorderLayout.CENTER);
        pnlContent.setBackground(Color.white);
        pnlContent.setBorder(new EmptyBorder(20, 20, 20, 5));
        pnlContent.add(lblText1, BorderLayout.NORTH);
        pnlContent.add(clickLabel, BorderLayout.SOUTH);
    }        

    /**
     * Example: in configuration mode the default title becomes "<html>The Schedule Configuration
     * Update Wizard is complete.</html>". MessageFormat treats single quotes as escapes, so a
     * localized pattern needs a doubled apostrophe to show one.
     */
    private void initialize() {
        if (propManager.isTemplateMode()) {
            lblTitle.setText(MessageFormat.format(this.title, new Object[] {ScheduleWizard.templateStr}));
            lblText1.setText(MessageFormat.format(this.text1, new Object[] {ScheduleWizard.templateStr}));
        } else {
            lblTitle.setText(MessageFormat.format(this.title, new Object[] {ScheduleWizard.configStr}));
            lblText1.setText(MessageFormat.format(this.text1, new Object[] {ScheduleWizard.configStr}));
        }
    }
    
    public void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    public void populateValues() {
        
    }

    /**
     * Nothing on this page is editable, so the Finish check in ScheduleWizard always passes here.
     */
    public boolean syncValues(boolean saveChange) {
        return true;
    }

    private void guiComponentsState() {
        
    }
    
    public boolean getContentState() {
        return true;
    }

    private static void resourceDefaults() {
        title = "<html>The Schedule {0} Update Wizard is complete.</html>";
        text1 = "<html>The {0} update has been scheduled with your management server.</html>";
        clickClose = "To close the wizard, click Close.";
        configLbl = "Configuration";
        templateLbl = "Template";
    }

    /**
     * Keys starting with FinishPane are specific to this pane, while the ui.* keys are the same
     * ones ScheduleWizard reads. A null lookup keeps the default from resourceDefaults. An
     * exception stops the remaining lookups, and those strings keep their defaults.
     */
    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "FinishPane.ui.title");
            if (str != null)
                title = str;
            
            str = LocalizeUtils.getResStr(res, "FinishPane.ui.text1");
            if (str != null)
                text1 = str;
            
            str = LocalizeUtils.getResStr(res, "FinishPane.ui.clickClose");
            if (str != null)
                clickClose = str;
            
            str = LocalizeUtils.getResStr(res, "ui.configLbl");
            if (str != null)
                configLbl = str;
            
            str = LocalizeUtils.getResStr(res, "ui.templateLbl");
            if (str != null)
                templateLbl = str;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
