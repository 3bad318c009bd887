package com.weldevex.php.ide.openshift.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;
import com.weldevex.php.ide.internal.ui.wizards.ServerConfig;
import com.weldevex.php.ide.openshift.ui.Activator;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.weldevex.php.zendserver.deployment.ui.targets.TargetsCombo;
import org.weldevex.sdklib.target.IZendTarget;
import org.weldevex.webapi.core.connection.data.ApplicationInfo;

/**
 * Settings page of the OpenShift wizard: project name and location, the OpenShift target, a new
 * or an existing application of it, and the PHP version.
 */
public class NewOpenShiftProjectPage extends WizardPage {

	/** When set, each application load advances OpenShiftData.mode by one. */
	static boolean trackRuns;

	/** The chosen target's applications, in the order of the application combo. */
	ApplicationInfo[] applications = new ApplicationInfo[0];
	Text nameText;

	private final OpenShiftData data;
	private final TargetsCombo.Type targetType;
	private final String helpUrl;
	private Button defaultLocationButton;
	private Text locationText;
	private TargetsCombo targetsCombo;
	Button newAppButton;
	Button existingAppButton;
	Combo applicationCombo;
	private ComboViewer phpVersionViewer;

	public NewOpenShiftProjectPage(IToolbarWizard wizard, String title, ImageDescriptor image,
			OpenShiftData data, TargetsCombo.Type targetType, String helpUrl) {
		super(NewOpenShiftProjectPage.class.getName(), title, image);
		setWizard(wizard);
		setDescription(Messages.NewOpenShiftProjectPage_Description);
		this.data = data;
		this.targetType = targetType;
		this.helpUrl = helpUrl;
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, helpUrl);

