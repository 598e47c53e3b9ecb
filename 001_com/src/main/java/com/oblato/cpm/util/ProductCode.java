package com.oblato.cpm.util;

public class ProductCode implements ProductCodeConst
{

  /**
   * Lookups scan this table in order and return the first record whose code matches. Codes need no
   * sorting, but a repeated code would hide every later record. Names repeat across codes, so a
   * name does not identify a single code.
   */
  private static final ProductIdRecord productIdRec[] =
  {
    new ProductIdRecord (0x1e, "FireBox II", "fbii"),
    new ProductIdRecord (0x1f, "FBIII 1000 300Mhz 64MB", "fbiii"),
    new ProductIdRecord (0x20, "FBIII 2500 500Mhz 128MB", "fbiib"),
    new ProductIdRecord (0x21, "FBIII 4500 500Mhz 256MB", "fbiib+"),
    new ProductIdRecord (0x22, "FBIII 700 233Mhz 64MB", "fbiii-700"),
    new ProductIdRecord (0x23, "FireBox II", "fbii"),
    new ProductIdRecord (0x28, "FireBox II Plus-S", "fbii+_sw"),
    new ProductIdRecord (0x29, "FireBox II Plus-S", "fbii+_sw"),
    new ProductIdRecord (0x2d, "FireBox II Plus/FastVPN", "fbii+_hw"),
    new ProductIdRecord (0x2e, "FireBox II Plus/FastVPN", "fbii+_hw"),
    new ProductIdRecord (0x3c, "OblaTo SOHO", "fbsoho"),
    new ProductIdRecord (0x3d, "OblaTo FireBox PRO", "fbpro"),
    new ProductIdRecord (0x50, "Firebox(80)", "fb80"),
    new ProductIdRecord (0x51, "Firebox(81)", "fb81"),
    new ProductIdRecord (0x52, "Firebox(82)", "fb82"),
    new ProductIdRecord (0x53, "Firebox(83)", "fb83"),
    new ProductIdRecord (0x54, "Firebox(84)", "fb84")
  };

  /**
   * Returns a string representing the name of the product given a numeric
   * product id.
   *
   * @param id		a numeric product code.
   * @return		name of the product being represented by <code>id</code>
   * @throws ProductCodeException If the code is not recognized as valid
   */

  public static String
  productName (int id) 
    throws
      ProductCodeException
  {
    for (int i = 0; i < productIdRec.length; i++)
    {
      // Only an exact match on the numeric code counts; there is no range or default record.
      if (productIdRec[i].productCode == id)
      {
        return productIdRec[i].productName;
      }
    }

    // Error -1 gives the message "Invalid product code".
    throw new ProductCodeException (-1);
  }

  /**
   * Returns the component type string for this product
   *
   * @param id		a numeric product code.
   * @return		component type name for this product
   * @throws ProductCodeException If the code is not recognized as valid
   */

  public static String
  productComponentType (int id) 
    throws
      ProductCodeException
  {
    // Same scan as productName, returning the third field of the record instead of the name.
    for (int i = 0; i < productIdRec.length; i++)
    {
      if (productIdRec[i].productCode == id)
      {
        return productIdRec[i].productComponentType;
      }
    }

    throw new ProductCodeException (-1);
  }
}
