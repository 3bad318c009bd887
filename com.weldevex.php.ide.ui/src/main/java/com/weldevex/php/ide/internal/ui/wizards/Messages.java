/*
 * Holds the localized texts for the shared new project pages and operations, bound by NLS from
 * this package's messages bundle when the class first loads.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.weldevex.php.ide.internal.ui.wizards.messages"; //$NON-NLS-1$

	public static String LibPathsOperation_LibPathsJob;
	/**
	 * Keys with numbered suffixes are bound the same way; the field name is the only link to the
	 * bundle entry.
	 */
	public static String NewProjectCreationOperation_0;
	public static String NewProjectCreationOperation_1;
	public static String NewProjectCreationOperation_12;
	public static String NewProjectCreationPage_DefaultLocation;
	public static String NewProjectCreationPage_LocationEmpty;
	public static String NewProjectCreationPage_NameEmpty;
	public static String NewProjectCreationPage_NameLabel;
	public static String NewProjectCreationPage_ProjectExists;
	public static String NewProjectLibPage_Description;
	public static String NewProjectLibPage_FrameworkLibrary;
	public static String NewProjectLibPage_Title;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
