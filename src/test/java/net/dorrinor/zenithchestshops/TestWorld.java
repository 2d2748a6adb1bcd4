/*
 * Runs a level for the tests and acts on it the way the game does, by posting NeoForge events.
 * Players, chests and signs are added directly; signs, right-clicks and ticks go through the event
 * bus. The mod is constructed once per class load, in a static initializer, and its registrations
 * stay for every test. Each instance has its own server and level. The sign helper places the
 * sign, then writes its text, then posts a tick.
 */
package net.dorrinor.zenithchestshops;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** A level of the stand-in host with the mod loaded once, acted on through the host's events. */
final class TestWorld {
    /**
     * Static, so the mod is built once however many worlds the tests create. ShopJobsTest reads
     * CONTAINER to find the registered config.
     */
    static final IEventBus MOD_BUS = BusBuilder.builder().build();
    static final ModContainer CONTAINER = new ModContainer(ZenithChestShops.MODID);

    static {
        new ZenithChestShops(MOD_BUS, CONTAINER);
    }

    /**
     * Per instance, so chests, signs and players never carry over between tests.
     */
    final MinecraftServer server = new MinecraftServer();
    final Level level = new Level(server);

    /**
     * The player is added to the server's player list so the mod can reach online owners. Items
     * fill slots from 0 in the order given.
     */
    ServerPlayer player(String name, ItemStack... items) {
        ServerPlayer p = new ServerPlayer(level, UUID.randomUUID(), name);
        server.getPlayerList().placeNewPlayer(p);
        for (int i = 0; i < items.length; i++) p.getInventory().setItem(i, items[i]);
        return p;
    }

    /**
     * Each chest starts single, with items from slot 0 on.
     */
    ChestBlockEntity chest(BlockPos pos, ItemStack... items) {
        ChestBlockEntity chest = new ChestBlockEntity();
        for (int i = 0; i < items.length; i++) chest.setItem(i, items[i]);
        level.setBlock(pos, chestHalf(ChestType.SINGLE), chest);
        return chest;
    }

    /** Joins the chests at pos and pos.east() into a double chest. */
    void joinEast(BlockPos pos) {
        // Both chests must already exist, since their block entities are reused. Facing north, a
        // LEFT half joins to its east side, so pos is LEFT and pos.east() is RIGHT.
        level.setBlock(pos, chestHalf(ChestType.LEFT), level.getBlockEntity(pos));
        level.setBlock(pos.east(), chestHalf(ChestType.RIGHT), level.getBlockEntity(pos.east()));
    }

    private static BlockState chestHalf(ChestType type) {
        return new BlockState(new ChestBlock()).setValue(ChestBlock.FACING, Direction.NORTH).setValue(ChestBlock.TYPE, type);
    }

    /** The player places a standing sign, writes the four lines on it, and the server ticks. */
    SignBlockEntity sign(ServerPlayer player, BlockPos pos, String... lines) {
        BlockState state = new BlockState(new SignBlock());
        SignBlockEntity sign = new SignBlockEntity();
        level.setBlock(pos, state, sign);
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(player, level, pos, state));
        SignText text = sign.getFrontText();
        for (int i = 0; i < 4; i++) text = text.setMessage(i, Component.literal(lines[i]));
        sign.setText(text, true);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        return sign;
    }

    /**
     * Returns the posted event so tests can check whether the mod cancelled the click. Unlike a
     * real click it opens nothing by itself.
     */
    static PlayerInteractEvent.RightClickBlock click(ServerPlayer player, BlockPos pos) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
    }

    static String lastMessage(ServerPlayer player) {
        // Gives "" when the player has no messages, so a contains(...) check fails instead of
        // throwing.
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1).getString();
    }

    static String line(SignBlockEntity sign, int i) {
        // Plain text of front line i, with styles dropped; colours are read separately.
        return sign.getFrontText().getMessage(i, false).getString();
    }
}
