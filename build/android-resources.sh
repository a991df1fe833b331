#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the classpath, and compiles the app's
# resources with theirs into R classes and resources.ap_ with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar"
res=(-S src/main/res)
packages=()
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  name=$(basename "$aar" .aar)
  into=$t/classes
  case "$aar" in "$t"/test-aars/*) [ -e "$t/aars/$name.aar" ] && continue; into=$t/test-classes;; esac
  dir=$t/aar/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$into" -x 'META-INF/*'
  done
  [ "$into" = "$t/classes" ] || continue
  if [ -d "$dir/res" ]; then
    # Debian's aapt does not take the <id name="..."/> tag of newer AARs.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.mellatix.thoughts
PROPS
