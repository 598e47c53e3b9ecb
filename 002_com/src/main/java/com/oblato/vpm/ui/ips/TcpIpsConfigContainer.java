/*
 * Pairs an outgoing IPS configuration with an HTTP IPS configuration so both can be compared,
 * copied and cloned as one unit. Each of these operations delegates to the two members in turn.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.vpm.data.proxy.HttpIpsConfigObj;
import com.oblato.vpm.data.proxy.OutgoingIpsConfigObj;
import com.oblato.vpm.util.Assert;

public class TcpIpsConfigContainer implements Cloneable{

	private OutgoingIpsConfigObj outgoingIpsConfigObj;
	private HttpIpsConfigObj httpIpsConfigObj;
	
    /**
	 * @param outgoingIpsConfigObj
	 * @param httpIpsConfigObj
	 */
	public TcpIpsConfigContainer(OutgoingIpsConfigObj outgoingIpsConfigObj,
			HttpIpsConfigObj httpIpsConfigObj) {
		super();
		// The constructor requires both members to be non-null. equals, copyContentTo and clone
		// then use the members without checking them.
		Assert.isTrue (outgoingIpsConfigObj != null);
		Assert.isTrue (httpIpsConfigObj != null);
		this.outgoingIpsConfigObj = outgoingIpsConfigObj;
		this.httpIpsConfigObj = httpIpsConfigObj;
	}

    public OutgoingIpsConfigObj getOutgoingIpsConfigObj() {
        return outgoingIpsConfigObj;
    }

    public void setOutgoingIpsConfigObj(
        OutgoingIpsConfigObj outgoingIpsConfigObj) {
        this.outgoingIpsConfigObj = outgoingIpsConfigObj;
    }

    public HttpIpsConfigObj getHttpIpsConfigObj() {
        return httpIpsConfigObj;
    }

    public void setHttpIpsConfigObj(HttpIpsConfigObj httpIpsConfigObj) {
        this.httpIpsConfigObj = httpIpsConfigObj;
    }
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object arg0) {
		if(!(arg0 instanceof TcpIpsConfigContainer))
			return false;
		
		// Two containers are equal only when both pairs of members are equal under the members'
		// own equals. Null or a different type gives false.
		TcpIpsConfigContainer rhs = (TcpIpsConfigContainer) arg0;
		if(!outgoingIpsConfigObj.equals(rhs.outgoingIpsConfigObj))
			return false;
		if(!httpIpsConfigObj.equals(rhs.httpIpsConfigObj))
			return false;
		return true;
	}

	public void copyContentTo(TcpIpsConfigContainer object)
	{
		if(object == null) {
			return;
		}
		
		// Copies into the target's existing member objects instead of replacing them, so the
		// target's members must be non-null.
		outgoingIpsConfigObj.copyContentTo(object.outgoingIpsConfigObj);
		httpIpsConfigObj.copyContentTo(object.httpIpsConfigObj);

	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		
		
		// Each member is cloned, and each cast requires that member's clone to return its own
		// type. The constructor's non-null assertions then run again on the clones.
		return new TcpIpsConfigContainer((OutgoingIpsConfigObj) outgoingIpsConfigObj.clone(), (HttpIpsConfigObj) httpIpsConfigObj.clone());
	}

}
