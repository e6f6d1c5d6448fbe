/*
 * Package-private Windows network type that inherits every lookup and port probe from its parent.
 */
package com.ibm.jazzsm.manage.os;

class WindowsNetwork extends Network implements INetwork {

}
