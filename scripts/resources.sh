#!/bin/sh
# Unpacks the AAR dependencies copied to target/aar: their classes go to target/classes,
# their resources are linked with the app's by Debian's aapt, which writes R for the app and
# each library, and target/resources.ap_ for Robolectric.
set -e
out=target; res="-S src/main/res"; pkgs=""
for aar in $out/aar/*.aar; do
  dir=${aar%.aar}; rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -s "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d $out/classes || [ $? -eq 11 ]; fi
  case $aar in */androidx.*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res="$res -S $dir/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p $out/generated-sources/r
aapt package -f -m --auto-add-overlay ${pkgs:+--extra-packages ${pkgs#:}} -J $out/generated-sources/r \
  -M src/main/AndroidManifest.xml $res -I /usr/share/android-framework-res/framework-res.apk -F $out/resources.ap_
