#!/usr/bin/env bash
# Unpacks the AARs that Maven copied: res/ and manifests into target/aar/<name>/, classes straight
# into the output folders (target/classes, or target/test-classes for test AARs), so that kotlinc,
# javac, surefire and exec see them without system scope (build-notes.md section 1).
set -euo pipefail
t=$1
unpack() {  # $1 folder of .aar files, $2 class output folder, $3 folder for res/ and manifests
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
unpack "$t/aar-files" "$t/classes" "$t/aar"
unpack "$t/aar-test-files" "$t/test-classes" "$t/aar-test"
