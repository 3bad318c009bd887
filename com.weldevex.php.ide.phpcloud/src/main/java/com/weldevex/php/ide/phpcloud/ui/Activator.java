package com.weldevex.php.ide.phpcloud.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Log of the phpcloud plug-in, and how often its wizard was started after a failed load.
 */
public class Activator {

	public static final String PLUGIN_ID = "com.weldevex.php.ide.phpcloud"; //$NON-NLS-1$

	public static int counter;

	public static void log(Throwable e) {
		Platform.getLog(Activator.class).log(
				new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}
}
