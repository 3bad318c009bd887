/* Stand-in for PDT (not served as a bundle): puts the PHP language library on the build path. */
package org.eclipse.php.internal.core.language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;

public class LanguageModelInitializer {

	public static final String CONTAINER_PATH = "org.eclipse.php.core.LANGUAGE";

	public static void enableLanguageModelFor(IScriptProject project) throws CoreException {
		List<IBuildpathEntry> entries = new ArrayList<IBuildpathEntry>(
				Arrays.asList(project.getRawBuildpath()));
		for (IBuildpathEntry entry : entries) {
			if (entry.getPath().toString().equals(CONTAINER_PATH)) {
				return;
			}
		}
		entries.add(DLTKCore.newContainerEntry(new Path(CONTAINER_PATH)));
		project.setRawBuildpath(entries.toArray(new IBuildpathEntry[entries.size()]), null);
	}
}
