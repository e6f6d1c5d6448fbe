/*
 * Checks RunExec against plain shell commands: execGetResults returns the exit code and both
 * outputs, exec and execPrint report only whether the process launched, and execWait reports
 * whether it exited with 0.
 */
package com.ibm.jazzsm.manage.os.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

public class RunExecTest {

	@Test
	public void execGetResultsGivesExitCodeAndOutputs() throws Exception {
		// Canonical, so it matches what pwd prints where the temp path runs through a symbolic
		// link.
		File workingDir = Files.createTempDirectory("runexec").toFile().getCanonicalFile();
		String[] command = { "sh", "-c", "pwd; echo problem >&2; exit 3" };
		RunExecResult result = new RunExec().execGetResults(command, workingDir);
		assertEquals(3, result.rc);
		assertEquals(workingDir.getPath(), result.stdOut.trim());
		assertEquals("problem", result.stdErr.trim());
		workingDir.delete();

		// A program that cannot be started yields rc 99 rather than an exception.
		assertEquals(99, new RunExec().execGetResults("no-such-program-here").rc);
	}

	@Test
	public void execAndExecPrintTellWhetherTheCommandLaunched() {
		RunExec runExec = new RunExec();
		// Both the single-string and the array form are covered for each method.
		assertTrue(runExec.exec("true"));
		assertTrue(runExec.exec(new String[] { "true" }));
		assertTrue(runExec.execPrint("echo hi"));
		assertTrue(runExec.execPrint(new String[] { "echo", "hi" }));
		assertFalse(runExec.exec("no-such-program-here"));
		assertFalse(runExec.execPrint(new String[] { "no-such-program-here" }));
	}

	@Test
	public void execWaitTellsTheExitCode() {
		RunExec runExec = new RunExec();
		assertTrue(runExec.execWait("true"));
		assertFalse(runExec.execWait(new String[] { "false" }));
	}
}
