package com.weldevex.php.ide.openshift.internal.ui.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Application selection handler. It offers the chosen application's name as the project name.
 */
class NewOpenShiftProjectPage$3 extends SelectionAdapter {
    final NewOpenShiftProjectPage page;

    NewOpenShiftProjectPage$3(NewOpenShiftProjectPage page){
        this.page = page;
    }

	public void widgetSelected(SelectionEvent e) {
		// Copies the name only when the project name is empty, which keeps user input.
		if (page.nameText != null && page.getProjectName()
				.isEmpty()) {
			page.nameText.setText(page.getSelectedApplication()
					.getAppName());
		}

		page.setPageComplete(page.validatePage());
	}
}
