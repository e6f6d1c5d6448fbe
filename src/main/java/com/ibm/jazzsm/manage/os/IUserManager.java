package com.ibm.jazzsm.manage.os;

/**
 * WindowsUserManager builds the current user from the USERNAME environment variable.
 */
public interface IUserManager {

	// METHODS

	public IUser getCurrentUser();

}  // end IUserManager
