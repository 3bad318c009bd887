/* Stand-in for the deployment SDK (not served anywhere): a deployment target, a container or an
 * OpenShift account. */
package org.weldevex.sdklib.target;

import java.net.URL;

public interface IZendTarget {

	String getId();

	URL getHost();

	String getKey();

	String getSecretKey();

	String getProperty(String name);
}
