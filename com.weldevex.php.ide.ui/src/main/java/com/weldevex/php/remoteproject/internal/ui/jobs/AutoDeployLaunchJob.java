/*
 * Saves four values from a deployment helper as project-scope preferences under NODE, flushes them
 * and reports the outcome as a status. setHelper and setProjectPath must both be called before
 * run, which reads both fields.
 */
package com.weldevex.php.remoteproject.internal.ui.jobs;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;
import org.weldevex.php.zendserver.deployment.core.debugger.IDeploymentHelper;

/**
 * Stores with the project the deployment that the helper describes: its application, target,
 * base URL and operation type.
 */
public class AutoDeployLaunchJob {

	public static final String NODE = "com.weldevex.php.remoteproject.autodeploy"; //$NON-NLS-1$

	private IDeploymentHelper helper;
	private IProject project;

	public void setHelper(IDeploymentHelper helper) {
		this.helper = helper;
	}

	public void setProjectPath(IProject project) {
		this.project = project;
	}

	public IStatus run(IProgressMonitor monitor) {
		IEclipsePreferences prefs = new ProjectScope(project).getNode(NODE);
		prefs.put("appName", helper.getAppName()); //$NON-NLS-1$
		prefs.put("targetId", helper.getTargetId()); //$NON-NLS-1$
		// A null base URL is stored as the text null.
		prefs.put("baseURL", String.valueOf(helper.getBaseURL())); //$NON-NLS-1$
		prefs.putInt("operationType", helper.getOperationType()); //$NON-NLS-1$
		try {
			// Without the flush the values stay only in memory; a store failure comes back as an
			// ERROR status with NODE as plug-in id instead of being thrown.
			prefs.flush();
		} catch (BackingStoreException e) {
			return new Status(IStatus.ERROR, NODE, e.getMessage(), e);
		}
		return Status.OK_STATUS;
	}
}
