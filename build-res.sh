#!/usr/bin/env bash
# Unpacks the support AARs (classes into target/classes, res for aapt) and makes R with Debian's aapt.
set -euo pipefail
out=target
mkdir -p $out/classes $out/generated-sources/r $out/aar-x $out/classes/com/android/tools
res=(); pkgs=()
for aar in $out/aar/*.aar; do
  d=$out/aar-x/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $out/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  -F $out/resources.ap_ --extra-packages "$extra"
cat > $out/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garrador.client
PROPS
