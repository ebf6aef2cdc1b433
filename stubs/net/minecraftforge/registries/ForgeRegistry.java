// Stand-in for Forge's ForgeRegistry.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public synchronized void register(V value) {
        ResourceLocation key = value.getRegistryName();
        if (key == null) throw new IllegalArgumentException("No registry name for " + value + " in " + name);
        if (byKey.containsKey(key)) throw new IllegalArgumentException("Duplicate " + key + " in " + name);
        byKey.put(key, value);
        byValue.put(value, key);
    }

    /**
     * An unknown key gives null here, while Forge gives the registry's default value, such as air
     * for blocks and items, where one is set.
     */
    @Override
    public V getValue(ResourceLocation key) {
        return byKey.get(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return byKey.containsKey(key);
    }

    @Override
    public Iterator<V> iterator() {
        return byKey.values().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
