package com.weldevex.php.ide.openshift.internal.ui.wizards;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.swt.graphics.Image;

/**
 * Shows each PHPVersion by its alias. It has no images, and labels never change.
 */
public class NewOpenShiftProjectPage$PHPVersionLabelProvider implements ILabelProvider {
    final NewOpenShiftProjectPage page;

    public NewOpenShiftProjectPage$PHPVersionLabelProvider(NewOpenShiftProjectPage newOpenShiftProjectPage){
        page = newOpenShiftProjectPage;
    }

	/**
	 * Labels are fixed, so listeners are never notified and need not be stored.
	 */
	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {

	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	public Image getImage(Object element) {
		return null;
	}

	public String getText(Object element) {
		if (element instanceof PHPVersion) {
			return ((PHPVersion) element).getAlias();
		}
		// Elements that are not PHPVersion objects get no text.
		return null;
	}

}
