#!/bin/sh
# Run by Maven in generate-sources: puts each AAR's classes into target/classes and has aapt build
# R (for the app and every AAR's package) and target/resources.ap_, which Robolectric reads.
set -e
cd target
rm -rf aar-unpacked generated-sources/r
mkdir -p classes generated-sources/r aar-unpacked
res=""
packages=""
for aar in aar/*.aar; do
  dir=aar-unpacked/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../../$aar")
  if [ -f "$dir/classes.jar" ]; then
    (cd classes && jar xf "../$dir/classes.jar")
  fi
  if [ -d "$dir/res" ]; then
    res="$res -S $dir/res"
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  packages="$packages:$package"
done
rm -rf classes/META-INF
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages "${packages#:}"
