/* Stand-in for the deployment plug-in (not served anywhere): the passphrase of a target's private
 * key. The stand-in keeps no passphrases, so a key must be unencrypted; a missing key is an
 * error. */
package org.weldevex.php.zendserver.deployment.core.targets;

import java.io.File;

import org.weldevex.sdklib.internal.target.PublicKeyNotFoundException;

public class JSCHPubKeyDecryptor {

	public String getPassphase(String keyPath) throws PublicKeyNotFoundException {
		if (keyPath == null || !new File(keyPath).isFile()) {
			throw new PublicKeyNotFoundException("No private key at " + keyPath);
		}
		return null;
	}
}
