/*
 * Edits a single flag, automatic update of trusted CA certificates, on the system-parameters
 * object held by the property manager. The constructor clones that object, builds a description
 * and a checkbox, and loads the checkbox from the clone. Edits stay local until syncValues writes
 * the checkbox into the clone and hands it to propManager.putProp. CertificateConfigPane calls
 * validateValues and syncValues directly, while ok runs the same two steps on its own and returns
 * 0 or 1.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.util.Assert;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CertificateConfigTrustedCAPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(CertificateConfigPane.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;
	
	private static String failToUpdateDBMsg;
	private static String errorTitle;
	private static String trustedCATitle;
	private static String trustedCADesc;
	private static String trustedCACkb;

	private IPropertyManager propManager;
	
	private SystemParamsObj cloneObj;
	
	/**
	 * These instance initializers read the static strings, which the class's static block has
	 * filled in before any instance is built.
	 */
	CTextArea taTrustedCA = new CTextArea(trustedCADesc, this);
	JCheckBox ckbTrustedCA = new JCheckBox(trustedCACkb);
	
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private static void resourceDefaults() {
		failToUpdateDBMsg = "Fail to update database";
		
		errorTitle = "Error";
		
		trustedCATitle = "Trusted CA Certificates";
				
		trustedCADesc = "You can enable your device to automatically install the latest versions of the trusted CA certificates.";
				
		trustedCACkb = "Enable automatic update of trusted CA certificates";
	}
	private static void initLocalization() {
		try {
			String str;
			
			// failToUpdateDBMsg
			str = LocalizeUtils.getResStr(res, "msg.failToUpdateDBMsg");
			if (str != null)
				failToUpdateDBMsg = str;
										
			// errorTitle
			str = LocalizeUtils.getResStr(res, "ui.errorTitle");
			if (str != null)
				errorTitle = str;
			
			// trustedCATitle
			str = LocalizeUtils.getResStr(res, "CertificateConfigPane.ui.trustedCATitle");
			if (str != null)
				trustedCATitle = str;
			
			// trustedCADesc
			str = LocalizeUtils.getResStr(res, "CertificateConfigPane.ui.trustedCADesc");
			if (str != null)
				trustedCADesc = str;
			
			// trustedCACkb
			str = LocalizeUtils.getResStr(res, "CertificateConfigPane.ui.trustedCACkb.1");
			if (str != null)
				trustedCACkb = str;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	public CertificateConfigTrustedCAPane(IPropertyManager propManager) {
		try {
			this.propManager = propManager;
			initData();
			jbInit();
			initialize();
			populateValues();

			// Raises the preferred width to at least 513 pixels and keeps the computed height; for
			// example, a computed width of 420 becomes 513, while 600 stays 600.
			Dimension dim = this.getPreferredSize();
			final int expectedWidth = 513;
			int width = dim.width<expectedWidth? expectedWidth : dim.width;
			this.setPreferredSize(new Dimension(width, dim.height));
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void setGUIEnabled(boolean isEnabled) {
		ckbTrustedCA.setEnabled(isEnabled);
	}
	
	private void initData() {
		SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
		// The manager must hold a system-parameters object. Changes go to the clone, so nothing
		// reaches the manager unless syncValues runs.
		Assert.isTrue(prop != null);
		
		cloneObj = (SystemParamsObj) prop.clone();
	}

	private void jbInit() throws Exception {
		JPanel pnlTop = new JPanel();
		pnlTop.setLayout(new GridBagLayout());
		pnlTop.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The grid has a single column: the description is on row 0, the checkbox on row 1 with
		// 5-pixel insets, and glue on row 2, whose vertical weight of 1.0 absorbs any spare
		// height.
		pnlTop.add(taTrustedCA,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
				, new Insets(0, 0, 0, 5), 0, 0));
		pnlTop.add(ckbTrustedCA,
			new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
				, new Insets(5, 5, 10, 5), 0, 0));
		pnlTop.add(Box.createVerticalGlue(),
			new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
				, GridBagConstraints.WEST, GridBagConstraints.VERTICAL
				, new Insets(0, 0, 0, 0), 0, 0));
		
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// pnlTop has zero vertical weight, so it keeps its preferred height at the top of this
		// pane.
		add(pnlTop,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
				, new Insets(0, 0, 4, 0), 0, 0));
	}

	private void initialize() {
	}
	
	private void populateValues() {
		// An unset (null) setting shows as unchecked, and after syncValues it is stored as an
		// explicit false.
		if (cloneObj.getCaAutoUpdateEnabled() == null)
			ckbTrustedCA.setSelected(false);
		else
			ckbTrustedCA.setSelected(cloneObj.getCaAutoUpdateEnabled().booleanValue());
	}
	
	public boolean validateValues() {
		// A checkbox has no invalid state, so validation always passes.
		return true;
	}
	
	public void syncValues() {
		// The checkbox state is autoboxed into the setter, and putProp is the only place in this
		// class where the change reaches the property manager.
		cloneObj.setCaAutoUpdateEnabled(ckbTrustedCA.isSelected());
		
		propManager.putProp(cloneObj);
	}
	
	@Override
	public int ok() {
		try {
			if (!validateValues())
				return 1;
			syncValues();
			return 0;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}
	}
}
