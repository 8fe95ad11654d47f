#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes in
# target/classes, and runs Debian's aapt once to make R for the app, for every library and for
# riccisoftware.puxaassunto, plus target/resources.ap_ for Robolectric.
# Usage: scripts/android-resources.sh <framework-res.apk>
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
target=${ANDROID_OUT:-target}
aars=${AARS:-$target/aars}
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"

packages=()
resdirs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # This aapt rejects three things in the libraries' resources; rewrite the unpacked copies.
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        -e '/<attr name="android:lStar"\/>/d' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    fi
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then
        unzip -qo "$j" -x 'META-INF/MANIFEST.MF' -d "$target/classes" || [ $? -eq 11 ] # 11: nothing but the manifest
      fi
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
packages+=(riccisoftware.puxaassunto)
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
# This aapt knows the attributes of Android 10 only: it gets the manifest without the newer
# enableOnBackInvokedCallback, which Robolectric reads from src/main/AndroidManifest.xml itself.
mkdir -p "$target/aapt"
sed -E 's/ *android:enableOnBackInvokedCallback="(true|false)"//' src/main/AndroidManifest.xml > "$target/aapt/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
  -M "$target/aapt/AndroidManifest.xml" -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

# androidx.core reads ColorStateListItem_android_lStar, an attribute this framework-res does not
# know and that was dropped above: point it at the library's own lStar attribute.
find "$target/generated-sources/r" -name R.java -exec sed -i -E \
  's/^(\s*public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);)/\1 public static final int ColorStateListItem_android_lStar=\3;/' {} +
