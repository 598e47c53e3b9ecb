/*
 * A client for a remote authorization service reached over XML-RPC, covering the trusted CA
 * certificate, management server settings, roles with their operation permissions, role policies
 * that bind users to roles and resources, and local user accounts. One of the two client factory
 * methods must run first, because every other method sends its call through the shared static
 * client they build. Each call wraps its arguments in a single map inside a Vector and casts the
 * reply to maps and Object arrays. XML-RPC failures are logged and passed to
 * ServerUtils.errorMessage instead of being thrown, so callers get empty or default results on
 * failure.
 */
package com.oblato.serveradmin.usersAndRoles.api;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.usersAndRoles.Resource;
import com.oblato.serveradmin.usersAndRoles.data.OperationObj;
import com.oblato.serveradmin.usersAndRoles.data.RolesObj;
import com.oblato.serveradmin.util.ServerUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * Request and reply field names, such as "rolename", "permissions" and "resources", must match
 * what the remote methods expect. The casts on replies assume those shapes.
 */
public class WGAuthAPI {
    private ConsolidatedServerAdmin parent;
    /**
     * Static, so every instance shares the client that the most recent getSimpleRpcClient or
     * getXmlRpcClient call built.
     */
    private static XmlRpcClient server;
    /**
     * Maps operation ids to localized display names. It is filled once by the constructor and is
     * read only by getAllOperations.
     */
    private HashMap<Integer,String> operationMap = new HashMap<>();

    /**
     * Maps the built-in role names the server reports to localized display names. It is built per
     * instance when the object is created, and getRoles uses it to relabel predefined roles.
     */
    private HashMap<String,String> predefinedRolesMap = new HashMap<String,String>(){{
        put("Super Administrator",Resource.getString("predefined.role.superadmin"));
        put("Management Server Administrator",Resource.getString("predefined.role.mgmtserveradmin"));
        put("Management Server Monitor",Resource.getString("predefined.role.mgmtservermonitor"));
        put("Device Administrator",Resource.getString("predefined.role.deviceadmin"));
        put("Network Administrator",Resource.getString("predefined.role.networkadmin"));
        put("Report Administrator",Resource.getString("predefined.role.reportadmin"));
        put("Security Administrator",Resource.getString("predefined.role.securityadmin"));
        put("Branch Office VPN Administrator",Resource.getString("predefined.role.bovpnadmin"));
        put("Mobile User VPN Administrator",Resource.getString("predefined.role.muvpnadmin"));
        put("User Authentication Administrator",Resource.getString("predefined.role.userauthadmin"));
        put("User Services Administrator",Resource.getString("predefined.role.userservicesadmin"));
        put("Device Monitor",Resource.getString("predefined.role.devicemonitor"));
        put("Legacy admin account",Resource.getString("predefined.role.legacyadminacct"));
        put("Legacy status account",Resource.getString("predefined.role.legacystatusacct"));
        put("MSS Monitor",Resource.getString("predefined.role.mssonitor"));
    }};

    static Logger logger = Logger.getLogger(WGAuthAPI.class);

    /**
     * The parent supplies the user id and password that getXmlRpcClient sends as basic auth
     * credentials.
     */
    public WGAuthAPI(ConsolidatedServerAdmin parent) {
        this.parent = parent;
        this.populateOperationMap();
    }

    /**
     * Builds a client with no credentials. Because it assigns the static field, later calls on any
     * instance use this client.
     */
    public XmlRpcClient getSimpleRpcClient(String url) {
        XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        try {
            // A malformed URL throws here, before the new client is assigned, so the client is not
            // replaced in that case.
            config.setServerURL(new URL(url));
            config.setBasicEncoding("UTF-8");
            config.setEncoding("UTF-8");
            server = new XmlRpcClient();
            server.setConfig(config);
            } catch (MalformedURLException e) {
            logger.debug("Failed inside getSimpleRpcClient() " +
                    "MalformedURLException=" +
                    e.getMessage());
            e.printStackTrace();
            }
        return server;
        }

