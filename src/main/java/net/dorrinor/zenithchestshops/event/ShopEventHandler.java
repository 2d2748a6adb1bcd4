/*
 * Turns player-placed signs into chest shops and routes later right-clicks on those signs and on
 * their chests. Placement records each sign in a static map keyed by level and position, and every
 * server tick works through that map, either formatting a sign or dropping it. A right-click on a
 * formatted shop sign does one of three things: it binds the product for a placeholder shop, opens
 * the chest for its owner, or hands off to TransactionEngine. Right-clicks on a chest with a shop
 * sign around it are cancelled for everyone except the owner of a non-admin shop. Helpers find the
 * chest a sign is attached to and the signs around a chest, covering both halves of a double
 * chest.
 */
package net.dorrinor.zenithchestshops.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.dorrinor.zenithchestshops.ModAttachments;
import net.dorrinor.zenithchestshops.ZenithChestShops;
import net.dorrinor.zenithchestshops.shop.ShopSign;
import net.dorrinor.zenithchestshops.shop.ShopSignFormatter;
import net.dorrinor.zenithchestshops.shop.ShopSignParser;
import net.dorrinor.zenithchestshops.shop.TransactionEngine;

/**
 * Two-phase shop creation, since the sign text is only written after the sign is placed.
 *
 * Phase 1 (EntityPlaceEvent) – sign placed; record timestamp + owner.
 * Phase 2 (ServerTickEvent.Pre, up to 30 s) – poll the sign block entity each
 *          server tick until its text has a [Buy]/[Sell] header. Parse it, check
 *          permissions, the attached chest and the item, write the shop layout,
 *          store owner and item ID on the back, then send a success message.
 *          If the entry times out without a valid [Buy]/[Sell] header the
 *          pending entry is silently discarded.
 */
public class ShopEventHandler {

    /**
     * Records who placed a pending sign, in which level, and the wall-clock millis of placement
     * that the 30-second timeout is measured from.
     */
    private record PendingSign(Level level, UUID ownerUUID, String ownerName, long timestamp) {}

    /**
     * Static, so it is shared by all handler instances. The key pairs level and position, so equal
     * coordinates in different dimensions stay separate, and a second placement at the same spot
     * overwrites the earlier entry.
     */
    private static final Map<Map.Entry<Level, BlockPos>, PendingSign> PENDING_SIGNS = new HashMap<>();
    private static final long PENDING_TIMEOUT_MS = 30_000L;

