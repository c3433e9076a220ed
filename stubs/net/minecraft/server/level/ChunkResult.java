// Stand-in for Minecraft: net.minecraft.server.level.ChunkResult, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** A chunk (or other value) got, or the reason it was not. */
public interface ChunkResult<T> {
    static <T> ChunkResult<T> of(T value) { return new Success<>(value); }

    static <T> ChunkResult<T> error(String error) { return error(() -> error); }

    static <T> ChunkResult<T> error(Supplier<String> error) { return new Fail<>(error); }

    boolean isSuccess();

    T orElse(T other);

    String getError();

    default ChunkResult<T> ifSuccess(Consumer<T> action) {
        if (isSuccess()) action.accept(orElse(null));
        return this;
    }

    record Success<T>(T value) implements ChunkResult<T> {
        @Override public boolean isSuccess() { return true; }
        @Override public T orElse(T other) { return value; }
        @Override public String getError() { return null; }
    }

    record Fail<T>(Supplier<String> error) implements ChunkResult<T> {
        @Override public boolean isSuccess() { return false; }
        @Override public T orElse(T other) { return other; }
        @Override public String getError() { return error.get(); }
    }
}
