package com.oblato.util.event;

import java.util.EventObject;

/**
 * WGEvent is the standard WG event structure. Any additional information about the
 * actual 'event' can be passed using the 'event' and/or 'eventObj' parameters.
 */
public class WGEvent extends EventObject {
    /** An event tag ID */
    protected String event = null;
    
    /** A related object to pass around. */
    protected Object eventObj = null;

    /** Simple Ctor */
    public WGEvent(Object src, String event, Object eventObj) {
        // EventObject rejects a null source with IllegalArgumentException. The event tag and
        // eventObj may both be null.
        super(src);
        this.event = event;
        this.eventObj = eventObj;
    }

    /** Returns the 'event'. */
    public String getEvent() {
        return (event);
    }

    /** Returns the 'eventObj'. */
    public Object getEventObj() {
        return (eventObj);
    }
}