    /**
     * Same as getSimpleRpcClient, but attaches HTTP basic authentication taken from the parent at
     * the time of this call. Changing the parent's credentials later has no effect until this
     * method runs again.
     */
    public XmlRpcClient getXmlRpcClient(String url) {
        XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        try {
            config.setServerURL(new URL(url));
            config.setBasicUserName(parent.getUserID());
            // The password comes back as something new String can convert, and is turned into a
            // String for the config.
            config.setBasicPassword(new String(parent.getUserPassword()));
            config.setBasicEncoding("UTF-8");
            config.setEncoding("UTF-8");
            server = new XmlRpcClient();
            server.setConfig(config);
        } catch (MalformedURLException e) {
            logger.debug("Failed inside getXmlRpcClient() " +
                    "MalformedURLException=" +
                    e.getMessage());
            e.printStackTrace();
        }
        return server;
    }

    /**
     * Fetches the CA server certificate text. It returns the empty string when the reply is null
     * or on a general failure, and returns a placeholder message when the XML-RPC error code is 0.
     */
    public String getCA() {
        String cert = "";
        Object[] params = null;
        Vector vparams = new Vector();
        HashMap hparams = new HashMap();
        // Sends "encrypt" as true, wrapped as the one map in the parameter Vector.
        hparams.put("encrypt", new Boolean(true));
        vparams.add(hparams);

        try {
            // The reply is expected to be a map whose "cert" entry holds the certificate as a
            // String.
            HashMap retn = (HashMap) server.execute("wgca.get_ca_server_cert", vparams);

            if (retn != null) {
                cert = (String) retn.get("cert");
            }

        } catch (XmlRpcException exception) {
            logger.debug("Failed inside get_ca_server_cert() " +
                    "XmlRpcException=" +
                    exception.getMessage());

            ServerUtils.errorMessage("JavaClient: get_ca_server_cert " + exception.toString());
            // Only an XmlRpcException with code 0 replaces the result with the placeholder text.
            // Other codes leave cert as the empty string.
            if (exception.code == 0) {
                logger.debug("Failed inside get_ca_server_cert() " +
                        "exception.code==0=" +
                        exception.getMessage());

                cert = "-----------Could not connect to the remote Management Server, load file manually----------";
            }
        } catch (Exception e) {
            logger.debug("Failed inside get_ca_server_cert() " +
            		"Exception=" +
            		e.getMessage());
            ServerUtils.errorMessage("JavaClient: get_ca_server_cert " + e.toString());
        }

        return cert;

    }

    /**
     * Uploads a certificate buffer with "format" set to 2. Failures are reported through the log
     * and ServerUtils.errorMessage, never thrown.
     */
    public void setCACert(String cert) {
        Object[] params = null;
        Vector vparams = new Vector();
        HashMap hparams = new HashMap();
        hparams.put("cabuf", cert);
        hparams.put("format", new Integer(2));
        vparams.add(hparams);

        try {
            server.execute("auth.add_trusted_ca", vparams);
        } catch (XmlRpcException exception) {
            logger.debug("Failed inside add_trusted_ca() " +
                    "XmlRpcException=" +
                    exception.getMessage());
            ServerUtils.errorMessage("JavaClient: add_trusted_ca " + exception.toString());
        } catch (Exception e) {
            logger.debug("Failed inside add_trusted_ca() " +
            		"Exception=" +
            		e.getMessage());
            ServerUtils.errorMessage("JavaClient: add_trusted_ca " + e.toString());
        }
    }

    /**
     * Returns the raw authentication config map, or null if the call fails.
     */
    public HashMap getAuthconfig() {
        HashMap result = null;

        try {
            result = (HashMap) server.execute("auth.get_authconfig", new Vector());
        } catch (XmlRpcException exception) {
            logger.debug("Failed inside get_authconfig() " +
                    "XmlRpcException=" +
                    exception.getMessage()) ;
            ServerUtils.errorMessage("JavaClient: get_authconfig " + exception.toString());
        } catch (Exception e) {
            logger.debug("Failed inside get_authconfig() " +
            		"Exception=" +
            		e.getMessage());
            ServerUtils.errorMessage("JavaClient: get_authconfig " + e.toString());
        }
        return result;
    }

