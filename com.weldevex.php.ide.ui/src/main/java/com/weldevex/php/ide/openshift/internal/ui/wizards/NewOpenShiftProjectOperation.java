/*
 * Creates a PHP project for an OpenShift application on top of NewProjectCreationOperation.
 * runOperation creates the project, generates sources, sets up, configures and initializes it,
 * then adds framework libraries; source generation and initialization happen only when the field
 * data holds no application info, that is, for a new application. Three worked(1) calls mark the
 * main steps against getTotalWork. The field data must be an OpenShiftData, since runOperation
 * casts it to that type.
 */
package com.weldevex.php.ide.openshift.internal.ui.wizards;

import com.weldevex.php.ide.internal.core.utils.LibObject;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.NewProjectCreationOperation;
import com.weldevex.php.ide.internal.ui.wizards.ProjectFieldData;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.swt.widgets.Shell;
import org.weldevex.php.framework.internal.core.ZendFrameworkNature;
import org.weldevex.webapi.core.connection.data.ApplicationInfo;

public class NewOpenShiftProjectOperation extends NewProjectCreationOperation {

	public NewOpenShiftProjectOperation(ProjectFieldData data,
			IProjectProvider projectProvider, Shell shell) {
		super(data, projectProvider, shell);
	}

	protected void runOperation(IProgressMonitor monitor)
			throws CoreException, InvocationTargetException,
			InterruptedException {
		monitor.beginTask(
				com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationOperation_0,
				getTotalWork());
		monitor.subTask(com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationOperation_1);

		createProject(monitor);
		monitor.worked(1);

		ApplicationInfo info = ((OpenShiftData) fieldData).getApplicationInfo();
		// sources are generated only for a new application
		if (info == null) {
			// Defaults to true when the property is unset; any value other than true, in any
			// letter case, turns generation off, e.g. yes gives false.
			if (Boolean.valueOf(System.getProperty(
					"com.weldevex.php.ide.ui.generateSource", "true"))) { //$NON-NLS-1$ //$NON-NLS-2$
				generateSource(monitor);
			}
		}
		monitor.worked(1);
		IProject project = getProjectProvider().getProject();
		setupProject(project);
		monitor.worked(1);
		configureProject(project);
		if (info == null) {
			initializeProject(project);
		}

		addFrameworkContainer(monitor, project);
		monitor.done();
	}

	@Override
	protected void addFrameworkContainer(final IProgressMonitor monitor,
			final IProject project) throws CoreException {
		super.addFrameworkContainer(monitor, project);
		LibObject[] libs = getData().getLibraries();
		if (libs != null) {
			for (LibObject libObject : libs) {
				// The Zend Framework nature is added only when a selected library has the
				// framework container path; break stops after the first match, so the nature is
				// added once. A null library array skips the check.
				if ("org.weldevex.php.framework.CONTAINER".equals(libObject.getPath() //$NON-NLS-1$
						.toString())) {
					// The nature step takes 30 units of the parent monitor's work through a
					// sub-monitor.
					ZendFrameworkNature
							.addNature(new SubProgressMonitor(monitor, 30),
									project);
					break;
				}
			}
		}
	}

}
