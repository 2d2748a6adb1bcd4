// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world.level.block;

/** A standing sign. */
public class SignBlock extends Block {
}
