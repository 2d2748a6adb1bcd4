// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** A chest: 27 slots. */
public class ChestBlockEntity extends BlockEntity implements Container {
    private final SimpleContainer items = new SimpleContainer(27);

    @Override
    public int getContainerSize() { return items.getContainerSize(); }

    @Override
    public ItemStack getItem(int slot) { return items.getItem(slot); }

    @Override
    public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }
}
