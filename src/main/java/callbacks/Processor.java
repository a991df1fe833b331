package callbacks;

/**
 * Marker interface extending functional.BaseFunction; it declares no methods of its own.
 */
public interface Processor extends functional.BaseFunction
{}
