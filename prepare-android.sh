#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied
# the AARs to target/aar/*.aar (runtime) and target/aar-test/*.aar (test only).
# Usage: prepare-android.sh BASEDIR TARGETDIR
set -eu
base=$1 out=$2
fw=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f $fw ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
manifest_package() { sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$1"; }

# Unpack each AAR to target/aar*/unpacked/NAME, and its classes.jar (and libs/*.jar) to where
# javac and surefire already look: target/classes, or target/test-classes for test-only AARs
unpack() { # AAR_DIR CLASSES_DIR
  rm -rf "$1/unpacked"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d="$1/unpacked/$(basename "$aar" .aar)"
    mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack "$out/aar" "$out/classes"
unpack "$out/aar-test" "$out/test-classes"

# One aapt run over the app's res/ and every library's res/ (app first). An R class is made
# for the app, for each library package whose classes use one, and for the maker's modules
# written here (com.hhixtech.lib, online.bugfly.kim, com.pt.common), whose code reads its own R.
res="-S $base/src/main/res" pkgs=""
for d in "$out"/aar/unpacked/*; do
  if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then res="$res -S $d/res"; fi
  pkg=$(manifest_package "$d/AndroidManifest.xml")
  if unzip -p "$d/classes.jar" | grep -aq "$(echo "$pkg" | tr . /)/R\\$"; then pkgs="$pkgs:$pkg"; fi
done
assets=""; if [ -d "$base/src/main/assets" ]; then assets="-A $base/src/main/assets"; fi
aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I $fw $res $assets \
  --extra-packages "${pkgs#:}:com.hhixtech.lib:online.bugfly.kim:com.pt.common" -m -J "$out/generated-sources/r" -F "$out/resources.ap_"

# Tells Robolectric (binary resources mode) where the app's manifest and resources are
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$(manifest_package "$base/src/main/AndroidManifest.xml")
PROPS
