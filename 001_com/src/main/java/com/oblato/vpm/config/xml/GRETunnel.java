/*
 * Converts GRE tunnel settings between a JDOM element tree and a GRETunnelObj that holds a list of
 * entries. parseGRETunnelParam looks for a gre-tunnel child under the element it is given and
 * turns each tunnel-plan-entry below it into one entry. xmlGRETunnelParam does the reverse, but it
 * returns the gre-tunnel element itself with no parent, so the caller must add it under a parent
 * for the parser to find it again. Both methods catch any Throwable, log it and return null.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.GRETunnelObj;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class GRETunnel {
    static Logger logger = Logger.getLogger(GRETunnel.class);

    /**
     * Tag names shared by the reader and the writer; changing one changes the XML format in both
     * directions.
     */
    final static String GRE_TUNNEL_XML = "gre-tunnel";
    final static String GRE_TUNNEL_ENTRY_XML = "tunnel-plan-entry";
    final static String GRE_TUNNEL_DEVICE_XML = "gre-tun-device";
    final static String VPN_REF_NAME_XML = "vpn-ref-name";
    final static String GRE_ENTRY_IP_XML = "gre-tun-entry-ip";
    final static String GRE_EXIT_IP_XML = "gre-tun-exit-ip";
    final static String GRE_SRC_IP_XML = "source-ip";
    final static String GRE_DST_IP_XML = "destination-ip";
    final static String GRE_TTL_XML = "gre-tun-ttl";
    
    /**
     * Returns null when top is null, when top has no gre-tunnel child, or when any step throws; an
     * empty gre-tunnel yields an object to which no entries were added.
     */
    public static GRETunnelObj parseGRETunnelParam (Element top) {
        if (top == null)
            return null;
        
        try {
            Element  ele;
            Element  gre;
            List     entryEles;
            
            gre   = top.getChild(GRE_TUNNEL_XML);
            if (gre == null)
            	return null;
            
            GRETunnelObj retVal = new GRETunnelObj ();
            
            entryEles = gre.getChildren(GRE_TUNNEL_ENTRY_XML);
            for (Iterator it=entryEles.iterator(); it.hasNext(); ) {
            	Element entryEle = (Element)it.next();
            	GRETunnelObj.EntryObj entObj = new GRETunnelObj.EntryObj ();
            	// The entry is added before its fields are read, so a tunnel-plan-entry with none
            	// of the known children still becomes an entry with default values.
            	retVal.addEntry(entObj);
            	
                // Each child is optional; a missing one leaves that field unset rather than
                // failing, and numeric fields pass their tag name along with the text to
                // MappingUtils.intValue.
                ele = entryEle.getChild(GRE_TUNNEL_DEVICE_XML);
                if (ele != null) {
                	entObj.setDeviceID( MappingUtils.intValue(GRE_TUNNEL_DEVICE_XML, ele.getTextTrim ()) );
                } // end-if
                
                ele = entryEle.getChild(VPN_REF_NAME_XML);
                if (ele != null) {
                    entObj.setTunnelName(ele.getTextTrim ());
                } // end-if

                ele = entryEle.getChild(GRE_ENTRY_IP_XML);
                if (ele != null) {
                    entObj.setEntryIP(ele.getTextTrim ());
                } // end-if
                
                ele = entryEle.getChild(GRE_EXIT_IP_XML);
                if (ele != null) {
                    entObj.setExitIP(ele.getTextTrim ());
                } // end-if
                
                ele = entryEle.getChild(GRE_SRC_IP_XML);
                if (ele != null) {
                    entObj.setSrcIP(ele.getTextTrim ());
                } // end-if

                ele = entryEle.getChild(GRE_DST_IP_XML);
                if (ele != null) {
                    entObj.setDstIP(ele.getTextTrim ());
                } // end-if
                
                ele = entryEle.getChild(GRE_TTL_XML);
                if (ele != null) {
                	entObj.setTTL(MappingUtils.intValue(GRE_TTL_XML, ele.getTextTrim())) ;
                } // end-if

            } // end for-loop
            
            return retVal;
        } catch (Throwable ex) {
            // An exception on any entry discards the whole result, including the entries already
            // parsed.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        } // end try 
        return null;
    }
    
    /**
     * Returns null for a null or empty object, so callers get no gre-tunnel element at all rather
     * than an empty one.
     */
    public static Element xmlGRETunnelParam (GRETunnelObj greTunnelParam) {
        if (greTunnelParam == null || greTunnelParam.isEmpty())
            return null;

        try {
            Element top;
            Element gre;
            Element ele;
            GRETunnelObj.EntryObj ent;
            
            top = new Element (GRE_TUNNEL_XML);

            List<GRETunnelObj.EntryObj> entries = greTunnelParam.getEntries();
            for (int idx=0; idx<entries.size(); idx++) {
            	ent = entries.get(idx);
            	
        	    // Every entry is written with all seven children, whether or not the field was set
        	    // when parsed; device ID and TTL are written as decimal text through
        	    // String.valueOf.
        	    ele = new Element(GRE_TUNNEL_ENTRY_XML);
        	    top.addContent(ele);

        	    gre = new Element(GRE_TUNNEL_DEVICE_XML);
        	    gre.setText(String.valueOf(ent.getDeviceID()));
        	    ele.addContent(gre);

                gre = new Element(VPN_REF_NAME_XML);
                gre.setText(ent.getTunnelName());
                ele.addContent(gre);
                
                gre = new Element(GRE_ENTRY_IP_XML);
                gre.setText(ent.getEntryIP());
                ele.addContent(gre);

                gre = new Element(GRE_EXIT_IP_XML);
                gre.setText(ent.getExitIP());
                ele.addContent(gre);
                
                gre = new Element(GRE_SRC_IP_XML);
                gre.setText(ent.getSrcIP());
                ele.addContent(gre);
            	
                gre = new Element(GRE_DST_IP_XML);
                gre.setText(ent.getDstIP());
                ele.addContent(gre);

                gre = new Element(GRE_TTL_XML);
                gre.setText(String.valueOf(ent.getTTL()));
                ele.addContent(gre);
            } // end for-loop 
            // The element has no parent yet; the caller decides where it goes.
            return top;
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        } // end try 

        return null;
    }
}
