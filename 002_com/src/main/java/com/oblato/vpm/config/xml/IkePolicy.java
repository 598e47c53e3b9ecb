/*
 * Converts IKE policies and IKE policy groups between JDOM element trees and IKEPolicyObj and
 * IKEPolicyGroup objects, in both directions. The two parse methods find a list element under the
 * document root, build one object per named entry, and copy each optional child's trimmed text
 * into it, using MappingUtils to turn text into numbers and flags. The two xml methods do the
 * reverse: they find or create the list element under the root and append one entry per object
 * through a private per-item writer. Each public method requires the document's root element and
 * catches every Throwable, logging it, so a failure part way leaves the work done so far in place.
 * Reader and writer share the public tag-name constants, so renaming a tag changes both sides at
 * once.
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

/**
 * Holds only static members and keeps no per-call state; the logger is the only shared object, and
 * every result is built from the arguments of each call.
 */
public class IkePolicy {
	/** Logger for this class */
	static Logger logger = Logger.getLogger(IkePolicy.class);
	//[ike-policy-list]
	public static final String IKE_POLICY_LIST_XML = "ike-policy-list";
	/**
	 * The group list is a direct child of the root, a sibling of ike-policy-list, because both
	 * parseIKEPolicyGroups and xmlIKEPolicyGroups look for it there.
	 */
	public static final String IKE_POLICY_GROUP_LIST_XML = "ike-policy-group-list";
	//[ike-policy]
	public static final String IKE_POLICY_XML = "ike-policy";
	public static final String IKE_POLICY_GROUP_XML = "ike-policy-group";
	public static final String PEER_ADDR_XML = "peer-addr";
	public static final String IKE_ACTION_XML = "ike-action";
	//[ike-policy, peer-auth]
	public static final String PEER_AUTH_XML = "peer-auth";
	/**
	 * The writer tests this mask's bits to decide which of the identity elements below it emits;
	 * the reader ignores the mask and takes any identity element that is present.
	 */
	public static final String PEER_AUTH_MASK_XML = "peer-auth-mask";
	public static final String IP_ADDR_XML = "ip-addr";
	public static final String DOMAIN_NAME_XML = "domain-name";
	public static final String USER_DOMAIN_NAME_XML ="user-domain-name";
	public static final String X500_NAME_XML = "x500-name";
	//[ike-policy, local-cert]
	public static final String LOCAL_CERT_XML = "local-cert";
	public static final String RSA_CERT_XML = "rsa-cert";
	public static final String RSA_ID_XML = "rsa-id";
	public static final String RSA_ID_TYPE_XML = "rsa-id-type";
	public static final String DSA_CERT_XML = "dsa-cert";
	public static final String DSA_ID_XML = "dsa-id";
	public static final String DSA_ID_TYPE_XML = "dsa-id-type";
	public static final String EC_CERT_XML = "ec-cert";
	public static final String EC_ID_XML = "ec-id";
	public static final String EC_ID_TYPE_XML = "ec-id-type";
	public static final String GEN_CERT_ID_XML = "gen-cert-id";
	public static final String GEN_CERT_DOMAIN_NAME_LIST_XML = "domain-name-list";
	/**
	 * Has the same text as DOMAIN_NAME_XML; the two are told apart only by their parent,
	 * domain-name-list here and peer-auth there.
	 */
	public static final String GEN_CERT_DOMAIN_NAME_XML = "domain-name";
	public static final String GEN_CERT_IP_LIST_XML = "ip-list";
	public static final String GEN_CERT_IP_XML = "ip";
	public static final String PRESHARED_KEY_XML = "psk";
	public static final String PRESHARED_KEY_HEX_XML = "psk-hex";
	public static final String LOCAL_ID_TYPE_XML = "local-id-type";
	public static final String LOCAL_ID_DATA_XML = "local-id-data";
	public static final String LOCAL_IF_XML = "local-if";
	public static final String LOCAL_IF_IP_XML = "local-if-ip";
	public static final String LOCAL_IF_IP6_XML = "local-if-ip6";
	public static final String LOCAL_MODEM_XML = "local-modem";
	//[ike-policy, virtual-if]
	public static final String VIRTUAL_IF_XML = "virtual-if";
	public static final String VIF_PROTO_XML = "vif-proto";
	public static final String IF_DEV_NAME_XML = "if-dev-name";
	public static final String LOCAL_IP_XML = "local-ip";
	public static final String REMOTE_IP_XML = "remote-ip";
	/**
	 * The IPv6 pair stands in for local-ip and remote-ip: the writer chooses between the pairs by
	 * address family, and the reader stores either pair into the same two fields.
	 */
	public static final String LOCAL_IP6_XML = "local-ip6";
	public static final String REMOTE_IP6_XML = "remote-ip6";
	//[ike-policy]
	public static final String KEEP_ALIVE_ITVL_XML = "keep-alive-interval";
	public static final String KEEP_ALIVE_MAX_XML = "keep-alive-max";
	public static final String DPD_ENABLED_XML = "dpd-enabled";
	public static final String DPD_MAX_FAILURE_XML = "dpd-max-failure";
	public static final String DPD_WORRY_METRIC_XML = "dpd-worry-metric";
	public static final String VPN_TYPE = "vpn-type";
	public static final String AUTO_START_XML = "auto-start";
	public static final String ALWAYS_UP_XML = "always-up";
	//[ike-policy-group]
	public static final String USE_VIF_XML = "use-vif";
	public static final String ALGORITHM_XML = "algorithm";
	//[ike-policy-group, member-list]
	public static final String MEMBER_LIST_XML = "member-list";
	public static final String MEMBER_XML = "member";
	//[ike-policy]
	public static final String PERPETUAL_RESOLVE_FLAG_XML = "perpetual-resolve-flag";
	/**
	 * These three PMTU elements are direct children of ike-policy, not of local-cert, though the
	 * reader only looks for them while handling a local-cert element.
	 */
	public static final String VPN_DF_BIT_XML = "vpn-df-bit";
	public static final String VPN_MIN_PMTU_XML = "vpn-min-pmtu";
	public static final String VPN_AGING_PMTU_XML = "vpn-aging-pmtu";
	public static final String MTU_XML ="mtu";
	public static final String CA_CERT_XML = "ca-cert";

/**
 * [ike-policy-list]
 *		[ike-policy]
 *			[name]
 *			[description]
 *			[property]
 *			[version]
 *			[addr-family]
 *			[enabled]
 *			[peer-addr]
 *			[ike-action]
 *			[virtual-if]
 *				[vif-proto]
 *				[if-dev-name]
 *				[local-ip]
 *				[local-ip6]
 *				[remote-ip]
 *				[remote-ip6]
 *				[mtu]
 *			[keep-alive-interval]
 *			[keep-alive-max]
 *			[dpd-enabled]
 *			[dpd-max-failure]
 *			[dpd-worry-metric]
 *			[vpn-type]
 *			[auto-start]
 *			[always-up]
 *			[peer-auth]
 *				[peer-auth-mask]
 *				[ip-addr] optional
 * 				[domain-name] optional
 * 				[x500-name] optional
 *				[perpetual-resolve-flag] optional
 *				[user-domain-name] optional
 *				[ca-cert] optional
 *			[local-cert] optional
 *				[rsa-cert]
 *				[rsa-id]
 *				[rsa-id-type]
 *				[dsa-cert]
 *				[dsa-id]
 *				[dsa-id-type]
 *				[ec-cert]
 *				[ec-id]
 *				[ec-id-type]
 *				[gen-cert-id]
 *					[domain-name-list]
 *						[domain-name1]
 *						[domain-name2]
 *						...
 *					[ip-list]
 *						[ip1]
 *						[ip2]
 *						...
 *				[psk] optional
 *				[psk-hex] optional
 *				[local-id-type]
 *				[local-id-data]
 *				[local-if] optional
 *				[local-if-ip]
 *				[local-if-ip6]
 *				[local-modem] optional
 *			[vpn-df-bit] optional, read only with [local-cert]
 *			[vpn-min-pmtu] optional, read only with [local-cert]
 *			[vpn-aging-pmtu] optional, read only with [local-cert]
 */	
	public static IKEPolicyObj[] parseIKEPolicies(Element root) {
		// Builds one IKEPolicyObj per ike-policy child that has a non-empty name, in document
		// order. It returns null when root is not the document root, an empty array when
		// ike-policy-list is absent, and otherwise the collected list. Each object is added to the
		// list before its fields are set, so an exception mid-entry returns every earlier policy
		// plus the partly filled current one, and later entries are not read.
		ArrayList<IKEPolicyObj> ikePolicyList = new ArrayList<IKEPolicyObj>();
		// Load data
		try {
			// isRootElement is true only for the element attached as a document's root, so a
			// nested or detached element returns null here rather than an empty array.
			if(!root.isRootElement()) {
				logger.error("parseIKEPolicies(), top node is not root node");
				return(null);
			}
			Element ikePolicyListNode = root.getChild(IKE_POLICY_LIST_XML);
			if(ikePolicyListNode == null) {
				return(new IKEPolicyObj[0]);
			}
			IKEPolicyObj netItem = null;
			List<Element> ikePolicyNodes = ikePolicyListNode.getChildren(IKE_POLICY_XML);
			Iterator<Element> it = ikePolicyNodes.iterator();
			while(it.hasNext()) {
				Element ikePolicyNode = it.next();
				// name stays null when the element is missing and becomes "" when its text is
				// empty or only whitespace; both cases skip this entry after a log line, without
				// stopping the loop.
				String name = null;
				String descr = "";
				// Without a property element the value stays 0, which makes isDynIn below false.
				int property = 0;
				Element conf = ikePolicyNode.getChild("name");
				if(conf != null) {
					name = conf.getTextTrim();
				}
				if(name == null || name.equals("")) {
					logger.error("parseIKEPolicies(), no name info");
					continue;
				}
				conf = ikePolicyNode.getChild("description");
				if(conf != null) {
					descr = conf.getTextTrim();
				}
				conf = ikePolicyNode.getChild("property");
				if(conf != null) {
					// Integer.parseInt throws on text such as "" or "abc"; the outer catch then
					// ends the whole parse, not just this entry.
					property = Integer.parseInt(conf.getTextTrim());
				}
				// True when any of bits 0x02, 0x04, 0x08 or 0x80 is set. For example, property 6
				// (0x06) and 0x81 both give true, while 1 or 0x10 give false. The full value is
				// still stored by setProperty.
				boolean isDynIn = ((property & 2) > 0)
						|| ((property & 4) > 0)
						|| ((property & 8) > 0)
						|| ((property & 0x80) > 0);
				netItem = new IKEPolicyObj(name, descr, isDynIn);
				netItem.setProperty(property);
				// The list holds the object itself, so the setter calls that follow still change
				// the stored entry; their order after this add does not matter.
				ikePolicyList.add(netItem);
				conf = ikePolicyNode.getChild("version");
				if(conf != null) {
					netItem.setIkeVersion(MappingUtils.intValue("version", conf.getTextTrim()));
				}
				conf = ikePolicyNode.getChild("addr-family");
				if(conf != null) {
					netItem.setAddrFamily(MappingUtils.intValue("addr-family", conf.getTextTrim()));
				}
				conf = ikePolicyNode.getChild("enabled");
				if(conf != null) {
					netItem.setEnabled(MappingUtils.toOnOffFlag(conf.getTextTrim()));
				}
				conf = ikePolicyNode.getChild(PEER_ADDR_XML);
				if(conf != null) {
					netItem.setPeerAddr(conf.getTextTrim());
				}
				conf = ikePolicyNode.getChild(IKE_ACTION_XML);
				if(conf != null) {
					netItem.setIKEAction(conf.getTextTrim());
				}
				// The virtual-if children are read whenever virtual-if exists, whatever the
				// address family. The writer only emits this block when the device name is
				// non-empty.
				Element linkNode = ikePolicyNode.getChild(VIRTUAL_IF_XML);
				if(linkNode != null) {
					conf = linkNode.getChild(VIF_PROTO_XML);
					if(conf != null) {
						netItem.setVifProto(MappingUtils.intValue(VIF_PROTO_XML, conf.getTextTrim()));
					}
					conf = linkNode.getChild(IF_DEV_NAME_XML);
					if(conf != null) {
						netItem.setIfDevName(conf.getTextTrim());
					}

					conf = linkNode.getChild(LOCAL_IP_XML);
					if(conf != null) {
						netItem.setLocalIP(conf.getTextTrim());
					}
					conf = linkNode.getChild(REMOTE_IP_XML);
					if(conf != null) {
						netItem.setRemoteIP(conf.getTextTrim());
					}
					// IPv4 and IPv6 addresses share one local and one remote field. When local-ip
					// and local-ip6 are both present, the IPv6 value wins because it is read
					// second, and the same holds for the remote pair.
					conf = linkNode.getChild(LOCAL_IP6_XML);
					if(conf != null) {
						netItem.setLocalIP(conf.getTextTrim());
					}
					conf = linkNode.getChild(REMOTE_IP6_XML);
					if(conf != null) {
						netItem.setRemoteIP(conf.getTextTrim());
					}
					conf = linkNode.getChild(MTU_XML);
					if(conf != null) {
						netItem.setVifMtu(MappingUtils.intValue(MTU_XML, conf.getTextTrim()));
					}
				}
				conf = ikePolicyNode.getChild(KEEP_ALIVE_ITVL_XML);
				if(conf != null) {
					netItem.setKeepAliveItvl(MappingUtils.intValue(KEEP_ALIVE_ITVL_XML, conf.getTextTrim()));
				}
				conf = ikePolicyNode.getChild(KEEP_ALIVE_MAX_XML);
				if(conf != null) {
					netItem.setKeepAliveMax(MappingUtils.intValue(KEEP_ALIVE_MAX_XML, conf.getTextTrim()));
				}
				conf = ikePolicyNode.getChild(DPD_ENABLED_XML);
				if(conf != null) {
					netItem.setDpdEnabled(MappingUtils.toOnOffFlag(conf.getTextTrim()));
				}
				conf = ikePolicyNode.getChild(DPD_MAX_FAILURE_XML);
				if(conf != null) {
					netItem.setDpdMaxRetries(MappingUtils.intValue(DPD_MAX_FAILURE_XML, conf.getTextTrim()));
				}
				conf = ikePolicyNode.getChild(DPD_WORRY_METRIC_XML);
				if(conf != null) {
					netItem.setDpdTimeout(MappingUtils.intValue(DPD_WORRY_METRIC_XML, conf.getTextTrim()));
				}
				conf = ikePolicyNode.getChild(VPN_TYPE);
				if(conf != null) {
					netItem.setType(MappingUtils.intValue(VPN_TYPE, conf.getTextTrim()));
				}
				conf = ikePolicyNode.getChild(AUTO_START_XML);
				if(conf != null) {
					netItem.setAutoStart(MappingUtils.toOnOffFlag(conf.getTextTrim()));
				}
				conf = ikePolicyNode.getChild(ALWAYS_UP_XML);
				if(conf != null) {
					netItem.setAlwaysUp(MappingUtils.toOnOffFlag(conf.getTextTrim()));
				}
				// Every peer-auth child is taken when present, regardless of peer-auth-mask; only
				// the writer consults the mask.
				Element peerAuth = ikePolicyNode.getChild(PEER_AUTH_XML);
				if(peerAuth != null) {
					conf = peerAuth.getChild(PEER_AUTH_MASK_XML);
					if(conf != null) {
						netItem.setPeerAuthMask(MappingUtils.intValue(PEER_AUTH_MASK_XML, conf.getTextTrim()));
					}
					conf = peerAuth.getChild(IP_ADDR_XML);
					if(conf != null) {
						netItem.setAddressGrp(conf.getTextTrim());
					}
					conf = peerAuth.getChild(DOMAIN_NAME_XML);
					if(conf != null) {
						netItem.setDomainName(conf.getTextTrim());

						// The resolve flag is read only when domain-name, or user-domain-name
						// below, exists. If both exist it is read twice into the same field with
						// the same text.
						Element fixIp = peerAuth.getChild(PERPETUAL_RESOLVE_FLAG_XML);
						if(fixIp != null) {
							netItem.setAutoResolve(MappingUtils.booleanValue(fixIp.getTextTrim()));
						}
					}
					conf = peerAuth.getChild(USER_DOMAIN_NAME_XML);
					if(conf != null) {
						netItem.setUserDomainName(conf.getTextTrim());

						Element fixIp = peerAuth.getChild(PERPETUAL_RESOLVE_FLAG_XML);
						if(fixIp != null) {
							netItem.setAutoResolve(MappingUtils.booleanValue(fixIp.getTextTrim()));
						}
					}
					conf = peerAuth.getChild(X500_NAME_XML);
					if(conf != null) {
						netItem.setX500Name(conf.getTextTrim());
					}
					conf = peerAuth.getChild(CA_CERT_XML);
					if(conf != null) {
						netItem.setCACert(conf.getTextTrim());
					}
				}
				Element localCert = ikePolicyNode.getChild(LOCAL_CERT_XML);
				if(localCert != null) {
					conf = localCert.getChild(RSA_CERT_XML);
					if(conf != null) {
						netItem.setRsaCert(conf.getTextTrim());
					}
					conf = localCert.getChild(RSA_ID_XML);
					if(conf != null) {
						// Empty rsa-id text is skipped, so the object keeps the RSA id it had from
						// construction. The writer treats an id of -1 as no RSA certificate. The
						// DSA and EC ids below follow the same rule.
						String strRsaId = conf.getTextTrim();
						if(strRsaId != null && !strRsaId.equals("")) {
							netItem.setRsaId(MappingUtils.intValue(RSA_ID_XML, strRsaId));
						}
						
					}
					conf = localCert.getChild(RSA_ID_TYPE_XML);
					if(conf != null) {
						netItem.setRsaIdType(MappingUtils.toCertLocalIDType(conf.getTextTrim()));
					}
					conf = localCert.getChild(DSA_CERT_XML);
					if(conf != null) {
						netItem.setDsaCert(conf.getTextTrim());
					}
					conf = localCert.getChild(DSA_ID_XML);
					if(conf != null) {
						String strDsaId = conf.getTextTrim();
						if(strDsaId != null && !strDsaId.equals("")) {
							netItem.setDsaId(MappingUtils.intValue(DSA_ID_XML, strDsaId));
						}
					}
					conf = localCert.getChild(DSA_ID_TYPE_XML);
					if(conf != null) {
						netItem.setDsaIdType(MappingUtils.toCertLocalIDType(conf.getTextTrim()));
					}
					conf = localCert.getChild(EC_CERT_XML);
					if(conf != null) {
						netItem.setEcCert(conf.getTextTrim());
					}
					conf = localCert.getChild(EC_ID_XML);
					if(conf != null) {
						String strEcId = conf.getTextTrim();
						if(strEcId != null && !strEcId.equals("")) {
							netItem.setEcId(MappingUtils.intValue(EC_ID_XML, strEcId));
						}
					}
					conf = localCert.getChild(EC_ID_TYPE_XML);
					if(conf != null) {
						netItem.setEcIdType(MappingUtils.toCertLocalIDType(conf.getTextTrim()));
					}
					conf = localCert.getChild(GEN_CERT_ID_XML);
					if(conf != null) {
						// Each list is handed to the policy only when its element exists. A
						// present but empty domain-name-list sets an empty list, while a missing
						// one leaves the setter uncalled.
						Element domainList = conf.getChild(GEN_CERT_DOMAIN_NAME_LIST_XML);
						ArrayList<String> domainNameList = new ArrayList<String>();
						if(domainList != null) {
							List<Element> domainNodes = domainList.getChildren(GEN_CERT_DOMAIN_NAME_XML);
							Iterator<Element> it1 = domainNodes.iterator();
							while(it1.hasNext()) {
								Element domainNode = it1.next();
								String domainName = domainNode.getTextTrim();
								domainNameList.add(domainName);
							}
							netItem.setGenCertDomainNames(domainNameList);
						}
						Element genCertIpList = conf.getChild(GEN_CERT_IP_LIST_XML);
						ArrayList<String> ipList = new ArrayList<String>();
						if(genCertIpList != null) {
							List<Element> ipNodes = genCertIpList.getChildren(GEN_CERT_IP_XML);
							Iterator<Element> it1 = ipNodes.iterator();
							while(it1.hasNext()) {
								Element ipNode = it1.next();
								String ip = ipNode.getTextTrim();
								ipList.add(ip);
							}
							netItem.setGenCertIPs(ipList);
						}
					}
					conf = localCert.getChild(PRESHARED_KEY_XML);
					if(conf != null) {
						netItem.setPresharedKey(conf.getTextTrim());
					}
					conf = localCert.getChild(PRESHARED_KEY_HEX_XML);
					if(conf != null) {
						netItem.setPresharedKeyHex(MappingUtils.toOnOffFlag(conf.getTextTrim()));
					}
					conf = localCert.getChild(LOCAL_ID_TYPE_XML);
					if(conf != null) {
						netItem.setLocalIdType(MappingUtils.toCertLocalIDType(conf.getTextTrim()));
					}
					conf = localCert.getChild(LOCAL_ID_DATA_XML);
					if(conf != null) {
						netItem.setLocalIdData(conf.getTextTrim());
					}
					conf = localCert.getChild(LOCAL_IF_XML);
					if(conf != null) {
						netItem.setLocalIfGroupName(conf.getTextTrim());
					}
					conf = localCert.getChild(LOCAL_IF_IP_XML);
					if (conf != null) {
						netItem.setLocalIfIpAddress(conf.getTextTrim());
					}
					conf = localCert.getChild(LOCAL_IF_IP6_XML);
					if (conf != null) {
						netItem.setLocalIfIp6Address(conf.getTextTrim());
					}
					conf = localCert.getChild(LOCAL_MODEM_XML);
					if(conf != null) {
						netItem.setModemFailover(MappingUtils.toOnOffFlag(conf.getTextTrim()));
					}
				
					//IKE Policy PMTU changes - incremental PMTU
					conf = ikePolicyNode.getChild(VPN_DF_BIT_XML);
					if (conf != null) {
						netItem.setDFEnabled(true);
						// Non-numeric text makes parseInt throw, which ends the whole parse at
						// this policy through the outer catch.
						netItem.setVpnDFBit(Integer.parseInt(conf.getTextTrim()));
					}
					conf = ikePolicyNode.getChild(VPN_MIN_PMTU_XML);
					if (conf != null) {
						netItem.setPMTUEnabled(true);
						netItem.setMinPMTU(Integer.parseInt(conf.getTextTrim()));
					}
					conf = ikePolicyNode.getChild(VPN_AGING_PMTU_XML);
					if (conf != null) {
						netItem.setAgingPMTU(Integer.parseInt(conf.getTextTrim()));
					}
				}
			}
		}
		catch(Throwable e) {
			// Any Throwable, including parse errors from Integer.parseInt or MappingUtils, lands
			// here. Control then falls through to the return below, so the caller gets the
			// policies gathered so far rather than an exception.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		// toArray with a zero-length array allocates a new array sized to the list, so an empty
		// list returns an empty array, not null.
		return (IKEPolicyObj[])(ikePolicyList.toArray(new IKEPolicyObj[0]));
	}

/**
 * [ike-policy-list]
 *		[ike-policy]
 *			[name]
 *			[description]
 *			[property]
 *			[version]
 *			[addr-family]
 *			[enabled]
 *			[peer-addr]
 *			[ike-action]
 *			[virtual-if]
 *				[vif-proto]
 *				[if-dev-name]
 *				[local-ip]
 *				[local-ip6]
 *				[remote-ip]
 *				[remote-ip6]
 *				[mtu]
 *			[keep-alive-interval]
 *			[keep-alive-max]
 *			[dpd-enabled]
 *			[dpd-max-failure]
 *			[dpd-worry-metric]
 *			[vpn-type]
 *			[auto-start]
 *			[always-up]
 *			[peer-auth]
 *				[peer-auth-mask]
 *				[ip-addr]
 * 				[domain-name]
 *				[perpetual-resolve-flag]
 *				[user-domain-name]
 * 				[x500-name]
 *				[ca-cert]
 *			[local-cert]
 *				[rsa-cert]
 *				[rsa-id]
 *				[rsa-id-type]
 *				[dsa-cert]
 *				[dsa-id]
 *				[dsa-id-type]
 *				[ec-cert]
 *				[ec-id]
 *				[ec-id-type]
 *				[gen-cert-id]
 *					[domain-name-list]
 *						[domain-name1]
 *						[domain-name2]
 *						...
 *					[ip-list]
 *						[ip1]
 *						[ip2]
 *						...
 *				[psk]
 *				[psk-hex]
 *				[local-id-type]
 *				[local-id-data]
 *				[local-if]
 *				[local-if-ip]
 *				[local-if-ip6]
 *				[local-modem]
 *			[vpn-df-bit]
 *			[vpn-min-pmtu]
 *			[vpn-aging-pmtu]
 */	
	public static void xmlIKEPolicies(Element confNode, IKEPolicyObj[] netArray, VPMPropertyManager mgr) {

		try {
			// root Node
			if(!confNode.isRootElement()) {
				logger.error("xmlIKEPolicies(), top node is not root node");
				return;
			}

			Element ikePolicyListNode = confNode.getChild(IKE_POLICY_LIST_XML);
			if(ikePolicyListNode == null) {
				ikePolicyListNode = new Element(IKE_POLICY_LIST_XML);
				confNode.addContent(ikePolicyListNode);
			}
			
			Vector<IKEPolicyObj> anyAddrPolicyList = new Vector<IKEPolicyObj>();

			for(int i=0; i < netArray.length; i++) {
				String peerAddr = netArray[i].getPeerAddr();
				if(peerAddr.equals("Any") || peerAddr.equals("0.0.0.0")) {
					anyAddrPolicyList.add(netArray[i]);
					continue;
				}
				xmlIKEPolicy(ikePolicyListNode, netArray[i], mgr);
			}

			// Should put these at the end.
			IKEPolicyObj routePolicy = null;
			// Runs only after every other policy has been appended, so the deferred ones end up
			// after all the others in the list element.
			for(int i=0; i < anyAddrPolicyList.size(); i++) {
				routePolicy = (IKEPolicyObj)(anyAddrPolicyList.get(i));	
				xmlIKEPolicy(ikePolicyListNode, routePolicy, mgr);
			}
		}
		catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Creates one ike-policy element and attaches it to policyListNode before filling it in. Some
	 * children are always written: name, description, property, peer-addr, ike-action, the
	 * keep-alive and DPD values, vpn-type, auto-start, peer-auth and local-cert. Others depend on
	 * the conditions tested below, so the output may omit elements that parseIKEPolicies would
	 * accept.
	 */
	private static void xmlIKEPolicy(Element policyListNode, IKEPolicyObj policy, VPMPropertyManager mgr) {
		Element item = new Element(IKE_POLICY_XML);
		policyListNode.addContent(item);
		item.addContent(
				new Element("name").setText(policy.getName()));
		item.addContent(
				new Element("description").setText(policy.getDescr()));
		item.addContent(
				new Element("property").setText(String.valueOf(policy.getProperty())));
		// version is written only when above 1, and addr-family only when not 1. A policy with
		// version 1 and family 1 therefore gets neither element, and on reading those fields keep
		// the object's defaults.
		if(policy.getIkeVersion() > 1) {
			item.addContent(
					new Element("version").setText(String.valueOf(policy.getIkeVersion())));
		}
		if(policy.getAddrFamily() != 1) {
			item.addContent(
					new Element("addr-family").setText(String.valueOf(policy.getAddrFamily())));
		}
		// enabled is a nullable flag: null writes no element. perpetual-resolve-flag and
		// local-modem below follow the same rule.
		if (policy.isEnabled() != null) {
			item.addContent(
					new Element("enabled").setText(MappingUtils.fromOnOffFlag(policy.isEnabled())));
		}
		item.addContent(
				new Element(PEER_ADDR_XML).setText(policy.getPeerAddr()));
		item.addContent(
				new Element(IKE_ACTION_XML).setText(policy.getIKEAction()));
		String ifDevName =  policy.getIfDevName();
		// The whole virtual-if block depends on a non-empty device name. Without one, vif-proto,
		// the addresses and mtu are dropped even if they are set.
		if (ifDevName != null && !ifDevName.isEmpty()) {
			Element item1 = new Element(VIRTUAL_IF_XML);
			item.addContent(item1);
			item1.addContent(new Element(VIF_PROTO_XML).setText(String.valueOf(policy.getVifProto())));
			item1.addContent(new Element(IF_DEV_NAME_XML).setText(ifDevName));
			
			String localIP =  policy.getLocalIP();
			if (localIP != null) {
				// With address family 1, local-ip is written even for empty text. Any other family
				// value writes local-ip6, but only for non-empty text, so an empty address then
				// produces no element. The remote address below follows the same rule.
				if (policy.getAddrFamily() == 1)
					item1.addContent(new Element(LOCAL_IP_XML).setText(localIP));
				else if (!localIP.isEmpty())
					item1.addContent(new Element(LOCAL_IP6_XML).setText(localIP));
			}
			
			String remoteIP =  policy.getRemoteIP();
			if (remoteIP != null) {
				if (policy.getAddrFamily() == 1)
					item1.addContent(new Element(REMOTE_IP_XML).setText(remoteIP));
				else if (!remoteIP.isEmpty())
					item1.addContent(new Element(REMOTE_IP6_XML).setText(remoteIP));
			}
			int mtu =  policy.getVifMtu();
			// -1 means the default MTU, which is not written
			if (mtu != -1)
				item1.addContent(new Element(MTU_XML).setText(String.valueOf(mtu)));
		}
		
		item.addContent(
				new Element(KEEP_ALIVE_ITVL_XML).setText(String.valueOf(policy.getKeepAliveItvl())));
		item.addContent(
				new Element(KEEP_ALIVE_MAX_XML).setText(String.valueOf(policy.getKeepAliveMax())));
		item.addContent(
				new Element(DPD_ENABLED_XML).setText(MappingUtils.fromOnOffFlag(policy.isDpdEnabled())));
		item.addContent(
				new Element(DPD_MAX_FAILURE_XML).setText(String.valueOf(policy.getDpdMaxRetries())));
		item.addContent(
				new Element(DPD_WORRY_METRIC_XML).setText(String.valueOf(policy.getDpdTimeout())));
		item.addContent(
				new Element(VPN_TYPE).setText(String.valueOf(policy.getType())));
		item.addContent(
				new Element(AUTO_START_XML).setText(MappingUtils.fromOnOffFlag(policy.isAutoStart())));
		// always-up appears only when the flag is true, so a false value is written by omission.
		if (policy.isAlwaysUp()) {
			item.addContent(
					new Element(ALWAYS_UP_XML).setText(MappingUtils.fromOnOffFlag(policy.isAlwaysUp())));
		}
		

		Element item2 = new Element(PEER_AUTH_XML);
		item.addContent(item2);
		// Each set mask bit adds one identity element. Bits 0x01, 0x10 and 0x20 each add an
		// ip-addr with the address group, 0x02 adds x500-name, 0x04 adds domain-name and 0x08 adds
		// user-domain-name. For example, mask 0x06 writes x500-name, then domain-name, and mask
		// 0x11 writes two ip-addr elements. The order of the tests fixes the element order.
		int peerAuthMask = policy.getPeerAuthMask();
		item2.addContent(
				new Element(PEER_AUTH_MASK_XML).setText(String.valueOf(peerAuthMask)));
		if((peerAuthMask & 1) > 0) {
			item2.addContent(
					new Element(IP_ADDR_XML).setText(policy.getAddressGrp()));
		}
		if((peerAuthMask & 2) > 0) {
			item2.addContent(
					new Element(X500_NAME_XML).setText(policy.getX500Name()));
		}

		if((peerAuthMask & 4) > 0) {
			item2.addContent(
					new Element(DOMAIN_NAME_XML).setText(policy.getDomainName()));

			// With both bits 0x04 and 0x08 set and a non-null resolve flag, perpetual-resolve-flag
			// is written twice, once after each name.
			if (policy.isAutoResolve() != null) {
				item2.addContent(
						new Element(PERPETUAL_RESOLVE_FLAG_XML).setText(MappingUtils.fromOnOffFlag(policy.isAutoResolve())));
			}
		}
		if((peerAuthMask & 8) > 0) {
			item2.addContent(
					new Element(USER_DOMAIN_NAME_XML).setText(policy.getUserDomainName()));

			if (policy.isAutoResolve() != null) {
				item2.addContent(
						new Element(PERPETUAL_RESOLVE_FLAG_XML).setText(MappingUtils.fromOnOffFlag(policy.isAutoResolve())));
			}
		}
		if((peerAuthMask & 0x10) > 0) {
			item2.addContent(
					new Element(IP_ADDR_XML).setText(policy.getAddressGrp()));
		}
		if((peerAuthMask & 0x20) > 0) {
			item2.addContent(
					new Element(IP_ADDR_XML).setText(policy.getAddressGrp()));
		}
		
		// ca-cert is written only for non-null, non-empty text, so an empty certificate name
		// leaves the element out entirely.
		String caCert = policy.getCACert();
		if(caCert != null && caCert.length() > 0) {
			Element caCertNode = new Element(CA_CERT_XML);
			caCertNode.setText(caCert);
			item2.addContent(caCertNode);
		}

		Element item3 = new Element(LOCAL_CERT_XML);
		item.addContent(item3);
		// An RSA id of -1 means no RSA certificate. Then rsa-cert is written empty, rsa-id is left
		// out and rsa-id-type is "0"; otherwise all three carry the policy's values. The DSA block
		// below follows the same rule.
		String rsaCert = "";
		int rsaCertId = policy.getRsaId();
		String rsaCertIdType = "0";	// default rsa-id-type = 0
		if(rsaCertId != -1) {
			rsaCert = policy.getRsaCert();
			rsaCertIdType = MappingUtils.fromCertLocalIDType(policy.getRsaIdType());
		}
		item3.addContent(
				new Element(RSA_CERT_XML).setText(rsaCert));
		if(rsaCertId != -1) {
			item3.addContent(
					new Element(RSA_ID_XML).setText(String.valueOf(rsaCertId)));
		}
		item3.addContent(
				new Element(RSA_ID_TYPE_XML).setText(rsaCertIdType));
		String dsaCert = "";
		int dsaCertId = policy.getDsaId();
		String dsaCertIdType = "0";	// default dsa-id-type = 0
		if(dsaCertId != -1) {
			dsaCert = policy.getDsaCert();
			dsaCertIdType = MappingUtils.fromCertLocalIDType(policy.getDsaIdType());
		}
		item3.addContent(
				new Element(DSA_CERT_XML).setText(dsaCert));
		if(dsaCertId != -1) {
			item3.addContent(
					new Element(DSA_ID_XML).setText(String.valueOf(policy.getDsaId())));
		}
		item3.addContent(
				new Element(DSA_ID_TYPE_XML).setText(dsaCertIdType));
		
		// Unlike the RSA and DSA blocks, the EC elements are written only when the EC id is not
		// -1; with -1, none of the three appears.
		String ecCert = "";
		int ecCertId = policy.getEcId();
		String ecCertIdType = "0";	// default ec-id-type = 0
		if(ecCertId != -1) {
			ecCert = policy.getEcCert();
			item3.addContent(
					new Element(EC_CERT_XML).setText(ecCert));
			item3.addContent(
					new Element(EC_ID_XML).setText(String.valueOf(policy.getEcId())));
			ecCertIdType = MappingUtils.fromCertLocalIDType(policy.getEcIdType());
			item3.addContent(
					new Element(EC_ID_TYPE_XML).setText(ecCertIdType));
		}
		
		// gen-cert-id is written only when the property manager's flag is set and at least one of
		// the two lists is non-empty. Within it, each list element is written only for a non-empty
		// list, so reading it back leaves the missing list's setter uncalled.
		if (mgr.getWriteMuVpnIkev2Flag() ) {
			ArrayList<String> DomainNames = policy.getGenCertDomainNames();
			ArrayList<String> GenCertIPs = policy.getGenCertIPs();
			if((DomainNames != null && !DomainNames.isEmpty()) ||
					(GenCertIPs != null && !GenCertIPs.isEmpty())) {
				Element genCertIdNode = new Element(GEN_CERT_ID_XML);
				item3.addContent(genCertIdNode);

				if(DomainNames != null && !DomainNames.isEmpty()) {
					Element domainNamesList = new Element(GEN_CERT_DOMAIN_NAME_LIST_XML);
					genCertIdNode.addContent(domainNamesList);
					Iterator<String> it = policy.getGenCertDomainNames().iterator();
					while(it.hasNext()) {
						String domainName = it.next();
						Element member = new Element(GEN_CERT_DOMAIN_NAME_XML);
						member.setText(domainName);
						domainNamesList.addContent(member);
					}
				}

				if(GenCertIPs != null && !GenCertIPs.isEmpty()) {
					Element ipsList = new Element(GEN_CERT_IP_LIST_XML);
					genCertIdNode.addContent(ipsList);
					Iterator<String> it = policy.getGenCertIPs().iterator();
					while(it.hasNext()) {
						String ip = it.next();
						Element member = new Element(GEN_CERT_IP_XML);
						member.setText(ip);
						ipsList.addContent(member);
					}
				}
			}
		}


		// psk, psk-hex, local-id-type, local-id-data and local-if are always written, unlike the
		// two local-if address elements after them.
		item3.addContent(
				new Element(PRESHARED_KEY_XML).setText(policy.getPresharedKey()));
		item3.addContent(
				new Element(PRESHARED_KEY_HEX_XML).setText(MappingUtils.fromOnOffFlag(policy.getPresharedKeyHex())));
		item3.addContent(
				new Element(LOCAL_ID_TYPE_XML).setText(MappingUtils.fromCertLocalIDType(policy.getLocalIdType())));
		item3.addContent(
				new Element(LOCAL_ID_DATA_XML).setText(policy.getLocalIdData()));
		item3.addContent(
				new Element(LOCAL_IF_XML).setText(policy.getLocalIfGroupName()));
		// Each local interface address is written only when non-null and non-empty, so reading it
		// back leaves that field at its default.
		String localIfIpAddress = policy.getLocalIfIpAddress();
		if (localIfIpAddress != null && !localIfIpAddress.isEmpty())
			item3.addContent(
					new Element(LOCAL_IF_IP_XML).setText(policy.getLocalIfIpAddress()));
		String localIfIp6Address = policy.getLocalIfIp6Address();
		if (localIfIp6Address != null && !localIfIp6Address.isEmpty())
			item3.addContent(
					new Element(LOCAL_IF_IP6_XML).setText(policy.getLocalIfIp6Address()));

		if (policy.useModemFailover() != null) {
			item3.addContent(
					new Element(LOCAL_MODEM_XML).setText(MappingUtils.fromOnOffFlag(policy.useModemFailover())));
		}
		
		//IKE Policy PMTU - incremental PMTU
		if (policy.isDFEnabled() == true) {
			// vpn-df-bit is written only while the DF flag is on. It goes directly under
			// ike-policy, after local-cert, which is where parseIKEPolicies looks for it.
			Element item4 = new Element(VPN_DF_BIT_XML);
			item4.setText(Integer.toString(policy.getVpnDFBit()));
			item.addContent(item4);
		}
		
		// vpn-min-pmtu and vpn-aging-pmtu are written together, and only while PMTU is on. On
		// reading back, only vpn-min-pmtu turns the PMTU flag on again.
		if (policy.isPMTUEnabled() == true) {
			Element item4 = new Element(VPN_MIN_PMTU_XML);
			item4.setText(Integer.toString(policy.getMinPMTU()));
			item.addContent(item4);
			
			item4 = new Element(VPN_AGING_PMTU_XML);
			item4.setText(Integer.toString(policy.getAgingPMTU()));
			item.addContent(item4);
		}
	}
	

	/**
	 * [ike-policy-group-list]
	 *		[ike-policy-group]
	 *			[name]
	 *			[description]
	 *			[property]
	 *			[version]
	 *			[enabled]
	 *			[use-vif]
	 *			[algorithm]
	 *			[member-list]
	 *				[member]
	 *					[ike-policy]
	 */	
	public static IKEPolicyGroup[] parseIKEPolicyGroups(Element root) {
		// Works like parseIKEPolicies. It returns null for a non-root element and an empty array
		// when ike-policy-group-list is absent, and skips nameless groups after a log line. After
		// any Throwable, it returns the groups gathered so far, including the partly filled
		// current one.
		ArrayList<IKEPolicyGroup> ikePolicyGroupList = new ArrayList<IKEPolicyGroup>();
		// Load Data
		try {
			if (!root.isRootElement()) {
				logger.error("parseIKEPolicyGroup(), top node is not root node");
				return(null);
			}	
			Element ikePolicyGroupListNode = root.getChild(IKE_POLICY_GROUP_LIST_XML);
			if (ikePolicyGroupListNode == null) {
				return(new IKEPolicyGroup[0]);
			}
			IKEPolicyGroup netItem = null;
			List<Element> groupNodes = ikePolicyGroupListNode.getChildren(IKE_POLICY_GROUP_XML);
			Iterator<Element> it1 = groupNodes.iterator();
			while(it1.hasNext()) {
				Element groupNode = it1.next();
				String name = null, descr = "";
				int property = 0;
				Element conf = groupNode.getChild("name");
				if (conf != null) {
					name = conf.getTextTrim();
				}
				if (name == null || name.equals("")) {
					logger.error("parseIKEPolicyGroups(), no name info");
					continue;
				}
				conf = groupNode.getChild("description");
				if (conf != null) {
					descr = conf.getTextTrim();
				}
				conf = groupNode.getChild("property");
				if (conf != null) {
					property = Integer.parseInt(conf.getTextTrim());
				}
				// Uses the same bit test as for policies: for example, property 0x80 gives true,
				// while 0x10 gives false.
				boolean isDynIn = ((property & 2) > 0)
					|| ((property & 4) > 0)
					|| ((property & 8) > 0)
					|| ((property & 0x80) > 0);
				netItem = new IKEPolicyGroup(name, descr, isDynIn);
				netItem.setProperty(property);

				ikePolicyGroupList.add(netItem);
				conf = groupNode.getChild("version");
				if (conf != null) {
					netItem.setIkeVersion(MappingUtils.intValue("version", conf.getTextTrim()));
				}
				conf = groupNode.getChild("enabled");
				if (conf != null) {
					netItem.setEnabled(MappingUtils.toOnOffFlag(conf.getTextTrim()));
				}
				conf = groupNode.getChild(USE_VIF_XML);
				if(conf != null) {
					netItem.setUseVif(MappingUtils.toOnOffFlag(conf.getTextTrim()));
				}
				conf = groupNode.getChild(ALGORITHM_XML);
				if (conf != null) {
					// algorithm is read with Integer.parseInt, so non-numeric or empty text throws
					// and ends the whole parse through the outer catch.
					netItem.setAlgorithm(Integer.parseInt(conf.getTextTrim()));
				}
				
				Element memberList = groupNode.getChild(MEMBER_LIST_XML);
				if (memberList != null) {
					// Each member may hold several ike-policy children, and each child's trimmed
					// text is passed to addMember in document order. An empty ike-policy element
					// passes an empty name.
					List<Element> memberNodes = memberList.getChildren(MEMBER_XML);
					Iterator<Element> it = memberNodes.iterator();
					while(it.hasNext()) {
						Element memberNode = it.next();
						List<Element> ikePolicyNodes = memberNode.getChildren(IKE_POLICY_XML);
						Iterator<Element> it2 = ikePolicyNodes.iterator();
						while(it2.hasNext()) {
							Element ikePolicyNode = it2.next();
							String ikePolicyName = ikePolicyNode.getTextTrim();

							netItem.addMember(ikePolicyName);
						}
					}
				}
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		// Copies the list into an array typed by IKEPolicyGroup.EMPTY_OBJECT_LIST; toArray
		// allocates a new array whenever the one given is too small for the list.
		return (IKEPolicyGroup[])(ikePolicyGroupList.toArray(IKEPolicyGroup.EMPTY_OBJECT_LIST));
	}

/**
 * [ike-policy-group-list]
 *		[ike-policy-group]
 *			[name]
 *			[description]
 *			[property]
 *			[version]
 *			[enabled]
 *			[use-vif]
 *			[algorithm]
 *			[member-list]
 *				[member]
 *					[ike-policy]
 */	
	public static void xmlIKEPolicyGroups(Element confNode, IKEPolicyGroup[] netArray, VPMPropertyManager mgr) {
		// Finds or creates ike-policy-group-list under the root and appends one entry per group in
		// array order, keeping any existing entries. Groups with no member names are dropped by
		// xmlIKEPolicyGroup, so writing and then parsing returns only the groups that had members.
		try {
			// root Node
			if (!confNode.isRootElement()) {
				logger.error("xmlIKEPolicyGroups(), top node is not root node");
				return;
			}	
			
			// IKE Policy Group List
			Element ikePolicyGroupListNode = confNode.getChild(IKE_POLICY_GROUP_LIST_XML);
			if(ikePolicyGroupListNode == null) {
				ikePolicyGroupListNode = new Element(IKE_POLICY_GROUP_LIST_XML);
				confNode.addContent(ikePolicyGroupListNode);
			}

			for(int i=0; i < netArray.length; i++) {
				xmlIKEPolicyGroup(ikePolicyGroupListNode, netArray[i]);
			}
		}
		catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Writes one ike-policy-group only when memberNames holds at least one name; otherwise nothing
	 * is added to confNode. Each name becomes its own member element wrapping a single ike-policy
	 * text element, the shape parseIKEPolicyGroups reads. version is written only above 1, and
	 * enabled and use-vif only when their nullable flags are non-null.
	 */
	private static void xmlIKEPolicyGroup(Element confNode, IKEPolicyGroup policyGroup) {
		
		String[] memberNames = policyGroup.getMemberNames();
		if (memberNames.length < 1) {
			return;
		}

		Element item1 = new Element(IKE_POLICY_GROUP_XML);
		
		confNode.addContent(item1);
		
		item1.addContent(
				new Element("name").setText(policyGroup.getName()));
		item1.addContent(
				new Element("description").setText(policyGroup.getDescr()));
		item1.addContent(
				new Element("property").setText(String.valueOf(policyGroup.getProperty())));
		if(policyGroup.getIkeVersion() > 1) {
			item1.addContent(
					new Element("version").setText(String.valueOf(policyGroup.getIkeVersion())));
		}
		if(policyGroup.isEnabled() != null) {
			item1.addContent(
					new Element("enabled").setText(MappingUtils.fromOnOffFlag(policyGroup.isEnabled())));
		}
		if(policyGroup.getUseVif() != null) {
			item1.addContent(
					new Element(USE_VIF_XML).setText(MappingUtils.fromOnOffFlag(policyGroup.getUseVif())));
		}
		item1.addContent(
				new Element(ALGORITHM_XML).setText(String.valueOf(policyGroup.getAlgorithm())));
		
		// item1 was created just above, so this lookup finds no member-list and the branch always
		// adds a new one.
		Element memberList = item1.getChild(MEMBER_LIST_XML);
		if (memberList == null) {
			memberList = new Element(MEMBER_LIST_XML);
			item1.addContent(memberList);
		}

		int len = memberNames.length;
		// Names are written in array order, one member per name; a name that appears twice in the
		// array is written twice.
		for (int i = 0; i < len; i++) {
			Element mem = new Element(MEMBER_XML);
			Element item2 = new Element(IKE_POLICY_XML);
			item2.setText(memberNames[i]);
			mem.addContent(item2);
			memberList.addContent(mem);
		}
	}
}
