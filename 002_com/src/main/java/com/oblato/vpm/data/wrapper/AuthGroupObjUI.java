/*
 * Wraps an AuthGroupObj as a list entry for one user or group, keyed by name, user-or-group type
 * and authentication server, with display name, tooltip and account lockout settings copied from
 * the wrapped object. Static factories build an entry from an AuthGroupObj: one general path for
 * any user or group, and separate paths for the SSLVPN-Users, L2TP default, Mobile IKEv2 default
 * and hotspot groups, which take their server from the first item. getAllUsersGroups reads every
 * "auth-group" property from the manager, routes each to the matching factory and can drop groups
 * listed under "group-muvpn-info". The editable and search helpers start from that list, while
 * getAllMuvpnGroups builds its own through the general factory alone. Equality uses name, type and
 * server, and duplicate checks and list removals rely on that.
 */
package com.oblato.vpm.data.wrapper;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class AuthGroupObjUI implements Comparable, Cloneable {
	// class data
	static Logger logger = Logger.getLogger(AuthGroupObjUI.class);

	public static final String GROUP_STR = "Group";
	public static final String USER_STR = "User";

	// Class fields (member data)
	private AuthGroupObj authObj = null;
	/**
	 * Trimmed by the constructor; the setter maps null to "" but does not trim.
	 */
	private String name = ""; // user/group name
	private String descr = "";
	/**
	 * True for a single user, false for a group; part of the equality key together with name and
	 * authServer.
	 */
	private boolean isTypeUser = true;
	/**
	 * Authentication server or domain name; isInFireboxDB compares it with "Firebox-DB", and
	 * isMuvpnGrp compares it with group-muvpn-info entries.
	 */
	private String authServer = "";
	/**
	 * Returned by toString, so this is the text that log messages show for the object.
	 */
	private String displayName = "";
	private String tooltipText = "";

	// for Account lockout fields
	private Integer enableLoginSetting = null;
	private Integer loginLimit = null;
	private Integer loginOption = null;
	private Integer enforcementCheckOption = null;

	// constructor
	public AuthGroupObjUI(String name, String serverName, boolean isTypeUser) {
		// Name and serverName must both be non-null; equals relies on these fields never being
		// null, and the null-to-"" setters keep that true later.
		Assert.isTrue(name != null);
		Assert.isTrue(serverName != null);
		// Surrounding spaces are trimmed, so " bob " and "bob" compare equal in equals and in the
		// searches.
		this.name = name.trim();
		this.isTypeUser = isTypeUser;
		this.authServer = serverName.trim();
	}

	/**
	 * Returns null when authObj is null, is neither a user nor a group, or lacks the item for its
	 * kind; otherwise name and server come from that user or group item.
	 */
	public static AuthGroupObjUI newAuthGroupObjUI(IPropertyManager manager, AuthGroupObj authObj) {
		if (authObj == null)
			return null;

		String name = null;
		String serverName = null;
		boolean isTypeUser = true;

		if (authObj.isUser()) {
			AuthGroupObj.Item item = authObj.getUserItem();
			if (item == null)
				return null;
			isTypeUser = true;
			name = item.getName();
			serverName = item.getAuthDomain();
		} else if (authObj.isGroup()) {
			AuthGroupObj.Item item = authObj.getGroupItem();
			if (item == null)
				return null;
			isTypeUser = false;
			name = item.getName();
			serverName = item.getAuthDomain();
		} else {
			return null;
		}

		// a generic Active Directory domain is replaced by the first AD domain
		// name, or by "" if there is none
		if (serverName.equals("Active Directory")) {
			// get one AD domain
			String friendlyAuthServer = "";
			ArrayList friendlyList = ConfigUtils.getAllADDomains(manager);
			if (friendlyList.size() != 0) {
				friendlyAuthServer = (String) friendlyList.get(0);
			}
			serverName = friendlyAuthServer;
			// The chosen domain is also written back into the wrapped AuthGroupObj, so this
			// factory changes the caller's object and not only the new wrapper.
			authObj.setAuthServer(serverName);
		}

		// The constructor trims name and server, so the wrapper's key can differ from the raw item
		// values by surrounding spaces.
		AuthGroupObjUI authGrpObj = new AuthGroupObjUI(name, serverName, isTypeUser);
		authGrpObj.setAuthObj(authObj);
		authGrpObj.setDescr(authObj.getDescr());

		// The AuthGroupObj computes the display name and tooltip with the manager; the setters
		// turn a null result into "".
		authGrpObj.setDisplayName(authObj.getUsrGroupDisplayName(manager));
		authGrpObj.setTooltip(authObj.getUsrGroupTooltip(manager));

		authGrpObj.setEnableLoginSetting(authObj.getEnableLoginSetting());
		authGrpObj.setLoginLimit(authObj.getLoginLimit());
		authGrpObj.setLoginOption(authObj.getLoginOption());
		authGrpObj.setEnforcementCheckOption(authObj.getEnforcementCheckOption());


		return authGrpObj;
	}

	/**
	 * Builds an entry only for an object named exactly "SSLVPN-Users"; any other name, or an
	 * object with no items, gives null. The entry is always a group, and its server is the first
	 * item's auth domain; no other item is read.
	 */
	public static AuthGroupObjUI newAuthGroupObjUIForSSLVPNGrp(IPropertyManager manager, AuthGroupObj authObj) {
		if (authObj == null)
			return null;

		// only handles the "SSLVPN-Users" group
		if (!authObj.getName().equals("SSLVPN-Users")) {
			return null;
		}

		String name = null;
		String serverName = null;
		boolean isTypeUser = false;

		AuthGroupObj.Item[] items = authObj.getItems();
		if (items == null || items.length == 0) {
			return null;
		}
		name = "SSLVPN-Users";
		serverName = items[0].getAuthDomain();

		// a generic Active Directory domain is replaced by the first AD domain
		// name, or by "" if there is none
		if (serverName.equals("Active Directory")) {
			// get one AD domain
			String friendlyAuthServer = "";
			ArrayList friendlyList = ConfigUtils.getAllADDomains(manager);
			if (friendlyList.size() != 0) {
				friendlyAuthServer = (String) friendlyList.get(0);
			}
			serverName = friendlyAuthServer;
			authObj.setAuthServer(serverName);
		}

		AuthGroupObjUI authGrpObj = new AuthGroupObjUI(name, serverName, isTypeUser);
		authGrpObj.setAuthObj(authObj);
		authGrpObj.setDescr(authObj.getDescr());

		authGrpObj.setDisplayName(authObj.getUsrGroupDisplayName(manager));
		authGrpObj.setTooltip(authObj.getUsrGroupTooltip(manager));

		authGrpObj.setEnableLoginSetting(authObj.getEnableLoginSetting());
		authGrpObj.setLoginLimit(authObj.getLoginLimit());
		authGrpObj.setLoginOption(authObj.getLoginOption());
		authGrpObj.setEnforcementCheckOption(authObj.getEnforcementCheckOption());

		return authGrpObj;
	}

	/**
	 * Same steps as the SSLVPN factory, but the name test is ConfigUtils's L2TP default group
	 * check for this manager, and the entry's name comes from getL2TPDefaultGroupName rather than
	 * from authObj.
	 */
	public static AuthGroupObjUI newAuthGroupObjUIForL2TPGrp(IPropertyManager manager, AuthGroupObj authObj) {
		if (authObj == null)
			return null;

		// only handles the L2TP default group
		if (!ConfigUtils.isL2TPDefaultGroupName(manager, authObj.getName())) {
			return null;
		}

		String name = null;
		String serverName = null;
		boolean isTypeUser = false;

		AuthGroupObj.Item[] items = authObj.getItems();
		if (items == null || items.length == 0) {
			return null;
		}
		name = ConfigUtils.getL2TPDefaultGroupName(manager);
		serverName = items[0].getAuthDomain();

		// a generic Active Directory domain is replaced by the first AD domain
		// name, or by "" if there is none
		if (serverName.equals("Active Directory")) {
			// get one AD domain
			String friendlyAuthServer = "";
			ArrayList friendlyList = ConfigUtils.getAllADDomains(manager);
			if (friendlyList.size() != 0) {
				friendlyAuthServer = (String) friendlyList.get(0);
			}
			serverName = friendlyAuthServer;
			authObj.setAuthServer(serverName);
		}

		AuthGroupObjUI authGrpObj = new AuthGroupObjUI(name, serverName, isTypeUser);
		authGrpObj.setAuthObj(authObj);
		authGrpObj.setDescr(authObj.getDescr());

		authGrpObj.setDisplayName(authObj.getUsrGroupDisplayName(manager));
		authGrpObj.setTooltip(authObj.getUsrGroupTooltip(manager));

		authGrpObj.setEnableLoginSetting(authObj.getEnableLoginSetting());
		authGrpObj.setLoginLimit(authObj.getLoginLimit());
		authGrpObj.setLoginOption(authObj.getLoginOption());
		authGrpObj.setEnforcementCheckOption(authObj.getEnforcementCheckOption());

		return authGrpObj;
	}

	/**
	 * Follows the L2TP factory, using the Mobile IKEv2 default group name test and name from
	 * ConfigUtils instead.
	 */
	public static AuthGroupObjUI newAuthGroupObjUIForMobileIKEv2Grp(IPropertyManager manager, AuthGroupObj authObj) {
		if (authObj == null)
			return null;

		// only handles the Mobile IKEv2 default group
		if (!ConfigUtils.isMobileIKEv2DefaultGroupName(manager, authObj.getName())) {
			return null;
		}

		String name = null;
		String serverName = null;
		boolean isTypeUser = false;

		AuthGroupObj.Item[] items = authObj.getItems();
		if (items == null || items.length == 0) {
			return null;
		}
		name = ConfigUtils.getMobileIKEv2DefaultGroupName(manager);
		serverName = items[0].getAuthDomain();

		// a generic Active Directory domain is replaced by the first AD domain
		// name, or by "" if there is none
		if (serverName.equals("Active Directory")) {
			// get one AD domain
			String friendlyAuthServer = "";
			ArrayList friendlyList = ConfigUtils.getAllADDomains(manager);
			if (friendlyList.size() != 0) {
				friendlyAuthServer = (String) friendlyList.get(0);
			}
			serverName = friendlyAuthServer;
			authObj.setAuthServer(serverName);
		}

		AuthGroupObjUI authGrpObj = new AuthGroupObjUI(name, serverName, isTypeUser);
		authGrpObj.setAuthObj(authObj);
		authGrpObj.setDescr(authObj.getDescr());

		authGrpObj.setDisplayName(authObj.getUsrGroupDisplayName(manager));
		authGrpObj.setTooltip(authObj.getUsrGroupTooltip(manager));

		authGrpObj.setEnableLoginSetting(authObj.getEnableLoginSetting());
		authGrpObj.setLoginLimit(authObj.getLoginLimit());
		authGrpObj.setLoginOption(authObj.getLoginOption());
		authGrpObj.setEnforcementCheckOption(authObj.getEnforcementCheckOption());

		return authGrpObj;
	}

	/**
	 * Unlike the other group factories, the entry keeps authObj's own name, so each distinct name
	 * accepted by isHotspotGroupName becomes its own entry.
	 */
	public static AuthGroupObjUI newAuthGroupObjUIForHotspotGrp(IPropertyManager manager, AuthGroupObj authObj) {
		if (authObj == null)
			return null;

		// only handles hotspot groups
		if (!ConfigUtils.isHotspotGroupName(authObj.getName())) {
			return null;
		}

		String name = null;
		String serverName = null;
		boolean isTypeUser = false;

		AuthGroupObj.Item[] items = authObj.getItems();
		if (items == null || items.length == 0) {
			return null;
		}
		name = authObj.getName();
		serverName = items[0].getAuthDomain();

		// a generic Active Directory domain is replaced by the first AD domain
		// name, or by "" if there is none
		if ("Active Directory".equals(serverName)) {
			// get one AD domain
			String friendlyAuthServer = "";
			ArrayList friendlyList = ConfigUtils.getAllADDomains(manager);
			if (friendlyList.size() != 0) {
				friendlyAuthServer = (String) friendlyList.get(0);
			}
			serverName = friendlyAuthServer;
			authObj.setAuthServer(serverName);
		}

		AuthGroupObjUI authGrpObj = new AuthGroupObjUI(name, serverName, isTypeUser);
		authGrpObj.setAuthObj(authObj);
		authGrpObj.setDescr(authObj.getDescr());

		authGrpObj.setDisplayName(authObj.getUsrGroupDisplayName(manager));
		authGrpObj.setTooltip(authObj.getUsrGroupTooltip(manager));

		authGrpObj.setEnableLoginSetting(authObj.getEnableLoginSetting());
		authGrpObj.setLoginLimit(authObj.getLoginLimit());
		authGrpObj.setLoginOption(authObj.getLoginOption());
		authGrpObj.setEnforcementCheckOption(authObj.getEnforcementCheckOption());

		return authGrpObj;
	}

	// toString
	public String toString() {
		// Returns displayName, not name, so the duplicate warnings in the list builders log the
		// display text.
		return this.displayName;
	}

	/**
	 * False when no AuthGroupObj is wrapped, e.g. for an entry made directly with the constructor.
	 */
	public boolean isPredefinedObj() {
		if (getAuthObj() != null) {
			return getAuthObj().isPredefined();
		} else {
			return false;
		}
	}

	public AuthGroupObj getAuthObj() {
		return authObj;
	}

	public void setAuthObj(AuthGroupObj o) {
		authObj = o;
	}

	public String getName() {
		return name;
	}

	public void setName(String s) {
		// Null becomes "", so equals and compareTo never see a null name; unlike the constructor,
		// this setter does not trim the value.
		if (s == null)
			s = "";
		name = s;
	}

	public boolean isTypeUser() {
		return isTypeUser;
	}

	public void setTypeUser(boolean isTypeUser) {
		this.isTypeUser = isTypeUser;
	}

	public boolean isInFireboxDB() {
		// Exact, case-sensitive match on the stored server name.
		return this.authServer.equals("Firebox-DB");
	}

	public String getAuthServer() {
		return authServer;
	}

	public void setAuthServer(String s) {
		if (s == null)
			s = "";
		authServer = s;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String s) {
		if (s == null)
			s = "";
		descr = s;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String s) {
		if (s == null)
			s = "";
		displayName = s;
	}

	public String getTooltip() {
		return this.tooltipText;
	}

	public void setTooltip(String s) {
		if (s == null)
			s = "";
		tooltipText = s;
	}

	// setter/getter
	public Integer getEnableLoginSetting() {
		return enableLoginSetting;
	}

	public void setEnableLoginSetting(Integer setting) {
		enableLoginSetting = setting;
	}

	public Integer getLoginLimit() {
		return loginLimit;
	}

	public void setLoginLimit(Integer limit) {
		loginLimit = limit;
	}

	public Integer getLoginOption() {
		return loginOption;
	}

	public void setLoginOption(Integer option) {
		loginOption = option;
	}

	public Integer getEnforcementCheckOption() {
		return enforcementCheckOption;
	}

	public void setEnforcementCheckOption(Integer option) {
		enforcementCheckOption = option;
	}

	// comparable
	public int compareTo(Object anotherObj) {
		// Orders by name only, so a user and a group with the same name, or one name on two
		// servers, compare as 0 even though equals is false; a non-AuthGroupObjUI argument throws
		// ClassCastException.
		return getName().compareTo(((AuthGroupObjUI) anotherObj).getName());
	}

	public boolean equals(Object aObject) {
		if (aObject == null)
			return false;

		if (!(aObject instanceof AuthGroupObjUI)) {
			return false;
		} else {
			// Two entries are equal when name, type and server all match. Description, display
			// name, wrapped object and lockout values are ignored, so contains and remove in the
			// list builders match on these three fields only.
			AuthGroupObjUI agObj = (AuthGroupObjUI) aObject;
			// no need to perform null string check, this.name, this.authServer
			// have assert check

			return (this.getName().equals(agObj.getName())) && (this.isTypeUser() == agObj.isTypeUser())
					&& (this.getAuthServer().equals(agObj.getAuthServer()));
		}
	}

	public void copyContentTo(AuthGroupObjUI newAuthGrpObj) {
		// Fields are assigned directly, bypassing the setters' null-to-"" mapping, and authObj is
		// shared by reference rather than copied.
		newAuthGrpObj.name = this.name;
		newAuthGrpObj.authServer = this.authServer;
		newAuthGrpObj.isTypeUser = this.isTypeUser;
		newAuthGrpObj.descr = this.descr;
		newAuthGrpObj.authObj = this.authObj;
		newAuthGrpObj.displayName = this.displayName;
		newAuthGrpObj.tooltipText = this.tooltipText;

		newAuthGrpObj.setEnableLoginSetting(getEnableLoginSetting());
		newAuthGrpObj.setLoginLimit(getLoginLimit());
		newAuthGrpObj.setLoginOption(getLoginOption());
		newAuthGrpObj.setEnforcementCheckOption(getEnforcementCheckOption());
	}

	// clone
	public Object clone() {
		// Goes through the constructor, so name and server are trimmed again; the new entry wraps
		// the same AuthGroupObj instance.
		AuthGroupObjUI a = new AuthGroupObjUI(getName(), getAuthServer(), isTypeUser());
		a.setDescr(getDescr());
		a.setAuthObj(getAuthObj());
		a.setDisplayName(getDisplayName());
		a.setTooltip(getTooltip());

		a.setEnableLoginSetting(getEnableLoginSetting());
		a.setLoginLimit(getLoginLimit());
		a.setLoginOption(getLoginOption());
		a.setEnforcementCheckOption(getEnforcementCheckOption());

		return a;
	}

	public static ArrayList getAllUsersGroups(IPropertyManager manager, boolean showMuvpnGroup) {

		AuthGroupObjUI authGrpObj = null;
		ArrayList result = new ArrayList();
		// The cast requires the manager to return an AuthGroupObj[] for the "auth-group" tag; each
		// element becomes at most one entry.
		AuthGroupObj[] authGrpObjs = (AuthGroupObj[]) manager.getPropList("auth-group");
		for (int i = 0; i < authGrpObjs.length; i++) {
			String name = null;

			// all auto-generated auth-group objects are used internal only.
			if (authGrpObjs[i].isAutoGeneratedObj()) {
				continue;
			}
			// SSLVPN-Users, L2TP, Mobile IKEv2 and Hotspot groups get their own wrappers
			name = authGrpObjs[i].getName();
			// Name checks run in this order, so a name that passes more than one test goes to the
			// first matching factory. The special group entries are added without the duplicate
			// check used for the other entries below.
			if (name.equals("SSLVPN-Users")) {
				authGrpObj = AuthGroupObjUI.newAuthGroupObjUIForSSLVPNGrp(manager, authGrpObjs[i]);
				if (authGrpObj != null) {
					result.add(authGrpObj);
				}
			} else if (ConfigUtils.isL2TPDefaultGroupName(manager, name)) {
				authGrpObj = AuthGroupObjUI.newAuthGroupObjUIForL2TPGrp(manager, authGrpObjs[i]);
				if (authGrpObj != null) {
					result.add(authGrpObj);
				}
			} else if (ConfigUtils.isMobileIKEv2DefaultGroupName(manager, name)) {
				authGrpObj = AuthGroupObjUI.newAuthGroupObjUIForMobileIKEv2Grp(manager, authGrpObjs[i]);
				if (authGrpObj != null) {
					result.add(authGrpObj);
				}
			} else if (ConfigUtils.isHotspotGroupName(name)) {
				authGrpObj = AuthGroupObjUI.newAuthGroupObjUIForHotspotGrp(manager, authGrpObjs[i]);
				if (authGrpObj != null) {
					result.add(authGrpObj);
				}
			}

			// all other users/groups, skipping duplicates
			else {
				authGrpObj = AuthGroupObjUI.newAuthGroupObjUI(manager, authGrpObjs[i]);
				if (authGrpObj != null) {
					// contains uses equals, so a later object with the same name, type and server
					// is logged and dropped and the first one kept; e.g. two "bob" users on
					// "Firebox-DB" yield one entry.
					if (result.contains(authGrpObj)) {
						logger.warn("Duplicate user/group: " + authGrpObj);
					} else {
						result.add(authGrpObj);
					}
				}
			}
		}

		// auth-group includes muvpnGrps,
		// if showMuvpnGroup is false, remove them from returned list
		if (!showMuvpnGroup) {
			// Only groups are removed, matched by name alone; a user whose name equals a MUVPN
			// group name stays in the list.
			GroupMuvpnInfoObj[] muvpnObjPropList = (GroupMuvpnInfoObj[]) manager.getPropList("group-muvpn-info");
			ArrayList muvpnObjNamesList = new ArrayList();
			for (int i = 0; i < muvpnObjPropList.length; i++) {
				muvpnObjNamesList.add(muvpnObjPropList[i].getName());
			}
			// Matches are collected first and removed afterwards, because removing from result
			// inside the for-each loop would throw ConcurrentModificationException.
			ArrayList removedGroups = new ArrayList();
			for (Object group: result) {
				// loop through the result to remove
				if (!((AuthGroupObjUI) group).isTypeUser() && muvpnObjNamesList.contains(((AuthGroupObjUI) group).getName())) {
					removedGroups.add(group);
				}
			}
			for (Object group: removedGroups) {
				result.remove(group);
			}
		}

		return result;
	}

	// Filter the all USers/Groups so that the returned list has updatable items.
	public static ArrayList getAllEditableUsersGroups(IPropertyManager manager, boolean showMuvpnGroup) {
		// Passing showInternalGrps as false keeps the SAML domain filtering active.
		return getAllEditableUsersGroups(manager, showMuvpnGroup, false);
	}

	public static ArrayList getAllEditableUsersGroups(IPropertyManager manager, boolean showMuvpnGroup,
					boolean showInternalGrps) {
		ArrayList usrGrpObjList = getAllUsersGroups(manager, showMuvpnGroup);
		if (usrGrpObjList != null) {
			// Walks from the end so that remove(i) shifts only elements already visited; a forward
			// loop would skip the element after each removal.
			for (int i = usrGrpObjList.size() - 1; i >= 0; i--) {
				AuthGroupObjUI agObj = (AuthGroupObjUI) usrGrpObjList.get(i);
				// An entry with no wrapped AuthGroupObj is never removed.
				if (agObj.getAuthObj() != null) {
					if (agObj.getAuthObj().isDvcpObj()) {
						usrGrpObjList.remove(i);
						continue;
					}
					if (agObj.getAuthObj().isHiddenObj()) {
						usrGrpObjList.remove(i);
						continue;
					}
					// With showInternalGrps set, only the isDvcpObj and isHiddenObj filters apply,
					// and entries on SAML domains are kept.
					if(showInternalGrps)
						continue;
					// The server name is read from the wrapped AuthGroupObj, which a factory may
					// have rewritten from "Active Directory" to a concrete domain; if no domain of
					// that name exists, the entry is kept.
					AuthDomainObj authDomainObj = (AuthDomainObj) manager.getProp("auth-domain", agObj
							.getAuthObj().getAuthServer());
					if (authDomainObj != null) {
						// An entry on a SAML domain stays only when supportSAMLForAllFirebox is
						// true and the domain's SAML setting is enabled; every other case removes
						// it. No continue is needed after these removals, because this is the last
						// step of the loop body.
						if ("SAML".equals(authDomainObj.getType())) {
							if (!ConfigUtils.supportSAMLForAllFirebox(manager)) {
								usrGrpObjList.remove(i);
							} else {
								if (!authDomainObj.getSamlSetting().getEnabled()) {
									usrGrpObjList.remove(i);
								}
							}
						}
					}
				}
			}
		}

		return usrGrpObjList;
	}

	public static ArrayList getAllMuvpnGroups(IPropertyManager manager) {
		AuthGroupObjUI authGrpObj = null;
		ArrayList result = new ArrayList();
		AuthGroupObj[] authGrpObjs = (AuthGroupObj[]) manager.getPropList("auth-group");
		// filter AuthGroupObjs and convert it to AuthObjs.
		for (int i = 0; i < authGrpObjs.length; i++) {
			if (authGrpObjs[i].isAutoGeneratedObj()) {
				continue;
			}
			authGrpObj = AuthGroupObjUI.newAuthGroupObjUI(manager, authGrpObjs[i]);
			if (authGrpObj != null) {
				if (result.contains(authGrpObj)) {
					logger.warn("Duplicate user/group: " + authGrpObj);
				} else {
					result.add(authGrpObj);
				}
			}
		}
		// auth-group includes muvpnGrps,
		// only return muvpnGrps
		GroupMuvpnInfoObj[] muvpnObjPropList = (GroupMuvpnInfoObj[]) manager.getPropList("group-muvpn-info");
		ArrayList muvpnObjNamesList = new ArrayList();
		for (int i = 0; i < muvpnObjPropList.length; i++) {
			muvpnObjNamesList.add(muvpnObjPropList[i].getName());
		}
		ArrayList removedItems = new ArrayList();
		// Users are removed, then groups without a MUVPN name; this matches on name only, whereas
		// isMuvpnGrp also requires the same auth server.
		for (Object group: result) {
			// loop through the result to remove
			if (((AuthGroupObjUI) group).isTypeUser()) {
				removedItems.add(group);
			}
			else if (!muvpnObjNamesList.contains(((AuthGroupObjUI) group).getName())) {
				removedItems.add(group);
			}
		}
		for (Object removedItem: removedItems) {
			result.remove(removedItem);
		}
		return result;
	}

	// for duplicate display name, use authServer to distinguish
	public static AuthGroupObjUI searchAuthGroupObj(IPropertyManager manager, String name, boolean isTypeUser,
			String authServerName) {
		Assert.isTrue(manager != null);
		Assert.isTrue(name != null);
		Assert.isTrue(authServerName != null);

		// showMuvpnGroup is true so that MUVPN groups can also be found.
		ArrayList authGroupObjList = AuthGroupObjUI.getAllUsersGroups(manager, true);
		return searchAuthGroupObj(authGroupObjList, name, isTypeUser, authServerName);
	}

	public static AuthGroupObjUI searchAuthGroupObj(ArrayList authGroupObjList, String name, boolean isTypeUser,
			String authServerName) {
		Assert.isTrue(authGroupObjList != null);
		Assert.isTrue(name != null);
		Assert.isTrue(authServerName != null);

		AuthGroupObjUI found = null;

		boolean interested = false;
		// Returns the first entry whose type, name and server all equal the arguments, or null.
		// Each mismatch continues the loop, so reaching the interested check means all three
		// matched.
		for (int i = 0; i < authGroupObjList.size(); i++) {
			interested = false;
			AuthGroupObjUI authGrpObj = (AuthGroupObjUI) authGroupObjList.get(i);
			if (authGrpObj.isTypeUser() == isTypeUser) {
				interested = true;
			} else {
				interested = false;
				continue;
			}

			if (name.equals(authGrpObj.getName())) {
				interested = true;
			} else {
				interested = false;
				continue;
			}
			if (authServerName.equals(authGrpObj.getAuthServer())) {
				interested = true;
			} else {
				interested = false;
				continue;
			}

			if (interested) {
				found = authGrpObj;
				break;
			}
		}
		return found;
	}

	// returns the first group (not user) with the given name
	public static AuthGroupObjUI searchUniqueGroup(IPropertyManager manager, String ouGroupName) {
		Assert.isTrue(manager != null);
		Assert.isTrue(ouGroupName != null);

		// Includes MUVPN groups, since showMuvpnGroup is passed as true.
		ArrayList authGroupObjList = AuthGroupObjUI.getAllUsersGroups(manager, true);
		return searchUniqueGroup(authGroupObjList, ouGroupName);
	}

	/**
	 * The server is ignored, so when one group name exists on several servers, the entry earliest
	 * in the list is returned; null when no group has that name.
	 */
	public static AuthGroupObjUI searchUniqueGroup(ArrayList authGroupObjList, String uniqueGroupName) {
		Assert.isTrue(authGroupObjList != null);
		Assert.isTrue(uniqueGroupName != null);

		AuthGroupObjUI found = null;

		boolean interested = false;
		for (int i = 0; i < authGroupObjList.size(); i++) {
			interested = false;
			AuthGroupObjUI authGrpObj = (AuthGroupObjUI) authGroupObjList.get(i);
			if (authGrpObj.isTypeUser()) {
				interested = false;
				continue;
			} else {
				interested = true;
			}

			if (uniqueGroupName.equals(authGrpObj.getName())) {
				interested = true;
			} else {
				interested = false;
				continue;
			}
			if (interested) {
				found = authGrpObj;
				break;
			}
		}
		return found;
	}

	public boolean isPptpGroup() {
		return getName().equals("PPTP-Users");
	}

	public boolean isSslVpnGroup() {
		return getName().equals("SSLVPN-Users");
	}

	public boolean isHotspotGroup() {
		return ConfigUtils.isHotspotGroupName(this.getName());
	}

	public boolean isSsoRadiusGroup() {
		return "RADIUS-SSO-Users".equals(this.getName());
	}

	public boolean isL2TPGroup(IPropertyManager manager) {
		return ConfigUtils.isL2TPDefaultGroupName(manager, this.getName());
	}

	public boolean isIKEv2Group(IPropertyManager manager) {
		return ConfigUtils.isMobileIKEv2DefaultGroupName(manager, this.getName());
	}

	/**
	 * True when some "group-muvpn-info" entry has both this name and this auth server; the
	 * user-or-group type is not checked here.
	 */
	public boolean isMuvpnGrp(IPropertyManager manager) {
		GroupMuvpnInfoObj[] groupMuvpnInfoObjList = (GroupMuvpnInfoObj[]) manager.
					getPropList("group-muvpn-info");
		for (int i = 0; i < groupMuvpnInfoObjList.length; i++) {
			if (this.getName().equals(groupMuvpnInfoObjList[i].getName())
				&& this.getAuthServer().equals(groupMuvpnInfoObjList[i].getAuthServer())) {
				return true;
			}
		}
		return false;
	}

	public String getTypeStr() {
		return this.isTypeUser() ? USER_STR : GROUP_STR;
	}
}
