/*
 * Holds the localized texts of the phpcloud project wizard and its settings page, read from the
 * messages properties bundle in this package.
 */
package com.weldevex.php.ide.phpcloud.internal.ui.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * Each public String field is filled when the class loads, from the bundle key with the same name.
 */
public class Messages extends NLS {

	/**
	 * Base name of the properties file. A key missing from it leaves the matching field with a
	 * placeholder text that NLS supplies.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.ide.phpcloud.internal.ui.wizards.messages"; //$NON-NLS-1$

	/**
	 * Field names must match the bundle keys exactly, spelling included, because NLS binds each
	 * field by its name.
	 */
	public static String NewPhpcloudProjectWizard_EnableDeploymentJob;
	public static String NewPhpcloudProjectWizard_Title;
	public static String NewPhpcloudProjectPage_Title;
	public static String NewPhpcloudProjectPage_AddTargetLink;
	public static String NewPhpcloudProjectPage_ApplicationLabel;
	public static String NewPhpcloudProjectPage_ApplicationTooltip;
	public static String NewPhpcloudProjectPage_ContainerLabel;
	public static String NewPhpcloudProjectPage_Containertooltip;
	public static String NewPhpcloudProjectPage_CreateAppErrorMessag;
	public static String NewPhpcloudProjectPage_CreateAppLink;
	public static String NewPhpcloudProjectPage_CreateNewAppErrorDesc;
	public static String NewPhpcloudProjectPage_CreateNewAppErrorTitle;
	public static String NewPhpcloudProjectPage_PageTitle;
	public static String NewPhpcloudProjectPage_PasswordLabel;
	public static String NewPhpcloudProjectPage_PasswordTooltip;
	public static String NewPhpcloudProjectPage_RefreshButton;
	public static String NewPhpcloudProjectPage_SavePasswordLabel;
	public static String NewPhpcloudProjectPage_SettingsPageDesc;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * No instances are made; the texts are only reached through the static fields.
	 */
	private Messages() {
	}
	
}
