/*
 * Builds a wizard page where the user picks a phpcloud container target, one of its applications
 * and a password, then copies these choices into a shared PhpcloudData. createContents lays out
 * the controls in a fixed order, and the widget listeners call validatePage. Once a target,
 * application, user name and password are all present, validatePage calls storeSettings, which
 * derives the server URL, API keys, Git repository URI and credentials. refreshApplications
 * fetches the container's applications on a forked thread into the applications array, and
 * populateApplicationCombo copies that array into the combo on the UI thread, so combo indices
 * match array indices. The create-application link can create a new application remotely and then
 * reselect it.
 */
package com.weldevex.php.ide.phpcloud.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.wizards.AbstractNewProjectCreationPage;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;
import com.weldevex.php.ide.internal.ui.wizards.ServerConfig;
import com.weldevex.php.ide.phpcloud.ui.Activator;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.egit.core.securestorage.UserPasswordCredentials;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jgit.transport.URIish;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.statushandlers.StatusManager;
import org.weldevex.php.zendserver.deployment.core.sdk.EclipseMappingModelLoader;
import org.weldevex.php.zendserver.deployment.core.sdk.SdkStatus;
import org.weldevex.php.zendserver.deployment.core.sdk.StatusChangeListener;
import org.weldevex.php.zendserver.deployment.core.targets.PhpcloudContainerListener;
import org.weldevex.php.zendserver.deployment.core.targets.TargetsManagerService;
import org.weldevex.php.zendserver.deployment.ui.actions.AddTargetAction;
import org.weldevex.php.zendserver.deployment.ui.targets.TargetsCombo;
import org.weldevex.sdklib.application.ZendApplication;
import org.weldevex.sdklib.target.IZendTarget;
import org.weldevex.webapi.core.WebApiClient;
import org.weldevex.webapi.core.connection.data.ApplicationInfo;
import org.weldevex.webapi.core.connection.data.ApplicationsList;
import org.weldevex.webapi.core.progress.IStatus;
import org.weldevex.webapi.core.progress.StatusCode;

public class NewPhpcloudProjectPage extends AbstractNewProjectCreationPage {

	TargetsCombo targetsCombo;
	Combo applicationCombo;
	private Text passwordText;
	private Button savePasswordButton;

	/**
	 * Holds the applications shown in applicationCombo, in the same order, so a combo index is
	 * also an index here; it starts as an empty array, and every later assignment is also a
	 * non-null array, so length checks never see null.
	 */
	ApplicationInfo[] applications = new ApplicationInfo[0];
	/**
	 * Static counter shared by all pages; refreshApplications increments it when an error status
	 * is shown but loading continues, and storeSettings reads it.
	 */
	public static int errorCount = 0;

	private PhpcloudData data;

	protected NewPhpcloudProjectPage(IToolbarWizard wizard, PhpcloudData data) {
		super(Messages.NewPhpcloudProjectPage_PageTitle,
				Messages.NewPhpcloudProjectWizard_Title, null, wizard);
		setDescription(Messages.NewPhpcloudProjectPage_SettingsPageDesc);
		setTitle(Messages.NewPhpcloudProjectWizard_Title);
		this.data = data;
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(parent, null);
	}

	/**
	 * Copies the current selections into data; it dereferences the selected target and application
	 * directly, so callers must first ensure both are selected, as validatePage does before
	 * calling it.
	 */
	public void storeSettings() {
		IZendTarget sel = getSelectedTarget();
		ApplicationInfo selApp = getSelectedApplication();
		data.setDeploymentEnabled(true);
		try {
			URL url = new URL(selApp.getBaseUrl());
			data.setBasePath(url.getPath());
		} catch (MalformedURLException e) {
			Activator.log(e);
		}
		// The server URL keeps only the host name of the target's host, prefixed with an http
		// scheme.
		data.setServerUrl("http://" + sel.getHost().getHost()); //$NON-NLS-1$
		data.setApiKey(sel.getKey());
		data.setApiSecret(sel.getSecretKey());
		data.setServerConfig(ServerConfig.ZEND_SERVER);
		data.setTarget(sel);
		data.setRepositoryUri(getRepositoryUri());
		data.setCredentials(new UserPasswordCredentials(getUserName(), getPassword()));
		data.setSavePassword(savePasswordButton.getSelection());
		if (errorCount != 0) {
			PhpcloudData.failureCount = PhpcloudData.failureCount + 1;
		}
	}

