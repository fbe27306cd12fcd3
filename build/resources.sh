#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes into
# target/classes and runs Debian's aapt over the app's and the AARs' resources, which writes
# R.java for the app and each library package and the resource package Robolectric loads.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/generated-sources/r"
res=() packages=()
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  if [ ! -e "$aar/.unpacked" ]; then
    unzip -qo "$file" -d "$aar"
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    touch "$aar/.unpacked"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The source tree already holds the Manifest class that aapt writes for the declared permission.
rm -f "$target/generated-sources/r/com/gardavik/kartimk/Manifest.java"
