// Stand-in for Forge's Capability: the key a capability is asked for by, told apart by identity.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
