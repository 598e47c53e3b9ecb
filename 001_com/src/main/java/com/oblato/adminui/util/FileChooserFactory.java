package com.oblato.adminui.util;

import java.io.File;

import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

/**
 * FileChooserFactory is used to create <code>JFileChooser</code>s. It retries
 * the creation when the <code>JFileChooser</code> constructor throws a
 * <code>NullPointerException</code>.
 */
public class FileChooserFactory {
	static Logger logger = Logger.getLogger(FileChooserFactory.class);

	/**
	 * Each failed attempt sleeps 50 ms, so ten failures wait about half a second in total.
	 */
	private static final int MAX_TRIES = 10;
	private static final int SLEEP_TIME = 50;

	public static JFileChooser instance() {
		JFileChooser chooser = null;
		int count = 0; // Number of times to try to create a JFileChooser

		// Retry until a chooser is created or the tries run out.
		while (count++ < MAX_TRIES) {
			try {
				if ((chooser = new JFileChooser()) != null)
					break;
			} catch (NullPointerException e) {
				logger.info("FileChooserFactory.instance() try number: " + count);
				try {
					// Let Swing catch up.
					Thread.sleep(SLEEP_TIME);
				} catch (Exception ignore) {
				}
				continue;
			}
		}

		// Null when every attempt threw, so callers must check the result.
		return chooser;
	}

	public static JFileChooser instance(String directory) {
		JFileChooser chooser = instance();

		// directory must be non-null once a chooser exists, since new File(null) throws.
		if (chooser != null)
			chooser.setCurrentDirectory(new File(directory));

		return chooser;
	}
}
