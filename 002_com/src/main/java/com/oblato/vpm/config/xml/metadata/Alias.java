/*
 * Converts alias definitions between a JDOM tree and AliasObj arrays; each alias is a name, a
 * predefined flag and a list of address members. parseAliases walks root, policy-view, ui-pm and
 * alias-list, and builds one AliasObj per named alias element. It turns each member's type string
 * into one of four WFSAddr subclasses. xmlAliases does the reverse: it creates policy-view and
 * ui-pm when they are absent and appends a new alias-list beneath them. Both methods use the same
 * element-name constants and the same four type strings, so a type written by one is read back by
 * the other.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.fromto.AliasObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Alias {
	static Logger logger = Logger.getLogger(Alias.class); 

	public final static String ALIAS_LIST_XML = "alias-list";
	public final static String ALIAS_XML = "alias";
	public final static String PREDEFINED_XML = "predefined";
	public final static String MEMBER_LIST_XML = "member-list";
	public final static String MEMBER_XML = "member";
	
	/**
	 * Returns null when rootElem is not the document root, or when it lacks policy-view or ui-pm,
	 * but returns an empty array when only alias-list is missing. Any Throwable is logged, and the
	 * aliases gathered before it are still returned.
	 */
	public static AliasObj[] parseAliases(Element rootElem) {
		
		ArrayList list = new ArrayList();
		
		try {
			
			if( !rootElem.isRootElement() ) {
				logger.error( "parseAliases(), rootElem is not root node" );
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
			
			Element aliasListElem = uiPmElem.getChild( ALIAS_LIST_XML );
			if( aliasListElem != null ) {
				List aliasList = aliasListElem.getChildren( ALIAS_XML );
				for( Iterator itr = aliasList.iterator(); itr.hasNext(); ){
					
					Element aliasElem = (Element)itr.next();
					
					String name = null;
					Element nameElem = aliasElem.getChild( "name" );
					if( nameElem != null ){
						name = nameElem.getTextTrim();
					}
					// An alias with no name element, or with a name that is only whitespace, is
					// skipped along with all its members.
					if( name == null || name.equals( "" ) ){
						logger.error( "parseAliases(), no name info" );
						continue;
					}
					
					// Without a predefined element the alias is treated as not predefined.
					boolean isPredefined = false;
					Element predefinedElem = aliasElem.getChild( PREDEFINED_XML );
					if( predefinedElem != null ) {
						isPredefined = MappingUtils.booleanValue( predefinedElem.getTextTrim() );
					}
					
					// The alias joins the result before its members are read, so an exception part
					// way through the members leaves a partly filled alias in the returned array.
					AliasObj aliasObj = new AliasObj( name, "", isPredefined );
					list.add( aliasObj );
					
					Element memberListElem = aliasElem.getChild( MEMBER_LIST_XML );
					if( memberListElem != null ) {
						List memberList = memberListElem.getChildren( MEMBER_XML );
						for( Iterator itr2 = memberList.iterator(); itr2.hasNext(); ) {
							Element memberElem = (Element)itr2.next();
							
							String type = null;
							Element typeElem = memberElem.getChild( "type" );
							if( typeElem != null ) {
								type = typeElem.getTextTrim();
							}
							// A member without a type is skipped; a member without a value still
							// gets an address built from the empty string.
							if( type == null || type.equals( "" ) ){
								logger.error( "parseAliases(), no type info" );
								continue;
							}
							
							String value = "";
							Element valueElem = memberElem.getChild( "value" );
							if( valueElem != null ) {
								value = valueElem.getTextTrim();
							}
							
							WFSAddr wfsAddrObj = null;
							if( type.equals( "Host IP" ) ){
								wfsAddrObj = new WFSAddrHostIpStr( value );
							}
							else if( type.equals( "Network IP" ) ) {
								wfsAddrObj = new WFSAddrNetIpStr( value );
							}
							else if( type.equals( "Host Range" ) ){
								wfsAddrObj = new WFSAddrRangeIpStr( value );
							}
							else if( type.equals( "Alias" ) ){
								wfsAddrObj = new WFSAddrAliasName( value );
							}
							
							// A type other than the four strings above leaves wfsAddrObj null, so
							// that member is dropped without any log entry.
							if( wfsAddrObj != null ) {
								aliasObj.addMember( wfsAddrObj );
							}
						}
					}
				}
			}

			
		} catch( Throwable ex ) {
			ex.printStackTrace();
			logger.error( ex.getMessage(), ex );
		}
		
		return (AliasObj[]) list.toArray( new AliasObj[ 0 ] );
	}
	
	/**
	 * Appends a fresh alias-list under ui-pm on every call without looking for an existing one. A
	 * non-root element makes it log and return without changes. Exceptions, including one from a
	 * null objList, are logged and stop the write where they occur.
	 */
	public static void xmlAliases( Element rootElem, AliasObj[] objList ) {
		
		try {
			
			if( !rootElem.isRootElement() ) {
				logger.error( "xmlAliases(), top node is not root node" );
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
						
			Element aliasListElem = new Element( ALIAS_LIST_XML );
			uiPmElem.addContent( aliasListElem );
			
			for( int i = 0; i < objList.length; i++ ){
				Element aliasElem = new Element( ALIAS_XML );
				aliasListElem.addContent( aliasElem );
				
				aliasElem.addContent( new Element( "name" ).setText( objList[ i ].getName() ) );
				
				String isPredefined = String.valueOf( objList[ i ].isPredefined() );
				aliasElem.addContent( new Element( PREDEFINED_XML ).setText( isPredefined ) );
				
				WFSAddr[] members = objList[ i ].getMembers();
				// An alias with no members gets no member-list element, which parseAliases reads
				// back as an alias with no members.
				if( members.length > 0 ){
					Element memberListElem = new Element( MEMBER_LIST_XML );
					aliasElem.addContent( memberListElem );
					
					for( int j = 0; j < members.length; j++ ){
						Element memberElem = new Element( MEMBER_XML );
						memberListElem.addContent( memberElem );
						
						// A member of any other WFSAddr subclass keeps these empty strings and is
						// written with a blank type and value, which parseAliases later skips as
						// having no type.
						String type = "";
						String value = "";
						if( members[ j ] instanceof WFSAddrHostIpStr ) {
							type = "Host IP";
							value = ((WFSAddrHostIpStr) members[ j ]).getValue();
						}
						else if( members[ j ] instanceof WFSAddrNetIpStr ) {
							type = "Network IP";
							value = ((WFSAddrNetIpStr) members[ j ]).getValue();
						}
						else if( members[ j ] instanceof WFSAddrRangeIpStr ) {
							type = "Host Range";
							value = ((WFSAddrRangeIpStr) members[ j ]).getValue();
						}
						else if( members[ j ] instanceof WFSAddrAliasName ) {
							type = "Alias";
							value = ((WFSAddrAliasName) members[ j ]).getValue();
						}
						
						memberElem.addContent( new Element( "type" ).setText( type ) );
						memberElem.addContent( new Element( "value" ).setText( value ) );
					}
				}
				
			}
			
		} catch( Throwable ex ) {
			ex.printStackTrace();
			logger.error( ex.getMessage(), ex );
		}
	}
}
