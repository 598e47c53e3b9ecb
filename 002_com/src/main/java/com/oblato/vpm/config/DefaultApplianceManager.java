/*
 * Gives the appliance manager interface a base object whose appliance operations all throw and
 * whose only working part is a list of status listeners. Every login, session, cluster, backup,
 * upgrade, license, certificate and file operation throws ApplianceManagerException at once.
 * resetState does nothing and isLogin reports no login. Progress reaches listeners only through
 * the four package-private fire methods. Each one walks the shared EventListenerList from its
 * newest entry to its oldest and calls one StatusListener callback on each. No call order is
 * enforced: listeners may be added or removed before or after any operation.
 */
package com.oblato.vpm.config;

import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.ui.DefaultComponent;
import com.oblato.vpm.util.StatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.event.EventListenerList;

/**
 * Holds no session, connection or appliance data of its own, and the listener list is its only
 * field. So no method's result depends on earlier calls, apart from which listeners get notified.
 */
public class DefaultApplianceManager
extends DefaultComponent
implements IApplianceManager {

	/**
	 * Stores registrations as class-and-instance pairs. It is final, so the add, remove and fire
	 * methods share one list for the life of the object.
	 */
	private final EventListenerList statusListenersList = new EventListenerList();

	/**
	 * Leaves construction to DefaultComponent's no-argument constructor. The listener list is
	 * already set up before any method can run, because field initializers run as part of
	 * construction.
	 */
	public DefaultApplianceManager() {
	}

	/**
	 * Passes the property manager straight to DefaultComponent and keeps no reference to it in
	 * this class.
	 */
	public DefaultApplianceManager(IPropertyManager propertyManager) {
		super(propertyManager);
	}



	/**
	 * Has nothing to clear, and the listener list is left alone, so registered status listeners
	 * stay in place after this call.
	 */
	public void resetState() {
	}

	/**
	 * Always reports no login. This matches the login methods below: none of them can complete, so
	 * no session is ever opened.
	 */
	public boolean isLogin() {
		return false;
	}

	/**
	 * Throws before reading any argument, so a null or empty name or password makes no difference
	 * and the password is never stored. The five-argument overload below behaves the same way.
	 */
	public void logInApplianceOp(String str, String str1, String password) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.logInApplianceOp() not implemented.");
	}

	public void logInApplianceOp(String str, String str1, String password, String server, int type) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.logInApplianceOp() not implemented.");
	}

	public DataContainer getLogInRDC() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getLogInRDC() not implemented.");
	}

	/**
	 * Callers get an exception rather than an empty list, so code expecting an ArrayList must
	 * handle the failure instead of checking the list's size.
	 */
	public ArrayList readWriteSessionToBeKilledOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getReadWriteSessionOp() not implemented.");
	}

	public void killReadWriteSessionOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.killReadWriteSessionOp() not implemented.");
	}

	public void logOutApplianceOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.logOutApplianceOp() not implemented.");
	}

	/**
	 * Throws instead of answering false, so a caller polling session validity gets an exception on
	 * every call rather than a boolean.
	 */
	public boolean isMgmtSessionValidOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.isMgmtSessionValidOp() not implemented.");
	}

	public void shutdownClusterOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.shutdownClusterOp() not implemented.");
	}

	public void shutdownApplianceOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.shutdownApplianceOp() not implemented.");
	}

	public void rebootApplianceOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.rebootApplianceOp() not implemented.");
	}

	public boolean checkDvcpClientEnabled() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.checkDvcpClientEnabled() not implemented.");
	}

	public void expireLeaseOnApplianceOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.expireLeaseOnApplianceOp() not implemented.");
	}

	public boolean getApplianceDvcpManagedFlag() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getApplianceDvcpManagedFlag() not implemented.");
	}

	public String downloadConfigOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.downloadConfigOp() not implemented.");
	}

	/**
	 * Declared to throw Exception although it throws ApplianceManagerException, so callers must
	 * catch Exception. The same holds for clusterInfoOp, clusterStatusOp, hasGwcPolicy,
	 * scanForWaps, getGwcUnactivatedWaps, getWapsListOp and both getApLicenseStatus methods.
	 */
	public WgXmlRpcResponse clusterCmdOp(String str) throws Exception {
		throw new ApplianceManagerException("DefaultApplianceManager.clusterCmdOp() not implemented.");
	}

	public WgXmlRpcResponse clusterInfoOp(String str) throws Exception {
		throw new ApplianceManagerException("DefaultApplianceManager.clusterInfoOp() not implemented.");
	}

	public WgXmlRpcResponse clusterStatusOp(String str) throws Exception {
		throw new ApplianceManagerException("DefaultApplianceManager.clusterStatusOp() not implemented.");
	}

	public boolean hasGwcPolicy() throws Exception {
		throw new ApplianceManagerException("DefaultApplianceManager.hasGwcPolicy() not implemented.");
	}

	public WgXmlRpcResponse scanForWaps() throws Exception {
		throw new ApplianceManagerException("DefaultApplianceManager.scanForWaps() not implemented.");
	}

	public WgXmlRpcResponse getGwcUnactivatedWaps() throws Exception {
		throw new ApplianceManagerException("DefaultApplianceManager.getGwcUnactivatedWaps() not implemented.");
	}

	/**
	 * No failover happens and no boolean comes back. clusterLeaveOp and clusterJoinOp below fail
	 * the same way.
	 */
	public boolean clusterFailoverOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.clusterFailoverOp() not implemented.");
	}

	public void clusterLeaveOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.clusterLeaveOp() not implemented.");
	}

	public void clusterJoinOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.clusterJoinOp() not implemented.");
	}

	/**
	 * Both uploadConfigOp overloads fail before returning any int, so no result code reaches the
	 * caller, and the Vector in the second overload is never read.
	 */
	public int uploadConfigOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.uploadConfigOp() not implemented.");
	}

	public int uploadConfigOp(String str, Vector vector) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.uploadConfigOp() not implemented.");
	}

	public void uploadConfigToSpecialBufferAreaOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.uploadConfigToSpecialBufferAreaOp() not implemented.");
	}

	public void backupImageOp(String str, String str2) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.backupImageOp() not implemented.");
	}

	public void backupImageExOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.backupImageExOp() not implemented.");
	}

	public void restoreBackupOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.restoreBackupOp() not implemented.");
	}

	public WgXmlRpcResponse uploadHeaderOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.uploadHeaderOp() not implemented.");
	}

	public void importBackupOp(String str, String str2, String password) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.importBackupOp() not implemented.");
	}

	public void exportBackupOp(String str, String str2, String password) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.exportBackupOp() not implemented.");
	}

	public void deleteBackupOp(String str[]) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.deleteBackupOp() not implemented.");
	}

	public String downloadVmHostOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.downloadVmHostOp() not implemented.");
	}

	public void restoreImageOp(String str, String password, int i)
	throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.restoreImageOp() not implemented.");
	}

	/**
	 * None of the three upgradeApplianceOp overloads returns true or false; the flag, user name
	 * and extra string are ignored, and the exception is the only outcome.
	 */
	public boolean upgradeApplianceOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.upgradeApplianceOp() not implemented.");
	}

	public boolean upgradeApplianceOp(String str, boolean flag) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.upgradeApplianceOp() not implemented.");
	}

	public boolean upgradeApplianceOp(String str, boolean flag, String username,
			String str3) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.upgradeApplianceOp() not implemented.");
	}

	public void upgradeClusterOp(String str, String str2) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.upgradeApplianceOp() not implemented.");
	}

	public boolean precheckUpgradeClusterOp(String str, String str2, String username, String str4) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.precheckUpgradeClusterOp() not implemented.");
	}

	public void changePassphrasesOp(String str, String str2, String str3) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.changePassphrasesOp() not implemented.");
	}

	public boolean checkActiveSecondaryOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.checkActiveSecondaryOp() not implemented.");
	}

	public Vector getApplLicensesOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getApplLicensesOp() not implemented.");
	}

	public Vector getApplCertsOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getApplCertsOp() not implemented.");
	}

	public Vector getApplCaCertsOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getApplCaCertsOp() not implemented.");
	}

	public Vector getApplProxyServerCertsOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getApplProxyServerCertsOp() not implemented.");
	}

	public String importCertOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.importCertOp() not implemented.");
	}

	public Object[] getAppSigFileListInfoOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getAppSigFileListInfoOp() not implemented.");
	}

	public String getAppSigFileListOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getAppSigFileListOp() not implemented.");
	}

	public String getDLPContentCntrlListVersionOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getDLPContentCntrlListVersionOp() not implemented.");
	}

	/**
	 * Throws for both values of mini_version, so no ImageIcon, not even null, is handed back.
	 */
	public ImageIcon getLogonBannerLogoOp(boolean mini_version) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getLogonBannerLogoOp() not implemented.");
	}

	public String getDLPContentCntrlListOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getDLPContentCntrlListOp() not implemented.");
	}

	public void uploadWebSenseCatFileListOp(String str, boolean flag) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.uploadWebSenseCatFileListOp() not implemented.");
	}

	public String getWebSenseCatFileListOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getWebSenseCatFileListOp() not implemented.");
	}

	public String getGeoCountryListVersionOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getGeoCountryListVersionOp() not implemented.");
	}

	/**
	 * Throws instead of returning bytes, so callers never receive a null or empty array from this
	 * class.
	 */
	public byte[] downloadFileOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.downloadFileOp() not implemented.");
	}

	public String getGeoCountryListOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getGeoCountryListOp() not implemented.");
	}

	/**
	 * All four waitUntilApplReadyOp overloads throw at once rather than waiting, so none of them
	 * blocks the calling thread, whatever int or string is passed.
	 */
	public boolean waitUntilApplReadyOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.waitUntilApplReady() not implemented.");
	}

	public boolean waitUntilApplReadyOp(int i) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.waitUntilApplReady() not implemented.");
	}

	public boolean waitUntilApplReadyOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.waitUntilApplReady() not implemented.");
	}

	public boolean waitUntilApplReadyOp(String str, int i) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.waitUntilApplReady() not implemented.");
	}

	public boolean waitForBackupMasterOp(String str, String username, String str3, String str4) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.waitForBackupMasterOp() not implemented.");
	}

	public boolean waitForBackupMasterOp(String str, String username, String str3, String str4, int i) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.waitForBackupMasterOp() not implemented.");
	}

	public boolean waitForClusterOp(String str, String username, String str3, String str4, String str5, int i, boolean flag) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.waitForClusterOp() not implemented.");
	}

	public boolean removeLicenseOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.removeLicenseOp() not implemented.");
	}

	public boolean uploadLicenseOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.uploadLicenseOp() not implemented.");
	}

	public String getApplianceVersionOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getApplianceVersionOp() not implemented.");
	}

	public DataContainer getApplianceInfoOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getApplianceInfoOp() not implemented.");
	}

	public WgXmlRpcResponse uploadCustomImageLogoOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.uploadCustomImageLogoOp() not implemented.");
	}

	public void uploadCustomAuthPortalLogoOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.uploadCustomAuthPortalLogoOp() not implemented.");
	}

	public void uploadCustomLogonBannerLogoOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.uploadLogonBannerLogoOp() not implemented.");
	}

	public void uploadClientlessVpnFileOp(String str, String str2, String str3) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.uploadClientlessVpnFileOp() not implemented.");
	}

	/**
	 * Returns no validation text, so through this class a caller can only get the exception and
	 * never a verdict on the two strings.
	 */
	public String validateDynamicRouting(String str, String str1) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.validateDynamicRouting() not implemented.");
	}


	public int getApplPhysIntfNumOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getApplNumPhysIntfOp() not implemented.");
	}

	public WgXmlRpcResponse getWapsListOp() throws Exception {
		throw new ApplianceManagerException("DefaultApplianceManager.getWapsListOp() not implemented.");
	}

	public String getApLicenseStatusOp(String str) throws Exception {
		throw new ApplianceManagerException("DefaultApplianceManager.getApLicenseStatusOp() not implemented.");
	}

	/**
	 * No HashMap is built, so there is no empty map to fall back on. A caller wanting a default
	 * must catch the exception and supply one.
	 */
	public HashMap<String, String> getApLicenseStatusMapOp(String str) throws Exception {
		throw new ApplianceManagerException("DefaultApplianceManager.getApLicenseStatusMapOp() not implemented.");
	}

        /**
         * Returns no array of lists; the exception reaches the caller instead, so callers cannot
         * index into a result here.
         */
        public ArrayList<String>[] getAdminSessionsOp() throws ApplianceManagerException {
                throw new ApplianceManagerException("DefaultApplianceManager.getAdminSessionsOp() not implemented.");
        }

	public DataContainer getApplDxcpInfoOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getApplDxcpInfoOp() not implemented.");
	}

	public String getApplianceConfigXml(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getApplianceConfigXml() not implemented.");
	}

	public String getDeviceSwapIfModuleInfoOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getDeviceSwapIfModuleInfoOp() not implemented.");
	}

	public boolean tokenRequired() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.tokenRequired() not implemented.");
	}

	public boolean isRegisteredWithDaasOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.isRegisteredWithDaasOp() not implemented.");
	}

	public void registerWithDaasOP(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.registerWithDaasOP() not implemented.");
	}

	public DataContainer getApplDaasInfoOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getApplDaasInfoOp() not implemented.");
	}

	public byte[] downloadIKEv2ProfileOp(String str, String username, String str3) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.downloadIKEv2ProfileOp() not implemented.");
	}

	public String getHTTPSExceptionListVersionOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getHTTPSExceptionListVersionOp() not implemented.");
	}

	public String getHTTPSExceptionListOp() throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.getHTTPSExceptionListOp() not implemented.");
	}

	public void uploadHTTPSExceptionListFileOp(String str) throws ApplianceManagerException {
		throw new ApplianceManagerException("DefaultApplianceManager.uploadHTTPSExceptionListFileOp() not implemented.");
	}

	// listeners for in-progress status and percentage
	public void addStatusListener(StatusListener listener) {
		// Appends the pair (StatusListener.class, listener). Adding the same listener twice stores
		// two pairs, so it is notified twice per event. Registration order matters because the
		// fire methods notify the last one added first.
		statusListenersList.add(StatusListener.class, listener);
	}

	public void removeStatusListener(StatusListener listener) {
		// Removes one pair holding this listener. Removing a listener that was never added leaves
		// the list unchanged.
		statusListenersList.remove(StatusListener.class, listener);
	}

	/**
	 * Package-private, so only code in com.oblato.vpm.config can raise status events. Raising a
	 * start event does not require a matching done event later.
	 */
	void fireStatusEventStart() {
		// getListenerList returns the array as it stands at this moment. EventListenerList builds
		// a new array on each add and remove, so a listener added or removed from inside a
		// callback does not change this pass.
		final Object[] listeners = statusListenersList.getListenerList();
		// Each listener occupies two elements - the first is the listener class
		// and the second is the listener instance
		for (int i = listeners.length-2; i>=0; i-=2) {
			// Starting at length-2 lands on the class slot of the last pair, and each step of two
			// moves back one pair. Example: with A then B added, the array is
			// [StatusListener.class, A, StatusListener.class, B], so i runs 2 then 0 and B hears
			// notifyStart before A. An empty array gives i = -2, and no call is made. The class
			// check guards the cast; only StatusListener.class is ever stored here, so every pair
			// passes.
			if (listeners[i]==StatusListener.class) {
				((StatusListener)listeners[i+1]).notifyStart();
			}
		}
	}

	/**
	 * Uses the same reverse walk, ending in notifyDone. If a listener throws, the exception leaves
	 * this method, and listeners registered earlier are not told.
	 */
	void fireStatusEventDone() {
		final Object[] listeners = statusListenersList.getListenerList();
		// Each listener occupies two elements - the first is the listener class
		// and the second is the listener instance
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==StatusListener.class) {
				((StatusListener)listeners[i+1]).notifyDone();
			}
		}
	}

	/**
	 * Passes the status string to each listener exactly as given, including null, since it is not
	 * checked here.
	 */
	void fireStatusEventInProgressStatus(String status) {
		final Object[] listeners = statusListenersList.getListenerList();
		// Each listener occupies two elements - the first is the listener class
		// and the second is the listener instance
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==StatusListener.class) {
				((StatusListener)listeners[i+1]).notifyInProgressStatus(status);
			}
		}
	}

	/**
	 * Hands on the percentage as given. Nothing here clamps it to the range 0 to 100 or checks
	 * that it rises between calls, so listeners see whatever int the caller passes.
	 */
	void fireStatusEventInProgressPercentage(int percentage) {
		final Object[] listeners = statusListenersList.getListenerList();
		// Each listener occupies two elements - the first is the listener class
		// and the second is the listener instance
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==StatusListener.class) {
				((StatusListener)listeners[i+1]).notifyInProgressPercentage(percentage);
			}
		}
	}



}
