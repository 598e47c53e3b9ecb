/*
 * Holds one static NAT mapping between an external and an internal address group, plus an address
 * type and a port. Its two display templates are class-wide: they get English defaults and are
 * then overridden from the localized resource bundle when the class loads. toString joins the two
 * formatted lines. The port is stored and copied but not shown. copyContentTo and clone move the
 * four fields through the setters.
 */
package com.oblato.vpm.data;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class NATStaticMapObj extends NATLBBaseMapObj {
    
    static Logger logger = Logger.getLogger(NATStaticMapObj.class);
    
    /**
     * Both templates take one {0} argument; the external one ends in a newline so the internal
     * line starts on the next line.
     */
    private static String externalAddGroupMsg;
    private static String internalAddGroupMsg;
    private String addrType = "Address Group";
    private String extAddressGroup;
    private String intAddressGroup;
    private int port = 0;
    
    static final String resourceFile = "com.oblato.vpm.data.Resource";
    static ResourceBundle res = null;
    static {
        try {
            // Defaults come first so a bundle that fails to load still leaves working templates;
            // the failure is only logged.
            resourceDefaults();
            res = com.oblato.uiutil.WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    
    private static void resourceDefaults() {
        externalAddGroupMsg   = "  External: {0} \n";
        internalAddGroupMsg = "  Internal: {0}";
    }
    
    private static void initLocalization() {
        try {
            String val = null;
            val = com.oblato.uiutil.LocalizeUtils.getResStr(res, "NATStaticMapObj.msg.externalAddGroupMsg");
            // Only a non-null lookup result replaces a template, so a missing key keeps its
            // English default.
            if (val != null) {
                externalAddGroupMsg = val;
            }
            val = com.oblato.uiutil.LocalizeUtils.getResStr(res, "NATStaticMapObj.msg.internalAddGroupMsg");
            if (val != null) {
                internalAddGroupMsg = val;
            }
            
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    public NATStaticMapObj() {
        // Starting from empty strings makes a fresh object format as blank names instead of the
        // text "null", which MessageFormat prints for a null argument.
        extAddressGroup = "";
        intAddressGroup = "";
    }
    
    /**
     * With external group "pub" and internal group "lan", the default templates give "  External:
     * pub \n  Internal: lan".
     */
    public String toString() {
        Object[] extargs = {extAddressGroup};
        Object[] intargs = {intAddressGroup};
        StringBuffer buffy = new StringBuffer();
        
        // Ext address
        buffy.append(MessageFormat.format(externalAddGroupMsg, extargs));
        // Internal addr
        buffy.append(MessageFormat.format(internalAddGroupMsg, intargs));
        return buffy.toString();
    }
    
    public String getAddrType() {
        return addrType;
    }
    
    public void setAddrType(String string) {
        addrType = string;
    }
    
  public int getPort() {
        return this.port;
  }
 
    /**
     *  Sets the Port
     */
    public void setPort(int port){
        this.port = port;
    } 
    
    /**
     *  Gets the external address group
     */
    public String getExtAddressGroup(){
        return extAddressGroup;
    }
    
    /**
     *  Sets the external address group
     */
    public void setExtAddressGroup(String extAddressGroup){
        this.extAddressGroup = extAddressGroup;
    }
    
    /**
     *  Gets the internal address group
     */
    public String getIntAddressGroup(){
        return intAddressGroup;
    }
    
    /**
     *  Sets the internal address group
     */
    public void setIntAddressGroup(String intAddressGroup){
        this.intAddressGroup = intAddressGroup;
    }
    
    /**
     * Copies the state of this object into the argument object.
     *
     * @param to The object receiving the state of this object
     */
    
    public void copyContentTo(NATStaticMapObj to) {
        // Copies into an existing instance, overwriting each of its four fields.
        to.setAddrType(this.getAddrType());
        to.setPort(this.getPort());
        to.setExtAddressGroup(this.getExtAddressGroup());
        to.setIntAddressGroup(this.getIntAddressGroup());
        
    }
    
    /**
     * Return a clone
     */
    public Object clone() {
        NATStaticMapObj clone = new NATStaticMapObj();
        clone.setAddrType(this.getAddrType());
        clone.setPort(this.getPort());
        clone.setExtAddressGroup(this.getExtAddressGroup());
        clone.setIntAddressGroup(this.getIntAddressGroup());
        
        return clone;
    }
    
}
