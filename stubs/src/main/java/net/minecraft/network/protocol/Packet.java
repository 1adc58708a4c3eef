// Stand-in for Minecraft 1.20.1: net.minecraft.network.protocol.Packet, a packet for a listener of type T.
package net.minecraft.network.protocol;

public interface Packet<T> {}
