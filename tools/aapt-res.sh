#!/usr/bin/env bash
# Links the app's resources with the AARs' resources by Debian's aapt 1 and writes R.java for the app's
# R packages and every library package (build-notes.md section 3). The framework given to -I is the
# android-all 14 jar: aapt 1 cannot read the resource table of 15, and Debian's API 29 framework-res
# lacks attributes (android:lStar ...) that the AndroidX/Material resources link against.
set -euo pipefail
t=$1
fw=$t/fw/android-all-14.jar
python3 tools/fixres.py "$t/aar"
args=(-S src/main/res)
pkgs=eu.galdarex.bgrouplibrary:app:com.usercentrics.sdk
for d in "$t"/aar/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(python3 - "$d/AndroidManifest.xml" <<'PY'
import re,sys
try: print(re.search(r'package="([^"]+)"', open(sys.argv[1]).read()).group(1))
except Exception: pass
PY
)
  [ -n "$p" ] && pkgs=$pkgs:$p
done
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$fw" \
  "${args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) --extra-packages "$pkgs" -J "$t/generated-sources/r" -F "$t/app.ap_"
