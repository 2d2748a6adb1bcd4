// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/** Posted on the mod bus when a client sets up. */
public class FMLClientSetupEvent extends Event {
}
