package com.ibm.jazzsm.manage.os.process;

/**
 * Declares no members; ProcessManager and WindowsProcessManager add none either.
 */
public interface IProcessManager {

}  // end IProcessManager
