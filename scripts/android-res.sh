#!/bin/bash
# Maven's generate-sources step: unpacks the AARs that maven-dependency-plugin copied into
# target/aars (target/aars-test for Robolectric's test AARs), puts their classes on the class
# paths, runs aapt over the app's and the AARs' resources (R.java and target/resources.ap_),
# and writes the file from which Robolectric finds the manifest and the resources.
set -e
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unpack() { # aar folder, class output folder
    for aar in $(find "$1" -name '*.aar' 2>/dev/null); do
        dir=$(dirname "$aar")
        [ -f "$dir/AndroidManifest.xml" ] || unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -qqn "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? = 11 ]; }
        done
    done
    return 0
}
unpack $T/aars $T/classes
unpack $T/aars-test $T/test-classes
res=() packages=()
for manifest in $(find $T/aars -name AndroidManifest.xml | sort); do
    dir=$(dirname "$manifest")
    # AndroidX's resources clash with their support-library twins; their classes stay
    case "$dir" in $T/aars/androidx/*) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1))
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" "${assets[@]}" -I "$FRAMEWORK" -J $T/generated-sources/r \
    -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.valbetia.shopifysampleapp
PROPS
