/*
 * Builds a tabbed pane of authentication settings tabs from one property manager and drives their
 * validation and saving when OK is pressed. initData reads the 11.4 mode flag first. jbInit then
 * builds each tab pane, wraps it in a bordered panel and adds only the tabs allowed by that flag
 * and by template mode. ok runs validateValues, which checks the tabs in a fixed order and selects
 * the first invalid one. If every tab passes, ok tells each built tab pane to sync its values. The
 * same two flags decide which tabs are checked and synced, so they must stay in step with the tabs
 * that jbInit builds.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class AuthenticationSettingsMainPane extends AbstractPropPane {
  static Logger logger = Logger.getLogger(AuthenticationServersPane.class);
  static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
  static ResourceBundle res = null;

  private static String tsAgentBorderTitle;
  private static String singleSignOnBorderTitle;
  private static String firewallAuthenticationBorderTitle;
  private static String invalidStateMsg;
  private static String authenticationPortalTitle;
  /**
   * Because this constant is final, it is assigned once after the try block rather than inside it.
   * That way it is set even when loading resources throws.
   */
  private static final String PROMPT_DIALOG_TITLE;

  static
  {
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }

    PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
  }


  private IPropertyManager propManager;
  /**
   * Starts as true and is recomputed by initData before jbInit reads it to decide which tabs to
   * add.
   */
  private boolean           is114Mode = true;

  private JTabbedPane tbpCont = new JTabbedPane();
  /**
   * Each *Pane field starts as a plain JPanel and jbInit replaces it with the matching tab pane.
   * The field without the Pane suffix is the bordered wrapper that is actually added as a tab and
   * that the to* methods select.
   */
  private JPanel      pnlTsAgentPane = new JPanel();
  private JPanel      pnlTsAgent = new JPanel();
  private BorderLayout borderLayout4 = new BorderLayout();
  private BorderLayout borderLayout5 = new BorderLayout();
  private BorderLayout borderLayout6 = new BorderLayout();
  private BorderLayout borderLayout7 = new BorderLayout();

  private JPanel          pnlFirewallAuthPane = new JPanel();
  private JPanel      pnlFirewallAuth = new JPanel();

  private JPanel          pnlSSOSettinsPane = new JPanel();
  private JPanel          pnlSSOSettins = new JPanel();

  private JPanel pnlAuthenticationPortal = new JPanel();
  /**
   * In template mode this field stays a plain JPanel, so every cast to AuthenticationPortalTabPane
   * is guarded by isTemplateMode.
   */
  private JPanel pnlAuthenticationPortalPane = new JPanel();

  public AuthenticationSettingsMainPane(IPropertyManager mgr) {
    // The order matters: initData must set is114Mode before jbInit uses it. A Throwable from any
    // step is logged and leaves the pane partly built.
    try {
      propManager = mgr;
      initData();
      jbInit();
      initialize();
      populateValues();
      initializeState();
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  private void initData()
  {
   // if 11.4, show TS Citrix Agent tab pane
   // 11.4 mode is assumed when the value is null
    is114Mode = true;
    // is114Mode() returns a Boolean that may be null. Only an explicit FALSE turns the mode off,
    // so both null and TRUE keep the Terminal Services and portal tabs.
    if (((VPMPropertyManager)propManager).is114Mode() != null &&
        (((VPMPropertyManager)propManager).is114Mode()).equals(Boolean.FALSE))
    {
       is114Mode = false;
    }
  }

  /**
   * The TS pane is always built, so it is cast and toggled even when its tab is hidden. The portal
   * pane is skipped in template mode because there it is still a plain JPanel.
   */
  public void setGUIEnabled(boolean bEnabled) {
    ((TsCitrixAgentTabPane)pnlTsAgentPane).setGUIEnabled(bEnabled);
    ((FirewallAuthenticationTabPane)pnlFirewallAuthPane).setGUIEnabled(bEnabled);
    ((SingleSignOnSettingsTabPane)pnlSSOSettinsPane).setGUIEnabled(bEnabled);

    if(!propManager.isTemplateMode())
    {
      ((AuthenticationPortalTabPane)pnlAuthenticationPortalPane).setGUIEnabled(bEnabled);
    }
  }


  public void toSSOPane()
  {
    tbpCont.setSelectedComponent(pnlSSOSettins);
  }

  public void toTsAgentPane() {
    tbpCont.setSelectedComponent(pnlTsAgent);
  }

  public void toFirewallAthen() {
    tbpCont.setSelectedComponent(pnlFirewallAuth);
  }

  public void toAuthPortalPane() {
    tbpCont.setSelectedComponent(pnlAuthenticationPortal);
  }

  /**
   * Tabs are added in this order: Firewall Authentication, Single Sign-On, then Terminal Services
   * only in 11.4 mode, then Authentication Portal only outside template mode and in 11.4 mode.
   */
  private void jbInit() throws Exception {
    setLayout(new BorderLayout());
    tbpCont.setBorder(BorderFactory.createEmptyBorder());
    add(tbpCont, BorderLayout.CENTER);

    // The tab panes are built before being put into their wrappers. The TS pane is built in every
    // mode.
    pnlFirewallAuthPane = new FirewallAuthenticationTabPane(propManager);
    pnlSSOSettinsPane = new SingleSignOnSettingsTabPane(propManager);
    pnlTsAgentPane = new TsCitrixAgentTabPane(propManager);

   if(!propManager.isTemplateMode())
   {
    pnlAuthenticationPortalPane = new AuthenticationPortalTabPane(propManager);
   }
    pnlFirewallAuth.setLayout(borderLayout6);
    pnlFirewallAuth.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
    tbpCont.add(firewallAuthenticationBorderTitle, pnlFirewallAuth);
    pnlFirewallAuth.add(pnlFirewallAuthPane, BorderLayout.CENTER);

    pnlSSOSettins.setLayout(borderLayout4);
    pnlSSOSettins.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
    tbpCont.add(singleSignOnBorderTitle, pnlSSOSettins);
    pnlSSOSettins.add(pnlSSOSettinsPane, BorderLayout.CENTER);

    pnlTsAgent.setLayout(borderLayout5);
    pnlTsAgent.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
    if( is114Mode )
    {
       tbpCont.add(tsAgentBorderTitle, pnlTsAgent);
    }
    // The TS pane goes into its wrapper even when the wrapper is not added as a tab, so later
    // casts of pnlTsAgentPane still find a TsCitrixAgentTabPane.
    pnlTsAgent.add(pnlTsAgentPane, BorderLayout.CENTER);

   if(!propManager.isTemplateMode())
   {
    if (is114Mode)
    {
       pnlAuthenticationPortal.setLayout(borderLayout7);
       pnlAuthenticationPortal.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
       tbpCont.add(authenticationPortalTitle, pnlAuthenticationPortal);
       pnlAuthenticationPortal.add(pnlAuthenticationPortalPane, BorderLayout.CENTER);
    }
   }
  }

  private void initialize() {
  }

  /**
   * Reports the content state to listeners once at startup; in this class that state is always
   * true.
   */
  private void initializeState() {
    guiComponentsState();
    fireContentStatus(getContentState());
  }

  private void guiComponentsState() {
  }

  public boolean getContentState() {
    return true;
  }

  private void populateValues() {
  }

  /**
   * Syncs the same panes as ok, but does not validate first. It guards the portal pane only by
   * template mode, since that pane is built whenever the pane is not in template mode, even when
   * its tab is hidden.
   */
  private void syncValues() {
    if (is114Mode)
    {
        ((TsCitrixAgentTabPane) pnlTsAgentPane).syncValues();
    }

    ((FirewallAuthenticationTabPane)pnlFirewallAuthPane).syncValues();
    ((SingleSignOnSettingsTabPane)pnlSSOSettinsPane).syncValues();
    if(!propManager.isTemplateMode())
    {
       ((AuthenticationPortalTabPane)pnlAuthenticationPortalPane).syncValues();
    }
  }

  /**
   * Returns 1 when validation fails or any step throws, and 0 once every applicable tab has
   * synced. If a sync throws partway, the tabs synced before it keep their new values and the
   * result is still 1.
   */
  public int ok() {
    try {
      if (!validateValues()) {
        return 1;
      }
      ((SingleSignOnSettingsTabPane)pnlSSOSettinsPane).syncValues();
      // Hidden tabs are not synced. The TS pane syncs only in 11.4 mode, and the portal pane only
      // outside template mode and in 11.4 mode, which matches the tabs that jbInit added.
      if (is114Mode)
      {
         ((TsCitrixAgentTabPane)pnlTsAgentPane).syncValues();
      }

      ((FirewallAuthenticationTabPane)pnlFirewallAuthPane).syncValues();
      if(!propManager.isTemplateMode() && is114Mode)
      {
        ((AuthenticationPortalTabPane)pnlAuthenticationPortalPane).syncValues();
      }
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
      return 1;
    }
    return 0;
  }

  /**
   * Checks run in this order: content state, Terminal Services, Single Sign-On, Firewall, Portal.
   * The first failure selects that tab's wrapper and returns false. For example, a valid TS tab
   * and an invalid SSO tab leave the SSO tab selected, and ok returns 1.
   */
  private boolean validateValues() {
    // getContentState returns true in this class, so this error dialog is reached only if the
    // method is overridden.
    if (!getContentState()) {
      UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, PROMPT_DIALOG_TITLE);
      return false;
    }
    if (is114Mode && !((TsCitrixAgentTabPane)pnlTsAgentPane).validateValues()) {
      tbpCont.setSelectedComponent(pnlTsAgent);
      return false;
    }
    if (!((SingleSignOnSettingsTabPane) pnlSSOSettinsPane).validateValues())
    {
      tbpCont.setSelectedComponent(pnlSSOSettins);
      return false;
    }

    if( !((FirewallAuthenticationTabPane)pnlFirewallAuthPane).validateValues())
    {
      tbpCont.setSelectedComponent(pnlFirewallAuth);
      return false;
    }

   if(!propManager.isTemplateMode() && is114Mode &&
      !((AuthenticationPortalTabPane)pnlAuthenticationPortalPane).validateValues())
   {
      tbpCont.setSelectedComponent(pnlAuthenticationPortal);
      return false;
   }
    return true;
  }

  private static void resourceDefaults() {
    invalidStateMsg = "Invalid state.";
    tsAgentBorderTitle    = "Terminal Services";
    singleSignOnBorderTitle = "Single Sign-On";
    firewallAuthenticationBorderTitle = "Firewall Authentication";
    authenticationPortalTitle = "Authentication Portal";
  }

  /**
   * The bundle keys carry other class names because this pane shares one resource file with them.
   * Each value replaces its default only when it is not null.
   */
  private static void initLocalization() {
    try
    {
      String l_tsAgentBorderTitle = LocalizeUtils.getResStr(res, "TsCitrixAgentSettingsPane.ui.tsAgentBorderTitle");
      if (l_tsAgentBorderTitle != null) {
        tsAgentBorderTitle = l_tsAgentBorderTitle;
      }

      String l_singleSignOnBorderTitle = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.singleSignOnBorderTitle");
      if (l_singleSignOnBorderTitle != null)
      {
        singleSignOnBorderTitle = l_singleSignOnBorderTitle;
      }

      String l_firewallAuthenticationBorderTitle = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.firewallAuthenticationBorderTitle");
      if (l_firewallAuthenticationBorderTitle != null)
      {
        firewallAuthenticationBorderTitle = l_firewallAuthenticationBorderTitle;
      }

      String l_authenticationPortalTitle = LocalizeUtils.getResStr(res, "AuthenticationPortalTabPane.ui.authenticationPortalTitle");
      if (l_authenticationPortalTitle != null)
      {
        authenticationPortalTitle = l_authenticationPortalTitle;
      }

      String l_invalidStateMsg = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
      if (l_invalidStateMsg != null) {
        invalidStateMsg = l_invalidStateMsg;
      }

    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
}
