package com.oblato.vpm.util.service;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 *  This class provides thread management services.
 */
public class ThreadService
{
    private static Logger   logger = Logger.getLogger(ThreadService.class);

	static final String resourceFile = "com.oblato.vpm.util.service.Resource";	
	static ResourceBundle res = null;
		
    static {
        // Defaults are set before the bundle load so the status text exists even if loading fails.
        try {
            resourceDefaults();
	        res = WgResourceBundleLoader.getBundle(resourceFile); 
            initLocalization();
	    }  catch ( Throwable t ) {
            logger.error(t.getMessage(), t);
		}
    }

    private ArrayList threadPool = new ArrayList();
    private LinkedList tasks = new LinkedList();
    private boolean isClosed = false;
    private int maxSize = 100;
    private final TaskMonitor monitor = new TaskMonitor();


    /**
     *  Constructor for the ThreadService object.
     *
     *@param  size  maximum size for thread pool.
     */
    public ThreadService(int size)
    {
        // A negative size is clamped to 0, and with 0 no thread is ever started, so submitted
        // tasks stay queued.
        maxSize = Math.max(size, 0);
    }


    /**
     * Submit a task to the thread service.
     *
     *@param  task to run in the task service.
     *@return whether the task was submitted successfully or not.
     */
    public synchronized boolean submitTask(Runnable task)
    {
        if (!isClosed) {
            // The pool list counts only threads started since the queue was last empty. Threads
            // dropped from it keep running and taking tasks.
            if (tasks.size() == 0) {
                threadPool.clear();
            }
            if (threadPool.size() < maxSize) {
                TaskThread thread = new TaskThread();
                threadPool.add(thread);
                thread.start();
            }
            // The new thread cannot take this task before it is queued, because getTask needs the
            // lock held here.
            tasks.addLast(task);
            // A later waitTillDone waits until a task starts after this one was queued.
            synchronized (monitor) {
                monitor.started = false;
            }
            notify();
        }
        // Once closed the task is dropped and false is returned.
        return !isClosed;
    }


    /**
     * Waits till the tasks submitted to the thread service complete.
     */
    public void waitTillDone()
    {
        // Waiting for a start first keeps a call made right after submitting from returning while
        // the count is still 0. A shut-down service starts no more tasks, so then only the tasks
        // still running are waited for.
        if (!isShutDown()) {
            monitor.waitTillStart();
        }
        monitor.waitTillDone();
    }


    /**
     * Cancels any pending tasks.
     */
    public synchronized void shutDown()
    {
        isClosed = true;
        // Tasks already running are not stopped, and the dropped threads are not interrupted.
        tasks.clear();
        threadPool.clear();
    }


    /**
     * Cancels any pending tasks and tries to stop running tasks.
     */
    public synchronized void shutDownNow()
    {
        isClosed = true;
        tasks.clear();
        for (Iterator it = threadPool.iterator(); it.hasNext(); ) {
            Thread thrd = (Thread) it.next();
            // A thread blocked in getTask gets null back and exits. A running task only sees its
            // interrupt flag set.
            thrd.interrupt();
        }
        threadPool.clear();
    }


    /**
     * Returns a string representing current state of the thread service.
     *
     *@return  thread service status.
     */
    public String toString()
    {
        // used for formatting
        String aT = new Integer(monitor.activeTasks).toString();
        String qT = new Integer(tasks.size()).toString();
        String tp = new Integer(threadPool.size()).toString();

        Object[] args = 
                {
                    aT, qT, tp
                };

        return MessageFormat.format(threadsStatusInfo, args);
    }


    /**
     * Returns true if the thread service is closed, false otherwise.
     *
     *@return  whether or not thread service is closed.
     */
    public synchronized boolean isShutDown()
    {
        return isClosed;
    }


    /**
     * Returns true if all the scheduled tasks have been completed, false otherwise.
     *
     *@return  whether or not all the scheduled tasks were completed.
     */
    public synchronized boolean isComplete()
    {
        // True only when nothing is running and nothing is queued.
        return (monitor.isDone() && tasks.isEmpty());
    }


    /**
     * Resets thread service if shutdown.
     */
    public synchronized void restart()
    {
        if (isClosed) {
            isClosed = false;
            tasks.clear();
            monitor.reset();
            threadPool.clear();
        }
    }


    /**
     * Gets the next task in the tasks queue, if empty waits till one is acquired.
     *
     *@return task to run next, or null if interrupted while waiting.
     */
    protected synchronized Runnable getTask()
    {
        Runnable result = null;
        try {
            while (tasks.isEmpty()) {
                wait();
            }
            result = (Runnable) tasks.removeFirst();
        }  catch (InterruptedException e) {
        }
        return result;
    }


    class TaskThread extends Thread
    {
        /**
         *  Main processing method for the TaskThread object
         */
        public void run()
        {
            Runnable task = null;
            do {
                task = getTask();

                // A null task means the thread was interrupted while waiting, so the loop stops.
                if (task != null) {
                    monitor.startTask();
                    task.run();
                    monitor.endTask();
                }
            } while (task != null);

        }
    }

    class TaskMonitor
    {
        private int activeTasks = 0;
        private boolean started = false;

        /**
         * Returns true if in completed state; false otherwise.
         */
        public boolean isDone()
        {
            return activeTasks == 0;
        }


        /**
         * Resets the monitor state.
         */
        public synchronized void reset()
        {
            activeTasks = 0;
            started = false;
        }


        /**
         * Wait until the active task is started.
         */
        public synchronized void waitTillStart()
        {
            try {
                while (!started) {
                    wait();
                }
            }  catch (InterruptedException e) {
                notify();
            }
        }


        /**
         *  Wait till all active tasks are complete.
         */
        public synchronized void waitTillDone()
        {
            try {
                while (activeTasks > 0) {
                    wait();
                }
            }  catch (InterruptedException e) {
                notify();
            }
        }


        /**
         *  Process an active task.
         */
        public synchronized void startTask()
        {
            started = true;
            activeTasks++;
            notify();
        }


        /**
         *  Process an completed task.
         */
        public synchronized void endTask()
        {
            activeTasks--;
            // started stays true, so a waitTillDone called after the last task has ended returns;
            // submitTask clears it for the next tasks.
            notify();
        }
    }
    
    
    /*=============================================================================================
      RESOURCE
    ==============================================================================================*/
    static private String threadsStatusInfo;
               
    private static void resourceDefaults()
    {   
        threadsStatusInfo = "{0} active threads {1} tasks in queue. {2} threads in pool.";    
    }
    private static void initLocalization()
    {
        try {
            String disp;
            disp = null;           
		    disp = LocalizeUtils.getResStr(res, "ThreadService.msg.threadsStatusInfo");
            // A missing key keeps the English default.
            if ( disp != null ) threadsStatusInfo = disp;
        }  catch ( Throwable e ) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
}
