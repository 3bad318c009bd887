/*
 * Drives the wizard through a real WizardDialog against a local cloud folder and SFTP server,
 * checking the application list, validation messages and both finish paths. startCloud builds the
 * cloud once for the class: two targets, with applications only on os1. openWizard opens a new
 * dialog before each test; opening it shows the settings page, which loads the preselected
 * target's applications. The tests share the cloud and the workspace, so each one creates projects
 * under its own name.
 */
package com.weldevex.php.ide.openshift.internal.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ide.internal.ui.wizards.NewProjectCreationOperation;
import com.weldevex.php.remoteproject.internal.ui.jobs.AutoDeployLaunchJob;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.weldevex.php.zendserver.deployment.core.targets.TargetsManagerService;
import org.weldevex.sdklib.internal.target.ZendTarget;

import stubs.servers.CloudSftpServer;

/** The OpenShift wizard as the host opens it, on a stand-in cloud with two applications. */
class NewOpenShiftProjectWizardTest {

	/**
	 * Static, so JUnit creates one folder that every test in the class shares.
	 */
	@TempDir
	static File cloud;
	static CloudSftpServer sftp;

	NewOpenShiftProjectWizard wizard;
	WizardDialog dialog;
	NewOpenShiftProjectPage page;

	@BeforeAll
	static void startCloud() throws Exception {
		// Points the targets service at the temporary folder before any target is added.
		System.setProperty(TargetsManagerService.CLOUD_PROPERTY, cloud.getPath());
		File key = new File(cloud, "id_rsa");
		CloudSftpServer.createKey(key, new File(cloud, "authorized_keys"));
		ZendTarget target = TargetsManagerService.INSTANCE.add("os1", "openshift",
				"https://localhost", "key", "secret");
		target.setProperty("openshift.uuid", "user");
		target.setProperty("ssh-private-key", key.getPath());
		target.save();
		// os2 has no SSH key properties and starts with no applications.
		TargetsManagerService.INSTANCE.add("os2", "openshift", "https://localhost", "key", "secret");
		for (String name : new String[] { "shop", "blog" }) {
			File folder = TargetsManagerService.getApplicationFolder("os1", name);
			new File(folder, "files/lib").mkdirs();
			Files.writeString(new File(folder, "files/index.php").toPath(), "<?php // " + name);
			Files.writeString(new File(folder, "files/lib/util.php").toPath(), "<?php");
			// Gives each application the fields the page shows and uses: name, user name, base URL
			// and installed location.
			Files.writeString(new File(folder, "app.properties").toPath(), "appName=" + name
					+ "\nuserAppName=" + name + "\nbaseUrl=http://localhost/" + name
					+ "\ninstalledLocation=/apps/os1/" + name + "/files\n");
		}
		// Serves the cloud folder on port 22, the standard SSH port.
		sftp = new CloudSftpServer(22, cloud, new File(cloud, "authorized_keys"));
	}

	@AfterAll
	static void stopCloud() throws Exception {
		sftp.close();
	}

	@BeforeEach
	void openWizard() {
		// Makes sure a Display exists on this thread before any widget is created.
		Display.getDefault();
		wizard = new NewOpenShiftProjectWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		dialog = new WizardDialog(null, wizard);
		// Otherwise open would block until the dialog closed and the test could not go on.
		dialog.setBlockOnOpen(false);
		dialog.open();
		// The page is registered under its class name, which its constructor passes to WizardPage.
		page = (NewOpenShiftProjectPage) wizard.getPage(NewOpenShiftProjectPage.class.getName());
	}

	@AfterEach
	void closeWizard() {
		dialog.close();
	}

	@Test
	void opensWithTheTargetsApplicationsAndTheFirstOnesName() {
		// blog is expected before shop, although startCloud created shop first.
		assertArrayEquals(new String[] { "blog (name: blog)", "shop (name: shop)" },
				page.applicationCombo.getItems());
		// The empty project name was filled in from the first loaded application.
		assertEquals("blog", page.getProjectName());
		// Complete with defaults alone: a name, a preselected target and the new application
		// choice.
		assertTrue(page.isPageComplete());
	}

	@Test
	void finishForANewApplicationDeploysGeneratedSources() throws Exception {
		// a target of its own, so that os1 keeps the two applications that the other tests read
		Combo targets = (Combo) Arrays.stream(((Composite) page.getControl()).getChildren())
				.filter(Combo.class::isInstance).findFirst().get();
		targets.select(targets.indexOf("os2 (localhost)"));
		// select fires no Selection event, so it is sent by hand; the listener then loads os2's
		// applications.
		targets.notifyListeners(SWT.Selection, new Event());
		page.nameText.setText("fresh");
		// No existing application is chosen, so the finish deploys the project as a new one.
		assertTrue(wizard.performFinish());

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("fresh");
		assertTrue(project.hasNature(NewProjectCreationOperation.PHP_NATURE));
		assertTrue(project.getFile(".buildpath").exists());
		// The descriptor is expected to be open in the active editor after the finish.
		assertEquals(project.getFile("deployment.xml"), PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage().getActiveEditorFile());
		File deployed = new File(TargetsManagerService.getApplicationFolder("os2", "fresh"), "files");
		assertEquals(Files.readString(project.getFile("index.php").getLocation().toFile().toPath()),
				Files.readString(new File(deployed, "index.php").toPath()));
		assertTrue(new File(deployed, "deployment.xml").exists());
		// Expected as the host followed by the project name.
		assertEquals("http://localhost/fresh", pref(project, AutoDeployLaunchJob.NODE, "baseURL"));
		assertEquals("localhost", pref(project, ServersManager.NODE, ServersManager.DEFAULT_SERVER));
	}

