package com.oblato.util.event;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * WGEventHandler can be used to broadcast a WG event.
 * @see WGEvent
 */
public class WGEventHandler extends EventListenerList {
    /** Holds a short-term list of events */
    protected ArrayList events = new ArrayList();
    /** Holds a list of 'tags' that force the use of threads for the dispatching of the event. */
    protected ArrayList threadEvents = new ArrayList();

    /** A logger to dump the events and handler information to. */
    protected Logger logger = Logger.getLogger(WGEventHandler.class);
    /** An event handler to dump events to. */
    protected WGEventThread notifier = null;
    /** Is enabled notifications of events use a thread. */
    protected boolean threaded = false;

    /**
     * Creates a WGEventHandler. 
     */
    public WGEventHandler() {
        // Create the 'threaded' event notifer.
        notifier = new WGEventThread();
        // The notifier thread starts even if threaded dispatch is never used. It runs until exit()
        // or waitAndExit() is called.
        notifier.start();
    }

    /**
     * Creates a WGEventHandler with an associated ThreadGroup. 
     * 
     * @param threadGroup The ThreadGroup
     */
    public WGEventHandler(ThreadGroup threadGroup) {
        // Create the 'threaded' event notifer.
        notifier = new WGEventThread(threadGroup);
        notifier.start();
    }

    /**
     * Adds an 'event tag' to be used for threaded dispatch
     * @return true if added successfully.
     */
    public boolean addThreadEvent(String event) {
        boolean res = false;
        // Null, empty and duplicate tags are refused. Each tag is held at most once, so one remove
        // clears it.
        if ((event != null) && (event.length() != 0) && (!threadEvents.contains(event))) {
            res = threadEvents.add(event);
        }

        return (res);
    }

    /**
     * Removes an 'event tag' fromthe threaded dispatch list
     * @return true if successfully removed
     */
    public boolean removeAlwaysThreadEvent(String event) {
        return (threadEvents.remove(event));
    }

    /**
     * Enables the threaded dispatch of all events.
     */
    public void enableThreaded(boolean flag) {
        // When true, every event goes to the notifier thread whatever its tag is.
        threaded = flag;
    }

    /**
     * @return true if all events are threaded
     */
    public boolean isThreaded() {
        return (threaded);
    }

    /**
     * Adds a WGEventListener event listener to this object.  
     */
    public synchronized void addWGListener(WGEventListener listener) {
        if (listener != null) {
            // Null is ignored. EventListenerList keeps duplicates, so a listener added twice is
            // called twice.
            add(WGEventListener.class, listener);
        }
    }

    /**
     * Removes a WGEventListener listener previously added to this object.  
     */
    public synchronized void removeWGListener(WGEventListener listener) {
        if (listener != null)
            remove(WGEventListener.class, listener);
    }

    /**
     * Immediate notification of a WG event...<br>
     * Notifies all registered WGEventListener mechanism that "event" or "eventObj" have occurred.<br>
     * All exceptions are logged and the listener continues to dispatch the event.
     * 
     * @param event The actual WGEvent event to dispatch.
     */
    public void fireEvent(WGEvent event) {
        // Notify any listeners
        if (threaded || threadEvents.contains(event.getEvent())) {
            // Threaded events are queued and this call returns before any listener runs. Otherwise
            // listeners run on the caller's thread before this returns. event must not be null,
            // because getEvent() is called first.
            notifier.addEvent(event);
        } else {
            processEvent(event);
        }
    }

    /**
     * Immediate notification of a WG event...<br>
     * @see fireEvent(WGEvent)
     */
    public void fireEvent(Object src, String event, Object eventObj) {
        fireEvent(new WGEvent(src, event, eventObj));
    }

    /**
     * Add a event to the internal queue.
     * This list can be turned into a string for dumping to
     * a log file, etc. and can be fired later.
     * @see WGEvent
     */
    public void queueEvent(WGEvent wg) {
        if (wg != null) {
            // Null events are dropped. fireEventQueue takes each event off the list as it sends it.
            events.add(wg);
        }
    }

    /**
     * Create and queues a event.
     * @see queueEvent(WGEvent)
     */
    public void queueEvent(Object src, String event, Object eventObj) {
        queueEvent(new WGEvent(src, event, eventObj));
    }

    /**
     * Dispatches all currently queued events and empties the queue.
     */
    public void fireEventQueue() {
        // Each event goes through fireEvent, so the threaded and per-tag rules apply to each one.
        for (Iterator iter = events.iterator(); iter.hasNext();) {
            fireEvent((WGEvent) iter.next());
            iter.remove();
        }
    }

