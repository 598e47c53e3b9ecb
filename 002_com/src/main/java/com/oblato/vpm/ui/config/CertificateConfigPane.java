/*
 * Builds a tabbed certificate settings pane that holds up to two child panes, one for trusted CA
 * certificates and one for the web server certificate, and passes enable, validate and sync calls
 * on to whichever of them were created. initData decides once, from the property manager, which
 * tabs exist, and it runs before jbInit builds them. The two show flags then guard every later
 * access to the child panes. ok validates in tab order and syncs only when both children pass.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.config.webcert.WebServerCertPane;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class CertificateConfigPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(CertificateConfigPane.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;
	
	private static String trustedCATitle;
	private static String fbWebServerCertTitle;
	
	private IPropertyManager propManager;
	
	private boolean showTrustedCACert = true;
	
	private boolean showWebServerCert = true;
	
	private JTabbedPane tbpCont = new JTabbedPane();

	private CertificateConfigTrustedCAPane pnlTrustedCaPane;
	private JPanel pnlTrustedCa = new JPanel();
	
	private WebServerCertPane pnlWebServerCertPane;
	private JPanel pnlWebServerCert = new JPanel();
	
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
		trustedCATitle = "Trusted CA Certificates";
				
		fbWebServerCertTitle = "Firebox Web Server Certificate";
	}
	private static void initLocalization() {
		try {
			String str;
			
			// trustedCATitle
			str = LocalizeUtils.getResStr(res, "CertificateConfigPane.ui.trustedCATitle");
			// A key missing from the bundle returns null here and leaves the default title
			// untouched.
			if (str != null)
				trustedCATitle = str;
			
			// fbWebServerCertTitle
			str = LocalizeUtils.getResStr(res, "CertificateConfigPane.ui.fbWebServerCertTitle");
			if (str != null)
				fbWebServerCertTitle = str;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	public CertificateConfigPane(IPropertyManager propManager) {
		try {
			this.propManager = propManager;
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	@Override
	public void setGUIEnabled(boolean isEnabled) {
		if (showTrustedCACert)
			pnlTrustedCaPane.setGUIEnabled(isEnabled);
		
		if (showWebServerCert)
			pnlWebServerCertPane.setGUIEnabled(isEnabled);
	}
	
	private void initData() {
		// The trusted CA tab is left out when ConfigUtils.isBelowVersion119 returns true, and the
		// web server tab is left out in template mode; jbInit and every later method read these
		// flags.
		showTrustedCACert = !ConfigUtils.isBelowVersion119(propManager);
		
		showWebServerCert = !propManager.isTemplateMode();
	}
	
	private void jbInit() throws Exception {
		setLayout(new BorderLayout());
		
		tbpCont.setBorder(BorderFactory.createEmptyBorder());
		add(tbpCont, BorderLayout.CENTER);
		
		// The tab component is the bordered wrapper panel, not the child pane, which is why
		// validateValues selects the wrapper to bring a tab to the front.
		if (showTrustedCACert) {
			pnlTrustedCaPane = new CertificateConfigTrustedCAPane(propManager);
			
			pnlTrustedCa.setLayout(new BorderLayout());
			pnlTrustedCa.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
			tbpCont.add(trustedCATitle, pnlTrustedCa);
			
			// NORTH keeps the trusted CA pane at its preferred height at the top of its tab,
			// whereas the web server pane below is placed at CENTER and stretches to fill its tab.
			pnlTrustedCa.add(pnlTrustedCaPane, BorderLayout.NORTH);
		}
		
		if (showWebServerCert) {
			pnlWebServerCertPane = new WebServerCertPane(propManager);
			
			pnlWebServerCert.setLayout(new BorderLayout());
			pnlWebServerCert.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
			tbpCont.add(fbWebServerCertTitle, pnlWebServerCert);
			
			pnlWebServerCert.add(pnlWebServerCertPane, BorderLayout.CENTER);
		}
	}
	
	private void initialize() {
	}
	
	private void initializeState() {
		guiComponentsState();
		// getContentState is always true here, so listeners hear valid content right after
		// construction.
		fireContentStatus(getContentState());
	}
	
	private void guiComponentsState() {
	}

	@Override
	public boolean getContentState() {
		return true;
	}
	
	private void populateValues() {
	}
	
	private boolean validateValues() {
		// The first failing pane wins: if both fail, only the trusted CA tab is selected and the
		// web server pane is never checked.
		if (showTrustedCACert && !pnlTrustedCaPane.validateValues()) {
			tbpCont.setSelectedComponent(pnlTrustedCa);
			return false;
		}
		
		if (showWebServerCert && !pnlWebServerCertPane.validateValues()) {
			tbpCont.setSelectedComponent(pnlWebServerCert);
			return false;
		}
		
		return true;
	}
	
	private void syncValues() {
		if (showTrustedCACert)
			pnlTrustedCaPane.syncValues();
		
		if (showWebServerCert)
			pnlWebServerCertPane.syncValues();
	}
	
	/**
	 * Returns 0 after both visible panes validate and sync, and 1 on a validation failure or any
	 * exception; a sync already done before a later throw stays done.
	 */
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
