/*
 * Creates, starts, stops and removes the Windows service for an application server profile by
 * running WASService.exe, branching on the exit code of its -status command. setAutoStart(true)
 * adds the service if it is absent, then handleAutoStartTrue matches the server process to the
 * service so the server ends up running under it. setAutoStart(false) stops things through
 * handleAutoStartFalse and then removes the service. Start and stop run the command on a
 * WASServiceCommandExecutionThread while the calling thread waits for the server's process state.
 * The service_value field is set by setAutoStart before any helper reads it.
 */
package com.ibm.jazzsm.manage.application.server.internal.autostart;

import com.ibm.jazzsm.manage.application.server.ApplicationServer;
import com.ibm.jazzsm.manage.application.server.ProcessState;
import com.ibm.jazzsm.manage.application.server.internal.autostart.nls.Messages;
import com.ibm.jazzsm.manage.os.OperatingSystem;
import com.ibm.jazzsm.manage.os.process.RunExec;
import com.ibm.jazzsm.manage.os.process.RunExecResult;

import java.io.File;

public class WindowsAutoStartHandler {
	/**
	 * Exit codes of WASService.exe -status that setAutoStart and the helpers branch on, for a
	 * service named after the profile.
	 */
	public static final int SERVICE_RUNNING_STATUS = 2;
	public static final int SERVICE_STOPPED_STATUS = 1;
	public static final int SERVICE_NOT_CREATED_STATUS = 3;
	/**
	 * Message arguments holding the profile name, rebuilt on each setAutoStart call and shared by
	 * every message the helpers print.
	 */
	private Object[] service_value = null;
	
	/**
	 * Returns 0 on success, and also when enabling meets a status code other than the three known
	 * ones. Failure codes are 11 for a non-administrator or a failed -add, 12 for disabling a
	 * service that does not exist, 13 for a stop timeout, 14 for a failed -remove and 10 for a
	 * start timeout.
	 */
	public int setAutoStart(ApplicationServer appServer, boolean autostart) {
		// Managing services needs an administrator, so this check comes first and returns 11
		// before any command runs.
		boolean isAdminUser = OperatingSystem.getOperatingSystem().getUserManager().getCurrentUser().isAdministrator();
		if (!isAdminUser) {
	        String msg = Messages.getString(Messages.Non_Admin_User);
	        System.err.println(msg); 
	        return 11;
		}
		
		RunExec runExec = new RunExec();
		
	    String wasHome = appServer.getAppServerRoot();
	    String adminName = appServer.getAdminName();
	    String adminPassword = appServer.getAdminPassword();   
	    String profileName = appServer.getProfileName();
	    String profilePath = appServer.getProfilePath();
	    String serverName = appServer.getServerName();
	    
	    service_value = new Object[] { profileName };
	    
	    if (autostart) {
	        String[] wasserviceStatusCmd = { wasHome + "/bin/WASService.exe", "-status", profileName };
	        RunExecResult resultStatus = runExec.execGetResults(wasserviceStatusCmd, null);
	        int serviceStatus = resultStatus.rc;
	        System.out.println("serviceStatus = " + serviceStatus);

	        // An existing service, whether running or stopped, skips creation and goes straight to
	        // matching it with the server process.
	        if (serviceStatus == SERVICE_RUNNING_STATUS || serviceStatus == SERVICE_STOPPED_STATUS) {// Service exists
		        String msg = Messages.getString(Messages.Service_Exist, service_value);
		        System.out.println(msg);
		        return handleAutoStartTrue(appServer, serviceStatus);
	        } else if (serviceStatus == SERVICE_NOT_CREATED_STATUS) {
            	String msg = Messages.getString(Messages.Creating_Service, service_value);
		        System.out.println(msg);
	            // With profile path C:\p and server server1 on Windows, this gives
	            // C:\p\logs\server1.
	            String logRootValue = profilePath + File.separatorChar + "logs" + File.separatorChar + serverName;
	            String stopArgsValue = "\"-username " + adminName + " -password " + adminPassword + "\"";

	            // Create service
	            String[] wasserviceAddCmd = { wasHome + "/bin/WASService.exe", "-add", profileName, "-serverName", serverName, "-profilePath", profilePath, "-logRoot", logRootValue, "-stopArgs", stopArgsValue, "-encodeParams", "-startType", "automatic" };
	            // -startType automatic registers the service to start with Windows. After a
	            // successful add the status is queried again, because the new service's state
	            // picks the branch in handleAutoStartTrue.
	            RunExecResult resultAdd = runExec.execGetResults(wasserviceAddCmd, null);
	            if (resultAdd.rc == 0) {
	            	msg = Messages.getString(Messages.Created_Service, service_value);
			        System.out.println(msg);
		            wasserviceStatusCmd = new String[] { wasHome + "/bin/WASService.exe", "-status", profileName };
		            resultStatus = runExec.execGetResults(wasserviceStatusCmd, null);
		            serviceStatus = resultStatus.rc;
		            System.out.println("serviceStatus = " + serviceStatus);
		            return handleAutoStartTrue(appServer, serviceStatus);
	            } else {
	            	msg = Messages.getString(Messages.Failed_Creating_Service, service_value);
			        System.err.println(msg);
	            	return 11;
	            }
	            
	        } else {
	        	// An unrecognised status code returns 0 without adding or starting anything.
	        	return 0;
	        }
	    } else {
	        String[] wasserviceStatusCmd = { wasHome + "/bin/WASService.exe", "-status", profileName };
	        RunExecResult resultStatus = runExec.execGetResults(wasserviceStatusCmd, null);
	        int serviceStatus = resultStatus.rc;
	        System.out.println("serviceStatus = " + serviceStatus);
	        
	        // Disabling autostart when no service exists is reported as 12 rather than as success.
	        if (serviceStatus == SERVICE_NOT_CREATED_STATUS) {
	        	String msg = Messages.getString(Messages.Deletion_Not_Possible_Service_Unavailable, service_value);
	        	 System.out.println(msg);
	 	        return 12;
	        } else {
	        	String msg = Messages.getString(Messages.Deleting_Service, service_value);
		        System.out.println(msg);
	        	// The server and service must be stopped before removal. Only a 0 result goes on
	        	// to -remove; otherwise the stop code, 13, is returned.
	        	int stopServiceStatus = handleAutoStartFalse(appServer, serviceStatus);
	        	if (stopServiceStatus == 0) {
	        		String[] wasserviceRemoveCmd = { wasHome + "/bin/WASService.exe", "-remove", profileName };
		            RunExecResult resultRemove = runExec.execGetResults(wasserviceRemoveCmd, null);
		            if (resultRemove.rc == 0) {
		            	msg = Messages.getString(Messages.Deleted_Service, service_value);
				        System.out.println(msg);
				        return 0;
		            } else {
		            	msg = Messages.getString(Messages.Deletion_Failed, service_value);
				        System.err.println(msg);
				        return 14;
		            }
	        	} else {
	        		return stopServiceStatus;
	        	}
	        }
	        
	    }
	}
	
