// Stand-in for Forge (Minecraft 1.21.4), not the real class.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

// Loads one @Mod class the way the game's loader does, once per JVM.
public final class StandInLoader {
    private static final Map<Class<?>, Object> LOADED = new HashMap<>();
    public static IEventBus modBus;
    public static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();

    private StandInLoader() {
    }

    public static Object load(Class<?> modClass) {
        return load(modClass, findClasses(modClass));
    }

    public static synchronized Object load(Class<?> modClass, List<Class<?>> classes) {
        Object loaded = LOADED.get(modClass);
        if (loaded != null) {
            return loaded;
        }
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass + " has no @Mod");
        }
        IEventBus bus = new EventBus();
        modBus = bus;
        Object instance = construct(modClass, new FMLJavaModLoadingContext(bus));
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(mod.value()))
                    && Arrays.asList(sub.value()).contains(DistExecutor.DIST)) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(type);
                SUBSCRIBERS.add(type);
            }
        }
        // Only these six registries get a RegisterEvent here, in this order, whereas Forge fires
        // one for every registry. A DeferredRegister for any other registry is therefore never
        // filled.
        List<IForgeRegistry<?>> order = List.of(ForgeRegistries.BLOCKS, ForgeRegistries.byKey(Registries.DATA_COMPONENT_TYPE),
                ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.ENTITY_TYPES,
                ForgeRegistries.byKey(Registries.CREATIVE_MODE_TAB));
        for (IForgeRegistry<?> registry : order) {
            bus.post(new RegisterEvent(registry));
        }
        // Only these lifecycle events fire, all on this thread, whereas Forge also fires others,
        // such as FMLLoadCompleteEvent. A listener for any of those others never runs here.
        bus.post(new FMLCommonSetupEvent());
        bus.post(new EntityAttributeCreationEvent());
        bus.post(new FMLClientSetupEvent());
        bus.post(new RegisterKeyMappingsEvent());
        bus.post(new EntityRenderersEvent.RegisterRenderers());
        LOADED.put(modClass, instance);
        return instance;
    }

    private static Object construct(Class<?> modClass, FMLJavaModLoadingContext context) {
        try {
            try {
                return modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            } catch (NoSuchMethodException e) {
                return modClass.getConstructor().newInstance();
            }
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Every class in the mod class's package (and below), from its directory or jar.
    public static List<Class<?>> findClasses(Class<?> modClass) {
        String prefix = modClass.getPackageName().replace('.', '/') + "/";
        List<String> names = new ArrayList<>();
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root.resolve(prefix))) {
                    files.map(p -> root.relativize(p).toString().replace('\\', '/')).forEach(names::add);
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(prefix)).forEach(names::add);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        names.stream().filter(n -> n.endsWith(".class")).sorted().forEach(n -> {
            try {
                classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, modClass.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                // A class that cannot be linked here is no subscriber.
            }
        });
        return classes;
    }
}
