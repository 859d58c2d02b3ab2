#!/usr/bin/env bash
# The Android part of the Maven build; exec-maven-plugin runs it in generate-sources.
# Needs Debian packages aapt, android-framework-res, unzip.
# In:  target/aars.txt, the AAR paths from dependency:build-classpath, ':'-separated.
# Out: target/classes        every AAR's classes.jar (and libs/*.jar) unpacked, plus compiled R classes
#      target/android/       unpacked AARs' res, R.java sources, resources.ap_ (aapt's resources APK)
#      target/test-classes/com/android/tools/test_config.properties  (tells Robolectric where they are)
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk  # API 29
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "missing aapt: apt-get install aapt android-framework-res" >&2; exit 1; }
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml)
# the app's classes inline R's constant ids: drop them so that javac recompiles them against this R
rm -rf "$T/android" "$T/classes/${pkg//.//}"
mkdir -p "$T/android/aar" "$T/android/r" "$T/classes" "$T/test-classes/com/android/tools"

res=(); pkgs=()
IFS=: read -ra aars <<< "$(cat "$T/aars.txt")"
for aar in "${aars[@]}"; do
  d=$T/android/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AARs are built with aapt2; rewrite what aapt 1 rejects: the <id name="x"/> shorthand,
    # format= on a redeclared android: attr, and @id/ references that come before the @+id/.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"/>#<item name="\1" type="id"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    # android:lStar (API 31) is not in API 29's framework-res: make it an app attr whose R field
    # keeps the name androidx.core reads, R.styleable.ColorStateListItem_android_lStar.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then  # the library's code reads its own R class: generate it too
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
rm -rf "$T/classes/META-INF"

assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${assets[@]}" -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/android/r" -F "$T/android/resources.ap_"
find "$T/android/r" -name R.java > "$T/android/r.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$T/classes" @"$T/android/r.txt"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_custom_package=$pkg
EOF

