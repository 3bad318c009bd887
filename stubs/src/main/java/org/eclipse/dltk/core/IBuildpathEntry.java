/* Stand-in for DLTK (not served as a bundle): one build path entry. */
package org.eclipse.dltk.core;

import org.eclipse.core.runtime.IPath;

public interface IBuildpathEntry {

	int BPE_SOURCE = 3;
	int BPE_CONTAINER = 5;

	int getEntryKind();

	IPath getPath();
}
