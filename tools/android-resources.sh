#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin
# has copied every AAR dependency to target/aar/.
#   1. unzips each AAR into target/aar-unpacked/<name>/
#   2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes, so javac, kotlinc
#      and surefire see them (Maven itself puts no AAR on any class path)
#   3. runs aapt: R.java for the app package and for every library that has resources of its
#      own (--extra-packages), plus a resources apk for Robolectric (binary resources mode)
#   4. writes com/android/tools/test_config.properties, which Robolectric reads from the test
#      class path to find the manifest, the resources apk and the R package
# Usage: android-resources.sh <basedir> <builddir> <framework-res.apk>
set -euo pipefail
BASE=$1
TARGET=$2
FRAMEWORK_RES=$3

MANIFEST=$BASE/src/main/AndroidManifest.xml
UNPACKED=$TARGET/aar-unpacked
CLASSES=$TARGET/classes
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_
CONFIG=$TARGET/test-classes/com/android/tools/test_config.properties

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # zip-file dest-dir   (unzip if present, else the JDK's jar tool: slower)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

rm -rf "$UNPACKED" "$GEN"
mkdir -p "$UNPACKED" "$CLASSES" "$GEN" "$(dirname "$CONFIG")"

res_args=(-S "$BASE/src/main/res")   # the app's own res first: it overrides the libraries'
# the stand-ins' own resources (stubs/res): the push SDK's layout and icon, MaskedEditText's mask attribute
res_args+=(-S "$BASE/stubs/res")
packages=(co.ronash.pushe com.github.pinball83.maskededittext)
for aar in "$TARGET"/aar/*.aar; do
  dir=$UNPACKED/$(basename "$aar" .aar)
  extract "$aar" "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then extract "$jar" "$CLASSES"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$APK"

app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
cat > "$CONFIG" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_package
EOF
echo "android-resources: $(ls "$TARGET"/aar/*.aar | wc -l) AARs, R for $app_package:$extra"
