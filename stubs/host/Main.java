// Stand-in for the game (a Minecraft client and server with NeoForge), which no registry serves:
// it loads the mod as the host does, then turns commands read from standard input into the
// host's events, one command a line, and prints what happened. Nothing here decides a shop's behaviour.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.dorrinor.zenithchestshops.ModAttachments;
import net.dorrinor.zenithchestshops.ZenithChestShops;
import net.dorrinor.zenithchestshops.ZenithChestShopsClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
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
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class Main {
    private static final String USAGE = "usage: op P | give P ITEM COUNT [NAME] | put X Y Z ITEM COUNT [NAME] | chest X Y Z [east|west]"
            + " | sign P X Y Z [north|south|east|west] | write X Y Z L1|L2|L3|L4 | tick [N] | wait SECONDS"
            + " | click P X Y Z | config KEY VALUE | screen | show X Y Z | inv P";

    private final ModContainer container = new ModContainer(ZenithChestShops.MODID);
    private final MinecraftServer server = new MinecraftServer();
    private final Level level = new Level(server);
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        Main host = new Main(args.length > 0 ? args[0] : "Dev");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                host.run(line.trim().split("\\s+", -1), line.trim());
            } catch (RuntimeException e) {
                System.out.println(USAGE);
            }
            host.printMessages();
        }
    }

    Main(String userName) {
        IEventBus modBus = BusBuilder.builder().build();
        new ZenithChestShops(modBus, container);
        new ZenithChestShopsClient(container);
        modBus.register(ZenithChestShopsClient.class); // what @EventBusSubscriber asks of the host
        new Minecraft(new User(userName));
        modBus.post(new FMLClientSetupEvent());
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    private void run(String[] a, String line) throws InterruptedException {
        switch (a[0]) {
            case "op" -> player(a[1]).setPermissionLevel(4);
            case "give" -> add(player(a[1]).getInventory(), stack(a, 2), "inventory of " + a[1]);
            case "put" -> add(chest(pos(a, 1)), stack(a, 4), "chest");
            case "chest" -> {
                BlockPos pos = pos(a, 1);
                if (a.length < 5) {
                    level.setBlock(pos, chestState(ChestType.SINGLE), new ChestBlockEntity());
                    return;
                }
                // joined to the chest on that side as a double chest, both facing north
                ChestType type = switch (a[4]) { case "east" -> ChestType.LEFT; case "west" -> ChestType.RIGHT; default -> throw new IllegalArgumentException(a[4]); };
                BlockPos other = pos.relative(ChestBlock.getConnectedDirection(chestState(type)));
                level.setBlock(other, chestState(type == ChestType.LEFT ? ChestType.RIGHT : ChestType.LEFT), chest(other));
                level.setBlock(pos, chestState(type), new ChestBlockEntity());
            }
            case "sign" -> {
                ServerPlayer p = player(a[1]);
                BlockPos pos = pos(a, 2);
                BlockState state = a.length > 5
                        ? new BlockState(new WallSignBlock()).setValue(WallSignBlock.FACING, Direction.valueOf(a[5].toUpperCase()))
                        : new BlockState(new SignBlock());
                level.setBlock(pos, state, new SignBlockEntity());
                NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(p, level, pos, state));
            }
            case "write" -> {
                SignBlockEntity sign = (SignBlockEntity) level.getBlockEntity(pos(a, 1));
                if (sign.isWaxed()) {
                    System.out.println("the sign is waxed and can't be edited");
                    return;
                }
                String[] lines = line.split("\\s+", 5)[4].split("\\|", -1);
                SignText text = sign.getFrontText();
                for (int i = 0; i < 4; i++) text = text.setMessage(i, Component.literal(i < lines.length ? lines[i] : ""));
                sign.setText(text, true);
            }
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
            }
            // Only sleeps. No tick events are posted meanwhile, unlike a running Minecraft server,
            // which ticks about twenty times a second, so time passes for the mod only through
            // "tick".
            case "wait" -> Thread.sleep((long) (Double.parseDouble(a[1]) * 1000));
            case "click" -> {
                ServerPlayer p = player(a[1]);
                BlockPos pos = pos(a, 2);
                var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, pos));
                if (!event.isCanceled() && level.getBlockEntity(pos) instanceof ChestBlockEntity chest) p.openMenu(chest);
            }
            case "config" -> config(a[1], a[2]);
            case "screen" -> {
                var screen = (ConfigurationScreen) container.getCustomExtension(IConfigScreenFactory.class)
                        .orElseThrow().createScreen(container, null);
                System.out.println(screen.getTitle().getString());
                screen.getOptions().forEach(o -> System.out.println("  " + o));
            }
            case "show" -> show(pos(a, 1));
            case "inv" -> slots(player(a[1]).getInventory());
            default -> throw new IllegalArgumentException(a[0]);
        }
    }

    private ServerPlayer player(String name) {
        return players.computeIfAbsent(name, n -> {
            ServerPlayer p = new ServerPlayer(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8)), n);
            server.getPlayerList().placeNewPlayer(p);
            System.out.println(n + " joined (" + p.getUUID() + ")");
            return p;
        });
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static BlockState chestState(ChestType type) {
        return new BlockState(new ChestBlock()).setValue(ChestBlock.FACING, Direction.NORTH).setValue(ChestBlock.TYPE, type);
    }

    private ChestBlockEntity chest(BlockPos pos) {
        return (ChestBlockEntity) level.getBlockEntity(pos);
    }

    /** ITEM COUNT [NAME] from a[i] on. */
    private static ItemStack stack(String[] a, int i) {
        ResourceLocation id = ResourceLocation.tryParse(a[i]);
        Item item = id == null ? Items.AIR : BuiltInRegistries.ITEM.get(id);
        if (item == Items.AIR) throw new IllegalArgumentException(a[i]);
        ItemStack stack = new ItemStack(item, Integer.parseInt(a[i + 1]));
        if (a.length > i + 2) stack.setHoverName(Component.literal(String.join(" ", List.of(a).subList(i + 2, a.length))));
        return stack;
    }

    private static void add(Container container, ItemStack stack, String where) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (container.getItem(slot).isEmpty()) {
                container.setItem(slot, stack);
                System.out.println("put " + describe(stack) + " in slot " + slot + " of the " + where);
                return;
            }
        }
        System.out.println("no empty slot in the " + where);
    }

    @SuppressWarnings("unchecked")
    private void config(String key, String value) {
        for (ModConfigSpec spec : container.getConfigs().values()) {
            var v = (ModConfigSpec.ConfigValue<Object>) spec.getValues().get(key);
            if (v == null) continue;
            v.set(v.get() instanceof Boolean ? (Object) Boolean.parseBoolean(value) : value);
            System.out.println(key + " = " + v.get());
            return;
        }
        throw new IllegalArgumentException(key);
    }

    private void show(BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof SignBlockEntity sign) {
            for (int i = 0; i < 4; i++) {
                System.out.println("front " + (i + 1) + ": " + sign.getFrontText().getMessage(i, false).toFlatList().stream()
                        .map(part -> "\"" + part.getString() + "\" " + part.getStyle().getColor())
                        .collect(Collectors.joining(", ")));
            }
            for (int i = 0; i < 4; i++) System.out.println("back " + (i + 1) + ": " + sign.getBackText().getMessage(i, false).getString());
            ItemStack bound = sign.getData(ModAttachments.SHOP_ITEM_STACK.get());
            System.out.println("waxed: " + sign.isWaxed() + ", item: " + (bound.isEmpty() ? "none" : describe(bound)));
        } else if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
            slots(chest);
        } else {
            System.out.println("no sign or chest at " + pos);
        }
    }

    private static void slots(Container container) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (!container.getItem(slot).isEmpty()) System.out.println("slot " + slot + ": " + describe(container.getItem(slot)));
        }
    }

    private static String describe(ItemStack stack) {
        return stack.getCount() + "× " + stack.getItem() + " \"" + stack.getHoverName().getString() + "\"";
    }

    private void printMessages() {
        players.forEach((name, p) -> {
            p.messages.forEach(m -> System.out.println("[to " + name + "] " + m.getString()));
            p.messages.clear();
            if (p.openedMenu != null) System.out.println(name + " opened the chest");
            p.openedMenu = null;
        });
    }
}
