/*
 * Acts as the hub that owns the sub-managers and the event machinery: it stores the config,
 * appliance, system config, license and permission managers, forwards each IConfigManager call to
 * cfgMgr, and dispatches property and UI events. setConfigManager must run before any forwarded
 * config call, since cfgMgr starts null. Property events go to listeners directly, into the
 * propertyEvents queue while eventRef is nonzero, or to a PropertyEventNotifierThread started by
 * the constructor when threading is on. UI events go to a UIEventHandler in the same ThreadGroup,
 * and waitAndExit and cleanUpForGC stop both and wait for that group to empty.
 */
package com.oblato.vpm.config;

import com.oblato.util.IPermissionManager;
import com.oblato.util.RouteTable;
import com.oblato.vpm.config.event.PropertyManagerEvent;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventHandler;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.StatusListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * DefaultPropertyManager class that serves as the common core of VPM.  Lots of functionality divided
 * up into different sub-class "managers".
 *
 */

public class DefaultPropertyManager implements IPropertyManager, IConfigManager {

  static Logger logger = Logger.getLogger( DefaultPropertyManager.class );

  ///////////////////////////////////
  // constructors
  ///////////////////////////////////

  /** Constructs a DefaultPropertyManager object. */
  public DefaultPropertyManager()
  {
    // One group holds both the UI handler's threads and the notifier, so waitAndExit can poll a
    // single activeCount to see when all of them have ended.
    threadGroup = new ThreadGroup( "Policy Manager Thread Group" );
    eventHandler = new UIEventHandler( threadGroup );
    notifier = new PropertyEventNotifierThread( threadGroup );
    // The notifier runs from construction even if threaded property events are never enabled; it
    // drains its empty queue and then parks in WAIT.
    notifier.start();
  }

  ///////////////////////////////////
  // members
  ///////////////////////////////////
  protected int eventRef = 0;
  /**
   * Holds events back while eventRef is nonzero; firePropertyEvent(int, String, String) skips an
   * event already present by equals, and firePropertyEvents sends the queue and clears it.
   */
  protected ArrayList propertyEvents = new ArrayList();

  protected IApplianceManager appMgr;
  protected IConfigManager cfgMgr;
  protected ISystemConfigManager sysMgr;
  protected ILicenseManager licenseMgr;
  protected IPermissionManager permissionMgr;

  protected UIEventHandler eventHandler;
  PropertyEventNotifierThread notifier;

  /**
   * Chooses between inline dispatch and handing events to the notifier thread; false by default.
   */
  private boolean threaded = false;
  protected ThreadGroup threadGroup = null;

   /**
    * Drops the manager references, stops the event threads with the default wait of up to 20
    * checks at 100 ms, then destroys the thread group. ThreadGroup.destroy throws
    * IllegalThreadStateException if a thread in the group is still alive when the wait ends.
    */
   public void cleanUpForGC() {
    appMgr = null;
    cfgMgr = null;
    sysMgr = null;
    licenseMgr = null;
    permissionMgr = null;
    propertyListenerList = null;

    // Both are needed here because waitAndExit calls exit on each of them.
    if ( eventHandler != null && notifier != null )
    {
      waitAndExit();

      eventHandler = null;
      notifier = null;
    }

    if ( threadGroup != null )
    {
      threadGroup.destroy();
      threadGroup = null;
    }
  }

