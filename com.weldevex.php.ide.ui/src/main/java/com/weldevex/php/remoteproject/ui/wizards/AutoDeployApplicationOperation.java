/*
 * Runs AutoDeployLaunchJob for a project with a deployment helper supplied by the caller. With a
 * null helper run does nothing.
 */
package com.weldevex.php.remoteproject.ui.wizards;

import com.weldevex.php.remoteproject.internal.ui.jobs.AutoDeployLaunchJob;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.weldevex.php.zendserver.deployment.core.debugger.IDeploymentHelper;

public class AutoDeployApplicationOperation implements IRunnableWithProgress {
	private IProject project;
	private IDeploymentHelper helper;

	public AutoDeployApplicationOperation(IProject project, IDeploymentHelper helper) {
		this.project = project;
		this.helper = helper;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		if (helper != null) {
			AutoDeployLaunchJob job = new AutoDeployLaunchJob();
			// The operation type is set on the caller's own helper object, so the caller sees the
			// changed value after run.
			helper.setOperationType(2);
			job.setHelper(helper);
			job.setProjectPath(project);
			job.run(monitor);
	
		}
	}

}
