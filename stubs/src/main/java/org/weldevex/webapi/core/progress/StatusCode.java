/* Stand-in for the web API client (not served anywhere). */
package org.weldevex.webapi.core.progress;

public enum StatusCode {
	OK, ERROR
}
