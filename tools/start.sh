#!/usr/bin/env bash
# The start command (README): builds, starts the stand-in server on a free port and boots the app
# under Robolectric (its host) with every host setting pointed at that server: TveApplication, the
# launcher activity (a phone: SplashPortraitActivity; with a deep link: the link's activity), then
# each screen the app opens, up to its first screen. Writes target/start/first-screen.png and prints
# the visible texts.
#   bash tools/start.sh [deep-link]          e.g. bash tools/start.sh idsgo://show/harbor-lights
# Extra Maven options may come in $MVN_OPTS_START (e.g. -o, -Dbuild.dir=...). $START_TAP names a
# button to tap on the first screen (e.g. START_TAP=Home: the onboarding's Home), whose screens are followed too.
set -euo pipefail
cd "$(dirname "$0")/.."
LINK="${1:-}"
OUT=target/start
mkdir -p "$OUT"
rm -f "$OUT/stub-server.port" "$OUT/texts.txt" "$OUT/first-screen.png"

python3 stubs/server/server.py --port 0 --port-file "$OUT/stub-server.port" --log "$OUT/stub-server.log" > "$OUT/stub-server.out" 2>&1 &
SERVER_PID=$!
trap 'kill $SERVER_PID 2>/dev/null || true' EXIT
for _ in $(seq 100); do [ -s "$OUT/stub-server.port" ] && break; sleep 0.1; done
[ -s "$OUT/stub-server.port" ] || { echo "start: the stand-in server did not start (see $OUT/stub-server.out)" >&2; exit 1; }
BASE="http://127.0.0.1:$(cat "$OUT/stub-server.port")"
echo "start: stand-in server at $BASE (log: $OUT/stub-server.log)"

# Surefire hands the Maven user properties (-D...) to the test JVM as system properties.
mvn -B -q ${MVN_OPTS_START:-} test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dsonic.realms.url="$BASE" -Didsgo.backend.url="$BASE" -Didsgo.gauth.url="$BASE" -Didsgo.login.url="$BASE" \
  -Dpsm.url="$BASE/psm/v1/" -Dpsm.geo.url="$BASE/" -Dpsm.liveramp.url="$BASE/" \
  -Dblsdk.config.url="$BASE/branelio/config/" -Didsgo.branelio.config.url="$BASE/branelio/config/" \
  -Didsgo.branelio.events.url="$BASE/branelio/track" -Domsdk.url="$BASE/omsdk/omsdk-v1.js" \
  -Dmux.api.url="$BASE/mux/" -Dbraze.endpoint="$BASE/braze" \
  -Dstart.link="$LINK" -Dstart.tap="${START_TAP:-}" -Dstart.png="$PWD/$OUT/first-screen.png" -Dstart.texts="$PWD/$OUT/texts.txt" \
  > "$OUT/mvn.log" 2>&1 || { tail -n 60 "$OUT/mvn.log" >&2; echo "start: the app did not start (full log: $OUT/mvn.log)" >&2; exit 1; }

[ -s "$OUT/texts.txt" ] || { echo "start: AppLauncher did not run: is the app part (com/veltavo/tve) still listed in build-excludes.txt?" >&2; exit 1; }
cat "$OUT/texts.txt"
