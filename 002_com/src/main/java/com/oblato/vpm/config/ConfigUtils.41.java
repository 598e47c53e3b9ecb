package com.oblato.vpm.config;

import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.MobileVpnEnforcementObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.ThreatCorrelationObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.ModemIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.VLANIfObj.MemberEntry;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.util.EncryptWrapper;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;

public class ConfigUtils {

    static Logger logger = Logger.getLogger(ConfigUtils.class);

    static public boolean isRadiusIPV6(IPropertyManager immp)
    {
        AuthDomainObj[]	radiuses = (AuthDomainObj[])immp.getPropList("auth-domain");
        boolean ipv6 = false;

        for (AuthDomainObj level : radiuses) {
            if (level != null && level.getEnabled() && level.getType().equals("RADIUS")){
                // A type of 1 on either the primary or the secondary server is enough. Null
                // entries and disabled domains are skipped.
                if(IpHelper.getIpType(level.getRadiusSetting().getServerIP()) == 1
                        || IpHelper.getIpType(level.getSecRadiusSetting().getServerIP()) == 1){
                    ipv6 = true;
                    break;
                }
            }
        }

        return ipv6;
    }

    static public boolean isAuthDomainSharedSecretOverLong(IPropertyManager immp, String authDomainName){
        boolean isLong = false;

        AuthDomainObj obj = (AuthDomainObj) immp.getProp("auth-domain", authDomainName);
        if(obj != null && obj.getEnabled()){
            String secret = EncryptWrapper.decrypt(obj.getRadiusSetting().getSecret());
            String secondSecret = EncryptWrapper.decrypt(obj.getSecRadiusSetting().getSecret());
            // Either the primary or the secondary decrypted secret over 32 characters counts. A
            // 33-character secret returns true. An absent or disabled domain returns false.
            if( secret.length() > 32 || secondSecret.length() > 32 ){
                    isLong = true;
            }
        }

        return isLong;
    }
    static public ArrayList<String> getUnsupportedRadius(IPropertyManager immp){

        AuthDomainObj[] radiuses = (AuthDomainObj[])immp.getPropList("auth-domain");
        ArrayList<String> domainNames = new ArrayList<String>();

        if(null != radiuses && radiuses.length > 0)
        {
            for (AuthDomainObj level : radiuses)
            {
                if (level.getEnabled() && "RADIUS".equals(level.getType())){
                    String domainName = level.getName();
                    // Only enabled RADIUS domains using PAP are listed, except one named "RADIUS".
                    // The result is empty when there are none.
                    if("PAP".equals(level.getRadiusSetting().getAuthMeth()) && !"RADIUS".equals(domainName)){
                        domainNames.add(domainName);
                    }
                }
            }
        }

        return domainNames;
    }

    static public ArrayList<String> getUnsupportedSecureID(IPropertyManager immp){
        AuthDomainObj[] radiuses = (AuthDomainObj[])immp.getPropList("auth-domain");
        ArrayList<String> domainNames = new ArrayList<String>();

        if(null != radiuses && radiuses.length > 0)
        {
            for (AuthDomainObj level : radiuses)
            {
                if (level.getEnabled() && "RADIUS".equals(level.getType())){
                    String domainName = level.getName();
                    // Same as getUnsupportedRadius, but for the SecurID method, excluding a domain
                    // named "SecurID".
                    if("SecurID".equals(level.getRadiusSetting().getAuthMeth()) && !"SecurID".equals(domainName)){
                        domainNames.add(domainName);
                    }
                }
            }
        }

        return domainNames;
    }

    public static boolean isIpv6BOVPNConfigured(IPropertyManager immp) {
        IKEPolicyObj[] iKEPolicies = (IKEPolicyObj[])immp.getPropList("ike-policy");
        boolean isIpv6BOVPNConfigured = false;
        if (iKEPolicies != null) {
            for(IKEPolicyObj iKEPolicy : iKEPolicies) {
                // Any policy with address family 2 sets the result.
                if(iKEPolicy.getAddrFamily()==2) {
                    isIpv6BOVPNConfigured = true;
                    break;
                }
            }
        }
        return isIpv6BOVPNConfigured;
    }

