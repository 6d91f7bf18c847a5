#!/usr/bin/env bash
# The start command (README): builds, starts the stand-in server and boots the app under Robolectric.
echo "start: the app part (com/veltavo/tve) does not compile yet, so the app can't be started; see README.md" >&2
exit 1
