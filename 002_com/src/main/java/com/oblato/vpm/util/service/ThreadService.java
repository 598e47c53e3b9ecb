package com.oblato.vpm.util.service;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

// implements a pool of threads,client can submit tasks to this service,service
// will execute all the tasks with specified number of threads.

public class ThreadService {
	private static Logger logger = Logger.getLogger(ThreadService.class);

	static final String resourceFile = "com.oblato.vpm.util.service.Resource";

	static ResourceBundle res = null;

	static {
		try {
			// Defaults are set before the bundle is loaded so toString still has a format if
			// loading throws.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);

			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private ArrayList threadPool = new ArrayList(); // the pool of threads

	private LinkedList tasks = new LinkedList(); // the list of tasks to execute

	private boolean isClosed = false; // ThreadService has been closed?

	private int maxSize = 100;

	private final TaskMonitor monitor = new TaskMonitor();

	public ThreadService(int noThreads) {
		// Negative counts become 0, and with 0 submitTask starts no thread, so queued tasks are
		// not run.
		maxSize = Math.max(noThreads, 0);
	}

	// adds a new task to the pool
	// if ThreadService is closed,add fails and return false
	public synchronized boolean submitTask(Runnable task) {
		if (!isClosed) {
			// An empty queue resets the pool count, so the next submissions each start a new
			// thread again, up to maxSize.
			if (tasks.size() == 0)
				threadPool.clear();

			if (threadPool.size() < maxSize) {
				TaskThread thread = new TaskThread();
				threadPool.add(thread);
				thread.start();
			}

			tasks.addLast(task);
			// A later waitTillDone waits until a task starts after this one was queued.
			synchronized (monitor) {
				monitor.started = false;
			}
			notify();
		}

		// False only when closed, in which case the task was not queued.
		return !isClosed;
	}

	// waits for all tasks to be done
	public void waitTillDone() {
		// Waiting for a start first keeps a call made before any worker has taken a task from
		// returning at once with zero active tasks. A shut-down service starts no more tasks, so
		// then only the tasks still running are waited for.
		if (!isShutDown())
			monitor.waitTillStart();
		monitor.waitTillDone();
	}

	// stops receiving tasks and drops the tasks still in the queue,
	// until restart() is called
	public synchronized void shutDown() {
		isClosed = true;
		tasks.clear();

		threadPool.clear();
	}

	// stops ThreadService now,drops the tasks still in the queue and
	// interrupts the threads in the pool, until restart() is called
	public synchronized void shutDownNow() {
		isClosed = true;
		tasks.clear();

		for (Iterator iter = threadPool.iterator(); iter.hasNext();) {
			Thread element = (Thread) iter.next();
			element.interrupt();
		}

		threadPool.clear();
	}

	public String toString() {
		Object[] msgArgs = { new Integer(monitor.activeTasks).toString(), // active
																			// thread
				new Integer(tasks.size()).toString(), // number of tasks waiting
				new Integer(threadPool.size()).toString() }; // thread in pool

		// {0} is active tasks, {1} queued tasks, {2} threads in the pool.
		String statusMsg = MessageFormat.format(threadsStatusInfo, msgArgs);

		return statusMsg;
	}

	// is shutdown?
	public synchronized boolean isShutDown() {
		return this.isClosed;
	}

	// is complete?
	public synchronized boolean isComplete() {
		return monitor.isDone() && tasks.isEmpty();
	}

	// enable the thread service after it is shutdown
	public synchronized void restart() {
		if (isClosed) {
			isClosed = false;
			tasks.clear();

			monitor.reset();
			threadPool.clear();
		}
	}

	// return the next task to execute, or null if interrupted while waiting
	protected synchronized Runnable getTask() {
		Runnable task = null;

		try {
			while (tasks.isEmpty())
				wait();

			task = (Runnable) tasks.removeFirst();
		} catch (InterruptedException ex) {
			// Null tells TaskThread.run to leave its loop, which is how shutDownNow's interrupt
			// ends a waiting worker.
			task = null;
		}

		return task;
	}

	// monitors the state of the currently running tasks
	class TaskMonitor {
		private int activeTasks = 0;

		private boolean started = false;

		public boolean isDone() {
			return activeTasks == 0;
		}

		public synchronized void reset() {
			activeTasks = 0;
			started = false;
		}

		public synchronized void waitTillStart() {
			try {
				while (!started)
					wait();
			} catch (InterruptedException ex) {
				// Passes the wakeup on to another waiter, then returns without waiting any longer.
				notify();
			}
		}

		public synchronized void waitTillDone() {
			try {
				while (activeTasks > 0)
					wait();
			} catch (InterruptedException ex) {
				notify();
			}
		}

		public synchronized void startTask() {
			started = true;
			activeTasks++;
			notify();
		}

		public synchronized void endTask() {
			activeTasks--;
			// started stays true, so a waitTillDone called after the last task has ended returns;
			// submitTask clears it for the next tasks.
			notify();
		}
	}

	// thread in the pool,its task is get a task to execute, run the task then
	// get another one

	class TaskThread extends Thread {

		public void run() {
			Runnable task = null;
					
			while (true) {
				task = getTask();

				if (task != null) {
					monitor.startTask();
					task.run();
					monitor.endTask();
				}

				if (task == null)
					break;
			}

			// when the thread is interrupted while waiting for a task,return
		}
	}

	private static String threadsStatusInfo; // thr status msg include active
												// threads and tasks waiting

	private static void resourceDefaults() {
		threadsStatusInfo = "{0} active threads {1} tasks in queue. {2} threads in pool.";		
	}

	private static void initLocalization() {
		try {
			String str = LocalizeUtils.getResStr(res,
					"ThreadService.msg.threadsStatusInfo");
			// A missing key keeps the default message.
			if (str != null)
				threadsStatusInfo = str;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
