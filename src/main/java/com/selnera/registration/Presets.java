package com.selnera.registration;

import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Dispatch;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Shape;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Tint;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;

import java.util.function.Function;

/**
 * The project palette: each block preset is a {@link BlockModel} that builds the block's model,
 * usually from a texture derived from the block's registry id, together with its blockstate and
 * item form.
 *
 * <p>An item preset ({@link #sprite}, {@link #handheld}) states an {@link ItemModel}; block
 * textures are read from the {@code blocks} folder and item textures from the {@code items}
 * folder.</p>
 */
public final class Presets {

    private Presets() {}

    /**
     * A plain full cube.
     *
     * @param texture the face texture, by full id
     */
    public static BlockModel cubeAll(String texture) {
        return new BlockModel(id -> Models.cubeAll(texture));
    }

    /** A full cube reading {@code namespace:blocks/path}. */
    public static BlockModel cubeAll() {
        return new BlockModel(id -> Models.cubeAll(texture(id, "blocks")));
    }

    /** A full cube with the cutout render type, reading {@code namespace:blocks/path}. */
    public static BlockModel cubeAllCutout() {
        return new BlockModel(id -> Models.renderType("minecraft:cutout",
                Models.cubeAll(texture(id, "blocks"))));
    }

    /**
     * A cube with separate bottom, side and top textures.
     *
     * @param down  the bottom texture, by full id
     * @param side  the four sides, by full id
     * @param up    the top texture, by full id
     */
    public static BlockModel cubeBottomTop(String down, String side, String up) {
        return new BlockModel(id -> Models.cubeBottomTop(down, side, up));
    }

    /**
     * An axis column.
     *
     * @param end   the ends, by full id
     * @param side  the sides, by full id
     */
    public static BlockModel column(String end, String side) {
        return new BlockModel(id -> Models.column(end, side));
    }

    /**
     * A horizontally oriented block.
     *
     * @param front the front face, by full id
     * @param side  the sides, by full id
     * @param end   the top, by full id
     */
    public static BlockModel orientable(String front, String side, String end) {
        return new BlockModel(id -> Models.orientable(front, side, end));
    }

    /**
     * A crossed plant shape.
     *
     * @param cross the cross texture, by full id
     */
    public static BlockModel cross(String cross) {
        return new BlockModel(id -> Models.cross(cross));
    }

    /**
     * An arbitrary shape, already built.
     *
     * @param ref   the shape, built by the caller
     */
    public static BlockModel shape(Shape ref) {
        return new BlockModel(id -> ref);
    }

    /**
     * A block that renders elsewhere: a shared model, the given states, no item model.
     *
     * @param model the shared model, by full id
     * @param states  the blockstate dispatch
     */
    public static BlockModel rendered(String model, Dispatch states) {
        // No shape and no states-only entry, so fill takes the rendered branch.
        return new BlockModel(null, model, null, states, ItemForm.NONE);
    }

    /**
     * A block that renders elsewhere with the default dummy — {@code hbm:block/machine_dummy_empty}.
     *
     * @param states  the blockstate dispatch
     */
    public static BlockModel rendered(Dispatch states) {
        return rendered("hbm:block/machine_dummy_empty", states);
    }

    /**
     * Only a blockstate, no model of its own and no item model.
     *
     * @param states  the blockstate dispatch
     */
    public static BlockModel statesOnly(Dispatch states) {
        // The empty string selects the no-argument states-only form in fill.
        return new BlockModel(null, null, "", states, ItemForm.NONE);
    }

    /**
     * Only a blockstate pointing at an existing model, no item model.
     *
     * @param parent the model it uses, by full id
     * @param states   the blockstate dispatch
     */
    public static BlockModel statesOnly(String parent, Dispatch states) {
        return new BlockModel(null, null, parent, states, ItemForm.NONE);
    }

    /**
     * A plain sprite item reading {@code namespace:items/path}.
     */
    public static ItemModel sprite() {
        return new ItemModel(id -> Models.generated(texture(id, "items")), null);
    }

    /**
     * A plain sprite item over explicit layers.
     *
     * @param layers the layers, bottom first, by full id
     */
    public static ItemModel sprite(String... layers) {
        return new ItemModel(id -> Models.generated(layers), null);
    }

    /**
     * A handheld item reading {@code namespace:items/path}, with the full-3D handheld parent.
     */
    public static ItemModel handheld() {
        return new ItemModel(id -> handheldFull3D(texture(id, "items")), null);
    }

    /**
     * A handheld item reading the given texture.
     *
     * @param texture the layer, by full id
     */
    public static ItemModel handheld(String texture) {
        return new ItemModel(id -> handheldFull3D(texture), null);
    }

    private static Shape handheldFull3D(String texture) {
        // Handheld items use the project's full-3D handheld parent with the texture as layer0.
        return Models.parented("hbm:item/handheld_full3d", Slots.of("layer0", texture));
    }

