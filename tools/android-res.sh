#!/usr/bin/env bash
# Maven generate-sources step (exec-maven-plugin), configured by environment variables (see pom.xml):
#  1. unpacks every AAR that `dependency:list` resolved (transitive ones included) and puts the classes
#     of its classes.jar and libs/*.jar into target/classes, which is on the class path of kotlinc,
#     javac and surefire;
#  2. rewrites the AARs' aapt2-era res/ so that Debian's aapt (v1) takes it (aar-res-fix.pl);
#  3. builds the supplement for framework resources newer than framework-res.apk (make-fwext.sh);
#  4. runs aapt once over the app's res + every AAR's res -> resource APK (for Robolectric) + R.txt;
#  5. writes R.java for the app's packages (all symbols) and each AAR's package (its own symbols).
set -euo pipefail
: "${AAR_LIST:?}" "${WORK:?}" "${CLASSES:?}" "${GEN:?}" "${APK:?}" "${MANIFEST:?}" "${APP_RES:?}" "${R_PACKAGES:?}" "${ANDROID_ALL:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
tools=$(cd "$(dirname "$0")" && pwd)
for t in aapt unzip perl javap; do
  command -v "$t" >/dev/null || { echo "android-res: '$t' not found (apt-get install -y aapt android-framework-res unzip perl)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-res: $FRAMEWORK_RES missing (apt-get install -y android-framework-res)" >&2; exit 1; }
mkdir -p "$WORK/aar" "$CLASSES"

# AAR files in the order Maven resolved them (the app's direct dependencies first)
# (dependency:list lines: group:artifact:aar:version:scope:/path/to/file.aar)
sed -nE 's/^ +([^: ]+):([^: ]+):aar:([^: ]+):[a-z]+:(\/.+\.aar)$/\1:\2:\3 \4/p' "$AAR_LIST" > "$WORK/aars.txt"
# a different AAR set (version bump, new dependency): start target/classes afresh
if ! cmp -s "$WORK/aars.txt" "$WORK/aars.done" 2>/dev/null; then
  rm -rf "$WORK/aar" "$CLASSES"; mkdir -p "$WORK/aar" "$CLASSES"
fi

libres=() libsyms=()
while read -r gav aar; do
  d="$WORK/aar/${gav//:/_}"
  if [ ! -e "$d/.done" ]; then
    mkdir -p "$d"
    unzip -qqo "$aar" -d "$d"
    # all of each jar, META-INF too: kotlinc needs META-INF/*.kotlin_module to find top-level functions
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qqo "$j" -d "$CLASSES"; fi
    done
    [ -d "$d/res" ] && perl "$tools/aar-res-fix.pl" "$d/res"
    touch "$d/.done"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && libres+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    libsyms+=("$pkg=$d/R.txt")
  fi
done < "$WORK/aars.txt"
cp "$WORK/aars.txt" "$WORK/aars.done"
resdirs=(); for ((i = 1; i < ${#libres[@]}; i += 2)); do resdirs+=("${libres[$i]}"); done
[ ${#resdirs[@]} -eq 0 ] || perl "$tools/aar-attr-dedupe.pl" "${resdirs[@]}"

[ -f "$WORK/fwext.apk" ] || bash "$tools/make-fwext.sh" "$ANDROID_ALL" "$FRAMEWORK_RES" "$WORK/fwext.apk"

appres=()
IFS=: read -r -a dirs <<< "$APP_RES"
for r in "${dirs[@]}"; do [ -d "$r" ] && appres+=(-S "$r"); done
assets=()
[ -n "${ASSETS:-}" ] && [ -d "$ASSETS" ] && assets=(-A "$ASSETS")

rm -rf "$WORK/aapt-r" "$GEN"; mkdir -p "$WORK/aapt-r" "$GEN" "$(dirname "$APK")"
# Debian's aapt v1 refuses '-' in <action android:name> ("attribute name has invalid character"),
# but luna starts its screens with such actions ("<package>-portrait", ".modal-player"), so the
# real manifest keeps them. aapt gets a copy with those '-' replaced by '_'; Robolectric's package
# manager parses the resource APK's manifest, so the '-' are put back into it after aapt (below).
mkdir -p "$WORK/aapt-manifest"
perl -pe 's{(<action\s+android:name=")([^"]*)(")}{my ($a,$v,$b)=($1,$2,$3); $v =~ tr/-/_/; "$a$v$b"}ge' \
  "$MANIFEST" > "$WORK/aapt-manifest/AndroidManifest.xml"
# the first -S wins; --auto-add-overlay lets the later ones add resources
rc=0
aapt package -f --auto-add-overlay \
  -M "$WORK/aapt-manifest/AndroidManifest.xml" -I "$FRAMEWORK_RES" -I "$WORK/fwext.apk" \
  "${appres[@]}" "${libres[@]}" "${assets[@]}" \
  -J "$WORK/aapt-r" --output-text-symbols "$WORK" -F "$APK" > "$WORK/aapt.log" 2>&1 || rc=$?
# drop the harmless warnings about the second "android" package (fwext)
grep -vE 'entry count inconsistent|is beyond type entryCount|is larger than entry count|Package not found for resource #0101|^$' "$WORK/aapt.log" >&2 || true
[ "$rc" -eq 0 ] || { echo "android-res: aapt failed ($rc), see $WORK/aapt.log" >&2; exit 1; }
python3 - "$APK" "$MANIFEST" <<'EOF'
import re, sys, zipfile
apk, manifest = sys.argv[1:]
names = re.findall(r'<action\s+android:name="([^"]*-[^"]*)"', open(manifest).read())
with zipfile.ZipFile(apk) as z:
    entries = [(i, z.read(i)) for i in z.infolist()]
with zipfile.ZipFile(apk, "w") as out:
    for info, data in entries:
        if info.filename == "AndroidManifest.xml":  # string pool in UTF-16, each string ends in 0
            for n in names:
                data = data.replace((n.replace("-", "_") + "\0").encode("utf-16-le"), (n + "\0").encode("utf-16-le"))
        out.writestr(info, data)
EOF

perl "$tools/r-txt-to-java.pl" "$WORK/R.txt" "$GEN" "$R_PACKAGES" "${libsyms[@]}"
echo "android-res: $(wc -l < "$WORK/aars.txt") AARs, $(find "$GEN" -name R.java | wc -l) R classes, $APK"
