package net.dorrinor.zenithchestshops.shop;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/**
 * Counts, removes and inserts items in player inventories and chests.
 *
 * "Matching" methods compare against an {@link ItemStack} (same item, same components);
 * the others compare the {@link Item} type alone.
 *
 * This class is stateless; all methods are static.
 */
public class InventoryHelper {

    // ─────────────────────────────────────────────
    // Currency
    // ─────────────────────────────────────────────

    /** Returns the item with that registry id, or null if the id is malformed or resolves to air. */
    @Nullable
    public static Item getCurrencyItem(String id) {
        return ShopSignFormatter.resolveItem(id);
    }

    // ─────────────────────────────────────────────
    // Counting
    // ─────────────────────────────────────────────

    public static int countInPlayerInventory(Player player, Item item) {
        return count(player.getInventory(), ofItem(item));
    }

    public static int countInChest(ChestBlockEntity chest, Item item) {
        return count(chest, ofItem(item));
    }

    public static int countInPlayerInventoryMatching(Player player, ItemStack template) {
        return count(player.getInventory(), matching(template));
    }

    public static int countInChestMatching(ChestBlockEntity chest, ItemStack template) {
        return count(chest, matching(template));
    }

    // ─────────────────────────────────────────────
    // Removing
    // ─────────────────────────────────────────────

    public static void removeFromPlayerInventory(Player player, Item item, int amount) {
        remove(player.getInventory(), ofItem(item), amount);
    }

    public static void removeFromChest(ChestBlockEntity chest, Item item, int amount) {
        remove(chest, ofItem(item), amount);
    }

    public static void removeFromPlayerInventoryMatching(Player player, ItemStack template, int amount) {
        remove(player.getInventory(), matching(template), amount);
    }

    public static void removeFromChestMatching(ChestBlockEntity chest, ItemStack template, int amount) {
        remove(chest, matching(template), amount);
    }

    // ─────────────────────────────────────────────
    // Space and inserting
    // ─────────────────────────────────────────────

    /** How many more of the stack the chest can take: room in matching stacks plus empty slots. */
    public static int chestFreeSpaceForMatching(ChestBlockEntity chest, ItemStack template) {
        return freeSpace(chest, template);
    }

    /** Returns how many of the stack would not fit in the player's inventory (0 = all fit); changes nothing. */
    public static int simulateGiveToPlayer(Player player, ItemStack stack) {
        return Math.max(0, stack.getCount() - freeSpace(player.getInventory(), stack));
    }

    public static void giveToPlayer(Player player, ItemStack stack) {
        insert(player.getInventory(), stack);
    }

    public static void insertIntoChest(ChestBlockEntity chest, ItemStack stack) {
        insert(chest, stack);
    }

    // ─────────────────────────────────────────────
    // Internal helpers
    // ─────────────────────────────────────────────

    private static Predicate<ItemStack> ofItem(Item item) {
        return s -> !s.isEmpty() && s.getItem() == item;
    }

    private static Predicate<ItemStack> matching(ItemStack template) {
        return s -> !s.isEmpty() && ItemStack.isSameItemSameComponents(s, template);
    }

    private static int count(Container container, Predicate<ItemStack> filter) {
        int total = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack s = container.getItem(i);
            if (filter.test(s)) total += s.getCount();
        }
        return total;
    }

    private static void remove(Container container, Predicate<ItemStack> filter, int amount) {
        for (int i = 0; i < container.getContainerSize() && amount > 0; i++) {
            ItemStack s = container.getItem(i);
            if (!filter.test(s)) continue;
            int taken = Math.min(amount, s.getCount());
            container.setItem(i, s.copyWithCount(s.getCount() - taken));
            amount -= taken;
        }
        container.setChanged();
    }

    private static int freeSpace(Container container, ItemStack template) {
        int space = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack s = container.getItem(i);
            if (s.isEmpty()) space += template.getMaxStackSize();
            else if (ItemStack.isSameItemSameComponents(s, template)) space += Math.max(0, template.getMaxStackSize() - s.getCount());
        }
        return space;
    }

    /** Tops up matching stacks first, then fills empty slots, never past the max stack size. */
    private static void insert(Container container, ItemStack stack) {
        int left = stack.getCount();
        for (int pass = 0; pass < 2 && left > 0; pass++) {
            for (int i = 0; i < container.getContainerSize() && left > 0; i++) {
                ItemStack s = container.getItem(i);
                boolean fits = pass == 0 ? !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) : s.isEmpty();
                if (!fits) continue;
                int moved = Math.min(left, stack.getMaxStackSize() - s.getCount());
                if (moved <= 0) continue;
                container.setItem(i, stack.copyWithCount(s.getCount() + moved));
                left -= moved;
            }
        }
        container.setChanged();
    }
}
