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
 * DefaultPropertyManager.java
 *
 * Default implementation of the PropertyManager. It holds the config,
 * appliance, system config, license and permission managers and
 * dispatches property and UI events.
 *
 */
public class DefaultPropertyManager implements IPropertyManager, IConfigManager {
  /** Logger handle */
  static Logger logger = Logger.getLogger(DefaultPropertyManager.class);

  /** Event reference flag */
  protected int eventRef = 0;

  /** Pending Property Events */
  protected ArrayList propertyEvents = new ArrayList();

  /** Appliance Manager object handle */
  protected IApplianceManager appMgr;

  /** Config Manager object handle */
  protected IConfigManager cfgMgr;

  /** Sys Conf Manager object handle */
  protected ISystemConfigManager sysMgr;

  /** License Manager object handle */
  protected ILicenseManager licenseMgr;

  /** Permission Manager object handle */
  protected IPermissionManager permissionMgr;

  /** Thread handled event handler. */
  protected UIEventHandler eventHandler;

  /** Thread group for threads handled by the Property Manager */
  protected ThreadGroup threadGroup = null;

  /** Property manager listener list */
  private EventListenerList propertyListenerList = new EventListenerList();

  /** Property event notifier thread */
  PropertyEventNotifierThread notifier;

  /** Threaded PropertyEvents (true) or direct notify (false, default) */
  private boolean threaded = false;

  // *************************
  // * CONSTRUCTORS
  // *************************

  /**
   * Default Constructor<BR>
   *
   * Creates the thread group, the UI event handler and starts the property event notifier thread
   */
  public DefaultPropertyManager() {
    // The group is created first so that the UI handler and the notifier thread both join it.
    // waitAndExit counts live threads in this group to decide when shutdown is done.
    this.threadGroup = new ThreadGroup("Policy Manager Thread Group");
    eventHandler = new UIEventHandler(threadGroup);
    notifier = new PropertyEventNotifierThread(threadGroup);
    // The notifier starts in NOTIFY state, finds no events and parks in WAIT. It is started even
    // though property events are dispatched directly by default.
    notifier.start();
  }

  /**
   * Drops the manager references, then stops the threads. waitAndExit must run before destroy,
   * because ThreadGroup.destroy throws IllegalThreadStateException while the group still has live
   * threads. After this call, methods that use the event handler or the sub-managers throw
   * NullPointerException.
   */
  public void cleanUpForGC() {
    this.appMgr = null;
    this.cfgMgr = null;
    this.sysMgr = null;
    this.licenseMgr = null;
    this.permissionMgr = null;
    this.propertyListenerList = null;
    if ((eventHandler != null) && (notifier != null)) {
      waitAndExit();
      eventHandler = null;
      notifier = null;
    }
    if (threadGroup != null) {
      threadGroup.destroy();
      threadGroup = null;
    }
  }

  /**
   * Sets the Config Manager.<BR>
   */
  public synchronized void setConfigManager(IConfigManager cfgMgr) {
    // A null argument installs the default implementation bound to this manager, so after any call
    // the getter returns non-null. Before the first call the getter returns null, and the
    // delegating methods below throw NullPointerException.
    if (cfgMgr == null) {
      this.cfgMgr = new DefaultConfigManager(this);
    } else {
      this.cfgMgr = cfgMgr;
    }
  }

  /**
   * Gets the Config Manager.<BR>
   */
  public IConfigManager getConfigManager() {
    return this.cfgMgr;
  }

  /**
   * Sets the Appliance Manager.<BR>
   */
  public synchronized void setApplianceManager(IApplianceManager appMgr) {
    if (appMgr == null) {
      this.appMgr = new DefaultApplianceManager(this);
    } else {
      this.appMgr = appMgr;
    }
  }

  /**
   * Gets the Appliance Manager.<BR>
   */
  public IApplianceManager getApplianceManager() {
    return this.appMgr;
  }

  /**
   * Sets the Sys Conf Manager.<BR>
   */
  public synchronized void setSystemConfigManager(ISystemConfigManager sysMgr) {
    if (sysMgr == null) {
      this.sysMgr = new DefaultSystemConfigManager(this);
    } else {
      this.sysMgr = sysMgr;
    }
  }

