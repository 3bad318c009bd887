/*
 * Checks that building an SWT Browser writes a warning under this fragment's plug-in id to the
 * Eclipse platform log. A log listener collects each status while the Browser is built, and only
 * the first one collected is checked.
 */
package org.eclipse.swt.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class BrowserInitializerTest {

	@Test
	void creatingABrowserWarnsThatThePackedWebKitIsMissing() {
		List<IStatus> logged = new ArrayList<IStatus>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		Shell shell = new Shell(Display.getDefault());
		try {
			new Browser(shell, SWT.NONE);
		} catch (SWTError e) {
			// no WebKitGTK on this machine either: SWT's own error, after the initializer ran
		} finally {
			// This runs in finally so that the shell is disposed and the listener is detached even
			// when the Browser constructor throws.
			shell.dispose();
			Platform.removeLogListener(listener);
		}
		// If nothing was logged, get(0) throws IndexOutOfBoundsException, so the test fails with
		// an error rather than a failed assertion.
		assertEquals(IStatus.WARNING, logged.get(0).getSeverity());
		assertEquals("com.weldevex.swt.browser.webkit.linux.x86", logged.get(0).getPlugin());
	}
}
