// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.States, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Blockstate files written by hand, stored on register(). */
public final class States {
    private States() {}

    public static VariantsFile variants(String namespace, String path) { return new VariantsFile(namespace, path); }

    public static MultipartFile multipart(String namespace, String path) { return new MultipartFile(namespace, path); }

    static String path(String namespace, String path) { return Data.file("assets", namespace + ":" + path, "blockstates"); }

    public static final class VariantsFile {
        private final String file;
        private final JsonObject variants = new JsonObject();

        private VariantsFile(String namespace, String path) { file = path(namespace, path); }

        public VariantsFile variant(String key, Variant... models) {
            variants.add(key, Variant.toJson(models));
            return this;
        }

        public void register() {
            JsonObject json = new JsonObject();
            json.add("variants", variants.deepCopy());
            Data.declare(file, json);
        }
    }

    public static final class MultipartFile {
        private final String file;
        private final JsonArray parts = new JsonArray();

        private MultipartFile(String namespace, String path) { file = path(namespace, path); }

        /** A part drawn in every state. */
        public MultipartFile part(Variant... models) { return part((When) null, models); }

        public MultipartFile part(When when, Variant... models) {
            JsonObject part = new JsonObject();
            if (when != null) part.add("when", when.toJson());
            part.add("apply", Variant.toJson(models));
            parts.add(part);
            return this;
        }

        public void register() {
            JsonObject json = new JsonObject();
            json.add("multipart", parts.deepCopy());
            Data.declare(file, json);
        }
    }
}
