/*
 * Shows the mail content-type rules from a MailGavSettingsObj in one of two interchangeable
 * editors: a simple pattern view and an advanced rule view, stacked in a CardLayout and switched
 * by a header button. setArg picks the starting view from the rules' contents, and the editors are
 * created lazily the first time they are shown. Both editors read from and write back into the
 * same settings object, so each view change or sync first pushes the visible editor's edits into
 * it. On sync, a quarantine action in an enabled rule or in the default action triggers a check
 * that the quarantine server helper is configured, and the user may be asked to set it up.
 */
package com.oblato.vpm.ui.antivirus;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.ui.proxy.AdvancedViewMailContTypesPane;
import com.oblato.vpm.ui.proxy.ICategoryPropPane;
import com.oblato.vpm.ui.proxy.SimpleViewPatternRulesMailContentTypesPane;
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
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneMailContTypes extends JPanel implements ICategoryPropPane
{
  static Logger logger = Logger.getLogger(CategoryPropPaneMailContTypes.class);
 
  static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
  static ResourceBundle res = null;
  /**
   * resourceDefaults runs before the bundle is loaded, so the English fallbacks stay in place if
   * loading or localization fails; the error is only logged.
   */
  static 
  {
    try
    {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t)
    {
      logger.error(t.getMessage(), t);
    }
  }
  
  /**
   * Action choices passed to the advanced editor for user-defined rules;
   * overrideDefaultActionChoices below goes to the same editor for the default action.
   */
  private String [] overrideUserDefinedActionChoices = new String[]{                                                             
                                            ConfigConst.PROXY_RULE_ACTION_ALLOW,                                                  
                                            ConfigConst.PROXY_RULE_ACTION_LOCK,                                                                                                  
  	                                        ConfigConst.PROXY_RULE_ACTION_SCAN,                                                                                                    
  	                                        ConfigConst.PROXY_RULE_ACTION_STRIP,                                                                                                   
  	                                        ConfigConst.PROXY_RULE_ACTION_DROP,
                                            ConfigConst.PROXY_RULE_ACTION_BLOCK                                                                                                                   
                                          };
  private String[] overrideDefaultActionChoices = new String[]{                                                             
  										                    ConfigConst.PROXY_RULE_ACTION_ALLOW,                                                  
  										                    ConfigConst.PROXY_RULE_ACTION_LOCK,                                                                                                                                                                                                                       
  									                	      ConfigConst.PROXY_RULE_ACTION_SCAN,                                                                                                    
  									                	      ConfigConst.PROXY_RULE_ACTION_STRIP,                                                                                                   
  									                	      ConfigConst.PROXY_RULE_ACTION_DROP,  
  										                    ConfigConst.PROXY_RULE_ACTION_BLOCK                                                                                                                                                    
  												          };
  
  /**
   * The two SimpleView arrays go to the simple editor's constructor, in the order user-defined
   * rules, then default action.
   */
  private String [] overrideUserDefinedActionChoicesSimpleView =
                                           new String [] {                                                             
                                            ConfigConst.PROXY_RULE_ACTION_ALLOW,
  									                    ConfigConst.PROXY_RULE_ACTION_LOCK,                                                                                                  
  	                                        ConfigConst.PROXY_RULE_ACTION_SCAN,                                                                                                    
  	                                        ConfigConst.PROXY_RULE_ACTION_STRIP,                                                                                                   
  	                                        ConfigConst.PROXY_RULE_ACTION_DROP,
                                              ConfigConst.PROXY_RULE_ACTION_BLOCK                                                                                                                  
                                          };
  										  
  private String[] overrideDefaultActionChoicesSimpleView =
  										new String[] {                                                             
  										        ConfigConst.PROXY_RULE_ACTION_ALLOW,
  										                     ConfigConst.PROXY_RULE_ACTION_LOCK,                                                                                                                                                                                                            
  									                	        ConfigConst.PROXY_RULE_ACTION_SCAN,                                                                                                    
  									                	        ConfigConst.PROXY_RULE_ACTION_STRIP,                                                                                                   
  									                	        ConfigConst.PROXY_RULE_ACTION_DROP,  
  									                	        ConfigConst.PROXY_RULE_ACTION_BLOCK                                                                                                                  
  										          };
  
  private IPropertyManager propManager;
  
  /**
   * Shared by both editors and set only through setArg; syncValuesFromUI and turnPage write the
   * edits back into this object.
   */
  private MailGavSettingsObj mailGavSettingsObj;
  
  private AdvancedViewMailContTypesPane pnlAdvancedView;
  
  private SimpleViewPatternRulesMailContentTypesPane pnlSimpleView; 
  
  /**
   * Points at whichever editor is showing and is compared by identity against the two panes; it is
   * null until the first setArg, and the sync, validate and repaint methods do nothing while it is
   * null.
   */
  private JPanel curViewPane = null;
  /**
   * Replaced by a new panel in jbInit, so the layout and the later remove/add of lblDescription
   * act on that replacement.
   */
  private JPanel pnlRootCenter = new JPanel();
  private JLabel lblDescription = new JLabel(""); 
  private JLabel lblTitle = new JLabel("");  
                   
  /**
   * Holds the two editors under the card names "pnlSimpleView" and "pnlAdvancedView"; the names
   * used in add and show inside turnPage must match.
   */
  private JPanel pnlDisplayArea = new JPanel(new CardLayout());  
  
  /**
   * changeViewBtn is already set here because the static initializer runs before any instance
   * field initializer.
   */
  private JButton btnChangeView = new JButton(changeViewBtn);
  
  /**
   * Remembers a read-only request so that an editor created later by a view switch can also be
   * disabled.
   */
  private boolean viewOnly = false;

  
  /**
   * Builds the layout and listeners, then drops the description label so that it takes no space
   * until setDescription adds it back. Any failure is printed and logged rather than thrown, which
   * can leave a partly built panel.
   */
  public CategoryPropPaneMailContTypes(IPropertyManager _propManager)
  {
    propManager = _propManager;


    try
    {
      jbInit();
      initialize();
      guiComponentsState();
      
      pnlRootCenter.remove(lblDescription);
    } catch(Throwable t)
    {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
  
   
  /**
   * The title is set before setArg, and setArg is what chooses and builds the first editor.
   */
  public CategoryPropPaneMailContTypes(IPropertyManager propManager, String title, Object arg)
  {
    this(propManager);
    setTitle(title);
    setArg(arg);
  }
  
  /**
   * Only a false argument changes viewOnly, setting it to true; a later call with true re-enables
   * the existing editors but leaves the flag set. Only editors that already exist are affected
   * here.
   */
  public void setUIViewOnly(boolean enabled)
  {
    if (!enabled)
      viewOnly = true;
    
    
    if (pnlAdvancedView != null)      
      pnlAdvancedView.enableUI(enabled);
    
    if (pnlSimpleView != null) 
      pnlSimpleView.enableUI(enabled);
  }
  
  
  
  /**
   * Header row: bold title on the left and the view button on the right; below it the optional
   * description above the card area.
   */
  private void jbInit() throws Exception
  {        
    UIUtils.smallButton(btnChangeView);
    this.setLayout(new BorderLayout(0,2));
        
    JPanel pnlHeader = new JPanel(new BorderLayout());
    this.add(pnlHeader, BorderLayout.NORTH);
    pnlHeader.setBorder(new EmptyBorder(0,0,2,0));
    pnlHeader.add(lblTitle, BorderLayout.WEST);
    pnlHeader.add(btnChangeView, BorderLayout.EAST);
    
    pnlRootCenter = new JPanel(new BorderLayout(0,2));
    this.add(pnlRootCenter, BorderLayout.CENTER);
    pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
    pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);    
  }
      
  /**
   * Replaces the title font with a bold copy at the same face and size.
   */
  protected void initialize()
  {			
   
    Font f = lblTitle.getFont();
    f = new Font(f.getName(), Font.BOLD, f.getSize());
    lblTitle.setFont(f);
    
    btnChangeView.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        btnChangeView_actionPerformed(e);
      }
    });  		
  
  }
  
  
  protected void guiComponentsState()
  {
  }
    
  
  /**
   * Sync the editor being left before showing the other one; otherwise edits made in it would be
   * missing from mailGavSettingsObj when the next editor loads from it.
   */
  private void turnPage(boolean viewAdvanced)
  {
    if (curViewPane != null)
    {
      if (curViewPane == pnlSimpleView)
      {
        pnlSimpleView.syncValuesFromUI();
      }else
      {
        pnlAdvancedView.syncValuesFromUI();
      }
    }
    CardLayout cardLayout = (CardLayout)pnlDisplayArea.getLayout();
	    
    if (!viewAdvanced)
    {
     	// Each editor is created and added to the card panel once; later calls only reload its
     	// data.
     	if (pnlSimpleView == null)
     	{
     		pnlSimpleView = new SimpleViewPatternRulesMailContentTypesPane(overrideUserDefinedActionChoicesSimpleView, overrideDefaultActionChoicesSimpleView);
     		pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
     	}
 
     	pnlSimpleView.setPatternEntries(mailGavSettingsObj);
      
      cardLayout.show(pnlDisplayArea, "pnlSimpleView");
      curViewPane = pnlSimpleView;      
     
     } else
     {
       // The proxy and category strings and both action lists are set only at creation, before the
       // editor first receives the settings object.
       if (pnlAdvancedView == null)
       {
         pnlAdvancedView = new AdvancedViewMailContTypesPane();
         pnlAdvancedView.setProxyType("Mail");
         pnlAdvancedView.setCategoryType("Content Types");
         pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
         pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);
         
         pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView"); 
       }
       pnlAdvancedView.setRulesCategoryObj(mailGavSettingsObj);
       cardLayout.show(pnlDisplayArea, "pnlAdvancedView");
       curViewPane = pnlAdvancedView;
       
     }
  }
   
 
  public boolean validateArg(Object o)
  {
  	if (o == null)
  		return false;
  	
    if (o instanceof MailGavSettingsObj)
    {      	
    	return true;
    }
    return false;
  }
    
  
  /**
   * Rejects anything but a non-null MailGavSettingsObj through Assert, then selects the initial
   * view. For example, a ruleset with a regex pattern, a replace action, rules whose action
   * settings differ, or an alarm on an allow action opens in the advanced view; only when none of
   * these holds does it open in the simple view.
   */
  public void setArg(Object o)
  {
    Assert.isTrue(validateArg(o));
    
    mailGavSettingsObj = (MailGavSettingsObj)o;       
   
    boolean viewAdvanced = false;
    

    // rules the simple view cannot represent force the advanced view
    ArrayList rules = mailGavSettingsObj.getContentTypesRuleset().getRulesList();
    		
    if (Utils.containRegEx(rules) || 
    		Utils.containReplaceAction(rules)||
    		!Utils.containSameActionSettings(rules) ||
    		Utils.containsAlarmOnAllowAction(mailGavSettingsObj.getContentTypesRuleset()))
    	viewAdvanced = true;
    
    turnPage(viewAdvanced);
    
    guiComponentsState();
    
  }
  
  
  public void setTitle(String title)
  {
    if (title == null)
      return;
    lblTitle.setText(title);    
  }
  
  /**
   * The label was removed in the constructor; adding it back at NORTH makes it visible. A null
   * description leaves the label removed.
   */
  public void setDescription(String desc)
  {
  	if (desc == null)
  		return;
	lblDescription.setText(desc);
	pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
  }
  
  /**
   * Returns false only when a quarantine action is in use and the server stays unconfigured;
   * otherwise it returns true after the visible editor has written its values into
   * mailGavSettingsObj.
   */
  public boolean syncValuesFromUI()
  {
    if (curViewPane == null)
    {
      return true;
    }  
    
    if (curViewPane == pnlSimpleView)
    {
      pnlSimpleView.syncValuesFromUI();
    }else
    {
      pnlAdvancedView.syncValuesFromUI();      
    }
    
    boolean quarantineSet = false;
    
    ArrayList<GeneralRule> actions = mailGavSettingsObj.getContentTypesRuleset().getRulesList();
    // Only enabled rules count; the first enabled rule with the quarantine action ends the scan.
    for (GeneralRule ele : actions)
    {
      if (ele.isEnabled() && ele.getAction().equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))
      {
        quarantineSet = true;
        break;
      }
    }
    
    // With no such rule, the default action is checked, and a null default action counts as not
    // quarantining.
    if (!quarantineSet)
    {
      String action = mailGavSettingsObj.getContentTypesRuleset().getDefActionSetting().getAction();
      if (action!= null && action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE))
        quarantineSet = true;
    }
        
    // the quarantine action needs a configured Quarantine server
    if (quarantineSet)
    {
      String nameStr = "QuarantineHelper";          
      QuarantinePHelperObj instance = (QuarantinePHelperObj)propManager.getProp("proxy-helper",nameStr );          
      // A missing helper (null) skips the prompt, so the sync succeeds; only an existing but
      // unconfigured helper leads to the question.
      if (instance != null && !instance.isConfigured())
      {          
        
        // The message's {0} is filled with the quarantine action constant.
        Object[] args = new Object[1];
        args[0] = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
        String msg = MessageFormat.format(configureQuarantineServerMsg, args);
        int answer = UtilDialog.confirm_yes_no_cancel(getTopLevelAncestor(),msg, ConfigConst.GENERIC_DIALOG_TITLE);
        
        
        // Answers 1, 2 and -1 abort the sync with false; 0 opens the server dialog; any other
        // value falls through to true.
        if (1 == answer || 2 == answer || -1 == answer)
        {
        	
          return false;
        }
        
        else  if (0 == answer)
        {
          Container topPane = getTopLevelAncestor();
          CommonPropDialog dialog;
          boolean modal = true;
          
          // The dialog needs an owner of the same kind as the top-level window, so the owner is
          // cast to Dialog or else to Frame.
          if (topPane instanceof Dialog)
            dialog = new QuarantineServerDialog((Dialog) topPane, propManager, modal);
          else
            dialog = new QuarantineServerDialog((Frame) topPane, propManager, modal);
          
          dialog.snapToCenter(topPane);
          // The dialog is modal, so this call returns only after it closes; the helper is then
          // fetched again to see whether the user finished the configuration.
          dialog.setVisible(true);
          
          instance = (QuarantinePHelperObj)propManager.getProp("proxy-helper",nameStr );              
          if (instance != null && !instance.isConfigured())
          {            
            return false;
          }
        }
      }
    }
        
    return true;
  }

  /**
   * Delegates to whichever editor is showing; with no editor yet there is nothing to check, so it
   * returns true.
   */
  public boolean validateValues(IPropertyManager pm)
  {
	    if (curViewPane == null)
	    {
	      return true;
	    }  
	    
	    if (curViewPane == pnlSimpleView)
	    {
	      return pnlSimpleView.validateValues(pm);
	    }else
	    {
	      return pnlAdvancedView.validateValues(pm);      
	    }	
  }
  
  void btnChangeView_actionPerformed(ActionEvent e)
  {
    try{
      // Going from advanced back to simple is allowed only when Utils.checkSimpleViewSupported
      // accepts the current ruleset, given the top-level window; otherwise the advanced view
      // stays.
      if (curViewPane == pnlAdvancedView)
      {
        if (!Utils.checkSimpleViewSupported(getTopLevelAncestor(), mailGavSettingsObj.getContentTypesRuleset()))
        {
          return;
        }
      }            
      
      // viewAdvanced describes the view being left, so turnPage(!viewAdvanced) flips it: for
      // example, leaving the simple view (false) shows the advanced one.
      boolean viewAdvanced = (curViewPane == pnlAdvancedView) ? true :false;
      
      turnPage(!viewAdvanced);
      guiComponentsState();
      
      // In read-only mode the editor just shown is disabled, since it may have been created after
      // setUIViewOnly ran; viewAdvanced false means the advanced editor is now visible.
      if (viewOnly)
      {
        if (!viewAdvanced)
          pnlAdvancedView.enableUI(false);
        else
          pnlSimpleView.enableUI(false);
      }
      
    }catch(Exception ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
      
    }
  }
  
  
  /**
   * Reloads the visible editor from mailGavSettingsObj without first syncing its current edits.
   */
  public void repaintUI()
  {
  	if (curViewPane == null)
  	{
  		return;
  	}
  	
  	if (curViewPane == pnlSimpleView)
  		pnlSimpleView.setPatternEntries(mailGavSettingsObj);
  	else
  		pnlAdvancedView.setRulesCategoryObj(mailGavSettingsObj);
  	    
  }
  
  
  //*********************localization**************************************************************
  private static String configureQuarantineServerMsg;
  private static String changeViewBtn;
  /**
   * Fallback texts used whenever the bundle lacks a key. In the message, the doubled single quotes
   * are MessageFormat's escape and print as one quote around the {0} argument.
   */
  private static void resourceDefaults()
  {
    changeViewBtn="Change View";
    
    configureQuarantineServerMsg ="Using ''{0}'' action requires the Quarantine server to be configured. \nDo you want to configure the server now?"; 
     
  }
  
  /**
   * Each string is replaced only when the bundle returns a non-null value, so a missing key keeps
   * its default; an exception here stops the remaining lookups and is only logged.
   */
  private static void initLocalization()
  {
    try
    {
      String tmpStr = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
      if (tmpStr!= null)
        changeViewBtn = tmpStr;
      
      tmpStr = LocalizeUtils.getResStr(res, "msg.configureQuarantineServer");
      if (tmpStr!= null)
        configureQuarantineServerMsg = tmpStr;
      
    }catch(Throwable t)
    {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
      
    }
  }
  
 
}
