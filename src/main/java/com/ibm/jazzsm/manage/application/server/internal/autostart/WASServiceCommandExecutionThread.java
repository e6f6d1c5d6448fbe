/*
 * Runs one WASService.exe start or stop command for an application server's Windows service on its
 * own thread, so the caller can meanwhile wait on the server's process state. The service name is
 * the profile name read at construction, and the executable path is built from the server root
 * when the thread runs.
 */
package com.ibm.jazzsm.manage.application.server.internal.autostart;

import com.ibm.jazzsm.manage.application.server.ApplicationServer;
import com.ibm.jazzsm.manage.os.process.RunExec;
import com.ibm.jazzsm.manage.os.process.RunExecResult;

public class WASServiceCommandExecutionThread extends Thread {
	
	private ApplicationServer appServer = null;
	private String serviceName = null;
	private String action = null;
	public static String START = "start";
	public static String STOP = "stop";
	
	public WASServiceCommandExecutionThread(ApplicationServer appServer, String action){
		this.appServer = appServer;
		this.serviceName = appServer.getProfileName();
		this.action = action;
		
	}
	
	/**
	 * Only actions equal to START or STOP launch a command; any other value leaves result null and
	 * the thread ends without running anything.
	 */
	public void run(){
		String wasHome = appServer.getAppServerRoot();
		RunExec runExec = new RunExec();
		RunExecResult result = null;
		if (START.equals(action)){
	        String[] wasserviceStartCmd = { wasHome + "/bin/WASService.exe", "-start", serviceName };
	        result = runExec.execGetResults(wasserviceStartCmd, null);
		} else if (STOP.equals(action)) {
			String wasAdminUserName = appServer.getAdminName();
		    String wasAdminPassword = appServer.getAdminPassword();
		    // The username and password are joined into one quoted string so WASService receives
		    // them as a single -stopArgs value.
		    String stopArgsValue = "\"-username " + wasAdminUserName + " -password " + wasAdminPassword + "\"";
	        String[] wasserviceStopCmd = { wasHome + "/bin/WASService.exe", "-stop", serviceName, "-stopArgs", stopArgsValue };
	        result = runExec.execGetResults(wasserviceStopCmd, null);
		}
		if (result != null && result.rc != 0) {
		}
	}
	
}
