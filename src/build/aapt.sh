#!/usr/bin/env bash
# Makes com.dordania.R, com.dordania.tricker.R and the R of every unpacked AAR that has resources
# (target/generated-sources/r), the resource package that Robolectric loads (target/app.ap_) and
# Robolectric's test_config.properties. Run by the build (pom.xml) from the project's root.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/generated-sources/r
rm -rf "$out"; mkdir -p "$out" target/test-classes/com/android/tools
res=(-S src/main/res); pkgs=com.dordania.tricker
for d in target/aars/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res+=(-S "$d/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$out" -F target/app.ap_ \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs"
printf 'android_resource_apk=%s/target/app.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\n' "$PWD" "$PWD" \
  > target/test-classes/com/android/tools/test_config.properties
