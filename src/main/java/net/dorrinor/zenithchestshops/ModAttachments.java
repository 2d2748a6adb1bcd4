/*
 * Registers one data attachment type that lets a block entity carry an ItemStack. The stack
 * defaults to the empty stack and is saved through ItemStack's codec. The main mod constructor
 * must call register with the mod event bus, or the type never exists.
 */
package net.dorrinor.zenithchestshops;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {

    /**
     * Entries in this deferred register resolve only once the bus fires registration, so they
     * cannot be read before that.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, ZenithChestShops.MODID);

    /** Persists the shop item stack on a sign block entity across restarts. */
    public static final Supplier<AttachmentType<ItemStack>> SHOP_ITEM_STACK =
            ATTACHMENT_TYPES.register("shop_item_stack", () ->
                    AttachmentType.builder(() -> ItemStack.EMPTY)
                            .serialize(ItemStack.CODEC)
                            .build());

    public static void register(IEventBus eventBus) {
        ATTACHMENT_TYPES.register(eventBus);
    }
}
