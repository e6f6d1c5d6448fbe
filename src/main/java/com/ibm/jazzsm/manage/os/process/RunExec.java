package com.ibm.jazzsm.manage.os.process;

import java.io.File;
import java.io.IOException;

/**
 * Runs one external command per call. The boolean and String wrappers never throw: launch
 * failures, exceptions and non-zero exit codes all map to false, an empty string or the result
 * codes in RunExecResult. One instance should not run commands from several threads at once, since
 * each run replaces the shared sink fields.
 */
public class RunExec
{

        public RunExec()
        {

        }
	public static void main(String[] args)
	{

        }
	
	// Fields
	private int           timeout     = 0;
	/**
	 * Replaced on every run; a run that does not wait leaves its sinks reading after return.
	 */
	private RunExecOutputSink out_sink    = null;
	private RunExecOutputSink err_sink    = null;
	
        // The idea here is that the majority of calls to RunExec do not need to capture the stdin or stderr
        // These methods will allow you to make the call that you want 

	 // no stdout or stderr, just run and return success or fail
	public boolean exec(String command)
	{
		boolean bRet = true;
		
		try
		{
			RunExecResult results = this.exec(command, false, false);
			if(0 != results.rc)
				bRet = false;
		}
		catch(Exception e)
		{
			bRet = false;
		}

		return bRet;
	}

        
         // no stdout or stderr, just run and return success or fail
	public boolean exec(String[] command)
	{
		boolean bRet = true;

		try
		{
			// A null working directory means the JVM's current directory.
			RunExecResult results = this.exec(command, false, false,null);
			if(0 != results.rc)
				bRet = false;
		}
		catch(Exception e)
		{
			bRet = false;
		}

		return bRet;
	}
        
	 // no stdout or stderr printing, but captures stdout and stderr in 2 string buffers and does not return
         // until the program executed by exec() returns (or is killed).
	public boolean execWait(String command)
	{
		boolean bRet = true;
		
		try
		{
			RunExecResult results = this.exec(command, false, true);
			if(0 != results.rc)
				bRet = false;
		}
		catch(Exception e)
		{
			bRet = false;
		}

		return bRet;
	}

        
         // no stdout or stderr printing, but captures stdout and stderr in 2 string buffers and does not return
         // until the program executed by exec() returns (or is killed).
	public boolean execWait(String[] command)
	{
		boolean bRet = true;

		try
		{
			RunExecResult results = this.exec(command, false, true,null);
			if(0 != results.rc)
				bRet = false;
		}
		catch(Exception e)
		{
			bRet = false;
		}

		return bRet;
	}
	
        
	
        // prints the stdout and stderr of the program executed in the exec() call while it runs.
        // Does not wait for the program to return
	public boolean execPrint(String command)
	{
		boolean bRet = true;
		
		try
		{
			// Without waiting, rc 0 only means the process launched; its exit code is never
			// checked.
			RunExecResult results = this.exec(command, true, false);
			if(0 != results.rc)
				bRet = false;
		}
		catch(Exception e)
		{
			bRet = false;
		}

		return bRet;
	}

        // prints the stdout and stderr of the program executed in the exec() call while it runs.
        // Does not wait for the program to return
	public boolean execPrint(String[] command)
	{
		boolean bRet = true;

		try
		{
			RunExecResult results = this.exec(command, true, false,null);
			if(0 != results.rc)
				bRet = false;
		}
		catch(Exception e)
		{
			bRet = false;
		}

		return bRet;
	}

        // capture stdout, wait for program to return
	public String execGetOutput(String command)
	{
		String sRet = "";
		
		try
		{
			// A thrown exception leaves the empty default; a launch failure also returns an empty
			// stdOut.
			RunExecResult results = this.exec(command, false, true);
			sRet = results.stdOut;
		}
		catch(Exception e)
		{
		}
		
		return sRet;
	}

        // capture stdout, wait for program to return
	public String execGetOutput(String[] command)
	{
		String sRet = "";

		try
		{
			RunExecResult results = this.exec(command, false, true, null);
			sRet = results.stdOut;
		}
		catch(Exception e)
		{
		}

		return sRet;
	}
	
        // capture stdout and stderr, wait for program to return
	public RunExecResult execGetResults(String command)
	{
		// If exec throws, the caller gets this default result with rc 1313 and empty output.
		RunExecResult results = new RunExecResult();
		
		try
		{
			results = this.exec(command, false, true);
		}
		catch(Exception e)
		{
			
		}
		
		return results;
	}

        // capture stdout and stderr, wait for program to return (pass working directory)
	public RunExecResult execGetResults(String[] command, File workingDir)
	{
		RunExecResult results = new RunExecResult();

		try
		{
			results = this.exec(command, false, true, workingDir);
		}
		catch(Exception e)
		{
                        
		}

		return results;
	}
	
        // delay in milliseconds waited before each command is started
	public void setTimeout(int tout)
	{
		// Example: setTimeout(500) delays every later command by at least 500 ms; zero or negative
		// means no delay.
		this.timeout = tout;
	}
	