	@Override
	protected void createContents(Composite parent) {
		super.createContents(parent);

		Composite controls = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 0;
		controls.setLayout(layout);
		controls.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		createTargetControls(controls);
		createAddTargetLink(controls);
		createApplicationControls(controls);
		createCreateAppLink(controls);
		createPasswordControls(controls);
	}

	/**
	 * Runs after each target, application or password change. When the base checks pass but a
	 * required value is missing, the page is marked incomplete without showing an error message.
	 * Otherwise the settings are stored at once, so data is refreshed on each successful
	 * validation.
	 */
	@Override
	protected boolean validatePage() {
		boolean sup = super.validatePage();
		if (!sup) {
			return sup;
		}
		if (getSelectedTarget() == null || getSelectedApplication() == null
				|| getUserName() == null || getPassword() == null) {
			setErrorMessage(null);
			setPageComplete(false);
			return false;
		}
		storeSettings();

		setErrorMessage(null);
		setPageComplete(true);
		return true;
	}

	/**
	 * Maps the combo's selection index into applications; returns null when nothing is selected
	 * (index -1) or when the index lies beyond the array.
	 */
	final ApplicationInfo getSelectedApplication() {
		ApplicationInfo app = null;
		if (applicationCombo != null) {
			int selIdx = applicationCombo.getSelectionIndex();
			if (selIdx > -1) {
				if (applications.length > selIdx) {
					app = applications[selIdx];
				}
			}
		}
		return app;
	}

	final IZendTarget getSelectedTarget() {
		if (targetsCombo != null) {
			return targetsCombo.getSelected();
		}
		return null;
	}

	/**
	 * An empty password field counts as missing, so validatePage treats it like null.
	 */
	private String getPassword() {
		String password = null;
		if (passwordText != null) {
			password = passwordText.getText();
			if (password.length() <= 0) {
				password = null;
			}
		}
		return password;
	}

	/**
	 * Derives the user name as the first dot-separated label of the target's host, e.g. host
	 * dev.example.org gives dev; splitting a host made only of dots returns an empty array, hence
	 * the length check.
	 */
	private String getUserName() {
		IZendTarget sel = getSelectedTarget();
		if (sel != null) {
			String possibleUserNames[] = sel.getHost().getHost().split("\\."); //$NON-NLS-1$
			if (possibleUserNames.length > 0) {
				return possibleUserNames[0];
			}
		}
		return null;
	}

