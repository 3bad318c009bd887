/*
 * Deploys a workspace project to a target as a progress-reporting runnable. run builds a
 * deployment helper from the stored project and target, hands it with the project to
 * DeployLaunchJob, and keeps the job's helper only when the job finishes with an OK status.
 * Callers read that helper through getHelper after run; it is null until a run succeeds.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.weldevex.php.zendserver.deployment.core.debugger.IDeploymentHelper;
import org.weldevex.php.zendserver.deployment.debug.core.config.DeploymentHelper;
import org.weldevex.php.zendserver.deployment.debug.core.jobs.DeployLaunchJob;
import org.weldevex.sdklib.target.IZendTarget;

public class DeployApplicationOperation implements IRunnableWithProgress {

	private IProject project;
	private IZendTarget target;
	private IDeploymentHelper helper;

	public DeployApplicationOperation(IProject project, IZendTarget target) {
		this.project = project;
		this.target = target;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		DeployLaunchJob job = new DeployLaunchJob(createHelper(), project);
		if (job.run(monitor).getSeverity() == IStatus.OK) {
			this.helper = job.getHelper();
		}
	}

	public IDeploymentHelper getHelper() {
		return this.helper;
	}

	private IDeploymentHelper createHelper() {
		IDeploymentHelper helper = new DeploymentHelper();
		helper.setAppName(project.getName());
		helper.setDefaultServer(true);
		helper.setIgnoreFailures(false);
		helper.setTargetHost(target.getHost().getHost());
		helper.setTargetId(target.getId());
		helper.setBaseURL("http://default/" + //$NON-NLS-1$
				project.getName());
		helper.setOperationType(0);
		return helper;
	}

}
