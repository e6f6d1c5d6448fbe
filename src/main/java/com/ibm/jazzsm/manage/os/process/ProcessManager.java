/*
 * Empty process manager class; neither it nor its interface declares any member.
 */
package com.ibm.jazzsm.manage.os.process;

public class ProcessManager implements IProcessManager {

}  // end ProcessManager
