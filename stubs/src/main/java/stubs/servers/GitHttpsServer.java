/* Stand-in for a container's Git service: Git's smart HTTP protocol over HTTPS on this machine
 * (the JDK's HTTPS server, JGit's upload pack), serving /git/<name>.git from a folder of bare
 * repositories to one user and password. The key store holds the server's certificate. */
package stubs.servers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.transport.PacketLineOut;
import org.eclipse.jgit.transport.RefAdvertiser.PacketLineOutRefAdvertiser;
import org.eclipse.jgit.transport.UploadPack;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Only fetches and clones are served: the info/refs advertisement is always for git-upload-pack,
 * whatever service the query names, and a request to git-receive-pack gets 404, whereas a standard
 * Git smart HTTP server also accepts pushes.
 */
public class GitHttpsServer implements AutoCloseable {

	private static final String SERVICE = "git-upload-pack";

	private final HttpsServer server;
	private final File repositories;

	public GitHttpsServer(int port, File repositories, File keyStore, char[] storePassword,
			final String user, final String password) throws IOException,
			GeneralSecurityException {
		this.repositories = repositories;
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			store.load(in, storePassword);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory
				.getDefaultAlgorithm());
		keys.init(store, storePassword);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/git/", this::handle).setAuthenticator(
				new BasicAuthenticator("git") {
					public boolean checkCredentials(String u, String p) {
						return user.equals(u) && password.equals(p);
					}
				});
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/git/".length());
		boolean advertise = path.endsWith("/info/refs");
		String name = path.substring(0, path.indexOf(".git/") + 4);
		File dir = new File(repositories, name);
		if (!dir.isDirectory() || !(advertise || path.endsWith('/' + SERVICE))) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		try (Repository repository = new FileRepositoryBuilder().setGitDir(dir).build()) {
			UploadPack pack = new UploadPack(repository);
			pack.setBiDirectionalPipe(false);
			exchange.getResponseHeaders().set("Content-Type", "application/x-" + SERVICE
					+ (advertise ? "-advertisement" : "-result"));
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				if (advertise) {
					PacketLineOut lines = new PacketLineOut(out);
					lines.writeString("# service=" + SERVICE + '\n');
					lines.end();
					pack.sendAdvertisedRefs(new PacketLineOutRefAdvertiser(lines));
				} else {
					// read whole: the server's body stream skips past its end
					InputStream body = new ByteArrayInputStream(exchange.getRequestBody()
							.readAllBytes());
					pack.upload("gzip".equals(exchange.getRequestHeaders().getFirst(
							"Content-Encoding")) ? new GZIPInputStream(body) : body, out, null);
				}
			}
		}
	}

	public void close() {
		server.stop(0);
	}
}
