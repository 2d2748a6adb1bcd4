// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.network.chat.Component;

/** One side of a sign: four lines, immutable. */
public class SignText {
    private final Component[] messages;

    public SignText() {
        this(new Component[]{Component.empty(), Component.empty(), Component.empty(), Component.empty()});
    }

    private SignText(Component[] messages) { this.messages = messages; }

    public Component getMessage(int line, boolean filtered) { return messages[line]; }

    public SignText setMessage(int line, Component message) {
        Component[] copy = Arrays.copyOf(messages, 4);
        copy[line] = message;
        return new SignText(copy);
    }
}
