#!/usr/bin/env bash
# Runs at generate-sources: javac and kotlinc can't read an .aar, so each AAR's classes.jar (and
# libs/*.jar) is unzipped onto the class path (main AARs into target/classes, test-only ones into
# target/test-classes); then Debian's aapt compiles the manifest and resources of the app and of the
# AARs into one resource package, with R for the app and every AAR package, and Robolectric is
# pointed at that package and at the manifest (which registers its receivers).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar/x $T/generated-sources/r && mkdir -p $T/aar/x $T/classes $T/test-classes $T/generated-sources/r
res=() pkgs=()
for aar in $T/aar/test/*.aar; do
  name=$(basename "$aar" .aar) x=$T/aar/x/$name dest=$T/test-classes
  [ -e "$T/aar/main/$name.aar" ] && dest=$T/classes
  unzip -qo "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$dest"; done
  [ "$dest" = $T/classes ] || continue
  pkgs+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | cut -d'"' -f2)")
  if [ -d "$x/res" ]; then
    # aapt (v1) rejects the short <id name=".."/> and knows no android:lStar (API 31).
    find "$x/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g; /android:lStar/d' {} +
    res+=(-S "$x/res")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/app.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/app.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $T/test-classes/com/android/tools/test_config.properties
