package com.ibm.jazzsm.manage.os.process;

import java.io.File;
import java.util.Stack;

// run a single command, optionally retrying it on failure,
// or run every command of a stack and report whether all of them succeeded
public class RunExecHelper
{
	public RunExecResult runOneExecCmd(String cmdString, boolean debugIt)
	{
		return runOneExecCmd(cmdString, debugIt, false); // retry is set to false by default here
	}

	public RunExecResult runOneExecCmd(String cmdString, boolean debugIt, boolean retryIt)
	{
	  String methodName = "runOneExecCmd";
	  if(debugIt)
	    System.out.println("Entry -->" + methodName + "(" + "cmdString=" + cmdString + ",debugIt=" + debugIt + ",retryIt=" + retryIt + ")");
		    
	  RunExec runExec = new RunExec();
	  RunExecResult reReturn = runExec.execGetResults(cmdString);
		if(debugIt) System.out.println("stdOut=" + reReturn.stdOut + " stdErr=" + reReturn.stdErr + " rc=" + reReturn.rc);
		// With retry on, a run counts as failed on a non-zero rc or error words in stdout; at most
		// three runs in total.
		if(retryIt)
		{
			//if it didn't work, retry the command
			//if it worked, then do no more
			if (0 != reReturn.rc || ContainsErrors(reReturn.stdOut)) { 
				for(int i=0; i<2 ; i++) 	//retry twice
				{
					reReturn = runExec.execGetResults(cmdString);
					if(debugIt) System.out.println("stdOut=" + reReturn.stdOut + " stdErr=" + reReturn.stdErr + " rc=" + reReturn.rc);
					// Stops at the first clean run; otherwise the last attempt's result is
					// returned.
					if (0 == reReturn.rc && !ContainsErrors(reReturn.stdOut)) break;
				}
			}
		}
		if(debugIt) System.out.println("Exit -->" + methodName);
		return reReturn;
	}
	
	public RunExecResult runOneExecCmd(String[] cmdString, boolean debugIt, boolean retryIt, File workingDir)
	{
	  String methodName = "runOneExecCmd";
	  if(debugIt)
	    System.out.println("Entry -->" + methodName + "(" + "cmdString=" + arrayToString(cmdString) + 
	    		",debugIt=" + debugIt + ",retryIt=" + retryIt + ")");
		    
	  RunExec runExec = new RunExec();
	  RunExecResult reReturn = runExec.execGetResults(cmdString, workingDir);
		if(debugIt) System.out.println("stdOut=" + reReturn.stdOut + " stdErr=" + reReturn.stdErr + " rc=" + reReturn.rc);
		if(retryIt)
		{
			//if it didn't work, retry the command
			//if it worked, then do no more
			if (0 != reReturn.rc || ContainsErrors(reReturn.stdOut)) { 
				for(int i=0; i<2 ; i++) 	//retry twice
				{
					reReturn = runExec.execGetResults(cmdString, workingDir);
					if (0 == reReturn.rc && !ContainsErrors(reReturn.stdOut)) break;
				}
			}
		}
		if(debugIt) System.out.println("Exit --> " + methodName);
		return reReturn;
	}
	
	/**
	 * Pops commands, so the last one pushed runs first; the stack is empty on return.
	 */
	public boolean runCmdStack(Stack cmdStack, boolean debugIt, boolean messageIt, boolean retryIt)
	{
	  RunExecResult reResult;
		String methodName = "runCmdStack";
		if (debugIt) System.out.println("Entry -->" + methodName);
		boolean bOneCmdSuccess = true;
		boolean bAllCmdsSuccess = true;
		String cmdString = null;
		
		while( !cmdStack.empty() )
		{
			cmdString = (String)cmdStack.pop();
			bOneCmdSuccess = true;

			if( null != cmdString) //check for a good command
			{
			  
				// Runs every command even after a failure; only rc decides success here, though
				// retries also check stdout.
				reResult = runOneExecCmd(cmdString, debugIt, retryIt);
                                if(0 != reResult.rc)
				{
					bOneCmdSuccess = false;
				}
			}
			else 
			{
				// A null entry counts as a failed command but does not stop the loop.
				System.out.println("Null command on stack");
				bOneCmdSuccess = false;
			}
		 
		  bAllCmdsSuccess &= bOneCmdSuccess; //assume stack executes if all individual commands succeed
		} //end while

	    if(debugIt) System.out.println("Returned " + bAllCmdsSuccess );
		return bAllCmdsSuccess;
	}
	
	private boolean ContainsErrors(String output) {

		String errorStrings[] = { "error", "nullpointerexception",
				"installexception"	};
		int errorIndex;
		boolean stringFound = false;
		for (int i = 0; i < errorStrings.length; i++) {
			// Case-insensitive substring match; for example "Errors: 0" contains "error" and
			// counts.
			errorIndex = output.toLowerCase().indexOf(errorStrings[i]);
			if (errorIndex >= 0) {
				stringFound = true;
				break;
			}
		}
		return stringFound;
	}

	private String arrayToString(String[] array) {
		// Needs at least one element; mirrors RunExec.arrayToString.
		String joined = array[0];
		for(int i = 1; i < array.length; i++) {
			joined = joined + " " + array[i];
		}

		return joined.trim();
	}

} //end class RunExecHelper
