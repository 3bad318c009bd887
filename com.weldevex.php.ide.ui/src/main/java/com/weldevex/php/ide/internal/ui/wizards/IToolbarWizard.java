package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.jface.wizard.IWizard;

/**
 * A new project wizard whose pages are built by {@link AbstractNewProjectCreationPage}.
 */
public interface IToolbarWizard extends IWizard {
}
