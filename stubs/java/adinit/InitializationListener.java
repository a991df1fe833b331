package adinit;

/**
 * Stand-in for the ad SDK: told when initialisation is done.
 */
public interface InitializationListener {
    void onInitialized(InitializationState state);
}