    /**
     * Returns the "ip" of the first management server in the list. If the reply array is empty,
     * the index access throws, that lands in the general catch, and the empty string is returned.
     */
    public String getExtMgmtServer() {
        Object[] params = null;
        String retn_string = "";

        try {
            Object[] retn = (Object[]) (Object[]) server.execute("auth.list_mgmtservers", new Vector());


            if (retn != null) {
                // Only element 0 is read; any further servers in the reply are ignored.
                retn_string = (String) ((HashMap) retn[0]).get("ip");
            }
        } catch (XmlRpcException exception) {
            logger.debug("Failed inside list_mgmtservers() " +
                    "XmlRpcException=" +
                    exception.getMessage());
            ServerUtils.errorMessage((("JavaClient: list_mgmtservers" + exception.toString())));
        } catch (Exception e) {
            logger.debug("Failed inside list_mgmtservers() " +
            		"Exception=" +
            		e.getMessage());
            ServerUtils.errorMessage("JavaClient: list_mgmtservers" + e.toString());
        }

        return retn_string;
    }

    public void setExtMgmtServer(String server_ip) {
        Vector vparams = new Vector();
        Vector vparams_mgmt = new Vector();
        HashMap hparams_mgmt = new HashMap();
        hparams_mgmt.put("ip", server_ip);
        vparams_mgmt.add(hparams_mgmt);
        vparams.add(vparams_mgmt);


        try {
            server.execute("auth.set_mgmtservers", vparams);
        } catch (XmlRpcException exception) {
            logger.debug("Failed inside set_mgmtservers() " +
                    "XmlRpcException=" +
                    exception.getMessage());
            ServerUtils.errorMessage("JavaClient: set_mgmtservers " + exception.toString());
        } catch (Exception e) {
            logger.debug("Failed inside set_mgmtservers() " +
            		"Exception=" +
            		e.getMessage());
            ServerUtils.errorMessage("JavaClient: set_mgmtservers " + e.toString());
        }
    }

    /**
     * Sets the management server flag from isEnable and always sends ad and ldap as false, so each
     * call also turns both of those off.
     */
    public void setAuthConfig(boolean isEnable) {
        Vector vparams = new Vector();
        HashMap hparams = new HashMap();
        hparams.put("mgmtserver", new Boolean(isEnable));
        hparams.put("ad", new Boolean(false));
        hparams.put("ldap", new Boolean(false));
        vparams.add(hparams);


        try {
            server.execute("auth.set_authconfig", vparams);

        } catch (XmlRpcException exception) {
            logger.debug("Failed inside set_authconfig() " +
                    "XmlRpcException=" +
                    exception.getMessage());
            ServerUtils.errorMessage("JavaClient: set_authconfig " + exception.toString());
        } catch (Exception e) {
            logger.debug("Failed inside set_authconfig() " +
            		"Exception=" +
            		e.getMessage());
            ServerUtils.errorMessage("JavaClient: set_authconfig " + e.toString());
        }
    }

    /**
     * Returns a map from operation id to permission value for the named role, built from the
     * "permissions" array in the auth.get_role reply. Only XmlRpcException is caught here, so a
     * reply of an unexpected shape raises a runtime exception to the caller.
     */
    public HashMap getOperationsForRole(String roleName) {
        HashMap results = new HashMap();
        HashMap hparams = new HashMap();
        hparams.put("rolename", roleName);
        Vector params = new Vector();
        params.add(hparams);

        try {
            HashMap retn_map = (HashMap) server.execute("auth.get_role", params);

            if (retn_map != null) {
                Object[] retn_array = (Object[]) retn_map.get("permissions");

				/*
				 * The permissions come back as an array of hash maps, each holding
				 * an operation id and its permission value.
				 */
                for (int ii = 0; ii < retn_array.length; ii++) {
                    HashMap operation = (HashMap) retn_array[ii];
                    // Both values are unboxed from Integer, so a missing entry throws
                    // NullPointerException. If the same operation id appears twice, the later
                    // permission overwrites the earlier one.
                    int temp = (Integer) operation.get("operation");

                    int temp2 = (Integer) operation.get("permission");

                    results.put(temp, temp2);

                }
            }
        } catch (XmlRpcException exception) {
            logger.debug("Failed inside get_role() " +
                    "XmlRpcException=" +
                    exception.getMessage()) ;

            ServerUtils.errorMessage("auth.get_role=" + exception.getMessage());
        }

        return results;
    }

