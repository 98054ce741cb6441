#!/usr/bin/env bash
# Installs what the machine lacks, builds, and runs the tests.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh
mvn -B test "$@"
