// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new HashMap<>();
    private final ResourceLocation defaultKey;

    /** @param defaultKey the entry that an unknown id gives (null: none) */
    public Registry(ResourceLocation defaultKey) { this.defaultKey = defaultKey; }

    public T get(ResourceLocation id) {
        T value = entries.get(id);
        return value != null || defaultKey == null ? value : entries.get(defaultKey);
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        entries.put(id, value);
        return value;
    }
}
