package com.oblato.vpm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * The files are opened on the caller's thread when the object is constructed. The bytes are copied
 * on a new thread only after start() is called.
 */
public class ThreadedFileCopier extends Thread
{
	/**
	  * The streams to copy with
	  */
	private FileInputStream in = null;
	private FileOutputStream out = null;

	/**
	  * The filenames to copy
	  */
	private String originalName = null;
	private String copyName = null;

	/**
	  * The logger
	  */
	private Logger logger = Logger.getLogger(ThreadedFileCopier.class);

	/**
	  * Constructor
	  */
	public ThreadedFileCopier(String original, String copy)
	{
		this(new File(original), new File(copy));
	}

	/**
	  * Constructor
	  */
	public ThreadedFileCopier(File original, File copy)
	{
		// bail if either inputs are null
		if (original == null || copy == null)
			return;

		// record the original and copy names
		originalName = original.getAbsolutePath();
		// Opening the output stream truncates an existing copy immediately, even if run() is never
		// called.
		copyName = copy.getAbsolutePath();

		try
		{
			// create the copy if it doesn't yet exist
			if (!copy.exists())
				copy.createNewFile();

			// open the streams
			in = new FileInputStream(original);
			out = new FileOutputStream(copy);
		}

		catch (FileNotFoundException e)
		{
			logger.error(e);
		}

		catch (IOException e)
		{
			logger.error(e);
		}
	}

	/**
	  * Perform the copy
	  */
	public void run()
	{
		// log debug message
		logger.debug("Copying file " + originalName + " to " + copyName);					

		// bail if the streams were not initialized correctly
		if (out == null || in == null)
			return;

		try
		{
			// copy the bytes from in to out
			byte[] buf = new byte[2048];
			int len = 0;
			// read returns -1 only at end of file. Writing len bytes keeps a short final block
			// from being padded.
			while ((len = in.read(buf)) != -1)
				out.write(buf, 0, len);

			// close the streams
			out.close();
			in.close();				

			// log debug message
			logger.debug("Successfully copied " + originalName + " to " + copyName);					
		}

		catch (IOException e)
		{
			logger.error(e);
		}
	}
}
