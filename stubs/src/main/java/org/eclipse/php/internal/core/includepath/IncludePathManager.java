/* Stand-in for PDT (not served as a bundle): keeps a project's include path in its preferences,
 * one entry a line. */
package org.eclipse.php.internal.core.includepath;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class IncludePathManager {

	public static final String KEY = "include_path";
	private static final IncludePathManager INSTANCE = new IncludePathManager();

	public static IncludePathManager getInstance() {
		return INSTANCE;
	}

	public void setIncludePath(IProject project, IncludePath[] includePath) {
		StringBuilder text = new StringBuilder();
		for (IncludePath path : includePath) {
			text.append(path).append('\n');
		}
		IEclipsePreferences prefs = new ProjectScope(project).getNode("org.eclipse.php.core");
		prefs.put(KEY, text.toString());
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
	}
}
