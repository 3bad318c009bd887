package com.weldevex.php.ide.openshift.internal.ui.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Modify listener that applies the edit, then recomputes page completion from the updated state.
 */
class NewOpenShiftProjectPage$6 implements Listener {
    final NewOpenShiftProjectPage page;

    NewOpenShiftProjectPage$6(NewOpenShiftProjectPage newOpenShiftProjectPage){
        page = newOpenShiftProjectPage;
    }

	public void handleEvent(Event e) {
		page.handleModification();
		page.setPageComplete(page.validatePage());
	}
}
