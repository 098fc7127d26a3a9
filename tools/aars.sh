#!/usr/bin/env bash
# Unpacks the AARs that Maven copied: res/ and manifests into target/aar/<name>/, classes into
# target/aar-classes (test AARs: target/aar-test-classes). Each build then starts target/classes and
# target/test-classes afresh as hard-linked copies of those, so that kotlinc, javac, surefire and exec
# see the library classes without system scope (build-notes.md section 1), and no class of a source
# file that has left the build stays behind.
set -euo pipefail
t=$1
unpack() {  # $1 folder of .aar files, $2 class folder, $3 folder for res/ and manifests
  [ -d "$1" ] || return 0
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dest=$3/$name
    [ -e "$dest/.done" ] && continue
    rm -rf "$dest"; mkdir -p "$dest"
    unzip -q -o "$aar" -d "$dest"
    [ -f "$dest/classes.jar" ] && unzip -q -o "$dest/classes.jar" -d "$2"
    for j in "$dest"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$2"; done
    rm -f "$2/META-INF/MANIFEST.MF"
    touch "$dest/.done"
  done
}
unpack "$t/aar-files" "$t/aar-classes" "$t/aar"
unpack "$t/aar-test-files" "$t/aar-test-classes" "$t/aar-test"
rm -rf "$t/classes" "$t/test-classes"
cp -al "$t/aar-classes" "$t/classes"
if [ -d "$t/aar-test-classes" ]; then cp -al "$t/aar-test-classes" "$t/test-classes"; else mkdir -p "$t/test-classes"; fi
