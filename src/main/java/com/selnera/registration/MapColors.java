/*
 * Fixes block map colors in one of two modes, chosen once at construction. During datagen, apply
 * records each owner's block properties and install attaches sampled profiles. At runtime the
 * constructor loads baked profiles from a compressed NBT resource, apply stamps each owner's
 * profile onto its properties, and finishRegistration checks that every baked profile was used. A
 * Profile takes one of three shapes (preserve, one constant color, or a table keyed by chosen
 * state property values) and writes and reads itself as NBT.
 */
package com.selnera.registration;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.data.loading.DatagenModLoader;

import org.jspecify.annotations.Nullable;

/**
 * Map color datagen collection and baked runtime lookup.
 */
public final class MapColors {
    /**
     * Version stored as the root format int; load rejects a file with any other value.
     */
    public static final int FORMAT = 1;

    private final String namespace;
    private final boolean generating;

    /**
     * Owner path to profile: empty and filled by install during datagen, loaded from the resource
     * at runtime, and emptied by finishRegistration.
     */
    private final Map<String, Profile> profiles;
    /**
     * Properties passed to apply during datagen, kept in call order; a second call for the same
     * owner throws.
     */
    private final Map<String, BlockBehaviour.Properties> declared = new LinkedHashMap<>();
    /**
     * Owners whose baked profile apply has used at runtime, checked by finishRegistration.
     */
    private final Set<String> consumed = new HashSet<>();

    public MapColors(Class<?> owner, String namespace) {
        this.namespace = namespace;
        this.generating = DatagenModLoader.isRunningDataGen();
        this.profiles = generating ? new HashMap<>() : load(owner, namespace);
    }

    /**
     * Absolute classpath path, e.g. namespace x gives /x/map_colors.nbt, which load reads relative
     * to the owner class.
     */
    public static String resource(String namespace) {
        return "/" + namespace + "/map_colors.nbt";
    }

    public BlockBehaviour.Properties apply(String owner, BlockBehaviour.Properties properties) {
        if (generating) {
            if (declared.putIfAbsent(owner, properties) != null) {
                throw new IllegalStateException("duplicate map-color properties: " + namespace + ":" + owner);
            }
            return properties;
        }
        Profile profile = profiles.get(owner);
        if (profile == null) {
            throw new IllegalStateException("missing baked map color: " + namespace + ":" + owner);
        }
        // Recording the owner lets finishRegistration tell used profiles from leftovers.
        consumed.add(owner);
        return profile.apply(properties);
    }

    /**
     * @apiNote Missing colors are tolerated only while running datagen; otherwise the owner must
     * have a baked constant.
     */
    public MapColor constant(String owner, MapColor ntmDefault) {
        Profile profile = profiles.get(owner);
        // In datagen a missing profile falls back to the given default, but an installed profile
        // that is not constant still throws below.
        if (profile == null && generating) return ntmDefault;
        if (profile == null || profile.constant() == null) {
            throw new IllegalStateException("map-color owner is not constant: " + namespace + ":" + owner);
        }
        return profile.constant();
    }

    public Set<String> declaredNames() {
        return Set.copyOf(declared.keySet());
    }

    @SuppressWarnings("DataFlowIssue") // @apiNote Only datagen can install sampled data.
    public void install(String owner, Profile profile) {
        if (!generating) {
            throw new IllegalStateException("cannot install sampled colors outside datagen");
        }
        // declared.get is null for an owner that never went through apply, so install relies on
        // that call having happened first.
        profile.apply(declared.get(owner));
        profiles.put(owner, profile);
    }

    public void finishRegistration() {
        if (generating) return;
        // Baked profiles never consumed are errors, except paths that Shared reports as a shared
        // block owned by another namespace that this namespace also requested.
        Set<String> unused = new HashSet<>(profiles.keySet());
        unused.removeAll(consumed);
        unused.removeIf(path -> Shared.isOtherCopy(Registries.BLOCK,
                Identifier.fromNamespaceAndPath(namespace, path)));
        if (!unused.isEmpty()) {
            throw new IllegalStateException("unused baked map colors in " + namespace + ": " + unused);
        }
        // Clearing afterwards makes later apply or constant calls throw as missing.
        profiles.clear();
        consumed.clear();
    }

