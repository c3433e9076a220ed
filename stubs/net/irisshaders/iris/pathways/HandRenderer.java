// Stand-in for Iris: net.irisshaders.iris.pathways.HandRenderer, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pathways;

public class HandRenderer {}
