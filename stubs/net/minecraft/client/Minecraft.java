// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.client;

/** The client; the host makes it with the user that logged in. */
public class Minecraft {
    private static Minecraft instance;
    private final User user;

    public Minecraft(User user) {
        this.user = user;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public User getUser() { return user; }
}
