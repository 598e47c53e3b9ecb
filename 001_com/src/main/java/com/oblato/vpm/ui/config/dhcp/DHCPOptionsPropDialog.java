/*
 * Hosts the pane for adding or editing a single DHCP option inside a dialog with a button panel.
 * Every constructor ends in one of two full constructors, one for a Frame parent and one for a
 * Dialog parent. Each stores the interface arrays, builds the content pane, then hands pane and
 * button panel to the base class. The short constructors fix the mode: those without an option
 * object create a new one, and those with one edit it. The title depends on the mode and uses
 * static texts loaded once from a resource bundle over built-in defaults.
 */
package com.oblato.vpm.ui.config.dhcp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPOptionObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog for adding or editing a DHCP option.
 */

 
public class DHCPOptionsPropDialog extends CommonPropDialog 
{

	private static final long serialVersionUID = -872849498278821039L;
	static Logger logger = Logger.getLogger(DHCPOptionsPropDialog.class);

    final static String resourceFile = "com.oblato.vpm.ui.config.dhcp.Resource";
    static ResourceBundle res = null;

    private DHCPOptionsPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    
    
    private static String title;
    private static String editTitle;
    private static String newTitle;

    private DHCPserverObj dhcpServerObj;
    /**
     * These interface arrays are only stored here and passed through unchanged to the content
     * pane.
     */
    private BridgeIfObj   existingBridges[];
    private VLANIfObj     existingVlans[];
    private InterfaceObj  existingInterfaceObjs[];
    private LAIfObj       existingLAObjs[];
    
