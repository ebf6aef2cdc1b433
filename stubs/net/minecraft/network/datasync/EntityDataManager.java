// Stand-in for Minecraft's EntityDataManager: an entity's synced fields by key.
package net.minecraft.network.datasync;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

public class EntityDataManager {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Map<DataParameter<?>, Object> values = new HashMap<>();

    public EntityDataManager(Entity entity) {
    }

    public static synchronized <T> DataParameter<T> func_187226_a(Class<? extends Entity> owner, IDataSerializer<T> serializer) {
        // Numbers each class from 0 on its own; Minecraft continues from the superclass's last id
        // and throws above 254.
        int id = NEXT_ID.merge(owner, 1, Integer::sum) - 1;
        return new DataParameter<>(id);
    }

    public <T> void func_187214_a(DataParameter<T> key, T value) {
        if (values.containsKey(key)) throw new IllegalArgumentException("Duplicate data key " + key.func_187155_a());
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T func_187225_a(DataParameter<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unregistered data key " + key.func_187155_a());
        return (T) values.get(key);
    }

    public <T> void func_187227_b(DataParameter<T> key, T value) {
        func_187225_a(key);
        values.put(key, value);
    }
}
