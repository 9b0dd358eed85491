#!/usr/bin/env bash
# Unpacks the support library AARs, zips the bundled themes into assets and runs aapt,
# which makes cc.pelbedor.kview.R and the libraries' R classes.
# Arguments: the build directory (target) and framework-res.apk.
set -euo pipefail
target=$1
framework=$2
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/assets"
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$dir/classes.jar"); fi
  fi
  rm -rf "$target/classes/META-INF"
  if [ -d "$dir/res" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# Bundled themes: each folder under src/main/themes becomes assets/<folder>.kvs
if [ -d src/main/themes ]; then
  for theme in src/main/themes/*/; do
    name=$(basename "$theme")
    rm -f "$target/assets/$name.kvs"
    (cd "$theme" && jar cfM "$target/assets/$name.kvs" .)
  done
fi
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$target/assets/"; fi
resdirs=()
for res in "$target"/aar/*/res; do resdirs+=(-S "$res"); done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -A "$target/assets" \
  --extra-packages "$extra" \
  -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
