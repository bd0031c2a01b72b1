#!/usr/bin/env bash
# android-prep.sh BASEDIR BUILDDIR APP_PACKAGE
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs to
# BUILDDIR/aars/main (compile+runtime scope) and BUILDDIR/aars/all (all scopes, incl. test).
#  1. copies src/main/java to BUILDDIR/src-main, minus the paths listed in exclude-sources.txt
#  2. unpacks each AAR; classes.jar (+ libs/*.jar) go to BUILDDIR/classes (main AARs) or
#     BUILDDIR/test-classes (test-only AARs), so they are on Maven's compile/test classpaths
#  3. runs aapt over src/main/res + every AAR's res/, generating R.java for the app package and
#     for every library package that has resources, and a binary resource package (resources.ap_)
#  4. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# ---- 1. sources minus exclusions --------------------------------------------------------------
SRC=$OUT/src-main
rm -rf "$SRC"; mkdir -p "$SRC"
cp -a "$BASE/src/main/java/." "$SRC/"
EXCL=${EXCLUDE_FILE:-$BASE/exclude-sources.txt}
n_excl=0
if [ -f "$EXCL" ]; then
  while IFS= read -r line || [ -n "$line" ]; do
    line=${line%%#*}                                   # strip comments
    line=$(printf '%s' "$line" | sed -e 's/^[[:space:]]*//' -e 's/[[:space:]]*$//')
    [ -z "$line" ] && continue
    line=${line#./}; line=${line#src/main/java/}
    if [ -e "$SRC/$line" ]; then rm -rf "${SRC:?}/$line"; n_excl=$((n_excl+1))
    else echo "android-prep: warning: excluded path not found: $line" >&2; fi
  done < "$EXCL"
fi
echo "android-prep: sources copied to $SRC ($n_excl excluded paths)"

# ---- 2. AARs -----------------------------------------------------------------------------------
AARX=$OUT/aar-unpacked
# classes of a library version no longer in the pom must not stay behind
rm -rf "$AARX" "$OUT/classes" "$OUT/test-classes"; mkdir -p "$AARX" "$OUT/classes" "$OUT/test-classes"
RES_ARGS=(); PKGS=()
shopt -s nullglob
for aar in "$OUT"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  if [ -f "$OUT/aars/main/$name.aar" ]; then dest=$OUT/classes; scope=main; else dest=$OUT/test-classes; scope=test; fi
  d=$AARX/$name; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
  if [ "$scope" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # aapt (v1) compatibility fixes on the unpacked copy: <id name=".."/> -> <item type="id" ../>,
    # and no format= on re-declared framework attrs (<attr name="android:x" format=".."/>).
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
       s#<attr\s+format="[^"]*"\s+name="(android:[^"]+)"#<attr name="$1"#g;
       s#<attr\s+name="(android:[^"]+)"\s+format="[^"]*"#<attr name="$1"#g' {} +
    # aapt (v1) does not accept forward references to ids declared later in a layout: use @+id/ everywhere.
    find "$d/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
    RES_ARGS+=(-S "$d/res"); PKGS+=("$lp")
  fi
done
echo "android-prep: unpacked $(ls "$OUT"/aars/all/*.aar | wc -l) AARs; ${#PKGS[@]} with resources"

# ---- 3. aapt -----------------------------------------------------------------------------------
RDIR=$OUT/generated-sources/r
rm -rf "$RDIR"; mkdir -p "$RDIR"
# the app reads R from its own two packages as well as the application package
PKGS+=(com.quanerel.whitelabel io.audioengine.mobile)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
APP_RES=(); [ -d "$BASE/src/main/res" ] && APP_RES=(-S "$BASE/src/main/res")
[ -d "$BASE/src/main/assets" ] && APP_RES+=(-A "$BASE/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${APP_RES[@]}" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$RDIR" --custom-package "$PKG" --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
echo "android-prep: aapt wrote $(find "$RDIR" -name R.java | wc -l) R.java files and $OUT/resources.ap_"

# ---- 4. Robolectric build-system config ------------------------------------------------------
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
EOF
