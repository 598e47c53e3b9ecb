/*
 * A Swing panel that edits one RulesCategoryObj of mail filename rules in one of two views held in
 * a CardLayout: a simple pattern view or an advanced rule table. setArg stores the category,
 * chooses the view from what the rules contain and calls turnPage. turnPage creates each view pane
 * the first time it is needed, loads it from the shared category object and records it as
 * curViewPane. syncValuesFromUI, validateValues and repaintUI all delegate to the current pane.
 * syncValuesFromUI then checks whether a quarantine action needs the quarantine server to be
 * configured. The change-view button swaps panes and saves the old pane's edits first.
 */
package com.oblato.vpm.ui.antivirus;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.ui.proxy.GeneralRuleSetsTablePane;
import com.oblato.vpm.ui.proxy.ICategoryPropPane;
import com.oblato.vpm.ui.proxy.SimpleViewPatternRulesPane;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneMailFilenames
	extends JPanel 
	implements ICategoryPropPane {

	static Logger logger = Logger.getLogger(CategoryPropPaneMailFilenames.class);

	final static String   resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
	/**
	 * Stays null if the bundle fails to load in the static block; the defaults from
	 * resourceDefaults then stay in force.
	 */
	static ResourceBundle res = null;
							
	/**
	 * Hold the English defaults from resourceDefaults, replaced by localized text from
	 * initLocalization when the bundle has the key.
	 */
	private static String changeViewBtn,		
						  configureQuarantineServerMsg;
						 
    static {
        try {
            // Defaults go in first so every string has a value even when the bundle or a key is
            // missing; this runs before any instance exists, and btnChangeView reads changeViewBtn
            // in its field initializer.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch ( Throwable t ) {
            logger.error( t.getMessage(), t );
        }
    }    	

	/**
	 * Action choices for user-defined rules and for the default action; both lists are passed to
	 * the simple or advanced pane when turnPage creates it.
	 */
	private String [] overrideUserDefinedActionChoices  = { ConfigConst.PROXY_RULE_ACTION_ALLOW, 
																											 		  			   ConfigConst.PROXY_RULE_ACTION_LOCK,
																											 		  			   ConfigConst.PROXY_RULE_ACTION_SCAN,
																											 		  			   ConfigConst.PROXY_RULE_ACTION_STRIP,
																											 		  			   ConfigConst.PROXY_RULE_ACTION_DROP,
																											 		  			   ConfigConst.PROXY_RULE_ACTION_BLOCK  };
	private String [] overrideDefaultActionChoices = {	ConfigConst.PROXY_RULE_ACTION_ALLOW, 
																											 		  			ConfigConst.PROXY_RULE_ACTION_LOCK,  
                                                        ConfigConst.PROXY_RULE_ACTION_SCAN,
                                                        ConfigConst.PROXY_RULE_ACTION_STRIP, 
																											 		  			ConfigConst.PROXY_RULE_ACTION_DROP,
																											 		  			ConfigConst.PROXY_RULE_ACTION_BLOCK 
																											 };
	private IPropertyManager				 propManager;
	/**
	 * Shared by both view panes, which read from it when shown and write back into it on
	 * syncValuesFromUI, so switching views keeps edits.
	 */
	private RulesCategoryObj				 rulesCategoryObj;	
	private GeneralRuleSetsTablePane pnlAdvancedView;
	private SimpleViewPatternRulesPane pnlSimpleView;
	/**
	 * Points at whichever of the two panes is shown; it is null until setArg first calls turnPage,
	 * and while it is null the delegating methods return true or do nothing.
	 */
	private JPanel                   curViewPane = null;

	/**
	 * Replaced by a new panel in jbInit, so the instance created here is never placed in the
	 * layout.
	 */
	private JPanel 										 pnlRootCenter = new JPanel();
	private JLabel										 lblDescription = new JLabel("");

	private JLabel			 								 lblTitle = new JLabel("");	
	private JPanel 										 pnlDisplayArea = new JPanel(new CardLayout());
	private JButton      				 			 btnChangeView = new JButton(CategoryPropPaneMailFilenames.changeViewBtn);
	/**
	 * Set by setUIViewOnly and read by btnChangeView_actionPerformed to disable the newly shown
	 * pane after a view switch.
	 */
	private boolean 									 viewOnly = false;


  public CategoryPropPaneMailFilenames(IPropertyManager prp) {
    this.propManager = prp;
		try {
			// Any exception while building the panel is logged and swallowed, so the caller gets a
			// possibly partial panel rather than an error.
			jbInit();
			initialize();
      guiComponentsState();

      // remove this for now
      pnlRootCenter.remove(lblDescription);

		} catch (Exception ex) {
      ex.printStackTrace();
      logger.error( ex.getMessage(), ex );
		}
	}



  public CategoryPropPaneMailFilenames(IPropertyManager prp, String title, Object arg) {
    // Title and argument are applied after the panel is built; setArg needs a non-null
    // RulesCategoryObj, and a null title is ignored.
    this(prp);
    setTitle(title);
    setArg(arg);
  }



	/**
	 * The argument is passed unchanged to enableUI of each pane already created. When it is false
	 * the viewOnly flag becomes true and is not cleared here, so panes shown later by the
	 * change-view button are disabled as well.
	 */
	public void setUIViewOnly(boolean viewOnly1) {
		if (!viewOnly1) {
			viewOnly = true;
		}
		
		if (pnlAdvancedView != null) {
			pnlAdvancedView.enableUI(viewOnly1);
		}

		if (pnlSimpleView != null) {
			pnlSimpleView.enableUI(viewOnly1);
		}
	}


	/**
	 * Puts the title on the left and the change-view button on the right in the north strip, with
	 * the description label above the CardLayout display area in the centre.
	 */
	private void jbInit() throws Exception {
		UIUtils.smallButton(btnChangeView);

		this.setLayout(new BorderLayout(0,2));
		
		JPanel pnlRootNorth = new JPanel(new BorderLayout());
		this.add(pnlRootNorth, BorderLayout.NORTH);
		pnlRootNorth.setBorder(new EmptyBorder(0, 0, 2, 0));
		
		pnlRootNorth.add(lblTitle, BorderLayout.WEST);
		pnlRootNorth.add(btnChangeView, BorderLayout.EAST);

		// The panel from the field initializer is discarded here; lblDescription and
		// pnlDisplayArea go into this new one.
		pnlRootCenter = new JPanel(new BorderLayout(0,2));
		this.add(pnlRootCenter, BorderLayout.CENTER);
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
		pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);
	}



	protected void initialize() { 
		Font titleFont = lblTitle.getFont();
		lblTitle.setFont( new Font(titleFont.getName(), Font.BOLD, titleFont.getSize()) );		
		
		btnChangeView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnChangeView_actionPerformed(e);
			}

		});
	}

	 
	protected void guiComponentsState() {
	}
	
  

	/**
	 * Saves the edits of the pane being left into rulesCategoryObj before the other pane reloads
	 * from it; without this step, changes made in one view would be lost on switching.
	 */
	private void turnPage(boolean bIsAdvancedView) {
		if (curViewPane != null) {
        if (curViewPane == this.pnlSimpleView) {
            pnlSimpleView.syncValuesFromUI();
        }
        else {
            pnlAdvancedView.syncValuesFromUI();
        }
		} 

		// The names used with add and show must match; for example, the simple pane is added as
		// "pnlSimpleView" and shown by that same key.
		CardLayout cl = (CardLayout) (pnlDisplayArea.getLayout());
		if (!bIsAdvancedView) {
			// Each pane is built once on first use and reused afterwards, so its action choices
			// are set only at creation, while its rules are reloaded on every switch.
			if (pnlSimpleView == null) {
				pnlSimpleView = 
					new SimpleViewPatternRulesPane(overrideUserDefinedActionChoices, overrideDefaultActionChoices);
				pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
			}

			pnlSimpleView.setPatternEntries(rulesCategoryObj);
			cl.show(pnlDisplayArea, "pnlSimpleView");
			curViewPane = pnlSimpleView;
		}
		else {
			if (pnlAdvancedView == null) {
				pnlAdvancedView = new GeneralRuleSetsTablePane();
        pnlAdvancedView.setProxyType("Mail");
        pnlAdvancedView.setCategoryType("Filenames");
				pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
				pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);
				pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
			}

			pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
			cl.show(pnlDisplayArea, "pnlAdvancedView");

			curViewPane = pnlAdvancedView;
		}
	}

  
  
  /**
   * Accepts only a non-null RulesCategoryObj; any other object, such as a String, gives false.
   */
  public boolean validateArg(Object arg) {
    if (arg == null) {
      return false;
    }
    else {
            if (arg instanceof RulesCategoryObj) {
        return true;
            }
        
        else {
      return false;
        }
    }
  }
  
  
  
  public void setArg(Object arg) {
    // validateArg must pass; the cast below depends on it.
    Assert.isTrue( validateArg(arg) );

    this.rulesCategoryObj = (RulesCategoryObj) arg;

		// The simple view is used unless the rules need something it cannot show: a regular
		// expression, a replace action, rules whose action settings differ, or an alarm on an
		// allow action. For example, a list in which one rule uses a regex opens in the advanced
		// view.
		boolean bUseAdvanedView = false;
		ArrayList rulesList = this.rulesCategoryObj.getRulesList();
		if (Utils.containRegEx(rulesList) || Utils.containReplaceAction(rulesList)
				|| !Utils.containSameActionSettings(rulesList) || Utils.containsAlarmOnAllowAction(rulesCategoryObj) ) {
			bUseAdvanedView = true;
		}

		turnPage(bUseAdvanedView);
    
    guiComponentsState();
  }

  
  
  public void setTitle(String s) {
    if (s == null) {
      return;
    }

    lblTitle.setText(s);
  }



  /**
   * Adding the label re-inserts the description that the constructor removed; a null string leaves
   * the panel unchanged.
   */
  public void setDescription(String s) {
    if (s == null) {
      return;
    }

    lblDescription.setText(s);
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
  }



	/**
	 * Returns false when the user declines to configure a quarantine server that an enabled
	 * quarantine rule or the default action needs; otherwise returns true.
	 */
	public boolean syncValuesFromUI() {
		if (curViewPane == null) {
			return true;
		}

    // Pushes the current pane's values into rulesCategoryObj first, so the quarantine scan below
    // sees the edited rules.
    if (curViewPane == this.pnlSimpleView) {
      pnlSimpleView.syncValuesFromUI();
    }
    else {
      pnlAdvancedView.syncValuesFromUI();
    }
    
		
		boolean bQuarantineRuleOrDefActionFound = false;
		ArrayList rulesList = this.rulesCategoryObj.getRulesList();
		Iterator it = rulesList.iterator();
		// Stops at the first enabled rule whose action is quarantine; disabled rules are skipped.
		while (it.hasNext()) {
			GeneralRule rule = (GeneralRule)it.next();
			if (rule.isEnabled() && rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
				bQuarantineRuleOrDefActionFound = true;
				break;
			}
		}

		// The default action is checked only when no rule matched, and a null default action
		// counts as no quarantine.
		if (!bQuarantineRuleOrDefActionFound && this.rulesCategoryObj.getDefActionSetting().getAction() != null &&
				this.rulesCategoryObj.getDefActionSetting().getAction().equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
			bQuarantineRuleOrDefActionFound = true;
		}

		if (bQuarantineRuleOrDefActionFound) {
      String helperId = "QuarantineHelper";
      // A missing helper object skips the prompt; only an existing but unconfigured helper
      // triggers it.
      QuarantinePHelperObj helperObj = (QuarantinePHelperObj)propManager.getProp("proxy-helper", helperId);
			if (helperObj != null && !helperObj.isConfigured()) {
				// The doubled quotes in the message pattern are MessageFormat's escaped quote, so
				// {0} appears wrapped in single quotes.
				String msg = MessageFormat.format(configureQuarantineServerMsg, new Object[]{ConfigConst.PROXY_RULE_ACTION_QUARANTINE});
				int choice = 
					UtilDialog.confirm_yes_no_cancel(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
				// No, Cancel and closing the dialog all make the sync fail.
				if ( (choice == javax.swing.JOptionPane.NO_OPTION) || (choice == javax.swing.JOptionPane.CANCEL_OPTION) ||
						(choice == javax.swing.JOptionPane.CLOSED_OPTION) ) {
					return false;
				}
				else if (choice == javax.swing.JOptionPane.YES_OPTION) {
					boolean bLaunchingProgram = true;
					Container parent = getTopLevelAncestor();
					CommonPropDialog quarantineServerDialog;
					// The server dialog needs an owner; a top-level ancestor that is not a Dialog
					// is cast to Frame.
					if ( parent instanceof Dialog) {
						quarantineServerDialog = new QuarantineServerDialog((Dialog)parent, propManager, bLaunchingProgram);
					}
					else {
						quarantineServerDialog = new QuarantineServerDialog((Frame)parent, propManager, bLaunchingProgram);
					}
					quarantineServerDialog.snapToCenter(parent);
					quarantineServerDialog.setVisible(true);
					// The helper is looked up again after the dialog is shown, and the sync still
					// fails if it is still unconfigured.
					helperObj = (QuarantinePHelperObj)propManager.getProp("proxy-helper", helperId);
					if (helperObj != null && !helperObj.isConfigured()) {
						return false;
					}
				}
			}
		}

		return true;
	}


  /**
   * Delegates to the current pane; with no pane yet there is nothing to check, so it reports
   * valid.
   */
  public boolean validateValues(IPropertyManager propMgr) {
		if (curViewPane == null) {
			return true;
		}

		if (curViewPane == this.pnlSimpleView) {
			return pnlSimpleView.validateValues(propMgr);
		}
		else {
			return pnlAdvancedView.validateValues(propMgr);
		}
	}



	/**
	 * Leaving the advanced view first asks Utils.checkSimpleViewSupported, which can stop the
	 * switch for this category.
	 */
	void btnChangeView_actionPerformed(ActionEvent e) {
    try {
			if (curViewPane == pnlAdvancedView) {
				if ( !Utils.checkSimpleViewSupported(getTopLevelAncestor(), this.rulesCategoryObj) ) {
					return;
				}
			} 
      // Captured before turnPage changes curViewPane; true means the switch goes to the simple
      // view.
      boolean bIsAdvancedView = curViewPane == pnlAdvancedView;
      turnPage(!bIsAdvancedView);
      guiComponentsState();
			// In view-only mode the pane just shown is disabled: after leaving the simple view
			// that is the advanced pane, and the other way round.
			if (viewOnly) {
				if (!bIsAdvancedView) {
					pnlAdvancedView.enableUI(false);
				} else {
					pnlSimpleView.enableUI(false);
				}
			}
		} 

		catch (Exception ex) {
      ex.printStackTrace();
      logger.error( ex.getMessage(), ex );
		}
	}


	
	/**
	 * Reloads only the visible pane from rulesCategoryObj; the hidden pane is refreshed when
	 * turnPage shows it.
	 */
	public void repaintUI() {
		if (curViewPane == null) {
			return;
		}

		if (curViewPane == pnlSimpleView) {
			pnlSimpleView.setPatternEntries(rulesCategoryObj);
		}
		else {
			pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
		}
	}


    private static void resourceDefaults() {
        changeViewBtn = "Change View";
        
        configureQuarantineServerMsg  = "Using ''{0}'' action requires the Quarantine server to be configured. \n" + 
                                            	"Do you want to configure the server now?";
    }


    /**
     * Each key falls back to its default when getResStr returns null; an exception leaves the
     * remaining strings at their defaults.
     */
    private static void initLocalization() {

        try {
            String sTmp = null;

            sTmp = LocalizeUtils.getResStr( res, "ui.changeViewBtn" );
            changeViewBtn = (sTmp != null) ? sTmp : changeViewBtn;

            sTmp = LocalizeUtils.getResStr( res, "msg.configureQuarantineServer" );
						configureQuarantineServerMsg = (sTmp != null) ? sTmp : configureQuarantineServerMsg;

        }
        catch ( Throwable t ) {
            t.printStackTrace();
            logger.error( t.getMessage(), t );
        }

    }    

}
