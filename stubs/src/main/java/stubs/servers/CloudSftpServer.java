/* Stand-in for a cloud host's SSH service: a real SFTP server (Apache MINA SSHD) on this machine
 * that serves the stand-in cloud folder as its root and lets in the keys of an authorized_keys
 * file; it publishes its host key in the root's known_hosts, as a host's owner would. */
package stubs.servers;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Collections;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.config.keys.AuthorizedKeysAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;

public class CloudSftpServer implements Closeable {

	private final SshServer sshd = SshServer.setUpDefaultServer();

	public CloudSftpServer(int port, File root, File authorizedKeys)
			throws IOException, GeneralSecurityException {
		sshd.setHost("localhost");
		sshd.setPort(port);
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(
				new File(root, "hostkey.ser").toPath()));
		sshd.setPublickeyAuthenticator(new AuthorizedKeysAuthenticator(authorizedKeys.toPath()));
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(root.toPath()));
		sshd.start();
		StringBuilder knownHosts = new StringBuilder();
		for (java.security.KeyPair pair : sshd.getKeyPairProvider().loadKeys(null)) {
			knownHosts.append("localhost " + PublicKeyEntry.toString(pair.getPublic()) + "\n");
		}
		Files.writeString(new File(root, "known_hosts").toPath(), knownHosts);
	}

	/** Writes a new unencrypted RSA key and adds its public half to authorizedKeys. */
	public static void createKey(File privateKey, File authorizedKeys)
			throws IOException, JSchException {
		KeyPair pair = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 2048);
		privateKey.getParentFile().mkdirs();
		pair.writePrivateKey(privateKey.getPath());
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(authorizedKeys, true)) {
			pair.writePublicKey(out, "cloud");
		}
		pair.dispose();
	}

	public void close() throws IOException {
		sshd.stop();
	}
}
