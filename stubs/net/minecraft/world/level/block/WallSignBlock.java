// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

/** A sign on a wall, facing away from the block it hangs on. */
public class WallSignBlock extends SignBlock {
    public static final Property<Direction> FACING = new Property<>("facing");
}
