// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;

public abstract class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;

    protected BlockEvent(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    /** Posted when an entity has placed a block. */
    public static class EntityPlaceEvent extends BlockEvent {
        private final Player entity;
        private final BlockState placedBlock;

        public EntityPlaceEvent(Player entity, Level level, BlockPos pos, BlockState placedBlock) {
            super(level, pos);
            this.entity = entity;
            this.placedBlock = placedBlock;
        }

        public Player getEntity() { return entity; }

        public BlockState getPlacedBlock() { return placedBlock; }
    }
}
