#!/bin/bash
# Starts the Eclipse 4.26 IDE workbench (Debian's packages) with the project's plug-ins installed.
#   ./workbench.sh [--test] [--no-build] [workspace folder]
# --test also installs tests/workbench, runs its tests inside the workbench, closes it and exits
# non-zero on a failure, a crash or a timeout. --no-build starts with the last build.
# What is missing is installed first: the Debian packages (needs root) and, through Maven, the
# bundles Debian does not have. Generated host files go to target/host; each run gets its own
# configuration folder, so several runs can go at once. Without DISPLAY it runs under Xvfb.
set -eu
cd "$(dirname "$0")"
ROOT=$PWD HOST=$PWD/target/host TEST= BUILD=1 WS=
for arg; do
	case $arg in
		--test) TEST=1 ;;
		--no-build) BUILD= ;;
		*) WS=$arg ;;
	esac
done

PACKAGES="openjdk-17-jdk-headless maven libeclipse-ui-ide-application-java libeclipse-ui-workbench-java
 libeclipse-ui-ide-java libeclipse-ui-editors-java libeclipse-ui-views-java libeclipse-ui-navigator-resources-java
 libeclipse-ui-themes-java libswt-gtk-4-java libswt-gtk-4-jni libswt-cairo-gtk-4-jni libequinox-launcher-java
 libeclipse-osgi-java libeclipse-core-resources-java libeclipse-jdt-core-java libeclipse-jdt-launching-java
 libeclipse-emf-common-java libeclipse-emf-ecore-java libeclipse-emf-ecore-xmi-java libeclipse-emf-ecore-change-java
 libeclipse-emf-edit-java libeclipse-xsd-java libfelix-scr-java libequinox-event-java libosgi-compendium-java
 libcommons-jxpath-java libservlet-api-java libbatik-java xvfb xauth imagemagick x11-utils xdotool fonts-dejavu-core
 xdg-utils"
if ! dpkg -s $PACKAGES >/dev/null 2>&1; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends --no-upgrade $PACKAGES
fi

# Bundles Debian lacks: GEF 3.2, EMF codegen, the OSGi service APIs (Debian has them only in the
# non-bundle osgi.cmpn.jar) and bouncycastle with OSGi headers (p2 imports it).
MAVEN_BUNDLES="org.eclipse:gef:3.2.100-v20070620 org.eclipse:draw2d:3.2.100-v20070529
 org.eclipse.emf:org.eclipse.emf.codegen:2.22.0 org.eclipse.emf:org.eclipse.emf.codegen.ecore:2.32.0
 org.osgi:org.osgi.service.prefs:1.1.2 org.osgi:org.osgi.service.event:1.4.1 org.osgi:org.osgi.service.component:1.4.0
 org.osgi:org.osgi.service.cm:1.6.1 org.osgi:org.osgi.service.metatype:1.4.1 org.osgi:org.osgi.util.promise:1.2.0
 org.osgi:org.osgi.util.function:1.2.0 org.bouncycastle:bcprov-jdk18on:1.78.1 org.bouncycastle:bcpg-jdk18on:1.78.1
 org.bouncycastle:bcutil-jdk18on:1.78.1"
mkdir -p "$HOST/bundles"
for a in $MAVEN_BUNDLES; do
	IFS=: read -r _ name version <<<"$a"
	[ -f "$HOST/bundles/$name-$version.jar" ] || mvn -B -q -N org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy \
		-Dartifact="$a" -DoutputDirectory="$HOST/bundles"
done

# Debian's SWT jar is SWT 4.26 but says Bundle-Version 3.114.100, too low for jface.text, and
# exports few of its internal packages: a copy gets the upstream version and exports.
SWT=$HOST/bundles/org.eclipse.swt_3.122.0.jar
if [ ! -f "$SWT" ]; then
	cp /usr/share/java/org.eclipse.swt.jar "$SWT.$$"
	{
		echo "Bundle-Version: 3.122.0"
		jar tf "$SWT.$$" | grep '\.class$' | sed 's#/[^/]*$##' | sort -u | tr / . \
			| sed '/internal/s/$/;x-internal:=true/' | paste -sd, | sed 's/^/Export-Package: /' | fold -w 70 | sed '2,$s/^/ /'
	} >"$SWT.$$.mf"
	jar ufm "$SWT.$$" "$SWT.$$.mf" 2>/dev/null # it warns that the two headers were there before
	mv "$SWT.$$" "$SWT"
	rm "$SWT.$$.mf"
fi

if [ -n "$BUILD" ]; then
	mvn -B -q install -DskipTests -fae || echo "Build failed in part: starting with the plug-ins that are built." >&2
fi

CONF=$(mktemp -d "$HOST/configuration.XXXXXX")
trap 'rm -rf "$CONF"' EXIT
BUNDLES=
for f in /usr/lib/eclipse/plugins/*.jar /usr/share/java/{org.apache.felix.scr,icu4j,jna,jna-platform,atinject-jsr330-api}.jar \
	/usr/share/java/{geronimo-annotation-1.3-spec,xml-apis-ext,batik-css,batik-i18n,batik-util,batik-gui-util}.jar \
	/usr/share/java/{commons-jxpath,servlet-api,xz}.jar "$HOST"/bundles/*.jar; do
	case $f in
		*/org.eclipse.equinox.launcher_*|*/org.eclipse.osgi_*|*/org.eclipse.osgi.services_*) continue ;;
		*/org.apache.felix.scr.jar|*/org.eclipse.equinox.common_*|*/org.eclipse.equinox.event_*) f=$f@2:start ;;
		*/org.eclipse.core.runtime_*) f=$f@start ;;
	esac
	BUNDLES+=reference:file:$f,
done
for d in stubs/jface-assert stubs/workbench-dragcursors de.velsarex.emt.model de.velsarex.emt.model.edit de.velsarex.emt.common de.velsarex.emt.generator de.velsarex.emt.gui \
	${TEST:+tests/workbench}; do
	[ -f "$d/META-INF/MANIFEST.MF" ] && BUNDLES+=reference:file:$ROOT/$d/,
done
cat >"$CONF/config.ini" <<EOF
osgi.framework=file\:/usr/share/java/eclipse-osgi.jar
osgi.bundles.defaultStartLevel=4
osgi.bundles=${BUNDLES%,}
eclipse.application=org.eclipse.ui.ide.workbench
osgi.checkConfiguration=true
EOF

if [ -z "$WS" ]; then
	WS=$HOST/workspace
	[ -z "$TEST" ] || WS=$CONF/workspace
fi
COMMAND=(java -Xmx1g ${TEST:+-Demt.test=true} -jar /usr/share/java/equinox-launcher.jar -install "$HOST"
	-configuration "$CONF" -data "$WS" -consoleLog -nosplash)
[ -z "$TEST" ] || COMMAND=(timeout -k 10 600 "${COMMAND[@]}")
[ -n "${DISPLAY:-}" ] || COMMAND=(xvfb-run -a -s "-screen 0 1400x900x24 -nolisten tcp" "${COMMAND[@]}")
if [ -z "$TEST" ]; then
	"${COMMAND[@]}"
	exit
fi
"${COMMAND[@]}" 2>&1 | tee "$CONF/output" || true
grep -Eq '^[0-9]+ passed, 0 failed$' "$CONF/output" && exit 0
grep -Eq '^[0-9]+ passed, [0-9]+ failed$' "$CONF/output" || echo "No test result: the workbench crashed or timed out." >&2
exit 1
