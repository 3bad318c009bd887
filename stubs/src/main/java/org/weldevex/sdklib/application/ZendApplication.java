/* Stand-in for the deployment SDK (not served anywhere): lists the applications that the stand-in
 * cloud folder holds for a target, from each one's app.properties; an unknown target is reported
 * to the status listeners as an error. */
package org.weldevex.sdklib.application;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.weldevex.php.zendserver.deployment.core.sdk.EclipseMappingModelLoader;
import org.weldevex.php.zendserver.deployment.core.sdk.StatusChangeListener;
import org.weldevex.php.zendserver.deployment.core.targets.TargetsManagerService;
import org.weldevex.webapi.core.connection.data.ApplicationInfo;
import org.weldevex.webapi.core.connection.data.ApplicationsList;
import org.weldevex.webapi.core.progress.IStatus;
import org.weldevex.webapi.core.progress.StatusCode;

public class ZendApplication {

	private final List<StatusChangeListener> listeners = new ArrayList<StatusChangeListener>();

	public ZendApplication(EclipseMappingModelLoader loader) {
	}

	public void addStatusChangeListener(StatusChangeListener listener) {
		listeners.add(listener);
	}

	/** All of the target's applications; null on an error. */
	public ApplicationsList getStatus(String targetId, String... appNames) {
		if (TargetsManagerService.INSTANCE.getTargetById(targetId) == null) {
			notify(StatusCode.ERROR, "Unknown target: " + targetId);
			return null;
		}
		List<ApplicationInfo> infos = new ArrayList<ApplicationInfo>();
		File[] folders = TargetsManagerService.getApplicationFolder(targetId, "").listFiles();
		try {
			for (int i = 0; folders != null && i < folders.length; i++) {
				File file = new File(folders[i], "app.properties");
				if (file.exists()) {
					Properties p = new Properties();
					try (InputStream in = new FileInputStream(file)) {
						p.load(in);
					}
					infos.add(new ApplicationInfo(p.getProperty("appName"),
							p.getProperty("userAppName"), p.getProperty("baseUrl"),
							p.getProperty("installedLocation")));
				}
			}
		} catch (IOException e) {
			notify(StatusCode.ERROR, e.getMessage());
			return null;
		}
		infos.sort((a, b) -> a.getAppName().compareTo(b.getAppName()));
		notify(StatusCode.OK, infos.size() + " applications");
		return new ApplicationsList(infos);
	}

	private void notify(final StatusCode code, final String message) {
		IStatus status = new IStatus() {
			public StatusCode getCode() {
				return code;
			}

			public String getMessage() {
				return message;
			}
		};
		for (StatusChangeListener listener : listeners) {
			listener.statusChanged(status);
		}
	}
}
