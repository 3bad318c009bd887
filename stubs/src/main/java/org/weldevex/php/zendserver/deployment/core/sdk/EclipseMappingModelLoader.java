/* Stand-in for the deployment plug-in (not served anywhere): in the product it loads the
 * deployment mapping model; the stand-in cloud needs none. */
package org.weldevex.php.zendserver.deployment.core.sdk;

public class EclipseMappingModelLoader {
}
