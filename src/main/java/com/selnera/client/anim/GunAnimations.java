package com.selnera.client.anim;

import com.selnera.items.weapon.sedna.GunAnimation;

import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.render.anim.BusAnimation;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Fallback gun animations for configs that bring none: the gun's own animation file
 * ({@code animations/<item>.json}), one animation a cue, named after the cue in lower case, with
 * the config index appended for configs past the first ({@code reload1}).
 */
public final class GunAnimations {
    /** Guns found to have no animation file, not looked for again until resources reload. */
    private static final Set<String> MISSING = new HashSet<>();

    private GunAnimations() {}

    public static void init() {
        ClientResourceReloads.register("hbm", "gun_animations", MISSING::clear);
    }

    public static @Nullable BusAnimation get(ItemStack stack, GunAnimation cue, int index) {
        String gun = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        if (MISSING.contains(gun)) return null;
        Map<String, BusAnimation> animations;
        try {
            animations = LagAnimationLoader.load(gun);
        } catch (IllegalStateException e) {
            MISSING.add(gun);
            return null;
        }
        String name = cue.name().toLowerCase(Locale.ROOT);
        return animations.get(index == 0 ? name : name + index);
    }
}
