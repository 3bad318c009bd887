/* Stand-in for the Eclipse workbench API (not served as a bundle): the page remembers the file
 * that was last opened in an editor. */
package org.eclipse.ui;

import org.eclipse.core.resources.IFile;

public class IWorkbenchPage {

	IFile editorFile;

	public IFile getActiveEditorFile() {
		return editorFile;
	}

	public void setActiveEditorFile(IFile file) {
		editorFile = file;
	}
}
