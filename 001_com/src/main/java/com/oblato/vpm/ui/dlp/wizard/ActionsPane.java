/*
 * Wizard step where the user chooses the single action for a new DLP sensor. It shows a title
 * panel, an info label and one action editor seeded with an empty action object. A call to
 * syncValues(true) makes sure a quarantine server is configured if the editor uses quarantine,
 * pulls the edited action, and replaces the sensor's filter list in the shared wizard object with
 * one active filter whose condition and exception are empty. Strings get English defaults, and
 * resource bundle entries override them when the class loads.
 */
package com.oblato.vpm.ui.dlp.wizard;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.ui.dlp.DLPActionEditPaneInner;
import com.oblato.vpm.ui.dlp.DLPUtil;
import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The <code>ActionsPane</code> class
 * This is the Wizard Actions Pane
 */
public class ActionsPane extends GenericWizardPane { 

    /* set up logger */
    static Logger logger = Logger.getLogger(ActionsPane.class);

    /* ivariable */
    private IPropertyManager propManager;
    
    /** resource bundle */
    static final String resourceFile = "com.oblato.vpm.ui.dlp.wizard.Resource";
    /**
     * Stays null if the bundle fails to load; the defaults then remain in use.
     */
    static ResourceBundle res = null;
    
    private static String dTitle, info;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /** ivariable */
    private DLPWizardObj wizardObj;
    private JLabel lblTitle = new JLabel(); // Actions
    private JLabel lblInfo = new JLabel();
    private DLPActionEditPaneInner innerPane;

    public ActionsPane(DLPWizardObj obj, IPropertyManager pm) {
        
        // Any Throwable during construction is printed and logged rather than rethrown, so the
        // constructor returns even if the layout was only partly built.
        try {
            wizardObj = obj;
            propManager = pm;
            jbInit();
            initialize();
            initializeState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public String getPaneName() {
        // Class.toString prefixes "class ", so this returns "class
        // com.oblato.vpm.ui.dlp.wizard.ActionsPane".
        return ActionsPane.class.toString();
    }

    private void jbInit() throws Exception {

        this.setLayout(new BorderLayout(0,2));
		this.add(DLPUtil.createWizardTitlePanel(dTitle),BorderLayout.NORTH); // Actions
        
        // Stacks components top to bottom with 15-pixel gaps and without stretching them to fill
        // the height.
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setVerticalFill(false);
        vfl.setAlignment(0);
        vfl.setHgap(5);
        vfl.setVgap(15);
        JPanel center = new JPanel(vfl);

        lblInfo.setText(info);
        lblInfo.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
		center.add(lblInfo);
        center.add(Box.createVerticalStrut(5));
        // A fresh action object means the wizard starts with no prior action settings; propManager
        // must already be assigned, which the constructor order ensures.
        innerPane = new DLPActionEditPaneInner(new DLPSensorObj.DLPActionTypeObj(), propManager);
		center.add(innerPane);
		center.add(Box.createVerticalGlue());
		this.add(center, BorderLayout.CENTER);
    }

    private void initialize() {
        lblTitle.setText(dTitle); // Actions
    }

    @Override
    public boolean syncValues(boolean saveData) {

        // With saveData false nothing is checked or written and the step reports success. With
        // true, the short-circuit means configureQuarantineServer runs only when the editor uses
        // quarantine, and its failure returns before any sensor data changes.
        if(saveData) {
            
            /* System should not be partially updated when there is configuration error */
            if(innerPane.isQuarantineActionUsed() && (DLPUtil.configureQuarantineServer(propManager, this) == false)) {
                return false;
            }
                
            /* Save the data */
            innerPane.syncValues();
            // Read after the editor's syncValues so the object carries the user's edits.
            DLPSensorObj.DLPActionTypeObj actionObj = innerPane.getUserObject();

            if(actionObj != null) {
                // Arguments in order: active flag true, empty condition, empty exception, and the
                // chosen action.
                DLPSensorObj.DLPFilterObj filterObj = new DLPSensorObj.DLPFilterObj(Boolean.valueOf(true), //active
                    new DLPSensorObj.DLPFilterObj.DLPFilterTypeObj(), //condition
                    new DLPSensorObj.DLPFilterObj.DLPFilterTypeObj(), //exception
                    actionObj); //action
                ArrayList filterList = new ArrayList();
                filterList.add(filterObj);
                // Replaces the whole list, so repeated saves leave exactly one filter on the
                // sensor.
                wizardObj.getSensorObj().setFilterList(filterList);
                
            } else {
                // The filter list is left as it was, and the step reports failure.
                logger.error("Action Type object is null.");
                return false;
            }
        }
        
        return true;
    }

    /** re-initialize the static UI strings */
    private static void resourceDefaults() {
        dTitle      = "<html>Actions</html>";
        info        = "<html>Configure the actions for this sensor.</html>";
    }

    /**
     * Any lookup failure is logged here, and that key and the keys after it keep their defaults.
     */
    private static void initLocalization() {
        try {
            String s = LocalizeUtils.getResStr(res, "actionsPane.ui.dTitle");
            if (s != null) dTitle = s;

            s = LocalizeUtils.getResStr(res, "actionsPane.ui.info");
            if (s != null) info = s;

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
