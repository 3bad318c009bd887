package com.weldevex.php.ide.internal.ui.wizards;

/**
 * The kind of server a new project is configured for.
 */
public enum ServerConfig {
	ZEND_SERVER
}
