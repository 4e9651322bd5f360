#!/bin/sh
# Runs the app under Robolectric, its host here, from its launcher: starts the stand-in server
# (stubs/), lets Robolectric create the application (Application.onCreate), starts the manifest's
# MAIN/LAUNCHER activity, runs it for a while (splash, login attempt, first data), then prints the
# texts the screen shows and writes <build dir>/screenshot.png (stubs/java/stubs/host/RunApp.java).
# As root (the stand-in listens on ports 80 and 443).
#   usage: stubs/run-app.sh [TAB] [-Dapp.seconds=N] [-Dbuild.dir=DIR] [-Dstubs.ip=127.0.0.N]
#   TAB 0-4 is passed as the launcher's own extra_flag_tab_index (default: the app's tab 2).
cd "$(dirname "$0")/.." || exit 1
TAB=
case "$1" in [0-4]) TAB="-Dapp.tab=$1"; shift;; esac
exec mvn -q -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false $TAB "$@"
