package com.ibm.jazzsm.manage.os;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class Network implements INetwork {
   	
	/**
	 * Shared by all callers once created and never reset, so the first OS choice sticks.
	 */
	private static INetwork network=null;

	// METHODS

	Network() {
	}  // end Network()
	
	/*
	 * Obtain the class for the current operating system.
	 */
	public static INetwork getNetwork() {
		// If the network class has already been obtained, return it.
		if (null == network) {
			// Obtain the operating system.
			IOperatingSystem os = OperatingSystem.getOperatingSystem();
			// Obtain the network class for the specific operating system.
			if (os.isWindows()) {
				network = new WindowsNetwork();
			}
			else if (os.isLinux()) {
				network = new Network();
			}
			// If the operating system is not supported, throw an exception.
			else {
				// Any OS other than Windows or Linux, including the other Unix variants.
				throw new UnsupportedOperationException();
			}
		}
		// Return the network.
		return network;
	}  // end getNetwork()

	/*
	 * Get localhost InetAddress.
	 */
	private static InetAddress localhostAddress = null;
	/**
	 * After the first success the address stays in a static field, so later calls skip name
	 * resolution.
	 */
	public InetAddress getLocalhostAddress() {
		// If the localhost address has already been obtained, return it.
		if (localhostAddress != null) {
			return localhostAddress;
		}
		// Get the localhost IP address.
		//
		// First try common (ex. Windows) method
		try {
			localhostAddress = InetAddress.getLocalHost();
		} catch (UnknownHostException e1) {
			// Then try resolving the name "localhost"
			try {
				localhostAddress = InetAddress.getByName("localhost");
			} catch (UnknownHostException e2) {
				// Then try brute force
				try {
					localhostAddress = InetAddress.getByName("127.0.0.1");
				} catch (UnknownHostException e3) {
					// Reached only when all three lookups fail; the first failure is kept as the
					// cause.
					throw new RuntimeException(
							"Unable to get local host address.", e1);
				}
			}
		}
		// Throw an exception if the localhost address is still null.
		if (localhostAddress == null) {
			throw new RuntimeException("Unable to get local host address.");
		}
		// Return the localhost address.
		return localhostAddress;
	}  // end getLocalhostAddress()
	
	/*
	 * Used to test whether a port is already used (by another process)
	 */
	public boolean isPortInUse(int port) {
		Socket socket = null;
		try {
			// A successful connect means something is listening; refusal or any other IOException
			// counts as free.
			socket = new Socket("localhost", port);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Cleanup
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					// Eat
				}
			}
		}
	}  // end isPortInUse(int)

}  // end Network
