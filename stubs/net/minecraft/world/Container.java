// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Slots of item stacks: a chest's, or a player's inventory. */
public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    void setChanged();
}
