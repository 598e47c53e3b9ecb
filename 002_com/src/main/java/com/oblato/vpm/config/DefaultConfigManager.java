/*
 * Keeps the state of one configuration (name, VM host string, load-from-file flag, changed and
 * ignore flags) and notifies two listener groups: status listeners for progress and config-changed
 * listeners when the changed flag is set. The file, URL and template helpers all funnel into
 * openConfig, newConfig or saveConfig, which in this class throw ConfigManagerException, so those
 * helpers succeed only where a subclass overrides the stream methods. Each helper wraps any
 * Throwable, I/O errors included, into ConfigManagerException. Listener dispatch walks
 * EventListenerList pairs from last to first, so the most recently added listener hears each event
 * first.
 */
package com.oblato.vpm.config;

import com.oblato.util.VmHostInfo;
import com.oblato.vpm.VpmApplication;
import com.oblato.vpm.ui.DefaultComponent;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.StatusListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * DefaultConfigManager class to provide the implementaion class of the IConfigManager interface. Provides
 * implementation of functionality common to all other config manager implementations.
 */
public class DefaultConfigManager extends DefaultComponent implements IConfigManager
{

    static Logger logger = Logger.getLogger( DefaultConfigManager.class );

    /**
     * Holds StatusListener registrations read by the four package-private fireStatusEvent methods;
     * it is kept apart from configChangedListenersList so each fire loop sees only its own kind.
     */
    private EventListenerList statusListenersList = new EventListenerList();

    ///////////////////////////////////
    // constructors
    ///////////////////////////////////

    /** Constructs a DefaultConfigManager object. */
    public DefaultConfigManager()
    {
        super();
    }

    /**
     * Constructs a DefaultConfigManager object.
     *
     * @param propMgr The property manager.
     */
    public DefaultConfigManager( IPropertyManager propMgr )
    {
        // Passes the property manager to DefaultComponent; DefaultPropertyManager uses this form
        // with itself when it is given a null config manager.
        super( propMgr );
    }

    ///////////////////////////////////
    // members
    ///////////////////////////////////
    protected String name;
    /**
     * Raw VM host configuration string; setVmHostConfig also feeds it to VmHostInfo.init.
     */
    protected String vmHostConfig;
    /**
     * Starts true and is set true again after openURL or newURL returns normally; within this
     * class only setLoadConfigFromFile can make it false.
     */
    protected boolean loadConfigFromFile = true;
    protected boolean configChanged = false;
    /**
     * Stored, cleared by a forced setConfigChanged, and reported through
     * getIgnoreConfigChangedEvent; fireConfigChangedEvent does not read it here.
     */
    protected boolean ignoreConfigChangedEvent = false;

