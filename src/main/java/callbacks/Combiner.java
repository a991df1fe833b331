package callbacks;

/**
 * Extends functional.BaseFunction with a combine callback taking two Objects and returning one.
 */
public interface Combiner extends functional.BaseFunction
{
    Object combine(Object first, Object second);
}
