/*
 * Holds a TOS marking setting as a type string plus a flag, value and mask for each of two
 * directions, forward and reverse. copyContentTo overwrites an existing object and clone builds a
 * new one, and both copy the same seven fields through the setters.
 */
package com.oblato.vpm.data;

public class TOSMarkingObj implements Cloneable
{
	/**
	 * Default type string, copied verbatim by both copy paths; setTOSType accepts any string.
	 */
	private String tosType = "TOS-Procedence";
	private boolean fwdFlag = false;
	private int fwdValue = 0;
	private int fwdMask = 0xF8;//upper 5 bits
	private boolean rvsFlag = false;
	private int rvsValue = 0;
	private int rvsMask = 0xF8;//upper 5 bits

	public String getTOSType()
	{
		return tosType;
	}

	public void setTOSType(String tosType)
	{
		this.tosType = tosType;
	}

	public boolean getFwdFlag()
	{
		return fwdFlag;
	}

	public void setFwdFlag(boolean fwdFlag)
	{
		this.fwdFlag = fwdFlag;
	}

	public int getFwdValue()
	{
		return fwdValue;
	}

	public void setFwdValue(int fwdValue)
	{
		// Neither the value nor the mask setters check range, so numbers outside 0 to 255 are
		// stored as given.
		this.fwdValue = fwdValue;
	}

	public int getFwdMask()
	{
		return fwdMask;
	}

	public void setFwdMask(int fwdMask)
	{
		this.fwdMask = fwdMask;
	}

	public boolean getRvsFlag()
	{
		return rvsFlag;
	}

	public void setRvsFlag(boolean rvsFlag)
	{
		this.rvsFlag = rvsFlag;
	}

	public int getRvsValue()
	{
		return rvsValue;
	}

	public void setRvsValue(int rvsValue)
	{
		this.rvsValue = rvsValue;
	}

	public int getRvsMask()
	{
		return rvsMask;
	}

	public void setRvsMask(int rvsMask)
	{
		this.rvsMask = rvsMask;
	}

	public void copyContentTo(TOSMarkingObj obj)
	{
		obj.setTOSType(getTOSType());
		obj.setFwdFlag(getFwdFlag());
		obj.setFwdValue(getFwdValue());
		obj.setFwdMask(getFwdMask());
		obj.setRvsFlag(getRvsFlag());
		obj.setRvsValue(getRvsValue());
		obj.setRvsMask(getRvsMask());
	}

/* implement clone interface */
	public Object clone()
	{
		TOSMarkingObj obj = new TOSMarkingObj();

		obj.setTOSType(getTOSType());
		obj.setFwdFlag(getFwdFlag());
		obj.setFwdValue(getFwdValue());
		obj.setFwdMask(getFwdMask());
		obj.setRvsFlag(getRvsFlag());
		obj.setRvsValue(getRvsValue());
		obj.setRvsMask(getRvsMask());

		return obj;
	}

}
