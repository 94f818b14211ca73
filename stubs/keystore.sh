#!/bin/bash
# Makes <target dir>/stubs.jks (JKS, password changeit) if absent or older than stubs/hosts: the
# key of the stand-in server (standin.StandIn), self-signed, its certificate naming every host of
# stubs/hosts. The same file is the clients' trust store (-Djavax.net.ssl.trustStore).
set -e
dir="${1:-target}"
hosts="$(dirname "$0")/hosts"
ks="$dir/stubs.jks"
if [ -f "$ks" ] && [ "$ks" -nt "$hosts" ] && [ "$ks" -nt "$0" ]; then
    exit 0
fi
mkdir -p "$dir"
rm -f "$ks"
san=$(sed 's/#.*//' "$hosts" | awk '{ for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }')
"${JAVA_HOME:+$JAVA_HOME/bin/}keytool" -genkeypair -keystore "$ks" -storetype JKS \
    -storepass changeit -keypass changeit -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=stand-in" -ext "SAN=$san"
