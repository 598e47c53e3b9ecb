package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.license.Feature;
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
 * Adds or edits one static NAT. The final title depends on add or edit, the NAT mode and, in BOTH
 * mode, the server load balancing license.
 */
public class StaticNatDialog extends CommonPropDialog {
    static Logger               logger = Logger.getLogger(StaticNatDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
    static ResourceBundle res = null;

    private IPropertyManager propManager = null;
    private StaticNatPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    static {
    	try {
    		// Defaults are set before the bundle is loaded so the titles are non-null even if
    		// loading the bundle throws.
    		resourceDefaults();
        	res = WgResourceBundleLoader.getBundle(resourceFile);
    			initLocalization();
    	} catch(Throwable t) {
    		logger.error(t.getMessage(), t);
    	}
    }

    /**
     * No initializers here: these declarations come after the static block, and an initializer
     * would overwrite the values it set.
     */
    private static String    titleTextNew;
    private static String    titleTextEdit;
    private static String    titleLoadSharing;
    
    private static String    titleTextNewLb;
    private static String    titleTextEditLb;

    /**
     * Creates a new StaticNAT dialog prompting for the creation of a new Static
     * NAT.
     * 
     * @param owner the parent <code>Frame</code>.
     * @param externPropManager the property manager.
     * @param other All ip address objs.
     * @param serviceIconObj the currently selected ServiceIcon PrototypeComponent
     * @param modal Whether the dialog should be modal or not.
     */
    public StaticNatDialog(Frame owner,
                           IPropertyManager externPropManager,
                           ArrayList<WFSAddr> other,
                           ServiceIconObj serviceIconObj,
                           boolean modal) {
        // The title passed here is the raw pattern still holding {0}; reevaluateTitle replaces it
        // once the pane is built.
        super(owner, titleTextNew, modal);

        Assert.isTrue(externPropManager != null);
        Assert.isTrue(other != null);

        // Must be set before reevaluateTitle, which reads the license manager from it.
        propManager = externPropManager;
        panelMain = new StaticNatPane(externPropManager, other, null, serviceIconObj, StaticNatPane.Mode.BOTH);
        super.initialize(panelMain, panelButton, false);
        reevaluateTitle(true, StaticNatPane.Mode.BOTH);
        setResizable(true);
    }

    /**
     * Creates a new StaticNAT dialog prompting for the editing of an existing
     * Static NAT.
     * 
     * @param owner the parent <code>Frame</code>.
     * @param externPropManager the property manager.
     * @param other All ip address objs.
     * @param entry The Static NAT to edit
     * @param serviceIconObj the currently selected ServiceIcon PrototypeComponent
     * @param modal Whether the dialog should be modal or not.
     */
    public StaticNatDialog(Frame owner,
                           IPropertyManager externPropManager,
                           ArrayList<WFSAddr> other,
                           WFSAddr entry,
                           ServiceIconObj serviceIconObj,
                           boolean modal) {
        super(owner, titleTextEdit, modal);

        Assert.isTrue(externPropManager != null);
        Assert.isTrue(other != null);
        Assert.isTrue(entry != null);

        propManager = externPropManager;
        panelMain = new StaticNatPane(
            externPropManager, other, entry, serviceIconObj, StaticNatPane.Mode.BOTH);
        super.initialize(panelMain, panelButton, false);
        reevaluateTitle(false, StaticNatPane.Mode.BOTH);

        setResizable(true);
    }

    /**
     * Creates a new StaticNAT dialog prompting for the creation of a new Static
     * NAT.
     * 
     * @param owner the parent <code>Frame</code>.
     * @param externPropManager the property manager.
     * @param other All ip address objs.
     * @param entry a "prototype" entry. If not null, will pre-populate this entry with
     *              values from the prototype.
     * @param mode NAT mode
     * @param modal Whether the dialog should be modal or not.
     */
    public StaticNatDialog(Frame owner,
                           IPropertyManager externPropManager,
                           ArrayList<WFSAddr> other,
                           WFSAddr entry,
                           StaticNatPane.Mode mode,
                           boolean modal) {
        // The title is picked from whether entry is null, not from which constructor was used;
        // mode is passed to both the pane and the title.
        super(owner, titleTextNew, modal);

        Assert.isTrue(externPropManager != null);
        Assert.isTrue(other != null);

        propManager = externPropManager;
        panelMain = new StaticNatPane(externPropManager, other, entry, null, mode);
        super.initialize(panelMain, panelButton, false);
        reevaluateTitle(entry == null, mode);
        setResizable(true);
    }

    /**
     * Creates a new StaticNAT dialog prompting for the creation of a new Static
     * NAT.
     * 
     * @param owner the parent <code>Dialog</code>.
     * @param externPropManager the property manager.
     * @param other All ip address objs.
     * @param serviceIconObj the currently selected ServiceIcon PrototypeComponent
     * @param modal Whether the dialog should be modal or not.
     */
    public StaticNatDialog(Dialog owner,
                           IPropertyManager externPropManager,
                           ArrayList<WFSAddr> other,
                           ServiceIconObj serviceIconObj,
                           boolean modal) {
        super(owner, titleTextNew, modal);

        Assert.isTrue(externPropManager != null);
        Assert.isTrue(other != null);

        propManager = externPropManager;
        panelMain = new StaticNatPane(externPropManager, other, null, serviceIconObj, StaticNatPane.Mode.BOTH);
        super.initialize(panelMain, panelButton, false);
        reevaluateTitle(true, StaticNatPane.Mode.BOTH);
        setResizable(true);
    }

    /**
     * Creates a new StaticNAT dialog prompting for the editing of an existing
     * Static NAT.
     * 
     * @param owner the parent <code>Dialog</code>.
     * @param externPropManager the property manager.
     * @param other All ip address objs
     * @param entry The Static NAT to edit
     * @param serviceIconObj the currently selected ServiceIcon PrototypeComponent
     * @param modal Whether the dialog should be modal or not.
     */
    public StaticNatDialog(Dialog owner,
                           IPropertyManager externPropManager,
                           ArrayList<WFSAddr> other,
                           WFSAddr entry,
                           ServiceIconObj serviceIconObj,
                           boolean modal) {
        super(owner, titleTextEdit, modal);

        Assert.isTrue(externPropManager != null);
        Assert.isTrue(other != null);
        Assert.isTrue(entry != null);

        propManager = externPropManager;
        panelMain = new StaticNatPane(
            externPropManager, other, entry, serviceIconObj, StaticNatPane.Mode.BOTH);
        super.initialize(panelMain, panelButton, false);
        reevaluateTitle(false, StaticNatPane.Mode.BOTH);
        setResizable(true);
    }

    /**
     * Creates a new StaticNAT dialog prompting for the creation of a new Static
     * NAT.
     * 
     * @param owner the parent <code>Dialog</code>.
     * @param externPropManager the property manager.
     * @param other All ip address objs
     * @param entry a "prototype" entry. If not null, will pre-populate this entry with
     *              values from the prototype.
     * @param mode NAT mode
     * @param modal Whether the dialog should be modal or not.
     */
    public StaticNatDialog(Dialog owner,
                           IPropertyManager externPropManager,
                           ArrayList<WFSAddr> other,
                           WFSAddr entry,
                           StaticNatPane.Mode mode,
                           boolean modal) {
        super(owner, titleTextNew, modal);

        Assert.isTrue(externPropManager != null);
        Assert.isTrue(other != null);

        propManager = externPropManager;
        panelMain = new StaticNatPane(externPropManager, other, entry, null, mode);
        super.initialize(panelMain, panelButton, false);
        reevaluateTitle(entry == null, mode);
        setResizable(true);
    }

    /**
     * SNAT drops the placeholder, NATLB uses its fixed titles, and any other mode gets the load
     * balancing suffix when licensed. Example: "Add Static NAT {0}" becomes "Add Static NAT
     * /Server Load Balancing" with the license, and "Add Static NAT " with a trailing space
     * without it or in SNAT mode.
     */
    private void reevaluateTitle(boolean isNew, StaticNatPane.Mode mode) {
    	if (mode == StaticNatPane.Mode.SNAT) {
    		if (isNew) {
    			setTitle(MessageFormat.format(titleTextNew, new Object[]{""}));
    		} else {
    			setTitle(MessageFormat.format(titleTextEdit, new Object[]{""}));
    		}
    		return;
    	} else if (mode == StaticNatPane.Mode.NATLB) {
    		if (isNew) {
    			setTitle(titleTextNewLb);
    		} else {
    			setTitle(titleTextEditLb);
    		}
    		return;
    	}
    	
        String title = "";
        try {
            ILicenseManager lm = propManager.getLicenseManager();
            if (lm != null) {
	            // A status of 0 or above counts as licensed; a negative status leaves the suffix
	            // empty.
	            boolean hasLb = lm.getFeatureStatus(
	            		Feature.FEATURE_V_SERVER_LOAD_BALANCING) >= 0;
	            if (hasLb) {
	            	title = titleLoadSharing;
	            }
            } else {
                // A missing license manager, or any failure in this block, still yields a title,
                // just without the suffix.
                logger.error("The license manager is not available");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        if (isNew) {
            setTitle(MessageFormat.format(titleTextNew, new Object[]{title}));
        } else {
            setTitle(MessageFormat.format(titleTextEdit, new Object[]{title}));
        }
    }

    /**
     * titleTextNew and titleTextEdit are MessageFormat patterns: localized versions should keep
     * {0} and write a literal apostrophe as two, since a single one starts a quoted section.
     */
    private static void resourceDefaults() {
        titleTextNew = "Add Static NAT {0}";
        titleTextEdit = "Edit Static NAT {0}";
        titleLoadSharing  = "/Server Load Balancing";
		titleTextNewLb = "Add Server Load Balancing NAT";
		titleTextEditLb = "Edit Server Load Balancing NAT";
    }

    /**
     * Each key replaces its default only when the lookup returns non-null. An exception stops at
     * that key, keeping earlier overrides and the defaults for the rest.
     */
    private static void initLocalization() {
		String s;
		try {
			s = LocalizeUtils.getResStr(res, "StaticNatDialog.ui.titleTextNew");
			if(null != s) titleTextNew = s;
			s = LocalizeUtils.getResStr(res, "StaticNatDialog.ui.titleTextEdit");
			if(null != s) titleTextEdit = s;
			s = LocalizeUtils.getResStr(res, "StaticNatDialog.ui.titleLoadSharing");
			if(null != s) titleLoadSharing = s;
			s = LocalizeUtils.getResStr(res, "StaticNatDialog.ui.titleTextNewLb");
			if(null != s) titleTextNewLb = s;
			s = LocalizeUtils.getResStr(res, "StaticNatDialog.ui.titleTextEditLb");
			if(null != s) titleTextEditLb = s;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
