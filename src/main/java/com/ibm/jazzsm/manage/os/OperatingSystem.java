package com.ibm.jazzsm.manage.os;

import java.net.InetAddress;

public class OperatingSystem implements IOperatingSystem {

	// DATA
	private final String osName = System.getProperty("os.name");
	
	private static IOperatingSystem operatingSystem=null;
	private IUserManager userManager=null;

	// METHODS

	OperatingSystem() {
	}  // end OperatingSystem()

	/*
	 * Is this a Linux operating system?
	 */
	public boolean isLinux() {
		return osName.startsWith("Linux");
	}  // end isLinux()

	/*
	 * Is this an AIX operating system?
	 */
	public boolean isAix() {
		return osName.startsWith("AIX");
	}  // end isAix()

	/*
	 * Is this a Solaris operating system?
	 */
	public boolean isSolaris() {
		return osName.startsWith("Solaris");
	}  // end isSolaris()

	/*
	 * Is this an HP-UX operating system?
	 */
	public boolean isHpux() {
		return osName.startsWith("HP UX");
	}  // end isHpux()

	/*
	 * Is this a Unix operating system?
	 */
	public boolean isUnix() {
		// True for any of the four checks, though only Linux gets a dedicated class below.
		return isLinux() || isAix() || isSolaris() || isHpux();
	}  // end isUnix()

	/*
	 * Is this a Windows operating system?
	 */
	public boolean isWindows() {
		return osName.startsWith("Windows");
	}  // end isWindows()
	
	/*
	 * Obtain the class for the current operating system.
	 */
	public static IOperatingSystem getOperatingSystem() {
		// If the operating system class has already been obtained, return it.
		if (null == operatingSystem) {
			// Create an operating system.
			OperatingSystem os = new OperatingSystem();
			// Obtain the operating system class for the specific operating system.
			if (os.isWindows()) {
				// The probe instance above is discarded; the cached object is one of these
				// subclasses.
				operatingSystem = new WindowsOperatingSystem();
			}
			else if (os.isLinux()) {
				operatingSystem = new LinuxOperatingSystem();
			} else {
				// If the operating system is not supported, throw an exception.
				throw new UnsupportedOperationException();
			}
		}
		// Return the operating system.
		return operatingSystem;
	}  // end getOperatingSystem()
	
	/*
	 * Obtain the UserManager for the current operating system.
	 */
	public IUserManager getUserManager() {
		// If the user manager class has already been obtained, return it.
		if (null == userManager) {
			// Obtain the user manager for the specific operating system.
			if (this.isWindows()) {
				// Windows is the only OS given a user manager here; Linux instances throw.
				userManager = new WindowsUserManager();
			}
			// If the operating system is not supported, throw an exception.
			else {
				throw new UnsupportedOperationException();
			}
		}
		// Return the user manager.
		return userManager;
	}  // end getUserManager()

	/*
	 * Get localhost InetAddress.
	 */
	public InetAddress getLocalhostAddress() {
		
		// Shares the static Network cache, so every instance sees the same address; unsupported
		// systems throw.
		return Network.getNetwork().getLocalhostAddress();
	}  // end getLocalhostAddress()
	
	/*
	 * Used to test whether a port is already used (by another process)
	 */
	public boolean isPortInUse(int port) {
		
		return Network.getNetwork().isPortInUse(port);
	}  // end isPortInUse(int)

}  // end OperatingSystem
