/* Stand-in for the welcome page plug-in (not served anywhere): a welcome page link that starts a
 * wizard; the host stand-in opens what getWizard returns. */
package org.weldevex.php.common.welcome;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;

public abstract class AbstractWelcomePageListener {

	public abstract IWizard getWizard(IWorkbench workbench);
}
