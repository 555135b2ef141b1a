#!/usr/bin/env bash
# Build step, run by Maven in generate-sources:
#  1. unpacks the AAR dependencies (target/aars) onto the class path (target/classes, and
#     target/test-classes for test-only AARs) and fixes their res/ for Debian's aapt v1;
#  2. writes src/main/res/values/public.xml (tools/public_ids.py) and compiles src/main/res
#     with aapt into the R classes (target/generated-sources/r) and target/resources.ap_;
#  3. stages every source of src/main/java that is not on pending-sources.txt (target/staged);
#  4. tells Robolectric where the manifest and the compiled resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
T=$ROOT/target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=com.dalvetix.carbon.tracker.reward
mkdir -p "$T/aar" "$T/classes" "$T/test-classes"

unpack() { # $1 aar file, $2 class output dir
  local name dir
  name=$(basename "$1" .aar); dir=$T/aar/$name
  [ -f "$dir/.done" ] && return 0
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  if [ -d "$dir/res" ]; then python3 "$ROOT/tools/fix_aar_res.py" "$dir/res"; fi
  touch "$dir/.done"
}
for aar in "$T"/aars/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aars-test/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

# Resources: every AAR with resources is overlaid; its package gets its own R class.
RES_ARGS=() ; EXTRA=()
for dir in "$T"/aar/*/; do
  [ -f "$T/aars/$(basename "$dir").aar" ] || continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  RES_ARGS+=(-S "$dir/res")
  EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
while read -r pkg; do EXTRA+=("$pkg"); done < <(grep -v '^#' tools/r-packages.txt | sed '/^\s*$/d')
python3 tools/public_ids.py src/main/java src/main/res
rm -rf "$T/r-new"; mkdir -p "$T/r-new" "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res -A src/main/assets "${RES_ARGS[@]}" \
  --extra-packages "$(IFS=:; echo "${EXTRA[*]}")" \
  -J "$T/r-new" -F "$T/resources.ap_" --output-text-symbols "$T"

# Only R files whose text changed are replaced, so incremental compilation sees real changes.
python3 - "$T/r-new" "$T/generated-sources/r" <<'PY'
import filecmp, os, shutil, sys
new, old = sys.argv[1], sys.argv[2]
for d, _, files in os.walk(old):
    for f in files:
        p = os.path.join(d, f)
        if not os.path.exists(os.path.join(new, os.path.relpath(p, old))):
            os.remove(p)
for d, _, files in os.walk(new):
    for f in files:
        src = os.path.join(d, f); dst = os.path.join(old, os.path.relpath(src, new))
        if not os.path.exists(dst) or not filecmp.cmp(src, dst, shallow=False):
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copyfile(src, dst)
PY

# Sources: everything but the pending list.
mkdir -p "$T/staged/java"
python3 - "$ROOT" <<'PY'
import os, sys
root = sys.argv[1]
src = os.path.join(root, "src/main/java")
staged = os.path.join(root, "target/staged/java")
def listed(name):
    path = os.path.join(root, name)
    if not os.path.exists(path):
        return set()
    with open(path) as fh:
        return {l.split("#")[0].strip() for l in fh} - {""}
# target/unpend.txt (local, not in git) lists pending files to build anyway while they are mended.
pending = listed("pending-sources.txt") - listed("target/unpend.txt")
want = set()
for d, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), src)
        if rel not in pending:
            want.add(rel)
# Links that stay keep their timestamps, so incremental compilation sees only real changes.
for d, _, files in os.walk(staged):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), staged)
        if rel not in want or not os.path.exists(os.path.join(d, f)):
            os.remove(os.path.join(d, f))
for rel in want:
    dst = os.path.join(staged, rel)
    if not os.path.lexists(dst):
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.symlink(os.path.join(src, rel), dst)
PY

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
