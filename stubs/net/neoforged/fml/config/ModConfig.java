// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }
}
