/*
 * Dialog that shows an AddMuvpnUsersPane for one local gateway, with the gateway name appended to
 * the title and the OK button relabelled to Select. Both constructors do the same work in the same
 * order: relabel the button, build the pane from the property manager and gateway, pass pane and
 * buttons to the base class's initialize, and allow resizing. Title and button text come from the
 * resource bundle when the class loads, with English defaults kept if a key is missing or loading
 * fails.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AddMuvpnUsersDialog extends CommonPropDialog
{

static Logger logger = Logger.getLogger(AddMuvpnUsersDialog.class);
static final String resourceFile
    = "com.oblato.vpm.ui.remoteusers.Resource";
static ResourceBundle res = null;
static {
    try {                                                                   // static
        resourceDefaults();
        res = WgResourceBundleLoader.getBundle(resourceFile);
        initLocalization();
    }
    catch (Throwable x) {
        logger.error(x.getMessage(), x);
    }
}

private static String addMobileVPNwithIPSecUsersDialogTitle;
private static String selectBtn;
private AddMuvpnUsersPane panelMain = null;
/**
 * Created at field initialization, before the constructor body runs, so each constructor can
 * relabel its OK button straight away.
 */
private UtilButtonPanel panelButton
    = new UtilButtonPanel(3);


public AddMuvpnUsersDialog(Frame owner, 
                           IPropertyManager ipman, 
                           String localgw, 
                           boolean modal)
{
    // The title is built by concatenation, e.g. "Add Mobile VPN with IPSec Users - gw1"; a null
    // localgw would show as "null".
    super(owner, addMobileVPNwithIPSecUsersDialogTitle + " - " + localgw, 
          modal);
    panelButton.getOkButton().setText(selectBtn);
    panelMain = new AddMuvpnUsersPane(ipman, localgw);
    // The pane is created before this call so the base class receives a fully built pane together
    // with the relabelled buttons.
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
}


public AddMuvpnUsersDialog(Dialog owner, 
                           IPropertyManager ipman, 
                           String localgw, 
                           boolean modal)
{
    super(owner, addMobileVPNwithIPSecUsersDialogTitle + " - " + localgw, 
          modal);
    panelButton.getOkButton().setText(selectBtn);
    panelMain = new AddMuvpnUsersPane(ipman, localgw);
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
}


private static void resourceDefaults() {
    addMobileVPNwithIPSecUsersDialogTitle = "Add Mobile VPN with IPSec Users";
    selectBtn = "Select";
}


/**
 * Each key replaces its default only when the lookup gives a non-null string; if the title lookup
 * throws, the button label keeps its default.
 */
private static void initLocalization() {
    try {                                                               // init local
        String s = LocalizeUtils.getResStr(res, "AddMuvpnUsersDialog.ui.addMobileVPNwithIPSecUsersDialogTitle");
        if (s != null) addMobileVPNwithIPSecUsersDialogTitle = s;

        s = LocalizeUtils.getResStr(res, "AddMuvpnUsersDialog.ui.selectBtn");
        if (s != null) selectBtn = s;
    }
    catch (Throwable x) {
            x.printStackTrace();
        logger.error(x.getMessage(), x);
    }
}
}