		nameText = new Text(createLabeled(composite,
				com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationPage_NameLabel),
				SWT.SINGLE | SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.addListener(SWT.Modify, new NewOpenShiftProjectPage$6(this));

		defaultLocationButton = new Button(composite, SWT.CHECK);
		defaultLocationButton
				.setText(com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationPage_DefaultLocation);
		defaultLocationButton.setSelection(true);
		defaultLocationButton.addSelectionListener(new NewOpenShiftProjectPage$4(this));
		locationText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		locationText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		locationText.setEnabled(false);
		locationText.setText(getDefaultLocation().toOSString());
		locationText.addListener(SWT.Modify, new NewOpenShiftProjectPage$7(this));

		targetsCombo = new TargetsCombo(targetType);
		targetsCombo.setLabel(Messages.NewOpenShiftProjectPage_TargetLabel);
		targetsCombo.createControl(composite);
		targetsCombo.getCombo().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				loadApplications();
			}
		});

		newAppButton = new Button(composite, SWT.RADIO);
		newAppButton.setText(Messages.NewOpenShiftProjectPage_NewApplication);
		newAppButton.setSelection(true);
		newAppButton.addSelectionListener(new NewOpenShiftProjectPage$5(this));
		existingAppButton = new Button(composite, SWT.RADIO);
		existingAppButton.setText(Messages.NewOpenShiftProjectPage_ExistingApplication);
		existingAppButton.addSelectionListener(new NewOpenShiftProjectPage$2(this));

		applicationCombo = new Combo(createLabeled(composite,
				Messages.NewOpenShiftProjectPage_ApplicationLabel), SWT.DROP_DOWN | SWT.READ_ONLY);
		applicationCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		applicationCombo.setEnabled(false);
		applicationCombo.addSelectionListener(new NewOpenShiftProjectPage$3(this));

		phpVersionViewer = new ComboViewer(createLabeled(composite,
				Messages.NewOpenShiftProjectPage_PhpVersionLabel), SWT.READ_ONLY);
		phpVersionViewer.setContentProvider(ArrayContentProvider.getInstance());
		phpVersionViewer.setLabelProvider(new NewOpenShiftProjectPage$PHPVersionLabelProvider(this));
		phpVersionViewer.setInput(PHPVersion.values());
		phpVersionViewer.setSelection(new StructuredSelection(PHPVersion.values()[0]));
		phpVersionViewer.addSelectionChangedListener(new NewOpenShiftProjectPage$8(this));

		setControl(composite);
		setPageComplete(false);
	}

	private Composite createLabeled(Composite parent, String text) {
		new Label(parent, SWT.NONE).setText(text);
		return parent;
	}

	/** The first time the page shows, the preselected target's applications are loaded. */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible && applications.length == 0) {
			loadApplications();
		}
	}

	/** Loads the chosen target's applications in the wizard's container, then fills the combo. */
	void loadApplications() {
		IZendTarget target = targetsCombo.getSelected();
		if (target == null || getContainer() == null) {
			return;
		}
		try {
			getContainer().run(true, false, new NewOpenShiftProjectPage$9(this, target));
			getShell().getDisplay().syncExec(new NewOpenShiftProjectPage$13(this, applicationCombo));
		} catch (InvocationTargetException e) {
			Activator.log(e);
		} catch (InterruptedException e) {
			Activator.log(e);
		}
	}

	/** The new-or-existing choice: the application combo is only for an existing one. */
	void handleSelectionChange() {
		applicationCombo.setEnabled(existingAppButton.getSelection());
	}

	/** The default location option: the location field is only for another one. */
	void handleOptionChange() {
		locationText.setEnabled(!defaultLocationButton.getSelection());
		handleModification();
	}

	/** Keeps the default location in step with the project name. */
	void handleModification() {
		String location = getDefaultLocation().toOSString();
		if (defaultLocationButton.getSelection() && !location.equals(locationText.getText())) {
			locationText.setText(location);
		}
	}

	/** Shows why the page cannot finish yet, or nothing; the page is complete when it can. */
	boolean validatePage() {
		String error = null;
		String message = null;
		if (getProjectName().isEmpty()) {
			message = com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationPage_NameEmpty;
		} else if (getProjectHandle().exists()) {
			error = com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationPage_ProjectExists;
		} else if (locationText.getText().trim().isEmpty()) {
			error = com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationPage_LocationEmpty;
		} else if (targetsCombo.getSelected() == null) {
			error = Messages.NewOpenShiftProjectPage_NoTarget;
		} else if (existingAppButton.getSelection() && getSelectedApplication() == null) {
			error = Messages.NewOpenShiftProjectPage_NoApplication;
		}
		setMessage(message);
		setErrorMessage(error);
		setPageComplete(message == null && error == null);
		return isPageComplete();
	}

	/** Copies the page's input into the wizard's data. */
	public void updateData() {
		IZendTarget target = targetsCombo.getSelected();
		ApplicationInfo app = existingAppButton.getSelection() ? getSelectedApplication() : null;
		data.setTarget(target);
		data.setApplicationInfo(app);
		data.setPhpVersion((PHPVersion) phpVersionViewer.getStructuredSelection().getFirstElement());
		data.setServerConfig(ServerConfig.ZEND_SERVER);
		data.setDeploymentEnabled(true);
		data.setServerName(target.getHost().getHost());
		data.setServerUrl("http://" + target.getHost().getHost()); //$NON-NLS-1$
		if (app != null) {
			try {
				data.setBasePath(new URL(app.getBaseUrl()).getPath());
			} catch (MalformedURLException e) {
				Activator.log(e);
			}
		}
	}

	ApplicationInfo getSelectedApplication() {
		int index = applicationCombo.getSelectionIndex();
		return index > -1 && index < applications.length ? applications[index] : null;
	}

	public String getProjectName() {
		return nameText.getText().trim();
	}

	public IProject getProjectHandle() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
	}

	public IPath getLocationPath() {
		return new Path(locationText.getText().trim());
	}

	private IPath getDefaultLocation() {
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().append(
				nameText == null ? "" : getProjectName()); //$NON-NLS-1$
	}
}
