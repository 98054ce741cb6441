#!/usr/bin/env bash
# Starts the stand-in server from stubs/, then boots the app in Robolectric from its manifest,
# lets it run START_SECONDS seconds, prints the texts on screen and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${STUB_PORT:-8808}
bash scripts/setup.sh
out=$(mktemp -d)
javac -d "$out" stubs/server/*.java
java -cp "$out" StubServer "$PORT" stubs/data & server=$!
trap 'kill $server 2>/dev/null' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -DjvmArgs="-Dstart.seconds=${START_SECONDS:-8}"
