/*
 * Server states, STARTED when its pid file exists, else STOPPED.
 */
package com.ibm.jazzsm.manage.application.server;

public enum ProcessState {
	STARTED,
	STOPPED
}
