/*
 * Holds one port-forwarding NAT mapping: an address type, an external address object and
 * interface, the target address object, a port, an interface name and a source IP. Its display
 * text comes from two class-wide message templates. The static initializer first gives them
 * English defaults, then overrides them with any values found in the localized resource bundle.
 * toString formats the target through the first template and adds the port line only when a port
 * is set. copyContentTo and clone move the same seven fields one by one.
 */
package com.oblato.vpm.data;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class NATPortForwMapObj extends NATLBBaseMapObj {
     static Logger logger = Logger.getLogger(NATPortForwMapObj.class);
    
    /**
     * Each template takes a single {0} argument and is shared by every instance; it keeps its
     * default text if the bundle load or lookup fails.
     */
    private static String ipForwardingToMsg;
    private static String portForwardingToMsg;
    private String addrType = "Address Group";
    private String extAddressObjName = "";
    private String extIntf = "";
    private String toAddressObjName = "";
    private String interfaceName = null;
    /**
     * Zero means no port is forwarded, and toString then leaves out the port line.
     */
    private int portForw = 0;
    private String srcIP = "";    
    
      static final String resourceFile = "com.oblato.vpm.data.Resource";
    static ResourceBundle res = null;
    static {
        try {
            // Defaults are set before the bundle is loaded so the templates are usable even if
            // loading throws. Any failure is only logged, so the class still initializes.
            resourceDefaults();
            res = com.oblato.uiutil.WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }

        
    }
    
    private static void resourceDefaults() {
        ipForwardingToMsg     = "  IP Forwarding to:   {0}\n";
        portForwardingToMsg      = "  Port Forwarding to: {0}" ;        

    }

    private static void initLocalization() {
        try {
       String val = null;
            // A template is replaced only when the lookup returns a non-null value; otherwise the
            // default from resourceDefaults stays.
            val = com.oblato.uiutil.LocalizeUtils.getResStr(res, "NATPortForwMapObj.msg.ipForwardingToMsg");
            if (val != null) {
                ipForwardingToMsg = val;
            }
            val = com.oblato.uiutil.LocalizeUtils.getResStr(res, "NATPortForwMapObj.msg.portForwardingToMsg");
            if (val != null) {
                portForwardingToMsg = val;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
  public NATPortForwMapObj() {
  }


    /**
     * With toAddressObjName "web" and portForw 80, the default templates give "  IP Forwarding to:
     * web\n  Port Forwarding to: 80".
     */
    public String toString() {
        StringBuffer buffy = new StringBuffer();
        Object[] args = {toAddressObjName};
        // portForw is boxed to an Integer, so MessageFormat formats it as a locale number with
        // grouping; 8080 prints as "8,080" in an English locale.
        Object[] port_args = {portForw};
        
        // Internal addr
        buffy.append(MessageFormat.format(ipForwardingToMsg, args));

        // Port
        if (portForw != 0) {
            buffy.append(MessageFormat.format(portForwardingToMsg, port_args)); 
        }

        return buffy.toString();
    }

    public String getAddrType() {
        return addrType;
    }

    public void setAddrType(String string) {
        addrType = string;
    }
    
     /**
      *  Gets the external address object name
     */
    public String getExtAddressObjName(){
        return extAddressObjName;
    }
    
    /**
      *  Sets the external address object name
     */
    public void setExtAddressObjName(String extAddressObjName){
         this.extAddressObjName = extAddressObjName;
    }
    
    /**
      *  Gets the external interface
     */
    public String getExtIntf(){
        return extIntf;
    }
    
    /**
      *  Sets the external interface
     */
    public void setExtIntf(String extIntf){
         this.extIntf = extIntf;
    }
    
    /**
      *  Gets the To address object name
     */
    public String getToAddressObjName(){
        return toAddressObjName;
    }
    
    /**
      *  Sets the To address object name
     */
    public void setToAddressObjName(String toAddressObjName){
         this.toAddressObjName = toAddressObjName;
    }
    
     public int getPortForw() {
         return this.portForw;
     }
 
   /**
     *  Sets the Port Forw 
    */
    public void setPortForw(int portForw){
        this.portForw = portForw;
    } 
    
     public String getInterfaceName() {
         return this.interfaceName;
     }
 
    /**
     *  Sets the Interface Name
    */
    public void setInterfaceName(String interfaceName){
        this.interfaceName = interfaceName;
    } 
    
    
     public String getSrcIP() {
         return this.srcIP;
     }
  
     /**
     *  Sets the SrcIP 
    */
    public void setSrcIP(String srcIP){
        this.srcIP = srcIP;
    } 
    
    /**
     * Copies the state of this object into the argument object.
     *
     * @param to The object receiving the state of this object
     */    
    public void copyContentTo(NATPortForwMapObj to) {
        // Overwrites the target's seven fields; the string values are shared between the two
        // objects, which is harmless because strings are immutable.
        to.setAddrType(this.getAddrType());
        to.setExtAddressObjName(this.getExtAddressObjName());
        to.setExtIntf(this.getExtIntf());
        to.setToAddressObjName(this.getToAddressObjName());
        to.setPortForw(this.getPortForw());
        to.setInterfaceName(this.getInterfaceName());
        to.setSrcIP(this.getSrcIP());
    }   
    
    /**
      * Return a clone
    */
    public Object clone() {
        // Builds the copy through the no-argument constructor and the setters rather than
        // Object.clone, so each field set below is written explicitly.
        NATPortForwMapObj clone = new NATPortForwMapObj();
        clone.setAddrType(this.getAddrType());
        clone.setExtAddressObjName(this.getExtAddressObjName());
        clone.setExtIntf(this.getExtIntf());
        clone.setToAddressObjName(this.getToAddressObjName());
        clone.setPortForw(this.getPortForw()); 
        clone.setInterfaceName(this.getInterfaceName());
        clone.setSrcIP(this.getSrcIP());
        return clone;
    }

   
}
