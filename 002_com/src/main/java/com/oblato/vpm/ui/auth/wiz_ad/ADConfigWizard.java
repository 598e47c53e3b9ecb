/*
 * Runs a modal four-step wizard that fills in one new Active Directory authentication domain
 * object. When the class loads, it sets a default title and then replaces it from the resource
 * bundle if a localized title is found. Both constructors build the welcome, domain name, server
 * address and finished panels around the same domain object, so values written by one step can be
 * read by later steps. The update methods let a panel ask the wizard to refresh a later step.
 */
package com.oblato.vpm.ui.auth.wiz_ad;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.wizard.WizardDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.apache.log4j.Logger;


public class ADConfigWizard extends WizardDialog 
{
   private static final long serialVersionUID = 1L;
   private static Logger logger = Logger.getLogger(ADConfigWizard.class);
   private static final String resourceFile = "com.oblato.vpm.ui.auth.wiz_ad.Resource";
   private static ResourceBundle res = null;
   
   private static String titleStr;
   
   /**
    * Holds whatever setReturnCode last stored, and stays 0 until it is set; callers compare it
    * with the constants below, none of which is 0.
    */
   private int returnCode;
   public final int SKIP = 3;
   public final int FINISHED_NOT_AND_EDIT = 4;
   public final int FINISHED_AND_EDIT = 5;
   
   private ADWelcomePanel      welcomePanel;
   private ADDomainNamePanel   adDomainNamePanel;
   private ADServerAddrPanel adServerAddrPanel;
   private FinishedPanel       finishedPanel;
   
   /**
    * A single domain object is handed to every step panel, and getUserObject returns that same
    * instance.
    */
   private AuthDomainObj        adObj;

   static
   {
      try
      {
         // Defaults are set before the bundle loads, so a failed load still leaves a usable title.
         resourceDefaults();
         
         //Loading resource file. Just continue using default strings 
         // if cannot load from resource file.
         res = WgResourceBundleLoader.getBundle(resourceFile);
         
         //Overwrite the default strings if we could get the localized strings.
         initLocalization();
      }
      catch( Throwable t )
      {
         logger.error( t.getMessage(), t );
      }
   }

   /**
    * Create the adConfigDialog.
    */
   public ADConfigWizard(Frame owner, IPropertyManager propManager, ArrayList<String> domainNameList)
   {
      super(owner, titleStr, true);
      this.initData(propManager, domainNameList);
   }
   
   public ADConfigWizard(Dialog owner, IPropertyManager propManager, ArrayList<String> domainNameList)
   {
      super(owner, titleStr, true);
      this.initData(propManager, domainNameList);
   }

   private void initData(IPropertyManager propManager, ArrayList<String> domainNameList)
   {
      // Creates the object with an empty name; the domain name step fills in the name and search
      // base in its saveData.
      if(adObj == null)
         adObj = AuthDomainObj.createActiveDirServer("", "Created by Policy Manager");
       
      welcomePanel    = new ADWelcomePanel(this);
      adDomainNamePanel = new ADDomainNamePanel(this, propManager, domainNameList, adObj);
      adServerAddrPanel = new ADServerAddrPanel(this, propManager, adObj);
      finishedPanel   = new FinishedPanel(this, adObj);

      addPanel( welcomePanel, "welcome" ); 
      addPanel( adDomainNamePanel, "domain_name" );
      addPanel( adServerAddrPanel, "add_server_addr" );
      addPanel( finishedPanel, "finished" );
      
      // pack lays the panels out first, and then the fixed 500 by 400 size replaces the packed
      // size.
      pack();
      this.setSize(500, 400);
   }
   
   private static void resourceDefaults()
   {
      titleStr = "Active Directory Domain Wizard";
   }

   public static Border getStepBorder()
   {
      return BorderFactory.createEmptyBorder(15, 10, 15, 5);
   }
   
   public AuthDomainObj getUserObject()
   {
      return this.adObj;
   }
   
   public void setReturnCode(int r)
   {
      returnCode = r;
   }
   
   public int getReturnCode()
   {
      return returnCode;
   }
   
   /**
    * Called from the domain name step's next handler so that the server address step can refresh.
    */
   public void updateADServerAddrPanel()
   {
      adServerAddrPanel.updatePanel();
   }

   public void updateFinishPanel()
   {
      finishedPanel.updatePanel();
   }
   
   private static void initLocalization()
   {
      try
      {
         String tempStr;

         // dialog title
         tempStr = LocalizeUtils.getResStr(res, "ADConfigWizard.titleStr");
         // A null lookup keeps the English default title.
         if (tempStr != null)
         {
            titleStr = tempStr;
         }
      }
      catch( Throwable t )
      {
         t.printStackTrace();
         logger.error( t.getMessage(), t );
      }
   }
}
