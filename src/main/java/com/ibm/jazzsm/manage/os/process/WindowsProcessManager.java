/*
 * Windows process manager that adds no members to its parent class.
 */
package com.ibm.jazzsm.manage.os.process;

public class WindowsProcessManager extends ProcessManager {

}  // end WindowsProcessManager
