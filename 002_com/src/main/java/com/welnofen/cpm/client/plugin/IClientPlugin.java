/*
 * Contract that each plug-in class loaded by ClientPluginCenter implements; the client reaches
 * appliance creation, login settings, menus and windows only through it.
 */
package com.welnofen.cpm.client.plugin;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.appliance.detail.ApplianceDetailFrame;
import com.welnofen.cpm.client.common.CReflectiveAction;
import com.welnofen.cpm.rmi.DApplianceBasicInfo;
import com.welnofen.cpm.rmi.DApplianceMgmtSettings;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The client part of a plug-in: it serves the appliance types it lists.
 */
public interface IClientPlugin {
	public String getPluginVersion();
	public String getRequiredBaseVersion();
	/**
	 * Matched by getClientPluginFor; the connect dialog uses element 0, so a plug-in it picks must
	 * list at least one type.
	 */
	public int[] getApplianceTypes();
	public DClientPluginInfo getClientPluginInfo();
	public Appliance createNewAppliance(DApplianceBasicInfo basicInfo);
	public DApplianceMgmtSettings createDApplianceMgmtSettings();
	public void setMgmtPassword(DApplianceMgmtSettings mgmtSettings, String passwd);
	/**
	 * SMConnectDialog calls this after setting mgmtIp, passing the trimmed user and server and the
	 * passphrase as typed.
	 */
	public void setMgmtInfo(DApplianceMgmtSettings mgmtSettings, String userid, String passwd, String authServer);
	public JPanel getBottomMgmtSettingsPanel(Appliance app, JFrame parent);
	/**
	 * The connect dialog makes the returned frame visible once the appliance has connected.
	 */
	public ApplianceDetailFrame getApplianceDetailFrame(Appliance appl);
	public JMenu getApplianceMenuFor(int appliancetype);
	public JToolBar getApplianceToolBarFor(int appliancetype);
	public void applianceSelected(Appliance[] appliances);
	public String getCounterPackageName();
	public String[] getCounterXmlVersions();
	public CReflectiveAction getBulkLicenseImportAction();
}
