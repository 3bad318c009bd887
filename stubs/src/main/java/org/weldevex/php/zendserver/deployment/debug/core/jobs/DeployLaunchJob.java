/* Stand-in for the deployment plug-in (not served anywhere): deploying copies the project's files
 * into the stand-in cloud folder, apps/<target id>/<application>/files, and records the
 * application there; the base URL's "default" host becomes the target's host. A phpcloud
 * container also gives the application its Git repository, git/<application>.git, with the
 * deployed files committed. */
package org.weldevex.php.zendserver.deployment.debug.core.jobs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.weldevex.php.zendserver.deployment.core.debugger.IDeploymentHelper;
import org.weldevex.php.zendserver.deployment.core.targets.TargetsManagerService;
import org.weldevex.sdklib.target.IZendTarget;

public class DeployLaunchJob {

	private static final String PLUGIN_ID = "org.weldevex.php.zendserver.deployment.debug.core";

	private final IDeploymentHelper helper;
	private final IProject project;

	public DeployLaunchJob(IDeploymentHelper helper, IProject project) {
		this.helper = helper;
		this.project = project;
	}

	public IStatus run(IProgressMonitor monitor) {
		IZendTarget target = TargetsManagerService.INSTANCE.getTargetById(helper.getTargetId());
		if (target == null) {
			return new Status(IStatus.ERROR, PLUGIN_ID, "Unknown target: " + helper.getTargetId());
		}
		String name = helper.getAppName();
		File folder = TargetsManagerService.getApplicationFolder(target.getId(), name);
		Path files = new File(folder, "files").toPath();
		Path source = project.getLocation().toFile().toPath();
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path copy = files.resolve(source.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(copy);
				} else {
					Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
				}
			}
			helper.setBaseURL(helper.getBaseURL().toString().replaceFirst("//default/",
					"//" + target.getHost().getHost() + '/'));
			Properties app = new Properties();
			app.setProperty("appName", name);
			app.setProperty("userAppName", name);
			app.setProperty("baseUrl", helper.getBaseURL().toString());
			app.setProperty("installedLocation", "/apps/" + target.getId() + '/' + name + "/files");
			try (OutputStream out = new FileOutputStream(new File(folder, "app.properties"))) {
				app.store(out, null);
			}
			if ("phpcloud".equals(target.getProperty("type"))) {
				File git = new File(TargetsManagerService.getCloudFolder(), "git/" + name + ".git");
				Git.init().setBare(true).setDirectory(git).call().close();
				try (Repository repository = new FileRepositoryBuilder().setGitDir(git)
						.setWorkTree(files.toFile()).build()) {
					Git work = new Git(repository);
					work.add().addFilepattern(".").call();
					work.commit().setMessage(name).call();
				}
			}
		} catch (IOException | GitAPIException e) {
			return new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e);
		}
		return Status.OK_STATUS;
	}

	public IDeploymentHelper getHelper() {
		return helper;
	}
}
