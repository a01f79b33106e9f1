#!/usr/bin/env bash
# Run by pom.xml at initialize: unpacks build/libs.txt onto the class path (Maven can't resolve the
# AARs), makes R classes with aapt (failing if the app's ids differ from R.java), Robolectric's
# test_config.properties, and the certificate and hosts file that lead the app to the stubs/ server.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
# Done already, unless the libraries, manifest or resources changed since.
[ -f $T/libs.done ] && [ -z "$(find build/libs.txt src/main/AndroidManifest.xml src/main/res -newer $T/libs.done)" ] && exit 0
mkdir -p $T/libs $T/classes $T/test-classes/com/android/tools $T/gen
# Each library as scope:group:artifact:version:type.
libs() {
  grep -v '^#' build/libs.txt | while read -r s g v as; do
    [ $s = test ] || { as="$v $as" v=$g g=$s s=main; }
    for a in $as; do [[ $a == *.jar ]] && echo $s:$g:${a%.jar}:$v:jar || echo $s:$g:$a:$v:aar; done
  done
}
for l in $(libs); do
  IFS=: read -r s g a v t <<<"$l"
  deps+="<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type>"
  deps+="<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
done
echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>0</version>
<dependencies>$deps</dependencies></project>" >$T/libs/pom.xml
mvn -q -f $T/libs/pom.xml dependency:copy-dependencies -DoutputDirectory=$T/libs
res=() pkgs=
for l in $(libs); do
  IFS=: read -r s g a v t <<<"$l"
  out=$T/classes; [ $s = test ] && out=$T/test-classes
  f=$T/libs/$a-$v.$t
  if [ "$t" = jar ]; then unzip -qo $f -d $out; continue; fi
  d=$T/libs/$g.$a; unzip -qo $f -d $d; unzip -qo $d/classes.jar -d $out
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] || continue
  find $d/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/; s/ *android:lStar="[^"]*"//; /"android:lStar"/d' {} +
  res+=(-S $d/res)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/resources.ap_ --extra-packages ${pkgs#:}
ids=$(aapt dump resources $T/resources.ap_)
for r in 7f080001:string/app_name 7f090008:style/Theme.TestHub 7f040007:drawable/ic_launcher 7f0b0000:xml/file_paths; do
  grep -q "0x${r%%:*} com.lordavan.testhub:${r#*:}:" <<<"$ids" || { echo "aapt gave ${r#*:} another id than R.java"; exit 1; }
done
rm $T/gen/com/lordavan/testhub/R.java
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lordavan.testhub\n' \
  $PWD/src/main/AndroidManifest.xml $T/resources.ap_ >$T/test-classes/com/android/tools/test_config.properties
echo "127.0.0.1 tools.manifest-host.example tools.example-lab.example" >$T/hosts
rm -f $T/stub.p12
keytool -genkeypair -keystore $T/stub.p12 -storetype PKCS12 -storepass changeit -alias stub -keyalg RSA -dname CN=stub \
  -validity 3650 -ext SAN=dns:tools.manifest-host.example,dns:tools.example-lab.example 2>/dev/null
touch $T/libs.done
