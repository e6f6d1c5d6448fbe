package com.ibm.jazzsm.manage.os;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class OperatingSystemTest {

	// each test finds its operating system and network afresh
	@BeforeEach
	public void forgetOperatingSystem() throws Exception {
		// The static fields are cleared by reflection, whatever their access.
		for (Field field : new Field[] { OperatingSystem.class.getDeclaredField("operatingSystem"), Network.class.getDeclaredField("network") }) {
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	@Test
	public void linuxOperatingSystemTellsPortsInUse() throws Exception {
		// Port 0 takes any free port, so the test never clashes with a fixed one.
		ServerSocket serverSocket = new ServerSocket(0);
		try {
			IOperatingSystem os = OperatingSystem.getOperatingSystem();
			assertTrue(os.isLinux());
			assertTrue(os.isPortInUse(serverSocket.getLocalPort()));
		} finally {
			serverSocket.close();
		}
	}

	// as stubs/WindowsHost.java does: Java on Linux loads its process and socket support while os.name still names
	// Linux, then os.name names Windows for the first OperatingSystem call; os.name is put back afterwards
	@Test
	public void windowsOperatingSystemTellsPortsInUse() throws Exception {
		new ProcessBuilder("true").start().waitFor();
		ServerSocket serverSocket = new ServerSocket(0);
		int port = serverSocket.getLocalPort();
		String osName = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 10");
		try {
			IOperatingSystem os = OperatingSystem.getOperatingSystem();
			assertTrue(os.isWindows());
			assertTrue(os.isPortInUse(port));
			serverSocket.close();
			// Once the socket is closed, the same port must read as free. Closing it again in
			// finally does nothing.
			assertFalse(os.isPortInUse(port));
		} finally {
			serverSocket.close();
			// Restored so later tests in this JVM see Linux again.
			System.setProperty("os.name", osName);
		}
	}
}
