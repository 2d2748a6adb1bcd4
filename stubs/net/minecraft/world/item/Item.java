// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final ResourceLocation id;
    private final int maxStackSize;

    public Item(ResourceLocation id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    @Override
    public Item asItem() { return this; }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    /** The display name, made from the id: {@code ender_pearl} shows as {@code Ender Pearl}. */
    public Component getDescription() {
        return Component.literal(Arrays.stream(id.path().split("_"))
                .map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1))
                .collect(Collectors.joining(" ")));
    }

    @Override
    public String toString() { return id.toString(); }
}
