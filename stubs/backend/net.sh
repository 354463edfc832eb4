#!/usr/bin/env bash
# Stand-in network set-up: a hosts file that maps every host name the app calls to this machine, and a
# self-signed certificate for all those names (server.p12 for the stand-in backend, truststore.p12 for the app).
set -euo pipefail
out=${1:?directory}
mkdir -p "$out"
names="localhost www.api-host.example www.app-service.example quiz.example service.example www.service.example
 www.server.example www.quizhost.example www.notes.example www.exam-portal.example www.company.example
 www.legal-pages.example blog.csdn.net"
# STUB_IP picks another loopback address, so that several checkouts can each run their own backend.
ip=${STUB_IP:-127.0.0.1}
{ for n in $names; do echo "$ip $n"; done; echo "$ip $(hostname)"; } > "$out/hosts"
[ -f "$out/truststore.p12" ] && exit 0
san=$(for n in $names; do printf 'dns:%s,' "$n"; done)ip:127.0.0.1
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub-backend" \
  -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stub -keystore "$out/server.p12" -storepass changeit > "$out/stub.pem"
keytool -importcert -noprompt -alias stub -file "$out/stub.pem" -keystore "$out/truststore.p12" \
  -storetype PKCS12 -storepass changeit