    /**
     * Lists the operation ids the server knows and keeps only those that have a display name in
     * operationMap. For example, a reply of [7, 999] yields a single entry, for 7. Each kept entry
     * starts with permission id 0 and disabled, ready for a caller to overlay role permissions.
     */
    public HashMap getAllOperations() {
        HashMap results = new HashMap();

        try {
            HashMap retn_map = (HashMap) server.execute("auth.list_operations", new Vector());
            if (retn_map != null) {
                Object[] retn_array = (Object[]) retn_map.get("operations");

                for (int i = 0; i < retn_array.length; i++) {
                    OperationObj temp = new OperationObj();
                    Integer a = (Integer) retn_array[i];
                    int opid = a;
                    // This filter also ensures setOpName never receives null.
                    if (operationMap.containsKey(new Integer(opid))) {
                        temp.setOpId(opid);
                        temp.setOpName(operationMap.get(opid));
                        temp.setPermissionId(0);
                        temp.setEnabled(false);

                        results.put(opid, temp);
                    }
                }
            }
        } catch (XmlRpcException exception) {
            logger.debug("Failed inside list_operations() " +
                    "XmlRpcException=" +
                    exception.getMessage());

            ServerUtils.errorMessage("auth.list_operations=" + exception.getMessage());
        }

        return results;
    }

    /**
     * Returns one RolesObj per role in the server's "roles" array, in reply order. Built-in names
     * are shown in their localized form.
     */
    public ArrayList getRoles() {
        ArrayList result = new ArrayList();
        String rolename = "";
        boolean bPredefined;
        try {
            HashMap retn_map = (HashMap) server.execute("auth.list_roles", new Vector());

            if (retn_map != null) {
                Object[] retn_array = (Object[]) retn_map.get("roles");

                for (int i = 0; i < retn_array.length; i++) {
                    HashMap operation = (HashMap) retn_array[i];
                    rolename = (String) operation.get("rolename");
                    // Names missing from predefinedRolesMap pass through unchanged. The localized
                    // text therefore replaces the server name in the returned object, so code that
                    // needs the server-side name cannot read it back from here.
                    if (predefinedRolesMap.containsKey(rolename)) {
                        rolename = predefinedRolesMap.get(rolename);
                    }
                    // The predefined flag comes from the server's "builtin" field, not from
                    // whether the name matched predefinedRolesMap.
                    bPredefined = (Boolean) operation.get("builtin");

                    RolesObj the_role = new RolesObj();
                    the_role.setRoleName(rolename);
                    the_role.setRolePredefined(bPredefined);
                    result.add(the_role);

                }
            }
        } catch (XmlRpcException exception) {
            logger.debug("Failed inside list_roles() " +
                    "XmlRpcException=" +
                    exception.getMessage());
            ServerUtils.errorMessage("auth.list_roles=" + exception.getMessage());

        }

        return result;
    }

    /**
     * Copies each element of the "resources" array for the given hashid into a list, unchanged and
     * in order. The list is empty when the call fails or the reply is null.
     */
    public ArrayList listManagedResources(String hashid) {
        ArrayList result = new ArrayList();
        HashMap hparams = new HashMap();
        Vector params = new Vector();
        String str_hashid = null;
        Object[] retn_array = null;

        try {
            str_hashid = hashid;
            hparams.put("hashid", str_hashid);
            params.add(hparams);
            HashMap retn_map = (HashMap) server.execute("auth.list_managed_resources", params);

            if (retn_map != null) {
                retn_array = (Object[]) retn_map.get("resources");

                for (int i = 0; i < retn_array.length; i++) {
                    Object tempStuff = (Object) retn_array[i];

                    result.add(tempStuff);

                }
            }

        } catch (XmlRpcException exception) {
            logger.debug("Failed inside list_managed_resources() " +
                    "XmlRpcException=" +
                    exception.getMessage());
            ServerUtils.errorMessage("auth.list_managed_resources=" + exception.getMessage() + " hashid=" + hashid);
        }

        return result;
    }

