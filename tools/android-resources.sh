#!/bin/sh
# Android packaging steps that Maven has no plugin for here: unpacks the AndroidX AARs that
# maven-dependency-plugin copied (classes into the class output, res/ for aapt), links the app's
# resources with Debian's aapt, and writes the config that tells Robolectric where they are.
# Called by the pom in generate-sources; $1 = the project's base directory.
set -e
cd "$1"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Classes from an earlier build would hide the sources from kapt, so each build starts afresh.
rm -rf $T/aar $T/generated-sources/r $T/classes $T/kotlin-classes
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES="" PKGS=""
for kind in main test; do
  for f in $T/aar-$kind/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$(basename "$f" .aar)
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    out=$T/classes; [ $kind = test ] && out=$T/test-classes
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*'
    if [ $kind = main ] && [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ]; then
      RES="$RES -S $d/res"
      PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done
done
# Glide comes as a plain jar without its R: its one id (glide_custom_view_target_tag) is in the app's ids.xml
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
  --auto-add-overlay --extra-packages "${PKGS#:}:com.bumptech.glide" -I $FRAMEWORK \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=vi.com.quanji
PROPS
