/*
 * Models a named IPsec proposal kept in a property manager under the tag "ipsec-proposal": an
 * anti-replay window value plus ordered lists of ESP and AH transforms, each with algorithm,
 * lifetime and key-length settings. Static seeding methods look up each built-in proposal by tag
 * and name. They replace any same-named entry that is not predefined with a newly built predefined
 * one holding a single ESP transform, then store it; a separate method deletes the three GCM
 * entries. ESP encryption choices arrive as display labels, which the transform splits into an
 * algorithm name and a key length in bytes and rebuilds for display. clone makes a deep copy,
 * while copyContentTo fills an existing object and shares the transform instances with it.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.IPropertyManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads and appends on each transform list synchronize on the list instance. The clear methods put
 * in a new list instead of emptying the current one, so the object used as a lock changes at that
 * point.
 */
public class IPSecProposalObj
extends DefaultProperty
implements Cloneable {
    public static final String TAG = "ipsec-proposal";
    /**
     * Held as a string and set only through the setter. clone and copyContentTo carry it over, and
     * equals compares it.
     */
    private String antiReplayWindow = "0";
    /**
     * Kept in insertion order. equals compares the lists position by position, so the same
     * transforms in a different order make two proposals unequal.
     */
    private ArrayList<ESPTransformObj> espTransforms = new ArrayList();
    /**
     * Raw list whose entries are cast to AHTransformObj in getAHTransforms and clone.
     * addAHTranformItem is the only method shown that appends to it.
     */
    private ArrayList ahTransforms = new ArrayList();

    /**
     * Each block follows the same pattern: look up by tag and name, and rebuild only when nothing
     * is found or the found entry is not predefined. A predefined entry already present is left
     * untouched, so a second call changes nothing.
     */
    public static void addDefaultProposals12_0(IPropertyManager iPropertyManager) {
        IPSecProposalObj iPSecProposalObj = (IPSecProposalObj)iPropertyManager.getProp(TAG, "ESP-AES256-SHA256");
        if (iPSecProposalObj == null || !iPSecProposalObj.isPredefined()) {
            if (iPSecProposalObj != null) {
                // A user entry that happens to use the built-in name is deleted before the
                // predefined replacement is stored under that name.
                iPropertyManager.delProp(iPSecProposalObj);
            }
            iPSecProposalObj = new IPSecProposalObj("ESP-AES256-SHA256", "", true);
            // Every seeded proposal gets property value 2 before storage. clone and copyContentTo
            // copy this value, but equals does not compare it.
            iPSecProposalObj.setProperty(2);
            ESPTransformObj eSPTransformObj = new ESPTransformObj();
            // setEncrypAlgm splits this label into algorithm "AES" and key length 32, so the
            // stored fields differ from the text passed in.
            eSPTransformObj.setEncrypAlgm("AES (256-bit)");
            eSPTransformObj.setAuthAlgm("SHA2-256");
            iPSecProposalObj.addESPTranformItem(eSPTransformObj);
            iPropertyManager.putProp(iPSecProposalObj);
        }
        // The same local variable is reused, so it is reassigned from the lookup inside the
        // condition before it is tested.
        if ((iPSecProposalObj = (IPSecProposalObj)iPropertyManager.getProp(TAG, "ESP-AES128-SHA1")) == null || !iPSecProposalObj.isPredefined()) {
            if (iPSecProposalObj != null) {
                iPropertyManager.delProp(iPSecProposalObj);
            }
            iPSecProposalObj = new IPSecProposalObj("ESP-AES128-SHA1", "", true);
            iPSecProposalObj.setProperty(2);
            ESPTransformObj eSPTransformObj = new ESPTransformObj();
            eSPTransformObj.setEncrypAlgm("AES (128-bit)");
            eSPTransformObj.setAuthAlgm("SHA1");
            iPSecProposalObj.addESPTranformItem(eSPTransformObj);
            iPropertyManager.putProp(iPSecProposalObj);
        }
    }

    /**
     * Seeds the three AES-GCM proposals with the same check-and-replace pattern. Each transform
     * gets an empty authentication string, which setAuthAlgm stores as "None".
     */
    public static void addDefaultProposals12_2(IPropertyManager iPropertyManager) {
        IPSecProposalObj iPSecProposalObj = (IPSecProposalObj)iPropertyManager.getProp(TAG, "ESP-AES128-GCM");
        if (iPSecProposalObj == null || !iPSecProposalObj.isPredefined()) {
            if (iPSecProposalObj != null) {
                iPropertyManager.delProp(iPSecProposalObj);
            }
            iPSecProposalObj = new IPSecProposalObj("ESP-AES128-GCM", "", true);
            iPSecProposalObj.setProperty(2);
            ESPTransformObj eSPTransformObj = new ESPTransformObj();
            // Stored as algorithm "AES-GCM" with key length 16, which is what isGcmProposal
            // matches on.
            eSPTransformObj.setEncrypAlgm("AES-GCM (128-bit)");
            eSPTransformObj.setAuthAlgm("");
            iPSecProposalObj.addESPTranformItem(eSPTransformObj);
            iPropertyManager.putProp(iPSecProposalObj);
        }
        if ((iPSecProposalObj = (IPSecProposalObj)iPropertyManager.getProp(TAG, "ESP-AES192-GCM")) == null || !iPSecProposalObj.isPredefined()) {
            if (iPSecProposalObj != null) {
                iPropertyManager.delProp(iPSecProposalObj);
            }
            iPSecProposalObj = new IPSecProposalObj("ESP-AES192-GCM", "", true);
            iPSecProposalObj.setProperty(2);
            ESPTransformObj eSPTransformObj = new ESPTransformObj();
            eSPTransformObj.setEncrypAlgm("AES-GCM (192-bit)");
            eSPTransformObj.setAuthAlgm("");
            iPSecProposalObj.addESPTranformItem(eSPTransformObj);
            iPropertyManager.putProp(iPSecProposalObj);
        }
        if ((iPSecProposalObj = (IPSecProposalObj)iPropertyManager.getProp(TAG, "ESP-AES256-GCM")) == null || !iPSecProposalObj.isPredefined()) {
            if (iPSecProposalObj != null) {
                iPropertyManager.delProp(iPSecProposalObj);
            }
            iPSecProposalObj = new IPSecProposalObj("ESP-AES256-GCM", "", true);
            iPSecProposalObj.setProperty(2);
            ESPTransformObj eSPTransformObj = new ESPTransformObj();
            eSPTransformObj.setEncrypAlgm("AES-GCM (256-bit)");
            eSPTransformObj.setAuthAlgm("");
            iPSecProposalObj.addESPTranformItem(eSPTransformObj);
            iPropertyManager.putProp(iPSecProposalObj);
        }
    }

    /**
     * Deletes the three GCM names whether or not the entries are predefined, so user entries with
     * those exact names are removed too. Names that are not found are skipped.
     */
    public static void removeDefaultProposals12_2(IPropertyManager iPropertyManager) {
        IPSecProposalObj iPSecProposalObj = (IPSecProposalObj)iPropertyManager.getProp(TAG, "ESP-AES128-GCM");
        if (iPSecProposalObj != null) {
            iPropertyManager.delProp(iPSecProposalObj);
        }
        if ((iPSecProposalObj = (IPSecProposalObj)iPropertyManager.getProp(TAG, "ESP-AES192-GCM")) != null) {
            iPropertyManager.delProp(iPSecProposalObj);
        }
        if ((iPSecProposalObj = (IPSecProposalObj)iPropertyManager.getProp(TAG, "ESP-AES256-GCM")) != null) {
            iPropertyManager.delProp(iPSecProposalObj);
        }
    }

    /**
     * Seeds six DES, 3DES and AES combinations with the same pattern. Each proposal holds one ESP
     * transform, and only their algorithm pairs differ.
     */
    public static void addDefaultProposals(IPropertyManager iPropertyManager) {
        IPSecProposalObj iPSecProposalObj = (IPSecProposalObj)iPropertyManager.getProp(TAG, "ESP-AES-SHA1");
        if (iPSecProposalObj == null || !iPSecProposalObj.isPredefined()) {
            if (iPSecProposalObj != null) {
                iPropertyManager.delProp(iPSecProposalObj);
            }
            iPSecProposalObj = new IPSecProposalObj("ESP-AES-SHA1", "", true);
            iPSecProposalObj.setProperty(2);
            ESPTransformObj eSPTransformObj = new ESPTransformObj();
            // Although the name gives no key size, this proposal uses the 256-bit label, which is
            // split into "AES" with key length 32.
            eSPTransformObj.setEncrypAlgm("AES (256-bit)");
            eSPTransformObj.setAuthAlgm("SHA1");
            iPSecProposalObj.addESPTranformItem(eSPTransformObj);
            iPropertyManager.putProp(iPSecProposalObj);
        }
        if ((iPSecProposalObj = (IPSecProposalObj)iPropertyManager.getProp(TAG, "ESP-AES-MD5")) == null || !iPSecProposalObj.isPredefined()) {
            if (iPSecProposalObj != null) {
                iPropertyManager.delProp(iPSecProposalObj);
            }
            iPSecProposalObj = new IPSecProposalObj("ESP-AES-MD5", "", true);
            iPSecProposalObj.setProperty(2);
            ESPTransformObj eSPTransformObj = new ESPTransformObj();
            eSPTransformObj.setEncrypAlgm("AES (256-bit)");
            eSPTransformObj.setAuthAlgm("MD5");
            iPSecProposalObj.addESPTranformItem(eSPTransformObj);
            iPropertyManager.putProp(iPSecProposalObj);
        }
        if ((iPSecProposalObj = (IPSecProposalObj)iPropertyManager.getProp(TAG, "ESP-3DES-SHA1")) == null || !iPSecProposalObj.isPredefined()) {
            if (iPSecProposalObj != null) {
                iPropertyManager.delProp(iPSecProposalObj);
            }
            iPSecProposalObj = new IPSecProposalObj("ESP-3DES-SHA1", "", true);
            iPSecProposalObj.setProperty(2);
            ESPTransformObj eSPTransformObj = new ESPTransformObj();
            // "3DES" matches no AES label, so setEncrypAlgm stores it unchanged with key length 0,
            // and getEncryptionText returns "3DES" as is.
            eSPTransformObj.setEncrypAlgm("3DES");
            eSPTransformObj.setAuthAlgm("SHA1");
            iPSecProposalObj.addESPTranformItem(eSPTransformObj);
            iPropertyManager.putProp(iPSecProposalObj);
        }
        if ((iPSecProposalObj = (IPSecProposalObj)iPropertyManager.getProp(TAG, "ESP-3DES-MD5")) == null || !iPSecProposalObj.isPredefined()) {
            if (iPSecProposalObj != null) {
                iPropertyManager.delProp(iPSecProposalObj);
            }
            iPSecProposalObj = new IPSecProposalObj("ESP-3DES-MD5", "", true);
            iPSecProposalObj.setProperty(2);
            ESPTransformObj eSPTransformObj = new ESPTransformObj();
            eSPTransformObj.setEncrypAlgm("3DES");
            eSPTransformObj.setAuthAlgm("MD5");
            iPSecProposalObj.addESPTranformItem(eSPTransformObj);
            iPropertyManager.putProp(iPSecProposalObj);
        }
        if ((iPSecProposalObj = (IPSecProposalObj)iPropertyManager.getProp(TAG, "ESP-DES-SHA1")) == null || !iPSecProposalObj.isPredefined()) {
            if (iPSecProposalObj != null) {
                iPropertyManager.delProp(iPSecProposalObj);
            }
            iPSecProposalObj = new IPSecProposalObj("ESP-DES-SHA1", "", true);
            iPSecProposalObj.setProperty(2);
            ESPTransformObj eSPTransformObj = new ESPTransformObj();
            eSPTransformObj.setEncrypAlgm("DES");
            eSPTransformObj.setAuthAlgm("SHA1");
            iPSecProposalObj.addESPTranformItem(eSPTransformObj);
            iPropertyManager.putProp(iPSecProposalObj);
        }
        if ((iPSecProposalObj = (IPSecProposalObj)iPropertyManager.getProp(TAG, "ESP-DES-MD5")) == null || !iPSecProposalObj.isPredefined()) {
            if (iPSecProposalObj != null) {
                iPropertyManager.delProp(iPSecProposalObj);
            }
            iPSecProposalObj = new IPSecProposalObj("ESP-DES-MD5", "", true);
            iPSecProposalObj.setProperty(2);
            ESPTransformObj eSPTransformObj = new ESPTransformObj();
            eSPTransformObj.setEncrypAlgm("DES");
            eSPTransformObj.setAuthAlgm("MD5");
            iPSecProposalObj.addESPTranformItem(eSPTransformObj);
            iPropertyManager.putProp(iPSecProposalObj);
        }
    }

    /**
     * Passes the fixed tag to DefaultProperty, so every instance is filed under "ipsec-proposal".
     * The transform lists start empty and the anti-replay window starts at "0".
     */
    public IPSecProposalObj(String name, String descr, boolean predefined) {
        super(TAG, name, descr, predefined);
    }

    public String getAntiReplayWindow() {
        return this.antiReplayWindow;
    }

    public void setAntiReplayWindow(String antiReplayWindow) {
        this.antiReplayWindow = antiReplayWindow;
    }

    /**
     * Swaps in a new empty list, so arrays that earlier calls returned keep their old contents.
     */
    public void clearESPTransforms() {
        this.espTransforms = new ArrayList();
    }

    /**
     * Returns a snapshot array taken under the list lock. Changing the array does not change the
     * list, but its elements are the live transform objects.
     */
    public ESPTransformObj[] getESPTransforms() {
        ArrayList<ESPTransformObj> arrayList = this.espTransforms;
        synchronized (arrayList) {
            return this.espTransforms.toArray(new ESPTransformObj[0]);
        }
    }

    /**
     * Returns false and adds nothing for null. Otherwise it appends and returns ArrayList.add's
     * true, so duplicates and repeated instances are accepted.
     */
    public boolean addESPTranformItem(ESPTransformObj eSPTransformObj) {
        if (eSPTransformObj == null) {
            return false;
        }
        ArrayList<ESPTransformObj> arrayList = this.espTransforms;
        synchronized (arrayList) {
            return this.espTransforms.add(eSPTransformObj);
        }
    }

    /**
     * Like clearESPTransforms, it replaces the list rather than emptying it.
     */
    public void clearAHTransforms() {
        this.ahTransforms = new ArrayList();
    }

    /**
     * Snapshot copy of the AH list, taken under the list lock; the cast relies on the raw list
     * holding only AHTransformObj entries.
     */
    public AHTransformObj[] getAHTransforms() {
        ArrayList arrayList = this.ahTransforms;
        synchronized (arrayList) {
            return (AHTransformObj[])this.ahTransforms.toArray(new AHTransformObj[0]);
        }
    }

    /**
     * Null is rejected with false; any other transform is appended, duplicates included.
     */
    public boolean addAHTranformItem(AHTransformObj aHTransformObj) {
        if (aHTransformObj == null) {
            return false;
        }
        ArrayList arrayList = this.ahTransforms;
        synchronized (arrayList) {
            return this.ahTransforms.add(aHTransformObj);
        }
    }

    /**
     * Overwrites the target's name, description, predefined flag, property value and window.
     * ArrayList.clone gives the target new lists that hold the same transform objects, so editing
     * a transform through either proposal shows in both.
     */
    public void copyContentTo(IPSecProposalObj iPSecProposalObj) {
        iPSecProposalObj.setName(this.getName());
        iPSecProposalObj.setDescr(this.getDescr());
        iPSecProposalObj.setPredefined(this.isPredefined());
        iPSecProposalObj.setProperty(super.getProperty());
        iPSecProposalObj.setAntiReplayWindow(this.getAntiReplayWindow());
        iPSecProposalObj.espTransforms = (ArrayList)this.espTransforms.clone();
        iPSecProposalObj.ahTransforms = (ArrayList)this.ahTransforms.clone();
    }

    @Override
    public Object clone() {
        // Builds the copy through the constructor, which supplies the tag, then copies the
        // property value and window separately.
        IPSecProposalObj iPSecProposalObj = new IPSecProposalObj(this.getName(), this.getDescr(), this.isPredefined());
        iPSecProposalObj.setProperty(super.getProperty());
        iPSecProposalObj.setAntiReplayWindow(this.getAntiReplayWindow());
        iPSecProposalObj.espTransforms = new ArrayList();
        // Each transform is cloned, so the copy shares no transform objects with this proposal;
        // this is unlike copyContentTo.
        for (ESPTransformObj eSPTransformObj : this.espTransforms) {
            iPSecProposalObj.espTransforms.add((ESPTransformObj)eSPTransformObj.clone());
        }
        iPSecProposalObj.ahTransforms = new ArrayList();
        ArrayList arrayList = this.ahTransforms;
        int count = arrayList.size();
        for (int i = 0; i < count; ++i) {
            AHTransformObj aHTransformObj = (AHTransformObj)this.ahTransforms.get(i);
            // AHTransformObj.clone returns Object, which the raw list accepts without a cast.
            iPSecProposalObj.ahTransforms.add(aHTransformObj.clone());
        }
        return iPSecProposalObj;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (object instanceof IPSecProposalObj) {
            IPSecProposalObj iPSecProposalObj = (IPSecProposalObj)object;
            if (this.getAntiReplayWindow().equals(iPSecProposalObj.getAntiReplayWindow())) {
                if (this.getDescr().equals(iPSecProposalObj.getDescr())) {
                    if (this.getDetailsText().equals(iPSecProposalObj.getDetailsText())) {
                        if (this.getName().equals(iPSecProposalObj.getName())) {
                            result = true;
                            // List equality needs the same length and equal transforms at each
                            // index, using the transforms' own equals.
                            if (!Arrays.asList(this.getESPTransforms()).equals(Arrays.asList(iPSecProposalObj.getESPTransforms()))) {
                                result = false;
                            }
                            // The AH lists are checked only when the ESP lists have already
                            // matched.
                            if (result && !Arrays.asList(this.getAHTransforms()).equals(Arrays.asList(iPSecProposalObj.getAHTransforms()))) {
                                result = false;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads the stored algorithm field, not the label. For example, "AES-GCM (256-bit)" was saved
     * as "AES-GCM" with key length 32 and matches, while "AES (256-bit)" was saved as "AES" and
     * does not. One matching transform is enough.
     */
    public boolean isGcmProposal() {
        long gcmCount = this.espTransforms.stream().filter(eSPTransformObj -> eSPTransformObj.encrypAlgm.equals("AES-GCM")).count();
        if (gcmCount > 0L) {
            return true;
        }
        return false;
    }

    /**
     * The encryption algorithm is kept in two fields, name and key length in bytes;
     * getEncryptionText joins them back into a label.
     */
    public static class ESPTransformObj
    implements Cloneable {
        /**
         * The initializer skips setEncrypAlgm, so a new transform holds the whole label "AES
         * (256-bit)" with key length 0 until the setter is called. getEncryptionText then returns
         * that label unchanged.
         */
        private String encrypAlgm = "AES (256-bit)";
        private String authALgm = "SHA1";
        private String timeUnit = "hour";
        /**
         * The default lifetime is 8 in the unit held by timeUnit, which defaults to "hour".
         */
        private int lifeTime = 8;
        private int lifeLength = 0;
        private int authKeyLength = 0;
        private int encrypKeyLength = 0;

        public String getEncrypAlgm() {
            return this.encrypAlgm;
        }

        /**
         * Rebuilds a label only for "AES" or "AES-GCM" with key length 16, 24 or 32. Any other
         * pairing, such as "AES" with length 0 or "DES", falls through and returns the stored name
         * alone.
         */
        public String getEncryptionText() {
            if (this.encrypAlgm.equals("AES")) {
                if (this.encrypKeyLength == 16) {
                    return "AES (128-bit)";
                }
                if (this.encrypKeyLength == 24) {
                    return "AES (192-bit)";
                }
                if (this.encrypKeyLength == 32) {
                    return "AES (256-bit)";
                }
            } else if (this.encrypAlgm.equals("AES-GCM")) {
                if (this.encrypKeyLength == 16) {
                    return "AES-GCM (128-bit)";
                }
                if (this.encrypKeyLength == 24) {
                    return "AES-GCM (192-bit)";
                }
                if (this.encrypKeyLength == 32) {
                    return "AES-GCM (256-bit)";
                }
            }
            return this.encrypAlgm;
        }

        // Splits a display label such as "AES (128-bit)" into the algorithm name and the key length in bytes.
        public void setEncrypAlgm(String encrypAlgm) {
            // Only these six exact labels are split; matching is case-sensitive and needs the
            // exact spacing.
            if (encrypAlgm.equals("AES (128-bit)")) {
                this.encrypAlgm = "AES";
                this.setEncrypKeyLength(16);
            } else if (encrypAlgm.equals("AES (192-bit)")) {
                this.encrypAlgm = "AES";
                this.setEncrypKeyLength(24);
            } else if (encrypAlgm.equals("AES (256-bit)")) {
                this.encrypAlgm = "AES";
                this.setEncrypKeyLength(32);
            } else if (encrypAlgm.equals("AES-GCM (128-bit)")) {
                this.encrypAlgm = "AES-GCM";
                this.setEncrypKeyLength(16);
            } else if (encrypAlgm.equals("AES-GCM (192-bit)")) {
                this.encrypAlgm = "AES-GCM";
                this.setEncrypKeyLength(24);
            } else if (encrypAlgm.equals("AES-GCM (256-bit)")) {
                this.encrypAlgm = "AES-GCM";
                this.setEncrypKeyLength(32);
            } else {
                // Any other text, including a bare "AES", is stored as given and the key length is
                // reset to 0. Callers that need a specific length must set it after this call.
                this.encrypAlgm = encrypAlgm;
                this.setEncrypKeyLength(0);
            }
        }

        public String getAuthAlgm() {
            return this.authALgm;
        }

        public void setAuthAlgm(String authALgm) {
            // An empty string is stored as "None"; null fails at the equals call with a
            // NullPointerException.
            if (authALgm.equals("")) {
                this.authALgm = "None";
            } else {
                this.authALgm = authALgm;
            }
        }

        public String getTimeUnit() {
            return this.timeUnit;
        }

        public void setTimeUnit(String timeUnit) {
            this.timeUnit = timeUnit;
        }

        public int getLifeTime() {
            return this.lifeTime;
        }

        public void setLifeTime(int lifeTime) {
            this.lifeTime = lifeTime;
        }

        public int getLifeLength() {
            return this.lifeLength;
        }

        public void setLifeLength(int lifeLength) {
            this.lifeLength = lifeLength;
        }

        public int getAuthKeyLength() {
            return this.authKeyLength;
        }

        public void setAuthKeyLength(int authKeyLength) {
            this.authKeyLength = authKeyLength;
        }

        public int getEncrypKeyLength() {
            return this.encrypKeyLength;
        }

        public void setEncrypKeyLength(int encrypKeyLength) {
            this.encrypKeyLength = encrypKeyLength;
        }

        /**
         * The order of these calls matters. getEncrypAlgm returns a bare name such as "AES", which
         * setEncrypAlgm stores with key length 0, and the later setEncrypKeyLength call puts back
         * the real length, for example 32.
         */
        @Override
        public Object clone() {
            ESPTransformObj eSPTransformObj = new ESPTransformObj();
            eSPTransformObj.setEncrypAlgm(this.getEncrypAlgm());
            // A stored "None" is copied back as "None", since only the empty string is mapped.
            eSPTransformObj.setAuthAlgm(this.getAuthAlgm());
            eSPTransformObj.setTimeUnit(this.getTimeUnit());
            eSPTransformObj.setLifeTime(this.getLifeTime());
            eSPTransformObj.setLifeLength(this.getLifeLength());
            eSPTransformObj.setAuthKeyLength(this.getAuthKeyLength());
            eSPTransformObj.setEncrypKeyLength(this.getEncrypKeyLength());
            return eSPTransformObj;
        }

        @Override
        public boolean equals(Object object) {
            boolean result = false;
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (object instanceof ESPTransformObj) {
                ESPTransformObj eSPTransformObj = (ESPTransformObj)object;
                if (this.getAuthAlgm().equals(eSPTransformObj.getAuthAlgm())) {
                    if (this.getAuthKeyLength() == eSPTransformObj.getAuthKeyLength()) {
                        if (this.getEncrypAlgm().equals(eSPTransformObj.getEncrypAlgm())) {
                            if (this.getEncrypKeyLength() == eSPTransformObj.getEncrypKeyLength()) {
                                if (this.getEncryptionText().equals(eSPTransformObj.getEncryptionText())) {
                                    if (this.getLifeLength() == eSPTransformObj.getLifeLength()) {
                                        if (this.getLifeTime() == eSPTransformObj.getLifeTime()) {
                                            if (this.getTimeUnit().equals(eSPTransformObj.getTimeUnit())) {
                                                result = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Carries authentication and lifetime settings only, with the same defaults as
     * ESPTransformObj: lifetime 8, unit "hour", lengths 0.
     */
    public static class AHTransformObj
    implements Cloneable {
        private String authALgm = "SHA1";
        private String timeUnit = "hour";
        private int lifeTime = 8;
        private int lifeLength = 0;
        private int authKeyLength = 0;

        public String getAuthAlgm() {
            return this.authALgm;
        }

        /**
         * Stores the value as given; unlike the ESP setter, an empty string stays empty and is not
         * turned into "None".
         */
        public void setAuthAlgm(String authALgm) {
            this.authALgm = authALgm;
        }

        public String getTimeUnit() {
            return this.timeUnit;
        }

        public void setTimeUnit(String timeUnit) {
            this.timeUnit = timeUnit;
        }

        public int getLifeTime() {
            return this.lifeTime;
        }

        public void setLifeTime(int lifeTime) {
            this.lifeTime = lifeTime;
        }

        public int getLifeLength() {
            return this.lifeLength;
        }

        public void setLifeLength(int lifeLength) {
            this.lifeLength = lifeLength;
        }

        public int getAuthKeyLength() {
            return this.authKeyLength;
        }

        public void setAuthKeyLength(int authKeyLength) {
            this.authKeyLength = authKeyLength;
        }

        /**
         * Copies all five fields through the setters into a new instance, so the copy shares no
         * state with this transform.
         */
        @Override
        public Object clone() {
            AHTransformObj aHTransformObj = new AHTransformObj();
            aHTransformObj.setAuthAlgm(this.getAuthAlgm());
            aHTransformObj.setTimeUnit(this.getTimeUnit());
            aHTransformObj.setLifeTime(this.getLifeTime());
            aHTransformObj.setLifeLength(this.getLifeLength());
            aHTransformObj.setAuthKeyLength(this.getAuthKeyLength());
            return aHTransformObj;
        }

        @Override
        public boolean equals(Object object) {
            boolean result = false;
            if (object == null) {
                result = false;
            } else if (this == object) {
                result = true;
            }
            if (object instanceof AHTransformObj) {
                AHTransformObj aHTransformObj = (AHTransformObj)object;
                // A match needs all five fields equal: strings by equals and integers by ==.
                if (this.getAuthAlgm().equals(aHTransformObj.getAuthAlgm())) {
                    if (this.getAuthKeyLength() == aHTransformObj.getAuthKeyLength()) {
                        if (this.getLifeLength() == aHTransformObj.getLifeLength()) {
                            if (this.getLifeTime() == aHTransformObj.getLifeTime()) {
                                if (this.getTimeUnit().equals(aHTransformObj.getTimeUnit())) {
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }
    }
}
