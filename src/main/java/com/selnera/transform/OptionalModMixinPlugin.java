package com.selnera.transform;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Mixin plugin that skips every mixin whose target belongs to an optional mod that is not
 * installed, so mixins into other mods' classes never fail for a missing class.
 */
public abstract class OptionalModMixinPlugin implements IMixinConfigPlugin {

    /** Target classes of the optional mods that are not installed, worked out once. */
    private static volatile Set<String> absent;

    private static Set<String> absent() {
        Set<String> targets = absent;
        if (targets == null) {
            targets = new HashSet<>();
            OptionalMixinTargets.absent(OptionalModMixinPlugin::installed, targets);
            absent = targets;
        }
        return targets;
    }

    /** Whether the mod is present, asked of whichever loader runs the game. */
    private static boolean installed(String modId) {
        if (OptionalModMixinPlugin.class.getClassLoader().getResource("net/fabricmc/loader/api/FabricLoader.class") != null) {
            return FabricLoader.getInstance().isModLoaded(modId);
        }
        return FMLLoader.getCurrent().getLoadingModList().getModFileById(modId) != null;
    }

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String target, String mixin) {
        return !absent().contains(target);
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String target, ClassNode node, String mixin, IMixinInfo info) {
    }

    @Override
    public void postApply(String target, ClassNode node, String mixin, IMixinInfo info) {
    }
}
