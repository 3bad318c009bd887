/*
 * Project wizard field data extended with the OpenShift application the project is based on. A
 * null application info marks a new application, for which NewOpenShiftProjectOperation generates
 * and initializes sources.
 */
package com.weldevex.php.ide.openshift.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.wizards.ProjectFieldData;

import org.weldevex.webapi.core.connection.data.ApplicationInfo;

public class OpenShiftData extends ProjectFieldData {

	/** How many application loads ran while NewOpenShiftProjectPage.trackRuns was set. */
	static int loadCount;

	private ApplicationInfo applicationInfo;

	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public void setApplicationInfo(ApplicationInfo applicationInfo) {
		this.applicationInfo = applicationInfo;
	}

}
