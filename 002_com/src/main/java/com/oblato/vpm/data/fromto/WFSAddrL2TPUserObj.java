/*
 * Holds a single-user address entry whose group is pinned to the default group name returned by
 * L2TPObj. The constructors pass that name to WFSAddrUser and then build a display name from the
 * user and auth server. When the AuthGroupObj helper gives an empty string, the display name falls
 * back to a localized "L2TP user" pattern. setGroup resets any other group to the default name,
 * and the static block loads the pattern with a built-in default set first.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.L2TPObj;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WFSAddrL2TPUserObj extends WFSAddrUser
{
    private static Logger logger = Logger.getLogger(WFSAddrL2TPUserObj.class);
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

    public WFSAddrL2TPUserObj(String user) {
        this(user, null);
    }

    public WFSAddrL2TPUserObj(String user, String authServer) {
        // The default name is asked of L2TPObj each time instead of being kept here, so the
        // constructors and setGroup use whatever that method returns at the time of the call.
        super(user, L2TPObj.getDefaultGroupName(), authServer);
        genDisplayName();
    }

    public WFSAddrL2TPUserObj(String user, String authServer, String authGroupName) {
        super(user, L2TPObj.getDefaultGroupName(), authServer);
        // Set before genDisplayName, although the display name uses only the user and auth server.
        setAuthGroupName(authGroupName);
        genDisplayName();
    }

    public String toString() {
        return displayName;
    }

    private void genDisplayName() {
        displayName = AuthGroupObj.genDisplayName(super.getUser(), super.getAuthServer());
        if (displayName.equals("")) {
            Object[] args = { super.getUser() };
            // Example: user "user1" with an empty helper result gives "L2TP user: user1" under the
            // default pattern.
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
        // Null becomes "" and fails this test. Any name other than the default triggers a warning
        // and resets the field to the default, rather than keeping the old value.
        if (group.equals(L2TPObj.getDefaultGroupName()) == false) {
            logger.warn("L2TP only supports group: " + L2TPObj.getDefaultGroupName() + ".");
            this.group = L2TPObj.getDefaultGroupName();
            return;
        }
        this.group = group;
    }

    public Object clone() {
        WFSAddrL2TPUserObj obj = new WFSAddrL2TPUserObj(getUser(), getAuthServer(), getAuthGroupName());
        obj.setPredefined(isPredefined());
        // Copies the group through setGroup, so the copy gets the same pinning rule.
        obj.setGroup(getGroup());
        return obj;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof WFSAddrL2TPUserObj == false) {
            return false;
        } else {
            WFSAddrL2TPUserObj castObj = (WFSAddrL2TPUserObj)obj;
            // Equality uses the user and group only; the auth server and auth group name are not
            // compared.
            return getUser().equals(castObj.getUser()) && getGroup().equals(castObj.getGroup());
        }
    }

    private static void resourceDefaults() {
        VPNUserMsg = "L2TP user: {0}";
    }

    private static void initLocalization() {
        try {
            String s = LocalizeUtils.getResStr(res, "WFSAddrL2TPUserObj.msg.VPNUserMsg");
            if (s != null) VPNUserMsg = s;
        } catch (Throwable tx) {
            tx.printStackTrace();
            logger.error(tx.getMessage(), tx);
        }
    }
}
