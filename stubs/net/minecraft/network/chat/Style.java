// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(ChatFormatting color) { return new Style(color); }

    public ChatFormatting getColor() { return color; }
}
