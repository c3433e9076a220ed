package com.selnera.physics;

/** An immutable 3D vector. */
public record V3(double x, double y, double z) {

    public static final V3 ZERO = new V3(0, 0, 0);

    public V3 add(V3 o) {
        return new V3(x + o.x, y + o.y, z + o.z);
    }

    public V3 add(double dx, double dy, double dz) {
        return new V3(x + dx, y + dy, z + dz);
    }

    public V3 subtract(V3 o) {
        return new V3(x - o.x, y - o.y, z - o.z);
    }

    public V3 subtract(double dx, double dy, double dz) {
        return new V3(x - dx, y - dy, z - dz);
    }

    public V3 scale(double f) {
        return new V3(x * f, y * f, z * f);
    }

    public double dotProduct(V3 o) {
        return x * o.x + y * o.y + z * o.z;
    }

    public V3 crossProduct(V3 o) {
        return new V3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
    }

    public double lengthSquared() {
        return x * x + y * y + z * z;
    }

    public double length() {
        return Math.sqrt(lengthSquared());
    }

    /** The unit vector in the same direction; the zero vector stays zero. */
    public V3 normalize() {
        double length = length();
        return length < 1.0E-4 ? ZERO : new V3(x / length, y / length, z / length);
    }

    /** Turned about the X axis by {@code angle} radians. */
    public V3 rotatePitch(float angle) {
        double c = Math.cos(angle), s = Math.sin(angle);
        return new V3(x, y * c + z * s, z * c - y * s);
    }

    /** Turned about the Y axis by {@code angle} radians. */
    public V3 rotateYaw(float angle) {
        double c = Math.cos(angle), s = Math.sin(angle);
        return new V3(x * c + z * s, y, z * c - x * s);
    }
}
