/*
 * Contract for identifying the running platform family, getting its user manager, and answering
 * local host and port queries.
 */
package com.ibm.jazzsm.manage.os;

import java.net.InetAddress;

public interface IOperatingSystem {

	// METHODS

	public boolean isLinux();

	public boolean isAix();

	public boolean isSolaris();

	public boolean isHpux();

	public boolean isUnix();

	public boolean isWindows();

	public IUserManager getUserManager();

	public InetAddress getLocalhostAddress();

	public boolean isPortInUse(int port);

}  // end IOperatingSystem
