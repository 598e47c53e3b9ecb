/*
 * Add or edit dialog for one route, wrapping a RouteInfoPropPane that is given the whole routes
 * list and an index. Constructors without an index use the new-route title and pass -1; those with
 * one use the edit title and pass it through. Frame-owned dialogs pass true as the last initialize
 * argument, Dialog-owned ones false. No permission check runs here.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class RouteInfoPropDialog extends CommonPropDialog
{
	static Logger logger = Logger.getLogger(RouteInfoPropDialog.class);
	
    private RouteInfoPropPane panelMain = null;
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
     * Runs after the block above by source order, copying the possibly localized titles into the
     * constants the constructors use.
     */
    static
    {
        TITLE_NEW = titleTextNew;
        TITLE_EDIT = titleTextEdit;
    }    

    /**
     * Add mode passes -1 where the edit constructors pass the caller's index; a null property
     * manager fails the assertion.
     */
    public RouteInfoPropDialog(Frame parent, IPropertyManager propManager, ArrayList routesList, boolean isRetainSettings)
    {
        super(parent, TITLE_NEW, isRetainSettings);

        Assert.isTrue(propManager != null);

        this.panelMain = new RouteInfoPropPane(propManager, routesList, -1);

        super.initialize(this.panelMain, this.panelButton,
                true);

        setResizable(true);
    }

    /**
     * Edit mode: the caller's index and the same routes list go to the pane, with the edit title.
     */
    public RouteInfoPropDialog(Frame parent, IPropertyManager propManager, ArrayList routesList, int index, boolean isRetainSettings)
    {
        super(parent, TITLE_EDIT, isRetainSettings);
 		
        Assert.isTrue(propManager != null);

        this.panelMain = new RouteInfoPropPane(propManager, routesList, index);

        super.initialize(this.panelMain, this.panelButton,
                true);

        setResizable(true);        
    }

    public RouteInfoPropDialog(Dialog parent, IPropertyManager propManager, ArrayList routesList, boolean isRetainSettings)
    {
        super(parent, TITLE_NEW, isRetainSettings);

        Assert.isTrue(propManager != null);

        this.panelMain = new RouteInfoPropPane(propManager, routesList, -1);

        super.initialize(this.panelMain, this.panelButton,
                false);

        setResizable(true);
    }

    public RouteInfoPropDialog(Dialog parent, IPropertyManager propManager, ArrayList routesList, int index, boolean isRetainSettings)
    {
        super(parent, TITLE_EDIT, isRetainSettings);
 		
        Assert.isTrue(propManager != null);

        this.panelMain = new RouteInfoPropPane(propManager, routesList, index);

        super.initialize(this.panelMain, this.panelButton,
                false);

        setResizable(true);        
    }


    private static void resourceDefaults() {
      titleTextNew  = "Add Route";
      titleTextEdit = "Edit Route";
    }

    /**
     * Titles are looked up one at a time: a null result keeps that title's default, and a throw on
     * the first lookup skips the second, so it keeps its default too.
     */
    private static void initLocalization() {
        try {
          String resStr;
          resStr =
              LocalizeUtils.getResStr(res,
                  "RouteInfoPropDialog.ui.titleTextNew");
          if (null != resStr)
            titleTextNew = resStr;

          resStr =
              LocalizeUtils.getResStr(res,
                  "RouteInfoPropDialog.ui.titleTextEdit");
          if (null != resStr)
              titleTextEdit = resStr;

      } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
      }
    }    
}
