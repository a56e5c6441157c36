#!/usr/bin/env bash
# Unpacks each AAR, puts its classes on the class path (target/classes), then generates R for the app
# and the libraries and the resource APK that Robolectric reads.
# Usage: aapt.sh <AAR dir> <build dir> <framework-res.apk>
set -eu
aar=$1 out=$2 framework=$3
here=$(cd "$(dirname "$0")" && pwd)
args=() packages=()
mkdir -p "$out/classes" "$out/generated-sources/r"
for file in "$aar"/*.aar; do
  lib=${file%.aar}
  [ -d "$lib" ] || (mkdir -p "$lib" && cd "$lib" && jar xf "$file")
  [ -f "$lib/classes.jar" ] && (cd "$out/classes" && jar xf "$lib/classes.jar")
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    args+=(-S "$lib/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" \
  -M "$here/src/main/AndroidManifest.xml" -S "$here/src/main/res" "${args[@]}" -A "$here/src/main/assets" \
  -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"
