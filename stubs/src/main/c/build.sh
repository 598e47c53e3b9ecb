#!/bin/sh
# Builds the JNI stand-ins into DIR (default target/native), for java -Djava.library.path=DIR: wgauth_java, wgpr, and
# empty libraries under the names of the libraries that com.oblato.util.WgauthPassword loads before them.
# Needs gcc and JAVA_HOME (else the JDK of the javac on the PATH).
dir=${1:-target/native}; src=$(dirname "$0")
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$dir" || exit 1
for l in libcrypto-3 libssl-3 liblber libldap_r libldap libexpat radiusclient wgrpc wgauth; do
    gcc -shared -fPIC -o "$dir/lib$l.so" -x c /dev/null || exit 1
done
for l in wgauth_java wgpr; do
    gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" -o "$dir/lib$l.so" "$src/$l.c" || exit 1
done
