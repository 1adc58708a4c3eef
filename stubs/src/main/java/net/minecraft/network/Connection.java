// Stand-in for Minecraft 1.20.1: net.minecraft.network.Connection. The integrated stand-in hands packets over
// directly, so no connection is ever made.
package net.minecraft.network;

public class Connection {}
