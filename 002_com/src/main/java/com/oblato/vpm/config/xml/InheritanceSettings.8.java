package com.oblato.vpm.config.xml;
import com.oblato.vpm.data.InheritanceSettingsObj;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * a static class that processes or builds profile xml for inheritance settings
 * also includes utility functions for mapping between the inheritance settings textual keys
 * and xml xpaths
 */
public class InheritanceSettings {

	static Logger logger = Logger.getLogger(InheritanceSettings.class);

	
	/**
	 * Same as the six-argument form with an empty trailer, so the key is only the extracted name.
	 */
	private static void parseXpath(InheritanceSettingsObj s, String line, int get, InheritanceSettingsObj.Type type, String start) {
		parseXpath(s,line,get,type, start, "");
	}
	
	/**
	 * The key is the text between start and the first "] after it, plus trailer, and get is stored
	 * under it. For example, start [name=" on /profile/alias-list/alias[name="A1"] gives A1.
	 */
	private static void parseXpath(InheritanceSettingsObj s, String line, int get, InheritanceSettingsObj.Type type, String start, String trailer) {
		int oIndex = line.indexOf(start);
		int cIndex = line.indexOf("\"]",oIndex);
		String obj = line.substring(oIndex+start.length(),cIndex);
		s.getSettings(type).put(obj+trailer,get);
	}
	

	
	/**
	 * A null name means the auth group could not be resolved in root, and nothing is stored for
	 * it.
	 */
	private static void parseXpathAuthGroup(Element root, InheritanceSettingsObj s, String line, int get, InheritanceSettingsObj.Type type) {
		String obj = buildAuthGroupStr(root, line);
		if ( obj != null ) {
			s.getSettings(type).put(obj,get);
		}
	}
	
