/*
 * Fills each public static field from the bundle key of the same name when the class initializes.
 */
package com.weldevex.php.remoteproject.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.weldevex.php.remoteproject.ui.wizards.messages"; //$NON-NLS-1$

	public static String DownloadOperation_DownloadApplication;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
