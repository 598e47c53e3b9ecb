/*
 * Parses command line words into a map from option names to string values, which get reads back.
 * The constructor seeds the USER and DOMAIN defaults before parsing, so explicit options overwrite
 * them. addArgs can be called again later, and later values replace earlier ones for the same key.
 * Recognised switches map to the constant key names below. Any other -name takes the next word as
 * its value unless that word starts with '-'; otherwise the name is stored with the value "true".
 */
package com.oblato.vpm.util;

import java.util.HashMap;

/**
 * Store command line arguments.
 * Accepts --name=value arguments as well as -name [value] options.
 *
 */
public class Arguments
{
  private HashMap table = new HashMap();

  /**
   * These are the key names under which parsed values are stored; callers pass them to get.
   */
  public static String ROPASSWORD = "ropassword";
  public static String RWUSER = "rwuser";
  public static String RWPASSWORD = "rwpassword";

  public static String FIREBOX = "firebox";
  public static String USER = "user";
  public static String DOMAIN = "domain";
  public static String FILE = "file";
  public static String URL = "url";

  /**
   * TRUE is the text value stored for flag options.
   */
  public static String NEW = "n";
  public static String TRUE = "true";
  public static String FALSE = "false";
  
  public static String WSM_SRVR = "wsm_server";
  public static String WSM_LOGIN = "wsm_login";
  public static String WSM_PASSWORD = "wsm_password";
  public static String WSM_SESSION_ID = "wsm_sid";
  public static String WSM_DEVICE = "wsm_device";
  public static String WSM_DEVICE_IP = "wsm_device_ip";
  public static String WSM_DEVICE_SN = "wsm_device_sn";
  public static String WSM_MBMGMT = "wsm_mng";
  public static String WSM_TEMPLATE_MODE = "wsm_tmpl";
  public static String WSM_TEMPLATE_SOURCE_ID = "wsm_tmpl_source_id";
  public static String WSM_TEMPLATE_TARGET_ID = "wsm_tmpl_target_id";
  public static String WSM_CONFIG_REV = "wsm_config_rev";
  
  public static String CONFIG_CONVERT = "config_convert";
  public static String CREATE_TEMPLATE = "create_template";

  
  /**
   * These are switch spellings as typed, with the leading '-', unlike the key names above,
   * together with text meant to stand in for their values.
   */
  public static String PARAM_RO_PSWD = "-ro_pw";
  public static String PARAM_RW_PSWD = "-rw_pw";
  public static String PARAM_WSM_PSWD = "-pw";
  public static String HIDDEN_PSWD_STR = "<password>";
  public static String PARAM_SID = "-sid";
  public static String HIDDEN_SID_STR = "<session id>";
  
  public Arguments(String[] parmArray)
  {
    //set defaults
    table.put(USER, "status");
    table.put(DOMAIN, "Firebox-DB");

    addArgs(parmArray);
  }

