/*
 * Holds a single-user address entry whose group is pinned to "IKEv2-Users". The constructors pass
 * that fixed group to WFSAddrUser and then build a display name from the user and auth server.
 * When the AuthGroupObj helper gives an empty string, the display name falls back to a localized
 * "IKEv2 user" pattern. setGroup resets any other group to the fixed name instead of refusing it,
 * and clone and equals both depend on that group.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.AuthGroupObj;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WFSAddrIKEv2UserObj extends WFSAddrUser
{
    private static Logger logger = Logger.getLogger(WFSAddrIKEv2UserObj.class);
    private static String VPNUserMsg = "";
    private String authGroupName = "";
    private String displayName = "";
    static final String resourceFile = "com.oblato.vpm.data.fromto.Resource";
    static ResourceBundle res;

    static {
        res = null;
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable tx) {
            logger.error(tx.getMessage(), tx);
        }
    }

    public WFSAddrIKEv2UserObj(String user) {
        this(user, null);
    }

    public WFSAddrIKEv2UserObj(String user, String authServer) {
        super(user, "IKEv2-Users", authServer);
        // This runs after the field initializers, so displayName is "" here and is then replaced.
        genDisplayName();
    }

    public WFSAddrIKEv2UserObj(String user, String authServer, String authGroupName) {
        super(user, "IKEv2-Users", authServer);
        // Set before genDisplayName, although the display name uses only the user and auth server.
        setAuthGroupName(authGroupName);
        genDisplayName();
    }

    public String toString() {
        return displayName;
    }

    private void genDisplayName() {
        displayName = AuthGroupObj.genDisplayName(super.getUser(), super.getAuthServer());
        // Example: user "user1" with an empty helper result gives "IKEv2 user: user1" under the
        // default pattern.
        if (displayName.equals("")) {
            Object[] args = { super.getUser() };
            displayName = MessageFormat.format(VPNUserMsg, args);
        }
    }

    public String getAuthGroupName() {
        return authGroupName;
    }

    public void setAuthGroupName(String authGroupName) {
        if (authGroupName == null) authGroupName = "";
        this.authGroupName = authGroupName.trim();
    }

    public void setGroup(String group) {
        if (group == null) group = "";
        // Unlike the IKEv2 group entry, a wrong name is not ignored here. After the warning the
        // field is reset to "IKEv2-Users", so the group never ends up as anything else through
        // this setter.
        if (group.equals("IKEv2-Users") == false) {
            logger.warn("IKEv2 only supports group: IKEv2-Users.");
            this.group = "IKEv2-Users";
            return;
        }
        this.group = group;
    }

    public Object clone() {
        WFSAddrIKEv2UserObj obj = new WFSAddrIKEv2UserObj(getUser(), getAuthServer(), getAuthGroupName());
        obj.setPredefined(isPredefined());
        // Copies the group through setGroup, so the copy gets the same pinning rule.
        obj.setGroup(getGroup());
        return obj;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof WFSAddrIKEv2UserObj == false) {
            return false;
        } else {
            WFSAddrIKEv2UserObj castObj = (WFSAddrIKEv2UserObj)obj;
            // Equality uses the user and group only; the auth server and auth group name take no
            // part.
            return getUser().equals(castObj.getUser()) && getGroup().equals(castObj.getGroup());
        }
    }

    private static void resourceDefaults() {
        VPNUserMsg = "IKEv2 user: {0}";
    }

    private static void initLocalization() {
        try {
            String s = LocalizeUtils.getResStr(res, "WFSAddrIKEv2UserObj.msg.VPNUserMsg");
            if (s != null) VPNUserMsg = s;
        } catch (Throwable tx) {
            tx.printStackTrace();
            logger.error(tx.getMessage(), tx);
        }
    }
}
