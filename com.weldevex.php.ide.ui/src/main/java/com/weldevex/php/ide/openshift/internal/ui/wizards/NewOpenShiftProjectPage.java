/*
 * Collects the settings of a new OpenShift project: its name and location, a target, either a new
 * application or one of the target's existing ones, and a PHP version. Every control change ends
 * in validatePage, which sets the page message and completeness. The applications field is shared
 * between two steps: LoadApplicationsOperation fills it off the UI thread inside the wizard
 * container, then ApplicationComboPopulator rebuilds the combo from it, so combo index i names
 * applications[i]. updateData copies the input into the OpenShiftData shared with the wizard, and
 * it expects a target to be selected, which validatePage requires before the page can complete.
 */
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
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.statushandlers.StatusManager;
import org.weldevex.php.zendserver.deployment.core.sdk.EclipseMappingModelLoader;
import org.weldevex.php.zendserver.deployment.core.sdk.SdkStatus;
import org.weldevex.php.zendserver.deployment.core.sdk.StatusChangeListener;
import org.weldevex.php.zendserver.deployment.core.targets.PhpcloudContainerListener;
import org.weldevex.php.zendserver.deployment.ui.targets.TargetsCombo;
import org.weldevex.sdklib.application.ZendApplication;
import org.weldevex.sdklib.target.IZendTarget;
import org.weldevex.webapi.core.WebApiClient;
import org.weldevex.webapi.core.connection.data.ApplicationInfo;
import org.weldevex.webapi.core.connection.data.ApplicationsList;
import org.weldevex.webapi.core.progress.IStatus;
import org.weldevex.webapi.core.progress.StatusCode;

/**
 * Settings page of the OpenShift wizard: project name and location, the OpenShift target, a new
 * or an existing application of it, and the PHP version.
 */
public class NewOpenShiftProjectPage extends WizardPage {

	/** When set, each application load advances OpenShiftData.loadCount by one. */
	static boolean trackRuns;

	/** The chosen target's applications, in the order of the application combo. */
	ApplicationInfo[] applications = new ApplicationInfo[0];
	/**
	 * Null until createControl builds it, which is why the combo listeners and getDefaultLocation
	 * check it.
	 */
	Text nameText;

	/**
	 * Shared with the wizard; this page writes it only in updateData.
	 */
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
		// The page name is this class's name, so Wizard.getPage can find the page by it.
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
		// The name and the location share one listener: each keeps the default location in step
		// and revalidates.
		Listener modifyListener = new Listener() {
			public void handleEvent(Event e) {
				handleModification();
				setPageComplete(validatePage());
			}
		};

