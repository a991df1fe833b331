package functional;

/**
 * Marker type that every callback interface extends.
 */
public interface BaseFunction
{}
