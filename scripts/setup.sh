#!/usr/bin/env bash
# Installs what a clean machine lacks and prepares what Maven cannot: the AARs' classes and
# resources, R for the app and each library package (Debian's aapt), and the resources apk
# that Robolectric reads. Everything it makes lies in .deps/ (not tracked).
set -euo pipefail
cd "$(dirname "$0")/.."
D=.deps
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
stamp=$(cat scripts/deps.txt scripts/setup.sh | md5sum | cut -c1-32)
if [ ! -f "$D/stamp" ] || [ "$(cat "$D/stamp")" != "$stamp" ]; then
  rm -rf "$D" && mkdir -p "$D/aar" "$D/test-aar"
  deps=""
  while read -r a b; do
    [ -z "$a" ] || [ "${a#\#}" != "$a" ] && continue
    c=${b:-$a}; IFS=: read -r g n v <<<"$c"
    deps+="<dependency><groupId>$g</groupId><artifactId>$n</artifactId><version>$v</version><type>aar</type>"
    deps+="<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    [ -n "$b" ] && echo "$n-$v.aar" >>"$D/test-list"
  done <scripts/deps.txt
  cat >"$D/pom.xml" <<POM
<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>local</groupId><artifactId>aars</artifactId><version>1</version><packaging>pom</packaging>
<dependencies>$deps</dependencies></project>
POM
  mvn -q -B -f "$D/pom.xml" dependency:copy-dependencies -DoutputDirectory=files
  for f in "$D"/files/*.aar; do
    n=$(basename "$f" .aar); dir="$D/aar"
    grep -qx "$n.aar" "$D/test-list" 2>/dev/null && dir="$D/test-aar"
    mkdir -p "$dir/$n" && unzip -q -o "$f" -d "$dir/$n"
  done
  python3 - "$D" <<'PY'
import glob, sys, zipfile
d = sys.argv[1]
for kind in ("aar", "test-aar"):
    seen = set()
    with zipfile.ZipFile(f"{d}/{kind}-classes.jar", "w") as out:
        for jar in sorted(glob.glob(f"{d}/{kind}/*/classes.jar") + glob.glob(f"{d}/{kind}/*/libs/*.jar")):
            with zipfile.ZipFile(jar) as z:
                for e in z.infolist():
                    if e.filename not in seen and not e.filename.startswith("META-INF/"):
                        seen.add(e.filename); out.writestr(e, z.read(e))
PY
  echo "$stamp" >"$D/stamp"
fi
# R classes and the resources apk, made anew each run (resources change while the app is written)
res=(-S src/main/res); pk=()
for m in "$D"/aar/*/AndroidManifest.xml; do
  dir=$(dirname "$m")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  res+=(-S "$dir/res"); pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)")
done
tmp=$(mktemp -d "$D/gen.XXXX")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$tmp" -F "$tmp/resources.apk" \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" >/dev/null
mv -f "$tmp/resources.apk" "$D/resources.apk"
rm -rf "$D/gen.old"; [ -d "$D/gen" ] && mv "$D/gen" "$D/gen.old"; mv "$tmp" "$D/gen"; rm -rf "$D/gen.old"
