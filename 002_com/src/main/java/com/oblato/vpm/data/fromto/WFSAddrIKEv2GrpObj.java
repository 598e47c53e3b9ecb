/*
 * Holds a user-group address entry whose group name is limited to "IKEv2-Users", with a display
 * name built at construction. The constructors default an empty group to that name and then
 * generate the display name. When the shared AuthGroupObj helper returns an empty string, the
 * display name falls back to a localized "IKEv2 group" pattern. The static block loads that
 * pattern with a built-in default set before the bundle is read.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.AuthGroupObj;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WFSAddrIKEv2GrpObj extends WFSAddrGroup
{
    static Logger logger = Logger.getLogger(WFSAddrIKEv2GrpObj.class);
    private static String VPNGroupMsg = "";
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

    public WFSAddrIKEv2GrpObj(String name) {
        this(name, null);
    }

    public WFSAddrIKEv2GrpObj(String name, String authServer) {
        super(name, authServer);
        // The default is written straight into the inherited field, which skips the check in
        // setGroup below.
        if (group == null || group.length() == 0) group = "IKEv2-Users";
        // The displayName initializer runs after super returns and resets the field to "", so this
        // test passes and the name is generated here.
        if (displayName == null || displayName.length() == 0) genDisplayName();
    }

    public WFSAddrIKEv2GrpObj(String name, String authServer, String authGroupName) {
        super(name, authServer);
        if (group == null || group.length() == 0) group = "IKEv2-Users";
        setAuthGroupName(authGroupName);
        if (displayName == null || displayName.length() == 0) genDisplayName();
    }

    public String toString() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    private void genDisplayName() {
        // Example: if the helper returns "" for group "IKEv2-Users", the default pattern yields
        // "IKEv2 group: IKEv2-Users".
        displayName = AuthGroupObj.genDisplayName(super.getGroup(), super.getAuthServer());
        if (displayName.equals("")) {
            Object[] args = { super.getGroup() };
            displayName = MessageFormat.format(VPNGroupMsg, args);
        }
    }

    public void setGroup(String group) {
        if (group == null) group = "";
        // Any other name is refused with a warning and the current group is kept. This includes
        // null, which has just been turned into "".
        if (group.equals("IKEv2-Users") == false) {
            logger.warn("IKEv2 only supports group: IKEv2-Users.");
            return;
        }
        super.setGroup(group);
    }

    public String getAuthGroupName() {
        return authGroupName;
    }

    public void setAuthGroupName(String authGroupName) {
        if (authGroupName == null) authGroupName = "";
        // Null becomes "" and surrounding whitespace is removed, so getAuthGroupName never returns
        // null.
        this.authGroupName = authGroupName.trim();
    }

    public Object clone() {
        // The copy regenerates its display name from group and auth server instead of taking a
        // name set through setDisplayName.
        WFSAddrIKEv2GrpObj obj = new WFSAddrIKEv2GrpObj(getGroup(), getAuthServer(), getAuthGroupName());
        obj.setPredefined(isPredefined());
        return obj;
    }

    public boolean equals(Object obj) {
        // Only the type is checked here; the rest of the comparison is left to
        // WFSAddrGroup.equals.
        if (obj != null && obj instanceof WFSAddrIKEv2GrpObj) return super.equals(obj);
        return false;
    }

    private static void resourceDefaults() {
        VPNGroupMsg = "IKEv2 group: {0}";
    }

    private static void initLocalization() {
        try {
            String s = LocalizeUtils.getResStr(res, "WFSAddrIKEv2GrpObj.msg.VPNGroupMsg");
            if (s != null) VPNGroupMsg = s;
        } catch (Throwable tx) {
            tx.printStackTrace();
            logger.error(tx.getMessage(), tx);
        }
    }
}
