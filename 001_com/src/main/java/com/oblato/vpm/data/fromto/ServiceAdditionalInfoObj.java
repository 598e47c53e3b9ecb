package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.DefaultProperty;

import java.io.Serializable;

import org.apache.log4j.Logger;

/** 
  * ServiceAdditionalInfoObj represents additional information about a service, 
  * like built-in service, proxy service, for displaying services in GUI lists, table with icons.
  */ 
public class ServiceAdditionalInfoObj 
        extends DefaultProperty implements Cloneable, Serializable {

  static Logger logger = Logger.getLogger(ServiceAdditionalInfoObj.class);
  public static final String TAG = "service-additional-info";

  /* Service name. */
  private String service = "";
  /* If this object is built-in service. */
  private boolean builtInService = false;
  private boolean hidden = false;
  private boolean proxyService = false;
  private String proxyType = "";

  /**
   * Lets clone set the name independently of the service. The public constructor always makes the
   * two equal.
   */
  private ServiceAdditionalInfoObj(String svcName, String descr, boolean isPredefined) {
    super(TAG, svcName, descr, isPredefined);
  }
  
  /** 
    * Creates a service additional info object with specified service name.
    * The description is empty and the object is not predefined.
    *
    * @param svcName the service name; used both as the name and as the service of this object.
    */
  public ServiceAdditionalInfoObj(String svcName) {
    this(svcName, "", false);
    // The service is set after construction, so right after this the name and the service hold the
    // same string.
    setService(svcName);
  }
  
  private void setService(String svc) {
    service = svc;
  }
  
  /** Returns service name of this service object. */
  public String getService() { return service; }

  /** Sets this service to be hidden in Services table. */
  public void setHidden(boolean what) { hidden = what;  }
  
  /** Is this object hidden in Services table? */
  public boolean isHidden() { return hidden;   }
  
  /** Set this object as built-in service. */
  public void setBuiltInService(boolean isBIS) {
    builtInService = isBIS;
  }
  
  /** Is this object built-in service? */
  public boolean isBuiltInService() {
    return builtInService;
  }
  
  /** Set this object as proxy service. */
  public void setProxyService(boolean isProxyService) {
    proxyService = isProxyService;
  }
  
  /** Is this object proxy service? */
  public boolean isProxyService() {
    return proxyService;
  }
  
  /** Sets this object proxy service type. */
  public void setProxyType(String type) {
    // A null type is ignored and the previous type is kept.
    if (type == null) return;
    
    type = type.trim();  
    // The match is case-sensitive after trimming. "Outgoing" is stored as "TCP-UDP".
    if (type.equals("Outgoing")) {
        type = "TCP-UDP";
    }
    if (!(
        type.equals("DNS") ||
        type.equals("FTP") ||
        type.equals("HTTP") ||
        type.equals("SMTP") ||
        type.equals("TCP-UDP") ||
        type.equals("AV")  ||
        type.equals("IPS") ||
        type.equals("POP3")||
        type.equals("H323")||
        type.equals("SIP") ||
        type.equals("HTTPS")||
          type.equals("TFTP") ||
        type.equals("TCP") ||
        type.equals(""))) {

      // An unlisted type is logged and dropped; the current proxyType is kept. The empty string is
      // accepted and clears the type.
      logger.warn("Invalid proxy type: " + type);
      return;
    }
    proxyType = type;
    
     
  }
  
  /** 
    * Returns proxy type of this object. 
    *
    * @return the proxy type.
    */
  public String getProxyType() {
    return proxyType;
  }

/**
  * Copies the content of this object to the given object. 
  * @param obj The object to get the content this object.
  */
  public void copyContentTo(ServiceAdditionalInfoObj obj) {
    if (obj == null) return;
    
    obj.setName(getName());
    obj.setDescr(getDescr());
    obj.setPredefined(isPredefined());
    obj.setService(getService());
    obj.setBuiltInService(isBuiltInService());
    obj.setHidden(isHidden());
    obj.setProxyService(isProxyService());
    // The copy goes back through validation. A stored type always passes it, so the value arrives
    // unchanged.
    obj.setProxyType(getProxyType());
  }

  /** 
  * Retrieves a clone of this object.
  * @return A clone of ServiceAdditionalInfoObj.
  */
  public Object clone() {
    ServiceAdditionalInfoObj obj = new ServiceAdditionalInfoObj(getName(), getDescr(), isPredefined());
    obj.setService(getService());
    obj.setBuiltInService(isBuiltInService());
    obj.setHidden(isHidden());
    obj.setProxyService(isProxyService());
    obj.setProxyType(getProxyType());

    return obj;
  }
  
  public boolean equals(Object o) {
    // When both sides have a service, identity is the service alone. Otherwise, and for null or
    // another class, it falls back to DefaultProperty equality.
    if (o instanceof ServiceAdditionalInfoObj && getService() != null && ((ServiceAdditionalInfoObj)o).getService() != null) {
      return getService().equals(((ServiceAdditionalInfoObj)o).getService()); 
    } else {
      return super.equals(o);
    }
  }

}
