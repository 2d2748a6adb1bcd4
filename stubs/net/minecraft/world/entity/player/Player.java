// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private final UUID uuid;
    private final String name;
    private final Inventory inventory = new Inventory();
    /** The messages this player has been sent, oldest first. */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, UUID uuid, String name) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
    }

    public Level level() { return level; }

    public UUID getUUID() { return uuid; }

    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    public ItemStack getMainHandItem() { return inventory.getItem(0); }

    public void sendSystemMessage(Component message) { messages.add(message); }
}
