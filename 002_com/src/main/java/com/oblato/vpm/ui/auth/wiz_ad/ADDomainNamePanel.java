/*
 * The first data step of the wizard collects an Active Directory domain name and checks it. It
 * then writes the name and a derived LDAP search base into the domain object that it shares with
 * the other steps. Labels and messages start as English defaults set at class load, and entries
 * found in this package's bundle or in a shared authentication bundle replace them.
 * getContentPanel builds the input field. saveData trims the text, runs validateAddresses, and
 * updates the domain object only if that succeeds. Length limits depend on
 * ConfigUtils.supportsUnicodeNames: 64 when it returns true, otherwise 47.
 */
package com.oblato.vpm.ui.auth.wiz_ad;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.SizedTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ADDomainNamePanel extends ADWizardPanel
   {
   private static final long serialVersionUID = 1L;
   private static Logger logger = Logger.getLogger(ADDomainNamePanel.class);
   private static final String resourceFile = "com.oblato.vpm.ui.auth.wiz_ad.Resource";
   private static final String resourceFileCommon = "com.oblato.vpm.ui.auth.Resource";

   private static ResourceBundle res = null;
   private static ResourceBundle resCommon = null;

   private static String titleStr;
   private static String hyperlinkTitleStr;
   private static String learnMoreStr;
   private static String descLbl;
   private static String domainNameLbl;
   private static String domainStringNotDefinedMsg;
   private static String duplicateDomainNameMsg;
   private static String maxLengthDomainNameMsg;
   private static String invalidUnicodeDomainName;
   private static String invalidUnicodeDomainNameFormat;
   private static String maxSizeTooltip;

   /**
    * This field is created only in getContentPanel, so any use of it needs that method to have run
    * first.
    */
   private SizedTextField domainNameField;

   private IPropertyManager propManager;
   /**
    * Names supplied by the caller; a name equal to any entry is rejected as a duplicate.
    */
   private ArrayList<String> domainNameList;
   private AuthDomainObj adObj;

   static
   {
      try
         {
         // Defaults are assigned before any bundle is loaded, so every string stays usable even if
         // loading throws.
         resourceDefaults();

         //Loading resource file. Just continue using default strings 
         // if cannot load from resource file.
         res = WgResourceBundleLoader.getBundle(resourceFile);
         resCommon = WgResourceBundleLoader.getBundle(resourceFileCommon);

         //Overwrite the default strings if we could get the localized strings.
         initLocalization();
         }
      catch( Throwable t )
         {
         logger.error( t.getMessage(), t );
         }
   }


   /**
    * Create the domain name panel.
    */
   public ADDomainNamePanel(ADConfigWizard wiz, IPropertyManager propManager, ArrayList<String> domainNameList, AuthDomainObj adObj)
   {
      super(wiz, titleStr);
      this.propManager = propManager;
      this.domainNameList = domainNameList;
      this.adObj = adObj;

      // Raises the field limit to 64 when Unicode names are allowed. This needs domainNameField to
      // exist already, which is only true once getContentPanel has run.
      if (ConfigUtils.supportsUnicodeNames())
         domainNameField.setMaxSize(64);
   }

   @Override
   public JPanel getContentPanel()
      {
      JLabel descLabel = new JLabel(descLbl);
      JLabel domainNameLabel = new JLabel(domainNameLbl);

      // 47 is the length limit used when Unicode names are not supported.
      domainNameField = new SizedTextField(47);
      // Fixing the preferred and maximum width at 200 keeps the field from stretching across the
      // row.
      domainNameField.setPreferredSize(new Dimension(200, domainNameField.getPreferredSize().height));
      domainNameField.setMaximumSize(new Dimension(200, domainNameField.getPreferredSize().height));
      domainNameField.setToolTipText(MessageFormat.format(maxSizeTooltip, 47));

      JPanel domainNamePanel = new JPanel( new FlowLayout(FlowLayout.LEADING, 0, 0) );
      domainNamePanel.add(domainNameLabel);
      domainNamePanel.add(Box.createHorizontalStrut(7) );
      domainNamePanel.add(domainNameField);

      HyperLinkLabel learnMoreLabel = new HyperLinkLabel(learnMoreStr, this.getClass().getName(), hyperlinkTitleStr, ""); 

      JPanel contentPanel = new JPanel(new GridBagLayout());
      contentPanel.setBorder( ADConfigWizard.getStepBorder() );

      contentPanel.add(descLabel,         new GridBagConstraints(0,0, 2,1, 1.0,0.0, GridBagConstraints.WEST,
                                                                                       GridBagConstraints.HORIZONTAL, new Insets(0,10,5,0), 0,0) );
      contentPanel.add(domainNamePanel, new GridBagConstraints(0,1, 2,1, 1.0,0.0, GridBagConstraints.WEST,
                                                                                       GridBagConstraints.HORIZONTAL, new Insets(5,10,5,0), 0,0) );
      // A weight of 0.5 lets this strut take spare vertical space, which pushes the learn-more
      // link toward the bottom.
      contentPanel.add(Box.createVerticalStrut(30),   new GridBagConstraints(0,2, 1,1, 0.0,0.5, GridBagConstraints.WEST,
                                                                                       GridBagConstraints.VERTICAL, new Insets(0,10,0,0), 0,0) );
      // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the link spans the rest of its
      // row.
      contentPanel.add(learnMoreLabel,             new GridBagConstraints(0,3, 0,1, 0.0,0.0, GridBagConstraints.WEST,
                                                                                       GridBagConstraints.HORIZONTAL, new Insets(0,10,0,0), 0,0) );
      return contentPanel;
      }

   @Override
   public boolean saveData(boolean b)
      {
      // When b is false, nothing is checked or stored and the step reports success.
      if(!b)
         return true;
      
      String domainName = domainNameField.getText().trim();
      
      if (!validateAddresses(domainName))
         return false;

      String searchBase = "";
      
      // Each dot-separated label becomes one dc component, and the components are joined by
      // commas; corp.example.com gives dc=corp,dc=example,dc=com. The dot is escaped because split
      // takes a regular expression.
      String[] s = domainName.split("\\.");
      
      for(int i=0; i<s.length; i++)
      {
         String t = s[i];
         searchBase += "dc=";
         searchBase += t;
         
         if(i != s.length-1)
            searchBase += ",";
      }
      
      // The name is stored with the same 64 limit the validation used in Unicode mode; otherwise
      // the plain setter is used.
      if (ConfigUtils.supportsUnicodeNames())
         adObj.setName(domainName, 64);
      else
         adObj.setName(domainName);
      adObj.getLdapSetting().setSearchBase(searchBase);
      return true;
      }

   /**
    * Returns true only if the name passes every check in this order: non-empty, within the length
    * limit, well formed, not reported as duplicated by ConfigUtils, and not in domainNameList. The
    * first failing check shows an error dialog, puts focus back on the field and returns false, so
    * later checks do not run.
    */
   private boolean validateAddresses(String domainName)
      {
      String error = null;
      // For example, with Unicode names off, a name of 48 characters fails the length check below.
      int maxSize = ConfigUtils.supportsUnicodeNames() ? 64 : 47;

      // saveData has already trimmed the text, so input made only of spaces arrives here as empty.
      if(domainName==null || domainName.length()==0)
         {
         UtilDialog.error(getTopLevelAncestor(), domainStringNotDefinedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         domainNameField.requestFocusInWindow();
         return false;
         }

      if (ConfigUtils.strLen(domainName) > maxSize)
         {
         // Fills {0} with the name and {1} with the limit, for example 47.
         error = MessageFormat.format(maxLengthDomainNameMsg, domainName, maxSize);
         }
      
      if(error != null)
         {
         UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
         domainNameField.selectAll();
         domainNameField.requestFocusInWindow();
         return false;
         }

      // In Unicode mode the characters are checked first, and the suffix form is checked only if
      // they pass, so only one message is shown. Otherwise IpHelper returns the error text itself,
      // or null when the name is valid.
      if (ConfigUtils.supportsUnicodeNames())
         {
         if (!ConfigUtils.isValidUnicodeDomainNameStr(domainName.trim()))
            error = invalidUnicodeDomainName;

         if (error == null && !ConfigUtils.isValidDomainSuffix(domainName.trim()))
            error = invalidUnicodeDomainNameFormat;
         }
      else
         {
         error = IpHelper.isValidAdDomainName(domainName.trim());
         }

      if(error != null)
         {
         UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
         domainNameField.selectAll();
         domainNameField.requestFocusInWindow();
         return false;
         }
      
      // The first duplicate check passes the property manager to ConfigUtils; the second check
      // below uses the caller's list.
      if(ConfigUtils.isAuthSrvDomainNameDuplicated(propManager, domainName))
         {
         Object[] params = {domainName};
         String msg = MessageFormat.format(duplicateDomainNameMsg, params);
         UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
         domainNameField.selectAll();
         domainNameField.requestFocusInWindow();
         return false;
         }

      // ArrayList.contains compares with equals, so the match is exact and case-sensitive:
      // Corp.com does not match corp.com.
      if (domainNameList.size() != 0 && domainNameList.contains(domainName))
         {
         Object[] params = {domainName};
         String msg = MessageFormat.format(duplicateDomainNameMsg, params);
         UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
         domainNameField.selectAll();
         domainNameField.requestFocusInWindow();
         return false;
         }
      
      return true;
      }

   @Override
   public void next(ActionEvent event)
      {
      // The base class handles the step change first, and then the server address step is told to
      // refresh.
      super.next(event);
      getWizard().updateADServerAddrPanel();
      }

   /**
    * English fallbacks are used when a bundle key is missing or loading fails. {0} and {1} are
    * MessageFormat placeholders filled at the point of use.
    */
   private static void resourceDefaults()
   {
      titleStr = "Domain Name";
      descLbl = "What is the name of the Active Directory domain?";
      domainNameLbl = "Domain Name";
      
      hyperlinkTitleStr = "domain name";
      learnMoreStr = "<html>Learn more about <a href=\"somefile\">domain name</a>.</html>";
      domainStringNotDefinedMsg = "You must specify a Domain Name for the Active Directory Domain.";
      duplicateDomainNameMsg = "Domain name \"{0}\" already exists. Enter a different domain name.";
      maxLengthDomainNameMsg = "Domain name \"{0}\" must be less than {1} character long.";

      invalidUnicodeDomainName = "<html>Valid special characters for the domain name are (-,.,_ ).</html>";
      invalidUnicodeDomainNameFormat = "<html>You must specify a domain name with the format [subdomain name].[root domain name] <br> such as example.com.</html>";
      maxSizeTooltip = "The maximum size is {0}";
   }

   /**
    * Each key replaces its default only when the lookup returns non-null, and the last three keys
    * come from the shared authentication bundle. If a lookup throws, every string after it keeps
    * its default.
    */
   private static void initLocalization()
   {
      try
      {
         String tempStr;

         // dialog title
         tempStr = LocalizeUtils.getResStr(res, "ADDomainNamePanel.ui.titleStr");
         if (tempStr != null)
         {
            titleStr = tempStr;
         }

         tempStr = LocalizeUtils.getResStr(res, "ADDomainNamePanel.ui.hyperlinkTitleStr");
         if (tempStr != null)
         {
            hyperlinkTitleStr = tempStr;
         }
         
         tempStr = LocalizeUtils.getResStr(res, "ADDomainNamePanel.ui.domainNameLbl");
         if (tempStr != null)
         {
            domainNameLbl = tempStr;
         }

         tempStr = LocalizeUtils.getResStr(res, "ADDomainNamePanel.ui.learnMoreStr");
         if (tempStr != null)
         {
            learnMoreStr = tempStr;
         }

         tempStr = LocalizeUtils.getResStr(res, "ADDomainNamePanel.ui.descLbl");
         if (tempStr != null)
         {
            descLbl = tempStr;
         }

         tempStr = LocalizeUtils.getResStr(res, "ADDomainNamePanel.ui.domainStringNotDefinedMsg");
         if (tempStr != null)
         {
            domainStringNotDefinedMsg = tempStr;
         }

         tempStr = LocalizeUtils.getResStr(res, "ADDomainNamePanel.ui.duplicateDomainNameMsg");
         if (tempStr != null)
         {
            duplicateDomainNameMsg = tempStr;
         }
         
         tempStr = LocalizeUtils.getResStr(res, "ADDomainNamePanel.ui.maxLengthDomainNameMsg");
         if (tempStr != null)
         {
            maxLengthDomainNameMsg = tempStr;
         }

         tempStr = LocalizeUtils.getResStr(resCommon, "AuthenticationServersPane.ui.invalidUnicodeDomainName");
         if (tempStr != null)
         {
            invalidUnicodeDomainName = tempStr;
         }

         tempStr = LocalizeUtils.getResStr(resCommon, "AuthenticationServersPane.ui.invalidUnicodeDomainNameFormat");
         if (tempStr != null)
         {
            invalidUnicodeDomainNameFormat = tempStr;
         }

         tempStr = LocalizeUtils.getResStr(resCommon, "AuthenticationServersPane.ui.maxSizeTooltip");
         if (tempStr != null)
         {
            maxSizeTooltip = tempStr;
         }
      }
      catch( Throwable t )
      {
         t.printStackTrace();
         logger.error( t.getMessage(), t );
      }
   }

}
