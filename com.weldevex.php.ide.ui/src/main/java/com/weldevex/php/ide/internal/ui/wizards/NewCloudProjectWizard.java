package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.utils.ProjectUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.php.internal.debug.core.preferences.PHPProjectPreferences;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.weldevex.php.zendserver.deployment.core.debugger.IDeploymentHelper;
import org.weldevex.php.zendserver.deployment.debug.core.config.DeploymentHelper;

/**
 * Base of the cloud new project wizards: a settings page of type P and the library page, both
 * filling one data object of type D.
 */
public abstract class NewCloudProjectWizard<D extends ProjectFieldData, P extends WizardPage>
		extends Wizard implements INewWizard, IToolbarWizard {

	protected D data;
	protected P settingsPage;
	protected NewProjectLibPage libPage;
	protected IWorkbench workbench;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
	}

	@Override
	public void addPages() {
		addPage(settingsPage);
		addPage(libPage);
	}

	protected void openDescriptorFile(IProject project) throws PartInitException {
		IDE.openEditor(workbench.getActiveWorkbenchWindow().getActivePage(),
				project.getFile(ProjectUtils.DESCRIPTOR_FILE));
	}

	/** Describes the existing application at the data's server URL and base path. */
	protected IDeploymentHelper createDeploymentHelper() {
		IDeploymentHelper helper = new DeploymentHelper();
		String basePath = data.getBasePath() == null ? "" : data.getBasePath(); //$NON-NLS-1$
		helper.setAppName(basePath.replaceFirst("^/", "")); //$NON-NLS-1$ //$NON-NLS-2$
		helper.setDefaultServer(true);
		helper.setIgnoreFailures(false);
		helper.setTargetHost(data.getTarget().getHost().getHost());
		helper.setTargetId(data.getTarget().getId());
		helper.setBaseURL(data.getServerUrl() + basePath);
		return helper;
	}

	/** Makes the target's server the project's default, with the data's base path. */
	protected void createServerConfig(IProject project) {
		ProjectUtils.configureServer(null, project, data.isDeploymentEnabled(),
				data.getServerConfig(), data.getTarget());
		PHPProjectPreferences.setDefaultBasePath(project, data.getBasePath());
	}
}
