/*
 * Looks up localized texts for the autostart handler and formats them with MessageFormat. The
 * resource bundle is loaded once, for the default locale. The public constants are bundle keys,
 * and every getString variant funnels into the single-key lookup. A missing key gives the key
 * wrapped in exclamation marks instead of an exception.
 */
package com.ibm.jazzsm.manage.application.server.internal.autostart.nls;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages{
	private static final String BUNDLE_NAME = "com.ibm.jazzsm.manage.application.server.internal.autostart.nls.messages";
	
	/**
	 * Loaded during class initialization; if getBundle cannot find the bundle it throws, the class
	 * fails to initialize, and no message can be looked up.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault());
	    
	/**
	 * Private constructor, since only static lookups are offered.
	 */
	private Messages() {
	}

	/**
	 * Each constant's value equals its name and must match a key in the bundle's properties file.
	 */
	public static final String Service_Exist 									= "Service_Exist";
	public static final String Non_Admin_User 									= "Non_Admin_User";
	public static final String Profile_Not_created 								= "Profile_Not_created";
	public static final String Invalid_WASHOME 									= "Invalid_WASHOME";
	public static final String Invalid_ProfileName 								= "Invalid_ProfileName";
	public static final String Invalid_ProfilePath 								= "Invalid_ProfilePath";
	
	public static final String Creating_Service 								= "Creating_Service";
	public static final String Created_Service 									= "Created_Service";
	public static final String Failed_Creating_Service 							= "Failed_Creating_Service";
	
	public static final String Starting_Service 								= "Starting_Service";
	public static final String Start_Service_Failed 							= "Start_Service_Failed";
	public static final String Service_Started 									= "Service_Started";
	public static final String Start_Service_Timeout 							= "Start_Service_Timeout";
	public static final String Check_Service_Started 							= "Check_Service_Started";
	public static final String Service_Already_Started							= "Service_Already_Started";
	public static final String Check_Service_Status								= "Check_Service_Status";
    
	public static final String Stopping_Service                                 = "Stopping_Service";
	public static final String Stopped_Service 									= "Stopped_Service";
	public static final String Failed_Stop_Service 								= "Failed_Stop_Service";
	public static final String Stop_Service_Timeout 							= "Stop_Service_Timeout";
	
	public static final String Deleting_Service                                 = "Deleting_Service";
	public static final String Deletion_Failed                                  = "Deletion_Failed";
	public static final String Deleted_Service                                  = "Deleted_Service";
	public static final String Deletion_Not_Possible_Service_Unavailable = "Deletion_Not_Possible_Service_Unavailable";
	
	
	/**
	 * A missing key comes back between exclamation marks, e.g. Foo gives !Foo!, so the output
	 * shows which text is absent.
	 */
	public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
	
	/**
	 * Formats the looked-up pattern with the arguments, replacing a null array with an empty one.
	 * For example, the pattern Service {0} created with arguments {"p1"} gives Service p1 created.
	 * A missing key reaches MessageFormat as !key!, which has no placeholders to fill.
	 */
	public static String getString(String key, Object[] messageArgs) {
		try {
			String msg = getString (key);
			return MessageFormat.format(msg, messageArgs==null ? new Object[] {} : messageArgs);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
	}
	
	/**
	 * These overloads wrap one to three arguments into an array; a caller that passes an Object[]
	 * reaches the array overload instead.
	 */
	public static String getString(String key, Object arg1) {
		return getString (key, new Object[] {arg1 });
	}
	
	public static String getString(String key, Object arg1, Object arg2) {
		return getString (key, new Object[] {arg1, arg2 });
	}
	
	public static String getString(String key, Object arg1, Object arg2, Object arg3) {
		return getString (key, new Object[] {arg1, arg2, arg3 });
	}
}
