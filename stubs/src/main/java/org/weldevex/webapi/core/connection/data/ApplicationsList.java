/* Stand-in for the web API client (not served anywhere). */
package org.weldevex.webapi.core.connection.data;

import java.util.List;

public class ApplicationsList {

	private final List<ApplicationInfo> applicationsInfo;

	public ApplicationsList(List<ApplicationInfo> applicationsInfo) {
		this.applicationsInfo = applicationsInfo;
	}

	public List<ApplicationInfo> getApplicationsInfo() {
		return applicationsInfo;
	}
}
