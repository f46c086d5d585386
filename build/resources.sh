#!/usr/bin/env bash
# Runs before javac: puts the classes of every unpacked AAR into target/classes, makes R with aapt
# (the app's package and every library package with resources) and the resource package that
# Robolectric loads, found through com/android/tools/test_config.properties.
set -euo pipefail
target="$1"
aars="$target/aars"
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"
res_args=()
packages=()
for file in "$aars"/*.aar; do
    aar="${file%.aar}"
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"

    if [ -f "$aar/classes.jar" ] && [ ! -f "$aar/.classes-unpacked" ]; then
        unzip -qo "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*'
        touch "$aar/.classes-unpacked"
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
    fi
    if [ -s "$aar/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
echo "android_resource_apk=$(cd "$target" && pwd)/resources.ap_" \
    > "$target/test-classes/com/android/tools/test_config.properties"
# TLS keys of the server stand-in (stubs/stub/server) on 127.0.0.1, for tests and the start command.
[ -f "$target/stub-server.p12" ] || keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -dname CN=127.0.0.1 \
    -ext SAN=ip:127.0.0.1,dns:localhost -validity 3650 -storetype PKCS12 -keystore "$target/stub-server.p12" \
    -storepass stubpass -keypass stubpass >/dev/null 2>&1
