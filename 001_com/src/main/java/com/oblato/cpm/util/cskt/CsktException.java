/*
 * Checked exception that carries an integer code next to its message, with errorString giving the
 * text for a code.
 */
package com.oblato.cpm.util.cskt;

public class CsktException extends Exception 
{
  private int errno = 0; 
  public CsktException ()
  {
    super ();
  }
  public CsktException (String msg)
  {
    super (msg);
    errno = 0;
  }
  public CsktException (int eno)
  { 
    super (errorString (eno));
    errno = eno;
  }
  public CsktException (String msg, int eno)
  {
    // The message is errorString(eno), then ": ", then msg.
    super (errorString (eno) + ": " + msg);
    errno = eno;
  }

  public static String errorString (int errno) 
  {
    String s = "";
    switch (errno)
    {
      default:
        break;
    } // switch
    return s;
  }
}
