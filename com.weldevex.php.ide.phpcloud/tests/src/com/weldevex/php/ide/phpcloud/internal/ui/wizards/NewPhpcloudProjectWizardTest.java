/*
 * Drives the phpcloud new project wizard end to end against a local HTTPS Git server. A class-wide
 * setup registers a container target, writes an application's properties, publishes a bare Git
 * repository for that application and serves it on localhost. Most tests open the wizard through
 * its launcher, type into page controls located by the find helpers, and check the workspace
 * project, its preferences and the saved password after finish. Two tests build the page or the
 * operation directly and check how settings are derived from a container and a base URL. The
 * static setup runs once and all tests share it.
 */
package com.weldevex.php.ide.phpcloud.internal.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ide.internal.core.utils.LibObject;
import com.weldevex.php.ide.internal.ui.wizards.ServerConfig;
import com.weldevex.php.ide.phpcloud.ui.LaunchPhpcloudWizard;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jgit.api.Git;
import org.eclipse.php.internal.debug.core.preferences.PHPProjectPreferences;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.weldevex.php.framework.internal.core.ZendFrameworkNature;
import org.weldevex.php.zendserver.deployment.core.targets.TargetsManagerService;
import org.weldevex.sdklib.internal.target.ZendTarget;
import org.weldevex.webapi.core.connection.data.ApplicationInfo;

import stubs.servers.GitHttpsServer;

/** The phpcloud wizard as the welcome page starts it, on a stand-in container with Git over HTTPS. */
class NewPhpcloudProjectWizardTest {

	/**
	 * JUnit creates this folder once for the class. It becomes the root where the targets service
	 * keeps containers and applications, and it also holds the repositories and the keystore.
	 */
	@TempDir
	static File cloud;
	static GitHttpsServer git;
	static ZendTarget target;

	NewPhpcloudProjectWizard wizard;
	WizardDialog dialog;
	NewPhpcloudProjectPage page;

