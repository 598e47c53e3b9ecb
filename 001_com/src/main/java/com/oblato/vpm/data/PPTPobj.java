package com.oblato.vpm.data;

import com.oblato.vpm.config.IPropertyManager;

public class PPTPobj implements Cloneable {

    /**
     * MPPE modes stored as a plain int. setMPPEEncryption does not check that the value is one of
     * these three.
     */
    public static final int USE_128_MPPE = 0;
    public static final int ALLOW_128_TO_40_MPPE = 1;
    public static final int NO_MPPE = 2;
    
    private boolean enabled = false;
    private int mppeEncryption = USE_128_MPPE;
    /**
     * The group is held by name only. Lookups below resolve it through the property manager each
     * time.
     */
    private String rasUserGrp = "PPTP-Users";
    /**
     * MTU and MRU both default to 1400 and are stored unchecked.
     */
    private int mtu = 1400;
    private int mru = 1400;
    
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }
    
    public int getMPPEEncryption() {
        return mppeEncryption;
    }
    
    public void setMPPEEncryption(int flag) {
        mppeEncryption = flag;
    }
    
    public String getRasUserGrp() {
        return rasUserGrp;
    }
    
    public void setRasUserGrp(String rasUserGrp) {
        this.rasUserGrp = rasUserGrp;
    }
    
    public int getMTU() {
        return mtu;
    }

    public void setMTU(int mtu) {
        this.mtu = mtu;
    }

    public int getMRU() {
        return mru;
    }

    public void setMRU(int mru) {
        this.mru = mru;
    }
    
    
    /**
     * Conveniance method for retriving the RAS user group from a property manager.
     * @param sm A PropertyManager object that usually is the configuration property manager.
     * @return RAS user group object named by this PPTP configuration.
     */    
    public RASUserGroupObj getRasUserGroupObj(IPropertyManager sm) {
        // The result is cast straight to RASUserGroupObj. Any other type under this key throws
        // ClassCastException.
        return (RASUserGroupObj) sm.getProp("ras-user-group", rasUserGrp);
    }
    
    /**
     * Conveniance method for retriving the authentication domain object
     * through the RAS user group from a property manager.
     * @param sm A PropertyManager that usually is the configuration property manager.
     * @return Authentication domain object of the RAS user group, or null when
     *         the RAS user group is not found.
     * @see #getRasUserGroupObj
     */
    public AuthDomainObj getAuthDomainObj(IPropertyManager sm) {
        RASUserGroupObj rasUserGroupObj = getRasUserGroupObj(sm);
        // The auth domain and address group lookups share this guard. A missing RAS user group
        // yields null instead of a lookup with no name.
        if (rasUserGroupObj == null) {
            return null;
        }
        // The group's auth domain name is the key for the second lookup, so renaming a domain
        // needs the group updated too.
        return (AuthDomainObj) sm.getProp("auth-domain", rasUserGroupObj.getAuthDomain());
    }
    
    /**
     * Conveniance method for retriving the address group object
     * through the RAS user group from a property manager.
     * @param sm A PropertyManager that usually is the configuration property manager.
     * @return Address group object of the RAS user group, or null when
     *         the RAS user group is not found.
     * @see #getRasUserGroupObj
     */
    public AddressGroupObj getAddressGroupObj(IPropertyManager sm) {
        RASUserGroupObj rasUserGroupObj = getRasUserGroupObj(sm);
        if (rasUserGroupObj == null) {
            return null;
        }
        return (AddressGroupObj) sm.getProp("address-group", rasUserGroupObj.getAddrGrpName());
    }

    public Object clone() {
        // Only these five fields exist, so this copy is complete.
        PPTPobj clone = new PPTPobj();
        clone.setEnabled(this.getEnabled());
        clone.setMPPEEncryption(this.getMPPEEncryption());
        clone.setRasUserGrp(this.getRasUserGrp());
        clone.setMTU(this.getMTU());
        clone.setMRU(this.getMRU());
        return clone;
    }

}
