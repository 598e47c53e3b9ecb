package com.oblato.serveradmin.util;

import com.oblato.util.event.WGEvent;

/**
 * Implementing ServerEventConst lets code here use the event type strings unqualified. The type
 * argument is expected to be one of them.
 */
public class ServerEvent extends WGEvent implements ServerEventConst{
	/**
	 * Creates a <code>ServerEvent</code> with the given source, type,
	 * and data.
	 *
	 * @param source the object on which the <code>ServerEvent</code> occurred
	 * @param type a String value representing the type of event
	 * @param data the data associated with the event
	 */
	public ServerEvent(Object source, String type, Object data) {
		super(source, type, data);
	}

	/**
	 * Returns the source of this <code>ServerEvent</code>.
	 * @return the object on which this event occurred
	 */
	public Object getSource(){
		return super.getSource();
	}
}
