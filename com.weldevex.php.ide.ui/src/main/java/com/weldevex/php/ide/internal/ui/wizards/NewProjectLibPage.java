/*
 * Offers one check box per entry of LIBRARIES and, when updateData is called, stores the ticked
 * entries in the shared ProjectFieldData. createControl must run first: it creates the boxes,
 * while updateData only reads them. Before that, buttons is empty and updateData stores an empty
 * array.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.internal.core.utils.LibObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Second page of a new project wizard: the libraries to put on the project's include path.
 */
public class NewProjectLibPage extends WizardPage {

	static final LibObject[] LIBRARIES = { new LibObject(
			Messages.NewProjectLibPage_FrameworkLibrary, "org.weldevex.php.framework.CONTAINER") }; //$NON-NLS-1$

	private final ProjectFieldData data;
	/**
	 * Filled by createControl in LIBRARIES order, one button per library.
	 */
	private final List<Button> buttons = new ArrayList<Button>();

	public NewProjectLibPage(IToolbarWizard wizard, ProjectFieldData data) {
		super(NewProjectLibPage.class.getName(), Messages.NewProjectLibPage_Title, null);
		setWizard(wizard);
		setDescription(Messages.NewProjectLibPage_Description);
		this.data = data;
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		for (LibObject lib : LIBRARIES) {
			Button button = new Button(composite, SWT.CHECK);
			button.setText(lib.toString());
			// The library is kept on its button, so updateData reads it back without a separate
			// index.
			button.setData(lib);
			buttons.add(button);
		}
		setControl(composite);
	}

	/** Stores the ticked libraries; none while the page was never shown. */
	public void updateData() {
		List<LibObject> libs = new ArrayList<LibObject>();
		for (Button button : buttons) {
			if (button.getSelection()) {
				libs.add((LibObject) button.getData());
			}
		}
		// Always stores an array, never null; with nothing ticked its length is 0.
		data.setLibraries(libs.toArray(new LibObject[libs.size()]));
	}
}
