/* Stand-in for the Eclipse workbench API (not served as a bundle): one workbench with one window
 * and page; help requests are only printed. */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public final class PlatformUI {

	private static final IWorkbench WORKBENCH = new StandInWorkbench();

	private PlatformUI() {
	}

	public static IWorkbench getWorkbench() {
		return WORKBENCH;
	}

	private static class StandInWorkbench implements IWorkbench, IWorkbenchWindow,
			IWorkbenchHelpSystem {

		private final IWorkbenchPage page = new IWorkbenchPage();

		public IWorkbenchHelpSystem getHelpSystem() {
			return this;
		}

		public IWorkbenchWindow getActiveWorkbenchWindow() {
			return this;
		}

		public IWorkbenchPage getActivePage() {
			return page;
		}

		public void setHelp(Control control, String helpId) {
			control.addHelpListener(e -> System.out.println("Help: " + helpId));
		}
	}
}
