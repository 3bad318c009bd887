/*
 * Runs as a progress operation that downloads an archive from downloadUrl, passes the local copy
 * to the owning page's extractArchive, stores the result in extractedPath for the caller to read
 * after run returns, then deletes the downloaded file; an IOException comes out wrapped in
 * InvocationTargetException.
 */
package com.weldevex.php.ide.openshift.internal.ui.wizards;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.weldevex.php.framework.internal.core.project.ZendProjectUtils;

public class NewOpenShiftProjectPage$DownloadAndInstallJob implements
		IRunnableWithProgress {
    final NewOpenShiftProjectPage page;

    private String downloadUrl;

    /**
     * Stays null when the downloaded path does not exist, because extraction is then skipped.
     */
    public String extractedPath;

	public NewOpenShiftProjectPage$DownloadAndInstallJob(NewOpenShiftProjectPage newOpenShiftProjectPage, String downloadUrl) {
        page = newOpenShiftProjectPage;
		this.downloadUrl = downloadUrl;
	}

	/**
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(final IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		try {
			monitor.beginTask(com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationPage_17, 100);
			monitor.subTask(com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationPage_18);
			String downloadPath = null;

			downloadPath = ZendProjectUtils.download(downloadUrl, monitor);
			final File downloadFile = new File(downloadPath);

			if (downloadFile.exists()){
				extractedPath = NewOpenShiftProjectPage.extractArchive(page, downloadPath,
						monitor);

				downloadFile.delete();
			}

		} catch (IOException e) {
			// IOException is wrapped because the run signature allows only
			// InvocationTargetException and InterruptedException.
			throw new InvocationTargetException(e);
		}
		monitor.done();
	}
}
