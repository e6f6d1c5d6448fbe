package com.ibm.jazzsm.manage.os;

public class User implements IUser {

	// DATA
	protected String name=null;
	
	// METHODS

	protected User(String name) {
		this.name = name;
	}  // end User(String)
	
	/*
	 * Does this user have administrator privileges?
	 */
	public boolean isAdministrator() {
		// Subclasses must override; WindowsUser answers only for the current user.
		throw new UnsupportedOperationException();
	} // end isAdministrator

	/*
	 * Is this user the same as the specified user?
	 */
	public boolean equals(IUser otherUser) {
		// otherUser must be non-null; two null names compare as equal.
		if (name == null) {
			if (otherUser.getName() == null) {
				return true;
			} else {
				return false;
			}
		}
		return name.equals(otherUser.getName());
	}  // end equals(IUser)

	/*
	 * Return the name for this user.
	 */
	public String getName() {
		return name;
	}  // end getName()

}  // end User
