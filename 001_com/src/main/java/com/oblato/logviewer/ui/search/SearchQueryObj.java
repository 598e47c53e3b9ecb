package com.oblato.logviewer.ui.search;

import com.oblato.logviewer.LogViewerConsts;
import com.oblato.util.TimeZoneUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Properties obj to save search list into file
 */
public class SearchQueryObj extends Properties {
    
    /** logging util */
    static Logger logger = Logger.getLogger(SearchQueryObj.class);
    
    /** search name prop - a name for the search */
    public static final String SEARCH_NAME         = 		    "name";
    
    /** log type prop - log file this search applies to */
    public static final String LOGTYPE			= "view.type";
    /** search num rules prop - number of rules in this search */
    public static final String NUM_RULES			= "num.rules";
    /** version search prop - applicable lv version for this search */
    public static final String VERSION			= "version";
    
    /** rule field prop - rule table column field index */
    public static final String RULE_FIELD			= "rule.field[{0}]";
    /** rule db field prop - rule db field index */
    public static final String RULE_DBFIELD			= "rule.dbfield[{0}]";
    /** rule datatype prop - rule data type index */
    public static final String RULE_DATATYPE		= "rule.datatype[{0}]";
    /** rule op prop - rule operator index */
    public static final String RULE_OP				= "rule.operator[{0}]";
    /** rule value prop - rule value index */
    public static final String RULE_VALUE			= "rule.value[{0}]";
    /** rule int value prop - rule int value index */
    public static final String RULE_INTVALUE	= "rule.intValue[{0}]";
    /** rule string value prop - rule string value index */
    public static final String RULE_STRVALUE	= "rule.strValue[{0}]";
    /** rule params prop - rule params index */
    public static final String RULE_PARAMS			= "rule.params[{0}]";
    /** rule index prop - table column field index */
    public static final String RULE_COL_INDEX		= "rule.index[{0}]";
    
    /** order prop - column db name to order the results by */
    public static final String ORDER_COLUMN_NAME	= "order.column.name";
    
    /** order index prop - table column index to order results by */
    public static final String ORDER_COLUMN_INDEX	= "order.column.index";
    
    /** order db index prop - db column index to order results by */
    public static final String ORDER_DB_COLUMN_NAME	= "order.db.column.name";
    /** order dir prop - direction to order results by */
    public static final String ORDER_COLUMN_DIR		= "order.column.dir";
    
    /** option AND prop - option to AND all rules down */
    public static final String OPTION_AND			= "option.AND";
    /** option include prop - option to include results that match (or that don't match) */
    public static final String OPTION_INCLUDE		= "option.include";
    
    /** generated query data */
    public static final String SEARCH_QUERY		= "search.query";
    /** generated db query data */
    public static final String SEARCH_QUERY_DB	= "search.query.db";
    
    /** header text - identify what this file is */
    public static final String HEADER = "LogViewer Application Search Query File";
    
    // actual data fields
	
    /** file version - applicable lv version */
    private String version        = "11.4.1";
    /** search name */
    private String name           = "";
    /** log type */
    private int    logType        = 1; 
    
    /** number of rules */
    private int numRules = 0;
   
    /** search rules list */
    private Vector rules = null;
    
    /** order col */
    private String orderCol = LogViewerConsts.DATETIME;
    /** order index */
    private int orderIndex = 2;
    /** order db field */
    private String orderDBCol = "update_time";
    /** order dir */
    private String orderDir = "asc";
    
    /** boolean to and all rules */
    private boolean optionAndRules     = true;
    /** boolean to include matching results */
    private boolean optionIncludeMatches = true; 
    
    /** the query generated based on rules */
    private String query = null;
    /** the db query generated based on rules */
    private String dbQuery = null;
    
