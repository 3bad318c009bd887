package com.weldevex.php.ide.openshift.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.wizards.ProjectFieldData;

import org.weldevex.webapi.core.connection.data.ApplicationInfo;

public class OpenShiftData extends ProjectFieldData {

	/**
	 * How an application load treats an error: 0 skips the list that came back, any other value
	 * still uses it.
	 */
	static int mode;

	private ApplicationInfo applicationInfo;

	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public void setApplicationInfo(ApplicationInfo applicationInfo) {
		this.applicationInfo = applicationInfo;
	}

}
