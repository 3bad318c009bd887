/* Stand-in for DLTK (not served as a bundle): a project's build path. */
package org.eclipse.dltk.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IScriptProject {

	IBuildpathEntry[] getRawBuildpath() throws CoreException;

	void setRawBuildpath(IBuildpathEntry[] entries, IProgressMonitor monitor)
			throws CoreException;
}
