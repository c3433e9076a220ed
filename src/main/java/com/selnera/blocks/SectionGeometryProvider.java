package com.selnera.blocks;

/**
 * Optional section geometry flags for a block; both default to false.
 */
public interface SectionGeometryProvider {

    default boolean ownsBoundaryFaceAdmission() {
        return false;
    }

    default boolean contextualGeometry() {
        return false;
    }
}
