#!/usr/bin/env bash
# Android resources for a plain-Maven + Robolectric build. Run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin:build-classpath has written
# target/aars-main.txt and target/aars-test.txt (':'-separated paths of the AAR files).
#  1. unzips every AAR into target/aar/{main,test}/<file name>/
#  2. compiles src/main/res + every AAR's res/ with Debian's aapt against API-29 framework-res
#       -> target/generated-sources/r/**/R.java (the app's R + one R per library package)
#       -> target/resources.ap_ (resources.arsc, binary XML, AndroidManifest.xml, assets)
#  3. unzips every AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
#  4. writes target/test-classes/com/android/tools/test_config.properties (Robolectric's build-system API)
# Before aapt it builds the dictionary asset target/generated-assets/lvdict.db from src/main/dict/lvdict.sql.
# Skipped when no input is newer than target/android-res.stamp and the outputs exist.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
STAMP=$T/android-res.stamp
CONFIG=$T/test-classes/com/android/tools/test_config.properties

inputs=("$MANIFEST" src/main/res src/main/assets src/main/dict "$T/aars-main.txt" "$T/aars-test.txt" "$0")
if [ -f "$STAMP" ] && [ -f "$CONFIG" ] && [ -f "$T/classes/.aar-classes" ] &&
   [ -z "$(find "${inputs[@]}" -newer "$STAMP" 2>/dev/null | head -n1)" ]; then
  echo "[android-res] up to date"
  exit 0
fi

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FW" ] || ! command -v sqlite3 >/dev/null 2>&1; then
  echo "[android-res] installing Debian packages aapt, android-framework-res and sqlite3"
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res sqlite3 >/dev/null
fi

# the dictionary database asset, from its readable SQL
rm -rf "$T/generated-assets"
mkdir -p "$T/generated-assets"
sqlite3 "$T/generated-assets/lvdict.db" < src/main/dict/lvdict.sql

# 1. unpack the AARs afresh (about a second; drops versions no longer in the lists)
rm -rf "$T/aar"
for kind in main test; do
  mkdir -p "$T/aar/$kind"
  IFS=: read -r -a aars < "$T/aars-$kind.txt" || true   # a single line without a newline
  for f in "${aars[@]}"; do
    d="$T/aar/$kind/$(basename "$f" .aar)"
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
  done
done
# aapt2-only syntax that aapt1 rejects: <id name="x"/> -> <item type="id" name="x"/>
find "$T/aar" -path '*/res/values*/*.xml' \
  -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +

# 2. aapt. The leftmost -S / -A wins, so the app comes first and AARs are overlays.
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
nonempty() { [ -d "$1" ] && [ -n "$(ls -A "$1")" ]; }
APP_PKG=$(pkg_of "$MANIFEST")
res=(-S src/main/res)
assets=(-A "$T/generated-assets"); if nonempty src/main/assets; then assets+=(-A src/main/assets); fi
pkgs=()
for d in "$T"/aar/main/*/ "$T"/aar/test/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if nonempty "${d}res"; then res+=(-S "${d}res"); fi
  if nonempty "${d}assets"; then assets+=(-A "${d}assets"); fi
  # a library's code uses its own R class iff its R.txt lists something
  if [ -s "${d}R.txt" ]; then pkgs+=("$(pkg_of "$d/AndroidManifest.xml")"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)

rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res[@]}" "${assets[@]}" -I "$FW" \
  ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  2> >(grep -v 'libpng warning: iCCP' >&2)

# 3. AAR classes onto the compile and test classpaths. When the AAR list changed, start from
#    empty class dirs so that classes of replaced versions do not linger (javac then recompiles).
lists=$(cat "$T/aars-main.txt" "$T/aars-test.txt")
if [ "$lists" != "$(cat "$T/aar-lists.last" 2>/dev/null)" ]; then
  rm -rf "$T/classes" "$T/test-classes"
fi
mkdir -p "$T/classes" "$T/test-classes"
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
  for j in "$T"/aar/$kind/*/classes.jar "$T"/aar/$kind/*/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
done
printf '%s' "$lists" > "$T/aar-lists.last"
touch "$T/classes/.aar-classes"

# 4. Robolectric (binary resources mode) reads the app's resources from the aapt-built package
mkdir -p "$(dirname "$CONFIG")"
cat > "$CONFIG" <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
EOF
touch "$STAMP"
echo "[android-res] aapt: $(( ${#res[@]} / 2 )) res dirs -> $T/resources.ap_; R classes: $APP_PKG + ${#pkgs[@]} library packages"