    /**
     * Determine if the specified object equals this one
     */
    @Override
    public boolean equals(Object obj)
    {
	// This compares the field copies, not the stored properties. orderCol and the rule list take
	// no part, and both queries compare ignoring case.
	if (obj == null)
	    return false;
	
	if (!(obj instanceof SearchQueryObj))
	    return false;
	
	SearchQueryObj sqo = (SearchQueryObj)obj;
	
	if(!this.version.equals(sqo.getVersion()))
	    return false;
	
	if(!this.name.equals(sqo.getName()))
	    return false;
	
	if(this.logType != sqo.getLogType())
	    return false;
	
	if(this.numRules != sqo.getNumRules())
	    return false;
	
	if(this.orderIndex != sqo.getOrderColIndex())
	    return false;
	
	if(!this.orderDBCol.equals(sqo.getOrderDBColName()))
	    return false;
	
	if(!this.orderDir.equals(sqo.getOrderDir()))
	    return false;
		
	if(this.optionAndRules != sqo.getOptionAndRules())
	    return false;
	
	if(this.optionIncludeMatches != sqo.getOptionIncludeMatches())
	    return false;
	
	if(this.query == null ? sqo.getQuery() != null : !this.query.equalsIgnoreCase(sqo.getQuery()))
	    return false;
	
	if(this.dbQuery == null ? sqo.getDBQuery() != null : !this.dbQuery.equalsIgnoreCase(sqo.getDBQuery()))
	    return false;
		
	return true;
    }
    
