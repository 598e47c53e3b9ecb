/*
 * Wraps the remote authorization service's XML-RPC calls for certificates, management-server
 * settings, roles, role policies and users, converting between Java maps and vectors and the
 * struct and array shapes the service expects. One of getSimpleRpcClient or getXmlRpcClient must
 * run first, because every call goes through the static server client they store, and that client
 * is shared by all instances. Each call method builds a Vector of parameters, usually one HashMap
 * struct, executes a named remote method and unpacks the reply into lists, maps or holder objects.
 * An XmlRpcException is logged and reported through ServerUtils.errorMessage rather than thrown,
 * and non-void methods then return their empty or default result. Operation ids are named through
 * operationMap, built at construction, built-in role names are swapped for localized labels
 * through predefinedRolesMap, and the nested User class parses and renders the type-prefixed names
 * used by the user calls.
 */
package com.oblato.serveradmin.usersAndRoles.api;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.usersAndRoles.Resource;
import com.oblato.serveradmin.usersAndRoles.data.OperationObj;
import com.oblato.serveradmin.usersAndRoles.data.RolesObj;
import com.oblato.serveradmin.util.CSMXmlRpcClient;
import com.oblato.serveradmin.util.ServerUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class WGAuthAPI {
	/** Operation ids of all operations, all devices and all folders (see populateOperationMap). */
	public static final int ALL_OPERATIONS = 0;
	public static final int DEVICE_OPERATIONS = 2;
	public static final int FOLDER_OPERATIONS = 3;
	/** The allow permission, which on an "all" operation grants it on every resource. */
	public static final int ALLOWED_ON_ALL = 2;

	private ConsolidatedServerAdmin parent;

	/**
	 * Static, so the client set by either getter is shared by every WGAuthAPI instance, and a
	 * later getter call replaces it for all of them. It stays null until a getter has run, and the
	 * API methods need it to reach the server.
	 */
	private static XmlRpcClient server = null;

	/**
	 * Maps operation id to localized display name. The constructor fills it once, and
	 * getAllOperations keeps only the server operations whose ids appear here.
	 */
	private HashMap<Integer, String> operationMap = new HashMap<Integer, String>();

	/**
	 * Maps built-in role names as the server reports them to localized display names, for use by
	 * getRoles. Lookup is an exact HashMap key match, so a name differing in case or spacing
	 * passes through untranslated.
	 */
	@SuppressWarnings("serial")
	private HashMap<String, String> predefinedRolesMap = new HashMap<String, String>() {
		{
			put("Super Administrator", Resource.getString("predefined.role.superadmin"));
			put("Management Server Administrator", Resource.getString("predefined.role.mgmtserveradmin"));
			put("Management Server Monitor", Resource.getString("predefined.role.mgmtservermonitor"));
			put("Device Administrator", Resource.getString("predefined.role.deviceadmin"));
			put("Network Administrator", Resource.getString("predefined.role.networkadmin"));
			put("Report Administrator", Resource.getString("predefined.role.reportadmin"));
			put("Security Administrator", Resource.getString("predefined.role.securityadmin"));
			put("Branch Office VPN Administrator", Resource.getString("predefined.role.bovpnadmin"));
			put("Mobile User VPN Administrator", Resource.getString("predefined.role.muvpnadmin"));
			put("User Authentication Administrator", Resource.getString("predefined.role.userauthadmin"));
			put("User Services Administrator", Resource.getString("predefined.role.userservicesadmin"));
			put("Device Monitor", Resource.getString("predefined.role.devicemonitor"));
			put("Legacy admin account", Resource.getString("predefined.role.legacyadminacct"));
			put("Legacy status account", Resource.getString("predefined.role.legacystatusacct"));
			put("MSS Monitor", Resource.getString("predefined.role.mssonitor"));
		}
	};

	static Logger logger = Logger.getLogger(WGAuthAPI.class);

	public WGAuthAPI(ConsolidatedServerAdmin parent) {
		this.parent = parent;
		// Filling the map here means getAllOperations can filter against it on any instance
		// without a separate setup call.
		populateOperationMap();
	}

	/**
	 * @param urlAddress the server URL
	 */
	public XmlRpcClient getSimpleRpcClient(String urlAddress) {
		// Both the basic and the message encoding are set to UTF-8, so request and reply strings
		// are encoded that way.
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		try {
			config.setServerURL(new URL(urlAddress));
			config.setBasicEncoding("UTF-8");
			config.setEncoding("UTF-8");

			server = new XmlRpcClient();
			server.setConfig(config);
		} catch (MalformedURLException e) {
			logger.debug("Failed inside getSimpleRpcClient() MalformedURLException=" + e.getMessage());
			e.printStackTrace();

		}
		return server;
	}

	/**
	 * @param urlAddress the server URL
	 */
	public XmlRpcClient getXmlRpcClient(String urlAddress) {
		try {
			// Construction is delegated to CSMXmlRpcClient and the result is stored in the shared
			// static field, replacing any client made by getSimpleRpcClient.
			server = CSMXmlRpcClient.getXmlRpcClient(urlAddress);
		} catch (MalformedURLException e) {
			logger.debug("Failed inside getXmlRpcClient() MalformedURLException=" + e.getMessage());
			e.printStackTrace();

		}
		return server;
	}

	/**
	 * calls wgauth api function get_ca_server_cert
	 *
	 * @return string CA ceritfcate
	 */
	@SuppressWarnings("unchecked")
	public String getCA() {
		// The empty string is returned when the reply is null or a non-RPC exception occurs. A
		// reply struct without a "cert" entry yields null.
		String ca = "";
		HashMap<String, Object> result = null;
		Vector<Object> params = new Vector<>();
		HashMap<String, Object> actionHash = new HashMap<>();
		try {
			// The single struct argument carries the encrypt flag set to true, and the reply is
			// read as a struct holding the certificate under "cert".
			actionHash.put("encrypt", true);
			params.add(actionHash);
			result = (HashMap<String, Object>) server.execute("wgca.get_ca_server_cert", params);
			if (result != null) {
				ca = (String) result.get("cert");
			}
		} catch (XmlRpcException e) {
			logger.debug("Failed inside get_ca_server_cert() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("JavaClient: get_ca_server_cert " + e.toString());
			// An error code of 0 makes the method return a fixed placeholder line telling the user
			// to load the file manually, instead of the empty string, so a caller that displays
			// the value shows that text.
			if (e.code == 0) {
				logger.debug("Failed inside get_ca_server_cert() exception.code==0=" + e.getMessage());
				ca = "-----------Could not connect to the remote Management Server, load file manually----------";
			}

		} catch (Exception e) {
			logger.debug("Failed inside get_ca_server_cert() Exception=" + e.getMessage());
			ServerUtils.errorMessage("JavaClient: get_ca_server_cert " + e.toString());
		}
		return ca;
	}

	/**
	 * calls wgauth api function add_trusted_ca
	 *
	 * @param cert the CA certificate
	 */
	public void setCACert(String cert) {
		Vector<Object> params = new Vector<>();
		HashMap<String, Object> actionHash = new HashMap<>();
		try {
			// The certificate text goes in "cabuf" together with the fixed "format" value 2, as
			// one struct argument.
			actionHash.put("cabuf", cert);
			actionHash.put("format", 2);
			params.add(actionHash);
			server.execute("auth.add_trusted_ca", params);
		} catch (XmlRpcException e) {
			logger.debug("Failed inside add_trusted_ca() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("JavaClient: add_trusted_ca " + e.toString());
		} catch (Exception e) {
			logger.debug("Failed inside add_trusted_ca() Exception=" + e.getMessage());
			ServerUtils.errorMessage("JavaClient: add_trusted_ca " + e.toString());
		}
	}

	/**
	 * calls wgauth api function get_authconfig
	 *
	 * @return the auth configuration, or null on failure
	 */
	@SuppressWarnings("unchecked")
	public HashMap getAuthconfig() {
		// The call takes no arguments. The result stays null when the call fails, so callers must
		// handle a null return.
		HashMap<String, Object> authConfig = null;
		Vector<Object> params = new Vector<>();
		try {
			authConfig = (HashMap<String, Object>) server.execute("auth.get_authconfig", params);
		} catch (XmlRpcException e) {
			logger.debug("Failed inside get_authconfig() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("JavaClient: get_authconfig " + e.toString());
		} catch (Exception e) {
			logger.debug("Failed inside get_authconfig() Exception=" + e.getMessage());
			ServerUtils.errorMessage("JavaClient: get_authconfig " + e.toString());
		}
		return authConfig;
	}

	/**
	 * calls wgauth api function list_mgmtservers
	 *
	 * @return string ip address of managment server
	 */
	public String getExtMgmtServer() {
		Object object = null;
		Object[] objectArray = null;
		String ip = "";
		Vector<Object> params = new Vector<>();
		try {
			// The reply is read as an array of server structs. Only the first entry's "ip" is
			// used, so any further servers are ignored.
			objectArray = (Object[]) server.execute("auth.list_mgmtservers", params);
			if (objectArray != null) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> arrayHash = (HashMap<String, Object>) objectArray[0];
				ip = (String) arrayHash.get("ip");
			}
		} catch (XmlRpcException e) {
			logger.debug("Failed inside list_mgmtservers() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("JavaClient: list_mgmtservers" + e.toString());
		} catch (Exception e) {
			logger.debug("Failed inside list_mgmtservers() Exception=" + e.getMessage());
			ServerUtils.errorMessage("JavaClient: list_mgmtservers" + e.toString());
		}
		return ip;
	}

	/**
	 * calls wgauth api function set_mgmtservers
	 *
	 * @param ip string ip address of managment server
	 */
	public void setExtMgmtServer(String ip) {
		Vector<Object> params = new Vector<>();
		Vector<Object> params2 = new Vector<>();
		HashMap<String, Object> actionHash = new HashMap<>();
		try {
			actionHash.put("ip", ip);
			// The call's single argument is itself an array of server structs. The struct is
			// therefore wrapped twice: once into params2, then params2 into params.
			params2.add(actionHash);
			params.add(params2);
			server.execute("auth.set_mgmtservers", params);
		} catch (XmlRpcException e) {
			logger.debug("Failed inside set_mgmtservers() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("JavaClient: set_mgmtservers " + e.toString());
		} catch (Exception e) {
			logger.debug("Failed inside set_mgmtservers() Exception=" + e.getMessage());
			ServerUtils.errorMessage("JavaClient: set_mgmtservers " + e.toString());
		}
	}

	/**
	 * calls wgauth api function set_authconfig
	 *
	 * @param mgmtServerExternal boolean whether external managment server exists
	 */
	public void setAuthConfig(boolean mgmtServerExternal) {
		Vector<Object> params = new Vector<>();
		HashMap<String, Object> actionHash = new HashMap<>();
		try {
			// Only the management-server flag follows the argument. AD, LDAP and RADIUS are always
			// sent as false.
			actionHash.put("mgmtserver", mgmtServerExternal);
			actionHash.put("ad", false);
			actionHash.put("ldap", false);
			actionHash.put("radius", false);
			params.add(actionHash);
			server.execute("auth.set_authconfig", params);
		} catch (XmlRpcException e) {
			logger.debug("Failed inside set_authconfig() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("JavaClient: set_authconfig " + e.toString());
		} catch (Exception e) {
			logger.debug("Failed inside set_authconfig() Exception=" + e.getMessage());
			ServerUtils.errorMessage("JavaClient: set_authconfig " + e.toString());
		}
	}

	/**
	 * calls wgauth api function get_role
	 * @param roleName
	 * @return hashmap of operation id to permission id
	 */
	@SuppressWarnings("unchecked")
	public HashMap getOperationsForRole(String roleName) {
		// The result maps operation id to permission id. It is empty when the reply is null or the
		// call fails.
		HashMap<Integer, Integer> ops = new HashMap<>();
		HashMap<String, Object> actionHash = new HashMap<>();
		actionHash.put("rolename", roleName);
		Vector<Object> params = new Vector<>();
		params.add(actionHash);
		try {
			HashMap<String, Object> retHash = (HashMap<String, Object>) server.execute("auth.get_role", params);
			if (null != retHash) {
				Object[] objArray = (Object[]) retHash.get("permissions");
				HashMap<String, Object> arrayHash;
				// If the server lists the same operation twice, the later entry overwrites the
				// earlier one in ops.
				for (int i = 0; i < objArray.length; i++) {
					arrayHash = (HashMap<String, Object>) objArray[i];
					int permId = 0;
					// Both values must arrive as XML-RPC ints so that the Integer casts succeed.
					int opid = (Integer) arrayHash.get("operation");
					permId = (Integer) arrayHash.get("permission");
					ops.put(opid, permId);
				}
			}

		} catch (XmlRpcException e) {
			logger.debug("Failed inside get_role() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("auth.get_role=" + e.getMessage());

		}
		return ops;
	}

	/**
	 * calls wgauth api function list_operations
	 *
	 * @return hash map of operations
	 */
	@SuppressWarnings("unchecked")
	public HashMap getAllOperations() {
		// The result maps operation id to a fresh OperationObj. It is empty when the reply is null
		// or the call fails.
		HashMap<Integer, OperationObj> ops = new HashMap<>();
		Vector<Object> params = new Vector<>();
		try {
			HashMap<String, Object> allOperations = (HashMap<String, Object>) server.execute("auth.list_operations",
					params);

			if (null != allOperations) {
				Object[] opsArray = (Object[]) allOperations.get("operations");
				for (int i = 0; i < opsArray.length; i++) {
					OperationObj opObj = new OperationObj();
					// The element arrives as an Integer and is unboxed by the cast. Ids missing
					// from operationMap are skipped, so an operation with no local name never
					// appears in the result.
					int opId = (int) opsArray[i];
					if (operationMap.containsKey(opId)) {
						opObj.setOpId(opId);
						String opName = operationMap.get(opId);
						opObj.setOpName(opName);
						// Every object starts with permission 0 and disabled, so the result
						// carries no role-specific state. Per-role permissions come from
						// getOperationsForRole.
						opObj.setPermissionId(0);
						opObj.setEnabled(false);
						ops.put(opId, opObj);
					}
				}
			}
		} catch (XmlRpcException e) {
			logger.debug("Failed inside list_operations() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("auth.list_operations=" + e.getMessage());
		}
		return ops;
	}

	/**
	 * calls wgauth api function list_roles
	 *
	 * @return ArrayList role list
	 */
	@SuppressWarnings("unchecked")
	public ArrayList getRoles() {
		ArrayList roleList = new ArrayList();
		Vector<Object> params = new Vector<>();
		try {
			HashMap<String, Object> hashMap = (HashMap<String, Object>) server.execute("auth.list_roles", params);
			if (hashMap != null) {
				// The reply struct holds the role structs under "roles", and each one is read for
				// "rolename" and "builtin".
				Object[] rolesArray = (Object[]) hashMap.get("roles");
				for (int i = 0; i < rolesArray.length; i++) {
					RolesObj roleObj;
					HashMap<String, Object> roleHash = (HashMap<String, Object>) rolesArray[i];
					String roleName = (String) roleHash.get("rolename");
					// A built-in name is replaced by its localized label, so the RolesObj holds a
					// display name rather than the server's name. For example, "Device Monitor"
					// becomes the text of predefined.role.devicemonitor. Names not in the map,
					// such as custom roles, are kept as sent.
					if (predefinedRolesMap.containsKey(roleName)) {
						roleName = predefinedRolesMap.get(roleName);
					}
					// "builtin" is cast and unboxed to a primitive boolean, so it has to be
					// present as a boolean for each role.
					boolean builtin = (boolean) roleHash.get("builtin");
					roleObj = new RolesObj();
					roleObj.setRoleName(roleName);
					roleObj.setRolePredefined(builtin);
					roleList.add(roleObj);
				}
			}
		} catch (XmlRpcException e) {
			logger.debug("Failed inside list_roles() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("auth.list_roles=" + e.getMessage());
		}
		return roleList;
	}

	/**
	 * calls wgauth api function list_managed_resources
	 *
	 * @param hashid resource hash id
	 * @return ArrayList resource list
	 */
	@SuppressWarnings("unchecked")
	public ArrayList listManagedResources(String hashid) {
		// Copies the reply's "resources" array into a list element by element, keeping whatever
		// element type the server sends. The list is empty when the reply is null or the call
		// fails.
		ArrayList resourceList = new ArrayList();
		HashMap<String, Object> hashMap = new HashMap<>();
		Vector<Object> params = new Vector<>();
		Object[] resourceArray = null;
		HashMap<String, Object> resourceHash = null;
		try {
			hashMap.put("hashid", hashid);
			params.add(hashMap);
			// hashMap is reused: it first holds the request argument and is then replaced by the
			// reply.
			hashMap = (HashMap<String, Object>) server.execute("auth.list_managed_resources", params);
			if (hashMap != null) {
				resourceArray = (Object[]) hashMap.get("resources");
				for (int i = 0; i < resourceArray.length; i++) {
					resourceList.add(resourceArray[i]);
				}
			}
		} catch (XmlRpcException e) {
			logger.debug("Failed inside list_managed_resources() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("auth.list_managed_resources=" + e.getMessage() + " hashid=" + hashid);
		}
		return resourceList;
	}

	/**
	 * calls wgauth api function list_role_policies
	 *
	 * @param user the user or group
	 * @return ArrayList role policy list
	 */
	@SuppressWarnings("unchecked")
	public ArrayList listPolicyForUser(User user) {
		ArrayList rolePolicyList = new ArrayList();
		HashMap<String, Object> hashMap;
		HashMap<String, Object> finalHash = null;
		HashMap<String, Object> rolePolicyHash = new HashMap<>();
		Object[] rolePolicyArray = null;
		Vector<Object> params = new Vector<>();
		Object[] resourcesArray = null;
		boolean isUser = false;
		// Local and external users are sent with useracct true. Only external groups get false.
		if (user.type != User.Type.EXTERNAL_GROUP) {
			isUser = true;
		}
		try {
			rolePolicyHash.put("name", user.name);
			rolePolicyHash.put("useracct", isUser);
			params.add(rolePolicyHash);
			hashMap = (HashMap<String, Object>) server.execute("auth.list_role_policies", params);
			if (hashMap != null) {
				// Each reply entry is reduced to a new map holding just "rolename" and a Vector
				// copy of "resources". Maps of this shape can be handed back to
				// removeRolePolicyForUser or addRolePolicyForUser.
				rolePolicyArray = (Object[]) hashMap.get("rolepolicies");
				for (int i = 0; i < rolePolicyArray.length; i++) {
					rolePolicyHash = (HashMap<String, Object>) rolePolicyArray[i];
					String rolename = (String) rolePolicyHash.get("rolename");
					resourcesArray = (Object[]) rolePolicyHash.get("resources");
					Vector<Object> vector = new Vector<>();
					finalHash = new HashMap<>();
					finalHash.put("rolename", rolename);
					for (int j = 0; j < resourcesArray.length; j++) {
						vector.add(resourcesArray[j]);
					}
					finalHash.put("resources", vector);
					rolePolicyList.add(finalHash);
				}
			}
		} catch (XmlRpcException e) {
			logger.debug("Failed inside list_role_policies() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("auth.list_role_policies=" + e.getMessage());
		}
		return rolePolicyList;
	}

	/**
	 * calls wgauth api function get_role_policy
	 *
	 * @param user     the user or group to get roles for
	 * @param roleName name of role
	 * @return hash map of resource ids to their display names
	 */
	@SuppressWarnings("unchecked")
	public HashMap listResourcesForRole(User user, String roleName) {
		// The result maps each resource's "hashid" to its "name". A repeated hashid keeps the last
		// name seen.
		HashMap rlist = new HashMap<>();
		HashMap<String, Object> hashMap = new HashMap<>();
		HashMap<String, Object> rolePolicyHash = null;
		Object[] rolePolicyArray = null;
		Vector<Object> params = new Vector<>();
		Object[] resourcesArray = null;
		HashMap<String, Object> finalHash = null;
		boolean isUser = false;
		if (user.type != User.Type.EXTERNAL_GROUP) {
			isUser = true;
		}
		try {
			hashMap.put("name", user.name);
			hashMap.put("useracct", isUser);
			hashMap.put("rolename", roleName);
			params.add(hashMap);
			// The request names the user or group, its account flag and the role. The reply is one
			// policy whose "resources" array holds structs.
			rolePolicyHash = (HashMap<String, Object>) server.execute("auth.get_role_policy", params);
			if (rolePolicyHash != null) {
				resourcesArray = (Object[]) rolePolicyHash.get("resources");
				Vector<Object> vector = new Vector<>();
				finalHash = new HashMap<>();
				for (int j = 0; j < resourcesArray.length; j++) {
					HashMap<String, Object> resourceHash = (HashMap<String, Object>) resourcesArray[j];
					rlist.put(resourceHash.get("hashid"), resourceHash.get("name"));
				}
			}
		} catch (XmlRpcException e) {
			logger.debug("Failed inside get_role_policy() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("auth.get_role_policy=" + e.getMessage());
		}
		return rlist;
	}

	/**
	 * Retrieve the user list
	 *
	 * @return list of users.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<User> getUsers() {
		ArrayList<User> ul = new ArrayList<>();
		Object[] obj = null;
		try {
			Vector<Object> params = new Vector<>();
			HashMap<String, Object> actionHash = new HashMap<>();
			// type_prefix asks for names carrying a type prefix, which the User(String)
			// constructor strips. For example, "LU:admin" becomes a LOCAL_USER named "admin".
			actionHash.put("type_prefix", true);
			params.add(actionHash);
			obj = (Object[]) server.execute("auth.list_users", params);
			if (obj != null) {
				for (int i = 0; i < obj.length; i++) {
					// Each element is turned into a string with toString before parsing.
					User user = new User(obj[i].toString());
					ul.add(user);
				}
			}
		} catch (XmlRpcException e) {
			logger.debug("Failed inside list_users() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("getUsers=" + e.getMessage());
		}
		return ul;
	}

	/**
	 * delete the role policies for the user
	 *
	 * @param user the user name
	 * @param rolePolicyList the list of role policies
	 */
	@SuppressWarnings("unchecked")
	public void removeRolePolicyForUser(User user, ArrayList rolePolicyList) {
		String rolename;
		HashMap<String, Object> rolePolicyHash;
		Vector vec;
		for (int i = 0; i < rolePolicyList.size(); i++) {
			// Each entry must be a map holding "rolename". It is changed in place by adding "name"
			// and "useracct", so the caller's list is modified, and the whole entry, resources
			// included, is sent as the delete request.
			rolePolicyHash = (HashMap<String, Object>) rolePolicyList.get(i);
			rolename = (String) rolePolicyHash.get("rolename");
			HashMap<String, Object> actionHash = new HashMap<>();
			rolePolicyHash.put("name", user.name);
			boolean isUser = false;
			if (user.type != User.Type.EXTERNAL_GROUP) {
				isUser = true;
			}
			rolePolicyHash.put("useracct", isUser);
			vec = new Vector<>();
			vec.add(rolePolicyHash);
			// The try sits inside the loop, so a failed delete is reported and the remaining
			// policies are still attempted.
			try {
				server.execute("auth.delete_role_policy", vec);
			} catch (XmlRpcException e) {
				logger.debug("Failed inside delete_role_policy() XmlRpcException=" + e.getMessage());
				ServerUtils.errorMessage("auth.delete_role_policy=" + e.getMessage());
			}
		}
	}

	/**
	 * add the role policies for the user
	 *
	 * @param user the user name
	 * @param rolePolicyList the list of role policies
	 * @param hash not used
	 */
	@SuppressWarnings("unchecked")
	public void addRolePolicyForUser(User user, ArrayList rolePolicyList, HashMap hash) {
		String rolename;
		HashMap<String, Object> rolePolicyHash;
		Vector vec;
		for (int i = 0; i < rolePolicyList.size(); i++) {
			rolePolicyHash = (HashMap<String, Object>) rolePolicyList.get(i);
			rolename = (String) rolePolicyHash.get("rolename");
			// Any "access" key is dropped before sending. As in removeRolePolicyForUser, the
			// caller's map gains "name" and "useracct" in place.
			rolePolicyHash.remove("access");
			rolePolicyHash.put("name", user.name);
			boolean isUser = false;
			if (user.type != User.Type.EXTERNAL_GROUP) {
				isUser = true;
			}
			rolePolicyHash.put("useracct", isUser);

			vec = new Vector<>();
			vec.add(rolePolicyHash);
			try {
				// Each policy is sent in its own call, so one failure is reported without stopping
				// the rest of the list.
				server.execute("auth.add_role_policy", vec);
			} catch (XmlRpcException e) {
				logger.debug("Failed inside add_role_policy() XmlRpcException=" + e.getMessage());
				ServerUtils.errorMessage("auth.add_role_policy=" + e.getMessage());
			}
		}
	}

	/**
	 * updates permissions on given role
	 */
	@SuppressWarnings("unchecked")
	public void modifyRole(String roleName, HashMap hm) {

		HashMap<String, Object> actionHash = new HashMap<>();
		Vector<Object> vec = new Vector<>();
		actionHash.put("rolename", roleName);
		Vector<Object> permArray = new Vector<>();
		// A null or empty hm still sends the call, with an empty permissions array.
		if (null != hm) {
			Iterator<Integer> opIterator = hm.keySet().iterator();
			HashMap<String, Object> retHash;
			while (opIterator.hasNext()) {
				// Keys of hm must be Integer operation ids and values Integer permission ids, or
				// the casts fail. For example, {0: 2} is sent as permissions [{operation: 0,
				// permission: 2}].
				int operationId = opIterator.next();
				int permissionId = (Integer) hm.get(operationId);
				retHash = new HashMap<>();
				retHash.put("operation", operationId);
				retHash.put("permission", permissionId);
				permArray.add(retHash);
			}
		}
		actionHash.put("permissions", permArray);
		vec.add(actionHash);
		try {
			server.execute("auth.modify_role", vec);
		} catch (XmlRpcException e) {
			logger.debug("Failed inside modify_role() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("auth.modify_role=" + e.getMessage());
		}
	}

	/**
	 * Adds new role
	 *
	 * @param roleName
	 */
	@SuppressWarnings("unchecked")
	public void addNewRole(String roleName, HashMap hm) {
		HashMap<String, Object> actionHash = new HashMap<>();
		Vector<Object> vec = new Vector<>();
		actionHash.put("rolename", roleName);
		Vector<Object> permArray = new Vector<>();
		// Builds the same request shape as modifyRole, including the null and empty hm handling.
		// Only the remote method differs.
		if (null != hm) {
			Iterator<Integer> opIterator = hm.keySet().iterator();
			HashMap<String, Object> retHash;
			while (opIterator.hasNext()) {
				int operationId = opIterator.next();
				int permissionId = (Integer) hm.get(operationId);
				retHash = new HashMap<>();
				retHash.put("operation", operationId);
				retHash.put("permission", permissionId);
				permArray.add(retHash);
			}
		}
		actionHash.put("permissions", permArray);
		vec.add(actionHash);

		try {
			server.execute("auth.add_role", vec);
		} catch (XmlRpcException e) {
			logger.debug("Failed inside add_role() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("auth.add_role=" + e.getMessage());
		}
	}

	/**
	 * deletes role with given role name
	 *
	 * @param roleName
	 */
	@SuppressWarnings("unchecked")
	public void deleteRole(String roleName) {
		HashMap<String, Object> actionHash = new HashMap<>();
		Vector<Object> vec = new Vector<>();
		actionHash.put("rolename", roleName);
		vec.add(actionHash);
		try {
			// On failure this call only reports through ServerUtils.errorMessage, with no debug
			// log entry.
			server.execute("auth.delete_role", vec);
		} catch (XmlRpcException e) {
			ServerUtils.errorMessage("auth.delete_role=" + e.getMessage());
		}
	}

	/**
	 * Adds a new user
	 *
	 * @param user the user name
	 * @param password the password
	 * @return Error string, if any
	 */
	@SuppressWarnings("unchecked")
	public String addUser(User user, String password) {
		HashMap<String, Object> actionHash = new HashMap<>();
		// The empty string means success. Otherwise the returned value is the exception's message.
		String result = "";
		Vector<Object> vec = new Vector<>();
		// The prefixed form, such as "LU:admin", carries the account type alongside the name.
		actionHash.put("username", user.toPrefixedString());
		actionHash.put("password", password);
		vec.add(actionHash);

		try {
			server.execute("auth.add_user", vec);
		} catch (XmlRpcException e) {
			logger.debug("Failed inside add_user() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("auth.add_user=" + e.getMessage());
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * deletes user
	 *
	 * @param user
	 */
	@SuppressWarnings("unchecked")
	public void deleteUser(User user) {
		HashMap<String, Object> actionHash = new HashMap<>();
		Vector<Object> vec = new Vector<>();
		// The name is prefixed the same way as in addUser, so the type travels with it.
		actionHash.put("username", user.toPrefixedString());
		vec.add(actionHash);
		try {
			server.execute("auth.delete_user", vec);
		} catch (XmlRpcException e) {
			logger.debug("Failed inside delete_user() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("auth.delete_user=" + e.getMessage());
		}
	}

	/**
	 * modify password
	 *
	 * @param username
	 * @param password
	 */
	@SuppressWarnings("unchecked")
	public void modifyUserPassword(String username, String password) {
		HashMap<String, Object> actionHash = new HashMap<>();
		Vector<Object> vec = new Vector<>();
		// The name is sent exactly as given, with no type prefix added, unlike addUser and
		// deleteUser.
		actionHash.put("username", username);
		actionHash.put("password", password);
		vec.add(actionHash);
		try {
			server.execute("auth.set_password", vec);
		} catch (XmlRpcException e) {
			logger.debug("Failed inside set_password() XmlRpcException=" + e.getMessage());
			ServerUtils.errorMessage("modifyUserPassword api call=" + e.getMessage());
		}
	}

	/**
	 * The ids are sparse, in blocks 0-14, 50-52, 100-105, 200-231 and 330-332. Any other id has no
	 * name here and is dropped by getAllOperations.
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

	/**
	 * Holder class for user listings.
	 *
	 */
	public static class User {
		/**
		 * Each constant carries the prefix used in type-prefixed names, and toString returns that
		 * prefix. User relies on this both when parsing and in toPrefixedString.
		 */
		public enum Type {
			LOCAL_USER("LU:"), EXTERNAL_USER("EU:"), EXTERNAL_GROUP("EG:");
			public final String prefix;

			public String toString() {
				return this.prefix;
			}

			Type(String prefix) {
				this.prefix = prefix;
			}
		}

		;

		public Type type;
		public String name;

		public User(Type type, String name) {
			this.type = type;
			this.name = name;
		}

		/**
		 * The order of checks matters: explicit prefixes come first, then '@' marks an external
		 * user, then '/' an external group, and anything else is local. So "EG:ops" gives
		 * EXTERNAL_GROUP "ops", "ops/team" gives EXTERNAL_GROUP "ops/team", and "LU:a@b" gives
		 * LOCAL_USER "a@b" because the prefix wins.
		 */
		public User(String name) {
			if (name.startsWith(Type.LOCAL_USER.toString())) {
				this.type = Type.LOCAL_USER;
				this.name = name.substring(Type.LOCAL_USER.toString().length());
			} else if (name.startsWith(Type.EXTERNAL_USER.toString())) {
				this.type = Type.EXTERNAL_USER;
				this.name = name.substring(Type.EXTERNAL_USER.toString().length());
			} else if (name.startsWith(Type.EXTERNAL_GROUP.toString())) {
				this.type = Type.EXTERNAL_GROUP;
				this.name = name.substring(Type.EXTERNAL_GROUP.toString().length());
			} else if (name.contains("@")) {
				this.type = Type.EXTERNAL_USER;
				this.name = name;
			} else if (name.contains("/")) {
				this.type = Type.EXTERNAL_GROUP;
				this.name = name;
			} else {
				this.type = Type.LOCAL_USER;
				this.name = name;
			}
		}

		/**
		 * Reverses the prefix parsing: a LOCAL_USER named "admin" gives "LU:admin".
		 */
		public String toPrefixedString() {
			return type.toString() + name;
		}

		/**
		 * Equality compares toString, which is the bare name, so users of different types with the
		 * same name compare equal. hashCode also uses only the name, which keeps the two
		 * consistent.
		 */
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof User)) return false;
			return this.toString().equals(o.toString());
		}

		public int hashCode() {
			return name.hashCode();
		}

		public String toString() {
			return this.name;
		}
	}
}
