/*
 * Pairs a tag name with an optional display color and looks tags up in a property manager, falling
 * back to a shared empty tag when none is found; copies get their own Color instance.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.IPropertyManager;

import java.awt.Color;
import java.util.Locale;

public class PolicyTagObj extends DefaultProperty implements Cloneable {

	public static final String TAG = "policy-tag";

	/**
	 * The <code>PolicyTagObj</code> instance returned by <code>getPolicyTagObj(...)</code> method when no instance<br>
	 * can be found for the specified tag.
	 */
	public static final PolicyTagObj EMPTY_TAG = new PolicyTagObj("");
	
	private Color color;
	
	public PolicyTagObj(String tag)
	{
		this(tag, null);
	}
	
	public PolicyTagObj(String tag, Color color)
	{
		this(tag, color, false);
	}
	
	public PolicyTagObj(String tag, Color color, boolean predefined)
	{
		super(TAG, tag, predefined);
		this.color = color;
	}
	
	/**
	 * Never returns null; the fallback is the single shared EMPTY_TAG, so any change made to it
	 * reaches every caller. A property stored under TAG that is not a PolicyTagObj throws
	 * ClassCastException.
	 */
	public static PolicyTagObj getPolicyTagObj(IPropertyManager propMgr, String tag)
	{
		PolicyTagObj to = (PolicyTagObj) propMgr.getProp(TAG, tag);
		return (to == null) ? EMPTY_TAG : to;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}
	
	public Color getColor()
	{
		return this.color;
	}
	
	/**
	 * Needs a non-null color. Each channel becomes two lowercase hex digits: red 255, green 128
	 * and blue 0 give "#ff8000".
	 */
	public String getHtmlColorStr()
	{
		return String.format(Locale.US, "#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	public void copyContentTo(PolicyTagObj other)
	{
		other.setName(getName());
		other.setDescr(getDescr());
		other.setPredefined(isPredefined());
		other.setProperty(super.getProperty());
		
		// Color(int) builds an opaque color, so alpha is not carried over; a null color leaves the
		// target's color as it was.
		if (color != null)
			other.setColor(new Color(getColor().getRGB()));
	}
	
	public Object clone()
	{
		PolicyTagObj other = new PolicyTagObj(getName());
		other.setDescr(super.getDescr());
		other.setPredefined(super.isPredefined());
		other.setProperty(super.getProperty());
		
		if (color != null)
			other.setColor(new Color(getColor().getRGB()));
			
		return other;
	}
}
