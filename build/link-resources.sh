#!/usr/bin/env bash
# Links the app's res/ with every AAR's res/ in one aapt call, so each library gets its R with the same ids.
# Called by Maven (generate-sources). Args: project base dir.
set -euo pipefail
base=$1; t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"; mkdir -p "$t/aar-unpacked" "$t/generated-sources/r" "$t/classes" "$t/test-classes"
res_args=(-S "$base/src/main/res"); pkgs=()
unpack() { # aar, class dir
  local aar=$1 out=$t/aar-unpacked/$(basename "$1" .aar)
  mkdir -p "$out"; (cd "$out" && unzip -qo "$aar")
  [ -f "$out/classes.jar" ] && (cd "$2" && unzip -qo "$out/classes.jar" -x 'META-INF/*')
  echo "$out"
}
for aar in "$t"/aars/*.aar; do
  [ -e "$aar" ] || continue
  out=$(unpack "$aar" "$t/classes")
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    # aapt 1 rejects <id name=".."/> in values: rewrite to <item type="id" .../>
    find "$out/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$out/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
for aar in "$t"/test-aars/*.aar; do [ -e "$aar" ] && unpack "$aar" "$t/test-classes" >/dev/null; done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$fw" -J "$t/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
P
