// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }
}
