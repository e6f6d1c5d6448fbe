/*
 * Tests SMSetApplicationServer end to end by launching it in a child JVM, then checking its exit
 * code, its merged output and the service and pid files the run leaves behind. Each test calls
 * run, directly or through setAutoStart, which builds the child's command line and environment,
 * while exec runs helper programs such as the service tool and the profile's start script. The
 * state those programs leave, the services directory and the profile's logs directory holding the
 * pid file, is shared by all tests and wiped before and after each one, so no test sees another's
 * service or server.
 */
package com.ibm.jazzsm.manage.application.server.ui.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Runs the program as its README starts it on Linux: a child java through stubs/WindowsHost.java and the stand-ins in stubs/
public class SMSetApplicationServerTest {
	/**
	 * Passed as JAZZSM_HOME; like the other paths here it is relative, so the tests must run from
	 * the directory that holds stubs/.
	 */
	private static final String JAZZSM_HOME = "stubs/jazzsm";
	private static final File PROFILE = new File("stubs/was/profiles/JazzSMProfile");
	/**
	 * This is the path ApplicationServer.getProcessState checks for server1, so its existence
	 * means the server counts as started.
	 */
	private static final File PID_FILE = new File(PROFILE, "logs/server1/server1.pid");
	/**
	 * The service tool keeps one file per service in this directory; the autostart test reads the
	 * JazzSMProfile file from it.
	 */
	private static final File SERVICES = new File("stubs/was/bin/services");
	private static final String ADMIN_NAME = "--property admin.name=wasadmin";
	/**
	 * Each string splits on spaces into two arguments; the password holds an '=' so the tests show
	 * that only the first '=' separates the name from the value.
	 */
	private static final String ADMIN_PASSWORD = "--property admin.password=se=cret";

	/**
	 * Holds the child's exit code and its stdout and stderr merged into one string.
	 */
	private static class Result {
		int rc;
		String output;
	}

	/**
	 * Runs both before and after each test, so a test starts with no service and no pid file and
	 * leaves none behind even when it fails.
	 */
	@BeforeEach
	@AfterEach
	public void cleanStandInState() {
		delete(SERVICES);
		delete(new File(PROFILE, "logs"));
	}

	@Test
	public void showsHelpAndSyntax() throws Exception {
		// With no arguments the program is expected to print its description and exit 1, while
		// each malformed argument list below must exit 2 and start with the usage text.
		Result result = run(true, JAZZSM_HOME);
		assertEquals(1, result.rc);
		assertTrue(result.output.contains("turns the autostart"), result.output);
		for (String args : new String[] { "--help", "-h", "--property", "--property autostart" }) {
			result = run(true, JAZZSM_HOME, args.split(" "));
			assertEquals(2, result.rc, args);
			assertTrue(result.output.startsWith("Usage: SMSetApplicationServer"), result.output);
		}
	}

	@Test
	public void autostartTrueCreatesServiceAndStartsServer() throws Exception {
		Result result = setAutoStart("true");
		assertEquals(0, result.rc, result.output);
		assertTrue(result.output.contains("The Windows service JazzSMProfile was created."), result.output);
		assertTrue(result.output.contains("The application server was started through the Windows service JazzSMProfile."), result.output);
		// The service tool reports status 2 once the service runs; the other tests expect 1 for a
		// service that is added but stopped, and 3 once it is deleted.
		assertEquals(2, serviceStatus());
		String service = new String(Files.readAllBytes(new File(SERVICES, "JazzSMProfile").toPath()));
		// The credentials must reach the service file as one quoted argument, with the password
		// kept whole.
		assertTrue(service.contains("\"-username wasadmin -password se=cret\""), service);

		// A second run exits 0, reports the server as already started and leaves the service
		// running.
		result = setAutoStart("true");
		assertEquals(0, result.rc, result.output);
		assertTrue(result.output.contains("already started"), result.output);
		assertEquals(2, serviceStatus());
	}

	@Test
	public void autostartTrueRestartsServerStartedByHandUnderService() throws Exception {
		startServerByHand();
		Result result = setAutoStart("true");
		assertEquals(0, result.rc, result.output);
		assertEquals(2, serviceStatus());
	}

	@Test
	public void autostartFalseStopsServerAndRemovesService() throws Exception {
		assertEquals(0, setAutoStart("true").rc);
		Result result = setAutoStart("false");
		assertEquals(0, result.rc, result.output);
		assertTrue(result.output.contains("The Windows service JazzSMProfile was deleted."), result.output);
		assertFalse(PID_FILE.exists());
		assertEquals(3, serviceStatus());

		result = setAutoStart("false");
		// Deleting a service that no longer exists is expected to fail with exit 12.
		assertEquals(12, result.rc, result.output);
		assertTrue(result.output.contains("cannot be deleted: there is no such service"), result.output);
	}

