/* Stand-in for the Eclipse workbench API (not served as a bundle). */
package org.eclipse.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;

public interface INewWizard extends IWizard {

	void init(IWorkbench workbench, IStructuredSelection selection);
}
