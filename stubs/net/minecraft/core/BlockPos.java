// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public BlockPos north() { return relative(Direction.NORTH); }
    public BlockPos south() { return relative(Direction.SOUTH); }
    public BlockPos east()  { return relative(Direction.EAST); }
    public BlockPos west()  { return relative(Direction.WEST); }
    public BlockPos above() { return relative(Direction.UP); }
    public BlockPos below() { return relative(Direction.DOWN); }

    public BlockPos relative(Direction d) {
        return new BlockPos(x + d.dx, y + d.dy, z + d.dz);
    }

    @Override
    public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
