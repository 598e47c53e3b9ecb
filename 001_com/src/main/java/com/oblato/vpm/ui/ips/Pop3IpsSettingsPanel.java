/*
 * Shows three stacked groups, for high, medium and low severity, each with an HTML description
 * label above a combo box that offers an allow choice and a deny choice. The label and choice
 * texts are static strings set once per class load, first to built-in defaults and then to any
 * values found in the resource bundle. They are read when each instance is built. Callers load a
 * stored action with the set…SeverityAction methods and read the choice back with the get…
 * methods, which translate between combo index 0 or 1 and the ConfigConst allow and deny values.
 */
package com.oblato.vpm.ui.ips;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * com.oblato.vpm.ui.ips.Pop3IpsSettingsPanel
 *
 *
 * Panel containing IPS settings that are specific to the POP3 proxy action.
 *
 *
 */
public class Pop3IpsSettingsPanel
   extends JPanel
{

   // Console logger
   static Logger logger = Logger.getLogger(Pop3IpsSettingsPanel.class);

   //
   // Local constants
   //
   static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
   static ResourceBundle res = null;

   private static String cbxHtmlAllowTrafficToPass;
   private static String cbxHtmlDenyTraffic;

   private static String lblHighSeverityDescr;
   private static String lblMediumSeverityDescr;
   private static String lblLowSeverityDescr;

   /**
    * Built per instance, after static initialization has filled both strings, so index 0 is always
    * the allow text and index 1 the deny text; the setters and getters depend on that order.
    */
   private String[] actionOptions = new String[]
                                    { cbxHtmlAllowTrafficToPass,
                                    cbxHtmlDenyTraffic};

   //
   // GUI components
   //
   VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
   /**
    * Label text is copied from the static strings when the panel is constructed, so changing those
    * strings later does not update an existing label.
    */
   JLabel lblHigh = new JLabel(lblHighSeverityDescr);
   BorderLayout borderLayout2 = new BorderLayout();
   JPanel pnlHighSeverity = new JPanel();
   JLabel lblMedium = new JLabel(lblMediumSeverityDescr);
   BorderLayout borderLayout3 = new BorderLayout();
   JPanel pnlMediumSeverity = new JPanel();
   JLabel lblLow = new JLabel(lblLowSeverityDescr);
   BorderLayout borderLayout4 = new BorderLayout();
   JPanel pnlLowSeverity = new JPanel();
   Border border1;
   Border border2;
   Border border3;
   /**
    * Each JComboBox wraps the shared array in its own model, so the three selections are
    * independent of each other.
    */
   JComboBox cbxHigh = new JComboBox(actionOptions);
   JComboBox cbxMedium = new JComboBox(actionOptions);
   JComboBox cbxLow = new JComboBox(actionOptions);

   //
   // Static initialization
   //

   static
   {
      // resourceDefaults runs first, so a failure while loading the bundle or reading a key still
      // leaves usable text; such errors are only logged.
      try
      {
          resourceDefaults();
	      res = WgResourceBundleLoader.getBundle(resourceFile);
          initLocalization();
      }
      catch(Throwable e)
      {
	     logger.error(e.getMessage(), e);
      }
   }

   //
   // Constructors
   //

   public Pop3IpsSettingsPanel()
   {
      // If layout setup throws, the exception is only printed and the constructor returns a partly
      // built panel.
      try
      {
         jbInit();
         initialize();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   //
   // Implementation
   //

   private void jbInit() throws Exception
   {
      // The high and medium groups get a 9-pixel empty bottom border that separates them from the
      // next group; the last group gets none.
      border1 = BorderFactory.createEmptyBorder(0,0,9,0);
      border2 = BorderFactory.createEmptyBorder(0,0,9,0);
      border3 = BorderFactory.createEmptyBorder();
      pnlHighSeverity.setLayout(borderLayout2);
      verticalFlowLayout1.setHgap(0);
      verticalFlowLayout1.setVgap(3);
      this.setLayout(verticalFlowLayout1);
      pnlHighSeverity.setAlignmentX((float) 0.5);
      pnlHighSeverity.setBorder(border1);
      pnlMediumSeverity.setAlignmentX((float) 0.5);
      pnlMediumSeverity.setBorder(border2);
      pnlMediumSeverity.setLayout(borderLayout3);
      pnlLowSeverity.setAlignmentX((float) 0.5);
      pnlLowSeverity.setBorder(border3);
      pnlLowSeverity.setLayout(borderLayout4);
      borderLayout2.setVgap(2);
      // The WEST region of a BorderLayout sizes a component to its preferred width, so fixing the
      // preferred and minimum size at 320 by 19 keeps each combo that wide instead of letting it
      // stretch.
      cbxHigh.setPreferredSize(new Dimension(320, 19));
      cbxHigh.setMinimumSize(new Dimension(320, 19));
      cbxMedium.setPreferredSize(new Dimension(320, 19));
      cbxMedium.setMinimumSize(new Dimension(320, 19));
      cbxLow.setPreferredSize(new Dimension(320, 19));
      cbxLow.setMinimumSize(new Dimension(320, 19));
      borderLayout3.setVgap(2);
      borderLayout4.setHgap(0);
      borderLayout4.setVgap(2);
      this.add(pnlHighSeverity, null);
      this.add(pnlMediumSeverity, null);
      this.add(pnlLowSeverity, null);
      // Each label sits NORTH, above its combo, and the layout's vertical gap of 2 sets the space
      // between them.
      pnlHighSeverity.add(lblHigh, BorderLayout.NORTH);
      pnlHighSeverity.add(cbxHigh, BorderLayout.WEST);
      pnlMediumSeverity.add(lblMedium, BorderLayout.NORTH);
      pnlMediumSeverity.add(cbxMedium, BorderLayout.WEST);
      pnlLowSeverity.add(lblLow, BorderLayout.NORTH);
      pnlLowSeverity.add(cbxLow, BorderLayout.WEST);
   }

   private void initialize()
   {
   }


   public void setHighSeverityAction(String action)
   {
      // Null becomes an empty string so that the equals call below cannot throw.
      if (action == null)
         action = "";

      // Deny is the fallback: only an exact ALLOW value selects index 0, and DENY, null, empty or
      // unknown text all select index 1.
      int index = 1;
      if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) )
         index = 0;

      cbxHigh.setSelectedIndex(index);
   }

   public String getHighSeverityAction()
   {
      // Any index other than 0 returns DENY, including -1 when nothing is selected; for example,
      // setHighSeverityAction("x") selects index 1, and this method then returns DENY.
      String action = ConfigConst.PROXY_RULE_ACTION_DENY;

      if (cbxHigh.getSelectedIndex() == 0 )
         action = ConfigConst.PROXY_RULE_ACTION_ALLOW;

      return action;
   }


   /**
    * Same mapping as setHighSeverityAction, applied to the medium-severity combo.
    */
   public void setMediumSeverityAction(String action)
   {
      if (action == null)
         action = "";

      int index = 1;
      if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) )
         index = 0;

      cbxMedium.setSelectedIndex(index);
   }

   /**
    * Same mapping as getHighSeverityAction: index 0 gives ALLOW and any other index gives DENY.
    */
   public String getMediumSeverityAction()
   {
      String action = ConfigConst.PROXY_RULE_ACTION_DENY;

      if (cbxMedium.getSelectedIndex() == 0 )
         action = ConfigConst.PROXY_RULE_ACTION_ALLOW;

      return action;
   }


   /**
    * Same mapping as the other setters: only ALLOW selects index 0 of the low-severity combo.
    */
   public void setLowSeverityAction(String action)
   {
      if (action == null)
         action = "";

      int index = 1;
      if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) )
         index = 0;

      cbxLow.setSelectedIndex(index);
   }

   /**
    * Index 0 of the low-severity combo gives ALLOW; any other index gives DENY.
    */
   public String getLowSeverityAction()
   {
      String action = ConfigConst.PROXY_RULE_ACTION_DENY;

      if (cbxLow.getSelectedIndex() == 0 )
         action = ConfigConst.PROXY_RULE_ACTION_ALLOW;

      return action;
   }


   /**
    * Returns the live combo box, not a copy, so callers can attach listeners to it or enable and
    * disable it directly.
    */
   public JComboBox getComboHigh()
   {
      return this.cbxHigh;
   }


   public JComboBox getComboMedium()
   {
      return this.cbxMedium;
   }


   public JComboBox getComboLow()
   {
      return this.cbxLow;
   }


   private static void resourceDefaults()
   {

    // These are the fallbacks used when the bundle lacks a key; because they begin with <html>,
    // Swing renders them as HTML, which gives each choice its bold prefix.
    cbxHtmlAllowTrafficToPass = "<html><b>Allow:</b> allow the traffic to pass"
                                + " through";

    cbxHtmlDenyTraffic = "<html><b>Deny:</b> deny the traffic and send " +
                             "a deny message";

    lblHighSeverityDescr = "<html>High severity: a vulnerability that allows unauthorized access, " +
                           "execution of code, or severely compromises " +
                           "security.</html>";

    lblMediumSeverityDescr = "<html>Medium severity: a vulnerability that allows unauthorized access, " +
                             "discloses source code to attackers, or denies " +
                             "access to legitimate users.</html>";

    lblLowSeverityDescr = "<html>Low severity: a vulnerability that reveals " +
                          "information that can be used for a stronger " +
                          "attack.</html>";

    }


    private static void initLocalization()
    {

       try
       {
	      String s = null;

          // Each key replaces its default only when the lookup returns non-null; an exception here
          // leaves the current string and all later ones at their defaults.
          s = LocalizeUtils.getResStr(res, "ui.allowTrafficToPass");
          if (s != null) cbxHtmlAllowTrafficToPass = s;

          s = LocalizeUtils.getResStr(res, "ui.htmlDenyTraffic");
          if (s != null) cbxHtmlDenyTraffic = s;

          s = LocalizeUtils.getResStr(res, "ui.highSeverityDescr");
          if (s != null) lblHighSeverityDescr = s;

          s = LocalizeUtils.getResStr(res, "ui.mediumSeverityDescr");
          if (s != null) lblMediumSeverityDescr = s;

          s = LocalizeUtils.getResStr(res, "ui.lowSeverityDescr");
          if (s != null) lblLowSeverityDescr = s;
      }
      catch(Throwable e)
      {
	     e.printStackTrace();
	     logger.error(e.getMessage(), e);
      }
   }


}
