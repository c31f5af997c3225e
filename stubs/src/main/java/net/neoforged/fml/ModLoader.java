// Stand-in for the host: the mod loader. Finds each mod through META-INF/neoforge.mods.toml, constructs its @Mod classes of the running side, registers its @EventBusSubscriber classes, posts the registration events and reads the configs when a world opens.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final List<ModContainer> MODS = new ArrayList<>();

    private ModLoader() {
    }

    public static synchronized void load(Dist side) {
        if (!MODS.isEmpty()) {
            return;
        }
        try {
            Enumeration<URL> files = ModLoader.class.getClassLoader().getResources(MODS_TOML);
            while (files.hasMoreElements()) {
                loadMod(files.nextElement(), side);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        post(new RegisterPayloadHandlersEvent());
        if (side == Dist.CLIENT) {
            post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
            post(new RegisterClientPayloadHandlersEvent());
            post(new EntityRenderersEvent.RegisterRenderers());
            post(new RegisterRenderStateModifiersEvent());
        }
    }

    private static void post(Event event) {
        MODS.forEach(mod -> mod.getEventBus().post(event));
    }

    private static void loadMod(URL toml, Dist side) throws IOException {
        String modId;
        try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            modId = mods.get(0).get("modId");
        }
        ModContainer container = new ModContainer(modId, BusBuilder.builder().build());
        MODS.add(container);
        List<Class<?>> classes = new ArrayList<>();
        // Every class under the root is loaded uninitialised to read its annotations, unlike the
        // game's scan data; one that fails to link aborts loading.
        for (String name : classNames(toml)) {
            try {
                classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                throw new IllegalStateException("Cannot load " + name, e);
            }
        }
        // Mods for both sides first, then those of one side.
        classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)
                        && Arrays.asList(c.getAnnotation(Mod.class).dist()).contains(side))
                .sorted(Comparator.comparingInt(c -> -c.getAnnotation(Mod.class).dist().length))
                .forEach(c -> construct(c, container));
        // Subscriber classes go on both the mod bus and the game bus whatever modid() names, while
        // the real loader attaches each to the mod it names.
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(side)) {
                container.getEventBus().register(c);
                NeoForge.EVENT_BUS.register(c);
            }
        }
    }

    private static void construct(Class<?> modClass, ModContainer container) {
        try {
            // Any two-parameter constructor gets the bus then the container; the real loader
            // matches arguments by type and can also supply Dist.
            for (Constructor<?> constructor : modClass.getDeclaredConstructors()) {
                if (constructor.getParameterCount() == 2) {
                    constructor.newInstance(container.getEventBus(), container);
                    return;
                }
            }
            Constructor<?> constructor = modClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod class " + modClass.getName(), e);
        }
    }

    /** Every class under the classpath root (a folder or a jar) that holds the mods file. */
    private static List<String> classNames(URL toml) throws IOException {
        if (toml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) toml.openConnection();
            return connection.getJarFile().stream().map(JarEntry::getName).filter(n -> n.endsWith(".class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).toList();
        }
        Path root;
        try {
            root = Path.of(toml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> paths = Files.walk(root)) {
            return paths.filter(p -> p.toString().endsWith(".class")).map(p -> root.relativize(p).toString())
                    .map(n -> n.substring(0, n.length() - 6).replace(java.io.File.separatorChar, '.')).toList();
        }
    }

    /** Reads each mod's configs from <gameDir>/config, as when a world opens. */
    public static void loadConfigs(Path gameDir) {
        // Every config type, SERVER included, is read from this one config folder, unlike the real
        // loader, which keeps server configs per world.
        for (ModContainer mod : MODS) {
            for (ModConfig config : mod.getConfigs()) {
                try {
                    config.spec().load(gameDir.resolve("config").resolve(config.fileName()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }
}
