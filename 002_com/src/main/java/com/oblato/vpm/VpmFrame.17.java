package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMLicenseManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.LicenseAndModelDlg;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.ConfigChangedListener;
import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper
{
  private static Logger logger = Logger.getLogger(VpmFrame.class);
  private static String doesNotExistMsg;
  private static String fireWarePMTitle;
  private static String configurationDoesNotExistMsg;
//******************************************************************
  public static String templateConfigrationModeStr;
  public static String succeededUpgradeMsg;
  private static String strMgmtPortBanner;
//******************************************************************
  
  private JEditorPane mgmtPortBanner = null;
  
  private static final String PROMPT_DIALOG_TITLE;
  private VPMPropertyManager propMgr = null;
  
  private boolean isTemplateMode = false;  
  
  private LicenseAndModelDlg   licenseAndModeDlg = null;

  //------------------------------------------------------------
  //-- Nested classes
  //------------------------------------------------------------
  private static class ValidateFeatureCb implements ConfigValidationUtils.ValidateFeatureCb
    {
      private Component   parent  = null;
      private IPropertyManager  propMgr = null;

      public ValidateFeatureCb (Component parent, IPropertyManager propMgr)
        {
          this.parent  = parent;
          this.propMgr = propMgr;
        }
    }
  private void showFeatureKeys()
    {
      try {
        LicenseDialog dlg = new LicenseDialog (this, propMgr, true);
        dlg.snapToCenter (this);
        dlg.setVisible (true);
      }
      catch (Throwable t) { t.printStackTrace(); logger.error(t.getMessage(), t); CommonUtils.showErrorDialog(this, t); }
    }

  // Opens the configuration file with the system's default handler, offering to save pending changes first.
  private void handleCtrlALtSpace()
    {
      try {
        if (isConfigChanged ())
          {
            int y_n_c = UtilDialog.confirm_yes_no_cancel (this, configurationDoesNotExistMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            if (y_n_c == JOptionPane.CANCEL_OPTION || y_n_c == JOptionPane.CLOSED_OPTION)
              {
                return;
              }
           else
             if (JOptionPane.NO_OPTION == y_n_c)
               {
                // Continues without saving, so the file that is opened lacks the unsaved edits.
                ;
               }
             else
               if (JOptionPane.YES_OPTION == y_n_c)
                 {
                  saveFile(propMgr,this,false);
                  // Waits two seconds after saving before the file is checked and opened.
                  Thread.sleep(2000);
                 }
          }
        String filename = propMgr.getConfigName();
        final File f = new File (filename);
        if (!f.exists())
          {
            UtilDialog.error (this, doesNotExistMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
          }

        setCursor (new Cursor (Cursor.WAIT_CURSOR));

        new Thread ()
          {
            public void run ()
              {
                try {
                        // rundll32 with url.dll's FileProtocolHandler opens the file in the
                        // program Windows has registered for it. It runs on its own thread, so the
                        // exec call does not block this one.
                        String cmd[] = {"rundll32","url.dll,FileProtocolHandler", filename};
                        Runtime.getRuntime ().exec (cmd);
                     }
                catch (Throwable t) { t.printStackTrace(); logger.error(t.getMessage(), t); }
              }
          }.start();

        // Keeps the wait cursor for two seconds while the external program starts. The finally
        // block restores the default cursor on every path, including the early returns.
        Thread.sleep(2000);
      }
      catch (Throwable t) { t.printStackTrace(); logger.error(t.getMessage(), t); }
      finally {
        setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
              }
    }
  private void importLicense()
  {
    // The license dialog must be set before this is called.
    Assert.isTrue (licenseAndModeDlg != null);
    try {
        propMgr.getLicenseManager().setLicenseList (licenseAndModeDlg.getNewLicenses(), this);

        SystemParamsObj sp = (SystemParamsObj) (propMgr.getProp ("system-parameters", ""/*no id*/));
        String oldModel = sp.getForModel();

        ConfigHeaderObj hdr = (ConfigHeaderObj) (propMgr.getProp (ConfigHeaderObj.TAG, ""/*no id*/));
        // The base model is cleared on every import, even when the model does not change.
        hdr.setBaseModel ("");
        VPMLicenseManager lm = (VPMLicenseManager) propMgr.getLicenseManager();

        String modelSelected = lm.getActiveModel();

        // With no newly imported licenses, the model picked in the dialog replaces the license
        // manager's active model.
        if (licenseAndModeDlg.getNewLicenses().isEmpty()) {
          modelSelected = licenseAndModeDlg.getModel();
        }

        // The corrections below run only when a non-null model differs from the one stored in
        // system parameters. Otherwise the configuration is left as is, but the success message is
        // still shown.
        if (null != modelSelected && !modelSelected.equals(oldModel)) {
          hdr.setForModel (modelSelected);
          sp.setForModel (modelSelected);
          // Active features are refreshed after the new model is stored and before the interface,
          // HA, NAT and policy checks that follow.
          lm.refreshActiveFeatures();

          ConfigUtils.setSpamEngineDefaults(propMgr);
          ConfigUtils.validateIntfsAgainstModel(propMgr, modelSelected);
          ConfigUtils.validateIntfsAgainstLicenses(propMgr);
          ConfigUtils.validateHaAgainstInterfaces(propMgr);
          ConfigUtils.checkAndCorrectWirelessIntfs(propMgr);
          ConfigUtils.checkAndCorrectPolicyFromToAddresses(propMgr);
          ConfigUtils.checkAndCorrectDynamicNatEntries(propMgr);
          ConfigUtils.checkAndCorrectOneToOneNatEntries(propMgr);
          ConfigUtils.validateMultiWan(propMgr);
          ConfigUtils.checkAndCorrectStaticArpEntries(propMgr);
          
          if (ModelInfo.is100MbpsHardware(modelSelected)){
          	QoSObj[] qoss = (QoSObj[])propMgr.getPropList("qos");
          	for (int i=0; i<qoss.length; i++){
          		// 1000*100 is 100,000 Kbps (100 Mbps). Only larger bandwidths are lowered; smaller
          		// ones are kept.
          		if (qoss[i].getBandwidth() >1000*100){
          			logger.info("Reset the bandwidth of "+qoss[i].getName() + " to "+(1000*100)+" Kbps.");
          			qoss[i].setBandwidth(1000*100);
          		}
          	}
          }
          
          if (ModelInfo.supportsPfsInProxy(modelSelected)){
          	ConfigValidationUtils.addPfsToDefaultProxyActions(propMgr);
          }
        }

        UtilDialog.info (this, succeededUpgradeMsg, PROMPT_DIALOG_TITLE);
      }
    catch (Exception ex) { ex.printStackTrace(); logger.error(ex.getMessage(), ex); }
  }
  
  
  private String buildModeBarText(String tipText) {
	  String modeBarText=null;
	  String fwVersion=((ConfigHeaderObj) propMgr.getProp (ConfigHeaderObj.TAG,"")).getForVersion();
	  if(propMgr.isTemplateMode() == true) {
		  if(tipText==null) tipText="";
		  // In template mode the text shows the firmware range the template targets. An unknown
		  // mode shows only the header's version.
		  if (propMgr.getTemplateMode() == Version.TemplateMode.v11_0) { 
			  modeBarText= tipText + " | Fireware OS v11.0-v11.3.x"; 
		  }
		  else if (propMgr.getTemplateMode() == Version.TemplateMode.v11_4) { 
			  modeBarText= tipText + " | Fireware OS v"+fwVersion +"-v11.9.3";  
		  }
		  else if (propMgr.getTemplateMode() == Version.TemplateMode.v11_9_4) { 
			  modeBarText= tipText + " | Fireware OS v"+fwVersion +"-v11.12.x";
		  }
	      else if (propMgr.getTemplateMode() == Version.TemplateMode.v12_0) { 
			  modeBarText= tipText + " | Fireware OS v"+fwVersion +"-v12.5.x";
		  }
		  else {
			  modeBarText= tipText + " | Fireware OS v"+fwVersion;
		  }
		 	  
	  }else {
		  // is114Mode() may return null. In each tipText branch the null test comes before the
		  // booleanValue() tests, so reordering these conditions would throw a
		  // NullPointerException on unboxing.
		  if ((((tipText==null || tipText.isEmpty()) )) && (propMgr.is114Mode()==null))
			  modeBarText= "";
		  else if ((((tipText==null || tipText.isEmpty()) )) && (propMgr.is114Mode().booleanValue() ==true))
			  modeBarText= "Fireware OS v"+fwVersion;
		  else if ((((tipText==null || tipText.isEmpty()) )) && (propMgr.is114Mode().booleanValue()==false))
			  modeBarText= "Fireware OS v11.0-v11.3.x";
		  else if((tipText != null) && (!tipText.isEmpty()) && (propMgr.is114Mode()==null))
			  modeBarText= tipText;
		  else if((tipText != null) && (!tipText.isEmpty()) && (propMgr.is114Mode().booleanValue() ==true))
			  modeBarText= tipText + " | Fireware OS v"+fwVersion;
		  else if((tipText != null) && (!tipText.isEmpty()) && (propMgr.is114Mode().booleanValue()==false))
			  modeBarText= tipText + " | Fireware OS v11.0-v11.3.x";
	  }
	  // The text is wrapped in html tags so the mode bar renders it as HTML. An empty result gives
	  // "<html></html>".
	  modeBarText = "<html>"+modeBarText+"</html>";
	  return modeBarText;
  }
  
  private void setMgmtPortBanner(final ArrayList<String> optList) {
	    if (SwingUtilities.isEventDispatchThread()) {
	        _setMgmtPortBanner(optList);
	    } else {
	        // Swing components are changed only on the event dispatch thread. The list is not
	        // copied, so it is read when the queued task runs.
	        SwingUtilities.invokeLater(() -> _setMgmtPortBanner(optList));
	    }
	}
  
  private void _setMgmtPortBanner(ArrayList<String> optList) {
	  // An empty list only hides the banner; its previous text stays.
	  if (optList.size() == 0) {
	    	mgmtPortBanner.setVisible(false);
	    }else {
	    	StringBuilder b = new StringBuilder();
	    	b.append("<ul style=\"margin-top:4px; margin-bottom:2px\">");
	    	for (String s: optList) {
	    		// Each option is URL-encoded (UTF-8) so the href holds it as one token, e.g. a
	    		// space becomes '+'.
	    		String enc = "policy://" + URLEncoder.encode(s, StandardCharsets.UTF_8);
	    		b.append("<li><a href=").append(enc).append(">").append(s).append("</a></li>");
	    	}
	    	b.append("</ul>");
	    	
	    	// The built list is inserted into the banner text at placeholder {0}.
	    	String strMsg = MessageFormat.format(strMgmtPortBanner, b.toString());
	        mgmtPortBanner.setText(strMsg);
	        mgmtPortBanner.setVisible(true);
	    }
  }
  
  public String getHelpName(String id)
   {
     return id;
   }

  public String getHelpTitle (String helpDocName) {
	  // The help title follows the template mode flag.
	  if(isTemplateMode){
		  return templateConfigrationModeStr; 	  
	  } else {
		  return fireWarePMTitle;
	  }
  } 

  public String getHelpTab(String currentTab)
   {
     return currentTab;
   }
  
  private String readFileAsString(String fileName) throws IOException{
	  try{
	      StringBuffer fileData = new StringBuffer(2048);
	      // FileReader decodes with the platform default charset.
	      FileReader fileReader = new FileReader(fileName);
	      char[] buf = new char[2048];
	      int numRead=0;
	      while((numRead=fileReader.read(buf)) != -1){
	          String readData = String.valueOf(buf, 0, numRead);
	          fileData.append(readData);
	      }
	      fileReader.close();
	      return fileData.toString();
	  }catch(Exception e){
		  logger.error("Unable to read config from file (" + fileName + "): " + e);
		  return null;
	  }	  
  }
}