    public static boolean isIPv4TunnelUsedInGateway(IPropertyManager nmp, String ikepolicyObjName) {
        BovpnTunnelObj[] bovpnTunnelObjs = (BovpnTunnelObj[]) nmp.getPropList("bovpn-tunnel");
        for( BovpnTunnelObj bovpn_tunnel:bovpnTunnelObjs ){
            // True if any tunnel that references the named policy uses an IPv4 address. The tunnel
            // list must not be null.
            if (bovpn_tunnel.getIkePolicyObjName().equals(ikepolicyObjName)){
                if (bovpn_tunnel.isIpv4AddrUsed())
                    return true;
            }
        }
        return false;
    }

    public static boolean isIkePolicyUsingEcCert(IPropertyManager nmp){
        boolean isUsingEcCert = false;
        IKEPolicyObj ikepolicyObjs[] = (IKEPolicyObj[])nmp.getPropList("ike-policy");

        if (ikepolicyObjs != null) {
            for(IKEPolicyObj ikepolicyObj : ikepolicyObjs) {
                // Any EC id above 0 counts.
                if(ikepolicyObj.getEcId() > 0) {
                    isUsingEcCert = true;
                    break;
                }
            }
        }
        return isUsingEcCert;
    }

    public static boolean isIkePolicyUsingVifMtu(IPropertyManager nmp){
        boolean isUsingVifMtu = false;
        IKEPolicyObj ikepolicyObjs[] = (IKEPolicyObj[])nmp.getPropList("ike-policy");

        if (ikepolicyObjs != null) {
            for(IKEPolicyObj ikepolicyObj : ikepolicyObjs) {
                // Any value but -1 counts.
                if(ikepolicyObj.getVifMtu() != -1) {
                    isUsingVifMtu = true;
                    break;
                }
            }
        }
        return isUsingVifMtu;
    }

    public static boolean isIkePolicyUsingHexPsk(IPropertyManager nmp){
        boolean isPreSharedKeyHex = false;
        IKEPolicyObj ikepolicyObjs[] = (IKEPolicyObj[])nmp.getPropList("ike-policy");

        if (ikepolicyObjs != null) {
            for(IKEPolicyObj ikepolicyObj : ikepolicyObjs) {
                if(ikepolicyObj.getPresharedKeyHex()) {
                    isPreSharedKeyHex = true;
                    break;
                }
            }
        }
        return isPreSharedKeyHex;
    }

