package callbacks;

/**
 * Extends functional.BaseFunction with a no-argument get callback that returns an Object.
 */
public interface Supplier extends functional.BaseFunction
{
    Object get();
}
