#!/usr/bin/env bash
# Unpacks the support AARs copied into target/aars, puts their classes on the class path
# (androidx.test's on the test class path) and runs Debian's aapt over the app's and the
# libraries' res/, writing R for each package and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
for aar in $(find $t/aars -name '*.aar'); do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  dest=$t/classes
  case "$aar" in */androidx/test/*) dest=$t/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
  done
done
res() { echo "-S $(find $t/aars -type d -path "*/$1-*/res" | head -1)"; }
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  $(res design) $(res appcompat-v7) $(res recyclerview-v7) $(res cardview-v7) \
  $(res transition) $(res coordinatorlayout) $(res support-compat) \
  --extra-packages android.support.design:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.v7.cardview:android.support.transition:android.support.coordinatorlayout:android.support.compat \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