    public static void setupTLSMinProtoVersionFor120Mode(IPropertyManager immp){
        // A Throwable is logged and swallowed. Profiles handled before the failure keep their
        // changes.
        try{
            TLSProfileObj tlsProfileObjs[] = (TLSProfileObj[])immp.getPropList("tls-profile");
            for (TLSProfileObj tlsProf : tlsProfileObjs) {
                // Missing filter, client and server objects are created first, so the type checks
                // below never dereference null.
                if(tlsProf.getSSLFilter() == null){
                    tlsProf.setSSLFilter(new SSLFilterObj());
                }

                if(tlsProf.getSSLFilter().getClient()==null){
                    tlsProf.getSSLFilter().setClient(new SSLFilterObj.FilterConfigObj());
                }

                if(tlsProf.getSSLFilter().getServer()==null){
                    tlsProf.getSSLFilter().setServer(new SSLFilterObj.FilterConfigObj());
                }

                // Only SSL_V3 is raised to TLS_V1. Any other type, including null, is left
                // unchanged.
                if("SSL_V3".equals(tlsProf.getSSLFilter().getClient().getType())){
                    tlsProf.getSSLFilter().getClient().setType("TLS_V1");
                }

                if("SSL_V3".equals(tlsProf.getSSLFilter().getServer().getType())){
                    tlsProf.getSSLFilter().getServer().setType("TLS_V1");
                }
            }
        }
        catch   (Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }


    public static void removeHttpWarnMsg(IPropertyManager immp){
        try {
            ProxyActionObj proxyActionObjs[] = (ProxyActionObj[])immp.getPropList("proxy-action");
            for(ProxyActionObj o : proxyActionObjs) {
                if(o instanceof HttpProxyActionObj) {
                    HttpProxyActionObj httpProxyActionObj = (HttpProxyActionObj)o;
                    // Clears the message on every HTTP proxy action, explicit or not.
                    httpProxyActionObj.setWarnMsg(null);
                }

            }
        }catch   (Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }
    public static void setupHttpWarnMsg(IPropertyManager immp){
        try {
            ProxyActionObj proxyActionObjs[] = (ProxyActionObj[])immp.getPropList("proxy-action");
            for(ProxyActionObj o : proxyActionObjs) {
                // The cast assumes isExplicitProxyAcion accepts only HttpProxyActionObj. Any other
                // match throws, and the catch then stops the loop.
                if(isExplicitProxyAcion(o)) {
                    if(((HttpProxyActionObj)o).getWarnMsg() == null) {
                        ((HttpProxyActionObj)o).setWarnMsg(HttpProxyActionObj.DEFAULT_EXPLICIT_WARN_MESSAGE);
                    }
                }else if(o instanceof HttpProxyActionObj){
                    // Content actions get no default. An existing message is never overwritten.
                    if(!isHttpContentAction(o)) {
                        if(((HttpProxyActionObj)o).getWarnMsg() == null) {
                            ((HttpProxyActionObj)o).setWarnMsg(HttpProxyActionObj.DEFAULT_HTTP_WARN_MESSAGE);
                        }
                    }
                }
            }
        }catch   (Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    public static boolean hasEnforcementOption(IPropertyManager imm){
        boolean found = false;

        AuthGroupObj[] allGroups = (AuthGroupObj[])imm.getPropList("auth-group");
        for(AuthGroupObj g : allGroups) {
            // A null option is skipped. Only the value 1 counts.
            if(g.getEnforcementCheckOption() != null &&g.getEnforcementCheckOption().intValue() == 1){
                found = true;
                break;
            }
        }

        return found;
    }

    public static boolean isTdrEnabled(IPropertyManager immp) {
        boolean found = false;
        // This property uses an empty name as its key.
        ThreatCorrelationObj tc = (ThreatCorrelationObj) immp.getProp("threat-correlation","");
        if(tc != null && tc.getEnabled()) found = true;
        return found;
    }

    public static boolean hasLongBovpnLocalIdData(IPropertyManager imm){
        boolean found = false;

        IKEPolicyObj[] allIKEPolicies = (IKEPolicyObj[])imm.getPropList("ike-policy");
        if(allIKEPolicies != null){
            for(IKEPolicyObj p : allIKEPolicies) {
                String id = p.getLocalIdData();
                // A 64-character local id returns true. A 63-character one does not.
                if(id != null && id.length() > 63){
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    public static boolean isCACertificateUsed(IPropertyManager imm){
        boolean found = false;
        IKEPolicyObj[] allIKEPolicies = (IKEPolicyObj[])imm.getPropList("ike-policy");
        if(allIKEPolicies != null){
            for(IKEPolicyObj p : allIKEPolicies) {
                // A null or empty CA certificate does not count.
                if(p.getCACert() != null && p.getCACert().length() > 0){
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Indexes by code point rather than by UTF-16 char, so a supplementary character counts as one
     * position. For example, in "a😀b", beginIndex 1 and count 1 return the emoji, which is two
     * chars long. The bound is checked against strLen(str) before the array is built.
     */
    static public String substringUnicodeString(String str, int beginIndex, int count) {
        if( beginIndex+count > strLen(str) || beginIndex<0 ){
            throw new StringIndexOutOfBoundsException("begin "+beginIndex+", count "+count+", String Length "+strLen(str));
        }
        int cps[] = str.codePoints().toArray();
        return new String(cps, beginIndex, count);
    }

    public static boolean canSelectModemType(IPropertyManager imm) {
        SystemParamsObj sysobj = (SystemParamsObj) imm.getProp("system-parameters","");
        String modelName = sysobj.getForModel();
        // Both conditions must hold. The system parameters object must exist.
        return !ConfigUtils.isBelowVersion126(imm) && ModelInfo.canSelectModemType(modelName);
    }

    public static boolean supportsLteModemOnly(IPropertyManager imm) {
        SystemParamsObj sysobj = (SystemParamsObj) imm.getProp("system-parameters","");
        String modelName = sysobj.getForModel();
        return !ConfigUtils.isBelowVersion126(imm) && ModelInfo.supportsLteModemOnly(modelName);
    }

    public static boolean isLteModemUsed(IPropertyManager imm) {
        SystemParamsObj obj = (SystemParamsObj) imm.getProp("system-parameters", "");
        if (obj != null) {
            ModemObj modemObj = obj.getModemObj();
            // isBuiltin is a Boolean, so it is checked for null before unboxing.
            return modemObj != null && modemObj.isBuiltin() != null && modemObj.isBuiltin();
        }
        return false;
    }

    public static void clearIneligibleGarpIntfs(IPropertyManager ipm) {
        InterfaceObj[] allIntf = (InterfaceObj[]) ipm.getPropList("interface");
        if (allIntf != null) {
            for (InterfaceObj intf: allIntf) {
                if (!intf.isGarpEligible())
                    intf.setEnableGarp(null);
            }
        }
    }

    /**
     * Returns a pair of a reason and a name for the first problem found, or null when there is
     * none. "multi" means an external VLAN has more than one member. "untagged" means its single
     * member is untagged. "mixed" means a device is a member of both an external VLAN and some
     * other VLAN. allIntf must not be null.
     */
    public static String[] checkExternalVlanMembers(IPropertyManager ipm) {
        List<VLANIfObj.MemberEntry> externalMembers = new ArrayList<VLANIfObj.MemberEntry>();
        List<VLANIfObj.MemberEntry> otherMembers = new ArrayList<VLANIfObj.MemberEntry>();
        InterfaceObj[] allIntf = (InterfaceObj[]) ipm.getPropList("interface");
        for (InterfaceObj intf: allIntf) {
            VLANIfObj vlanIfObj = intf.getVLANIfObj();
            if (vlanIfObj != null) {
                ArrayList<VLANIfObj.MemberEntry> members = vlanIfObj.getMemberList();
                if (ConfigConst.IF_PROP_EXTERNAL.equals(vlanIfObj.getIfProp())) {
                    // An external VLAN with no members is skipped and adds nothing to
                    // externalMembers.
                    if (!members.isEmpty()) {
                        if (members.size() > 1) {
                            return new String[]{"multi", vlanIfObj.getName()};
                        } else {
                            if (!members.get(0).getTagged()) {
                                return new String[]{"untagged", vlanIfObj.getName()};
                            }
                            // Need to check if some members are used in any other VLANs
                            for (MemberEntry member : members) {
                                Optional<MemberEntry> optional = otherMembers.stream().filter(other -> other.getIfDevName().equals(member.getIfDevName())).findAny();
                                if (optional.isPresent()) {
                                    InterfaceObj intfObj = locateIntfObjFromIfDevName(allIntf, member.getIfDevName());
                                    // Falls back to the raw device name when no interface object
                                    // matches it.
                                    return new String[]{"mixed", intfObj!=null ? intfObj.getName() : member.getIfDevName()};
                                }
                            }
                            externalMembers.addAll(members);
                        }
                    }
                } else {
                    // Members of non-external VLANs are compared only with external members, so
                    // two non-external VLANs may share a device.
                    for (MemberEntry member : members) {
                        Optional<MemberEntry> optional = externalMembers.stream().filter(other -> other.getIfDevName().equals(member.getIfDevName())).findAny();
                        if (optional.isPresent()) {
                            InterfaceObj intfObj = locateIntfObjFromIfDevName(allIntf, member.getIfDevName());
                            return new String[]{"mixed", intfObj!=null ? intfObj.getName() : member.getIfDevName()};
                        }
                    }
                    otherMembers.addAll(members);
                }
            }
        }

        return null;
    }

    public static boolean isDnsForwardingEnabled(IPropertyManager ipm) {
        SystemParamsObj sysParam = (SystemParamsObj)ipm.getProp("system-parameters", "");
        // Expects the system parameters object and its DNS forwarding setting to be present.
        return sysParam.getDnsForwarding().isDnsEnabled();
    }

    public static boolean isIkev2VpnAllTraffic(IPropertyManager ipm) {
        boolean isIkev2AllTraffic = true;
        GroupMuvpnInfoObj groupMuvpnInfoObj = (GroupMuvpnInfoObj) ipm.getProp("group-muvpn-info", "WG IKEv2 MVPN");
        if (groupMuvpnInfoObj != null) {
            // Defaults to true when no group info exists under this name.
            isIkev2AllTraffic = groupMuvpnInfoObj.isAllTrafficThruTunnel();
        }
        return isIkev2AllTraffic;
    }

    public static boolean isClientCertUsedInLdaps(IPropertyManager ipm){
        AuthDomainObj ldapsAuthDomainObj = (AuthDomainObj)ipm.getProp("auth-domain", "LDAP");
        if(ldapsAuthDomainObj == null) return false;

        AuthDomainObj.LdapSetting ldapSetting = null;
        AuthDomainObj.LdapSetting backupLdapSetting = null;

        // The primary setting counts only when the domain is enabled. The backup counts only when
        // UseSecLdap is set, even if the domain is disabled.
        if(ldapsAuthDomainObj.getEnabled()){
            ldapSetting = ldapsAuthDomainObj.getLdapSetting();
        }
        if(ldapsAuthDomainObj.getUseSecLdap()){
            backupLdapSetting = ldapsAuthDomainObj.getSecLdapSetting();
        }

        // A client cert id of 0 counts as unused.
        return (ldapSetting != null && ldapSetting.getClientCertId() != 0)
                || (backupLdapSetting != null && backupLdapSetting.getClientCertId() != 0);
    }

    public static boolean isOnlyHostSensorEnforcementEnabled(IPropertyManager ipm) {
        ThreatCorrelationObj tdrObj = (ThreatCorrelationObj) ipm.getProp("threat-correlation", "");
        // True only when TDR is absent or disabled and mobile VPN enforcement is enabled.
        if (tdrObj == null || !tdrObj.getEnabled()) {
            SystemParamsObj sysParam = (SystemParamsObj)ipm.getProp("system-parameters", "");
            MobileVpnEnforcementObj mobileVpnEnforcementObj = sysParam.getMobileVpnEnforcementObj();
            return mobileVpnEnforcementObj != null && mobileVpnEnforcementObj.getEnabled();
        }
        return false;
    }

    /**
     * Ordering is null first, then interfaces without a wireless object, then the rest by display
     * number, then "Wireless", and "Modem" last.
     */
    public static class ExternalInterfaceComparator implements Comparator<InterfaceObj> {

        @Override
        public int compare(InterfaceObj obj1, InterfaceObj obj2) {

            if (obj1 == obj2) {
                return 0;
            }
            if (obj1 == null && obj2 == null) {
                return 0;
            }
            if (obj1 == null) {
                return -1;
            }
            if (obj2 == null) {
                return 1;
            }

            IPhysicalWirelessInterface wireless1 = obj1.getPhysicalWirelessInterfaceObj();
            IPhysicalWirelessInterface wireless2 = obj2.getPhysicalWirelessInterfaceObj();

            if (wireless1 == null) {
                return -1;
            }

            if (wireless2 == null) {
                return 1;
            }
            final String if_type1 = wireless1.getIfType();
            final String if_type2 = wireless2.getIfType();

            // Modem is tested before Wireless, so a modem sorts after a wireless interface.
            if ("Modem".equals(if_type1) || "Modem".equals(if_type2)) {

                if ("Modem".equals(if_type1)) {
                    return 1;
                }
                if ("Modem".equals(if_type2)) {
                    return -1;
                }
                return ((ModemIfObj)wireless1).getName().compareTo(((ModemIfObj)wireless2).getName());
            }

            if ("Wireless".equals(if_type1) || "Wireless".equals(if_type2)) {

                if ("Wireless".equals(if_type1)) {
                    return 1;
                }
                if ("Wireless".equals(if_type2)) {
                    return -1;
                }

                return wireless1.getName().compareTo(wireless2.getName());
            }

            return wireless1.getIfNumDispName().compareTo(wireless2.getIfNumDispName());
        }
    }

    public static class InterfaceComparator implements Comparator
    {
        @Override
        public int compare(Object e1, Object e2)
        {
            // Elements must be InterfaceObj with a non-null name, or the cast or compareTo throws.
            InterfaceObj obj1 = (InterfaceObj)e1;
            InterfaceObj obj2 = (InterfaceObj)e2;

            return(obj1.getName().compareTo(obj2.getName()));
        }
    }

    public static class secPppoeIntComparator implements Comparator
    {
        @Override
        public int compare(Object e1, Object e2)
        {
            InterfaceObj obj1 = (InterfaceObj)e1;
            InterfaceObj obj2 = (InterfaceObj)e2;

            // Both interfaces must have a secondary PPPoE object. Order is ascending by its if
            // number.
            return(Integer.valueOf(obj1.getSecPppoeIfObj().getIfNum()).compareTo(Integer.valueOf(obj2.getSecPppoeIfObj().getIfNum())));
        }
    }

    // HA interfaces are sorted by their physical if_num's in descending order
    public static class haIntfComparator implements Comparator
    {
        @Override
        public int compare(Object e1, Object e2)
        {
            InterfaceObj obj1 = (InterfaceObj)e1;
            InterfaceObj obj2 = (InterfaceObj)e2;
            PhysicalIfObj phyObj1 = obj1.getPhysicalIfObj();
            PhysicalIfObj phyObj2 = obj2.getPhysicalIfObj();

            Integer ifnum1 = phyObj1.getIfNum();
            return(Integer.valueOf(phyObj2.getIfNum()).compareTo(ifnum1));
        }
    }

    // Non-ha interfaces should be sorted by their if_num's in a related level
    public static class nonHaIntfComparator implements Comparator
    {
        @Override
        public int compare(Object e1, Object e2)
        {
            InterfaceObj obj1 = (InterfaceObj)e1;
            InterfaceObj obj2 = (InterfaceObj)e2;
            Integer ifnum1 = 0;
            Integer ifnum2 = 0;

            // Only pairs of the same kind compare by if number. Mixed or other kinds keep 0 on
            // both sides and compare as equal.
            if(obj1.getPhysicalIfObj() != null && obj2.getPhysicalIfObj() != null){
                PhysicalIfObj phyObj1 = obj1.getPhysicalIfObj();
                PhysicalIfObj phyObj2 = obj2.getPhysicalIfObj();
                ifnum1 = phyObj1.getIfNum();
                ifnum2 = phyObj2.getIfNum();
            }
            else if(obj1.getVLANIfObj() != null && obj2.getVLANIfObj() != null){
                VLANIfObj vlanIfObj1 = obj1.getVLANIfObj();
                VLANIfObj vlanIfObj2 = obj2.getVLANIfObj();
                ifnum1 = vlanIfObj1.getIfNum();
                ifnum2 = vlanIfObj2.getIfNum();
            }
            else if(obj1.getLAIfObj() != null && obj2.getLAIfObj() != null){
                ifnum1 = obj1.getLAIfObj().getIfNum();
                ifnum2 = obj2.getLAIfObj().getIfNum();
            }

            return(ifnum1.compareTo(ifnum2));
        }
    }


    public static enum IpPoolOverlapsOmit {
        PPTP, L2TP, SSLVPN, IKEV2, MUVPN;
    }
}
