/*
 * Gathers, per block entity, fluid and energy staging objects keyed by handler, one item state,
 * and a list of bindings, passing each through issued so that anything added while severed is put
 * to sleep at once. Sever and rearm flip the shared severed flag and walk every stored value
 * through each and turn. Only values that are Binding instances are affected; other staging
 * objects pass through untouched. Collections stay null until their first put.
 */
package com.selnera.capability;

import java.util.ArrayList;
import java.util.IdentityHashMap;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Every foreign-ecosystem object one block entity has projected, gathered
 * on the entity so they can be severed and rearmed together. Bindings
 * issued while the entity is severed are severed as they are issued.
 */
public final class ForeignBridges {

    /**
     * Keyed by identity, so two handlers that are equal but distinct objects get separate staging
     * entries.
     */
    private @Nullable IdentityHashMap<Object, Object> fluid;
    private @Nullable IdentityHashMap<Object, Object> energy;
    private @Nullable Object items;
    private @Nullable ArrayList<Binding> bindings;
    private boolean severed;

    public static ForeignBridges of(BlockEntity be) {
        return be.hbm$bridges();
    }

    public @Nullable Object fluid(Object handler) { return fluid == null ? null : fluid.get(handler); }

    public void fluid(Object handler, Object staging) {
        if (fluid == null) fluid = new IdentityHashMap<>(2);
        fluid.put(handler, issued(staging));
    }

    public @Nullable Object energy(Object handler) { return energy == null ? null : energy.get(handler); }

    public void energy(Object handler, Object staging) {
        if (energy == null) energy = new IdentityHashMap<>(2);
        energy.put(handler, issued(staging));
    }

    public @Nullable Object items() { return items; }

    public void items(Object state) { items = issued(state); }

    public void bind(Binding binding) {
        if (bindings == null) bindings = new ArrayList<>(2);
        bindings.add(issued(binding));
    }

    public void unbind(Binding binding) {
        // Scans from the end and removes only the last reference-equal entry, so a binding bound
        // twice needs two unbind calls.
        for (int i = bindings.size() - 1; i >= 0; i--) {
            if (bindings.get(i) == binding) {
                bindings.remove(i);
                return;
            }
        }
    }

    public @Nullable ArrayList<Binding> bindings() { return bindings; }

    /**
     * Put every binding to sleep. Idempotent, and later issues land asleep
     * as well.
     */
    public void sever() {
        if (severed) return;
        severed = true;
        // A null block entity tells turn to sever rather than rearm.
        each(null);
    }

    /**
     * Wake each binding on {@code be}, if currently severed.
     */
    public void rearm(BlockEntity be) {
        // Rearm is a no-op unless severed, so bindings are never rearmed twice in a row.
        if (!severed) return;
        severed = false;
        each(be);
    }

    private <T> T issued(T value) {
        // Only Binding values can sleep; the value is returned unchanged either way so callers can
        // store it directly.
        if (severed && value instanceof Binding binding) binding.sever();
        return value;
    }

    private void each(@Nullable BlockEntity be) {
        if (fluid != null) for (Object staging : fluid.values()) turn(staging, be);
        if (energy != null) for (Object staging : energy.values()) turn(staging, be);
        if (items != null) turn(items, be);
        if (bindings != null) for (int i = bindings.size() - 1; i >= 0; i--) turn(bindings.get(i), be);
    }

    private static void turn(Object staging, @Nullable BlockEntity be) {
        if (staging instanceof Binding binding) {
            if (be == null) binding.sever();
            else binding.rearm(be);
        }
    }
}
