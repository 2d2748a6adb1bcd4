// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values = new HashMap<>();

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }

    /**
     * A property this state lacks gives null in this stub, unlike Minecraft, whose getValue
     * throws.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) { return (T) values.get(property); }

    public <T> BlockState setValue(Property<T> property, T value) {
        BlockState state = new BlockState(block);
        state.values.putAll(values);
        state.values.put(property, value);
        return state;
    }
}
