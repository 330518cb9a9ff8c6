#!/usr/bin/env bash
# Unzips each AAR's classes into target/classes and each apklib's sources into target/generated-sources/apklib,
# then links the app's, the AARs' and the apklibs' resources with aapt into R.java and target/resources.ap_.
set -euo pipefail
T=${1:-target}; mkdir -p $T/classes $T/generated-sources/r $T/generated-sources/apklib
res=(-S src/main/res); pk=()
for a in $T/aar/*.aar $T/aar/*.apklib; do
  d=${a%.*}; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/src" ] && cp -r "$d"/src/. $T/generated-sources/apklib/
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    sed -i -E 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml
    res+=(-S "$d/res"); pk+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${pk[*]:-}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  ${extra:+--extra-packages $extra}
