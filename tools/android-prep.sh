#!/bin/bash
# Called by Maven (generate-sources). Unpacks AARs copied by maven-dependency-plugin, merges their classes into one jar
# (target/aar-classes.jar, put on the class path by the pom), patches their res/ for aapt v1 and runs aapt to generate
# R.java + resources.ap_.
# args: unpack|aapt basedir builddir manifest appres...
set -euo pipefail
MODE=$1; BASE=$2; T=$3; MANIFEST=$4; shift 4
AARF=$T/aar-files; AAR=$T/aar; CLS=$T/aar-classes; GEN=$T/generated-sources/r
mkdir -p $AAR $CLS $GEN
if [ $MODE = unpack ]; then
for f in $AARF/*.aar; do
  n=$(basename $f .aar); d=$AAR/$n
  if [ ! -f $d/.unpacked ] || [ $f -nt $d/.unpacked ]; then
    rm -rf $d; mkdir -p $d; (cd $d && unzip -qo $f)
    "$BASE/tools/patch-res.sh" $d/res
    for j in $d/classes.jar $d/libs/*.jar; do
      [ -f $j ] || continue
      unzip -qo $j -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'module-info.class' -d $CLS 2>/dev/null || [ $? = 11 ]
    done
    touch $d/.unpacked
  fi
done
# drop unpacked AARs no longer in the dependency list
for d in $AAR/*/; do [ -f $AARF/$(basename $d).aar ] || rm -rf $d; done
# one jar with the classes of every AAR (a system-scope dependency of the pom, see profile 'aar-classes')
if [ ! -f $T/aar-classes.jar ] || [ -n "$(find $CLS -newer $T/aar-classes.jar -print -quit)" ]; then
  rm -f $T/aar-classes.jar; (cd $CLS && jar cf $T/aar-classes.jar .)
fi
exit 0
fi
S=""; P=""
for app in "$@"; do [ -d "$app" ] && S="$S -S $app"; done
for d in $AAR/*/; do
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then S="$S -S $d/res"; fi
  p=$(grep -oE 'package="[^"]+"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2); P="$P:$p"
done
P="com.calrinex.dreamtrips:com.appyvet.materialrangebar$P"
rm -rf $GEN; mkdir -p $GEN
echo "aapt package -f -m --auto-add-overlay -M $MANIFEST $S --extra-packages <${P//[^:]/} +1 packages> -I /usr/share/android-framework-res/framework-res.apk -J $GEN -F $T/resources.ap_"
aapt package -f -m --auto-add-overlay -M $MANIFEST $S --extra-packages $P \
  -I /usr/share/android-framework-res/framework-res.apk -J $GEN -F $T/resources.ap_
echo "$(find $GEN -name R.java | wc -l) R.java files"
# Robolectric (binary resources mode) finds the app's resources through this file on the test class path
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$(grep -oE 'package="[^"]+"' $MANIFEST | head -1 | cut -d'"' -f2)
PROPS
