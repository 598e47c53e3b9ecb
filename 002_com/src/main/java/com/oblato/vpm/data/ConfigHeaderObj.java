/*
 * Holds the values of a config-header element: product grade, version strings, model names, a
 * purpose label and a profile flag. The constructor gives empty strings, a false flag, the version
 * from Version.getPmVersion and "Update DB" as the purpose. copyContentTo and clone both pass
 * every field through the setters, so the mapping in setForVersion runs on each copy too.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.Version;

/**
 * Holds content for config-header.
 */
public class ConfigHeaderObj implements Cloneable {
    
    public static String TAG = "config-header";
    private String productGrade;
    private String rsVersion;
    private boolean usingCPMProfile;
    private String forVersion;
    private String forModel;
    private String xmlPurpose;  
    /**
     * Initialized at the field rather than in the constructor, with the same empty default as the
     * other strings.
     */
    private String baseModel = "";
    
    public ConfigHeaderObj() {
        productGrade = "";
        rsVersion = "";
        usingCPMProfile = false;
        // Unlike the other fields, this default comes from Version rather than from a constant, so
        // each new header holds whatever that call returns at creation.
        forVersion = Version.getPmVersion();
        forModel = "";
        xmlPurpose = "Update DB";
    }
    
    public void setProductGrade(String p_productGrade) {
        this.productGrade = p_productGrade;
    }
    
    public String getProductGrade() {
        return this.productGrade;
    }
    
    public void setRSVersion(String p_rsVersion) {
        this.rsVersion = p_rsVersion;
    }
    
    public String getRSVersion() {
        return this.rsVersion;
    }
    
    public void setUsingCPMProfile(boolean p_usingCPMProfile) {
        this.usingCPMProfile = p_usingCPMProfile;
    }
    
    public boolean getUsingCPMProfile() {
        return this.usingCPMProfile;
    }

    public void setForVersion(String p_forVersion) {
        // Version "12.6" is stored as "12.5.12".
        if ("12.6".equals(p_forVersion)) {
            this.forVersion = "12.5.12";
        }
        else
        this.forVersion = p_forVersion;
    }
    
    public String getForVersion() {
        return this.forVersion;
    }
    
    public void setForModel(String p_forModel) {
        this.forModel = p_forModel;
    }
    
    public String getForModel() {
        return this.forModel;
    }
    
    public void setXmlPurpose(String p_xmlPurpose) {
        this.xmlPurpose = p_xmlPurpose;
    }
    
    public String getXmlPurpose() {
        return this.xmlPurpose;
    }

    public void setBaseModel(String p_baseModel) {
        this.baseModel = p_baseModel;
    }

    public String getBaseModel() {
        return this.baseModel;
    }

    /**
     * A null target is ignored rather than throwing; otherwise every field of the target is
     * overwritten.
     */
    public void copyContentTo(ConfigHeaderObj to) {
        if (to == null) {
            return;
        }
        to.setProductGrade(getProductGrade());
        to.setRSVersion(getRSVersion());
        to.setUsingCPMProfile(getUsingCPMProfile());
        // Passing a stored value back through setForVersion changes nothing, since "12.5.12" does
        // not match the mapped input.
        to.setForVersion(getForVersion());
        to.setForModel(getForModel());
        to.setXmlPurpose(getXmlPurpose());
        to.setBaseModel(getBaseModel());
    }
    
    public Object clone() {
        // The constructor fills in the defaults, which the setters below then replace one by one.
        ConfigHeaderObj newObj = new ConfigHeaderObj();
        newObj.setProductGrade(getProductGrade());
        newObj.setRSVersion(getRSVersion());
        newObj.setUsingCPMProfile(getUsingCPMProfile());
        newObj.setForVersion(getForVersion());
        newObj.setForModel(getForModel());
        newObj.setXmlPurpose(getXmlPurpose());
        newObj.setBaseModel(getBaseModel());
        return newObj;
    }
}
