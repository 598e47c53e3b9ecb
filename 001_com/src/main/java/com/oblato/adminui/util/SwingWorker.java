package com.oblato.adminui.util;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * This class is used to launch a non-UI job and update the UI
 * in the event dispatch thread after the job is finished.
 * 
 */
public abstract class SwingWorker {
    private Thread thread;
	private ThreadVar threadVar;
    private GlassPane glassPane;
    private Component aComponent;

    /**
     * Constructor.
     * @param aComponent the component to lock while the job runs
     */
    public SwingWorker(Component aComponent) {
        setAComponent(aComponent);
        final Runnable doFinished = new Runnable() {
            public void run() { finished(); }
        };

        Runnable doConstruct = new Runnable() {
            public void run() {
                try {
                    SwingWorker.this.construct();
                }
                finally {
                    // Cleared even when construct throws, so later start or interrupt calls do
                    // nothing. An Error skips invokeLater, so finished never runs.
                    threadVar.clear();
                }

                SwingUtilities.invokeLater( doFinished );
            }
        };

        // Created here but started only by start().
        Thread t = new Thread(Thread.currentThread().getThreadGroup(), doConstruct);
        threadVar = new ThreadVar(t);
    }
    
    /**
     * Mounts a glass pane over the component and shows it.
     */
    private void activateGlassPane() {
      GlassPane aGlassPane = GlassPane.mount(getAComponent(), true);
      setGlassPane(aGlassPane);
      if(getGlassPane() != null) {
        getGlassPane().setVisible(true);
      }
    }
    
    /**
     * Execute doNonUILogic() in the new thread.
     * Activate the glass pane.
     * Call the user defined non UI logic method doNonUILogic().
     */
    private void construct() {
        // Runs on the worker thread, not the event dispatch thread. mount may return null, in
        // which case no pane is shown.
        activateGlassPane();
        try {
          doNonUILogic();
        }
        catch (RuntimeException e) {
            // reported; the UI step still runs, as it closes the caller's progress dialog
            System.out.println("SwingWorker error" + e);
        }
    }

    /**
     * Deactivate the glass pane.
     */
    private void deactivateGlassPane() {
      if(getGlassPane() != null) {
        getGlassPane().setVisible(false);
      }
    }

    /**
     * Interrupts the worker thread.  Call this method
     * to force the worker to abort what it's doing.
     */
    public void interrupt() {
        Thread t = threadVar.get();
        if (t != null) {
            t.interrupt();
        }
        // After this, start does nothing.
        threadVar.clear();
    }

    /**
     * This method implements the UI update logic.
     */
    protected abstract void doUIUpdateLogic() throws RuntimeException;
    
    /**
     * This method implements the non UI logic.
     */
    protected abstract void doNonUILogic() throws RuntimeException;

    /**
     * Deactivate the glass pane.
     * Call the user defined UI update logic method doUIUpdateLogic()
     */
    protected void finished() {
      try
      {
        deactivateGlassPane();
        doUIUpdateLogic();
      }
      catch (RuntimeException e) // catch any uncaught RuntimeException
      {
        System.out.println("SwingWorker error" + e);
      }
      finally
      {
        // Focus returns to the component even when the UI update fails.
        if(getAComponent() != null)
          getAComponent().requestFocus();
      }
    }

    /**
     * Return the component that was used to instantiate the SwingWorker.
     * @return aComponent the component that instantiated the open worker object.
     */
    protected Component getAComponent() {
      return aComponent;
    }
    
    /**
     * Return the glass pane that was used to for locking the component passed
     * to the worker object.
     * @return glassPane the glass pane used to lock the component passed to the
     * open swing worker object.
     */
    protected GlassPane getGlassPane() {
      return glassPane;
    }
    
    /**
     * Start the worker thread.
     */
    public void start() {
        // A second start before the job ends throws IllegalThreadStateException. Once the thread
        // is cleared, start is a no-op.
        Thread t = threadVar.get();
        if (t != null) {
            t.start();
        }
    }
    
    /**
     * Set the component that is used to instantiate a worker object.
     */
    protected void setAComponent(Component aComponent) {
      this.aComponent = aComponent;
    }
    
    /**
     * Set the glasspane that is used to lock the component passed to the 
     * worker object.
     */
    protected void setGlassPane(GlassPane aGlassPane) {
      this.glassPane = aGlassPane;
    }

    // class that holds the worker thread.
    private static class ThreadVar {
        private Thread thread;
        ThreadVar(Thread t) { thread = t; }
        synchronized Thread get() { return thread; }
        synchronized void clear() { thread = null; }
    }

}