    // ── Phase 1: sign placed ─────────────────────────────────────────────────

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only placements by a server-side player are tracked; signs placed by other entities
        // never become shops.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        BlockState state = event.getPlacedBlock();
        if (!(state.getBlock() instanceof SignBlock) && !(state.getBlock() instanceof WallSignBlock)) return;
        Level level = (Level) event.getLevel();
        BlockPos pos = event.getPos();
        // This step only records the placement; nothing is validated until sign text shows up on a
        // later tick.
        PENDING_SIGNS.put(Map.entry(level, pos), new PendingSign(level, player.getUUID(), player.getName().getString(), System.currentTimeMillis()));
    }

    // ── Phase 2: poll for sign text each server tick ─────────────────────────

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Pre event) {
        long now = System.currentTimeMillis();
        // Removal goes through the iterator so entries can be dropped while walking the map
        // without a concurrent-modification error.
        var it = PENDING_SIGNS.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            BlockPos pos = entry.getKey().getValue();
            PendingSign ctx = entry.getValue();

            // The comparison is strict: for a sign placed at 0 ms, a check at 30000 ms still polls
            // it and a check at 30001 ms drops it.
            if (now - ctx.timestamp > PENDING_TIMEOUT_MS) {
                it.remove();
                continue;
            }

            // A broken or replaced sign leaves no sign block entity at the position, so its entry
            // is dropped.
            if (!(ctx.level.getBlockEntity(pos) instanceof SignBlockEntity signBE)) {
                it.remove();
                continue;
            }

            Component[] lines = getFrontLines(signBE);

            // Wait until the second line of the sign has a [Buy]/[Sell] header.
            String line1 = lines[1].getString().trim().toLowerCase();
            // Trimming and lowercasing let a line such as "  [BUY] " match. A plain sign just
            // stays pending and is polled again next tick until it times out.
            if (!line1.startsWith("[buy]") && !line1.startsWith("[sell]")) {
                continue;
            }

            // Shop text that fails to parse drops the entry without any feedback and leaves the
            // sign as written.
            ShopSign shopSign = ShopSignParser.parseRaw(lines, ctx.ownerUUID, ctx.ownerName);
            if (shopSign == null) {
                it.remove();
                continue;
            }

            // Null when the owner is offline; the checks still run, but every feedback message is
            // skipped.
            ServerPlayer player = ctx.level.getServer().getPlayerList().getPlayer(ctx.ownerUUID);
            // The {item} placeholder is matched in any case and skips item validation; the product
            // is bound later by the owner's right-click.
            boolean awaitingItem = shopSign.getItemId().equalsIgnoreCase("{item}");

            // Admin shops are operator-only.
            if (shopSign.isAdminShop()) {
                // Permission level 2 is required. An offline owner cannot pass, so the sign is
                // removed even though no message is sent.
                if (player == null || !player.hasPermissions(2)) {
                    if (player != null) {
                        player.sendSystemMessage(Component.literal("§c[ZenithShops] Only server operators can create admin shops."));
                    }
                    ctx.level.removeBlock(pos, false);
                    it.remove();
                    continue;
                }
            }

            // Shop signs must be attached to a chest.
            BlockPos chestPos = findAttachedChest(ctx.level, pos, ctx.level.getBlockState(pos));
            if (chestPos == null) {
                if (player != null) {
                    player.sendSystemMessage(Component.literal("§c[ZenithShops] Shop signs must be placed on or beside a chest."));
                }
                ctx.level.removeBlock(pos, false);
                it.remove();
                continue;
            }

            // A chest that is already another player's shop takes no shop sign of someone else.
            UUID chestOwner = getChestShopOwnerUUID(ctx.level, chestPos);
            // Null means no formatted shop sign with an owner stands around the chest. An owner
            // whose ID matches may add more signs to their own chest.
            if (chestOwner != null && !chestOwner.equals(ctx.ownerUUID)) {
                if (player != null) {
                    player.sendSystemMessage(Component.literal("§c[ZenithShops] This chest is already another player's shop."));
                }
                ctx.level.removeBlock(pos, false);
                it.remove();
                continue;
            }

            if (!awaitingItem) {
                // Full shop — validate the concrete item ID.
                ResourceLocation itemRl = ResourceLocation.tryParse(shopSign.getItemId());
                // tryParse gives null for a malformed ID, and an unknown ID resolves to air in the
                // item registry, so this check rejects both.
                if (itemRl == null
                        || BuiltInRegistries.ITEM.get(itemRl) == Items.AIR
                        || BuiltInRegistries.ITEM.get(itemRl) == null) {
                    if (player != null) {
                        player.sendSystemMessage(Component.literal(
                                "§c[ZenithShops] Unknown item ID: \"" + shopSign.getItemId() + "\"."));
                    }
                    ctx.level.removeBlock(pos, false);
                    it.remove();
                    continue;
                }
                // Bind the item stack for this item to the sign.
                signBE.setData(ModAttachments.SHOP_ITEM_STACK.get(), new ItemStack(BuiltInRegistries.ITEM.get(itemRl)));
            }

            // Write the shop layout and store owner UUID and item ID on the back.
            ChestBlockEntity chest = (ChestBlockEntity) ctx.level.getBlockEntity(chestPos);
            // The cast holds because findAttachedChest returns only positions whose block entity
            // is a ChestBlockEntity, checked earlier in this same pass.
            ShopSignFormatter.writeInitial(signBE, shopSign, chest);

            SignText backText = signBE.getBackText()
                    .setMessage(0, Component.literal(ctx.ownerUUID.toString()))
                    .setMessage(1, Component.literal(shopSign.getItemId()));
            // In vanilla, a waxed sign cannot be edited by players, so the formatted layout and
            // the back data stay as written.
            signBE.setWaxed(true);
            // false targets the back side; setChanged then marks the block entity to be saved.
            signBE.setText(backText, false);
            signBE.setChanged();

            if (player != null) {
                // A BUY shop sells to customers and a SELL shop buys from them, which is why the
                // labels look inverted.
                String typeLabel = shopSign.getShopType() == ShopSign.ShopType.BUY ? "selling" : "buying";
                if (awaitingItem) {
                    player.sendSystemMessage(Component.literal(String.format(
                            "§a[ZenithShops] %sShop frame created — right-click with an item to set the product.",
                            shopSign.isAdminShop() ? "Admin " : "")));
                } else {
                    player.sendSystemMessage(Component.literal(String.format(
                            "§a[ZenithShops] %sShop created — %s %d× %s for %d currency.",
                            shopSign.isAdminShop() ? "Admin " : "", typeLabel,
                            shopSign.getQuantity(), shopSign.getItemId(), shopSign.getPrice())));
                }
            }

            ZenithChestShops.LOGGER.info("[ZenithShops] {} created a {}shop at {} ({})",
                    ctx.ownerName, shopSign.isAdminShop() ? "admin " : "", pos, shopSign);

            // A successful setup also removes the entry, so each placement is set up at most once.
            it.remove();
        }
    }

    // ── Right-click on a sign ────────────────────────────────────────────────

    @SubscribeEvent
    public void onRightClickSign(PlayerInteractEvent.RightClickBlock event) {
        // Shop logic runs on the server side only.
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // RightClickBlock fires once for each hand; ignoring the off hand keeps one click from
        // being handled twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        Level level = event.getLevel();
        BlockPos clickedPos = event.getPos();
        BlockState clickedState = level.getBlockState(clickedPos);

        // Any block that is not a sign goes to chest protection instead.
        if (!(clickedState.getBlock() instanceof SignBlock) && !(clickedState.getBlock() instanceof WallSignBlock)) {
            handleChestClick(event, player, level, clickedPos);
            return;
        }

        if (!(level.getBlockEntity(clickedPos) instanceof SignBlockEntity signBE)) return;

        ShopSign shopSign = ShopSignParser.parseFormatted(signBE);
        // A sign that does not parse as a formatted shop gets normal handling, because the event
        // is left uncancelled.
        if (shopSign == null) return;

        UUID ownerUUID = getSignOwnerUUID(signBE);

        // ── {item} placeholder: waiting for the owner to supply the shop item via right-click ──
        ItemStack boundStack = signBE.getData(ModAttachments.SHOP_ITEM_STACK.get());
        // A placeholder shop with no bound stack is still a frame. Only its owner can finish it,
        // and the click is cancelled either way.
        if ("{item}".equalsIgnoreCase(shopSign.getItemId()) && boundStack.isEmpty()) {
            event.setCanceled(true);
            if (ownerUUID == null || !ownerUUID.equals(player.getUUID())) {
                player.sendSystemMessage(Component.literal("§c[ZenithShops] This shop is not fully set up yet."));
                return;
            }
            ItemStack held = player.getMainHandItem();
            if (held.isEmpty()) {
                player.sendSystemMessage(Component.literal("§c[ZenithShops] Hold an item in your main hand to set as the shop item."));
                return;
            }
            // One item of the held stack is copied as the template: holding 64 diamonds binds a
            // single diamond. The held stack itself is not taken.
            ItemStack template = held.copyWithCount(1);
            signBE.setData(ModAttachments.SHOP_ITEM_STACK.get(), template);
            signBE.setChanged();
            BlockPos chestPos = findAttachedChest(level, clickedPos, clickedState);
            // Here the chest is null if no attached chest is found, and it is passed to the
            // formatter as is.
            ChestBlockEntity chest = chestPos != null ? (ChestBlockEntity) level.getBlockEntity(chestPos) : null;
            ShopSignFormatter.refreshStockColor(signBE, shopSign, chest);
            player.sendSystemMessage(Component.literal("§a[ZenithShops] Shop item set to " + template.getHoverName().getString()));
            return;
        }

        // ── Owner right-clicking their own shop: open the chest inventory ──
        if (!shopSign.isAdminShop() && ownerUUID != null && ownerUUID.equals(player.getUUID())) {
            event.setCanceled(true);
            BlockPos chestPos = findAttachedChest(level, clickedPos, clickedState);
            if (chestPos != null && level.getBlockEntity(chestPos) instanceof ChestBlockEntity chest) {
                player.openMenu(chest);
            } else {
                player.sendSystemMessage(Component.literal("§c[ZenithShops] Couldn't find the shop chest."));
            }
            return;
        }

        // ── Regular interaction: Buy/Sell ──
        event.setCanceled(true);

        BlockPos chestPos = findAttachedChest(level, clickedPos, clickedState);
        ChestBlockEntity chest = null;

        // Admin shops pass a null chest to TransactionEngine; every other shop needs its chest
        // present.
        if (!shopSign.isAdminShop()) {
            if (chestPos == null || !(level.getBlockEntity(chestPos) instanceof ChestBlockEntity chestBE)) {
                player.sendSystemMessage(Component.literal("§c[ZenithShops] This shop's chest is missing!"));
                return;
            }
            chest = chestBE;
        }

        TransactionEngine.execute(shopSign, chest, player, level, clickedPos);
    }

    // ── Chest right-click: block access unless owner ──────────────────────────

    private void handleChestClick(PlayerInteractEvent.RightClickBlock event,
                                  ServerPlayer player, Level level, BlockPos clickedPos) {
        // Clicks on other non-sign blocks are left alone.
        if (!(level.getBlockEntity(clickedPos) instanceof ChestBlockEntity)) return;

        ShopSign shopSign = findShopSignOnChest(level, clickedPos);
        if (shopSign == null) return;

        UUID ownerUUID = getChestShopOwnerUUID(level, clickedPos);

        // Only the owner of a non-admin shop may open its chest directly; admin shop chests are
        // closed to everyone through this path.
        if (!shopSign.isAdminShop() && ownerUUID != null && ownerUUID.equals(player.getUUID())) return;

        event.setCanceled(true);
        player.sendSystemMessage(Component.literal("§c[ZenithShops] Right-click the sign to use this shop."));
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private ShopSign findShopSignOnChest(Level level, BlockPos chestPos) {
        // Returns the first formatted shop sign in getAdjacent order, or null if there is none.
        for (BlockPos adj : getAdjacent(level, chestPos)) {
            if (level.getBlockEntity(adj) instanceof SignBlockEntity signBE) {
                ShopSign sign = ShopSignParser.parseFormatted(signBE);
                if (sign != null) return sign;
            }
        }
        return null;
    }

    private UUID getSignOwnerUUID(SignBlockEntity signBE) {
        return ShopSignParser.readOwnerUUID(signBE);
    }

    private UUID getChestShopOwnerUUID(Level level, BlockPos chestPos) {
        // Skips signs that parse but carry no owner UUID, and returns the first owner found.
        for (BlockPos adj : getAdjacent(level, chestPos)) {
            if (level.getBlockEntity(adj) instanceof SignBlockEntity signBE) {
                ShopSign sign = ShopSignParser.parseFormatted(signBE);
                if (sign != null && sign.getOwnerUUID() != null) return sign.getOwnerUUID();
            }
        }
        return null;
    }

    /** The other half of a double chest, or the same position for a single chest. */
    private BlockPos otherChestHalf(Level level, BlockPos chestPos) {
        BlockState state = level.getBlockState(chestPos);
        // Non-chest blocks and single chests map to the given position, so getAdjacent collapses
        // them to one base block.
        if (!(state.getBlock() instanceof ChestBlock) || state.getValue(ChestBlock.TYPE) == ChestType.SINGLE) return chestPos;
        return chestPos.relative(ChestBlock.getConnectedDirection(state));
    }

    /** The blocks around a chest, around both halves of a double chest, where its shop signs may stand. */
    private BlockPos[] getAdjacent(Level level, BlockPos pos) {
        // distinct gives five candidates for a single chest and ten for a double chest; positions
        // below the chest are never searched. For a double chest, some candidates are the halves
        // themselves, which hold chest entities and so never pass a sign check.
        return Stream.of(pos, otherChestHalf(level, pos)).distinct()
                .flatMap(p -> Stream.of(p.north(), p.south(), p.east(), p.west(), p.above()))
                .toArray(BlockPos[]::new);
    }

    private BlockPos findAttachedChest(Level level, BlockPos signPos, BlockState signState) {
        // The search order decides which chest wins: first the block behind a wall sign, then the
        // block below, then horizontal neighbours in north, east, south, west order.
        if (signState.getBlock() instanceof WallSignBlock) {
            Direction facing = signState.getValue(WallSignBlock.FACING);
            // FACING is the direction the sign faces, so its opposite is the block it hangs on; a
            // sign facing north checks the block to its south.
            BlockPos behind = signPos.relative(facing.getOpposite());
            if (level.getBlockEntity(behind) instanceof ChestBlockEntity) return behind;
        }

        BlockPos below = signPos.below();
        if (level.getBlockEntity(below) instanceof ChestBlockEntity) return below;

        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos adj = signPos.relative(dir);
            if (level.getBlockEntity(adj) instanceof ChestBlockEntity) return adj;
        }
        return null;
    }

    private Component[] getFrontLines(SignBlockEntity signBE) {
        Component[] lines = new Component[4];
        for (int i = 0; i < 4; i++)
            lines[i] = signBE.getFrontText().getMessage(i, false);
        return lines;
    }
}
