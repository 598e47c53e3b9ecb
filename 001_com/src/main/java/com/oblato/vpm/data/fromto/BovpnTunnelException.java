/*
 * Checked exception with an optional message; it adds no state of its own.
 */
package com.oblato.vpm.data.fromto;

public class BovpnTunnelException extends Exception
{
  public BovpnTunnelException()
  {
    super();
  }
  
  public BovpnTunnelException(String desc) {
    super(desc);
  }
}