	@BeforeAll
	static void startContainer() throws Exception {
		// Set before any service call, so the target and application folders resolve inside the
		// temporary folder.
		System.setProperty(TargetsManagerService.CLOUD_PROPERTY, cloud.getPath());
		target = TargetsManagerService.INSTANCE.add("dev1", "phpcloud", "https://localhost", "k", "s");
		File folder = TargetsManagerService.getApplicationFolder("dev1", "app1");
		folder.mkdirs();
		// The page reads these keys. The combo shows appName followed by (name: userAppName), and
		// the baseUrl path /app1 becomes the project's base path.
		Files.writeString(new File(folder, "app.properties").toPath(),
				"appName=app1\nuserAppName=App\nbaseUrl=http://localhost/app1\n");
		File work = new File(cloud, "work");
		// A working repository with one commit of index.php is cloned bare under git/app1.git, so
		// the server has a repository with content to hand out on finish.
		try (Git repo = Git.init().setDirectory(work).call()) {
			Files.writeString(new File(work, "index.php").toPath(), "<?php // app1");
			repo.add().addFilepattern("index.php").call();
			repo.commit().setMessage("app1").call();
		}
		Git.cloneRepository().setBare(true).setURI(work.toURI().toString())
				.setDirectory(new File(cloud, "git/app1.git")).call().close();
		File store = new File(cloud, "git.p12");
		// Generates a self-signed RSA key for localhost into a PKCS12 store. waitFor blocks until
		// keytool has written the file that the server and the trust store both need.
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "git", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext",
				"SAN=dns:localhost", "-keystore", store.getPath(), "-storetype", "PKCS12",
				"-storepass", "changeit").inheritIO().start().waitFor();
		// Trusting the same store lets JGit's HTTPS connection accept the server's self-signed
		// certificate.
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		git = new GitHttpsServer(443, new File(cloud, "git"), store, "changeit".toCharArray(),
				"localhost", "pw");
	}

	@AfterAll
	static void stopContainer() {
		git.close();
	}

	/**
	 * Stores the container password before the wizard is built, so the page can prefill it.
	 */
	void launch(String savedPassword) {
		TargetsManagerService.INSTANCE.setContainerPassword(target, savedPassword);
		// Makes sure a display exists on this thread before any widget is created.
		Display.getDefault();
		wizard = (NewPhpcloudProjectWizard) new LaunchPhpcloudWizard().getWizard(PlatformUI
				.getWorkbench());
		dialog = new WizardDialog(null, wizard);
		// The dialog does not block, so the test keeps running while it is open.
		dialog.setBlockOnOpen(false);
		dialog.open();
		page = (NewPhpcloudProjectPage) wizard.getPage(Messages.NewPhpcloudProjectPage_PageTitle);
	}

	@AfterEach
	void closeWizard() {
		// Tests that build the page themselves never set dialog, so there is nothing to close.
		if (dialog != null) {
			dialog.close();
		}
	}

	@Test
	void launcherOpensTheWizardWithTheSavedPasswordAndRefreshLoadsApplications() {
		launch("pw");
		assertEquals(2, wizard.getPageCount());
		// The password field is the first Text with the PASSWORD style, and it shows the password
		// that launch saved.
		assertEquals("pw", ((Text) find(page, c -> (c.getStyle() & SWT.PASSWORD) != 0)).getText());
		page.refreshApplications();
		// After a refresh, app1 is listed as its appName followed by its userAppName.
		assertEquals("app1 (name: App)", page.applicationCombo.getItem(0));
	}

	@Test
	void createApplicationDeploysANewOneThatFinishClonesAndRefusesADuplicate() throws Exception {
		launch("");
		// Switches the platform line separator to CRLF before the link is clicked, so the created
		// application's index.php is expected to use it on every line.
		InstanceScope.INSTANCE.getNode(Platform.PI_RUNTIME).put(Platform.PREF_LINE_SEPARATOR, "\r\n");
		((Text) find(page, c -> c instanceof Text)).setText("fresh");
		Link create = (Link) find(page, c -> c instanceof Link
				&& ((Link) c).getText().contains(Messages.NewPhpcloudProjectPage_CreateAppLink));
		// Clicking the create link deploys a new application named after the project text, fresh,
		// without creating the workspace project yet.
		create.notifyListeners(SWT.Selection, new Event());

		assertEquals("fresh", page.getSelectedApplication().getAppName());
		assertFalse(ResourcesPlugin.getWorkspace().getRoot().getProject("fresh").exists());
		String index = Files.readString(new File(TargetsManagerService.getApplicationFolder(
				"dev1", "fresh"), "files/index.php").toPath());
		// The counts are equal only if every LF is preceded by CR. For example, a\r\nb gives 2
		// parts either way, while a\nb gives 2 and 1.
		assertEquals(index.split("\n").length, index.split("\r\n").length);
		assertTrue(index.contains("\r\n"));

		// The second click asks for an application that now exists, and the page reports that as
		// an error.
		create.notifyListeners(SWT.Selection, new Event());
		assertEquals(Messages.NewPhpcloudProjectPage_CreateAppErrorMessag, page.getErrorMessage());

		((Text) find(page, c -> (c.getStyle() & SWT.PASSWORD) != 0)).setText("pw");
		// With the password entered, finish clones the new application into project fresh, whose
		// index.php must have the deployed file's text.
		assertTrue(wizard.performFinish());
		assertEquals(index, Files.readString(ResourcesPlugin.getWorkspace().getRoot().getProject("fresh")
				.getLocation().append("index.php").toFile().toPath()));
	}

	@Test
	void finishClonesTheApplicationAndSavesThePassword() throws Exception {
		launch("");
		((Text) find(page, c -> c instanceof Text)).setText("cloned");
		page.refreshApplications();
		((Text) find(page, c -> (c.getStyle() & SWT.PASSWORD) != 0)).setText("pw");
		((Button) find(page, c -> c instanceof Button
				&& Messages.NewPhpcloudProjectPage_SavePasswordLabel.equals(((Button) c).getText())))
				.setSelection(true);
		assertTrue(page.validatePage());
		// The clone's remote is named phpcloud, not origin. The default server comes from the
		// target host, and the base path comes from the baseUrl /app1.
		assertTrue(wizard.performFinish());

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("cloned");
		File dir = project.getLocation().toFile();
		assertEquals("<?php // app1", Files.readString(new File(dir, "index.php").toPath()));
		assertTrue(Files.readString(new File(dir, ".git/config").toPath()).contains("[remote \"phpcloud\"]"));
		assertEquals("localhost", new ProjectScope(project).getNode(ServersManager.NODE).get(
				ServersManager.DEFAULT_SERVER, null));
		assertEquals("/app1", new ProjectScope(project).getNode(PHPProjectPreferences.NODE).get(
				PHPProjectPreferences.BASE_PATH, null));
		assertTrue(project.getFile("deployment.xml").exists());
		assertEquals("pw", TargetsManagerService.INSTANCE.getContainerPassword(target));
	}

	@Test
	void settingsComeFromTheContainerHostAndTheApplicationsBaseUrl() throws Exception {
		// A second target whose host name differs from its id, so the user and the host can be
		// told apart in the repository URI.
		TargetsManagerService.INSTANCE.add("dev2", "phpcloud", "https://dev2.example.org", "k", "s");
		PhpcloudData data = new PhpcloudData();
		// The page is built without a dialog and its fields are set directly; data receives the
		// derived settings.
		page = new NewPhpcloudProjectPage(new NewPhpcloudProjectWizard(), data);
		page.createControl(new Shell());
		page.applications = new ApplicationInfo[] { new ApplicationInfo("shop", "Shop",
				"http://dev2.example.org/shop/front", null) };
		page.applicationCombo.setItems(new String[] { "shop" });
		page.applicationCombo.select(0);
		((Text) find(page, c -> (c.getStyle() & SWT.PASSWORD) != 0)).setText("secret");
		((Text) find(page, c -> c instanceof Text)).setText("shopping");
		assertTrue(page.validatePage());
		// another container, picked once the page is complete
		page.targetsCombo.select("dev2");
		// select alone fires no listeners, so the Selection event is sent by hand to make the page
		// recompute data.
		page.targetsCombo.getCombo().notifyListeners(SWT.Selection, new Event());

		assertEquals("dev2", data.getCredentials().getUser());
		assertEquals("https://dev2@dev2.example.org/git/shop-front.git", data.getRepositoryUri().toString());
		assertEquals("/shop/front", data.getBasePath());
		// An application matches by its name or by its base URL's path. A base URL that is not a
		// URL gives no path match.
		assertTrue(page.matchesApplication(page.applications[0], "shop"));
		assertTrue(page.matchesApplication(new ApplicationInfo("x", "x", "http://h/shopping", null), "shopping"));
		assertFalse(page.matchesApplication(new ApplicationInfo("x", "x", "no url", null), "no url"));
	}

	@Test
	void configureProjectFindsTheServerByHostAndPortAndAddsTheFrameworkNature() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ports");
		// The project is created and opened directly, so the operation only configures it.
		project.create(null);
		project.open(null);
		ServersManager.addServer(new Server("known", "http://ports.test:80"));
		PhpcloudData data = new PhpcloudData();
		data.setServerConfig(ServerConfig.ZEND_SERVER);
		data.setBasePath("/p");
		data.setServerUrl("http://ports.test");
		data.setLibraries(new LibObject[] { new LibObject("ZF", "org.weldevex.php.framework.CONTAINER") });
		// The project provider and the shell are null; these calls work on the project passed in.
		NewPhpcloudProjectOperation operation = new NewPhpcloudProjectOperation(data, null, null);
		operation.configureProject(project);
		assertEquals("known", new ProjectScope(project).getNode(ServersManager.NODE).get(
				ServersManager.DEFAULT_SERVER, null));

		// Port 8080 matches no server, so a new one named after the host ports.test becomes the
		// default, and the project's debug settings are switched to project scope.
		data.setServerUrl("http://ports.test:8080");
		operation.configureProject(project);
		assertEquals("ports.test", new ProjectScope(project).getNode(ServersManager.NODE).get(
				ServersManager.DEFAULT_SERVER, null));
		assertTrue(new ProjectScope(project).getNode("org.eclipse.php.debug.core.Debug_Process_Preferences")
				.getBoolean("org.eclipse.php.debug.core.use-project-settings", false));

		// The framework nature comes from the chosen library in populateProject.
		operation.populateProject(project, project.getLocation().toFile(), new NullProgressMonitor());
		assertTrue(project.hasNature(ZendFrameworkNature.ID));
	}

	static Control find(NewPhpcloudProjectPage page, Predicate<Control> wanted) {
		return find((Composite) page.getControl(), wanted);
	}

	/**
	 * Searches depth-first in child order, testing each child before its descendants, and returns
	 * the first match or null. The first plain Text found is the project name field that the tests
	 * fill.
	 */
	static Control find(Composite parent, Predicate<Control> wanted) {
		for (Control child : parent.getChildren()) {
			Control found = wanted.test(child) ? child
					: child instanceof Composite ? find((Composite) child, wanted) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
