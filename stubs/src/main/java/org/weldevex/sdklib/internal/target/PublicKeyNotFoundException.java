/* Stand-in for the deployment SDK (not served anywhere). */
package org.weldevex.sdklib.internal.target;

public class PublicKeyNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public PublicKeyNotFoundException(String message) {
		super(message);
	}
}
