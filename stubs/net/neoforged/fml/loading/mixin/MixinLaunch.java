// Stand-in for NeoForge: the launch its loader does before the game starts (boot the served Mixin with the mods' configs, run the game in a transforming class loader), which no registry serves; the Forge and Fabric launch stand-ins use it too.
package net.neoforged.fml.loading.mixin;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

/** One game per JVM: Mixin is booted once and holds one transformer. */
public final class MixinLaunch {
    private static boolean launched;

    private MixinLaunch() {}

    /**
     * Boots Mixin for the side with the given config resources and runs {@code mainClass}'s
     * {@code main} in a {@link TransformingClassLoader}, which hides the packages named in
     * {@code hidden} (another loader's); what {@code main} throws is thrown on.
     */
    public static void run(boolean client, List<String> configs, List<String> hidden, String mainClass, String[] args)
            throws Throwable {
        synchronized (MixinLaunch.class) {
            if (launched) throw new IllegalStateException("a game was already launched in this JVM");
            launched = true;
        }
        TransformingClassLoader loader = new TransformingClassLoader(MixinLaunch.class.getClassLoader(), hidden);
        FMLMixinService.prepare(loader);
        System.setProperty("mixin.service", FMLMixinService.class.getName());
        installProperties();
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(client ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        for (String config : configs) Mixins.addConfiguration(config);
        MixinExtrasBootstrap.init();
        FMLMixinService.gotoDefaultPhase();

        ClassLoader caller = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName(mainClass, true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        } finally {
            Thread.currentThread().setContextClassLoader(caller);
        }
    }

    /**
     * Mixin looks its global property service up through ServiceLoader only, and the stand-ins carry
     * no service files, so the launch puts its own in place before Mixin asks.
     */
    private static void installProperties() throws ReflectiveOperationException {
        Method instance = MixinService.class.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Field properties = MixinService.class.getDeclaredField("propertyService");
        properties.setAccessible(true);
        properties.set(instance.invoke(null), new FMLMixinService.Properties());
    }
}
