#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes.jar, res, package name), then compiles
# src/main/AndroidManifest.xml, src/main/res and the AARs' res with Debian's aapt into the resource
# package Robolectric loads (target/resources.ap_) and the R classes the tree does not hold itself.
set -euo pipefail
target=$1
root=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/generated-r"
res_args=() packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt links against Android 10's framework: drop what only later platforms define
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)\(-.*\)?$' -exec rm -rf {} +
    grep -rlE 'android:(lStar|fontVariationSettings|preferKeepClear)' "$dir/res" | xargs -r sed -i -E '/android:(lStar|fontVariationSettings|preferKeepClear)/d' || true
    # aapt 1 knows <item type="id"> only
    grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' || true
    # nor <macro>: put each macro's value where it is used
    python3 - "$dir/res" <<'PY'
import pathlib, re, sys
files = list(pathlib.Path(sys.argv[1]).rglob("*.xml"))
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
macros = {n: v for f in files for n, v in macro.findall(f.read_text())}
def once(block):  # an attribute named twice in one declare-styleable
    seen = set()
    def keep(m):
        if m.group(1) in seen:
            return ""
        seen.add(m.group(1))
        return m.group(0)
    return re.sub(r'\s*<attr name="([^"]+)"[^>]*/>', keep, block.group(0))
for f in files:
    text = f.read_text()
    new = macro.sub("", text)
    new = re.sub(r"<declare-styleable.*?</declare-styleable>", once, new, flags=re.S)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    if f.parent.name.startswith("layout"):  # aapt 1 wants ids declared before their use
        new = new.replace('"@id/', '"@+id/')
    for _ in range(3):
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], new)
    if new != text:
        f.write_text(new)
PY
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
# R classes of the project's own packages that the tree does not hold
packages+=(com.jallelor.sdk com.ixrerex.defaultui)
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${res_args[@]}" "${assets[@]}" -I "$framework" -F "$target/resources.ap_" -m -J "$target/generated-r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# the tree's own R classes stay; the generated ones fill the rest
(cd "$target/generated-r" && find . -name R.java) | while read -r r; do
  if [ ! -f "$root/src/main/java/$r" ]; then
    mkdir -p "$target/build-src/$(dirname "$r")"
    cp "$target/generated-r/$r" "$target/build-src/$r"
  fi
done
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.obtevia
PROPS
