/*
 * Holds one product's code, name and component type in public, mutable fields; the constructor
 * only copies its arguments, with no checks.
 */
package com.oblato.cpm.util;

/**
 * One row of the product table: a numeric product code, its name and its component type.
 */
public class ProductIdRecord
{
  public int productCode;
  public String productName;
  public String productComponentType;

  public
  ProductIdRecord (int productCode, String productName, String productComponentType)
  {
    this.productCode = productCode;
    this.productName = productName;
    this.productComponentType = productComponentType;
  }
}
