// Stand-in for Minecraft's IDataSerializer: the value type of a synced entity field.
package net.minecraft.network.datasync;

public interface IDataSerializer<T> {
}
