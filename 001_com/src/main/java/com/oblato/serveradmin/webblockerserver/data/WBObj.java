package com.oblato.serveradmin.webblockerserver.data;

/**
 * This class holds the WebBlocker server settings: the port it serves on.
 */
public class WBObj {

	private int portNum;

	public int getPortNum() {
		return portNum;
	}

	public void setPortNum(int portNum) {
		this.portNum = portNum;
	}
}
