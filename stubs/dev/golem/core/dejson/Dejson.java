// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Dejson, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** Asset declarations by id: models, blockstates and item definitions, stored in {@link Data} on register(). */
public final class Dejson {
    private Dejson() {}

    public static ItemDeclaration item(String namespace, String path) { return new ItemDeclaration(namespace, path); }

    public static Declaration block(String namespace, String path) { return new Declaration(namespace, path); }

    /** The stored item definition of "ns:item/path", created empty if none was declared; callers change it in place. */
    public static JsonObject itemDefinition(String modelId) {
        return Data.object(Data.file("assets", modelId.replaceFirst(":item/", ":"), "items"));
    }

    /** A model file (or files) under the id. */
    public static void model(String id, Shape shape) { models(shape.build(id)); }

    /** Sprites made from the base sprite at load, one per name: base + separator + name. */
    public static void generatedSprites(String base, String separator, List<String> names) {
        JsonObject json = new JsonObject();
        json.addProperty("base", base);
        json.addProperty("separator", separator);
        JsonArray list = new JsonArray();
        names.forEach(list::add);
        json.add("names", list);
        Data.declare(Data.file("assets", base, "golem/generated_sprites"), json);
    }

    static void models(Map<String, JsonObject> models) {
        models.forEach((id, json) -> Data.declare(Data.file("assets", id, "models"), json));
    }

    /** The item definition json pointing at a model node. */
    static JsonObject definitionJson(JsonObject node, boolean oversized) {
        JsonObject json = new JsonObject();
        json.add("model", node);
        if (oversized) json.addProperty("oversized_in_gui", true);
        return json;
    }

    static JsonObject reference(String model) { return ItemModels.model(model).toJson(); }

    /** A block's assets: its models, its blockstate and the form of its item model. */
    public static final class Declaration {
        private final String namespace;
        private final String path;
        private Shape models;
        private String base;
        private Dispatch states;
        private Shape item;
        private boolean itemModel;
        private boolean itemDirect;

        private Declaration(String namespace, String path) {
            this.namespace = namespace;
            this.path = path;
            this.base = namespace + ":block/" + path;
        }

        /** "ns:path". */
        public String blockId() { return namespace + ":" + path; }

        public Declaration models(Shape shape) { models = shape; return this; }

        /** The states point at a shared model and the block has none of its own. */
        public Declaration rendered(String model) { base = model; return this; }

        /** Only a blockstate, over the block's own model id. */
        public Declaration statesOnly() { return this; }

        /** Only a blockstate, over an existing model. */
        public Declaration statesOnly(String parent) { base = parent; return this; }

        public Declaration states(Dispatch dispatch) { states = dispatch; return this; }

        /** The block item gets an item model parented to the block model. */
        public Declaration blockItem() { itemModel = true; return this; }

        /** The block item's definition uses the block model. */
        public Declaration blockItemDirect() { itemDirect = true; return this; }

        /** The block item gets a model of its own. */
        public Declaration item(Shape shape) { item = shape; return this; }

        public void register() {
            if (models != null) Dejson.models(models.build(base));
            if (states != null) Data.declare(States.path(namespace, path), states.toJson(base));
            String itemId = namespace + ":item/" + path;
            if (item != null) Dejson.models(item.build(itemId));
            else if (itemModel) Dejson.models(Models.blockItem(base).build(itemId));
            if (item != null || itemModel || itemDirect) {
                Data.declare(Data.file("assets", blockId(), "items"), definitionJson(reference(itemDirect && item == null ? base : itemId), false));
            }
        }
    }

    /** An item's assets: its model files and its item definition. */
    public static final class ItemDeclaration {
        private final String namespace;
        private final String path;
        private Shape models;
        private String shares;
        private ItemModel definition;
        private Tint[] tints = new Tint[0];
        private String selects;
        private boolean oversized;

        private ItemDeclaration(String namespace, String path) {
            this.namespace = namespace;
            this.path = path;
        }

        public ItemDeclaration models(Shape shape) { models = shape; return this; }

        /** The definition uses another model, by full id. */
        public ItemDeclaration shares(String model) { shares = model; return this; }

        public ItemDeclaration definition(ItemModel model) { definition = model; return this; }

        public ItemDeclaration tints(Tint... tints) { this.tints = tints.clone(); return this; }

        /** With a model group: picks the group's models by the property, the suffix without its "_" being the value. */
        public ItemDeclaration selects(String property) { selects = property; return this; }

        public ItemDeclaration oversizedInGui() { oversized = true; return this; }

        public void register() {
            String id = namespace + ":item/" + path;
            Map<String, JsonObject> files = models == null ? Map.of() : models.build(id);
            Dejson.models(files);
            JsonObject node;
            if (definition != null) node = definition.toJson();
            else if (selects != null) {
                ItemModels.Select select = ItemModels.select(selects);
                for (String model : files.keySet()) {
                    if (!model.equals(id)) select.when(model.substring(id.length()).replaceFirst("^_", ""), ItemModels.model(model, tints));
                }
                node = select.fallback(ItemModels.model(id, tints)).toJson();
            } else node = ItemModels.model(shares != null ? shares : id, tints).toJson();
            JsonObject stored = Data.object(Data.file("assets", namespace + ":" + path, "items"));
            definitionJson(node, oversized).entrySet().forEach(e -> stored.add(e.getKey(), e.getValue()));
        }
    }
}
