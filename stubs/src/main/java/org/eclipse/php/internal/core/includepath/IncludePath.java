/* Stand-in for PDT (not served as a bundle): one include path entry, a resource or a build path
 * entry. */
package org.eclipse.php.internal.core.includepath;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.dltk.core.IBuildpathEntry;

public class IncludePath {

	private final Object entry;

	public IncludePath(Object entry, IProject project) {
		this.entry = entry;
	}

	@Override
	public String toString() {
		return entry instanceof IResource ? ((IResource) entry).getFullPath().toString()
				: ((IBuildpathEntry) entry).getPath().toString();
	}
}
