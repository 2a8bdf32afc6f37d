#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class path (target/classes, test AARs in target/test-classes), and runs aapt over the
# app's resources and the AARs' to make R.java, target/resources.ap_ and Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
t=$base/target
rm -rf "$t/aar"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"

res=()
unpack() { # $1: folder of AARs, $2: where their classes go
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$t/aar/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then (cd "$2" && jar xf "$jar"); fi
        done
        rm -rf "$2/META-INF"
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$t/assets/"; fi
    done
}
unpack "$t/aars" "$t/classes"
unpack "$t/test-aars" "$t/test-classes"

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -A "$t/assets" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.constraint:android.support.coordinatorlayout:com.prolificinteractive.materialcalendarview \
    -J "$t/generated-sources/r" \
    -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=kr.co.elbevan.dannian.studycube
EOF
