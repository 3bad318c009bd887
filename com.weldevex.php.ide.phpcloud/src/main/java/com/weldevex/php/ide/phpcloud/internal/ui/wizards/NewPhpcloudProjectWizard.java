/*
 * Builds a PHP cloud project from the wizard's pages, then runs a fixed chain of container
 * operations on it. init must run first: it creates the shared data object and the settings and
 * library pages that write into it. performFinish copies page input into that data, creates the
 * project, and downloads an existing application's contents if one was selected. It then
 * configures deployment and either deploys a new application or builds a deployment helper.
 * Finally it enables auto-deploy, sets server configuration and library paths, opens the
 * descriptor and optionally saves the password.
 */
package com.weldevex.php.ide.phpcloud.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.utils.ProjectUtils;
import com.weldevex.php.ide.internal.ui.wizards.DeployApplicationOperation;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.LibPathsOperation;
import com.weldevex.php.ide.internal.ui.wizards.NewCloudProjectWizard;
import com.weldevex.php.ide.internal.ui.wizards.NewProjectLibPage;
import com.weldevex.php.ide.phpcloud.ui.Activator;
import com.weldevex.php.remoteproject.ui.wizards.AutoDeployApplicationOperation;
import com.weldevex.php.remoteproject.ui.wizards.DownloadOperation;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.weldevex.php.zendserver.deployment.core.debugger.IDeploymentHelper;
import org.weldevex.php.zendserver.deployment.core.targets.TargetsManagerService;
import org.weldevex.webapi.core.connection.data.ApplicationInfo;

/**
 * Wizard for creating new PHPCloud projects
 * 
 */
public class NewPhpcloudProjectWizard extends NewCloudProjectWizard<PhpcloudData, NewPhpcloudProjectPage> {

	private static final String NEW_WIZARD_ID = "org.weldevex.php.zendserver.deployment.ui.targets.DevCloudDetailsComposite"; //$NON-NLS-1$

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// The superclass is initialised first, then the data and pages are created; performFinish
		// reads all three fields.
		super.init(workbench, selection);
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.NewPhpcloudProjectWizard_Title);
		data= new PhpcloudData();
		settingsPage= new NewPhpcloudProjectPage(this, data);
		libPage= new NewProjectLibPage(this, data);
	}

	@Override
	public boolean performFinish() {
		try {
			// Page input must be copied into data before any operation reads it, because the
			// operations take data rather than the pages.
			settingsPage.storeSettings();
			libPage.updateData();
			// The provider queries the settings page on every call rather than caching, so later
			// steps get the handle for the name the user finally entered.
			IProjectProvider provider= new IProjectProvider() {
				@Override
				public String getProjectName() {
					return settingsPage.getProjectName();
				}

				@Override
				public IProject getProject() {
					return settingsPage.getProjectHandle();
				}

				@Override
				public IPath getLocationPath() {
					return settingsPage.getLocationPath();
				}
			};
			NewPhpcloudProjectOperation operation= new NewPhpcloudProjectOperation(
					data, provider, getContainer().getShell());
			// Not forked, so project creation runs in the UI thread and can use the passed shell;
			// later steps fork.
			getContainer().run(false, true, operation);
			ApplicationInfo app= settingsPage.getSelectedApplication();
			IDeploymentHelper helper= null;
			// Only an application chosen on the settings page is downloaded, from its installed
			// location.
			if (app != null) {
				DownloadOperation downloadOp= new DownloadOperation(
						provider.getProject(), data, app
								.getInstalledLocation());
				getContainer().run(true, true, downloadOp);
			}
			final IProject project= provider.getProject();
			getContainer().run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					try {
						monitor.beginTask(Messages.NewPhpcloudProjectWizard_EnableDeploymentJob, IProgressMonitor.UNKNOWN);
						ProjectUtils.configureProjectWithDeployment(monitor,
								project, data.isDeploymentEnabled(),
								data.getServerConfig(), data.getTarget());
						monitor.done();
					} catch (CoreException e) {
						Activator.log(e);
					}
				}
			});

			if (app == null) {
				DeployApplicationOperation deployOp= new DeployApplicationOperation(
						provider.getProject(), data.getTarget());
				getContainer().run(true, true, deployOp);
				helper= deployOp.getHelper();
				data.setBasePath(helper.getBaseURL().getFile());
			} else {
				helper= createDeploymentHelper();
			}

			// Auto-deploy uses whichever helper the branch above produced.
			AutoDeployApplicationOperation autoOp= new AutoDeployApplicationOperation(
					provider.getProject(), helper);
			getContainer().run(true, true, autoOp);

			createServerConfig(provider.getProject());

			LibPathsOperation libPathsOp= new LibPathsOperation(data, project,
					getContainer().getShell());
			getContainer().run(true, true, libPathsOp);

			openDescriptorFile(provider.getProject());

			createServerConfig(provider.getProject());

			// The password is stored for the target only when the user chose to save it.
			if (data.isSavePassword()) {
				TargetsManagerService.INSTANCE.setContainerPassword(data.getTarget(),
						data.getCredentials().getPassword());
			}
			return true;
		} catch (InvocationTargetException e) {
			Activator.log(e);
		} catch (InterruptedException e) {
			Activator.log(e);
		} catch (PartInitException e) {
			Activator.log(e);
		}
		return false;
	}

}