	@Test
	void finishForAnExistingApplicationDownloadsItOverSftp() throws Exception {
		select(page.existingAppButton, page.newAppButton);
		// Index 1 is shop, by the order the first test checks.
		page.applicationCombo.select(1);
		// The name stays blog because it is not empty, so the listener only revalidates.
		page.applicationCombo.notifyListeners(SWT.Selection, new Event());
		sftp.close(); // no SSH service: the download, and so the finish, fails
		page.nameText.setText("nosftp");
		// The failure is logged and performFinish returns false.
		assertFalse(wizard.performFinish());
		sftp = new CloudSftpServer(22, cloud, new File(cloud, "authorized_keys"));
		// A new name, because the failed finish had already run project creation before the
		// download, and that is not undone.
		page.nameText.setText("shopcopy");
		assertTrue(wizard.performFinish());

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("shopcopy");
		assertEquals("<?php // shop", Files.readString(project.getFile("index.php").getLocation()
				.toFile().toPath()));
		// A file in a subfolder shows that nested folders are copied too.
		assertTrue(project.getFile("lib/util.php").exists());
		assertTrue(project.getFile("deployment.xml").exists());
		// Expected to match the baseUrl written in shop's app.properties.
		assertEquals("http://localhost/shop", pref(project, AutoDeployLaunchJob.NODE, "baseURL"));
	}

	@Test
	void validatePageShowsWhyTheProjectCannotBeCreated() throws Exception {
		page.nameText.setText("");
		// setText fired Modify, so the page was already revalidated; this call returns the result.
		assertFalse(page.validatePage());
		// An empty name is shown as a plain message, not an error, so it is read with getMessage.
		assertEquals(com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationPage_NameEmpty,
				page.getMessage());

		// Creating the project makes the name taken; the next setText revalidates through the
		// Modify listener.
		ResourcesPlugin.getWorkspace().getRoot().getProject("taken").create(null);
		page.nameText.setText("taken");
		assertEquals(com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationPage_ProjectExists,
				page.getErrorMessage());

		page.nameText.setText("other");
		select(page.existingAppButton, page.newAppButton);
		// With nothing selected, getSelectedApplication returns null, which gives the
		// NoApplication error.
		page.applicationCombo.deselectAll();
		assertFalse(page.validatePage());
		assertEquals(Messages.NewOpenShiftProjectPage_NoApplication, page.getErrorMessage());
	}

	@Test
	void validatePageWantsATarget() {
		dialog.close();
		// The reopened wizard reads a folder with no targets; the property is restored at once so
		// later tests see both targets.
		System.setProperty(TargetsManagerService.CLOUD_PROPERTY, cloud.getPath() + "/empty");
		// The dialog this opens is closed by closeWizard after the test.
		openWizard();
		System.setProperty(TargetsManagerService.CLOUD_PROPERTY, cloud.getPath());
		page.nameText.setText("notarget");
		assertEquals(Messages.NewOpenShiftProjectPage_NoTarget, page.getErrorMessage());
	}

	@Test
	void loadingFromAnUnknownTargetReportsTheErrorAndLeavesNoApplications() throws Exception {
		// A target that was never added to the targets service.
		ZendTarget gone = new ZendTarget(new File(cloud, "gone.properties"));
		gone.setProperty("id", "gone");
		List<IStatus> logged = new ArrayList<IStatus>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		// On only around this run and off again in finally, so no other test advances the counter.
		NewOpenShiftProjectPage.trackRuns = true;
		try {
			// Runs the operation directly on the test thread, without the wizard's container.
			page.new LoadApplicationsOperation(gone).run(new NullProgressMonitor());
		} finally {
			NewOpenShiftProjectPage.trackRuns = false;
			Platform.removeLogListener(listener);
		}
		// The reset before loading leaves the array empty after the error.
		assertEquals(0, page.applications.length);
		// The error is expected to reach the platform log through the status handler.
		assertEquals(IStatus.ERROR, logged.get(0).getSeverity());
		assertEquals("Unknown target: gone", logged.get(0).getMessage());
		// The counter starts at 0, so one tracked run leaves 1; it is set back to 0 for later
		// runs.
		assertEquals(1, OpenShiftData.loadCount);
		OpenShiftData.loadCount = 0;
	}

	/**
	 * setSelection neither unticks the other radio nor fires an event, so both buttons are set and
	 * only the one turned on is notified, which runs its listener.
	 */
	static void select(Button on, Button off) {
		on.setSelection(true);
		off.setSelection(false);
		on.notifyListeners(SWT.Selection, new Event());
	}

	static String pref(IProject project, String node, String key) {
		// Returns null when the key was never stored.
		return new ProjectScope(project).getNode(node).get(key, null);
	}
}
