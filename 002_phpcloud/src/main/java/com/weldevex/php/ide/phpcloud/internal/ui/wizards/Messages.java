package com.weldevex.php.ide.phpcloud.internal.ui.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * Each public String field is filled when the class loads, from the bundle key with the same name.
 */
public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.weldevex.php.ide.phpcloud.internal.ui.wizards.messages"; //$NON-NLS-1$

	public static String NewPhpcloudProjectWizard_EnableDeploymentJob;
	public static String NewPhpcloudProjectWizard_Title;
	public static String NewPhpcloudProjectPage_Title;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
	
}
