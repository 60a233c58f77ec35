// Stand-in for Fabric API's client entry point interface.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
