// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft;

public enum ChatFormatting {
    BLACK, AQUA, RED, YELLOW, GREEN
}
