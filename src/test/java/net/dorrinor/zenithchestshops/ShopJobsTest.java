package net.dorrinor.zenithchestshops;

import static net.dorrinor.zenithchestshops.TestWorld.click;
import static net.dorrinor.zenithchestshops.TestWorld.lastMessage;
import static net.dorrinor.zenithchestshops.TestWorld.line;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.dorrinor.zenithchestshops.shop.InventoryHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;

/** One test for each job of the mod, through the host's events. */
class ShopJobsTest {
    /**
     * Every test places the shop sign at SIGN, directly on top of this chest.
     */
    private static final BlockPos CHEST = new BlockPos(0, 64, 0);
    private static final BlockPos SIGN = CHEST.above();

    /**
     * JUnit makes a new instance for each test method by default, so each test gets its own
     * server, level and players.
     */
    private final TestWorld world = new TestWorld();

    private static ChatFormatting keywordColor(SignBlockEntity sign) {
        return sign.getFrontText().getMessage(1, false).toFlatList().get(1).getStyle().getColor();
    }

    @Test
    void loadingRegistersConfigAndAttachment() {
        // The mod, constructed once in TestWorld's static block, must have registered Config.SPEC
        // as its COMMON config.
        assertSame(Config.SPEC, TestWorld.CONTAINER.getConfigs().get(ModConfig.Type.COMMON));
        // A freshly made sign that no shop has touched must carry an empty stack in the
        // SHOP_ITEM_STACK attachment.
        assertTrue(new SignBlockEntity().getData(ModAttachments.SHOP_ITEM_STACK.get()).isEmpty());
    }