  /**
   * Gets the Sys Conf Manager.<BR>
   */
  public ISystemConfigManager getSystemConfigManager() {
    return this.sysMgr;
  }

  /**
   * Sets the License Manager.<BR>
   */
  public synchronized void setLicenseManager(ILicenseManager _licenseMgr) {
    if (_licenseMgr == null) {
      this.licenseMgr = new DefaultLicenseManager(this);
    } else {
      this.licenseMgr = _licenseMgr;
    }
  }

  /**
   * Gets the License Manager.<BR>
   */
  public ILicenseManager getLicenseManager() {
    return this.licenseMgr;
  }

  /**
   * Sets the Permission Manager.<BR>
   */
  public synchronized void setPermissionManager(IPermissionManager _permissionMgr) {
    if (_permissionMgr == null) {
      this.permissionMgr = new DefaultPermissionManager(this);
    } else {
      this.permissionMgr = _permissionMgr;
    }
  }

  /**
   * Gets the Permission Manager.<BR>
   */
  public IPermissionManager getPermissionManager() {
    return this.permissionMgr;
  }

  // ************************************************************************
  // * CONFIGURATION FUNCTIONS
  // ************************************************************************

  /**
   * Returns the configuration file name
   *
   * @return config file name
   */
  public String getConfigName() {
    // Requires setConfigManager to have been called; every configuration function delegates to
    // cfgMgr without a null check.
    return this.cfgMgr.getConfigName();
  }

  /**
   * Sets the configuration file name
   *
   * @param configName the name of the config file
   */
  public void setConfigName(String configName) {
    this.cfgMgr.setConfigName(configName);
  }

  public void setLoadConfigFromFile(boolean lcff) {
    this.cfgMgr.setLoadConfigFromFile(lcff);
  }

  /**
   * Returns the LoadConfigFromFile state
   */
  public boolean getLoadConfigFromFile() {
    return this.cfgMgr.getLoadConfigFromFile();
  }

  /**
   * Sets whether the configuration has been changed
   *
   * @param changed true=config changed false=not changed
   * @param firePropertyEvent true=fire config changed event false=don't fire event
   */
  public void setConfigChanged(boolean changed, boolean firePropertyEvent) {
    this.cfgMgr.setConfigChanged(changed, firePropertyEvent);
  }

  /**
   * Get whether the configuration has been changed
   *
   * @return true=config changed false=not changed
   */
  public boolean isConfigChanged() {
    return this.cfgMgr.isConfigChanged();
  }

  /**
   * Set whether the Property Manager should fire Config Changed events.
   *
   * @param ignore true=ignore false=don't ignore
   */
  public void setIgnoreConfigChangedEvent(boolean ignore) {
    this.cfgMgr.setIgnoreConfigChangedEvent(ignore);
  }

  /**
   * Returns whether the Property Manager fires Config Changed events
   *
   * @return true=ignore false=don't ignore
   */
  public boolean getIgnoreConfigChangedEvent() {
    return this.cfgMgr.getIgnoreConfigChangedEvent();
  }

  public void newConfig(InputStream in) throws ConfigManagerException {
    this.cfgMgr.newConfig(in);
  }

  public void openConfig(InputStream in) throws ConfigManagerException {
    this.cfgMgr.openConfig(in);
  }

  public void saveConfig(OutputStream out) throws ConfigManagerException {
    this.cfgMgr.saveConfig(out);
  }

  public String saveConfigToBuffer(boolean removeEncryptionKey) throws ConfigManagerException {
    return this.cfgMgr.saveConfigToBuffer(removeEncryptionKey);
  }

  public boolean isTemplateMode() {
    return false;
  }

  public boolean isManagedDevice() {
    return false;
  }

  public boolean isDvcpManagedDevice() {
    return false;
  }

  public boolean hasTemplateDeleteObjList() {
    return false;
  }

  // ************************************************************************
  // * PROPERTY FUNCTIONS
  // ************************************************************************

  /**
   * Gets the value for the property type and name "propName"
   *
   * @param propType Type of the property to retrieve
   * @param propName Name of the property to retrieve
   * @return the property, or null if not found
   */
  public Object getProp(String propType, String propName) {
    return null;
  }

  /**
   * Gets a list of a property type
   *
   * @param propType Type of the property to retrieve
   * @return the property list, or null if not found
   */
  public Object[] getPropList(String propType) {
    return null;
  }