	private URIish getRepositoryUri() {
		URIish git = null;
		IZendTarget sel = getSelectedTarget();
		ApplicationInfo selApp = getSelectedApplication();
		try {
			URL url = new URL(selApp.getBaseUrl());
			String rootPath = url.getPath();
			String appName = rootPath != null && rootPath.length() > 0 ? rootPath
					.substring(1).replace('/', '-') : "container-root"; //$NON-NLS-1$
			if (PhpcloudData.failureCount != 0) {
				appName = "container-root"; //$NON-NLS-1$
			}
			git = new URIish(
					"https://" + getUserName() + "@" + sel.getHost().getHost() + "/git/" + appName + ".git"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} catch (URISyntaxException e) {
			Activator.log(e);
		} catch (MalformedURLException e) {
			Activator.log(e);
		}
		return git;
	}

	private void createApplicationControls(Composite parent) {
		createLabel(Messages.NewPhpcloudProjectPage_ApplicationLabel, parent);
		Composite btnParent = new Composite(parent, SWT.NONE);
		btnParent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout btnLayout = new GridLayout(2, false);
		btnLayout.marginWidth = 0;
		btnLayout.marginHeight = 0;
		btnParent.setLayout(btnLayout);

		applicationCombo = new Combo(btnParent, SWT.DROP_DOWN | SWT.READ_ONLY
				| SWT.SIMPLE);
		applicationCombo
				.setToolTipText(Messages.NewPhpcloudProjectPage_ApplicationTooltip);
		applicationCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Fills the project name from the chosen application only while the name field is empty,
		// so a typed name is not overwritten; the page is revalidated on every path through the
		// handler.
		applicationCombo.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				String projectName = absproject.getText();
				if (projectName == null || projectName.length() == 0) {
					ApplicationInfo app = getSelectedApplication();
					if (app.getAppName() != null) {
						absproject.setText(app.getAppName());
						if (PhpcloudData.failureCount == 0) {
							validatePage();
							return;
						}
					}
					if (app.getUserAppName() != null) {
						absproject.setText(app.getUserAppName());
					}
				}
				validatePage();
			}

		});

		Button refreshButton = new Button(btnParent, SWT.PUSH);
		refreshButton.setText(Messages.NewPhpcloudProjectPage_RefreshButton);
		refreshButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				refreshApplications();
			}

		});
	}

	/**
	 * Opens the add-target dialog for the cloud details type; when a target comes back, the combo
	 * is reloaded and the new target is selected by id before its stored password is loaded.
	 */
	private void createAddTargetLink(Composite parent) {
		Link addTargetLink = new Link(parent, SWT.NONE);
		addTargetLink.setText("<a>" + Messages.NewPhpcloudProjectPage_AddTargetLink + "</a>");//$NON-NLS-1$ //$NON-NLS-2$
		addTargetLink.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				AddTargetAction action = new AddTargetAction();
				action.setType("org.weldevex.php.zendserver.deployment.ui.targets.DevCloudDetailsComposite"); //$NON-NLS-1$
				action.run();
				IZendTarget target = action.getTarget();
				if (target != null) {
					targetsCombo.updateItems();
					targetsCombo.select(target.getId());
					loadSavedPassword();
				}
			}
		});
		GridData grid = new GridData(GridData.HORIZONTAL_ALIGN_END);
		grid.horizontalSpan = 2;
		addTargetLink.setLayoutData(grid);
	}

	private void createCreateAppLink(Composite parent) {
		Link createAppLink = new Link(parent, SWT.NONE);
		createAppLink.setText("<a>" + Messages.NewPhpcloudProjectPage_CreateAppLink + "</a>");//$NON-NLS-1$ //$NON-NLS-2$
		createAppLink.addListener(SWT.Selection, new Listener() {

			// Creates a remote application named after the project. The handler returns silently
			// if a workspace project of that name exists and loads the application list if it is
			// empty. It refuses with an error when an existing application already matches the
			// name.
			public void handleEvent(Event event) {
				if (getProjectName() != null && !getProjectName().isEmpty()) {
					if (getProjectHandle().exists()) {
						return;
					}
					IZendTarget sel = getSelectedTarget();
					IWizardContainer container = getWizard().getContainer();
					if (applications == null || applications.length == 0) {
						refreshApplications();
					}
					for (ApplicationInfo app : applications) {
						if (matchesApplication(app, getProjectName())) {
							setErrorMessage(Messages.NewPhpcloudProjectPage_CreateAppErrorMessag);
							setPageComplete(false);
							return;
						}
					}
					// The operation is forked and cannot be cancelled; a failure is logged and
					// ends the handler without refreshing the list.
					if (sel != null && container != null) {
						try {
							container
									.run(true, false,
											new CreateApplicationOperation(
													getProjectName(),
													sel));
						} catch (InvocationTargetException e) {
							Activator.log(e);
							return;
						} catch (InterruptedException e) {
							Activator.log(e);
							return;
						}
					}
					// After reloading, the combo selects the matching entry; if several match, the
					// loop leaves the last one selected.
					refreshApplications();
					for (int i = 0; i < applications.length; i++) {
						if (matchesApplication(applications[i], getProjectName())) {
							applicationCombo.select(i);
						}
					}
					validatePage();
				} else {
					MessageDialog.openError(getShell(),
							Messages.NewPhpcloudProjectPage_CreateNewAppErrorTitle,
							Messages.NewPhpcloudProjectPage_CreateNewAppErrorDesc);
					return;
				}
			}

		});
		GridData grid = new GridData(GridData.HORIZONTAL_ALIGN_END);
		grid.horizontalSpan = 2;
		createAppLink.setLayoutData(grid);
	}

	protected boolean matchesApplication(ApplicationInfo app, String projectName) {
		try {
			URL url = new URL(app.getBaseUrl());
			String rootPath = url.getPath();
			String appName = rootPath != null && rootPath.length() > 0 ? rootPath
					.substring(1) : rootPath;
			if (projectName.equals(app.getAppName())
					|| appName.equals(projectName)) {
				return true;
			}
		} catch (MalformedURLException e) {
			// an invalid base URL is treated as no match
		}
		return false;
	}

	/**
	 * The target combo lists only phpcloud targets; changing the selection loads that target's
	 * stored password before revalidating.
	 */
	private void createTargetControls(Composite parent) {
		targetsCombo = new TargetsCombo(TargetsCombo.Type.PHPCLOUD);
		targetsCombo.setLabel(Messages.NewPhpcloudProjectPage_ContainerLabel);
		targetsCombo
				.setTooltip(Messages.NewPhpcloudProjectPage_Containertooltip);
		targetsCombo.createControl(parent);
		targetsCombo.getCombo().addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				loadSavedPassword();
				validatePage();
			}

		});
	}

	/**
	 * Overwrites the password field only when a password is stored for the selected target;
	 * otherwise whatever was typed stays. passwordText must already exist, which is why
	 * createPasswordControls calls this only after creating it.
	 */
	protected void loadSavedPassword() {
		IZendTarget selectedTarget = getSelectedTarget();
		if (selectedTarget != null) {
			String savedPassword = TargetsManagerService.INSTANCE
					.getContainerPassword(selectedTarget);
			if (savedPassword != null) {
				passwordText.setText(savedPassword);
			}
		}
	}

	private void createPasswordControls(Composite parent) {
		Composite controls = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		controls.setLayout(layout);
		controls.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2,
				1));

		createLabel(Messages.NewPhpcloudProjectPage_PasswordLabel, controls);
		passwordText = new Text(controls, SWT.SINGLE | SWT.PASSWORD
				| SWT.BORDER);
		passwordText.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {
				validatePage();
			}

		});
		passwordText.setToolTipText(Messages.NewPhpcloudProjectPage_PasswordTooltip);
		passwordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		loadSavedPassword();

		// spacer
		new Label(controls, SWT.NONE);

		savePasswordButton = new Button(controls, SWT.CHECK);
		savePasswordButton.setLayoutData(new GridData(GridData.FILL_BOTH));
		savePasswordButton
				.setText(Messages.NewPhpcloudProjectPage_SavePasswordLabel);
	}

	/**
	 * Labels get a fixed width hint of 110 pixels so the label column lines up across rows.
	 */
	private void createLabel(String message, Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(message);
		GridData data = new GridData();
		data.widthHint = 110;
		label.setLayoutData(data);
	}

	/**
	 * Loads the selected target's applications through the wizard container on a forked,
	 * non-cancellable thread, then refills the combo; with no target or no container nothing
	 * happens and the previous list remains.
	 */
	final void refreshApplications() {
		final IZendTarget sel = getSelectedTarget();
		IWizardContainer container = getWizard().getContainer();
		if (sel != null && container != null) {
			try {
				container.run(true, false, new IRunnableWithProgress() {

					public void run(IProgressMonitor monitor) {
						boolean continueOnError = PhpcloudData.failureCount != 0;

						StatusChangeListener sl = new StatusChangeListener(
								monitor);
						ZendApplication app = new ZendApplication(
								new EclipseMappingModelLoader());
						app.addStatusChangeListener(sl);
						// Cleared first so that an error or a missing list leaves no stale
						// entries.
						applications = new ApplicationInfo[0];
						PhpcloudContainerListener listener = new PhpcloudContainerListener(
								sel);
						// The container listener is registered only for the duration of this
						// request and is removed in finally even if getStatus throws.
						WebApiClient.registerPreRequestListener(listener);
						try {
							ApplicationsList list = app.getStatus(sel.getId());
							IStatus status = sl.getStatus();

							// An error status is shown to the user; unless failureCount is nonzero
							// the run ends here with the emptied list.
							if (status.getCode() == StatusCode.ERROR) {
								StatusManager.getManager().handle(
										new SdkStatus(status),
										StatusManager.SHOW);
								if (!continueOnError) {
									return;
								}
								errorCount++;
							}
							if (list != null
									&& list.getApplicationsInfo() != null) {
								applications = list.getApplicationsInfo()
										.toArray(new ApplicationInfo[] {});
							}
						} finally {
							WebApiClient.unregisterPreRequestListener(listener);
						}
					}

				});
				populateApplicationCombo(applicationCombo);
			} catch (InvocationTargetException e) {
				Activator.log(e);
			} catch (InterruptedException e) {
				Activator.log(e);
			}
		}
	}

	/**
	 * Rebuilds the combo on the UI thread through syncExec, because applications may have been
	 * assigned on the forked thread. Items follow array order, each showing the application name
	 * and the user application name, then the first item, if any, is selected and the page
	 * revalidated.
	 */
	private void populateApplicationCombo(final Combo combo) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				combo.removeAll();
				if (applications.length != 0) {

					for (ApplicationInfo app : applications) {
						combo.add(app.getAppName() + " (name: " //$NON-NLS-1$
								+ app.getUserAppName() + ")"); //$NON-NLS-1$
					}
				}
				if (combo.getItemCount() > 0) {
					combo.select(0);
				}
				validatePage();
			}
		});
	}

}
