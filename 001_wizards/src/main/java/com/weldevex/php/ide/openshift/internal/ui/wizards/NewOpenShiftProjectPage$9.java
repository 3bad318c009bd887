package com.weldevex.php.ide.openshift.internal.ui.wizards;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.statushandlers.StatusManager;
import org.weldevex.php.zendserver.deployment.core.sdk.EclipseMappingModelLoader;
import org.weldevex.php.zendserver.deployment.core.sdk.SdkStatus;
import org.weldevex.php.zendserver.deployment.core.sdk.StatusChangeListener;
import org.weldevex.php.zendserver.deployment.core.targets.PhpcloudContainerListener;
import org.weldevex.sdklib.application.ZendApplication;
import org.weldevex.sdklib.target.IZendTarget;
import org.weldevex.webapi.core.WebApiClient;
import org.weldevex.webapi.core.connection.data.ApplicationInfo;
import org.weldevex.webapi.core.connection.data.ApplicationsList;
import org.weldevex.webapi.core.progress.IStatus;
import org.weldevex.webapi.core.progress.StatusCode;

/**
 * Loads the applications of a target into page.applications while reporting progress to the given
 * monitor.
 */
class NewOpenShiftProjectPage$9 implements IRunnableWithProgress {
    final NewOpenShiftProjectPage page;

    private final IZendTarget target;

    NewOpenShiftProjectPage$9(NewOpenShiftProjectPage newOpenShiftProjectPage, IZendTarget target){
        page = newOpenShiftProjectPage;
        this.target = target;
    }

	public void run(final IProgressMonitor monitor) {
		// Captured before loading; the counter update below uses this value.
		final int mode=OpenShiftData.mode;
		final StatusChangeListener listener = new StatusChangeListener(
				monitor);
		final ZendApplication app = new ZendApplication(
				new EclipseMappingModelLoader());
		app.addStatusChangeListener(listener);
		// Reset first so a failed or empty load leaves an empty array rather than a previous
		// result.
		page.applications = new ApplicationInfo[0];
		PhpcloudContainerListener plistener = new PhpcloudContainerListener(
				target);
		// Registered only for this request; the finally block always unregisters it, even when the
		// request throws.
		WebApiClient.registerPreRequestListener(plistener);
		load: try {
			final ApplicationsList applicationsList = app.getStatus(
					target.getId(), new String[0]);
			// check if status has errors
			final IStatus status = listener.getStatus();
			// Errors are reported through the status handler rather than thrown.
			if (status.getCode() == StatusCode.ERROR) {
				StatusManager.getManager().handle(new SdkStatus(status),
						StatusManager.SHOW);
				// An error skips reading the list, so the empty array stays.
				break load;
			}

			// A null list or null entries leaves the empty array set above.
			if (applicationsList != null
					&& applicationsList.getApplicationsInfo() != null) {
				final List<ApplicationInfo> applicationsInfo = applicationsList
						.getApplicationsInfo();
				page.applications = applicationsInfo
						.toArray(new ApplicationInfo[0]);
			}
		} finally {
			WebApiClient.unregisterPreRequestListener(plistener);
		}
		if(NewOpenShiftProjectPage.trackRuns){
		// Advances the shared mode only when trackRuns is set; the next run then sees mode plus
		// one.
		OpenShiftData.mode = mode + 1;
		}
	}
}
