// Stand-in for Minecraft's MutableRegistry: values by key.
package net.minecraft.util.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.RegistryKey;

public class MutableRegistry<T> extends Registry<T> {
    private final Map<RegistryKey<T>, T> values = new LinkedHashMap<>();

    public void register(RegistryKey<T> key, T value) {
        values.put(key, value);
    }

    public T func_243576_d(RegistryKey<T> key) {
        T value = values.get(key);
        if (value == null) throw new IllegalStateException("Missing key in registry: " + key);
        return value;
    }

    public RegistryKey<T> getKey(T value) {
        for (Map.Entry<RegistryKey<T>, T> entry : values.entrySet())
            if (entry.getValue() == value) return entry.getKey();
        return null;
    }
}
