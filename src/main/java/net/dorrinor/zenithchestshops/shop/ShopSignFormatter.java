package net.dorrinor.zenithchestshops.shop;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.dorrinor.zenithchestshops.Config;
import net.dorrinor.zenithchestshops.ModAttachments;

/**
 * Responsible for writing the 4-line shop sign format onto a sign block entity.
 *
 * Line layout:
 *   Line 1: owner name (aqua) or [aShop] (red for admin)
 *   Line 2: [Buy]/[Sell] price          (keyword color-coded: RED=out-of-stock, GREEN=in-stock)
 *   Line 3: item display name           (green, or yellow hint when unconfigured)
 *   Line 4: quantity                    (black)
 *
 * This class is stateless; all methods are static.
 */
public class ShopSignFormatter {

    /**
     * Writes the formatted shop layout onto the front text of the sign.
     *
     * @param signBE   the sign to write onto (must be server-side)
     * @param sign     the parsed shop configuration
     * @param chest    the backing chest (may be null)
     */
    public static void writeInitial(SignBlockEntity signBE, ShopSign sign, ChestBlockEntity chest) {
        boolean outOfStock = isOutOfStock(signBE, sign, chest);
        applyLines(signBE, sign, outOfStock);
        signBE.setChanged();
    }

    /**
     * Refreshes stock color by re-reading the chest contents and rewriting the lines.
     */
    public static void refreshStockColor(SignBlockEntity signBE, ShopSign sign, ChestBlockEntity chest) {
        boolean outOfStock = isOutOfStock(signBE, sign, chest);
        applyLines(signBE, sign, outOfStock);
        signBE.setChanged();
    }

    /**
     * Applies all four lines with the correct color to the front text.
     */
    private static void applyLines(SignBlockEntity signBE, ShopSign sign, boolean outOfStock) {
        // ── Line 1: owner ───────────────────────────────────────────────
        Component line0;
        if (sign.isAdminShop()) {
            line0 = colored("[aShop]", ChatFormatting.RED);
        } else {
            line0 = colored(sign.getOwnerName(), ChatFormatting.AQUA);
        }

        // ── Line 2: action + price (multi-component) ──────────────────
        String keyword = (sign.getShopType() == ShopSign.ShopType.BUY) ? "Buy" : "Sell";
        ChatFormatting kwColor = outOfStock ? ChatFormatting.RED : ChatFormatting.GREEN;
        Component line1 = Component.empty()
                .append(colored("[", ChatFormatting.BLACK))
                .append(colored(keyword, kwColor))
                .append(colored("] " + sign.getPrice(), ChatFormatting.BLACK));

        // ── Line 3: item name (attachment-aware) ───────────────────────
        Component line2;
        ItemStack attached = signBE.getData(ModAttachments.SHOP_ITEM_STACK.get());
        if (!attached.isEmpty()) {
            // Show the attached item's name
            line2 = attached.getHoverName().copy().withStyle(Style.EMPTY.withColor(ChatFormatting.GREEN));
        } else if ("{item}".equalsIgnoreCase(sign.getItemId())) {
            // {item} with no attachment — still unconfigured
            line2 = colored("Right-click with item", ChatFormatting.YELLOW);
        } else {
            Item displayItem = resolveItem(sign.getItemId());
            if (displayItem != null) {
                line2 = displayItem.getDescription()
                        .copy().withStyle(Style.EMPTY.withColor(ChatFormatting.GREEN));
            } else {
                // Unknown item ID — show the raw string in green
                line2 = colored(sign.getItemId(), ChatFormatting.GREEN);
            }
        }

        // ── Line 4: quantity ──────────────────────────────────────────
        Component line3 = colored(String.valueOf(sign.getQuantity()), ChatFormatting.BLACK);

        // Write the four lines onto the front side
        SignText front = signBE.getFrontText()
                .setMessage(0, line0)
                .setMessage(1, line1)
                .setMessage(2, line2)
                .setMessage(3, line3);
        signBE.setText(front, true);
    }

    /** Applies a component with a single color. */
    private static Component colored(String text, ChatFormatting color) {
        return Component.literal(text).withStyle(Style.EMPTY.withColor(color));
    }

    // ─────────────────────────────────────────────
    // Stock checking
    // ─────────────────────────────────────────────

    /**
     * Returns true if the shop is out of stock for the given type.
     *
     * For BUY shops:  out of stock if chest contains fewer than {@code qty} items.
     * For SELL shops: out of stock if chest cannot afford to pay (lacks currency)
     *                 or chest is full (no space to receive items).
     *
     * The chest parameter may be null; the shop is then not treated as out of stock.
     */
    private static boolean isOutOfStock(SignBlockEntity signBE, ShopSign sign, ChestBlockEntity chest) {
        if (sign.isAdminShop() || chest == null) {
            // Admin shops are always in stock; no chest means nothing to check
            return false;
        }
        ItemStack shopStack = signBE.getData(ModAttachments.SHOP_ITEM_STACK.get());
        if (shopStack.isEmpty()) {
            // No item configured — treat as out of stock so the player can see the shop is inactive
            return true;
        }
        if (sign.getShopType() == ShopSign.ShopType.BUY) {
            // Check configured item quantity (ItemStack + sign.getQuantity())
            return InventoryHelper.countInChestMatching(chest, shopStack) < sign.getQuantity();
        } else {
            // SELL shop: shop must have enough currency AND free space
            Item currency = InventoryHelper.getCurrencyItem(Config.CURRENCY_ITEM.get());
            if (currency == null) return true;
            boolean cantPay = InventoryHelper.countInChest(chest, currency) < sign.getPrice();
            boolean chestFull = InventoryHelper.chestFreeSpaceForMatching(chest, shopStack) <= 0;
            return cantPay || chestFull;
        }
    }

    /**
     * Looks up an item by its registry id; returns null if the id is invalid or resolves to air.
     */
    static Item resolveItem(String itemId) {
        ResourceLocation rl = ResourceLocation.tryParse(itemId);
        if (rl == null) return null;
        Item item = BuiltInRegistries.ITEM.get(rl);
        return item == Items.AIR ? null : item;
    }
}
