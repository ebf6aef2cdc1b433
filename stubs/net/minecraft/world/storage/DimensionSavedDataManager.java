// Stand-in for Minecraft's DimensionSavedDataManager: saved data by name, read from and written to
// the world's save.
package net.minecraft.world.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundNBT;

/**
 * Each data's compound is kept under its name in the given map, not in one file per name as
 * Minecraft does.
 */
public class DimensionSavedDataManager {
    private final Map<String, CompoundNBT> store;
    private final Map<String, WorldSavedData> loaded = new HashMap<>();

    public DimensionSavedDataManager(Map<String, CompoundNBT> store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    public <T extends WorldSavedData> T func_215752_a(Supplier<T> supplier, String name) {
        WorldSavedData existing = loaded.get(name);
        if (existing != null) return (T) existing;
        T data = supplier.get();
        CompoundNBT saved = store.get(name);
        if (saved != null) data.func_76184_a(saved.func_74775_l("data"));
        loaded.put(name, data);
        return data;
    }

    /** Writes every data that changed into the save. */
    public void func_212775_b() {
        for (Map.Entry<String, WorldSavedData> entry : loaded.entrySet()) {
            if (!entry.getValue().func_76188_b()) continue;
            CompoundNBT saved = new CompoundNBT();
            saved.func_218657_a("data", entry.getValue().func_189551_b(new CompoundNBT()));
            store.put(entry.getKey(), saved);
            entry.getValue().func_76186_a(false);
        }
    }
}
