set -e
cd target
mkdir -p gen
for a in aar/*.aar; do
 d=lib/${a#aar/} && mkdir -p $d && unzip -qo $a -d $d
 [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
 [ -d $d/res ] || continue
 find $d/res -name values.xml -exec sed -i 's/<id name=/<item type="id" name=/;s/"android:lStar"/"android_lStar" format="float"/' {} +
 RES="$RES -S $d/res" PACKAGES="$PACKAGES:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)"
done
aapt p -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $RES --extra-packages ${PACKAGES#:} -F app.apk -J gen
