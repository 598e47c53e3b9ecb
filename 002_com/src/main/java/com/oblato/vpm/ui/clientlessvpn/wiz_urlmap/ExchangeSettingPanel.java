/*
 * A step of the URL mapping wizard that asks two yes/no questions: whether to add Outlook Web
 * Access as a portal web application, and whether to forward credentials. The static block sets
 * the display strings before any instance exists, so the constructor can pass the title to its
 * superclass. getContentPanel creates the radio buttons that saveData later reads, so it must run
 * before saveData. saveData checks the choices, names and builds the web app, sets the mapping's
 * created-app flag and marks the /owa and /ecp mappings; next calls saveData(true) and, on
 * success, moves to the finish step.
 */
package com.oblato.vpm.ui.clientlessvpn.wiz_urlmap;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
import com.oblato.vpm.data.clientless.URLMappingObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

public class ExchangeSettingPanel extends URLMappingWizardPanel {

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(ExchangeSettingPanel.class);
    private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.Resource";
    /**
     * Stays null until the static block loads the bundle, and stays null if that load throws.
     */
    private static ResourceBundle res = null;

    private static String titleStr;
    private static String yesRadio;
    private static String noRadio;

    private static String selectTypeTxt;
    private static String forwardCredentials;
    /**
     * resourceDefaults gives this no value, so it is set only when the bundle supplies its key.
     */
    private static String strInternalUrlErrorMsg;

    /**
     * All four radio buttons are null until getContentPanel runs, and saveData dereferences them.
     */
    private JRadioButton rdbAddOutlook;
    private JRadioButton rdbNotAddOutlook;
    
    private JRadioButton rdbFwCreditial;
    private JRadioButton rdbNotFwCreditial;

    private URLMappingConfigWizard wizard;
    private IPropertyManager propManager;
    private URLMappingObj urlMappingObj;
    /**
     * Passed in by the caller and changed in place by saveData when Yes is chosen.
     */
    private AppGroupObj.WebAppObj appObj;
    private URLMappingActionObj actionObj;
    private ClientlessVpnObj clientlessVpnObj;

