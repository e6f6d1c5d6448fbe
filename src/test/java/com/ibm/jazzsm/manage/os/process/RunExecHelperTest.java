/*
 * Tests RunExecHelper's retrying and stacked command runs with a temporary shell script that
 * appends a line to a file on each run, so runCount tells how many times the helper started it.
 */
package com.ibm.jazzsm.manage.os.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.Stack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class RunExecHelperTest {
	private File dir;
	private File runs;
	private File script;

	// a script that appends a line to "runs" each time it runs; its arguments say how it ends on the run of each number:
	// "fail-until N" exits 1 before run N, "error-until N" prints "Error" before run N
	@BeforeEach
	public void writeScript() throws Exception {
		// A fresh directory for each test keeps run counts from mixing.
		dir = Files.createTempDirectory("runexechelper").toFile();
		runs = new File(dir, "runs");
		script = new File(dir, "script.sh");
		FileWriter writer = new FileWriter(script);
		// n is the line count after appending, which is the number of this run: the first run sees
		// 1.
		writer.write("#!/bin/sh\necho run >> " + runs.getPath() + "\nn=$(wc -l < " + runs.getPath() + ")\n"
				+ "[ \"$1\" = error-until ] && [ $n -lt $2 ] && echo Error\n"
				+ "[ \"$1\" = fail-until ] && [ $n -lt $2 ] && exit 1\nexit 0\n");
		writer.close();
		script.setExecutable(true);
	}

	@AfterEach
	public void deleteScript() {
		// Children go first because File.delete removes only an empty directory.
		runs.delete();
		script.delete();
		dir.delete();
	}

	@Test
	public void runOneExecCmdRetriesUntilTheFirstGoodRun() throws Exception {
		RunExecHelper helper = new RunExecHelper();
		// With the last flag true the helper retries a failing run: run 1 exits 1 and run 2 exits
		// 0, giving rc 0 after two runs.
		assertEquals(0, helper.runOneExecCmd(script.getPath() + " fail-until 2", false, true).rc);
		assertEquals(2, runCount());

		runs.delete();
		// Runs 1 and 2 exit 0 but print Error, and the helper still counts them as failures, so
		// success comes on run 3.
		assertEquals(0, helper.runOneExecCmd(script.getPath() + " error-until 3", false, true).rc);
		assertEquals(3, runCount());

		runs.delete();
		String[] command = { script.getPath(), "fail-until", "9" };
		// The script would fail until run 9, so the helper stops after its third try and returns
		// rc 1.
		assertEquals(1, helper.runOneExecCmd(command, false, true, dir).rc);
		assertEquals(3, runCount());

		runs.delete();
		// Without the retry flag one failing run is final.
		assertEquals(1, helper.runOneExecCmd(script.getPath() + " fail-until 9", false).rc);
		assertEquals(1, runCount());
	}

	@Test
	public void runCmdStackRunsAllAndFailsWhenOneFails() throws Exception {
		Stack<String> cmdStack = new Stack<String>();
		cmdStack.push(script.getPath());
		cmdStack.push("false");
		// One run of the script shows that both commands ran even though false failed, and the
		// overall result is still false.
		assertFalse(new RunExecHelper().runCmdStack(cmdStack, false, false, false));
		assertEquals(1, runCount());
	}

	private int runCount() throws Exception {
		List<String> lines = Files.readAllLines(runs.toPath());
		return lines.size();
	}
}
