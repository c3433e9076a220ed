package com.selnera.inventory;

import com.selnera.handler.UnstableFuses;
import com.selnera.items.ModDataComponents;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * A block entity's contents packed into its item stack. Keyed by the block entity type, whose
 * registered {@link Layout} captures, indexes, patches and restores the contents.
 */
public final class BlockItemContents {

    /** One stored stack, its amount, and its {@link Layout}-specific path. */
    public record Entry(ItemStackTemplate item, long amount, Object path) {
    }

    /**
     * A block entity type's contents codec: {@code capture} extracts the packed subset from the
     * saved tag, {@code index} lists its entries, {@code patch} writes an edited entry back,
     * {@code strip} removes the subset from a save output and {@code merge} restores it on place.
     */
    public interface Layout {
        CustomData capture(CompoundTag nativeTag);

        List<Entry> index(CustomData physical, RegistryOps<Tag> ops);

        void patch(CompoundTag nativeTag, Object path, ItemStack item, long amount, RegistryOps<Tag> ops);

        void strip(ValueOutput out);

        void merge(CompoundTag nativeTag, CustomData physical);
    }

    /** Serialized form: the layout id and the captured contents. */
    private record Payload(Identifier type, CustomData contents) {
    }

    private static final Codec<Payload> PAYLOAD_CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("type").forGetter(Payload::type),
            CustomData.CODEC.fieldOf("contents").forGetter(Payload::contents)
    ).apply(i, Payload::new));

    private static final Map<Identifier, Layout> LAYOUTS = new HashMap<>();

    public static final Codec<BlockItemContents> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<BlockItemContents, T>> decode(DynamicOps<T> ops, T input) {
            // Entries are indexed with registry-aware ops, so plain ops cannot decode this value.
            if (!(ops instanceof RegistryOps<?> registryOps)) {
                return DataResult.error(() -> "Block inventory requires registry-aware ops");
            }

            return PAYLOAD_CODEC.decode(ops, input).flatMap(pair -> {
                var p = pair.getFirst();
                if (!LAYOUTS.containsKey(p.type()))
                    return DataResult.error(() -> "Unregistered block inventory layout: " + p.type());

                // The registry context is rewrapped around NbtOps because layouts index contents
                // as NBT tags.
                var decoded = new BlockItemContents(p.type(), p.contents(), registryOps.withParent(NbtOps.INSTANCE));
                return DataResult.<Pair<BlockItemContents, T>>success(Pair.of(decoded, pair.getSecond()));
            });
        }

        @Override
        public <T> DataResult<T> encode(BlockItemContents input, DynamicOps<T> ops, T prefix) {
            return PAYLOAD_CODEC.encode(new Payload(input.type, input.contents), ops, prefix);
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, BlockItemContents> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);

    private final Identifier type;
    private final CustomData contents;
    // Derived from the contents through the type's layout
    private final List<Entry> entries;
    private final long minimum;
    private final Object[] references;
    private final boolean opaqueReferences;

    private BlockItemContents(Identifier type, CustomData contents, RegistryOps<Tag> ops) {
        this.type = type;
        this.contents = contents;
        // The layout must already be registered for this type, since LAYOUTS.get would otherwise
        // return null; decode checks this before construction.
        this.entries = List.copyOf(LAYOUTS.get(type).index(contents, ops));

        // With no entries the minimum stays Long.MAX_VALUE, meaning no deadline applies.
        long minimum = Long.MAX_VALUE;
        var references = ItemInteriors.EMPTY;
        var opaque = false;
        for (var entry : entries) {
            // Each entry holds a single-count template and a positive amount, so the real quantity
            // lives in amount, not in the stack count.
            assert entry.item().count() == 1 && entry.amount() > 0L;
            minimum = Math.min(minimum, UnstableFuses.deadline(entry.item()));
            references = ItemInteriors.merge(references, ItemInteriors.references(entry.item()));
            opaque |= ItemContents.opaqueReferences(entry.item());
        }

        this.minimum = minimum;
        this.references = references;
        this.opaqueReferences = opaque;
    }

    /**
     * Registers the layout of a block entity type; a type may only be registered once.
     */
    public static void register(Identifier type, Layout layout) {
        // A second registration throws instead of silently replacing the first layout.
        if (LAYOUTS.putIfAbsent(type, layout) != null) throw new IllegalStateException("Duplicate block inventory layout: " + type);
    }

    public List<Entry> entries() {
        return entries;
    }

    public long minimumDeadline() {
        return minimum;
    }

    public Object[] references() {
        return references;
    }

    public boolean opaqueReferences() {
        return opaqueReferences;
    }

    /**
     * Captures the block entity's contents. Null when its type has no layout or the captured
     * contents are empty.
     */
    public static @Nullable BlockItemContents capture(BlockEntity be) {
        var type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType());
        var layout = LAYOUTS.get(type);
        if (layout == null) return null;

        var registries = be.getLevel().registryAccess();
        var physical = layout.capture(be.saveCustomOnly(registries));
        // Empty contents yield null, so a stack never carries an empty block inventory.
        if (physical.isEmpty()) return null;
        return new BlockItemContents(type, physical, RegistryOps.create(NbtOps.INSTANCE, registries));
    }

    /** Removes the packed subset from the block entity's save output, if its type has a layout. */
    public static void strip(BlockEntity be, ValueOutput out) {
        var layout = LAYOUTS.get(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()));
        if (layout != null) layout.strip(out);
    }

    /** Merges the packed contents from {@code source} back into the block entity. */
    public static void apply(BlockEntity be, DataComponentGetter source) {
        var packed = source.get(ModDataComponents.BLOCK_INVENTORY.get());
        if (packed == null) return;

        var type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType());
        // Contents packed for one block entity type must not be merged into another, so a mismatch
        // throws.
        if (!packed.type.equals(type))
            throw new IllegalStateException("Block inventory type mismatch: " + packed.type + " / " + type);

        var registries = be.getLevel().registryAccess();
        // The current save is the base so fields outside the packed subset are kept when the
        // merged tag is loaded back.
        var nativeTag = be.saveCustomOnly(registries);
        LAYOUTS.get(type).merge(nativeTag, packed.contents);
        be.loadCustomOnly(TagValueInput.create(ProblemReporter.DISCARDING, registries, nativeTag));
    }

    // ---------------------------------------------------------------------------------
    // Mutations: edits are patched into a copy of the contents, then re-encoded as a new value.
    // ---------------------------------------------------------------------------------

    public static boolean rewrite(ItemStack carrier, ItemContents.Editor visitor, RegistryAccess registries) {
        var packed = carrier.get(ModDataComponents.BLOCK_INVENTORY.get());
        if (packed == null) return false;

        CompoundTag native_ = null;
        var ops = RegistryOps.create(NbtOps.INSTANCE, registries);

        // Entries are visited from last to first, so patching a later path runs before earlier
        // ones are touched.
        for (int i = packed.entries.size() - 1; i >= 0; i--) {
            var entry = packed.entries.get(i);
            if (!visitor.selects(entry.item())) continue;

            var item = entry.item().create();
            if (!visitor.visit(item)) continue;

            // The tag is copied only on the first accepted edit; if nothing changes the carrier
            // keeps its original value and false is returned.
            if (native_ == null) native_ = packed.contents.copyTag();
            LAYOUTS.get(packed.type).patch(native_, entry.path(), item, entry.amount(), ops);
        }

        if (native_ == null) return false;
        // A new value is built so the derived entries, deadline and references are recomputed from
        // the patched tag.
        carrier.set(ModDataComponents.BLOCK_INVENTORY.get(), new BlockItemContents(packed.type, CustomData.of(native_), ops));
        return true;
    }

    @Override
    public boolean equals(Object other) {
        // Equality uses only the type and raw contents; the derived fields follow from them.
        return other instanceof BlockItemContents that && type.equals(that.type) && contents.equals(that.contents);
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + contents.hashCode();
    }
}
