/*
 * Pairs an outgoing (non-HTTP) IPS config object with an HTTP IPS config object so a settings pane
 * can edit them as one unit. clone builds a new container around clones of both parts, and
 * copyContentTo writes a container's content into another container's existing part objects.
 * Together they support editing a copy and committing it to the original only on confirmation.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.vpm.data.proxy.HttpIpsConfigObj;
import com.oblato.vpm.data.proxy.OutgoingIpsConfigObj;
import com.oblato.vpm.util.Assert;

public class TcpIpsConfigContainer implements Cloneable {

  private OutgoingIpsConfigObj outgoingIpsConfigObj;
  private HttpIpsConfigObj httpIpsConfigObj;

  public TcpIpsConfigContainer(OutgoingIpsConfigObj outgoingIpsConfigObj,
      HttpIpsConfigObj httpIpsConfigObj) {
    // Both parts must be non-null, since equals, copyContentTo and clone call methods on them.
    Assert.isTrue(outgoingIpsConfigObj != null);
    Assert.isTrue(httpIpsConfigObj != null);

    this.outgoingIpsConfigObj = outgoingIpsConfigObj;
    this.httpIpsConfigObj = httpIpsConfigObj;
  }

  public OutgoingIpsConfigObj getOutgoingIpsConfigObj() {
    return outgoingIpsConfigObj;
  }

  public void setOutgoingIpsConfigObj(OutgoingIpsConfigObj outgoingIpsConfigObj) {
    this.outgoingIpsConfigObj = outgoingIpsConfigObj;
  }

  public HttpIpsConfigObj getHttpIpsConfigObj() {
    return httpIpsConfigObj;
  }

  public void setHttpIpsConfigObj(HttpIpsConfigObj httpIpsConfigObj) {
    this.httpIpsConfigObj = httpIpsConfigObj;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof TcpIpsConfigContainer)) {
      return false;
    }

    TcpIpsConfigContainer other = (TcpIpsConfigContainer) obj;

    // Two containers are equal when both parts compare equal by their own equals methods.
    if (!outgoingIpsConfigObj.equals(other.outgoingIpsConfigObj)) {
      return false;
    }

    if (!httpIpsConfigObj.equals(other.httpIpsConfigObj)) {
      return false;
    }

    return true;
  }

  // ////////////////////////////////////////////////////
  // custom
  // ////////////////////////////////////////////////////
  public void copyContentTo(TcpIpsConfigContainer dest) {
    // A null destination is a no-op. Content is copied into dest's existing part objects rather
    // than replacing its references, so any holder of those parts sees the new values.
    if (dest == null)
      return;

    this.outgoingIpsConfigObj.copyContentTo(dest.outgoingIpsConfigObj);
    this.httpIpsConfigObj.copyContentTo(dest.httpIpsConfigObj);
  }

  public Object clone() {
    // Depends on each part's own clone; the new container shares no part object with this one as
    // long as those clone methods return new objects.
    return new TcpIpsConfigContainer(
        (OutgoingIpsConfigObj) this.outgoingIpsConfigObj.clone(),
        (HttpIpsConfigObj) this.httpIpsConfigObj.clone());
  }
}
