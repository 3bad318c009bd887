/* Stand-in for the deployment plug-in's target manager (not served anywhere). The cloud is a
 * folder on this machine, named by the system property weldevex.cloud: targets/<id>.properties
 * holds each target, apps/<target id>/<application>/ each deployed application. */
package org.weldevex.php.zendserver.deployment.core.targets;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.weldevex.sdklib.internal.target.ZendTarget;
import org.weldevex.sdklib.target.IZendTarget;

public class TargetsManagerService {

	public static final String CLOUD_PROPERTY = "weldevex.cloud";
	public static final TargetsManagerService INSTANCE = new TargetsManagerService();
	private static final String PASSWORD = "container.password";

	public static File getCloudFolder() {
		return new File(System.getProperty(CLOUD_PROPERTY,
				System.getProperty("user.home") + "/.weldevex-cloud"));
	}

	public static File getApplicationFolder(String targetId, String appName) {
		return new File(getCloudFolder(), "apps/" + targetId + '/' + appName);
	}

	public ZendTarget[] getTargets() {
		File[] files = new File(getCloudFolder(), "targets").listFiles();
		List<ZendTarget> targets = new ArrayList<ZendTarget>();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				try {
					targets.add(new ZendTarget(file));
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return targets.toArray(new ZendTarget[targets.size()]);
	}

	public ZendTarget getTargetById(String id) {
		for (ZendTarget target : getTargets()) {
			if (target.getId().equals(id)) {
				return target;
			}
		}
		return null;
	}

	/** Adds the target to the cloud folder under its id. */
	public ZendTarget add(String id, String type, String host, String key, String secret)
			throws IOException {
		ZendTarget target = new ZendTarget(new File(getCloudFolder(), "targets/" + id
				+ ".properties"));
		target.setProperty("id", id);
		target.setProperty("type", type);
		target.setProperty("host", host);
		target.setProperty("key", key);
		target.setProperty("secret", secret);
		target.save();
		return target;
	}

	public String getContainerPassword(IZendTarget target) {
		return getTargetById(target.getId()).getProperty(PASSWORD);
	}

	public void setContainerPassword(IZendTarget target, String password) {
		ZendTarget stored = getTargetById(target.getId());
		stored.setProperty(PASSWORD, password);
		try {
			stored.save();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
