package callbacks;

/**
 * Extends functional.BaseFunction with a one-argument invoke callback that returns an Object.
 */
public interface Mapper extends functional.BaseFunction
{
    Object invoke(Object value);
}
