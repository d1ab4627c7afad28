// Stand-in for Fabric API: the packet sender handed to connection listeners.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