    @Override
    public JPanel getContentPanel() {

        JLabel lblSelectType = new JLabel(selectTypeTxt);
        ButtonGroup btnAddOutlook = new ButtonGroup();
        rdbAddOutlook = new JRadioButton(yesRadio);
        rdbNotAddOutlook = new JRadioButton(noRadio);
        btnAddOutlook.add(rdbAddOutlook);
        btnAddOutlook.add(rdbNotAddOutlook);
        // Yes is preselected here and for the credentials question, so saveData sees Yes unless
        // the user changes it.
        rdbAddOutlook.setSelected(true);

        JLabel lblFwCreditial = new JLabel(forwardCredentials);
        ButtonGroup btnFwCreditial = new ButtonGroup();
        rdbFwCreditial = new JRadioButton(yesRadio);
        rdbNotFwCreditial = new JRadioButton(noRadio);
        btnFwCreditial.add(rdbFwCreditial);
        btnFwCreditial.add(rdbNotFwCreditial);
        rdbFwCreditial.setSelected(true);

        JPanel radioPanel = new JPanel();
        radioPanel.setLayout(new GridBagLayout());  
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the first three rows span the rest
        // of their row. The lower three rows use width 1, and their weighty values of 1 give them
        // a share of any extra height.
        radioPanel.add(lblSelectType,
                new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        radioPanel.add(rdbAddOutlook,
                new GridBagConstraints(0, 1, 0, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
        radioPanel.add(rdbNotAddOutlook,
                new GridBagConstraints(0, 2, 0, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
        
        radioPanel.add(lblFwCreditial,
                new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        radioPanel.add(rdbFwCreditial,
                new GridBagConstraints(0, 4, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));        
        radioPanel.add(rdbNotFwCreditial,
                new GridBagConstraints(0, 5, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
        
        JPanel hBox = new JPanel(new GridBagLayout());
        hBox.setBorder(URLMappingConfigWizard.getStepBorder());

        hBox.add(radioPanel,
                new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        // This strut takes half-weighted extra height below the radios, which keeps them near the
        // top of the bordered box.
        hBox.add(Box.createVerticalStrut(30),
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.5, GridBagConstraints.WEST,
                        GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 0), 0, 0));

        return hBox;
    }

    public ExchangeSettingPanel(URLMappingConfigWizard wizard, IPropertyManager propManager,
            ClientlessVpnObj clientlessVpnObj, URLMappingObj urlMappingObj, URLMappingActionObj actionObj,
            AppGroupObj.WebAppObj appObj) {
        // titleStr is already set because the static initializer runs when the class is
        // initialized, before any constructor.
        super(wizard, titleStr);
        this.wizard = wizard;
        this.propManager = propManager;
        this.urlMappingObj = urlMappingObj;
        this.actionObj = actionObj;
        this.appObj = appObj;
        this.clientlessVpnObj = clientlessVpnObj;
    }

    @Override
    public boolean saveData(boolean next) {
        // Going back skips validation and saving, and returns true so navigation goes ahead.
        if (!next)
            return true;
        
        // Forwarding credentials is refused when the action's internal protocol value is 2.
        // Returning false keeps the wizard on this step.
        if (this.rdbFwCreditial.isSelected() && actionObj.getIntProto() == 2){
            UtilDialog.error(this.getTopLevelAncestor(), strInternalUrlErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        if (rdbAddOutlook.isSelected()) {
            // add app
            HashSet<String> outlook = new HashSet<String>();
            // Collects the names of type 0 apps, across every app group, that start with the base
            // name. Only exact matches matter to the loop below.
            Iterator iterator = clientlessVpnObj.getAppGroupList().iterator();
            while (iterator.hasNext()) {
                AppGroupObj appg = (AppGroupObj) iterator.next();
                for (AppGroupObj.AppObj appItem : appg.getAppList()) {
                    if (appItem.getType() == 0) {
                        if (appItem.getAppName().startsWith("Outlook Web Access"))
                            outlook.add(appItem.getAppName());
                    }
                }
            }
            // Example: if "Outlook Web Access" and "Outlook Web Access 2" exist, the loop tries
            // both and settles on "Outlook Web Access 3". With no match, the base name is used
            // unchanged.
            int i = 2;
            String name = "Outlook Web Access";
            while (outlook.contains(name)) {
                name = "Outlook Web Access" + " " + i;
                i++;
            }
            appObj.setAppName(name);
            appObj.setCustomIcon(0);
            int extPort = actionObj.getExtPort();            
            if (extPort>0 && extPort!=443){
                appObj.setUrl("https://" + actionObj.getExtHost() + ":" + extPort + "/owa");
            }else{
                appObj.setUrl("https://" + actionObj.getExtHost() + "/owa");
            }
            urlMappingObj.setCreatedApp(true);
        } else {
            // The app object is kept, shared with the wizard, for a later Yes; the mapping's
            // created-app flag records the choice.
            urlMappingObj.setCreatedApp(false);
        }
        
        //set /owa and /ecp forward credentials
        for (URLMappingFromToObj fromobj: actionObj.getUrlMappingFromToList()){
         // The match is case-insensitive. Other from paths keep their flag, and this runs whether
         // or not the app was added.
         if (fromobj.getFrom().equalsIgnoreCase("/owa") || fromobj.getFrom().equalsIgnoreCase("/ecp")){
          fromobj.setFwdCredentials(rdbFwCreditial.isSelected());
         }
        }

        return true;
    }

    @Override
    public void next(ActionEvent e) {
        // If saveData fails, the user stays here. Otherwise the finish panel is shown and then
        // refreshed so it reflects the saved choices.
        if (saveData(true)) {
            wizard.next("finish");
            wizard.updateFinishPanel();
        }
    }

    /**
     * Fallback English strings. initLocalization replaces each one only when its bundle key yields
     * a value.
     */
    private static void resourceDefaults() {
        titleStr = "Access Portal";
        selectTypeTxt = "<html>Do you want to add Outlook Web Access as a web application in the Access Portal?</html>";
        forwardCredentials = "<html>Do you want to forward credentials from the Access Portal to Outlook Web Access?</html>";
        yesRadio = "Yes";
        noRadio = "No";

    }

    /**
     * Each lookup overrides its field only when the value is non-null. If a lookup throws, the
     * error is logged and the remaining keys are not read, so those fields keep their defaults.
     */
    private static void initLocalization() {
        try {
            String s;

            s = LocalizeUtils.getResStr(res, "ExchangeSettingPanel.ui.titleStr");
            if (s != null)
                titleStr = s;

            s = LocalizeUtils.getResStr(res, "ExchangeSettingPanel.ui.selectTypeTxt");
            if (s != null)
                selectTypeTxt = s;
            
            s = LocalizeUtils.getResStr(res, "ExchangeSettingPanel.ui.forwardCredentials");
            if (s != null)
                forwardCredentials = s;

            s = LocalizeUtils.getResStr(res, "ui.strYes");
            if (s != null)
                yesRadio = s;

            s = LocalizeUtils.getResStr(res, "ui.strNo");
            if (s != null)
                noRadio = s;
            
            s = LocalizeUtils.getResStr(res, "ExchangeSettingPanel.ui.strInternalUrlErrorMsg");
            if (s != null)
                strInternalUrlErrorMsg = s;

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }

    static {
        // Any failure here is logged rather than rethrown, so the class still initializes with
        // whatever strings were set.
        try {
            // need to fill in the default value in case the properties file is not found
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // This reads res, so it must follow getBundle. It is skipped when getBundle throws.
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
}
