#!/usr/bin/env bash
# Android resource step for a Maven build (run by exec-maven-plugin in generate-sources).
#  1. explode every AAR that Maven resolved (list written by dependency:list to target/aars.txt)
#  2. put each AAR's classes.jar (and libs/*.jar) into target/classes, so javac and surefire see them
#  3. patch aapt2-era XML in the exploded copies so Debian's aapt (aapt1) accepts it
#  4. run aapt once over app res + stub res + all library res: R.java for the app package and every
#     library package (--extra-packages), and the resource apk that Robolectric reads.
# Usage: android-res.sh <basedir> <build-dir> <framework-res.apk>
set -euo pipefail
BASE=$1
OUT=$2
FW=${3:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "android-res: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-res: $FW missing: apt-get install android-framework-res" >&2; exit 1; }

# unzip if present (Debian package unzip), else the JDK's jar tool
unz() { if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi; }

LIST=$OUT/aars.txt             # "   g:a:aar:v:scope:/abs/path/a-v.aar" lines from dependency:list
EXP=$OUT/aar-exploded
GEN=$OUT/generated-sources/r
CLASSES=$OUT/classes
rm -rf "$EXP" "$GEN"
mkdir -p "$EXP" "$GEN" "$CLASSES"

lib_res=()
pkgs=()
while read -r name aar; do
  d=$EXP/$name
  unz "$aar" "$d"
  if [ -f "$d/classes.jar" ]; then unz "$d/classes.jar" "$CLASSES"; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unz "$j" "$CLASSES"; fi; done
  if [ -d "$d/res" ]; then
    # aapt1 fix-ups (only in the exploded copy):
    #  <id name="x"/>                       -> <item type="id" name="x"/>
    #  <attr format="f" name="android:x"/>  -> <attr name="android:x"/>  (no re-declaring framework attrs)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    #  "@id/x" -> "@+id/x" in layouts etc.: aapt1 cannot resolve forward id references
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    lib_res+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  # an R class is only needed for libraries that have resources (non-empty R.txt)
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
done < <(sed -n 's#^ *\([^: ]*\):\([^:]*\):aar:\([^:]*\):[^:]*:\(/[^ ]*\.aar\).*#\1.\2-\3 \4#p' "$LIST")
rm -f "$CLASSES/META-INF/MANIFEST.MF"

# resource priority: app res first, then stand-in res, then libraries (left wins in aapt1 overlays)
app_res=(-S "$BASE/src/main/res")
[ -d "$BASE/stubs/res" ] && app_res+=(-S "$BASE/stubs/res")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

# packages of stand-in libraries whose classes use their own R (one a line)
if [ -f "$BASE/stubs/r-packages.txt" ]; then
  while read -r p; do [ -n "$p" ] && [ "${p#\#}" = "$p" ] && pkgs+=("$p"); done < "$BASE/stubs/r-packages.txt"
fi
extra=$(IFS=:; echo "${pkgs[*]}")
# No --no-crunch: without crunching aapt1 leaves *.9.png uncompiled (no npTc chunk).

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${app_res[@]}" "${lib_res[@]}" "${assets[@]}" \
  -I "$FW" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
