package com.oblato.vpm.data;

import org.apache.log4j.Logger;

/**
 * This object represents a white-listed file. The file is represented by
 * its MD5 value.
 *
 */
public class FileExceptionObj implements Cloneable {

	static Logger logger=Logger.getLogger(FileExceptionObj.class);

	/**
	 * Action values
	 */
	public static final String ACTION_ALLOW="Allow";
	public static final String ACTION_DROP="Drop";


	/**
	 * White-listed file's MD5 value
	 */
	private String md5="";

	/**
	 * White-listed file's descripion
	 */
	private String descr="";

	/**
	 * White-listed file's action
	 */
	private String action=ACTION_ALLOW;

	/**
	 * Whether to generate log
	 */
	private boolean log=true;


	/**
	 * Default constructor
	 */
	public FileExceptionObj() {}


	/**
	 * Get white-listed file's MD5 value
	 *
	 * @return The MD5 value
	 */
	public String getMD5() {
		return md5;
	}

	/**
	 * Set white-listed file's MD5 value
	 *
	 * @param aMD5 The MD5 value
	 */
	public void setMD5(String aMD5) {
		// Null is stored as "", so getMD5 never returns null on this class.
		if ( aMD5==null )
			aMD5="";
		md5 = aMD5;
	}

	/**
	 * Get white-listed file's description
	 *
	 * @return The description
	 */
	public String getDescr() {
		return descr;
	}

	/**
	 * Set white-listed file's descripion
	 *
	 * @param aDescr The description
	 */
	public void setDescr(String aDescr) {
		if ( aDescr==null )
			aDescr="";
		descr = aDescr;
	}

	/**
	 * Get white-listed file's action
	 *
	 * @return The action
	 * @see ACTION_ALLOW
	 * @see ACTION_DROP
	 */
	public String getAction() {
		return action;
	}

	/**
	 * Set white-listed file's action
	 *
	 * @param aAction The action
	 * @see ACTION_ALLOW
	 * @see ACTION_DROP
	 */
	public void setAction(String aAction) {
		// Null falls back to ACTION_ALLOW, the same as the default. Any other string, including
		// values other than the two constants, is stored unchecked.
		if ( aAction==null )
			aAction=ACTION_ALLOW;
		action = aAction;
	}

	/**
	 * Get whether to generate log for action on this file
	 *
	 * @return True if log will be generated when the action happens
	 */
	public boolean getLog() {
		return log;
	}

	/**
	 * Set whether to generate log for action on this file.
	 *
	 * @param aFlag true if log will be generated
	 */
	public void setLog(boolean aFlag) {
		log = aFlag;
	}



	/**
	 * Copy the content of this object to the target object.
	 *
	 * @param anObj The target file exception object
	 */
	public void copyContentTo(FileExceptionObj anObj) {
		anObj.setMD5(getMD5());
		anObj.setDescr(getDescr());
		anObj.setAction(getAction());
		anObj.setLog(getLog());
	}

	/**
	 * All fields are strings or a boolean, so copying through the setters gives a fully
	 * independent object.
	 */
	public Object clone() {
		FileExceptionObj anObj=new FileExceptionObj();
		anObj.setMD5(getMD5());
		anObj.setDescr(getDescr());
		anObj.setAction(getAction());
		anObj.setLog(getLog());

		return anObj;
	}


	/**
	 * Check whether two FileExceptionObj have the same parameters.
	 *
	 * @param anObj Another file exception object to be compared
	 * @return True if the other obj has the same parameters
	 */
    public boolean equals(Object anObj) {
    	if ( anObj==null ) return false;

    	// it only allows comparison with FileExceptionObj
    	// or something extended
    	if ( !(anObj instanceof FileExceptionObj ) )
    		return false;

    	// Strings are compared exactly, so MD5 values that differ only in letter case are not
    	// equal.
    	String val1=((FileExceptionObj)anObj).getMD5();
    	if ( val1==null ) val1="";
    	String val2=getMD5();
    	if ( val2==null ) val2="";

    	if ( !val1.equals(val2) )
    		return false;

    	val1=((FileExceptionObj)anObj).getDescr();
    	if ( val1==null ) val1="";
    	val2=getDescr();
    	if ( val2==null ) val2="";

    	if ( !val1.equals(val2) )
    		return false;

    	val1=((FileExceptionObj)anObj).getAction();
    	if ( val1==null ) val1="";
    	val2=getAction();
    	if ( val2==null ) val2="";

    	if ( !val1.equals(val2) )
    		return false;

    	// Description and log flag count too. Two entries with the same MD5 but different
    	// descriptions are not equal.
    	if ( getLog()!=((FileExceptionObj)anObj).getLog() )
    		return false;

    	return true;
    }

	/**
	 * Hash code built from the same parameters that equals compares.
	 *
	 * @return The hash code
	 */
    public int hashCode() {
    	String val=getMD5();
    	int h=(val==null ? "" : val).hashCode();
    	val=getDescr();
    	h=31*h+(val==null ? "" : val).hashCode();
    	val=getAction();
    	h=31*h+(val==null ? "" : val).hashCode();
    	h=31*h+(getLog() ? 1 : 0);
    	return h;
    }
}