        // where all the work gets done
	private RunExecResult exec(String command, boolean printResults, boolean wait) throws Exception
	{
		boolean bRetSuccess = true;
		int RESinkOutputOpt = RunExecOutputSink.OUTPUT_TRUNCATE;
		int RESinkErrorOpt = RunExecOutputSink.OUTPUT_TRUNCATE;
		RunExecResult REresults = new RunExecResult();
		REresults.stdOut = null;
		REresults.stdErr = null;
		
		// The loop sleeps again after an interrupt until the full delay has passed; interrupts are
		// swallowed.
		if(this.timeout > 0)
		{
		    long wakeupTime = System.currentTimeMillis() + this.timeout;
		    do
	      {
	        try 
	        {
	          Thread.sleep(this.timeout);
	        }
	        catch (InterruptedException e1) {}
	      } 
		  while (System.currentTimeMillis() < wakeupTime);
		}

		// Neither flag discards output; wait saves both streams to buffers, even when printing,
		// which then happens after exit; print alone streams live to stdout and stderr.
		if ((false == wait) && (false == printResults))
		{
			RESinkOutputOpt = RunExecOutputSink.OUTPUT_TRUNCATE;
			RESinkErrorOpt = RunExecOutputSink.OUTPUT_TRUNCATE;
		}
		else if(true == wait)
		{
			RESinkOutputOpt = RunExecOutputSink.OUTPUT_SAVE_STRBUFF;
			RESinkErrorOpt = RunExecOutputSink.OUTPUT_SAVE_STRBUFF;
		}
		else
		{
			RESinkOutputOpt = RunExecOutputSink.OUTPUT_CONSOLE;
			RESinkErrorOpt = RunExecOutputSink.OUTPUT_CONSOLE_ERR;
		}

		java.lang.Process proc = null;
		try 
		{
			// Runtime.exec(String) tokenizes the command at whitespace before starting it.
			proc = Runtime.getRuntime().exec(command);

			// Both streams are drained from the start; an undrained pipe can fill and stall the
			// child.
			this.out_sink = new RunExecOutputSink(proc.getInputStream(), RESinkOutputOpt);
			this.out_sink.start();

			this.err_sink = new RunExecOutputSink(proc.getErrorStream(), RESinkErrorOpt);
			this.err_sink.start();
			REresults.rc = 0;	// launched; a command that is waited for gets its own exit code below
		} 
		catch (java.io.IOException ioe) 
		{
			printError(command, ioe);
			REresults.stdErr = ioe.getLocalizedMessage();
			REresults.stdOut = "";
			// 99 marks an IOException at launch; the caller sees its message as stdErr.
			REresults.rc = 99;
			bRetSuccess = false;
		}
		catch (java.lang.SecurityException se)
		{
			printError(command, se);
			REresults.stdErr = se.getLocalizedMessage();
			REresults.stdOut = "";
			// 111 marks a SecurityException at launch.
			REresults.rc = 111;
			bRetSuccess = false;
		}

		try
		{
			if(bRetSuccess && (null != proc) && wait)
			{
				boolean itsDone = false;
				// Wait until the process ends, ignoring interrupts
				do {
					try
					{
						proc.waitFor();
						itsDone = true;
					}
					catch(InterruptedException ie)
					{
					}
				}while(!itsDone);
				
				//Get return code 
				itsDone = false;
				// Placeholder; exitValue cannot throw after waitFor has returned, so this loop
				// runs once.
				int procRC = 1313;
				do
				{
					
					try
					{
						procRC = proc.exitValue();
						itsDone = true;
						bRetSuccess = true;
					}
					catch(IllegalThreadStateException itse)
					{
					}
				} while(!itsDone);

				// Clean up threads
				itsDone = false;

				do 
				{
					try
					{
						// Joining guarantees the buffers hold all output before they are read; the
						// sinks end at stream EOF.
						this.out_sink.join();				//Wait for the thread to stop
						this.err_sink.join();				//Wait for the thread to stop
					}
				    catch (InterruptedException e) 
				    {
				    	//keep trying to stop the threads
				    	continue;
				    }
				    
				    itsDone = true;
				    //once the threads stop tell them no more data is coming
				    this.out_sink.stopit();				
				    this.err_sink.stopit();
				} while(!itsDone);

				//now that the rc and threads are taken care of lets print the output
				if(printResults)
				{
					// Reached only in wait mode; with printing but no wait the sinks printed live.
					System.out.println(this.out_sink.getBuffer());
				    System.err.println(this.err_sink.getBuffer());
				}
				
				REresults.rc = procRC;
				REresults.stdOut = this.out_sink.getBuffer();
				REresults.stdErr = this.err_sink.getBuffer();
			}
		}
		catch(Exception ex)
		{
			printError(command, ex);
			bRetSuccess = false;
			// Rethrown so the public wrappers can map it to their failure values.
			throw ex;
		}

		return REresults;
	}

