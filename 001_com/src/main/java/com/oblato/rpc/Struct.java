/*
 * Wraps a native struct handle in the inherited value field, like Array but with members also
 * found by name. Members are added by handle, walked with getFirstValue then getNextValue, or
 * looked up with getValueByName. Each result is rewrapped as Array, Struct or plain Value by its
 * getType code, and 0 from native code gives null.
 */
package com.oblato.rpc;

public class Struct 
		extends Value
{

	/**
	 * Shares the caller's handle, so both wrappers refer to one native struct.
	 */
	Struct(Value valueParam)
	{
		value = valueParam.value;
		
	} // constructor()
	
	
	public Struct()
	{
		// The cast selects Struct(String); a plain null would also fit Struct(Value).
		this((String) null);
	} // constructor()
	
	
	public Struct(String name)
	{
		value = _new(name);
		
	} // constructor()
	
	
	public void addValue(Value val)
	{
		_addValue(value, val.value);
		
	} // addValue()
	

	public int getNumValues()
	{
		return _getNumValues(value);
		
	} // getNumValues()

	
	public Value getFirstValue()
	{
		if(value == 0)
			return null;

		 int val = _getFirstValue(value);
		if (val == 0)
			return null;
		
		Value ret = new Value(val, 0);

		if(ret.getType() == ARRAY)
			ret = new Array(ret);
		else if(ret.getType() == STRUCT)
			ret = new Struct(ret);
		else
			ret = new Value(val, 0);

		return ret;
		
	} // getFirstValue()

	
	public Value getNextValue()
	{
		if(value == 0)
			return null;

		// Only the struct handle is passed, so no position between calls is kept in Java.
		int val = _getNextValue(value);
		if (val == 0)
			return null;
		
		Value ret = new Value(val, 0);

		if(ret.getType() == ARRAY)
			ret = new Array(ret);
		else if(ret.getType() == STRUCT)
			ret = new Struct(ret);
		else
			ret = new Value(val, 0);

		return ret;
		
	} // getNextValue()
	
	
	public Value getValueByName(String name)
	{
		if(value == 0)
			return null;

		// The name is passed as given, and a 0 result returns null.
		int val = _getValueByName(value, name);
		if (val == 0)
			return null;
		
		Value ret = new Value(val, 0);

		if(ret.getType() == ARRAY)
			ret = new Array(ret);
		else if(ret.getType() == STRUCT)
			ret = new Struct(ret);
		else
			ret = new Value(val, 0);

		return ret;
		
	} // getValueByName()
	

	
	private static native void _initialize();
	static
	{
        System.loadLibrary( "wgrpc_java" );
        _initialize();
	}

	private native int _new(String name);
	private native void _addValue(int value, int value_value);
	private native int _getNumValues(int value);
	private native int _getFirstValue(int value); 
	private native int _getNextValue(int value); 
	private native int _getValueByName(int valuePointer, String name);
	
} // class Struct
