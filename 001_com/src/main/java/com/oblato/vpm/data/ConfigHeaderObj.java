/*
 * Holds the header describing a saved configuration: product grade, version strings, whether a CPM
 * profile is used, the target version and model, the purpose of the XML and the base config's
 * model. The constructor fills in defaults, taking the target version from Version.getPmVersion().
 * Both copyContentTo and clone carry over all seven instance fields.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.Version;

public class ConfigHeaderObj implements Cloneable {

    /**
     * Public, static and not final, so any code can reassign this tag name, which all instances
     * share.
     */
    public static String TAG = "config-header";
    
    private String productGrade;
	private String rsVersion;
    private boolean usingCPMProfile;
    
	private String forVersion;
	private String forModel;
    
	private String xmlPurpose;
    
    private String baseModel = "";							// model info of base config
	
    
	public ConfigHeaderObj() {
        this.productGrade = "";							
        this.rsVersion = "";
        this.usingCPMProfile = false;
        
        // The target version defaults to whatever Version.getPmVersion() returns when the header
        // is created.
        this.forVersion = Version.getPmVersion();
		this.forModel = "";
		
        this.xmlPurpose = "Update DB";
	}
		
    public void setProductGrade(String grade){
        this.productGrade = grade;
    }
    public String getProductGrade() {
        return this.productGrade;
    }
	
	public void setRSVersion(String version){
		this.rsVersion = version;
	}
    public String getRSVersion() {
		return this.rsVersion;
	}
	
	public void setUsingCPMProfile(boolean using){
	    this.usingCPMProfile = using;
    }
	public boolean getUsingCPMProfile(){
		return usingCPMProfile;
	}
	
	public void setForVersion(String version){
		this.forVersion = version;
	}
    public String getForVersion() {
        return this.forVersion;
    }
    
    public void setForModel(String model){
        this.forModel = model;
    }
    public String getForModel() {
        return this.forModel;
    }
    
	public void setXmlPurpose(String purpose){
		this.xmlPurpose = purpose;
	}
	public String getXmlPurpose(){
		return xmlPurpose;
	}
	
	
	public void setBaseModel(String model) {
		this.baseModel = model;
	}
	public String getBaseModel() {
		return baseModel;
	}
    /**
     * Copy content to another.
     * @param to
     */
    public void copyContentTo(ConfigHeaderObj to){
    	// A null target is ignored silently rather than raising an exception.
    	if(to==null) {
    		return;
    	}
        to.setProductGrade(this.getProductGrade());
        to.setRSVersion(this.getRSVersion());
        to.setUsingCPMProfile(this.getUsingCPMProfile());
        
        to.setForVersion(this.getForVersion());
		to.setForModel(this.getForModel());
		
		to.setXmlPurpose(this.getXmlPurpose());
		
		to.setBaseModel(this.getBaseModel());
    }
    
    /**
     * Clone this object to another object, and return the object.
     */
    public Object clone() {
    	// The constructor's defaults, including the version from Version.getPmVersion(), are all
    	// overwritten below, so the clone keeps this header's values.
    	ConfigHeaderObj to = new ConfigHeaderObj();
    	
        to.setProductGrade(this.getProductGrade());
        to.setRSVersion(this.getRSVersion());
        to.setUsingCPMProfile(this.getUsingCPMProfile());
        
        to.setForVersion(this.getForVersion());
		to.setForModel(this.getForModel());
    	
		to.setXmlPurpose(this.getXmlPurpose());
		
		to.setBaseModel(this.getBaseModel());
        return to;
    }

}
