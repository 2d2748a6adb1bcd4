/*
 * Checks the narrower rules behind the shop jobs: which sign texts the parser refuses, each way a
 * buy or sell is refused, and the inventory arithmetic. The refusal tests fill slots with diamond
 * swords, one per slot. Full slots and stack limits can thus be set up exactly and traced by hand.
 * Each test gets its own TestWorld through the instance field.
 */
package net.dorrinor.zenithchestshops;

import static net.dorrinor.zenithchestshops.TestWorld.click;
import static net.dorrinor.zenithchestshops.TestWorld.lastMessage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.stream.Stream;

import net.dorrinor.zenithchestshops.shop.InventoryHelper;
import net.dorrinor.zenithchestshops.shop.ShopSignParser;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: the parser's refusals, the transaction's error paths, the inventory arithmetic. */
class ShopRulesTest {
    private static final BlockPos CHEST = new BlockPos(0, 64, 0);
    private static final BlockPos SIGN = CHEST.above();

    private final TestWorld world = new TestWorld();

    /**
     * Builds the four sign lines with a blank first line, a random owner UUID and the name
     * "Alice". Only whether the result is null is checked, so its type is left as Object.
     */
    private static Object parse(String action, String item, String quantity) {
        Component[] lines = Stream.of("", action, item, quantity).map(Component::literal).toArray(Component[]::new);
        return ShopSignParser.parseRaw(lines, UUID.randomUUID(), "Alice");
    }

    /**
     * Renames the given stack and returns it, so calls can be nested inside chest(...).
     */
    private static ItemStack named(ItemStack stack, String name) {
        stack.setHoverName(Component.literal(name));
        return stack;
    }

    @Test
    void parserRefusesMalformedSigns() {
        // 64 is accepted as a quantity while 0 and 65 are refused, and a price of 0 is refused
        // too.
        assertNotNull(parse("[Sell] 5", "minecraft:diamond", "64"));
        assertNull(parse("[Buy] 0", "minecraft:diamond", "1"));
        assertNull(parse("[Buy] five", "minecraft:diamond", "1"));
        assertNull(parse("[Buy] 5", "minecraft:diamond", "0"));
        assertNull(parse("[Buy] 5", "minecraft:diamond", "65"));
        // An id without a namespace is refused here, even though it names a real item.
        assertNull(parse("[Buy] 5", "diamond", "1"));
        assertNull(parse("[Trade] 5", "minecraft:diamond", "1"));
    }

    @Test
    void buyRefusedWithoutCurrencyOrRoom() {
        world.chest(CHEST, new ItemStack(Items.DIAMOND, 64));
        world.sign(world.player("Alice"), SIGN, "", "[Buy] 5", "minecraft:diamond", "1");
        ServerPlayer poor = world.player("Poor", new ItemStack(Items.EMERALD, 4));
        click(poor, SIGN);
        // 4 emeralds against a price of 5, so the buyer is told how much is needed.
        assertTrue(lastMessage(poor).contains("You need 5 Emerald"));

        ServerPlayer full = world.player("Full", new ItemStack(Items.EMERALD, 5));
        // Slot 0 keeps the 5 emeralds and slots 1 to 35 get swords. No slot is empty and none
        // holds diamonds, so there is no room for the diamond. Paying would empty slot 0, but the
        // purchase is still refused, and the emeralds are not taken.
        for (int i = 1; i < 36; i++) full.getInventory().setItem(i, new ItemStack(Items.DIAMOND_SWORD));
        click(full, SIGN);
        assertTrue(lastMessage(full).contains("inventory is too full"));
        assertEquals(5, InventoryHelper.countInPlayerInventory(full, Items.EMERALD));
    }

    @Test
    void sellRefusedWhenChestIsFull() {
        ChestBlockEntity chest = world.chest(CHEST, new ItemStack(Items.EMERALD, 64));
        // Slot 0 holds a full stack of emeralds and slots 1 to 26 hold swords. The chest can pay
        // but has no room for the diamond, and paying 1 emerald would not free a slot.
        for (int i = 1; i < 27; i++) chest.setItem(i, new ItemStack(Items.DIAMOND_SWORD));
        world.sign(world.player("Alice"), SIGN, "", "[Sell] 1", "minecraft:diamond", "1");
        ServerPlayer bob = world.player("Bob", new ItemStack(Items.DIAMOND, 1));
        click(bob, SIGN);
        assertTrue(lastMessage(bob).contains("chest is full"));
        assertEquals(1, InventoryHelper.countInPlayerInventory(bob, Items.DIAMOND));
    }

    @Test
    void countsAndRemovalsSpanSlotsAndMatchComponents() {
        // Slots 0 to 2 hold 10 plain, 5 "Shiny" and 10 plain diamonds.
        ChestBlockEntity chest = world.chest(CHEST, new ItemStack(Items.DIAMOND, 10),
                named(new ItemStack(Items.DIAMOND, 5), "Shiny"), new ItemStack(Items.DIAMOND, 10));
        ItemStack plain = new ItemStack(Items.DIAMOND);
        assertEquals(25, InventoryHelper.countInChest(chest, Items.DIAMOND));
        // Matching by components leaves out the 5 named diamonds: 10 + 10 = 20. Counting by item
        // alone gives 25.
        assertEquals(20, InventoryHelper.countInChestMatching(chest, plain));

        // Takes all 10 from slot 0, skips the Shiny slot, and takes 5 from slot 2, leaving 5
        // plain.
        InventoryHelper.removeFromChestMatching(chest, plain, 15);
        assertEquals(5, InventoryHelper.countInChestMatching(chest, plain));
        assertEquals(5, InventoryHelper.countInChestMatching(chest, named(new ItemStack(Items.DIAMOND), "Shiny")));
    }

    @Test
    void spaceAndGivesKeepToMaxStackSize() {
        ChestBlockEntity chest = world.chest(CHEST, new ItemStack(Items.ENDER_PEARL, 10));
        for (int i = 1; i < 26; i++) chest.setItem(i, new ItemStack(Items.DIAMOND_SWORD));
        // Ender pearls stack to 16. Slot 0 has room for 16 − 10 = 6, slots 1 to 25 are swords, and
        // slot 26 is empty for 16: 22 in all.
        assertEquals(6 + 16, InventoryHelper.chestFreeSpaceForMatching(chest, new ItemStack(Items.ENDER_PEARL)));

        ServerPlayer bob = world.player("Bob", new ItemStack(Items.ENDER_PEARL, 10));
        for (int i = 2; i < 36; i++) bob.getInventory().setItem(i, new ItemStack(Items.DIAMOND_SWORD));
        // Bob has the same room of 6 + 16 = 22, so 4 of the 26 pearls would not fit. The count
        // after shows nothing was moved.
        assertEquals(4, InventoryHelper.simulateGiveToPlayer(bob, new ItemStack(Items.ENDER_PEARL, 26)));
        assertEquals(10, InventoryHelper.countInPlayerInventory(bob, Items.ENDER_PEARL));

        // The first pass tops slot 0 up from 10 to 16, using 6. The second pass puts the other 14
        // into empty slot 1.
        InventoryHelper.giveToPlayer(bob, new ItemStack(Items.ENDER_PEARL, 20));
        assertEquals(16, bob.getInventory().getItem(0).getCount());
        assertEquals(14, bob.getInventory().getItem(1).getCount());
    }
}
