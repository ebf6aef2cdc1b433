// Stand-in for Minecraft's MinecraftServer: the overworld and the nether on a seed, a player list,
// the command dispatcher (Forge's RegisterCommandsEvent on start), the data packs, and saves kept
// in memory by name, so a new server on the same save in the same process reads them back.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import host.ModLoader;
import net.minecraft.advancements.AdvancementManager;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.loot.LootTableManager;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.registry.DynamicRegistries;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    private static final Map<String, Save> SAVES = new HashMap<>();

    private final Save save;
    private final DynamicRegistries registries = new DynamicRegistries();
    private final Map<RegistryKey<World>, ServerWorld> worlds = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final AdvancementManager advancements;
    private final RecipeManager recipes;
    private final LootTableManager lootTables;
    private int tickCount;

    /** Starts a server on a save; a new save takes the seed, an existing one keeps its own. */
    public MinecraftServer(String saveName, long seed) {
        if (ModLoader.dist() == null) ModLoader.load(Dist.DEDICATED_SERVER);
        synchronized (SAVES) {
            this.save = SAVES.computeIfAbsent(saveName, name -> new Save(seed));
        }
        for (RegistryKey<World> key : new RegistryKey[] {World.field_234918_g_, World.field_234919_h_})
            worlds.put(key, new ServerWorld(this, key, save.seed, save));
        this.advancements = new AdvancementManager();
        this.recipes = new RecipeManager();
        this.lootTables = new LootTableManager();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.func_197054_a()));
    }

    public ServerWorld func_71218_a(RegistryKey<World> key) {
        return worlds.get(key);
    }

    public ServerWorld func_241755_D_() {
        return worlds.get(World.field_234918_g_);
    }

    public PlayerList func_184103_al() {
        return playerList;
    }

    public Commands func_195571_aL() {
        return commands;
    }

    public AdvancementManager func_191949_aK() {
        return advancements;
    }

    public RecipeManager func_199529_aN() {
        return recipes;
    }

    public LootTableManager func_200249_aQ() {
        return lootTables;
    }

    public DynamicRegistries func_244267_aX() {
        return registries;
    }

    /** One server tick: every world ticks. */
    public void tick() {
        tickCount++;
        for (ServerWorld world : worlds.values())
            world.tick();
    }

    /** Logs every player out and saves every world. */
    public void stop() {
        for (ServerPlayerEntity player : playerList.func_181057_v())
            playerList.logout(player);
        for (ServerWorld world : worlds.values())
            world.save();
    }

    /** A save: its seed, and per dimension the saved data by name and the chunk data by position. */
    public static final class Save {
        final long seed;
        private final Map<RegistryKey<World>, Map<String, CompoundNBT>> data = new HashMap<>();
        private final Map<RegistryKey<World>, Map<Long, CompoundNBT>> chunks = new HashMap<>();

        Save(long seed) {
            this.seed = seed;
        }

        public Map<String, CompoundNBT> data(RegistryKey<World> dimension) {
            return data.computeIfAbsent(dimension, key -> new HashMap<>());
        }

        public Map<Long, CompoundNBT> chunks(RegistryKey<World> dimension) {
            return chunks.computeIfAbsent(dimension, key -> new HashMap<>());
        }
    }
}
