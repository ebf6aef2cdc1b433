// Part of the stand-in host: Forge's mod loading. Finds the @Mod classes on the class path,
// constructs each with its MOD bus, subscribes the @Mod.EventBusSubscriber classes, posts the
// registry events in Forge's order and then the setup events. Runs once per JVM.
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.EntityType;
import net.minecraft.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public final class ModLoader {
    private static Dist dist;
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();

    private ModLoader() {
    }

    /** The loaded Dist, or null before loading. */
    public static Dist dist() {
        return dist;
    }

    /** Loads every mod once; later calls return the Dist of the first load. */
    public static synchronized Dist load(Dist requested) {
        // Unlike Forge, which takes the dist from its launch, the caller picks it, and later calls
        // ignore their argument.
        if (dist != null) return dist;
        dist = requested;
        // The game's own content exists before any mod loads.
        Blocks.field_150350_a.getClass();
        Items.field_190931_a.getClass();
        EntityType.field_200728_aG.getClass();

        List<Class<?>> mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : Classpath.classesInFolders()) {
            Class<?> type;
            try {
                type = Class.forName(name, false, ModLoader.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            if (type.isAnnotationPresent(Mod.class)) mods.add(type);
            if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(type);
        }
        // Mods are built in mod id order, not in Forge's order from declared dependencies.
        mods.sort((a, b) -> a.getAnnotation(Mod.class).value().compareTo(b.getAnnotation(Mod.class).value()));

        for (Class<?> mod : mods) {
            IEventBus bus = new EventBus();
            MOD_BUSES.put(mod.getAnnotation(Mod.class).value(), bus);
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
            try {
                mod.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + mod.getName(), e);
            } finally {
                FMLJavaModLoadingContext.set(null);
            }
        }

        for (Class<?> subscriber : subscribers) {
            Mod.EventBusSubscriber info = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (!Arrays.asList(info.value()).contains(dist)) continue;
            IEventBus bus = info.bus() == Mod.EventBusSubscriber.Bus.FORGE ? MinecraftForge.EVENT_BUS : MOD_BUSES.get(info.modid());
            if (bus == null) throw new IllegalStateException(subscriber.getName() + " subscribes to the bus of unknown mod " + info.modid());
            bus.register(subscriber);
        }

        for (IForgeRegistry<?> registry : ForgeRegistries.inEventOrder())
            for (IEventBus bus : MOD_BUSES.values())
                bus.post(new RegistryEvent.Register<>(registry));

        postSetup(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            Minecraft.create();
            postSetup(new FMLClientSetupEvent());
        }
        return dist;
    }

    private static void postSetup(ParallelDispatchEvent event) {
        // Each mod's bus gets the setup event in turn on this thread, where Forge dispatches it to
        // mods in parallel.
        for (IEventBus bus : MOD_BUSES.values())
            bus.post(event);
        event.runEnqueuedWork();
    }
}
