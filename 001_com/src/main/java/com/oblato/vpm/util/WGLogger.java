package com.oblato.vpm.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

// **************************************************************************
/**
 *  This class creates and manages an output stream to the named file in the
 *  application data top directory (or the current working directory if not
 *  defined).
 *
 */
// **************************************************************************

public class WGLogger
{
    /**
     * Null until open succeeds; until then every write returns false.
     */
    private FileWriter  out       = null;
    private String      fileName  = null;
    private Logger logger = Logger.getLogger(WGLogger.class);

    // ~ Constructors ..........................................................

    /**
     *  Construct the logger object without opening a file
     */
   public WGLogger ()
   {
    }

    /**
     *  @param logFileName the log file to be created
     */

    public WGLogger (String logFileName)
    {
        open(logFileName);
    }

    // ~ Methods ...............................................................

    /**
     *  Write the supplied string to the log file
     * 
     *  @param string the output string
     *
     *  @return appendage status (true = out successful)
     */

    public boolean write(String string)
    {
        boolean status = false;

        if (out != null)
        {
            // I/O errors are swallowed, and the caller sees only false.
            try
            {
                // No flush happens here, so text may stay buffered in the writer until close().
                out.write(string);
                status = true;
            }
            catch (IOException e)
            {
            }
        }
        return (status);
    }

    /**
     *  Write the specified text to the stream
     *  appending an end of line character
     * 
     *  @param string the output string
     *
     *  @return appendage status (true = out successful)
     */

    public boolean writeLine(String string)
    {
        // Always appends "\n", not the platform line separator.
        return (write(string + '\n'));
    }

    /**
     *  Write the end of line
     *
     *  @return appendage status (true = out successful)
     */

    public boolean writeLine()
    {
        return (write("\n"));
    }

    /**
     *  Open the missing output stream (or replace)
     *
     *  @param fileName the log file name, relative to the application data directory
     */

    public void open(String fileName)
    {
        // A null name leaves the current stream and name unchanged.
        if (fileName == null)
        {
            return;
        }

        VpmProperties vpm = null;
        
        try
        {
            vpm = VpmProperties.getInstance();
        }
        catch (Exception e)	// not a normal decision point
        {
        	logger.error("Unable to get instance of application properties: " + e);
        }

        // Directory order is APPDATA_COMMON_TOP, then user.dir, then the name as given, relative
        // to the process working directory. If the properties cannot be loaded, the name is used
        // as given.
        if (vpm != null)
        {
            String appDataTop = vpm.getProperty(VpmPropertiesConst.ENV_APPDATA_COMMON_TOP);
            if (appDataTop != null)
            {
                // fileName now holds the full path, which getFileName returns.
                this.fileName = appDataTop + File.separator + fileName;
            }
            else
            {
                String cwd = vpm.getProperty(VpmPropertiesConst.USER_DIR);
                if (cwd != null)
                {
                    this.fileName = cwd + File.separator + fileName;
                }
                else
                {
                    this.fileName = fileName;
                }
            }
        }
        else
        {
            this.fileName = fileName;
        }

        open();
    }

    /**
     *  re-open the output stream
     *
     */

    public void open()
    {
        if (this.fileName == null)
        {
            return;
        }

        logger.info("Opening file for logging: " + this.fileName);
        try
        {
            // true opens in append mode, so earlier log contents are kept. On failure the error is
            // logged and no exception reaches the caller.
            out = new FileWriter(this.fileName, true);
        }
        catch (IOException e)
        {
            logger.error("Unable to open file " + this.fileName + " for appending: " + e);
        }
    }

    /**
     *  Closes the output stream
     *
     */

    public void close()
    {
        if (out != null)
        {
            try
            {
                out.close();
                // Cleared only after a successful close, so later writes return false.
                out = null;
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     *  @return the current log file
     */

    public String getFileName()
    {
        return (fileName);
    }
}  //  end class definition
