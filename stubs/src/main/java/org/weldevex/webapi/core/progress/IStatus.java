/* Stand-in for the web API client (not served anywhere): how a request ended. */
package org.weldevex.webapi.core.progress;

public interface IStatus {

	StatusCode getCode();

	String getMessage();
}