	@Test
	public void autostartFalseStopsServerStartedByHandBesideStoppedService() throws Exception {
		// Adds the service without starting it, so the service reports stopped while the server
		// runs on its own.
		assertEquals(0, exec("stubs/was/bin/WASService.exe", "-add", "JazzSMProfile", "-serverName", "server1", "-profilePath", PROFILE.getPath()));
		startServerByHand();
		assertEquals(1, serviceStatus());
		Result result = setAutoStart("false");
		assertEquals(0, result.rc, result.output);
		assertFalse(PID_FILE.exists());
		assertEquals(3, serviceStatus());
	}

	@Test
	public void refusesWrongInputAndEnvironment() throws Exception {
		// Any value other than true or false, including an empty one, is rejected with exit 2.
		Result result = setAutoStart("maybe");
		assertEquals(2, result.rc);
		assertTrue(result.output.contains("The autostart value maybe is not valid"), result.output);
		assertEquals(2, setAutoStart("").rc);

		result = run(true, JAZZSM_HOME, "--property", "autostart=true", "--property", "admin.name=wasadmin");
		assertEquals(2, result.rc);
		assertTrue(result.output.startsWith("Usage: SMSetApplicationServer"), result.output);

		// A missing JAZZSM_HOME is expected to give exit 3, and a home directory with nothing in
		// it exit 4.
		assertEquals(3, run(true, null, autoStartArgs("true")).rc);
		File emptyHome = Files.createTempDirectory("jazzsm").toFile();
		assertEquals(4, run(true, emptyHome.getPath(), autoStartArgs("true")).rc);
		delete(emptyHome);

		// Without stubs on the PATH the administrator query cannot succeed, so the program must
		// exit 11 before it creates any service.
		result = run(false, JAZZSM_HOME, autoStartArgs("true"));
		assertEquals(11, result.rc);
		assertTrue(result.output.contains("The current user is not an administrator"), result.output);
		assertFalse(SERVICES.exists());
	}

	private static String[] autoStartArgs(String value) {
		return (ADMIN_NAME + " " + ADMIN_PASSWORD + " --property autostart=" + value).split(" ");
	}

	private static Result setAutoStart(String value) throws Exception {
		return run(true, JAZZSM_HOME, autoStartArgs(value));
	}

	private static void startServerByHand() throws Exception {
		// Runs the profile's start script directly, outside any service, and checks that it wrote
		// the pid file.
		assertEquals(0, exec(new File(PROFILE, "bin/startServer.bat").getPath(), "server1"));
		assertTrue(PID_FILE.exists());
	}

	private static int serviceStatus() throws Exception {
		return exec("stubs/was/bin/WASService.exe", "-status", "JazzSMProfile");
	}

	private static int exec(String... command) throws Exception {
		// inheritIO sends the program's output to the test's console, so only the exit code is
		// captured.
		return new ProcessBuilder(command).inheritIO().start().waitFor();
	}

	// the README's start on Linux; withStubs puts stubs/ on the PATH, where REG.EXE answers the administrator query
	private static Result run(boolean withStubs, String jazzsmHome, String... args) throws Exception {
		// Java's single-file source launcher compiles and runs WindowsHost.java, which needs the
		// program's compiled classes in target/classes.
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", "target/classes", "stubs/WindowsHost.java"));
		command.addAll(Arrays.asList(args));
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		Map<String, String> env = builder.environment();
		if (withStubs) {
			// Prepended, so the stub tools are found before any program of the same name elsewhere
			// on the PATH.
			env.put("PATH", new File("stubs").getAbsolutePath() + File.pathSeparator + env.get("PATH"));
		}
		env.put("USERNAME", System.getProperty("user.name"));
		// Removed first so an inherited value never leaks in; a null home then means the variable
		// is unset.
		env.remove("JAZZSM_HOME");
		if (jazzsmHome != null) {
			env.put("JAZZSM_HOME", jazzsmHome);
		}
		// stderr is merged into stdout, so only one stream needs draining, and it is read fully
		// before waitFor so the child never blocks on a full pipe.
		Process process = builder.start();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		InputStream in = process.getInputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			output.write(buffer, 0, n);
		}
		Result result = new Result();
		result.rc = process.waitFor();
		result.output = output.toString();
		return result;
	}

	/**
	 * Deletes a tree depth first; listFiles gives null for a plain or missing file, so the method
	 * also works on those, and a failed delete is ignored.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
