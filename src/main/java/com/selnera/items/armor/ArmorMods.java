package com.selnera.items.armor;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * The nine mod sockets of an armor piece as one immutable value.
 */
public final class ArmorMods {
    /**
     * The shared empty value; fromSockets and with return it for every empty set, so emptiness can
     * be tested by identity.
     */
    public static final ArmorMods EMPTY = new ArmorMods(new ItemStackTemplate[9]);

    public static final Codec<ArmorMods> CODEC =
        Socket.CODEC.sizeLimitedListOf(9).xmap(ArmorMods::fromSockets, ArmorMods::sockets);
    public static final StreamCodec<RegistryFriendlyByteBuf, ArmorMods> STREAM_CODEC =
        Socket.STREAM_CODEC.apply(ByteBufCodecs.list(9)).map(ArmorMods::fromSockets, ArmorMods::sockets);

    // Immutable templates rather than item stacks, so stored mods cannot be changed through a shared stack.
    private final ItemStackTemplate[] slots;
    /**
     * Bit i is set when slot i holds a mod; for example, mods in slots 0 and 3 give 0b1001 = 9.
     */
    private final int occupied;
    /**
     * Precomputed once because the slots array never changes after construction.
     */
    private final int hash;

    private ArmorMods(ItemStackTemplate[] slots) {
        this.slots = slots;
        int occupied = 0;
        for (int i = 0; i < slots.length; i++) if (slots[i] != null) occupied |= 1 << i;
        this.occupied = occupied;
        this.hash = Arrays.hashCode(slots);
    }

    private static ArmorMods fromSockets(List<Socket> sockets) {
        var slots = new ItemStackTemplate[9];
        for (var socket : sockets) {
            // Rejects out-of-range indices, a slot given twice and any count other than one, so
            // decoded data matches what with() can produce.
            if (socket.index < 0 || socket.index >= slots.length || slots[socket.index] != null || socket.item.count() != 1) {
                throw new IllegalArgumentException("Invalid armor socket " + socket.index);
            }
            // Throws on invalid components, so a bad template fails decoding instead of surfacing
            // later in copy().
            validated(socket.item);
            slots[socket.index] = socket.item;
        }
        // An empty list maps to the shared EMPTY instance.
        return sockets.isEmpty() ? EMPTY : new ArmorMods(slots);
    }

    private List<Socket> sockets() {
        var sockets = new ArrayList<Socket>(Integer.bitCount(occupied));
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) sockets.add(new Socket(i, slots[i]));
        }
        return sockets;
    }

    /** Bit i set iff slot i holds a mod. */
    public int occupied() {
        return occupied;
    }

    @Nullable
    public ItemStackTemplate template(int slot) {
        return slots[slot];
    }

    /** AIR for an empty socket. */
    public Item item(int slot) {
        return slots[slot] == null ? Items.AIR : slots[slot].item().value();
    }

    /** Builds a stack from the template and validates it strictly, throwing if invalid. */
    private static ItemStack validated(ItemStackTemplate template) {
        return ItemStack.validateStrict(
            new ItemStack(template.item(), template.count(), template.components())
        ).getOrThrow();
    }

    /** A fresh stack for the socket's item, or EMPTY for an empty socket. */
    public ItemStack copy(int slot) {
        return slots[slot] == null ? ItemStack.EMPTY : validated(slots[slot]);
    }

    /** The set with one socket replaced; an empty stack vacates it. Identity when nothing changes.
     *  The socket stores a single item. */
    public ArmorMods with(int slot, ItemStack stack) {
        // Counts are forced to one, so putting a stack of several stores a single item.
        var next = stack.isEmpty() ? null : ItemStackTemplate.fromNonEmptyStack(stack).withCount(1);
        // Returning this when unchanged lets callers detect no-op edits by identity.
        if (Objects.equals(slots[slot], next)) return this;
        // Validates before storing so that copy() cannot fail later for this slot.
        if (next != null) validated(next);
        var clone = slots.clone();
        clone[slot] = next;
        var result = new ArmorMods(clone);
        // Vacating the last mod yields EMPTY rather than a new empty instance.
        return result.occupied == 0 ? EMPTY : result;
    }

    /** Whether no attribute-granting mod differs between {@code other} and this. */
    public boolean sameAttributes(ArmorMods other) {
        for (int i = 0; i < slots.length; i++) {
            var before = other.item(i);
            var after = item(i);
            // Swapping between two mods without attributes still counts as the same.
            if (before != after
                && (before instanceof ItemArmorMod mod && mod.hasAttributes()
                || after instanceof ItemArmorMod afterMod && afterMod.hasAttributes())) return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object other) {
        // Comparing the cached hashes first skips the array comparison for most unequal values.
        return this == other || other instanceof ArmorMods mods && hash == mods.hash && Arrays.equals(slots, mods.slots);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    private record Socket(int index, ItemStackTemplate item) {
        /**
         * The slot range 0 to 8 is enforced here; the stream codec relies on the check in
         * fromSockets.
         */
        private static final Codec<Socket> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.intRange(0, 8).fieldOf("slot").forGetter(Socket::index),
            ItemStackTemplate.CODEC.fieldOf("item").forGetter(Socket::item)
        ).apply(i, Socket::new));
        private static final StreamCodec<RegistryFriendlyByteBuf, Socket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, Socket::index,
            ItemStackTemplate.STREAM_CODEC, Socket::item,
            Socket::new
        );
    }
}
