#!/usr/bin/env bash
# The start command: builds the app, starts the backend stand-in on this machine, launches the
# app's launcher activity under Robolectric (the Android host here), follows the start flow and
# saves a screenshot of each screen it reaches into ./screens (or the folder given as $1).
set -euo pipefail
cd "$(dirname "$0")/.."
SCREENS=$(realpath -m "${1:-screens}")
mvn -B -q install -DskipTests
java -cp 'stubs/backend/target/backend-stub-1.0-SNAPSHOT.jar:stubs/backend/target/lib/*' \
  -Dbackend.keystore=stubs/backend/target/tls/backend.p12 com.bs.erp.stub.backend.BackendServer &
BACKEND=$!
trap 'kill $BACKEND 2>/dev/null || true; pkill -f KotlinCompileDaemon || true' EXIT
for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.2; done
mvn -B -q -pl app surefire:test -Dtest=StartProgram -Dscreens.dir="$SCREENS"
echo "screens saved in $SCREENS:"; ls "$SCREENS"
