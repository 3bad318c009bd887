/*
 * Writes any Throwable to the platform log as an ERROR status under PLUGIN_ID.
 */
package com.weldevex.php.ide.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Log of the wizards plug-in.
 */
public class IDEUIActivator {

	public static final String PLUGIN_ID = "com.weldevex.php.ide.ui"; //$NON-NLS-1$

	public static void log(Throwable e) {
		// String.valueOf turns a null message into the text null.
		Platform.getLog(IDEUIActivator.class).log(
				new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e));
	}
}
