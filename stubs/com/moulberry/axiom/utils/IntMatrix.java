// Stand-in for Axiom: com.moulberry.axiom.utils.IntMatrix, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.utils;

/** An integer 3x3 matrix, for rotations and mirrors of block positions. */
public final class IntMatrix {
    private final int m00, m01, m02, m10, m11, m12, m20, m21, m22;

    public IntMatrix(int m00, int m01, int m02, int m10, int m11, int m12, int m20, int m21, int m22) {
        this.m00 = m00;
        this.m01 = m01;
        this.m02 = m02;
        this.m10 = m10;
        this.m11 = m11;
        this.m12 = m12;
        this.m20 = m20;
        this.m21 = m21;
        this.m22 = m22;
    }

    public static IntMatrix identity() {
        return new IntMatrix(1, 0, 0, 0, 1, 0, 0, 0, 1);
    }

    public int transformX(int x, int y, int z) {
        return m00 * x + m01 * y + m02 * z;
    }

    public int transformY(int x, int y, int z) {
        return m10 * x + m11 * y + m12 * z;
    }

    public int transformZ(int x, int y, int z) {
        return m20 * x + m21 * y + m22 * z;
    }
}
