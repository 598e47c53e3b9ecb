/*
 * Holds the settings of one IKE action (negotiation mode, NAT-T options, PFS, XAuth and a user
 * group name) plus an ordered list of IKETransform proposals. getIkev2SharedObj fetches a shared
 * action from a property manager by tag and name, or builds one from the static default transforms
 * when none is stored. Reads and adds on the transform list synchronize on the current list
 * object, while clearIKETransforms, copySettingsTo and clone assign a fresh list. The nested
 * IKETransform stores encryption as an internal algorithm name plus a key length in bytes, and
 * converts to and from combined display texts such as "AES (256-bit)".
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ArrayList;
import java.util.Arrays;

public class IKEActionObj extends DefaultUnicodeProperty
    implements Cloneable {

    /**
     * Passed to the superclass constructor as the tag, and used by getIkev2SharedObj as the first
     * key for pm.getProp.
     */
    public final static String TAG = "ike-action";
    
    /**
     * Defaults for a new action: NAT-T on with keep-alive 20 and ports 4500 to 4500, PFS off.
     * copySettingsTo and clone copy every one of these fields, but equals leaves out mode and
     * rasUsrGrpName.
     */
    private String mode = "Aggressive";
    private boolean natTEnabled = true;
    private int natTKeepAlive = 20;
    private int natTFromPort = 4500;
    private int natTToPort = 4500;
    private boolean natTUdpChksumEnabled = false;
    private boolean pfs = false;
    private String xauth = "Disabled";
    private String rasUsrGrpName = "";

    /**
     * Each entry comes from createTransform, so it uses the hash for both authentication and PRF
     * and has a lifetime of 24. The array order becomes the order in the shared object's list.
     */
    public static IKETransform[] DEFAULT_IKEV2_TRANSFORMS = { 
            IKETransform.createTransform("SHA1", "AES (256-bit)", "5"),
            IKETransform.createTransform("SHA1", "AES (256-bit)", "2"),
            IKETransform.createTransform("SHA1", "3DES", "2"),
    };
    
    /**
     * getIkev2SharedObj adds this transform, with DH group 14, only when ConfigUtils.supportsSHA2
     * returns true, and adds it ahead of the array defaults.
     */
    public static IKETransform DEFAULT_IKEV2_TRANSFORM_SHA2 = IKETransform.createTransform("SHA2-256", "AES (256-bit)", "14");
    
    /**
     * Returns the stored object when pm has one under this tag and name. Otherwise it builds a new
     * one, which this method returns without storing it in pm, so each call made while none is
     * stored builds a separate object.
     */
    public static IKEActionObj getIkev2SharedObj(IPropertyManager pm) {
        
        IKEActionObj aObj = (IKEActionObj)pm.getProp(
                IKEActionObj.TAG, "ike2_shared_action");
        
        if (aObj == null) {
            aObj = new IKEActionObj("ike2_shared_action",
                    "Shared by IKEv2 gateways with dynamic peers", false);
            // Set before any transform is added. equals compares this value, so a stored object
            // with a different property value is not equal to a freshly built one.
            aObj.setProperty(16);
            aObj.setMode("None");
            // With SHA2 support the list ends up with four entries: SHA2-256/AES-256/group 14,
            // then SHA1/AES-256/5, SHA1/AES-256/2 and SHA1/3DES/2. Without support it holds only
            // the last three.
            if (ConfigUtils.supportsSHA2(pm)) {
                aObj.addIKETransform((IKETransform) DEFAULT_IKEV2_TRANSFORM_SHA2.clone());
            }
            // Copies of the shared static transform instances are added, so changing a transform
            // in this list leaves the defaults as they are.
            for (IKETransform t: DEFAULT_IKEV2_TRANSFORMS){
                aObj.addIKETransform((IKETransform) t.clone());
            }
        }

        return aObj;
    }
    
    /**
     * Raw list of IKETransform. The list object itself is the lock taken by getIKETransforms and
     * both addIKETransform methods.
     */
    private ArrayList transforms = new ArrayList();

    public IKEActionObj(String name, String descr, boolean predefined) {
        super(TAG, name, descr, predefined);
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isNatTEnabled() {
        return natTEnabled;
    }

    public void setNatTEnabled(boolean natTEnabled) {
        this.natTEnabled = natTEnabled;
    }

    public int getNatTKeepAlive() {
        return natTKeepAlive;
    }

    public void setNatTKeepAlive(int natTKeepAlive) {
        this.natTKeepAlive = natTKeepAlive;
    }

    public int getNatTFromPort() {
        return natTFromPort;
    }

    public void setNatTFromPort(int natTFromPort) {
        this.natTFromPort = natTFromPort;
    }

    public int getNatTToPort() {
        return natTToPort;
    }

    public void setNatTToPort(int natTToPort) {
        this.natTToPort = natTToPort;
    }

    public boolean isNatTUdpChksumEnabled() {
        return natTUdpChksumEnabled;
    }

    public void setNatTUdpChksumEnabled(boolean natTUdpChksumEnabled) {
        this.natTUdpChksumEnabled = natTUdpChksumEnabled;
    }

    public boolean getPfs() {
        return pfs;
    }

    public void setPfs(boolean pfs) {
        this.pfs = pfs;
    }

    public String getXAuth() {
        return xauth;
    }

    public void setXAuth(String xauth) {
        this.xauth = xauth;
    }
    
    public String getRasUsrGrpName() {
        return rasUsrGrpName;
    }

    public void setRasUsrGrpName(String rasUsrGrpName) {
        this.rasUsrGrpName = rasUsrGrpName;
    }
    
    /**
     * Swaps in a new list instead of clearing the old one. Anyone holding the old list, through
     * getIKETransformList, keeps the old contents.
     */
    public void clearIKETransforms() {
        transforms = new ArrayList();
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in this object.
     * isGcmIKEActionObj walks it without taking the lock.
     */
    public ArrayList getIKETransformList() {
        return transforms;
    }

    /**
     * Gives a snapshot taken under the lock. Later adds do not change the returned array, and an
     * empty list gives an empty array rather than null.
     */
    public IKETransform[] getIKETransforms() {
        IKETransform[] t;
        synchronized(transforms) {
            t = (IKETransform[])
                (transforms.toArray(new IKETransform[0]));
        }
        return t;
    }

    /**
     * A null transform is rejected with false and nothing is stored. Otherwise the result is that
     * of ArrayList.add, which is true.
     */
    public boolean addIKETransform(IKETransform t) {
        if (t == null) {
            return false;
        }
        synchronized(transforms) {
            return transforms.add(t);
        }
    }

    /**
     * A null transform is ignored without any signal. An index outside 0 to size makes
     * ArrayList.add throw IndexOutOfBoundsException.
     */
    public void addIKETransform(int index, IKETransform t) {
        if (t == null) {
            return;
        }
        synchronized(transforms) {
            transforms.add(index, t);
        }
    }

    /**
     * Copies name, description, predefined flag and property value, then hands off to
     * copySettingsTo for everything else.
     */
    public void copyContentTo(IKEActionObj obj) {
        obj.setName(getName());
        obj.setDescr(getDescr());
        obj.setPredefined(isPredefined());
        obj.setProperty(super.getProperty());
        copySettingsTo(obj);
    }

    /**
     * Leaves the target's name, description, predefined flag and property value untouched. The
     * target gets a new list holding the same IKETransform references, so editing a transform
     * through either object affects both, while adding to or clearing either list does not.
     */
    public void copySettingsTo(IKEActionObj obj) {
        obj.setMode(getMode());
        obj.setNatTEnabled(isNatTEnabled());
        obj.setNatTKeepAlive(getNatTKeepAlive());
        obj.setNatTFromPort(getNatTFromPort());
        obj.setNatTToPort(getNatTToPort());
        obj.setNatTUdpChksumEnabled(isNatTUdpChksumEnabled());
        obj.setPfs(getPfs());
        obj.setXAuth(getXAuth());
        obj.setRasUsrGrpName(getRasUsrGrpName());

        obj.transforms = new ArrayList();
        IKETransform[] tList = getIKETransforms();
        for (int i = 0; i < tList.length; i++) {
            obj.transforms.add(tList[i]);
        }
    }
    
    /**
     * Builds a new object through the constructor instead of calling super.clone, copying the same
     * fields as copyContentTo. Like copySettingsTo, it shares the IKETransform instances with the
     * original.
     */
    public Object clone() {
        IKEActionObj cloneObj = new IKEActionObj(
            getName(), getDescr(), isPredefined());
        cloneObj.setProperty(super.getProperty());
        cloneObj.setMode(getMode());
        cloneObj.setNatTEnabled(isNatTEnabled());
        cloneObj.setNatTKeepAlive(getNatTKeepAlive());
        cloneObj.setNatTFromPort(getNatTFromPort());
        cloneObj.setNatTToPort(getNatTToPort());
        cloneObj.setNatTUdpChksumEnabled(isNatTUdpChksumEnabled());
        cloneObj.setPfs(getPfs());
        cloneObj.setXAuth(getXAuth());
        cloneObj.setRasUsrGrpName(getRasUsrGrpName());

        cloneObj.transforms = new ArrayList();
        IKETransform[] tList = getIKETransforms();
        for (int i = 0; i < tList.length; i++) {
            cloneObj.transforms.add(tList[i]);
        }

        return cloneObj;
    }

    /**
     * Compares description, name, PFS, NAT-T fields and property value, and compares XAuth
     * ignoring case. The transform lists must match in order element by element under
     * IKETransform.equals. A null description or name on this object throws NullPointerException.
     */
    public boolean equals(Object obj) {
        boolean isEquals = false;

        if (obj == null) {
            isEquals = false;
        } else if (this == obj) {
            isEquals = true;
        } else if (obj instanceof IKEActionObj) {
            IKEActionObj objToCompare = (IKEActionObj) obj;

            if (this.getDescr().equals(objToCompare.getDescr()) &&
                this.getName().equals(objToCompare.getName()) &&
                this.getPfs() == objToCompare.getPfs() &&
                this.getNatTFromPort() ==
                    objToCompare.getNatTFromPort() &&
                this.getNatTKeepAlive() ==
                    objToCompare.getNatTKeepAlive() &&
                this.getNatTToPort() ==
                    objToCompare.getNatTToPort() &&
                this.isNatTEnabled() ==
                    objToCompare.isNatTEnabled() &&
                this.isNatTUdpChksumEnabled() ==
                    objToCompare.isNatTUdpChksumEnabled() &&
                this.getProperty() ==
                    objToCompare.getProperty() &&
                this.getXAuth().equalsIgnoreCase(objToCompare.getXAuth()) && 
                Arrays.asList(objToCompare.getIKETransforms()).
                    equals(Arrays.asList(this.getIKETransforms()))) {

                isEquals = true;
            }
        }

        return isEquals;
    }

    /**
     * One IKE proposal. The three comparison methods check progressively more fields: algosEquals,
     * then proposalEquals, then equals.
     */
    public static class IKETransform implements Cloneable {
        private  String descr = "";
        private  String authMethod = "Pre-shared Key";
        private  int dhGroup = 1;
        private  String encrypAlgm = "3DES";    // encryption algorithm
        /**
         * Measured in bytes: 16, 24 and 32 map to 128, 192 and 256 bits in getEncryptionText. It
         * is 0 for any algorithm set without a key-length display text.
         */
        private  int encrypKeyLength;               // AES Key length
        private  String authAlgm = "SHA1";   // authorization algorithm
        private  String prfAlgm = "";   // pseudo-random function algorithm
        private  String timeUnit = "hour";  // Time unit
        private  int lifeTime = 8;      // Life time
        private  int lifeLength = 0;

        /**
         * The dhGroup text goes through Integer.parseInt, so for example "14" gives 14 and
         * non-numeric text throws NumberFormatException. The lifetime is 24 in the default time
         * unit "hour".
         */
        public static IKETransform createTransform(String hash, 
                String encryption, String dhGroup) {
            IKETransform result = new IKETransform();
            result.setAuthAlgm(hash);
            result.setPrfAlgm(hash);
            result.setEncrypAlgm(encryption);
            result.setDhGroup(Integer.parseInt(dhGroup));
            result.setLifeTime(24);
            
            return result;
        }

        /**
         * Produces, for example, "SHA1-AES". The key length is not included, so 128-bit and
         * 256-bit AES transforms print the same.
         */
        public String toString() {
            return authAlgm + "-" + encrypAlgm;
        }
    
        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public String getAuthMethod() {
            return authMethod;
        }

        public void setAuthMethod(String authMethod) {
            this.authMethod = authMethod;
        }

        public int getDhGroup() {
            return dhGroup;
        }

        public void setDhGroup(int dhGroup) {
            this.dhGroup = dhGroup;
        }

        public String getEncrypAlgm() {
            return encrypAlgm;
        }

        /**
         * Reverses setEncrypAlgm, so "AES" with length 32 gives "AES (256-bit)". Any other length
         * or algorithm returns the raw name, for example "3DES", or "AES" when the length is 0.
         */
        public String getEncryptionText() {
            if (encrypAlgm.equals("AES")) {
                if (encrypKeyLength == 16) return "AES (128-bit)";
                if (encrypKeyLength == 24) return "AES (192-bit)";
                if (encrypKeyLength == 32) return "AES (256-bit)";
            }
            if (encrypAlgm.equals("AES_GCM")) {
                if (encrypKeyLength == 16) return "AES-GCM (128-bit)";
                if (encrypKeyLength == 24) return "AES-GCM (192-bit)";
                if (encrypKeyLength == 32) return "AES-GCM (256-bit)";
            }
            return encrypAlgm;
        }

        /**
         * Accepts a display text and always overwrites the key length. "AES-GCM (192-bit)" stores
         * "AES_GCM" and 24, while "3DES" or a raw "AES" stores the text as given with 0. A null
         * argument throws NullPointerException.
         */
        public void setEncrypAlgm(String encrypAlgm) {
            if (encrypAlgm.equals("AES (128-bit)")) {
                this.encrypAlgm = "AES";
                setEncrypKeyLength(16);
            } else if (encrypAlgm.equals("AES (192-bit)")) {
                this.encrypAlgm = "AES";
                setEncrypKeyLength(24);
            }
            else if (encrypAlgm.equals("AES (256-bit)")) {
                this.encrypAlgm = "AES";
                setEncrypKeyLength(32);
            }
            else if (encrypAlgm.equals("AES-GCM (128-bit)")) {
                this.encrypAlgm = "AES_GCM";
                setEncrypKeyLength(16);
            } else if (encrypAlgm.equals("AES-GCM (192-bit)")) {
                this.encrypAlgm = "AES_GCM";
                setEncrypKeyLength(24);
            }
            else if (encrypAlgm.equals("AES-GCM (256-bit)")) {
                this.encrypAlgm = "AES_GCM";
                setEncrypKeyLength(32);
            }
            else {
                this.encrypAlgm = encrypAlgm;
                setEncrypKeyLength(0);
            }
        }

        public int getEncrypKeyLength() {
            return encrypKeyLength;
        }

        public void setEncrypKeyLength(int keyLength) {
            this.encrypKeyLength = keyLength;
        }

        public String getAuthAlgm() {
            return authAlgm;
        }

        public void setAuthAlgm(String authAlgm) {
            if (authAlgm == null) authAlgm = "";
            this.authAlgm = authAlgm;
        }

        public String getPrfAlgm() {
            return prfAlgm;
        }

        public void setPrfAlgm(String prfAlgm) {
            if (prfAlgm == null) prfAlgm = "";
            this.prfAlgm = prfAlgm;
        }

        public String getTimeUnit() {
            return timeUnit;
        }

        public void setTimeUnit(String timeUnit) {
            this.timeUnit = timeUnit;
        }

        public int getLifeTime() {
            return lifeTime;
        }

        public void setLifeTime(int lifeTime) {
            this.lifeTime = lifeTime;
        }

        public int getLifeLength() {
            return lifeLength;
        }

        public void setLifeLength(int lifeLength) {
            this.lifeLength = lifeLength;
        }

        /**
         * setEncrypKeyLength must follow setEncrypAlgm. Passing the raw name, for example "AES",
         * falls into setEncrypAlgm's last branch and zeroes the length, and the next call puts 16,
         * 24 or 32 back.
         */
        public void copyContentTo(IKETransform dest) {

            dest.setDescr(getDescr());
            dest.setAuthMethod(getAuthMethod());
            dest.setDhGroup(getDhGroup());
            dest.setEncrypAlgm(getEncrypAlgm());
            dest.setEncrypKeyLength(getEncrypKeyLength());
            dest.setAuthAlgm(getAuthAlgm());
            dest.setPrfAlgm(getPrfAlgm());
            dest.setTimeUnit(getTimeUnit());
            dest.setLifeTime(getLifeTime());
            dest.setLifeLength(getLifeLength());
        }

        /**
         * Copies all ten fields through the setters in the same order as copyContentTo, so the key
         * length reset by setEncrypAlgm is restored.
         */
        public Object clone() {
            IKETransform obj = new IKETransform();

            obj.setDescr(getDescr());
            obj.setAuthMethod(getAuthMethod());
            obj.setDhGroup(getDhGroup());
            obj.setEncrypAlgm(getEncrypAlgm());
            obj.setEncrypKeyLength(getEncrypKeyLength());
            obj.setAuthAlgm(getAuthAlgm());
            obj.setPrfAlgm(getPrfAlgm());
            obj.setTimeUnit(getTimeUnit());
            obj.setLifeTime(getLifeTime());
            obj.setLifeLength(getLifeLength());

            return obj;
        }

        /**
         * Matches on authentication hash, encryption name, key length and DH group only. PRF,
         * authentication method, lifetime and description are ignored.
         */
        public boolean algosEquals(Object obj) {

            boolean isEquals = false;

            if (obj == null) {
                isEquals = false;
            } else if (this == obj) {
                isEquals = true;
            } else if (obj instanceof IKETransform) {
                IKETransform tObj = (IKETransform) obj;

                if (this.getAuthAlgm().equals(tObj.getAuthAlgm()) &&
                    this.getEncrypAlgm().equals(tObj.getEncrypAlgm()) &&
                    this.getEncrypKeyLength() == tObj.getEncrypKeyLength() &&
                    this.getDhGroup() == tObj.getDhGroup()) {

                    isEquals = true;
                }
            }

            return isEquals;
        }

        /**
         * Adds authentication method, time unit (ignoring case), lifetime and life length to the
         * algosEquals checks. It still ignores description and PRF.
         */
        public boolean proposalEquals(Object obj) {

            boolean isEquals = false;

            if (obj == null) {
                isEquals = false;
            } else if (this == obj) {
                isEquals = true;
            } else if (obj instanceof IKETransform) {
                IKETransform tObj = (IKETransform) obj;

                if (this.getAuthMethod().equals(tObj.getAuthMethod()) &&
                    this.getAuthAlgm().equals(tObj.getAuthAlgm()) &&
                    this.getEncrypAlgm().equals(tObj.getEncrypAlgm()) &&
                    this.getEncrypKeyLength() == tObj.getEncrypKeyLength() &&
                    this.getDhGroup() == tObj.getDhGroup() &&
                    this.getTimeUnit().equalsIgnoreCase(tObj.getTimeUnit()) &&
                    this.getLifeTime() == tObj.getLifeTime() &&
                    this.getLifeLength() == tObj.getLifeLength()) {

                    isEquals = true;
                }
            }

            return isEquals;
        }

        /**
         * Compares all ten fields, with the time unit compared ignoring case. IKEActionObj.equals
         * relies on this method when comparing transform lists.
         */
        public boolean equals(Object obj) {

            boolean isEquals = false;

            if (obj == null) {
                isEquals = false;
            } else if (this == obj) {
                isEquals = true;
            } else if (obj instanceof IKETransform) {
                IKETransform tObj = (IKETransform) obj;

                if (this.getDescr().equals(tObj.getDescr()) &&
                    this.getAuthMethod().equals(tObj.getAuthMethod()) &&
                    this.getAuthAlgm().equals(tObj.getAuthAlgm()) &&    
                    this.getPrfAlgm().equals(tObj.getPrfAlgm()) &&
                    this.getEncrypAlgm().equals(tObj.getEncrypAlgm()) &&
                    this.getEncrypKeyLength() == tObj.getEncrypKeyLength() &&
                    this.getDhGroup() == tObj.getDhGroup() &&
                    this.getTimeUnit().equalsIgnoreCase(tObj.getTimeUnit()) &&
                    this.getLifeTime() == tObj.getLifeTime() &&
                    this.getLifeLength() == tObj.getLifeLength()) {

                    isEquals = true;
                }
            }

            return isEquals;
        }
        
        /**
         * True only for the internal name "AES_GCM", which setEncrypAlgm stores for the three
         * AES-GCM display texts.
         */
        public boolean isGcmIKETransform() {
            return getEncrypAlgm().equals("AES_GCM");
        }
    } 
    
    /**
     * True as soon as one transform uses AES-GCM. An empty list gives false, and null entries are
     * skipped instead of throwing.
     */
    public boolean isGcmIKEActionObj() {
        ArrayList transformList = getIKETransformList();
        if (transformList != null) {
            for (Object o : transformList) {
                IKETransform t = (IKETransform) o;
                if (t != null && t.isGcmIKETransform()) {
                    return true;
                }
            }
        }
        return false;
    }

}
