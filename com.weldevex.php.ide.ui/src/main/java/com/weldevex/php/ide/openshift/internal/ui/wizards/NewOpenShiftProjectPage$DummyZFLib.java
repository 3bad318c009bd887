/*
 * A ZendFrameworkLib subclass whose only addition is a toString returning a fixed message, so it
 * shows as that label wherever it is rendered as text.
 */
package com.weldevex.php.ide.openshift.internal.ui.wizards;

import org.weldevex.php.framework.ZendFrameworkLib;

class NewOpenShiftProjectPage$DummyZFLib extends ZendFrameworkLib {
    final NewOpenShiftProjectPage page;

    public NewOpenShiftProjectPage$DummyZFLib(NewOpenShiftProjectPage newOpenShiftProjectPage){
        page = newOpenShiftProjectPage;
    }
	@Override
	public String toString() {
		return com.weldevex.php.ide.internal.ui.wizards.Messages.NewProjectCreationPage_0;
	}
}
