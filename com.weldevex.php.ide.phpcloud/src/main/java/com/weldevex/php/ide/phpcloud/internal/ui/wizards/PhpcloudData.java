/*
 * Extends the Git wizard data with the phpcloud provider name and a save-password flag; the static
 * failureCount is shared with NewPhpcloudProjectPage.
 */
package com.weldevex.php.ide.phpcloud.internal.ui.wizards;

import com.weldevex.php.ide.git.internal.ui.wizards.GitFieldData;

public class PhpcloudData extends GitFieldData {
	private boolean savePassword;
	public static int failureCount = 0;

	public String getProviderName() {
		return "phpcloud"; //$NON-NLS-1$
	}

	public boolean isSavePassword() {
		return savePassword;
	}

	public void setSavePassword(boolean savePassword) {
		this.savePassword = savePassword;
	}
}
