package com.oblato.vpm.ui.event;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * Generic UI Event Handler that supports adding/removing UI event listeners, and
 * drives a UI event notification thread that can be enabled/disabled.
 */
public class UIEventHandler extends EventListenerList {

    /**
     * Events queued by queueEvent, delivered in queue order by fireEventQueue.
     */
    private ArrayList events = new ArrayList();
    /**
     * Event names always handed to the notifier thread, even when threaded is false. Holds no
     * null, empty or duplicate names.
     */
    private ArrayList threadEvents = new ArrayList();
    private Logger logger = Logger.getLogger(UIEventHandler.class);
    private UIEventThread notifier = null;
    private boolean threaded = false;

    /**
     * Constructor
     */
    public UIEventHandler() {
        super();
        // Each handler starts its own notifier thread here. The thread runs until exit or
        // waitAndExit ends it.
        notifier = new UIEventThread();
        notifier.start();
    }

    /**
     * Constructor
     */
    public UIEventHandler(ThreadGroup parentThreadGroup) {
        super();
        notifier = new UIEventThread(parentThreadGroup);
        notifier.start();
    }

    /**
     * Adds an event to the threaded event list.
     */
    public boolean addThreadEvent(String uiEvent) {
        boolean retval = false;

        // Null, empty and already-listed names are rejected and return false, so a name is held at
        // most once.
        if (uiEvent != null && uiEvent.length() != 0 &&
            !threadEvents.contains(uiEvent))
            retval = threadEvents.add(uiEvent);

        return retval;
    }


    /**
     * Removes an event from the threaded event list.
     */
    public boolean removeAlwaysThreadEvent(String uiEvent) {
        boolean retval = false;

        retval = threadEvents.remove(uiEvent);

        return retval;
    }

    /**
     * Enables/disables UI event notification thread.  When enabled, all UI event notifications
     * are processed in the event to keep the generator of the event from blocking while UI event
     * listeners react to the event.
     */
    public void enableThreaded(boolean enable) {
        threaded = enable;
   }

    /**
     * Returns TRUE if UI event notification thread is enabled.
     */
    public boolean isThreaded() {
        return threaded;
    }

    /**
     * Adds a new UI event listener.
     */
    public synchronized void addUIListener(UIEventListener listener) {
        if (listener != null)
            add(UIEventListener.class, listener);
    }

    /**
     * Removes an existing UI event listener.
     */
    public synchronized void removeUIListener(UIEventListener listener)
    {
        if (listener != null)
            remove(UIEventListener.class, listener);
    }

    /**
     * Notifies immediately (ie, blocking) to all UI event listeners, or processes event in the
     * UI event notification thread if enabled.
     */
    public void fireEvent(UIEvent e) {
        // e must be non-null, since its name is read before any null check. The threaded path
        // returns without waiting for listeners.
        if (threaded || threadEvents.contains(e.getEvent()))
            notifier.addEvent(e);
        else // nonthreaded mode
            processEvent(e);
    }

    /**
     * Convenience method.  Creates UI event instance using the parameters and notifies
     * UI event listeners.
     */
    public void fireEvent(Object source, String event, Object value) {
        fireEvent(new UIEvent(source, event, value));
    }

    /**
     * Queues UI event to be sent to listeners later, but not immediately.
     */
    public void queueEvent(UIEvent e) {
        if (e != null)
            events.add(e);
    }

    /**
     * Queues UI event to be sent to listeners later, but not immediately.
     */
    public void queueEvent(Object source, String event, Object value) {
        queueEvent(new UIEvent(source, event, value));
    }

    /**
     * Notifies all listeners of the queued UI events.  All events are sent in the same thread.
     */
    public void fireEventQueue() {
        // Each queued event goes through fireEvent, so threaded routing applies per event.
        Iterator i = events.iterator();

        while (i.hasNext()) {
            UIEvent e = (UIEvent)i.next(); 
            i.remove();
            fireEvent(e);
        }
    }

    /**
     * Method to notify all listeners of a new event.
     */
    private void processEvent(UIEvent e) {
        if (e == null)
            return;
        
        // Guaranteed to return a non-null list 
        Object[] list = null;

        synchronized (this) {
            // Taken under the same lock as add and remove. EventListenerList replaces its array on
            // change, so the loop below sees a stable snapshot.
            list = getListenerList();
        }
            
        // The array holds class and listener pairs, walked from last added to first. With two
        // listeners the length is 4, so indices 3 then 1 are called.
        for (int i = list.length - 2; i >= 0; i -= 2) {
            try {
                ((UIEventListener)list[i + 1]).uiEvent(e);
            } catch (Exception exp) {
                logger.error("UIEventListener " + 
                             list[i + 1].getClass().getName() +
                             ": " + exp);
            }
        }
    }

