package com.oblato.qswiz;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.qswiz.panels.CancelErrorPanel;
import com.oblato.qswiz.panels.ConnectPanel;
import com.oblato.qswiz.panels.DeployPanel;
import com.oblato.qswiz.panels.DiscoveryPanel;
import com.oblato.qswiz.panels.DnsPanel;
import com.oblato.qswiz.panels.EdgeLicensePanel;
import com.oblato.qswiz.panels.EdgeTimeZonePanel;
import com.oblato.qswiz.panels.EdgeUsernamePanel;
import com.oblato.qswiz.panels.ExternalInfPanel;
import com.oblato.qswiz.panels.ExternalInfTypePanel;
import com.oblato.qswiz.panels.FactoryDefaultPanel;
import com.oblato.qswiz.panels.FeatureKeyPanel;
import com.oblato.qswiz.panels.FinishedPanel;
import com.oblato.qswiz.panels.FwBackupPanel;
import com.oblato.qswiz.panels.FwReinstallPanel;
import com.oblato.qswiz.panels.FwUpgradePanel;
import com.oblato.qswiz.panels.GeneralInfoPanel;
import com.oblato.qswiz.panels.GenericConnectPanel;
import com.oblato.qswiz.panels.InternalInfPanel;
import com.oblato.qswiz.panels.LogServerPanel;
import com.oblato.qswiz.panels.ManagementServerPanel;
import com.oblato.qswiz.panels.MultipleFbFoundPanel;
import com.oblato.qswiz.panels.PasswordsPanel;
import com.oblato.qswiz.panels.RecoveryModePanel;
import com.oblato.qswiz.panels.RemoteManagementPanel;
import com.oblato.qswiz.panels.ResetFireboxPanel;
import com.oblato.qswiz.panels.ResetWaitPanel;
import com.oblato.qswiz.panels.SecondaryIpPanel;
import com.oblato.qswiz.panels.SelectFbTypePanel;
import com.oblato.qswiz.panels.SelectInterfacePanel;
import com.oblato.qswiz.panels.SingleFbFoundPanel;
import com.oblato.qswiz.panels.SubscriptionServicesPanel;
import com.oblato.qswiz.panels.SummaryPanel;
import com.oblato.qswiz.panels.TempIpPanel;
import com.oblato.qswiz.panels.TrustedInfPanel;
import com.oblato.qswiz.panels.VMSetupPanel;
import com.oblato.qswiz.panels.VersionSelectPanel;
import com.oblato.qswiz.panels.WebBlockerPanel;
import com.oblato.qswiz.panels.WelcomePanel;
import com.oblato.qswiz.panels.WfsBackupPanel;
import com.oblato.qswiz.panels.WfsUpgradePanel;
import com.oblato.qswiz.panels.WirelessConfigPanel;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.FamilyInfo;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.ProductInfo;
import com.oblato.util.comm.CommLogger;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.comm.devdisc.DEdgeApplianceInfo;
import com.oblato.util.comm.devdisc.DWfsApplianceInfo;
import com.oblato.util.wizard.AbstractWizard;
import com.oblato.util.wizard.panels.AbstractWizPanel;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.wgpr.User;
import com.oblato.wgpr.builtins.Path;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.UIManager;

import org.apache.log4j.PropertyConfigurator;

/**
 * The main class used by the Quick Setup Wizard
 */
public class QSWizard extends AbstractWizard {

	// QSWType types
	public enum QSWType {
		/**
		 * Each constant carries the lowercase string that getQSWTypeByValue matches. XTMV and
		 * FB_LIBERTY get no entry in the static resource map below, so getQSWTypePanelResource
		 * returns null for them.
		 */
		FB3("fb3"), X2("x2"), X3("x3"), TACOMA4("tacoma4"), TACOMA8("tacoma8"), TACOMA8P("tacoma8p"), TACOMAF("tacomaf"), EDGE("edge"), YAKIMA("yakima"), YAKIMA_DSL(
				"yakima.dsl"), XTM("xtm"), XTM_EDGE("xtm.edge"), XTM_FILTON("xtm.filton"), XTMV("xtmv"), 
				FB_DIXIE("firebox.dixie"), 
				FB_DIXIE2("firebox.dixie2"), 
				FB_KIRKLAND("firebox.kirkland"), 
				FB_SEATTLE("firebox.seattle"), 
				FB_MONROE("firebox.monroe"), FB_COLFAX2("firebox.colfax2"),   FB_WESTPORT("firebox.westport"), 
				FB_LIBERTY("firebox.liberty"), FB_WINTHORP("firebox.winthrop"), FB_MUKILTEO1("firebox.mukilteo1"),
				FB_MUKILTEO2("firebox.mukilteo2"), FB_FERNDALE("firebox.ferndale"), 
				FB_FAIRHAVEN("firebox.fairhaven"), FB_CLARKSTON("firebox.clarkston"), 
				FB_BONNEYLAKE("firebox.bonneylake"), 
				FB_CASTLEROCK("firebox.castlerock"),
				FB_CHEHALIS("firebox.chehalis"),
				FB_CENTRALIA("firebox.centralia"),
				FB_BRIDGEPORT("firebox.bridgeport");

		/**
		 * Set once by the constructor. Matching in getQSWTypeByValue is exact and case-sensitive.
		 */
		private String type;
		QSWType(String type) {
			this.type = type;
		}
		public String getType() {
			return type;
		}
		/**
		 * Linear scan over values() that returns null when nothing matches, including a null
		 * argument, since equals(null) is false. Example: "yakima.dsl" yields YAKIMA_DSL, but
		 * "YAKIMA_DSL" (the constant's own name) yields null.
		 */
		public static QSWType getQSWTypeByValue(final String type) {
			for(QSWType qswType : QSWType.values()) {
				if(qswType.getType().equals(type)) {
					return qswType;
				}
			}
			return null;
		}
	}
	//Resource map for Type/resource
	private static Map<QSWType, QSWTypePanelResource> qswTypeResourceMap = new HashMap<QSWType, QSWTypePanelResource>();

	// Class for QSWType Panel resource
	public static class QSWTypePanelResource implements Cloneable, Serializable {
		/**
		 * Each field holds a resource-bundle key, not display text, and a field never set stays
		 * null. Among the map entries, only FB_ types set the safe-mode title key, and even
		 * FB_WESTPORT, FB_MUKILTEO1 and FB_MUKILTEO2 leave it unset.
		 */
		private String connectPanel_desc;
		private String connectPanel_info;
		private String resetFireboxPanel_recoveryModeDesc;
		private String resetFireboxPanel_safeModeDesc;
		private String resetWaitFireboxPanel_recoveryModeDesc;
		private String resetWaitFireboxPanel_safeModeDesc;
		private String resetWaitFireboxPanel_safeModeTitle;

		/**
		 * Every setter returns this, so one expression can create and fill an instance, as the
		 * static block below does.
		 */
		public QSWTypePanelResource setConnectPanel_desc(String resource) {
			connectPanel_desc = resource; return this;
		}
		public QSWTypePanelResource setConnectPanel_info(String resource) {
			connectPanel_info = resource; return this;
		}
		public QSWTypePanelResource setResetFireboxPanel_recoveryModeDesc(String resource) {
			resetFireboxPanel_recoveryModeDesc = resource; return this;
		}
		public QSWTypePanelResource setResetFireboxPanel_safeModeDesc(String resource) {
			resetFireboxPanel_safeModeDesc = resource; return this;
		}
		public QSWTypePanelResource setResetWaitFireboxPanel_recoveryModeDesc(String resource) {
			resetWaitFireboxPanel_recoveryModeDesc = resource; return this;
		}
		public QSWTypePanelResource setResetWaitFireboxPanel_safeModeDesc(String resource) {
			resetWaitFireboxPanel_safeModeDesc = resource; return this;
		}
		public QSWTypePanelResource setResetWaitFireboxPanel_safeModeTitle(String resource) {
			resetWaitFireboxPanel_safeModeTitle = resource; return this;
		}
		
		/**
		 * Returns null for entries whose builder never called
		 * setResetWaitFireboxPanel_safeModeTitle, so callers have to allow for a missing title.
		 */
		public String getResetWaitFireboxPanel_safeModeTitle() {
			return resetWaitFireboxPanel_safeModeTitle;
		}
		
		/**
		 * Plain getters. Each may return null for a type whose entry left that key unset.
		 */
		public String getConnectPanel_desc() { return connectPanel_desc; }
		public String getConnectPanel_info() { return connectPanel_info; }
		public String getResetFireboxPanel_recoveryModeDesc() { return resetFireboxPanel_recoveryModeDesc; }
		public String getResetFireboxPanel_safeModeDesc() { return resetFireboxPanel_safeModeDesc; }
		public String getResetWaitFireboxPanel_recoveryModeDesc() { return resetWaitFireboxPanel_recoveryModeDesc; }
		public String getResetWaitFireboxPanel_safeModeDesc() { return resetWaitFireboxPanel_safeModeDesc; }
	}

