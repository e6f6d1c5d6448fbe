/*
 * Mutable holder for a command's exit code and its captured output.
 */
package com.ibm.jazzsm.manage.os.process;

public class RunExecResult
{
	public int    rc;
	public String stdOut;
	public String stdErr;
	
	public RunExecResult(int initRC)
	{
		this.rc = initRC;
		this.stdOut = "";
		this.stdErr = "";
	}
	
	public RunExecResult()
	{
		// This default code stays unless a run overwrites it.
		this.rc = 1313;
		this.stdOut = "";
		this.stdErr = "";
	}
}
