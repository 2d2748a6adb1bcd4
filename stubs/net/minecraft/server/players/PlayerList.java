// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** The players online. */
public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public void placeNewPlayer(ServerPlayer player) { players.put(player.getUUID(), player); }

    public ServerPlayer getPlayer(UUID uuid) { return players.get(uuid); }
}
