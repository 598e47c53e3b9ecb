/*
 * Base pane for creating or editing one traffic management object. Subclasses check their fields
 * in validateValues and build the result in syncValues; ok() runs those two, stores the result
 * through the property manager and mirrors it in cacheList. A predefined result is first renamed
 * through ClonePredefinedObjDialog and then saved as a new object. validateNameField and
 * validateDescField are helpers for subclasses; the name check compares against cacheList, so that
 * list must hold the existing objects.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.apache.log4j.Logger;

/**
 * Class com.oblato.vpm.ui.AbsTrafficManPropPane
 */
public abstract class AbsTrafficManPropPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(AbsTrafficManPropPane.class);

    /**
     * Maps short keys to message patterns, each holding the bundle's localized string or, when the
     * bundle has none for that key, the built-in English default; filled once when the class
     * loads.
     */
    private static Hashtable<String, String> labelTable = new Hashtable<String, String>();

    public boolean           newMode = true;

    public IPropertyManager  propManager;
    /**
     * The object under edit; ok() treats null as an add, and replaces it with the stored object
     * after a successful save.
     */
    public TrafficMgmtObj    trafficObj;
    public ArrayList<TrafficMgmtObj> cacheList;

    static {
        try {
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private static void initLocalization() {

        ResourceBundle res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.Resource");

        // Each row is: key in labelTable, resource key, default text; the {0} placeholders are
        // filled later by MessageFormat.
        final String[][] tags = {
            { "alreadyExistsMsg",             "TrafficManPropPane.msg.alreadyExists", "\"{0}\" already exists." },
            { "maxDescLength",                "TrafficManPropPane.msg.maxDescLength", "The maximum description length cannot exceed {0} characters." },
            { "trafficMgmtKeyNotAvailableMsg", "TrafficMgmtPropPane.msg.trafficMgmtKeyNotAvailable", "There are no available Traffic Management (QoS) feature keys." },
            { "trafficMgmtKeyExceedMsg", "TrafficMgmtPropPane.msg.trafficMgmtKeyExceedNew", "A new Traffic Management action cannot be created because\nthe number of Traffic Management actions cannot exceed {0}." },

            { "addTrafficMgmtFailed", "TrafficMgmtPropPane.msg.addTrafficMgmtFailed", "Fail to add Traffic Management Action: \"{0}\"" },
            { "updateTrafficMgmtFailed", "TrafficMgmtPropPane.msg.updateTrafficMgmtFailed", "Fail to update Traffic Management Action: \"{0}\"" }
        };

        for (int i = 0; i < tags.length; ++i) {
            String s = LocalizeUtils.getResStr(res, tags[i][1]);
            labelTable.put(tags[i][0], (s != null) ? s : tags[i][2]);
        }
    }

    public AbsTrafficManPropPane(
        IPropertyManager propManager,
        ArrayList<TrafficMgmtObj> cacheList,
        TrafficMgmtObj trafficObj,
        boolean newMode)
    {
        this.propManager = propManager;
        this.trafficObj = trafficObj;
        this.newMode = newMode;

        this.cacheList = (cacheList == null)
            ? new ArrayList<TrafficMgmtObj>(): cacheList;

        // With no list from the caller, every object the property manager holds under
        // "traffic-mgmt" is cast and copied into a fresh list, so duplicate-name checks still see
        // existing objects.
        if (cacheList != null) {
            this.cacheList = cacheList;
        }
        else {
            TrafficMgmtObj x = this.trafficObj;
            Object[] p = propManager.getPropList("traffic-mgmt");
            this.cacheList = new ArrayList<TrafficMgmtObj>();
            for (int i = 0; i < p.length; ++i)
                this.cacheList.add((TrafficMgmtObj)p[i]);
        }
    }

    public Object getUserObject() {
        return trafficObj;
    }

    public abstract boolean validateValues();
    public abstract TrafficMgmtObj syncValues();

    /**
     * Returns 0 when the object was saved and 1 when the pane should stay open: failed validation,
     * a cancelled clone dialog, a failed putProp, or any thrown error, which is logged and shown.
     */
    public int ok() {

        try {
            if (!validateValues())
                return 1;

            TrafficMgmtObj x = syncValues();

            // A predefined object is not saved in place; the user picks a new name in a dialog
            // owned by the enclosing Dialog or Frame, and any nonzero return code aborts the save.
            if (x.isPredefined()) {
                String name = x.getName();
                Container c = this.getTopLevelAncestor();
                UtilDialog ud;
                if (c instanceof Dialog) {
                    ud = new ClonePredefinedObjDialog((Dialog)c, this.cacheList, name);
                }
                else {
                    ud = new ClonePredefinedObjDialog((Frame)c, this.cacheList, name);
                }
                ud.snapToCenter(this);
                ud.setVisible(true);
                if (ud.getReturnCode() != 0) {
                    return 1;
                }
                /* success - substitute non-predefined object for predefined object */
                x.setName(((ClonePredefinedObjDialog)ud).getNewObjName());
                x.setPredefined(false);
                x.setProperty(0);
                // With trafficObj null, the rename branch below is skipped, the predefined
                // original is not deleted, and the clone is appended to cacheList as a new entry.
                this.trafficObj = null;  /* guarantee code path */
            }

            // if updating existing obj, then...
            // On a rename the old entry is deleted before putProp, so the manager is not left
            // holding both names; a failed putProp puts it back.
            boolean renamed = trafficObj != null && !x.getName().equals(trafficObj.getName());
            // Example: editing "Voice" and saving it as "Voice2" deletes "Voice", puts "Voice2",
            // and if that put returns -1 puts "Voice" back.
            if (renamed) {
                propManager.delProp(trafficObj);
            }

            // save value
            if (propManager.putProp(x) == -1) {
                if (renamed) {
                    propManager.putProp(trafficObj);
                }
                String errMsg = "";
                // newMode, not whether trafficObj is null, picks the add or update wording; the
                // failing name fills {0}.
                if (newMode)
                    errMsg = MessageFormat.format(labelTable.get("addTrafficMgmtFailed"), new Object[] { x.getName() });
                else
                    errMsg = MessageFormat.format(labelTable.get("updateTrafficMgmtFailed"), new Object[] { x.getName() });
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }

            if (cacheList != null) {
                // A new object is appended; an edited one takes its predecessor's slot so list
                // order is kept, or is appended if the old object is no longer found.
                if (trafficObj == null) {
                    cacheList.add(x);
                }
                else {
                    int idx = cacheList.indexOf(trafficObj);
                    if (idx >= 0) {
                        cacheList.remove(idx);
                        cacheList.add(idx, x);
                    }
                    else {
                        cacheList.add(x);
                    }
                }
            }

            trafficObj = x;
            return 0;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }

        return 1;
    }

    public boolean validateNameField(JTextField txtName) {

        String name = txtName.getText().trim();
        String errMsg = ConfigUtils.validateObjectName(name);
        if (errMsg != null) {
            // On each failure the message is shown, focus returns to the field and its text is
            // selected for retyping.
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }

        TrafficMgmtObj y;
        for (Iterator<TrafficMgmtObj> iter = this.cacheList.iterator(); iter.hasNext();) {
            y = iter.next();
            // Identity comparison skips the object under edit, so keeping its own name passes
            // while any other entry with the trimmed name fails; with trafficObj null nothing is
            // skipped.
            if (y != trafficObj && name.equals(y.getName())) {
                errMsg = MessageFormat.format(labelTable.get("alreadyExistsMsg"), new Object[] { name });
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtName.requestFocusInWindow();
                txtName.selectAll();
                return false;
            }
        }

        return true;
    }

    public boolean validateDescField(JTextPane textComment) {

        String comment = textComment.getText().trim();
        // Invalid characters are checked before length and only the first problem is reported;
        // length is measured after trimming, so 127 characters pass and 128 fail.
        String errMsg = ConfigUtils.invalidCharsInDescField(comment);
        if (errMsg != null) {
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            textComment.requestFocusInWindow();
            textComment.selectAll();
            return false;
        }
        else if (comment.length() > 127) {
            errMsg = MessageFormat.format(labelTable.get("maxDescLength"), new Object[] { Integer.valueOf(127) });
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            textComment.requestFocusInWindow();
            textComment.selectAll();
            return false;
        }
        return true;
    }
}
