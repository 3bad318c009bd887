/* Stand-in for the Eclipse IDE editor API (not served as a bundle): "opening an editor" shows the
 * file's text in a plain window and makes it the page's active editor file. */
package org.eclipse.ui.ide;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public final class IDE {

	private IDE() {
	}

	public static void openEditor(IWorkbenchPage page, IFile file) throws PartInitException {
		String text;
		try (InputStream in = file.getContents()) {
			text = new String(in.readAllBytes(), file.getCharset());
		} catch (CoreException | IOException e) {
			throw new PartInitException(file.getFullPath() + ": " + e.getMessage());
		}
		page.setActiveEditorFile(file);
		if (Display.getCurrent() != null) {
			Shell shell = new Shell(Display.getCurrent());
			shell.setText(file.getFullPath().toString());
			shell.setLayout(new FillLayout());
			new Text(shell, SWT.MULTI | SWT.READ_ONLY).setText(text);
			shell.setSize(500, 300);
			shell.open();
		}
	}
}