	static {
		// Runs once at class load. Keys repeat across types because the map stores one key set per
		// type, not per distinct text. FB3 uses a single key for both the recovery-mode and
		// safe-mode descriptions.
		qswTypeResourceMap.put(QSWType.FB3,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.fb3.descr")
						.setConnectPanel_info("connectpanel.fb3.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.fb3.descr")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.fb3.descr")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.fb3.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.fb3.descr")
                );
		qswTypeResourceMap.put(QSWType.X2,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("resetfireboxpanel.x2.descr")
						.setConnectPanel_info("resetfireboxpanel.x2.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.x2.descr")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.x2.descr")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.x2.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.x2.descr")
                );
		qswTypeResourceMap.put(QSWType.X3,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.x3.descr")
						.setConnectPanel_info("connectpanel.x3.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.x3.descr")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.x3.descr")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.x3.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.x3.descr")
                );
		qswTypeResourceMap.put(QSWType.TACOMA4,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.tacoma4.descr")
						.setConnectPanel_info("connectpanel.tacoma4.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.tacoma4.descr")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.tacoma4.descr")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.tacoma4.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.tacoma4.descr")
                );
		// From TACOMA8 on, safe mode gets its own key with an sm suffix, separate from the
		// recovery-mode key. The earlier entries reuse one key for both.
		qswTypeResourceMap.put(QSWType.TACOMA8,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.tacoma8.descr")
						.setConnectPanel_info("connectpanel.tacoma8.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.tacoma8.descr")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.tacoma8sm.descr")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.tacoma8.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.tacoma8sm.descr")
                );
		qswTypeResourceMap.put(QSWType.TACOMA8P,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.tacoma8.descr")
						.setConnectPanel_info("connectpanel.tacoma8.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.tacoma8p.descr")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.tacoma8psm.descr")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.tacoma8p.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.tacoma8psm.descr")
                );
		qswTypeResourceMap.put(QSWType.TACOMAF,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.tacomaf.descr")
						.setConnectPanel_info("connectpanel.tacomaf.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.tacomaf.descr")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.tacomafsm.descr")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.tacomaf.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.tacomafsm.descr")
                );
		qswTypeResourceMap.put(QSWType.EDGE,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.edge.desc")
						.setConnectPanel_info("connectpanel.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.edge.descr")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.edge.descr")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.edge.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.edge.descr")
                );
		// YAKIMA and YAKIMA_DSL reuse EDGE's connect-panel keys and differ from it only in their
		// reset keys.
		qswTypeResourceMap.put(QSWType.YAKIMA,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.edge.desc")
						.setConnectPanel_info("connectpanel.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.noLcd.safeMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.noLcd.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.yakima.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.yakima.descr")
                );
		qswTypeResourceMap.put(QSWType.YAKIMA_DSL,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.edge.desc")
						.setConnectPanel_info("connectpanel.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.yakimaDSL.descr")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.yakimaDSL.descr")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.yakimadsl.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.yakimadsl.descr")
                );
		qswTypeResourceMap.put(QSWType.XTM,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.descr")
						.setConnectPanel_info("connectpanel.xtm.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.lcd.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.lcd.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.xtm.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.xtm.descr")
                );
		qswTypeResourceMap.put(QSWType.XTM_EDGE,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.noLcd.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.noLcd.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.xtm.edge.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.xtmsm.edge.descr.3")
                );
		qswTypeResourceMap.put(QSWType.XTM_FILTON,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.filton.descr")
						.setConnectPanel_info("connectpanel.xtm.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.lcd.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.lcd.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.xtm.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.xtm.descr")
                );

		// FB_DIXIE and FB_DIXIE2 are identical entries. From here on, most FB_ entries also set a
		// safe-mode title key and share one recovery-mode wait key.
		qswTypeResourceMap.put(QSWType.FB_DIXIE,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.dixie.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.dixie.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.dixie.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );
		qswTypeResourceMap.put(QSWType.FB_DIXIE2,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.dixie.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.dixie.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.dixie.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );
		qswTypeResourceMap.put(QSWType.FB_KIRKLAND,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.kirkland.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.kirkland.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.kirkland.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );		
		qswTypeResourceMap.put(QSWType.FB_SEATTLE,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.seattle.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.seattle.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.seattle.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );		
		qswTypeResourceMap.put(QSWType.FB_MONROE,    
				new QSWTypePanelResource()
		                .setConnectPanel_desc("connectpanel.xtm.edge.descr")
        				.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.monroe.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.monroe.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.monroe.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );
		// FB_COLFAX2 and FB_CLARKSTON take their connect description from a different key than
		// their neighbours, while keeping the shared info key.
		qswTypeResourceMap.put(QSWType.FB_COLFAX2,    
				new QSWTypePanelResource()
        				.setConnectPanel_desc("connectpanel.firebox.mgmtIntf.descr.1")
        				.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.kirkland.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.kirkland.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.kirkland.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );		
		// FB_WESTPORT, FB_CASTLEROCK, FB_CHEHALIS and FB_CENTRALIA use the noCrossover info key.
		// Of these, FB_WESTPORT alone sets no safe-mode title.
		qswTypeResourceMap.put(QSWType.FB_WESTPORT,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.firebox.noCrossover.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.noLcdwithPowerSwitch.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.noLcdWithPowerSwitch.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.xtm.edge.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.noLcdWithPowerSwitch.descr")
                );
		qswTypeResourceMap.put(QSWType.FB_WINTHORP,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.kirkland.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.kirkland.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.kirkland.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );
		qswTypeResourceMap.put(QSWType.FB_MUKILTEO1,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.noLcd.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.noLcd.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.xtm.edge.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.xtmsm.edge.descr.3")
                );		
		qswTypeResourceMap.put(QSWType.FB_MUKILTEO2,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.noLcd.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.noLcd.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.xtm.edge.descr")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.xtmsm.edge.descr.3")
                );		
		qswTypeResourceMap.put(QSWType.FB_FERNDALE,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.ferndale.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.ferndale.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.ferndale.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );
		qswTypeResourceMap.put(QSWType.FB_FAIRHAVEN,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.fairhaven.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.fairhaven.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.fairhaven.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );		
		qswTypeResourceMap.put(QSWType.FB_CLARKSTON,    
				new QSWTypePanelResource()
        				.setConnectPanel_desc("connectpanel.firebox.mgmtIntf.descr.1")
        				.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.clarkston.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.clarkston.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.clarkston.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );
		qswTypeResourceMap.put(QSWType.FB_BONNEYLAKE,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.bonneylake.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.bonneylake.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.bonneylake.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );		
		qswTypeResourceMap.put(QSWType.FB_CASTLEROCK,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.firebox.noCrossover.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.kirkland.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.kirkland.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.kirkland.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );		
		qswTypeResourceMap.put(QSWType.FB_CHEHALIS,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.firebox.noCrossover.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.kirkland.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.kirkland.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.kirkland.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );		
		qswTypeResourceMap.put(QSWType.FB_CENTRALIA,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.firebox.noCrossover.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.kirkland.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.kirkland.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.kirkland.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );		
		qswTypeResourceMap.put(QSWType.FB_BRIDGEPORT,    
				new QSWTypePanelResource()
						.setConnectPanel_desc("connectpanel.xtm.edge.descr")
						.setConnectPanel_info("connectpanel.xtm.edge.info")
		                .setResetFireboxPanel_recoveryModeDesc("resetfireboxpanel.firebox.bonneylake.recoveryMode.desc")
		                .setResetFireboxPanel_safeModeDesc("resetfireboxpanel.firebox.bonneylake.safeMode.desc")
		                .setResetWaitFireboxPanel_recoveryModeDesc("resetwaitpanel.recoveryMode.desc")
		                .setResetWaitFireboxPanel_safeModeDesc("resetwaitpanel.firebox.bonneylake.safeMode.desc")
		                .setResetWaitFireboxPanel_safeModeTitle("resetwaitpanel.safeMode.title")
                );		
	}
	///////////////////////////////////////

	// Panels
	public static final int PANEL_WELCOME = 0;
	/**
	 * Each PANEL_ value is the array slot where the constructor stores that panel. Values must
	 * stay unique and run from 0 to NUM_PANELS - 1 without gaps; otherwise a slot stays null or
	 * one panel overwrites another.
	 */
	public static final int PANEL_CONNECT_GENERIC = 1;
	public static final int PANEL_DEFAULT_READY = 2;
	public static final int PANEL_SELECT_FB_TYPE = 3;
	public static final int PANEL_CONNECT = 4;
	public static final int PANEL_SELECT_INTERFACE = 5;
	public static final int PANEL_VERSION_SELECT = 6;
	public static final int PANEL_RESET_FIREBOX = 7;
	public static final int PANEL_RESET_WAIT = 8;
	public static final int PANEL_DISCOVERY = 9;
	public static final int PANEL_SINGLE_FB_FOUND = 10;
	public static final int PANEL_MULTIPLE_FB_FOUND = 11;
	public static final int PANEL_GENERAL_INFO = 12;
	public static final int PANEL_FEATURE_KEY = 13;
	public static final int PANEL_EXTERNAL_INF_TYPE = 14;
	public static final int PANEL_EXTERNAL_INF = 15;
	public static final int PANEL_INTERNAL_INF = 16;
	public static final int PANEL_SECONDARY_IP = 17;
	public static final int PANEL_PASSWORDS = 18;
	public static final int PANEL_TEMP_IP = 19;
	public static final int PANEL_SUMMARY = 20;
	public static final int PANEL_DEPLOY = 21;
	public static final int PANEL_FINISHED = 22;
	public static final int PANEL_CANCEL_ERROR = 23;
	public static final int PANEL_WFS_UPGRADE = 24;
	public static final int PANEL_WFS_BACKUP = 25;
	public static final int PANEL_FW_UPGRADE = 26;
	public static final int PANEL_FW_REINSTALL = 27;
	public static final int PANEL_FW_BACKUP = 28;
	public static final int PANEL_EDGE_LICENSE = 29;
	public static final int PANEL_EDGE_USERNAME = 30;
	public static final int PANEL_EDGE_TIMEZONE = 31;
	public static final int PANEL_MANAGEMENT_SERVER = 32;
	public static final int PANEL_DNS_INFO = 33;
	public static final int PANEL_REMOTE_MANAGEMENT = 34;
	public static final int PANEL_RECOVERY_MODE = 35;
	public static final int PANEL_VMSETUP = 36;
	public static final int PANEL_TRUSTED_INF = 37;
	public static final int PANEL_LOG_SERVER = 38;
	public static final int PANEL_WEBBLOCKER = 39;
	public static final int PANEL_SUBSCRIPTION_SERVICES = 40;
	public static final int PANEL_WIRELESS_CONFIG = 41;
	/**
	 * Both the length of the panels array and the index isQuitPanel treats as quitting. LAUNCH_WFS
	 * must stay above this value, because setWizardPanel intercepts LAUNCH_WFS before the base
	 * class ever sees it; raising NUM_PANELS to 43 would collide with it.
	 */
	public static final int NUM_PANELS = 42;

	// Panels that we don't display
	public static final int LAUNCH_WFS = 43;

	// Error codes
	public static final int ERROR_CANCEL = 0;
	/**
	 * Plain ints stored through setErrorCode. doCancel sets ERROR_CANCEL just before jumping to
	 * PANEL_CANCEL_ERROR, so a new code needs a value not already used here.
	 */
	public static final int ERROR_NO_INTERFACES = 1;
	public static final int ERROR_NO_DEVICE_FOUND = 2;
	public static final int ERROR_UNKNOWN_STATE_0 = 3;
	public static final int ERROR_UNKNOWN_STATE_1 = 4;
	public static final int ERROR_UNKNOWN_STATE_2 = 5;
	public static final int ERROR_INVALID_LICENSE = 6;
	public static final int ERROR_DEPLOY_CANCELLED = 7;
	public static final int ERROR_SERIAL_NUMBER_MISMATCH = 8;
	public static final int ERROR_UNSUPPORTED_FW_VERSION = 9;
	public static final int ERROR_UNUPGRADEABLE_FW_VERSION = 10;
	public static final int ERROR_FW_IMAGE_NOT_INSTALLED = 11;
	public static final int ERROR_CANT_CONTACT_APP = 12;
	public static final int ERROR_UNSUPPORTED_DEVICE = 13;
	public static final int ERROR_UNSUPPORTED_FW_VERSION_SYSB = 14;
	public static final int ERROR_UNSUPPORTED_XTM_VERSION = 15;
	public static final int ERROR_SPECIAL_FW_IMAGE_NOT_INSTALLED = 16;

	// Config constants
	public static String CURRENT_FW_VERSION_BASE_E_SERIES = "11.0";
	/**
	 * Per-series base versions, public and not final. In this class the E-series value serves as a
	 * fallback and as the marker tested by getCurrentFwVersionByModelName. The 8-, 2- and 5-series
	 * and FILTON values appear only in loadOptionsFile's log line.
	 */
	public static String CURRENT_FW_VERSION_BASE_8_SERIES = "11.1";
	public static String CURRENT_FW_VERSION_BASE_2_SERIES = "11.2";
	public static String CURRENT_FW_VERSION_BASE_5_SERIES = "11.2";
	public static String CURRENT_FW_VERSION_BASE_FILTON = "11.5";
	public static String CURRENT_FW_VERSION_BASE_CHELAN = "11.5";
	public static String CURRENT_FW_VERSION_BASE_ETNA = "11.5";
	public static String CURRENT_FW_VERSION_BASE_NEWCASTLE = "11.5";
	public static String CURRENT_FW_VERSION_BASE_NEWPORT = "11.5";
	public static String CURRENT_FW_VERSION_BASE_SPOKANE_800 = "11.6.4";   
	public static String CURRENT_FW_VERSION_BASE_SPOKANE_1500 = "11.6.4";
	public static String CURRENT_FW_VERSION_BASE_SPOKANE_2500 = "11.6.4";
	public static String CURRENT_FW_VERSION_BASE_DIXIE = "11.8.2";
	public static String CURRENT_FW_VERSION_BASE_SEATTLE = "11.9.3";
	public static String CURRENT_FW_VERSION_BASE_KIRKLAND = "11.9.4";
	public static String CURRENT_FW_VERSION_BASE_LIBERTY = "11.12.1";
	
	/**
	 * A global shared by every caller. updateCurrentFwVersion resets it to the E-series base and
	 * then raises it for a model, and loadOptionsFile can overwrite it. While it still starts with
	 * the E-series base, the ByModelName and ByFamilyType lookups substitute a model- or
	 * family-specific base.
	 */
	public static String CURRENT_FW_VERSION = CURRENT_FW_VERSION_BASE_E_SERIES; // will be updated after discovery
	/**
	 * Threshold for isCompatFwVersion, which passes a device when compareVersion(deviceVersion,
	 * this) >= 0. So "11.0.0" itself passes and an older "10.2.9" fails.
	 */
	public static String COMPATIBLE_FW_VERSION = "11.0.0";
	/**
	 * Matched by isUpgradableFw with exact String.equals, so a version with a build suffix or an
	 * extra part never matches. loadOptionsFile may replace the whole array.
	 */
	public static String[] UPGRADABLE_FW_VERSIONS = { "10.2", "10.2.1", "10.2.2", "10.2.3", "10.2.4", "10.2.5",
			"10.2.6", "10.2.7", "10.2.8", "10.2.9", "10.2.10", "11.0", "11.1" };
	/**
	 * Exact-match list for isOldFwVersion. Unlike the prefix checks elsewhere, a version such as
	 * "9.1.1" is not in it and therefore does not count as old.
	 */
	public static String[] UNSUPPORTED_FW_VERSIONS = { "8.0", "8.1", "8.2", "8.2.1", "8.3", "9.0", "9.1", "9.1.2",
			"9.1.3", "10.0", "10.0.1", "10.0.2", "10.1" };
	/**
	 * isUnknownFwVersion and isUnknownEdgeVersion compare against a literal with this same value
	 * rather than against this constant.
	 */
	public static final String EMPTY_FW_VERSION = "0.0";
	public static final String EMPTY_FW_MODEL = "<unknown>";

	/**
	 * Compared by exact equality in isCurrentEdgeVersion. loadOptionsFile may override it.
	 */
	public static String CURRENT_EDGE_VERSION = "7.6";

	/**
	 * Default login names and passwords. getConfigUsername returns CONFIG_USERNAME for every
	 * version, and getDefaultConfigPassword chooses between the two config passwords by version
	 * prefix.
	 */
	public static final String CONFIG_USERNAME = "admin";
	public static final String DEFAULT_CONFIG_PASSWORD = "admin";
	public static final String CONFIG_USERNAME_XTM = "admin";
	public static final String DEFAULT_CONFIG_PASSWORD_XTM = "readwrite";
	public static final String EDGE_USERNAME = "admin";
	public static final String EDGE_PASSWORD = "admin";
	public static final String SOHO_USERNAME = "user";
	public static final String SOHO_PASSWORD = "pass";

	public static final String SYSB_FTP_USERNAME = "rescue";
	public static final String SYSB_FTP_PASSWORD = "rescuepw";
	public static final String SYSB_FTP_ROOT_DIR = "/home/ftp";
	public static final String SYSB_SYSINFO_FILENAME = "fbx_systeminfo";
	public static final String SYSB_FTP_LICENSE_FILENAME = "fbx_license.txt";
	public static final String SYSB_FTP_BULK_LICENSE_FILENAME = "fbx_license.tgz";
	public static final String SYSB_FTP_PROFILE_FILENAME = "fbx_config.gz";
	public static final String SYSB_FTP_CMD_FILENAME = "fbx_command";
	public static final String SYSB_FTP_PROCESS_FILENAME = "fbx_procrequest";

	public static final String EDGE_IP_ADDR = "192.168.111.1";
	public static final String EDGE_OPT_IP_ADDR = "192.168.112.1/24";
	public static final String MPF_KEYS_PAGE = "https://192.168.111.1/remcfg.htm";
	public static final String MPF_KEYS_PAGE_NEW = "https://192.168.111.1/wsm.htm";

	public static final String WFS_DEFAULT_CONFIG_PASSWORD = "wg";
	public static final String TRUSTED_NET = "10.0.1.0/24";
	public static final String TRUSTED_NET_IP = "10.0.1.2";
	public static final String TRUSTED_NET_MASK = "255.255.255.0";
	public static final String DEFAULT_TRUSTED_IP = "10.0.1.1";
	
	//param for xmlrpc connection
	public static final String DEFAULT_USER = "status";
	public static final String DEFAULT_PASSWORD = "status";
	
	public static final String DEFAULT_USER_XML_RPC = "status";
	public static final String DEFAULT_PASSWORD_XML_RPC = "readonly";

	//special fw version for Vashon and Kennewick
	public static final String SPECIAL_VERSION_FOR_VASHON_KENNEWICK = "11.7.4";
	/**
	 * Not final: getCappedUpgradeVersion writes SPECIAL_VERSION_FOR_VASHON_KENNEWICK into it just
	 * before returning that value, so after any capped result the two are equal.
	 */
	public static String SPECIAL_VERSION = "11.7.4";

	/**
	 * Minimum versions for feature checks. Each is compared with CatalogReader.compareVersion(...)
	 * >= 0, so the listed version itself already qualifies.
	 */
	public static final String BASE_PHONE_HOME_VERSION = "11.7.3";
	public static final String BASE_DEFAULT_STANCE_VERSION = "11.12";
	public static final String START_SUPPORT_WIRELESS_CONFIG_VERSION = "12.3.1";
	public static final String BASE_THREAT_TELEMETRY_VERSION = "12.11";

	/**
	 * main skips a first argument that ends with this name instead of rejecting it as an unknown
	 * option.
	 */
	public static final String APP_NAME = "qswiz.exe";

	public static final String LICENSE_SEPERATOR = "----------------------------------------";


	// Time zones to be displayed in the timezone drop down
	public static final String[] TIMEZONE_IDS = { "Pacific/Kwajalein", "Pacific/Midway", "Pacific/Honolulu",
			"America/Anchorage", "America/Los_Angeles", "America/Phoenix", "America/Denver", "America/Menominee",
			"America/Mexico_City", "America/Regina", "America/Lima", "America/New_York", "America/Indianapolis",
			"America/Goose_Bay", "America/Caracas", "America/St_Johns", "America/Buenos_Aires", "Atlantic/Azores",
			"Africa/Casablanca", "Europe/London", "Europe/Amsterdam", "Europe/Belgrade", "Europe/Warsaw",
			"Europe/Vienna", "Europe/Athens", "Europe/Bucharest", "Africa/Cairo", "Africa/Harare", "Europe/Riga",
			"Asia/Baghdad", "Europe/Moscow", "Africa/Nairobi", "Asia/Tehran", "Asia/Muscat", "Asia/Baku", "Asia/Kabul",
			"Asia/Tashkent", "Asia/Calcutta", "Asia/Almaty", "Asia/Colombo", "Asia/Bangkok", "Asia/Hong_Kong",
			"Australia/Perth", "Asia/Singapore", "Asia/Taipei", "Asia/Tokyo", "Asia/Seoul", "Asia/Yakutsk",
			"Australia/Adelaide", "Australia/Darwin", "Australia/Brisbane", "Australia/Sydney", "Pacific/Guam",
			"Australia/Hobart", "Asia/Vladivostok", "Asia/Magadan", "Pacific/Auckland", "Pacific/Fiji",
			"Pacific/Marquesas", "Asia/Rangoon", "Australia/Adelaide", "Pacific/Norfolk", "America/Caracas",
			"Atlantic/South_Georgia", "Asia/Katmandu", "Pacific/Tongatapu" };

	// String resources
	private static ResourceBundle res = WgResourceBundleLoader.getBundle("com.oblato.qswiz.Resource");

	// Swing stuff
	private JFrame wizFrame = new JFrame();

	/**
	 * The configuration the panels build up. It is public so that panels holding this wizard can
	 * read and write it directly. ipAddr is the -appl_ip value or null, and timeZone is an index
	 * into TIMEZONE_IDS.
	 */
	public DApplianceConfig appConfig;

	// Server's IP address
	private InetAddress serverHost;

	// Discover if we are discovering the Firebox and temp IP is set
	private boolean isInDiscoverMode;
	/**
	 * Both follow isInDiscoverMode at construction: discovery means the default password is
	 * assumed and no temporary IP is set yet, while a given appliance IP means the opposite. Only
	 * tempIpSet has a setter, so useDefaultPassword never changes after construction.
	 */
	private boolean useDefaultPassword;
	private boolean tempIpSet;
	
	// For disambiguation of multiple Firebox with the same serial number
	// if one of the Fireboxes was discovered via tcp address like 10.0.1.1
	private String tcpDiscoveredSn;

	// Error code
	private int errorCode;

	// Discovered devices
	private Vector discoveredDevices;

	// Appliance that we are configuring
	private Object selectedFb;

	// Flag set when we do a WFS upgrade
	private boolean doWfsUpgrade = false;

	// Flag set when we do a FW upgrade
	private boolean doFwUpgrade = false;

	/**
	 * One property manager for the wizard's whole lifetime, exposed through getPropertyManager.
	 */
	private VPMPropertyManager propManager = new VPMPropertyManager();

	// Current user
	private User user;

	// Flag to indicate if we need to reset/restore network configuration
	private boolean needsNetshReset = false;

	// Flag to indicate if we have discovered the Firebox for the first time
	private boolean isFirstDiscovery = true;

	/**
	 * Starts false and changes only through setDiscoverAllDevices.
	 */
	private boolean discoverAllDevices = false;
	
	/**
	 * Starts empty rather than null, so getAdminLoginPasswd does not return null unless null is
	 * stored.
	 */
	private String adminLoginPasswd = "";

	/**
	 * Each directory string ends with File.separator when it is set, so callers append a file name
	 * directly. A failed lookup leaves it empty, which makes paths relative to the working
	 * directory; loadOptionsFile builds its path this way.
	 */
	private static String configDir = "";
	private static String logDir = "";
	private static String appDocsT = "";
	private static String appDocsC = "";
	private static String backupDir = "";
	private static String commonDir = "";
	private static String commonBinDir = "";
	private static String resourcesDir = "";
	
	/**
	 * Static and shared by all instances, set through setRelatedFamily. getFamilyImage searches
	 * this family's images after the requested family's.
	 */
	private static FamilyInfo relatedFamily = null;

	static {
		// Each directory is resolved in its own try block, so one failure leaves the others
		// intact. A null lookup falls back to a folder name relative to the working directory.
		try {
			appDocsT = Path.getPath(Path.APPDOCS);

			// Look for the configs directory
			String path = Path.getPath(Path.APPDOCS, "configs");
			if (path != null) {
				// mkdirs below creates the folder if it is missing. Its boolean result is ignored,
				// so an existing folder is not treated as an error.
				configDir = path + File.separator;
			} else {
				configDir = "configs" + File.separator;
			}
			(new File(configDir)).mkdirs();
		} catch (Exception e) {
			// On failure configDir becomes empty, so getConfigDir then points at the working
			// directory.
			configDir = "";
			WizLogger.printStackTrace(e);
		}
		try {
			appDocsC = Path.getPath(Path.APPDOCS_COMMON);

			// Look for the backups directory
			String path = Path.getPath(Path.APPDOCS_COMMON, "backups");
			if (path != null) {
				backupDir = path + File.separator;
			} else {
				backupDir = "backups" + File.separator;
			}
			(new File(backupDir)).mkdirs();
		} catch (Exception e) {
			backupDir = "";
			WizLogger.printStackTrace(e);
		}
		try {
			// Look for the log directory
			String path = Path.getPath(Path.APPDATA);
			// There is no fallback name here. A null path leaves logDir empty, and mkdirs on an
			// empty path creates nothing.
			if (path != null) {
				logDir = path + File.separator;
			}
			(new File(logDir)).mkdirs();
		} catch (Exception e) {
			logDir = "";
			WizLogger.printStackTrace(e);
		}
		try {
			// Look for the bin directory
			String path = Path.getPath(Path.COMMON);
			if (path != null) {
				commonDir = path + File.separator;
			}
			// commonDir and commonBinDir are resolved separately: commonBinDir gets a relative
			// fallback, but commonDir does not.
			String path1 = Path.getPath(Path.COMMON, "bin");
			if (path1 != null) {
				commonBinDir = path1 + File.separator;
			} else {
				commonBinDir = "bin" + File.separator;
			}
		} catch (Exception e) {
			// Only commonDir is cleared on failure; commonBinDir keeps whatever value it already
			// held.
			commonDir = "";
			WizLogger.printStackTrace(e);
		}
		try {
			// Look for the resources directory
			String path = Path.getPath(Path.RESOURCES);
			if (path != null) {
				resourcesDir = path + File.separator;
			}
		} catch (Exception e) {
			resourcesDir = "";
			WizLogger.printStackTrace(e);
		}

		// Load the native libraries
		String binDir = Path.getPath(Path.COMMON) + File.separator + "bin" + File.separator;
		// Link errors are caught and logged, so the wizard still starts. A missing library then
		// shows up only when one of its native methods is called.
		try {
			// Load wgpr.dll
			System.load(binDir + "wgpr.dll");
			
			// Load swcsp, cssl, cutil, cskt and wgDeviceDiscovery if WFS is installed
			String wfsDir = System.getProperty("INSTALL_TOP") + File.separator + "wfs" + File.separator;
			// These five libraries load only when the wfs folder exists under INSTALL_TOP. They
			// share one try block, so a failure on one stops the loading of all that follow it.
			if (new File(wfsDir).exists()) {
				System.load(wfsDir + "swcsp.dll");
				System.load(wfsDir + "cssl.dll");
				System.load(wfsDir + "cutil.dll");
				System.load(wfsDir + "cskt.dll");
				System.load(wfsDir + "wgDeviceDiscovery.dll");
			}
		} catch (UnsatisfiedLinkError e) {
			WizLogger.printStackTrace(e);
		}

	}

	/**
	 * Creates a new instance of the QSWizard
	 */
	public QSWizard(String applIp, String serverIp) {
		// Order matters here. The flags and appConfig are set before the panels are created with
		// this wizard, the panels are registered before setInitialPanel, and the frame is sized
		// before snapToCenter reads its size.
		WizLogger.logPrint("QuickSetup Wizard starting up...");

		WizLogger.getInstance().setDebugging(true);

		// A null appliance IP selects discovery mode: the device must be found first, the default
		// password is assumed, and no temporary IP is set yet.
		isInDiscoverMode = (applIp == null);
		useDefaultPassword = isInDiscoverMode;
		tempIpSet = !isInDiscoverMode;
		appConfig = new DApplianceConfig();
		appConfig.ipAddr = applIp; // may be null
		if (serverIp != null) {
			try {
				// Parses the dotted address by hand into four bytes, so getByAddress performs no
				// name lookup. A non-numeric part or more than four parts throws, which shows an
				// error dialog and then exits through printUsuage.
				byte[] ipBytes = new byte[4];
				StringTokenizer st = new StringTokenizer(serverIp, ".");
				int idx = 0;
				while (st.hasMoreTokens()) {
					ipBytes[idx++] = (byte) Integer.parseInt(st.nextToken());
				}

				serverHost = InetAddress.getByAddress(ipBytes);
				WizLogger.logPrint("Using server IP: " + serverHost.getHostAddress());
			} catch (Exception e) {
				WizLogger.printStackTrace(e);
				JOptionPane.showMessageDialog(wizFrame, Resource.getString("qswizard.error.invalidip"), Resource
						.getString("qswizard.error"), JOptionPane.ERROR_MESSAGE);
				printUsuage();
			}
		}

		// Default to local time zone
		String localZone = TimeZone.getDefault().getID();
		// A local zone ID found in the list maps to its first index, because indexOf stops at the
		// first match. Australia/Adelaide therefore gives 48, while convertTimeZone can return its
		// second slot, 60.
		List idList = Arrays.asList(TIMEZONE_IDS);
		if (idList.contains(localZone)) {
			appConfig.timeZone = idList.indexOf(localZone);
		} else {
			// Otherwise the raw UTC offset, which ignores daylight saving, is expressed in half
			// hours. For example, -8 h is -28,800,000 ms / 1,800,000 = -16, which convertTimeZone
			// maps to index 4. Integer division truncates toward zero, so +5:45 becomes 11.
			int tz = TimeZone.getDefault().getRawOffset() / (1000 * 60 * 30);
			appConfig.timeZone = convertTimeZone(tz);
		}

		// The close box does not exit directly. It calls cancel(), which asks for confirmation and
		// then calls quit(), which may first restore the network settings.
		wizFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		wizFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});

		// Set help file location
		try {
			// A failure to set the help path is only logged and does not stop start-up.
			HelpManager.setHelpPath(System.getProperty("INSTALL_TOP") + File.separator + "help" + File.separator
					+ "maps" + Resource.getString("qswizard.helpCsvFileDir"), "qsw_help_map.csv");
		} catch (Exception e) {
			WizLogger.printStackTrace(e);
		}

		// Initialize panels
		panels = new AbstractWizPanel[NUM_PANELS];
		panels[PANEL_WELCOME] = new WelcomePanel(this);
		panels[PANEL_CONNECT_GENERIC] = new GenericConnectPanel(this);
		panels[PANEL_DEFAULT_READY] = new FactoryDefaultPanel(this);
		panels[PANEL_SELECT_FB_TYPE] = new SelectFbTypePanel(this);
		panels[PANEL_VERSION_SELECT] = new VersionSelectPanel(this);
		panels[PANEL_CONNECT] = new ConnectPanel(this);
		panels[PANEL_SELECT_INTERFACE] = new SelectInterfacePanel(this);
		panels[PANEL_RESET_FIREBOX] = new ResetFireboxPanel(this);
		panels[PANEL_RESET_WAIT] = new ResetWaitPanel(this);
		panels[PANEL_DISCOVERY] = new DiscoveryPanel(this);
		panels[PANEL_SINGLE_FB_FOUND] = new SingleFbFoundPanel(this);
		panels[PANEL_MULTIPLE_FB_FOUND] = new MultipleFbFoundPanel(this);
		panels[PANEL_GENERAL_INFO] = new GeneralInfoPanel(this);
		panels[PANEL_FEATURE_KEY] = new FeatureKeyPanel(this);
		panels[PANEL_EXTERNAL_INF_TYPE] = new ExternalInfTypePanel(this);
		panels[PANEL_EXTERNAL_INF] = new ExternalInfPanel(this);
		panels[PANEL_INTERNAL_INF] = new InternalInfPanel(this);
		panels[PANEL_SECONDARY_IP] = new SecondaryIpPanel(this);
		panels[PANEL_PASSWORDS] = new PasswordsPanel(this);
		panels[PANEL_TEMP_IP] = new TempIpPanel(this);
		panels[PANEL_SUMMARY] = new SummaryPanel(this);
		panels[PANEL_DEPLOY] = new DeployPanel(this);
		panels[PANEL_FINISHED] = new FinishedPanel(this);
		panels[PANEL_CANCEL_ERROR] = new CancelErrorPanel(this);
		panels[PANEL_WFS_UPGRADE] = new WfsUpgradePanel(this);
		panels[PANEL_WFS_BACKUP] = new WfsBackupPanel(this);
		panels[PANEL_FW_UPGRADE] = new FwUpgradePanel(this);
		panels[PANEL_FW_REINSTALL] = new FwReinstallPanel(this);
		panels[PANEL_FW_BACKUP] = new FwBackupPanel(this);
		panels[PANEL_EDGE_LICENSE] = new EdgeLicensePanel(this);
		panels[PANEL_EDGE_USERNAME] = new EdgeUsernamePanel(this);
		panels[PANEL_EDGE_TIMEZONE] = new EdgeTimeZonePanel(this);
		panels[PANEL_MANAGEMENT_SERVER] = new ManagementServerPanel(this);
		panels[PANEL_DNS_INFO] = new DnsPanel(this);
		panels[PANEL_REMOTE_MANAGEMENT] = new RemoteManagementPanel(this);
		panels[PANEL_RECOVERY_MODE] = new RecoveryModePanel(this);
		panels[PANEL_VMSETUP] = new VMSetupPanel(this);
		panels[PANEL_TRUSTED_INF] = new TrustedInfPanel(this);
		panels[PANEL_LOG_SERVER] = new LogServerPanel(this);
		panels[PANEL_WEBBLOCKER] = new WebBlockerPanel(this);
		panels[PANEL_SUBSCRIPTION_SERVICES] = new SubscriptionServicesPanel(this);
		panels[PANEL_WIRELESS_CONFIG] = new WirelessConfigPanel(this);
		
		setPanels(panels);

		// Set main frame icon and title
		wizFrame.setTitle(Resource.getString("qswizard.title"));
		wizFrame.setIconImage(getImage("Wiz24.png"));

		// Start the series of panels
		setInitialPanel(PANEL_WELCOME);
		// mainPane comes from AbstractWizard and is added only after the first panel has been
		// chosen.
		wizFrame.getContentPane().add(mainPane);

		// Set size
		wizFrame.pack();
		wizFrame.setMinimumSize(new Dimension(500, 400));

		// Japanese locales get a wider frame
		if (Locale.getDefault().getDisplayCountry().equals(Locale.JAPAN.getDisplayCountry()) || 
				Locale.getDefault().getDisplayLanguage().equals(Locale.JAPANESE.getDisplayLanguage())) {
			wizFrame.setSize(new Dimension(515, 410));
		} else {
			wizFrame.setSize(new Dimension(505, 410));
		}

		// Center on the screen
		snapToCenter();

		// Show
		wizFrame.setVisible(true);

		// Set the common communications logger to use our WizLogger
		CommLogger.setLogger(WizLogger.getInstance());

		// Initialize SSL
		CommUtil.initSSL();

		// Load the options file, if it exists
		loadOptionsFile();

	}

	/**
	 * Gets the directory where configuration files are stored.
	 * 
	 * @return
	 */
	static public String getConfigDir() {
		return configDir;
	}

	/**
	 * Gets the directory where log files are stored.
	 * 
	 * @return
	 */
	static public String getLogDir() {
		return logDir;
	}

	/**
	 * Gets the directory where files are stored.
	 * 
	 * @return
	 */
	static public String getAppDocsDir() {
		return appDocsT;
	}

	/**
	 * Gets the directory where files are stored.
	 * 
	 * @return
	 */
	static public String getAppDocsCommonDir() {
		return appDocsC;
	}

	/**
	 * Gets the directory where backup files are stored.
	 * 
	 * @return
	 */
	static public String getBackupDir() {
		return backupDir;
	}

	/**
	 * Gets the directory where common OblaTo files are stored.
	 * 
	 * @return
	 */
	static public String getCommonDir() {
		return commonDir;
	}

	/**
	 * Gets the bin directory in the common OblaTo directory.
	 * 
	 * @return
	 */
	static public String getCommonBinDir() {
		return commonBinDir;
	}

	/**
	 * Gets the root FW install directory.
	 * 
	 * @return
	 */
	static public String getRootFwInstallDir() {
		// Appends a fixed subfolder to resourcesDir. When resourcesDir is empty, the result is a
		// relative path.
		return resourcesDir + "FirewareXTM" + File.separator;
	}

	/**
	 * Static state set by setRelatedFamily. It is shared by every wizard instance and persists
	 * until replaced.
	 */
	static public FamilyInfo getRelatedFamily() {
		return relatedFamily;
	}

	static public void setRelatedFamily(FamilyInfo relatedFamily) {
		QSWizard.relatedFamily = relatedFamily;
	}

	/**
	 * Splits each family's description on commas, parentheses and spaces and looks for a token
	 * equal to family; the first matching family wins. Example: the description "A (B1, B2)"
	 * splits into A, B1 and B2, so "B2" matches but "B" does not. Returns null for a null family
	 * or when nothing matches.
	 */
	static public FamilyInfo findRelatedFamily(String family) {
		FamilyInfo afamilyInfo = null;
		if (family != null) {
			Iterator families = ModelInfo.getFamilyList().iterator();
			while (families.hasNext()) {
				FamilyInfo aFamily = (FamilyInfo) families.next();
				if (aFamily.getDesc() != null) {
					StringTokenizer st = new StringTokenizer(aFamily.getDesc(), ",() ");
					boolean valid = false;
					while (st.hasMoreTokens()) {
						if (st.nextToken().equals(family)) {
							valid = true;
							break;
						}
					}
					if (valid) {
						afamilyInfo = aFamily;
						break;
					}
				}
			}
		}
		return afamilyInfo;
	}

	/*
	 * platform e.g. vashon, version e.g. 11.7.2
	 * return 11.7.4 if version < 11.7.4 and platform is vashon (or kennewick)
	 * return null otherwise
	 */
	public static String getCappedUpgradeVersion(String platformOrModel, String version) {
		// When it returns the cap, it also stores the cap in SPECIAL_VERSION. Any exception, such
		// as one from a version compareVersion cannot parse, is logged and gives null, the same
		// result as no cap.
		try {
			if ((ModelInfo.platformMatchesModel("vashon", platformOrModel) ||
					ModelInfo.platformMatchesModel("kennewick", platformOrModel)) &&
			CatalogReader.compareVersion(SPECIAL_VERSION_FOR_VASHON_KENNEWICK, version) > 0) {
				SPECIAL_VERSION = SPECIAL_VERSION_FOR_VASHON_KENNEWICK;
				return SPECIAL_VERSION;
			}
		} catch (Exception ex) {
			WizLogger.printStackTrace(ex);
		}
		return null;
	}

	/**
	 * Only these two device types change the version. Any other object, including null, leaves
	 * CURRENT_FW_VERSION untouched.
	 */
	public static void updateCurrentFwVersion(Object apple) {
		if (apple instanceof DApplianceInfo) {
			String model = ((DApplianceInfo) apple).applModel;
			String version = ((DApplianceInfo) apple).applVersion;
			// Removes the eight-character prefix tested here (word plus space) so the model
			// matches the catalog's bare model names.
			if (model.startsWith("Firebox ")) {
				model = model.substring(8);
			}
			updateCurrentFwVersion(model, version);
		} else if (apple instanceof DEdgeApplianceInfo) {
			// Passes only the model, so the two-argument form receives a null version.
			updateCurrentFwVersion(((DEdgeApplianceInfo) apple).model);
		}
	}

	public static void updateCurrentFwVersion(String model) {
		updateCurrentFwVersion(model, null);
	}
	/**
	 * Recomputes CURRENT_FW_VERSION from scratch on each call: first the E-series base, then the
	 * model's base version if known, then the newest catalog version for that base, capped for
	 * older vashon or kennewick devices. Example: a base of "11.9" with a catalog latest of
	 * "11.9.4" ends at "11.9.4", while an unknown model keeps the E-series base.
	 */
	public static void updateCurrentFwVersion(String model, String version) {
		// Vashon and Kennewick should force upgrade to 11.7.4
		String altVersion = getCappedUpgradeVersion(model, version);
		// Reset first so that a value computed for a previously selected device never carries
		// over.
		CURRENT_FW_VERSION = CURRENT_FW_VERSION_BASE_E_SERIES;
		CatalogReader reader = new CatalogReader();
		String fullName = null;
		
		String baseVersion = ModelInfo.getBaseVersion(model);
		if (baseVersion != null) {
			CURRENT_FW_VERSION = baseVersion;
			// A null result, meaning no catalog hit, leaves the base version in place.
			fullName = reader.getLatestVersion(model, baseVersion, false, altVersion);
		}
		
		if (fullName != null) {
			CURRENT_FW_VERSION = fullName; 
		}
		
		WizLogger.logPrint("Updating current FW version to " + CURRENT_FW_VERSION + " for " + model + " (" + fullName + ")");
	}
	
	/**
	 * @return Returns the inDiscoverMode.
	 */
	public boolean isInDiscoverMode() {
		return isInDiscoverMode;
	}

	/**
	 * @param inDiscoverMode
	 *            The inDiscoverMode to set.
	 */
	public void setInDiscoverMode(boolean inDiscoverMode) {
		// Changing this later also changes what getServerInterface returns. useDefaultPassword and
		// tempIpSet are not updated along with it.
		this.isInDiscoverMode = inDiscoverMode;
	}

	/**
	 * @return Returns the useDefaultPassword.
	 */
	public boolean isUseDefaultPassword() {
		return useDefaultPassword;
	}

	/**
	 * @return Returns the tempIpSet.
	 */
	public boolean isTempIpSet() {
		return tempIpSet;
	}

	/**
	 * @param tempIpSet
	 *            The tempIpSet to set.
	 */
	public void setTempIpSet(boolean tempIpSet) {
		this.tempIpSet = tempIpSet;
	}

	/**
	 * @return Returns the tcpDiscoveredSn.
	 */
	public String getTcpDiscoveredSn() {
		return tcpDiscoveredSn;
	}

	/**
	 * @param tcpDiscoveredSn The tcpDiscoveredSn to set.
	 */
	public void setTcpDiscoveredSn(String tcpDiscoveredSn) {
		this.tcpDiscoveredSn = tcpDiscoveredSn;
	}

	/**
	 * @return Returns the serverHost.
	 */
	public InetAddress getServerHost() {
		return serverHost;
	}

	/**
	 * @param serverHost
	 *            The server host to set.
	 */
	public void setServerHost(InetAddress serverHost) {
		this.serverHost = serverHost;
	}

	/**
	 * Returns all valid IPv4 host addresses of the interface, or null if there are none.
	 */
	static public InetAddress[] getIPv4InetAddresses(NetworkInterface ni) {
		// Keeps only IPv4 addresses that IpHelper.isValidHost accepts and drops every IPv6 entry.
		ArrayList iaList = new ArrayList();
		Enumeration ieti = ni.getInetAddresses();
		while (ieti.hasMoreElements()) {
			InetAddress ia = (InetAddress) ieti.nextElement();
			boolean valid = true;
			if (ia instanceof Inet4Address) {
				if (!IpHelper.isValidHost(ia.getHostAddress())) {
					valid = false;
				}
			} else {
				valid = false;
			}
			if (valid) {
				iaList.add(ia);
			}
		}
		// Returns null, not an empty array, when nothing qualifies, so callers must test for null.
		if (iaList.size() == 0) {
			return null;
		}
		return (InetAddress[]) iaList.toArray(new InetAddress[0]);
	}

	/**
	 * Returns a valid IPv4 address of the interface, preferring 10.0.1.x over 192.168.111.x over others.
	 */
	static public InetAddress getIPv4InetAddress(NetworkInterface ni) {
		// Keeps one candidate and replaces it only with a better-ranked address: the TRUSTED_NET
		// prefix ranks first, the prefix of EDGE_IP_ADDR second, and anything else last. Among
		// equal ranks the first enumerated wins. Example: if the enumeration order is other,
		// EDGE-prefix, TRUSTED-prefix, the method returns the TRUSTED-prefix address.
		InetAddress returnIa = null;
		Enumeration ieti = ni.getInetAddresses();
		while (ieti.hasMoreElements()) {
			InetAddress ia = (InetAddress) ieti.nextElement();
			if (ia instanceof Inet4Address) {
				if (!IpHelper.isValidHost(ia.getHostAddress())) {
					continue;
				}
				// The first valid IPv4 address seeds the choice, so an interface with only
				// unranked addresses still returns one.
				if (returnIa == null) {
					returnIa = ia;
				} else if (!returnIa.getHostAddress().startsWith("10.0.1.")
						&& !returnIa.getHostAddress().startsWith("192.168.111.")
						&& (ia.getHostAddress().startsWith("10.0.1.") || ia.getHostAddress().startsWith(
								"192.168.111."))) {
					returnIa = ia;
				} else if (returnIa.getHostAddress().startsWith("192.168.111.")
						&& ia.getHostAddress().startsWith("10.0.1.")) {
					returnIa = ia;
				}
			}
		}
		return returnIa;
	}

	/**
	 * Checks if the given Inet6Address is an IPv4-Compatible IPv6 or IPv4-Mapped-Address
	 * 
	 * @param ip
	 * @return
	 */
	static public boolean isIPv4CompatibleOrMapped(Inet6Address ip) {
		// Combines the library's IPv4-compatible test with a byte-pattern test. Only bytes 0 to 11
		// are inspected, so bytes 12 to 15 may hold any value.
		boolean ipv4Ip = false;
		if (ip.isIPv4CompatibleAddress()) {
			ipv4Ip = true;
		}

		// Check IPv4-mapped address
		byte[] address = ip.getAddress();
		if (address[0] == 0 && address[1] == 0 && address[2] == 0 && address[3] == 0 && address[4] == 0
				&& address[5] == 0 && address[6] == 0 && address[7] == 0 && address[8] == (byte) 0xff
				&& address[9] == (byte) 0xff && address[10] == (byte) 0xff && address[11] == (byte) 0xff) {
			ipv4Ip = true;
		}

		return ipv4Ip;
	}

	/**
	 * Returns an IPv4 address given a Inet6Address
	 * 
	 * @param ip
	 * @return
	 */
	static public String getIPv4Address(Inet6Address ip) {
		// Builds the dotted string from the last four of the address bytes, walking backwards and
		// prepending each one. Java bytes are signed, so 256 is added to negative values: byte -1
		// prints as 255 and byte -64 as 192. The earlier bytes are ignored completely.
		byte[] address = ip.getAddress();
		String ipString = "";
		for (int i = address.length - 1; i >= address.length - 4; i--) {
			if (address[i] < 0) {
				ipString = (256 + address[i]) + "." + ipString;
			} else {
				ipString = address[i] + "." + ipString;
			}
		}
		// Chop off the last "."
		ipString = ipString.substring(0, ipString.length() - 1);
		return ipString;
	}

	/**
	 * Gets the server IP address as a string (taking into account IPv6 addresses)
	 */
	public String getServerIpAddr() {
		// serverHost comes from -server_ip or from setServerHost and must be set before this is
		// called. An IPv6 value is reduced to its last four bytes by getIPv4Address.
		if (serverHost instanceof Inet6Address) {
			return getIPv4Address((Inet6Address) serverHost);
		}

		return serverHost.getHostAddress();
	}

	/**
	 * Sets the error code
	 */
	public void setErrorCode(int code) {
		errorCode = code;
	}

	/**
	 * Gets the error code
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Sets the discovered devices.
	 */
	public void setDiscoveredDevices(Vector apples) {
		// Stores the caller's Vector itself without copying, so later changes the caller makes
		// show through getDiscoveredDevices.
		discoveredDevices = apples;
	}

	/**
	 * Gets the discovered devices.
	 */
	public Vector getDiscoveredDevices() {
		return discoveredDevices;
	}

	/**
	 * Sets the selected appliance.
	 */
	public void setSelectedFb(Object selectedFb) {
		// Typed as Object because the predicates in this class branch on whether it is a
		// DApplianceInfo, DEdgeApplianceInfo or DWfsApplianceInfo.
		this.selectedFb = selectedFb;
	}

	/**
	 * Gets the selected appliance.
	 */
	public Object getSelectedFb() {
		return selectedFb;
	}

	/**
	 * Determines the config username based on the version of the Firebox
	 */
	public static String getConfigUsername(String ver) {
		// Both branches return CONFIG_USERNAME, so every version gets the same login name. ver
		// must be non-null because startsWith is called on it.
		if (ver.startsWith("8.") || ver.startsWith("9.") || ver.startsWith("10.")) {
			return CONFIG_USERNAME;
		}
		return CONFIG_USERNAME;
	}

	/**
	 * Determines the default config password based on the version of the Firebox
	 */
	public static String getDefaultConfigPassword(String ver) {
		// Prefix test on the version string: "10.2.5" gets DEFAULT_CONFIG_PASSWORD, while "11.0"
		// or "12.1" gets the XTM default. ver must be non-null.
		if (ver.startsWith("8.") || ver.startsWith("9.") || ver.startsWith("10.")) {
			return DEFAULT_CONFIG_PASSWORD;
		}
		return DEFAULT_CONFIG_PASSWORD_XTM;
	}
	
	/**
	 * Returns the current firmware version based on what firebox type is selected.
	 * Different Fireboxes can have their own current FW versions.
	 */
	public static String getCurrentFwVersionByFirebox(Object apple) {
		// Any other object, such as a DEdgeApplianceInfo, gets the global CURRENT_FW_VERSION
		// unchanged. The model string is passed on without stripping any prefix.
		if (apple instanceof DApplianceInfo) {
			String model = ((DApplianceInfo) apple).applModel;
			return getCurrentFwVersionByModelName(model);
		}else{
			return CURRENT_FW_VERSION;
		}
	}
	
	/**
	 * Falls back to the E-series base when ModelInfo knows no base version for the model or
	 * returns a blank one.
	 */
	public static String getCurrentFwVersionBase(final String modelName){
		String fwVersion = ModelInfo.getBaseVersion(modelName);
		if (fwVersion == null || fwVersion.trim().isEmpty()) {
			fwVersion = CURRENT_FW_VERSION_BASE_E_SERIES;
		}
		return fwVersion;
	}
	
	/**
	 * Uses the global value unless it still begins with the E-series base. Example: a global of
	 * "11.0" with a model base of "11.5" gives "11.5", while a global of "11.9.4" is returned as
	 * it is, whatever the model.
	 */
	public static String getCurrentFwVersionByModelName(final String modelName){
		String fwVersion = CURRENT_FW_VERSION;
		if (CURRENT_FW_VERSION.startsWith(CURRENT_FW_VERSION_BASE_E_SERIES)) {
			fwVersion = getCurrentFwVersionBase(modelName);
		}
		return fwVersion;
	}
	
	/**
	 * Returns the current firmware version base on family type
	 * Different family type can have their own current FW versions.
	 */
	public static String getCurrentFwVersionByFamilyType(String familyType) {
		// Same rule as getCurrentFwVersionByModelName, but keyed by family type. An unknown family
		// keeps the global value instead of falling back to the E-series base.
		String fwVersion = CURRENT_FW_VERSION;
		if (CURRENT_FW_VERSION.startsWith(CURRENT_FW_VERSION_BASE_E_SERIES)) {
			FamilyInfo familyInfo = ModelInfo.getFamilyInfo(familyType);
			if (familyInfo != null) {
				fwVersion = familyInfo.getBaseVersion();
			}
		}
		return fwVersion;
	}
	
	/**
	 * Checks to see if there is a capped version for the image upgrade.
	 */
	public boolean validCappedFirmwareUpgradeImage(Object apple) {
		// True when getCappedUpgradeVersion finds a cap for the selected device's normalized model
		// and version, so a version such as "11.7.2.B1" is compared as "11.7.2". For other device
		// types the model and version stay null.
		String applModel = null;
		String applVersion = null;
		if (apple instanceof DApplianceInfo) {
			applModel = ((DApplianceInfo)getSelectedFb()).applModel;
			applVersion = ((DApplianceInfo)getSelectedFb()).applVersion;
		}else if (apple instanceof DEdgeApplianceInfo) {
			applModel = ((DEdgeApplianceInfo)getSelectedFb()).model;
			applVersion = ((DEdgeApplianceInfo)getSelectedFb()).version;
		}

		// Calling getCappedUpgradeVersion here also updates SPECIAL_VERSION whenever a cap is
		// found.
		String altVersion = getCappedUpgradeVersion(normalizeModel(applModel), normalizeVersion(applVersion));
		if (altVersion != null && altVersion.length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Null passes through unchanged. Otherwise the eight-character prefix is removed, the same
	 * trimming that updateCurrentFwVersion and getModelFamily apply.
	 */
	private static String normalizeModel(String model) {
		if (model == null) return null;
		if (model.startsWith("Firebox ")) {
			model = model.substring(8);
		}
		if (model.startsWith("OblaTo ")) {
			model = model.substring(11);
		}
		return model;
	}
	
	/**
	 * Cuts the version at ".B" and then at any remaining "B", dropping the build tag:
	 * "11.9.4.B123456" becomes "11.9.4" and "12.1B5" becomes "12.1". A version without B is
	 * returned unchanged, and null stays null.
	 */
	public static String normalizeVersion(String version) {
		if (version == null) { 
			return null;
		}
		int temp = version.indexOf(".B");
		if (temp >= 0) {
			version = version.substring(0, temp);
		}
		temp = version.indexOf("B");
		if (temp >= 0) {
			version = version.substring(0, temp);
		}
		return version;
	}
	/**
	 * Gets the firmware upgrade image to use.
	 */
	public File getFirmwareImageForSelectedDevice() {
		// Takes the model and version from whichever device type is selected (both stay null for
		// any other type). getCurrentFwVersionByModelName then supplies the target version,
		// replacing the global only while it still holds the E-series base.
		String applModel = null;
		String applVersion = null;
		if (getSelectedFb() instanceof DApplianceInfo) {
			applModel = ((DApplianceInfo)getSelectedFb()).applModel;
			applVersion = ((DApplianceInfo)getSelectedFb()).applVersion;
		}else if (getSelectedFb() instanceof DEdgeApplianceInfo) {
			applModel = ((DEdgeApplianceInfo)getSelectedFb()).model;
			applVersion = ((DEdgeApplianceInfo)getSelectedFb()).version;
		}
		
		// Recalculate the current FW version based on the selected Firebox
		String fwVersion = getCurrentFwVersionByModelName(applModel);
		return getFirmwareUpgradeImage(applModel, applVersion, fwVersion);
	}

	/**
	 * Gets the firmware upgrade image to use.
	 */
	public static File getFirmwareUpgradeImage(String applModel, String applVersion, String fwVersion) {
		// Returns a File only if the catalog names an image and that file exists on disk;
		// otherwise null. With a known device version it asks for the newest version for
		// fwVersion, passing a flag that is true for tacoma models still on 9.x or 10.x, plus any
		// cap. With a null version it asks for fwVersion's image directly.
		applModel = normalizeModel(applModel);

		applVersion = normalizeVersion(applVersion);
			
		CatalogReader reader = new CatalogReader();
		File imageFile = null;
		if (applVersion != null) {
			// Get the latest version, rather than just the version they have
			String newVersion = reader.getLatestVersion(applModel, fwVersion, 
					(ModelInfo.platformMatchesModel("tacoma", applModel) &&
							(applVersion.startsWith("10.") || applVersion.startsWith("9."))),
					getCappedUpgradeVersion(applModel, applVersion));
			if (newVersion != null) {
				String fullName = reader.getImageFullName(applModel, newVersion);
				if (fullName != null) {
					imageFile = new File(fullName);
					// A catalog entry whose file is absent at the time of the check is treated as
					// no image.
					if (!imageFile.exists()) {
						imageFile = null;
					}
				}
			}
		} else {
			// Just get latest version
			String fullName = reader.getImageFullName(applModel, fwVersion);
			if (fullName != null) {
				imageFile = new File(fullName);
				if (!imageFile.exists()) {
					imageFile = null;
				}
			}
		}

		// Display image found, or lack thereof
		if (imageFile != null) {
			WizLogger.logPrint("Found firmware image (" + applModel + ", " + applVersion + ", " + fwVersion + "): "
					+ imageFile.getAbsolutePath());
		} else {
			WizLogger.logPrint("No firmware image found (" + applModel + ", " + applVersion + ", " + fwVersion + ")");
		}
		return imageFile;
	}

	/**
	 * Gets the model family string.
	 */
	public static String getModelFamilyStr(String type) {
		// Falls back to the input string when ModelInfo has no family string for it.
		String str = ModelInfo.getQswModelFamilyStr(type);
		if (str != null) {
			return str;
		}
		return type;
	}

	/**
	 * Gets the model family value.
	 */
	public static String getModelFamily(String type) {
		// Strips the prefix so ModelInfo sees the bare model. type must be non-null.
		if (type.startsWith("Firebox ")) {
			type = type.substring(8);
		}
		return ModelInfo.getFamilyType(type);
	}

	/**
	 * Checks if the currently selected FB is a OblaTo Edge.
	 */
	public boolean isSelectedFbEdge() {
		return isFbEdge(selectedFb);
	}

	/**
	 * Checks if the given Object is a OblaTo Edge.
	 */
	public boolean isFbEdge(Object apple) {
		// A DEdgeApplianceInfo always counts. A DApplianceInfo counts when its serial maps to a
		// product whose family device type id equals the string tested. Unknown serials and other
		// objects give false. isEdge applies the same rule with an extra null check on the family.
		if (apple instanceof DEdgeApplianceInfo) {
			return true;
		}
		if (apple instanceof DApplianceInfo) {
			ProductInfo productInfo = ModelInfo.getProductInfoBySN(((DApplianceInfo) apple).applSn);
			if (productInfo != null) {
				return "XEdge".equals(productInfo.getFamilyInfo().getDeviceTypeId());
			}
		}
		return false;
	}

	/**
	 * Checks if the device supports our configuration converter.
	 */
	public static boolean supportsConfigConversion(Object apple) {
		// Returns false for non-DApplianceInfo objects, for sysB firmware, and for versions
		// starting with 8., 9., 10.0 or 10.1. For example, "10.2.3" or "11.0" returns true.
		if (apple instanceof DApplianceInfo) {
			// sysB firmware does not support configuration conversion
			if (isSysBFw(apple)) {
				return false;
			}

			if (((DApplianceInfo) apple).applVersion.startsWith("8.") ||
					((DApplianceInfo) apple).applVersion.startsWith("9.") || 
					((DApplianceInfo) apple).applVersion.startsWith("10.0") ||
					((DApplianceInfo) apple).applVersion.startsWith("10.1")) {
				return false;  // config conversion not supported
			}
			return true;
		}
		return false;
	}

	/**
	 * Checks if the device supports setting an external IP configuration.
	 */
	public static boolean supportsExternalConfig(Object apple) {
		// The model is checked first: the one model hasExternalVlan names never qualifies,
		// whatever its version. After that, the same version prefixes as in
		// supportsConfigConversion rule a device out. Unlike that method, sysB firmware is not
		// excluded here.
		if (apple instanceof DApplianceInfo) {
			String version = ((DApplianceInfo) apple).applVersion;

			// We don't support external interface for T35-DW.
			if (hasExternalVlan((((DApplianceInfo) apple).applModel))) {
				return false;
			}
			
			if (version.startsWith("8.") || version.startsWith("9.") || version.startsWith("10.0") || version.startsWith("10.1")) {
				return false;  // not supported
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Checks if the selected model has external VLAN
	 */
	public static boolean hasExternalVlan(String modelName) {
		// Exact, case-sensitive match against a single model name. A null name throws.
		if (modelName.equals("T35-DW")) {
			return true;				
		}else{
			return false;
		}
		
	}

	/**
	 * Checks if the device supports setting an optional IP configuration.
	 */
	public static boolean supportsOptionalInfConfig(Object apple) {
		// Defaults to true both for non-DApplianceInfo objects and for serials ModelInfo does not
		// know, so only a known product can turn this option off.
		if (apple instanceof DApplianceInfo) {
			ProductInfo productInfo = ModelInfo.getProductInfoBySN(((DApplianceInfo) apple).applSn);
			if (productInfo != null) {
				return productInfo.supportsOptionalInfConfig();
			}
		}
		return true;
	}

	/**
	 * Checks if the device supports the Wireless Config.
	 */
	public boolean supportsWirelessConfig() {
		// True only when every condition holds: the serial maps to a known product, the version is
		// at least START_SUPPORT_WIRELESS_CONFIG_VERSION, the product has wireless, and the model
		// is none of the three excluded names. Any exception, for example from a null model or
		// version, is logged and gives false.
		try{
			String apptSn = null;
			String apptModel = null; 
			String apptVersion = null;
			
			if (getSelectedFb() instanceof DApplianceInfo) {
				apptSn = ((DApplianceInfo)getSelectedFb()).applSn;
				apptModel = ((DApplianceInfo)getSelectedFb()).applModel;
				apptVersion = ((DApplianceInfo)getSelectedFb()).applVersion;
			}else if (getSelectedFb() instanceof DEdgeApplianceInfo) {
				apptSn = ((DEdgeApplianceInfo)getSelectedFb()).sn;
				apptModel = ((DEdgeApplianceInfo)getSelectedFb()).model;
				apptVersion = ((DEdgeApplianceInfo)getSelectedFb()).version;
			}
			// On sysB firmware use the current version for the model
			if (isSysBFw(getSelectedFb())){
				apptVersion = getCurrentFwVersionByModelName(apptModel);
			}

			ProductInfo productInfo = ModelInfo.getProductInfoBySN(apptSn);
		
			if (productInfo != null && CatalogReader.compareVersion(apptVersion,  START_SUPPORT_WIRELESS_CONFIG_VERSION) >= 0) {
				// XTM 25,26, 33 wireless does not support to config yet.
				if (productInfo.hasWireless() && !(apptModel.equals("XTM25-W"))
						&& !(apptModel.equals("XTM26-W")) && !(apptModel.equals("XTM33-W"))) {
					return true;
				}
			}
		
		} catch (Exception e) {
			WizLogger.logPrint("An error occurred while checking device for wireless configure support:");
			WizLogger.printStackTrace(e);
			return false;
		} 
		return false;	
	}

	/**
	 * Checks if the device supports setting an optional IP configuration.
	 */
	public static boolean supportsOptionalInfConfig(String applModel) {
		// Looks up the family by model name. An unknown family defaults to true, matching the
		// Object overload.
		FamilyInfo familyInfo = ModelInfo.getFamilyInfo(applModel);
		if (familyInfo != null) {
			return familyInfo.supportsOptionalInfConfig();
		}
		return true;
	}

	/**
	 * Checks if the device supports the License Sync Client.
	 */
	public static boolean supportsLssLicenseSync(Object apple) {
		// False for non-DApplianceInfo objects, for 8.x and 9.x firmware, and for serials either
		// ModelInfo generic check accepts. Every other DApplianceInfo returns true, including 10.x
		// firmware.
		if (apple instanceof DApplianceInfo) {
			String version = ((DApplianceInfo) apple).applVersion;
			if (version.startsWith("8.") || version.startsWith("9.")) {
				return false;
			}
			if (ModelInfo.isGenericXtmV(((DApplianceInfo) apple).applSn) || ModelInfo.isGenericFireboxV(((DApplianceInfo) apple).applSn)) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Checks if the device is supported by PM.
	 */
	public static boolean supportsNeptune(Object apple) {
		// A DApplianceInfo defers to ModelInfo by model, and so does a DEdgeApplianceInfo with a
		// serial. One with an empty serial qualifies only when the FVER entry of its WgCfg starts
		// with "10.".
		if (apple instanceof DApplianceInfo) {
			return ModelInfo.isSupportedByPM(((DApplianceInfo) apple).applModel);
		} else if (apple instanceof DEdgeApplianceInfo) {
			if (((DEdgeApplianceInfo) apple).sn.length() == 0) {
				// works only with 10.x Edges
				if (((DEdgeApplianceInfo) apple).getWgCfg().get("FVER").startsWith("10.")) {
					return true;
				}
			} else {
				return ModelInfo.isSupportedByPM(((DEdgeApplianceInfo) apple).model);
			}
		}
		return false;
	}

	/**
	 * Checks if the firmware supports XML RPC configuration.
	 */
	public static boolean supportsXmlRpc(Object apple) {
		// Any 8., 9. or 10. firmware is refused, and every other DApplianceInfo version, including
		// "11.0", is accepted. Other device types return false.
		if (apple instanceof DApplianceInfo) {
			String version = ((DApplianceInfo) apple).applVersion;
			if (version.startsWith("8.") || version.startsWith("9.") || version.startsWith("10.")) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Checks if the device supports the Phone Home Client.
	 */
	public static boolean supportsPhoneHome(Object apple) {
		// A non-DApplianceInfo object gives false. sysB firmware is judged by the global
		// CURRENT_FW_VERSION and other firmware by the device's own version, in both cases against
		// BASE_PHONE_HOME_VERSION. Comparison exceptions are logged and give false.
		try {
			if (!(apple instanceof DApplianceInfo)) {
				return false;
			}
			
			if (isSysBFw(apple)) {
				return (CatalogReader.compareVersion(CURRENT_FW_VERSION, BASE_PHONE_HOME_VERSION) >= 0);
			}
			return (CatalogReader.compareVersion(((DApplianceInfo) apple).applVersion, BASE_PHONE_HOME_VERSION) >= 0);
			
		} catch (Exception e) {
			WizLogger.logPrint("An error occurred while checking device for phone home support:");
			WizLogger.printStackTrace(e);
			return false;
		}
	}

	/**
	 * Checks if the firmware supports Threat Telemetry.
	 */
	public static boolean supportsThreatTelemetry(Object apple) {
		// Same structure as supportsPhoneHome, with BASE_THREAT_TELEMETRY_VERSION as the
		// threshold. The failure log text is the same as that method's.
		try {
			if (!(apple instanceof DApplianceInfo)) {
				return false;
			}
			
			if (isSysBFw(apple)) {
				return (CatalogReader.compareVersion(CURRENT_FW_VERSION, BASE_THREAT_TELEMETRY_VERSION) >= 0);
			}		
			return (CatalogReader.compareVersion(((DApplianceInfo) apple).applVersion, BASE_THREAT_TELEMETRY_VERSION) >= 0);
			
		} catch (Exception e) {
			WizLogger.logPrint("An error occurred while checking device for phone home support:");
			WizLogger.printStackTrace(e);
			return false;
		}
	}
	
	/**
	 * Checks if the selected device supports the default stance setting.
	 */
	public boolean supportsWebBlockerStep() {
		// The web-blocker step is offered exactly when the selected device supports the default
		// stance setting.
		return supportsDefaultStance(getSelectedFb());
	}
	
	/**
	 * Applies only to DApplianceInfo: sysB firmware is tested with the global CURRENT_FW_VERSION
	 * and other firmware with its own version. Everything else gives false.
	 */
	public static boolean supportsDefaultStance(Object apple) {
		if (apple instanceof DApplianceInfo) {
			if (isSysBFw(apple)) {
				return supportsDefaultStance(CURRENT_FW_VERSION);	
			}			
			return supportsDefaultStance(((DApplianceInfo) apple).applVersion);
		}
		return false;
	}

	/*
	 * Checks whether the firmware version supports the default stance setting.
	 */
	public static boolean supportsDefaultStance(String fwVersion) {
		// True for BASE_DEFAULT_STANCE_VERSION and later. A version compareVersion cannot handle
		// is logged and treated as unsupported.
		try {
			return (CatalogReader.compareVersion(fwVersion, BASE_DEFAULT_STANCE_VERSION) >= 0);
		} catch (Exception e) {
			WizLogger.logPrint("An error occurred while checking device for default stance support:");
			WizLogger.printStackTrace(e);
			return false;
		}
	}
	
	/**
	 * Checks if the user choice to start a WFS upgrade.
	 */
	public boolean getDoWfsUpgrade() {
		return doWfsUpgrade;
	}

	/**
	 * Sets the flag indicating if we should upgrade or not.
	 */
	public void setDoWfsUpgrade(boolean b) {
		doWfsUpgrade = b;
	}

	/**
	 * Checks if the user choice to start a FW upgrade.
	 */
	public boolean getDoFwUpgrade() {
		return doFwUpgrade;
	}

	/**
	 * Sets the flag indicating if we should upgrade or not.
	 */
	public void setDoFwUpgrade(boolean b) {
		doFwUpgrade = b;
	}

	/**
	 * Gets the property manager.
	 */
	public VPMPropertyManager getPropertyManager() {
		return propManager;
	}

	/**
	 * Sets the current user.
	 */
	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Gets the current user.
	 */
	public User getUser() {
		return user;
	}

	/**
	 * Sets the state of if we need to reset the network configuration.
	 */
	public void setNeedsNetshReset(boolean b) {
		// Once true, quit() restores the network configuration before exiting instead of exiting
		// at once.
		needsNetshReset = b;
	}

	/**
	 * Gets the state of if we have discovered the local Firebox before.
	 */
	public boolean isFirstDiscovery() {
		return isFirstDiscovery;
	}

	/**
	 * Tells the wizard whether or not this is the first discovery that it did.
	 */
	public void setFirstDiscovery(boolean b) {
		isFirstDiscovery = b;
	}

	/**
	 * @param discoverAll
	 *            the discoverAll to set
	 */
	public void setDiscoverAllDevices(boolean discoverAll) {
		this.discoverAllDevices = discoverAll;
	}

	/**
	 * @return the discoverAll
	 */
	public boolean getDiscoverAllDevices() {
		return discoverAllDevices;
	}
	
	/**
	 * Gets the admin login password
	 */
	public String getAdminLoginPasswd() {
		return adminLoginPasswd;
	}
	
	/**
	 * Sets the admin login password
	 */
	public void setAdminLoginPasswd(String s) {
		adminLoginPasswd = s;
	}
	
	/*
	 * Resets the device name on the general info panel.
	 */
	public void resetDeviceName() {
		((GeneralInfoPanel) panels[QSWizard.PANEL_GENERAL_INFO]).resetDeviceName();
	}

	/**
	 * Returns null for a null type or one without an entry (XTMV, FB_LIBERTY), so callers must
	 * check the result before calling its getters.
	 */
	public static QSWTypePanelResource getQSWTypePanelResource(QSWType qswType) {
		return qswTypeResourceMap.get(qswType);
	}
	
	/**
	 * True only when the serial maps to a known product whose management-interface list is
	 * non-empty. Unknown serials, null lists and empty lists give false.
	 */
	public static boolean hasMgmtIntf(String serialNumber) {
		ProductInfo productInfo = ModelInfo.getProductInfoBySN(serialNumber);
		boolean hasMgmtIntf = false;
		if (productInfo != null) {
			int[] mtgIntf = productInfo.getMgmtIntfs();
			if (mtgIntf != null && mtgIntf.length > 0) {
				hasMgmtIntf = true;
			}
		}
		return hasMgmtIntf;
	}

	/**
	 * Passes a null version, so the static form derives the version from appConfig and the
	 * selected device.
	 */
	public boolean shouldEnableNtp() {
		return shouldEnableNtp(appConfig, null, getSelectedFb());
	}
	
	/**
	 * Checks in this order: derive the version, reject non-DApplianceInfo devices, accept 11.11.2
	 * and later outright, and for older firmware enable NTP when the external interface type is
	 * not 1 or DNS servers were entered. Example: "11.10" with type 1 and no DNS returns false,
	 * but the same with one DNS server returns true. Exceptions are logged and give false.
	 */
	public static boolean shouldEnableNtp(DApplianceConfig appConfig, String version, Object selectedFb) {
		try {
			String fwVersion = version;
			if (fwVersion == null) {
				// appConfig.version is stripped of its build tag. For sysB devices, the global
				// current version replaces it.
				fwVersion = normalizeVersion(appConfig.version);
				if (isSysBFw(selectedFb)){
					fwVersion = CURRENT_FW_VERSION;	
				}
			}

			if (!(selectedFb instanceof DApplianceInfo)) {
				return false;
			}
			
			if (CatalogReader.compareVersion("11.11.2", fwVersion) <= 0) {
				// 11.11.2 and later
				return true;
			}

			if (appConfig.infExternalType != 1 || (appConfig.hasDnsInfo && appConfig.hasDnsInfo && !appConfig.dnsServers.isEmpty())) {
				return true;
			}	
			return false;
		} catch (Exception e) {
			WizLogger.logPrint("Error determining if NTP should be enabled or not.");
			WizLogger.printStackTrace(e);
			return false;
		}		
	}

	/**
	 * Main routine
	 */
	public static void main(String[] args) {
		// Options are read as flag-value pairs. An unknown option, or a flag with no value, calls
		// printUsuage, which exits, so no wizard is created. The look and feel is set before the
		// constructor builds any Swing component, so every window uses it.
		String applIp = null;
		String serverIp = null;

		// Parse arguments
		int i = 0;
		// A first argument ending in APP_NAME is skipped rather than treated as an unknown option.
		if (args.length > 0 && args[0].endsWith(APP_NAME)) {
			i++;
		}
		while (i < args.length) {
			String args_i = args[i];

			// "-appl_ip X.X.X.X"
			if (args_i.equals("-appl_ip")) {
				i++;
				if (args.length <= i) {
					printUsuage();
				}
				applIp = args[i++];
			}

			// "-server_ip X.X.X.X"
			else if (args_i.equals("-server_ip")) {
				i++;
				if (args.length <= i) {
					printUsuage();
				}
				serverIp = args[i++];
			} else {
				printUsuage();
			}
		}

		// Set look and feel to system default
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// Initialize log4j
		try {
			// Reads the log4j settings from a file name relative to the working directory. A
			// failure is only logged.
			PropertyConfigurator.configure("qsw.log4j.properties");
		} catch (Exception e) {
			WizLogger.logPrint(e.getMessage());
		}

		// Display whether we are running as admin or not
		WizLogger.logPrint("The current user is " + (User.isAdministrator() ? "" : "NOT ") + "an Administrator");

		// Start wizard
		new QSWizard(applIp, serverIp);
	}

	/**
	 * Prints program usage and quit the program
	 */
	public static void printUsuage() {
		// Always ends the process with status -1 after logging the usage, so nothing after a call
		// to it runs.
		WizLogger.logPrint("Usuage:");
		WizLogger.logPrint("  [-appl_ip <ip>]");
		WizLogger.logPrint("  [-server_ip <ip>] ");

		System.exit(-1);
	}

	/**
	 * Modifies the flow of the wizards after the specified panel is displayed.
	 */
	public void setWizardPanel(int index, boolean next) {
		// LAUNCH_WFS is not a real panel index. It starts the WFS wizard as a separate process,
		// passing the selected device's serial number and the server IP, and then quits this
		// wizard. Every other index goes to AbstractWizard unchanged.
		if (index == LAUNCH_WFS) {
			try {
				// Call wgwiz.exe; arguments are passed separately so device-supplied values are not interpreted by a shell
				String wfsDir = Path.getPath(Path.INSTALL, "wfs");
				// The selected device must be a DWfsApplianceInfo. Any other type throws
				// ClassCastException, which reaches the catch below, so the launch error is shown
				// and this wizard stays open.
				new ProcessBuilder(wfsDir + File.separator + "wgwiz.exe", "-s",
						((DWfsApplianceInfo) selectedFb).getSerialNumber(), "-i", getServerIpAddr())
						.directory(new File(wfsDir)).start();
				Thread.sleep(1000);
				quit();
			} catch (Exception e) {
				WizLogger.logPrint("Could not launch WFS QSW:");
				WizLogger.printStackTrace(e);
				JOptionPane.showMessageDialog(wizFrame, Resource.getString("qswizard.error.launchwfs"), Resource
						.getString("qswizard.error.execnotfound"), JOptionPane.ERROR_MESSAGE);
			}
		} else {
			super.setWizardPanel(index, next);
		}
	}

	/**
	 * Returns whether or not the specified panel is the index of the software quits when finished
	 */
	protected boolean isQuitPanel(int index) {
		// NUM_PANELS is one past the last panel index, so moving past the last slot means
		// quitting.
		return (index == NUM_PANELS);
	}

	/**
	 * Returns whether or not the specified panel is the index of the software starts over when finished
	 */
	protected boolean isCancelErrorPanel(int index) {
		return (index == PANEL_CANCEL_ERROR);
	}

	/**
	 * Do cancel on our own.
	 */
	public void doCancel(AbstractWizPanel panel) {
		// Cancelling from the cancel/error panel itself quits. From any other panel it records
		// ERROR_CANCEL and moves to that panel instead of exiting.
		if (panel instanceof CancelErrorPanel) {
			quit();
		} else {
			setErrorCode(ERROR_CANCEL);
			setWizardPanel(PANEL_CANCEL_ERROR, true);
		}
	}

	/**
	 * Snaps the frame to the center of the screen
	 */
	public void snapToCenter() {
		// Centres the frame using integer division: a 505 by 410 frame on a 1920 by 1080 screen
		// goes to (1415/2, 670/2) = (707, 335). It reads the current frame size, so it must run
		// after the frame has been sized.
		Dimension frameSize = wizFrame.getSize();
		Dimension screenSize = wizFrame.getToolkit().getScreenSize();
		wizFrame.setLocation(((int) (screenSize.getWidth() - frameSize.getWidth())) / 2, ((int) (screenSize.getHeight() - frameSize
				.getHeight())) / 2);
	}

	/**
	 * Sets the dialog to the center of the component
	 */
	static public void snapToCenter(Dialog dialog, Component component) {
		// A null component leaves the dialog where it is. A component that is not showing cannot
		// report a screen location, so the whole screen from (0,0) is used instead. Example: a 400
		// by 300 parent at (100,50) and a 200 by 100 dialog put the dialog at (200, 150).
		if (component == null) {
			return;
		}
		Point parentLoc;
		Dimension parentSize;
		if (component.isShowing()) {
			parentLoc = component.getLocationOnScreen();
			parentSize = component.getSize();
		} else {
			parentLoc = new Point(0, 0);
			parentSize = Toolkit.getDefaultToolkit().getScreenSize();
		}
		Dimension size = dialog.getSize();
		int x = (parentSize.width - size.width) / 2 + parentLoc.x;
		int y = (parentSize.height - size.height) / 2 + parentLoc.y;
		dialog.setLocation(x, y);
	}

	/**
	 * Return the wizard's frame
	 */
	public JFrame getFrame() {
		return wizFrame;
	}

	/**
	 * Returns the wizard's root pane
	 */
	public JRootPane getRootPane() {
		return wizFrame.getRootPane();
	}

	/**
	 * Cancels the wizard
	 */
	public void cancel() {
		// Only a YES answer quits. NO, or closing the prompt, leaves the wizard running.
		if (JOptionPane.showConfirmDialog(wizFrame, Resource.getString("qswizard.cancel"), wizFrame.getTitle(),
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			quit();
		}
	}

	/**
	 * Quits the wizard
	 */
	public void quit() {
		// Both paths end the JVM. When network settings must be restored, the modal ResetDialog is
		// shown from its own thread, because setVisible(true) on a modal dialog blocks until the
		// dialog is hidden. A second thread restores the IP as the current user, hides the dialog
		// and exits, so quit() itself returns immediately.
		if (needsNetshReset) {

			WizLogger.logPrint("Restoring network settings");

			// Display the reset dialog
			final ResetDialog rDialog = new ResetDialog();
			Thread splashThread = new Thread(new Runnable() {
				public void run() {
					rDialog.setVisible(true);
				}
			});
			splashThread.start();

			// Restore the network configuration as the current user
			Thread resetThread = new Thread(new Runnable() {

				public void run() {
					// getServerIpAddr requires serverHost to be set by this point.
					CommUtil.resetIp(getUser(), getServerIpAddr());
					rDialog.setVisible(false);
					WizLogger.logPrint("QuickSetup Wizard terminated");
					System.exit(0);
				}
			});
			resetThread.start();
		} else {
			WizLogger.logPrint("QuickSetup Wizard terminated");
			System.exit(0);
		}
	}

	/**
	 * Returns an image
	 */
	public static Image getImage(String imageName) {
		// Looks first under the language folder named by the bundle key images.baseDir (default
		// "no_text/") and then in the base images folder. Returns null and logs when neither
		// exists. Toolkit.getImage may load the image pixels lazily.
		Image image = null;
		try {
			String language = "no_text/";
			try {
				language = res.getString("images.baseDir");
			} catch (Exception e) {
				// Do nothing - assume it's English
			}
			URL url = QSWizard.class.getResource("resources/images/" + language + imageName);
			if (url == null) {
				url = QSWizard.class.getResource("resources/images/" + imageName); // get default english
			}
			if (url == null) {
				WizLogger.logPrint("QSWizard.getImage: Unable to load image: " + imageName);
				return null;
			}

			image = Toolkit.getDefaultToolkit().getImage(url);
		} catch (Exception e) {
			WizLogger.logPrint("ImageLoader fail to load:" + imageName);
			image = null;
		}

		return image;
	}

	/**
	 * Returns a family image
	 */
	public static Image getFamilyImage(String family, String imageName) {
		// Searches the requested family first, then relatedFamily when it is set and different.
		// For each family it tries four places in order: the language-specific and default
		// class-path resources, then the same two file paths under COMMON_TOP (or Path.COMMON when
		// that property is absent). The first hit ends the search; if none exists, it logs and
		// returns null.
		Image image = null;

		String language = "no_text/";
		String imageNameF = "";
		String path = "";
		Vector<String> families = new Vector<String>();
		families.addElement(family);
		// family may be null. The related family is searched second, and only when it is set
		// and differs from family.
		if (relatedFamily != null && (family == null || !family.equals(relatedFamily.getFamilyType()))) {
			families.addElement(relatedFamily.getFamilyType());
		}

		try {
			try {
				language = res.getString("images.baseDir");
			} catch (Exception e) {
				// Do nothing - assume it's English
			}
			URL url = null;
			File file = null;
			for(int i=0; i<families.size(); i++) {
				String fam = families.elementAt(i);
				// With a null family the name starts with "null/", which finds nothing, so the
				// loop moves on to the related family.
				imageNameF = fam + "/" + imageName;
				path = fam + "/" + language + imageName;
				url = QSWizard.class.getResource("resources/images/products/" + path); // First try language specific.
				if (url == null) {
					url = QSWizard.class.getResource("resources/images/products/" + imageNameF); // then default
				}
				if (url == null) {
					String dir = System.getProperty("COMMON_TOP");
					if (dir == null) {
						dir = Path.getPath(Path.COMMON);
					}
					if (dir != null) {
						file = new File(dir + "/lib/products/images/" + path); // First try language specific.
						if (!file.exists()) {
							file = new File(dir + "/lib/products/images/" + imageNameF); // then default
						}
						if (file.exists()) {
							url = file.toURI().toURL();
						}
					}
				}
				if (url != null) break;
			}

			if (url == null) {
				// imageNameF holds the name from the last family tried, so the log shows only that
				// one.
				WizLogger.logPrint("QSWizard.getFamilyImage: Unable to load image: " + imageNameF);
				return null;
			}
			image = Toolkit.getDefaultToolkit().getImage(url);
		} catch (Exception e) {
			WizLogger.logPrint("ImageLoader fail to load:" + imageNameF);
			image = null;
		}

		return image;
	}
	
	/**
	 * Returns a product image
	 */
	public static Image getProudctImage(String serialNumber, String imageName) {
		// An unknown serial yields a null family and no wireless flag. If nothing is found, the X2
		// family image with the same base name is tried last.
		ProductInfo info = ModelInfo.getProductInfoBySN(serialNumber);
		String familyType = null;
		boolean hasWireless = false;
		if (info != null) {
			hasWireless = info.hasWireless();
			familyType = info.getFamilyType();
		}
		
		Image image = getProudctImage(familyType, imageName, hasWireless); 
        if (image == null) {
        	//If null, fall back to the default X2 image.
        	image = getFamilyImage("X2", imageName + ".png");
        }
        return image;
	}
	
	/**
	 * Returns a product image
	 */
	public static Image getProudctImage(String familyType, String imageName, boolean hasWireless) {
		// Wireless products prefer the "-W" variant: "front" tries front-W.png and then front.png.
		// Non-wireless products try only front.png.
		String newImageName = imageName + ".png";
		if (hasWireless) {
			newImageName = imageName + "-W.png";
		}
		Image image = null;
        image = getFamilyImage(familyType, newImageName);
        if (image == null && hasWireless) {
        	//If null, try the non-wireless image.
        	newImageName = imageName + ".png";
        	image = getFamilyImage(familyType, newImageName);
        }
        return image;
	}

	/**
	 * Gets the default edge configuration file contents
	 */
	public static String getDefaultEdgeConfig() {
		// Reads the bundled default config line by line and rejoins the lines with "\n", so the
		// result always ends with a newline and carriage-return line endings are dropped. Returns
		// null on IOException.
		try {
			InputStream is = QSWizard.class.getResourceAsStream("resources/edge/default.wfg");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = null;
			String wfgData = "";
			while ((line = br.readLine()) != null) {
				wfgData += line + "\n";
			}
			return wfgData;
		} catch (IOException e) {
			WizLogger.logPrint("Error occured while loading the default edge config:");
			WizLogger.printStackTrace(e);
		}
		return null;
	}

	/**
	 * The element type depends on the mode. With a fixed appliance IP, the Vector holds
	 * serverHost, an InetAddress that may be null. In discovery mode it holds NetworkInterface
	 * objects, so callers have to check which type they received. Returns null if enumeration
	 * fails.
	 */
	public Vector getServerInterface() {
		// Collection to hold the interfaces
		if (!isInDiscoverMode) {
			Vector list = new Vector();
			list.add(serverHost);
			return list;
		} else {
			try {
				// Collection to hold the interfaces
				Vector interfaces = new Vector();

				// Put all available interfaces in the vector
				Enumeration e = NetworkInterface.getNetworkInterfaces();
				while (e.hasMoreElements()) {
					NetworkInterface ni = (NetworkInterface) e.nextElement();
					// Skips only an interface named exactly "lo". Loopback adapters with other
					// names pass this check.
					if (ni.getName().equals("lo")) {
						continue;
					}

					interfaces.add(ni);
				}

				// Remove ones that do not have IP addresses (e.g. 1394 adapters)
				for (int i = 0; i < interfaces.size(); i++) {
					NetworkInterface ni = (NetworkInterface) interfaces.elementAt(i);
					Enumeration ieti = ni.getInetAddresses();
					if (!ieti.hasMoreElements()) {
						// The i-- after remove keeps the index on the element that slid into this
						// slot, so no interface is skipped.
						interfaces.remove(i--);
					} else {
						String ipAddrs = "";
						while (ieti.hasMoreElements()) {
							InetAddress ia = (InetAddress) ieti.nextElement();
							ipAddrs += ia.getHostAddress() + "; ";
						}
						WizLogger.logPrint("Found interface: " + ni.getName() + " with IP(s): " + ipAddrs);
						// An interface whose addresses are all IPv6 or rejected by IpHelper is
						// dropped even though it has addresses; those addresses are still logged
						// above.
						if (getIPv4InetAddress(ni) == null) {
							WizLogger.logPrint("Interface " + ni.getName() + " does not have a valid IPv4 address");
							interfaces.remove(i--);
						}
					}
				}

				return interfaces;
			} catch (Exception e) {
				WizLogger
						.logPrint("Error identifying the local host.  Make sure the network adapter is working properly.");
			}

		}// end if
		return null;
	}

	/**
	 * Based on the interface name in a device file, this method
	 * finds the appropriate ethX device.
	 */
	public static String infNameToEth(String infName) {
		// Fixed mapping for three names. Anything else, including null, throws RuntimeException,
		// so callers must pass one of the three.
		if ("external".equals(infName))
			return "eth0";
		else if ("trusted".equals(infName))
			return "eth1";
		else if ("optional".equals(infName))
			return "eth2";
		else
			throw new RuntimeException("Unknown interface name: " + infName);
	}

	/**
	 * Returns whether or not the specified object is a WFS Firebox.
	 */
	public static boolean isWfsFb(Object apple) {
		return (apple instanceof DWfsApplianceInfo);
	}

	/**
	 * Returns whether or not the specified object is a WFS Firebox that can be upgraded using the v11 wizard.
	 */
	public static boolean isUpgradableWfsFbX(Object apple) {
		// True only for a WFS device whose serial maps to a product whose family reports
		// isUpgradableWfsFbX. Unknown serials or a missing family give false.
		if (apple instanceof DWfsApplianceInfo) {
			ProductInfo productInfo = ModelInfo.getProductInfoBySN(((DWfsApplianceInfo) apple).getSerialNumber());
			if (productInfo != null) {
				if (productInfo.getFamilyInfo() != null && productInfo.getFamilyInfo().isUpgradableWfsFbX()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns whether or not the specified object is a Fireware Firebox.
	 */
	public static boolean isFirewareFb(Object apple) {
		return (apple instanceof DApplianceInfo);
	}

	/**
	 * Checks if the firmware on the given device can be upgraded.
	 */
	public static boolean isUpgradableFw(Object apple) {
		// A DApplianceInfo version must equal an entry of UPGRADABLE_FW_VERSIONS exactly: "10.2.5"
		// passes, "10.2.5.B1" does not. Any DEdgeApplianceInfo is accepted, and anything else is
		// false.
		if (apple instanceof DApplianceInfo) {
			for (int i = 0; i < UPGRADABLE_FW_VERSIONS.length; i++) {
				if (((DApplianceInfo) apple).applVersion.equals(UPGRADABLE_FW_VERSIONS[i])) {
					return true;
				}
			}
		} else if (apple instanceof DEdgeApplianceInfo) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if need to use a special upgrade file to upgrade the given device.
	 */
	public static boolean needsSpecialUpgradeFile(Object apple) {
		// A prefix test, so any 8., 9. or 10. firmware needs the special file, including the
		// 10.2.x versions listed as upgradable.
		if (apple instanceof DApplianceInfo
				&& (((DApplianceInfo) apple).applVersion.startsWith("8.")
				|| ((DApplianceInfo) apple).applVersion.startsWith("9.") || (((DApplianceInfo) apple).applVersion
				.startsWith("10.")))) {

			return true;
		}
		return false;
	}

	/**
	 * Checks if the firmware on the given device is an unsupported old version.
	 */
	public static boolean isOldFwVersion(Object apple) {
		// Exact match against UNSUPPORTED_FW_VERSIONS. Other device types are never treated as
		// old.
		if (apple instanceof DApplianceInfo) {
			for (int i = 0; i < UNSUPPORTED_FW_VERSIONS.length; i++) {
				if (((DApplianceInfo) apple).applVersion.equals(UNSUPPORTED_FW_VERSIONS[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks if the firmware on the given device is the current version.
	 */
	public static boolean isCurrentFwVersion(Object apple) {
		// Exact string equality with the global, so "11.9.4" matches only when the global is
		// exactly "11.9.4", not a base such as "11.9".
		if (apple instanceof DApplianceInfo) {
			return CURRENT_FW_VERSION.equals(((DApplianceInfo) apple).applVersion);
		}
		return false;
	}

	/**
	 * Checks if the firmware on the given device is compatible with the current working model.
	 */
	public static boolean isCompatFwVersion(Object apple) {
		// A compareVersion failure is logged, and the device then counts as incompatible.
		if (apple instanceof DApplianceInfo) {
			try {
				if (CatalogReader.compareVersion(((DApplianceInfo) apple).applVersion, COMPATIBLE_FW_VERSION) >= 0) {
					return true;
				}
			} catch (Exception e) {
				WizLogger.logPrint("Error comparing version:");
				WizLogger.printStackTrace(e);
			}
		}
		return false;
	}

	/**
	 * Checks if the firmware on the given device is unknown.
	 */
	public static boolean isUnknownFwVersion(Object apple) {
		// The literal "0.0" has the same value as EMPTY_FW_VERSION.
		if (apple instanceof DApplianceInfo) {
			return "0.0".equals(((DApplianceInfo) apple).applVersion);
		}
		return false;
	}

	/**
	 * Checks if the Edge on the given device is the current version.
	 */
	public static boolean isCurrentEdgeVersion(Object apple) {
		if (apple instanceof DEdgeApplianceInfo) {
			return CURRENT_EDGE_VERSION.equals(((DEdgeApplianceInfo) apple).version);
		}
		return false;
	}

	/**
	 * Checks if the Edge on the given device is unknown.
	 */
	public static boolean isUnknownEdgeVersion(Object apple) {
		if (apple instanceof DEdgeApplianceInfo) {
			return "0.0".equals(((DEdgeApplianceInfo) apple).version);
		}
		return false;
	}

	/**
	 * Checks if the given device has sysB firmware.
	 */
	public static boolean isSysBFw(Object apple) {
		// Any positive sysBVersion means sysB firmware; zero or a negative value means normal
		// firmware.
		if (apple instanceof DApplianceInfo) {
			return (((DApplianceInfo) apple).sysBVersion > 0);
		}
		return false;
	}
	
	/**
	 * Same rule as isFbEdge, but static and with a null check on the family info.
	 */
	public static boolean isEdge(Object apple) {
		if (apple instanceof DEdgeApplianceInfo) {
			return true;
		}
		else if (apple instanceof DApplianceInfo) {
			ProductInfo productInfo = ModelInfo.getProductInfoBySN(((DApplianceInfo) apple).applSn);
			if (productInfo != null) {
				FamilyInfo familyInfo = productInfo.getFamilyInfo();
				if (familyInfo != null && "XEdge".equals(familyInfo.getDeviceTypeId())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks if the given Edge device has sysB firmware.
	 */
	public static boolean isEdgeSysB(Object apple) {
		if (apple instanceof DEdgeApplianceInfo) {
			return (((DEdgeApplianceInfo) apple).sysBVersion > 0);
		}
		return false;
	}

	/**
	 * Resolves the model name from the serial instead of using applModel; the same holds for the
	 * two checks below.
	 */
	public static boolean isFbRichland(Object apple) {
		if (apple instanceof DApplianceInfo) {
			return ModelInfo.isRichlandFirebox(ModelInfo.getModelName(((DApplianceInfo) apple).applSn));
		}
		return false;
	}

	public static boolean isFbNewport(Object apple) {
		if (apple instanceof DApplianceInfo) {
			return ModelInfo.isNewportFirebox(ModelInfo.getModelName(((DApplianceInfo) apple).applSn));
		}
		return false;
	}

	public static boolean isFbNewcastle(Object apple) {
		if (apple instanceof DApplianceInfo) {
			return ModelInfo.isNewcastleFirebox(ModelInfo.getModelName(((DApplianceInfo) apple).applSn));
		}
		return false;
	}

	/**
	 * Loads the options file, if it exists.
	 */
	private void loadOptionsFile() {
		// The optional file lives in the log directory and uses Java properties format. Recognised
		// keys override CURRENT_FW_VERSION, CURRENT_EDGE_VERSION and the upgradable list. A
		// missing file changes nothing, and a read error is logged and leaves the defaults in
		// place.
		try {
			File optionsFile = new File(getLogDir() + "qswiz_options.txt");
			if (optionsFile.exists()) {
				Properties qswProps = new Properties();
				qswProps.load(new FileInputStream(optionsFile));

				// Pull out settings
				String tempFwVer = qswProps.getProperty("current_fw_version");
				String tempEdgeVer = qswProps.getProperty("current_edge_version");
				String upgradables = qswProps.getProperty("upgradable_fw_versions");

				// Store settings
				if (tempFwVer != null) {
					CURRENT_FW_VERSION = tempFwVer;
				}
				if (tempEdgeVer != null) {
					CURRENT_EDGE_VERSION = tempEdgeVer;
				}
				if (upgradables != null) {
					// Splits on commas without trimming, so entries must be written without
					// spaces: "10.2, 11.0" stores " 11.0", which the exact match in isUpgradableFw
					// never accepts. The array is replaced, not extended.
					StringTokenizer st = new StringTokenizer(upgradables, ",");
					UPGRADABLE_FW_VERSIONS = new String[st.countTokens()];
					int i = 0;
					while (st.hasMoreTokens()) {
						UPGRADABLE_FW_VERSIONS[i++] = st.nextToken();
					}
				}
			}
		} catch (Exception e) {
			WizLogger.logPrint("Error reading options file:");
			WizLogger.printStackTrace(e);
		}

		// Repeat for debugging
		String sUpgradables = "";
		// Builds comma-separated text for the log. The version line printed below shows base
		// constants, not the CURRENT_FW_VERSION just loaded.
		for (int i = 0; i < UPGRADABLE_FW_VERSIONS.length; i++) {
			sUpgradables += (i == 0 ? "" : ",") + " " + UPGRADABLE_FW_VERSIONS[i];
		}
		WizLogger.logPrint("Current FW Version = " + CURRENT_FW_VERSION_BASE_E_SERIES + ".x, " + CURRENT_FW_VERSION_BASE_8_SERIES + ".x.x, " + CURRENT_FW_VERSION_BASE_2_SERIES + ".x.x, " + CURRENT_FW_VERSION_BASE_5_SERIES + ".x" + CURRENT_FW_VERSION_BASE_FILTON + ".x");  
		WizLogger.logPrint("Current Edge Version = " + CURRENT_EDGE_VERSION);
		WizLogger.logPrint("Upgradable FW versions =" + sUpgradables);
	}

	/**
	 * Converts the time zone based on the number half hours off GMT to the index in ids array.
	 * 
	 * @param tz
	 *            number of 1/2 hours +/- off GMT
	 */
	private int convertTimeZone(int tz) {
		// Maps a half-hour offset to a TIMEZONE_IDS index. An offset not listed, such as -4 (-2
		// h), logs a message and returns 19, the Europe/London slot. Some results point at later
		// entries: 21 (+10:30) gives 60 and 23 (+11:30) gives 61.
		switch (tz) {
		case -24:
			return 0;
		case -22:
			return 1;
		case -20:
			return 2;
		case -18:
			return 3;
		case -17:
			return 58;
		case -16:
			return 4;
		case -14:
			return 5;
		case -12:
			return 7;
		case -10:
			return 11;
		case -8:
			return 13;
		case -7:
			return 15;
		case -6:
			return 16;
		case -2:
			return 17;
		case 0:
			return 19;
		case 2:
			return 20;
		case 4:
			return 24;
		case 6:
			return 30;
		case 8:
			return 33;
		case 9:
			return 35;
		case 10:
			return 36;
		case 11:
			return 37;
		case 12:
			return 38;
		case 13:
			return 59;
		case 14:
			return 40;
		case 16:
			return 41;
		case 18:
			return 45;
		case 19:
			return 48;
		case 20:
			return 51;
		case 21:
			return 60;
		case 22:
			return 55;
		case 23:
			return 61;
		case 24:
			return 57;
		default:
			WizLogger.logPrint("Unknown timezone offset: " + tz);
			return 19; // GMT
		}
	}

	/**
	 * The reset dialog to display when restoring the network settings
	 */
	class ResetDialog extends JDialog {

		/**
		 * A modal dialog owned by the wizard frame. The user can neither resize nor close it, so
		 * it stays up until the reset thread in quit() hides it.
		 */
		public ResetDialog() {
			super(wizFrame, Resource.getString("qswizard.resetdialog.wait"), true);

			JPanel mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 15, 20, 25));
			mainPanel.add(new JLabel(Resource.getString("qswizard.resetdialog.restore")));
			getContentPane().add(mainPanel);
			pack();
			setResizable(false);
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			setLocationRelativeTo(wizFrame);
		}

	}
}
