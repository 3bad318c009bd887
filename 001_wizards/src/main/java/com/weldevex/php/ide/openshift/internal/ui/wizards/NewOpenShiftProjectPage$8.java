package com.weldevex.php.ide.openshift.internal.ui.wizards;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Viewer selection listener. It only recomputes page completion when the viewer's selection
 * changes.
 */
class NewOpenShiftProjectPage$8 implements ISelectionChangedListener {
    final NewOpenShiftProjectPage page;

    NewOpenShiftProjectPage$8(NewOpenShiftProjectPage newOpenShiftProjectPage){
        page = newOpenShiftProjectPage;
    }

	public void selectionChanged(SelectionChangedEvent event) {
		page.setPageComplete(page.validatePage());
	}
}
