/*
 * Package-private Unix-family layer that adds nothing to the base operating-system behaviour.
 */
package com.ibm.jazzsm.manage.os;

class UnixOperatingSystem extends OperatingSystem implements IOperatingSystem {

}  // end UnixOperatingSystem
