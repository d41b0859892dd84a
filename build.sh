#!/bin/bash
set -e
npm ci
L=build/l C=node_modules/@capacitor/android/capacitor/src/main
rm -rf build && mkdir -p build/g build/c/com/android/tools
java -jar /usr/share/java/ivy.jar -ivy ivy.xml -retrieve "$L/[artifact]-[revision].[ext]"
for a in $L/*.aar; do unzip -q $a -d ${a%.aar}; done
sed -i 's/<id /<item type="id" /' $L/*/res/values/values.xml
P=$(grep -ho 'package="[^"]*' $L/*/AndroidManifest.xml | cut -c10- | tr '\n' :)
aapt package -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -A $C/assets \
  -S src/main/res -S $C/res $(printf -- '-S %s ' $L/*/res) -I $L/android-all-*.jar \
  -F build/app.ap_ -J build/g --extra-packages ${P}com.getcapacitor.android
rm build/g/com/lanvirix/app/R.java
CP=$(find $L -name '*.jar' | tr '\n' :)
javac -d build/c -cp $CP $(find src $C/java build/g -name '*.java')
printf 'android_%s\n' resource_apk=build/app.ap_ merged_manifest=src/main/AndroidManifest.xml \
  > build/c/com/android/tools/test_config.properties
java -cp build/c:$CP org.junit.runner.JUnitCore com.lanvirix.app.MainActivityTest
