// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.neoforged.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.neoforged.api.distmarker.Dist;

/** The host registers the static {@code @SubscribeEvent} methods of such a class on the mod bus. */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventBusSubscriber {
    String modid() default "";

    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};
}
