// Stand-in for Flywheel: dev.engine_room.flywheel.api.layout.UnsignedIntegerRepr, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.layout;

/** Components the shader reads as unsigned integers. */
public enum UnsignedIntegerRepr implements ValueRepr {
    UNSIGNED_INT(4);

    private final int byteSize;

    UnsignedIntegerRepr(int byteSize) {
        this.byteSize = byteSize;
    }

    @Override
    public int byteSize() {
        return byteSize;
    }
}
