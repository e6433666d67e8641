#!/usr/bin/env bash
# Compiles the app's res with the res of every AAR (Debian's aapt, API 29 framework), writes the
# R classes of the app and of each library package, unpacks the AARs' classes onto the class
# path and tells Robolectric where the resource apk is. Run by Maven in generate-sources.
set -euo pipefail
framework=$1
target=target
app=com/melvomex/merchantapp
rm -rf $target/aar-x $target/generated-sources/r
mkdir -p $target/aar-x $target/generated-sources/r $target/classes $target/test-classes/com/android/tools
res_args=(-S src/main/res)
packages=()
for aar in $target/aar/*.aar; do
  dir=$target/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $target/classes
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $target/classes; done
  if [ -d "$dir/res" ]; then
    # aapt v1 rejects <id name="x"/> in res/values.
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${res_args[@]}" -J $target/generated-sources/r -F $target/resources.ap_
# One app R with non-final nested classes; each library's R extends them.
sed -i 's/public static final class/public static class/' $target/generated-sources/r/$app/R.java
kinds=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' $target/generated-sources/r/$app/R.java)
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$pkg" = com.melvomex.merchantapp ] && continue
  out=$target/generated-sources/r/${pkg//.//}
  mkdir -p "$out"
  { echo "package $pkg;"; echo "public final class R {"
    for k in $kinds; do echo "  public static class $k extends com.melvomex.merchantapp.R.$k {}"; done
    echo "}"; } > "$out/R.java"
done
echo "android_resource_apk=$(pwd)/$target/resources.ap_" > $target/test-classes/com/android/tools/test_config.properties