	/**
	 * Process those inheritance settings indicating deleted objects and store their names into the settings
	 * @param s the settings object to store the indication of deletion
	 * @param line the inheritance setting value
	 * @return true, if the deletion xpath was parsed successfully, false otherwise.
	 */
	private static boolean parseDeletionXpaths(Element root, InheritanceSettingsObj s, String line) {
	    // Each known prefix sends the name to the delete list of one type, and the first matching
	    // prefix wins.
	    if (line.startsWith("/profile/abs-policy-list/abs-policy[name=\""))
		{
	    	parseDeletionXpath("/profile/abs-policy-list/abs-policy[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.ABS_POLICY));
		}
		else if (line.startsWith("/profile/policy-list/policy"))
		{
			// policy deletions are not recorded here
		}
	    else if (line.startsWith("/profile/service-list/service[name=\""))
		{
	    	parseDeletionXpath("/profile/service-list/service[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.SERVICE));
		}
	    else if (line.startsWith("/profile/alias-list/alias[name=\""))
		{
	    	parseDeletionXpath("/profile/alias-list/alias[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.ALIAS));
		}
	    else if (line.startsWith("/profile/proxy-action-list/proxy-action[proxy-name=\""))
		{
	    	parseDeletionXpath("/profile/proxy-action-list/proxy-action[proxy-name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.PROXY_ACTION));
		}
	    else if (line.startsWith("/profile/proxy-action-list/proxy-action[proxy-type-attr=\"server, CONTENT\"] and proxy-name=\""))
		{
	    	parseDeletionXpath("/profile/proxy-action-list/proxy-action[proxy-type-attr=\"server, CONTENT\"] and proxy-name=\"",
	    			line, s.getDeleteActions(InheritanceSettingsObj.Type.CONTENT_ACTION));
		}
	    else if (line.startsWith("/profile/tls-profile-list/tls-profile[name=\""))
		{
	    	parseDeletionXpath("/profile/tls-profile-list/tls-profile[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.TLS_PROFILE));
		}
	    else if (line.startsWith("/profile/proxy-helper-list/proxy-helper[proxy-name=\""))
		{
	    	parseDeletionXpath("/profile/proxy-helper-list/proxy-helper[proxy-name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.WEBBLOCKER));
		}
	    else if (line.startsWith("/profile/apps-block-profile-list/apps-block-profile[profile-name=\""))
		{
	    	parseDeletionXpath("/profile/apps-block-profile-list/apps-block-profile[profile-name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.APPBLOCKER));
		}
	    else if (line.startsWith("/profile/app-action-list/app-action[name=\""))
		{
	    	parseDeletionXpath("/profile/app-action-list/app-action[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.APPCONTROL));
		}
	    else if (line.startsWith("/profile/geolocation-blocking/geo-action-list/geo-action[name=\""))
		{
	    	parseDeletionXpath("/profile/geolocation-blocking/geo-action-list/geo-action[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.GEOCONTROL));
		}
	    else if (line.startsWith("/profile/traffic-mgmt-list/traffic-mgmt[name=\""))
		{
	    	parseDeletionXpath("/profile/traffic-mgmt-list/traffic-mgmt[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.TRAFFIC_MGMT));
		}
	    else if (line.startsWith("/profile/dlp-sensor-list/dlp-sensor[name=\""))
		{
	    	parseDeletionXpath("/profile/dlp-sensor-list/dlp-sensor[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.DLP));
		}
	    else if (line.startsWith("/profile/schedule-list/schedule[name=\""))
		{
	    	parseDeletionXpath("/profile/schedule-list/schedule[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.SCHEDULE));
		}
	    else if (line.startsWith("/profile/nat-list/nat[name=\""))
		{
	    	parseDeletionXpath("/profile/nat-list/nat[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.NAT));
		}
	    else if (line.startsWith("/profile/auth-domain-list/auth-domain[name=\""))
		{
	    	parseDeletionXpath("/profile/auth-domain-list/auth-domain[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.AUTH_DOMAIN));
		}
	    else if (line.startsWith("/profile/auth-group-list/auth-group"))
		{
	    	parseDeletionXpathAuthGroup(line, s.getDeleteActions(InheritanceSettingsObj.Type.AUTH_USER_GROUP));
		}
	    else if (line.startsWith("/profile/account-list/account"))
		{
	    	// ignore these
		}
	    else if (line.startsWith("/profile/user-group-list/user-group"))
		{
	    	// ignore these
		}
		else if (line.startsWith("/profile/quota-rule-list/quota-rule"))
		{
			parseDeletionXpath("/profile/quota-rule-list/quota-rule[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.QUOTAS_RULE));
		}
		else if (line.startsWith("/profile/quota-action-list/quota-action"))
		{
			parseDeletionXpath("/profile/quota-action-list/quota-action[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.QUOTAS_ACTION));
		}
	    else if (line.startsWith("/profile/tls-profile-list/tls-profile"))
		{
	    	parseDeletionXpath("/profile/tls-profile-list/tls-profile[name=\"", line, s.getDeleteActions(InheritanceSettingsObj.Type.TLS_PROFILE));
		}
	    else
	    {
	    	// Only a prefix not listed above gives false.
	    	logger.error("Unknown inheritance deletion setting xpath: "+line);
	    	return false;
	    }
	    return true;
	}


	/**
	 * Cuts start off the front and the last two characters ("]) off the end, so
	 * /profile/alias-list/alias[name="Net-A"] gives Net-A. If the line does not end in "] right
	 * after the name, the rest of the path stays in the name. A line too short to cut is logged
	 * and skipped, and the caller still returns true.
	 */
	private static void parseDeletionXpath(String start, String line, Vector<String> destVector) {
		try {
			// cut away '/profile/xxx-list/xxx[name=\"' and ending \"]'
			destVector.add(line.substring(start.length(), line.length()-2));
		}
		catch(Exception e) {
			logger.error("Error parsing deletion xpath: " + line);
			logger.error(e);
		}
	}
	    
	private static MessageFormat agDFormat = new MessageFormat("/profile/auth-group-list/auth-group[auth-group-item/item/type=\"{2}\" and auth-group-item/item/{3}=\"{0}\" and auth-group-item/item/auth-domain=\"{1}\"]");
	
    private static void parseDeletionXpathAuthGroup(String line, Vector<String> deleteAuthVector) {
        Object[] res;
        try {
      	  // Placeholder order in agDFormat is {0} id, {1} domain, {2} type, {3} the id element
      	  // name. Only {0} to {2} are used after the check below.
      	  res = agDFormat.parse(line);
      	  if ( res.length != 4 || res[0] == null || res[1] == null || res[2] == null ) throw new IllegalArgumentException("Missing data");
        }
        catch (Exception e) {
      	  logger.error("Auth-group deletion xpath format not expected: (xpath="+line+", format=/profile/auth-group-list/auth-group[auth-group-item/item/type=\"{2}\" and auth-group-item/item/{3}=\"{0}\" and auth-group-item/item/auth-domain=\"{1}\"])");
      	  logger.error(e);
      	  return;
        }
        // fix parameter types
        if ( "".equals(res[1]) ) res[1] = "Any";
        // map the type to its authorized type and back to the settings type
        res[2] = MappingUtils.toAuthorizedType(res[2].toString());
        res[2] = InheritanceSettingsObj.fromAuthorizedType(res[2].toString());
        // The same builder as in buildAuthGroupStr, so deletion names match the keys stored in the
        // settings map.
        String name = InheritanceSettingsObj.buildUserGroupName(res[0].toString(), res[1].toString(), res[2].toString() );
        deleteAuthVector.add(name);
    }
	
	
	/**
	 * build an id for an auth group from its id, domain and type.
	 * This is used in a settings map.
	 */
	private static String buildAuthGroupStr(Element root, String line) {
		// The group name is the text between [name=" and the next "]. It is then looked up among
		// the auth-group children of root, and the first match is used.
		String seek="[name=\"";
		int nIndex = line.indexOf(seek);
		int eIndex = line.indexOf("\"]",nIndex);
		String name = line.substring(nIndex+seek.length(),eIndex);
		Element agL = root.getChild("auth-group-list");
		if ( agL == null ) {
			logger.error("Missing root auth-group-list element");
			return null;
		}
		List<Element> auGs = agL.getChildren("auth-group");
		Element target = null;
		for( Iterator i=auGs.iterator(); i.hasNext(); ) {
			Element auG = (Element)i.next();
			String aug_name = auG.getChildText("name");
			if ( name.equals(aug_name) ) {
				target = auG;
				break;
			}
		}
		if ( target == null ) {
			logger.error("Missing auth-group-list element referenced from inheritance settings xpath: " + line);
			return null;
		}
		try {
			// Only the first auth-group-item/item is read. A missing child throws, and the catch
			// below returns null for it.
			Element itEl = target.getChild("auth-group-item").getChild("item");
			String typeStr = itEl.getChildText("type");
			typeStr = MappingUtils.toAuthorizedType(typeStr);
			String id = "";
			// Authorized User takes its id from user-id and becomes User. Authorized Membership
			// takes it from membership-id and becomes Group. Any other type keeps its mapped name
			// with an empty id.
			if ( typeStr.equals("Authorized User")) {
				id = itEl.getChildText("user-id");
				typeStr = "User";
			}
			else if (typeStr.equals("Authorized Membership")){
				id = itEl.getChildText("membership-id");
				typeStr = "Group";
			}
			String str = InheritanceSettingsObj.buildUserGroupName(id, itEl.getChildText("auth-domain"), typeStr );
			return str;
		}
		catch (Exception e) {
			logger.error("Error parsing inheritance setting for auth-group xpath: " + line, e);
			logger.error(e);
			return null;
		}
	}
   	
}
