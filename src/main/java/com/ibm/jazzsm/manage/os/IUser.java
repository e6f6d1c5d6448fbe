/*
 * Contract for a named user that can report administrator rights and be compared with another
 * user.
 */
package com.ibm.jazzsm.manage.os;

public interface IUser {

	// METHODS

	public boolean isAdministrator();

	public boolean equals(IUser otherUser);

	public String getName();

}  // end IUser
