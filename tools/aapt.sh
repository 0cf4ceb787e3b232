#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class path (test ones into test-classes), makes R for the app and every library
# and the resource apk with Debian's aapt, and tells Robolectric where they are.
set -e
T=target
res=(-S src/main/res)
pkgs=()
mkdir -p $T/aar $T/classes $T/test-classes
for aar in $T/aars/main/*.aar $T/aars/test/*.aar; do
    n=$(basename "$aar" .aar)
    d=$T/aar/$n
    out=$T/classes
    if [[ $aar == */test/* ]]; then
        [ -e $T/aars/main/$n.aar ] && continue
        out=$T/test-classes
    fi
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    if [ $out = $T/classes ]; then
        [ -d "$d/res" ] && res+=(-S "$d/res")
        pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
    fi
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.soltania.aghani_hindiya
END