	/**
	 * Picks an action from each combination of process state and service status so that the server
	 * ends up run by the service. For example, if the server is STARTED and the service is
	 * stopped, the server is stopped directly and then started through the service. Any other
	 * combination returns 0 with no action.
	 */
	private int handleAutoStartTrue(ApplicationServer appServer, int serviceStatus) {
        ProcessState state = appServer.getProcessState();    
        if (state == ProcessState.STARTED && serviceStatus == SERVICE_STOPPED_STATUS) {
        	appServer.stop();
        	return startWinService(appServer);
        } else if (state == ProcessState.STARTED && serviceStatus == SERVICE_RUNNING_STATUS) {
        	String msg = Messages.getString(Messages.Service_Already_Started, service_value);
	        System.out.println(msg);
	        return 0;
        } else if (state == ProcessState.STOPPED && serviceStatus == SERVICE_STOPPED_STATUS) {
        	return startWinService(appServer);
        } else if (state == ProcessState.STOPPED && serviceStatus == SERVICE_RUNNING_STATUS) {
        	// A service that reports running while the server is stopped is stopped first, so the
        	// following start begins from a stopped service. A failed stop is returned without
        	// attempting the start.
        	int result = stopWinService(appServer);
        	if (result != 0) {
        		return result;
        	}
        	return startWinService(appServer);
        }
        return 0;
	}

	/**
	 * The start command runs on a separate thread while this thread waits for the server to reach
	 * STARTED. An InterruptedException during that wait is reported as a start timeout and returns
	 * 10.
	 */
	private int startWinService(ApplicationServer appServer) {
		String msg = Messages.getString(Messages.Starting_Service, service_value);
		System.out.println(msg);
		WASServiceCommandExecutionThread thread = new WASServiceCommandExecutionThread(appServer, WASServiceCommandExecutionThread.START);
        thread.start();
        try {
            appServer.waitForProcessState(ProcessState.STARTED);
            msg = Messages.getString(Messages.Service_Started, service_value);
    		System.out.println(msg);
    		return 0;
        } catch (InterruptedException e) {
        	msg = Messages.getString(Messages.Start_Service_Timeout, service_value);
    		System.err.println(msg);
    		return 10;
        }	
	}

	/**
	 * Works like startWinService but waits for STOPPED, and maps an interrupted wait to code 13.
	 */
	private int stopWinService(ApplicationServer appServer) {
		String msg = Messages.getString(Messages.Stopping_Service, service_value);
		System.out.println(msg);
		WASServiceCommandExecutionThread thread = new WASServiceCommandExecutionThread(appServer, WASServiceCommandExecutionThread.STOP);
        thread.start();
        try {
            appServer.waitForProcessState(ProcessState.STOPPED);
            msg = Messages.getString(Messages.Stopped_Service, service_value);
    		System.out.println(msg);
    		return 0;
        } catch (InterruptedException e) {
        	msg = Messages.getString(Messages.Stop_Service_Timeout, service_value);
    		System.err.println(msg);
    		return 13;
        }	
	}
	
	/**
	 * Stops the server whichever way it runs, so the service can then be removed. A server running
	 * on its own is stopped directly, and one run by the service is stopped through it. When both
	 * are already stopped, the stopped message is printed and 0 returned; unmatched states also
	 * return 0.
	 */
	private int handleAutoStartFalse(ApplicationServer appServer, int serviceStatus) {
        ProcessState state = appServer.getProcessState();
        if (state == ProcessState.STARTED && serviceStatus == SERVICE_STOPPED_STATUS) {
        	appServer.stop();
        	return 0;
        } else if (state == ProcessState.STARTED && serviceStatus == SERVICE_RUNNING_STATUS) {
        	return stopWinService(appServer);
        } else if (state == ProcessState.STOPPED && serviceStatus == SERVICE_STOPPED_STATUS) {
        	String msg = Messages.getString(Messages.Stopped_Service, service_value);
        	System.out.println(msg);
        	return 0;
        } else if (state == ProcessState.STOPPED && serviceStatus == SERVICE_RUNNING_STATUS) {
        	return stopWinService(appServer);
        }
		return 0;
	}

}
