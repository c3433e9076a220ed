/*
 * Captures, in one pass, every model and baked material that a later bake may ask for, then serves
 * them without the source baker. The constructor walks each input model up through its parents and
 * records each model under an identifier parsed from its debug name. For each texture slot a model
 * declares, it resolves the material through the input's top-level slots and bakes it once with
 * the source's material baker. Lookups in `get` and `getModel` scan parallel arrays and throw
 * `IllegalStateException` for anything not captured. The object is also its own material baker and
 * interner: interning returns values unchanged, and `compute` runs each key directly with no
 * caching.
 */
package com.selnera.client.model;

import java.util.LinkedHashMap;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelDebugName;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.MaterialBaker;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.resources.Identifier;

import org.joml.Vector3fc;

/// Captures exactly the model resources required by one runtime geometry bake, so the bake
/// can later run without the source baker.
final class RuntimeBaker extends MaterialBaker implements ModelBaker, ModelBaker.Interner {
    /**
     * Parallel with `models`: index i of one pairs with index i of the other, in the order models
     * were first seen.
     */
    private final Identifier[] modelIds;
    private final ResolvedModel[] models;
    /**
     * Parallel with `materials` in the same way, one entry per distinct material.
     */
    private final Material[] materialKeys;
    private final Material.Baked[] materials;
    private final BlockStateModelPart missing;

    private RuntimeBaker(ModelBaker source, ResolvedModel[] inputs) {
        // Uses the same block and item atlases as the source's material baker.
        super(source.materials().blockAtlas, source.materials().itemAtlas);
        missing = source.missingBlockModelPart();
        var modelMap = new LinkedHashMap<Identifier, ResolvedModel>();
        var materialMap = new LinkedHashMap<Material, Material.Baked>();
        for (var input : inputs) {
            // A child model's textures may be inherited from an ancestor, so resolve each
            // material through that child's top-level texture slots.
            var slots = input.getTopTextureSlots();
            // Climbs the parent chain until `parent()` is null, so inherited ancestors are
            // captured too.
            for (var model = input; model != null; model = model.parent()) {
                // `putIfAbsent` keeps the first model seen for an identifier. Two inputs sharing a
                // parent therefore store that parent once.
                modelMap.putIfAbsent(Identifier.parse(model.debugName()), model);
                for (var slot : model.wrapped().textureSlots().values().keySet()) {
                    var material = slots.getMaterial(slot);
                    // A slot that resolves to nothing is skipped. A later `get` for it then throws
                    // instead of baking.
                    if (material != null)
                        materialMap.computeIfAbsent(material, key -> source.materials().get(key, input));
                }
            }
        }
        // A `LinkedHashMap`'s key set and values iterate in the same order, so the paired arrays
        // stay aligned.
        modelIds = modelMap.keySet().toArray(Identifier[]::new);
        models = modelMap.values().toArray(ResolvedModel[]::new);
        materialKeys = materialMap.keySet().toArray(Material[]::new);
        materials = materialMap.values().toArray(Material.Baked[]::new);
    }

    static ModelBaker capture(ModelBaker source, ResolvedModel... models) {
        return new RuntimeBaker(source, models);
    }

    /**
     * Linear scan using `Material.equals`. The error message names the model that asked, taken
     * from `name`.
     */
    @Override public Material.Baked get(Material material, ModelDebugName name) {
        for (int i = 0; i < materialKeys.length; i++)
            if (material.equals(materialKeys[i])) return materials[i];
        throw new IllegalStateException(name.debugName() + ": uncaptured runtime material " + material);
    }

    /**
     * Same linear scan over captured identifiers. Any model outside the captured parent chains
     * fails here.
     */
    @Override public ResolvedModel getModel(Identifier id) {
        for (int i = 0; i < modelIds.length; i++)
            if (id.equals(modelIds[i])) return models[i];
        throw new IllegalStateException("Uncaptured runtime model " + id);
    }

    @Override public BlockStateModelPart missingBlockModelPart() {
        return missing;
    }

    @Override public MaterialBaker materials() {
        return this;
    }

    public Interner interner() {
        return this;
    }

    /**
     * Each call evaluates the key against this baker afresh, so repeated keys are recomputed
     * rather than shared.
     */
    @Override public <T> T compute(SharedOperationKey<T> key) {
        return key.compute(this);
    }

    /**
     * Interning is the identity: the same vector instance is handed back.
     */
    public Vector3fc vector(Vector3fc value) {
        return value;
    }

    public BakedQuad.MaterialInfo materialInfo(BakedQuad.MaterialInfo value) {
        return value;
    }
}
