/*
 * Keeps a user's credentials and a timeout and passes commands to the native _runAs, which runs
 * them under that account. isAdministrator is also native.
 */
package com.oblato.wgpr;

import java.io.ByteArrayOutputStream;

public class User {
	private String username;
	private String password;
        private int timeout;
	
	private native boolean _runAs(String username, String password, String command, ByteArrayOutputStream output, int timeout);
	public static native boolean isAdministrator();
	
	public boolean runAs(String command) {
            // Unlike the two-argument form, this form checks nothing and passes a null output
            // stream.
            return _runAs(username, password, command, null, timeout);
	}
			
	public boolean runAs(String command, ByteArrayOutputStream output) {
         // Returns false without calling the native method when any of the three values is null.
         if (username == null || password == null || command == null) 
              return false;

           // Puts a backslash before each double quote, e.g. cd "x" becomes cd \"x\".
           command = command.replaceAll("\"", "\\\\\"");           
           return _runAs(username, password, command, output, timeout);
	}			
        
        
        public int setTimeout(int timeout) { 
          // Returns the old timeout so the caller can restore it later.
          int save = this.timeout;
          this.timeout = timeout;  
          return save;              // so it may be reset later..
        }
        
        public  User(String username, String password, int timeout) {
            this.username = username;
            this.password = password;
            this.timeout = timeout;
        }
        
        public User(String username, String password) { 
            this.username = username;
            this.password = password;
            // The default timeout is 30, in the same units the native call expects.
            this.timeout = 30;      // by default..
        }
}
