/*
 * Checked exception for product-code lookups that keeps a numeric code in a public field. The int
 * constructor builds its message through errorToString, and ProductCode throws it with -1 for an
 * unmatched id.
 */
package com.oblato.cpm.util;

public class ProductCodeException
  extends
    Exception
  implements
    ProductCodeExceptionConst
{
  public int error = 0;

  public
  ProductCodeException ()
  {
    super();
  }

  public
  ProductCodeException (int error)
  {
    super (errorToString(error));
    this.error = error;
  }

  public
  ProductCodeException (Exception e, int error)
  {
    super (e);
    this.error = error;
  }

  public
  ProductCodeException (String s, int error)
  {
    super(s);
    this.error = error;
  }

  static public String
  errorToString (int error)
  {
    // Any code other than -1 and -2 maps to "Unknown error".
    if (error == -1)
    {
      return ("Invalid product code");
    }
    else if (error == -2)
    {
      return ("Invalid status product output");
    }

    return ("Unknown error");
  }
}
