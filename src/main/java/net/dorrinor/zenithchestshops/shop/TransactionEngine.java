package net.dorrinor.zenithchestshops.shop;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.dorrinor.zenithchestshops.Config;
import net.dorrinor.zenithchestshops.ModAttachments;
import net.dorrinor.zenithchestshops.ZenithChestShops;

/**
 * Executes buy and sell transactions.
 *
 * All checks (currency, item count, player space, chest stock/space) are performed
 * before any inventory is mutated. Transaction logging is gated by config.
 */
public class TransactionEngine {

    // ─────────────────────────────────────────────────────────────────────
    // Transaction result codes
    // ─────────────────────────────────────────────────────────────────────

    public enum Result {
        SUCCESS,
        /** Configured currency item ID is invalid / not in registry. */
        INVALID_CURRENCY,
        /** Item in shop slot is air or missing. */
        INVALID_ITEM,
        /** Player doesn't have enough currency. */
        PLAYER_INSUFFICIENT_CURRENCY,
        /** Player doesn't have the required quantity of items (SELL). */
        PLAYER_INSUFFICIENT_ITEMS,
        /** Player's inventory is full and can't receive the items or payment. */
        PLAYER_INVENTORY_FULL,
        /** Chest doesn't have enough items for a BUY. */
        CHEST_OUT_OF_STOCK,
        /** Chest doesn't have enough currency to pay the player (SELL). */
        CHEST_CANNOT_AFFORD,
        /** Chest is full and can't accept the sold items (SELL) or the payment (BUY). */
        CHEST_FULL
    }

    // ─────────────────────────────────────────────────────────────────────
    // Public entry point
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Validates and executes a shop transaction.
     *
     * @param sign      parsed shop configuration
     * @param chest     the backing chest block entity
     * @param player    the player performing the transaction
     * @param level     level — used to look up the sign block entity
     * @param signPos   sign block position (used for sign lookup and updates)
     * @return the outcome of the transaction
     */
    public static Result execute(ShopSign sign, @Nullable ChestBlockEntity chest,
            Player player, Level level, BlockPos signPos) {

        // Resolve currency item from config
        Item currency = InventoryHelper.getCurrencyItem(Config.CURRENCY_ITEM.get());
        if (currency == null) {
            sendMsg(player, "§c[ZenithShops] The server currency item is misconfigured. Contact an admin.");
            return Result.INVALID_CURRENCY;
        }

        // Resolve the buy/sell item from the sign's attachment data (player-configured ItemStack)
        if (!(level.getBlockEntity(signPos) instanceof SignBlockEntity signBE)) {
            return Result.INVALID_ITEM; // Block entity missing or not a sign
        }
        ItemStack shopStack = signBE.getData(ModAttachments.SHOP_ITEM_STACK.get());
        if (shopStack.isEmpty()) {
            sendMsg(player, "§c[ZenithShops] This shop has no item configured.");
            return Result.INVALID_ITEM;
        }

        boolean admin = sign.isAdminShop();
        int qty   = sign.getQuantity();
        int price = sign.getPrice();

        Result result = (sign.getShopType() == ShopSign.ShopType.BUY)
                ? executeBuy(sign, chest, player, currency, shopStack, qty, price, admin)
                : executeSell(sign, chest, player, currency, shopStack, qty, price, admin);

        // On success OR on stock-related failure, refresh sign color immediately
        if (result == Result.SUCCESS
                || result == Result.CHEST_OUT_OF_STOCK
                || result == Result.CHEST_CANNOT_AFFORD
                || result == Result.CHEST_FULL) {
            refreshSignColors(level, signPos, sign, chest);
        }

        return result;
    }

    // ─────────────────────────────────────────────────────────────────────
    // BUY transaction
    // ─────────────────────────────────────────────────────────────────────

