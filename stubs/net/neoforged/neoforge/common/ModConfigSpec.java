// Stand-in for the host's API (Minecraft / NeoForge, which no registry serves): only what the mod calls.
package net.neoforged.neoforge.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A mod's config: its values by key, in the order they were defined. */
public class ModConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) { this.values = Collections.unmodifiableMap(values); }

    public Map<String, ConfigValue<?>> getValues() { return values; }

    public static class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public <T> ConfigValue<T> define(String key, T defaultValue) {
            return add(new ConfigValue<>(key, comment, defaultValue));
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(key, comment, defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.put(value.getKey(), value);
            comment = "";
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class ConfigValue<T> {
        private final String key;
        private final String comment;
        private T value;

        ConfigValue(String key, String comment, T defaultValue) {
            this.key = key;
            this.comment = comment;
            this.value = defaultValue;
        }

        public String getKey() { return key; }

        public String getComment() { return comment; }

        /**
         * This stub returns the stored value at once, starting from the default, with no config
         * file behind it; NeoForge's ConfigValue reads the loaded config instead and throws if
         * called before that config has loaded.
         */
        public T get() { return value; }

        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String key, String comment, boolean defaultValue) { super(key, comment, defaultValue); }
    }
}
