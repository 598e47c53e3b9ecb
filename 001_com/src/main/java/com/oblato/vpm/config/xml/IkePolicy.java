/*
 * Converts IKE policy and IKE policy group objects to and from a JDOM tree that sits under the
 * document's root element. The two parse methods walk the children of the ike-policy-list or
 * ike-policy-group-list element and build one object per named entry, in document order. The two
 * write methods find or create that list element and append one child per object. Text is turned
 * into flags, numbers and ID types through MappingUtils, and turned back into text the same way,
 * so readers and writers depend on the same element-name constants. Any Throwable is caught and
 * logged: the parsers then return the objects built up to that point, and the writers stop.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class IkePolicy {
    /**
     * Shared by every method to report a wrong root, an unnamed entry that is skipped, and any
     * caught Throwable.
     */
    static Logger logger = Logger.getLogger(IkePolicy.class);

    /**
     * Element names used by both the parsers and the writers, so changing one changes what is read
     * and what is written alike.
     */
    public static final String IKE_POLICY_LIST_XML      = "ike-policy-list";
    public static final String IKE_POLICY_GROUP_LIST_XML = "ike-policy-group-list";
    public static final String IKE_POLICY_XML           = "ike-policy";
    public static final String IKE_POLICY_GROUP_XML      = "ike-policy-group";
    public static final String PEER_ADDR_XML            = "peer-addr";
    public static final String IKE_ACTION_XML           = "ike-action";
    public static final String PEER_AUTH_XML            = "peer-auth";
    /**
     * The writer tests these mask bits: 0x01 writes ip-addr, 0x02 x500-name, 0x04 domain-name and
     * 0x08 user-domain-name.
     */
    public static final String PEER_AUTH_MASK_XML	= "peer-auth-mask";
    public static final String IP_ADDR_XML		= "ip-addr";
    public static final String DOMAIN_NAME_XML		= "domain-name";
    public static final String USER_DOMAIN_NAME_XML	= "user-domain-name";
    public static final String X500_NAME_XML		= "x500-name";
    public static final String LOCAL_CERT_XML		= "local-cert";
    public static final String RSA_CERT_XML		= "rsa-cert";
    public static final String RSA_ID_XML		= "rsa-id";
    public static final String RSA_ID_TYPE_XML		= "rsa-id-type";
    public static final String DSA_CERT_XML		= "dsa-cert";
    public static final String DSA_ID_XML		= "dsa-id";
    public static final String DSA_ID_TYPE_XML		= "dsa-id-type";
    public static final String PRESHARED_KEY_XML	= "psk";
    public static final String PRESHARED_KEY_HEX_XML	= "psk-hex";
    public static final String LOCAL_ID_TYPE_XML	= "local-id-type";
    public static final String LOCAL_ID_DATA_XML	= "local-id-data";
    public static final String LOCAL_IF_XML		= "local-if";
    public static final String LOCAL_MODEM_XML		= "local-modem";
    public static final String VIRTUAL_IF_XML		= "virtual-if";
    public static final String VIF_PROTO_XML		= "vif-proto";
    public static final String IF_DEV_NAME_XML		= "if-dev-name";
    public static final String LOCAL_IP_XML		= "local-ip";
    public static final String REMOTE_IP_XML		= "remote-ip";
    public static final String KEEP_ALIVE_ITVL_XML	= "keep-alive-interval";
    public static final String KEEP_ALIVE_MAX_XML	= "keep-alive-max";
    public static final String DPD_ENABLED_XML		= "dpd-enabled";
    public static final String DPD_MAX_FAILURE_XML	= "dpd-max-failure";
    public static final String DPD_WORRY_METRIC_XML	= "dpd-worry-metric";
    public static final String VPN_TYPE			= "vpn-type";
    public static final String AUTO_START_XML		= "auto-start";
    public static final String ALWAYS_UP_XML		= "always-up";
    public static final String USE_VIF_XML		= "use-vif";
    public static final String ALGORITHM_XML		= "algorithm";
    public static final String MEMBER_LIST_XML		= "member-list";
    public static final String MEMBER_XML		= "member";
    /**
     * Written inside peer-auth after domain-name and again after user-domain-name when both mask
     * bits are set. The parser's getChild only sees the first copy.
     */
    public static final String PERPETUAL_RESOLVE_FLAG_XML	= "perpetual-resolve-flag";

    /**
     * Returns null when root is not the document root, an empty array when there is no
     * ike-policy-list, and otherwise one object per ike-policy child that has a non-blank name, in
     * document order.
     */
    public static IKEPolicyObj[] parseIKEPolicies(Element root) {
        List list = null;
        Element elem = null;
        Element e_ikePolicy = null;
        IKEPolicyObj obj = null;
        String s = null;
        ArrayList ikePolicyList = new ArrayList();
        try {

            // Returns null here, not an empty array, so callers have to handle both results.
            if(!root.isRootElement()) {
                logger.error("parseIKEPolicies(), top node is not root node");
                return null;
            }

            e_ikePolicy = root.getChild(IKE_POLICY_LIST_XML);
            // A document with no policy list counts as having no policies, not as an error.
            if(e_ikePolicy == null) return new IKEPolicyObj[0];

            list = e_ikePolicy.getChildren(IKE_POLICY_XML);
            Iterator it = list.iterator();
            elem = null;

            // Each pass builds one policy. Every child element except name is optional, and an
            // absent child leaves whatever default the IKEPolicyObj constructor set.
            while(it.hasNext()) {
                elem = (Element) it.next();
                String name = null;
                String descr = "";
                int prop = 0;


                // name
                e_ikePolicy = elem.getChild("name");
                if(e_ikePolicy != null) {
                    name = e_ikePolicy.getTextTrim();
                }
                // Entries with a missing or blank name are logged and dropped, and the loop moves
                // on to the next ike-policy.
                if (name == null || name.equals("")) {
                    logger.error("parseIKEPolicies(), no name info");
                    continue;
                }

                // description
                e_ikePolicy = elem.getChild("description");
                if(e_ikePolicy != null) {
                    descr = e_ikePolicy.getTextTrim();
                }

                // property
                e_ikePolicy = elem.getChild("property");
                if (e_ikePolicy != null) {
                    String tmp = e_ikePolicy.getTextTrim();
                    // Non-numeric or empty text throws NumberFormatException, which ends the whole
                    // loop in the outer catch, so this policy and every later one are lost from
                    // the result.
                    prop = Integer.parseInt(tmp);
                }

                // extended object when any of the 0x02, 0x04, 0x08 or 0x80 property bits is set
                boolean isExtObj;
                // Example: property 0x81 has bit 0x80 set, so isExtObj is true; property 1 has
                // none of the tested bits, so it is false.
                isExtObj = ((prop&2)>0) || ((prop&4)>0) ||
			   				((prop&8)>0) || ((prop&0x80)>0);


                obj = new IKEPolicyObj(name, descr, isExtObj);
                obj.setProperty(prop);
                // The object is added before its remaining fields are read, so a throw further
                // down leaves a partly filled policy in the returned array.
                ikePolicyList.add(obj);

                // enabled
                e_ikePolicy = elem.getChild("enabled");
                if(e_ikePolicy != null) {
                    s = e_ikePolicy.getTextTrim();
                    // The writer emits enabled only when isEnabled() is non-null, so an absent
                    // element here round-trips as absent.
                    obj.setEnabled(MappingUtils.toOnOffFlag(s));
                }

                // peer-addr
                e_ikePolicy = elem.getChild(PEER_ADDR_XML);
                if(e_ikePolicy != null) {
                    obj.setPeerAddr(e_ikePolicy.getTextTrim());
                }

                // ike-action
                e_ikePolicy = elem.getChild(IKE_ACTION_XML);
                if(e_ikePolicy != null) {
                    s = e_ikePolicy.getTextTrim();
                    obj.setIKEAction(s);
                }

                // virtual-if
                e_ikePolicy = elem.getChild(VIRTUAL_IF_XML);
                // Each of the four virtual-if children is read on its own. The writer, however,
                // only emits this block when if-dev-name is non-empty.
                if (e_ikePolicy != null) {
                    Element e_vIF = e_ikePolicy.getChild(VIF_PROTO_XML);
                    if (e_vIF != null) {
                        s = e_vIF.getTextTrim();
                        // The element name is passed to intValue along with the text, as it is for
                        // every numeric field below.
                        obj.setVifProto(MappingUtils.intValue(VIF_PROTO_XML, s));
                    }
                    
                    e_vIF = e_ikePolicy.getChild(IF_DEV_NAME_XML);
                    if (e_vIF != null) {
                        s = e_vIF.getTextTrim();
                        obj.setIfDevName(s);
                    }
                    e_vIF = e_ikePolicy.getChild(LOCAL_IP_XML);
                    if (e_vIF != null) {
                        s = e_vIF.getTextTrim();
                        obj.setLocalIP(s);
                    }
                    e_vIF = e_ikePolicy.getChild(REMOTE_IP_XML);
                    if (e_vIF != null) {
                        s = e_vIF.getTextTrim();
                        obj.setRemoteIP(s);
                    }
                }

                // keep-alive-interval
                e_ikePolicy = elem.getChild(KEEP_ALIVE_ITVL_XML);
                if(e_ikePolicy != null) {
                    s = e_ikePolicy.getTextTrim();
                    obj.setKeepAliveItvl(MappingUtils.intValue(KEEP_ALIVE_ITVL_XML, s));
                }

                // keep-alive-max
                e_ikePolicy = elem.getChild(KEEP_ALIVE_MAX_XML);
                if(e_ikePolicy != null) {
                    s = e_ikePolicy.getTextTrim();
                    obj.setKeepAliveMax(MappingUtils.intValue(KEEP_ALIVE_MAX_XML, s));
                }

                // dpd-enabled
                e_ikePolicy = elem.getChild(DPD_ENABLED_XML);
                if(e_ikePolicy != null) {
                    s = e_ikePolicy.getTextTrim();
                    obj.setDpdEnabled(MappingUtils.toOnOffFlag(s));
                }

                // dpd-max-failure
                e_ikePolicy = elem.getChild(DPD_MAX_FAILURE_XML);
                if(e_ikePolicy != null) {
                    s = e_ikePolicy.getTextTrim();
                    obj.setDpdMaxRetries(MappingUtils.intValue(DPD_MAX_FAILURE_XML, s));
                }

                // dpd-worry-metric
                e_ikePolicy = elem.getChild(DPD_WORRY_METRIC_XML);
                if(e_ikePolicy != null) {
                    s = e_ikePolicy.getTextTrim();
                    // dpd-worry-metric is stored as the DPD timeout, and dpd-max-failure above is
                    // stored as the maximum retries. The writer maps them back to the same element
                    // names.
                    obj.setDpdTimeout(MappingUtils.intValue(DPD_WORRY_METRIC_XML, s));
                }

                // vpn-type
                e_ikePolicy = elem.getChild(VPN_TYPE);
                if(e_ikePolicy != null) {
                    s = e_ikePolicy.getTextTrim();
                    obj.setType(MappingUtils.intValue(VPN_TYPE, s));
                }

                // auto-start
                e_ikePolicy = elem.getChild(AUTO_START_XML);
                if(e_ikePolicy != null) {
                    s = e_ikePolicy.getTextTrim();
                    // auto-start is always written, while always-up is written only when true, so
                    // a missing always-up leaves the default.
                    obj.setAutoStart(MappingUtils.toOnOffFlag(s));
                }

                // always-up
                e_ikePolicy = elem.getChild(ALWAYS_UP_XML);
                if(e_ikePolicy != null) {
                    s = e_ikePolicy.getTextTrim();
                    obj.setAlwaysUp(MappingUtils.toOnOffFlag(s));
                }
                
                // peer-auth
                Element e_auth = elem.getChild(PEER_AUTH_XML);
                // Every peer-auth child that is present is read, whatever the mask says. The
                // writer only emits the children whose mask bits are set, so a parsed policy can
                // carry values that will not be written back.
                if(e_auth != null) {
                    // peer-auth-mask
                    e_ikePolicy = e_auth.getChild(PEER_AUTH_MASK_XML);
                    if(e_ikePolicy != null) {
                        s = e_ikePolicy.getTextTrim();
                        obj.setPeerAuthMask(MappingUtils.intValue(PEER_AUTH_MASK_XML, s));

                    }

                    // ip-addr
                    e_ikePolicy = e_auth.getChild(IP_ADDR_XML);
                    if(e_ikePolicy != null) {
                        // ip-addr text is stored as the address group, and the writer reads it
                        // back from getAddressGrp.
                        obj.setAddressGrp(e_ikePolicy.getTextTrim());
                    }

                    // domain-name
                    e_ikePolicy = e_auth.getChild(DOMAIN_NAME_XML);
                    if(e_ikePolicy != null) {
                        obj.setDomainName(e_ikePolicy.getTextTrim());

                        // The resolve flag is only read when domain-name exists. When
                        // user-domain-name also exists, the same first flag element is read again
                        // below, so the result is the same.
                        e_ikePolicy = e_auth.getChild(PERPETUAL_RESOLVE_FLAG_XML);
                        if (e_ikePolicy != null) {
                            s = e_ikePolicy.getTextTrim();
                            obj.setAutoResolve(MappingUtils.booleanValue(s));
                        }
                    }

                    // user-domain-name
                    e_ikePolicy = e_auth.getChild(USER_DOMAIN_NAME_XML);
                    if(e_ikePolicy != null) {
                        obj.setUserDomainName(e_ikePolicy.getTextTrim());

                        e_ikePolicy = e_auth.getChild(PERPETUAL_RESOLVE_FLAG_XML);
                        if (e_ikePolicy != null) {
                            s = e_ikePolicy.getTextTrim();
                            obj.setAutoResolve(MappingUtils.booleanValue(s));
                        }
                    }

                    // x500-name
                    e_ikePolicy = e_auth.getChild(X500_NAME_XML);
                    if(e_ikePolicy != null) {
                        obj.setX500Name(e_ikePolicy.getTextTrim());
                    }
                    
                }

                // local-cert
                e_ikePolicy = elem.getChild(LOCAL_CERT_XML);
                if(e_ikePolicy != null) {
                    // rsa-cert
                    Element temp = e_ikePolicy.getChild(RSA_CERT_XML);
                    if (temp != null) {
                        obj.setRsaCert(temp.getTextTrim());
                    }

                    // rsa-id
                    temp = e_ikePolicy.getChild(RSA_ID_XML);
                    if (temp != null) {
                        s = temp.getTextTrim();
                        // A blank rsa-id is skipped so setRsaId is not called and the object keeps
                        // its default. The writer treats an id of -1 as no RSA certificate.
                        if (s != null && !s.equals("")) {
                            obj.setRsaId(MappingUtils.intValue(RSA_ID_XML, s));
                        }
                    }

                    // rsa-id-type
                    temp = e_ikePolicy.getChild(RSA_ID_TYPE_XML);
                    if (temp != null) {
                        s = temp.getTextTrim();
                        // Read with toCertLocalIDType and written back with fromCertLocalIDType,
                        // like dsa-id-type and local-id-type below.
                        obj.setRsaIdType(MappingUtils.toCertLocalIDType(s));
                    }

                    // dsa-cert
                    temp = e_ikePolicy.getChild(DSA_CERT_XML);
                    if (temp != null) {
                        obj.setDsaCert(temp.getTextTrim());
                    }

                    // dsa-id
                    temp = e_ikePolicy.getChild(DSA_ID_XML);
                    if (temp != null) {
                        s = temp.getTextTrim();
                        if (s != null && !s.equals("")) {
                            // Same rule as rsa-id: blank text leaves the DSA id at its default,
                            // and the writer drops the DSA certificate when that id is -1.
                            obj.setDsaId(MappingUtils.intValue(DSA_ID_XML, s));
                        }
                    }
                    
                    // dsa-id-type
                    temp = e_ikePolicy.getChild(DSA_ID_TYPE_XML);
                    if (temp != null) {
                        s = temp.getTextTrim();
                        obj.setDsaIdType(MappingUtils.toCertLocalIDType(s));
                    }
                    
                    // psk
                    temp = e_ikePolicy.getChild(PRESHARED_KEY_XML);
                    if (temp != null) {
                        // The preshared key is kept as trimmed text. Whether it is hex is carried
                        // separately by psk-hex.
                        obj.setPresharedKey(temp.getTextTrim());
                    }
                    
                    // psk-hex
                    temp = e_ikePolicy.getChild(PRESHARED_KEY_HEX_XML);
                    if (temp != null) {
                        s = temp.getTextTrim();
                        obj.setPresharedKeyHex(MappingUtils.toOnOffFlag(s));
                    }
                    
                    // local-id-type
                    temp = e_ikePolicy.getChild(LOCAL_ID_TYPE_XML);
                    if (temp != null) {
                        s = temp.getTextTrim();
                        obj.setLocalIdType(MappingUtils.toCertLocalIDType(s));
                    }
                    
                    // local-id-data
                    temp = e_ikePolicy.getChild(LOCAL_ID_DATA_XML);
                    if (temp != null) {
                        obj.setLocalIdData(temp.getTextTrim());
                    }
                    
                    // local-if
                    temp = e_ikePolicy.getChild(LOCAL_IF_XML);
                    if (temp != null) {
                        obj.setLocalIfGroupName(temp.getTextTrim());
                    }
                    
                    // local-modem
                    temp = e_ikePolicy.getChild(LOCAL_MODEM_XML);
                    if (temp != null) {
                        s = temp.getTextTrim();
                        // local-modem is stored as the modem failover flag. The writer emits it
                        // only when useModemFailover() is non-null.
                        obj.setModemFailover(MappingUtils.toOnOffFlag(s));
                    }
                }
            } // end of while()

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        // Policies added before a failure, including a partly filled one, are still returned.
        return (IKEPolicyObj[])ikePolicyList.toArray(new IKEPolicyObj[0]);

    } // end of parseIKEPolicies

    /**
     * Appends one ike-policy element per object to an existing or new ike-policy-list under root.
     * Children already in the list are left in place, so calling this twice on the same tree
     * writes every policy twice.
     */
    public static void xmlIKEPolicies(Element root, IKEPolicyObj[] ike_policy,
                                      VPMPropertyManager property) {


        // Holds the deferred policies in their original order until all the others have been
        // written.
        Vector windowsPolicy = new Vector();
        String peerAddr;

        try {
            if(!root.isRootElement()) {
                logger.error("xmlIKEPolicies(), top node is not root node");
                return;
            }

            // ike-policy-list
            Element e_ikePolicyList = root.getChild(IKE_POLICY_LIST_XML);
            if (e_ikePolicyList == null) {
                e_ikePolicyList = new Element(IKE_POLICY_LIST_XML);
                root.addContent(e_ikePolicyList);
            }

            for (int i=0; i<ike_policy.length; i++) {

                // policies with an "Any" or "0.0.0.0" peer are written last
                peerAddr = ike_policy[i].getPeerAddr();
                if (peerAddr.equals("Any") ||
                    peerAddr.equals("0.0.0.0")) {
                    windowsPolicy.add(ike_policy[i]);
                    continue;
                }

                xmlIKEPolicy(e_ikePolicyList, ike_policy[i]);
            } // end of for()

            for (int i=0; i<windowsPolicy.size(); i++) {
                xmlIKEPolicy(e_ikePolicyList, (IKEPolicyObj)windowsPolicy.get(i));
            }

        } catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Attaches a new ike-policy element to ik first and then fills it. Name, description,
     * property, peer-addr, ike-action, the keep-alive and DPD values, vpn-type, auto-start,
     * peer-auth and local-cert are always written; the remaining elements depend on the object's
     * state.
     */
    private static void xmlIKEPolicy(Element ik, IKEPolicyObj obj) {

        Element e_ikePolicy = new Element(IKE_POLICY_XML);
        ik.addContent(e_ikePolicy);

        Element element = null;

        // name
        element = new Element("name");
        element.setText(obj.getName());
        e_ikePolicy.addContent(element);
        
        // desc
        element = new Element("description");
        element.setText(obj.getDescr());
        e_ikePolicy.addContent(element);
        
        // property
        element = new Element("property");
        // The raw property integer is written back unchanged, so the parser rebuilds the same
        // isExtObj decision from it.
        element.setText(String.valueOf(obj.getProperty()));
        e_ikePolicy.addContent(element);


        // enabled
        if (obj.isEnabled() != null) {
            element = new Element("enabled");
            element.setText(MappingUtils.fromOnOffFlag(obj.isEnabled().booleanValue()));
            e_ikePolicy.addContent(element);
        }
        
        // peer-addr
        element = new Element(PEER_ADDR_XML);
        element.setText(obj.getPeerAddr());
        e_ikePolicy.addContent(element);
        
        // ike-action
        element = new Element(IKE_ACTION_XML);
        element.setText(obj.getIKEAction());
        e_ikePolicy.addContent(element);

        // virtual-if
        if (obj.getIfDevName() != null && !obj.getIfDevName().isEmpty()) {
            element = new Element(VIRTUAL_IF_XML);
            e_ikePolicy.addContent(element);

            Element vElement = null;

            // vif-proto
            vElement = new Element(VIF_PROTO_XML);
            // vif-proto is always written inside the block as a number, while local-ip and
            // remote-ip are optional.
            vElement.setText(String.valueOf(obj.getVifProto()));
            element.addContent(vElement);
            
            // if-dev-name
            vElement = new Element(IF_DEV_NAME_XML);
            vElement.setText(obj.getIfDevName());
            element.addContent(vElement);
            
            // local-ip
            if (obj.getLocalIP() != null) {
                vElement = new Element(LOCAL_IP_XML);
                vElement.setText(obj.getLocalIP());
                element.addContent(vElement);
            }
            
            // remote-ip
            if (obj.getRemoteIP() != null) {
                vElement = new Element(REMOTE_IP_XML);
                vElement.setText(obj.getRemoteIP());
                element.addContent(vElement);
            }
        }

        // keep-alive-interval
        element = new Element(KEEP_ALIVE_ITVL_XML);
        element.setText(String.valueOf(obj.getKeepAliveItvl()));
        e_ikePolicy.addContent(element);
        
        // keep-alive-max
        element = new Element(KEEP_ALIVE_MAX_XML);
        element.setText(String.valueOf(obj.getKeepAliveMax()));
        e_ikePolicy.addContent(element);
        
        // dpd-enabled
        element = new Element(DPD_ENABLED_XML);
        // dpd-enabled and auto-start are written unconditionally from a plain boolean. enabled, by
        // contrast, is only written when it is non-null.
        element.setText(MappingUtils.fromOnOffFlag(obj.isDpdEnabled()));
        e_ikePolicy.addContent(element);

        // dpd-max-failure
        element = new Element(DPD_MAX_FAILURE_XML);
        element.setText(String.valueOf(obj.getDpdMaxRetries()));
        e_ikePolicy.addContent(element);

        // dpd-worry-metric
        element = new Element(DPD_WORRY_METRIC_XML);
        element.setText(String.valueOf(obj.getDpdTimeout()));
        e_ikePolicy.addContent(element);

        // vpn-type
        element = new Element(VPN_TYPE);
        element.setText(String.valueOf(obj.getType()));
        e_ikePolicy.addContent(element);
        
        // auto-start
        element = new Element(AUTO_START_XML);
        element.setText(MappingUtils.fromOnOffFlag(obj.isAutoStart()));
        e_ikePolicy.addContent(element);

        // always-up
        if (obj.isAlwaysUp()) {
            element = new Element(ALWAYS_UP_XML);
            element.setText(MappingUtils.fromOnOffFlag(obj.isAlwaysUp()));
            e_ikePolicy.addContent(element);
        }
        
        // peer-auth
        Element e_auth = new Element(PEER_AUTH_XML);
        e_ikePolicy.addContent(e_auth);

        Element temp;

        // peer-auth-mask
        int mask = obj.getPeerAuthMask();
        temp = new Element(PEER_AUTH_MASK_XML);
        temp.setText(String.valueOf(mask));
        e_auth.addContent(temp);

        // ip-addr
        if ((mask & 0x01) > 0) {
            temp = new Element(IP_ADDR_XML);
            temp.setText(obj.getAddressGrp());
            e_auth.addContent(temp);
        }

        // x500-name
        if ((mask & 0x02) > 0) {
            temp = new Element(X500_NAME_XML);
            temp.setText(obj.getX500Name());
            e_auth.addContent(temp);
        }

        // domain-name
        if ((mask & 0x04) > 0) {
            temp = new Element(DOMAIN_NAME_XML);
            temp.setText(obj.getDomainName());
            e_auth.addContent(temp);

            // When the mask has both 0x04 and 0x08, this flag is written once here and again in
            // the user-domain-name branch below.
            if(obj.isAutoResolve() != null) {
                temp = new Element(PERPETUAL_RESOLVE_FLAG_XML);
                temp.setText(MappingUtils.fromOnOffFlag(obj.isAutoResolve().booleanValue()));
                e_auth.addContent(temp);
            }
        }

        // user-domain-name
        if ((mask & 0x08) > 0) {
            temp = new Element(USER_DOMAIN_NAME_XML);
            temp.setText(obj.getUserDomainName());
            e_auth.addContent(temp);
            
            if (obj.isAutoResolve() != null) {
                temp = new Element(PERPETUAL_RESOLVE_FLAG_XML);
                temp.setText(MappingUtils.fromOnOffFlag(obj.isAutoResolve().booleanValue()));
                e_auth.addContent(temp);
            }
        }
        
        //
        // local-cert
        //
        Element localElement = new Element(LOCAL_CERT_XML);
        e_ikePolicy.addContent(localElement);
        
        // rsa-cert
        String tRsaCert = "";
        // An RSA id of -1 means no RSA certificate. In that case rsa-cert is written empty, rsa-id
        // is omitted and rsa-id-type becomes "0". Example: id 3 writes the certificate name,
        // rsa-id "3" and the mapped type.
        int rsaId = -1;
        rsaId = obj.getRsaId();
        String tRSAType = "0";
        if (rsaId != -1) {
            tRsaCert = obj.getRsaCert();
            tRSAType = MappingUtils.fromCertLocalIDType(obj.getRsaIdType());
        }

        // rsa-cert is always present, so the parser calls setRsaCert with an empty string when
        // there is no RSA certificate.
        element = new Element(RSA_CERT_XML);
        element.setText(tRsaCert);
        localElement.addContent(element);
        
        // rsa-id
        if (rsaId != -1) {
            element = new Element(RSA_ID_XML);
            element.setText(String.valueOf(rsaId));
            localElement.addContent(element);
        }
        
        // rsa-id-type
        element = new Element(RSA_ID_TYPE_XML);
        element.setText(tRSAType);
        localElement.addContent(element);
        
        // dsa-cert
        String tDsaCert = "";
        // Same scheme as RSA: a DSA id of -1 gives an empty dsa-cert, no dsa-id and a dsa-id-type
        // of "0".
        int dsaId = -1;
        dsaId = obj.getDsaId();
        String tDSAType = "0";
        if (dsaId != -1) {
            tDsaCert = obj.getDsaCert();
            tDSAType = MappingUtils.fromCertLocalIDType(obj.getDsaIdType());
        }

        element = new Element(DSA_CERT_XML);
        element.setText(tDsaCert);
        localElement.addContent(element);
        
        // dsa-id
        if (dsaId != -1) {
            element = new Element(DSA_ID_XML);
            element.setText(String.valueOf(obj.getDsaId()));
            localElement.addContent(element);
        }
        
        // dsa-id-type
        element = new Element(DSA_ID_TYPE_XML);
        element.setText(tDSAType);
        localElement.addContent(element);
        
        // psk
        element = new Element(PRESHARED_KEY_XML);
        // psk, psk-hex, local-id-type, local-id-data and local-if are always written, whatever the
        // certificate ids are.
        element.setText(obj.getPresharedKey());
        localElement.addContent(element);
        
        // psk-hex
        element = new Element(PRESHARED_KEY_HEX_XML);
        element.setText(MappingUtils.fromOnOffFlag(obj.getPresharedKeyHex()));
        localElement.addContent(element);
        
        // local-id-type
        element = new Element(LOCAL_ID_TYPE_XML);
        element.setText(MappingUtils.fromCertLocalIDType(obj.getLocalIdType()));
        localElement.addContent(element);
        
        // local-id-data
        element = new Element(LOCAL_ID_DATA_XML);
        element.setText(obj.getLocalIdData());
        localElement.addContent(element);
        
        // local-if
        element = new Element(LOCAL_IF_XML);
        element.setText(obj.getLocalIfGroupName());
        localElement.addContent(element);
        
        // local-modem
        if (obj.useModemFailover() != null) {
	        element = new Element(LOCAL_MODEM_XML);
	        element.setText(MappingUtils.fromOnOffFlag(obj.useModemFailover().
                	                                   booleanValue()));
        	localElement.addContent(element);
        }
        
    }

    //
    // IKE Policy Group
    //
    public static IKEPolicyGroup[] parseIKEPolicyGroups(Element root) {


        // Returns null when root is not the document root, an empty array when there is no
        // ike-policy-group-list, and otherwise one group per named ike-policy-group with its
        // members.
        List list = null;
        Element elem = null;
        Element e_ikePolicyGrp = null;
        Element memberListElem = null;
        IKEPolicyGroup obj = null;
        String s = null;
        ArrayList ikePolicyGrpList = new ArrayList();
        try {
            // As with policies, a wrong root gives null, while a missing list gives an empty
            // array.
            if (!root.isRootElement()) {
                logger.error("parseIKEPolicyGroup(), " +
                                   "top node is not root node");
                return null;
            }

            e_ikePolicyGrp = root.getChild(IKE_POLICY_GROUP_LIST_XML);
            if(e_ikePolicyGrp == null) return new IKEPolicyGroup[0];

            list = e_ikePolicyGrp.getChildren(IKE_POLICY_GROUP_XML);
            Iterator it = list.iterator();
            elem = null;

            while(it.hasNext()) {
                elem = (Element) it.next();
                String name = null;
                String descr = "";
                int prop = 0;


                // name
                e_ikePolicyGrp = elem.getChild("name");
                if(e_ikePolicyGrp != null) {
                    name = e_ikePolicyGrp.getTextTrim();
                }
                // Groups with a missing or blank name are logged and skipped.
                if (name == null || name.equals("")) {
                    logger.error("parseIKEPolicyGroups(), no name info");
                    continue;
                }

                // description
                e_ikePolicyGrp = elem.getChild("description");
                if(e_ikePolicyGrp != null) {
                    descr = e_ikePolicyGrp.getTextTrim();
                }

                // property
                e_ikePolicyGrp = elem.getChild("property");
                if (e_ikePolicyGrp != null) {
                    String tmp = e_ikePolicyGrp.getTextTrim();
                    // Non-numeric property text throws, and the outer catch then ends parsing for
                    // all remaining groups.
                    prop = Integer.parseInt(tmp);
                }

                boolean isExtObj;
                // Same test as for policies. Example: property 4 marks the group as extended,
                // while property 0x10 does not.
                isExtObj = ((prop&2)>0) || 
                            ((prop&4)>0) ||
                            ((prop&8)>0) ||
                            ((prop&0x80)>0);

                obj = new IKEPolicyGroup(name, descr, isExtObj);
                obj.setProperty(prop);
                // The group is collected before its flags and members are read, so a later failure
                // leaves it partly filled in the result.
                ikePolicyGrpList.add(obj);



                // enabled
                e_ikePolicyGrp = elem.getChild("enabled");
                if(e_ikePolicyGrp != null) {
                    s = e_ikePolicyGrp.getTextTrim();
                    obj.setEnabled(MappingUtils.toOnOffFlag(s));
                }
                // use-vif
                e_ikePolicyGrp = elem.getChild(USE_VIF_XML);
                if(e_ikePolicyGrp != null) {
                    s = e_ikePolicyGrp.getTextTrim();
                    obj.setUseVif(MappingUtils.toOnOffFlag(s));
                }
                // algorithm
                e_ikePolicyGrp = elem.getChild(ALGORITHM_XML);
                if(e_ikePolicyGrp != null) {
                    s = e_ikePolicyGrp.getTextTrim();
                    // algorithm must be an integer. Blank or non-numeric text throws and ends the
                    // loop the same way property does.
                    obj.setAlgorithm(Integer.parseInt(s));
                }

                // member-list
                memberListElem = elem.getChild(MEMBER_LIST_XML);
                // Expected shape is member-list, then member, then one or more ike-policy elements
                // whose text is a policy name. Every name under every member is added in document
                // order. The writer puts exactly one name in each member.
                if (memberListElem != null) {
                    Iterator it1 = memberListElem.getChildren(MEMBER_XML).iterator();
                    while(it1.hasNext()) {
                        Element e2 = (Element) it1.next();
                        Iterator it2 = e2.getChildren(IKE_POLICY_XML).iterator();
                        while (it2.hasNext()) {
                            Element e3 = (Element) it2.next();
                            String memberName = e3.getTextTrim();
                            obj.addMember(memberName);
                        }
                    }
                }
            } // end of while()

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        // Standard toArray(T[]) semantics: when no groups were collected, the shared
        // EMPTY_OBJECT_LIST array itself is returned; otherwise a new IKEPolicyGroup array is
        // created.
        return (IKEPolicyGroup[])ikePolicyGrpList.toArray(IKEPolicyGroup.EMPTY_OBJECT_LIST);
    }


    /**
     * Appends one ike-policy-group per group that has members to an existing or new
     * ike-policy-group-list. Existing children are kept, so repeated calls add duplicates.
     */
    public static void xmlIKEPolicyGroups(Element root,
                                   IKEPolicyGroup[] ike_policy_group,
                                   VPMPropertyManager property) {


        try {
            if(!root.isRootElement()) {
                logger.error("xmlIKEPolicyGroups(), top node is not root node");
                return;
            }

            // ike-policy-group-list
            Element e_ikePolicyGrpList = root.getChild(IKE_POLICY_GROUP_LIST_XML);
            if (e_ikePolicyGrpList == null) {
                e_ikePolicyGrpList = new Element(IKE_POLICY_GROUP_LIST_XML);
                root.addContent(e_ikePolicyGrpList);
            }

            for (int i=0; i<ike_policy_group.length; i++) {

                // Groups without members are skipped inside xmlIKEPolicyGroup, so the written list
                // can be shorter than the array.
                xmlIKEPolicyGroup(e_ikePolicyGrpList, ike_policy_group[i]);

            } // end of for()

        } catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes one ike-policy-group element, including its algorithm value.
     */
    private static void xmlIKEPolicyGroup(Element ik, IKEPolicyGroup obj) {

        // A group with no members is not written at all and is therefore gone after the next
        // parse.
        String[] memberNames = obj.getMemberNames();
        if (memberNames.length < 1) {
            return;
        }

        Element e_ikePolicyGroup = new Element(IKE_POLICY_GROUP_XML);
        ik.addContent(e_ikePolicyGroup);

        Element element = null;

        // name
        element = new Element("name");
        element.setText(obj.getName());
        e_ikePolicyGroup.addContent(element);
        
        // desc
        element = new Element("description");
        element.setText(obj.getDescr());
        e_ikePolicyGroup.addContent(element);
        
        // property
        element = new Element("property");
        element.setText(String.valueOf(obj.getProperty()));
        e_ikePolicyGroup.addContent(element);


        // enabled
        if (obj.isEnabled() != null) {
            element = new Element("enabled");
            element.setText(MappingUtils.fromOnOffFlag(obj.isEnabled().booleanValue()));
            e_ikePolicyGroup.addContent(element);
        }

        // use-vif
        if (obj.getUseVif() != null) {
            element = new Element(USE_VIF_XML);
            element.setText(MappingUtils.fromOnOffFlag(obj.getUseVif().booleanValue()));
            e_ikePolicyGroup.addContent(element);
        }

        // algorithm
        element = new Element(ALGORITHM_XML);
        element.setText(String.valueOf(obj.getAlgorithm()));
        e_ikePolicyGroup.addContent(element);

        // The group element was just created and holds no member-list yet, so this always creates
        // a new one.
        Element peerListEl =
            e_ikePolicyGroup.getChild(MEMBER_LIST_XML);
        if (peerListEl == null) {
            peerListEl = new Element(MEMBER_LIST_XML);
            e_ikePolicyGroup.addContent(peerListEl);
        }
        // Each name becomes its own member containing a single ike-policy element. Example:
        // members "p1" and "p2" produce two member elements in that order.
        for (int i=0; i<memberNames.length; i++) {
            Element memberEl = new Element(MEMBER_XML);
            Element ikeEl = new Element(IKE_POLICY_XML);
            ikeEl.setText(memberNames[i]);
            memberEl.addContent(ikeEl);
            peerListEl.addContent(memberEl);
        }
    }
}
