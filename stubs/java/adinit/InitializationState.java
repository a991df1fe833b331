package adinit;

/**
 * Stand-in for the ad SDK: the state handed to an InitializationListener.
 */
public class InitializationState {
}
