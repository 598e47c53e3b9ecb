package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Property pane for the SMTP header rules of an SmtpProxyActionObj. It switches between a simple
 * and an advanced rules view held in a CardLayout, and it also edits the add-X-OblaTo-headers
 * flag.
 */
public class CategoryPropPaneSmtpHeaders extends JPanel implements ICategoryPropPane {

    static Logger logger = Logger.getLogger( CategoryPropPaneSmtpHeaders.class.getName());

    final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    // Localizable resources, see "resourceDefaults" for default values.
    private static String changeViewBtn;
    private static String chkAddXwgrdHeadersEnable;


    private IPropertyManager propManager;

    // Non-localized resources
    private static final String[] actionChoices = {
      ConfigConst.PROXY_RULE_ACTION_ALLOW
      , ConfigConst.PROXY_RULE_ACTION_STRIP
      , ConfigConst.PROXY_RULE_ACTION_DROP
      , ConfigConst.PROXY_RULE_ACTION_BLOCK
    };

    private static final String[] defaultActionChoices = {
      ConfigConst.PROXY_RULE_ACTION_ALLOW
      , ConfigConst.PROXY_RULE_ACTION_STRIP
      , ConfigConst.PROXY_RULE_ACTION_DROP
      , ConfigConst.PROXY_RULE_ACTION_BLOCK
    };
    
    // end of non-localized 

