#!/usr/bin/env bash
# Build step run by Maven in generate-sources: gathers the compile set (src/main/java,
# stubs/compose-webview, stubs/hoshidicts, stubs/tracker-signin, stubs/sqlcipher and R),
# unpacks the AARs' classes onto the class path, and makes R and the
# compiled resources with Debian's aapt for the app and every library, plus the config Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/compile-src && mkdir -p $T/compile-src $T/classes
cp -r src/main/java/. stubs/compose-webview/. stubs/hoshidicts/. stubs/tracker-signin/. stubs/sqlcipher/. $T/compile-src/

if [ "$(ls $T/aars)" != "$(cat $T/aar/.done 2>/dev/null)" ]; then
  rm -rf $T/aar $T/aar-classes && mkdir -p $T/aar
  for f in $T/aars/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d $T/aar-classes; fi
    done
    # Debian's aapt (API 29) knows neither the <id name=.../> shorthand nor android:lStar, nor
    # the attributes of API 30 and later.
    if [ -d "$d/res" ]; then
      find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g; /android:lStar/d' {} +
    fi
  done
  ls $T/aars > $T/aar/.done
fi
cp -r $T/aar-classes/. $T/classes/

# Libraries whose resources aapt cannot link: their classes stay, their R is not made.
skip='^(material-1\.12\.0|constraintlayout-2\.0\.1)$'
res_args=(); pkgs=()
for d in $T/aar/*/; do
  n=$(basename "$d")
  [[ $n =~ $skip ]] && continue
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
pkgs+=(eu.kanade.tachiyomi)
mkdir -p $T/generated-sources/r $T/android
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK -J $T/generated-sources/r \
  -F $T/android/resources.ap_ -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cp -r $T/generated-sources/r/. $T/compile-src/

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=app.solvitia
PROPS
