/*
 * A UIJob that, once scheduled, runs on the given display's thread, opens a directory chooser
 * parented to the page's shell, and stores the chosen path in selectedDirectory.
 */
package com.weldevex.php.ide.openshift.internal.ui.wizards;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.UIJob;

public class NewOpenShiftProjectPage$ExtractingUIJob extends UIJob {

    final NewOpenShiftProjectPage page;



    String selectedDirectory;

	public NewOpenShiftProjectPage$ExtractingUIJob(NewOpenShiftProjectPage newOpenShiftProjectPage, Display display, String name) {
		super(display, name);
        page = newOpenShiftProjectPage;
    }

	public IStatus runInUIThread(IProgressMonitor monitor) {
		DirectoryDialog directoryDialog = new DirectoryDialog(page.getShell());
		directoryDialog
				.setMessage(com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationPage_23);
		// DirectoryDialog.open returns null on cancel, so selectedDirectory is then null while the
		// job still reports OK.
		selectedDirectory = directoryDialog.open();
		return Status.OK_STATUS;
	}

}
