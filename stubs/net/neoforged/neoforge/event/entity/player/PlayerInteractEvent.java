// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event {
    private final Player entity;
    private final InteractionHand hand;
    private final BlockPos pos;

    protected PlayerInteractEvent(Player entity, InteractionHand hand, BlockPos pos) {
        this.entity = entity;
        this.hand = hand;
        this.pos = pos;
    }

    public Player getEntity() { return entity; }

    public InteractionHand getHand() { return hand; }

    public BlockPos getPos() { return pos; }

    public Level getLevel() { return entity.level(); }

    /** Posted when a player right-clicks a block; cancelled, the block's own use does not happen. */
    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos) { super(player, hand, pos); }
    }
}