    @Test
    void clientRegistersConfigScreen() {
        // Uses its own ModContainer, so the client setup is checked apart from the shared one in
        // TestWorld.
        ModContainer container = new ModContainer(ZenithChestShops.MODID);
        new ZenithChestShopsClient(container);
        // Null is passed as the parent screen; only the type of the screen the factory builds is
        // checked.
        assertInstanceOf(ConfigurationScreen.class,
                container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null));
    }

    @Test
    void signWithItemIdBecomesShop() {
        world.chest(CHEST, new ItemStack(Items.DIAMOND, 16));
        ServerPlayer alice = world.player("Alice");
        // The first line is left blank; it becomes "Alice". The chest holds exactly the 16
        // diamonds the sign sells.
        SignBlockEntity sign = world.sign(alice, SIGN, "", "[Buy] 5", "minecraft:diamond", "16");

        // Expected results: the raw id "minecraft:diamond" is shown as the name "Diamond", and the
        // price and quantity lines are kept as written.
        assertEquals("Alice|[Buy] 5|Diamond|16", line(sign, 0) + "|" + line(sign, 1) + "|" + line(sign, 2) + "|" + line(sign, 3));
        // Green because the chest holds 16 diamonds, enough for one sale of 16.
        assertEquals(ChatFormatting.GREEN, keywordColor(sign));
        assertTrue(sign.isWaxed());
        // The owner's UUID and the item id are stored on the back of the sign. The sign is also
        // waxed, so it can no longer be edited.
        assertEquals(alice.getUUID().toString(), sign.getBackText().getMessage(0, false).getString());
        assertEquals("minecraft:diamond", sign.getBackText().getMessage(1, false).getString());
        assertSame(Items.DIAMOND, sign.getData(ModAttachments.SHOP_ITEM_STACK.get()).getItem());
        assertTrue(lastMessage(alice).contains("Shop created — selling 16× minecraft:diamond for 5"));
    }

    @Test
    void itemPlaceholderIsBoundByOwner() {
        world.chest(CHEST);
        ServerPlayer alice = world.player("Alice");
        ServerPlayer bob = world.player("Bob", new ItemStack(Items.DIAMOND));
        // "{item}" leaves the item open until the owner binds it by right-clicking while holding
        // something.
        SignBlockEntity sign = world.sign(alice, SIGN, "", "[Sell] 2", "{item}", "1");
        assertEquals("Right-click with item", line(sign, 2));

        // A right-click by a non-owner on a sign that is not set up yet is cancelled and
        // explained, not treated as a purchase.
        assertTrue(click(bob, SIGN).isCanceled());
        assertTrue(lastMessage(bob).contains("not fully set up"));
        click(alice, SIGN);
        assertTrue(lastMessage(alice).contains("Hold an item"));

        ItemStack named = new ItemStack(Items.ENDER_PEARL, 4);
        named.setHoverName(Component.literal("Lucky Pearl"));
        // The player helper treats slot 0 as the held item, so putting the named pearls there
        // makes Alice hold them.
        alice.getInventory().setItem(0, named);
        click(alice, SIGN);
        assertEquals("Lucky Pearl", line(sign, 2));
        assertEquals("Lucky Pearl", sign.getData(ModAttachments.SHOP_ITEM_STACK.get()).getHoverName().getString());
        // Four pearls were held, but only a single one is kept as the template.
        assertEquals(1, sign.getData(ModAttachments.SHOP_ITEM_STACK.get()).getCount());
    }

    @Test
    void adminShopsAreForOperatorsAndNeedNoStock() {
        ChestBlockEntity chest = world.chest(CHEST);
        ServerPlayer op = world.player("Op");
        // Level 2 is the least permission this test gives an operator who may place an "[aShop]"
        // sign.
        op.setPermissionLevel(2);
        SignBlockEntity sign = world.sign(op, SIGN, "[aShop]", "[Buy] 1", "minecraft:diamond", "3");
        assertEquals("[aShop]", line(sign, 0));
        ServerPlayer bob = world.player("Bob", new ItemStack(Items.EMERALD, 1));
        click(bob, SIGN);
        // Bob gets 3 diamonds even though the chest is empty. The chest then holds no emerald, so
        // the admin shop takes no stock and stores no payment.
        assertEquals(3, InventoryHelper.countInPlayerInventory(bob, Items.DIAMOND));
        assertEquals(0, InventoryHelper.countInChest(chest, Items.EMERALD));

        BlockPos other = CHEST.north();
        world.sign(bob, other, "[aShop]", "[Buy] 1", "minecraft:diamond", "3");
        // Bob has no permission level set. His admin sign is removed from the level, not just left
        // inactive.
        assertNull(world.level.getBlockEntity(other));
        assertTrue(lastMessage(bob).contains("Only server operators"));
    }

    @Test
    void signsWithoutChestOrWithUnknownItemAreRemoved() {
        ServerPlayer alice = world.player("Alice");
        // No chest is placed yet, so the sign has nothing under or beside it.
        world.sign(alice, SIGN, "", "[Buy] 5", "minecraft:diamond", "1");
        assertNull(world.level.getBlockEntity(SIGN));
        assertTrue(lastMessage(alice).contains("must be placed on or beside a chest"));

        world.chest(CHEST);
        // The id is well formed, but no item has it, so the sign is removed and the player is
        // told.
        world.sign(alice, SIGN, "", "[Buy] 5", "minecraft:unobtainium", "1");
        assertNull(world.level.getBlockEntity(SIGN));
        assertTrue(lastMessage(alice).contains("Unknown item ID"));
    }

    @Test
    void buyingPaysTheChestAndTellsTheOnlineOwner() {
        ChestBlockEntity chest = world.chest(CHEST, new ItemStack(Items.DIAMOND, 16));
        ServerPlayer alice = world.player("Alice");
        SignBlockEntity sign = world.sign(alice, SIGN, "", "[Buy] 5", "minecraft:diamond", "16");
        // Bob has 12 emeralds and the price is 5. He pays 5 and keeps 7.
        ServerPlayer bob = world.player("Bob", new ItemStack(Items.EMERALD, 12));

        click(bob, SIGN);
        assertEquals(16, InventoryHelper.countInPlayerInventory(bob, Items.DIAMOND));
        assertEquals(7, InventoryHelper.countInPlayerInventory(bob, Items.EMERALD));
        // Payment goes into the shop chest, and the 16 diamonds go from the chest to Bob.
        assertEquals(5, InventoryHelper.countInChest(chest, Items.EMERALD));
        assertEquals(0, InventoryHelper.countInChest(chest, Items.DIAMOND));
        assertTrue(lastMessage(bob).contains("Bought 16× Diamond for 5 Emerald"));
        // Alice is online in the server's player list, so she gets a notice with its "§a" colour
        // prefix.
        assertEquals("§a[ZenithShops] Bob bought 16× Diamond from your shop for 5 Emerald.", lastMessage(alice));
        // The chest now holds 0 of the 16 diamonds needed, so the keyword turns red.
        assertEquals(ChatFormatting.RED, keywordColor(sign));

        click(bob, SIGN);
        assertTrue(lastMessage(bob).contains("out of stock"));
        assertEquals(7, InventoryHelper.countInPlayerInventory(bob, Items.EMERALD));

        // Fills all slots with full stacks of diamond. Stock is back, but there is no room for the
        // emerald payment, so this is the refusal tested next.
        for (int i = 0; i < chest.getContainerSize(); i++) chest.setItem(i, new ItemStack(Items.DIAMOND, 64));
        click(bob, SIGN);
        assertTrue(lastMessage(bob).contains("can't accept your payment"));
        // Both refusals take nothing from Bob.
        assertEquals(7, InventoryHelper.countInPlayerInventory(bob, Items.EMERALD));
    }

    @Test
    void sellingIsPaidFromTheChest() {
        // The chest's 3 emeralds are exactly one payout of the sign's price of 3.
        ChestBlockEntity chest = world.chest(CHEST, new ItemStack(Items.EMERALD, 3));
        world.sign(world.player("Alice"), SIGN, "", "[Sell] 3", "minecraft:diamond", "4");
        ServerPlayer bob = world.player("Bob", new ItemStack(Items.DIAMOND, 8));

        // Bob sells 4 of his 8 diamonds. He gets the chest's 3 emeralds, and the diamonds go into
        // the chest.
        click(bob, SIGN);
        assertEquals(3, InventoryHelper.countInPlayerInventory(bob, Items.EMERALD));
        assertEquals(4, InventoryHelper.countInChest(chest, Items.DIAMOND));
        assertEquals(0, InventoryHelper.countInChest(chest, Items.EMERALD));

        // The chest now has 0 emeralds, so the second sale is refused as unaffordable and Bob
        // keeps his other 4 diamonds.
        click(bob, SIGN);
        assertTrue(lastMessage(bob).contains("can't afford"));
        assertEquals(4, InventoryHelper.countInPlayerInventory(bob, Items.DIAMOND));
    }

    @Test
    void onlyTheOwnerOpensTheShopChest() {
        ChestBlockEntity chest = world.chest(CHEST);
        ServerPlayer alice = world.player("Alice");
        world.sign(alice, SIGN, "", "[Buy] 5", "minecraft:diamond", "1");
        ServerPlayer bob = world.player("Bob");

        click(alice, SIGN);
        // The owner clicking the sign opens the shop chest; the test checks the very chest object
        // placed above.
        assertSame(chest, alice.openedMenu);
        // Non-owners are stopped at the chest itself by cancelling the click; the owner's click
        // goes through.
        assertTrue(click(bob, CHEST).isCanceled());
        assertTrue(lastMessage(bob).contains("Right-click the sign"));
        assertFalse(click(alice, CHEST).isCanceled());

        // Nor can another player make the chest, or its other half, his own shop
        world.sign(bob, CHEST.north(), "", "[Sell] 1", "minecraft:egg", "1");
        // CHEST.north() is beside the chest, which is already Alice's shop, so Bob's sign there is
        // removed.
        assertNull(world.level.getBlockEntity(CHEST.north()));
        assertTrue(lastMessage(bob).contains("already another player's shop"));
        world.chest(CHEST.east());
        // Makes CHEST and CHEST.east() the two halves of one double chest. Alice's shop then
        // covers the east half too: Bob's clicks on it are cancelled, and his sign on it is
        // removed.
        world.joinEast(CHEST);
        assertTrue(click(bob, CHEST.east()).isCanceled());
        assertFalse(click(alice, CHEST.east()).isCanceled());
        world.sign(bob, CHEST.east().above(), "", "[Sell] 1", "minecraft:egg", "1");
        assertNull(world.level.getBlockEntity(CHEST.east().above()));
    }

    @Test
    void configChoosesCurrencyAndMessages() {
        world.chest(CHEST, new ItemStack(Items.DIAMOND, 1));
        world.sign(world.player("Alice"), SIGN, "", "[Buy] 2", "minecraft:diamond", "1");
        // Bob holds 2 gold and 2 emerald, so it is plain which currency is taken.
        ServerPlayer bob = world.player("Bob", new ItemStack(Items.GOLD_INGOT, 2), new ItemStack(Items.EMERALD, 2));
        Config.CURRENCY_ITEM.set("minecraft:gold_ingot");
        Config.TRANSACTION_MESSAGES.set(false);
        try {
            click(bob, SIGN);
        } finally {
            Config.CURRENCY_ITEM.set("minecraft:emerald");
            Config.TRANSACTION_MESSAGES.set(true);
        }
        assertEquals(1, InventoryHelper.countInPlayerInventory(bob, Items.DIAMOND));
        // The price of 2 was paid in gold, and the emeralds were left alone.
        assertEquals(0, InventoryHelper.countInPlayerInventory(bob, Items.GOLD_INGOT));
        assertEquals(2, InventoryHelper.countInPlayerInventory(bob, Items.EMERALD));
        // With transaction messages off, the buyer gets no chat at all, not even the success line.
        assertTrue(bob.messages.isEmpty());
    }
}
