#!/usr/bin/env bash
# Maven's generate-sources step for the Android parts: unpacks the AARs' classes onto the class
# paths, runs aapt over the app's and the AARs' resources (R and resources.ap_), and writes the
# test_config.properties that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aars"
res_args=() pkgs=()
IFS=: read -r -a main <<<"$(cat "$target/aars-main.txt")"
IFS=: read -r -a all <<<"$(cat "$target/aars-all.txt")"
for aar in "${all[@]}"; do
  [ -n "$aar" ] || continue
  dir="$target/aars/$(echo "$aar" | md5sum | cut -c1-12)-$(basename "$aar" .aar)"
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"; }
  dest="$target/test-classes"
  for m in "${main[@]}"; do [ "$m" = "$aar" ] && dest="$target/classes"; done
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -q -o "$jar" -d "$dest" || [ $? = 11 ]; }
  done
  if [ "$dest" = "$target/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
cat >"$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.altato.jinniunote
PROPS
