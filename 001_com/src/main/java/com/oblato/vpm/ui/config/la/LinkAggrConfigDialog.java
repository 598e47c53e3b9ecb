/*
 * Wraps a LinkAggrConfigPane and a UtilButtonPanel in a CommonPropDialog for configuring one link
 * aggregation interface. Both constructors call createContents, which builds the pane, hands it to
 * initialize, packs the window and then applies permissions, so a read-only user gets a disabled
 * OK button and a disabled pane. Data is loaded into the pane through the setValues overloads, the
 * edited interface comes back from getLA, and window resizes are passed on to the pane.
 */
package com.oblato.vpm.ui.config.la;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class LinkAggrConfigDialog  extends CommonPropDialog implements CheckPermission {
    private static Logger logger =
        Logger.getLogger(LinkAggrConfigDialog.class);
    
    static final String resourceFile =
        "com.oblato.vpm.ui.config.la.Resource";
    
    /**
     * This field initializer comes before the static block in the source, so the bundle is already
     * loaded when initLocalization runs.
     */
    public static ResourceBundle res =
        WgResourceBundleLoader.getBundle(resourceFile );
    
    static {
        try {
            // Default first, so the title has a value even if the bundle lookup fails.
            resourceDefaults();
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    //--------
    private static String title;
    //--------
    
    private LinkAggrConfigPane configPanel = null;
    private UtilButtonPanel buttonPanel = null;
    
    private static void resourceDefaults() { 
        title = "Link Aggregation Configuration";
    }

    private static void initLocalization() {
        try {
            String val;
            val = LocalizeUtils.getResStr(res, "LinkAggrConfigDialog.ui.TITLE");
            // A missing key leaves the English default title.
            title = (val != null) ? val : title;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    public LinkAggrConfigDialog(Frame f, 
    							IPropertyManager apm,
    							InterfaceObj[] interfaces,
                                ArrayList<BridgeIfObj> bridges,
                                ArrayList<VLANIfObj> vlans,
                                ArrayList<LAIfObj> las,
    							LAIfObj la,
                                boolean modal
                                ) {
        // The empty title is replaced by the localized one in createContents.
        super(f, "", modal);
        createContents(apm, interfaces, bridges, vlans, las, la);
    }
    
    public LinkAggrConfigDialog(Dialog f, 
    							IPropertyManager apm,
    							InterfaceObj[] interfaces,
                                ArrayList<BridgeIfObj> bridges,
                                ArrayList<VLANIfObj> vlans,
                                ArrayList<LAIfObj> las,
    							LAIfObj la,
                                boolean modal
                                ) {
        super(f, "", modal);
        createContents(apm, interfaces, bridges, vlans, las, la);
    }
    
    /**
     * create GUI components and layout
     */
    private void createContents(IPropertyManager apm,
				InterfaceObj[] interfaces,
                ArrayList<BridgeIfObj> bridges,
                ArrayList<VLANIfObj> vlans,
                ArrayList<LAIfObj> las,
				LAIfObj la
				) 
	{
		
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(title);

		buttonPanel = new UtilButtonPanel(11);
		
		configPanel = new LinkAggrConfigPane( apm);
        // The focus component is registered before initialize, which receives the pane.
        super.setFirstFocusComponent( configPanel.getFirstFocusComponent());		
		super.initialize(configPanel, buttonPanel, false);
		super.pack();
		
		// Runs after layout, because it disables the OK button and the pane, and both must already
		// exist.
		checkPermissions(apm);
		
        // pass resize events on to the pane
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                Component c = e.getComponent();
                configPanel.handleResize(c);
            }
        });
    }
    
    /**
     * Overload for the CheckPermission interface.
     */
    public void checkPermissions(IPropertyManager apm, Object vpmArgs) { 
        // the extra argument is ignored
        checkPermissions(apm);
    }
    
    /**
     * Expects apm to be a DefaultPropertyManager whose permission manager is a
     * VPMPermissionManager; any exception here, a failed cast included, is only logged, and the
     * dialog stays editable.
     */
    public void checkPermissions(IPropertyManager apm) {
        try {
            // check permissions
            VPMPermissionManager pm = 
                (VPMPermissionManager)
                ((DefaultPropertyManager)apm).getPermissionManager();
            
            // permission id of link aggregation
            int perm = pm.getPermission(206);
            
            // 1 means read only
            setViewOnly( (1 == perm));
            // check read only
            if ( 1 == perm) {
                // The dialog's view-only flag is set for any permission value, but only the value
                // 1 also disables the OK button and the pane's list.
                buttonPanel.getOkButton().setEnabled(false);
                configPanel.setGUIEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**                                       
    * return la object
    * @return LA's Object
    */
    public LAIfObj getLA()
    {
        // Delegates to the pane; the dialog keeps no copy of the interface.
        return configPanel.getLA();
    }
    
    public void setValues(InterfaceObj[] interfaces,
            ArrayList<BridgeIfObj> bridges,
            ArrayList<VLANIfObj> vlans,
            ArrayList<LAIfObj> las,
            LAIfObj la)
    {
        configPanel.populateValues(interfaces, bridges, vlans, las, la);
    }
    
    public void setValues(InterfaceObj[] interfaces,
            ArrayList<BridgeIfObj> bridges,
            ArrayList<VLANIfObj> vlans,
            ArrayList<LAIfObj> las,
            LAIfObj la, 
            InterfaceObj viewerInf)
    {
        // Same as the other overload, with an extra interface passed through to the pane.
        configPanel.populateValues(interfaces, bridges, vlans, las, la, viewerInf);
    }

}