    static {
        // Defaults are set before the bundle is loaded, so a missing bundle or key still leaves
        // usable labels. Failures are only logged. These strings must be ready before any instance
        // exists, because the button and checkbox field initializers read them.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        } catch( Throwable t ) {
            logger.error( t.getMessage(), t );
        }
    }

    //Construct the panel
    public CategoryPropPaneSmtpHeaders(IPropertyManager propManager) {
        // Exceptions here are logged and swallowed, so a failed construction still returns a
        // partly built pane.
        try
        {
            this.propManager = propManager;
            
            jbInit();
            initialize();
            guiComponentsState();
            
            // Hide the description area until a description is set
            pnlRootCenter.remove( lblDescription );
        }
            catch(Exception e)
        {
            e.printStackTrace();
            logger.error( e.getMessage(), e );
        }
    }

    /**
     * setArg runs here before the pane is placed in any window.
     */
    public CategoryPropPaneSmtpHeaders(IPropertyManager propManager, String title, Object arg) {
        this(propManager);
        setTitle(title);
        setArg(arg);
    }
    public void setUIViewOnly(boolean bEnable) {
    
        // viewOnly is only ever set, never cleared. A later call with true re-enables the existing
        // views, but a view shown afterwards through the Change View button is still disabled.
        if ( bEnable == false )
        {
            viewOnly = true;
        }
        
        // Views are created lazily by turnPage, and one not yet built is skipped here.
        if (pnlAdvancedView != null)
            pnlAdvancedView.enableUI(bEnable);
            
        if (pnlSimpleView != null)
            pnlSimpleView.enableUI(bEnable);
        
        return;    
    }    

    //Component initialization
    private void jbInit() throws Exception  {
        UIUtils.smallButton(btnChangeView);

        this.setLayout(new BorderLayout(0, 2));

        // This panel contains the title label and the Change view button.
        JPanel pnlRoot = new JPanel(new BorderLayout());
        this.add(pnlRoot, BorderLayout.NORTH);
        pnlRoot.setBorder(new EmptyBorder(0,0,2,0));
        pnlRoot.add(lblTitle, BorderLayout.WEST);
        pnlRoot.add(btnChangeView, BorderLayout.EAST);


        // pnlRootCenter contains the description and the active view panel.
        pnlRootCenter  = new JPanel(new BorderLayout(0, 2));
        this.add(pnlRootCenter, BorderLayout.CENTER);
        pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
        pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER); 
        
        // The X-OblaTo headers option is shown only for 11.9 and later,
        // or in template mode for base versions from 11.9.4 on.
        if (propManager.isTemplateMode()) {
            // Template mode assumes the manager is a VPMPropertyManager. Any other type throws
            // ClassCastException, which the constructor catches.
            Version.TemplateMode tm = ((VPMPropertyManager) propManager).getTemplateMode();
            if (CatalogReader.compareVersion(Version.TemplateMode.v11_9_4.toString(),
                                             tm.getBaseVersion()) <= 0) {
                // When the checkbox is not added, it is still loaded in setArg and written back in
                // syncValuesFromUI.
                this.add(ckbAddXwgrdHeadersEnable, BorderLayout.SOUTH);
            }
            
        } else if (ConfigUtils.isBelowVersion119(propManager) == false) {
            this.add(ckbAddXwgrdHeadersEnable, BorderLayout.SOUTH);
        }
    }


    protected void initialize() {

        Font font = lblTitle.getFont();
        lblTitle.setFont( new Font(font.getName(), Font.BOLD, font.getSize()));


        btnChangeView.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) { 
                    btnChangeView_actionPerformed(ae); 
                }
            }
        );

    }

    /**
     * guiComponentsState
     *
     * Enables/disables GUI components based on the current values assigned to
     * the these components.
     *
     */
    protected void guiComponentsState() {

    }


    /**
     * showWhichView true shows the advanced view and false the simple one. The active view is
     * synced first, so its edits reach rulesCategoryObj before the other view reloads from it.
     */
    private void turnPage(boolean showWhichView) {
        if (curViewPane != null) {
            if (curViewPane == pnlSimpleView) {
                pnlSimpleView.syncValuesFromUI();
            } else {
                pnlAdvancedView.syncValuesFromUI();
            }
        }

        CardLayout cardLayout = (CardLayout) pnlDisplayArea.getLayout();

        if (showWhichView == false ) {
            //Show the Simple view panel
            if( pnlSimpleView == null ) {
                pnlSimpleView = new SimpleViewPatternRulesPane(actionChoices, defaultActionChoices);
                // Each view is built once and reused. The card name given here must match the one
                // passed to show.
                pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
            }
            pnlSimpleView.setPatternEntries(rulesCategoryObj);
            cardLayout.show(pnlDisplayArea, "pnlSimpleView");
            curViewPane =  pnlSimpleView;
        } else {
            //Show the Advanced view panel
            if( pnlAdvancedView == null ) {
                pnlAdvancedView = new GeneralRuleSetsTablePane();
                pnlAdvancedView.setProxyType("SMTP");
                pnlAdvancedView.setCategoryType("Header");
                // The same action list serves both user-defined and default rules.
                pnlAdvancedView.setOverrideUserDefinedActionChoices(actionChoices);
                pnlAdvancedView.setOverrideDefaultActionChoices(defaultActionChoices);
                pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
            }
            pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
            cardLayout.show(pnlDisplayArea, "pnlAdvancedView");
            curViewPane =  pnlAdvancedView;
        }
    }

    /**
     * validateArg
     *
     * See if this JPropertyPane can work with this object.
     *
     * Return true if it does, or false otherwise.
     *
     * @param arg Object
     *
     * @return boolean
     */
    public boolean validateArg( Object arg ) {
        if( arg == null )
            return false;

        if( arg instanceof SmtpProxyActionObj )
            return true;
        else
            return false;
    }


    /**
     * setArg
     *
     * @param arg Object - data to be associated with this JPropertyPane
     *
     */
    public void setArg( Object arg ) {

        Assert.isTrue( validateArg(arg) );
        this.smtpProxyActionObj = (SmtpProxyActionObj) arg;

        // Always load the current settings to UI.
        if (smtpProxyActionObj.isAddXwgrdHeaders() != null) {
            // A null flag shows as checked, so syncValuesFromUI then writes true back.
            ckbAddXwgrdHeadersEnable.setSelected(smtpProxyActionObj.isAddXwgrdHeaders().booleanValue());
        } else {
            ckbAddXwgrdHeadersEnable.setSelected(true);
        }

        rulesCategoryObj = this.smtpProxyActionObj.getHeaderRules();
        boolean bShowAdvanceView = false;

        // If the rules cannot be shown in the simple view, show the
        // advanced view instead.
        ArrayList rulesList = rulesCategoryObj.getRulesList();
        
        // Any one of these forces the advanced view: a regex pattern, a replace action, rules
        // whose action settings differ, or an alarm on an allow action.
        if ( Utils.containRegEx(rulesList) ||
             Utils.containReplaceAction(rulesList) ||
             (Utils.containSameActionSettings(rulesList) == false) ||
             Utils.containsAlarmOnAllowAction(rulesCategoryObj) ) {

            bShowAdvanceView = true;
        }
        
        turnPage(bShowAdvanceView);
        guiComponentsState();
    }

    /**
     * setTitle
     * @param title String
     */
    public void setTitle( String title ) {
        if( title == null )
            return;
        lblTitle.setText( title );

    }

    /**
     * setDescription
     * @param description String
     */
    public void setDescription( String description ) {
        if( description == null )
            return;
        lblDescription.setText( description );
        // Re-adding the label puts it back in the NORTH slot that the constructor emptied. Adding
        // it again to the same parent moves it rather than duplicating it.
        pnlRootCenter.add(lblDescription, BorderLayout.NORTH );
    }


    /**
     * syncValuesFromUI()
     *
     * This method tells this JPropertyPane to check and sync up any values that
     * may have been changed during the editing of the property.
     * The user may choose to cancel the entire set of changes being currently
     * edited, so verifiation of the correctness, or at least saving the
     * temporary values to a safe place should be done in case the changes are
     * accepted.
     *
     * Return true if the editied values are correct, or false otherwise.
     *
     * @return boolean true if the changes editied in the props pane has values
     * that are ok to be accepted, or false otherwise.
     */
    public boolean syncValuesFromUI() {
        // Before setArg has shown a view, nothing is synced and the X-OblaTo flag is not
        // written. The result is always true.
        if (curViewPane == null) {
            // Hasn't shown the subpanel yet.
            return true;
        } else {
            // Always sync the active panel from UI
            if (curViewPane == pnlSimpleView) {
                pnlSimpleView.syncValuesFromUI();
            } else {
                pnlAdvancedView.syncValuesFromUI();
            }
        }

        smtpProxyActionObj.setAddXwgrdHeaders(ckbAddXwgrdHeadersEnable.isSelected());
        return true;
    }

    /**
     * btnChangeView_actionPerformed
     *
     * @param ae ActionEvent
     */
    void btnChangeView_actionPerformed( ActionEvent ae )
    {
       try
       {
        
            // A switch from advanced back to simple is refused when the rules cannot be shown in
            // the simple view.
            if( curViewPane == pnlAdvancedView ) {
                //If the user chooses to switch back to the simple view, make
                // sure the rule is compatible with the simple view GUI.
                if( ! Utils.checkSimpleViewSupported(getTopLevelAncestor(), rulesCategoryObj) )
                    return;
            }
            
            // bShowAdvanceView tells which view was showing before the switch, not which one is
            // shown next.
            boolean bShowAdvanceView = (curViewPane == pnlAdvancedView)?true:false;
            turnPage(bShowAdvanceView == false);
            
            guiComponentsState();
            
            if (bShowAdvanceView == false) {
                // Only the view just shown is disabled here.
                if ( viewOnly == true )
                {
                    // Advanced view is now active, disable the UI
                    pnlAdvancedView.enableUI( false );
                }
            }
            else {
                if ( viewOnly == true )
                {
                    // Simple view is now active, disable the UI
                    pnlSimpleView.enableUI( false );
                }
            }

       }
       catch (Exception e)
       {
            e.printStackTrace();
            logger.error( e.getMessage(), e );
       }

    }


    //
    // resource
    //
    private static void resourceDefaults() {
        changeViewBtn                = "Change View";
        chkAddXwgrdHeadersEnable     = "Add X-OblaTo headers";
    }

    //
    // Resource helper
    //
    private static void initLocalization() {
      try{
        String t;

        t = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
        if (t != null)
          changeViewBtn = t;

        t = LocalizeUtils.getResStr(res, "ui.chkAddXwgrdHeadersEnable.1");
        if (t != null)
          chkAddXwgrdHeadersEnable = t;

      } catch( Throwable t ) {

        t.printStackTrace();
        logger.error( t.getMessage(), t );

      }
    }

    // End of resource help

    // Attributes
    private GeneralRuleSetsTablePane pnlAdvancedView;
    private SimpleViewPatternRulesPane pnlSimpleView;
    private JPanel curViewPane = null;

    // Data
    private SmtpProxyActionObj smtpProxyActionObj;
    private RulesCategoryObj rulesCategoryObj;

    // Components used within the JPropertyPane,
    private JPanel pnlRootCenter = new JPanel();

    private JLabel lblDescription = new JLabel("");

    private JLabel lblTitle = new JLabel("");
    private JPanel pnlDisplayArea = new JPanel(new CardLayout());
    private JButton btnChangeView = new JButton(changeViewBtn);
    private JCheckBox ckbAddXwgrdHeadersEnable = new JCheckBox(chkAddXwgrdHeadersEnable);

    private boolean viewOnly = false;

}
