#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar-files, puts their classes into target/classes, and runs
# Debian's aapt (v1) over the app's res/ and every library's res/, writing the R classes and target/resources.ap_.
set -euo pipefail
base=${1:-$(cd "$(dirname "$0")/.." && pwd)}
t=$base/target
src=$base/../src/main
# Nothing to do when no resource, manifest or library is newer than the last resource package.
if [ -f "$t/resources.ap_" ] && [ -d "$t/generated-sources/r" ] &&
   [ -z "$(find "$src/res" "$src/AndroidManifest.xml" "$t/aar-files" "$0" -newer "$t/resources.ap_" 2>/dev/null | head -1)" ]; then
  exit 0
fi
rm -rf "$t/aar" "$t/aapt1-ids" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/aapt1-ids/values" "$t/generated-sources/r"

pkgs=()
libres=()
for f in "$t"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$t/aar/$n
  unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes"; done
  if [ -d "$d/res" ]; then
    # aapt v1 rejects <id name>, format= on android: attrs, and forward @id/ references.
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e \
      's/<id name=/<item type="id" name=/g; s/<item type="id" name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g; s/(<attr[^>]*?)\s+format="[^"]*"([^>]*name="android:)/$1$2/g'
    if [ -s "$d/R.txt" ]; then
      mkdir -p "$d/res/values"
      { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
        awk '$1=="int" && $2=="id" {print "<item type=\"id\" name=\""$3"\"/>"}' "$d/R.txt"
        echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
    fi
    if [ -n "$(ls -A "$d/res")" ]; then
      case $n in material-*) libres=("-S" "$d/res" "${libres[@]}");; *) libres+=("-S" "$d/res");; esac
    fi
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(perl -ne 'if (/package="([^"]+)"/) { print $1; exit }' "$d/AndroidManifest.xml")
    [ -n "$p" ] && pkgs+=("$p")
  fi
done

{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  cat "$src"/res/layout*/*.xml "$src"/res/menu*/*.xml 2>/dev/null | grep -o '@+id/[A-Za-z0-9_]*' | sort -u |
    sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'  || true
  echo '</resources>'; } > "$t/aapt1-ids/values/ids.xml"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$src/assets" ] && assets=(-A "$src/assets")
cmd=(aapt package -f -m --auto-add-overlay --extra-packages "$extra"
  -M "$src/AndroidManifest.xml" -S "$src/res" -S "$t/aapt1-ids" "${libres[@]}" "${assets[@]}"
  -I /usr/share/android-framework-res/framework-res.apk
  -J "$t/generated-sources/r" -F "$t/resources.ap_")
echo "${cmd[*]}" > "$t/aapt-command.txt"
"${cmd[@]}"
