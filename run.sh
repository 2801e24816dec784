#!/usr/bin/env bash
# ./run.sh test   builds and runs the tests under Robolectric
# ./run.sh start  starts the app under Robolectric and prints its first screen
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update && apt-get install -y aapt android-framework-res
fi
case "${1:-test}" in
    test) mvn -B test ;;
    start) mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false ;;
    *) echo "usage: $0 [test|start]" >&2; exit 2 ;;
esac
