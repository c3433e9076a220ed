// Stand-in for WorldEdit: com.sk89q.worldedit.math.transform.Transform, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.math.transform;

public class Transform {}
