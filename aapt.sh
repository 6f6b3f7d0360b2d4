#!/bin/bash
# Unpacks the AARs that Maven copied and builds R and target/resources.ap_ with aapt.
set -e
cd "$(dirname "$0")/target"
rm -rf aar generated-sources/r && mkdir -p aar generated-sources/r classes test-classes
res=() pkgs=()
for a in aars-main/*.aar aars-test/*.aar; do
  d=aar/$(basename "$a" .aar) out=classes
  [[ $a == aars-test/* ]] && out=test-classes
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  if [ $out = classes ] && [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    grep -rlZ '<id name=' "$d/res" | xargs -0r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$d/res") pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
  fi
done
IFS=: && aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r --extra-packages "${pkgs[*]}" -F resources.ap_
