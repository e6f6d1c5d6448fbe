package com.ibm.jazzsm.manage.os.process;

/**
 * Implements the memberless IProcess and adds nothing; unrelated to java.lang.Process.
 */
public class Process implements IProcess {

}  // end Process