    /**
     * Load a file into a SearchQueryObj
     * @param in file to load
     */
    public void loadSearchQueryObj(File in) throws Exception {
        // load fills the properties, and setDefaults then copies them into the fields. An
        // IOException is logged and swallowed, leaving whatever properties were read.
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(in);
            load(inStream);
            
	    // setDefaults returns true only for a file with no version key. Rewriting the file at once
	    // stores a version, so its converted time values are not converted again on the next load.
	    // A failed rewrite is caught below and only logged.
	    if (setDefaults()) {
		// we've moved from the old format to the new format
		// store this right away
		storeSearchQueryObj(in.getAbsolutePath());
	    }

            inStream.close();
            inStream = null;
        }
        catch (java.io.IOException e)
        {
            logger.error(e.getMessage(), e);
        }
        finally {
            try {
                if (inStream != null) {
                    inStream.close();
                    
                }
            } catch (Exception e) {}
            inStream = null;
        }
    }
    
    /**
     * Pass in a filename to store this object
     * @param fileName file name to store object to
     */
    public void storeSearchQueryObj(String fileName) throws IOException {
        BufferedOutputStream out = null;
        
        try {
            
            // Any existing file is overwritten.
            out = new BufferedOutputStream(new FileOutputStream(fileName));		
            String newLineToken = System.getProperty("line.separator");
            
            // Properties.store writes the header as comment lines, then a timestamp comment, then
            // every entry in no fixed order.
            store(out, HEADER+newLineToken+newLineToken);
            
            out.flush();
            out.close();
            out = null;
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            // The exception is rethrown after logging, so direct callers see the failure.
            throw e;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {}
            out = null;
        }
    }
    
    /**
     * String representation of obj
     * @return internal string representation of this object
     */
    @Override
    public String toString()
    {
	String temp = "";
	// propertyNames also includes keys from any defaults table, and its order is not fixed.
	Enumeration enumeration = propertyNames();

	while(enumeration.hasMoreElements())
	{
	    String key = (String)enumeration.nextElement();
	    
	    if(key == null)
			continue;
	    
	    String value = getProperty(key);
		
	    temp += key + "=" + value + "\n";
	}

	return temp;
    }

    /**
     * Return the display query string
     * @return
     */
    public String getQuery() {
	return query;
    }
    
    /**
     * Set the query string
     * @param query
     */
    public void setQuery(String query) {
	// Every setter keeps the field and its property in step; setDefaults copies the other way on
	// load.
	this.query = query;
	// set the property
	setProperty(SEARCH_QUERY, this.query);
    }
    
    /**
     * Return the database level query string
     * @return
     */
    public String getDBQuery() {
	return dbQuery;
    }
    
    /**
     * Set the db level search query
     * @param query
     */
    public void setDBQuery(String query) {
	this.dbQuery = query;
	// set the property
	setProperty(SEARCH_QUERY_DB, this.dbQuery);
    }
    
    /**
     * Return the search rules
     * @return the backing rows in the table
     */
    public Vector getRules() {
	return rules;
    }

    /**
     * set the search rules
     * @param rules
     */
    public void setRules(Vector rules) {
	// This writes one key per rule field, indexed by position, so rule 2 gets rule.field[2].
	// NUM_RULES is not updated here, and keys past rules.size() stay as they were. Only NUM_RULES
	// decides how many rules are read back.
	this.rules = rules;
	
	// now setup the backing prop store
	for (int i = 0; i < rules.size(); i++) {
            RuleObj anAny = (RuleObj)rules.get(i);
	    
	    // Properties is a Hashtable and refuses null values, so every getter used here must return
	    // non-null. MessageFormat formats the index as a number: index 1000 gives
	    // rule.field[1,000] in English locales, and write and read agree under one locale.
	    setProperty(MessageFormat.format(RULE_DATATYPE, new Object[]{new Integer(i)}), anAny.getDataType());
	    setProperty(MessageFormat.format(RULE_FIELD, new Object[]{new Integer(i)}), anAny.getColName());
	    setProperty(MessageFormat.format(RULE_DBFIELD, new Object[]{new Integer(i)}), anAny.getDBFieldName());
	    setProperty(MessageFormat.format(RULE_OP, new Object[]{new Integer(i)}), anAny.getOperator());
	    setProperty(MessageFormat.format(RULE_INTVALUE, new Object[]{new Integer(i)}), anAny.getIntFieldValue());
	    setProperty(MessageFormat.format(RULE_COL_INDEX, new Object[]{new Integer(i)}), anAny.getColIndex()+"");
	    setProperty(MessageFormat.format(RULE_VALUE, new Object[]{new Integer(i)}), 
			anAny.getFieldValue());
	    setProperty(MessageFormat.format(RULE_STRVALUE, new Object[]{new Integer(i)}), 
			anAny.getStrFieldValue());
            setProperty(MessageFormat.format(RULE_PARAMS, new Object[]{new Integer(i)}), anAny.getTimezone());
	}
    }
    
    /**
     * Get the file version
     * @return file version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Set the file version
     * @param version
     */
    public void setVersion(String version) {
        this.version = version;
	setProperty(VERSION, this.version);
    }
    
    /**
     * Get the name of this search
     * @return search name
     */
    public String getName() {
        return name;
    }
    
    /**
     * Set the name of this search
     * @param name search name
     */
    public void setName(String name) {
        this.name = name;
	setProperty(SEARCH_NAME, this.name);
    }
    
    /**
     * Return the log type that this search applies to
     * @return return log type
     */
    public int getLogType() {
        return logType;
    }
    
    /**
     * Set the log type that this search applies to
     * @param logType log type
     */
    public void setLogType(int logType) {
        this.logType = logType;
	setProperty(LOGTYPE, logType+"");
    }
    
    /**
     * Return the number of rules
     * @return number of rules
     */
    public int getNumRules() {
	return numRules;
    }
    
    /**
     * Set the number of rules
     * @param num number of rules
     */
    public void setNumRules(int num) {
	this.numRules = num;
	setProperty(NUM_RULES, numRules+"");
    }

    /**
     * Return the order by column
     */
    public String getOrderCol() {
	return orderCol;
    }
    
    /**
     * Set the order by column
     * @param col
     */
    public void setOrderCol(String col) {
	this.orderCol = col;
        setProperty(ORDER_COLUMN_NAME, orderCol);
    }
	
	 /**
     * Return the order by column index
     */
    public int getOrderColIndex() {
	return orderIndex;
    }

    
    /**
     * Set the order by column index
     * @param index
     */
    public void setOrderColIndex(int index) {
	this.orderIndex = index;
        setProperty(ORDER_COLUMN_INDEX, orderIndex +"");
    }
	
	/**
     * Return the order by column dbname
     */
    public String getOrderDBColName() {
		return orderDBCol;
    }
    
    /**
     * Set the order by column dbname
     * @param col
     */
    public void setOrderDBColName(String col) {
		this.orderDBCol = col;
        setProperty(ORDER_DB_COLUMN_NAME, orderDBCol);
    }
	

	
    /**
     * Return the order by direction
     */
    public String getOrderDir() {
	return orderDir;
    }
    
    /**
     * Set the order by dir
     * @param dir
     */
    public void setOrderDir(String dir) {
	this.orderDir = dir;
        setProperty(ORDER_COLUMN_DIR, orderDir);
    }
	
    /**
     * Return if we should AND all the rules together
     * @return true if OPTION_AND_RULES
     */
    public boolean getOptionAndRules() {
	return optionAndRules;
    }
    
    /**
     * Set the and rules property
     * @param and
     */
    public void setOptionAndRules(boolean and) {
	this.optionAndRules = and;
        setProperty(OPTION_AND, (new Boolean(optionAndRules)).toString());
    }
    
    /**
     * Return if we should include or exclude rules that match
     * @return true if OPTION_INCLUDE_MATCHES
     */
    public boolean getOptionIncludeMatches() {
	return optionIncludeMatches;
    }
    
    /**
     * Set the include matches property
     * @param include
     */
    public void setOptionIncludeMatches(boolean include) {
	this.optionIncludeMatches = include;
        setProperty(OPTION_INCLUDE, ( new Boolean(optionIncludeMatches)).toString());
    }
    
    /**
     * Set the values of the class members
     * Return whether we need to resave this
     */
    private boolean setDefaults() {
	boolean save = false;
	
	String searchName;
	String version;
	String logType;
	String search;
	String dbSearch;
	String strNumRules;
	
	// Default OPTION_AND is true
	String strOptionAnd;
	
	// default OPTION_INCLUDE_MATCHES is true
	String strOptionInclude;
	String strOrderCol;
	String strOrderDBCol;
	String strOrderDir;
	String strOrderIndex;
	
	// A key absent from the file leaves the field's current value, except the two options below,
	// which become false.
	searchName = getProperty(SEARCH_NAME);
	if (searchName != null) {
	    name = searchName;
	}
	
	// LogViewer Search file version
	version = getProperty(VERSION);
	if (version != null) {
	    this.version = version;
	} else {
	    // no - set the in memory default
	    // but don't save it - we'll save it after saving
	    // the defaults
	    save = true;
	    // The in-memory default version is stored, and because save is now true the rule values
	    // below are migrated.
	    put(VERSION, this.version);
	}
	
	logType = getProperty(LOGTYPE);
	if (logType != null) {
	    try {
                // An unparseable number is logged, and the field keeps its previous value.
                this.logType = Integer.parseInt(logType);
	    } catch (NumberFormatException nfe) {
                logger.error(nfe);
	    }
	}
	
	search = getProperty(SEARCH_QUERY);
	if (search != null) {
	    this.query = search;
	}
	
	dbSearch = getProperty(SEARCH_QUERY_DB);
	if (dbSearch != null) {
	    this.dbQuery = dbSearch;
	}
	
	strNumRules = getProperty(NUM_RULES);
	if (strNumRules != null) {
            try {
                numRules = Integer.parseInt(strNumRules);
            } catch (NumberFormatException nfe) {
                logger.error(nfe);
            }
        }
        
	// now regenerate the rules
        rules = new Vector();
	// A negative count reads no rules.
	rules.ensureCapacity(numRules);
	
	for (int i = 0; i < numRules; i++) {
	    RuleObj anAny = new RuleObj();
	    try {
		// Both numbers share one try. If the int value fails to parse, the column index is not
		// read either, and the rule keeps RuleObj's defaults for both.
		int dsp = Integer.parseInt(getProperty(MessageFormat.format(RULE_INTVALUE, new Object[]{new Integer(i)})));
		anAny.setIntFieldValue(dsp);
		int index = Integer.parseInt(getProperty(MessageFormat.format(RULE_COL_INDEX, new Object[]{new Integer(i)})));
		anAny.setColIndex(index);
		
            } catch (Exception e1) {
		e1.printStackTrace();
		logger.error(e1.getMessage(), e1);
            }
            anAny.setDataType(getProperty(MessageFormat.format(RULE_DATATYPE, new Object[]{new Integer(i)})));
            anAny.setColName(getProperty(MessageFormat.format(RULE_FIELD, new Object[]{new Integer(i)})));
            anAny.setDBFieldName(getProperty(MessageFormat.format(RULE_DBFIELD, new Object[]{new Integer(i)})));
            anAny.setOperator(getProperty(MessageFormat.format(RULE_OP, new Object[]{new Integer(i)})));
	    // files without a version hold values in GMT, convert them to the default timezone
	    if (save) {
		// we're in the process of converting these to the common format
		
		String displayVal = getProperty(MessageFormat.format(RULE_VALUE, new Object[]{new Integer(i)}));
		String word = getProperty(MessageFormat.format(RULE_STRVALUE, new Object[]{new Integer(i)}));
		
		// Value and string value are both set from the converted display value, and the rule's
		// zone becomes the JVM default id. These rewritten keys are what the resave stores.
		TimeZone from = TimeZone.getTimeZone("GMT+0000");
	
		TimeZone to = TimeZone.getDefault();
		
		String newval = TimeZoneUtils.convTimeZone(displayVal, from, to);
		anAny.setFieldValue(newval);
		put(MessageFormat.format(RULE_VALUE, new Object[]{new Integer(i)}), anAny.getFieldValue());
		anAny.setStrFieldValue(newval);
		put(MessageFormat.format(RULE_STRVALUE, new Object[]{new Integer(i)}), anAny.getStrFieldValue());
                anAny.setTimezone(TimeZone.getDefault().getID());
		put(MessageFormat.format(RULE_PARAMS, new Object[]{new Integer(i)}), anAny.getTimezone());
	    } else {
		// set it like always
		anAny.setFieldValue(getProperty(MessageFormat.format(RULE_VALUE, new Object[]{new Integer(i)})));
		anAny.setStrFieldValue(getProperty(MessageFormat.format(RULE_STRVALUE, new Object[]{new Integer(i)})));
                String tz = getProperty(MessageFormat.format(RULE_PARAMS, new Object[]{new Integer(i)}));
		
		// see that the stored timezone is not null - just make it the default 
		// if it is
                if (tz == null) {
                    anAny.setTimezone(TimeZone.getDefault().getID());
                } else {
                    anAny.setTimezone(tz);
		}
	    }
	    
	    rules.add(anAny);
        }
        strOrderCol = getProperty(ORDER_COLUMN_NAME);
        if (strOrderCol != null) {
            orderCol = strOrderCol;
        }
		
		strOrderIndex = getProperty(ORDER_COLUMN_INDEX);
        if (strOrderIndex != null) {
            try {
				orderIndex = Integer.parseInt(strOrderIndex);
			} catch (NumberFormatException nfe) {
				logger.error(nfe);
			}
        }
	
		strOrderDBCol = getProperty(ORDER_DB_COLUMN_NAME);
        if (strOrderDBCol != null) {
            orderDBCol = strOrderDBCol;
        }
	
		strOrderDir = getProperty(ORDER_COLUMN_DIR);
        if (strOrderDir != null) {
            orderDir = strOrderDir;
	
	}
	
        strOptionAnd = getProperty(OPTION_AND);
        // y, yes, 1, true, on or both are accepted in any case. A missing key or any other text
        // gives false, not the field's initial true. setOptionAndRules writes "true" or "false",
        // which reads back unchanged.
        if (strOptionAnd != null && strOptionAnd.matches(
                "[Yy]|[Yy][Ee][Ss]|1|[Tt][Rr][Uu][Ee]|[Oo][Nn]|[Bb][Oo][Tt][Hh]")) {
            optionAndRules = true;
        } else {
            optionAndRules = false;
	}
        
        // The same accepted forms and the same false fallback apply as for OPTION_AND.
        strOptionInclude = getProperty(OPTION_INCLUDE);
        if (strOptionInclude != null && strOptionInclude.matches(
                "[Yy]|[Yy][Ee][Ss]|1|[Tt][Rr][Uu][Ee]|[Oo][Nn]|[Bb][Oo][Tt][Hh]")) {
            optionIncludeMatches = true;
        } else {
            optionIncludeMatches = false;
	}
	// This is true only when the file lacked a version, which tells the caller to rewrite it.
	return save;
    }
}