    /**
     * Exits the event notifier thread immediately.
     */
    public void exit() {
        notifier.exit();
    }

    /**
     * Exits the event notifier thread after the specified number of iterations
     * of the every delayMS milliseconds.  If delayMS is greater than 0, the
     * the executive thread must exist until the UIEventNotifier thread times out
     * or it is terminated.
     */
    public void waitAndExit(int delayMS, int iterations) {
        notifier.waitAndExit(delayMS, iterations);
    }

    /**
     * Exits the event notifier thread after every delayMS milliseconds.  If
     * delayMS is greater than 0, the the executive thread must exist until the
     * UIEventNotifier thread times out or it is terminated.
     */
    public void waitAndExit(int delayMS) {
        // Zero iterations means no cap: polling continues until the thread leaves NOTIFY.
        notifier.waitAndExit(delayMS, 0);
    }

    /**
     * Exits the event notifier thread after 100 milliseconds.  After calling
     * this method, the executive thread must exist until the UIEventNotifier
     * thread times out or it is terminated.
     */
    public void waitAndExit() {
        waitAndExit(100);
    }

    /**
     * States: NOTIFY drains the queue, WAIT blocks until addEvent, EXIT ends run. The thread
     * starts in NOTIFY.
     */
    private class UIEventThread extends Thread {

        /**
         * Separate from the outer queue; guarded by its own monitor, consumed first in, first out.
         */
        private ArrayList events = new ArrayList();
        final static int WAIT = 0;
        final static int NOTIFY = 1;
        final static int EXIT = -1;
        private int state = NOTIFY;
        
        public UIEventThread() {
            super();
        }
        
        public UIEventThread(ThreadGroup parentThreadGroup) {
            super(parentThreadGroup, "UIEventThread");
        }
        
        public void run() {
            while (true) {
                switch (state) {
                    case WAIT :
                        doWait();
                        break;
                    case NOTIFY :
                        doNotify();
                        break;
                    default:
                        return;
                }
            }
            
        }

        /**
         * Exits the event notifier thread after the specified number of iterations
         * of the every delayMS milliseconds.  If delayMS is greater than 0, the
         * the executive thread must exist until the UIEventNotifier thread times out
         * or it is terminated.
         */
        public void waitAndExit(int delayMS, int iterations) {
            int count = 0;

            // If we're processing events, then we'll exit after delayMS milliseconds
            // if we've been instructed to.
            while (state == NOTIFY) {
                if (iterations > 0 && count >= iterations)
                    break;

                try {
                    Thread.sleep(delayMS);
                } catch (InterruptedException e) {}

                if (iterations > 0)
                    count++;
            }

            exit();       
        }

        private void doWait() {
            synchronized (this) {
                if (this.isAlive() && (state == WAIT)) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        public synchronized void exit() {
            // Only a waiting thread needs waking. A notifying thread sees EXIT at its next loop
            // check.
            if (state == WAIT) {
                state = EXIT;
                notifyAll();
            } else
                state = EXIT;
        }

        public synchronized void addEvent(UIEvent e) {
            synchronized (events) {
                // Since this occurs without interrupting the thread,
                // only add the event if the thread isn't dead or dying
                if (state != EXIT)
                    events.add(e);

                if (state == WAIT) {
                    state = NOTIFY;

                    if (this.isAlive())
                        notifyAll();
                }
            }
        }

        private void doNotify() {
            UIEvent e = null;

            // Once EXIT is set, events still queued are not delivered.
            while ((events.size() > 0) && (state != EXIT)) {

            synchronized (events) {
               e = (UIEvent)events.get(0); 
               events.remove(0);
            }

            processEvent(e);
            } // end while
            
            synchronized (this) {
                if ((state != EXIT) && (events.size() <= 0)) {
                    state = WAIT;
                }
            }
        } // end doNotify

        /**
         * Method to notify all listeners of a new event.
         */
        private void processEvent(UIEvent e) {
            if (e == null)
                return;
            
            // Guaranteed to return a non-null list 
            Object[] list = null;

            synchronized (this) {
                list = UIEventHandler.this.getListenerList();
            }
            
            // Delivery also stops partway through the listener list once EXIT is set.
            for (int i = list.length - 2; i >= 0 && state != EXIT; i -= 2) {
                try {
                    ((UIEventListener)list[i + 1]).uiEvent(e);
                } catch (Exception exp) {
                    logger.error("UIEventListener " + 
                                 list[i + 1].getClass().getName() +
                                 ": " + exp);
                }
            }
        }
           
    } // end class UIEventThread
    
} // end class UIEventHandler
