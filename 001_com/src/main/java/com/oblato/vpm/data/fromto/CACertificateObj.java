/*
 * A certificate entry holding a subject and an alternative name next to the shared name,
 * description and predefined fields.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.DefaultProperty;

import java.io.Serializable;
import java.util.Comparator;

public class CACertificateObj
extends DefaultProperty
implements Cloneable, Comparable, Comparator, Serializable {
  public static final String TAG = "cacert";
  private String subject;
  private String alt_name;
  
  private CACertificateObj(String name, String description, boolean isPredefined)
  {
    super(TAG, name, description, isPredefined);
    
    subject = "";
    alt_name = "";
  }
  
  public CACertificateObj(String name, String subject, String alt_name)
  {
    // The description starts empty and the entry starts as not predefined.
    this(name, "", false);
    
    this.subject = subject;
    this.alt_name = alt_name;
  }
  

  public void setSubject(String subj) { subject = subj; }
  
  public String getSubject() {
    return subject;
  }
  
  public void setAltName(String name) { alt_name = name; }
  
  public String getAltName() {
    return alt_name;
  }
  
  /**
   * Copies every field, including the base property, onto an existing object; a null target is
   * ignored.
   */
  public void copyContentTo(CACertificateObj copyTo)
  {
    if (copyTo == null) { return;
    }
    copyTo.setName(getName());
    copyTo.setDescr(getDescr());
    copyTo.setPredefined(isPredefined());
    copyTo.setProperty(getProperty());
    copyTo.setSubject(getSubject());
    copyTo.setAltName(getAltName());
  }
  
  public Object clone()
  {
    // clone goes through the private constructor, so the description and predefined flag carry
    // over.
    CACertificateObj tobj = new CACertificateObj(getName(), getDescr(), isPredefined());
    tobj.setSubject(getSubject());
    tobj.setAltName(getAltName());
    return tobj;
  }
}
