package com.weldevex.php.ide.git.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.wizards.ProjectFieldData;

import org.eclipse.egit.core.securestorage.UserPasswordCredentials;
import org.eclipse.jgit.transport.URIish;

/**
 * Project data for a project cloned from a Git repository.
 */
public class GitFieldData extends ProjectFieldData {

	private URIish repositoryUri;
	private UserPasswordCredentials credentials;

	/** The name of the remote that the clone points at. */
	public String getProviderName() {
		return "origin"; //$NON-NLS-1$
	}

	public URIish getRepositoryUri() {
		return repositoryUri;
	}

	public void setRepositoryUri(URIish repositoryUri) {
		this.repositoryUri = repositoryUri;
	}

	public UserPasswordCredentials getCredentials() {
		return credentials;
	}

	public void setCredentials(UserPasswordCredentials credentials) {
		this.credentials = credentials;
	}
}
