/*
 * Converts L2TP settings between L2TPObj objects and an "l2tp-list" element under the root of a
 * JDOM document, in both directions. When reading, parseL2TPs walks the "l2tp" children and hands
 * each one to parseL2TP, keeping only the non-null results. When writing, xmlL2TPs finds or
 * creates the list element and appends one "l2tp" element per object through xmlL2TP. Every method
 * catches Throwable and logs it rather than passing it to the caller, so a failure can leave a
 * result partly filled.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.L2TPObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class L2TP {

	/**
	 * Shared by all four methods; each caught Throwable is logged here with its stack trace.
	 */
	static Logger logger = Logger.getLogger(L2TP.class);
	
			
	/**
	 * Element names shared by the reader and the writer, so editing one changes the format on both
	 * sides.
	 */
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
	public static final String IPSEC_ACTION_XML = "ipsec-action";
	public static final String PROFILE_ENCR_KEY = "profile-encr-key";
	
		
	/**
	 * Returns null when the node is not the document root, an empty array when no l2tp-list child
	 * exists, and otherwise one object per "l2tp" entry that yields a usable object.
	 */
	public static L2TPObj[] parseL2TPs(Element netConfigNode){

		java.util.List<L2TPObj> fwL2TPList = new ArrayList<L2TPObj>();
		try{
			if(!netConfigNode.isRootElement()){
				logger.error("parseL2TPs(), top node is not root node");
				return null;
			}

			Element l2tpListNode = netConfigNode.getChild(L2TP_LIST_XML);
			if(l2tpListNode==null){
				return new L2TPObj[0];
			}

			java.util.List l2tpNodeList = l2tpListNode.getChildren(L2TP_XML);
			Iterator iNodeList = l2tpNodeList.iterator();
			while(iNodeList.hasNext()){
				Element l2tpNode = (Element)iNodeList.next();

				// Entries with a missing or blank name come back as null and are dropped here, so
				// the array can be shorter than the number of "l2tp" elements.
				L2TPObj fwL2TP = parseL2TP(l2tpNode);
				if(fwL2TP!=null){
					fwL2TPList.add(fwL2TP);
				}
			}
		} 
		catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}

		return (L2TPObj[])fwL2TPList.toArray(new L2TPObj[0]);
	}

	private static L2TPObj parseL2TP(Element l2tpNode){

		L2TPObj fwL2TP = null;

		try{

			// getChildren(L2TP_XML) only ever passes "l2tp" elements, so this check only matters
			// if the method gets a different element.
			if(!l2tpNode.getName().equals(L2TP_XML)){
				logger.error("parseL2TP(), top node is not 'l2tp' node");
				return null;
			}

			String l2tpName = null;;
			Element l2tpNameNode = l2tpNode.getChild("name");
			if(l2tpNameNode!=null)
				l2tpName = l2tpNameNode.getTextTrim(); // name
			// Text is trimmed first, so a name of only spaces is rejected the same as a missing
			// one.
			if(l2tpName==null || l2tpName.equals("")){
				logger.error("parseL2TP(), no name given");
				return null;
			}
			// The object exists only once the name is valid; from here on the catch below returns
			// whatever fields were set before a failure.
			fwL2TP = new L2TPObj(l2tpName);

			Element enableNode = l2tpNode.getChild(ENABLE_XML);
			if(enableNode!=null)
				fwL2TP.setEnabled(MappingUtils.toOnOffFlag(enableNode.getTextTrim())); //enable
			
			Element bindToListNode = l2tpNode.getChild(BIND_TO_LIST_XML);
			if(bindToListNode!=null){
				java.util.List bindToNodeList = bindToListNode.getChildren(BIND_TO_XML);
				Iterator i = bindToNodeList.iterator();
				while(i.hasNext()){
					Element bindToNode =(Element)i.next();
					if(bindToNode!=null)
						fwL2TP.addBindTo(bindToNode.getTextTrim()); //bind-to-list
				}
			}

			Element helloIntervalNode = l2tpNode.getChild(HELLO_INTERVAL_XML);
			if(helloIntervalNode!=null)
				fwL2TP.setHelloInterval(Integer.parseInt(helloIntervalNode.getTextTrim())); // hello-interval

			Element retransmitNode = l2tpNode.getChild(RETRANSMIT_TIMEOUT_XML);
			if(retransmitNode!=null)
				fwL2TP.setRetransTimeout(Integer.parseInt(retransmitNode.getTextTrim())); // retransmit-timeout
			
			Element maxRetriesNode = l2tpNode.getChild(MAX_RETRIES_XML);
			if(maxRetriesNode!=null)
				fwL2TP.setMaxRetries(Integer.parseInt(maxRetriesNode.getTextTrim())); // max-retries

			Element pppNode = l2tpNode.getChild(PPP_XML);
			if(pppNode!=null){
				Element pppMtuNode = pppNode.getChild(PPP_MTU_XML);
				if(pppMtuNode!=null)
					fwL2TP.setPPPMtu(Integer.parseInt(pppMtuNode.getTextTrim())); // ppp -> mtu
				
				Element pppMruNode = pppNode.getChild(PPP_MRU_XML);
				if(pppMruNode!=null)
					fwL2TP.setPPPMru(Integer.parseInt(pppMruNode.getTextTrim())); // ppp -> mru
				Element authGroupNode = pppNode.getChild(AUTH_GROUP_XML);
				// A blank auth-group leaves the value unset, whereas an empty mtu or mru element
				// throws in parseInt.
				if(authGroupNode!=null && !authGroupNode.getTextTrim().isEmpty())
					fwL2TP.setAuthGroup(authGroupNode.getTextTrim());
			
				Element pppAuthDomainListNode = pppNode.getChild(PPP_AUTH_DOMAIN_LIST_XML);
				if(pppAuthDomainListNode!=null){
					java.util.List pppAuthDomainNodeList = pppAuthDomainListNode.getChildren(PPP_AUTH_DOMAIN_XML);
					Iterator j = pppAuthDomainNodeList.iterator();
					while(j.hasNext()){
						Element pppAuthDomainNode =(Element)j.next();
						if(pppAuthDomainNode!=null)
							fwL2TP.addPPPAuthDomain(pppAuthDomainNode.getTextTrim()); // ppp->auth-domain-list
					}
				}
			}

			Element virtualAddrPoolNode = l2tpNode.getChild(VIRTUAL_ADDR_POOL_XML);
			// The last three string fields use the same rule: they are set only when the trimmed
			// text is non-empty.
			if(virtualAddrPoolNode!=null && !virtualAddrPoolNode.getTextTrim().isEmpty())
				fwL2TP.setVirtualIpPool(virtualAddrPoolNode.getTextTrim()); // virtual-addr-pool

			Element ipsecActionNode = l2tpNode.getChild(IPSEC_ACTION_XML);
			if(ipsecActionNode!=null && !ipsecActionNode.getTextTrim().isEmpty())
				fwL2TP.setIpsecAction(ipsecActionNode.getTextTrim()); 
			
			Element profileEncrKyeNode = l2tpNode.getChild(PROFILE_ENCR_KEY);
			if(profileEncrKyeNode!=null && !profileEncrKyeNode.getTextTrim().isEmpty())
				fwL2TP.setEncryptionKey(profileEncrKyeNode.getTextTrim());
			

		}
		catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}

		return fwL2TP;
	}

	/**
	 * Writes nothing when the array is empty. An existing l2tp-list is reused, so entries already
	 * in it stay and the new ones are added after them.
	 */
	public static void xmlL2TPs(Element netConfigNode, L2TPObj[] fwL2TPs){
		try{
			if(!netConfigNode.isRootElement()){
				logger.warn("xmlL2TPs(), top node is not root node");
				return;
			}
			
			if( fwL2TPs.length>0){
				Element l2tpListNode = netConfigNode.getChild(L2TP_LIST_XML);
				if(l2tpListNode==null){
					l2tpListNode = new Element(L2TP_LIST_XML);
					netConfigNode.addContent(l2tpListNode);
				}
				
				for(int i = 0; i < fwL2TPs.length; i++){			
					L2TPObj fwL2TP = fwL2TPs[i];
					xmlL2TP(l2tpListNode, fwL2TP);
				}
			}
		}
		catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}
	
	/**
	 * Null objects or a null list are skipped. Otherwise a full "l2tp" element is written, and
	 * every field element is present even when its value is empty.
	 */
	private static void xmlL2TP(Element l2tpListNode, L2TPObj l2tp){

		try{
			if(l2tp==null || l2tpListNode==null)
				return;

			Element l2tpNode = new Element(L2TP_XML);
			// The element is attached before it is filled, so an exception part-way through leaves
			// a partial "l2tp" element in the tree.
			l2tpListNode.addContent(l2tpNode);

			Element l2tpNameNode = new Element("name");
			l2tpNameNode.setText(l2tp.getName()); // name
			l2tpNode.addContent(l2tpNameNode);
		
			Element enableNode = new Element(ENABLE_XML);
			enableNode.setText(MappingUtils.fromOnOffFlag(l2tp.isEnabled())); //enable
			l2tpNode.addContent(enableNode);
	
			// The list element is written even with no bind-to entries; the reader then just finds
			// no children.
			Element bindToListNode = new Element(BIND_TO_LIST_XML);
			l2tpNode.addContent(bindToListNode);

			Iterator bindToIter  = l2tp.getBindToList().iterator();
			while(bindToIter.hasNext()){
				String binTo = (String)bindToIter.next();
				Element bindToNode = new Element(BIND_TO_XML);
				bindToNode.setText(binTo);					//bind-to-list
				bindToListNode.addContent(bindToNode);
			}
			
			// The numeric fields are always written as decimal text with String.valueOf, which
			// parseL2TP reads back with Integer.parseInt.
			Element helloIntervalNode = new Element(HELLO_INTERVAL_XML);
			helloIntervalNode.setText(String.valueOf(l2tp.getHelloInterval()));  // hello-interval
			l2tpNode.addContent(helloIntervalNode);		

			Element retransmitNode = new Element(RETRANSMIT_TIMEOUT_XML);
			retransmitNode.setText(String.valueOf(l2tp.getRetransTimeout())); // retransmit-timeout
			l2tpNode.addContent(retransmitNode);		
			
			Element maxRetriesNode = new Element(MAX_RETRIES_XML);
			maxRetriesNode.setText(String.valueOf(l2tp.getMaxRetries())); // max-retries
			l2tpNode.addContent(maxRetriesNode);		


			Element pppNode = new Element(PPP_XML);
			l2tpNode.addContent(pppNode);

			Element pppMtuNode = new Element(PPP_MTU_XML);
			pppMtuNode.setText(String.valueOf(l2tp.getPPPMtu())); // ppp -> mtu
			pppNode.addContent(pppMtuNode);		
		
			Element pppMruNode = new Element(PPP_MRU_XML);
			pppMruNode.setText(String.valueOf(l2tp.getPPPMru()));  // ppp -> mru
			pppNode.addContent(pppMruNode);		

			Element authGroupNode = new Element(AUTH_GROUP_XML);
			authGroupNode.setText(l2tp.getAuthGroup());
			pppNode.addContent(authGroupNode);

			Element pppAuthDomainListNode = new Element(PPP_AUTH_DOMAIN_LIST_XML);
			pppNode.addContent(pppAuthDomainListNode);
				
			Iterator pppAuthDomainIter  = l2tp.getPPPAuthDomainList().iterator();
			while(pppAuthDomainIter.hasNext()){
				String pppAuthDomain = (String)pppAuthDomainIter.next();
				Element pppAuthDomainNode = new Element(PPP_AUTH_DOMAIN_XML);
				pppAuthDomainNode.setText(pppAuthDomain); //ppp→auth-domain-list
				pppAuthDomainListNode.addContent(pppAuthDomainNode);
			}

			Element addrPoolNode = new Element(VIRTUAL_ADDR_POOL_XML);
			addrPoolNode.setText(l2tp.getVirtualIpPool());
			l2tpNode.addContent(addrPoolNode);		
			
			// Written even when the value is null, as an empty element; parseL2TP reads an empty
			// element back as unset.
			Element ipsecActionNode = new Element(IPSEC_ACTION_XML);
			if(l2tp.getIpsecAction()!=null)
				ipsecActionNode.setText(l2tp.getIpsecAction());
			l2tpNode.addContent(ipsecActionNode);		
			
			Element profileEncrKeyNode = new Element(PROFILE_ENCR_KEY);
			if(l2tp.getEncryptionKey()!=null)
				profileEncrKeyNode.setText(l2tp.getEncryptionKey());
			l2tpNode.addContent(profileEncrKeyNode);
		}
		catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}
	
	
}