  ///////////////////////////////////
  // IPropertyManager implementation
  ///////////////////////////////////

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#setConfigManager
   */
  synchronized public void setConfigManager( IConfigManager cfgMgr )
  {
    // A null argument installs a DefaultConfigManager bound back to this manager instead of
    // leaving the field null; the other four manager setters follow the same rule with their own
    // default classes.
    if ( cfgMgr == null )
      this.cfgMgr = new DefaultConfigManager( this );
    else
      this.cfgMgr = cfgMgr;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#getConfigManager
   */
  public IConfigManager getConfigManager()
  {
    return cfgMgr;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#setApplianceManager
   */
  synchronized public void setApplianceManager( IApplianceManager appMgr )
  {
    if ( appMgr == null )
      this.appMgr = new DefaultApplianceManager( this );
    else
      this.appMgr = appMgr;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#getApplianceManager
   */
  public IApplianceManager getApplianceManager()
  {
    return appMgr;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#setSystemConfigManager
   */
  synchronized public void setSystemConfigManager( ISystemConfigManager sysMgr )
  {
    if ( sysMgr == null )
      this.sysMgr = new DefaultSystemConfigManager( this );
    else
      this.sysMgr = sysMgr;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#getSystemConfigManager
   */
  public ISystemConfigManager getSystemConfigManager()
  {
    return sysMgr;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#setLicenseManager
   */
  synchronized public void setLicenseManager( ILicenseManager licenseMgr )
  {
    if ( licenseMgr == null )
      this.licenseMgr = new DefaultLicenseManager( this );
    else
      this.licenseMgr = licenseMgr;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#getLicenseManager
   */
  public ILicenseManager getLicenseManager()
  {
    return licenseMgr;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#setPermissionManager
   */
  synchronized public void setPermissionManager( IPermissionManager permissionMgr )
  {
    if ( permissionMgr == null )
      this.permissionMgr = new DefaultPermissionManager( this );
    else
      this.permissionMgr = permissionMgr;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#getPermissionManager
   */
  public IPermissionManager getPermissionManager()
  {
    return permissionMgr;
  }

  ///////////////////////////////////
  // IConfigManager implementation
  ///////////////////////////////////

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IConfigManager#getConfigName
   */
  public String getConfigName()
  {
    // This method and the other IConfigManager methods here all forward to cfgMgr, and they throw
    // NullPointerException if setConfigManager was never called.
    return cfgMgr.getConfigName();
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IConfigManager#setConfigName
   */
  public void setConfigName( String name )
  {
    cfgMgr.setConfigName( name );
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IConfigManager#getVmHostConfig
   */
  public String getVmHostConfig()
  {
    return cfgMgr.getVmHostConfig();
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IConfigManager#setVmHostConfig
   */
  public void setVmHostConfig( String vmHostConfig )
  {
    cfgMgr.setVmHostConfig( vmHostConfig );
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IConfigManager#setLoadConfigFromFile
   */
  public void setLoadConfigFromFile( boolean loadConfigFromFile )
  {
    cfgMgr.setLoadConfigFromFile( loadConfigFromFile );
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IConfigManager#getLoadConfigFromFile
   */
  public boolean getLoadConfigFromFile()
  {
    return cfgMgr.getLoadConfigFromFile();
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IConfigManager#setConfigChanged
   */
  public void setConfigChanged( boolean configChanged, boolean force )
  {
    cfgMgr.setConfigChanged( configChanged, force );
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IConfigManager#isConfigChanged
   */
  public boolean isConfigChanged()
  {
    return cfgMgr.isConfigChanged();
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IConfigManager#setIgnoreConfigChangedEvent
   */
  public void setIgnoreConfigChangedEvent( boolean ignoreConfigChangedEvent )
  {
    cfgMgr.setIgnoreConfigChangedEvent( ignoreConfigChangedEvent );
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IConfigManager#getIgnoreConfigChangedEvent
   */
  public boolean getIgnoreConfigChangedEvent()
  {
    return cfgMgr.getIgnoreConfigChangedEvent();
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IConfigManager#newConfig
   */
  public void newConfig( InputStream stream ) throws ConfigManagerException
  {
    cfgMgr.newConfig( stream );
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IConfigManager#openConfig
   */
  public void openConfig( InputStream stream ) throws ConfigManagerException
  {
    cfgMgr.openConfig( stream );
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IConfigManager#saveConfig
   */
  public void saveConfig( OutputStream stream ) throws ConfigManagerException
  {
    cfgMgr.saveConfig( stream );
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IConfigManager#saveConfigToBuffer
   */
  public String saveConfigToBuffer( boolean base64encode ) throws ConfigManagerException
  {
    return cfgMgr.saveConfigToBuffer( base64encode );
  }

  ///////////////////////////////////
  // IPropertyManager implementation
  ///////////////////////////////////


  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#isTemplateMode
   */
  public boolean isTemplateMode()
  {
    // From here through propExists, the methods return a fixed false, null or 0 in this class, and
    // deleteDVCPObjects does nothing.
    return false;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#isManagedDevice
   */
  public boolean isManagedDevice()
  {
    return false;
  }

    public boolean isDvcpManagedDevice() {
       return false;
    }

    public boolean hasTemplateDeleteObjList() {
       return false;
    }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#getProp
   */
  public Object getProp( String propName, String propValue )
  {
    return null;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#getPropList
   */
  public Object[] getPropList( String propName )
  {
    return null;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#putProp
   */
  public int putProp( Object prop )
  {
    return 0;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#putPropList
   */
  public int putPropList( Object prop[] )
  {
    return 0;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#delProp
   */
  public int delProp( Object prop )
  {
    return 0;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#delPropList
   */
  public int delPropList( Object prop[] )
  {
    return 0;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#deleteDVCPObjects
   */
  public void deleteDVCPObjects( DefaultProperty prop[] )
  {
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#cloneProp
   */
  public Object cloneProp( Object prop )
  {
    return null;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#copyProp
   */
  public int copyProp( String toPropName, String toPropValue, Object fromProp )
  {
    return 0;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#copyProp
   */
  public int copyProp( Object toProp, Object fromProp )
  {
    return 0;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#propExists
   */
  public boolean propExists( String propName, String propValue )
  {
    return false;
  }

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#notifyPropertyReset
   */
  public void notifyPropertyReset()
  {
    // A reset is reported with the same type code as a new property, with a null name and a null
    // value.
    firePropertyEvent( 1, null, null );
  }

  ///////////////////////////////////
  // IConfigManager implementation
  ///////////////////////////////////

  public void addStatusListener( StatusListener listener )
  {
    // Status listeners are registered on cfgMgr, not on this manager.
    cfgMgr.addStatusListener( listener );
  }

  public void removeStatusListener( StatusListener listener )
  {
    cfgMgr.removeStatusListener( listener );
  }

  ///////////////////////////////////
  // PropertyManagerListener code
  ///////////////////////////////////

  private EventListenerList propertyListenerList = new EventListenerList();

  protected synchronized void firePropertyEvent( PropertyManagerEvent e )
  {
    // The method is synchronized around this read of threaded, so each event is either queued to
    // the notifier or delivered on the caller's thread before the call returns.
    if ( threaded )
    {
      notifier.addEvent( e );
    }
    else
    {      
      processEvent( e );
    }
  }

  private void processEvent( PropertyManagerEvent e )
  {
    // A null event is dropped without notifying anyone.
    if ( e == null )
    {
      return;
    }

    Object list[] = null;

    // Only fetching the array is locked, and listeners run outside the lock, so a listener can add
    // or remove listeners while it is notified without blocking on this lock.
    synchronized ( propertyListenerList )
    {
      list = propertyListenerList.getListenerList();
    }

    // Process the listeners last to first, notifying
    // those that are interested in this event
    for ( int i = list.length - 2; i >= 0; i -= 2 )
    {
      // An exception from one listener is logged and the loop continues, so the rest are still
      // notified; each entry can be cast to PropertyManagerListener because that is the only class
      // ever added.
      try
      {
        ( (PropertyManagerListener)list[ i + 1 ] ).propertyEvent( e );
      }
      catch ( Exception ex )
      {
        logger.error( "Property listener " + list[ i + 1 ].getClass().getName() + ": " + ex, ex );
      }
    }
  }

  protected void firePropertyEvents()
  {
    // Each queued event goes through firePropertyEvent(PropertyManagerEvent), so the threaded
    // setting at flush time decides how it is delivered.
    Iterator e = propertyEvents.iterator();
    while ( e.hasNext() )
    {
      firePropertyEvent( (PropertyManagerEvent)e.next() );
    }
    // Empties the queue once every event has been passed on.
    propertyEvents.removeAll( propertyEvents );
  }

  protected void firePropertyEvent( int type, String name, String value )
  {
    PropertyManagerEvent e = new PropertyManagerEvent( this, type, name, value );

    // With eventRef at 0 the event goes out now; any other value queues it, and contains() uses
    // PropertyManagerEvent.equals, so a duplicate by that test is queued only once.
    if ( eventRef == 0 )
    {
      firePropertyEvent( e );
    }
    else                          // Queue the event
    {
      if ( !propertyEvents.contains( e ) )
      {
        propertyEvents.add( e );
      }
    }
  }

  protected void fireModifiedPropertyEvent( String name, String value )
  {
    // These three helpers fix the type code: 3 for modified, 1 for new and 2 for deleted.
    firePropertyEvent( 3, name, value );
  }

  protected void fireNewPropertyEvent( String name, String value )
  {
    firePropertyEvent( 1, name, value );
  }

  protected void fireDeletedPropertyEvent( String name, String value )
  {
    firePropertyEvent( 2, name, value );
  }

  protected void firePropertyEvent( String type, String name )
  {
    // The first argument becomes the event's name and the second its value, under the modified
    // code 3.
    firePropertyEvent( 3, type, name );
  }

  protected void firePropertyEvent( String name )
  {
    firePropertyEvent( 3, name, null );
  }

  protected void firePropertyEvent( int type, String name )
  {
    firePropertyEvent( type, name, null );
  }

  public void addPropertyListener( PropertyManagerListener listener )
  {
    // A null listener is ignored rather than registered; removePropertyListener does the same.
    if ( listener != null )
    {
      synchronized ( propertyListenerList )
      {
        propertyListenerList.add( PropertyManagerListener.class, listener );
      }
    }
  }

  public void removePropertyListener( PropertyManagerListener listener )
  {
    if ( listener != null )
    {
      synchronized ( propertyListenerList )
      {
        propertyListenerList.remove( PropertyManagerListener.class, listener );
      }
    }
  }

  private PropertyManagerListener[] getPropertyListeners()
  {
    PropertyManagerListener[] listeners = null;

    synchronized ( propertyListenerList )
    {
      // getListeners builds a new typed array, so callers can iterate it while the underlying list
      // changes.
      listeners = (PropertyManagerListener[])propertyListenerList.getListeners( PropertyManagerListener.class );
    }

    return listeners;
  }

  ///////////////////////////////////
  // RouteTableManager code
  ///////////////////////////////////

  /*
   *  (non-Javadoc)
   * @see com.oblato.vpm.config.IPropertyManager#getRouteTable
   */
  public RouteTable getRouteTable()
  {
    return null;
  }

  ///////////////////////////////////
  // EventNotifierThread code
  ///////////////////////////////////

  public void enableThreadedUIEvents( boolean enable )
  {
    // UI threading is held by the handler, whereas property threading is only the local threaded
    // flag.
    eventHandler.enableThreaded( enable );
  }

  public void enableThreadedPropertyEvents( boolean enable )
  {
    // Takes effect on the next firePropertyEvent; events already handed to the notifier are still
    // delivered by it.
    threaded = enable;
  }

  public boolean isUIEventThreaded()
  {
    return eventHandler.isThreaded();
  }

  public boolean isPropertyEventThreaded( )
  {
    return threaded;
  }

  /**
   * Add UI event listener for the specified UI Object.
   *
   * @param listener The listener to add.
   */
  public void addUIListener( UIEventListener listener )
  {
    eventHandler.addUIListener( listener );
  }

  /**
   * Remove UI event listener for the specified UI Object.
   *
   * @param listener The listener to remove.
   */
  public void removeUIListener( UIEventListener listener )
  {
    eventHandler.removeUIListener( listener );
  }

  public void notifyUIEvent( UIEvent e )
  {
    eventHandler.fireEvent( e );
  }

  public void notifyUIEvent( Object source, String name, Object value )
  {
    eventHandler.fireEvent( source, name, value );
  }

  public void notifyUIEvent( Object source, String name )
  {
    eventHandler.fireEvent( source, name, null );
  }

  private void notifyUIEvent( String name, Object value )
  {
    eventHandler.fireEvent( this, name, value );
  }

  private void notifyUIEvent( String name )
  {
    eventHandler.fireEvent( this, name, null );
  }

  public void queueUIEvent( UIEvent e )
  {
    // Queued UI events stay in the handler until notifyUIEvents fires the queue.
    eventHandler.queueEvent( e );
  }

  public void queueUIEvent( Object source, String name, Object value )
  {
    eventHandler.queueEvent( source, name, value );
  }

  public void notifyUIEvents()
  {
    eventHandler.fireEventQueue();
  }

  public boolean addAlwaysThreadUIEvent( String event )
  {
    return eventHandler.addThreadEvent( event );
  }

  public boolean removeAlwaysThreadUIEvent( String event )
  {
    return eventHandler.removeAlwaysThreadEvent( event );
  }

  ///////////////////////////////////
  // EventNotifierThread code
  ///////////////////////////////////



  /**
   * Tells the notification threads to exit and waits for them to finish.
   *
   * @param msec How long to wait between checks.
   * @param num The maximum number of checks to perform.
   */
  public void waitAndExit( int msec, int num )
  {
    // Both event sources are told to stop first, and then the group is polled.
    notifier.exit();
    eventHandler.exit();
    boolean finished = false;
    int activeCount = 0;

    // Polls at most num times, stopping as soon as activeCount reports 0; with 100 and 20, that is
    // up to 20 checks with a 100 ms sleep after each busy one, about 2 seconds at most. If threads
    // remain after the last check, the method simply returns.
    for ( int i = 0; i < num && !finished; i++ )
    {
      activeCount = threadGroup.activeCount();

      if ( activeCount > 0 )
      {
        logger.debug( ( i + 1 ) + "/" + num + ": waiting " + msec + "ms to exit... " + activeCount + " active threads." );
        try
        {
          // An interrupt only shortens this sleep; the loop carries on counting checks.
          Thread.sleep( msec );
        }
        catch ( InterruptedException e )
        {
        }
      }
      else
      {
        finished = true;
      }
    }
  }

  /**
   * Tells the notification threads to exit and waits for them once.
   *
   * @param msec How long to wait.
   */
  public void waitAndExit( int msec )
  {
    waitAndExit( msec, 1 );
  }

  /**
   * Tells the notification threads to exit and waits for them.  Checks up to 20 times
   * waiting 100 msec each time for a total wait of at most 2 seconds.
   */
  public void waitAndExit()
  {
    waitAndExit( 100, 20 );
  }

  public void addConfigChangedListener( ConfigChangedListener listener )
  {
    cfgMgr.addConfigChangedListener( listener );
  }

  public void removedConfigChangedListener( ConfigChangedListener listener )
  {
    cfgMgr.removedConfigChangedListener( listener );
  }

  /**
   * Delivers queued property events on its own thread, moving between NOTIFY (drain the queue),
   * WAIT (block until addEvent) and EXIT (stop). The state changes that wake or park it happen
   * under this thread object's monitor.
   */
  private class PropertyEventNotifierThread extends Thread {

    private ArrayList events = new ArrayList();

    static final int WAIT = 0;
    static final int NOTIFY = 1;
    static final int EXIT = -1;

    /**
     * Starts in NOTIFY, so the first pass drains whatever arrived before run began and then
     * settles into WAIT.
     */
    private int state = NOTIFY;

    public PropertyEventNotifierThread()
    {
      // Reads the outer manager's threadGroup field at construction.
      super( threadGroup, "PropertyEventNotifierThread" );
    }

    public PropertyEventNotifierThread( ThreadGroup group )
    {
      super( group, "PropertyEventNotifierThread" );
    }

    public void run()
    {
      while ( true )
      {
        // EXIT falls to the default branch and ends run; events still queued at that point are not
        // delivered.
        switch ( state )
        {
          case WAIT:
            doWait();
            break;
          case NOTIFY:
            doNotify();
            break;
          default:
            return;
        }
      }
    }

    private void doWait()
    {
      synchronized ( this )
      {
        // Waits only if the state is still WAIT under the monitor, so a wake-up from addEvent or
        // exit that came first is not missed.
        if ( this.isAlive() && state == WAIT )
        {
          try
          {
            wait();
          }
          catch ( InterruptedException e )
          {
          }
        }
      }
    }

    public synchronized void exit()
    {
      // Only a waiting thread needs notifyAll; a thread that is notifying sees EXIT at its next
      // loop or listener check.
      if ( state == WAIT )
      {
        state = EXIT;
        this.notifyAll();
      }
      else
      {
        state = EXIT;
      }
    }

    public void waitAndExit( int msec, int num )
    {
      int count = 0;
      boolean finished = false;

      // Sleeps while the thread is still delivering, and num > 0 caps the sleeps, e.g. num 3 gives
      // at most three; num 0 or less keeps sleeping until the state leaves NOTIFY.
      while ( state == NOTIFY && !finished )
      {
        try
        {
          Thread.sleep( msec );
        }
        catch ( InterruptedException e )
        {
        }

        if ( num > 0 )
        {
          count++;
          if ( count == num )
          {
            finished = true;
          }
        }
      }

      exit();
    }

    public synchronized void addEvent( PropertyManagerEvent e )
    {
      // Holds both this monitor and the events lock, so doNotify's final check sees the add and
      // the switch from WAIT to NOTIFY together.
      synchronized ( events )
      {
        // After exit, new events are discarded.
        if ( state != EXIT )
        {
          events.add( e );
        }
        if ( state == WAIT )
        {
          state = NOTIFY;
          // isAlive guards against a thread that has not started yet or has already ended.
          if ( this.isAlive() )
            this.notifyAll();
        }
      }
    }

    private void doNotify()
    {
      PropertyManagerEvent e = null;

      // Takes the head under the events lock and delivers it outside that lock, so addEvent is not
      // blocked while listeners run; delivery is first in, first out.
      while ( events.size() > 0 && state != EXIT )
      {
        synchronized ( events )
        {
          e = (PropertyManagerEvent)events.get( 0 );
          events.remove( 0 );
        }

        processEvent( e );
      }
      synchronized ( this )
      {
        // Goes to WAIT only if nothing arrived meanwhile; since addEvent also holds this monitor,
        // an event added just before is seen here, and one added just after finds WAIT and
        // switches the state back to NOTIFY.
        if ( state != EXIT && events.size() <= 0 )
        {
          state = WAIT;
        }
      }
    }

    /**
     * Works like the outer processEvent, except the listener loop stops as soon as exit sets EXIT,
     * so later listeners are not notified.
     */
    private void processEvent( PropertyManagerEvent e )
    {
      if ( e == null )
      {
        return;
      }

      Object list[] = null;

      synchronized ( propertyListenerList )
      {
        list = propertyListenerList.getListenerList();
      }

      // Process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = list.length - 2; i >= 0 && state != EXIT; i -= 2 )
      {
        try
        {
          ( (PropertyManagerListener)list[ i + 1 ] ).propertyEvent( e );
        }
        catch ( Exception ex )
        {
          // Logs the message only, without the stack trace that the outer version passes to the
          // logger.
          logger.error( "Property listener " + list[ i + 1 ].getClass().getName() + ": " + ex );
        }
      }
    }
  }

}
