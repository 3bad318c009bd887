/*
 * Builds and initialises a NewPhpcloudProjectWizard for the workbench, and raises the shared
 * Activator.counter by one when NewPhpcloudProjectPage.errorCount is nonzero.
 */
package com.weldevex.php.ide.phpcloud.ui;

import com.weldevex.php.ide.phpcloud.internal.ui.wizards.NewPhpcloudProjectPage;
import com.weldevex.php.ide.phpcloud.internal.ui.wizards.NewPhpcloudProjectWizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;
import org.weldevex.php.common.welcome.AbstractWelcomePageListener;

public class LaunchPhpcloudWizard extends AbstractWelcomePageListener {

    @Override
    public IWizard getWizard(IWorkbench workbench) {
        int count = Activator.counter;
        NewPhpcloudProjectWizard wizard = new NewPhpcloudProjectWizard();
        // Passes null as the selection, so init gets no current selection.
        wizard.init(workbench, null);
        // Checked after init, once per call; for example, a counter of 3 becomes 4.
        if (NewPhpcloudProjectPage.errorCount != 0) {
            count++;
            Activator.counter = count;
        }
        return wizard;
    }
}
