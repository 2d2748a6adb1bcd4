// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private int permissionLevel;
    /** The container this player opened last, or null. */
    public Container openedMenu;

    public ServerPlayer(Level level, UUID uuid, String name) { super(level, uuid, name); }

    public void setPermissionLevel(int permissionLevel) { this.permissionLevel = permissionLevel; }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    public void openMenu(Container menu) { openedMenu = menu; }
}
