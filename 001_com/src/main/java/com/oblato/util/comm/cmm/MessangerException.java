/*
 * Checked exception carrying a numeric error category and an optional user object alongside its
 * message; toString prefixes the message with the category's name.
 */
package com.oblato.util.comm.cmm;

public class MessangerException extends Exception {
    private int type;
    private Object userObject;

    /**
     * Codes 1 through 64 are powers of two, but each exception holds one int, which toString
     * compares for equality rather than reading as combined flags.
     */
    public static final int NETWORK_ERROR = 0;
    public static final int DATA_ERROR = 1;
    public static final int SESSION_TIMEOUT = 2;
    public static final int INTERNAL_ERROR = 4;
    public static final int IO_ERROR = 8;
    public static final int CONNECT_ERROR = 16;
    public static final int NO_ROUTE_TO_HOST_ERROR = 32;
    public static final int NO_XML_RPC_SUPPORT = 64;
    public static final int RW_ACCESS_ERROR = 100;
    public static final int PRIVILEGE_ERROR = 101;

    // login error
    public static final int INVALID_LOGIN = 128;
    public static final int CLOCKSKEW = 129;

    public static final int COMMAND_NOT_FOUND = 130;

    // xml rpc errors
    public static final int XML_RPC_ERROR = 131;
    public static final int XML_RPC_ADMIN_BLOCKED = 409;

    public MessangerException(String message, int type) {
        this(message, type, null);
    }

    public MessangerException(String message, int type, Object userObject) {
        super(message);
        this.type = type;
        this.userObject = userObject;
    }

    public int getType() {
        return type;
    }

    public Object getUserObject() {
        return userObject;
    }

    public String toString() {
        String prefix = null;
        // Only ten codes get their own prefix; any other value, including RW_ACCESS_ERROR,
        // CLOCKSKEW, COMMAND_NOT_FOUND and the XML-RPC codes, falls to the default. For example,
        // type 129 prints "INTERNAL_ERROR(129): " followed by the message.
        switch (type) {
          case NETWORK_ERROR: prefix = "NETWORK_ERROR: "; break;
          case DATA_ERROR: prefix = "DATA_ERROR: "; break;
          case SESSION_TIMEOUT: prefix = "SESSION_TIMEOUT: "; break;
          case INTERNAL_ERROR: prefix = "INTERNAL_ERROR: "; break;
          case IO_ERROR: prefix = "IO_ERROR: "; break;
          case INVALID_LOGIN: prefix = "INVALID_LOGIN: "; break;
          case CONNECT_ERROR: prefix = "CONNECT_ERROR: "; break;
          case NO_ROUTE_TO_HOST_ERROR: prefix = "NO_ROUTE_TO_HOST_ERROR: "; break;
          case NO_XML_RPC_SUPPORT: prefix = "NO_XML_RPC_SUPPORT: "; break;
          case PRIVILEGE_ERROR: prefix = "PRIVILEGE_ERROR: "; break;
          default: prefix = "INTERNAL_ERROR(" + type + "): "; break;
        }
        return prefix + getMessage();
    }
}
