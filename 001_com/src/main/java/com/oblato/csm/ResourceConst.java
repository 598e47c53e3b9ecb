/*
 * Resource implements this interface, so callers write Resource.KEY and pass it to
 * Resource.getString, which returns the trimmed value from the bundle.
 */
package com.oblato.csm;

/** 
 * Keys of the application's resource bundle.
 * Use Resource class to access the values from running application.
 */
public interface ResourceConst
{
    final static String CSM_APPLICATION_TITLE                             = "csmapplication.title1";
    final static String CSM_APPLICATION_POPUPMENU_CONFIGURE               = "csmapplication.popupmenu.configure1";
    final static String CSM_APPLICATION_POPUPMENU_BACKUP                  = "csmapplication.popupmenu.backup1";
    final static String CSM_APPLICATION_POPUPMENU_EXIT                    = "csmapplication.popupmenu.exit1";
    final static String CSM_APPLICATION_EXIT_MSG                          = "csmapplication.exit.msg1";
    final static String CSM_APPLICATION_DIALOG_INFOMSG                    = "csmapplication.dialog.infomsg1";
    /**
     * These four state values are MessageFormat patterns; updateBuffer fills {0} with a server
     * label such as Report Server.
     */
    final static String RUNNING_STATE                                     = "running.state";
    final static String NOTRUNNING_STATE                                  = "notrunning.state";
    final static String NOTCONFIGURED_STATE                               = "notconfigured.state";
    final static String UNKNOWN_STATE                                     = "unknown.state";
    /**
     * WSC_STATUS titles both the status balloon and the status dialog; WAIT_MSG is shown while a
     * check runs.
     */
    final static String WSC_STATUS                                        = "wsc.status";
    final static String WAIT_MSG                                          = "wait.msg";
    final static String WSC_STATUS_MENU                                   = "wsc.status.menu";
}
