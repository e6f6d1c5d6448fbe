/*
 * Drains one process stream on its own thread, line by line, and prints each line to standard out
 * or standard error, drops it, or collects it into an in-memory buffer. The mode is fixed at
 * construction. The caller starts the thread, joins it once the process has ended, and then reads
 * getBuffer. Only the save-to-buffer mode creates a buffer, so getBuffer is usable only in that
 * mode.
 */
package com.ibm.jazzsm.manage.os.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

public class RunExecOutputSink extends Thread
{
  /**
   * The discarding modes (0 and 1) still read every line, so the child's output pipe keeps
   * draining.
   */
  public final static int OUTPUT_TRUNCATE    = 0;          // toss the output
  public final static int OUTPUT_LOGFILE     = 1;		   // output is discarded
  public final static int OUTPUT_CONSOLE     = 2;		   // .print the output
  public final static int OUTPUT_CONSOLE_ERR = 5;		   // .print the error output
  public final static int OUTPUT_SAVE_STRBUFF= 4;		   // save to buffer
	
  private StringWriter        inSW;
  private PrintWriter			inStreamWriter;
  private BufferedReader      inStream;
  private boolean             stoppedByCaller = false;
  private int                 output;

  public RunExecOutputSink(InputStream stream)
  {
    this(stream, OUTPUT_CONSOLE);
  }

  public RunExecOutputSink(InputStream stream,int output)
  {
    this.output = output;

    if(null != stream)
    {
    	this.inStream = new BufferedReader(new InputStreamReader(stream) );

    	if(OUTPUT_SAVE_STRBUFF == output)
    	{
    		this.inSW = new StringWriter(4096);
    		this.inStreamWriter = new PrintWriter(this.inSW);
    	}
    }
  }

  public void run()
  {
    try
    {
    	String sBuffer;
    	// The loop ends at end of stream, on interruption, or after stopit. interrupted() is
    	// static, so it tests and clears the flag of this sink thread.
    	while( (null != (sBuffer = inStream.readLine())) && 
    			!this.interrupted() && (false == this.stoppedByCaller))
    	{
			switch(this.output)
			{
				case OUTPUT_CONSOLE:
					System.out.println(sBuffer);
					break;
    			case OUTPUT_CONSOLE_ERR:
    				System.err.println(sBuffer);
    				break;
    			case OUTPUT_LOGFILE:
    				break;
    			case OUTPUT_SAVE_STRBUFF:
					this.inStreamWriter.println(sBuffer);
    				break;
				default:
					break;
			}
    	}
    	
    	if(OUTPUT_SAVE_STRBUFF == this.output)
    	{
    		this.inStreamWriter.close();
    	}
    }
    catch(IOException ioe){}
  }
  
  public void stopit()
  {
	  this.stoppedByCaller = true;
  }
  
  public String getBuffer()
  {
	  return this.inSW.toString();
  }

} //end RunExecOutputSink
