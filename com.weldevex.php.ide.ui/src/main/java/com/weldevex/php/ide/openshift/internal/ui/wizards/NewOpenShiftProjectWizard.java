/*
 * Creates a new project bound to an OpenShift deployment target through a two-page wizard whose
 * pages both write into one shared OpenShiftData. performFinish runs a fixed chain of operations
 * through the wizard container. It creates the project, downloads an existing application's files
 * if the data then holds application info, enables deployment, and deploys or builds a deployment
 * helper. It then turns on auto-deploy, applies library paths, opens the descriptor file and sets
 * up server settings. Later steps read what earlier steps leave in the shared data and project, so
 * their order matters.
 */
package com.weldevex.php.ide.openshift.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.utils.ProjectUtils;
import com.weldevex.php.ide.internal.ui.wizards.DeployApplicationOperation;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.LibPathsOperation;
import com.weldevex.php.ide.internal.ui.wizards.NewCloudProjectWizard;
import com.weldevex.php.ide.internal.ui.wizards.NewProjectLibPage;
import com.weldevex.php.ide.openshift.ui.Activator;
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
import org.weldevex.php.server.core.utils.ServerUtils;
import org.weldevex.php.zendserver.deployment.core.debugger.IDeploymentHelper;
import org.weldevex.php.zendserver.deployment.ui.targets.TargetsCombo;
import org.weldevex.webapi.core.connection.data.ApplicationInfo;

@SuppressWarnings("restriction")
public class NewOpenShiftProjectWizard extends NewCloudProjectWizard<OpenShiftData, NewOpenShiftProjectPage> {

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		// performFinish runs every step through getContainer().run, so the container needs a
		// progress monitor to report them.
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.NewOpenShiftProjectWizard_WizardTitle);
		// One OpenShiftData instance is shared by both pages and every operation below, so page input
		// and results all pass through it.
		data = new OpenShiftData();
		settingsPage = new NewOpenShiftProjectPage(this,
				Messages.NewOpenShiftProjectWizard_PageTitle, Activator
						.getImageDescriptor("icons/openshift_wiz.png"), data,
				TargetsCombo.Type.OPENSHIFT, "http://help.example/content/creating_a_new_openshift_project.htm.htm?zs");
		libPage = new NewProjectLibPage(this, data);
	}

	@Override
	public boolean performFinish() {
		try {
			// Both pages must copy their input into the shared data before any operation below
			// reads it.
			settingsPage.updateData();
			libPage.updateData();

			// Each method asks the settings page when called, so every step sees the page's
			// current project name, handle and location.
			IProjectProvider provider = new IProjectProvider() {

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

			NewOpenShiftProjectOperation operation = new NewOpenShiftProjectOperation(
					data, provider, getContainer().getShell());
			// Unlike the later steps, this one runs in the UI thread (fork false); it can still be
			// cancelled.
			getContainer().run(false, true, operation);

			ApplicationInfo app = data.getApplicationInfo();
			IDeploymentHelper helper = null;

			// Application info means an application already exists on the target, so its files are
			// pulled from the installed location into the new project.
			if (app != null) {
				DownloadOperation downloadOp = new DownloadOperation(
						provider.getProject(), data, app.getInstalledLocation());
				getContainer().run(true, true, downloadOp);
			}

			final IProject project = provider.getProject();
			getContainer().run(true, true, new IRunnableWithProgress() {

				@Override
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					try {
						monitor.beginTask(Messages.NewOpenShiftProjectWizard_EnableDeploymentJob, IProgressMonitor.UNKNOWN);
						ProjectUtils.configureProjectWithDeployment(monitor, project, data.getTarget());
						monitor.done();
					} catch (CoreException e) {
						Activator.log(e);
					}
				}
			});
			if (app == null) {
				DeployApplicationOperation deployOp = new DeployApplicationOperation(
						provider.getProject(), data.getTarget());
				getContainer().run(true, true, deployOp);
				helper = deployOp.getHelper();
				data.setBasePath(helper.getBaseURL().getFile());
			} else {
				helper = createDeploymentHelper();
			}
			// Both branches leave a helper here, so auto-deploy always gets one.
			AutoDeployApplicationOperation autoOp = new AutoDeployApplicationOperation(
					provider.getProject(), helper);
			getContainer().run(true, true, autoOp);
			LibPathsOperation libPathsOp = new LibPathsOperation(data, project,
					getContainer().getShell());
			getContainer().run(true, true, libPathsOp);

			openDescriptorFile(provider.getProject());
			
			ServerUtils.setupServerSettings(provider.getProject(), data.getServerName());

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
