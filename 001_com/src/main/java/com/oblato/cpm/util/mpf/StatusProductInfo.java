/*
 * Holds the parsed product status in public fields, which stay 0, false or null until they are
 * set.
 */
package com.oblato.cpm.util.mpf;

/**
 * What the mpf "status product" command reports, as MpfCommandParser reads it.
 */
public class StatusProductInfo
{
  public int productIdExists;
  public boolean productIdValid;
  public String productCodeStr;
  public int productCode;
  public String serialNumber;
  public String[] productOptions;
  public String productName;
  public String componentType;
}
