package com.weldevex.php.ide.openshift.internal.ui.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that applies the selection change, then updates page completion.
 */
class NewOpenShiftProjectPage$2 extends SelectionAdapter {
    final NewOpenShiftProjectPage page;

    NewOpenShiftProjectPage$2(NewOpenShiftProjectPage page){
        this.page = page;
    }

	public void widgetSelected(SelectionEvent event) {
		// Runs before validation so the page is checked against the new selection.
		page.handleSelectionChange();
		page.setPageComplete(page.validatePage());
	}
}
