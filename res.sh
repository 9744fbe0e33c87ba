#!/bin/sh
# Makes R and target/res.apk with aapt; unpacks the AARs' classes.
set -e
F=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $F ] || { apt-get update; apt-get install -y aapt android-framework-res; }
cd target
S= P=com.solneto.xbqcore:com.solneto.screencapturecore
for a in aar/*.aar; do
 d=x-$(basename $a .aar); unzip -qo $a -d $d
 [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes
 case $d in *support-compat*) rm -rf $d/res;; esac
 [ ! -d $d/res ] || { sed -i 's/<id name=/<item type="id" name=/' $d/res/values/values.xml 2>/dev/null || :; S="$S -S $d/res"; }
 P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p gen
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -I $F -J gen -F res.apk --extra-packages $P
javac -nowarn -d classes $(find gen -name R.java)
