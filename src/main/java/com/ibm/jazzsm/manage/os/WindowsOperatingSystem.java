/*
 * Package-private Windows platform object with no behaviour beyond its base class.
 */
package com.ibm.jazzsm.manage.os;

class WindowsOperatingSystem extends OperatingSystem implements IOperatingSystem {
	
}  // end WindowsOperatingSystem
