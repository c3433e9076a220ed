// Stand-in for WorldEdit: org.enginehub.linbus.tree.LinCompoundTag, which no registry serves. Only what the mod calls.
package org.enginehub.linbus.tree;

public class LinCompoundTag {}
