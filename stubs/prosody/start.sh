#!/bin/sh
# Starts Debian's prosody (the chat host's XMPP server) in the background with stubs/prosody/prosody.cfg.lua,
# unless something already listens on the port, and creates the chat accounts of the seeded users of
# stubs/data/seed.json: the name is the user's phone, the password its last 6 digits (as ChatCarFriendZoon
# computes it). Environment: XMPP_DOMAIN (127.0.0.1), XMPP_PORT (5222), PROSODY_DATA (/tmp/gps-prosody).
here=$(cd "$(dirname "$0")" && pwd)
export XMPP_DOMAIN="${XMPP_DOMAIN:-127.0.0.1}" XMPP_PORT="${XMPP_PORT:-5222}" PROSODY_DATA="${PROSODY_DATA:-/tmp/gps-prosody}"
cfg="$here/prosody.cfg.lua"
export PROSODY_MODULES="$here/modules"
up() { bash -c "exec 3<>/dev/tcp/127.0.0.1/$XMPP_PORT" 2>/dev/null; }
if up; then exit 0; fi
mkdir -p "$PROSODY_DATA"
python3 -c 'import json,sys; [print(u["phone"]) for u in json.load(open(sys.argv[1]))["users"] if u.get("phone")]' \
    "$here/../data/seed.json" | while read -r phone; do
  pw=$(printf '%s' "$phone" | tail -c 6)
  prosodyctl --config "$cfg" register "$phone" "$XMPP_DOMAIN" "$pw" >/dev/null
done
nohup prosody --config "$cfg" </dev/null >"$PROSODY_DATA/prosody.out" 2>&1 &
i=0
while ! up; do
  i=$((i + 1)); [ $i -gt 50 ] && { echo "prosody did not start; see $PROSODY_DATA/prosody.log" >&2; exit 1; }
  sleep 0.2
done
