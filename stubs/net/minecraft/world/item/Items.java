// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = register("air", 64);
    public static final Item EMERALD = register("emerald", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item GOLD_INGOT = register("gold_ingot", 64);
    public static final Item ENDER_PEARL = register("ender_pearl", 16);
    public static final Item EGG = register("egg", 16);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1);

    /** Loads the items into {@link BuiltInRegistries#ITEM}. */
    public static void bootstrap() {
    }

    private static Item register(String path, int maxStackSize) {
        ResourceLocation id = ResourceLocation.tryParse(path);
        return BuiltInRegistries.ITEM.register(id, new Item(id, maxStackSize));
    }
}