    /**
     * An item that uses another existing model.
     *
     * @param model        the model it uses, by full id
     */
    public static ItemModel shares(String model) {
        return new ItemModel(null, model);
    }

    /** {@code namespace:drum_titanium} → {@code namespace:folder/drum_titanium}. */
    static String texture(String registryId, String folder) {
        // The id must contain a colon; with none, indexOf gives -1 and substring throws. Example:
        // hbm:drum_titanium with folder blocks gives hbm:blocks/drum_titanium.
        int colon = registryId.indexOf(':');
        return registryId.substring(0, colon) + ":" + folder + "/" + registryId.substring(colon + 1);
    }

    // --- handles -------------------------------------------------------------------------------

    /**
     * A block model as a value — a model shape, a shared model or a states-only entry, plus the
     * blockstate dispatch and how the block item gets its model.
     */
    public static final class BlockModel implements Preset {

        private final Function<String, Shape> shape;
        private final String rendered;
        private final String statesOnly;
        private final Dispatch states;
        private final ItemForm item;

        BlockModel(Function<String, Shape> shape) {
            // A shape-only preset gets the simple dispatch and a block item that uses the block
            // model directly.
            this(shape, null, null, Variants.simple(), ItemForm.DIRECT);
        }

        BlockModel(Function<String, Shape> shape, String rendered, String statesOnly,
                   Dispatch states, ItemForm item) {
            this.shape = shape;
            this.rendered = rendered;
            this.statesOnly = statesOnly;
            this.states = states;
            this.item = item;
        }

        /** Replaces the blockstate dispatch. */
        public BlockModel states(Dispatch states) {
            // Each modifier returns a new value and leaves this one unchanged, so a preset can be
            // shared and varied.
            return new BlockModel(shape, rendered, statesOnly, states, item);
        }

        /** The block item gets its model through an item model file. */
        public BlockModel viaItemModel() {
            return new BlockModel(shape, rendered, statesOnly, states, ItemForm.VIA_ITEM_MODEL);
        }

        /** The block item uses the block model directly. */
        public BlockModel directItem() {
            return new BlockModel(shape, rendered, statesOnly, states, ItemForm.DIRECT);
        }

        /** No block item model is declared. */
        public BlockModel noItem() {
            return new BlockModel(shape, rendered, statesOnly, states, ItemForm.NONE);
        }

        @Override
        public void applyTo(Registrar.Handle<?> handle) {
            handle.model(this::fill);
        }

        private Dejson.Declaration fill(Dejson.Declaration block) {
            Dejson.Declaration out = block;
            // Only one model source is applied, in this order: shape, then shared rendered model,
            // then states-only; the rest are ignored.
            if (shape != null) {
                // The shape is built from the block's own id, so id-derived presets read a texture
                // path matching the registry name.
                out = out.models(shape.apply(block.blockId()));
            } else if (rendered != null) {
                out = out.rendered(rendered);
            } else if (statesOnly != null) {
                // An empty string marks a states-only entry with no model of its own; a non-empty
                // one names the existing model the states point at.
                out = statesOnly.isEmpty() ? out.statesOnly() : out.statesOnly(statesOnly);
            }
            // The dispatch is applied whichever model source was used, and before the item form is
            // chosen.
            out = out.states(states);
            return switch (item) {
                case DIRECT -> out.blockItemDirect();
                case VIA_ITEM_MODEL -> out.blockItem();
                case NONE -> out;
            };
        }
    }

    /**
     * An item model as a value — a shape built from the item's id, or a {@link #shares shared
     * model}, with optional {@link #tints tints}.
     */
    public static final class ItemModel implements Preset {

        private final Function<String, Shape> shape;
        private final String shares;
        private final Tint[] tints;

        ItemModel(Function<String, Shape> shape, String shares) {
            this(shape, shares, null);
        }

        private ItemModel(Function<String, Shape> shape, String shares,
                          Tint[] tints) {
            this.shape = shape;
            this.shares = shares;
            this.tints = tints;
        }

        /**
         * Returns a copy of this model with the given tints.
         *
         * @param indices the tints, copied
         */
        public ItemModel tints(Tint... indices) {
            // The array is cloned so later changes to the caller's array do not reach this model.
            return new ItemModel(shape, shares, indices.clone());
        }

        @Override
        public void applyTo(Registrar.Handle<?> handle) {
            handle.icon(decl -> {
                // Without a shape the shared model id is used, which may be null only if neither
                // was given.
                var item = shape != null
                        ? decl.models(shape.apply(handle.id()))
                        : decl.shares(shares);
                // Tints are applied only when set through tints; otherwise the declaration is
                // returned as is.
                return tints != null ? item.tints(tints) : item;
            });
        }
    }

    /** How a block model produces its item model. */
    enum ItemForm {
        DIRECT,        // the block item uses the block model directly
        VIA_ITEM_MODEL, // the block item goes through an item model
        NONE           // no block item model
    }
}
