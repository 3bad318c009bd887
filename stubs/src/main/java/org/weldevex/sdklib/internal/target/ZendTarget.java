/* Stand-in for the deployment SDK (not served anywhere): a target read from, and written to, a
 * properties file of the stand-in cloud folder (keys id, host, key, secret, type and any other
 * property such as openshift.uuid or ssh-private-key). */
package org.weldevex.sdklib.internal.target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.weldevex.sdklib.target.IZendTarget;

public class ZendTarget implements IZendTarget {

	private final File file;
	private final Properties properties = new Properties();

	public ZendTarget(File file) throws IOException {
		this.file = file;
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			}
		}
	}

	public void setProperty(String name, String value) {
		properties.setProperty(name, value);
	}

	public void save() throws IOException {
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		}
	}

	public String getId() {
		return properties.getProperty("id");
	}

	public URL getHost() {
		try {
			return new URL(properties.getProperty("host"));
		} catch (MalformedURLException e) {
			throw new IllegalStateException(file + ": " + e.getMessage(), e);
		}
	}

	public String getKey() {
		return properties.getProperty("key");
	}

	public String getSecretKey() {
		return properties.getProperty("secret");
	}

	public String getProperty(String name) {
		return properties.getProperty(name);
	}
}
