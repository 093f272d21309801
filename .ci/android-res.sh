#!/bin/bash
# Unpacks the AARs copied by maven-dependency-plugin, runs aapt and writes Robolectric's test_config.properties.
set -euo pipefail
t=target; res=(); pk=()
for a in $t/aar/*/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar); c=$t/classes
  [[ $a == $t/aar/test/* ]] && c=$t/test-classes
  rm -rf "$d"; mkdir -p "$d" $c; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $c; done
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name=("[^"]*") ?/>#<item type="id" name=\1/>#g; /android:lStar/d' {} +
    res+=(-S "$d/res")
  fi
  pk+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pk[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.tool.doodle\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
