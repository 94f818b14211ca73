#!/bin/bash
# Unpacks the AARs and the apklib that Maven copied, puts their classes on the
# class path (target/classes, or target/test-classes for the test libraries) and
# runs aapt over the app's res and theirs: R for every package, and the resource
# apk that Robolectric loads.
set -e
target=${1:-target}
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(-S src/main/res)
packages=com.galvimex.netcoinstagramlib
for f in "$target"/aar-files/*.aar "$target"/aar-files/*.apklib; do
    name=$(basename "${f%.*}")
    dir=$aars/$name
    if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$f" -d "$dir"
        case $name in
            androidx.test*) classes=$target/test-classes ;;
            *) classes=$target/classes ;;
        esac
        # the apklib's libs/ holds an old support-v4 jar: only AARs' jars are taken
        if [ -f "$dir/classes.jar" ]; then
            # 11: nothing but META-INF in it (support-v4 is only a parent of others)
            unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*' || [ $? = 11 ]
        fi
    fi
    case $name in androidx.test*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages=$packages:$pkg
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/app.ap_"
