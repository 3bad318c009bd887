/* Stand-in for PDT (not served as a bundle): the PHP versions a project can target. */
package org.eclipse.php.internal.core;

public enum PHPVersion {
	PHP5_3("php5.3"), PHP5_4("php5.4"), PHP5_5("php5.5");

	private final String alias;

	PHPVersion(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}
}
