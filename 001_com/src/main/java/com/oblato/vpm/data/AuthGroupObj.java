/*
 * Holds an authorization group: a list of Item entries, each an authorized user, membership or
 * group name tied to an authentication server, plus optional login settings. The static
 * initializer first sets English message defaults, then loads a resource bundle and overrides each
 * message that resolves, so a failed load leaves the defaults in place. Factory methods build a
 * group holding one Item. The display-name and tooltip methods pick a case: three fixed group
 * names aggregate every item, a group holding exactly one user or membership shows that item, and
 * anything else gets an empty name or a null tooltip.
 */
package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.util.Assert;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AuthGroupObj extends DefaultProperty implements Cloneable{
	static Logger logger = Logger.getLogger(AuthGroupObj.class);
static final String resourceFile = "com.oblato.vpm.data.Resource";
	/**
	 * Stays null if the bundle loader throws; initLocalization then fails inside its own catch and
	 * the defaults remain.
	 */
	static ResourceBundle res = null;
	private static String userIDMsg = "";
	private static String membershipIDMsg = "";
	private static String authorizedGroupMsg = "";
	private static String textMsg = "";
	static {
		try {
			// Defaults must be set before the bundle is read, because any exception below skips
			// every later assignment.
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
			// Each message is replaced only when the lookup returns non-null, so a bundle missing
			// one key keeps that key's default.
			initLocalization();

		} catch (Throwable th) {
			logger.error(th.getMessage(), th);
		}
	}


	private static void resourceDefaults() {
		userIDMsg = "User ID: ";
		 membershipIDMsg = "Membership ID: ";
		 authorizedGroupMsg = "Authorized Group: ";
		 // MessageFormat pattern used by Item.getText: {0} receives the item name and {1} its auth
		 // domain.
		 textMsg = " {0}, Authentication Server: {1}";

	}
	private static void initLocalization() {
		String str;
		try {
			str = LocalizeUtils.getResStr(res, "AuthGroupObj.msg.userIDMsg");
        	if(str != null)  {
        		userIDMsg = str;
        	}
        	str = LocalizeUtils.getResStr(res, "AuthGroupObj.msg.membershipIDMsg");
        	if(str != null)  {
        		membershipIDMsg = str;
        	}
        	str = LocalizeUtils.getResStr(res, "AuthGroupObj.msg.authorizedGroupMsg");
        	if(str != null)  {
        		authorizedGroupMsg = str;
        	}
        	str = LocalizeUtils.getResStr(res, "AuthGroupObj.msg.textMsg");
        	if(str != null)  {
        		textMsg = str;
        	}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}

	public static final String TAG = "auth-group";

	// obj propertys
	private Integer enableLoginSetting = null;
	private Integer loginLimit = null;
	private Integer loginOption = null;

	// authorized users, memberships and groups
	private ArrayList items = new ArrayList();

	/**
	 * The super constructor gets TAG as its first argument, so every instance carries the
	 * "auth-group" tag whatever its name.
	 */
	public AuthGroupObj(String name, String descr, boolean predefined) {
		super(AuthGroupObj.TAG, name, descr, predefined);
	}

	public AuthGroupObj(String name) {
		this(name, "", false);
	}

	public Integer getEnableLoginSetting() {
		return enableLoginSetting;
	}

	public void setEnableLoginSetting(Integer enableLoginSetting) {
		this.enableLoginSetting = enableLoginSetting;
	}

	public Integer getLoginLimit() {
		return loginLimit;
	}

	public void setLoginLimit(Integer loginLimit) {
		this.loginLimit = loginLimit;
	}

	public Integer getLoginOption() {
		return this.loginOption;
	}

	public void setLoginOption(Integer loginOption) {
		this.loginOption = loginOption;
	}

	/**
	 * Asserts all three arguments are non-null, then returns a group named groupName holding one
	 * "Authorized User" item for userName on authServer.
	 */
	public static AuthGroupObj createUsrAuthGroupObj(String groupName, String userName, String authServer) {
		Assert.isTrue(groupName != null);
		Assert.isTrue(userName != null);
		Assert.isTrue(authServer != null);

		Item item = new Item();
		item.setType("Authorized User");
		item.setName(userName);
		item.setAuthDomain(authServer);

		AuthGroupObj authGroupObj = new AuthGroupObj(groupName);
		authGroupObj.addItem(item);
		return authGroupObj;
	}

	/**
	 * Same as the user factory, but the single item has type "Authorized Membership" and carries
	 * grpName.
	 */
	public static AuthGroupObj createGrpAuthGroupObj(String groupName, String grpName, String authServer) {
		Assert.isTrue(groupName != null);
		Assert.isTrue(grpName != null);
		Assert.isTrue(authServer != null);

		Item item = new Item();
		item.setType("Authorized Membership");
		item.setName(grpName);
		item.setAuthDomain(authServer);

		AuthGroupObj authGroupObj = new AuthGroupObj(groupName);
		authGroupObj.addItem(item);
		return authGroupObj;
	}

	/**
	 * Only items typed "Authorized Group" are compared; user and membership items with the same
	 * name don't count, and a null name gives false.
	 */
	public boolean containAuthGrpItem(String groupName) {
		boolean refered = false;
		if(groupName == null) return false;
		Item item = null;

		for(Iterator iter = this.items.iterator(); iter.hasNext();) {
			item  = (Item)iter.next();
			if(!item.getType().equals("Authorized Group"))
				continue;
			if(item.getName().equals(groupName)) {
				refered = true;
				break;
			}
		}
		return refered;
	}

	/**
	 * Removes at most one "Authorized Group" item whose name matches; a null or unmatched name
	 * leaves the list unchanged.
	 */
	public void removeAuthGrpItem(String grpName) {
		if(grpName == null) return;
		Item itemToRemove = null;
		for(Iterator iter = this.items.iterator(); iter.hasNext();) {
			Item item  = (Item)iter.next();
			if(!item.getType().equals("Authorized Group"))
				continue;
			if(item.getName().equals(grpName)) {
				itemToRemove = item;
				break;
			}
		}
		if(itemToRemove != null)
			this.items.remove(itemToRemove);
	}

	public int getItemCount() {
		return this.items.size();
	}

	/**
	 * Name of the first "Authorized User" item in list order, or "" when there is none.
	 */
	public String getUsrID() {
		String userName = "";
		Item[] itemLists = (Item[])this.items.toArray(new Item[0]);
		for(int i = 0; i < itemLists.length; i++) {
			if(itemLists[i].getType().equals("Authorized User")) {
				userName = itemLists[i].getName();
				break;
			}
		}
		return userName;
	}

	/**
	 * Name of the first "Authorized Membership" item, or "" when there is none.
	 */
	public String getGroup() {
		String group = "";
		Item[] itemLists = (Item[])this.items.toArray(new Item[0]);
		for(int i = 0; i < itemLists.length; i++) {
			if(itemLists[i].getType().equals("Authorized Membership")) {
				group = itemLists[i].getName();
				break;
			}
		}
		return group;
	}

	/**
	 * Reads only the first item's domain, whatever its type; an empty list gives "".
	 */
	public String getAuthServer() {
		String authServer = "";
		Item[] itemLists = (Item[])this.items.toArray(new Item[0]);
		if(itemLists.length > 0) {
			authServer = itemLists[0].getAuthDomain();
		}
		return authServer;
	}

	/**
	 * Overwrites the domain of every item in place; a null server is ignored and leaves them
	 * untouched.
	 */
	public void setAuthServer(String authServer) {
		if(authServer == null) return;
		Item[] itemLists = (Item[])this.items.toArray(new Item[0]);
		for(int i = 0; i < itemLists.length; i++) {
			itemLists[i].setAuthDomain(authServer);
		}
	}

	/**
	 * Swaps in a new empty list rather than clearing the old one, so an array from getItems or a
	 * list shared through copyContentTo keeps its entries.
	 */
	public void clearAllItems() {
		items = new ArrayList();
	}

	/**
	 * Returns a snapshot array: adding to or removing from it does not touch the group's list, but
	 * the Item objects in it are the group's own.
	 */
	public Item[] getItems() {
		Item[] items = null;
		synchronized(this.items) {
			items = (Item[])this.items.toArray(new Item[0]);
		}
		return items;
	}

	/**
	 *	
	 * @return if true, add ok. otherwise, already added before
	 */
	public boolean addItem(Item item) {
		// Duplicates are detected with Item.equals, which matches on name, type and auth domain
		// together; null or duplicate input returns false.
		if(item == null)
			return false;
		synchronized(items) {
			if(!items.contains(item))
				return items.add(item);
		}
		return false;
	}

	/**
	 * Copies the list shallowly, so both groups share the same Item objects and a later
	 * setAuthServer or Item setter on one shows in the other.
	 */
	public void copyContentTo(AuthGroupObj groupObj) {

		groupObj.setName(this.getName());
		groupObj.setDescr(this.getDescr());
		groupObj.setPredefined(this.isPredefined());
		groupObj.setProperty(super.getProperty());

		groupObj.setEnableLoginSetting(this.getEnableLoginSetting());
		groupObj.setLoginLimit(this.getLoginLimit());
		groupObj.setLoginOption(this.getLoginOption());

		groupObj.items = (ArrayList)this.items.clone();
	}

	/**
	 * Unlike copyContentTo, this clones each Item, so the copy's items can be edited without
	 * affecting this group.
	 */
	public Object clone() {
		AuthGroupObj groupObj = new AuthGroupObj(getName(), getDescr(), isPredefined());
		groupObj.setProperty(super.getProperty());
		   
		groupObj.setEnableLoginSetting(getEnableLoginSetting());
		groupObj.setLoginLimit(getLoginLimit());
		groupObj.setLoginOption(getLoginOption());

		groupObj.items = new ArrayList();
		for(Iterator iter = this.items.iterator(); iter.hasNext();) {
			Item item = (Item)iter.next();
			groupObj.items.add(item.clone());
		}
		return groupObj;
	}

	/**
	 * True only when the group holds exactly one item and it is a user; a group with two user
	 * items is not a user.
	 */
	public boolean isUser() {
		if(this.items.size() != 1)
			return false;
		Item item = (Item)this.items.get(0);
		if(item.getType().equals("Authorized User"))
			return true;
		return false;
	}

	public Item getUserItem() {
		Iterator iter = this.items.iterator();
		Item item = null;
		while(iter.hasNext()) {
			Item next = (AuthGroupObj.Item)iter.next();
			if(next.getType().equals("Authorized User")) {
				item = next;
				break;
			}
		}
		return item;
	}

	/**
	 * The three fixed group names count as groups whatever they hold; any other group needs
	 * exactly one item, typed "Authorized Membership".
	 */
	public boolean isGroup() {
		if ("SSLVPN-Users".equals(getName()) || L2TPObj.getDefaultGroupName().equals(getName())
				|| "Hotspot-Users".equals(getName())) {
			return true;
		}
		if(this.items.size() != 1)
			return false;
		Item item = (Item)this.items.get(0);
		if(item.getType().equals("Authorized Membership"))
			return true;
		return false;
	}

	public Item getGroupItem() {
		Iterator iter = this.items.iterator();
		Item item = null;
		while(iter.hasNext()) {
			Item next = (AuthGroupObj.Item)iter.next();
			if(next.getType().equals("Authorized Membership")) {
				item = next;
				break;
			}
		}
		return item;
	}

	//TODO: not hard-code. how about SSLVPN-Users as local authgroup ?
	public String getUsrGroupDisplayName(IPropertyManager propertyManager) {
		// For the fixed group names, the group's own name is paired with every server from
		// getAuthServers; otherwise a single user or membership item supplies both name and
		// server. With none of these, name and auth stay "" and the result is " (Any)".
		String name = "";
		String auth = "";

		//for sslvpn & l2tp & hotspot group need specail process
		if ("SSLVPN-Users".equals(getName()) || ConfigUtils.isL2TPDefaultGroupName(propertyManager, getName())
				|| "Hotspot-Users".equals(getName())) {
			name = getName();
			auth = getAuthServers();
		} else {
			if (isUser()) {
				Item usrItem = getUserItem();
				if (usrItem != null) {
					name = usrItem.getName();
					auth = usrItem.getAuthDomain();
				}
			} else if (isGroup()) {
				Item grpItem = getGroupItem();
				if (grpItem != null) {
					name = grpItem.getName();
					auth = grpItem.getAuthDomain();
				}
			}
		}		
		return genDisplayName(name, auth);
	}

	/**
	 * Joins the distinct auth domains in item order, e.g. domains "local", "ldap", "local" give
	 * "local,ldap"; an empty list gives "".
	 */
	public String getAuthServers() {
		String servers = "";

		ArrayList tmpList = new ArrayList();
		for(int i = 0; i < items.size(); i++) {
			Item item = (Item)items.get(i);
			// A single item with an empty domain means any server, so the whole result becomes ""
			// at once, regardless of the other items.
			String auth = item.getAuthDomain();
			// any
			if("".equals(auth))
				return "";
			else if(!tmpList.contains(auth))
				tmpList.add(auth);
		}

		StringBuilder authSb = null;
		if(tmpList.size() > 0) {
			authSb = new StringBuilder();
			String auth = null;
			for(Iterator iter = tmpList.iterator();iter.hasNext();) {
				auth = (String)iter.next();
				if(authSb.length() == 0)
					authSb.append(auth);
				else
					authSb.append("," + auth);
			}
			servers = authSb.toString();
		}
		return servers;
	}

	/**
	 *
	 * @param name
	 * @param authServer
	 * @return "name (Any)" or "name (authServer)"
	 */
	public static String genDisplayName(String name, String authServer) {
		String displayName = "";
		// Null inputs become "", so genDisplayName(null, null) returns " (Any)".
		if(name == null)
			name = "";
		if(authServer == null)
			authServer = "";

		// an empty auth server means any
		if(authServer.equals(""))
			displayName = name + " (" + "Any" + ")";
		else
			displayName = name + " (" + authServer + ")";
		return displayName;
	}

	/**
	 * The name argument is used as given, paired with the group's aggregated server list.
	 */
	public static String genDisplayNameSslvpnL2tpUsersGrp(String name, AuthGroupObj authGroupObj) {
		return genDisplayName(name, authGroupObj.getAuthServers());
	}

	//TODO: not hard-code. how about SSLVPN-Users as local authgroup ?
	public String getUsrGroupTooltip(IPropertyManager propertyManager) {
		// Stays null when the group is neither one of the fixed names nor a single user or
		// membership.
		String tooltip = null;
		//for sslvpn & l2tp & hotspot group need specail process
		if ("SSLVPN-Users".equals(getName()) || ConfigUtils.isL2TPDefaultGroupName(propertyManager, getName())
				|| "Hotspot-Users".equals(getName())) {
			tooltip = genTooltipSslVpnL2tpGrp(propertyManager, getName(), getAuthServers());
		} else {
			if (isUser()) {
				Item usrItem = getUserItem();
				if (usrItem != null) {
					tooltip = genTooltip(usrItem.getName(), usrItem.getAuthDomain(), true);
				}
			} else if (isGroup()) {
				Item grpItem = getGroupItem();
				if (grpItem != null) {
					tooltip = genTooltip(grpItem.getName(), grpItem.getAuthDomain(), false);
				}
			}
		}
		return tooltip;
	}

	/**
	 *
	 * @param name
	 * @param authServer
	 * @param isUser
	 * @return "<html><p>User: root<p>Auth Server: Any</html>" or "<html><p>Group: root<p>Auth Server: local</html>"
	 */
	public static String genTooltip(String name, String authServer, boolean isUser) {
		String tooltip = null;
		if(name == null)
			name = "";
		if(authServer == null)
			authServer = "";
		if(authServer.equals(""))
			authServer = "Any";
		if(isUser)
			tooltip = "<html><p>User: " + name + "<p>Auth Server: " + authServer + "</html>";
		else
			tooltip = "<html><p>Group: " + name + "<p>Auth Server: " + authServer + "</html>";
		return tooltip;
	}

	/**
	 * Lists user and membership names separately and leaves out "Authorized Group" items; e.g.
	 * users bob and ann plus membership staff on "local" give "<html><p>Auth Server:
	 * local<p>Users: bob,ann<p>Groups: staff</html>".
	 */
	public String genTooltipSslVpnL2tpGrp(IPropertyManager propertyManager, String name, String authServer) {
		String tooltip = null;
		if(name == null)
			name = "";
		if(authServer == null)
			authServer = "";
		if(authServer.equals(""))
			authServer = "Any";
		StringBuffer usrSb = new StringBuffer();
		StringBuffer grpSb = new StringBuffer();
		Item[] items = this.getItems();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				Item item = items[i];
				if (item.type.equals("Authorized User")) {
					if (usrSb.length() == 0) {
						usrSb.append(item.name);
					} else {
						usrSb.append("," + item.name);
					}
				} else if (item.type.equals("Authorized Membership")) {
					if (grpSb.length() == 0) {
						grpSb.append(item.name);
					} else {
						grpSb.append("," + item.name);
					}
				}
			}
		}
		tooltip = "<html><p>Auth Server: " + authServer + "<p>Users: " + usrSb.toString() + "<p>Groups: "
				+ grpSb.toString() + "</html>";
		return tooltip;
	}

	/**
	 * One entry of a group; the type string selects how it is counted by the user, membership and
	 * group lookups above.
	 */
	public static class Item implements Cloneable, Comparator{
		// like "Authorized User", "Authorized Membership", "Authorized Group"
		private String type = "Authorized User";
		/**
		 * An empty domain is read as any server by genDisplayName, genTooltip and getAuthServers.
		 */
		private String authDomain = "";
		// user name, group name
		private String name = "";

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAuthDomain() {
			return authDomain;
		}

		public void setAuthDomain(String authDomain) {
			this.authDomain = authDomain;
		}

		/**
		 * Prefix chosen by type, then textMsg formatted with name and domain; with the defaults a
		 * user "bob" on "local" gives "User ID:  bob, Authentication Server: local". An unknown
		 * type gets no prefix, and a null type returns "" before formatting.
		 */
		public String getText() {
			String text = "";
			if(type == null)
				return "";
			else if(type.equals("Authorized User"))
				text = userIDMsg;
			else if(type.equals("Authorized Membership"))
				text = membershipIDMsg;
			else if(type.equals("Authorized Group"))
				text = authorizedGroupMsg;

			Object[] messageArguments = { name, authDomain };
			MessageFormat formatter = new MessageFormat(textMsg);
			text += formatter.format(messageArguments);
			return text;
		}

		/**
		 * Copies all three fields onto an existing item, which then compares equal to this one.
		 */
		public void copyContentTo(Item item) {
			item.setType(this.getType());
			item.setAuthDomain(this.getAuthDomain());
			item.setName(this.getName());
		}
		public Object clone() {
			Item item = new Item();
			item.setType(this.getType());
			item.setAuthDomain(this.getAuthDomain());
			item.setName(this.getName());
			return item;
		};
		//for sort
		public int compare(Object obj1, Object obj2) {
			// Returns 0 when equals holds and -1 otherwise.
			if(obj1.equals(obj2))
				return 0;
			return -1;
		}
		public boolean equals(Object obj) {
			// Two items are equal when name, type and auth domain all match; addItem and
			// removeAuthGrpItem depend on this comparison.
			if(obj instanceof Item) {
				Item item = (Item)obj;
				if(this.getName().equals(item.getName())
						&& this.getType().equals(item.getType())
						&& this.getAuthDomain().equals(item.getAuthDomain()))
					return true;
			}
			return false;
		}
	}
}
