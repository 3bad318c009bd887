/*
 * Exposes localized UI strings as public static fields, which Eclipse NLS fills from a properties
 * bundle when the class is initialized.
 */
package com.weldevex.php.ide.openshift.internal.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	/**
	 * Base name of the bundle, so the messages properties file must sit in this package.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.ide.openshift.internal.ui.wizards.messages"; //$NON-NLS-1$
	
	/**
	 * NLS assigns values by matching each field name to a bundle key, so renaming a field needs
	 * the same rename in the properties file.
	 */
	public static String NewOpenShiftProjectPage_ApplicationLabel;
	public static String NewOpenShiftProjectPage_Description;
	public static String NewOpenShiftProjectPage_ExistingApplication;
	public static String NewOpenShiftProjectPage_NewApplication;
	public static String NewOpenShiftProjectPage_NoApplication;
	public static String NewOpenShiftProjectPage_NoTarget;
	public static String NewOpenShiftProjectPage_PhpVersionLabel;
	public static String NewOpenShiftProjectPage_TargetLabel;
	public static String NewOpenShiftProjectWizard_EnableDeploymentJob;
	public static String NewOpenShiftProjectWizard_PageTitle;
	public static String NewOpenShiftProjectWizard_WizardTitle;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	/**
	 * Private because the class only holds static strings.
	 */
	private Messages() {
	}

}
