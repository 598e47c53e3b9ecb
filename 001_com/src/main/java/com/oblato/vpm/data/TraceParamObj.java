/*
 * Holds one trace setting: a type name, an int level, and an optional debug level and token that
 * stay null until set. clone copies all four fields, but equals and toString look only at the
 * type.
 */
package com.oblato.vpm.data;

public class TraceParamObj implements Cloneable
{
	private String type = "";
	private int level = 0;
	private Integer debugLevel = null;
	private String debugToken = null;

	public TraceParamObj()
	{
	}

	public TraceParamObj(String type)
	{
		this.type = type;
	}

	public String toString()
	{
		return type;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String t)
	{
		type = t;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public Integer getDebugLevel()
	{
		return this.debugLevel;
	}

	public void setDebugLevel(Integer debugLevel)
	{
		this.debugLevel = debugLevel;
	}

	public String getDebugToken()
	{
		return this.debugToken;
	}

	public void setDebugToken(String debugToken)
	{
		this.debugToken = debugToken;
	}

	/* implement clone interface */
	public Object clone()
	{
		TraceParamObj obj = new TraceParamObj();

		obj.setType(getType());
		obj.setLevel(getLevel());
		obj.setDebugLevel(getDebugLevel());
		obj.setDebugToken(getDebugToken());

		return obj;
	}

	/**
	 * Two objects with the same type are equal whatever their levels or tokens; if either type is
	 * null the result is false, even when an object is compared with itself.
	 */
	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		if(! (o instanceof TraceParamObj))
			return false;
		String type = ((TraceParamObj)o).getType();
		if(type == null)
			return false;
		if(getType() == null)
			return false;
		return getType().equals(type);
	}
}
