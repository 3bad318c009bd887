/*
 * Copies a remote application directory over SFTP into the project holding the given resource,
 * then refreshes that project. run authenticates with the private key named by a target property,
 * checks the host against a known_hosts file beside the key and opens an SFTP channel;
 * downloadDirectory walks basePath recursively, mapping each remote path below basePath onto the
 * same relative path under the project location. SSH, SFTP and I/O failures become
 * InvocationTargetException; a missing public key and workspace errors are only logged.
 */
package com.weldevex.php.remoteproject.ui.wizards;

import com.weldevex.php.ide.internal.ui.wizards.ProjectFieldData;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelSftp.LsEntry;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.weldevex.php.zendserver.deployment.core.targets.JSCHPubKeyDecryptor;
import org.weldevex.php.zendserver.deployment.ui.Activator;
import org.weldevex.sdklib.internal.target.PublicKeyNotFoundException;
import org.weldevex.sdklib.target.IZendTarget;

public class DownloadOperation implements IRunnableWithProgress {

	private IResource resource;
	private ProjectFieldData data;
	private String basePath;

	public DownloadOperation(IResource resource, ProjectFieldData data,
			String basePath) {
		this.resource = resource;
		this.data = data;
		this.basePath = basePath;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		try {
			monitor.beginTask(Messages.DownloadOperation_DownloadApplication,
					IProgressMonitor.UNKNOWN);
			IProject project = resource.getProject();
			IZendTarget target = data.getTarget();
			JSch jsch = new JSch();
			Session session = null;
			Channel channel = null;
			ChannelSftp channelSftp = null;
			try {
				JSCHPubKeyDecryptor decryptor = new JSCHPubKeyDecryptor();
				String privateKeyPath = target.getProperty("ssh-private-key"); //$NON-NLS-1$
				jsch.addIdentity(privateKeyPath, decryptor.getPassphase(privateKeyPath));
				// known_hosts is read from the key's directory, e.g. key /home/u/.ssh/id_rsa gives
				// /home/u/.ssh/known_hosts; with strict checking, connect fails for a host not
				// listed there.
				jsch.setKnownHosts(new File(privateKeyPath).getParent() + "/known_hosts"); //$NON-NLS-1$

				session = jsch.getSession(
						target.getProperty("openshift.uuid"), target.getHost().getHost(), 22); //$NON-NLS-1$
				session.setConfig("StrictHostKeyChecking", "yes"); //$NON-NLS-1$ //$NON-NLS-2$
				session.connect();
				channel = session.openChannel("sftp"); //$NON-NLS-1$
				channel.connect();
				channelSftp = (ChannelSftp) channel;
				downloadDirectory(channelSftp, basePath);
				channelSftp.exit();
			} catch (IOException e) {
				throw new InvocationTargetException(e);
			} catch (JSchException e) {
				throw new InvocationTargetException(e);
			} catch (SftpException e) {
				throw new InvocationTargetException(e);
			} catch (PublicKeyNotFoundException e) {
				// a target without a key, such as a phpcloud container: nothing to download
				Activator.log(e);
			} finally {
				// Runs even when the download throws, so the session is not left connected.
				if (session != null) {
					session.disconnect();
				}
			}
			// The refresh makes files written straight to disk visible in the workspace; it is
			// skipped when the download threw.
			project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		} catch (CoreException e) {
			Activator.log(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void downloadDirectory(ChannelSftp channelSftp, String path)
			throws SftpException, CoreException, IOException {
		channelSftp.cd(path);
		Vector<LsEntry> resources = channelSftp.ls("*"); //$NON-NLS-1$
		for (LsEntry item : resources) {
			try {
				String itemName = item.getFilename();
				// Removing basePath gives the relative folder, e.g. basePath /app and path
				// /app/lib give /lib, so item a.php lands in the project's lib/a.php;
				// getCanonicalPath resolves the doubled slash at the top level.
				String relativeSubpath = path.substring(basePath.length());
				File file = new File(
						resource.getProject().getLocation().toString() + '/'
								+ relativeSubpath + '/' + itemName);
				channelSftp.get(path + "/" + itemName, file.getCanonicalPath()); //$NON-NLS-1$
			} catch (SftpException e) {
				// SSH_FX_FAILURE from get is taken to mean the entry is a directory: its project
				// folder is created if absent and the walk recurses into it; any other SFTP error
				// ends the whole download.
				if (e.id == ChannelSftp.SSH_FX_FAILURE) {
					// TODO: verify that it is actually the remote dir that is
					// missing
					String subPath = path.substring(basePath.length());
					subPath += '/' + item.getFilename();
					IFolder folder = resource.getProject().getFolder(
							new Path(subPath));
					if (!folder.exists()) {
						folder.create(true, true, new NullProgressMonitor());
					}
					downloadDirectory(channelSftp,
							path + '/' + item.getFilename());
				} else {
					throw e;
				}
			}
		}
	}

}
