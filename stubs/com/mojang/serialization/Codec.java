// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package com.mojang.serialization;

/** A bare type: nothing here saves to disk. */
public interface Codec<A> {
}
