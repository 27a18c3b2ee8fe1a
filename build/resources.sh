#!/bin/bash
# Links the app's res/ with every unpacked AAR's res/ (aapt2, against Debian's framework-res),
# writes the libraries' R classes, puts each AAR's classes.jar in target/classes and tells
# Robolectric where the linked resources are (com/android/tools/test_config.properties).
set -e
T="$PWD/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/res-zips" "$T/generated-sources/r" "$T/aar-dirs"
mkdir -p "$T/res-zips" "$T/aar-dirs" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
packages=()
zips=()
for file in "$T"/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar="$T/aar-dirs/$name"
  unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && (cd "$T/classes" && unzip -qo "$aar/classes.jar")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    aapt2 compile --dir "$aar/res" -o "$T/res-zips/$name.zip"
    zips+=(-R "$T/res-zips/$name.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir src/main/res -o "$T/res-zips/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml -o "$T/resources.ap_" \
  --java "$T/generated-sources/r" --auto-add-overlay --extra-packages "$extra" \
  "${zips[@]}" -R "$T/res-zips/app.zip"
# The app's own R.java is hand-written in src/main/java; public.xml keeps its ids.
rm -f "$T/generated-sources/r/com/midenex/app/R.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.midenex.app
PROPS
