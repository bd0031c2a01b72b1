#!/usr/bin/env bash
# Compiles the stand-in server (stubs/src, JDK only) into target/stubs and runs it:
#   bash stubs/run-server.sh [port]     (default 8080; data from stubs/data)
set -euo pipefail
cd "$(dirname "$0")/.."
port="${1:-8080}"
mkdir -p target/stubs
javac -d target/stubs stubs/src/stubs/*.java
exec java -cp target/stubs stubs.StubServer "$port" stubs/data