    /**
     * Returns one map per role policy of the user, each holding "rolename" and a Vector of that
     * role's resources in reply order.
     */
    public ArrayList listPolicyForUser(String username) {
        ArrayList result = new ArrayList();
        HashMap temp_table = new HashMap();
        HashMap retn_map = null;
        Object[] retn_array = null;
        Object[] resources = null;
        Vector vresource = new Vector();
        HashMap hrole_resources = null;
        String temp_role = null;
        boolean useracct = true;

        // Names containing a slash are not local user accounts
        if (username.contains("/")) {
            useracct = false;
        }

        Vector params = new Vector();

        try {
            temp_table.put("name", username);
            // The flag is false for names containing a slash. For example, "corp/alice" is sent
            // with useracct false and "alice" with useracct true.
            temp_table.put("useracct", useracct);
            params.add(temp_table);

            retn_map = (HashMap) server.execute("auth.list_role_policies", params);

            if (retn_map != null) {
                retn_array = (Object[]) retn_map.get("rolepolicies");

                for (int i = 0; i < retn_array.length; i++) {
                    HashMap role = (HashMap) retn_array[i];

                    temp_role = (String) role.get("rolename");
                    resources = (Object[]) role.get("resources");
                    // A fresh Vector and map are made for each role, so the entries in the result
                    // never share resource lists.
                    vresource = new Vector();

                    hrole_resources = new HashMap();
                    hrole_resources.put("rolename", temp_role);

                    for (int j = 0; j < resources.length; j++) {
                        vresource.add(resources[j]);
                    }

                    hrole_resources.put("resources", vresource);

                    result.add(hrole_resources);
                }
            }
        } catch (XmlRpcException exception) {
            logger.debug("Failed inside list_role_policies() " +
                    "XmlRpcException=" +
                    exception.getMessage());

            ServerUtils.errorMessage("auth.list_role_policies=" + exception.getMessage());
        }
        return result;
    }

    /**
     * Returns the resources that a role policy grants the user, as a map from each resource's
     * "hashid" to its "name".
     */
    public HashMap listResourcesForRole(String username, String rolename) {
        HashMap result = new HashMap();
        HashMap temp_table = new HashMap();
        HashMap retn_map = null;
        Object[] retn_array = null;
        Object[] resources = null;
        Vector vresources = null;
        HashMap hrole_resources = null;
        boolean useracct = true;

        // This uses the same slash rule as listPolicyForUser, so a name like "corp/alice" is sent
        // with useracct false.
        if (username.contains("/")) {
            useracct = false;
        }

        Vector params = new Vector();

        try {
            temp_table.put("name", username);
            temp_table.put("useracct", useracct);
            temp_table.put("rolename", rolename);
            params.add(temp_table);

            retn_map = (HashMap) server.execute("auth.get_role_policy", params);

            if (retn_map != null) {
                retn_array = (Object[]) retn_map.get("resources");

                vresources = new Vector();
                hrole_resources = new HashMap();

                for (int i = 0; i < retn_array.length; i++) {
                    HashMap temp_map = (HashMap) retn_array[i];

                    // Resources with the same hashid collapse into one entry, and the last name in
                    // the reply wins.
                    result.put(temp_map.get("hashid"), temp_map.get("name"));
                }
            }

        } catch (XmlRpcException exception) {
            logger.debug("Failed inside get_role_policy() " +
                    "XmlRpcException=" +
                    exception.getMessage());

            ServerUtils.errorMessage("auth.get_role_policy=" + exception.getMessage());
        }

        return result;
    }

