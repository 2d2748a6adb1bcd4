// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
