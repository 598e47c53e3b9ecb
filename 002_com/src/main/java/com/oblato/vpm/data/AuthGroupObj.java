/*
 * Models a named authorization group that holds a list of Item entries. Each entry is a (type,
 * auth domain, name) triple, and its type is "Authorized User", "Authorized Membership" or
 * "Authorized Group". Static factories build objects with a single item, add and remove methods
 * edit the list and find duplicates through Item.equals, and query methods classify the object as
 * a single user or a single membership to build display names and HTML tooltips. The localized
 * prefixes used by Item.getText are loaded once, into shared static strings, when the class
 * initializes. Both copy routes carry the four login Integer settings along with the inherited
 * name, description, predefined flag and property.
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

public class AuthGroupObj extends DefaultUnicodeProperty implements Cloneable {
    static Logger logger = Logger.getLogger(AuthGroupObj.class);
    static final String resourceFile = "com.oblato.vpm.data.Resource";
    static ResourceBundle res = null;
    private static String userIDMsg = "";
    private static String membershipIDMsg = "";
    private static String authorizedGroupMsg = "";
    private static String textMsg = "";

    static {
        // Defaults are assigned before the bundle is loaded, so if loading or lookup throws, the
        // English strings remain and the class still initializes. The Throwable is only logged.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {
        userIDMsg = "User ID: ";
        membershipIDMsg = "Membership ID: ";
        authorizedGroupMsg = "Authorized Group: ";
        textMsg = " {0}, Authentication Server: {1}";
    }

    /**
     * Each default is overwritten only when the bundle lookup returns a non-null string, so a
     * bundle that lacks a key keeps that key's English default.
     */
    private static void initLocalization() {
        try {
            String s;
            if ((s = LocalizeUtils.getResStr(res, "AuthGroupObj.msg.userIDMsg")) != null)
                userIDMsg = s;
            if ((s = LocalizeUtils.getResStr(res, "AuthGroupObj.msg.membershipIDMsg")) != null)
                membershipIDMsg = s;
            if ((s = LocalizeUtils.getResStr(res, "AuthGroupObj.msg.authorizedGroupMsg")) != null)
                authorizedGroupMsg = s;
            if ((s = LocalizeUtils.getResStr(res, "AuthGroupObj.msg.textMsg")) != null)
                textMsg = s;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * TAG is passed to the superclass constructor, and copyContentTo passes it to
     * ConfigUtils.getMaxNameLen.
     */
    public static final String TAG = "auth-group";

    private Integer enableLoginSetting = null;
    private Integer loginLimit = null;
    private Integer loginOption = null;
		private Integer enforcementCheckOption = null;

    /**
     * Raw list of Item objects. addItem keeps it free of entries that are equal by Item.equals,
     * and clearAllItems replaces it with a new list instead of emptying it.
     */
    private java.util.ArrayList items = new java.util.ArrayList();

    public AuthGroupObj(String name, String descr, boolean predefined) {
        super(TAG, name, descr, predefined);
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
        return loginOption;
    }

    public void setLoginOption(Integer loginOption) {
        this.loginOption = loginOption;
    }

    public Integer getEnforcementCheckOption() {
        return enforcementCheckOption;
    }

    public void setEnforcementCheckOption(Integer enforcementCheckOption) {
        this.enforcementCheckOption = enforcementCheckOption;
    }

    // return an AuthGroupObj holding a single user item.
    public static AuthGroupObj createUsrAuthGroupObj(String name, String userID, String authDomain) {
        // Each argument must be non-null, as checked through Assert. The item starts with the
        // default constructor's values, and its type, domain and name are then set explicitly.
        Assert.isTrue(name != null);
        Assert.isTrue(userID != null);
        Assert.isTrue(authDomain != null);

        Item item = new Item();
        item.setType("Authorized User");
        item.setName(userID);
        item.setAuthDomain(authDomain);
        AuthGroupObj obj = new AuthGroupObj(name);
        obj.addItem(item);
        return obj;
    }

    // return an AuthGroupObj holding a single group item.
    public static AuthGroupObj createGrpAuthGroupObj(String name, String groupID, String authDomain) {
        Assert.isTrue(name != null);
        Assert.isTrue(groupID != null);
        Assert.isTrue(authDomain != null);
        // Built the same way as the user factory, but the single item is typed "Authorized
        // Membership" so that isGroup and getGroupItem recognise it.
        Item item = new Item();
        item.setType("Authorized Membership");
        item.setName(groupID);
        item.setAuthDomain(authDomain);
        AuthGroupObj obj = new AuthGroupObj(name);
        obj.addItem(item);
        return obj;
    }

    /**
     * Matches by name only among items typed "Authorized Group", so user and membership items with
     * the same name are not counted. A null name returns false without scanning.
     */
    public boolean containAuthGrpItem(String itemAuthGrpName) {
        if (itemAuthGrpName == null)
            return false;

        boolean result = false;
        Item item = null;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            item = (Item) it.next();
            if (item.getType().equals("Authorized Group")) {
                if (item.getName().equals(itemAuthGrpName)) {
                    result = true;
                    break;
                }
            }
            item = null;
        }

        return result;
    }

    /**
     * Builds a probe Item and relies on ArrayList.contains calling Item.equals, so type, domain
     * and name must all match exactly. The constructor takes them in the order type, domain, name.
     */
    public boolean containsItem(String type, String authDomain, String name) {
        Item item = new Item(type, authDomain, name);
        return items.contains(item);
    }

    /**
     * Scans for the first "Authorized Group" item with this name, leaving item null when nothing
     * matches. It then removes that item through ArrayList.remove, which also uses Item.equals.
     */
    public void removeAuthGrpItem(String itemAuthGrpName) {
        if (itemAuthGrpName == null)
            return;

        Item item = null;
        Iterator it = items.iterator();

        while (it.hasNext()) {
            item = (Item) it.next();
            if (item.getType().equals("Authorized Group")) {
                if (item.getName().equals(itemAuthGrpName)) {
                    break;
                }
            }
            // Resetting item here is what lets the check after the loop tell a break on a match
            // apart from running off the end of the list.
            item = null;
        }

        if (item != null) {
            items.remove(item);
        }
    }

    /**
     * Returns true when an item equal to the (type, domain, name) triple was present and removed.
     * It works for any item type, not only group items.
     */
    public boolean removeAuthGrpItem(String type, String authDomain, String name) {
        Item item = new Item(type, authDomain, name);
        return items.remove(item);
    }

    public int getItemCount() {
        return this.items.size();
    }

    // return user ID of AuthGroupObj.
    public String getUsrID() {
        // Returns the name of the first "Authorized User" item in list order, or the empty string
        // when there is none.
        String userID = "";
        Item[] items = (Item[]) this.items.toArray(new Item[0]);
        for (int i = 0; i < items.length; i++) {
            if (items[i].getType().equals("Authorized User")) {
                userID = items[i].getName();
                break;
            }
        }
        return userID;
    }

    // return group ID of AuthGroupObj.
    public String getGroup() {
        // Same scan as getUsrID, but for the first "Authorized Membership" item. An empty string
        // means there is no membership item.
        String group = "";
        Item[] items = (Item[]) this.items.toArray(new Item[0]);
        for (int i = 0; i < items.length; i++) {
            if (items[i].getType().equals("Authorized Membership")) {
                group = items[i].getName();
                break;
            }
        }
        return group;
    }

    /**
     * Reports only the first item's domain, and an empty list gives "". getAuthServers gives the
     * combined list of distinct servers.
     */
    public String getAuthServer() {
        String authServer = "";
        Item[] items = (Item[]) this.items.toArray(new Item[0]);
        if (items.length > 0) {
            authServer = items[0].getAuthDomain();
        }
        return authServer;
    }

    /**
     * A null server leaves the items untouched. toArray returns the same Item objects the list
     * holds, so setting the domain on the array entries changes every stored item.
     */
    public void setAuthServer(String authServer) {
        if (authServer == null)
            return;
        Item[] items = (Item[]) this.items.toArray(new Item[0]);
        for (int i = 0; i < items.length; i++) {
            items[i].setAuthDomain(authServer);
        }
    }

    public void clearAllItems() {
        items = new java.util.ArrayList();
    }

    /**
     * Returns a snapshot array, so adding to or removing from it does not change the list. The
     * Item objects in it are the stored ones, though.
     */
    public Item[] getItems() {
        synchronized (items) {
            return (Item[]) items.toArray(new Item[0]);
        }
    }

    /**
     * Returns false for null and for any item equal to one already held. The duplicate check and
     * the add run under one lock on the current list.
     */
    public boolean addItem(Item item) {
        if (item == null)
            return false;
        synchronized (items) {
            if (items.contains(item))
                return false;
            else
                return items.add(item);
        }
    }

    public void copyContentTo(AuthGroupObj obj) {
        // Copies into an existing object, and the name goes through setName with the length limit
        // ConfigUtils gives for TAG. ArrayList.clone copies only the list, so both objects then
        // share the same Item instances: a later setAuthServer on either one changes the items of
        // both.
        obj.setName(this.getName(), ConfigUtils.getMaxNameLen(TAG));
        obj.setDescr(this.getDescr());
        obj.setPredefined(this.isPredefined());
        obj.setProperty(super.getProperty());
        obj.setEnableLoginSetting(this.getEnableLoginSetting());
        obj.setLoginLimit(this.getLoginLimit());
        obj.setLoginOption(this.getLoginOption());
        obj.setEnforcementCheckOption(this.getEnforcementCheckOption());
				
        obj.items = (ArrayList) this.items.clone();
    }

    @Override
    public Object clone() {
        // Unlike copyContentTo, this clones each Item, so the copy's items can be edited without
        // touching this object.
        AuthGroupObj obj = new AuthGroupObj(this.getName(), this.getDescr(), this.isPredefined());
        obj.setProperty(super.getProperty());
        obj.setEnableLoginSetting(this.getEnableLoginSetting());
        obj.setLoginLimit(this.getLoginLimit());
        obj.setLoginOption(this.getLoginOption());
				obj.setEnforcementCheckOption(this.getEnforcementCheckOption());

        obj.items = new ArrayList();
        Item[] tmpItems = this.getItems();
        for (int i = 0; i < tmpItems.length; i++) {
            obj.items.add(tmpItems[i].clone());
        }

        return obj;
    }

    /**
     * True only when the list holds exactly one item and that item is typed "Authorized User". A
     * user item alongside any other item gives false.
     */
    public boolean isUser() {
        if (items.size() != 1) {
            return false;
        } else if (((Item) (items.get(0))).getType().equals("Authorized User")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first "Authorized User" item, or null. The else branch clears item so that a
     * list with no user item ends with null instead of its last item.
     */
    public Item getUserItem() {
        Iterator it = items.iterator();
        Item item = null;
        while (it.hasNext()) {
            item = (Item) it.next();
            if (item.getType().equals("Authorized User")) {
                break;
            } else {
                item = null;
            }
        }
        return item;
    }

    public boolean isGroup() {
        // The listed group names count as groups whatever their items are, so isGroup can be true
        // while getGroupItem returns null. For any other name, exactly one "Authorized Membership"
        // item is required.
        if ("SSLVPN-Users".equals(this.getName()) || L2TPObj.getDefaultGroupName().equals(this.getName())
                || ConfigUtils.isHotspotGroupName(this.getName()) || "RADIUS-SSO-Users".equals(this.getName())) {
            return true;
        } else if (items.size() != 1) {
            return false;
        } else if (((Item) (items.get(0))).getType().equals("Authorized Membership")) {
            return true;
        } else {
            return false;
        }
    }

    public Item getGroupItem() {
        Iterator it = items.iterator();
        Item item = null;
        while (it.hasNext()) {
            item = (Item) it.next();
            if (item.getType().equals("Authorized Membership")) {
                break;
            } else {
                item = null;
            }
        }
        return item;
    }

    public String getUsrGroupDisplayName(IPropertyManager propMgr) {
        String name = "";
        String authServer = "";

        // The order of the checks matters. The special group names are tested first, so they are
        // shown by their own name together with every distinct server from getAuthServers; a
        // single user is tested next, then a group. If nothing matches, for example with two user
        // items, name and server stay empty and the result is " (Any)".
        if ("SSLVPN-Users".equals(this.getName()) || ConfigUtils.isL2TPDefaultGroupName(propMgr, this.getName())
                || ConfigUtils.isMobileIKEv2DefaultGroupName(propMgr, this.getName())
                || ConfigUtils.isHotspotGroupName(this.getName())) {
            name = this.getName();
            authServer = this.getAuthServers();
        } else if (isUser()) {
            Item item = getUserItem();
            if (item != null) {
                name = item.getName();
                authServer = item.getAuthDomain();
            }
        } else if (isGroup()) {
            // For a group recognised only by its name, getGroupItem can return null, and then name
            // stays empty.
            Item item = getGroupItem();
            if (item != null) {
                name = item.getName();
                authServer = item.getAuthDomain();
            }
        }

        return genDisplayName(name, authServer);
    }

    /**
     * Collects distinct domains in list order and joins them with commas: domains "srv1", "srv2",
     * "srv1" give "srv1,srv2". Any item with an empty domain makes the method return "" at once,
     * which genDisplayName and the tooltips show as Any. An empty list also gives "".
     */
    public String getAuthServers() {
        ArrayList authServers = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            String authServer = item.getAuthDomain();
            if ("".equals(authServer)) {
                return ""; // return Any
            }

            if (!authServers.contains(authServer)) {
                authServers.add(authServer);
            }
        }

        if (authServers.size() > 0) {
            StringBuilder authServer = new StringBuilder();
            for (String server : (ArrayList<String>) authServers) {
                if (authServer.length() == 0) {
                    authServer.append(server);
                } else {
                    authServer.append("," + server);
                }
            }
            return authServer.toString();
        } else {
            return "";
        }
    }

    // The following methods are for name display.
    public static String genDisplayName(String name, String authServer) {
        // Null arguments are treated as empty strings. For example, ("alice", "srv1") gives "alice
        // (srv1)", and ("alice", "") gives "alice (Any)".
        String ret = "";
        if (name == null) {
            name = "";
        }
        if (authServer == null) {
            authServer = "";
        }
        if (authServer.equals("")) {
            ret = name + " (Any)";
        } else {
            ret = name + " (" + authServer + ")";
        }
        return ret;
    }

    public static String genDisplayNameSslvpnL2tpUsersGrp(String name, AuthGroupObj group) {
        // Pairs the name passed in, not the group's own name, with the group's combined servers.
        // group must be non-null.
        return AuthGroupObj.genDisplayName(name, group.getAuthServers());
    }

    // The following methods are for tooltip display.
    public String getUsrGroupTooltip(IPropertyManager propMgr) {
        // Stays null when the object is neither a special group, a single user nor a group, so
        // callers then receive null rather than an empty tooltip.
        String toolTip = null;

        if ("SSLVPN-Users".equals(this.getName()) || ConfigUtils.isL2TPDefaultGroupName(propMgr, this.getName())
                || ConfigUtils.isMobileIKEv2DefaultGroupName(propMgr, this.getName())
                || ConfigUtils.isHotspotGroupName(this.getName())) {
            toolTip = genTooltipSslVpnL2tpGrp(propMgr, this.getName(), this.getAuthServers());
        } else if (isUser()) {
            Item item = getUserItem();
            if (item != null) {
                toolTip = genTooltip(item.getName(), item.getAuthDomain(), true);
            }
        } else if (isGroup()) {
            Item item = getGroupItem();
            if (item != null) {
                toolTip = genTooltip(item.getName(), item.getAuthDomain(), false);
            }
        }

        return toolTip;
    }

    public static String genTooltip(String name, String authServer, boolean isUser) {
        // Builds a two-line HTML tooltip and shows an empty or null server as "Any". For example,
        // ("bob", null, true) gives "<html><p>User: bob<p>Auth Server: Any</html>".
        String ret = null;

        if (name == null) {
            name = "";
        }

        if (authServer == null) {
            authServer = "";
        }

        if (authServer.equals("")) {
            authServer = "Any";
        }

        if (isUser) {
            ret = "<html><p>User: " + name + "<p>Auth Server: " + authServer + "</html>";
        } else {
            ret = "<html><p>Group: " + name + "<p>Auth Server: " + authServer + "</html>";
        }
        return ret;
    }

    public String genTooltipSslVpnL2tpGrp(IPropertyManager propMgr, String name, String authServer) {
        if (name == null) {
            name = "";
        }

        if (authServer == null) {
            authServer = "";
        }

        if (authServer.equals("")) {
            authServer = "Any";
        }

        // The tooltip shows the server, then the comma-joined names of the user items and of the
        // membership items in list order. "Authorized Group" items appear in neither list.
        StringBuffer groups = new StringBuffer();
        StringBuffer users = new StringBuffer();

        Item[] items = getItems();
        if (items != null) {
            for (Item item : items) {
                String itemType = item.type;
                if (itemType.equals("Authorized User")) {
                    if (users.length() == 0) {
                        users.append(item.name);
                    } else {
                        users.append("," + item.name);
                    }
                } else if (itemType.equals("Authorized Membership")) {
                    if (groups.length() == 0) {
                        groups.append(item.name);
                    } else {
                        groups.append("," + item.name);
                    }
                }
            }
        }

        return "<html><p>Auth Server: " + authServer + "<p>Users: " + users.toString() + "<p>Groups: " + groups.toString()
                + "</html>";
    }

    /**
     * A single authorization entry. equals compares type, name and domain, and that comparison is
     * what addItem, containsItem and removeAuthGrpItem use to find duplicates and matches.
     * genTooltipSslVpnL2tpGrp reads the fields directly.
     */
    public static class Item implements Cloneable, Comparator {
        // "Authorized User" ; "Authorized Membership" ; "Authorized Group"
        private String type = null;
        private String authDomain = null;
        private String name = null;

        public Item() {
            // Defaults to a user item with an empty domain and name, so every field is non-null.
            // equals calls methods on this item's fields and needs them non-null.
            this("Authorized User", "", "");
        }

        public Item(String type, String authDomain, String name) {
            this.type = type;
            this.authDomain = authDomain;
            this.name = name;
        }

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

        public String getText() {
            // Picks a localized prefix by type; an unknown type gets an empty prefix, and a null
            // type makes the whole result "". The name fills {0} of textMsg and the domain fills
            // {1}. With the defaults, user "alice" on "srv1" gives "User ID:  alice,
            // Authentication Server: srv1", where the double space comes from both strings.
            String typeor = "";
            if (type == null) {
                return "";
            } else if (type.equals("Authorized User")) {
                typeor = userIDMsg;
            } else if (type.equals("Authorized Membership")) {
                typeor = membershipIDMsg;
            } else if (type.equals("Authorized Group")) {
                typeor = authorizedGroupMsg;
            }

            Object[] args = new Object[] { name, authDomain };
            return typeor + MessageFormat.format(textMsg, args);
        }

        // do a deep copy
        public void copyContentTo(Item obj) {
            obj.setType(this.getType());
            obj.setAuthDomain(this.getAuthDomain());
            obj.setName(this.getName());
        }

        // do a deep copy.
        public Object clone() {
            Item item = new Item();
            item.setType(this.getType());
            item.setAuthDomain(this.getAuthDomain());
            item.setName(this.getName());
            return item;
        }

        public int compare(Object a, Object b) {
            // Returns 0 when the items are equal by equals and -1 otherwise.
            if (a.equals(b))
                return 0;
            else
                return -1;
        }

        public boolean equals(Object obj) {
            // Any argument that is not an Item, including null, gives false.
            boolean result = false;

            if (obj instanceof Item) {
                Item item = (Item) (obj);
                if (this.getName().equals(item.getName()) && this.getType().equals(item.getType())
                        && this.getAuthDomain().equals(item.getAuthDomain())) {
                    result = true;
                }
            }
            return result;
        }
    }
}