    /**
     * Expects auth.list_users to return a bare array, not a map, and copies its elements into a
     * list as received. The list is empty on failure or a null reply.
     */
    public ArrayList getUsers() {
        ArrayList result = new ArrayList();
        Object[] retn_array = null;

        try {
            retn_array = (Object[]) (Object[]) server.execute("auth.list_users", new Vector());

            if (retn_array != null) {
                for (int i = 0; i < retn_array.length; i++) {
                    Object tempStuff = (Object) retn_array[i];

                    result.add(tempStuff);
                }
            }
        } catch (XmlRpcException exception) {
            logger.debug("Failed inside list_users() " +
                    "XmlRpcException=" +
                    exception.getMessage());

            ServerUtils.errorMessage("getUsers=" + exception.getMessage());
        }

        return result;
    }

    /**
     * Sends one auth.delete_role_policy call per map in role_policy. A failure is reported and the
     * loop moves on to the next policy, so a partial removal is possible.
     */
    public void removeRolePolicyForUser(String username,
                                        ArrayList role_policy) {
        String temp_role = null;
        Vector params = null;
        HashMap hparams = null;

        for (int i = 0; i < role_policy.size(); i++) {
            HashMap role_remove = (HashMap) role_policy.get(i);
            temp_role = (String) role_remove.get("rolename");
            hparams = new HashMap();
            // The caller's own map is modified and sent as is: "name" and "useracct" are added to
            // it, and they stay in it after this method returns.
            role_remove.put("name", username);
            boolean useracct = true;
            if (username.contains("/")) {
                useracct = false;
            }
            role_remove.put("useracct", useracct);
            params = new Vector();

            params.add(role_remove);

            try {
                server.execute("auth.delete_role_policy", params);
            } catch (XmlRpcException exception) {
                logger.debug("Failed inside delete_role_policy() " +
                        "XmlRpcException=" +
                        exception.getMessage());

                ServerUtils.errorMessage("auth.delete_role_policy=" + exception.getMessage());
            }
        }

    }

    /**
     * Sends one auth.add_role_policy call per map, and a failed call does not stop the rest. The
     * profiles argument is not read.
     */
    public void addRolePolicyForUser(String username,
                                     ArrayList role_policy, HashMap profiles) {
        String temp_role = null;
        Vector params = null;

        for (int i = 0; i < role_policy.size(); i++) {
            HashMap role_add = (HashMap) role_policy.get(i);
            temp_role = (String) role_add.get("rolename");

            // "access" is removed from the caller's map before it is sent, and "name" and
            // "useracct" are added to it. This permanently changes the list the caller passed in.
            role_add.remove("access");
            role_add.put("name", username);
            boolean useracct = true;
            if (username.contains("/")) {
                useracct = false;
            }
            role_add.put("useracct", useracct);
            params = new Vector();

            params.add(role_add);

            try {
                server.execute("auth.add_role_policy", params);
            } catch (XmlRpcException exception) {
                logger.debug("Failed inside add_role_policy() " +
                        "XmlRpcException=" +
                        exception.getMessage());

                ServerUtils.errorMessage("auth.add_role_policy=" + exception.getMessage());
            }
        }
    }

    /**
     * Replaces the role's permissions with the entries of hops, which must map Integer operation
     * ids to Integer permission values. A null hops sends an empty permissions list.
     */
    public void modifyRole(String rolename, HashMap hops) {
        HashMap hparams = new HashMap();
        Vector params = new Vector();

        hparams.put("rolename", rolename);
        Set operation_ids;
        Vector vperms = new Vector();

        if (hops != null) {
            operation_ids = hops.keySet();
            // HashMap key order is not defined, so the permissions Vector may list operations in
            // any order.
            for (Object operation_id : operation_ids) {
                int oid = (Integer) operation_id;
                int enabled = (Integer) hops.get(oid);

                HashMap hmap = new HashMap();
                hmap.put("operation", oid);
                hmap.put("permission", enabled);

                vperms.add(hmap);
            }
        }

        // The permissions key is sent even when empty, so the request shape is the same whether or
        // not hops was null.
        hparams.put("permissions", vperms);
        params.add(hparams);

        try {
            server.execute("auth.modify_role", params);
        } catch (XmlRpcException exception) {
            logger.debug("Failed inside modify_role() " +
                    "XmlRpcException=" +
                    exception.getMessage());

            ServerUtils.errorMessage("auth.modify_role=" + exception.getMessage());

        }
    }

