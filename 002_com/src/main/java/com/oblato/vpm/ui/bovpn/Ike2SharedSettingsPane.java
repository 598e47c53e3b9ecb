/*
 * Panel that edits the phase 1 settings shared by IKEv2 gateways with a dynamic remote peer. It
 * reuses Phase1TabPane and GatewayConfigPropPane. initData wraps the shared IKEv2 policy in a new
 * IKEv2 policy group, gives that group and the shared IKEv2 action to both sub-panes, and keeps
 * the transform table. jbInit then lays out the options and transform panels taken from
 * Phase1TabPane. On ok() the values are checked, written back into the shared action, PRF
 * algorithms are derived for each transform, and both shared objects are stored through the
 * property manager. The constructor depends on this order: initData must build the sub-panes
 * before jbInit asks them for panels.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.log4j.Logger;

public class Ike2SharedSettingsPane extends AbstractPropPane
{
    // shared static logger
    static Logger logger = Logger.getLogger(Ike2SharedSettingsPane.class);

	// shared static resources
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    static ResourceBundle res = null;

    // for the dialog
    private static int rootPaneWidth  = 610;
    /**
     * Preferred size of the pane in pixels, 610 by 340 unless the bundle supplies integers for the
     * width and height keys.
     */
    private static int rootPaneHeight = 340;

    private static String strInfo = null;
    private static String strOptions = null;
    private static String strTransform = null;
    private static String strNoTransformErr = null;

    /**
     * Source of the shared IKEv2 policy and action objects, and the store they are written back to
     * in syncValues.
     */
    private IPropertyManager propManager;

    private Phase1TabPane phase1TabPane;
    private GatewayConfigPropPane gwConfigPropPane;

    /**
     * Table owned by phase1TabPane. Its row count is the transform count checked in
     * validateValues.
     */
    private JTable tblTransforms;

    // load resources
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e)
        {
			logger.error(e.getMessage(), e);
        }
    }

    public Ike2SharedSettingsPane(IPropertyManager propManager)
    {
        try
        {
            this.propManager = propManager;
            // Any throwable from these steps is caught below and only logged, so the pane is still
            // returned to the caller.
            initData();

            jbInit();

            initialize();
            populateValues();
            initializeState();

            setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
        }
        catch (Throwable e)
        {
            e.printStackTrace();
			logger.error(e.getMessage(), e);
        }
    }

    /**
     * Enables or disables both sub-panes together. The dialog uses this to switch to view-only.
     */
    public void setGUIEnabled(boolean isEnabled)
    {
    	gwConfigPropPane.setGUIEnabled(isEnabled);
    	phase1TabPane.setGUIEnabled(isEnabled);
    }

    private void initData()
    {
		// The group exists only to give the sub-panes an IKEv2 gateway to work on. Its one member
		// is the shared IKEv2 policy, and setIkeVersion(2) fixes the version.
		IKEPolicyGroup ikev2GatewayObj = new IKEPolicyGroup("WG Default IKEv2 Gateway", "", false);
		ikev2GatewayObj.setIkeVersion(2);
		ikev2GatewayObj.addMember(IKEPolicyObj.getIkev2SharedObj(propManager));

		gwConfigPropPane = new GatewayConfigPropPane(propManager, null, ikev2GatewayObj, false, false);

		IKEActionObj ikev2ActionObj = IKEActionObj.getIkev2SharedObj(propManager);

		// Gives the tab pane fixed answers: version 2 and a dynamic peer. Version change notices
		// are ignored because the version cannot change here.
		Phase1TabPane.IKEv2Helper ikev2Helper = new Phase1TabPane.IKEv2Helper()
		{
			public void ikeVersionChanged(int ikeVersion)
			{
			}

			public int getIkeVersion()
			{
				return 2;
			}

			public boolean hasDynamicPeer()
			{
				return true;
			}
		};

		// The same shared action object is passed in both action positions.
		phase1TabPane = new Phase1TabPane(propManager, ikev2GatewayObj, ikev2ActionObj, ikev2ActionObj, ikev2Helper, false);
    	tblTransforms = phase1TabPane.getTblTransform();
    }


    private void jbInit() throws Exception
    {
    	// Phase 1 Options
        JPanel optionsPanel = phase1TabPane.buildIke2NatTPanel();
        optionsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(strOptions), BorderFactory.createEmptyBorder(3, 6, 3, 3)));


		// Transform Settings
		JPanel transformPanel = phase1TabPane.getTransformPanel();
		transformPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(strTransform), BorderFactory.createEmptyBorder(0, 6, 5, 5)));

		JLabel info = new JLabel(strInfo);
		this.setLayout(new GridBagLayout());
        // Gridwidth 0 (GridBagConstraints.REMAINDER) gives each component a full row. Only the
        // transform panel has weighty 1.0 and BOTH fill, so it takes all extra height when the
        // dialog is resized.
        this.add(info, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0));
        this.add(optionsPanel, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,3,0), 0, 0));
        this.add(transformPanel, new GridBagConstraints(0, 2, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
    }

    private void initialize()
    {
    }

    private void populateValues()
    {
    }

    /**
     * init the state
     */
    private void initializeState()
    {
		// Runs after jbInit, so the NAT-T checkbox exists. The initial content state is then
		// reported to listeners.
		guiComponentsState();
		fireContentStatus(getContentState());
    }

	private void guiComponentsState()
	{
		// The NAT-T checkbox is shown but cannot be changed by the user.
		phase1TabPane.getCkbNatT(true).setEnabled(false);
	}

    /**
     * Returns 1 when validation fails, and then nothing is written. Returns 0 after the values are
     * stored.
     */
    public int ok()
    {
        if (!validateValues())
        {
            return 1;
        }

        syncValues();
    	return 0;
    }

    private boolean validateValues()
    {
    	// check the NAT-T keep-alive values
    	String errStr = phase1TabPane.validateNatTKeepAlive();
    	// A non-null string from the tab pane is the error message to show. Null means the
    	// keep-alive values passed.
    	if (errStr != null)
    	{
    		UtilDialog.error(getTopLevelAncestor(), errStr, ConfigConst.GENERIC_DIALOG_TITLE);
    		return false;
    	}


    	// An empty transform table is rejected, so at least one phase 1 transform is always saved.
    	if (tblTransforms.getRowCount() == 0)
    	{
    		UtilDialog.error(getTopLevelAncestor(), strNoTransformErr, ConfigConst.GENERIC_DIALOG_TITLE);
    		return false;
    	}

		return true;
    }

    private void syncValues()
    {
		// The shared objects are fetched again from the property manager and then filled from the
		// tab pane.
		IKEPolicyObj ikev2PolicyObj = IKEPolicyObj.getIkev2SharedObj(propManager);
		IKEActionObj ikev2ActionObj = IKEActionObj.getIkev2SharedObj(propManager);

		// Use the helper methods on Phase1TabPane to sync values
		phase1TabPane.syncValuesIkeAction(ikev2ActionObj, "");

		// fix the PRF Algm value
		Iterator transIter = ikev2ActionObj.getIKETransformList().iterator();
		while (transIter.hasNext())
		{
			IKEActionObj.IKETransform transform = (IKEActionObj.IKETransform)transIter.next();
			// if the transform is combined mode, set authe algm to none and prf algm to SHA2-256.
			// if not combined mode, the prf algm is the same as the authe algm.
			if(transform.isGcmIKETransform()) { // combined mode
				transform.setAuthAlgm("None");
				transform.setPrfAlgm("SHA2-256");
			}
			else {
				// For example, a transform with authentication SHA1 also gets SHA1 as its PRF.
				transform.setPrfAlgm(transform.getAuthAlgm());
			}
		}

		// Both objects are stored after every transform has been adjusted, so the stored action
		// already holds the derived PRF values.
		propManager.putProp(ikev2PolicyObj);
		propManager.putProp(ikev2ActionObj);

    }

    /******************************************************************
     **                   resource/localization                      **
     ******************************************************************/
    private static void resourceDefaults()
    {
		// The same values as the field initialisers, set again here so the defaults are in place
		// before localization runs.
		rootPaneWidth  = 610;
		rootPaneHeight = 340;

		strInfo = "<html>These settings are shared by all IKEv2 gateways that have at least one Remote Gateway with a dynamic IP address.</html>";
		strOptions = "Phase 1 Options";
		strTransform = "Phase 1 Transform Settings";
		strNoTransformErr = "At least one Phase 1 Transform must be added.";
    }

    private static void initLocalization()
    {
        try
        {
            Integer localInt = null;
            String localStr = null;

            // A null result keeps the default. A value from the bundle replaces it before any pane
            // is built, because this runs in the static block.
            localInt = LocalizeUtils.getResInt(res, "Ike2SharedSettingsPane.ui.rootPane.width");
            if (localInt != null)
            	rootPaneWidth = localInt;

            localInt = LocalizeUtils.getResInt(res, "Ike2SharedSettingsPane.ui.rootPane.height");
            if (localInt != null)
            	rootPaneHeight = localInt;

			localStr = LocalizeUtils.getResStr(res, "Ike2SharedSettingsPane.ui.strInfo.1");
			if (localStr != null)
				strInfo = localStr;

			localStr = LocalizeUtils.getResStr(res, "Ike2SharedSettingsPane.ui.strOptions.1");
			if (localStr != null)
				strOptions = localStr;

			localStr = LocalizeUtils.getResStr(res, "Ike2SharedSettingsPane.ui.strTransform.1");
			if (localStr != null)
				strTransform = localStr;

			localStr = LocalizeUtils.getResStr(res, "Ike2SharedSettingsPane.ui.strNoTransformErr.1");
			if (localStr != null)
				strNoTransformErr = localStr;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
			logger.error(e.getMessage(), e);
        }
    }
}
