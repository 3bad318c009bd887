/* Stand-in for the Eclipse workbench API (not served as a bundle): only what the wizards call. */
package org.eclipse.ui.help;

import org.eclipse.swt.widgets.Control;

public interface IWorkbenchHelpSystem {

	void setHelp(Control control, String helpId);
}
