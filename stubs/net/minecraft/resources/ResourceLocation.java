// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.resources;

import java.util.regex.Pattern;

public record ResourceLocation(String namespace, String path) {
    private static final Pattern ID = Pattern.compile("(?:([a-z0-9_.-]+):)?([a-z0-9_./-]+)");

    /** {@code namespace:path}, or a bare path in {@code minecraft}; null for a malformed id. */
    public static ResourceLocation tryParse(String id) {
        var m = ID.matcher(id);
        if (!m.matches()) return null;
        return new ResourceLocation(m.group(1) == null ? "minecraft" : m.group(1), m.group(2));
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
