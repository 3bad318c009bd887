/* Stand-in for the Eclipse workbench API (not served as a bundle): only what the wizards call. */
package org.eclipse.ui;

import org.eclipse.ui.help.IWorkbenchHelpSystem;

public interface IWorkbench {

	IWorkbenchHelpSystem getHelpSystem();

	IWorkbenchWindow getActiveWorkbenchWindow();
}
