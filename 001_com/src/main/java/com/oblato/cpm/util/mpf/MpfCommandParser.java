/*
 * Turns the text output of an mpf status command into a StatusProductInfo. statusProduct splits
 * the output into lines and reads five labelled fields by prefix. It then settles the numeric
 * product code, falling back to a part of the code string or to 30. Last, it fills in the name and
 * component type from that code.
 */
package com.oblato.cpm.util.mpf;

import com.oblato.cpm.util.ProductCode;
import com.oblato.cpm.util.ProductCodeException;

/*
 
  Class to parse the output from various mpf commands into java structs
	
*/

public class MpfCommandParser extends ProductCode
    implements MpfCommandParserConst {

	public static StatusProductInfo statusProduct(String output) throws ProductCodeException 
	{
		StatusProductInfo statusInfo = new StatusProductInfo();
		boolean product_identifiable_found = false;
		int offset;
		String[] lines;

		// A run of newlines counts as one split, so blank lines never reach the loop.
		lines = output.split("[\n]+");

		/* Try to find 'product identifiable', 'ident block', 'product code',
		   'serial number' and 'product options' lines */
		
		for (int l=0; l<lines.length; l++) {
			if (lines[l].startsWith("Product Identifiable")) {

				// The offset skips the one separator character after the label. A line holding
				// only the label makes substring throw StringIndexOutOfBoundsException.
				offset = 1;
				// The rest of the line must be an integer after trimming, or parseInt throws
				// NumberFormatException.
				statusInfo.productIdExists = Integer.parseInt(
					lines[l].substring("Product Identifiable".length() + offset, lines[l].length()).trim());
					product_identifiable_found = true;
			}
			else if (lines[l].startsWith("Ident Block")) {

				offset = 1;

				// matches needs the whole string to match, so "invalid" or "valid (x)" both give
				// false.
				statusInfo.productIdValid =
					(lines[l].substring("Ident Block".length() + offset, lines[l].length()).
					 trim().matches("valid")) ? true : false;

				product_identifiable_found = true;
			}
			else if (lines[l].startsWith("Product Code")) {

				offset = 1;

				statusInfo.productCodeStr =
					lines[l].substring("Product Code".length() + offset, lines[l].length()).trim();

				// The digits after the first two characters become the code, e.g. "AB1234" gives
				// 1234. A non-digit tail is left to the fallback.
				if (statusInfo.productCodeStr.length() >= 4) {
					try {
						statusInfo.productCode = 
							Integer.parseInt(statusInfo.productCodeStr.substring(2,
											statusInfo.productCodeStr.length()));
					} catch (NumberFormatException e) {
						// Not all digits; the fallback below handles this code string.
					}
				}
			}
			else if (lines[l].startsWith("Serial Number")) {

				offset = 1;

				statusInfo.serialNumber =
					lines[l].substring("Serial Number".length() + offset, lines[l].length()).trim();
			}
			else if (lines[l].startsWith("Product Options")) {

				offset = 1;

				statusInfo.productOptions =
					lines[l].substring("Product Options".length() + offset, lines[l].length()).
						trim().split("[ ]+");
			}
		}

		if (statusInfo.productCode == 0) {
			if (statusInfo.productCodeStr != null) {
			        // A string longer than six characters takes characters 4 and 5, e.g.
			        // "ABCD12XY" gives 12. Non-digits there throw NumberFormatException to the
			        // caller.
			        if (statusInfo.productCodeStr.length() > 6)
					statusInfo.productCode =
        	        	                Integer.parseInt(statusInfo.productCodeStr.substring(4, 6));
				else
				        statusInfo.productCode = 30;
			} else {
				/* We are such a generic product type */
				statusInfo.productCode = 30;
			}
		}

		statusInfo.productName = productName(statusInfo.productCode);

		statusInfo.componentType = productComponentType(statusInfo.productCode);

		// The check comes after all parsing. Output with neither an identifiable line nor an ident
		// block line fails with code -2 even if other fields were read.
		if (! product_identifiable_found)
			throw new ProductCodeException(-2);

		return statusInfo;
	}
}
