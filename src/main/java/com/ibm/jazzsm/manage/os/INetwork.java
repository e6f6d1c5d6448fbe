/*
 * Contract for resolving the local host address and checking whether a local port is in use.
 */
package com.ibm.jazzsm.manage.os;

import java.net.InetAddress;

public interface INetwork {

	// METHODS

	public InetAddress getLocalhostAddress();

	public boolean isPortInUse(int port);

}  // end INetwork
