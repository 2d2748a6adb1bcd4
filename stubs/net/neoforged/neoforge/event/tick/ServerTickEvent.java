// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.neoforged.neoforge.event.tick;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public abstract class ServerTickEvent extends Event {
    protected ServerTickEvent(MinecraftServer server) {
    }

    /** Posted at the start of each server tick. */
    public static class Pre extends ServerTickEvent {
        public Pre(MinecraftServer server) { super(server); }
    }
}
