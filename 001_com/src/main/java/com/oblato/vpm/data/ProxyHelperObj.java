/*
 * Holds a proxy helper's type attribute and referenced flag on top of the common property fields,
 * and both copy methods carry these over.
 */
package com.oblato.vpm.data;

public class ProxyHelperObj extends DefaultProperty implements Cloneable
{
	public static final String TAG = "proxy-helper";

	private String typeAttribute = "";
	/**
	 * Starts true, so a new helper counts as referenced until setReferenced(false) is called.
	 */
	private boolean referenced = true;

	public ProxyHelperObj(String name) 
	{
	    this(name, "", false);
	}
	
	public ProxyHelperObj(String name, String descr, boolean predefined) 
	{
		super(TAG, name, descr, predefined);
	}

	/**
	 * Type of this helper.
	 *
	 * @return always an empty string
	 */
	public String getType()
	{
		return "";
	}

	public String getTypeAttribute()
	{
		return typeAttribute;
	}

	public void setTypeAttribute(String type)
	{
		typeAttribute = type;
	}

	public boolean isReferenced()
	{
		return referenced;
	}

	public void setReferenced(boolean ref)
	{
		referenced = ref;
	}

	public void copyContentTo(ProxyHelperObj to)
	{
		// A null target is ignored rather than failing.
		if (to == null)
			return;

		to.setName(getName());
		to.setDescr(getDescr());
		to.setPredefined(isPredefined());
		to.setProperty(getProperty());
		to.setTypeAttribute(getTypeAttribute());
		to.setReferenced(isReferenced());
	}

	public Object clone() 
	{
		// The constructor takes the name, description and predefined flag, and the remaining
		// fields are set afterwards.
		ProxyHelperObj ph = new ProxyHelperObj(getName(), getDescr(), isPredefined());
		ph.setProperty(getProperty());
		ph.setTypeAttribute(getTypeAttribute());
		ph.setReferenced(isReferenced());

		return ph;
	}
}
