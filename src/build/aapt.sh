#!/usr/bin/env bash
# Links the app's resources with each AAR's (gathered into TARGET/aars by Maven) through Debian's
# aapt 1: writes the resource APK, the R classes of the libraries, and the test config through
# which Robolectric finds them. Each AAR's classes are unpacked into TARGET/classes.
set -euo pipefail
target=$1
cd "$(dirname "$0")/../.."
rm -rf "$target/aar" "$target/gen"
mkdir -p "$target/aar" "$target/gen" "$target/classes" "$target/test-classes/com/android/tools"
res=() packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/gen" -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The committed R classes of the app and of cardview are the ones compiled.
rm "$target/gen/com/norrivia/subtitlez/R.java" "$target/gen/androidx/cardview/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_resource_apk=$(realpath "$target/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_merged_assets=$(realpath src/main/assets)
android_custom_package=com.norrivia.subtitlez
CONFIG
