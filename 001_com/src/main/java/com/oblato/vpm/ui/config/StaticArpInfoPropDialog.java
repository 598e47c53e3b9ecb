/*
 * Add or edit dialog for one static ARP entry, wrapping a StaticArpInfoPropPane. Constructors
 * without an entry use the add title and give the pane null; those taking a StaticArpObj use the
 * edit title and pass it on. Frame-owned dialogs pass true as the last initialize argument and
 * Dialog-owned ones false. No permission check is applied.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.StaticArpObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class StaticArpInfoPropDialog extends CommonPropDialog
{
	static Logger logger = Logger.getLogger(StaticArpInfoPropDialog.class);
	
    private StaticArpInfoPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

    static ResourceBundle res = null;
    static
    {
      // Defaults come first so both titles keep text if the bundle or a lookup throws; failures
      // are only logged.
      try
      {
        resourceDefaults();
        res =WgResourceBundleLoader.getBundle(resourceFile);
        initLocalization();
      } catch(Throwable t)
      {
        logger.error(t.getMessage(), t);
      }
    }

    private static String titleTextNew;
    private static String titleTextEdit;
    private static String TITLE_NEW;
    private static String TITLE_EDIT;
    /**
     * Static blocks run in source order, so these constants get the titles as localized above;
     * placed earlier they would be null.
     */
    static
    {
        TITLE_NEW = titleTextNew;
        TITLE_EDIT = titleTextEdit;
    }    

    /**
     * Add mode gives the pane null in place of an entry; a null property manager fails the
     * assertion.
     */
    public StaticArpInfoPropDialog(Frame parent, IPropertyManager propManager, boolean isRetainSettings)
    {
        super(parent, TITLE_NEW, isRetainSettings);

        Assert.isTrue(propManager != null);

        this.panelMain = new StaticArpInfoPropPane(propManager, null);

        super.initialize(this.panelMain, this.panelButton,
                true);

        setResizable(true);
    }

    /**
     * Edit mode: the given entry goes to the pane as is, with the edit title.
     */
    public StaticArpInfoPropDialog(Frame parent, IPropertyManager propManager, StaticArpObj staticArpObj, boolean isRetainSettings)
    {
        super(parent, TITLE_EDIT, isRetainSettings);
 		
        Assert.isTrue(propManager != null);

        this.panelMain = new StaticArpInfoPropPane(propManager, staticArpObj);

        super.initialize(this.panelMain, this.panelButton,
                true);

        setResizable(true);        
    }

    /**
     * Dialog-owned add mode; the same as the Frame form except that initialize receives false.
     */
    public StaticArpInfoPropDialog(Dialog parent, IPropertyManager propManager, boolean isRetainSettings)
    {
        super(parent, TITLE_NEW, isRetainSettings);

        Assert.isTrue(propManager != null);

        this.panelMain = new StaticArpInfoPropPane(propManager, null);

        super.initialize(this.panelMain, this.panelButton,
                false);

        setResizable(true);
    }

    public StaticArpInfoPropDialog(Dialog parent, IPropertyManager propManager, StaticArpObj staticArpObj, boolean isRetainSettings)
    {
        super(parent, TITLE_EDIT, isRetainSettings);
 		
        Assert.isTrue(propManager != null);

        this.panelMain = new StaticArpInfoPropPane(propManager, staticArpObj);

        super.initialize(this.panelMain, this.panelButton,
                false);

        setResizable(true);        
    }


    /*
     * For test purpose.
     */
    public static void main(String[] args)
    {
        // Test harness: opens the add form with no parent and a fresh VPMPropertyManager, prints
        // the return code and exits; a Throwable is only printed.
        try
        {
            UIUtils.fixDisplayJDK1_4();

            final IPropertyManager propMan = new VPMPropertyManager();

            StaticArpInfoPropDialog dialog = new StaticArpInfoPropDialog((Frame) null, propMan, true);

            dialog.setVisible(true);

            System.out.println("==> ret code: " + dialog.getReturnCode());

            System.exit(0);
        } catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    
    private static void resourceDefaults() {
      titleTextNew  = "Add ARP Entry";
      titleTextEdit = "Edit ARP Entry";
    }

    /**
     * Each title is looked up on its own: null keeps that default, and a throw on the first lookup
     * skips the second, which keeps its default.
     */
    private static void initLocalization() {
        try {
          String resStr;
          resStr =
              LocalizeUtils.getResStr(res,
                  "StaticArpInfoPropDialog.ui.titleTextNew");
          if (null != resStr)
            titleTextNew = resStr;

          resStr =
              LocalizeUtils.getResStr(res,
                  "StaticArpInfoPropDialog.ui.titleTextEdit");
          if (null != resStr)
              titleTextEdit = resStr;

      } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
      }
    }    
}
