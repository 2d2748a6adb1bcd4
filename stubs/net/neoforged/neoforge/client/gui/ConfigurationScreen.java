// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

/** A screen showing every option of a mod's configs with its value. */
public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
    }

    /** The options it shows: {@code TYPE key = value  (comment)}. */
    public List<String> getOptions() {
        List<String> options = new ArrayList<>();
        mod.getConfigs().forEach((type, spec) -> spec.getValues().values().forEach(v ->
                options.add(type + " " + v.getKey() + " = " + v.get() + "  (" + v.getComment() + ")")));
        return options;
    }
}
