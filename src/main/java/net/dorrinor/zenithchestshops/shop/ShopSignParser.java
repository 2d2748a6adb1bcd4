package net.dorrinor.zenithchestshops.shop;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.dorrinor.zenithchestshops.ZenithChestShops;

/**
 * Stateless utility that converts raw sign text lines into a {@link ShopSign}.
 *
 * Sign format:
 * <pre>
 *   Line 0: [aShop] | Owner Name
 *   Line 1: [Buy] 100 | [Sell] 100
 *   Line 2: minecraft:diamond (item ID)
 *   Line 3: 16 (quantity)
 * </pre>
 */
public class ShopSignParser {

    // ─────────────────────────────────────────────
    // Public validation
    // ─────────────────────────────────────────────

    /**
     * Attempts to parse a {@link ShopSign} from the four raw sign lines.
     *
     * @param lines     the four sign lines as {@link Component}s
     * @param ownerUUID the {@link UUID} of the player placing the sign
     * @param ownerName the display name of the player placing the sign
     * @return a populated {@link ShopSign} if validation passes, or {@code null}
     *         if the sign is not a valid shop
     */
    @Nullable
    public static ShopSign parseRaw(Component[] lines, UUID ownerUUID, String ownerName) {
        if (lines == null || lines.length < 4) return null;
        String[] t = stripColors(lines);

        boolean adminShop = t[0].equalsIgnoreCase("[aShop]");
        return parseFromStrings(t, adminShop, ownerUUID, ownerName);
    }

    /**
     * Attempts to parse a {@link ShopSign} from the formatted {@link SignBlockEntity}.
     * The owner UUID of the result is read from the back side, line 0 ({@code null} if none).
     *
     * @param signBE the sign block entity to read
     * @return a populated {@link ShopSign} if validation passes, or {@code null}
     *         if the sign is not a valid shop
     */
    @Nullable
    public static ShopSign parseFormatted(SignBlockEntity signBE) {
        if (signBE == null) return null;
        Component[] lines = new Component[4];
        for (int i = 0; i < 4; i++) {
            lines[i] = signBE.getFrontText().getMessage(i, false);
        }
        return parseFormatted(lines, signBE);
    }

    /**
     * Overload with the actual parsing logic from formatted lines.
     */
    @Nullable
    public static ShopSign parseFormatted(Component[] lines, SignBlockEntity signBE) {
        if (lines == null || lines.length < 4) return null;
        String[] t = stripColors(lines);

        boolean adminShop = t[0].equalsIgnoreCase("[aShop]");
        String ownerName = adminShop ? "ADMIN" : t[0];

        // Item ID is read from the back side, line 1
        String itemId = signBE.getBackText().getMessage(1, false).getString().trim();
        if (itemId.isEmpty()) itemId = t[2]; // Fall back to the front item line

        return parseFromStrings(t, adminShop, readOwnerUUID(signBE), ownerName, itemId);
    }

    /**
     * Reads the owner UUID stored on the back side, line 0, when the shop was created.
     *
     * @return the owner's UUID, or {@code null} if the line is empty or not a UUID
     */
    @Nullable
    public static UUID readOwnerUUID(SignBlockEntity signBE) {
        String uuidStr = signBE.getBackText().getMessage(0, false).getString();
        if (uuidStr.isEmpty()) return null;
        try {
            return UUID.fromString(uuidStr);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ─────────────────────────────────────────────
    // Internal helpers
    // ─────────────────────────────────────────────

    @Nullable
    private static ShopSign parseFromStrings(String[] t, boolean adminShop,
            UUID ownerUUID, String ownerName) {
        return parseFromStrings(t, adminShop, ownerUUID, ownerName, t[2]);
    }

    @Nullable
    private static ShopSign parseFromStrings(String[] t, boolean adminShop,
            UUID ownerUUID, String ownerName, String itemId) {
        // t[1] is action line (e.g., "[Buy] 10")
        String actionLine = t[1];
        String lower = actionLine.toLowerCase();
        ShopSign.ShopType shopType;
        int price;

        if (lower.startsWith("[buy]")) {
            shopType = ShopSign.ShopType.BUY;
            price    = parsePositiveInt(actionLine.substring("[buy]".length()).trim());
        } else if (lower.startsWith("[sell]")) {
            shopType = ShopSign.ShopType.SELL;
            price    = parsePositiveInt(actionLine.substring("[sell]".length()).trim());
        } else {
            return null; // Not a valid shop action line
        }

        if (price <= 0) {
            ZenithChestShops.LOGGER.debug("[ZenithChestShops] Invalid price: '{}'", actionLine);
            return null;
        }

        // itemId must be "namespace:path" OR the literal "{item}" placeholder
        if (itemId.isEmpty()) {
            ZenithChestShops.LOGGER.debug("[ZenithChestShops] Bad item id: '{}'", itemId);
            return null;
        }

        boolean isPlaceholder = itemId.equalsIgnoreCase("{item}");
        if (!isPlaceholder && !itemId.contains(":")) {
            ZenithChestShops.LOGGER.debug("[ZenithChestShops] Bad item id: '{}'", itemId);
            return null;
        }

        // Quantity must be an integer between 1 and 64
        int quantity = parsePositiveInt(t[3]);
        if (quantity < 1 || quantity > 64) {
            ZenithChestShops.LOGGER.debug("[ZenithChestShops] Bad quantity: '{}'", t[3]);
            return null;
        }

        return new ShopSign(adminShop, shopType, itemId, quantity, price, ownerUUID, ownerName);
    }

    /**
     * Strips ALL formatting from sign lines, returning trimmed plain strings.
     * Uses {@link Component#getString()} which walks the entire Component tree.
     * Returns exactly 4 entries, one per sign line.
     */
    private static String[] stripColors(Component[] lines) {
        String[] t = new String[4];
        for (int i = 0; i < 4; i++) {
            t[i] = lines[i].getString().trim();
        }
        return t;
    }

    private static int parsePositiveInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
