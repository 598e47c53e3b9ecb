/*
 * Reads and writes the blocked-port list held under policy-view and ui-pm, with each port stored
 * as the text of one blocked-port element. parseBlockedPorts turns that text into BlockedPortObj
 * values. xmlBlockedPorts writes them back as decimal strings and creates any parent elements it
 * needs.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.data.fromto.BlockedPortObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class BlockedPort {
	static Logger logger = Logger.getLogger( BlockedPort.class ); 
	
	public final static String BLOCKD_PORT_LIST_XML = "blocked-port-list";
	public final static String BLOCKD_PORT_XML = "blocked-port";
	
	/**
	 * Returns null for a non-root element or a missing policy-view or ui-pm, and returns an empty
	 * array when blocked-port-list is absent.
	 */
	public static BlockedPortObj[] parseBlockedPorts( Element rootElem ) {
		ArrayList list = new ArrayList();
		
		try {
			
			if( !rootElem.isRootElement() ) {
				logger.error( "parseBlockedPorts(), rootElem is not root node" );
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
			
			Element blockedPortListElem = uiPmElem.getChild( BLOCKD_PORT_LIST_XML );
			if( blockedPortListElem != null ) {

				List blockedPortList = blockedPortListElem.getChildren( BLOCKD_PORT_XML );
				for( Iterator itr = blockedPortList.iterator(); itr.hasNext(); ){
					Element blockedPortElem = (Element)itr.next();					
					// Text that is not an integer, such as "80a", throws NumberFormatException,
					// which the outer catch logs. Parsing stops there and only the ports read
					// before it are returned.
					int port = Integer.parseInt( blockedPortElem.getTextTrim() );
					list.add( new BlockedPortObj( port ) );
				}
			}
		} catch( Throwable ex ) {
			ex.printStackTrace();
			logger.error( ex.getMessage(), ex );
		}
		
		return (BlockedPortObj[]) list.toArray( new BlockedPortObj[ 0 ] );
		
	}
	
	public static void xmlBlockedPorts( Element rootElem, BlockedPortObj[] objList ) {
		
		try {
			
			if( !rootElem.isRootElement() ) {
				logger.error( "xmlBlockedPorts(), top node is not root node" );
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
						
			// A new blocked-port-list is appended on each call, even when ui-pm already holds one;
			// a non-root element is logged and nothing is written.
			Element blockedPortListElem = new Element( BLOCKD_PORT_LIST_XML );
			uiPmElem.addContent( blockedPortListElem );
			
			for( int i = 0; i < objList.length; i++ ){
				blockedPortListElem.addContent( new Element( BLOCKD_PORT_XML ).setText( String.valueOf( objList[ i ].getBlockedPort() ) ) );
			}
			
		} catch( Throwable ex ) {
			ex.printStackTrace();
			logger.error( ex.getMessage(), ex );
		}
	}
}
