package com.selnera.transform;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;

/**
 * The NeoForge launch reads the C2ME mixin config, whose plugin lets its mixins apply once the chunk-system rewrite is listed
 * (here, beside its base class, as Mixin keeps classes out of its configs' packages).
 */
class C2meMixinPluginTest {
    @Test
    void theConfigsPluginAppliesItsMixinsWithTheChunkSystemRewrite() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName(), "--mod", "c2me-rewrites-chunk-system");
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            // A config that Mixin read claims its package: a class there that is no mixin is refused.
            Throwable refused = assertThrows(Throwable.class, () -> Class.forName("com.selnera.mixin.compat.c2me.OutsideMixin"));
            assertTrue(String.valueOf(refused.getMessage()).contains("hbm.c2me.mixins.json"), refused.toString());
            // The plugin, which Mixin loaded from there, lets the config's mixins apply with the rewrite listed.
            Class<?> type = Class.forName("com.selnera.mixin.compat.c2me.C2meMixinPlugin");
            IMixinConfigPlugin plugin = (IMixinConfigPlugin) type.getConstructor().newInstance();
            assertTrue(plugin instanceof OptionalModMixinPlugin);
            assertTrue(plugin.shouldApplyMixin("net.minecraft.server.level.ChunkMap", "com.selnera.mixin.compat.c2me.MixinChunkMap"));
        }
    }
}
