/*
 * Builds and runs the Swing settings pane for firewall authentication: timeouts for users and for
 * the management session, the limit on concurrent logins, redirect options and the default
 * authentication server. The constructor reads the "system-parameters" object and the
 * "auth-domain" list from the property manager into a cloned working copy and a snapshot array,
 * builds the widgets, loads values into them and sets which controls are enabled. ok() runs
 * validateValues() and then syncValues(). syncValues() copies the widget values into the clone,
 * copies the clone's fields onto a freshly fetched system-parameters object and stores it, and
 * then reorders the auth domains so the chosen default comes first. Labels and sizes are static,
 * filled once per class load from English defaults and then from a resource bundle.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class FirewallAuthenticationTabPane extends AbstractPropPane {
   static Logger           logger                             = Logger.getLogger(FirewallAuthenticationTabPane.class);
   
   /**
    * Base name of the bundle that the static initializer loads, which initLocalization reads its
    * keys from.
    */
   final static String     resourceFile                       = "com.oblato.vpm.ui.auth.Resource";
   
   /**
    * Stays null if loading the bundle throws, because the static initializer catches the error and
    * the English defaults from resourceDefaults stay in place.
    */
   static ResourceBundle   res                                = null;
   /**
    * These static texts and sizes are set first by resourceDefaults and then overridden, key by
    * key, by initLocalization; the instance field initializers below read them, which works
    * because the static initializer finishes before any instance is built.
    */
   static private String   sessionTimeoutPanelName;
   static private String   idleTimeoutPanelName;
   static private int      rootPaneHeightPad;
   static private int      rootPaneWidth;
   static private int      rootPaneHeight;
   static private String   timeoutSettingsApplyToUsersDescrLbl;
   static private String   typeURLToUseForTheRedirectDescrLbl;
   static private String   mgmtSessionLbl;
   static private String   multipleFirewallAuthenticationChkBox;
   static private String   sendARedirectToTheBrowserChkBox;
   static private String   autoRedirectToAuthPageChkBox;
   static private String   defaultAuthServerLbl;
   static private String   firewallAuthenticationBorderTitle;
   static private String   redirectHostnameChkBox;
   static private String   redirectHostnameNoteLbl;
   static private String   allowUnlimitedLoginsRadio;
   static private String   allowLimitedLoginsRadio;
   static private String   whenLimitIsReachedLbl;
   static private String   rejectSubsequentLoginLbl;
   static private String   logOffFirstSessionLbl;
   static private String   pleaseEnterTheURLMsg;
   static private String   urlCannotContainAnySpaceMsg;
   static private String   urlNotValidMsg;
   static private String   urlNotValidMsg2;
   static private String   enterHostNameMsg;
   static private String   enterValidHostnameMsg;
   static private String   hostnameTooLongMsg;
   static private String   configureDNSMsg;
   static private String   configureDNSTemplateMsg;
   
   /**
    * The order of these entries is part of the stored value: syncValues maps index 0 to login
    * option 1 and index 1 to login option 0, and populateValues maps the option back the same way,
    * so reordering them changes what is saved.
    */
   private String []       comboDataNew                       = new String[] { rejectSubsequentLoginLbl, 
                                                                           logOffFirstSessionLbl};
   private JComboBox       comboMultiLoginNew                 = new JComboBox(comboDataNew);
   private ButtonGroup     buttonGroupNew                     = new ButtonGroup();
   private JRadioButton    rdbAllowUnlimitedNew               = new JRadioButton(allowUnlimitedLoginsRadio);
   private JRadioButton    rdbAllowLimitedNew                 = new JRadioButton(allowLimitedLoginsRadio);
   private IntSpinner      spnSessionsNew                     = new IntSpinner(1, 1, 1000000, 1);
   private JLabel          lblWhenLimitIsReachedNew           = new JLabel(whenLimitIsReachedLbl);
   
   /**
    * Copied from the static values when each pane is constructed, so a localized root-pane size
    * takes effect for every pane built after the class has loaded.
    */
   private final int       HEIGHT_PAD                         = rootPaneHeightPad;
   private final int       PANE_WIDTH                         = rootPaneWidth;
   private final int       PANE_HEIGHT                        = rootPaneHeight;

   private final String    DESCR                              = timeoutSettingsApplyToUsersDescrLbl;
   private final String    DESCR2                             = typeURLToUseForTheRedirectDescrLbl;

   /**
    * The source and sink of all settings; it must also be a VPMPropertyManager, because uiInit
    * casts it to check is114Mode.
    */
   private IPropertyManager propManager;
   /**
    * Working copy of the system parameters, cloned in initData, read by populateValues and
    * overwritten field by field in syncValues before the values are copied to the live object.
    */
   private SystemParamsObj  cloneObj;
   /**
    * Name of the auth domain at index 0 when loaded; commitDefaultAuthServer reuses the field to
    * hold the combo selection.
    */
   private String          defaultAuthServerName              = null;
   /**
    * Auth domains in stored order, as returned by getPropList; index 0 is treated as the default
    * server, and commitDefaultAuthServer deletes and re-puts this exact array.
    */
   private AuthDomainObj[] origAuthDomains;

   private JLabel          lblDescr                           = new JLabel(DESCR);
   private TimeInputPanel  idleTimeoutField;
   private TimeInputPanel  sessionTimeoutField;

   private JCheckBox       ckbRedirectURL                     = new JCheckBox(sendARedirectToTheBrowserChkBox);
   private JCheckBox       ckbAutoRedirectToAuthPage          = new JCheckBox(autoRedirectToAuthPageChkBox);
   
   private JLabel          lblDefaultAuthServer               = new JLabel(defaultAuthServerLbl);
   private JComboBox       cbxDefaultAuthServer               = new JComboBox(new DefaultComboBoxModel());
   
   private JCheckBox       ckbRedirectHostname                = new JCheckBox(redirectHostnameChkBox);
   private JTextField      txtRedirectHostname                = new JTextField();
   private JLabel          lblRedirectToHostnameNote          = new JLabel(redirectHostnameNoteLbl);
   
   private JPanel          pnlDescr;
   private JLabel          lblRedirectDescr                   = new JLabel(DESCR2);
   private JTextField      txtRedirect                        = new JTextField();
   private TimeInputPanel  mgmtIdleTimeoutField;
   private TimeInputPanel  mgmtSessionTimeoutField;

   static{
      // resourceDefaults must run before the bundle lookup so every text has an English value even
      // when the bundle or a key is missing; any failure is only logged.
      try {
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      } catch (Throwable e) {
         logger.error(e.getMessage(), e);
      }
   }

   /**
    * The call order matters: initData provides cloneObj and origAuthDomains, uiInit creates the
    * timeout panels, initialize fills the server combo before populateValues tries to select in
    * it, and initializeState sets enabled states last. A failure in any step is logged and leaves
    * a partly built pane.
    */
   public FirewallAuthenticationTabPane(IPropertyManager propManager) {
      try {
         this.propManager = propManager;

         initData();
         uiInit();
         initialize();
         populateValues();
         initializeState();

         // With the default sizes this gives 540 by 615 pixels (500 plus the 115 height pad).
         setPreferredSize(new Dimension(PANE_WIDTH, PANE_HEIGHT + HEIGHT_PAD));
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }

   /**
    * Sets every input to the same enabled state without reapplying the dependencies that
    * guiComponentsState keeps, so passing true enables the limit controls and text fields whatever
    * their radio or checkbox says.
    */
   public void setGUIEnabled(boolean enabled) {
      sessionTimeoutField.setEnabled(enabled);
      idleTimeoutField.setEnabled(enabled);
      comboMultiLoginNew.setEnabled(enabled);
      rdbAllowUnlimitedNew.setEnabled(enabled);
      rdbAllowLimitedNew.setEnabled(enabled);
      spnSessionsNew.setEnabled(enabled);
      lblWhenLimitIsReachedNew.setEnabled(enabled);
      lblRedirectDescr.setEnabled(enabled);
      if (pnlDescr != null) {
         pnlDescr.setEnabled(enabled);
      }
      ckbRedirectURL.setEnabled(enabled);
      txtRedirect.setEnabled(enabled);
      ckbAutoRedirectToAuthPage.setEnabled(enabled);
      ckbRedirectHostname.setEnabled(enabled);
      txtRedirectHostname.setEnabled(enabled);
      lblDefaultAuthServer.setEnabled(enabled);
      cbxDefaultAuthServer.setEnabled(enabled);
      mgmtSessionTimeoutField.setEnabled(enabled);
      mgmtIdleTimeoutField.setEnabled(enabled);
   }

   private void initData() {
      // The empty second argument selects the single system-parameters object; the assert makes a
      // missing object fail the constructor, which then logs it.
      SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
      Assert.isTrue(prop != null);

      // Edits go to a clone, so the live object is untouched until syncValues copies the fields
      // across.
      cloneObj = (SystemParamsObj) prop.clone();
      
      //
      // Get the name of the first authentication domain (default auth server)
      //
      defaultAuthServerName = null;
      // The first entry of the stored list is taken as the default server; with a null or empty
      // list the name stays null and populateValues makes no selection.
      origAuthDomains = (AuthDomainObj[]) propManager.getPropList("auth-domain");
      if (origAuthDomains != null && origAuthDomains.length > 0) {
         defaultAuthServerName = origAuthDomains[0].getName();
      }
   }

   /**
    * Lays out the pane top to bottom inside a scroll pane: the description, the user timeouts, the
    * login limit, a separator, the server and redirect settings, another separator, and the
    * management-session timeouts.
    */
   private void uiInit() {
      // This one layout object is shared by the content pane, the bordered panel and the server
      // panel.
      VerticalFlowLayout vfl = new VerticalFlowLayout();
      vfl.setAlignment(VerticalFlowLayout.TOP);
      vfl.setHgap(0);
      vfl.setVgap(0);
      vfl.setVerticalFill(true);

      JPanel contentPane = new JPanel();
      JScrollPane scPane = new JScrollPane();

      contentPane.setLayout(vfl);
      //scroll pane 
      scPane.getViewport().add(contentPane, null);

      setLayout(new BorderLayout(0, 0));
      add(scPane, BorderLayout.CENTER);
      
      //
      // The content panel with a border
      //
      JPanel pnl = new JPanel(vfl);
      pnl.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
            new Color(148, 145, 140)), firewallAuthenticationBorderTitle),BorderFactory.createEmptyBorder(0, 6, 5, 5)));
      contentPane.add(pnl);
      //
      // The description
      //
      JPanel descrPane = new JPanel(new BorderLayout());
      descrPane.add(lblDescr, BorderLayout.CENTER);
      pnl.add(descrPane);
      //
      // Add some spacing
      //
      pnl.add(Box.createVerticalStrut(5));
      //
      // Session timeout
      //
      String[] units = new String[] { TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS, TimeInputPanel.DAYS };
      sessionTimeoutField = new TimeInputPanel(sessionTimeoutPanelName, units);
      // Each unit's upper bound is Integer.MAX_VALUE seconds expressed in that unit: 2147483647 /
      // 60 = 35791394 minutes, / 3600 = 596523 hours and / 86400 = 24855 days, so any entry still
      // fits in an int once converted to seconds.
      sessionTimeoutField.setRange(0, 0, Integer.MAX_VALUE, 1, TimeInputPanel.SECONDS);
      sessionTimeoutField.setRange(0, 0, 35791394, 1, TimeInputPanel.MINUTES);
      sessionTimeoutField.setRange(0, 0, 596523, 1, TimeInputPanel.HOURS);
      sessionTimeoutField.setRange(0, 0, 24855, 1, TimeInputPanel.DAYS);
      //
      // Idle timeout
      //
      idleTimeoutField = new TimeInputPanel(idleTimeoutPanelName, units);
      // The seconds, minutes and hours values agree (7200 s = 120 min = 2 h); templateValsChanged
      // compares the idle timeout against 7200 seconds.
      idleTimeoutField.setRange(7200, 0, Integer.MAX_VALUE, 1, TimeInputPanel.SECONDS);
      idleTimeoutField.setRange(120, 0, 35791394, 1, TimeInputPanel.MINUTES);
      idleTimeoutField.setRange(2, 0, 596523, 1, TimeInputPanel.HOURS);
      idleTimeoutField.setRange(1, 0, 24855, 1, TimeInputPanel.DAYS);
      
      // Widens only the number field to 125 pixels and keeps its natural height; the idle field
      // below gets the same treatment so the two line up.
      Dimension sessTimeupfieldDim = sessionTimeoutField.getTimeField().getPreferredSize();
      sessionTimeoutField.getTimeField().setPreferredSize(new Dimension(125, sessTimeupfieldDim.height));
      
      Dimension idleTimeupfieldDim = idleTimeoutField.getTimeField().getPreferredSize();      
      idleTimeoutField.getTimeField().setPreferredSize(new Dimension(125, idleTimeupfieldDim.height));      

      JPanel pnlTimeouts = new JPanel(new BorderLayout());  
      
      pnl.add(pnlTimeouts);
      
      // A SpringLayout grid, indented 15 pixels, keeps the session and idle rows in aligned
      // columns.
      JPanel pnlTimeouts2 = new JPanel(new SpringLayout());
      pnlTimeouts2.setBorder(new EmptyBorder(0, 15, 0, 0));
      pnlTimeouts.add(pnlTimeouts2, BorderLayout.WEST);
      
      {
         JPanel pnlTimeout = pnlTimeouts2;

         // Each row adds five components in a fixed order: label, strut, number field, strut, unit
         // list; makeCompactGrid depends on that count.
         pnlTimeout.add(sessionTimeoutField.getLabel());
         pnlTimeout.add(Box.createHorizontalStrut(11));
         pnlTimeout.add(sessionTimeoutField.getTimeField());
         pnlTimeout.add(Box.createHorizontalStrut(11));
         pnlTimeout.add(sessionTimeoutField.getUnitField());

         pnlTimeout.add(idleTimeoutField.getLabel());
         pnlTimeout.add(Box.createHorizontalStrut(11));
         pnlTimeout.add(idleTimeoutField.getTimeField());
         pnlTimeout.add(Box.createHorizontalStrut(11));
         pnlTimeout.add(idleTimeoutField.getUnitField());
         // Two rows by five columns matches the ten components added above; adding a component to
         // a row without changing the column count would shift the whole grid.
         SpringUtilities.makeCompactGrid(pnlTimeouts2, 2, 5, 0, 0, 0, 5);
      }
      //
      // Add some spacing
      //
      pnl.add(Box.createVerticalStrut(5));

      //
      // Concurrent login limit radios
      //
      buttonGroupNew.add(rdbAllowUnlimitedNew);
      buttonGroupNew.add(rdbAllowLimitedNew);
      
      Dimension spn1Dim = spnSessionsNew.getPreferredSize();
      spnSessionsNew.setPreferredSize(new Dimension(75, spn1Dim.height));                    
      
      //
      // Add some spacing
      //
      pnl.add(Box.createVerticalStrut(5));

      pnl.add(rdbAllowUnlimitedNew);
      
      JPanel pn2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      pnl.add(pn2);
      pn2.add(rdbAllowLimitedNew);
      pn2.add(Box.createHorizontalStrut(5));
      
      pn2.add(spnSessionsNew);

      // Adds 10 pixels to the combo's natural width and keeps its height.
      Dimension comboSize = comboMultiLoginNew.getPreferredSize();
      comboMultiLoginNew.setPreferredSize(new Dimension(comboSize.width+10, comboSize.height));
      
      JPanel pn4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      pn4.add(Box.createHorizontalStrut(20));
      pn4.add(lblWhenLimitIsReachedNew);
      pn4.add(Box.createHorizontalStrut(7));
      pn4.add(comboMultiLoginNew);
      
      pnl.add(Box.createVerticalStrut(2));
      pnl.add(pn4);
      
      // Both radios rerun guiComponentsState so the spinner, label and combo follow the current
      // choice.
      rdbAllowUnlimitedNew.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {  
            guiComponentsState();
         }
      });
      
      rdbAllowLimitedNew.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {  
            guiComponentsState();
         }
      });
      
      //
      // Add some spacing
      //
      pnl.add(Box.createVerticalStrut(7));
      
      //
      // Insert a separator between the login limit and the authentication
      // server settings.
      //
      {
         JSeparator s = new JSeparator(SwingConstants.HORIZONTAL);
         pnl.add(s);
      }
      
      JPanel pnlSettings3 = new JPanel(new BorderLayout(0,5));
      pnlSettings3.setBorder(new EmptyBorder(10, 0, 0, 0));
      pnl.add(pnlSettings3);

      pnl.add(Box.createVerticalStrut(5));
      
      JPanel pnlServer = new JPanel(vfl);
      pnlSettings3.add(pnlServer, BorderLayout.CENTER);
      
      {
         //
         // Default authentication server on the login page
         //
         {
            JPanel pnl4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnl4.setBorder(new EmptyBorder(0, 5, 5, 0));
            pnlServer.add(pnl4);
            pnl4.add(lblDefaultAuthServer);
            pnl4.add(Box.createHorizontalStrut(11));
            pnl4.add(cbxDefaultAuthServer);
            Dimension comboDim = cbxDefaultAuthServer.getPreferredSize();
            cbxDefaultAuthServer.setPreferredSize(new Dimension(170, comboDim.height));
         }
         
         //
         // Redirect settings
         //
         {
            //
            // Automatically redirect users to the authentication page
            //
            {
               pnlServer.add(ckbAutoRedirectToAuthPage);
            }
            
            // The hostname-redirect widgets are only placed in the layout in this mode, but
            // guiComponentsState, validateValues and syncValues still read them in every mode.
            if (((VPMPropertyManager)propManager).is114Mode()) {
               {
                  JPanel pnlSettings4 = new JPanel(new BorderLayout(0,3));
                  // The 18-pixel indent places the hostname option under the auto-redirect
                  // checkbox it depends on.
                  pnlSettings4.setBorder(new EmptyBorder(0, 18, 0, 0));
                  pnlServer.add(pnlSettings4);
                  
                  {
                     JPanel pnlSet5 = new JPanel(new BorderLayout(0,0));
                     pnlSettings4.add(pnlSet5, BorderLayout.NORTH);
                     pnlSet5.add(ckbRedirectHostname, BorderLayout.NORTH);
                     
                     JPanel pnl5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                     pnlSet5.add(pnl5, BorderLayout.WEST);
                     pnl5.add(Box.createHorizontalStrut(15));
                     pnl5.add(txtRedirectHostname);

                     JPanel pnl6 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                     pnlSet5.add(pnl6, BorderLayout.SOUTH);
                     pnl6.setBorder(new EmptyBorder(7, 0, 0, 0));
                     pnl6.add(Box.createHorizontalStrut(15));
                     pnl6.add(lblRedirectToHostnameNote);
                     
                     Dimension txtDim = txtRedirectHostname.getPreferredSize();
                     txtRedirectHostname.setPreferredSize(new Dimension(400, txtDim.height));
                  }
               }
            }
            
            pnlServer.add(Box.createVerticalStrut(7));
            
            pnlServer.add(ckbRedirectURL);

            pnlServer.add(Box.createVerticalStrut(2));
            
            //
            // The redirect URL description and field
            //
            {
               // The 22-pixel indent places the description and the URL field under the redirect
               // checkbox.
               JPanel pnlSettings2 = new JPanel(new BorderLayout(0,3));
               pnlSettings2.setBorder(new EmptyBorder(0, 22, 0, 0));
               pnlServer.add(pnlSettings2);
               
               pnlSettings2.add(lblRedirectDescr, BorderLayout.NORTH);
               
               pnlSettings2.add(txtRedirect, BorderLayout.WEST);
               {
                  Dimension txtDim = txtRedirect.getPreferredSize();
                  txtRedirect.setPreferredSize(new Dimension(405, txtDim.height));
               }
            }
         }
      }
      
      pnl.add(Box.createVerticalStrut(7));
      
      //
      // Insert a separator between the management and the authentication
      // server things.
      //
      {
         JSeparator s = new JSeparator(SwingConstants.HORIZONTAL);
         pnl.add(s);
      }
      
      pnl.add(Box.createVerticalStrut(7));
      
      //
      // Config timeouts for the management session
      //
      {
         JLabel lblMgmt = new JLabel(mgmtSessionLbl);
         pnl.add(lblMgmt);
         
         pnl.add(Box.createVerticalStrut(7));
         
         //
         // Session timeout
         //
         mgmtSessionTimeoutField = new TimeInputPanel(sessionTimeoutPanelName, units);
         // 36000 seconds equals 600 minutes and 10 hours; templateValsChanged uses 36000 as the
         // comparison value for the management session timeout.
         mgmtSessionTimeoutField.setRange(36000, 0, Integer.MAX_VALUE, 1, TimeInputPanel.SECONDS);
         mgmtSessionTimeoutField.setRange(600, 0, 35791394, 1, TimeInputPanel.MINUTES);
         mgmtSessionTimeoutField.setRange(10, 0, 596523, 1, TimeInputPanel.HOURS);
         mgmtSessionTimeoutField.setRange(0, 0, 24855, 1, TimeInputPanel.DAYS);
         //
         // Idle timeout
         //
         mgmtIdleTimeoutField = new TimeInputPanel(idleTimeoutPanelName, units);
         // 900 seconds equals 15 minutes; templateValsChanged uses 900 as the comparison value for
         // the management idle timeout.
         mgmtIdleTimeoutField.setRange(900, 0, Integer.MAX_VALUE, 1, TimeInputPanel.SECONDS);
         mgmtIdleTimeoutField.setRange(15, 0, 35791394, 1, TimeInputPanel.MINUTES);
         mgmtIdleTimeoutField.setRange(0, 0, 596523, 1, TimeInputPanel.HOURS);
         mgmtIdleTimeoutField.setRange(0, 0, 24855, 1, TimeInputPanel.DAYS);
         
         Dimension mgmtSessTimeupfieldDim = mgmtSessionTimeoutField.getTimeField().getPreferredSize();
         mgmtSessionTimeoutField.getTimeField().setPreferredSize(new Dimension(125, mgmtSessTimeupfieldDim.height));
         
         Dimension mgmtIdleTimeupfieldDim = mgmtIdleTimeoutField.getTimeField().getPreferredSize();      
         mgmtIdleTimeoutField.getTimeField().setPreferredSize(new Dimension(125, mgmtIdleTimeupfieldDim.height));
         
         JPanel pnlMgmtTimeouts = new JPanel(new BorderLayout());  
         pnl.add(pnlMgmtTimeouts);

         // Same two-row, five-column grid as the user timeouts, so the management fields line up
         // with it.
         JPanel pnlMgmtTimeouts2 = new JPanel(new SpringLayout());
         pnlMgmtTimeouts2.setBorder(new EmptyBorder(0, 15, 0, 0));
         pnlMgmtTimeouts.add(pnlMgmtTimeouts2, BorderLayout.WEST);
         
         {
            JPanel pnlTimeout = pnlMgmtTimeouts2;

            pnlTimeout.add(mgmtSessionTimeoutField.getLabel());
            pnlTimeout.add(Box.createHorizontalStrut(11));
            pnlTimeout.add(mgmtSessionTimeoutField.getTimeField());
            pnlTimeout.add(Box.createHorizontalStrut(11));
            pnlTimeout.add(mgmtSessionTimeoutField.getUnitField());

            pnlTimeout.add(mgmtIdleTimeoutField.getLabel());
            pnlTimeout.add(Box.createHorizontalStrut(11));
            pnlTimeout.add(mgmtIdleTimeoutField.getTimeField());
            pnlTimeout.add(Box.createHorizontalStrut(11));
            pnlTimeout.add(mgmtIdleTimeoutField.getUnitField());
            
            SpringUtilities.makeCompactGrid(pnlMgmtTimeouts2, 2, 5, 0, 0, 0, 5);
            
         }

         // Vertical glue absorbs leftover height so the rows above stay packed at the top.
         pnl.add(Box.createVerticalGlue());
         
      }
   }

   /**
    * Fills the default-server combo and attaches the item listeners that keep the dependent
    * controls' enabled state current.
    */
   private void initialize() {
      // load auth domains
      Vector v = new Vector();
      // origAuthDomains may be null here; initData keeps it exactly as getPropList returned
      // it.
      for (int i = 0; origAuthDomains != null && i < origAuthDomains.length; i++) {
         AuthDomainObj obj = origAuthDomains[i];
         // Only enabled domains are offered, so a disabled domain can never be chosen as the
         // default.
         if (obj.getEnabled() == true) {
            v.add(obj.getName());
         }
      }      
      // Replacing the model selects the first listed name when there is one, or nothing when the
      // list is empty.
      cbxDefaultAuthServer.setModel(new DefaultComboBoxModel(v));

      // Item listeners fire both on user clicks and on the setSelected calls in populateValues,
      // which keeps the enabled states in step while values load.
      ckbRedirectURL.addItemListener(new ItemListener(){
         public void itemStateChanged(ItemEvent evt) {
            guiComponentsState();
         }
      });
      
      ckbAutoRedirectToAuthPage.addItemListener(new ItemListener(){
         public void itemStateChanged(ItemEvent evt) {
            guiComponentsState();
         }
      });

      ckbRedirectHostname.addItemListener(new ItemListener(){
         public void itemStateChanged(ItemEvent evt) {
            guiComponentsState();
         }
      });

      new DocumentListener(){
         public void changedUpdate(DocumentEvent evt){}
         public void insertUpdate(DocumentEvent evt){
            guiComponentsState();
         }
         public void removeUpdate(DocumentEvent evt){
            guiComponentsState();
         }
      };
   }

   /**
    * Sets enabled states once more from the loaded values, then reports the content state, which
    * is always true.
    */
   private void initializeState() {
      guiComponentsState();
      fireContentStatus(getContentState());
   }

   private void populateValues(){
      // Timeouts are stored in seconds; the time panels receive seconds and syncValues reads
      // seconds back with getTimeInSecond.
      sessionTimeoutField.setTimeInLargestUnit(cloneObj.getSessionTimeout(), TimeInputPanel.SECONDS);
      idleTimeoutField.setTimeInLargestUnit(cloneObj.getIdleTimeout(), TimeInputPanel.SECONDS);
      
      // A null or zero limit means unlimited; the spinner is then set to 1 so switching to the
      // limited radio starts from 1. Any other value, for example 3, selects the limited radio
      // with the spinner at 3.
      if (cloneObj.getLoginLimit() != null) {
         if (cloneObj.getLoginLimit().intValue() == 0) {
            rdbAllowUnlimitedNew.setSelected(true); 
            spnSessionsNew.setValue(1);
         } else {
            rdbAllowLimitedNew.setSelected(true); 
            spnSessionsNew.setValue(cloneObj.getLoginLimit());
         }
      } else {
         rdbAllowUnlimitedNew.setSelected(true); 
         spnSessionsNew.setValue(1);
      }
      
      // Reverses the mapping used in syncValues: option 0 selects the second combo entry; option
      // 1, any other value or null selects the first.
      if (cloneObj.getLoginOption() != null) {
         if (cloneObj.getLoginOption().intValue() == 0) {
            comboMultiLoginNew.setSelectedIndex(1); 
         } else {
            comboMultiLoginNew.setSelectedIndex(0); 
         }
      } else {
         comboMultiLoginNew.setSelectedIndex(0); 
      }
      
      ckbAutoRedirectToAuthPage.setSelected(cloneObj.getAutoRedirectToAuthPage());
      // The stored hostname is only shown when auto-redirect is on; otherwise the hostname
      // checkbox is cleared and the field emptied whatever was saved.
      String hostname = "";
      if (cloneObj.getAutoRedirectToAuthPage()) {
         hostname = cloneObj.getRedirectHostname();
      }
      if (hostname == null || hostname.equals("")) {
         ckbRedirectHostname.setSelected(false);
         txtRedirectHostname.setText(""); 
      } else {
         ckbRedirectHostname.setSelected(true);
         txtRedirectHostname.setText(hostname); 
      }

      // For a non-editable combo the name is only selected if it is in the list of enabled
      // domains; otherwise the selection set by the model stays.
      if (defaultAuthServerName != null) {
         cbxDefaultAuthServer.setSelectedItem(defaultAuthServerName);
      }
      
      String redirectUrl = cloneObj.getRedirectUrl();
      // A null or blank URL leaves the redirect option off; otherwise the trimmed URL is shown and
      // the option turned on.
      if (redirectUrl == null || redirectUrl.trim().equals("")) {
         ckbRedirectURL.setSelected(false);
         txtRedirect.setText(""); 
      } else {
         ckbRedirectURL.setSelected(true);
         txtRedirect.setText(redirectUrl.trim()); 
      }
      
      mgmtSessionTimeoutField.setTimeInLargestUnit(cloneObj.getMgmtUserSessionTimeout(), TimeInputPanel.SECONDS);
      mgmtIdleTimeoutField.setTimeInLargestUnit(cloneObj.getMgmtUserIdleTimeout(), TimeInputPanel.SECONDS);
   }

   /**
    * Assumes validateValues has already passed. The user timeouts and the management timeouts go
    * through the same clone-then-copy path, and the auth-domain order is written last.
    */
   public void syncValues(){
      
      int i = 0;
      
      // In template mode any value that differs from the comparison values in templateValsChanged
      // prompts about the inheritance settings before anything is written.
      if (propManager.isTemplateMode() == true) {
         if (templateValsChanged() == true) {
            InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager,
                "fw auth");
         }
      }
      
      cloneObj.setSessionTimeout(sessionTimeoutField.getTimeInSecond());
      cloneObj.setIdleTimeout(idleTimeoutField.getTimeInSecond());
      
      // Unlimited is stored as a login limit of 0, and the stored login option is left as loaded;
      // only the limited choice also writes the option from the combo.
      if (rdbAllowUnlimitedNew.isSelected()){
         cloneObj.setLoginLimit(0);
      } else {
         cloneObj.setLoginLimit(spnSessionsNew.getLegalValue());
         if (comboMultiLoginNew.getSelectedIndex() == 0) {
            cloneObj.setLoginOption(1);
         } else if (comboMultiLoginNew.getSelectedIndex() == 1) {
            cloneObj.setLoginOption(0);
         }
      }  
      
      cloneObj.setAutoRedirectToAuthPage(ckbAutoRedirectToAuthPage.isSelected());
      // A hostname is saved only when both auto-redirect and the hostname option are checked;
      // every other case stores an empty string, which populateValues reads back as unchecked.
      if (ckbAutoRedirectToAuthPage.isSelected() && ckbRedirectHostname.isSelected()) {
         cloneObj.setRedirectHostname(txtRedirectHostname.getText().trim());
      } else {
         cloneObj.setRedirectHostname("");
      }
      
      // An unchecked redirect option stores an empty URL, which populateValues reads back as
      // unchecked.
      if (ckbRedirectURL.isSelected() == false) {
         cloneObj.setRedirectUrl("");
      } else {
         cloneObj.setRedirectUrl(txtRedirect.getText().trim());
      }
      
      cloneObj.setMgmtUserSessionTimeout(mgmtSessionTimeoutField.getTimeInSecond());
      cloneObj.setMgmtUserIdleTimeout(mgmtIdleTimeoutField.getTimeInSecond());
       
      
      // Fetches the system-parameters object again and copies only the fields this pane edits onto
      // it, so any other field of that object keeps the value it has in the manager.
      SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
      
      prop.setSessionTimeout(cloneObj.getSessionTimeout());
      prop.setIdleTimeout(cloneObj.getIdleTimeout());
      prop.setLoginLimit(cloneObj.getLoginLimit());
      prop.setLoginOption(cloneObj.getLoginOption());
      prop.setAutoRedirectToAuthPage(cloneObj.getAutoRedirectToAuthPage());
      prop.setRedirectHostname(cloneObj.getRedirectHostname());
      prop.setRedirectUrl(cloneObj.getRedirectUrl());
      
      prop.setMgmtUserSessionTimeout(cloneObj.getMgmtUserSessionTimeout());
      prop.setMgmtUserIdleTimeout(cloneObj.getMgmtUserIdleTimeout());
      propManager.putProp(prop);

      // Runs after the system parameters are stored, so a failure here is logged by ok() after
      // those settings are already written.
      commitDefaultAuthServer();
   }

   /**
    * Derives each control's enabled state from the radios and checkboxes: the spinner, label and
    * combo follow the limited radio; the hostname checkbox needs auto-redirect, and its text field
    * needs both; the URL field follows the redirect checkbox.
    */
   private void guiComponentsState(){
      if (rdbAllowUnlimitedNew.isSelected()){
         lblWhenLimitIsReachedNew.setEnabled(false);
         comboMultiLoginNew.setEnabled(false);
         spnSessionsNew.setEnabled(false);
      } else {
         lblWhenLimitIsReachedNew.setEnabled(true);
         comboMultiLoginNew.setEnabled(true);
         spnSessionsNew.setEnabled(true);
      }
      //
      // Handle the redirect hostname state
      //
      if (ckbAutoRedirectToAuthPage.isSelected()) {
         ckbRedirectHostname.setEnabled(true);
         txtRedirectHostname.setEnabled(ckbRedirectHostname.isSelected());
      } else {
         ckbRedirectHostname.setEnabled(false);
         txtRedirectHostname.setEnabled(false);
      }

      if (ckbRedirectURL.isSelected()) {
         txtRedirect.setEnabled(true);
      } else {
         txtRedirect.setEnabled(false);
      }
   }

   /**
    * Always true, so initializeState always reports the content as ready.
    */
   public boolean getContentState(){
      return true;
   }

   /**
    * Returns 0 when validation passes and the values are stored, and 1 when validation fails or
    * any step throws; a thrown error is printed and logged rather than passed on.
    */
   public int ok(){
      try {
         if (validateValues() != true) return 1;
         syncValues();
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
         return 1;
      }
      
      return 0;
   }

   /**
    * Moves the chosen server to the front of the auth-domain list, because index 0 of that list is
    * read as the default.
    */
   private void commitDefaultAuthServer(){
      defaultAuthServerName = (String) cbxDefaultAuthServer.getSelectedItem();
      // A null selection, as with an empty combo, writes nothing.
      if (defaultAuthServerName == null) {
         return;
      }
      //
      // Return if the authentication server is not modified and the authentication server is the default one
      //
      if (origAuthDomains.length > 0) {
         if (defaultAuthServerName.equals(origAuthDomains[0].getName())) {
            return;
         }
      }
      logger.info("Updating default auth server: " + defaultAuthServerName);
      //
      // Arrange the auth-domains array in the following order:
      // 
      //   1. First auth domain is set to the authentication server name
      //   2. Other auth domains are following the first one.
      //
      ArrayList ary = new ArrayList();
      {
         for (int i = 0; i < origAuthDomains.length; i++) {
            AuthDomainObj obj = origAuthDomains[i];
            if (obj.getName().equals(defaultAuthServerName)) {
               ary.add(obj);
               break;
            }
         }
         for (int i = 0; i < origAuthDomains.length; i++) {
            AuthDomainObj obj = origAuthDomains[i];
            if (obj.getName().equals(defaultAuthServerName)) {
               continue;
            }
            ary.add(obj);
         }
      }
      
      //
      // 1. Delete all auth-domains
      //
      propManager.delPropList(origAuthDomains);
      //
      // 2. Put back the re-ordered auth-domains
      //
      {
         AuthDomainObj[] out = (AuthDomainObj[]) ary.toArray(new AuthDomainObj[0]);
         propManager.putPropList(out);
      }
   }

   /**
    * Checks the hostname, the redirect URL and the login limit in that order, shows a dialog for
    * the first problem found and returns false, moving focus to the field at fault in most cases;
    * returns true when nothing fails.
    */
   public boolean validateValues(){
      //
      // Validate redirect hostname entry
      //
      if (ckbAutoRedirectToAuthPage.isSelected() && ckbRedirectHostname.isSelected()) {
         String host = txtRedirectHostname.getText().trim();
         //
         // Can't be empty
         //
         if (host.equals("")) {
            UtilDialog.warn(getTopLevelAncestor(), enterHostNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         }
         //
         // Must be a valid hostname syntax
         //
         if (IpHelper.isValidDomainNameSyntax(host) == false) {
            UtilDialog.error(getTopLevelAncestor(), enterValidHostnameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtRedirectHostname.requestFocusInWindow();
            return false;
         }
         
         // 255 characters is the limit checked here; a name of 256 characters is rejected.
         if (host.length() > 255) {
            UtilDialog.error(getTopLevelAncestor(), hostnameTooLongMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtRedirectHostname.requestFocusInWindow();
            return false;            
         }
         //
         // Must configure DNS
         //
         // a. template mode
         //    
         if (propManager.isTemplateMode()) {
            String str = configureDNSTemplateMsg;
            UtilDialog.warn(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
         } else {
            if (ConfigUtils.checkDNS(propManager) == false) {
               String str = configureDNSMsg;
               // A result of 0 means yes; any other answer fails validation.
               int n = UtilDialog.confirm_yes_no(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
               // 0 means "yes"
               if (n == 0)
               {
                  Container top = getTopLevelAncestor();
                  NetworkPropDialog pd = null;
                  // The network dialog is parented to the top-level window, built from a Frame or
                  // otherwise from a Dialog.
                  if (top instanceof Frame) {
                     pd = new NetworkPropDialog((Frame) top, propManager, true);
                  } else {
                     pd = new NetworkPropDialog((Dialog) top, propManager, true);
                  }
                  pd.turnToDnsTab();
                  pd.snapToCenter(top);
                  pd.setVisible(true);
                  //
                  // Check whether the DNS has been set
                  //
                  if (ConfigUtils.checkDNS(propManager) == false) {
                     return false;
                  }
               } else {
                  return false;
               }
            }
         }
      }
      
      //
      // Validate the redirect url
      //
      if (ckbRedirectURL.isSelected()) {
         String url = txtRedirect.getText().trim();
         
         //
         // Can't be empty
         //
         if (url.equals("")) {
            String str = pleaseEnterTheURLMsg;
            UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
            txtRedirect.requestFocusInWindow();
            
            return false;
         }
         //
         // No white space
         //    
         if (url.indexOf(" ") != -1) {
            String str = urlCannotContainAnySpaceMsg;
            UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
            txtRedirect.requestFocusInWindow();
            return false;
         }
         //
         // Valid format
         //
         try {
            // A string the URI class cannot parse throws and is caught below with the generic
            // invalid-URL message.
            URI uri = new URI(url);
            //
            // Validate the scheme (e.g., http or https) only
            //
            String scheme = uri.getScheme();
            // isAbsolute is tested first because a relative URI has a null scheme, so the scheme
            // comparisons are never reached with null. A bare host name with no scheme fails here
            // with the http/https message.
            if (uri.isAbsolute() == false || (scheme.equalsIgnoreCase("http") == false && scheme.equalsIgnoreCase("https") == false)) {
               //
               // Not a valid URL
               //
               String str = urlNotValidMsg;
               UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
               txtRedirect.requestFocusInWindow();
               return false;               
            } else {
               //
               // Must have the host name
               //
               if (uri.isAbsolute() == false || uri.getHost() == null) {
                  //
                  // Not a valid URL
                  //
                  String str = urlNotValidMsg2;
                  UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
                  txtRedirect.requestFocusInWindow();
                  return false;
               }               
            }
         } catch (Throwable e) {
            //
            // Not a valid URL
            //
            String str = urlNotValidMsg2;
            UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
            txtRedirect.requestFocusInWindow();
            return false;
         }
      }
      
      //
      // Validate the login # spinner
      //
      if (rdbAllowLimitedNew.isSelected()){
         String prm = spnSessionsNew.containValidValue();
         if (prm != null) {
            
            String str = "'" + allowLimitedLoginsRadio + "' " + prm;
            
            UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
            
            spnSessionsNew.requestFocusInWindow();
            return false;
         } 
      }
      
      return true;
   }

   /**
    * Reports true as soon as one value differs from the comparison values: session timeout 0, idle
    * timeout 7200 seconds, unlimited logins, auto-redirect off, redirect off, management session
    * 36000 seconds, management idle 900 seconds. The combo and hostname are not compared.
    */
   private boolean templateValsChanged(){
      if (sessionTimeoutField.getTimeInSecond() != 0) {
         return true;
      }

      if (idleTimeoutField.getTimeInSecond() != 7200) {
         return true;
      }

      if (rdbAllowUnlimitedNew.isSelected() == false) {
         return true;
      }
      
      if (ckbAutoRedirectToAuthPage.isSelected()) {
         return true;
      }
      
      if (ckbRedirectURL.isSelected()) {
         return true;
      }
      
      if (mgmtSessionTimeoutField.getTimeInSecond() != 36000) {
         return true;
      }

      if (mgmtIdleTimeoutField.getTimeInSecond() != 900) {
         return true;
      }
      
      return false;
      
   }

   /**
    * Sets English texts and sizes for every static field so the pane works with no bundle;
    * initLocalization then replaces only the entries found in the bundle.
    */
   private static void resourceDefaults(){
      sessionTimeoutPanelName     = "Session Timeout:";
      idleTimeoutPanelName        = "Idle Timeout:";
      // Pixel sizes used by the constructor for the preferred size: width 540 and height 500 plus
      // 115.
      rootPaneHeightPad           = 115;
      rootPaneWidth               = 540;
      rootPaneHeight              = 500;
      timeoutSettingsApplyToUsersDescrLbl = 
                                 "<html>These timeout settings apply to users who authenticate to external third-party authentication servers that do not already have a timeout configured. <b>Note:</b> A value of 0 means \"never time out\".</html>";
      typeURLToUseForTheRedirectDescrLbl = 
                                 "<html>Type the URL to use for the redirect. After successful authentication, the user's browser <br>automatically goes to this URL. (For example, http://company.com)</html>";
      mgmtSessionLbl             = "Management Session";
      multipleFirewallAuthenticationChkBox =
                                 "Allow multiple concurrent firewall authentication logins from the same account";
      sendARedirectToTheBrowserChkBox =
                                 "Send a redirect to the browser after successful authentication";
      autoRedirectToAuthPageChkBox =
                                 "Automatically redirect users to the authentication page";
      defaultAuthServerLbl       =
                                 "Default authentication server on the authentication page";
      firewallAuthenticationBorderTitle =
                                 "Firewall Authentication";
      redirectHostnameChkBox     =
                                 "Redirect traffic sent to the IP address of the XTM device to this host name";
      redirectHostnameNoteLbl    =
                                 "<html>The host name must match the Common Name (CN) from the web server certificate. Make sure<br>that this host nameis specified in the DNS settings for your organization, and that the value of<br>the host name is the IP address of the XTM device.</html>";
      allowUnlimitedLoginsRadio  = 
                                 "Allow unlimited concurrent firewall authentication logins from the same account";
      allowLimitedLoginsRadio    =
                                 "Limit concurrent user sessions to";
      whenLimitIsReachedLbl      =
                                 "When the limit is reached:";
      rejectSubsequentLoginLbl   =
                                 "Reject subsequent login attempts";
      logOffFirstSessionLbl      =
                                 "Allow subsequent login attempts and log off the first session";
      pleaseEnterTheURLMsg       = 
                                 "Please enter the URL.";
      urlCannotContainAnySpaceMsg = 
                                 "A URL cannot contain any space.";
      urlNotValidMsg             = 
                                 "The URL must start with http:// or https://";
      urlNotValidMsg2            = 
                                 "Invalid URL";
      enterHostNameMsg           = 
                                 "You must enter a host name.";
      enterValidHostnameMsg      = 
                                 "Your must enter a valid host name.";
      hostnameTooLongMsg         = 
                                 "The maximum length of the host name is 255.";
      configureDNSMsg            =
                                 "Redirecting traffic to the host name requires DNS to be configured.\n" +
                                  "Do you want to configure DNS now?";
      configureDNSTemplateMsg    =
                                 "Redirecting traffic to the host name requires DNS to be configured.\n" +
                                 "If DNS is not configured, this feature will not work.";
   }

   /**
    * Each key is looked up separately and applied only when the lookup returns non-null, so a
    * missing key keeps its default; one thrown error stops the remaining lookups but keeps every
    * value set before it.
    */
   private static void initLocalization(){
      try {
         Integer resInt;
         String str;

         
         // Size keys are read as integers and override the pixel defaults used for the preferred
         // size.
         resInt = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.heightPad");
         if (resInt != null) {
            rootPaneHeightPad = resInt;
         }
         
         resInt = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.width");
         if (resInt != null) {
            rootPaneWidth = resInt;
         }
         
         resInt = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.height");
         if (resInt != null) {
            rootPaneHeight = resInt;
         }         

         // Keys under the plain "ui." prefix hold the time-panel names and the login-limit texts;
         // the others use the AuthenticationSettingsPane prefix.
         str = LocalizeUtils.getResStr(res, "ui.sessionTimeoutPanelName");
         if (str != null) {
            sessionTimeoutPanelName = str;
         }
         
         str = LocalizeUtils.getResStr(res, "ui.idleTimeoutPanelName");
         if (str != null) {
            idleTimeoutPanelName = str;
         }
         
         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.timeoutSettingsApplyToUsersDescrLbl");
         if (str != null) {
            timeoutSettingsApplyToUsersDescrLbl = str;
         }
         
         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.typeURLToUseForTheRedirectDescrLbl");
         if (str != null) {
            typeURLToUseForTheRedirectDescrLbl = str;
         } 
         
         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.multipleFirewallAuthenticationChkBox");
         if (str != null) {
            multipleFirewallAuthenticationChkBox = str;
         } 

         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.sendARedirectToTheBrowserChkBox");
         if (str != null) {
            sendARedirectToTheBrowserChkBox = str;
         }          
         
         // This key ends in ".1", unlike the other label keys; a bundle has to use that exact name
         // to override the auto-redirect label.
         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.autoRedirectToAuthPageChkBox.1");
         if (str != null) {
            autoRedirectToAuthPageChkBox = str;
         } 

         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.redirectHostnameChkBox");
         if (str != null) {
            redirectHostnameChkBox = str;
         }          

         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.redirectHostnameNoteLbl");
         if (str != null) {
            redirectHostnameNoteLbl = str;
         }
         
         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.defaultAuthServerLbl");
         if (str != null) {
            defaultAuthServerLbl = str;
         }                   
         
         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.mgmtSessionLbl");
         if (str != null) {
            mgmtSessionLbl = str;
         }                   

         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.firewallAuthenticationBorderTitle");
         if (str != null) {
            firewallAuthenticationBorderTitle = str;
         }    

         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.allowUnlimitedLoginsRadio");
         if (str != null) {
            allowUnlimitedLoginsRadio = str;
         }           

         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.allowLimitedLoginsRadio");
         if (str != null) {
            allowLimitedLoginsRadio = str;
         } 
         
         str = LocalizeUtils.getResStr(res, "ui.whenLimitIsReachedLbl");
         if (str != null) {
            whenLimitIsReachedLbl = str;
         }          

         str = LocalizeUtils.getResStr(res, "ui.rejectSubsequentLoginLbl");
         if (str != null) {
            rejectSubsequentLoginLbl = str;
         }              

         str = LocalizeUtils.getResStr(res, "ui.logOffFirstSessionLbl");
         if (str != null) {
            logOffFirstSessionLbl = str;
         }              

         // Message keys use ".msg." rather than ".ui."; these texts appear in the dialogs shown by
         // validateValues.
         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.pleaseEnterTheURLMsg");
         if (str != null) {
            pleaseEnterTheURLMsg = str;
         }              

         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.urlCannotContainAnySpaceMsg");
         if (str != null) {
            urlCannotContainAnySpaceMsg = str;
         }        

         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.urlNotValidMsg");
         if (str != null) {
            urlNotValidMsg = str;
         }         

         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.urlNotValidMsg2");
         if (str != null) {
            urlNotValidMsg2 = str;
         }    

         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.enterHostNameMsg");
         if (str != null) {
            enterHostNameMsg = str;
         }           

         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.enterValidHostnameMsg");
         if (str != null) {
            enterValidHostnameMsg = str;
         }           

         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.hostnameTooLongMsg");
         if (str != null) {
            hostnameTooLongMsg = str;
         }    

         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.configureDNSMsg");
         if (str != null) {
            configureDNSMsg = str;
         }       

         str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.configureDNSTemplateMsg");
         if (str != null) {
            configureDNSTemplateMsg = str;
         }                          
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }
}
