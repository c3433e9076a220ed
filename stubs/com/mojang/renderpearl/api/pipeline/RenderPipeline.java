// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.pipeline.RenderPipeline, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.pipeline;

import com.mojang.renderpearl.api.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.renderer.ShaderDefines;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public class RenderPipeline {
    private final Identifier location;
    private final Map<ShaderType, Identifier> shaders;
    private final ShaderDefines shaderDefines;
    private final List<BindGroupLayout> bindGroupLayouts;
    private final List<ColorTargetState> colorTargetStates;
    private final @Nullable DepthStencilState depthStencilState;
    private final PolygonMode polygonMode;
    private final boolean cull;
    public final List<VertexFormat> vertexFormatPerBuffer;
    private final PrimitiveTopology primitiveTopology;
    private final int pushConstantSize;

    protected RenderPipeline(Identifier location, Map<ShaderType, Identifier> shaders, ShaderDefines shaderDefines,
            List<BindGroupLayout> bindGroupLayouts, List<ColorTargetState> colorTargetStates,
            @Nullable DepthStencilState depthStencilState, PolygonMode polygonMode, boolean cull,
            List<VertexFormat> vertexFormatPerBuffer, PrimitiveTopology primitiveTopology, int pushConstantSize) {
        this.location = location;
        this.shaders = Map.copyOf(shaders);
        this.shaderDefines = shaderDefines;
        this.bindGroupLayouts = List.copyOf(bindGroupLayouts);
        this.colorTargetStates = List.copyOf(colorTargetStates);
        this.depthStencilState = depthStencilState;
        this.polygonMode = polygonMode;
        this.cull = cull;
        this.vertexFormatPerBuffer = List.copyOf(vertexFormatPerBuffer);
        this.primitiveTopology = primitiveTopology;
        this.pushConstantSize = pushConstantSize;
    }

    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) builder.withSnippet(snippet);
        return builder;
    }

    public Identifier getLocation() {
        return this.location;
    }

    public Map<ShaderType, Identifier> getShaders() {
        return this.shaders;
    }

    public ShaderDefines getShaderDefines() {
        return this.shaderDefines;
    }

    public List<BindGroupLayout> getBindGroupLayouts() {
        return this.bindGroupLayouts;
    }

    public List<ColorTargetState> getColorTargetStates() {
        return this.colorTargetStates;
    }

    public @Nullable DepthStencilState getDepthStencilState() {
        return this.depthStencilState;
    }

    public PolygonMode getPolygonMode() {
        return this.polygonMode;
    }

    public boolean isCull() {
        return this.cull;
    }

    public VertexFormat getVertexFormatBinding(int buffer) {
        return this.vertexFormatPerBuffer.get(buffer);
    }

    public PrimitiveTopology getPrimitiveTopology() {
        return this.primitiveTopology;
    }

    public int pushConstantSize() {
        return this.pushConstantSize;
    }

    @Override
    public String toString() {
        return String.valueOf(this.location);
    }

    public record Snippet(Map<ShaderType, Identifier> shaders, Optional<ShaderDefines> shaderDefines,
            Optional<List<BindGroupLayout>> bindGroupLayouts, ColorTargetState[] colorTargetStates, int colorTargetCount,
            Optional<DepthStencilState> depthStencilState, Optional<PolygonMode> polygonMode, Optional<Boolean> cull,
            VertexFormat[] vertexFormats, Optional<PrimitiveTopology> primitiveTopology, int pushConstantSize) {
    }

    public static class Builder {
        private @Nullable Identifier location;
        private final Map<ShaderType, Identifier> shaders = new EnumMap<>(ShaderType.class);
        private final ShaderDefines.Builder defines = ShaderDefines.builder();
        private final List<BindGroupLayout> bindGroupLayouts = new ArrayList<>();
        private final List<ColorTargetState> colorTargetStates = new ArrayList<>();
        private @Nullable DepthStencilState depthStencilState = DepthStencilState.DEFAULT;
        private PolygonMode polygonMode = PolygonMode.FILL;
        private boolean cull = true;
        private final List<VertexFormat> vertexFormats = new ArrayList<>();
        private PrimitiveTopology primitiveTopology = PrimitiveTopology.QUADS;
        private int pushConstantSize;

        protected Builder() {
        }

        void withSnippet(Snippet snippet) {
            this.shaders.putAll(snippet.shaders());
            snippet.shaderDefines().ifPresent(defines -> {
                defines.values().forEach(this.defines::define);
                defines.flags().forEach(this.defines::define);
            });
            snippet.bindGroupLayouts().ifPresent(this.bindGroupLayouts::addAll);
            for (int i = 0; i < snippet.colorTargetCount(); i++) this.colorTargetStates.add(snippet.colorTargetStates()[i]);
            snippet.depthStencilState().ifPresent(state -> this.depthStencilState = state);
            snippet.polygonMode().ifPresent(mode -> this.polygonMode = mode);
            snippet.cull().ifPresent(cull -> this.cull = cull);
            for (int i = 0; i < snippet.vertexFormats().length; i++) {
                if (snippet.vertexFormats()[i] != null) this.withVertexBinding(i, snippet.vertexFormats()[i]);
            }
            snippet.primitiveTopology().ifPresent(topology -> this.primitiveTopology = topology);
            this.pushConstantSize = Math.max(this.pushConstantSize, snippet.pushConstantSize());
        }

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withLocation(String location) {
            return this.withLocation(Identifier.withDefaultNamespace(location));
        }

        public Builder withVertexShader(Identifier shader) {
            this.shaders.put(ShaderType.VERTEX, shader);
            return this;
        }

        public Builder withVertexShader(String shader) {
            return this.withVertexShader(Identifier.withDefaultNamespace(shader));
        }

        public Builder withFragmentShader(Identifier shader) {
            this.shaders.put(ShaderType.FRAGMENT, shader);
            return this;
        }

        public Builder withFragmentShader(String shader) {
            return this.withFragmentShader(Identifier.withDefaultNamespace(shader));
        }

        public Builder withShaderDefine(String flag) {
            this.defines.define(flag);
            return this;
        }

        public Builder withShaderDefine(String key, int value) {
            this.defines.define(key, value);
            return this;
        }

        public Builder withShaderDefine(String key, float value) {
            this.defines.define(key, value);
            return this;
        }

        public Builder withBindGroupLayout(BindGroupLayout layout) {
            this.bindGroupLayouts.add(layout);
            return this;
        }

        public Builder withColorTargetState(ColorTargetState state) {
            this.colorTargetStates.add(state);
            return this;
        }

        public Builder withDepthStencilState(@Nullable DepthStencilState state) {
            this.depthStencilState = state;
            return this;
        }

        public Builder withPolygonMode(PolygonMode mode) {
            this.polygonMode = mode;
            return this;
        }

        public Builder withCull(boolean cull) {
            this.cull = cull;
            return this;
        }

        public Builder withVertexBinding(int buffer, VertexFormat format) {
            while (this.vertexFormats.size() <= buffer) this.vertexFormats.add(null);
            this.vertexFormats.set(buffer, format);
            return this;
        }

        public Builder withPrimitiveTopology(PrimitiveTopology topology) {
            this.primitiveTopology = topology;
            return this;
        }

        public Builder withPushConstantSize(int size) {
            this.pushConstantSize = size;
            return this;
        }

        public Snippet buildSnippet() {
            return new Snippet(Map.copyOf(this.shaders), Optional.of(this.defines.build()),
                    Optional.of(List.copyOf(this.bindGroupLayouts)), this.colorTargetStates.toArray(ColorTargetState[]::new),
                    this.colorTargetStates.size(), Optional.ofNullable(this.depthStencilState), Optional.of(this.polygonMode),
                    Optional.of(this.cull), this.vertexFormats.toArray(VertexFormat[]::new), Optional.of(this.primitiveTopology),
                    this.pushConstantSize);
        }

        public RenderPipeline build() {
            if (this.location == null) throw new IllegalStateException("Pipeline has no location");
            return new RenderPipeline(this.location, this.shaders, this.defines.build(), this.bindGroupLayouts,
                    this.colorTargetStates, this.depthStencilState, this.polygonMode, this.cull, this.vertexFormats,
                    this.primitiveTopology, this.pushConstantSize);
        }
    }
}
