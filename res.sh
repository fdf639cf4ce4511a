# Unpacks the aar dependencies (classes into target/classes) and compiles all res with aapt into target/app.apk and R.
set -e
cd target
rm -rf lib gen && mkdir -p gen classes
S= P=
for a in aar/*.aar; do
 d=lib/$(basename $a .aar) && mkdir -p $d && unzip -qo $a -d $d
 [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
 [ -d $d/res ] || continue
 v=$d/res/values/values.xml
 [ -f $v ] && sed -i -e 's/<id name=/<item type="id" name=/g' -e 's/"android:lStar"/"android_lStar" format="float"/g' $v
 S="$S -S $d/res" P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt p -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $S --extra-packages ${P#:} -F app.apk -J gen
