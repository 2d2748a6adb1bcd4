// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.Property;

/** A chest; two side by side make a double chest, a LEFT and a RIGHT half facing the same way. */
public class ChestBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing");
    public static final Property<ChestType> TYPE = new Property<>("type");

    /** The side of a double chest's half on which its other half stands. */
    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(FACING);
        return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getClockWise().getOpposite();
    }
}
