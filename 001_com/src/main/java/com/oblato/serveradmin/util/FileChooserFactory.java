package com.oblato.serveradmin.util;

import java.io.File;

import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

public class FileChooserFactory
{
	static Logger logger = Logger.getLogger( FileChooserFactory.class );

	private static final int MAX_TRIES = 10;
	private static final int SLEEP_TIME = 50;

	/**
	 * Tries up to MAX_TRIES times, pausing SLEEP_TIME ms after each NullPointerException, so the
	 * worst case is about 10 × 50 = 500 ms. Returns null if every try throws.
	 */
	public static JFileChooser instance() {
		JFileChooser jfc = null;
		int tries = 0;

		while( tries++ < MAX_TRIES ) {
			try {
				jfc = new JFileChooser();
				// if we got here, JFileChooser did not throw an NPE
				// so we may or may not have jfc at this point
				if ( jfc != null ) {
					break;
				}
			} catch ( NullPointerException npe ) {
				logger.info( "FileChooserFactory.instance() try number: " + tries );

			}
			try {
				Thread.sleep( SLEEP_TIME );
			} catch( Exception ex ) {
				// ignore and try again
			}
		}
		return jfc;
	}

	/**
	 * If instance() gave up, this returns null and sets no directory.
	 */
	public static JFileChooser instance( String workingDir ) {
		JFileChooser jfc = instance();
		if ( jfc != null ) {
			jfc.setCurrentDirectory( new File( workingDir ) );
		}
		return jfc;
	}

}
