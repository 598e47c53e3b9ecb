/*
 * Exception carrying a numeric MPF error code, where errorString maps each known negative code to
 * a readable message. The constructors that take a code store it in errno and build the exception
 * message from that text. The constructors that take only a string keep errno at 0.
 */
package com.oblato.cpm.util.mpf;

public class MpfException extends Exception implements mpfSocketConst {
	
	/**
	 * errno starts at 0, which errorString reports as "(no mpf error)".
	 */
	private int errno = 0, owner, layer;

	public MpfException() {	super(); }
	public MpfException(String s) {	super(s); errno = 0; }
	/**
	 * The message is only the mapped text, e.g. -25 gives "timeout during requested operation".
	 */
	public MpfException(int n) { super(errorString(n)); errno = n; }
	/**
	 * The caller's text is joined to the mapped one, e.g. ("open", -14) gives "open: connect()
	 * failed.".
	 */
	public MpfException(String s, int n) { super(s + ": " + errorString(n));
						  errno = n; }

        /**
         * Codes are tested one at a time in an order that is not numeric. Any value not listed
         * falls to the last branch: that includes every positive value, -5 and -22. For example, 7
         * gives "Unknown MPF error value.".
         */
        public static String errorString(int e) {
                if (e==0) return "(no mpf error)";
                else if (e== -2) return "general MPF error.";
                else if (e== -3) return "memory allocation failed";
                else if (e== -1) return "not an mpf object";
                else if (e== -6) return "cannot find hostname";
                else if (e== -8) return "socket() failed.";
                else if (e== -7) return "could not close socket";
                else if (e== -9) return "socket not open";
                else if (e== -10) return "error parsing command output";
                else if (e== -12) return "key is null";
                else if (e== -15) return "bogus key type";
                else if (e== -17) return "unknown key representation";
                else if (e== -11) return "hostname is null";
                else if (e== -13) return "expected output not found";
                else if (e== -4) return "bad key, challenge-response failed.";
                else if (e== -14) return "connect() failed.";
                else if (e== -16) return "no access, bad command or file not found.";
                else if (e== -18) return "unknown io.io_send mode.";
                else if (e== -19) return "unknown io.io_recv mode.";
                else if (e== -20) return "file exists";
                else if (e== -21) return "could not open file";
                else if (e== -24) return "invalid command string passed for transaction";
                else if (e== -25) return "timeout during requested operation";
                else if (e== -26) return "bad mpf command";
                else if (e== -27) return "error communicating with device";
                else if (e== -28) return "the mpf server wants to use binary transfer mode, this is quite unexpected, processing this request cannot continue.";
                else if (e== -29) return "the mpf server did not send the 'cs challenge' within the timeout period";
                else if (e== -30) return "not a binary transaction, transfer size unavailable";
                else if (e== -23) return "reboot necessary";
                else if (e== -31) return "could not write to file (disk full?)";
                else if (e== -32) return "checksum on data transfer failed";
                else if (e== -33) return "Bad flash header returned from the server";
                else if (e== -34) return "not connected";
                else return "Unknown MPF error value.";
        }

}