    /**
     * Creates a role with permissions built in exactly the same way as modifyRole, from Integer
     * operation ids to Integer permission values.
     */
    public void addNewRole(String rolename, HashMap hops) {
        HashMap hparams = new HashMap();
        Vector params = new Vector();

        hparams.put("rolename", rolename);
        Set operation_ids;
        Vector vperms = new Vector();

        if (hops != null) {
            operation_ids = hops.keySet();
            for (Object operation_id : operation_ids) {
                int oid = (Integer) operation_id;
                int enabled = (Integer) hops.get(oid);

                HashMap hmap = new HashMap();
                hmap.put("operation", oid);
                hmap.put("permission", enabled);

                vperms.add(hmap);
            }
        }

        hparams.put("permissions", vperms);
        params.add(hparams);

        try {
            server.execute("auth.add_role", params);
        } catch (XmlRpcException exception) {
            logger.debug("Failed inside add_role() " +
                    "XmlRpcException=" +
                    exception.getMessage());

            ServerUtils.errorMessage("auth.add_role=" + exception.getMessage());
        }
    }

    /**
     * Unlike the other calls, a failure here goes only to ServerUtils.errorMessage and is not
     * logged.
     */
    public void deleteRole(String rolename) {
        HashMap hparams = new HashMap();
        Vector params = new Vector();

        hparams.put("rolename", rolename);
        params.add(hparams);

        try {
            server.execute("auth.delete_role", params);
        } catch (XmlRpcException exception) {
            ServerUtils.errorMessage("auth.delete_role=" + exception.getMessage());
        }
    }

    /**
     * Returns the empty string when the call succeeds, or the XmlRpcException message when it
     * fails. Callers can therefore test for an empty result to detect success.
     */
    public String addUser(String username, String password) {
        HashMap hparams = new HashMap();
        String retn_string = "";
        Vector params = new Vector();

        hparams.put("username", username);
        hparams.put("password", password);
        params.add(hparams);

        try {
            server.execute("auth.add_user", params);
        } catch (XmlRpcException exception) {
            logger.debug("Failed inside add_user() " +
                    "XmlRpcException=" +
                    exception.getMessage());

            ServerUtils.errorMessage("auth.add_user=" + exception.getMessage());
            retn_string = exception.getMessage();
        }

        return retn_string;
    }

    /**
     * Deletes the user by name. Failures are logged and reported, never thrown.
     */
    public void deleteUser(String username) {
        HashMap hparams = new HashMap();
        Vector params = new Vector();

        hparams.put("username", username);
        params.add(hparams);

        try {
            server.execute("auth.delete_user", params);
        } catch (XmlRpcException exception) {
            logger.debug("Failed inside delete_user() " +
                    "XmlRpcException=" +
                    exception.getMessage()) ;
            ServerUtils.errorMessage("auth.delete_user=" + exception.getMessage());
        }
    }

    /**
     * Sends the new password with the username to auth.set_password. Failures are reported through
     * the log and ServerUtils.errorMessage.
     */
    public void modifyUserPassword(String username, String password) {
        HashMap hparams = new HashMap();
        Vector params = new Vector();

        hparams.put("username", username);
        hparams.put("password", password);
        params.add(hparams);

        try {
            server.execute("auth.set_password", params);
        } catch (XmlRpcException exception) {
            logger.debug("Failed inside set_password() " +
                    "XmlRpcException=" +
                    exception.getMessage());

            ServerUtils.errorMessage("modifyUserPassword api call=" + exception.getMessage());
        }
    }

