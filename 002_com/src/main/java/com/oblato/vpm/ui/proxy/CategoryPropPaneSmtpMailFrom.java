package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Property pane for SMTP Mail From rules. It takes a RulesCategoryObj directly and switches
 * between simple and advanced views held in a CardLayout.
 */
public class CategoryPropPaneSmtpMailFrom extends JPanel implements ICategoryPropPane {

    static Logger logger = Logger.getLogger( CategoryPropPaneSmtpMailFrom.class.getName());

    final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    // Localizable resources, see "resourceDefaults" for default values.
    private static String changeViewBtn;
    private static String regexTypeNotAllowedMsg;
    private static String invalidActionInSimpleViewMsg;

    private String[] overrideUserDefinedActionChoices = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW
        , ConfigConst.PROXY_RULE_ACTION_DENY
        , ConfigConst.PROXY_RULE_ACTION_DROP
        , ConfigConst.PROXY_RULE_ACTION_BLOCK
        , ConfigConst.PROXY_RULE_ACTION_REPLACE
    };

    /**
     * Default rules never offer REPLACE, while user-defined rules may in the advanced view. The
     * simple view gets the list without REPLACE.
     */
    private String[] overrideDefaultActionChoices = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW
        , ConfigConst.PROXY_RULE_ACTION_DENY
        , ConfigConst.PROXY_RULE_ACTION_DROP
        , ConfigConst.PROXY_RULE_ACTION_BLOCK
    };

    private String[] overrideDefaultActionChoicesSimpleView = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW
        , ConfigConst.PROXY_RULE_ACTION_DENY
        , ConfigConst.PROXY_RULE_ACTION_DROP
        , ConfigConst.PROXY_RULE_ACTION_BLOCK
    };

    public CategoryPropPaneSmtpMailFrom() {
        // Exceptions are logged and swallowed, leaving a partly built pane.
        try  {
            jbInit();
            initialize();
            guiComponentsState();

            // Hide the description area until a description is set
            pnlRootCenter.remove( lblDescription );
        } catch(Exception e) {
            e.printStackTrace();
            logger.error( e.getMessage(), e );
        }
    }

    /**
     * setArg runs here before the pane is placed in any container, so getTopLevelAncestor inside
     * setArg returns null.
     */
    public CategoryPropPaneSmtpMailFrom(String title, Object arg) {
        this();
        setTitle(title);
        setArg(arg);
    }

    public void setUIViewOnly(boolean bEnable) {
        // viewOnly is only ever set, never cleared. A later call with true re-enables the existing
        // views, but a view shown afterwards through the Change View button is still disabled.
        if ( bEnable == false ) {
            viewOnly = true;
        }
        if (pnlAdvancedView != null) {
            pnlAdvancedView.enableUI(bEnable);
        }
        if (pnlSimpleView != null) {
            pnlSimpleView.enableUI(bEnable);
        }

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
    protected void guiComponentsState() {}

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
                pnlSimpleView = new SimpleViewPatternRulesSmtpAddressPane(overrideDefaultActionChoicesSimpleView);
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
                pnlAdvancedView.setCategoryType("Mail From");
                pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
                pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);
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

        // Unlike the header pane, the argument is the rule category itself, not the proxy action
        // object.
        if( (arg instanceof RulesCategoryObj) != false )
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
        this.rulesCategoryObj = (RulesCategoryObj) arg;
        // The pane starts at the advanced view and keeps it whenever the check rejects the rules.
        // The check gets false here and true from the Change View button.
        boolean bShowAdvanceView = true;

        // Show the simple view only if the rules fit into it.
        if ( Utils.checkSimpleViewSupportedForSmtpMailRules( getTopLevelAncestor(),
                                                             this.rulesCategoryObj,
                                                             false) != false ) {
            bShowAdvanceView = false;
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
        // Before setArg has shown a view, nothing is synced. The result is always true.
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

        return true;
    }

    /**
     * btnChangeView_actionPerformed
     *
     * @param ae ActionEvent
     */
    void btnChangeView_actionPerformed( ActionEvent ae ) {
        try {
            // A switch from advanced back to simple is refused when the rules cannot be shown in
            // the simple view.
            if( curViewPane == pnlAdvancedView ) {
                pnlAdvancedView.syncValuesFromUI();
                //If the user chooses to switch back to the simple view, make
                // sure the rule is compatible with the simple view GUI.
                if( ! Utils.checkSimpleViewSupportedForSmtpMailRules(getTopLevelAncestor(),
                                                                     rulesCategoryObj,
                                                                     true) ) {
                    return;
                }
            }

            // bShowAdvanceView tells which view was showing before the switch, not which one is
            // shown next.
            boolean bShowAdvanceView = (curViewPane == pnlAdvancedView)?true:false;
            turnPage(bShowAdvanceView == false);

            guiComponentsState();

            if (bShowAdvanceView == false) {
                if ( viewOnly == true ) {
                    // Advanced view is now active, disable the UI
                    pnlAdvancedView.enableUI( false );
                }
            } else {
                if ( viewOnly == true ) {
                    // Simple view is now active, disable the UI
                    pnlSimpleView.enableUI( false );
                }
            }

        } catch( Throwable t ) {
            // Any failure during the switch is logged and shown in an error dialog instead of
            // reaching the event thread.
            t.printStackTrace();
            logger.error( t.getMessage(), t );
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    //
    // resource
    //
    private static void resourceDefaults() {
        changeViewBtn                = "Change View";

        // In these patterns a doubled single quote prints one quote, and the numbered braces are
        // filled in. For example, ''{0}'' with "abc" prints 'abc'.
        regexTypeNotAllowedMsg       = "The simple view does not allow any rule to have the REGEX type.\n"
                                        + "The row ''{0}'' contains it."
                                        ;

        invalidActionInSimpleViewMsg = "The simple view only allow user created rules to have either ''{0}'' or ''{1}'' action.\n"
                                        + "The row ''{2}'' contains the invalid action."
                                        ;

    }

    static {
        // The null initializer of res appears earlier in the text, so it runs before this block.
        // Moving that field below the block would discard the loaded bundle.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        } catch( Throwable t ) {
            logger.error( t.getMessage(), t );
        }
    }

    //
    // Resource helper
    //
    private static void initLocalization() {
      try{
        String t = null;

        t = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
          if (t != null)
            changeViewBtn = t;
          
        t = LocalizeUtils.getResStr(res, "msg.regexTypeNotAllowed");
          if (t != null)
            regexTypeNotAllowedMsg = t;
          
        t = LocalizeUtils.getResStr(res, "msg.invalidActionInSimpleView");
          if (t != null)
            invalidActionInSimpleViewMsg = t;
          
      } catch( Throwable t ) {
        t.printStackTrace();
        logger.error( t.getMessage(), t );
      }
    }

    //
    // End of resource helper

    // Attributes
    private GeneralRuleSetsTablePane pnlAdvancedView;
    private SimpleViewPatternRulesSmtpAddressPane pnlSimpleView;
    private JPanel curViewPane = null;

    // Data
    private RulesCategoryObj rulesCategoryObj;

    // Components used within the JPropertyPane,
    private JPanel pnlRootCenter = new JPanel();

    private JLabel lblDescription = new JLabel("");

    private JLabel lblTitle = new JLabel("");
    private JPanel pnlDisplayArea = new JPanel(new CardLayout());
    /**
     * This reads changeViewBtn, which the static block has already set by the time any instance is
     * created.
     */
    private JButton btnChangeView = new JButton(changeViewBtn);

    private boolean viewOnly = false;

}
