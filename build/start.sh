#!/usr/bin/env bash
# The start command: builds the app, launches the app's launcher activity under Robolectric (the
# Android host here) with the backend stand-in running in the same JVM on this machine, follows the
# start flow and saves a screenshot of each screen it reaches into ./screens (or the folder given as $1).
set -euo pipefail
cd "$(dirname "$0")/.."
SCREENS=$(realpath -m "${1:-screens}")
mvn -B -q install -DskipTests
# the tour begins on a fresh stand-in server, without the data that tests or an earlier start left
mvn -B -q -pl app surefire:test -Dtest=StartProgram -Dscreens.dir="$SCREENS" -Dbackend.fresh=true
echo "screens saved in $SCREENS:"; ls "$SCREENS"
