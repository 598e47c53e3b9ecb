/*
 * Describes one server entry of a load-balancing virtual IP mapping: a host IP or an address
 * group, a port, a weight and whether the weight applies, plus an external address, interface and
 * source IP. A static block first sets built-in message patterns, then replaces each with
 * localized text from a resource bundle where one is found. toString builds a one-line display
 * from those patterns. copyContentTo and clone copy the nine instance fields declared here.
 */
package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class LoadBalVirtualIPMapObj extends NATLBBaseMapObj {
    static Logger logger = Logger.getLogger(LoadBalVirtualIPMapObj.class);
	static final String resourceFile = "com.oblato.vpm.data.Resource";
	static ResourceBundle res = null;
	private static String ipMsg =				"";
	private static String addressGroupMsg =		"";
	private static String portMsg =				"";
	private static String weightMsg =			"";

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch(Throwable t) {
			logger.error(t.getMessage(), t);		
		}
	}
	
	private static void resourceDefaults() {
        ipMsg =				"IP: {0}";
    	addressGroupMsg =	"Address Group: {0}";
    	portMsg =			", Port:  {0}";
    	weightMsg =			", weight: {0}";
	}
	
	/**
	 * Replaces a pattern only when the lookup returns non-null, so a key absent from the bundle
	 * leaves its default. The first two keys are unprefixed; the last two carry the class name.
	 */
	private static void initLocalization() {
		try {

			String value = null;

			value = LocalizeUtils.getResStr(res, "msg.ipMsg");
			if (value != null) {
				ipMsg = value;
			}
			value = LocalizeUtils.getResStr(res, "msg.addressGroupMsg");
			if (value != null) {
				addressGroupMsg = value;
			}
			value = LocalizeUtils.getResStr(res, "LoadBalVirtualIPMapObj.msg.portMsg");
			if (value != null) {
				portMsg = value;
			}
			value = LocalizeUtils.getResStr(res, "LoadBalVirtualIPMapObj.msg.weightMsg");
			if (value != null) {
				weightMsg = value;
			}
		}catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);		
		}
	}


    private String addrType;
    private String ip;
    private String addressGroup;
	private String extAddr = "Firebox"; //$NON-NLS-1$
	private String extIntf = "Any-External"; //$NON-NLS-1$
    private int port;
    private int weight;
    private boolean needWeight;
    private String srcIP; 

    /**
     * Defaults give host-address mode with empty IP and group, port 0, weight 1 with the weight
     * shown, and an empty source IP.
     */
    public LoadBalVirtualIPMapObj() {
        this.addrType = "Host IP Address"; //$NON-NLS-1$
        this.ip = ""; //$NON-NLS-1$
        this.addressGroup = ""; //$NON-NLS-1$
        this.port = 0;
        this.weight = 1;
        this.needWeight = true;
        this.srcIP = ""; //$NON-NLS-1$
    }

    public String toString(){
		StringBuffer toDisplay = new StringBuffer();
		Object[] args = new Object[] { ip };
		Object[] args2 = new Object[] { addressGroup };
		Object[] args3 = new Object[] { port };
		Object[] args4 = new Object[] { weight };

		if(addrType.equals("Host IP Address")) { //$NON-NLS-1$
			toDisplay.append(MessageFormat.format(ipMsg, args));
		}else {
			toDisplay.append(MessageFormat.format(addressGroupMsg, args2));
		}
			
		toDisplay.append(MessageFormat.format(portMsg, args3));
		
		if(needWeight) {
			toDisplay.append(MessageFormat.format(weightMsg, args4));
		}
			
		return toDisplay.toString();
	}
    public String getAddrType() {
        return this.addrType;
    }
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
    
    public String getIP() {
        return this.ip;
    }
    public void setIP(String ip) {
        this.ip = ip;
    }
    
    public String getAddressGroup() {
        return this.addressGroup;
    }
    public void setAddressGroup(String addressGroup) {
        this.addressGroup = addressGroup;
    }

    public String getExtAddr() {
        return this.extAddr;
    }
    public void setExtAddr(String extAddr) {
        this.extAddr = extAddr;
    }
    public String getExtIntf() {
        return this.extIntf;
    }
    public void setExtIntf(String extIntf) {
        this.extIntf = extIntf;
    }
    
    public int getPort() {
        return this.port;
    }
    public void setPort(int port) {
        this.port = port;
    }
    
    public int getWeight() {
        return this.weight;
    }
    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean getNeedWeight() {
        return this.needWeight;
    }
    public void setNeedWeight(boolean needWeight) {
        this.needWeight = needWeight;
    }

    public String getSrcIP() {
        return this.srcIP;
    }
    public void setSrcIP(String srcIP) {
        this.srcIP = srcIP;
    }

    /**
     * Overwrites each of the nine fields of toObj with this object's values; no inherited state is
     * touched.
     */
    public void copyContentTo(LoadBalVirtualIPMapObj toObj){
    	toObj.setAddrType(this.getAddrType());
    	toObj.setIP(this.getIP());
    	toObj.setAddressGroup(this.getAddressGroup());
        toObj.setExtAddr(this.getExtAddr());
        toObj.setExtIntf(this.getExtIntf());
    	toObj.setPort(this.getPort());
    	toObj.setWeight(this.getWeight());
    	toObj.setNeedWeight(this.getNeedWeight());
    	toObj.setSrcIP(this.getSrcIP());
    }
    
	/**
	 * Starts from the no-argument constructor and then overwrites all of its defaults, so the
	 * result's declared fields match this object's.
	 */
	public Object clone(){
		LoadBalVirtualIPMapObj toObj = new LoadBalVirtualIPMapObj();
		toObj.setAddrType(this.getAddrType());
		toObj.setIP(this.getIP());
		toObj.setAddressGroup(this.getAddressGroup());
		toObj.setExtAddr(this.getExtAddr());
		toObj.setExtIntf(this.getExtIntf());
		toObj.setPort(this.getPort());
		toObj.setWeight(this.getWeight());
		toObj.setNeedWeight(this.getNeedWeight());
		toObj.setSrcIP(this.getSrcIP());
		return toObj;
	}

}// end of class LoadBalVirtualIPMapObj
