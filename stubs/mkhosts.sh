#!/bin/bash
# Stand-in server (stubs/): build step (pom, generate-test-resources). Writes OUT/hosts, mapping every
# *.example host named in 001_com, 002_plugin and stubs/ (plus stubs/hosts.extra) to IP, and makes
# OUT/stubs.jks (key and certificate for those hosts) and OUT/truststore.jks (the certificate) when
# the host list changed, and once OUT/signer.jks (the key pair whose public half the host hands the app
# for signed requests: 1024-bit, as the app's RsaEncryptor takes).   usage: mkhosts.sh BASEDIR OUT IP
set -e
BASE=$1; OUT=$2; IP=$3
mkdir -p "$OUT"
cd "$BASE"
# a host is a dotted name ending in .example; "\uXXXX" escapes in front and the package com.example are not
HOSTS=$( { grep -rhoE '[A-Za-z0-9][A-Za-z0-9.-]*\.example\b' 001_com 002_plugin stubs \
             --include='*.java' --include='*.xml' --include='*.json' --include='*.html' --include='*.txt' || true; \
           grep -vE '^\s*(#|$)' stubs/hosts.extra || true; } \
         | sed -E 's/^(u[0-9a-fA-F]{4})+//; s/^\.+//' | tr 'A-Z' 'a-z' | grep -vx 'com\.example' | sort -u)
{
  echo "# written by stubs/mkhosts.sh: the app's hosts -> the stand-in server"
  echo "127.0.0.1 localhost"
  H=$(hostname 2>/dev/null || true)
  [ -n "$H" ] && echo "127.0.0.1 $H"
  for h in $HOSTS; do echo "$IP $h"; done
} > "$OUT/hosts.new"
mv "$OUT/hosts.new" "$OUT/hosts"
# keys: one certificate naming every host, remade only when the list changes
if [ "$HOSTS" != "$(cat "$OUT/keys.hosts" 2>/dev/null)" ] || [ ! -f "$OUT/truststore.jks" ]; then
  rm -f "$OUT/stubs.jks" "$OUT/truststore.jks" "$OUT/stubs.crt"
  SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)dns:localhost,ip:127.0.0.1
  keytool -genkeypair -keystore "$OUT/stubs.jks" -storetype JKS -storepass changeit -keypass changeit \
    -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in server" -ext "SAN=$SAN" 2>/dev/null
  keytool -exportcert -rfc -keystore "$OUT/stubs.jks" -storepass changeit -alias stubs -file "$OUT/stubs.crt" 2>/dev/null
  keytool -importcert -noprompt -keystore "$OUT/truststore.jks" -storetype JKS -storepass changeit \
    -alias stubs -file "$OUT/stubs.crt" 2>/dev/null
  echo "$HOSTS" > "$OUT/keys.hosts"
fi
[ -f "$OUT/signer.jks" ] || keytool -genkeypair -keystore "$OUT/signer.jks" -storetype JKS -storepass changeit \
  -keypass changeit -alias signer -keyalg RSA -keysize 1024 -validity 3650 -dname "CN=stand-in signer" 2>/dev/null
