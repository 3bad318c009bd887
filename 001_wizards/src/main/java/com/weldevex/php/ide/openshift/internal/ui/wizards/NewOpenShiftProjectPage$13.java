package com.weldevex.php.ide.openshift.internal.ui.wizards;

import org.eclipse.swt.widgets.Combo;
import org.weldevex.webapi.core.connection.data.ApplicationInfo;

/**
 * Refills the application combo from page.applications, then revalidates the page. Runs as a
 * Runnable, so whoever schedules it decides which thread it runs on.
 */
class NewOpenShiftProjectPage$13 implements Runnable {
    final NewOpenShiftProjectPage page;

    private final Combo combo;

    NewOpenShiftProjectPage$13(NewOpenShiftProjectPage newOpenShiftProjectPage, Combo combo){
        page = newOpenShiftProjectPage;
        this.combo = combo;
    }
	public void run() {
		final int mode=OpenShiftData.mode;
		// Clearing first keeps repeated runs from adding the same applications twice.
		combo.removeAll();
			if (page.applications.length != 0) {
				for (final ApplicationInfo i : page.applications) {
					combo.add(i.getAppName() + " (name: " + i.getUserAppName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		// With no applications nothing is selected and the name is left alone, but the page is
		// still revalidated below.
		if (combo.getItemCount() > 0) {
			combo.select(0);
			// The project name is filled in only while it is empty, so a name the user typed is
			// never overwritten.
			if (page.nameText != null
					&& page.getProjectName().isEmpty()) {
				page.nameText.setText(page.getSelectedApplication().getAppName());
			}
		}

		page.validatePage();
	}
}
