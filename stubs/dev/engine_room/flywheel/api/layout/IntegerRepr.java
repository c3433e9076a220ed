// Stand-in for Flywheel: dev.engine_room.flywheel.api.layout.IntegerRepr, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.layout;

/** Components the shader reads as signed integers. */
public enum IntegerRepr implements ValueRepr {
    SHORT(2),
    INT(4);

    private final int byteSize;

    IntegerRepr(int byteSize) {
        this.byteSize = byteSize;
    }

    @Override
    public int byteSize() {
        return byteSize;
    }
}
