/*
 * A wizard page with a project name field, a default location check box and a location field.
 * While the box is ticked, the location follows the name. Each name change revalidates the page,
 * which stays incomplete from createControl until an acceptable name is entered. getProjectName,
 * getProjectHandle and getLocationPath give the chosen project and folder.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * First page of a new project wizard: the project name and its location.
 */
public abstract class AbstractNewProjectCreationPage extends WizardPage {

	/**
	 * Project name field. It is null until createControl runs, which getProjectName checks.
	 */
	protected Text absproject;
	/**
	 * When ticked, the location field is disabled and shows the workspace location plus the
	 * project name.
	 */
	private Button defaultLocation;
	private Text location;

	protected AbstractNewProjectCreationPage(String name, String title, ImageDescriptor image,
			IToolbarWizard wizard) {
		super(name, title, image);
		setWizard(wizard);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		createContents(composite);
		setControl(composite);
		// Starts incomplete so Finish stays off until validatePage accepts a name.
		setPageComplete(false);
	}

	protected void createContents(Composite parent) {
		Composite controls = new Composite(parent, SWT.NONE);
		controls.setLayout(new GridLayout(2, false));
		controls.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		new Label(controls, SWT.NONE).setText(Messages.NewProjectCreationPage_NameLabel);
		absproject = new Text(controls, SWT.SINGLE | SWT.BORDER);
		absproject.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Updates the location before validating, so validation sees the new default path.
		absproject.addListener(SWT.Modify, e -> {
			if (defaultLocation.getSelection()) {
				location.setText(getDefaultLocation().toOSString());
			}
			validatePage();
		});
		defaultLocation = new Button(controls, SWT.CHECK);
		defaultLocation.setText(Messages.NewProjectCreationPage_DefaultLocation);
		defaultLocation.setSelection(true);
		location = new Text(controls, SWT.SINGLE | SWT.BORDER);
		location.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		location.setEnabled(false);
		location.setText(getDefaultLocation().toOSString());
		// Both ticking and unticking reset the location to the default path; unticking also
		// enables editing it.
		defaultLocation.addListener(SWT.Selection, e -> {
			location.setEnabled(!defaultLocation.getSelection());
			location.setText(getDefaultLocation().toOSString());
		});
	}

	/** The name must be given and not taken by a project of the workspace. */
	protected boolean validatePage() {
		// An existing project wins over an empty location: name shop with an existing shop project
		// reports ProjectExists even if the location is blank. An empty name shows a plain
		// message, not an error, yet keeps the page incomplete.
		String name = getProjectName();
		String error = null;
		if (!name.isEmpty() && getProjectHandle().exists()) {
			error = Messages.NewProjectCreationPage_ProjectExists;
		} else if (location.getText().trim().isEmpty()) {
			error = Messages.NewProjectCreationPage_LocationEmpty;
		}
		setMessage(name.isEmpty() ? Messages.NewProjectCreationPage_NameEmpty : null);
		setErrorMessage(error);
		setPageComplete(!name.isEmpty() && error == null);
		return isPageComplete();
	}

	public String getProjectName() {
		// Trimmed, so surrounding spaces never reach the project name.
		return absproject == null ? "" : absproject.getText().trim(); //$NON-NLS-1$
	}

	public IProject getProjectHandle() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
	}

	public IPath getLocationPath() {
		// Trimmed text of the location field, which shows the default path while the box is
		// ticked.
		return new Path(location.getText().trim());
	}

	private IPath getDefaultLocation() {
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().append(getProjectName());
	}
}
