/* Stand-in for the framework plug-in (not served anywhere): adds the framework nature's id to a
 * project. */
package org.weldevex.php.framework.internal.core;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ZendFrameworkNature {

	public static final String ID = "org.weldevex.php.framework.ZendFrameworkNature";

	public static void addNature(IProgressMonitor monitor, IProject project) throws CoreException {
		if (project.hasNature(ID)) {
			return;
		}
		IProjectDescription description = project.getDescription();
		String[] natures = Arrays.copyOf(description.getNatureIds(),
				description.getNatureIds().length + 1);
		natures[natures.length - 1] = ID;
		description.setNatureIds(natures);
		project.setDescription(description, monitor);
	}
}
