package net.dorrinor.zenithchestshops.shop;

import java.util.UUID;

/**
 * Immutable data object parsed from a shop sign's four lines.
 *
 * <p>This is the shop configuration produced by {@link ShopSignParser}.
 */
public class ShopSign {

    /** Whether this is a BUY (player buys FROM chest) or SELL (player sells TO chest) shop. */
    public enum ShopType { BUY, SELL }

    private final boolean  adminShop;
    private final ShopType shopType;
    private final String   itemId;
    private final int      quantity;
    private final int      price;
    /** Player UUID of the shop owner at time of parsing. */
    private final UUID     ownerUUID;
    /** Player display name at time of parsing. */
    private final String   ownerName;

    public ShopSign(boolean adminShop, ShopType shopType, String itemId,
                    int quantity, int price, UUID ownerUUID, String ownerName) {
        this.adminShop = adminShop;
        this.shopType  = shopType;
        this.itemId    = itemId;
        this.quantity  = quantity;
        this.price     = price;
        this.ownerUUID = ownerUUID;
        this.ownerName = ownerName;
    }

    /** Returns true if the first line was {@code [aShop]}. */
    public boolean isAdminShop()    { return adminShop; }

    /** Returns BUY or SELL. */
    public ShopType getShopType()   { return shopType; }

    /** Item identifier as written on the sign (e.g. {@code "minecraft:diamond"}). */
    public String getItemId()       { return itemId; }

    /** Items per transaction. */
    public int getQuantity()        { return quantity; }

    /** Price in the configured currency item. */
    public int getPrice()           { return price; }

    /**
     * Player UUID of the shop owner at time of parsing.
     * May be {@code null}.
     */
    public UUID getOwnerUUID()      { return ownerUUID; }

    /**
     * Player display name at time of parsing.
     */
    public String getOwnerName()    { return ownerName; }

    @Override
    public String toString() {
        return String.format("ShopSign[admin=%b, type=%s, item=%s, qty=%d, price=%d, owner=%s]",
                adminShop, shopType, itemId, quantity, price, ownerName);
    }
}