    /**
     * BUY: Player pays {@code price} currency to the shop and receives {@code qty} items
     * from the chest. Pre-flight checks:
     * 1. Player has enough currency.
     * 2. Chest has enough of the target item.
     * 3. Player's inventory has space for {@code qty} items of the target.
     * 4. Chest has space for the payment.
     */
    private static Result executeBuy(ShopSign sign, @Nullable ChestBlockEntity chest,
            Player player, Item currency, ItemStack shopStack, int qty, int price, boolean admin) {

        // Check 1: player has enough currency
        if (InventoryHelper.countInPlayerInventory(player, currency) < price) {
            sendMsg(player, String.format("§c[ZenithShops] You need %d %s to buy %d× %s.",
                    price, displayName(currency), qty, shopStack.getHoverName().getString()));
            return Result.PLAYER_INSUFFICIENT_CURRENCY;
        }

        // Check 2: chest has the items (matched against the ItemStack, not just the Item type)
        if (!admin) {
            if (chest == null || InventoryHelper.countInChestMatching(chest, shopStack) < qty) {
                sendMsg(player, "§c[ZenithShops] This shop is out of stock!");
                return Result.CHEST_OUT_OF_STOCK;
            }
        }

        // Build the output payload — copy of the configured stack
        ItemStack give = shopStack.copyWithCount(qty);

        // Check 3: player has space
        if (InventoryHelper.simulateGiveToPlayer(player, give) > 0) {
            sendMsg(player, "§c[ZenithShops] Your inventory is too full to receive "
                    + qty + "× " + shopStack.getHoverName().getString() + ".");
            return Result.PLAYER_INVENTORY_FULL;
        }

        // Check 4: chest has space for the payment
        if (!admin && InventoryHelper.chestFreeSpaceForMatching(chest, new ItemStack(currency, price)) < price) {
            sendMsg(player, "§c[ZenithShops] The shop's chest is full and can't accept your payment.");
            return Result.CHEST_FULL;
        }

        // ── Execute ──

        // Take currency from player inventory
        InventoryHelper.removeFromPlayerInventory(player, currency, price);

        // Remove items from chest (admin shops have no chest)
        if (!admin) {
            InventoryHelper.removeFromChestMatching(chest, shopStack, qty);
            // Add currency to chest for BUY shops
            InventoryHelper.insertIntoChest(chest, new ItemStack(currency, price));
        }

        // Give items to player
        InventoryHelper.giveToPlayer(player, give);

        logTransaction(sign, player, "BUY", qty, shopStack, price, currency);
        notifyOwner(sign, player, "BUY", qty, shopStack, price, currency);
        if (Config.TRANSACTION_MESSAGES.get()) {
            sendMsg(player, String.format("§a[ZenithShops] Bought %d× %s for %d %s.",
                    qty, shopStack.getHoverName().getString(), price, displayName(currency)));
        }
        return Result.SUCCESS;
    }

    // ─────────────────────────────────────────────────────────────────────
    // SELL transaction
    // ─────────────────────────────────────────────────────────────────────

    /**
     * SELL: Player gives {@code qty} items to the shop and receives {@code price} currency
     * from the chest. Pre-flight checks:
     * 1. Player has enough of the target item.
     * 2. Chest has enough currency to pay the player.
     * 3. Chest has space for {@code qty} items.
     * 4. Player has space for the payment.
     */
    private static Result executeSell(ShopSign sign, @Nullable ChestBlockEntity chest,
            Player player, Item currency, ItemStack shopStack, int qty, int price, boolean admin) {

        // Check 1: player has enough matching items to sell
        if (InventoryHelper.countInPlayerInventoryMatching(player, shopStack) < qty) {
            sendMsg(player, String.format("§c[ZenithShops] You need %d× %s to sell here.",
                    qty, shopStack.getHoverName().getString()));
            return Result.PLAYER_INSUFFICIENT_ITEMS;
        }

        // Check 2 & 3: chest-specific checks skipped for admin shops
        if (!admin) {
            // Check 2: chest can afford to pay
            if (chest == null || InventoryHelper.countInChest(chest, currency) < price) {
                sendMsg(player, "§c[ZenithShops] This shop can't afford to buy right now.");
                return Result.CHEST_CANNOT_AFFORD;
            }

            // Check 3: chest has space for the items being sold
            if (InventoryHelper.chestFreeSpaceForMatching(chest, shopStack) < qty) {
                sendMsg(player, "§c[ZenithShops] The shop's chest is full and can't accept more items.");
                return Result.CHEST_FULL;
            }
        }

        // Build currency payload to check player space
        ItemStack pay = new ItemStack(currency, price);
        if (InventoryHelper.simulateGiveToPlayer(player, pay) > 0) {
            sendMsg(player, "§c[ZenithShops] Your inventory is too full to receive the payment.");
            return Result.PLAYER_INVENTORY_FULL;
        }

        // ── Execute ──

        // Remove matching items from player inventory
        InventoryHelper.removeFromPlayerInventoryMatching(player, shopStack, qty);

        // Put items in chest, take currency from chest (admin shops skip chest interaction)
        if (!admin) {
            InventoryHelper.insertIntoChest(chest, shopStack.copyWithCount(qty));
            InventoryHelper.removeFromChest(chest, currency, price);
        }

        InventoryHelper.giveToPlayer(player, pay);

        logTransaction(sign, player, "SELL", qty, shopStack, price, currency);
        notifyOwner(sign, player, "SELL", qty, shopStack, price, currency);
        if (Config.TRANSACTION_MESSAGES.get()) {
            sendMsg(player, String.format("§a[ZenithShops] Sold %d× %s for %d %s.",
                    qty, shopStack.getHoverName().getString(), price, displayName(currency)));
        }
        return Result.SUCCESS;
    }

