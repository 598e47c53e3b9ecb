/*
 * Wraps a native request handle built from a method name, collects parameters as Value handles,
 * and serializes them in one of the FORMAT_* codes. A handle of 0, left by a null method name or
 * by destroy(), makes the getters return defaults instead of calling native code. addParam and
 * serialize pass the handle through unchecked.
 */
package com.oblato.rpc;

public class Request
{
    public final static int FORMAT_NONE			= 0;
    public final static int FORMAT_XMLRPC_1_0	= 1;
    public final static int FORMAT_SOAP_1_1		= 2;
    
	/**
	 * Native handle; 0 means no native request exists.
	 */
	private int request;
	
	
	private Request(int req)
	{
		request = req;
		
	} // constructor()
	
	
	public Request(String methodName)
	{
		// With a null name no native request is made, and request keeps its default of 0.
		if(methodName != null)
			request = _new(methodName);
		
	} // constructor()
	
	
	public String getMethodName()
	{
		if(request == 0)
			return "";
		
		return _getMethodName(request);

	} // getMethodName()
	

	public int getNumParams()
	{
		if (request == 0)
			return 0;
		
		return _getNumParams(request);
		
	} // getNumParams()

	
	public int getFormat()
	{
		if (request == 0)
			return FORMAT_NONE;
		
		return _getFormat(request);
		
	} // getFormat()

	
	public Value getFirstParam()
	{
		if(request == 0)
			return null;
		
		// A 0 result returns null; otherwise the handle is rewrapped as Array, Struct or plain
		// Value by its type code.
		int val = _getFirstParam(request);
		
		if(val == 0)
			return null;
		
		Value ret = new Value(val, 0);

		if(ret.getType() == Value.ARRAY)
			ret = new Array(ret);
		else if(ret.getType() == Value.STRUCT)
			ret = new Struct(ret);
		else
			ret = new Value(val, 0);

		return ret;
		
	} // getFirstParam()

	
	public Value getNextParam()
	{
		if (request == 0)
			return null;
		
		// Only the request handle is passed, so the position between calls is not kept in Java; a
		// 0 result ends the walk.
		int val = _getNextParam(request);
		if(val == 0)
			return null;
		
		Value ret = new Value(val, 0);

		if(ret.getType() == Value.ARRAY)
			ret = new Array(ret);
		else if(ret.getType() == Value.STRUCT)
			ret = new Struct(ret);
		else
			ret = new Value(val, 0);

		return ret;
		
	} // getNextParam()

	
	public void addParam(Value param)
	{
		// For a null param, getValue() throws NullPointerException before any native call.
		_addParam(request, param.getValue());
		
	} // addParam()

	
	public String serialize(int format)
	{
		return _serialize(request, format);

	} // serialize()

	
	public void destroy()
	{
		if (request != 0)
		{
			_destroy(request);
			// Zeroing makes a second destroy() do nothing and sends later getters to their
			// defaults.
			request = 0;
		}
		
	} // destroy()
	
	
	private static native void _initialize();
	static
	{
        System.loadLibrary( "wgrpc_java" );
        _initialize();
	}
	
	private native int _new(String methodName);
	private native String _getMethodName(int request);
	private native int _getNumParams(int request);
	private native int _getFormat(int request);
	private native int _getFirstParam(int request);
	private native int _getNextParam(int request);
	private native void _addParam(int request, int value);
	private native String _serialize(int request, int format);
	private native void _destroy(int request);
	

} // class Request
