// Stand-in for NeoForge: the transforming class loader of its launcher, which no registry serves; the Forge and Fabric launch stand-ins use it too.
package net.neoforged.fml.loading.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Defines the game's classes (host, mods, their libraries) from the class path, each passed through
 * Mixin's transformer. The JDK, Mixin, ASM, MixinExtras, the test framework and the loaders' launch
 * packages come from the parent; the {@code hidden} packages are not on this game's class path.
 */
public final class TransformingClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private static final List<String> PARENT = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.asm.", "com.llamalad7.mixinextras.", "org.junit.", "org.opentest4j.",
            "org.apiguardian.", "net.neoforged.fml.loading.", "net.neoforged.api.distmarker.",
            "net.minecraftforge.fml.loading.", "net.minecraftforge.api.distmarker.", "net.fabricmc.loader.",
            "net.fabricmc.api.");

    private final List<String> hidden;
    private IMixinTransformer transformer;

    TransformingClassLoader(ClassLoader parent, List<String> hidden) {
        super("game", parent);
        this.hidden = hidden;
    }

    void transformer(IMixinTransformer mixinTransformer) {
        transformer = mixinTransformer;
    }

    private boolean hidden(String name) {
        for (String prefix : hidden) if (name.startsWith(prefix)) return true;
        return false;
    }

    private static boolean fromParent(String name) {
        for (String prefix : PARENT) if (name.startsWith(prefix)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            if (hidden(name)) throw new ClassNotFoundException(name);
            Class<?> c = findLoadedClass(name);
            if (c == null) c = fromParent(name) ? getParent().loadClass(name) : findClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        byte[] bytes = classBytes(name);
        if (bytes != null) {
            bytes = transformer.transformClassBytes(name, name, bytes);
        } else {
            bytes = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
            if (bytes == null) throw new ClassNotFoundException(name);
        }
        return defineClass(name, bytes, 0, bytes.length);
    }

    /** The class file as the class path holds it, or null. */
    byte[] classBytes(String name) {
        if (hidden(name)) return null;
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public URL getResource(String name) {
        return hidden(name.replace('/', '.')) ? null : super.getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        return hidden(name.replace('/', '.')) ? Collections.emptyEnumeration() : super.getResources(name);
    }
}
