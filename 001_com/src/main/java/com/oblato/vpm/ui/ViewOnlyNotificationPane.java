/*
 * Builds the body of the view-only notice: a bold label explaining that the user has view-only
 * access, and a check box to stop the notice from being shown again. Both texts start as English
 * defaults and are replaced from the shared resource bundle when the keys are present. The
 * constructor keeps the property manager and lays out the components. ok() is the commit step:
 * when the box is ticked it turns off the view-only prompt on that property manager, which must be
 * a VPMPropertyManager. It returns 0 on success and 1 when anything throws.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * This class provides a ViewOnly Notification Pane 
 */
public class ViewOnlyNotificationPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(ViewOnlyNotificationPane.class);
    
    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;

    private static String chkBoxNotification;
    private static String strViewOnlyMode;

    static {
        try {
            // set defaults
            resourceDefaults();
            // A failure here is only logged, so both strings keep their English defaults.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable th) {
            logger.error(th.getMessage(), th);
        }
    }

    private static void resourceDefaults() {
        // Checkbox for notification message
        chkBoxNotification = "Don't show this message again for 'View-Only' access mode";

        // String to explain 'View-Only' access mode to user
        strViewOnlyMode = "You have 'View-Only' access for this feature. No configuration changes are allowed in this access mode.";
    }

    private static void initLocalization() {
        try {
            String s;

            s = LocalizeUtils.getResStr(res,
                    "ViewOnlyNotificationPane.ui.chkBoxNotification");
            // A null result means the key is missing, so the default text stays in place.
            if (s != null) {
                chkBoxNotification = s;
            }

            s = LocalizeUtils.getResStr(res,
                        "ViewOnlyNotificationPane.ui.strViewOnlyMode");
            if (s != null) {
                strViewOnlyMode = s;
            }

        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }
    
    // Display components
    private JCheckBox ckbNotification = new JCheckBox(chkBoxNotification);
    /**
     * Instance fields are set up after the static block has run, so the label and the check box
     * get the localized text. The html wrapper lets the JLabel render the text in bold.
     */
    private JLabel lblViewOnlyMode = new JLabel("<html><b>" + strViewOnlyMode + "<b></html>");
    private IPropertyManager propManager;
    
    /**
     * Constructor for creating this pane 
     *  
     * @param pm   The IPropertyManager
     */
    public ViewOnlyNotificationPane(IPropertyManager pm) { 
        super();
        propManager = pm;

        try {
            // A failure while laying out is logged and swallowed, so the pane may be left partly
            // built.
            jbInit();
        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }
    
    /**
     * Initilize component.
     * 
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // crate the main panel
        setLayout(new BorderLayout());
       
        VerticalFlowLayout vLayout = new VerticalFlowLayout();
        vLayout.setHgap(0);
        vLayout.setVgap(5);
        JPanel mainPanel = new JPanel(vLayout);
        add(mainPanel, BorderLayout.CENTER);
        // EmptyBorder takes its insets as top, left, bottom, right, giving 6, 6, 5 and 5 pixels.
        mainPanel.setBorder(new EmptyBorder(6, 6, 5, 5));
        
        // create hardcoded space
        mainPanel.add(lblViewOnlyMode);
        // This 3-pixel strut is added on top of the layout's own 5-pixel vertical gap.
        mainPanel.add(javax.swing.Box.createVerticalStrut(3));
        mainPanel.add(ckbNotification);
    }

    /**
     * Store the notification preference
     */
    @Override
    public int ok() {
        try {
            // Leaving the box unticked does not change the stored prompt setting, so the prompt
            // can only be switched off here.
            if (ckbNotification.isSelected()) {
                // "Don't show this message again" check box seleted, set prompt 
                // property accordingly in PropertyManager
                ((VPMPropertyManager)propManager).setPromptForViewOnlyMode(false);
            }
            return 0;
        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
            // For example, a property manager that is not a VPMPropertyManager fails the cast; the
            // ClassCastException is caught and the method returns 1.
            return 1;
        }
    }
}
