package com.weldevex.php.ide.openshift.internal.ui.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that only recomputes page completion. It has no other side effect.
 */
class NewOpenShiftProjectPage$5 extends SelectionAdapter {
    final NewOpenShiftProjectPage page;

    NewOpenShiftProjectPage$5(NewOpenShiftProjectPage newOpenShiftProjectPage){
        page = newOpenShiftProjectPage;
    }

	public void widgetSelected(SelectionEvent e) {
		page.setPageComplete(page.validatePage());
	}
}
