/*
 * Opens a dialog that views or edits an existing QoSObj, clones one, or creates a new one, and
 * picks the title and the working object from isNew and isClone. New and cloned objects get a name
 * that NameGenerator makes unique. The name is checked against checkedIDList when one is given,
 * and against the property manager's qos entries otherwise. The working object goes to a
 * QoSPropPane, which CommonPropDialog.initialize lays out with the button panel. The Frame-owner
 * and Dialog-owner constructors repeat the same steps, so a change to one must be copied to the
 * other.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class QoSPropDialog extends CommonPropDialog {
	static Logger logger = Logger.getLogger(QoSPropDialog.class);

    // ============================================================================
	// ui strings
	// ============================================================================
	private static String title;
	private static String predefinedTitle;
	private static String editDialogTitle;
	private static String cloneDialogTitle;
	private static String newDialogTitle;
	private static String TITLE;
	// ============================================================================

	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;
	static {
		// Defaults come first, so labels survive a failed bundle load. TITLE is copied after the
		// try, so it holds the localized title when one is found and the default otherwise.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
		TITLE = title;
	}
	
	private static void resourceDefaults() {
		// default ui strings
		title = "QoS Action Configuration";
		predefinedTitle = " (predefined)";
		editDialogTitle = "Edit";
		cloneDialogTitle = "Clone";
		newDialogTitle = "New";
	}

	/**
	 * A default is replaced only when the bundle returns non-null. Only the title uses a
	 * QoSPropDialog key; the rest read shared ui.* keys.
	 */
	private static void initLocalization() {
		try {
			String tmpStr;
			
			// init gui strings
			if ((tmpStr = LocalizeUtils.getResStr(res, "QoSPropDialog.ui.TITLE")) != null) {
				title = tmpStr;
			}
			
			if ((tmpStr = LocalizeUtils.getResStr(res, "ui.predefinedTitle")) != null) {
				predefinedTitle = tmpStr;
			}
			
			if ((tmpStr = LocalizeUtils.getResStr(res, "ui.editDialogTitle")) != null) {
				editDialogTitle = tmpStr;
			}

			if ((tmpStr = LocalizeUtils.getResStr(res, "ui.cloneDialogTitle")) != null) {
				cloneDialogTitle = tmpStr;
			}

			if ((tmpStr = LocalizeUtils.getResStr(res, "ui.newDialogTitle")) != null) {
				newDialogTitle = tmpStr;
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
    
    // ui
    private QoSPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    
    /**
     * Base name for plain new objects before NameGenerator makes it unique.
     */
    private static final String NEW_QOS_NAME = "newQoS";
    
    /**
     * Construct QoS view/edit dialog.
     * 
     * @param owner
     * @param pm
     * @param checkedIDList
     * @param isNew
     * @param isClone
     * @param curPropObj may be null for a new, non-cloned object
     * @param isEditable
     */
	public QoSPropDialog(Frame owner, IPropertyManager pm, ArrayList checkedIDList, boolean isNew, boolean isClone, QoSObj curPropObj, boolean isEditable) {
        // The title is passed empty here and set below, once the mode is known.
        super(owner, "", isEditable);

        Assert.isTrue(null != pm);
        QoSObj _curPropObj = null;
        
        // Edit or view mode: curPropObj is required and is handed to the pane as is, not copied. A
        // predefined object gets a title without the edit prefix. With the defaults that is "QoS
        // Action Configuration (predefined)" against "Edit QoS Action Configuration".
        if (!isNew) {
	    	Assert.isTrue(null != curPropObj);
	    	_curPropObj = curPropObj;
            if (curPropObj.isPredefined()) {
                super.setTitle(TITLE + predefinedTitle);
            } else {
            	super.setTitle(editDialogTitle + " " + TITLE);
            }
        } else {
        	// Cloning dereferences curPropObj, so it must be non-null here even though isNew is
        	// true. The copy is renamed from the source's name, its predefined flag is cleared and
        	// its property is reset to 0, so it does not carry the source's predefined state.
        	if (isClone) {
        		super.setTitle(cloneDialogTitle + " " + TITLE);
        		_curPropObj = (QoSObj)curPropObj.clone();
        		String name = "";
        		if (null != checkedIDList) {
        			name = NameGenerator.getSizedUniqueName(curPropObj.getName(), "", 42, checkedIDList);
        		}
        		else {
        			name = NameGenerator.getSizedUniqueName("qos", curPropObj.getName(), "", 42, pm);
        		}
        		_curPropObj.setName(name);
        		_curPropObj.setPredefined(false);
        		_curPropObj.setProperty(0);
        	} else {
            	// Plain new object: curPropObj is ignored and a fresh QoSObj is built from the
            	// generated name.
            	super.setTitle(newDialogTitle + " " + TITLE);
            	String name = "";
        		if (null != checkedIDList) {
        			name = NameGenerator.getSizedUniqueName(NEW_QOS_NAME, "", 42, checkedIDList);
        		}
        		else {
        			name = NameGenerator.getSizedUniqueName("qos", NEW_QOS_NAME, "", 42, pm);
        		}
        		_curPropObj = new QoSObj(name, "", false);
            }
        }
        
        // The pane receives isNew, which is true for clones as well as for plain new objects.
        panelMain = new QoSPropPane(pm, checkedIDList, _curPropObj, isNew);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(false);
    }
	/**
	 * Always creates a new, non-cloned object; the boolean named isNew here is forwarded as
	 * isEditable.
	 */
	public QoSPropDialog(Frame owner, IPropertyManager pm, ArrayList checkedIDList, boolean isNew) {
		this(owner, pm, checkedIDList, true, false, null, isNew);
	}
	/**
	 * Views or edits an existing object, so curPropObj must be non-null.
	 */
	public QoSPropDialog(Frame owner, IPropertyManager pm, ArrayList checkedIDList, QoSObj curPropObj, boolean isEditable) {
		this(owner, pm, checkedIDList, false, false, curPropObj, isEditable);
	}
    
	/**
	 * Same steps as the Frame-owner constructor, for a dialog owned by another dialog.
	 */
	public QoSPropDialog(Dialog owner, IPropertyManager pm, ArrayList checkedIDList, boolean isNew, boolean isClone, QoSObj curPropObj, boolean isEditable) {
        super(owner, "", isEditable);

        Assert.isTrue(null != pm);
        QoSObj _curPropObj = null;
        
        if (!isNew) {
	    	Assert.isTrue(null != curPropObj);
	    	_curPropObj = curPropObj;
            if (curPropObj.isPredefined()) {
                super.setTitle(TITLE + predefinedTitle);
            } else {
            	super.setTitle(editDialogTitle + " " + TITLE);
            }
        } else {
		    if (isClone) {
        		super.setTitle(cloneDialogTitle + " " + TITLE);
		    	_curPropObj = (QoSObj)curPropObj.clone();
        		String name = "";
        		if (null != checkedIDList) {
        			name = NameGenerator.getSizedUniqueName(curPropObj.getName(), "", 42, checkedIDList);
        		} else {
        			name = NameGenerator.getSizedUniqueName("qos", curPropObj.getName(), "", 42, pm);
        		}
        		_curPropObj.setName(name);
        		_curPropObj.setPredefined(false);
        		_curPropObj.setProperty(0);
        	} else {
            	super.setTitle(newDialogTitle + " " + TITLE);
                String name = "";
        		if (null != checkedIDList) {
        			name = NameGenerator.getSizedUniqueName(NEW_QOS_NAME, "", 42, checkedIDList);
        		}
        		else {
        			name = NameGenerator.getSizedUniqueName("qos", NEW_QOS_NAME, "", 42, pm);
        		}
        		_curPropObj = new QoSObj(name, "", false);
            }
        }
        
        panelMain = new QoSPropPane(pm, checkedIDList, _curPropObj, isNew);
        super.initialize(panelMain, panelButton, false);
        super.setResizable(false);
    }
	public QoSPropDialog(Dialog owner, IPropertyManager pm, ArrayList checkedIDList, boolean isNew) {
		this(owner, pm, checkedIDList, true, false, null, isNew);
	}
	public QoSPropDialog(Dialog owner, IPropertyManager pm, ArrayList checkedIDList, QoSObj curPropObj, boolean isEditable) {
		this(owner, pm, checkedIDList, false, false, curPropObj, isEditable);
	}	
	
    //test only
    public static void main(String[] args) {
        // Manual test that shows a new-QoS dialog with no owner and no checked list, so the name
        // is checked against a fresh VPMPropertyManager. It then prints the return code and exits.
        try {
        	UIUtils.fixDisplayJDK1_4();
        	boolean isNew = true;
        	VPMPropertyManager pm = new VPMPropertyManager();
            QoSPropDialog nd = new QoSPropDialog((Frame) null, pm, null, isNew);
            nd.setVisible(true);
            System.out.println("==> ret code: " + nd.getReturnCode());
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
