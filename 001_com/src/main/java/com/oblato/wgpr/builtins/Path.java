package com.oblato.wgpr.builtins;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/* Class used to get pathing information based on install path
 */
public class Path {
	/* Path Types */
	public static PathType INSTALL 		= new PathType("INSTALL");
	public static PathType COMMON 		= new PathType("COMMON");
	public static PathType RESOURCES 	= new PathType("RESOURCES");
	public static PathType SYSDATA 		= new PathType("SYSDATA");
	public static PathType APPDATA 		= new PathType("APPDATA");
	public static PathType APPDATA_COMMON = new PathType("APPDATA_COMMON");
	public static PathType APPDOCS 		= new PathType("APPDOCS");
	public static PathType APPDOCS_COMMON = new PathType("APPDOCS_COMMON");
	
	/* Internal Variables */
	private static String command 	= "\"" + System.getProperty( "COMMON_TOP" ) + File.separator + "bin"
					+ File.separator + "jregistry.exe\"";
	private static String product 	= System.getProperty( "PRODUCT_KEY" );
	
	/* Get path information.
	 * Use the underlying call to the ability of jregistry to provide directory
	 * information. Calling jregistry.exe causes it to run the getPath method
	 * if the -get_path argument is found.
	 * @param type The type of directory to retrieve pathing for
	 * @return A String path if a valid type is found.
	 */
	public static String getPath( PathType type ) {
		// A null subpath means no -subpath argument is sent.
		return getPath( type, null );
	}
	
	/* Get path information (honoring the subpath).
	 * Use the underlying call to the ability of jregistry to provide directory
	 * information. Calling jregistry.exe causes it to run the getPath method
	 * if the -get_path argument is found.
	 * @param type The type of directory to retrieve pathing for
	 * @param subpath The subpath to be appended to the results (if applicable)
	 * @return A String path if a valid type is found.  
	 */
	public static String getPath( PathType type, String subpath ) {
		StringBuffer output 	= new StringBuffer();
		byte buf[]				= null;
		Process proc			= null;
		InputStream input		= null;
		int avail				= 0;
		boolean exec			= false;
		
		// jregistry.exe exists on Windows only; elsewhere the folder is the <TYPE>_TOP property, else user.dir
		if( File.separatorChar != '\\' ) {
			String top = System.getProperty( type.type + "_TOP", System.getProperty( "user.dir" ) );
			return (subpath == null) ? top : top + File.separator + subpath;
		}
		
		output.append(command).append(" -get_path ")
			  .append(type.type).append(" -product_key ")
			  .append(product);
		
		if(subpath != null) {
			output.append(" -subpath \"")
				  .append(subpath)
				  .append("\"");	
		}
		
		try {
			proc = Runtime.getRuntime().exec( output.toString() );

			// keep waiting until the process has finished, even if interrupted
			while( exec != true ) {
				try {
					proc.waitFor();
					exec = true;
					break;
				} catch (InterruptedException ex) { }
			}
			
			input = proc.getInputStream();

			try {
				// The output is taken in one read sized by available(); a short read gives null
				// rather than partial text.
				avail = input.available();
				
				if( avail > 0 ) {
					buf = new byte[ avail ];
					
					if( input.read( buf ) == avail ) {
						// trim drops surrounding whitespace such as a trailing line break.
						return new String( buf ).trim();
					}
				}
			} finally {
				input.close();
			}
		} catch (IOException ex) { }
		
		// Null on an I/O failure, on empty output or on a short read.
		return null;
	}

	/* Resolves link to the actual file.
	 * Uses the underlying call to the ability of jregistry to resolve symbolic
	 * link information. Calling jregistry.exe causes it to run the resolvePath
	 * method if the -resolve_path argument is found.
	 * @param path The full path to the file that needs to be resolved
	 * @return A String resembling the resolved path if found, otherwise the
	 * original path is returned.
	 */
	public static String resolvePath( String path ) {
		StringBuffer output 	= new StringBuffer();
		byte buf[]				= null;
		Process proc			= null;
		InputStream input		= null;
		int avail				= 0;
		boolean exec			= false;
		
		// A null path skips the call and is returned as is.
		if( path != null ) {
			output.append(command).append(" -resolve_path \"")
					.append(path).append("\"");
			try {
				proc = Runtime.getRuntime().exec( output.toString() );
				// keep waiting until the process has finished, even if interrupted
				while( exec != true ) {
					try {
						proc.waitFor();
						exec = true;
						break;
					} catch (InterruptedException ex) { }
				}
				input = proc.getInputStream();
				try {
					avail = input.available();
					if( avail > 0 ) {
						buf = new byte[ avail ];
						if( input.read( buf ) == avail ) {
							return new String( buf ).trim();
						}
					}
				} finally {
					input.close();
				}
			} catch (IOException ex) { }
		}
		// Any failure falls back to the unresolved path rather than null.
		return path;
	}
	
	private static void main( String[] argv ) {
	}

}
