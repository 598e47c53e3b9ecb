package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.util.Assert;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class represents a PPTP group object.
 * Only the predefined group PPTP-Users is supported.
 */
public class WFSAddrPptpGrpObj extends WFSAddrGroup {
    static Logger logger = Logger.getLogger(WFSAddrPptpGrpObj.class);

    private String authGroupName = "";
    private String displayName = "";
    /////////////////////////////////// localizable message ///////////////////
    private static String PPTPGroupMsg = "";

    final static String resourceFile = "com.oblato.vpm.data.fromto.Resource";
	static ResourceBundle res = null;
	
	//Initialize defaults for localizable messages.
	static {
        try
        {
            // Defaults are assigned first, so the message has text even if the bundle fails to
            // load.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch( Throwable t )
        {
            logger.error( t.getMessage(), t );		    
        }
	}
	
	private static void resourceDefaults()
	{
	    PPTPGroupMsg = "PPTP group: {0}";	    	    
    }
    
    private static void initLocalization()
    {
        String resStr;
        try
        {        	
        	resStr = LocalizeUtils.getResStr(res, "WFSAddrPptpGrpObj.msg.PPTPGroupMsg");
        	// A missing resource string keeps the default message.
        	if ( resStr != null )
        		PPTPGroupMsg = resStr;        	
        }
        catch( Throwable t )
        {
        	t.printStackTrace();
            logger.error( t.getMessage(), t );
        }
    }
    //////////////////////////////////// end localize ////////////////////////

    /** The constructor for PPTP group with the default group settings */
    public WFSAddrPptpGrpObj(String group) {
        super(group, null);
        if (group == null || group.length() == 0) {
            String defaultGroup = "PPTP-Users";
        }
        genDisplayName();
    }

    /** The constructor for PPTP group with the user supplied group settings */
    public WFSAddrPptpGrpObj(String group, String authServer) {
        super(group, authServer);
        if (group == null || group.length() == 0) {
            String defaultGroup = "PPTP-Users";
        }
        genDisplayName();
    }

    /** The constructor for PPTP group with the user supplied group settings */
    public WFSAddrPptpGrpObj(String group, String authServer, String authGroupName) {
        super(group, authServer);
        setAuthGroupName(authGroupName);
        genDisplayName();
    }

    /** Return the string representation of this object, i.e., its display name. */
    public String toString() {
        return displayName;
    }

    /** Generate the display name of this object */
    private void genDisplayName() {
        // The display name is computed only at construction, so later group changes do not alter
        // toString.
        displayName = AuthGroupObj.genDisplayName(this.getGroup(), this.getAuthServer());

        // When the shared generator returns an empty name, the localised "PPTP group: {0}" message
        // filled with the group is used instead.
        if (displayName.equals("")) {
            Object[] args = { this.getGroup() };
            displayName = MessageFormat.format(PPTPGroupMsg, args);
        }
    }

    public void setGroup(String group) {
        if (group == null) {
            group = "";
        }
        // Only the exact, case-sensitive "PPTP-Users" is accepted. Any other value, null included,
        // is logged and ignored, so the group stays unchanged.
        if (!group.equals("PPTP-Users")) {
            logger.warn("PPTP only supports group: PPTP-Users.");
            return;
        }
        super.setGroup(group);
    }

    public String getAuthGroupName() {
        return authGroupName;
    }

    public void setAuthGroupName(String authGroupName) {
        // Null becomes "" and the value is trimmed, so the getter never returns null.
        if (authGroupName == null ) {
            authGroupName = "";
        }
        this.authGroupName = authGroupName.trim();
    }

    public Object clone() {
        // The three-argument constructor copies the auth group name. The predefined flag is copied
        // separately because constructors never set it.
        WFSAddrPptpGrpObj dup = new WFSAddrPptpGrpObj(super.getGroup(), super.getAuthServer(), this.getAuthGroupName());
        dup.setPredefined(this.isPredefined());
        return dup;
    }

    public boolean equals(Object other) {
        if (other == null || !(other instanceof WFSAddrPptpGrpObj)) {
            return false;
        }

        // The type check runs first, so any object that is not a WFSAddrPptpGrpObj is unequal,
        // whatever WFSAddrGroup.equals would accept.
        return super.equals(other);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // return information about the PPTP object represented by this object
    
    /** Return the authentication server corresponding to this PPTP group. */
    public String getAuthServer(IPropertyManager pm) {
        return getAuthServer(pm, getGroup());
    }

    /**
     * The input group must not be null. If a problem is found, it is logged and null
     * is returned.
     */

    /** Return the authentication server corresponding to the PPTP group <i>group</i>. */
    public static String getAuthServer(IPropertyManager pm, String group) {
        String authServer = null;
        // Null is returned for a null pm or group and for an unresolved domain. Unlike
        // WFSAddrMuvpnGrpObj, there is no fallback server.
        if (pm != null && group != null) {
            AuthDomainObj authDomain = getAuthDomainObjOfPptpGrp(pm, group);
            if (authDomain != null) {
                authServer = authDomain.getName();
            } else {
                logger.error("Unable to determine the authentication domain of PPTP");
            }
        }
        return authServer;
    }

    /** Return the RASUserGroupObj corresponding to the PPTP group <i>group</i>. */
    public static RASUserGroupObj getRasUserGroupObjOfPptpGrp(IPropertyManager pm, String group) {
        Assert.isTrue(pm != null);
        Assert.isTrue(group != null);

        // Unlike Mobile VPN groups, the RAS user group is keyed by the plain group name with no
        // suffix, and may be null.
        return (RASUserGroupObj) pm.getProp("ras-user-group", group);
    }

    /** Return the AuthDomainObj corresponding to the PPTP group <i>group</i>. */
    public static AuthDomainObj getAuthDomainObjOfPptpGrp(IPropertyManager pm, String group) {
        RASUserGroupObj ras = getRasUserGroupObjOfPptpGrp(pm, group);
        if (ras == null) {
            logger.error("No corresponding ras-user-group for group: " + group);
            return null;
        }
        // The auth domain is found by the name the RAS group carries, and is null if absent.
        return (AuthDomainObj) pm.getProp("auth-domain", ras.getAuthDomain());
    }

    /** Return the AddressGroupObj corresponding to the PPTP group <i>group</i>. */
    public static AddressGroupObj getAddressPoolOfPptpGrp(IPropertyManager pm, String group) {
        RASUserGroupObj ras = getRasUserGroupObjOfPptpGrp(pm, group);
        if (ras == null) {
            logger.error("No corresponding ras-user-group for group: " + group);
            return null;
        }
        // The address pool is the address group named by the RAS group, and is null if that group
        // or the RAS group is absent.
        return (AddressGroupObj) pm.getProp("address-group", ras.getAddrGrpName());
    }

}
