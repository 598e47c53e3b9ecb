package com.oblato.csm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Writes a log4j configuration from the packaged template and applies it, but only when TRACE
 * holds a true value.
 */
public class CSMAppLogging
{
    static Logger logger                       = Logger.getLogger(CSMAppLogging.class);
    
    /**
     * APP_FOLDER is the folder under the working directory for this application.
     */
    public static String APP_FOLDER            = "csm_app";

    /**
     * LOG4J_CONFIG_FILE is the name of log4j's properties file.
     * The template is read from the application package and written
     * to APP_FOLDER when logging is initialized.
     */
    private static String LOG4J_CONFIG_FILE    = "csm_app.log4j.properties";    
    
    /**
     * OUTPUT_LOG_FILE is the name of log4j's output log file.
     * It is created under APP_FOLDER when that folder is available.
     */
    private static String OUTPUT_LOG_FILE      = "csm_app.log";    
        
    /**
     * String.matches requires the whole trimmed value to match one alternative. So "On", " yes "
     * and "1" enable tracing, while "onn", "2" or an empty value do not.
     */
    private static String REGEX_TRUE           = "[Yy]|[Yy][Ee][Ss]|1|[Tt][Rr][Uu][Ee]|[Oo][Nn]|[Bb][Oo][Tt][Hh]";
    
    /**
     * Initializes CSM logging if the key TRACE from the app's config file 
     * has true values. If TRACE=on (or other appropriate values specified
     * in REGEX_TRUE), the app will call initLog4J() in a new thread to
     * dynamically generate log4j's property file and set the property.
     * 
     * <p>By enabling logging, the app also writes out log4j logging information
     * according to that property file.
     * 
     * @param vpmConf the application configuration
     */
    public static void initialize(final CSMProperties vpmConf)
    {
        if (vpmConf == null)
        {
            logger.error ("CSMProperties instance is null");
            return;
        }
        
        // Don't initialize log4j unless the TRACE key has a true value 
        // in the csm_app.conf file. Otherwise, user will have 
        //   <working dir>/csm_app/csm_app.log
        // and
        //   <working dir>/csm_app/csm_app.log4j.properties
        // files in production build.
        boolean isTrace = false;
        // A missing TRACE key leaves tracing off here; CSMProperties.refresh supplies "on" when
        // the key is absent from the file.
        String traceValue = vpmConf.getProperty ("TRACE");
        if (traceValue != null && traceValue.trim().matches(REGEX_TRUE))
        {
            isTrace = true;
        }                
        if (!isTrace)
            return;  
        
        // Start a new thread to construct a log4j property file
        // create log4j property file
        // and set the property.        
        new Thread()
        {
            @Override
            public void run()
            {
                // This runs on its own thread, so initialize returns before log4j is reconfigured;
                // anything logged meanwhile uses the configuration already in place.
                initLog4J(vpmConf);
            }
        }.start();
    }
    
