/*
 * Mutable 3x3 matrix whose mul overwrites the receiver with the product this·o and returns it for
 * chaining.
 */
package com.selnera.physics;

/** A mutable 3x3 matrix, entries named by row then column. */
public final class Mat3 {

    public double m00, m01, m02;
    public double m10, m11, m12;
    public double m20, m21, m22;

    /** Entries given row by row. */
    public Mat3(double m00, double m01, double m02, double m10, double m11, double m12, double m20, double m21, double m22) {
        this.m00 = m00; this.m01 = m01; this.m02 = m02;
        this.m10 = m10; this.m11 = m11; this.m12 = m12;
        this.m20 = m20; this.m21 = m21; this.m22 = m22;
    }

    /** Sets this to {@code this · o} and returns it. */
    public Mat3 mul(Mat3 o) {
        // All nine results go into locals first, because each row still reads entries of this that
        // the write-back replaces. This also keeps m.mul(m) correct.
        double a00 = m00 * o.m00 + m01 * o.m10 + m02 * o.m20;
        double a01 = m00 * o.m01 + m01 * o.m11 + m02 * o.m21;
        double a02 = m00 * o.m02 + m01 * o.m12 + m02 * o.m22;
        double a10 = m10 * o.m00 + m11 * o.m10 + m12 * o.m20;
        double a11 = m10 * o.m01 + m11 * o.m11 + m12 * o.m21;
        double a12 = m10 * o.m02 + m11 * o.m12 + m12 * o.m22;
        double a20 = m20 * o.m00 + m21 * o.m10 + m22 * o.m20;
        double a21 = m20 * o.m01 + m21 * o.m11 + m22 * o.m21;
        double a22 = m20 * o.m02 + m21 * o.m12 + m22 * o.m22;
        m00 = a00; m01 = a01; m02 = a02;
        m10 = a10; m11 = a11; m12 = a12;
        m20 = a20; m21 = a21; m22 = a22;
        return this;
    }
}
