package com.selnera.render.item.weapon.sedna;

import com.selnera.render.anim.AnimationSequence;
import com.selnera.render.anim.BusAnimation;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The channel vocabulary of one gun family. Every bus a gun is animated by is declared here, exactly once, as the {@code x}/{@code y}/{@code z} scalar a render definition can
 * {@linkplain GunRenderDefinition.Drive#at drive} something by, or as the vector and part channels rendered through {@link com.selnera.render.item.weapon.sedna.GunRenderState#translate} and
 * {@link com.selnera.render.item.weapon.sedna.GunRenderState#apply}.
 *
 * <p>
 * Channels serve two consumers with one declaration:
 *
 * <ul>
 * <li>binding: {@link #bind(BusAnimation)} resolves an authored {@link BusAnimation} into a sequence array indexed by channel slot, so each channel samples its own sequence directly.
 * <li>coverage: {@link #requireParts} asserts that every bus of the given clips is declared as a part channel.
 * </ul>
 */
public final class GunAnimationChannels {

    /**
     * Maps each declared bus to its channel slot, which is also its index in channels and in every
     * array returned by bind.
     */
    private final Object2IntOpenHashMap<String> slots = new Object2IntOpenHashMap<>();

    private final List<Channel> channels = new ArrayList<>();

    private final Set<String> carried = new HashSet<>();

    private boolean partsRequired;

    public GunAnimationChannels() {
        // A missing bus reads as -1, so getInt results below zero mean undeclared, and putIfAbsent
        // returns -1 only for a new key.
        this.slots.defaultReturnValue(-1);
    }

    /**
     * The slot is the current channel count, so slots run 0..n-1 in declaration order and match
     * the channels list.
     */
    public Scalar x(String bus) { return this.add(new Scalar(bus, this.channels.size(), 0)); }

    public Scalar y(String bus) { return this.add(new Scalar(bus, this.channels.size(), 1)); }

    public Scalar z(String bus) { return this.add(new Scalar(bus, this.channels.size(), 2)); }

    public Vec3 vec3(String bus) {
        return this.add(new Vec3(bus, this.channels.size()));
    }

    public Part part(String bus) {
        return this.add(new Part(bus, this.channels.size()));
    }

    /**
     * Names buses a family deliberately declares no channel for, so clips carrying them still bind. These are never sampled.
     */
    public void carries(String... buses) {
        for (String bus : buses) {
            // A bus may be carried or declared as a channel, never both; repeating a carried bus
            // is rejected just like a repeated channel.
            if (this.slots.containsKey(bus) || !this.carried.add(bus)) {
                throw new IllegalArgumentException("bus " + bus + " declared twice");
            }
        }
    }

    /** Resolves a clip to its per-channel sequences; entries for channels the clip does not carry stay null. */
    public AnimationSequence[] bind(BusAnimation clip) {
        // Sized to the channels declared at bind time, so channels added after a clip is bound
        // have no entry in its array.
        var bound = new AnimationSequence[this.channels.size()];
        clip.forEachBus((bus, sequence) -> {
            int slot = this.slots.getInt(bus);
            if (slot >= 0) {
                bound[slot] = sequence;
            } else if (!this.carried.contains(bus)) {
                throw new IllegalArgumentException("clip bus " + bus + " is no channel");
            }
        });
        return bound;
    }

    /**
     * Asserts every bus of every given clip is declared as a part channel. Runs only on the first call.
     */
    public void requireParts(String file, Map<String, BusAnimation> clips) {
        // Checked once per instance, so later calls with different clips or a different file are
        // not validated.
        if (this.partsRequired) return;
        this.partsRequired = true;
        for (var clip : clips.entrySet()) {
            clip.getValue().forEachBus((bus, sequence) -> {
                int slot = this.slots.getInt(bus);
                // A Scalar or plain Vec3 on the bus fails too; only Part instances satisfy
                // coverage.
                if (slot < 0 || !(this.channels.get(slot) instanceof Part)) {
                    throw new IllegalStateException(file + " clip " + clip.getKey() + " part " + bus + " is no part channel");
                }
            });
        }
    }

    private <C extends Channel> C add(C channel) {
        // The carried check runs first, so a rejected carried bus never reaches the slot map; a
        // duplicate channel keeps the first slot because putIfAbsent leaves the existing entry.
        if (this.carried.contains(channel.bus) || this.slots.putIfAbsent(channel.bus, channel.slot) != -1) {
            throw new IllegalArgumentException("bus " + channel.bus + " declared twice");
        }
        this.channels.add(channel);
        return channel;
    }

    /**
     * Part reaches Channel through Vec3, so every Part is also a Vec3 and accepted wherever a Vec3
     * is.
     */
    public static abstract sealed class Channel permits Scalar, Vec3 {

        final String bus;

        final int slot;

        Channel(String bus, int slot) {
            this.bus = bus;
            this.slot = slot;
        }
    }

    /** A single axis of a scalar bus, driven from a definition through {@link com.selnera.render.item.weapon.sedna.GunRenderDefinition.Drive#at}. */
    public static final class Scalar extends Channel implements GunRenderDefinition.Drive {

        /**
         * Axis 0, 1 or 2, set by x, y or z, selecting the dimension read from the bus.
         */
        final int axis;

        Scalar(String bus, int slot, int axis) {
            super(bus, slot);
            this.axis = axis;
        }

        @Override
        public double at(GunRenderDefinition.Reading r) {
            return r.get(this);
        }
    }

    /** A vector bus, drawn as a translate rather than driven as a scalar. */
    public sealed static class Vec3 extends Channel permits Part {

        Vec3(String bus, int slot) {
            super(bus, slot);
        }
    }

    /** A part bus: a transform rendered through {@link com.selnera.render.item.weapon.sedna.GunRenderState#translate} or {@link com.selnera.render.item.weapon.sedna.GunRenderState#apply}. */
    public static final class Part extends Vec3 {

        Part(String bus, int slot) {
            super(bus, slot);
        }
    }
}
