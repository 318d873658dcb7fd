#!/bin/bash
# Packages the manifest, src/main/res, the npm files R names and R's own ids into target/app.ap_,
# and puts androidx.test:monitor's classes (an AAR) in target/monitor.jar for the tests.
# Arguments: the android-all jar, the androidx.test:monitor AAR.
set -e
res=target/res npm=target/npm r=src/main/java/com/melbenix/R.java
rm -rf $res && mkdir -p $res && cp -r src/main/res/. $res
npm install --prefix $npm --no-save --legacy-peer-deps --no-audit --no-fund \
  @expo/vector-icons@15.1.1 @react-navigation/elements@2.9.46 > /dev/null
# An npm file's resource name is its path from node_modules, lower-cased, / made _, other characters dropped.
for f in $npm/node_modules/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts/*.ttf \
    $npm/node_modules/@react-navigation/elements/lib/module/assets/*.png; do
  path=${f#$npm/}
  name=$(echo "${path%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  type=raw && [[ $f == *.png ]] && type=drawable
  grep -q " $name =" $r && cp "$f" $res/$type/$name.${f##*.}
done
# Each field of R becomes a public entry with R's id; a style's _ stands for a dot.
{
  echo '<resources>'
  tr -d ' \n' < $r | grep -oE 'class[a-z]+\{|staticint\w+=0x\w+' | awk '
    /^class/ { type = substr($0, 6, length($0) - 6); next }
    { split(substr($0, 10), field, "="); if (type == "style") gsub("_", ".", field[1])
      printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, field[1], field[2] }'
  echo '</resources>'
} > $res/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S $res -I "$1" -F target/app.ap_
cd target && jar xf "$2" classes.jar && mv classes.jar monitor.jar
