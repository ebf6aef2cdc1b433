// Stand-in for Forge's LootTableLoadEvent: lets listeners change a table as it loads.
package net.minecraftforge.event;

import net.minecraft.loot.LootTable;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class LootTableLoadEvent extends Event {
    private final ResourceLocation name;
    /**
     * Forge lets listeners replace this through setTable, but this stub has no setter.
     */
    private LootTable table;

    public LootTableLoadEvent(ResourceLocation name, LootTable table) {
        this.name = name;
        this.table = table;
    }

    public ResourceLocation getName() {
        return name;
    }

    public LootTable getTable() {
        return table;
    }
}
