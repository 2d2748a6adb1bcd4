// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world.item;

import java.util.Objects;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** An item, a count and one component: an optional custom name. */
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    public static final Codec<ItemStack> CODEC = new Codec<>() {};

    private final Item item;
    private int count;
    private Component customName;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public int getMaxStackSize() { return item.getDefaultMaxStackSize(); }

    public Component getHoverName() { return customName != null ? customName : item.getDescription(); }

    public void setHoverName(Component name) { this.customName = name; }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.customName = customName;
        return copy;
    }

    /** The same item with the same components (here, the same custom name or none). */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem()
                && Objects.equals(a.customName == null ? null : a.customName.getString(),
                                  b.customName == null ? null : b.customName.getString());
    }
}