		nameText = new Text(createLabeled(composite,
				com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationPage_NameLabel),
				SWT.SINGLE | SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.addListener(SWT.Modify, modifyListener);

		defaultLocationButton = new Button(composite, SWT.CHECK);
		defaultLocationButton
				.setText(com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationPage_DefaultLocation);
		// Checked at start, to match the location field that is disabled below.
		defaultLocationButton.setSelection(true);
		defaultLocationButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleOptionChange();
				setPageComplete(validatePage());
			}
		});
		locationText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		locationText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		locationText.setEnabled(false);
		// The Modify listener is added only after this text is set, so filling the default
		// location does not trigger a validation before the other controls exist.
		locationText.setText(getDefaultLocation().toOSString());
		locationText.addListener(SWT.Modify, modifyListener);

		targetsCombo = new TargetsCombo(targetType);
		targetsCombo.setLabel(Messages.NewOpenShiftProjectPage_TargetLabel);
		targetsCombo.createControl(composite);
		// Choosing another target reloads its applications and refills the combo.
		targetsCombo.getCombo().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				loadApplications();
			}
		});

		newAppButton = new Button(composite, SWT.RADIO);
		newAppButton.setText(Messages.NewOpenShiftProjectPage_NewApplication);
		// New application is the default, so the application combo starts disabled below.
		newAppButton.setSelection(true);
		newAppButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(validatePage());
			}
		});
		existingAppButton = new Button(composite, SWT.RADIO);
		existingAppButton.setText(Messages.NewOpenShiftProjectPage_ExistingApplication);
		// SWT also notifies a radio button when it loses its selection, so choosing New
		// application reaches this listener too and disables the combo again.
		existingAppButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				handleSelectionChange();
				setPageComplete(validatePage());
			}
		});

		applicationCombo = new Combo(createLabeled(composite,
				Messages.NewOpenShiftProjectPage_ApplicationLabel), SWT.DROP_DOWN | SWT.READ_ONLY);
		applicationCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		applicationCombo.setEnabled(false);
		applicationCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A chosen application names the project only while the name is empty; setting the
				// text fires the Modify listener, which updates the default location and
				// revalidates.
				if (nameText != null && getProjectName()
						.isEmpty()) {
					nameText.setText(getSelectedApplication()
							.getAppName());
				}

				setPageComplete(validatePage());
			}
		});

		phpVersionViewer = new ComboViewer(createLabeled(composite,
				Messages.NewOpenShiftProjectPage_PhpVersionLabel), SWT.READ_ONLY);
		phpVersionViewer.setContentProvider(ArrayContentProvider.getInstance());
		phpVersionViewer.setLabelProvider(new PHPVersionLabelProvider());
		phpVersionViewer.setInput(PHPVersion.values());
		// The first PHPVersion constant is preselected, so updateData always finds a version.
		phpVersionViewer.setSelection(new StructuredSelection(PHPVersion.values()[0]));
		phpVersionViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				setPageComplete(validatePage());
			}
		});

		setControl(composite);
		// The page stays incomplete until the first edit runs validatePage.
		setPageComplete(false);
	}

	private Composite createLabeled(Composite parent, String text) {
		new Label(parent, SWT.NONE).setText(text);
		return parent;
	}

	/** The first time the page shows, the preselected target's applications are loaded. */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Loads only while the array is empty, so a target with no applications is loaded again
		// each time the page is shown.
		if (visible && applications.length == 0) {
			loadApplications();
		}
	}

	/** Loads the chosen target's applications in the wizard's container, then fills the combo. */
	void loadApplications() {
		IZendTarget target = targetsCombo.getSelected();
		// Without a selected target or a wizard container there is nothing to load, and the combo
		// keeps its items.
		if (target == null || getContainer() == null) {
			return;
		}
		try {
			// With fork true the operation runs off the UI thread, and run returns once it ends,
			// so the array is filled before the populator reads it; false makes the operation not
			// cancelable.
			getContainer().run(true, false, new LoadApplicationsOperation(target));
			getShell().getDisplay().syncExec(new ApplicationComboPopulator(applicationCombo));
		} catch (InvocationTargetException e) {
			// A failed load is only logged; the combo is not refilled.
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
		// Example: with the workspace at /ws and the name " demo ", the trimmed name gives
		// /ws/demo.
		String location = getDefaultLocation().toOSString();
		// The equality check stops the loop in which setText fires the Modify listener, which
		// calls back here.
		if (defaultLocationButton.getSelection() && !location.equals(locationText.getText())) {
			locationText.setText(location);
		}
	}

	/** Shows why the page cannot finish yet, or nothing; the page is complete when it can. */
	boolean validatePage() {
		String error = null;
		String message = null;
		// An empty name is a plain message rather than an error, so a fresh page prompts instead
		// of complaining; it is checked first because getProjectHandle needs a name.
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
		// The listeners also call setPageComplete with this result, which sets the same value
		// again.
		setPageComplete(message == null && error == null);
		return isPageComplete();
	}

	/** Copies the page's input into the wizard's data. */
	public void updateData() {
		IZendTarget target = targetsCombo.getSelected();
		// An application is kept only when Existing application is chosen; otherwise null.
		ApplicationInfo app = existingAppButton.getSelection() ? getSelectedApplication() : null;
		data.setTarget(target);
		data.setApplicationInfo(app);
		data.setPhpVersion((PHPVersion) phpVersionViewer.getStructuredSelection().getFirstElement());
		data.setServerConfig(ServerConfig.ZEND_SERVER);
		data.setDeploymentEnabled(true);
		data.setServerName(target.getHost().getHost());
		// The server URL is plain http plus the target's host, with no port or path.
		data.setServerUrl("http://" + target.getHost().getHost()); //$NON-NLS-1$
		if (app != null) {
			try {
				// Example: a base URL whose path is /shop gives base path /shop, from which
				// createDeploymentHelper later strips the leading slash for the application name;
				// with no application or a malformed URL the base path is left as it was.
				data.setBasePath(new URL(app.getBaseUrl()).getPath());
			} catch (MalformedURLException e) {
				Activator.log(e);
			}
		}
	}

	ApplicationInfo getSelectedApplication() {
		int index = applicationCombo.getSelectionIndex();
		// The combo gives -1 with nothing selected, and the bound check covers a combo whose items
		// outlast an array reset by a failed reload.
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
		// Before the name field exists the default location is the workspace root itself.
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().append(
				nameText == null ? "" : getProjectName()); //$NON-NLS-1$
	}

	/**
	 * Loads the applications of a target into the page's applications while reporting progress to
	 * the given monitor.
	 */
	class LoadApplicationsOperation implements IRunnableWithProgress {

		/**
		 * Fixed when the operation is built, so changing the combo while it runs does not change
		 * what is loaded.
		 */
		private final IZendTarget target;

		LoadApplicationsOperation(IZendTarget target) {
			this.target = target;
		}

		public void run(final IProgressMonitor monitor) {
			// Captured before loading; the counter update below uses this value.
			final int loadCount = OpenShiftData.loadCount;
			final StatusChangeListener listener = new StatusChangeListener(
					monitor);
			final ZendApplication app = new ZendApplication(
					new EclipseMappingModelLoader());
			app.addStatusChangeListener(listener);
			// Reset before the request, so an error or a null list leaves no applications of an
			// earlier target.
			applications = new ApplicationInfo[0];
			PhpcloudContainerListener plistener = new PhpcloudContainerListener(
					target);
			WebApiClient.registerPreRequestListener(plistener);
			try {
				final ApplicationsList applicationsList = app.getStatus(
						target.getId(), new String[0]);
				// check if status has errors
				final IStatus status = listener.getStatus();
				if (status.getCode() == StatusCode.ERROR) {
					StatusManager.getManager().handle(new SdkStatus(status),
							StatusManager.SHOW);
					// An error skips reading the list, so the empty array stays.
				} else if (applicationsList != null
						&& applicationsList.getApplicationsInfo() != null) {
					applications = applicationsList.getApplicationsInfo()
							.toArray(new ApplicationInfo[0]);
				}
			} finally {
				// Removed in finally so the listener does not stay registered when getStatus
				// throws.
				WebApiClient.unregisterPreRequestListener(plistener);
			}
			if (trackRuns) {
				// Advances the shared count only when trackRuns is set; the next run then sees the
				// count plus one.
				OpenShiftData.loadCount = loadCount + 1;
			}
		}
	}

	/**
	 * Refills the application combo from the page's applications, then revalidates the page. Runs as a
	 * Runnable, so whoever schedules it decides which thread it runs on.
	 */
	class ApplicationComboPopulator implements Runnable {

		private final Combo combo;

		ApplicationComboPopulator(Combo combo) {
			this.combo = combo;
		}

		public void run() {
			// Cleared first so a reload replaces the items rather than adding to them.
			combo.removeAll();
			if (applications.length != 0) {
				for (final ApplicationInfo app : applications) {
					// Example: an application shop whose user name is Shop shows as "shop (name:
					// Shop)".
					combo.add(app.getAppName() + " (name: " + app.getUserAppName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
			if (combo.getItemCount() > 0) {
				// A select from code fires no selection event, so the combo listener's name
				// filling is repeated here.
				combo.select(0);
				if (nameText != null
						&& getProjectName().isEmpty()) {
					nameText.setText(getSelectedApplication().getAppName());
				}
			}

			// Needed for the same reason: no event revalidates the page after the refill.
			validatePage();
		}
	}

	/**
	 * Shows each PHPVersion by its alias; it keeps no listeners and gives no images, and any other
	 * element gets null text.
	 */
	public class PHPVersionLabelProvider implements ILabelProvider {

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {

		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		public Image getImage(Object element) {
			return null;
		}

		public String getText(Object element) {
			if (element instanceof PHPVersion) {
				return ((PHPVersion) element).getAlias();
			}
			return null;
		}

	}
}
