/*
 * Builds the form for one link monitor probe target: a probe type (Ping, TCP or DNS), a target
 * given as an IP address or a domain, a port and a DNS query domain. Labels and messages start as
 * static English defaults, which a resource bundle may overwrite when the class loads. The
 * constructor fills the widgets from the target and sets which fields are enabled, and only then
 * attaches listeners. After that, type and target selections toggle and swap fields. On ok the
 * input is validated and, only if it passes, written into the same Target object that getTarget
 * returns.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class LinkMonitorProbeTargetPane extends AbstractPropPane {

   private static Logger LOGGER = Logger.getLogger(LinkMonitorProbeTargetPane.class);
   
   static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

   /**
    * Label and message texts: each keeps its default from resourceDefaults unless the bundle
    * supplies a non-null replacement.
    */
   private static String s_typeText;

   private static String s_targetText;

   private static String s_queryText;

   private static String s_portText;

   private static String s_ipAddressText;

   private static String s_domainText;

   private static String s_mustEnterValidTargetIPMsg;

   private static String s_domainStringNotDefinedMsg;

   private static String s_queryDomainStringNotDefinedMsg;

   /**
    * populateValues selects an entry by ProbeType.toString(), so an entry matches only when it is
    * spelled exactly like that text; otherwise the selection does not change.
    */
   private static String[] s_typesArray = new String[] { "Ping", "TCP", "DNS" };

   private final IPropertyManager m_propertyManager;

   /**
    * The object being edited: the caller's target in edit mode, otherwise a fresh Target.
    * syncValues writes into it.
    */
   private LinkMonitorObj.Target m_target;

   private JPanel m_mainPanel;

   private JLabel m_typeLabel;

   private JLabel m_targetLabel;

   private JLabel m_queryLabel;

   private JLabel m_portLabel;

   /*
    *  Can be TCP, Ping or DNS
    */
   private JComboBox<String>   m_typeDropDown;

   /*
    *  Can be Domain or IP Address
    */
   private JComboBox<String>   m_targetDropDown;

   private JTextField    m_queryDomainEntry;

   private JTextField     m_domainEntry;

   private IntSpinner    m_portSpinner;

   private IPTextField    m_addressEntry;

   /**
    * Built per instance, after the static initializer has run, so it holds the localized texts.
    * Index 0 must stay IP Address and index 1 Domain, because doTargetDropdownEvent switches on
    * the index and other methods compare the selection with s_ipAddressText.
    */
   private String[] m_targetArray = new String[] { s_ipAddressText, s_domainText };

   private final boolean m_editMode;

   static ResourceBundle res = null;
   
   static {
      // Defaults are set first, so a missing bundle or key, or an exception here, still leaves
      // every text non-null; the error is only logged.
      try {
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      } catch (Throwable e) {
         LOGGER.error(e.getMessage(), e);
      }
   }

   /** ------------------------------------------------
    *  Sets resource values with default values, 
    *  before localized values are set
    */
   private static void resourceDefaults() {
      s_typeText = "Type:";
      s_targetText = "Target:";
      s_queryText = "Query Domain:";
      s_portText = "Port:";
      
      s_domainText = "Domain";
      s_ipAddressText = "IP Address";
      
      s_mustEnterValidTargetIPMsg = "Please enter a valid Target IP address.";
      s_domainStringNotDefinedMsg = "Target Domain name isn't defined.";
      s_queryDomainStringNotDefinedMsg = "Query Domain name isn't defined.";
   }

   /**
    * A default is replaced only when the bundle returns a non-null string, so absent keys keep the
    * English text. One exception stops the remaining lookups, and those texts keep their defaults.
    */
   private static void initLocalization() {
      String s;

      try {
         s = LocalizeUtils.getResStr(res, "LinkMonitorProbeTargetPanel.ui.typeText");
         if (s != null)
            s_typeText = s;

         s = LocalizeUtils.getResStr(res, "LinkMonitorProbeTargetPanel.ui.targetText");
         if (s != null)
            s_targetText = s;

         s = LocalizeUtils.getResStr(res, "LinkMonitorProbeTargetPanel.ui.queryText");
         if (s != null)
            s_queryText = s;

         s = LocalizeUtils.getResStr(res, "LinkMonitorProbeTargetPanel.ui.portText");
         if (s != null)
            s_portText = s;

         s = LocalizeUtils.getResStr(res, "LinkMonitorProbeTargetPanel.ui.domainText");
         if (s != null)
            s_domainText = s;

         s = LocalizeUtils.getResStr(res, "LinkMonitorProbeTargetPanel.ui.ipAddressText");
         if (s != null)
            s_ipAddressText = s;

         s = LocalizeUtils.getResStr(res, "LinkMonitorProbeTargetPanel.ui.mustEnterValidTargetIPMsg");
         if (s != null)
            s_mustEnterValidTargetIPMsg = s;
         
         s = LocalizeUtils.getResStr(res, "LinkMonitorProbeTargetPanel.ui.domainStringNotDefinedMsg");
         if (s != null)
            s_domainStringNotDefinedMsg = s;

         s = LocalizeUtils.getResStr(res, "LinkMonitorProbeTargetPanel.ui.queryDomainStringNotDefinedMsg");
         if (s != null)
            s_queryDomainStringNotDefinedMsg = s;
         
      } catch (Throwable e) {
         e.printStackTrace();
         LOGGER.error(e.getMessage(), e);
      }
   }

   /**
    * Order matters: jbInit creates the widgets, populateValues and guiComponentsState need both
    * the widgets and m_target, and listeners come last so the selections made while filling in do
    * not fire the handlers.
    */
   LinkMonitorProbeTargetPane(IPropertyManager propertyManager, LinkMonitorObj.Target target) {

      m_propertyManager = propertyManager;

      // Flag that we're in edit mode
      m_editMode = (target != null);

      jbInit();

      if (m_editMode) {
         m_target = target;
      } else {
         m_target = new LinkMonitorObj.Target();
      }

      populateValues();
      guiComponentsState();
      createListeners();
   }

   private void jbInit() {

      m_mainPanel = new JPanel(new GridBagLayout());
      m_mainPanel.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)));

      m_typeLabel = new JLabel(s_typeText);
      m_targetLabel = new JLabel(s_targetText);
      m_queryLabel = new JLabel(s_queryText);
      m_portLabel = new JLabel(s_portText);

      m_typeDropDown = new JComboBox<String>(s_typesArray);
      m_targetDropDown = new JComboBox<String>(m_targetArray);

      m_queryDomainEntry = new JTextField( );
      // The spinner's editor is set to 5 columns, enough to show the largest port, 65535.
      m_portSpinner = new IntSpinner( 80, 1, 65535, 1 );
      ( (JSpinner.DefaultEditor)m_portSpinner.getEditor() ).getTextField().setColumns(5);

      // The IP and domain entries share cell (2,1) and both start hidden; doTargetDropdownEvent
      // makes exactly one of them visible.
      m_addressEntry = new IPTextField( );
      m_addressEntry.setVisible(false);

      m_domainEntry = new JTextField( );
      m_domainEntry.setVisible(false);
      // Copying the IP field's preferred size keeps the cell the same width whichever entry is
      // shown.
      m_domainEntry.setPreferredSize( m_addressEntry.getPreferredSize() );

      // colum 0, row 0
      m_mainPanel.add(m_typeLabel, new GridBagConstraints(0, 0, 1, 1, 0.00, 0.00, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

      // column 1, row 0
      m_mainPanel.add(m_typeDropDown, new GridBagConstraints(1, 0, 1, 1, 0.00, 0.00, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

      // column 0, row 1
      m_mainPanel.add(m_targetLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      // column 1, row 1
      m_mainPanel.add(m_targetDropDown, new GridBagConstraints(1, 1, 1, 1, 0.00, 0.00, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

      // column 2, row 1
      m_mainPanel.add(m_addressEntry, new GridBagConstraints(2, 1, 1, 1, 0.00, 0.00, GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

      // column 2, row 1
      m_mainPanel.add(m_domainEntry, new GridBagConstraints(2, 1, 1, 1, 0.00, 0.00, GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

      // column 3, row 1
      m_mainPanel.add(m_portLabel, new GridBagConstraints(3, 1, 1, 1, 0.00, 0.00, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

      // column 4, row 1
      m_mainPanel.add(m_portSpinner, new GridBagConstraints(4, 1, 1, 1, 0.00, 0.00, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

      // column 0, row 2
      m_mainPanel.add(m_queryLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));

      // columns 1-2, row 2
      m_mainPanel.add(m_queryDomainEntry, new GridBagConstraints(1, 2, 2, 1, 0.00, 0.00, GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));

      this.add(m_mainPanel, BorderLayout.CENTER);
   }

   private void createListeners() {
      m_typeDropDown.addActionListener( e -> doTypeDropdownEvent(e) );
      m_targetDropDown.addActionListener( e -> doTargetDropdownEvent(e) );
   }

   /** ------------------------------------------
    *  Target type (IP address, domain... 
    */
   private void doTargetDropdownEvent( ActionEvent e ) {

      // Index 0 is IP Address and 1 is Domain, following m_targetArray. Any other index, such as
      // -1 when nothing is selected, changes no visibility but still relays out the panel.
      int index = m_targetDropDown.getSelectedIndex();
      GridBagLayout gBag = (GridBagLayout)m_mainPanel.getLayout();

      switch( index ) {
         case 0:
            // IP Address
            m_domainEntry.setVisible(false);
            m_addressEntry.setVisible(true);
            break;
         case 1:
            // Domain
            m_domainEntry.setVisible(true);
            m_addressEntry.setVisible(false);
            break;
         default :
      }

      // Revalidate is needed because a visibility change alters the grid layout; repaint then
      // redraws the panel.
      m_mainPanel.revalidate();
      m_mainPanel.repaint();
   }

   /** ------------------------------------------
    *  Probe type: Ping, TCP, DNS...
    */
   private void doTypeDropdownEvent( ActionEvent e ) {
      
      // Leaving DNS clears the query domain, so syncValues stores an empty query domain for a Ping
      // or TCP probe chosen here.
      if( ! LinkMonitorObj.ProbeType.DNS.toString().equals( (String)m_typeDropDown.getSelectedItem() ) ) {
         m_queryDomainEntry.setText("");
      }

      // Deferred with invokeLater, so the enabling and the forced IP Address selection run after
      // the current action event has been handled.
      SwingUtilities.invokeLater( this::guiComponentsState );
   }

   private void populateValues( ) {

   /** ---------------------------------------------
    *  update the type and target dropdown widgets
    *  and the text entry fields
    */
      LinkMonitorObj.ProbeType type = m_target.getType();

      m_typeDropDown.setSelectedItem( type.toString() );

      // isValidAdDomainName returns null for an acceptable name and an error text otherwise, as
      // validateValues shows. A non-empty target that passes is shown as a domain. Anything else
      // goes into the IP field.
      String hostResult = IpHelper.isValidAdDomainName( m_target.getTarget() );

      // Is this valid domain name or IP address?
      if( ! m_target.getTarget().isEmpty() && hostResult == null ) {
         m_targetDropDown.setSelectedItem(s_domainText);
         m_domainEntry.setText( m_target.getTarget() );
         m_domainEntry.requestFocus();
      } else {
         m_targetDropDown.setSelectedItem(s_ipAddressText);
         m_addressEntry.setText( m_target.getTarget() );
         m_addressEntry.requestFocus();
      }

      // Called directly because the listeners are not attached yet; it makes the entry that
      // matches the chosen mode visible.
      doTargetDropdownEvent(null);

      m_portSpinner.setValue( m_target.getPort() );

      m_queryDomainEntry.setText( m_target.getQueryDomain() );
   }

   /** ------------------------------------------
    *  Enables the query and port fields depending on the probe type
    */
   private void guiComponentsState() {
      // DNS enables the query domain and TCP enables the port; for Ping both stay disabled.
      boolean dnsTest = "DNS".equals( (String)m_typeDropDown.getSelectedItem() );
      m_queryLabel.setEnabled( dnsTest );
      m_queryDomainEntry.setEnabled( dnsTest );

      boolean tcpTest = m_typeDropDown.getSelectedItem().equals( LinkMonitorObj.ProbeType.TCP.toString() );
      m_portLabel.setEnabled(tcpTest);
      m_portSpinner.setEnabled(tcpTest);

      // A DNS probe is forced to the IP Address mode with the dropdown locked; any other type
      // unlocks it.
      if( dnsTest ) {
         if(! s_ipAddressText.equals( (String)m_targetDropDown.getSelectedItem() ) ) {
            m_targetDropDown.setSelectedItem(s_ipAddressText);
            // Listeners may not be attached yet, so the entries are swapped directly.
            doTargetDropdownEvent(null);
         }
         m_targetDropDown.setEnabled( false );
      } else {
         m_targetDropDown.setEnabled( true );
      }
   }

   /**
    * Checks the target first, then the query domain for DNS only. It stops at the first failure,
    * shows an error, moves focus to that field and returns false.
    */
   private boolean validateValues() {
      
      // Validate the target IP or domain name
      if( s_ipAddressText.equals((String)m_targetDropDown.getSelectedItem()) ){
         // A non-null result means failure; the fixed localized message is shown instead of the
         // returned text.
         if( IpHelper.isUsableHostIP( m_addressEntry.getText() ) != null ) {
            UtilDialog.error( this, s_mustEnterValidTargetIPMsg, ConfigConst.GENERIC_DIALOG_TITLE );
            m_addressEntry.requestFocusInWindow();
            return false;
         }
      } else {
         // In domain mode an empty name gets its own message; otherwise the validator's returned
         // text is shown as the error.
         String tmp = m_domainEntry.getText();
         if( tmp.isEmpty() ) {
            UtilDialog.error( getTopLevelAncestor(), s_domainStringNotDefinedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            m_domainEntry.requestFocusInWindow();
            return false;
         }
         String str = IpHelper.isValidAdDomainName( tmp );
         if( str != null ) {
            UtilDialog.error( getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
            m_domainEntry.requestFocusInWindow();
            return false;
         }
      } 

      // Validate the Query Domain name -- IF SELECTED!
      if( "DNS".equals( (String)m_typeDropDown.getSelectedItem() ) ) {
         String tmp = m_queryDomainEntry.getText();
         if( tmp.isEmpty() ) {
            UtilDialog.error( getTopLevelAncestor(), s_queryDomainStringNotDefinedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            m_queryDomainEntry.requestFocusInWindow();
            return false;
         }
         String str = IpHelper.isValidAdDomainName( tmp );
         if( str != null ) {
            UtilDialog.error( getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
            m_queryDomainEntry.requestFocusInWindow();
            return false;
         }
      }

      return true;
   }

   /**
    * Port and query domain are written for every probe type, even when their fields are disabled.
    * The target text comes from whichever entry matches the dropdown mode.
    */
   private void syncValues() {

      Assert.isTrue( m_typeDropDown != null );

      LinkMonitorObj.ProbeType type = LinkMonitorObj.ProbeType.getProbeTypeFromString( (String)m_typeDropDown.getSelectedItem() );

      String targetType = (String)m_targetDropDown.getSelectedItem();
      String targetString = s_ipAddressText.equals(targetType) ? m_addressEntry.getText() : m_domainEntry.getText();

      m_target.setType(type);
      m_target.setTarget(targetString);
      m_target.setPort((Integer)m_portSpinner.getValue());
      m_target.setQueryDomain(m_queryDomainEntry.getText());
   }

   public LinkMonitorObj.Target getTarget( ) {
      return m_target;
   }

   /** ------------------------------------------
    *  Confirm and push
    */
   public int ok() {

      // Returns 0 after validating and writing the values, and 1 when validation fails, leaving
      // m_target unchanged. In edit mode the write changes the caller's own Target.
      if( validateValues() ) {
         // Push values into the target
         syncValues();
         return 0;
      }

      return 1;
   }

   public String toString() {
      return getClass().getSimpleName();
   }

}
