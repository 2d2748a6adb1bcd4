// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.client;

/** The account a client logged in as. */
public record User(String name) {
    public String getName() { return name; }
}
