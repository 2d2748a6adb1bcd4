// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.minecraft.world.level.block.entity;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.neoforge.attachment.AttachmentType;

public class BlockEntity {
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public void setChanged() {
    }

    /** The attached data of that type; the type's default until it is set. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    public <T> T setData(AttachmentType<T> type, T data) {
        return (T) attachments.put(type, data);
    }
}
