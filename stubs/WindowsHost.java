// Stand-in for the Windows host: starts SMSetApplicationServer on Linux as if on Windows.
// Java 17 on Linux refuses to start any process when os.name names Windows at its first use,
// so one harmless command runs first, then os.name is set to Windows 10.
import com.ibm.jazzsm.manage.application.server.ui.command.SMSetApplicationServer;

public class WindowsHost {
	public static void main(String[] args) throws Exception {
		new ProcessBuilder("true").start().waitFor();
		System.setProperty("os.name", "Windows 10");
		SMSetApplicationServer.main(args);
	}
}
