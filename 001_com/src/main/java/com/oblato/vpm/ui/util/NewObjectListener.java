/*
 * Listener callback that receives a newly created object, typed as Object.
 */
package com.oblato.vpm.ui.util;

import java.util.EventListener;

public interface NewObjectListener extends EventListener {
   public void notifyNewObject(Object obj);
}
