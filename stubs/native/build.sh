#!/usr/bin/env bash
# build.sh OUTDIR: compiles the native stand-in (main_stub.c) for this machine's architecture, under
# the library name that com.soldeza.chat.Main asks System.loadLibrary for (its StringDecoder placeholder).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$1"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$here/main_stub.c" -o "$1/lib-278264607616455.so"
