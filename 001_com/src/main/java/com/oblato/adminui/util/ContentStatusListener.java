/*
 * Receives a pane's content status; CommonPropDialog enables OK and Apply from it.
 */
package com.oblato.adminui.util;

import java.util.EventListener;

public interface ContentStatusListener extends EventListener
{
    void notifyContentStatus(boolean contentStatus);
}
