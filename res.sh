# Generates what the compilers need before they run: the sources the build includes (src/main/java less
# the files named in left-out.txt), Java from src/main/proto, and R classes from the app's and each AAR's
# resources (aapt2 against the API 29 framework resources); writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
T=target
# Classes of an earlier build go first: kapt generates no Dagger factory that it finds already compiled.
rm -rf $T/classes $T/kapt-classes $T/generated-sources/kapt; mkdir -p $T/flat $T/generated-sources/r $T/generated-sources/proto $T/classes
rm -rf $T/included-sources; cp -r src/main/java $T/included-sources
sed -e "s/#.*//" -e "s/[[:space:]]*$//" "${LEFT_OUT:-left-out.txt}" | grep . | while read -r f; do rm -f "$T/included-sources/${f#src/main/java/}"; done
if [ -n "$(find src/main/proto -name "*.proto" 2>/dev/null)" ]; then chmod +x $T/tools/protoc
  rm -rf $T/generated-sources/proto $T/proto-include; mkdir -p $T/generated-sources/proto; unzip -qo $T/tools/protobuf-java.jar 'google/protobuf/*.proto' -d $T/proto-include
  $T/tools/protoc -Isrc/main/proto -I$T/proto-include --java_out=$T/generated-sources/proto $(find src/main/proto -name '*.proto'); fi
if ls stubs/native/*.c >/dev/null 2>&1; then mkdir -p $T/native; jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o $T/native/libquaritor-android-native.so stubs/native/*.c -lm; fi
args=""; pkgs=""
for f in $T/aar-files/*.aar; do n=$(basename $f .aar); d=$T/aar/$n; rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && pkgs="$pkgs:$p"
  [ -f $d/classes.jar ] && { unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*'; unzip -qo $d/classes.jar 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; }
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then aapt2 compile --dir $d/res -o $T/flat/$n.zip; args="$args -R $T/flat/$n.zip"; fi; done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
# jQuery, which the sheet-music page loads from assets/js, comes from the npm registry when npm is here.
if [ ! -f $T/npm-assets/js/jquery-3.6.0.min.js ] && command -v npm >/dev/null; then mkdir -p $T/npm-assets/js
  (cd $T && npm pack -q jquery@3.6.0 >/dev/null && tar xzf jquery-3.6.0.tgz package/dist/jquery.min.js && mv package/dist/jquery.min.js npm-assets/js/jquery-3.6.0.min.js) || true; fi
[ -s src/main/stable-ids.txt ] && args="$args --stable-ids src/main/stable-ids.txt"
aapt2 link -o $T/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --extra-packages ${pkgs#:} --auto-add-overlay $([ -d src/main/assets ] && echo -A src/main/assets) $([ -d $T/npm-assets/js ] && echo -A $T/npm-assets) $args $T/flat/app.zip
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.quaritor.learn.violin\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
