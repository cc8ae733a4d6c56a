#!/bin/bash
# Explode the AARs that maven-dependency-plugin copied (target/aar: app libraries,
# target/aar/test: Robolectric's test-scope AARs), unpack their jars into
# target/classes resp. target/test-classes, and compile app + library resources
# with Debian's aapt (v1) into target/resources.ap_ and R.java sources.
set -euo pipefail; shopt -s nullglob
cd "$(dirname "$0")"
T=$PWD/target; R=$T/generated-sources/r
rm -rf "$R" "$T/aar/x"; mkdir -p "$R" "$T/aar/x" "$T/classes" "$T/test-classes"
res=(-S src/main/res); pkgs=()
explode() {  # $1 = .aar, $2 = where its classes go; leaves the exploded dir in $d
  d=$T/aar/x/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d "$2"; done
}
for aar in "$T"/aar/test/*.aar; do explode "$aar" "$T/test-classes"; done
for aar in "$T"/aar/*.aar; do
  explode "$aar" "$T/classes"
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  # a library with resources needs its own R class (same ids as the app's R)
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$R" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
