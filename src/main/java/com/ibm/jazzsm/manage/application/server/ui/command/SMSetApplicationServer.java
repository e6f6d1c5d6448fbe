/*
 * Command-line entry point that sets application server properties, acting on the autostart key.
 * It gathers each --property key=value pair and reads the server's location from a settings file
 * under JAZZSM_HOME. It then builds an ApplicationServer, applies the admin credentials and exits
 * with the status of the autostart change. Exit codes are 1 for no arguments, 2 for bad syntax or
 * values, 3 for an unset JAZZSM_HOME, and 4 for settings file or server setup failures.
 */
package com.ibm.jazzsm.manage.application.server.ui.command;

import com.ibm.jazzsm.manage.application.server.ApplicationServer;
import com.ibm.jazzsm.manage.application.server.ui.command.nls.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SMSetApplicationServer {
	private static final String PROPERTY_ARG = "--property";
	private static final String AUTOSTART_KEY = "autostart";
	private static final String ADMIN_NAME_KEY = "admin.name";
	private static final String ADMIN_PASSWORD_KEY = "admin.password";
	
	/**
	 * Arguments other than --property and the value after it are ignored. A trailing --property
	 * with nothing after it is a syntax error and exits 2.
	 */
	public static void main(String[] args) {
		List<String> keyValuePairList = new ArrayList<String>();
		
		if (args == null || args.length == 0) {
			showHelp();
			System.exit(1);
		} else if (args.length == 1 && args[0].trim().equals("--help")) {
			showSyntax();
			System.exit(2);
		} else if (args.length == 1 && args[0].trim().equals("-h")) {
			showSyntax();
			System.exit(2);
		} else {
			int argLength = args.length;
			for (int i=0; i<argLength; i++) {
				if (PROPERTY_ARG.equals(args[i])) {
					if ((i+1) == argLength) {
						showSyntax();
						System.exit(2);
					} else {
						keyValuePairList.add(args[i+1]);
					}
				}
			}
		}
		for (String keyValuePair : keyValuePairList) {
			// Every collected value must contain =, otherwise the syntax is printed and the
			// process exits 2 before any file is read.
			if (!keyValuePair.contains("=")) {
				showSyntax();
				System.exit(2);
			}
		}
		Map<String, String> argsMap = new HashMap<String, String>();
		for (String keyValuePair : keyValuePairList) {
			// A split limit of 2 keeps any further = in the value, e.g. admin.password=a=b gives
			// key admin.password and value a=b. A repeated key keeps its last value.
			String[] tokens = keyValuePair.split("=", 2);
			String key = tokens[0];
			String value = tokens[1];
			argsMap.put(key, value);
		}

		String jazzsmHome = System.getenv("JAZZSM_HOME");
		if(jazzsmHome == null)
			System.exit(3);
		
        // The settings file path is resolved against JAZZSM_HOME; a missing file exits 4 before
        // any load is attempted.
        File wasPropertyFile = new File(jazzsmHome, "etc/jazzsm.was.settings.properties");
        if (!wasPropertyFile.exists()) {
            System.exit(4);
        }
        Properties properties = new Properties ();
    	try {
			properties.load(new FileInputStream(wasPropertyFile.getAbsolutePath()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(4);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(4);
		}
		String wasHome = properties.getProperty("jazzsm.was.home");
		String jazzsmProfilePath = properties.getProperty("jazzsm.was.profile.path");
		String jazzsmServerName = properties.getProperty("jazzsm.was.server");
		String jazzsmCellName = properties.getProperty("jazzsm.was.cell");
		String jazzsmNodeName = properties.getProperty("jazzsm.was.node");
		
		ApplicationServer appServer = null;

		try {
			appServer = new ApplicationServer(jazzsmProfilePath, jazzsmCellName, jazzsmNodeName, jazzsmServerName, wasHome);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(4);
		}

		if (appServer != null && argsMap != null && argsMap.size() > 0) {
			String adminName = argsMap.get(ADMIN_NAME_KEY);
			String adminPassword = argsMap.get(ADMIN_PASSWORD_KEY);
			// Any property at all requires both admin.name and admin.password to be non-empty,
			// since they are set on the server before autostart is applied.
			if (adminName == null || adminPassword == null || adminName.length() == 0 || adminPassword.length() == 0) {
					showSyntax();
					System.exit(2);
			}
			
			appServer.setAdminName(adminName);
			appServer.setAdminPassword(adminPassword);
			Set<String> keySet = argsMap.keySet();
			// The process exits at the autostart key, so nothing runs after it. If no autostart
			// key is given, main simply returns.
			for (String key: keySet) {
				if (AUTOSTART_KEY.equals(key)) {
					String autoStartValue = argsMap.get(key);
					int autoStartStatus = handleAutoStartProperty(autoStartValue, appServer);
					System.exit(autoStartStatus);
				}
			}
		}
	}

	private static void showHelp() {
		String helpMessage = Messages.getString("SMSetApplicationServerHelpMessage");
		System.out.println(helpMessage);
	}
	
	private static void showSyntax() {
		String syntaxMessage = Messages.getString("SMSetApplicationServerSyntaxMessage");
		System.out.println(syntaxMessage);
	}
	
	/**
	 * Accepts true or false in any letter case, e.g. TRUE, which Boolean.parseBoolean also reads
	 * as true. A null or any other value prints the invalid-parameter message and returns 2.
	 * Otherwise the server's setAutoStart result becomes the exit code.
	 */
	private static int handleAutoStartProperty(String autoStartValue, ApplicationServer appServer) {
		String msg = Messages.getString("Invalid_Autostart_Param", autoStartValue);
		if (autoStartValue == null) {
	        System.err.println(msg); 
	        return 2;
		}
		if (!"true".equals(autoStartValue.toLowerCase()) && !"false".equals(autoStartValue.toLowerCase())) {
			System.err.println(msg); 
	        return 2;
		}
		boolean autostart = Boolean.parseBoolean(autoStartValue);
		return appServer.setAutoStart(autostart);
	}

}
