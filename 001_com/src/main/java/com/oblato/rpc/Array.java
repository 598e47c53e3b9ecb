/*
 * Wraps a native array handle held in the inherited value field. Elements are appended by handle
 * and read with getFirstValue then getNextValue. Only the array handle is passed, so no read
 * position is kept in Java. Each element comes back rewrapped according to its getType code.
 */
package com.oblato.rpc;

public class Array 
		extends Value
{

	/**
	 * Shares the given handle instead of making a new native array; destroy() on either wrapper
	 * zeroes only that wrapper's own field.
	 */
	Array(Value valueParam)
	{
		value = valueParam.value;
		
	} // constructor()
	
	
	public Array()
	{
		// The cast picks Array(String); a bare null would also match Array(Value) and would not
		// compile.
		this((String) null);
	} // constructor()
	
	
	public Array(String name)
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

		// ARRAY and STRUCT handles get their container wrapper; any other type code stays a plain
		// Value over the same handle.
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

		// A 0 from native code ends the walk and is returned as null.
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
	
} // class Array
