// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The blocks of a world, by position, with the block entity of each that has one. */
public class Level {
    private static final BlockState AIR = new BlockState(new Block());

    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public Level(MinecraftServer server) { this.server = server; }

    public boolean isClientSide() { return false; }

    public MinecraftServer getServer() { return server; }

    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, AIR); }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Sets a block, with its block entity or none. */
    public void setBlock(BlockPos pos, BlockState state, BlockEntity blockEntity) {
        states.put(pos, state);
        if (blockEntity != null) blockEntities.put(pos, blockEntity); else blockEntities.remove(pos);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        blockEntities.remove(pos);
        return states.remove(pos) != null;
    }
}
