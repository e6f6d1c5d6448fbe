/*
 * Linux platform object; all of its behaviour is inherited from the Unix and base operating-system
 * classes.
 */
package com.ibm.jazzsm.manage.os;

public class LinuxOperatingSystem extends UnixOperatingSystem implements IOperatingSystem {

}  // end LinuxOperatingSystem
