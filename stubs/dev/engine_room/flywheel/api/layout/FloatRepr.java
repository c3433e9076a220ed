// Stand-in for Flywheel: dev.engine_room.flywheel.api.layout.FloatRepr, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.layout;

/** Components the shader reads as floats. */
public enum FloatRepr implements ValueRepr {
    NORMALIZED_UNSIGNED_BYTE(1),
    UNSIGNED_SHORT(2),
    FLOAT(4);

    private final int byteSize;

    FloatRepr(int byteSize) {
        this.byteSize = byteSize;
    }

    @Override
    public int byteSize() {
        return byteSize;
    }
}
