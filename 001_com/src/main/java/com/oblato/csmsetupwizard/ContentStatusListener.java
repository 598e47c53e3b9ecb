/*
 * Callback receiving a page's boolean content status, such as CAPropPane's getContentState().
 */
package com.oblato.csmsetupwizard;

import java.util.EventListener;

public interface ContentStatusListener extends EventListener
{
   public void notifyContentStatus(boolean stat);
}