  /**
   * Tear apart the arguments.
   */
  public void addArgs(String[] parmArray)
  {
    // A branch that takes a value advances idx with ++idx, so the loop's own increment then moves
    // past that value. matches tests the whole word, so -t does not catch -t_save, and -ip does
    // not catch -id.
    for(int idx = 0; idx < parmArray.length; idx++){        // check for --xxx=yyyy type arguments

        if(parmArray[idx].matches("--[.[^\\s]]+=[.[^\\s]]+")){
            String line = parmArray[idx].substring(2);// trim off --
            String fields[] = line.split("[=]");
            
            if(fields.length == 2){
                table.put(fields[0], fields[1]);
            }
        } else if( parmArray[idx].matches("[-]appl") && parmArray.length > idx+2 ) { // appliance
            if (! parmArray[idx+1].startsWith("-") )   // IP address followed by passwords
                table.put(FIREBOX, parmArray[++idx]);
            if (! parmArray[idx+1].startsWith("-") )   // appliance read-only password
                table.put(ROPASSWORD, parmArray[++idx]);
            if (parmArray.length > idx+2)
            {
                if (!parmArray[idx + 1].startsWith("-"))   // appliance username
                    table.put(RWUSER, parmArray[++idx]);
                if (!parmArray[idx + 1].startsWith("-"))   // appliance password
                    table.put(RWPASSWORD, parmArray[++idx]);
            }
        } else if( parmArray[idx].matches("[-]appl_ip") && parmArray.length > idx+1 ) { // appl ip
            table.put(FIREBOX, parmArray[++idx]);        
        } else if( parmArray[idx].matches("[-]ro_user") && parmArray.length > idx+1 ) { // username
            table.put(USER, parmArray[++idx]);
        } else if( parmArray[idx].matches("[-]ro_pw") && parmArray.length > idx+1 ) { // password
            table.put(ROPASSWORD, parmArray[++idx]);
        } else if( parmArray[idx].matches("[-]ro_domain") && parmArray.length > idx+1 ) { // domain
            table.put(DOMAIN, parmArray[++idx]);
		} else if( parmArray[idx].matches("[-]rw_user") && parmArray.length > idx+1 ) {
			table.put(RWUSER, parmArray[++idx]);
		} else if( parmArray[idx].matches("[-]rw_pw") && parmArray.length > idx+1 ) {
			table.put(RWPASSWORD, parmArray[++idx]);
        } else if( parmArray[idx].matches("[-]wsm") && parmArray.length > idx+1 ) { // WSM Server Host Addr
        		if (! parmArray[idx+1].startsWith("-") )   // WSM Server Host Addr
        			table.put(WSM_SRVR, parmArray[++idx]);        	
        } else if( parmArray[idx].matches("[-]login") && parmArray.length > idx+1 ) { // WSM Login
        	table.put(WSM_LOGIN, parmArray[++idx]);   	
        } else if( parmArray[idx].matches("[-]pw") && parmArray.length > idx+1 ) { // WSM Password
        	table.put(WSM_PASSWORD, parmArray[++idx]);        
        } else if( parmArray[idx].matches("[-]sid") && parmArray.length > idx+1 ) { // WSM session id
        	table.put(WSM_SESSION_ID, parmArray[++idx]);
        } else if( parmArray[idx].matches("[-]id") && parmArray.length > idx+1 ) { // device identifier
        	if (! parmArray[idx+1].startsWith("-") )   // device identifier
        		table.put(WSM_DEVICE, parmArray[++idx]);        	
        } else if( parmArray[idx].matches("[-]ip") && parmArray.length > idx+1 ) { // device IP address
        	if (! parmArray[idx+1].startsWith("-") )
        		table.put(WSM_DEVICE_IP, parmArray[++idx]); 
        } else if( parmArray[idx].matches("[-]sn") && parmArray.length > idx+1 ) { // device serial number
        	if (! parmArray[idx+1].startsWith("-") )
        		table.put(WSM_DEVICE_SN, parmArray[++idx]); 
        } else if( parmArray[idx].matches("[-]t") && parmArray.length > idx+1 ) { // template (update)
        	// -t turns on template mode even without a value. An id sets the source, and also sets
        	// the target unless one is already stored, so a -t_save target is kept whichever
        	// option comes first. As the last word, -t fails the length test and lands in the
        	// final branch under the key "t".
        	table.put(WSM_TEMPLATE_MODE, new String(TRUE));
        	if (! parmArray[idx+1].startsWith("-") )
        	{
        		String tmplId = parmArray[++idx];
        		table.put(WSM_TEMPLATE_SOURCE_ID, tmplId);
        		if (!table.containsKey(WSM_TEMPLATE_TARGET_ID))
        			table.put(WSM_TEMPLATE_TARGET_ID, tmplId);
        	}
        } else if( parmArray[idx].matches("[-]t_save") && parmArray.length > idx+1 ) { // template (save)
        	table.put(WSM_TEMPLATE_MODE, new String(TRUE));
        	if (! parmArray[idx+1].startsWith("-") )
        		table.put(WSM_TEMPLATE_TARGET_ID, parmArray[++idx]);
        } else if( parmArray[idx].matches("[-]mng") ) { // managed box
        	table.put(WSM_MBMGMT, new String(TRUE));        	           
        } else if( parmArray[idx].matches("[-]rev") && parmArray.length > idx+1 ) { // config_revision
        	table.put(WSM_CONFIG_REV, parmArray[++idx]);        	           
        } else if( parmArray[idx].matches("[-]upgrade") ){ // config converter use
          table.put(CONFIG_CONVERT, new String(TRUE));
        } else if( parmArray[idx].matches("[-]create_template") ){ // template creation
            table.put(CREATE_TEMPLATE, new String(TRUE));
        }else if( parmArray[idx].matches("[-]file") && parmArray.length > idx+1 ) { // config file
            table.put(FILE, parmArray[++idx]);
        } else if( parmArray[idx].matches("[-].+") && parmArray.length > idx+1 && (! parmArray[idx+1].startsWith("-")) ){
            // Check for a possible command line option with value. If found go-ahead and add it
            // to the list of recognized command line options for later use.
            // ex.
            //      args[0] = -xyz
            //      args[1] = yzx
            table.put(parmArray[idx].substring(1), parmArray[++idx]);
        } else if( parmArray[idx].matches("[-].+") ){
            // A dash word with nothing usable after it becomes a flag set to "true". Words that do
            // not start with '-' and were not taken as a value are ignored.
            table.put(parmArray[idx].substring(1), new String(TRUE));
        }
    }
  }

  /**
   * Get value of the parameter.  may return {@code null}.
   */
  public String get(String param)
  {
    // Returns null for an absent key. USER and DOMAIN always hold at least their defaults.
    return (String)table.get(param);
  }
}
