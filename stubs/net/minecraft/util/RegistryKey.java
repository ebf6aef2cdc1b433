// Stand-in for Minecraft's RegistryKey: an interned (registry, location) pair.
package net.minecraft.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.registry.Registry;

public class RegistryKey<T> {
    private static final Map<String, RegistryKey<?>> KEYS = new ConcurrentHashMap<>();

    private final ResourceLocation parent;
    private final ResourceLocation location;

    private RegistryKey(ResourceLocation parent, ResourceLocation location) {
        this.parent = parent;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> RegistryKey<T> func_240903_a_(RegistryKey<? extends Registry<T>> parent, ResourceLocation location) {
        return (RegistryKey<T>) intern(parent.location, location);
    }

    @SuppressWarnings("unchecked")
    public static <T> RegistryKey<Registry<T>> func_240904_a_(ResourceLocation location) {
        return (RegistryKey<Registry<T>>) intern(new ResourceLocation("root"), location);
    }

    private static RegistryKey<?> intern(ResourceLocation parent, ResourceLocation location) {
        return KEYS.computeIfAbsent(parent + "/" + location, k -> new RegistryKey<>(parent, location));
    }

    public ResourceLocation func_240901_a_() {
        return location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + parent + " / " + location + "]";
    }
}
