package com.ibm.jazzsm.manage.os;

import com.ibm.jazzsm.manage.os.process.RunExec;
import com.ibm.jazzsm.manage.os.process.RunExecResult;

public class WindowsUser extends User implements IUser {

	// METHODS

	protected WindowsUser(String name) {
		super(name);
	}  // end WindowsUser(String)

	/*
	 * Does this user have administrator privileges?
	 */
	public boolean isAdministrator() {
		boolean isAdmin = false;
		String currentUserName = System.getenv("USERNAME");
		if (currentUserName == null) {
			throw new RuntimeException("Unable to retrieve USERNAME environment variable.");
		}
		// Case-sensitive match against USERNAME; any other user throws
		// UnsupportedOperationException.
		if (currentUserName.equals(this.name)) {
			// Query the registry hive of the well known SID S-1-5-19;
			// a successful query is taken as administrator privileges
			RunExecResult runExecResults = new RunExec().execGetResults("REG.EXE QUERY \"HKU\\S-1-5-19\"");
			// Launch failures yield rc 99, 111 or 1313, all read as non-administrator.
			if (runExecResults.rc==0) {
				isAdmin = true;
			}
		} else {
			// We are checking a user other than the current user
			throw new UnsupportedOperationException();
		}
		return isAdmin;
	}  // end isAdministrator()

}  // end WindowsUser
