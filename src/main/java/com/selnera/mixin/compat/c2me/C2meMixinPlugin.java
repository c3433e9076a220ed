/*
 * Gates this package's mixins on a chunk-system mod: each applies only when a mod file with either
 * of two ids is in the loading list and the parent plugin's own check also passes.
 */
package com.selnera.mixin.compat.c2me;

import com.selnera.transform.OptionalModMixinPlugin;

import net.neoforged.fml.loading.FMLLoader;

public final class C2meMixinPlugin extends OptionalModMixinPlugin {
    private static final boolean ENABLED = FMLLoader.getCurrent().getLoadingModList().getModFileById("c2me-rewrites-chunk-system") != null
            || FMLLoader.getCurrent().getLoadingModList().getModFileById("c2me_rewrites_chunk_system") != null;

    @Override
    public boolean shouldApplyMixin(String target, String mixin) {
        return ENABLED && super.shouldApplyMixin(target, mixin);
    }
}