    static
    {
        try
        {   
            // Defaults come first, so a bundle that fails to load or lacks keys still leaves
            // usable titles.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } 
        catch (Throwable t)
        {
            logger.error(t.getMessage(),t);
        }
    }


    public DHCPOptionsPropDialog(Frame parent, IPropertyManager propManager, 
                                 BridgeIfObj existingBridges[], 
                                 VLANIfObj   existingVlans[], 
                                 InterfaceObj existingInterfaceObjs[], 
                                 LAIfObj   existingLAObjs[],
                                 boolean isNew, DHCPOptionObj obj, 
                                 ArrayList<DHCPOptionObj> availableCodes, 
                                 boolean isModal) 
    {

        // The title starts empty and is set by createContentPanel once the mode is known.
        super(parent, "", isModal);

        Assert.isTrue(propManager != null);

        // The arrays must be stored before createContentPanel runs, because it reads these fields
        // rather than taking them as parameters.
        this.existingBridges = existingBridges;
        this.existingVlans = existingVlans;
        this.existingInterfaceObjs = existingInterfaceObjs;
        this.existingLAObjs = existingLAObjs;
        
        createContentPanel(propManager, isNew, obj, availableCodes);
        
        // panelMain has been built by this point; setViewOnly later relies on it being non-null.
        super.initialize(panelMain, panelButton, false);
    }

    public DHCPOptionsPropDialog(Frame parent, IPropertyManager propManager,
                                 BridgeIfObj existingBridges[], 
                                 VLANIfObj   existingVlans[],
                                 InterfaceObj existingInterfaceObjs[], 
                                 LAIfObj   existingLAObjs[],
                                 ArrayList<DHCPOptionObj> availableCodes, 
                                 boolean isModal)
    {
            // New-option form: isNew is true and no object is passed, so a fresh DHCPOptionObj is
            // created.
            this(parent, propManager, existingBridges, existingVlans, existingInterfaceObjs, existingLAObjs, true, null, availableCodes, isModal);
    }

    public DHCPOptionsPropDialog(Frame parent, IPropertyManager propManager,
                                 BridgeIfObj existingBridges[], 
                                 VLANIfObj   existingVlans[],
                                 InterfaceObj existingInterfaceObjs[], 
                                 LAIfObj   existingLAObjs[],
                                 DHCPOptionObj obj, 
                                 ArrayList<DHCPOptionObj> availableCodes, 
                                 boolean isModal)
    {
            // Edit form: isNew is false and the given object is handed to the pane.
            this(parent, propManager, existingBridges, existingVlans, existingInterfaceObjs, existingLAObjs, false, obj, availableCodes, isModal);
    }

    public DHCPOptionsPropDialog(Dialog parent, IPropertyManager propManager,
                                 BridgeIfObj existingBridges[], 
                                 VLANIfObj   existingVlans[],
                                 InterfaceObj existingInterfaceObjs[], 
                                 LAIfObj   existingLAObjs[],

                                 boolean isNew,
                                 DHCPOptionObj obj, 
                                 ArrayList<DHCPOptionObj> availableCodes, 
                                 boolean isModal) 
    {

        // Same steps as the Frame-parent constructor; only the parent type differs.
        super(parent, "", isModal);

        Assert.isTrue(propManager != null);

        this.existingBridges = existingBridges;
        this.existingVlans = existingVlans;
        this.existingInterfaceObjs = existingInterfaceObjs;
        this.existingLAObjs = existingLAObjs;

        createContentPanel(propManager, isNew, obj, availableCodes);
        
        super.initialize(panelMain, panelButton, false);
    }
 
    public DHCPOptionsPropDialog(Dialog parent, IPropertyManager propManager,
                                 BridgeIfObj existingBridges[], 
                                 VLANIfObj   existingVlans[],
                                 InterfaceObj existingInterfaceObjs[], 
                                 LAIfObj   existingLAObjs[],
                                 ArrayList<DHCPOptionObj> availableCodes, 
                                 boolean isModal)
    {
            this(parent, propManager, existingBridges, existingVlans, existingInterfaceObjs, existingLAObjs, true, null, availableCodes, isModal);
    }
 
    public DHCPOptionsPropDialog(Dialog parent, IPropertyManager propManager,
                                 BridgeIfObj existingBridges[], 
                                 VLANIfObj   existingVlans[],
                                 InterfaceObj existingInterfaceObjs[], 
                                 LAIfObj   existingLAObjs[],
                                 DHCPOptionObj obj, 
                                 ArrayList<DHCPOptionObj> availableCodes, 
                                 boolean isModal)
    {
            this(parent, propManager, existingBridges, existingVlans, existingInterfaceObjs, existingLAObjs, false, obj, availableCodes, isModal);
    }

    /**
     * With viewOnly true, OK is disabled and the pane's controls are turned off, so values can be
     * seen but not confirmed.
     */
    public void setViewOnly(boolean viewOnly)
    {
        panelButton.getOkButton().setEnabled(!viewOnly);  
        panelMain.setGUIEnabled(!viewOnly);   
    }  
  
    private void createContentPanel(IPropertyManager propManager, boolean isNew, DHCPOptionObj obj, ArrayList<DHCPOptionObj> availableCodes)
    {
        Assert.isTrue(propManager != null);
       
        // MessageFormat fills {0} with the title text; with the defaults, edit mode gives "Edit
        // DHCP Option" and new mode gives "New DHCP Option".
        Object[] args = {""};
        Object[] targs = null;
        
        DHCPOptionObj o = null;
        if (!isNew)
        {
            // Edit mode requires an object, and the pane then works on that same reference rather
            // than a copy made here.
            Assert.isTrue(obj != null);
            o = obj;
            args[0] = title;
            targs = args;
            this.setTitle(MessageFormat.format(editTitle, targs));
        }
        else
        {
            args[0] = title;
            targs = args;
            this.setTitle(MessageFormat.format(newTitle, targs));
            // New mode ignores obj, even if one was passed, and starts from a newly constructed
            // DHCPOptionObj.
            o = new DHCPOptionObj();
        } 

        // availableCodes goes to the pane untouched, along with the isNew flag so the pane can
        // tell new from edit.
        panelMain = new DHCPOptionsPropPane(propManager,
                                            existingBridges,
                                            existingVlans,
                                            existingInterfaceObjs,
                                            existingLAObjs,
                                            o, isNew, availableCodes);
     }

    /**
     * Fallback texts stay in force when the bundle fails to load or lacks a key; {0} in the edit
     * and new patterns is replaced by title.
     */
    private static void resourceDefaults() 
    {
        title = "DHCP Option";
        editTitle = "Edit {0}";
        newTitle = "New {0}";
    }
    /**
     * Localize the resources in the resource bundle using real string values.
     */
    private static void initLocalization() 
    {
        String temp = "";
        
        // Only non-null lookups replace defaults; if one throws, the remaining texts keep their
        // defaults.
        try 
        {
            temp = LocalizeUtils.getResStr(res, "DHCPOptionsPropDialog.ui.title");
            if (temp != null) title = temp;

            temp = LocalizeUtils.getResStr(res, "DHCPOptionsPropDialog.ui.editTitle");
            if (temp != null) editTitle = temp;

            temp = LocalizeUtils.getResStr(res, "DHCPOptionsPropDialog.ui.newTitle");
            if (temp != null) newTitle = temp;

        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }
    
}
