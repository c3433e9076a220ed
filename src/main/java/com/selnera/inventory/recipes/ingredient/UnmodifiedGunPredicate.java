/*
 * Passes a stack only when its gun state tag holds nothing but resting values, so a gun carrying
 * runtime state, wear or attached modifications is rejected. A stack with no gun state passes.
 * claims reports the gun state component no matter what the stack holds, and matchers wraps the
 * shared instance in a partial matcher for use as an additional recipe condition. register must
 * run before TYPE or matchers is used.
 */
package com.selnera.inventory.recipes.ingredient;

import com.selnera.items.ModDataComponents;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.GunStateData;
import com.selnera.registration.Registrar;
import com.selnera.registration.RegistryHandle;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.advancements.predicates.DataComponentMatchers;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.predicates.DataComponentPredicate;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public record UnmodifiedGunPredicate() implements ComponentStatePredicate {
    public static final UnmodifiedGunPredicate INSTANCE = new UnmodifiedGunPredicate();
    /**
     * The predicate has no fields, so the unit codec always decodes to the shared instance.
     */
    public static final Codec<UnmodifiedGunPredicate> CODEC = MapCodec.unit(INSTANCE).codec();
    public static RegistryHandle<DataComponentPredicate.Type<UnmodifiedGunPredicate>> TYPE;

    public static void register() {
        TYPE = Registrar.registerDataComponentPredicate("unmodified_gun", CODEC);
    }

    /**
     * Builds a partial matcher that checks only this predicate; TYPE is still null if register has
     * not run yet.
     */
    public static DataComponentMatchers matchers() {
        return DataComponentMatchers.Builder.components()
                .partial(TYPE.get(), INSTANCE)
                .build();
    }

    @Override
    public boolean matches(DataComponentGetter components) {
        GunStateData state = components.get(ModDataComponents.GUN_STATE.get());
        // No gun state at all counts as unmodified.
        if (state == null) return true;

        // Every key has to be known and hold an accepted value. One unknown key or wrong value
        // rejects the stack, and an empty tag passes.
        for (String key : state.tag().keySet()) {
            Tag value = state.tag().get(key);
            boolean valid = switch (key) {
                // These keys pass with any integer value.
                case "lockontarget", "timer_0", "animtimer_0", "lastanim_0" -> value instanceof IntTag;
                case "magtype0" -> value instanceof IntTag || value instanceof StringTag;
                // Flags stored as bytes pass only as 0 or 1.
                case "drawn", "aiming", "eqipped", "cancel", "lockedon", "mouse1_0", "mouse2_0", "mouse3_0",
                     "reload_0" -> value instanceof ByteTag rawByte && (rawByte.value() == 0 || rawByte.value() == 1);
                // Only the drawing or idle phase passes, compared by its ordinal in the gun state
                // enum.
                case "state_0" -> value instanceof ByteTag rawByte
                        && (rawByte.value() == ItemGunBaseNT.GunState.DRAWING.ordinal()
                        || rawByte.value() == ItemGunBaseNT.GunState.IDLE.ordinal());
                // Mode and magazine counters must be exactly zero.
                case "mode_0", "magcount0", "magprev0", "magafter0" ->
                        value instanceof IntTag rawInt && rawInt.value() == 0;
                case "wear_0" -> value instanceof FloatTag rawFloat && rawFloat.value() == 0.0f;
                case "KEY_MOD_LIST_0" -> value instanceof ListTag rawList && rawList.isEmpty();
                // Any key not listed here rejects the stack.
                default -> false;
            };
            if (!valid) return false;
        }
        return true;
    }

    @Override
    public boolean claims(DataComponentType<?> component, ItemStack stack) {
        // Ignores the stack, so the gun state component is claimed whether or not it is present.
        return component == ModDataComponents.GUN_STATE.get();
    }
}
