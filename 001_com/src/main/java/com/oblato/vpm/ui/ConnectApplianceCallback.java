package com.oblato.vpm.ui;

/**
 * Callback for connecting an appliance.
 * The connecting code calls the functions in this interface to notify the
 * caller of its progress.
 */
public interface ConnectApplianceCallback  {
     /**
     * Called before the connection starts.
     * @param options control parameters for the connection
     */ 
     public void notifyStart(Object options);
    
    /**
     * Returns true if caller wants to stop connecting (GUI calls this when user
     * wants to stop all progress)  
     */
    boolean isStopped(); 
    
     /**
     * Notifies caller about stage achieved. An object containing relevant information
     * is passed back.
     *@param  o the object containing stage/progress information 
     */
    public void notifyProgress(Object o);
   /**
     * Function is called when the connection is completed. 
     * @param o the result object of the connection
     */
    public void notifyFinish(Object o);
}
