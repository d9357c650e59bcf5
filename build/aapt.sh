#!/usr/bin/env bash
# Run by Maven (pom.xml) after it copies the aars to target/aars: unpacks each aar, puts its
# classes where compile and tests see them (target/classes), and packs the app's res with every
# aar's res through Debian's aapt into target/resources.ap_, writing the aars' R classes to
# target/generated-sources/aapt. The app's own generated R is dropped: the committed R.java is it.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/generated-sources/aapt
rm -rf target/aar "$out"
mkdir -p target/aar target/classes "$out"
res=()
pkgs=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -F target/resources.ap_ -J "$out" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm "$out"/bradezo/dino/coloring/R.java
python3 build/swap_types.py target/resources.ap_ "$out"
