#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#  1. explodes every AAR that maven-dependency-plugin copied to target/aar/{main,test}/*.aar
#     into target/aar/{main,test}/<file-name>/ (classes.jar, libs/, res/, AndroidManifest.xml)
#  2. unzips their classes.jar (+ libs/*.jar) into target/classes (main AARs: compile + test
#     class path) or target/test-classes (test-only AARs such as androidx.test:monitor)
#  3. runs aapt over the app's res/ plus every AAR's res/: R.java for the app package and
#     for every library package -> target/generated-sources/r, resources apk -> target/aapt/resources.ap_
# Usage: android-prepare.sh <project.basedir> <project.build.directory> <jar tool>
set -euo pipefail
BASEDIR=$1
TARGET=$2
JAR=${3:-jar}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null 2>&1 || { echo "android-prepare: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prepare: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

# ---- 1+2: AARs -------------------------------------------------------------
explode() {   # $1 = folder with *.aar, $2 = folder to receive the classes
  local dir=$1 classes=$2 aar lib j
  mkdir -p "$classes"
  shopt -s nullglob
  for aar in "$dir"/*.aar; do
    lib=${aar%.aar}
    rm -rf "$lib"; mkdir -p "$lib"
    (cd "$lib" && "$JAR" xf "$aar")
    for j in "$lib"/classes.jar "$lib"/libs/*.jar; do
      [ -f "$j" ] && (cd "$classes" && "$JAR" xf "$j")
    done
  done
  rm -rf "$classes/META-INF/MANIFEST.MF"
  shopt -u nullglob
}
explode "$TARGET/aar/main" "$TARGET/classes"
explode "$TARGET/aar/test" "$TARGET/test-classes"

# ---- 3: aapt ----------------------------------------------------------------
GEN=$TARGET/generated-sources/r
OUT=$TARGET/aapt
rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT"

args=(package -f -m --auto-add-overlay
      -M "$TARGET/manifest/AndroidManifest.xml"
      -I "$FRAMEWORK_RES"
      -J "$GEN"
      -F "$OUT/resources.ap_"
      -S "$BASEDIR/src/main/res")
[ -d "$BASEDIR/src/main/assets" ] && args+=(-A "$BASEDIR/src/main/assets")

extra=()
for lib in "$TARGET"/aar/main/*/; do
  lib=${lib%/}
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    args+=(-S "$lib/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && extra+=("$pkg")
done
if [ ${#extra[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)")
fi

echo "android-prepare: $AAPT ${args[*]}"
"$AAPT" "${args[@]}"
