/*
 * Wraps a single native value handle. Constructors build a typed value (binary, boolean,
 * date-time, double, int, string or fault) with an optional name, and getters and setters pass the
 * handle to matching native calls. getType reports one of the type codes that Array, Struct,
 * Request and Response use to pick a wrapper class. Date-times cross the native boundary as whole
 * seconds since the epoch. Only destroy() checks for handle 0; other methods pass it straight
 * through.
 */
package com.oblato.rpc;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Value 
		implements Cloneable
{
    /**
     * Type codes returned by getType(); ARRAY and STRUCT make the container classes rewrap a
     * handle.
     */
    public final static int NONE = 0;
    public final static int BINARY = 1;
    public final static int BOOLEAN = 2;
    public final static int DATETIME = 3;
    public final static int DOUBLE = 4;
    public final static int INT = 5;
    public final static int STRING = 6;
    public final static int ARRAY = 7;
    public final static int STRUCT = 8;
    
    /**
     * Same numbers 0 to 10 as Response.WGRPC_ERROR_*.
     */
    public final static int ERROR_NONE = 0;
    public final static int ERROR_PARSE_XML_SYNTAX = 1;
    public final static int ERROR_PARSE_UNKNOWN_ENCODING = 2;
    public final static int ERROR_PARSE_BAD_ENCODING = 3;
    public final static int ERROR_INVALID_RPC = 4;
    public final static int ERROR_UNKNOWN_METHOD = 5;
    public final static int ERROR_INVALID_PARAMS = 6;
    public final static int ERROR_INTERNAL_SERVER = 7;
	public final static int ERROR_APPLICATION = 8;
    public final static int ERROR_SYSTEM = 9;
    public final static int ERROR_TRANSPORT = 10;
    
    public final static String ERROR_PARSE_XML_SYNTAX_STR 		= "parse error. not well formed.";
    public final static String PARSE_UNKNOWN_ENCODING_STR 		= "parse error. unknown encoding";
    public final static String ERROR_PARSE_BAD_ENCODING_STR 	= "parse error. invalid character for encoding";
    public final static String ERROR_INVALID_RPC_STR 			= "server error. xml-rpc not conforming to spec";
    public final static String ERROR_UNKNOWN_METHOD_STR			= "server error. method not found.";
    public final static String ERROR_INVALID_PARAMS_STR			= "server error. invalid method parameters";
    public final static String ERROR_INTERNAL_SERVER_STR		= "server error. internal rpc library error";
    public final static String ERROR_APPLICATION_STR			= "application error.";
    public final static String ERROR_SYSTEM_STR					= "system error.";
	public final static String ERROR_TRANSPORT_STR				= "transport error.";

	/**
	 * Native handle shared with subclasses, which set it directly; it is 0 after destroy().
	 */
	protected int value;
    
    protected Value()
    {
    	// Do nothing.  We allow the derived classes, like 
    	//	Struct or Array to just set the value in the constructor.
    	//
    	
    } // constructor()
    
    
	// Wraps an existing native handle; the second argument only keeps
	// this apart from the public Value(int) constructor.
	Value(int valueParam, int unused)
	{
		value = valueParam;
		
	} // constructor()
	
	
	/**
	 * Package-private accessor that Request and Response use to hand this handle to native code.
	 */
	int getValue() 
	{
		return value;
		
	} // getValue()
	
	
	public Value(byte[] vBinary)
	{
		// A null name selects Value(String, byte[]); each single-argument constructor builds its
		// value this way with a null name.
		this(null, vBinary);

	} // constructor()
	

	public Value(String name, byte[] vBinary)
	{
		value = _newBinary(name, vBinary);
		
	} // constructor()

	
	public Value(boolean vBool)
	{
		this(null, vBool);
		
	} // constructor()
	
	
	public Value(String name, boolean vBool)
	{
		value = _newBoolean(name, vBool);
		
	} // constructor()

	
	public Value(Date vDateTime)
	{
		this(null, vDateTime);
		
	} // constructor()
	
	
	public Value(String name, Date vDateTime)
	{
		// Milliseconds are divided by 1000 with integer division before the cast, so 1999 ms
		// becomes 1 second and the sub-second part is lost.
		value = _newDateTime(name, (int)(vDateTime.getTime() / 1000));
	
	} // constructor()

	
	public Value(Calendar vDateTime)
	{
		this(null, vDateTime);
		
	} // constructor()
	
	
	public Value(String name, Calendar vDateTime)
	{
		// Goes through the Calendar's Date, so it gets the same whole-second conversion.
		this(name, vDateTime.getTime());
	
	} // constructor()



	public Value(double vDouble)
	{
		this(null, vDouble);
		
	} // constructor()
	
	
	public Value(String name, double vDouble)
	{
		value = _newDouble(name, vDouble);
	} // constructor()


	public Value(int vInt)
	{
		this(null, vInt);
		
	} // constructor()
	
	
	public Value(String name, int vInt)
	{
		value = _newInt(name, vInt);
	
	} // constructor()


	public Value(String vString)
	{
		this(null, vString);
		
	} // constructor()
	
	
	public Value(String name, String vString)
	{
		value = _newString(name, vString);
	
	} // constructor()

	
	/**
	 * Builds a fault from a code, such as ERROR_UNKNOWN_METHOD, and its text.
	 */
	public Value(int faultCode, String faultString)
	{
		value = _newFault(faultCode, faultString);
		
	} // constructor()


	public byte[] getBinary()
	{
		return _getBinary(value);
		
	} // getBinary()

	
	public boolean getBoolean()
	{
		return _getBoolean(value);
		
	} // getBoolean()
	
	
	public double getDouble()
	{
		return _getDouble(value);
		
	} // getDouble()
	
	
	
	public Date getDateTime()
	{
		// Native seconds come back as a long, so the multiply by 1000 runs in long arithmetic; a
		// value set from 1999 ms reads back as 1000 ms.
		return new Date(_getDateTime(value) * 1000);
		
	} // getDateTime()
	
	
	public Calendar getDateTime_Calendar()
	{
		// GregorianCalendar uses the default time zone and locale, but the instant matches
		// getDateTime().
		GregorianCalendar ret = new GregorianCalendar();
		ret.setTime(getDateTime());
		return ret;
		
	} // getDateTime_Calendar()
	
	
	public String getDateTime_ISO8601()
	{
		// The ISO 8601 text comes from native code, not from Java formatting.
		return _getDateTime_ISO8601(value);
		
	} // getDatetime_ISO8601()
	
	
	public int getInt() 
	{
		return _getInt(value);
		
	} // getInt()

		
	public String getString()
	{
		return _getString(value);
		
	} // getString()

	
	public String getName()
	{
		return _getName(value);
		
	} // getName()

	
	public int getLength()
	{
		return _getLength(value);
		
	} // getLength()
	

	/**
	 * Compared with ARRAY and STRUCT by every getter in these classes that returns a child value.
	 */
	public int getType()
	{
		return _getType(value);
		
	} // getType()
	

	public boolean isFault()
	{
		return _isFault(value);
		
	} // isFault()
	
	
	public void setName(String name)
	{
		_setName(value, name);
		
	} // setName()

	
	public void setBinary(byte[] vBinary)
	{
		_setBinary(value, vBinary);
		
	} // setBinary()
	
	
	public void setBoolean(boolean vBool)
	{
		_setBoolean(value, vBool);
		
	} // setBoolean()
	
	
	public void setDateTime(Date vDateTime)
	{
		_setDateTime(value, (int)(vDateTime.getTime() / 1000));
		
	} // setDateTime()
	
	
	public void setDateTime(Calendar vDateTime)
	{
		// Same whole-second conversion as the Date setter.
		_setDateTime(value, (int)(vDateTime.getTime().getTime() / 1000));
		
	} // setDateTime()
	
	
	public void setDateTime(String vDateTime)
	{
		// The string goes to native code as ISO 8601 text; no parsing happens in Java.
		_setDateTime_ISO8601(value, vDateTime);
		
	} // setDateTime()
	

	public void setDouble(double vDouble)
	{
		_setDouble(value, vDouble);
		
	} // setDouble()
	
	
	public void setInt(int vInt)
	{
		_setInt(value, vInt);
		
	} // setInt()

		
	public void setString(String vStr)
	{
		_setString(value, vStr);
		
	} // setString()
	

	@Override
	public Object clone()
	{
		// Returns a plain Value wrapping the handle from _clone, even when called on an Array or
		// Struct.
		return (Object)new Value(_clone(value), 0);
		
	} // clone()

	
	public void destroy()
	{
		if (value != 0)
		{
			_destroy(value);
			// Zeroing makes a repeated destroy() do nothing; other wrappers built over the same
			// handle keep their copy of the number.
			value = 0;
		}
		
	} // destroy()
	
	
	private static native void _initialize();
	static
	{
        // Each wrapper class loads the same library and runs its own _initialize() when the class
        // is initialized.
        System.loadLibrary( "wgrpc_java" );
        _initialize();
	}
	
	private native int _newBinary(String name, byte[] vBinary);
	private native int _newBoolean(String name, boolean vBool);
	private native int _newDateTime(String name, int vTimet);
	private native int _newDateTime_ISO8601(String name, String vStr);
	private native int _newDouble(String name, double vDouble);
	private native int _newInt(String name, int vInt);
	private native int _newString(String name, String vString);
	private native int _newFault(int faultCode, String faultString);

	private native byte[] _getBinary(int value);
	private native boolean _getBoolean(int value);
	private native long _getDateTime(int vDateTime);
	private native String _getDateTime_ISO8601(int value);
	private native double _getDouble(int value);
	private native int _getInt(int value);
	private native String _getString(int value);
	private native String _getName(int value);
	private native int _getLength(int value);
	private native int _getType(int value);
	private native boolean _isFault(int value);

	private native void _setName(int value, String name);
	private native void _setBinary(int value, byte[] vBinary);
	private native void _setBoolean(int value, boolean vBool);
	private native void _setDateTime(int value, int vDateTime);
	private native void _setDateTime_ISO8601(int value, String vDateTime);
	private native void _setDouble(int value, double vDouble);
	private native void _setInt(int value, int vInt);
	private native void _setString(int value, String vStr);
	
	private native int _clone(int value);
	private native void _destroy(int value);
	
} // class Value