  /**
   * Puts a property into the property list.<BR>
   *
   * @param property Property object to insert
   * @return 0 if successful, error code otherwise
   */
  public int putProp(Object property) {
    return 0;
  }

  /**
   * Puts a list of properties into the property list
   *
   * @param propList Array list of properties to be inserted
   * @return 0 if successful, error code otherwise
   */
  public int putPropList(Object[] propList) {
    return 0;
  }

  /**
   * Deletes a property from the property list
   *
   * @param property Object to delete
   * @return 0 if successful, error code otherwise, or if property not found
   */
  public int delProp(Object property) {
    return 0;
  }

  public int delPropList(Object[] propList) {
    return 0;
  }

  public void deleteDVCPObjects(DefaultProperty[] alDvcp) {}

  public Object cloneProp(Object property) {
    return null;
  }

  /**
   * Copies a property to a particular name
   *
   * @param propType type of the property to be copied
   * @param newPropName the name to be copied to
   * @param property the property to be copied
   * @return 0 if successful code otherwise
   */
  public int copyProp(String propType, String newPropName, Object property) {
    return 0;
  }

  /**
   * Copies a property to a new property
   *
   * @param fromProperty the property to be copied
   * @param newProperty the property to be copied to
   * @return 0 if successful code otherwise
   */
  public int copyProp(Object fromProperty, Object newProperty) {
    return 0;
  }

  /**
   * Verifies existance of a property by type and name
   *
   * @param propType the proerty type
   * @param propName the property name
   * @return true if exists false if otherwise
   */
  public boolean propExists(String propType, String propName) {
    return false;
  }

  public void notifyPropertyReset() {
    // A reset is reported as event type 1, the same code as a new property, with null property
    // type and name.
    firePropertyEvent(1, null, null);
  }

  // ************************************************************************
  // * STATUS FUNCTIONS
  // ************************************************************************

  /**
   * Add a status listener to the config manager.
   *
   * @param l StatusListener object
   * @see com.oblato.vpm.util.StatusListener
   */
  public void addStatusListener(StatusListener l) {
    cfgMgr.addStatusListener(l);
  }

  /**
   * Remove a status listener from the config manager.
   *
   * @param l StatusListener object
   * @see com.oblato.vpm.util.StatusListener
   */
  public void removeStatusListener(StatusListener l) {
    cfgMgr.removeStatusListener(l);
  }

  // ************************************************************************
  // * PROPERTY LISTENER FUNCTIONS
  // ************************************************************************

  /**
   * Fires a Property Event to Property Event Listeners
   *
   * @param event PropertyEvent event
   */
  protected synchronized void firePropertyEvent(PropertyManagerEvent event) {
    // When threaded, the event is queued and listeners run later on the notifier thread. Otherwise
    // they run now on the caller's thread, while this manager's monitor is held.
    if (threaded) {
      notifier.addEvent(event);
    } else {
      processEvent(event);
    }
  }