    ///////////////////////////////////
    // accesors
    ///////////////////////////////////

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#setConfigName
     */
    @Override
    public void setConfigName( String name )
    {
        this.name = name;
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#getConfigName
     */
    @Override
    public String getConfigName()
    {
        return name;
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#getVmHostConfig
     */
    @Override
    public String getVmHostConfig()
    {
        return vmHostConfig;
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#setVmHostConfig
     */
    @Override
    public void setVmHostConfig( String vmHostConfig )
    {
        this.vmHostConfig = vmHostConfig;
        // Runs on every call, even when the value is unchanged, so each set re-runs
        // VmHostInfo.init with the new string.
        VmHostInfo.init( this.vmHostConfig );
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#setLoadConfigFromFile
     */
    @Override
    public void setLoadConfigFromFile( boolean loadConfigFromFile )
    {
        this.loadConfigFromFile = loadConfigFromFile;
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#getLoadConfigFromFile
     */
    @Override
    public boolean getLoadConfigFromFile()
    {
        return loadConfigFromFile;
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#setConfigChanged
     */
    @Override
    public void setConfigChanged( boolean configChanged, boolean force )
    {
        // A forced call fires even without a change and clears the ignore flag; for example, with
        // configChanged false, setConfigChanged(false, true) still notifies listeners with false.
        if ( force )
        {
            ignoreConfigChangedEvent = false;
            this.configChanged = configChanged;
            fireConfigChangedEvent();
        }
        else if ( this.configChanged != configChanged )
        {
            // An unforced call fires only on a real transition: from false, (true, false) fires
            // once, and a repeated (true, false) fires nothing.
            this.configChanged = configChanged;
            fireConfigChangedEvent();
        }
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#isConfigChanged
     */
    @Override
    public boolean isConfigChanged()
    {
        return configChanged;
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#setIgnoreConfigChangedEvent
     */
    @Override
    public void setIgnoreConfigChangedEvent( boolean ignoreConfigChangedEvent )
    {
        this.ignoreConfigChangedEvent = ignoreConfigChangedEvent;
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#getIgnoreConfigChangedEvent
     */
    @Override
    public boolean getIgnoreConfigChangedEvent()
    {
        return ignoreConfigChangedEvent;
    }


    ///////////////////////////////////
    // IConfigManager implementation
    ///////////////////////////////////

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#newConfig
     */
    @Override
    public void newConfig( InputStream istream ) throws ConfigManagerException
    {
        // Starting a new config is the same as opening the template stream it is given, so a
        // subclass that overrides openConfig covers both.
        openConfig( istream );
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#openConfig
     */
    @Override
    public synchronized void openConfig( InputStream istream ) throws ConfigManagerException
    {
        // This is the base behaviour that openFile, openURL, newConfig and the new* helpers reach
        // unless a subclass overrides it.
        throw new ConfigManagerException( "DefaultConfigManager.openConfig() not implemented." );
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#saveConfig
     */
    @Override
    public synchronized void saveConfig( OutputStream ostream ) throws ConfigManagerException
    {
        throw new ConfigManagerException( "DefaultConfigManager.saveConfig() not implemented." );
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#saveConfigToBuffer
     */
    @Override
    public synchronized String saveConfigToBuffer( boolean base64encode ) throws ConfigManagerException
    {
        throw new ConfigManagerException( "DefaultConfigManager.saveConfigToBuffer() not implemented." );
    }

    public void openFile( String filename ) throws ConfigManagerException
    {
        try
        {
            // A missing or unreadable file throws FileNotFoundException before openConfig runs,
            // and that exception is wrapped below.
            openConfig( new FileInputStream( new File( filename ) ) );
        }
        catch ( Throwable t )
        {
            // Catching Throwable means runtime exceptions and Errors from openConfig also surface
            // as ConfigManagerException.
            throw new ConfigManagerException( t );
        }
    }

    public void newFile( String filename ) throws ConfigManagerException
    {
        try
        {
            // The config content comes from the template/untitled.xml resource beside
            // VpmApplication, not from filename; if that resource is absent, getResourceAsStream
            // returns null and newConfig receives null.
            newConfig( VpmApplication.class.getResourceAsStream( "template/untitled.xml" ) );
        }
        catch ( Throwable t )
        {
            throw new ConfigManagerException( t );
        }
    }

    public void saveFile( String filename ) throws ConfigManagerException
    {
        try
        {
            // Opening the FileOutputStream creates or truncates the file before saveConfig writes
            // anything.
            saveConfig( new FileOutputStream( new File( filename ) ) );
        }
        catch ( Throwable t )
        {
            throw new ConfigManagerException( t );
        }
    }

    public void openURL( URL url ) throws ConfigManagerException
    {
        try
        {
            openConfig( url.openStream() );
            // Set only after openConfig returns normally; on failure the flag keeps its old value.
            setLoadConfigFromFile( true );
        }
        catch ( Throwable t )
        {
            throw new ConfigManagerException( t );
        }
    }

    public void newURL( URL url ) throws ConfigManagerException
    {
        try
        {
            // As in newFile, the bundled template supplies the content rather than the URL, and
            // the flag is set only once newConfig returns.
            newConfig( VpmApplication.class.getResourceAsStream( "template/untitled.xml" ) );
            setLoadConfigFromFile( true );
        }
        catch ( Throwable t )
        {
            throw new ConfigManagerException( t );
        }
    }

    public void saveURL( URL url ) throws ConfigManagerException
    {
        try
        {
            URLConnection conn = url.openConnection();
            // setDoOutput has to come before getOutputStream, because a URLConnection cannot be
            // reconfigured once it is connected.
            conn.setDoOutput( true );
            OutputStream ostream = conn.getOutputStream();
            try
            {
                saveConfig( ostream );
            }
            finally
            {
                // The finally closes the connection's stream whether saveConfig succeeds or
                // throws; a save exception still reaches the outer catch.
                ostream.close();
            }
        }
        catch ( Throwable t )
        {
            throw new ConfigManagerException( t );
        }
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#addStatusListener
     */
    @Override
    public void addStatusListener( StatusListener listener )
    {
        // EventListenerList stores each registration as a (class, listener) pair, so adding the
        // same listener twice gives two notifications, and one remove drops one of them.
        statusListenersList.add( StatusListener.class, listener );
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager#removeStatusListener
     */
    @Override
    public void removeStatusListener( StatusListener listener )
    {
        statusListenersList.remove( StatusListener.class, listener );
    }

    void fireStatusEventStart()
    {
        Object list[] = statusListenersList.getListenerList();
        // Classes sit at even indices and listeners at the following odd ones, so stepping by 2
        // from length-2 visits each listener once, newest first; the class check skips other
        // types.
        for ( int i = list.length - 2; i >= 0; i -= 2 )
        {
            if ( list[ i ] == StatusListener.class )
            {
                ( (StatusListener)list[ i + 1 ] ).notifyStart();
            }
        }
    }

    void fireStatusEventDone()
    {
        Object list[] = statusListenersList.getListenerList();
        for ( int i = list.length - 2; i >= 0; i -= 2 )
        {
            if ( list[ i ] == StatusListener.class )
            {
                ( (StatusListener)list[ i + 1 ] ).notifyDone();
            }
        }
    }

    void fireStatusEventInProgressStatus( String status )
    {
        // Same newest-first walk as fireStatusEventStart, passing the status text through
        // unchanged.
        Object list[] = statusListenersList.getListenerList();
        for ( int i = list.length - 2; i >= 0; i -= 2 )
        {
            if ( list[ i ] == StatusListener.class )
            {
                ( (StatusListener)list[ i + 1 ] ).notifyInProgressStatus( status );
            }
        }
    }

    void fireStatusEventInProgressPercentage( int perc )
    {
        // perc is passed exactly as given; no range check is made here.
        Object list[] = statusListenersList.getListenerList();
        for ( int i = list.length - 2; i >= 0; i -= 2 )
        {
            if ( list[ i ] == StatusListener.class )
            {
                ( (StatusListener)list[ i + 1 ] ).notifyInProgressPercentage( perc );
            }
        }
    }

    /**
     * Separate list for config-changed listeners, fired only through fireConfigChangedEvent.
     */
    private EventListenerList configChangedListenersList = new EventListenerList();

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager
     *        #addConfigChangedListener(com.oblato.vpm.util.ConfigChangedListener)
     */
    @Override
    public void addConfigChangedListener( ConfigChangedListener l )
    {
        configChangedListenersList.add( ConfigChangedListener.class, l );
    }

    /*
     *  (non-Javadoc)
     * @see com.oblato.vpm.config.IConfigManager
     *        #removedConfigChangedListener(com.oblato.vpm.util.ConfigChangedListener)
     */
    @Override
    public void removedConfigChangedListener( ConfigChangedListener l )
    {
        // Removes one matching registration; EventListenerList ignores a listener that is not
        // present.
        configChangedListenersList.remove( ConfigChangedListener.class, l );
    }

    public void fireConfigChangedEvent()
    {
        // Each listener gets this manager plus the name and changed flag read at fire time, so
        // setConfigChanged must store the new value before calling here, as it does.
        Object list[] = configChangedListenersList.getListenerList();
        for ( int i = list.length - 2; i >= 0; i -= 2 )
        {
            if ( list[ i ] == ConfigChangedListener.class )
            {
                ( (ConfigChangedListener)list[ i + 1 ] ).notifyConfigChanged( this, getConfigName(), isConfigChanged() );
            }
        }
    }

}
