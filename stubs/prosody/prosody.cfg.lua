-- Configuration of Debian's prosody, the real XMPP server that stands in for the app's chat host
-- (Smack 3 on port 5222, rooms at conference.<host>). start.sh runs it with the environment below;
-- defaults: domain 127.0.0.1, port 5222, data under /tmp/gps-prosody.
local domain = ENV_XMPP_DOMAIN or "127.0.0.1"
local data = ENV_PROSODY_DATA or "/tmp/gps-prosody"

data_path = data
pidfile = data .. "/prosody.pid"
certificates = data
log = { info = data .. "/prosody.log" }
run_as_root = true
plugin_paths = { ENV_PROSODY_MODULES }

interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_XMPP_PORT or "5222") }

modules_enabled = { "disco", "roster", "saslauth", "presence", "message", "iq", "offline", "private", "vcard_legacy", "ping", "posix", "muc_smack3" }
modules_disabled = { "s2s", "tls", "admin_socket" }

-- Smack 3.2.1 logs in with SASL PLAIN over a plain socket.
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
storage = "internal"

VirtualHost (domain)

Component ("conference." .. domain) "muc"
    modules_enabled = { "muc_smack3" }
    restrict_room_creation = false
