// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/** Entries of one mod for one registry, made and registered when the register is registered to a bus. */
public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String modId;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(Registry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> factory) {
        ResourceLocation id = new ResourceLocation(modId, name);
        entries.put(id, factory);
        return () -> {
            T value = registry.get(id);
            if (value == null) throw new IllegalStateException("Registry entry not present: " + id);
            return (I) value;
        };
    }

    public void register(IEventBus bus) {
        entries.forEach((id, factory) -> registry.register(id, factory.get()));
    }
}