    /**
     * The ids are not contiguous: 0 to 14, 50 to 52, 100 to 105, 200 to 231 and 330 to 332. An id
     * the server lists outside these is dropped by getAllOperations.
     */
    private void populateOperationMap() {
        operationMap.put(0, Resource.getString("operation.all.operation"));
        operationMap.put(1, Resource.getString("operation.all.rolepolicies"));
        operationMap.put(2, Resource.getString("operation.all.devices"));
        operationMap.put(3, Resource.getString("operation.all.folders"));
        operationMap.put(4, Resource.getString("operation.all.security.templates"));
        operationMap.put(5, Resource.getString("operation.all.vpn.policy.templates"));
        operationMap.put(6, Resource.getString("operation.all.customer.info"));
        operationMap.put(7, Resource.getString("operation.acess.ca"));
        operationMap.put(8, Resource.getString("operation.user.auditlogs"));
        operationMap.put(9, Resource.getString("operation.device.report"));
        operationMap.put(10, Resource.getString("operation.device.logs"));
        operationMap.put(11, Resource.getString("operation.dev.template"));
        operationMap.put(12, Resource.getString("operation.all.mgmt_groups"));
        operationMap.put(13, Resource.getString("operation.all.dlp_quarantine"));
        operationMap.put(14, Resource.getString("operation.schedule_tasks"));
        // Each Resource.getString lookup runs once here, at construction, so the names reflect the
        // strings available when this object is created.
        operationMap.put(50, Resource.getString("operation.view.wsm"));
        operationMap.put(51, Resource.getString("operation.folder.move"));
        operationMap.put(52, Resource.getString("operation.folder.properties"));
        operationMap.put(100, Resource.getString("operation.device.properties"));
        operationMap.put(101, Resource.getString("operation.device.move"));
        operationMap.put(102, Resource.getString("operation.device.view"));
        operationMap.put(103, Resource.getString("operation.view.monitor"));
        operationMap.put(104, Resource.getString("operation.view.device.log"));
        operationMap.put(105, Resource.getString("operation.device.reports"));
        operationMap.put(200, Resource.getString("operation.device.config"));
        operationMap.put(201, Resource.getString("operation.device.config.file"));
        operationMap.put(202, Resource.getString("operation.update.device"));
        operationMap.put(203, Resource.getString("operation.backup.device"));
        operationMap.put(204, Resource.getString("operation.restore.device"));
        operationMap.put(205, Resource.getString("operation.reboot.device"));
        operationMap.put(206, Resource.getString("operation.device.nwsetting"));
        operationMap.put(207, Resource.getString("operation.device.fwpolicy"));
        operationMap.put(208, Resource.getString("operation.device.import.certs"));
        operationMap.put(209, Resource.getString("operation.device.bovpn"));
        operationMap.put(210, Resource.getString("operation.device.muvpn"));
        operationMap.put(211, Resource.getString("operation.device.logoff"));
        operationMap.put(212, Resource.getString("operation.device.authentication"));
        operationMap.put(213, Resource.getString("operation.device.users"));
        operationMap.put(214, Resource.getString("operation.device.wbsetting"));
        operationMap.put(215, Resource.getString("operation.device.spamsetting"));
        operationMap.put(216, Resource.getString("operation.device.qssetting"));
        operationMap.put(217, Resource.getString("operation.update.ga"));
        operationMap.put(218, Resource.getString("operation.rekey.bovpn"));
        operationMap.put(219, Resource.getString("operation.rekey.muvpn"));
        operationMap.put(220, Resource.getString("operation.device.update"));
        operationMap.put(221, Resource.getString("operation.configure.logging"));
        operationMap.put(222, Resource.getString("operation.configure.gav"));
        operationMap.put(223, Resource.getString("operation.configure.ips"));
        operationMap.put(224, Resource.getString("operation.configure.misc"));
        operationMap.put(225, Resource.getString("operation.managed.client"));
        operationMap.put(226, Resource.getString("operation.blocked.ports"));
        operationMap.put(227, Resource.getString("operation.arp.cache"));
        operationMap.put(228, Resource.getString("operation.clear.alarm"));
        operationMap.put(229, Resource.getString("operation.fsm"));
        operationMap.put(230, Resource.getString("operation.device.redsetting"));
        operationMap.put(231, Resource.getString("operation.device.dlpsetting"));

        operationMap.put(330, Resource.getString("operation.sync"));
        operationMap.put(331, Resource.getString("operation.ping"));
        operationMap.put(332, Resource.getString("operation.subscribe"));
    }
}
