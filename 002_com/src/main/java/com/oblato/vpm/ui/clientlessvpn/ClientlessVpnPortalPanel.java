/*
 * Builds a tabbed property pane for editing a clientless VPN portal. The General tab is always
 * shown, and the Customization and SAML tabs are added only when the module type is 0. Static
 * initialization sets a default size and tab labels, then lets the resource bundle override them.
 * The constructor stores its arguments, builds the tabs and derives the preferred height from
 * those defaults plus configuration checks. On ok(), the tabs are validated in order, each tab's
 * values are synced back, and 0 or 1 is returned as success or failure.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class ClientlessVpnPortalPanel extends AbstractPropPane {
  static Logger logger = Logger.getLogger(ClientlessVpnPortalPanel.class);
  final static String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
  static ResourceBundle res = null;

  private static int rootPaneWidth;
  private static int rootPaneHeight;
  private static String generalTabLbl;
  private static String customizationTabLbl;
  private static String samlTabLbl;

  private JButton btnEdit = new JButton();
  private JButton btnRemove = new JButton();
  
  private JTabbedPane tbpCont = new JTabbedPane();
  private JPanel pnlGeneral = new JPanel();
  private JPanel pnlCustomization = new JPanel();

  private JPanel generalTabPanel = new JPanel();
  private JPanel customizationTabPanel = new JPanel();
  private ClientlessVpnSamlTabPanel samlTabPanel;

  private ClientlessVpnObj clientlessVpnObj;
  private VpnPortalObj vpnPortalObj;
  private AliasTripletObj aliasTripletObj;
  private int moduleType;
  private IPropertyManager propManager;

  static {
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
  	  logger.error(t.getMessage(), t);
    }
  }

  public ClientlessVpnPortalPanel(IPropertyManager propManager, 
      				ClientlessVpnObj clientlessVpn, 
      				VpnPortalObj vpnPortal, AliasTripletObj aliasTriplet,
      				int moduleType) 
  {
    try {
      this.propManager = propManager;
      this.clientlessVpnObj = clientlessVpn;
      this.vpnPortalObj = vpnPortal;
      this.aliasTripletObj = aliasTriplet;
      this.moduleType = moduleType;
      
      initData();
      jbInit();
      initialize();
      initializeState(); 
      
      // A local copy is adjusted so the shared static default is not changed for later instances.
      // Example: with the default 610 and a non-zero portal port, the height becomes 645.
      int rootPaneHeight = ClientlessVpnPortalPanel.rootPaneHeight;
      if(ConfigUtils.isBovpnTLSServerModeEnabled(propManager)
         || ConfigUtils.isSslVpnEnabledAndProtocolTCP(propManager)
         || ClientlessVpnUtil.getVpnPortalPort()!=0) // A non-zero portal port adds extra height to the dialog
      {
    	  rootPaneHeight += 35;
      }
      
      // Module type 1 takes 35 pixels off after any increase, so the two adjustments can cancel;
      // 645 drops back to 610, or 610 alone becomes 575.
      if(moduleType==1)
    	  rootPaneHeight -= 35;  	
    	  
      setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));  
      
    } catch(Throwable t) {
      t.printStackTrace();
	    logger.error(t.getMessage(), t);
    }
  }

  /**
   * The casts rely on jbInit having replaced the plain JPanel placeholders with the tab panel
   * subclasses; before that they would throw ClassCastException.
   */
  public void setGUIEnabled(boolean enable) {
	((ClientlessVpnPortalGeneralTabPanel)generalTabPanel).setGUIEnabled(enable);
	((ClientlessVpnPortalCustomizationTabPanel)customizationTabPanel).setGUIEnabled(enable);
  }

  private void initData() { 
  }

  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout());
    
    // Add General panel    
    generalTabPanel = new ClientlessVpnPortalGeneralTabPanel(propManager, 
	    			vpnPortalObj, clientlessVpnObj, moduleType, null);
    pnlGeneral.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
    pnlGeneral.setLayout(new BorderLayout());
    pnlGeneral.add(generalTabPanel, BorderLayout.NORTH);

    // Add Customization panel
    customizationTabPanel = new ClientlessVpnPortalCustomizationTabPanel(propManager, vpnPortalObj);
    pnlCustomization.setLayout(new BorderLayout());
    pnlCustomization.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
    pnlCustomization.add(customizationTabPanel, BorderLayout.CENTER);
    
    // Add SAML panel    
    samlTabPanel = new ClientlessVpnSamlTabPanel(propManager, (ClientlessVpnPortalGeneralTabPanel) generalTabPanel,
    		clientlessVpnObj, vpnPortalObj);
    
    tbpCont.setAlignmentX((float) 0.5);
    tbpCont.setAlignmentY((float) 0.5);
    tbpCont.setBorder(BorderFactory.createEmptyBorder());
    tbpCont.add(pnlGeneral, generalTabLbl);
    // When the module type is not 0, the Customization and SAML panels are still built, and
    // syncValues and validateValues still call them even though they are not shown.
    if(moduleType == 0) { // Customization and SAML tabs only for module type 0
    	tbpCont.add(pnlCustomization, customizationTabLbl);
    	tbpCont.add(samlTabPanel, samlTabLbl);
    }

    add(tbpCont, BorderLayout.CENTER);
  }

  private void initialize() {
  }

  /**
   * Runs after jbInit so the enabled state and the content status fired to listeners apply to the
   * built components; getContentState always returns true here.
   */
  private void initializeState() {
    // Set the enabled/disabled state of all components
	guiComponentsState();
    // Set the dialog content state
    fireContentStatus(getContentState());
  }

  private void guiComponentsState() {
	  btnRemove.setEnabled(true);
	  btnEdit.setEnabled(true);
  }

  public boolean getContentState() {
    return true;
  }
  
  private void syncValues() {
	  ((ClientlessVpnPortalGeneralTabPanel)generalTabPanel).syncValues();
	  ((ClientlessVpnPortalCustomizationTabPanel)customizationTabPanel).syncValues();
	  samlTabPanel.syncValues();
  }
  
  /**
   * Reads the portal object from the General tab rather than from the vpnPortalObj field, so the
   * result reflects that tab's state.
   */
  public VpnPortalObj getVpnPortalObj() {
	  return ((ClientlessVpnPortalGeneralTabPanel)generalTabPanel).getVpnPortalObj();
  }
  
  //Return 0 for OK and 1 for failure
  public int ok() {
	  // Validation runs before syncValues, so invalid input is never copied back; any Throwable
	  // from either step is logged and reported as failure (1).
	  try {
		  if (!validateValues())
			  return 1;
		  syncValues();

		  if(updateDB())
			  return 0;
		  else
		      return 1;
	  } catch(Throwable t) {
          t.printStackTrace();
	      logger.error(t.getMessage(), t);
	      return 1;
	  }
  }
  
  private boolean updateDB() {
	  return true;
  }
  
  /**
   * Tabs are checked in a fixed order (General, Customization, SAML). The first tab that fails is
   * selected so the user sees the problem, and later tabs are not checked.
   */
  private boolean validateValues() {	  
	  if (!getContentState())
		  return false;
  
	  if(!((ClientlessVpnPortalGeneralTabPanel)generalTabPanel).validateValues()) {
		  tbpCont.setSelectedComponent(pnlGeneral);
		  return false;
	  }
	  
	  if(!((ClientlessVpnPortalCustomizationTabPanel)customizationTabPanel).validateValues()) {
		  tbpCont.setSelectedComponent(pnlCustomization);
		  return false;
	  } 
	  
	  if(!samlTabPanel.validateValues()) {
		  tbpCont.setSelectedComponent(samlTabPanel);
		  return false;
	  }
	  
	  return true;
  }
  
  /**
   * Fallback values used when the bundle lacks a key: 480 by 610 pixels and English tab labels.
   */
  private static void resourceDefaults(){
	  rootPaneWidth = 480;
	  rootPaneHeight = 610;
	  generalTabLbl = "General";
	  customizationTabLbl = "Customization";
	  samlTabLbl = "SAML";
  }
  
  /**
   * Each key overrides its default only when the lookup returns non-null, so a missing height key
   * leaves 610 in place; the SAML label is not looked up and keeps its default.
   */
  private static void initLocalization() {
    try {
    	Integer resWidth = LocalizeUtils.getResInt(res, "ClientlessVpnPortalPanel.ui.rootPane.width");
    	if (resWidth != null)
    		rootPaneWidth = resWidth.intValue();

    	Integer resHeight = LocalizeUtils.getResInt(res, "ClientlessVpnPortalPanel.ui.rootPane.height");
        if (resHeight != null)
        	rootPaneHeight = resHeight.intValue();
        
        String resGeneralLbl = LocalizeUtils.getResStr(res, "ClientlessVpnPortalPanel.ui.generalTabLbl");
        if (resGeneralLbl != null)
        	generalTabLbl = resGeneralLbl;  
        
        String resCustomizationLbl = LocalizeUtils.getResStr(res, "ClientlessVpnPortalPanel.ui.customizationTabLbl");
        if (resCustomizationLbl != null)
        	customizationTabLbl = resCustomizationLbl;
        
    } catch (Throwable t) { 
      t.printStackTrace();
	  logger.error(t.getMessage(), t);
    }
  }
}
