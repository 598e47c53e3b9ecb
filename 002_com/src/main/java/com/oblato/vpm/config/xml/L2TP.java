/*
 * Converts L2TP settings between L2TPObj arrays and a JDOM tree under an l2tp-list element of the
 * document root. On read, parseL2TPs collects each l2tp child and hands it to parseL2TP, which
 * fills a new L2TPObj field by field. On write, xmlL2TPs finds or creates the list, and xmlL2TP
 * builds one l2tp element per object using the same element-name constants, so written files read
 * back. Errors are logged rather than thrown in both directions, so callers get partial results
 * instead of exceptions.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.L2TPObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class L2TP {
    static Logger logger = Logger.getLogger(L2TP.class);

    public static final String L2TP_LIST_XML = "l2tp-list";
    public static final String L2TP_XML = "l2tp";
    public static final String ENABLE_XML = "enabled";
    public static final String BIND_TO_LIST_XML = "bind-to-list";
    public static final String BIND_TO_XML = "bind-to";
    public static final String HELLO_INTERVAL_XML = "hello-interval";
    public static final String RETRANSMIT_TIMEOUT_XML = "retransmit-timeout";
    public static final String MAX_RETRIES_XML = "max-retries";
    public static final String PPP_XML = "ppp";
    public static final String PPP_MTU_XML = "mtu";
    public static final String PPP_MRU_XML = "mru";
    public static final String AUTH_GROUP_XML = "auth-group";
    public static final String PPP_AUTH_DOMAIN_LIST_XML = "auth-domain-list";
    public static final String PPP_AUTH_DOMAIN_XML = "auth-domain";
    public static final String VIRTUAL_ADDR_POOL_XML = "virtual-addr-pool";
    public static final String DNS_MGMT_XML = "dns-mgmt";
    public static final String DNS_SERVER_LIST_XML = "dns-server-list";
    public static final String DNS_ENTRY_XML = "dns-entry";
    public static final String IPSEC_ACTION_XML = "ipsec-action";
    public static final String PROFILE_ENCR_KEY = "profile-encr-key";

    /**
     * Returns null if rootNode is not the document root, and an empty array if there is no
     * l2tp-list. Entries for which parseL2TP returns null are dropped. If an exception occurs
     * partway through the loop, the objects collected so far are still returned.
     */
    public static L2TPObj[] parseL2TPs(Element rootNode) {
        ArrayList<L2TPObj> objs = new ArrayList<L2TPObj>();
        
        try {
            if (!rootNode.isRootElement()) {
                logger.error("parseL2TPs(), top node is not root node");
                return null;
            }

            Element EL2TPObjs = rootNode.getChild(L2TP_LIST_XML);
            if (EL2TPObjs == null) return new L2TPObj[] {};
            
            // Only children named l2tp are read; other elements in the list are ignored.
            List<?> l2tpObjs = EL2TPObjs.getChildren(L2TP_XML);
            for (Object obj : l2tpObjs) {
         
                Element EL2TPObj = (Element)obj;
                L2TPObj l2tp = parseL2TP(EL2TPObj);
                if (l2tp != null) {
                    objs.add(l2tp);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        return objs.toArray(new L2TPObj[0]);
    }
    
    /**
     * Returns null when the element is misnamed or its trimmed name is empty, so a name of "   "
     * is rejected. Absent optional children leave the L2TPObj defaults. Once the object exists,
     * any exception is caught and the partly filled object is returned. For example, a
     * hello-interval of "abc" throws NumberFormatException, so the name, enabled flag and bind-to
     * list are kept but the retransmit timeout and all later fields keep their defaults.
     */
    private static L2TPObj parseL2TP(Element EL2TP) {
        L2TPObj l2tp = null;
        try {
            if (!EL2TP.getName().equals(L2TP_XML)) {
                logger.error("parseL2TP(), top node is not '" + L2TP_XML + "' node");
                return null;
            }
            
            String name = null;
            
            Element ENameObj = EL2TP.getChild("name");
            if (ENameObj != null)
                name = ENameObj.getTextTrim();
            
            if (name == null || name.equals("")) {
                logger.error("parseL2TP(), no name given");
                return null;
            }
            
            l2tp = new L2TPObj(name);
            
            Element EEnabled = EL2TP.getChild(ENABLE_XML);
            if (EEnabled != null) {
                l2tp.setEnabled(MappingUtils.toOnOffFlag(EEnabled.getTextTrim()));
            }
            
            Element EBindToList = EL2TP.getChild(BIND_TO_LIST_XML);
            if (EBindToList != null) {
                
                List<?> bindToEls = EBindToList.getChildren(BIND_TO_XML);
                for (Object obj : bindToEls) {
                    Element EBindTo = (Element)obj;
                    if (EBindTo != null) {
                        // An empty bind-to element is added as an empty string, unlike auth-group,
                        // ipsec-action and the others below, which are skipped when empty.
                        l2tp.addBindTo(EBindTo.getTextTrim());
                    }
                }
            }
            
            Element EHelloInterval = EL2TP.getChild(HELLO_INTERVAL_XML);
            if (EHelloInterval != null) {
                // The text is trimmed first, so "30 " parses as 30.
                l2tp.setHelloInterval(Integer.parseInt(EHelloInterval.getTextTrim()));
            }
            
            Element ERetransTimeout = EL2TP.getChild(RETRANSMIT_TIMEOUT_XML);
            if (ERetransTimeout != null) {
                l2tp.setRetransTimeout(Integer.parseInt(ERetransTimeout.getTextTrim()));
            }
            
            Element EMaxRetries = EL2TP.getChild(MAX_RETRIES_XML);
            if (EMaxRetries != null) {
                l2tp.setMaxRetries(Integer.parseInt(EMaxRetries.getTextTrim()));
            }
            
            Element EPPP = EL2TP.getChild(PPP_XML);
            if (EPPP != null) {
                Element EPPPMtu = EPPP.getChild(PPP_MTU_XML);
                if (EPPPMtu != null) {
                    l2tp.setPPPMtu(Integer.parseInt(EPPPMtu.getTextTrim()));
                }
                
                Element EPPPMru = EPPP.getChild(PPP_MRU_XML);
                if (EPPPMru != null) {
                    l2tp.setPPPMru(Integer.parseInt(EPPPMru.getTextTrim()));
                }

                Element EAuthGroup = EPPP.getChild(AUTH_GROUP_XML);
                if (EAuthGroup != null && !EAuthGroup.getTextTrim().isEmpty()) {
                    l2tp.setAuthGroup(EAuthGroup.getTextTrim());
                }

                Element EPPPAuthDomainList = EPPP.getChild(PPP_AUTH_DOMAIN_LIST_XML);
                if (EPPPAuthDomainList != null) {
                	
                    List<?> pppAuthDomainEl = EPPPAuthDomainList.getChildren(PPP_AUTH_DOMAIN_XML);
                    for (Object obj : pppAuthDomainEl) {
         
                        Element EPPPAuthDomain = (Element)obj;

                        if (EPPPAuthDomain != null) {
                            l2tp.addPPPAuthDomain(EPPPAuthDomain.getTextTrim());
                        }
                    }
                }
            }
            
            Element EVirtualAddrPool = EL2TP.getChild(VIRTUAL_ADDR_POOL_XML);
            if (EVirtualAddrPool != null && !EVirtualAddrPool.getTextTrim().isEmpty()) {
            	l2tp.setVirtualIpPool(EVirtualAddrPool.getTextTrim());
            }
            
            // A missing dns-mgmt element means DNS management mode 1. This matters because xmlL2TP
            // writes dns-mgmt only when isWgCenter is true, so files written without it read back
            // as 1.
            Element EDnsMgmt = EL2TP.getChild(DNS_MGMT_XML);
            if (EDnsMgmt != null) {
                l2tp.setDnsMgmt(MappingUtils.toMuvpnDnsMgmt(EDnsMgmt.getTextTrim()));
            } else {
                l2tp.setDnsMgmt(1);
            }
            
            Element EDnsServerList = EL2TP.getChild(DNS_SERVER_LIST_XML);
            if (EDnsServerList != null) {

                // Server entries are added whatever the dns-mgmt value is, and each is trimmed
                // text with empty strings allowed.
                List<?> dnsEntryList = EDnsServerList.getChildren(DNS_ENTRY_XML);
                for (Object obj : dnsEntryList) {
                    Element EDnsEntry = (Element)obj;
                    l2tp.addDns(EDnsEntry.getTextTrim());
                }
            }
            
            Element EIpsecAction = EL2TP.getChild(IPSEC_ACTION_XML);
            if (EIpsecAction != null && !EIpsecAction.getTextTrim().isEmpty()) {
            	l2tp.setIpsecAction(EIpsecAction.getTextTrim());
            }
            
            Element EProfileEncrKey = EL2TP.getChild(PROFILE_ENCR_KEY);
            if (EProfileEncrKey != null && !EProfileEncrKey.getTextTrim().isEmpty()) {
            	l2tp.setEncryptionKey(EProfileEncrKey.getTextTrim());
            }
            
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        return l2tp;
    }
    
    /**
     * Writes nothing unless parent is the document root. An empty array adds no l2tp-list element.
     * An existing l2tp-list is reused, so new entries are appended after any already present. A
     * null array throws NullPointerException, which is caught and logged.
     */
    public static void xmlL2TPs(Element parent, L2TPObj[] objs, boolean isWgCenter) {
        try {
            if (!parent.isRootElement()) {
                logger.warn("xmlL2TPs(), top node is not root node");
                return;
            }

            if (objs.length > 0) {
                Element EL2TPs= parent.getChild(L2TP_LIST_XML);

                if (EL2TPs == null) {
                    EL2TPs= new Element(L2TP_LIST_XML);
                    parent.addContent(EL2TPs);
                }

                for (int i=0; i < objs.length; i++) {
                    xmlL2TP(EL2TPs, objs[i], isWgCenter);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }
    
    private static void xmlL2TP(Element parent, L2TPObj l2tp, boolean isWgCenter) {
        try {
            if (l2tp == null || parent == null) return;

            Element EL2TP = new Element(L2TP_XML);

            // The element is attached before it is filled, so if a later step throws, a partly
            // built l2tp element stays in the tree.
            parent.addContent(EL2TP);
            
            EL2TP.addContent(new Element("name").setText(l2tp.getName()));
            
            EL2TP.addContent(new Element(ENABLE_XML).setText(MappingUtils.fromOnOffFlag(l2tp.isEnabled())));
            
            Element EBindToList = new Element(BIND_TO_LIST_XML);
            EL2TP.addContent(EBindToList);
            for (String s : l2tp.getBindToList()) {
                EBindToList.addContent(new Element(BIND_TO_XML).setText(s));
            }
            
            // The numeric fields are always written, including default values, so a round trip
            // gives the parser explicit numbers.
            EL2TP.addContent(new Element(HELLO_INTERVAL_XML).setText(String.valueOf(l2tp.getHelloInterval())));
            EL2TP.addContent(new Element(RETRANSMIT_TIMEOUT_XML).setText(String.valueOf(l2tp.getRetransTimeout())));
            EL2TP.addContent(new Element(MAX_RETRIES_XML).setText(String.valueOf(l2tp.getMaxRetries())));
            
            Element EPPP = new Element(PPP_XML);
            EL2TP.addContent(EPPP);
            
            EPPP.addContent(new Element(PPP_MTU_XML).setText(String.valueOf(l2tp.getPPPMtu())));
            EPPP.addContent(new Element(PPP_MRU_XML).setText(String.valueOf(l2tp.getPPPMru())));
            EPPP.addContent(new Element(AUTH_GROUP_XML).setText(l2tp.getAuthGroup()));
            
            Element EPPPAuthDomainList = new Element(PPP_AUTH_DOMAIN_LIST_XML);
            EPPP.addContent(EPPPAuthDomainList);
            for (String dns : l2tp.getPPPAuthDomainList()) {
                EPPPAuthDomainList.addContent(new Element(PPP_AUTH_DOMAIN_XML).setText(dns));
            }

            EL2TP.addContent(new Element(VIRTUAL_ADDR_POOL_XML).setText(l2tp.getVirtualIpPool()));
            
            // DNS settings are exported only for isWgCenter. The server list is written only when
            // the mode is not 1 and at least one server exists, which matches the reader's default
            // of 1.
            if (isWgCenter) {
                Element EDnsMgmt = new Element(DNS_MGMT_XML);
                EDnsMgmt.setText(MappingUtils.fromMuvpnDnsMgmt(l2tp.getDnsMgmt()));
                EL2TP.addContent(EDnsMgmt);
                if (l2tp.getDnsMgmt() != 1) {
	                String[] l2tpDnsArr = l2tp.getDnsList();
	                if (l2tpDnsArr.length > 0) {
	                    Element EDnsServerList = new Element(DNS_SERVER_LIST_XML);
	                    EL2TP.addContent(EDnsServerList);
	
	                    for (String dns : l2tpDnsArr) {
	                        EDnsServerList.addContent(new Element(DNS_ENTRY_XML).setText(dns));
	                    }
	                }
				}
            }
            
            // ipsec-action and profile-encr-key are always written, and left empty when their
            // values are null. Because the parser ignores empty text, a null value reads back as
            // unset.
            Element EIpsecAction = new Element(IPSEC_ACTION_XML);
            if (l2tp.getIpsecAction() != null) {
                EIpsecAction.setText(l2tp.getIpsecAction());
            }
            EL2TP.addContent(EIpsecAction);
            
            Element EProfileEncrKey = new Element(PROFILE_ENCR_KEY);
            if (l2tp.getEncryptionKey() != null) {
            	EProfileEncrKey.setText(l2tp.getEncryptionKey());
            }
            EL2TP.addContent(EProfileEncrKey);
            
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
