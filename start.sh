#!/usr/bin/env bash
# Starts the program in the host stand-in: ./start.sh openshift | phpcloud | browser
# Needs the README's build first, and a display (DISPLAY, e.g. from Xvfb).
set -eu
cd "$(dirname "$0")"
run=$PWD/target/run
cloud=${WELDEVEX_CLOUD:-$run/cloud}
[ -d "$run/lib" ] || mvn -q -N dependency:copy-dependencies -DoutputDirectory="$run/lib"
if [ ! -d "$cloud" ]; then # a demo cloud: one OpenShift and one phpcloud target, one application each
	mkdir -p "$cloud/targets" "$cloud/apps/openshift1/blog/files" "$cloud/apps/phpcloud1/shop" "$cloud/git"
	ssh-keygen -q -t rsa -m PEM -N '' -f "$cloud/id_rsa" && cp "$cloud/id_rsa.pub" "$cloud/authorized_keys"
	printf 'id=openshift1\ntype=openshift\nhost=https://localhost\nkey=demo\nsecret=demo\nopenshift.uuid=demo\nssh-private-key=%s\n' \
		"$cloud/id_rsa" > "$cloud/targets/openshift1.properties"
	printf 'id=phpcloud1\ntype=phpcloud\nhost=https://localhost\nkey=demo\nsecret=demo\n' > "$cloud/targets/phpcloud1.properties"
	echo '<?php echo "blog";' > "$cloud/apps/openshift1/blog/files/index.php"
	printf 'appName=blog\nuserAppName=Blog\nbaseUrl=http://localhost/blog\ninstalledLocation=/apps/openshift1/blog/files\n' \
		> "$cloud/apps/openshift1/blog/app.properties"
	printf 'appName=shop\nuserAppName=Shop\nbaseUrl=http://localhost/shop\n' > "$cloud/apps/phpcloud1/shop/app.properties"
	work=$(mktemp -d) && echo '<?php echo "shop";' > "$work/index.php"
	git -C "$work" init -q && git -C "$work" add . && git -C "$work" -c user.name=demo -c user.email=demo@localhost commit -qm shop
	git clone -q --bare "$work" "$cloud/git/shop.git" && rm -rf "$work"
	keytool -genkeypair -alias git -keyalg RSA -dname CN=localhost -ext SAN=dns:localhost \
		-keystore "$cloud/git.p12" -storetype PKCS12 -storepass changeit 2>/dev/null
fi
bundles=
for jar in "$run"/lib/*.jar stubs/target/*.jar stubs/host/target/*.jar com.weldevex.*/target/*.jar; do
	jar=$(realpath "$jar")
	name=$(unzip -p "$jar" META-INF/MANIFEST.MF | tr -d '\r' | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p')
	case "$name" in
	"" | org.eclipse.osgi | org.eclipse.equinox.launcher | junit-* | org.opentest4j | org.apiguardian.api) ;;
	org.apache.felix.scr | org.eclipse.equinox.common | org.eclipse.core.runtime) bundles+="reference:file:$jar@2:start," ;;
	org.eclipse.equinox.app) bundles+="reference:file:$jar@start," ;;
	*) bundles+="reference:file:$jar," ;;
	esac
done
mkdir -p "$run/config" && rm -rf "$run/config/org.eclipse.osgi"
printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\n' "${bundles%,}" > "$run/config/config.ini"
exec java -Dweldevex.cloud="$cloud" -Dweldevex.git.user=localhost -Dweldevex.git.password=demo \
	-Dweldevex.git.storepass=changeit -Djavax.net.ssl.trustStore="$cloud/git.p12" -Djavax.net.ssl.trustStorePassword=changeit \
	-jar "$run"/lib/org.eclipse.osgi-*.jar -configuration "$run/config" -data "$run/workspace" -consoleLog \
	-application stubs.host.workbench "${1:-openshift}"
