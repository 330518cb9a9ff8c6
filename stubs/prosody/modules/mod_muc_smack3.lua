-- Part of the chat host's stand-in config (stubs/prosody): lets the app's Smack 3.2.1 client use prosody's MUC.
-- 1. Smack 3 keeps only the last <status/> of a MUC presence, and MultiUserChat.create() looks for 201 there:
--    201 is moved behind 110 in presences to local users.
-- 2. GroupChatBiz.createRoom answers room-configuration fields prosody's form lacks (Smack refuses to answer
--    a field the form doesn't hold): they are added; owners and password protection take effect.
local muc_user = "http://jabber.org/protocol/muc#user";

module:hook("presence/full", function(event)
	local x = event.stanza:get_child("x", muc_user);
	if not x then return; end
	local created = false;
	x:maptags(function(tag)
		if tag.name == "status" and tag.attr.code == "201" then created = true; return nil; end
		return tag;
	end);
	if created then x:tag("status", { code = "201" }):up(); end
end, 1000);

local flags = { "muc#roomconfig_enablelogging", "x-muc#roomconfig_reservednick",
	"x-muc#roomconfig_canchangenick", "x-muc#roomconfig_registration" };

module:hook("muc-config-form", function(event)
	local room, owners = event.room, {};
	for jid in room:each_affiliation("owner") do table.insert(owners, jid); end
	table.insert(event.form, { name = "muc#roomconfig_roomowners", type = "jid-multi", label = "Owners", value = owners });
	table.insert(event.form, { name = "muc#roomconfig_passwordprotectedroom", type = "boolean",
		label = "Password protected", value = room._data.password ~= nil });
	table.insert(event.form, { name = "muc#roomconfig_allowinvites", type = "boolean",
		label = "Allow users to invite other users", value = room._data.allow_member_invites or false });
	for _, name in ipairs(flags) do
		table.insert(event.form, { name = name, type = "boolean", value = room._data[name] or false });
	end
end, -100);

module:hook("muc-config-submitted/muc#roomconfig_roomowners", function(event)
	for _, jid in ipairs(event.value or {}) do event.room:set_affiliation(true, jid, "owner"); end
end);

module:hook("muc-config-submitted/muc#roomconfig_passwordprotectedroom", function(event)
	if not event.value then event.room._data.password = nil; end
end);

module:hook("muc-config-submitted/muc#roomconfig_allowinvites", function(event)
	event.room._data.allow_member_invites = event.value or nil;
end);

for _, name in ipairs(flags) do
	module:hook("muc-config-submitted/" .. name, function(event) event.room._data[name] = event.value; end);
end
