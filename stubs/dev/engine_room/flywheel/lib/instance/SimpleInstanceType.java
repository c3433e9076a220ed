// Stand-in for Flywheel: dev.engine_room.flywheel.lib.instance.SimpleInstanceType, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceTransform;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.layout.Layout;

import java.util.Objects;
import java.util.function.LongConsumer;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** An instance type put together from a factory, a layout, a seed and shaders. */
public final class SimpleInstanceType<I extends Instance> implements InstanceType<I> {
    private final Factory<I> factory;
    private final Layout layout;
    private final LongConsumer seed;
    private final @Nullable InstanceTransform transform;
    private final Identifier vertexShader;
    private final Identifier cullShader;
    private final boolean timeAnimated;

    private SimpleInstanceType(Builder<I> builder) {
        this.factory = builder.factory;
        this.layout = Objects.requireNonNull(builder.layout, "layout");
        this.seed = builder.seed;
        this.transform = builder.transform;
        this.vertexShader = Objects.requireNonNull(builder.vertexShader, "vertexShader");
        this.cullShader = Objects.requireNonNull(builder.cullShader, "cullShader");
        this.timeAnimated = builder.timeAnimated;
    }

    public static <I extends Instance> Builder<I> builder(Factory<I> factory) {
        return new Builder<>(factory);
    }

    @Override
    public I create(InstanceHandle handle) {
        return factory.create(this, handle);
    }

    @Override
    public Layout layout() {
        return layout;
    }

    @Override
    public LongConsumer seed() {
        return seed;
    }

    @Override
    public Identifier cullShader() {
        return cullShader;
    }

    public Identifier vertexShader() {
        return vertexShader;
    }

    /** Computes the model matrix from an instance's data; null when the type has none. */
    public @Nullable InstanceTransform transform() {
        return transform;
    }

    /** Whether the shaders animate instances from the frame time, so they change without uploads. */
    public boolean timeAnimated() {
        return timeAnimated;
    }

    @FunctionalInterface
    public interface Factory<I extends Instance> {
        I create(InstanceType<I> type, InstanceHandle handle);
    }

    public static final class Builder<I extends Instance> {
        private final Factory<I> factory;
        private @Nullable Layout layout;
        private LongConsumer seed = pointer -> {
        };
        private @Nullable InstanceTransform transform;
        private @Nullable Identifier vertexShader;
        private @Nullable Identifier cullShader;
        private boolean timeAnimated;

        private Builder(Factory<I> factory) {
            this.factory = factory;
        }

        public Builder<I> layout(Layout layout) {
            this.layout = layout;
            return this;
        }

        public Builder<I> seed(LongConsumer seed) {
            this.seed = seed;
            return this;
        }

        public Builder<I> transform(InstanceTransform transform) {
            this.transform = transform;
            return this;
        }

        public Builder<I> vertexShader(Identifier vertexShader) {
            this.vertexShader = vertexShader;
            return this;
        }

        public Builder<I> cullShader(Identifier cullShader) {
            this.cullShader = cullShader;
            return this;
        }

        public Builder<I> timeAnimated() {
            this.timeAnimated = true;
            return this;
        }

        public SimpleInstanceType<I> build() {
            return new SimpleInstanceType<>(this);
        }
    }
}
