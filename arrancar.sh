#!/usr/bin/env bash
# Start command: the stub server plus the app under Robolectric, answered as its host with the
# given e-mail address. Prints each screen's texts and the path of the main screen's PNG.
set -euo pipefail
cd "$(dirname "$0")"
exec mvn -B -q test -Dtest=Arranque -Dcorreo="${1:-usuario@example.com}"
