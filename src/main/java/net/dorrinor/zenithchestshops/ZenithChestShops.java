/*
 * Mod entry point. The constructor wires the attachment registry to the mod bus, registers the
 * common config, and subscribes the shop event handler and this instance to the game event bus.
 * When the server starts, it reads the configured currency ID and logs it, so the config must be
 * loaded by then.
 */
package net.dorrinor.zenithchestshops;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.dorrinor.zenithchestshops.event.ShopEventHandler;

import org.slf4j.Logger;

@Mod(ZenithChestShops.MODID)
public class ZenithChestShops {
    public static final String MODID = "zenithchestshops";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ZenithChestShops(IEventBus modEventBus, ModContainer modContainer) {
        ModAttachments.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        NeoForge.EVENT_BUS.register(new ShopEventHandler());
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        String currency = Config.CURRENCY_ITEM.get();
        LOGGER.info("[ZenithChestShops] Server starting. Currency item: {}", currency);
    }
}
