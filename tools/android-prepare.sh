#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by maven-antrun-plugin in
# generate-sources (after maven-dependency-plugin wrote target/aar-main.txt and
# target/aar-test.txt, the AAR files in POM order):
#  1. unpack every AAR to target/aar/<name>/ and its classes.jar + libs/*.jar into
#     target/classes (test-only AARs such as androidx.test:monitor: target/test-classes)
#  2. aapt (v1, Debian) compiles src/main/res + every AAR's res/ against the
#     API-29 framework-res.apk into
#       target/generated-sources/aapt/**/R.java   (app R; an R per AAR package from its R.txt)
#       target/android/resources.ap_              (the binary resources Robolectric loads)
#  3. writes target/test-classes/com/android/tools/test_config.properties
#  4. writes BuildConfig from the build settings (APP_* in the environment, set by pom.xml)
#  5. builds the OAID SDK stand-in's empty native library target/native/libmsaoaidsec.so
# Args: BASEDIR BUILD_DIR
set -euo pipefail
BASE=$1 BUILD=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

AARS=$BUILD/aar
GEN=$BUILD/generated-sources/aapt
OUT=$BUILD/android
CLASSES=$BUILD/classes
TEST_CLASSES=$BUILD/test-classes
rm -rf "$AARS" "$GEN" "$OUT"
mkdir -p "$AARS" "$GEN" "$OUT/assets" "$CLASSES" "$TEST_CLASSES"

# --- 1. unpack -------------------------------------------------------------
IFS=':' read -r -a MAIN < "$BUILD/aar-main.txt" || true      # (no newline at the end)
IFS=':' read -r -a ALL_TEST < "$BUILD/aar-test.txt" || true
declare -A IS_MAIN=()
for f in "${MAIN[@]}"; do IS_MAIN[$f]=1; done

unpack_classes() { # aar-dir dest
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
  done
}

DIRS=()
for f in "${MAIN[@]}"; do
  [ -n "$f" ] || continue
  d=$AARS/$(basename "$(dirname "$(dirname "$(dirname "$f")")")")-$(basename "$f" .aar)
  unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' 'assets/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || [ $? -eq 11 ]
  unpack_classes "$d" "$CLASSES"
  DIRS+=("$d")
done
for f in "${ALL_TEST[@]}"; do
  [ -n "$f" ] && [ -z "${IS_MAIN[$f]:-}" ] || continue
  d=$BUILD/aar-test/$(basename "$f" .aar); mkdir -p "$d"
  unzip -q -o "$f" 'classes.jar' 'libs/*' -d "$d" 2>/dev/null || [ $? -eq 11 ]
  unpack_classes "$d" "$TEST_CLASSES"
done

# --- 2. aapt ---------------------------------------------------------------
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
S_ARGS=(-S "$BASE/src/main/res")   # first -S wins: app, then AARs in POM order
declare -A LIB_RTXT=()              # library package -> its R.txt file(s)
for d in "${DIRS[@]}"; do
  if [ -d "$d/res" ]; then
    # what only aapt2 / API-31+ frameworks accept, patched for aapt v1 + API 29:
    #  - resource folders for API 30+ (values-v31 etc.) refer to framework resources that the
    #    API-29 framework-res lacks (material 1.6: @android:color/system_neutral1_1000): dropped
    find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
      -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
    #  - <id name="x"/> (lifecycle 2.6, activity 1.8, savedstate 1.2): written as <item type="id" .../>
    #  - <dimen name="x">30%</dimen> (material 1.6): written as <item type="dimen" format="fraction">
    #  - android:lStar (API 31) in core>=1.7's ColorStateListItem styleable: replaced by a
    #    local attr android_lStar, so the R field ColorStateListItem_android_lStar still exists
    #  - <attr format=".." name="android:x"/> (constraintlayout 2.1): the format is dropped
    find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i \
      -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' \
      -e 's#<attr format="[a-z|]*" name="android:\([A-Za-z]*\)"/>#<attr name="android:\1"/>#'
    #  - <macro name="m">value</macro> + "@macro/m" (aapt2 only; material >= 1.7): expanded
    if grep -rqs '<macro name=' "$d/res"; then
      grep -rhos '<macro name="[^"]*">[^<]*</macro>' "$d/res" \
        | sed -e 's/[&|\\]/\\&/g' -e 's#<macro name="\([^"]*\)">\([^<]*\)</macro>#s|@macro/\1\\([<"]\\)|\2\\1|g#' \
        > "$d/macros.sed"
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -f "$d/macros.sed" -e '/<macro name=/d'
    fi
    #  - "@id/x" used before the layout declares "@+id/x" (material 1.6): made "@+id/x"
    find "$d/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    S_ARGS+=(-S "$d/res")
  fi
  # the library's code needs an R class when its R.txt is not empty
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && LIB_RTXT[$pkg]+="$d/R.txt "
  fi
done

# the SDKs' own R classes (their hand-kept R.java files stay out of the build: see README)
EXTRA_PKGS=com.renvatec.sdk.sdk_rj:com.renvatec.sdk.reader:com.renvatec.sdk.componentui:com.obtezo.sdk.payment

A_ARGS=()
[ -d "$BASE/src/main/assets" ] && A_ARGS=(-A "$BASE/src/main/assets")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${S_ARGS[@]}" "${A_ARGS[@]}" \
  --extra-packages "$EXTRA_PKGS" \
  --version-code "${APP_VERSION_CODE:-1}" --version-name "${APP_VERSION_NAME:-1.0}" \
  -J "$GEN" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

# library R classes: only their own symbols (their R.txt), with the app's ids
for pkg in "${!LIB_RTXT[@]}"; do
  dir=$GEN/${pkg//.//}
  mkdir -p "$dir"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" -f "$BASE/tools/lib-r.awk" "$OUT/R.txt" ${LIB_RTXT[$pkg]} > "$dir/R.java"
done

# --- 3. Robolectric's build-system API -------------------------------------
TC=$TEST_CLASSES/com/android/tools
mkdir -p "$TC"
cat > "$TC/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
# --- 4. BuildConfig ---------------------------------------------------------
BC=$BUILD/generated-sources/buildconfig/${APP_PKG//.//}
mkdir -p "$BC"
cat > "$BC/BuildConfig.java" <<EOF
package $APP_PKG;

/** Written by tools/android-prepare.sh from the build settings in pom.xml. */
public final class BuildConfig {
  public static final boolean DEBUG = ${APP_DEBUG:-true};
  public static final String APPLICATION_ID = "$APP_PKG";
  public static final String BUILD_TYPE = DEBUG ? "debug" : "release";
  public static final String FLAVOR = "${APP_FLAVOR:-}";
  public static final int VERSION_CODE = ${APP_VERSION_CODE:-1};
  public static final String VERSION_NAME = "${APP_VERSION_NAME:-1.0}";
  public static final String GB_GC = "${APP_GB_GC:-}";
}
EOF

# --- 5. the OAID SDK stand-in's native library ----------------------------
mkdir -p "$BUILD/native"
gcc -shared -fPIC -o "$BUILD/native/libmsaoaidsec.so" "$BASE/stubs/com/bun/miitmdid/msaoaidsec.c"

echo "android-prepare: ${#DIRS[@]} AARs, $(( ${#S_ARGS[@]} / 2 )) res dirs, ${#LIB_RTXT[@]} library R classes"
