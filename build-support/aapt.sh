#!/usr/bin/env bash
# Compile app + AAR resources with aapt (v1) into a resource APK (.ap_) and
# generate R.java for the app package and for every AAR package.
# usage: aapt.sh <unpacked-aars-dir> <AndroidManifest.xml> <app-res-dir> <gen-dir> <out.ap_> [<assets-dir>]
set -euo pipefail
AARS=$1; MANIFEST=$2; RES=$3; GEN=$4; OUT=$5; ASSETS=${6:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

res_args=()
pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  # an R class for every AAR package: AAR bytecode references <its package>.R fields
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
done
asset_args=()
if [ -n "$ASSETS" ] && [ -d "$ASSETS" ]; then asset_args=(-A "$ASSETS"); fi
extra=$(printf '%s\n' "${pkgs[@]}" com.elviza.android.ads | sort -u | paste -sd: -)

rm -rf "$GEN"
mkdir -p "$GEN" "$(dirname "$OUT")"
# -S order: first match wins, so the app's res comes first.
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$RES" "${res_args[@]}" \
  ${asset_args[@]+"${asset_args[@]}"} \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$OUT" \
  --extra-packages "$extra"