    // ─────────────────────────────────────────────────────────────────────
    // Sign color refresh — called after every transaction
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Re-reads the chest and writes updated red/green sign lines immediately.
     * Called after every successful transaction AND when stock hits exhaustion.
     */
    private static void refreshSignColors(Level level, BlockPos signPos,
            ShopSign sign, @Nullable ChestBlockEntity chest) {
        if (level.getBlockEntity(signPos) instanceof SignBlockEntity signBE) {
            if (chest == null && !sign.isAdminShop()) return; // No chest — nothing to read
            ShopSignFormatter.refreshStockColor(signBE, sign, chest);
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // Owner notification
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Sends a transaction-received message to the shop owner if they are currently online.
     * Uses the {@link ShopSign#getOwnerUUID()} captured at parse time.
     *
     * For admin shops, or when no owner UUID is known, this is a no-op.
     *
     * @param sign     the parsed shop sign containing owner info
     * @param customer the player who completed the transaction
     * @param action   "BUY" or "SELL"
     * @param qty      item quantity in the transaction
     * @param item     the shop item stack
     * @param price    total currency price
     * @param currency the currency item
     */
    private static void notifyOwner(ShopSign sign, Player customer, String action,
            int qty, ItemStack item, int price, Item currency) {
        if (sign.isAdminShop()) return;
        UUID ownerUUID = sign.getOwnerUUID();
        if (ownerUUID == null) return;

        // Try to reach the owner on the same server
        if (customer.level().getServer() == null) return;
        ServerPlayer owner = customer.level().getServer().getPlayerList().getPlayer(ownerUUID);
        if (owner == null) return; // Owner is offline — no message

        String itemName    = item.getHoverName().getString();
        String currencyName = displayName(currency);
        String customerName = customer.getName().getString();

        String msg;
        if ("BUY".equals(action)) {
            // Customer bought from their shop: owner sold items, received currency
            msg = String.format("§a[ZenithShops] %s bought %d× %s from your shop for %d %s.",
                    customerName, qty, itemName, price, currencyName);
        } else {
            // Customer sold to their shop: owner bought items, paid currency
            msg = String.format("§a[ZenithShops] %s sold %d× %s to your shop for %d %s.",
                    customerName, qty, itemName, price, currencyName);
        }
        owner.sendSystemMessage(Component.literal(msg));
    }

    // ─────────────────────────────────────────────────────────────────────
    // Messaging and logging
    // ─────────────────────────────────────────────────────────────────────

    private static void sendMsg(Player player, String text) {
        player.sendSystemMessage(Component.literal(text));
    }

    private static String displayName(Item item) {
        return item.getDescription().getString();
    }

    private static void logTransaction(ShopSign sign, Player player, String action,
            int qty, ItemStack stack, int price, Item currency) {

        if (Config.LOG_TRANSACTIONS.get()) {
            ZenithChestShops.LOGGER.info(
                "[ZenithShops] {} | player={} action={} qty={} item={} price={} currency={} admin={}",
                sign,
                player.getName().getString(),
                action,
                qty,
                stack.getHoverName().getString(),
                price,
                displayName(currency),
                sign.isAdminShop());
        }
    }
}
