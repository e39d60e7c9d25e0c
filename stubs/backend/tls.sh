#!/usr/bin/env bash
# Backend stand-in for the app's server: makes its TLS and name-resolution settings in <out dir>:
#   backend.p12     self-signed key pair for the stand-in's host names (server side, password changeit)
#   truststore.p12  only that certificate, for the app's JVM (-Djavax.net.ssl.trustStore=...)
#   hosts           those names -> 127.0.0.1, for the app's JVM (-Djdk.net.hosts.file=...)
#   names           the names backend.p12 was made for
set -euo pipefail
out="${1:?usage: tls.sh <out dir>}"
names="erp.example backend.example erp.pos-backend.example api.rental.example api.example cdn.example fcm.googleapis.com oauth2.googleapis.com localhost"
pass=changeit
quiet() { local log; log=$("$@" 2>&1) || { echo "$log" >&2; return 1; }; }
mkdir -p "$out"
cd "$out"

# a key store made for other names (tls.sh changed since) is made anew
if [ ! -f backend.p12 ] || [ "$(cat names 2>/dev/null)" != "$names" ]; then
  rm -f backend.p12
  san=$(for n in $names; do printf 'dns:%s,' "$n"; done)ip:127.0.0.1
  quiet keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=erp.example, O=Backend stand-in" -ext "SAN=$san" \
    -storetype PKCS12 -keystore backend.p12 -storepass "$pass" -keypass "$pass"
  rm -f truststore.p12
  echo "$names" > names
fi

if [ ! -f truststore.p12 ]; then
  quiet keytool -exportcert -alias backend -keystore backend.p12 -storetype PKCS12 -storepass "$pass" \
    -rfc -file backend.crt
  quiet keytool -importcert -noprompt -alias backend -file backend.crt \
    -storetype PKCS12 -keystore truststore.p12 -storepass "$pass"
fi

for n in $names; do printf '127.0.0.1 %s\n' "$n"; done > hosts