        // command is essentially a command and arguments list (see java.lang.Runtime.exec() for examples)
        // workingDir is the directory the program is run in, or null for the current directory
	private RunExecResult exec(String[] command, boolean printResults, boolean wait, File workingDir) throws Exception
	{
		// Mirrors the String version step for step; only the launch call and error formatting
		// differ.
		boolean bRetSuccess = true;
		int RESinkOutputOpt = RunExecOutputSink.OUTPUT_TRUNCATE;
		int RESinkErrorOpt = RunExecOutputSink.OUTPUT_TRUNCATE;
		RunExecResult REresults = new RunExecResult();
		REresults.stdOut = null;
		REresults.stdErr = null;
		
		if(this.timeout > 0)
		{
		    long wakeupTime = System.currentTimeMillis() + this.timeout;
		    do
	      {
	        try 
	        {
	          Thread.sleep(this.timeout);
	        }
	        catch (InterruptedException e1) {}
	      } 
		  while (System.currentTimeMillis() < wakeupTime);
		}

		if ((false == wait) && (false == printResults))
		{
			RESinkOutputOpt = RunExecOutputSink.OUTPUT_TRUNCATE;
			RESinkErrorOpt = RunExecOutputSink.OUTPUT_TRUNCATE;
		}
		else if(true == wait)
		{
			RESinkOutputOpt = RunExecOutputSink.OUTPUT_SAVE_STRBUFF;
			RESinkErrorOpt = RunExecOutputSink.OUTPUT_SAVE_STRBUFF;
		}
		else
		{
			RESinkOutputOpt = RunExecOutputSink.OUTPUT_CONSOLE;
			RESinkErrorOpt = RunExecOutputSink.OUTPUT_CONSOLE_ERR;
		}

		java.lang.Process proc = null;
		try 
		{
			// A null working directory runs the command in the JVM's current directory.
			if(null != workingDir)
				proc = Runtime.getRuntime().exec(command, null, workingDir);
			else
				proc = Runtime.getRuntime().exec(command);

			this.out_sink = new RunExecOutputSink(proc.getInputStream(), RESinkOutputOpt);
			this.out_sink.start();

			this.err_sink = new RunExecOutputSink(proc.getErrorStream(), RESinkErrorOpt);
			this.err_sink.start();
			REresults.rc = 0;	// launched; a command that is waited for gets its own exit code below
		} 
		catch (java.io.IOException ioe) 
		{
			printError(command, ioe);
			REresults.stdErr = ioe.getLocalizedMessage();
			REresults.stdOut = "";
			REresults.rc = 99;
			bRetSuccess = false;
		}
		catch (java.lang.SecurityException se)
		{
			printError(command, se);
			REresults.stdErr = se.getLocalizedMessage();
			REresults.stdOut = "";
			REresults.rc = 111;
			bRetSuccess = false;
		}

		try
		{
			if(bRetSuccess && (null != proc) && wait)
			{
				boolean itsDone = false;
				// Wait until the process ends, ignoring interrupts
				do {
					try
					{
						proc.waitFor();
						itsDone = true;
					}
					catch(InterruptedException ie)
					{
					}
				}while(!itsDone);
				
				//Get return code 
				itsDone = false;
				int procRC = 1313;
				do
				{
					
					try
					{
						procRC = proc.exitValue();
						itsDone = true;
						bRetSuccess = true;
					}
					catch(IllegalThreadStateException itse)
					{
					}
				} while(!itsDone);

				// Clean up threads
				itsDone = false;

				do 
				{
					try
					{
						this.out_sink.join();				//Wait for the thread to stop
						this.err_sink.join();				//Wait for the thread to stop
					}
				    catch (InterruptedException e) 
				    {
				    	//keep trying to stop the threads
				    	continue;
				    }
				    
				    itsDone = true;
				    //once the threads stop tell them no more data is coming
				    this.out_sink.stopit();				
				    this.err_sink.stopit();
				} while(!itsDone);

				//now that the rc and threads are taken care of lets print the output
				if(printResults)
				{
					System.out.println(this.out_sink.getBuffer());
				    System.err.println(this.err_sink.getBuffer());
				}
				
				REresults.rc = procRC;
				REresults.stdOut = this.out_sink.getBuffer();
				REresults.stdErr = this.err_sink.getBuffer();
			}
		}
		catch(Exception ex)
		{
			printError(command, ex);
			bRetSuccess = false;
			throw ex;
		}

		return REresults;
	}
	
	private void printError(String command, Exception e)
	{
		System.out.println("Error executing \"" + command + "\" : " + e.toString());
	}
	
	private void printError(String[] command, Exception e)
	{
		System.out.println("Error executing \"" + arrayToString(command) + "\" : " + e.toString());
	}
	
	private void printError(String command)
	{
		System.out.println("Error executing \"" + command + "\"");
	}
	
	private void printError(String[] command)
	{
		System.out.println("Error executing \"" + arrayToString(command) + "\"");
	}
		
	private String arrayToString(String[] array)
	{
		// The array must hold at least one element; example {"cmd", "/c", "dir"} gives "cmd /c
		// dir".
		String joined = array[0];
		
		for(int i = 1; i < array.length; i++)
		{
			joined = joined + " " + array[i];
		}
		
		return joined.trim();
	}
	
} //end class RunExec
