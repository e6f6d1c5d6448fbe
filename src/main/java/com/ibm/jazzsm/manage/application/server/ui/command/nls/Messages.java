/*
 * Looks up localized message text in one resource bundle, loaded once for the default locale, and
 * can format a single argument into it.
 */
package com.ibm.jazzsm.manage.application.server.ui.command.nls;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages{
	private static final String BUNDLE_NAME = "com.ibm.jazzsm.manage.application.server.ui.command.nls.messages";
	
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault());
	    
	private Messages() {
	}

	public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key yields the key wrapped in exclamation marks instead of an exception.
            return '!' + key + '!';
        }
    }
	
	public static String getString(String key, Object arg1) {
		return MessageFormat.format(getString(key), new Object[] {arg1 });
	}
}