    private static Map<String, Profile> load(Class<?> owner, String namespace) {
        String path = resource(namespace);
        try (InputStream input = owner.getResourceAsStream(path)) {
            if (input == null) {
                throw new IllegalStateException("missing baked map colors " + path + "; run datagen");
            }
            // The resource is gzip-compressed NBT read with no size cap; a missing format or
            // profiles tag throws from orElseThrow.
            CompoundTag root = NbtIo.readCompressed(input, NbtAccounter.unlimitedHeap());
            if (root.getInt("format").orElseThrow() != FORMAT) {
                throw new IllegalStateException("unsupported map-color data format in " + path);
            }
            CompoundTag tags = root.getCompound("profiles").orElseThrow();
            Map<String, Profile> data = new HashMap<>();
            // Each key of the profiles compound is an owner path, mapped to its Profile.
            for (String owner0 : tags.keySet()) {
                data.put(owner0, Profile.read(tags.getCompound(owner0).orElseThrow()));
            }
            return data;
        } catch (IOException e) {
            throw new UncheckedIOException("reading baked map colors " + path, e);
        }
    }

    /**
     * One shape applies, in this order: passthrough, then a non-null constant, otherwise
     * properties names the state properties whose values key the states table of palette ids.
     */
    public record Profile(@Nullable MapColor constant,
                          List<String> properties,
                          Map<String, Integer> states,
                          boolean passthrough) {
        public static Profile preserve() {
            return new Profile(null, List.of(), Map.of(), true);
        }

        public static Profile constant(MapColor color) {
            return new Profile(color, List.of(), Map.of(), false);
        }

        public static Profile states(List<String> properties, Map<String, Integer> states) {
            return new Profile(null, List.copyOf(properties), Map.copyOf(states), false);
        }

        public BlockBehaviour.Properties apply(BlockBehaviour.Properties properties) {
            if (passthrough) return properties;
            // The table case installs a per-state function, so the lookup happens for each state
            // when its color is asked for.
            return constant != null ? properties.mapColor(constant)
                    : properties.mapColor(this::color);
        }

        public MapColor color(BlockState state) {
            if (constant != null) return constant;
            String key = key(state, properties);
            Integer color = states.get(key);
            // Unlisted state combinations throw instead of falling back.
            if (color == null) {
                throw new IllegalStateException("missing baked map color for " + state + " [" + key + "]");
            }
            return MapColor.byId(color);
        }

        /**
         * Joins the values of the listed properties in list order with commas; e.g. properties
         * [facing, lit] on a state with facing north and lit true give north,true, and an empty
         * list gives an empty key. A listed name the state lacks throws.
         */
        public static String key(BlockState state, List<String> properties) {
            StringBuilder key = new StringBuilder();
            for (String name : properties) {
                if (!key.isEmpty()) key.append(',');
                boolean found = false;
                for (Property<?> property : state.getProperties()) {
                    if (property.getName().equals(name)) {
                        key.append(valueName(state, property));
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    throw new IllegalStateException("map-color property " + name + " is absent from " + state);
                }
            }
            return key.toString();
        }

        /**
         * The generic helper binds the property's value type so getName accepts the value.
         */
        private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
            return property.getName(state.getValue(property));
        }

        public CompoundTag write() {
            CompoundTag tag = new CompoundTag();
            if (passthrough) {
                tag.putBoolean("preserve", true);
            } else if (constant != null) {
                // Ids are stored as single bytes; read checks them against the palette range.
                tag.putByte("constant", (byte) constant.id);
            } else {
                ListTag properties = new ListTag();
                this.properties.forEach(name -> properties.add(StringTag.valueOf(name)));
                tag.put("properties", properties);
                CompoundTag states = new CompoundTag();
                this.states.entrySet().stream().sorted(Map.Entry.comparingByKey())
                        .forEach(entry -> states.putByte(entry.getKey(), entry.getValue().byteValue()));
                tag.put("states", states);
            }
            return tag;
        }

        public static Profile read(CompoundTag tag) {
            // Checked in the same precedence as write (preserve, then constant, then the state
            // table), and the table's list and compound must be present.
            if (tag.getBoolean("preserve").orElse(false)) return preserve();
            if (tag.contains("constant")) {
                return constant(palette(tag.getByte("constant").orElseThrow()));
            }
            List<String> properties = new ArrayList<>();
            for (Tag property : tag.getList("properties").orElseThrow()) {
                properties.add(property.asString().orElseThrow());
            }
            Map<String, Integer> states = new HashMap<>();
            CompoundTag stateTag = tag.getCompound("states").orElseThrow();
            for (String key : stateTag.keySet()) {
                // Each id passes through palette to be range-checked before it is stored as an
                // int.
                states.put(key, palette(stateTag.getByte(key).orElseThrow()).id);
            }
            return states(properties, states);
        }

        private static MapColor palette(int id) {
            // Accepts ids from 0 up to GLOW_LICHEN's id.
            if (id < 0 || id > MapColor.GLOW_LICHEN.id) {
                throw new IllegalStateException("invalid baked map-color id " + id);
            }
            return MapColor.byId(id);
        }
    }
}