    /**
     * Process the event
     */
    protected void processEvent(WGEvent event) {
        if (event == null) {
            return;
        }

        // Process all the listeners last to first, notifying
        // those that are interested in this event
        // Guaranteed to return a non-null array
        Object[] listeners = null;

        // Make a copy of the listener array
        synchronized (this) {
            // EventListenerList replaces its array on add and remove rather than changing it in
            // place. The array taken here can therefore be walked outside the lock.
            listeners = this.getListenerList();
        }
        // The array alternates class and listener, so listeners sit at odd indexes. Walking down
        // from length-2 calls them in reverse order of adding.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            try {
                ((WGEventListener) listeners[i + 1]).wgEvent(event);
            } catch (Exception e) {
                // Only Exception is caught and logged. An Error thrown by a listener stops this
                // dispatch and reaches the caller.
                logger.error("WGEventListener " + listeners[i + 1].getClass().getName() + ": " + e);
            }
        }
    }

    /** Flags the notifier to exit */
    public void exit() {
        notifier.exit();
    }

    /**
     * Blocking routine that maintains the existence of the notify thread.
     */
    public void waitAndExit(int howLongMS, int howManyTimes) {
        // howManyTimes 0 means no limit on polling. The notifier is told to exit either way.
        notifier.waitAndExit(howLongMS, howManyTimes);
    }

    /** @see waitAndExit(int, int) */
    public void waitAndExit(int howLongMS) {
        // Polls every howLongMS with no count limit until the notifier leaves NOTIFY.
        notifier.waitAndExit(howLongMS, 0);
    }

    /** @see waitAndExit(int, int) */
    public void waitAndExit() {
        waitAndExit(100);
    }

    /**
     * Creates a WGEventThread to report into 
     */
    protected class WGEventThread extends Thread {
        /** An internal list of events to be processes */
        private ArrayList events = new ArrayList();

        final static int WAIT = 0;
        final static int NOTIFY = 1;
        final static int EXIT = -1;
        /**
         * Starting in NOTIFY makes the first pass drain the queue and then drop to WAIT.
         */
        private int state = NOTIFY;

        /**
         * Constructor 
         */
        public WGEventThread() {
            super();
        }

        /**
         * Constructor 
         *
         * @param threadGroup ThreadGroup
         */
        public WGEventThread(ThreadGroup threadGroup) {
            super(threadGroup, "WGEventThread");
        }

        /** 
         * The 'run' method.
         */
        public void run() {
            boolean running = true;
            while (running) {
                // WAIT blocks and NOTIFY drains the queue. Any other value (EXIT) ends the loop
                // and the thread.
                switch (state) {
                    case WAIT:
                        doWait(); // block
                        break;

                    case NOTIFY:
                        doNotify(); // broadcast what is on the queue
                        break;

                    default:
                        running = false;
                }
            }
        }

        /** 
         * Ensures the event thread totally exits.
         */
        public void waitAndExit(int howLongMS, int howManyTimes) {
            int counter = 0;

            boolean exit = false;
            // The loop ends once the thread has gone back to WAIT or has exited, or after
            // howManyTimes sleeps when that is positive. For example, (100, 5) waits for about 500
            // ms at most.
            while ((state == NOTIFY) && (!exit)) {
                try {
                    Thread.sleep(howLongMS);
                } catch (InterruptedException e) {
                }
                if (howManyTimes > 0) {
                    if (++counter == howManyTimes) {
                        exit = true;
                    }
                }
            }
            exit();
        }

        /** 
         * Notifier thread processing. 
         */
        private void doWait() {
            synchronized (this) {
                // Blocks on the thread object, the same monitor that addEvent and exit lock and
                // notify.
                if (isAlive() && (state == WAIT)) {
                    try {
                        wait();
                    } catch (InterruptedException ie) {
                    }
                }
            }
        }

        /** Performs any shutdown commands or resets */
        public synchronized void exit() {
            // Only a waiting thread needs waking. While draining, doNotify sees EXIT at its next
            // check.
            if (state == WAIT) {
                state = EXIT;
                notifyAll();
            } else {
                state = EXIT;
            }
        } // end exit

        /** Adds an event to be dispatched */
        public synchronized void addEvent(WGEvent event) {
            // Events added after EXIT are discarded.
            synchronized (events) {
                if (state != EXIT) {
                    events.add(event);
                } // if running or waiting
                // Only WAIT moves to NOTIFY here. If the thread is draining, the running loop
                // picks up the new event.
                if (state == WAIT) {
                    state = NOTIFY;
                    if (isAlive()) {
                        notifyAll();
                    }
                } // if wait
            }
        } // end addEvent

        /**
         * Processes the events in the event queue
         */
        private void doNotify() {
            WGEvent event = null;

            // Process the events - as long as we have 'em
            while (true) {
                // If we are expecting to exit
                if (state == EXIT) {
                    // EXIT is checked before each event, so events still queued at exit are never
                    // delivered.
                    break;
                }

                // If we have no events, then we're done here :)
                if (events.size() <= 0) {
                    break;
                }

                synchronized (events) {
                    // Reading and removing happen under the list lock that addEvent also holds.
                    event = (WGEvent) events.get(0);
                    events.remove(0);
                } // end synch
                if (event != null) {
                    processEvent(event);
                }
            } // end while

            // Yield the incoming queue to gain more events
            synchronized (this) {
                if ((state != EXIT) && (events.size() <= 0)) {
                    state = WAIT;
                }
            }

        } // end doNotify

        /**
         * Process the event
         */
        private void processEvent(WGEvent event) {
            if (event == null) {
                return;
            }

            // Process all the listeners last to first, notifying
            // those that are interested in this event
            // Guaranteed to return a non-null array
            Object[] listeners = null;

            // Make a copy of the listener array
            synchronized (this) {
                listeners = WGEventHandler.this.getListenerList();
            }
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                // Exit is also checked between listeners, so one event can reach only part of the
                // listener list.
                if (state == EXIT) {
                    break;
                }
                try {
                    ((WGEventListener) listeners[i + 1]).wgEvent(event);
                } catch (Exception e) {
                    // Failures are logged through the enclosing handler's logger, and delivery
                    // goes on to the next listener.
                    WGEventHandler.this
                            .logger.error("WGEventListener " + listeners[i + 1].getClass().getName() + ": " + e);
                }
            }
        }
    } // WGEventThread

} // WGEventHandler
