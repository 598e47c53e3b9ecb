/*
 * Lazily creates one shared wrapper around an RSServer that callers can fetch or replace.
 */
package com.oblato.qswiz;

import com.oblato.util.comm.cmm.RSServer;

class RSServerWrapper {

    static private RSServerWrapper instance;

    static public RSServerWrapper getInstance() {
	if (instance == null) {
	    instance = new RSServerWrapper();
	}
	return instance;
    }

    /**
     * Created with the wrapper, so getRsServer returns a live object until setRsServer replaces
     * it.
     */
    private RSServer rsServer = new RSServer();

    public RSServer getRsServer() {
        return rsServer;
    }

    public void setRsServer(RSServer rsServer) {
        this.rsServer = rsServer;
    }

}