  private void processEvent(PropertyManagerEvent event) {
    if (event == null) {
      return;
    }

    /* Guaranteed to return a non-null array */
    Object[] listeners;
    synchronized (propertyListenerList) {
      // The listener array is read under the list's lock, and listeners are called outside it. A
      // listener may therefore add or remove listeners without changing the current pass.
      listeners = propertyListenerList.getListenerList();
    }

    /* Process the listeners last to first, notifying those */
    /* that are interested in this event */
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      // A failing listener is logged with its stack trace, and the remaining listeners are still
      // notified.
      try {
        ((PropertyManagerListener) listeners[i + 1]).propertyEvent(event);
      } catch (Exception e) {
        /* This will log a message to right places: */
        logger.error("Property listener " + listeners[i + 1].getClass().getName() + ": " + e, e);
      }
    }
  }

  /**
   * Sends the held events in the order they were queued, then clears the list. These calls use the
   * event overload, so they are sent even if eventRef is still nonzero.
   */
  protected void firePropertyEvents() {
    Iterator it = propertyEvents.iterator();
    while (it.hasNext()) {
      firePropertyEvent((PropertyManagerEvent) it.next());
    }
    propertyEvents.removeAll(propertyEvents);
  }

  /**
   * Fires property event
   *
   * @param eventType PropertyEvent type
   * @param propType property type
   * @param propName property name
   */
  protected void firePropertyEvent(int eventType, String propType, String propName) {
    PropertyManagerEvent pme = new PropertyManagerEvent(this, eventType, propType, propName);
    // While eventRef is nonzero, events are held in propertyEvents until firePropertyEvents runs.
    // An event equal to one already held is dropped.
    if (eventRef == 0) {
      firePropertyEvent(pme);
    } else if (!propertyEvents.contains(pme)) {
      propertyEvents.add(pme);
    }
  }

  /**
   * Fires a modified property event
   *
   * @param propType property type
   * @param propName property name
   */
  protected void fireModifiedPropertyEvent(String propType, String propName) {
    // Event codes used here: 1 = new, 2 = deleted, 3 = modified.
    firePropertyEvent(3, propType, propName);
  }

  /**
   * Fires a new property event
   *
   * @param propType property type
   * @param propName property name
   */
  protected void fireNewPropertyEvent(String propType, String propName) {
    firePropertyEvent(1, propType, propName);
  }

  /**
   * Fires a deleted property event
   *
   * @param propType property type
   * @param propName property name
   */
  protected void fireDeletedPropertyEvent(String propType, String propName) {
    firePropertyEvent(2, propType, propName);
  }

  /**
   * Fires a modified property event
   *
   * @param propType property type
   * @param propName property name
   */
  protected void firePropertyEvent(String propType, String propName) {
    firePropertyEvent(3, propType, propName);
  }

  /**
   * Fires a modified property event (name is NULL)
   */
  protected void firePropertyEvent(String propType) {
    firePropertyEvent(3, propType, null);
  }

  /**
   * Fires a property event (name is NULL)
   */
  protected void firePropertyEvent(int eventType, String propType) {
    firePropertyEvent(eventType, propType, null);
  }

  /**
   * Adds a property manager listener
   *
   * @param listener PropertyMangerListener object
   */
  public void addPropertyListener(PropertyManagerListener listener) {
    // A null listener is ignored. EventListenerList does not check for duplicates, so adding the
    // same listener twice makes it receive each event twice.
    if (listener != null) {
      synchronized (propertyListenerList) {
        propertyListenerList.add(PropertyManagerListener.class, listener);
      }
    }
  }

  /**
   * Removes a property manager listener
   *
   * @param listener PropertyMangerListener object
   */
  public void removePropertyListener(PropertyManagerListener listener) {
    if (listener != null) {
      synchronized (propertyListenerList) {
        propertyListenerList.remove(PropertyManagerListener.class, listener);
      }
    }
  }

  /**
   * Gets all the property event listeners
   *
   * @return an array of property manager listeners that are there
   */
  private PropertyManagerListener[] getPropertyListeners() {
    PropertyManagerListener[] listeners = null;
    synchronized (propertyListenerList) {
      // getListeners returns a typed array that holds only the listener objects, not the class
      // entries.
      listeners = (PropertyManagerListener[]) propertyListenerList.getListeners(PropertyManagerListener.class);
    }
    return listeners;
  }

  // ************************************************************************
  // * ROUTING FUNCTIONS
  // ************************************************************************

  public RouteTable getRouteTable() {
    return null;
  }

  // ************************************************************************
  // * UI EVENT LISTABLE FUNCTIONS
  // ************************************************************************

  /**
   * Enables or disables threads for firing UI events.
   *
   * @param enable true to enable, false to disable
   */
  public void enableThreadedUIEvents(boolean enable) {
    // Only affects UI events. Property events are switched separately by
    // enableThreadedPropertyEvents.
    eventHandler.enableThreaded(enable);
  }

  /**
   * Enables or disables threads for firing property events.
   *
   * @param enable true to enable, false to disable
   */
  public void enableThreadedPropertyEvents(boolean enable) {
    // Only affects events fired after this call. Events already queued are still delivered by the
    // notifier thread.
    threaded = enable;
  }

  /**
   * Determines if the UI event handler is enabled for threaded UI events.
   *
   * @return true if enabled, false if otherwise
   */
  public boolean isUIEventThreaded() {
    return eventHandler.isThreaded();
  }

  /**
   * Determines if the property event handler is enabled for threaded property events.
   * Default is disabled.
   *
   * @return true if enabled, false if otherwise
   */
  public boolean isPropertyEventThreaded() {
    return threaded;
  }

  /**
   * Adds a UI Listener to the Event Handler.
   *
   * @param l UIListener handle
   * @see UIEventListener
   */
  public void addUIListener(UIEventListener l) {
    eventHandler.addUIListener(l);
  }

  /**
   * Removes a UI Listener from the Event Handler.
   *
   * @param l UIListener handle
   * @see UIEventListener
   */
  public void removeUIListener(UIEventListener l) {
    eventHandler.removeUIListener(l);
  }

  /**
   * Fires a UI Event
   *
   * @param e UIEvent handle
   * @see UIEvent
   */
  public void notifyUIEvent(UIEvent e) {
    eventHandler.fireEvent(e);
  }

  /**
   * Fires a UI Event
   *
   * @param o object source
   * @param eventType event type
   * @param param parameter object
   * @see UIEvent
   */
  public void notifyUIEvent(Object o, String eventType, Object param) {
    eventHandler.fireEvent(o, eventType, param);
  }

  /**
   * Fires a UI Event
   *
   * @param o object source
   * @param eventType event type
   * @see UIEvent
   */
  public void notifyUIEvent(Object o, String eventType) {
    eventHandler.fireEvent(o, eventType, null);
  }

  /**
   * Fires a UI Event (source is always this)
   *
   * @param eventType event type
   * @param param parameter object
   * @see UIEvent
   */
  private void notifyUIEvent(String eventType, Object param) {
    eventHandler.fireEvent(this, eventType, param);
  }

  /**
   * Fires a UI Event (source is always this)
   *
   * @param eventType event type
   * @see UIEvent
   */
  private void notifyUIEvent(String eventType) {
    eventHandler.fireEvent(this, eventType, null);
  }

  /**
   * Queues an Event to the Event Handler.
   *
   * @param e UIEvent handle
   * @see UIEvent
   */
  public void queueUIEvent(UIEvent e) {
    eventHandler.queueEvent(e);
  }

  /**
   * Queues an Event to the Event Handler.
   *
   * @param o object source
   * @param eventType event type
   * @param param parameter object
   * @see UIEvent
   */
  public void queueUIEvent(Object o, String eventType, Object param) {
    eventHandler.queueEvent(o, eventType, param);
  }

  /**
   * Notifies the Property Listeners of the queued Events.
   */
  public void notifyUIEvents() {
    eventHandler.fireEventQueue();
  }

  public boolean addAlwaysThreadUIEvent(String eventType) {
    return (eventHandler.addThreadEvent(eventType));
  }

  public boolean removeAlwaysThreadUIEvent(String eventType) {
    return (eventHandler.removeAlwaysThreadEvent(eventType));
  }

  /**
   * Waits and exits the Property and Event Handlers
   *
   * @param interval the wait time in milliseconds
   * @param maxCount the maximum number of waits
   */
  public void waitAndExit(int interval, int maxCount) {
    // Both threads are only asked to stop, never forced. The loop then polls the group's
    // activeCount, ending early once it reaches zero. The defaults give 20 waits of 100 ms, about
    // 2 s at most.
    notifier.exit();
    eventHandler.exit();
    boolean kill = false;
    for (int x = 0; (x < maxCount) && (!kill); x++) {
      int count = threadGroup.activeCount();
      if (count > 0) {
        // x + 1 is added as a number before the string join, so the first pass logs "1/20: waiting
        // 100ms to exit...".
        logger.debug(x + 1 + "/" + maxCount + ": waiting " + interval + "ms to exit... " + count + " active threads.");
        try {
          // An interrupted sleep is ignored and counted as one of the waits.
          Thread.sleep(interval);
        } catch (InterruptedException e) {
        }
      } else {
        kill = true;
      }
    }
  }

  public void waitAndExit(int interval) {
    // One wait only: the method returns after at most one interval, even if threads are still
    // alive.
    waitAndExit(interval, 1);
  }

  public void waitAndExit() {
    waitAndExit(100, 20);
  }

  // ************************************************************************
  // * CONFIG CHANGE LISTENER FUNCTIONS
  // ************************************************************************

  /**
   * Adds Config Changed event listener
   *
   * @param cl Config Changed Listener
   */
  public void addConfigChangedListener(ConfigChangedListener cl) {
    cfgMgr.addConfigChangedListener(cl);
  }

  /**
   * Removes Config Changed event listener
   *
   * @param cl Config Changed Listener
   */
  public void removedConfigChangedListener(ConfigChangedListener cl) {
    cfgMgr.removedConfigChangedListener(cl);
  }

  // ************************
  // * THREAD CLASSES
  // ************************

  /** NESTED CLASS Property Event implementation */
  private class PropertyEventNotifierThread extends Thread {
    /**
     * Guarded by its own monitor. addEvent also holds the thread's monitor, so it can wake a
     * waiting run loop.
     */
    private ArrayList events = new ArrayList();

    final static int WAIT = 0;
    final static int NOTIFY = 1;
    final static int EXIT = -1;

    /**
     * Starting in NOTIFY makes the first pass drain any events added before start, then park in
     * WAIT.
     */
    private int state = NOTIFY;

    public PropertyEventNotifierThread() {
      super(DefaultPropertyManager.this.threadGroup, /* name = */"PropertyEventNotifierThread");
    }

    public PropertyEventNotifierThread(ThreadGroup tg) {
      super(tg, /* name = */"PropertyEventNotifierThread");
    }

    /**
     * Runs until state becomes EXIT. Any value other than WAIT and NOTIFY ends the thread.
     */
    public void run() {
      for (; ; ) {
        switch (state) {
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

    private void doWait() {
      synchronized (this) {
        if (isAlive() && state == WAIT) {
          try {
            // Releases the thread's monitor while parked; it is woken by addEvent, which moves the
            // state to NOTIFY, or by exit.
            wait();
          } catch (InterruptedException e) {
          }
        }
      }
    }

    /**
     * A parked thread must be woken to see EXIT. A running drain checks the state between events
     * and between listeners, and stops there. Events still queued are not delivered.
     */
    public synchronized void exit() {
      if (state == WAIT) {
        state = EXIT;
        notifyAll();
      } else {
        state = EXIT;
      }
    }

    /**
     * Polls until the drain loop leaves NOTIFY, then calls exit. A maxcount of zero or less waits
     * with no limit. Interval 100 with maxcount 5 waits at most about 500 ms.
     */
    public void waitAndExit(int interval, int maxcount) {
      int count = 0;
      boolean done = false;

      while ((state == NOTIFY) && (done == false)) {
        try {
          Thread.sleep(interval);
        } catch (InterruptedException ie) {
        }
        if (maxcount > 0) {
          count++;
          if (count == maxcount) {
            done = true;
          }
        }
      }
      exit();
    }

    public synchronized void addEvent(PropertyManagerEvent e) {
      synchronized (events) {
        // After exit, new events are dropped.
        if (state != EXIT) {
          events.add(e);
        }
        // Only a parked thread needs waking; a thread in NOTIFY picks the event up in its current
        // drain loop.
        if (state == WAIT) {
          state = NOTIFY;
          if (isAlive()) {
            notifyAll();
          }
        }
      }
    }

    private void doNotify() {
      PropertyManagerEvent e = null;
      // Takes one event at a time under the events lock and calls the listeners outside it, so
      // addEvent is not blocked while a listener runs.
      while (!(events.size() <= 0 || state == EXIT)) {
        synchronized (events) {
          e = (PropertyManagerEvent) events.get(0);
          events.remove(0);
        }
        processEvent(e);
      }
      synchronized (this) {
        if (state != EXIT && events.size() <= 0) {
          state = WAIT;
        }
      }
    }

    private void processEvent(PropertyManagerEvent e) {
      if (e == null) {
        return;
      }
      /* Guaranteed to return a non-null array */
      Object[] listeners;
      synchronized (propertyListenerList) {
        listeners = propertyListenerList.getListenerList();
      }
      /* Process the listeners last to first, notifying those */
      /* that are interested in this event */
      for (int i = listeners.length - 2; ((i >= 0) && !(state == EXIT)); i -= 2) {
        try {
          ((PropertyManagerListener) listeners[i + 1]).propertyEvent(e);
        } catch (Exception ex) {
          /* This will log a message to right places: */
          logger.error("Property listener " + listeners[i + 1].getClass().getName() + ": " + ex);
        }
      }
    }
  } // end: PropertyEventNotifierThread
}
