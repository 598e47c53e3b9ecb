/*
 * Converts certificate entries between a JDOM configuration tree and CertificateObj arrays, in
 * both directions. parseCertificates walks root, policy-view, ui-pm and cert-list. It builds a
 * CertificateObj for each cert child that has every required element and passes the id check.
 * xmlCertificates creates any missing policy-view and ui-pm ancestors, then appends a new
 * cert-list holding one cert element per object. Both methods use the tag constants declared here,
 * so changing a constant changes both the format that is read and the format that is written. Each
 * method catches and logs its own failures instead of throwing.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.fromto.CertificateObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Certificate {
	/**
	 * Shared by both methods; every caught failure is logged here, and its stack trace is also
	 * printed to standard error.
	 */
	static Logger logger = Logger.getLogger(Certificate.class);

	// xml tags...
	public static final String CERT_LIST_XML                = "cert-list";
	/**
	 * parseCertificates reads these child names under each cert element, and xmlCertificates
	 * writes them in the order listed below.
	 */
	public static final String CERT_XML                      = "cert";
	public static final String CERT_ID_XML                   = "cert-id";
	public static final String CERT_ALGO_XML                 = "algorithm";
	public static final String CERT_SUBJECT_XML              = "subject";
	public static final String CERT_ID_TYPE_XML              = "id-type";
	public static final String CERT_DNS_NAME_XML             = "dns-name";
	public static final String CERT_IP_ADDR_XML              = "ip-addr";
	public static final String CERT_RFC_NAME_XML             = "rfc-name";
	public static final String CERT_USAGE_XML                = "usage";
	public static final String CERT_ISSUER_XML               = "issuer";
	public static final String CERT_ALT_NAME_XML             = "alt-name";
	public static final String CERT_EXT_KEY_USAGE_XTML       = "ext-key-usage";
	public static final String CERT_KEY_LEN_XTML             = "key-len";
	public static final String CERT_VALID_FROM_XTML       = "valid-from";
	public static final String CERT_VALID_TO_XTML         = "valid-to";
	public static final String CERT_FINGERPRINT_XTML         = "fingerprint";
	public static final String CERT_EC_NID_XML               = "ec_nid";

	
	/**
	 * Returns null when rootElem is not the document root or when policy-view or ui-pm is missing.
	 * Returns an empty array when cert-list is absent or has no cert children. A null rootElem
	 * throws inside the try, so it also yields an empty array.
	 */
	public static CertificateObj[] parseCertificates(Element rootElem){
		ArrayList certs = new ArrayList();
		try{
			if( !rootElem.isRootElement() ){
				logger.error("parseCertificates(), rootElem is not root node");
				return null;
			}
			
			Element policyViewEl = rootElem.getChild("policy-view");
			if( policyViewEl== null ){
				return null;
			}
			
			Element uiPMEl = policyViewEl.getChild("ui-pm");
			if( uiPMEl == null ){
				return null;
			}
			
			Element certListEl = uiPMEl.getChild(CERT_LIST_XML);
			if( certListEl!=null ){
				// getChildren matches only direct children named cert, so any other element inside
				// cert-list is ignored.
				List certKids = certListEl.getChildren(CERT_XML);
				for(Iterator i=certKids.iterator();i.hasNext();){
					Element certREl = (Element)i.next();
					
					// name is required
					String name = null;
					Element nameREl = certREl.getChild("name");
					// getTextTrim strips surrounding whitespace, so a whitespace-only name becomes
					// "" and the entry is skipped below.
					if( nameREl != null ) name = nameREl.getTextTrim();
					
					if( name==null || name.equals("") ){
						logger.error("parseCertificates(), no name info");
						continue;
					}
					
					// cert-id is required...
					Element certIdREl = certREl.getChild(CERT_ID_XML);
					// A missing cert-id, algorithm, id-type or subject drops the entry without any
					// log message, unlike a missing name.
					if( certIdREl==null ){
						continue;
					}
					// Non-numeric text throws NumberFormatException, which only the outer catch
					// handles. The loop then ends and just the certificates collected before this
					// entry are returned.
					int certId = Integer.parseInt(certIdREl.getTextTrim());
					
					Element algoREl = certREl.getChild(CERT_ALGO_XML);
					if( algoREl==null ){
						continue;
					}
					String algorithm = algoREl.getTextTrim();

					Element idTypeREl = certREl.getChild(CERT_ID_TYPE_XML);
					if( idTypeREl==null ){
						continue;
					}
					int idType = Integer.parseInt(idTypeREl.getTextTrim());

					Element subjectREl = certREl.getChild(CERT_SUBJECT_XML);
					if( subjectREl==null ){
						continue;
					}
					String subject = subjectREl.getTextTrim();
					
					// skip certificates without a valid id
					if( certId<=0 || certId==30000 ){
						// The entry is dropped when cert-id is zero, negative or exactly 30000,
						// even if every required element was present.
						continue;
					}
					
					// Optional text fields default to "" when their element is absent. This method
					// therefore never passes null for them to CertificateObj.
					String dnsName = "";
					Element dnsREl = certREl.getChild(CERT_DNS_NAME_XML);
					if( dnsREl != null ) dnsName = dnsREl.getTextTrim();
					
					String rfcName = "";
					Element rfcREl = certREl.getChild(CERT_RFC_NAME_XML);
					if( rfcREl != null ) rfcName = rfcREl.getTextTrim();
					
					String ipAddr = "";
					Element ipAddrREl = certREl.getChild(CERT_IP_ADDR_XML);
					if( ipAddrREl != null ) ipAddr = ipAddrREl.getTextTrim();
					
					// -1 marks usage as not set. Non-numeric usage text is logged here and leaves
					// -1, so it does not abort the remaining entries the way a bad cert-id does.
					int usage = -1;
					Element usageREl = certREl.getChild(CERT_USAGE_XML);
					if( usageREl != null ) {
						try {
							usage = Integer.parseInt(usageREl.getTextTrim());
						} catch( Throwable exc2 ) {
							exc2.printStackTrace();
							logger.error(exc2.getMessage(),exc2);
						}
					}

					String issuer = "";
					Element issuerREl = certREl.getChild(CERT_ISSUER_XML);
					if( issuerREl != null ) 
						issuer = issuerREl.getTextTrim();
					
					String altName = "";
					Element altNameREl = certREl.getChild(CERT_ALT_NAME_XML);
					if( altNameREl != null ) 
						altName = altNameREl.getTextTrim();
					
					String extKeyUsage = "";
					Element extKeyUsageREl = certREl.getChild(CERT_EXT_KEY_USAGE_XTML);
					if( extKeyUsageREl != null ) 
						extKeyUsage = extKeyUsageREl.getTextTrim();

					String keyLen = "";
					Element keyLenREl = certREl.getChild(CERT_KEY_LEN_XTML);
					if( keyLenREl != null ) 
						keyLen = keyLenREl.getTextTrim();
					
					String validFrom = "";
					Element validFromREl = certREl.getChild(CERT_VALID_FROM_XTML);
					if( validFromREl != null ) 
						validFrom = validFromREl.getTextTrim();
					
					String validTo = "";
					Element validToREl = certREl.getChild(CERT_VALID_TO_XTML);
					if( validToREl != null ) 
						validTo = validToREl.getTextTrim();
					
					String fingerprint = "";
					Element fingerprintREl = certREl.getChild(CERT_FINGERPRINT_XTML);
					if( fingerprintREl != null ) 
						fingerprint = fingerprintREl.getTextTrim();
					
					String ecNid = "";
					Element ecNidREl = certREl.getChild(CERT_EC_NID_XML);
					if(ecNidREl != null)
						ecNid = ecNidREl.getTextTrim();
										
					CertificateObj certObj = new CertificateObj(name, certId, algorithm, idType, subject, 
							dnsName, rfcName, ipAddr, issuer, altName, extKeyUsage, keyLen, validFrom, validTo, fingerprint, ecNid);
					// Usage is converted through MappingUtils only when a value was parsed. An
					// explicit -1 in the XML is treated the same as an absent element.
					if( usage!=-1 ) certObj.setUsage(MappingUtils.toCertUsage(usage));
					
					certs.add(certObj);
				}				
			}
		}catch(Throwable exc){
			exc.printStackTrace();
			logger.error(exc.getMessage(),exc);
		}
		// Passing a zero-length CertificateObj array makes toArray return a correctly typed array
		// sized to the list.
		return (CertificateObj[]) certs.toArray(new CertificateObj[0]);
	}
	
	
	/**
	 * Each call appends a fresh cert-list under ui-pm without removing an existing one. Calling it
	 * twice therefore leaves two lists, and getChild in parseCertificates reads only the first. If
	 * certs is null, an empty cert-list has already been attached when the exception is caught.
	 */
	public static void xmlCertificates(Element rootElem, CertificateObj[] certs){
		try{
			if( !rootElem.isRootElement() ){
				logger.error("xmlCertificates(), top node is not root node");
				return;
			}
			
			Element policyViewEl = rootElem.getChild("policy-view");
			if( policyViewEl== null ){
				// Missing ancestors are created so the written cert-list sits at the same path
				// that parseCertificates reads from.
				policyViewEl = new Element("policy-view");
				rootElem.addContent(policyViewEl);
			}
			
			Element uiPMEl = policyViewEl.getChild("ui-pm");
			if( uiPMEl == null ){
				uiPMEl = new Element("ui-pm");
				policyViewEl.addContent(uiPMEl);
			}
			
			Element certListEl = new Element(CERT_LIST_XML);
			uiPMEl.addContent(certListEl);
			// Every child element is written for every certificate, including empty optional ones.
			// On reading back, an empty element and an absent one both yield "".
			for(int i=0;i<certs.length;i++){
				Element certEl = new Element(CERT_XML);
				certListEl.addContent(certEl);
				// Written as decimal text, but parseCertificates reads it back with
				// Integer.parseInt, so only values in int range round-trip.
				certEl.addContent(new Element(CERT_ID_XML).setText(Long.toString(certs[i].getCertId())));
				certEl.addContent(new Element("name").setText(certs[i].getCertName()));
				// Algorithm goes through MappingUtils.fromCertAlgorithm on the way out but is
				// stored as raw text on the way in. Usage is mapped in both directions, via
				// fromCertUsage here and toCertUsage when parsing.
				certEl.addContent(new Element(CERT_ALGO_XML).setText(MappingUtils.fromCertAlgorithm(certs[i].getAlgorithm())));
				certEl.addContent(new Element(CERT_ID_TYPE_XML).setText(Integer.toString(certs[i].getIdType())));
				certEl.addContent(new Element(CERT_SUBJECT_XML).setText(certs[i].getSubject()));
				certEl.addContent(new Element(CERT_DNS_NAME_XML).setText(certs[i].getDNSName()));
				certEl.addContent(new Element(CERT_RFC_NAME_XML).setText(certs[i].getRFCName()));
				certEl.addContent(new Element(CERT_IP_ADDR_XML).setText(certs[i].getIPAddr()));
				certEl.addContent(new Element(CERT_USAGE_XML).setText(MappingUtils.fromCertUsage(certs[i].getUsage())));
				certEl.addContent(new Element(CERT_ISSUER_XML).setText(certs[i].getIssuer()));
				certEl.addContent(new Element(CERT_ALT_NAME_XML).setText(certs[i].getSubjectAltName()));				
				certEl.addContent(new Element(CERT_EXT_KEY_USAGE_XTML).setText(certs[i].getExtendedKeyUsage()));
				certEl.addContent(new Element(CERT_KEY_LEN_XTML).setText(certs[i].getKeyLen()));	
				certEl.addContent(new Element(CERT_VALID_FROM_XTML).setText(certs[i].getValidFrom()));
				certEl.addContent(new Element(CERT_VALID_TO_XTML).setText(certs[i].getValidTo()));
				certEl.addContent(new Element(CERT_FINGERPRINT_XTML).setText(certs[i].getFingerprint()));
				certEl.addContent(new Element(CERT_EC_NID_XML).setText(certs[i].getEcNid()));
			}
		}catch(Throwable exc){
			// Each element is attached to its parent before its children are filled, so a failure
			// part-way leaves a partially written cert element in the tree.
			exc.printStackTrace();
			logger.error(exc.getMessage(),exc);
		}
	}
	
	
}
