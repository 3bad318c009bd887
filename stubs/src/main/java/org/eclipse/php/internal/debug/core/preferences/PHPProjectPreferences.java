/* Stand-in for PDT (not served as a bundle): the project's debug base path, kept in its
 * preferences. */
package org.eclipse.php.internal.debug.core.preferences;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class PHPProjectPreferences {

	public static final String NODE = "org.eclipse.php.debug.core";
	public static final String BASE_PATH = "default_base_path";

	public static void setDefaultBasePath(IProject project, String basePath) {
		IEclipsePreferences prefs = new ProjectScope(project).getNode(NODE);
		prefs.put(BASE_PATH, basePath);
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
	}
}
