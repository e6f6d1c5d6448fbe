package com.ibm.jazzsm.manage.os;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

public class OperatingSystemTest {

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
			assertFalse(os.isPortInUse(port));
		} finally {
			serverSocket.close();
			System.setProperty("os.name", osName);
		}
	}
}
