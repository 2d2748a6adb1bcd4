// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

/** A player's 36 slots; the first is the main hand. */
public class Inventory extends SimpleContainer {
    public Inventory() { super(36); }
}
