/*
 * Holds the data of a CA certificate entry tagged "cacert": its subject, alternative name,
 * fingerprint and an integer type. The public constructors always give an empty description and a
 * non-predefined flag. copyContentTo and clone carry these fields to another instance.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.DefaultProperty;

import java.io.Serializable;
import java.util.Comparator;

public class CACertificateObj extends DefaultProperty implements Cloneable, Comparable, Comparator, Serializable {
    public static final String TAG = "cacert";
    private String subject = "";
    private String alt_name = "";
    private String finger_print = "";
    /**
     * Integer type code; stays 0 unless set by the five-argument constructor or setType.
     */
    private int type = 0;

    /**
     * Only reachable inside the class; clone uses it to carry over the description and predefined
     * flag, which the public constructors fix at empty and false.
     */
    private CACertificateObj(String name, String descr, boolean isPred) {
        super(TAG, name, descr, isPred);
    }

    public CACertificateObj(String name, String subject, String alt_name) {
        this(name, "", false);
        this.subject = subject;
        this.alt_name = alt_name;
    }

    public CACertificateObj(String name, String subject, String alt_name, String finger_print, int type) {
        this(name, "", false);
        this.subject = subject;
        this.alt_name = alt_name;
        this.finger_print = finger_print;
        this.type = type;
    }

    public void setSubject(String subject ) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setAltName(String alt_name) {
        this.alt_name = alt_name;
    }

    public String getAltName() {
        return alt_name;
    }

    public void setFingerPrint(String finger_print) {
        this.finger_print = finger_print;
    }

    public String getFingerPrint() {
        return finger_print;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Does nothing for a null target; otherwise the base name, description, flag and property
     * value are copied before the certificate fields.
     */
    public void copyContentTo(CACertificateObj obj2) {
        if (obj2 == null)
            return;
        obj2.setName(getName());
        obj2.setDescr(getDescr());
        obj2.setPredefined(isPredefined());
        obj2.setProperty(getProperty());

        obj2.setSubject(getSubject());
        obj2.setAltName(getAltName());
        obj2.setFingerPrint(getFingerPrint());
        obj2.setType(getType());
    }

    public Object clone() {
        CACertificateObj newObj = new CACertificateObj(getName(), getDescr(), isPredefined());
        newObj.setSubject(getSubject());
        newObj.setAltName(getAltName());
        newObj.setFingerPrint(getFingerPrint());
        newObj.setType(getType());
        return newObj;
    }
}
