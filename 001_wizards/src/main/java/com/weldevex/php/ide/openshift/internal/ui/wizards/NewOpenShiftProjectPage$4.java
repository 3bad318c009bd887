package com.weldevex.php.ide.openshift.internal.ui.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Option selection handler. It applies the option change first, so validation sees the new state.
 */
class NewOpenShiftProjectPage$4 extends SelectionAdapter {
    final NewOpenShiftProjectPage page;

    NewOpenShiftProjectPage$4(NewOpenShiftProjectPage newOpenShiftProjectPage){
        page = newOpenShiftProjectPage;
    }

	public void widgetSelected(SelectionEvent e) {
		page.handleOptionChange();
		page.setPageComplete(page.validatePage());
	}
}
