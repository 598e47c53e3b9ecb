/*
 * Wraps a native response handle holding one result Value, either empty or parsed from a
 * serialized string. The response is turned back into text in a chosen FORMAT_* code. The
 * WGRPC_ERROR_* codes and their _STR texts are constants only, and their numbers match
 * Value.ERROR_*. getParam returns null on a 0 handle, while setParam and serialize pass the handle
 * unchecked.
 */
package com.oblato.rpc;

public class Response 
{
    public final static int FORMAT_NONE			= 0;
    public final static int FORMAT_XMLRPC_1_0	= 1;
    public final static int FORMAT_SOAP_1_1		= 2;

	 public static final int WGRPC_ERROR_NONE = 0;
	 public static final int WGRPC_ERROR_PARSE_XML_SYNTAX = 1;
	 public static final int WGRPC_ERROR_PARSE_UNKNOWN_ENCODING = 2;
	 public static final int WGRPC_ERROR_PARSE_BAD_ENCODING = 3;
	 public static final int WGRPC_ERROR_INVALID_XMLRPC = 4;
	 public static final int WGRPC_ERROR_UNKNOWN_METHOD = 5;
	 public static final int WGRPC_ERROR_INVALID_PARAMS = 6;
	 public static final int WGRPC_ERROR_INTERNAL_SERVER = 7;
	 public static final int WGRPC_ERROR_APPLICATION = 8;
	 public static final int WGRPC_ERROR_SYSTEM = 9;
	 public static final int WGRPC_ERROR_TRANSPORT = 10;

	 /**
	  * Message text for each nonzero code above, matched by name; WGRPC_ERROR_NONE has no text.
	  */
	 public static final String WGRPC_ERROR_PARSE_XML_SYNTAX_STR = "parse error. not well formed.";
	 public static final String WGRPC_ERROR_PARSE_UNKNOWN_ENCODING_STR = "parse error. unknown encoding.";
	 public static final String WGRPC_ERROR_PARSE_BAD_ENCODING_STR = "parse error. invalid character for encoding.";
	 public static final String WGRPC_ERROR_INVALID_XMLRPC_STR = "server error. xml-rpc not conforming to spec.";
	 public static final String WGRPC_ERROR_UNKNOWN_METHOD_STR = "server error. method not found.";
	 public static final String WGRPC_ERROR_INVALID_PARAMS_STR = "server error. invalid method parameters.";
	 public static final String WGRPC_ERROR_INTERNAL_SERVER_STR = "server error. internal xmlrpc library error.";
	 public static final String WGRPC_ERROR_APPLICATION_STR = "application error.";
	 public static final String WGRPC_ERROR_SYSTEM_STR = "system error.";
	 public static final String WGRPC_ERROR_TRANSPORT_STR = "transport error.";

	private int response;
	
	
	/**
	 * Passes null so the native side is given no serialized text to parse.
	 */
	public Response()
	{
		response = _new(null);
		
	} // constructor()
	
	
	/**
	 * The string goes to native code as is; Java does no checking of it.
	 */
	public Response(String serializedString)
	{
		response = _new(serializedString);
		
	} // constructor()

	
	private Response(int responseParam)
	{
		response = responseParam;
		
	} // constructor()
	
	
	public Value getParam()
	{
		if (response == 0)
			return null;
		
		// The single result handle is rewrapped as Array, Struct or plain Value by its type code;
		// a 0 result gives null.
		int val = _getParam(response);
		if (val == 0)
			return null;
		
		Value ret = new Value(val, 0);

		if(ret.getType() == Value.ARRAY)
			ret = new Array(ret);
		else if(ret.getType() == Value.STRUCT)
			ret = new Struct(ret);
		else
			ret = new Value(val, 0);

		return ret;
		
	} // getParam()

	
	public void setParam(Value value)
	{
		// A null value throws NullPointerException from getValue() before native code is reached.
		_setParam(response, value.getValue());
		
	} // setParam()

	
	public String serialize(int format)
	{
		return _serialize(response, format);
		
	} // serialize()

	
	public void destroy()
	{
		if (response != 0)
		{
			// Zeroed after freeing, so repeated destroy() calls do nothing and getParam then
			// returns null.
			_destroy(response);
			response = 0;
		}
		
	} // destroy()
	
	
	private static native void _initialize();
	static
	{
        System.loadLibrary( "wgrpc_java" );
        _initialize();
	}

	private native int _new(String serializedResponse);
	private native int _getParam(int response);
	private native void _setParam(int response, int value);
	private native String _serialize(int response, int format);
	private native void _destroy(int response);
	
} // class Response
