// Stand-in for WorldEdit: com.sk89q.worldedit.math.transform.Transform, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.math.transform;

import com.sk89q.worldedit.math.Vector3;

/** A transformation of points (rotation, flip, offset, ...). */
public interface Transform {
    Vector3 apply(Vector3 vector);
}
