package com.ibm.jazzsm.manage.os.process;

/**
 * Declares no members; Process implements it without adding any.
 */
public interface IProcess {

}  // end IProcess
