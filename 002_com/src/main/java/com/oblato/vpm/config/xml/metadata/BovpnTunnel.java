/*
 * Maps BOVPN tunnel entries between a JDOM tree and BovpnTunnelObj arrays. Two readers feed the
 * same per-element parser. parseAbsIPSecActions reads abs-ipsec-action elements from a list
 * directly under the root, and parseBovpnTunnels reads bovpn-tunnel elements from policy-view,
 * ui-pm and bovpn-tunnel-list. parseAbsIPSecActionList builds each object from its name,
 * description, property bits, on/off flags, policy names and local-remote pairs, with the pairs
 * handled by LocalRemotePair. xmlBovpnTunnels writes objects only into the root-level
 * abs-ipsec-action-list, the location parseAbsIPSecActions reads.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class BovpnTunnel {
	static Logger logger = Logger.getLogger( BovpnTunnel.class ); 
	
	public final static String ABS_IPSEC_ACTION_LIST_XML = "abs-ipsec-action-list";
	public final static String ABS_IPSEC_ACTIONL_XML = "abs-ipsec-action";
	
	public final static String BOVPN_TUNNEL_LIST_XML = "bovpn-tunnel-list";
	public final static String BOVPN_TUNNEL_XML = "bovpn-tunnel";
	
	public final static String IKE_POLICY_XML = "ike-policy";
	public final static String IPSEC_ACTION_XML = "ipsec-action";
	public final static String ALLOW_ALL_TRAFFIC_XML = "allow-all-traffic";
	public final static String USE_VIF_XML = "use-vif";
	
	/**
	 * Returns null for a non-root element or on any Throwable, and returns an empty array when the
	 * root has no abs-ipsec-action-list.
	 */
	public static BovpnTunnelObj[] parseAbsIPSecActions( Element rootElem ) {
		
		BovpnTunnelObj[] list = null;
		
		try {
			
			if( !rootElem.isRootElement() ) {
				logger.error( "parseAbsIPSecActions(), top node is not root node" );
				return null;
			}
			
			Element absIPSecActionListElem = rootElem.getChild( ABS_IPSEC_ACTION_LIST_XML );
			if( absIPSecActionListElem == null ){

				// no <abs-ipsec-action-list> element,
				list = new BovpnTunnelObj[ 0 ];

			}
			else {
				List groupList = absIPSecActionListElem.getChildren( ABS_IPSEC_ACTIONL_XML );
				list = parseAbsIPSecActionList( groupList );				
			}
			
		} catch( Throwable ex ) {
			logger.error( ex.getMessage(), ex );			
			ex.printStackTrace();

			list = null;
		}
		
		return list;
		
	}
	
	/**
	 * Returns null for a non-root element, a missing policy-view or ui-pm, or a Throwable, and
	 * returns an empty array when ui-pm has no bovpn-tunnel-list.
	 */
	public static BovpnTunnelObj[] parseBovpnTunnels( Element rootElem ) {
		
		BovpnTunnelObj[] list = null;
		
		try {
			
			if( !rootElem.isRootElement() ) {
				logger.error( "parseBovpnTunnels(), top node is not root node" );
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
			
			Element bovpnTunnelListElem = uiPmElem.getChild( BOVPN_TUNNEL_LIST_XML );
			if( bovpnTunnelListElem == null ){

				// no <bovpn-tunnel-list> element,
				list = new BovpnTunnelObj[ 0 ];

			}
			else {
				List groupList = bovpnTunnelListElem.getChildren( BOVPN_TUNNEL_XML );
				list = parseAbsIPSecActionList( groupList );				
			}
			
		} catch( Throwable ex ) {
			logger.error( ex.getMessage(), ex );			
			ex.printStackTrace();

			list = null;
		}
		
		return (BovpnTunnelObj[]) list;
	}
	
	
	
	/**
	 * A null list yields an empty array. A Throwable is logged and ends the loop, and the objects
	 * built so far are returned. Each object joins the result before its flags, policy names and
	 * pairs are set, so the last one may be only partly filled.
	 */
	public static BovpnTunnelObj[] parseAbsIPSecActionList( List actionList ) {
		
		ArrayList list = new ArrayList();
		
		try {
			
			if( actionList != null ) {
				// Order counts only the elements that are accepted: with three elements where the
				// second has no name, the other two get orders 0 and 1.
				int order = 0;

				for( Iterator itr = actionList.iterator(); itr.hasNext(); ){
					Element elem = (Element)itr.next();
					
					String name = null;
					String descr = "";
					int property = 0;
					
					// name
					Element nameElem = elem.getChild( "name" );
					if( nameElem != null ){
						name = nameElem.getTextTrim();
					}
					if( name == null || name.equals( "" ) ){
						logger.error( "parseAbsIPSecActionList(), no name info" );
						continue;
					}
					
					// descr
					Element descrElem = elem.getChild( "description" );
					if( descrElem != null ){
						descr = descrElem.getTextTrim();
					}
					
					// property
					Element propertyElem = elem.getChild( "property" );
					if( propertyElem != null ){
						// A non-numeric property throws NumberFormatException; the outer catch
						// logs it and the parse ends at this element.
						property = Integer.parseInt( propertyElem.getTextTrim() );
					}
					
					// any of these property bits marks the object as predefined
					boolean isPredefined = false;
					// For example, property 6 has bit 0x02 set and is predefined, while property
					// 17 (0x11) sets none of 0x02, 0x04, 0x08 or 0x80 and is not.
					if( ( property & 0x02 ) > 0
					 || ( property & 0x04 ) > 0
					 || ( property & 0x08 ) > 0
					 || ( property & 0x80 ) > 0 ) {
						isPredefined = true;
					}
					
					BovpnTunnelObj actionObj = new BovpnTunnelObj( name );
					actionObj.setPredefined( isPredefined );
					actionObj.setDescr( descr );
					actionObj.setProperty( property );
					actionObj.setOrder( order++ );
					list.add( actionObj );
					
					// enabled
					Element enabledElem = elem.getChild( "enabled" );
					// An absent enabled, allow-all-traffic or use-vif element leaves the object's
					// own default for that setting in place.
					if( enabledElem != null ) {
						actionObj.setEnabled( MappingUtils.toOnOffFlag( enabledElem.getTextTrim() ) );
					}
					
					// <ike-policy>
					Element ikePolicyElem = elem.getChild( IKE_POLICY_XML );
					if( ikePolicyElem != null ) {
						actionObj.setIkePolicyObjName( ikePolicyElem.getTextTrim() );
					}
					
					// <ipsec-action>
					Element ipsecActionElem = elem.getChild( IPSEC_ACTION_XML );
					if( ipsecActionElem != null ) {
						actionObj.setIPSecActionObjName( ipsecActionElem.getTextTrim() );
					}
					
					// <local-remote-pair>
					LocalRemotePairObj[] lrPairs = LocalRemotePair.parseLocalRemotePairEntries( elem );
					for( int i = 0; i < lrPairs.length; i++ ) {
						actionObj.addLocalRemotePair( lrPairs[ i ] );
					}
					
					// <allow-all-traffic>
					Element allowAllTrafficElem = elem.getChild( ALLOW_ALL_TRAFFIC_XML );
					if( allowAllTrafficElem != null ) {
						actionObj.setAllowAllTraffic( MappingUtils.toOnOffFlag( allowAllTrafficElem.getTextTrim() ) );
					}
					
					// <use-vif>
					Element useVifElem = elem.getChild( USE_VIF_XML );
					if( useVifElem != null ) {
						actionObj.setUseVif( MappingUtils.toOnOffFlag( useVifElem.getTextTrim() ) );
					}
				}
			}
			
		} catch( Throwable ex ) {
			ex.printStackTrace();
			logger.error( ex.getMessage(), ex );
		}
		
		return (BovpnTunnelObj[]) list.toArray( new BovpnTunnelObj[ 0 ] );

	}


	/**
	 * Reuses the root's abs-ipsec-action-list when it exists and appends one abs-ipsec-action per
	 * object after any entries already there. A non-root element logs and returns. A Throwable,
	 * such as one from a null objList, is logged and stops the writing at that point.
	 */
	public static void xmlBovpnTunnels( Element rootElem, BovpnTunnelObj[] objList ) {
		
		try {
			
			if( !rootElem.isRootElement() ) {
				logger.error( "xmlBovpnTunnels(), top node is not root node" );
				return;
			}
			
			Element absIPSecActionListElem = rootElem.getChild( ABS_IPSEC_ACTION_LIST_XML );
			if( absIPSecActionListElem == null ) {
				absIPSecActionListElem = new Element( ABS_IPSEC_ACTION_LIST_XML );
				rootElem.addContent( absIPSecActionListElem );
			}
			
			for( int i = 0; i < objList.length; i++ ){
				Element elem = new Element( ABS_IPSEC_ACTIONL_XML );
				absIPSecActionListElem.addContent( elem );
				
				elem.addContent( new Element( "name" ).setText( objList[ i ].getName() ) );
				elem.addContent( new Element( "description" ).setText( objList[ i ].getDescr() ) );
				elem.addContent( new Element( "property" ).setText( String.valueOf( objList[ i ].getProperty() ) ) );
				
				// enabled and use-vif are Boolean values that are omitted when null, so a later
				// parse leaves those settings at their defaults. allow-all-traffic, by contrast,
				// is always written.
				if( objList[ i ].isEnabled() != null ) {
					elem.addContent( new Element( "enabled" ).setText( MappingUtils.fromOnOffFlag( objList[ i ].isEnabled().booleanValue() ) ) );
				}
				
				elem.addContent( new Element( IKE_POLICY_XML ).setText( objList[ i ].getIkePolicyObjName() ) );
				elem.addContent( new Element( IPSEC_ACTION_XML ).setText( objList[ i ].getIPSecActionObjName() ) );
				
				LocalRemotePair.xmlLocalRemotePairEntries( elem, objList[ i ].getLocalRemotePairs() );
				
				elem.addContent( new Element( ALLOW_ALL_TRAFFIC_XML ).setText( MappingUtils.fromOnOffFlag( objList[ i ].getAllowAllTraffic() ) ) );

				if( objList[ i ].getUseVif() != null ) {
					elem.addContent( new Element( USE_VIF_XML ).setText( MappingUtils.fromOnOffFlag( objList[ i ].getUseVif().booleanValue() ) ) );
				}
			}
			
		} catch( Throwable ex ) {
			ex.printStackTrace();
			logger.error( ex.getMessage(), ex );
		}
	}
}
