/*
 * Builds the settings dialog for one network interface, or for several when groups is set.
 * createContents picks the main pane from the selected interface and the mode: the HA pane when
 * the physical interface's property equals the HA value, otherwise drop-in for mode 1, bridge for
 * mode 0 and route for any other mode. The pane and a button panel go to the base dialog's
 * initialize, then the window is sized and packed. A resize listener forwards each resize to the
 * chosen pane. The title strings are static and are set once, when the class loads.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.MessageFormat;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class InterfaceConfigDialog extends CommonPropDialog {

    private static Logger logger = Logger.getLogger(InterfaceConfigDialog.class);

    //localization static vars
    
    
    private static String interfaceSettingsDialogTitle = null;
    private static String interfacesSettingsDialogTitle = null;
    private static String interfaceSettingsPortNoDialogTitle = null;
    static {
        // Defaults are assigned before the localized lookup, so a key missing from the resources
        // keeps the English text. The Throwable is caught so a resource problem is logged instead
        // of stopping class loading.
        try {
            resourceDefaults();
            initLocalization();
        } catch (Throwable ex1) {
            logger.error(ex1.getMessage(), ex1);
        }
    }

    //end of localization static vars
    
    
    private AbstractPropPane panelMain = null;
    private UtilButtonPanel panelButton;

    /**
     * Constructor for InterfaceConfigDialog.
     * @param frame Parent frame.
     */
    public InterfaceConfigDialog(Frame frame, IPropertyManager pm,
            NetworkPropPane networkPropPane, int mode, boolean groups,
            InterfaceObj selectedObj, boolean modal) {
        // The title passed here is replaced in createContents by either the group title or the
        // per-interface title.
        super(frame, interfaceSettingsDialogTitle, modal);
        createContents(pm, networkPropPane, mode, groups, selectedObj);
    }

    /**
     * Constructor for InterfaceConfigDialog.
     * @param dlg Parent dialog.
     */
    public InterfaceConfigDialog(Dialog dlg, IPropertyManager pm,
            NetworkPropPane networkPropPane, int mode, boolean groups,
            InterfaceObj selectedObj, boolean modal) {
        super(dlg, interfaceSettingsDialogTitle, modal);
        createContents(pm, networkPropPane, mode, groups, selectedObj);
    }

    private void createContents(IPropertyManager pm,
            NetworkPropPane networkPropPane, int mode, boolean groups,
            InterfaceObj selectedObj) {

        Assert.isTrue(pm != null);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // With no selected object or no physical interface the number is empty, so the title ends
        // with "Interface # " and nothing after it. With display name 3 it reads Interface
        // Settings - Interface # 3.
        String ifNumDispName = (selectedObj != null && selectedObj.getPhysicalIfObj() != null)
                ? selectedObj.getPhysicalIfObj().getIfNumDispName() : "";
        Object[] args = { ifNumDispName };
        String title = MessageFormat.format(interfaceSettingsPortNoDialogTitle, args);
        
        setTitle(groups ? interfacesSettingsDialogTitle : title);

        boolean isHAIf = false;
        if (selectedObj != null) {
            PhysicalIfObj ifObj = selectedObj.getPhysicalIfObj();
            if (ifObj != null) {                
                if (ifObj.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
                    isHAIf = true;
                }
            }
        }
        // The HA check comes before the mode, so an HA interface gets InterfaceHAPane whatever
        // mode is passed. The route branch is the only one without assertions on selectedObj.
        if (isHAIf) {
            panelMain = new InterfaceHAPane(selectedObj);
        } else if (mode == 1) {
            // drop-in mode
            Assert.isTrue(selectedObj != null);
            Assert.isTrue(selectedObj.getPhysicalIfObj() != null);
            panelMain = new InterfaceConfigDropInModePane(pm, networkPropPane,
                    selectedObj);
        } else if (mode == 0) {
            // bridge mode
            Assert.isTrue(selectedObj != null);
            Assert.isTrue(selectedObj.getPhysicalIfObj() != null);
            panelMain = new InterfaceConfigBridgeModePane(pm, networkPropPane,
                    selectedObj);
        } else {
            panelMain = new InterfaceConfigRouteModePane(pm, networkPropPane,
                    selectedObj);
        }
        panelButton = new UtilButtonPanel(11);
        super.initialize(panelMain, panelButton, false);

        // A screen narrower than 1024 or shorter than 1000 pixels fixes the preferred size at 800
        // by 700; for example, a 1280 by 800 display takes this branch because of its height. This
        // must be set before pack, which sizes the window from the preferred size.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if ((screenSize.getWidth() < 1024) || (screenSize.getHeight() < 1000)) {
            this.setPreferredSize(new Dimension(800, 700));
        }
        this.setMinimumSize(new Dimension(220, 300));
        super.pack();

        // Only the three table-based panes get handleResize, so for the HA pane a resize does
        // nothing here. The component passed on is this dialog, since the listener is registered
        // on it.
        addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent e) {
                Component comp = e.getComponent();
                if (panelMain instanceof InterfaceConfigDropInModePane) {
                    InterfaceConfigDropInModePane tableSplit = (InterfaceConfigDropInModePane) panelMain;
                    tableSplit.handleResize(comp);
                } else if (panelMain instanceof InterfaceConfigBridgeModePane) {
                    InterfaceConfigBridgeModePane tableSplit = (InterfaceConfigBridgeModePane) panelMain;
                    tableSplit.handleResize(comp);
                } else if (panelMain instanceof InterfaceConfigRouteModePane) {
                    InterfaceConfigRouteModePane tableSplit = (InterfaceConfigRouteModePane) panelMain;
                    tableSplit.handleResize(comp);
                }
            }
        });

    }
    
    private static void resourceDefaults() {
        
        interfaceSettingsDialogTitle = "Interface Settingss";
        interfacesSettingsDialogTitle = "Interfaces Settings";
        interfaceSettingsPortNoDialogTitle = "Interface Settings - Interface # {0}";
    }
    
    /**
     * Each key is looked up on its own, and a null result keeps the default. If a lookup throws,
     * the titles already read stay localized and the rest keep their defaults.
     */
    private static void initLocalization() {
                
        try {
            
            String val = null;
            
            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigDialog.ui.interfaceSettingsDialogTitle");
            interfaceSettingsDialogTitle = (val != null) ? val : interfaceSettingsDialogTitle; 
            
            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigDialog.ui.interfacesSettingsDialogTitle");
            interfacesSettingsDialogTitle = (val != null) ? val : interfacesSettingsDialogTitle; 

            val = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigDialog.ui.interfaceSettingsPortNoDialogTitle");
            interfaceSettingsPortNoDialogTitle = (val != null) ? val : interfaceSettingsPortNoDialogTitle; 

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }


}