    @SuppressWarnings("nls")
    private static void initLog4J(CSMProperties properties)
    {
        String LINE_SEPARATOR = System.getProperty("line.separator");
        
        // The dollar signs are escaped because the token is used as a regular expression, where an
        // unescaped $ is an end-of-input anchor.
        String OUTPUT_FILE_TOKEN = "\\$OUTPUT_FILE_TOKEN\\$";
        
        logger.info("Initializing CSM logging ...");
                
        // Both paths start as bare names, which resolve against the process's current directory.
        // They switch to APP_FOLDER only when that folder already is a directory or mkdir
        // succeeds.
        String thisLog4JConfigFile = LOG4J_CONFIG_FILE;
        String thisLogFile = OUTPUT_LOG_FILE;
        
        String appdataCommonTop = properties.getWorkingDir();
        if (appdataCommonTop == null)
        {
            // log to OUTPUT_LOG_FILE in the current working directory
            logger.warn("'APPDATA_COMMON_TOP' is not set, log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
        }
        else
        {
            File topDir = new File(appdataCommonTop);
            if (topDir.exists() && topDir.isDirectory())
            {
                String appFolderStr = appdataCommonTop + File.separator + APP_FOLDER;
                File appFolder = new File(appFolderStr);
                if (appFolder.exists())
                {
                    if (appFolder.isDirectory())
                    {
                        // create and configure log4j
                        // so that it logs to appFolder/OUTPUT_LOG_FILE
                        // and appFolder/LOG4J_CONFIG_FILE 
                        thisLog4JConfigFile = appFolderStr + File.separator + LOG4J_CONFIG_FILE;
                        thisLogFile = appFolderStr + File.separator + OUTPUT_LOG_FILE;
                    }
                    else
                    {
                        logger.warn("'" + appFolder + "' is not a directory, " + "log to " + OUTPUT_LOG_FILE + " in the current working directory instead.");
                    }
                }
                else
                {
                    logger.info("Creating dir: " + appFolderStr);
                    // mkdir creates only the last level; topDir was already checked to be an
                    // existing directory.
                    boolean success = appFolder.mkdir();
                    if (success)
                    {
                        // create and configure log4j
                        // so that it logs to appFolder/OUTPUT_LOG_FILE
                        // and appFolder/LOG4J_CONFIG_FILE
                        thisLog4JConfigFile = appFolderStr + File.separator + LOG4J_CONFIG_FILE;
                        thisLogFile = appFolderStr + File.separator + OUTPUT_LOG_FILE;
                    }
                    else
                    {
                        logger.warn("Failed to create dir: " + appFolder + ", log to " + OUTPUT_LOG_FILE + 
                                            " in the current working directory instead.");
                    }
                }
            }
            else
            {
                logger.warn("'" + topDir + "' either does not exist or is " + "not a directory, log to " + OUTPUT_LOG_FILE + 
                                    " in the current working directory instead.");
            }            
        }
            
        // Escape backslashes in Windows paths so they survive both the
        // regex replacement and the properties file parsing.
        StringBuffer buffer = new StringBuffer();
        
        // Each backslash becomes four. replaceFirst treats backslash as an escape in the
        // replacement and halves them to two, then the properties loader halves them again to one.
        // Example: C:\logs\csm_app.log is written to the file as C:\\logs\\csm_app.log and is read
        // by log4j as C:\logs\csm_app.log.
        for (int i = 0; i < thisLogFile.length(); i++)
        {
            char ch = thisLogFile.charAt(i);
            buffer.append(ch);
            if (ch == '\\')
                    buffer.append("\\\\\\");
        }
        
        String tempString = buffer.toString();
        
        StringBuffer sb = new StringBuffer();
        
        // If the template resource is missing, getResourceAsStream returns null and building the
        // reader throws. The Throwable is logged and sb stays empty, so the file written below is
        // empty.
        try 
        {
            // csm_app.log4j.properties is the logging property file
            // from the app package
            InputStream in = CSMAppLogging.class.getResourceAsStream(LOG4J_CONFIG_FILE);
                       
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line;
                
            // replace $OUTPUT_FILE_TOKEN$ with the full-path 
            // name of the log file
            while ((line = br.readLine()) != null)
            {                    
                if (line.length() >= OUTPUT_FILE_TOKEN.length())
                {
                    // Only the first token on each line is replaced.
                    line = line.replaceFirst(OUTPUT_FILE_TOKEN, tempString);
                }
                
                sb.append(line + LINE_SEPARATOR);
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        // write to the log4j property file under 
        // <working dir>/csm_app
        try 
        {            
            // The file is written even when reading the template failed, and it replaces any
            // earlier copy each time tracing starts.
            FileWriter out = new FileWriter(thisLog4JConfigFile);
            out.write(sb.toString());

            // Flush and close the output stream.
            out.flush();
            out.close();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }                    
        
        // configure log4j if its configure file is created successfully
        if (new File(thisLog4JConfigFile).exists())
        {
            // Existence only shows that a file is there, possibly left from an earlier run, not
            // that this run's write succeeded.
            try
            {
                PropertyConfigurator.configure(thisLog4JConfigFile);
            }
            catch (Throwable t)
            {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }                                            
        }
    }


}
