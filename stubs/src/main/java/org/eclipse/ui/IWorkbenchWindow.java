/* Stand-in for the Eclipse workbench API (not served as a bundle): only what the wizards call. */
package org.eclipse.ui;

public interface IWorkbenchWindow {

	IWorkbenchPage getActivePage();
}
