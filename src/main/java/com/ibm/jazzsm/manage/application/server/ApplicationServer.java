package com.ibm.jazzsm.manage.application.server;

import com.ibm.jazzsm.manage.application.server.internal.autostart.WindowsAutoStartHandler;
import com.ibm.jazzsm.manage.os.process.RunExec;

import java.io.File;

public class ApplicationServer {
	// how long waitForProcessState waits, and how often it looks, in milliseconds
	private static final long PROCESS_STATE_TIMEOUT = 600000;
	private static final long PROCESS_STATE_POLL_INTERVAL = 500;

	private String profilePath = null;
	private String cellName = null;
	private String nodeName = null;
	private String serverName = null;
	private String wasHome = null;
	private String adminName = null;
	private String adminPassword = null;

	public ApplicationServer(String profilePath, String cellName, String nodeName, String serverName, String wasHome) {
		this.profilePath = profilePath;
		this.cellName = cellName;
		this.nodeName = nodeName;
		this.serverName = serverName;
		this.wasHome = wasHome;
	}

	// the profile directory's name, which is also the name of its Windows service
	public String getProfileName() {
		return new File(profilePath).getName();
	}

	public String getProfilePath() {
		return profilePath;
	}

	public String getServerName() {
		return serverName;
	}

	public String getAppServerRoot() {
		return wasHome;
	}

	public String getAdminName() {
		return adminName;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	public String getAdminPassword() {
		return adminPassword;
	}

	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}

	// WebSphere writes the server's pid file when it starts and removes it when it stops
	public ProcessState getProcessState() {
		File pidFile = new File(profilePath, "logs" + File.separator + serverName + File.separator + serverName + ".pid");
		return pidFile.exists() ? ProcessState.STARTED : ProcessState.STOPPED;
	}

	// stops the server with the profile's stopServer script and returns when the script has ended
	public void stop() {
		String[] stopServerCmd = { profilePath + "/bin/stopServer.bat", serverName, "-username", adminName, "-password", adminPassword };
		new RunExec().execWait(stopServerCmd);
	}

	public void waitForProcessState(ProcessState state) throws InterruptedException {
		long deadline = System.currentTimeMillis() + PROCESS_STATE_TIMEOUT;
		while (getProcessState() != state) {
			if (System.currentTimeMillis() > deadline) {
				throw new InterruptedException("The server is not " + state + " after " + PROCESS_STATE_TIMEOUT + " ms");
			}
			Thread.sleep(PROCESS_STATE_POLL_INTERVAL);
		}
	}

	public int setAutoStart(boolean autostart) {
		return new WindowsAutoStartHandler().setAutoStart(this, autostart);
	}
}
