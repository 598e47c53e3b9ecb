/*
 * Converts CA certificate entries between the cacert-list under policy-view and ui-pm and
 * CACertificateObj arrays. Each entry carries a name plus a subject, an alternative name, a
 * fingerprint and an integer type. parseCACertificates reads them, defaulting missing text fields
 * to empty strings and a missing type to 0. xmlCACertificates writes every field back and creates
 * any missing parent elements.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.fromto.CACertificateObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class CACertificate {
	static Logger logger = Logger.getLogger( CACertificate.class ); 
	
	public final static String CACERT_LIST_XML = "cacert-list";
	public final static String CACERT_XML = "cacert";
	public final static String SUBJECT_XML = "subject";
	public final static String ALT_NAME_XML = "alt_name";
	public final static String FINGER_PRINT_XML = "finger-print";
	public final static String TYPE_XML = "type";
	
	/**
	 * Returns null for a non-root element or a missing policy-view or ui-pm, and returns an empty
	 * array when cacert-list is absent. Entries without a name are skipped, and a Throwable
	 * returns the entries parsed before it.
	 */
	public static CACertificateObj[] parseCACertificates( Element rootElem ) {
		ArrayList list = new ArrayList();
		
		try {
			
			if( !rootElem.isRootElement() ) {
				logger.error( "parseCACertificates(), rootElem is not root node" );
				return null;
			}
			
			Element policyViewElem = rootElem.getChild( "policy-view" );
			if( policyViewElem == null ) {
				return null;
			}
			
			Element uiPmElem = policyViewElem.getChild( "ui-pm" );
			if( uiPmElem == null ) {
				return null;
			}
			
			Element CACertListElem = uiPmElem.getChild( CACERT_LIST_XML );
			if( CACertListElem != null ) {
			
				List certList = CACertListElem.getChildren( CACERT_XML );
				for( Iterator itr = certList.iterator(); itr.hasNext(); ) {
					Element certElem = (Element)itr.next();
					
					String name = null;
					String subject = "";
					String altName = "";
					String fingerPrint = "";
					
					// name
					Element nameElem = certElem.getChild( "name" );
					if( nameElem != null ) {
						name = nameElem.getTextTrim();
					}
					if( name == null || name.equals( "" ) ){
						logger.error( "parseCACertificates(), no name info" );
						continue;
					}

					// subject
					Element subjectElem = certElem.getChild( SUBJECT_XML );
					if( subjectElem != null ) {
						subject = subjectElem.getTextTrim();
					}
					
					// altName
					Element altNameElem = certElem.getChild( ALT_NAME_XML );
					if( altNameElem != null ) {
						altName = altNameElem.getTextTrim();
					}
					
					// finger-print
					Element fingerPrintElem = certElem.getChild( FINGER_PRINT_XML );
					if( fingerPrintElem != null ) {
						fingerPrint = fingerPrintElem.getTextTrim();
					}
					
					// type
					int type = 0;
					Element typeElem = certElem.getChild( TYPE_XML );
					if( typeElem != null ) {
						// The type text is converted by MappingUtils.intValue rather than
						// Integer.parseInt; without a type element it stays 0.
						type = MappingUtils.intValue( "property", typeElem.getTextTrim() ); 
					}
					
					// Entries keep their document order, and names are not checked for duplicates,
					// so repeated names are all returned.
					list.add( new CACertificateObj( name, subject, altName, fingerPrint, type ) );
				}
			}
			
		} catch( Throwable ex ) {
			ex.printStackTrace();
			logger.error( ex.getMessage(), ex );
		}
		
		return (CACertificateObj[]) list.toArray( new CACertificateObj[ 0 ] );
		
	}
	
	public static void xmlCACertificates( Element rootElem, CACertificateObj[] objList ) {
		
		try {
			// An empty array writes nothing, not even policy-view or ui-pm, so if those were
			// missing before, parsing the tree still returns null. A null objList throws
			// NullPointerException here, which the catch logs.
			if( objList.length == 0 ){
				return;
			}
			
			if( !rootElem.isRootElement() ) {
				logger.error( "xmlCACertificates(), top node is not root node" );
				return;
			}
			
			Element policyViewElem = rootElem.getChild( "policy-view" );
			if( policyViewElem == null ) {
				policyViewElem = new Element( "policy-view" );
				rootElem.addContent( policyViewElem );
			}

			Element uiPmElem = policyViewElem.getChild( "ui-pm" );
			if( uiPmElem == null ) {
				uiPmElem = new Element( "ui-pm" );
				policyViewElem.addContent( uiPmElem );
			}			
						
			// A new cacert-list is appended on each call without looking for an existing one, and
			// parseCACertificates reads only the first one under ui-pm via getChild.
			Element certListElem = new Element( CACERT_LIST_XML );
			uiPmElem.addContent( certListElem );
			
			for( int i = 0; i < objList.length; i++ ){
				Element certElem = new Element( CACERT_XML );
				certListElem.addContent( certElem );
				
				certElem.addContent( new Element( "name" ).setText( objList[ i ].getName() ) );
				certElem.addContent( new Element( SUBJECT_XML ).setText( objList[ i ].getSubject() ) );
				certElem.addContent( new Element( ALT_NAME_XML ).setText( objList[ i ].getAltName() ) );
				certElem.addContent( new Element( FINGER_PRINT_XML ).setText( objList[ i ].getFingerPrint() ) );
				certElem.addContent( new Element( TYPE_XML ).setText( String.valueOf( objList[ i ].getType() ) ) );
			}
			
		} catch( Throwable ex ) {
			ex.printStackTrace();
			logger.error( ex.getMessage(), ex );
		}
	}
}
