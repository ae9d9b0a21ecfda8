#!/bin/bash
# Unzips each AAR's classes into target/classes and runs aapt over the app's and the AARs' resources:
# R.java for the app and every library package, and the resource APK that Robolectric loads.
set -e
cd "$(dirname "$0")"
T=target; mkdir -p $T/classes $T/generated-sources/r
S=""; P=""
for a in $T/aars/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  # facebook-core's resources are used, but its SDK calls Facebook's servers: stubs/com/facebook stands in.
  case $d in *facebook-core) ;; *) [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes;; esac
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  # androidx.core repeats support-compat's resources (Nordic DFU needs its classes): its R comes from the merged table.
  case $d in *androidx.core.core) ;; *) [ -d $d/res ] && S="$S -S $d/res";; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && P="$P:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}:unnamed:com.facebook" \
  -J $T/generated-sources/r -F $T/resources.ap_
# AARs that only the tests use (androidx.test for Robolectric).
mkdir -p $T/test-classes
for a in $T/test-aars/*.aar; do [ -f "$a" ] && unzip -p $a classes.jar > $T/tmp.jar && unzip -qo $T/tmp.jar -d $T/test-classes; done; rm -f $T/tmp.jar
