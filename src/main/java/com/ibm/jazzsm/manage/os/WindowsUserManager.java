package com.ibm.jazzsm.manage.os;

public class WindowsUserManager implements IUserManager {

	// METHODS

	/*
	 * Return the current user.
	 */
	public IUser getCurrentUser() {
		// Read on every call; nothing is cached, so each call returns a new user.
		String currentUserName = System.getenv("USERNAME");
		if (currentUserName == null) {
			throw new RuntimeException("Unable to retrieve USERNAME environment variable.");
		}
		return new WindowsUser(currentUserName);
	}  // end getCurrentUser()

}  // end WindowsUserManager
