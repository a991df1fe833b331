/*
 * Holds a single int resource id constant, set once when the class loads.
 */
package app.resources.styleable;

public abstract class ViewIds
{
	public static final int defaultResId;
	static {
        defaultResId = 2131361843;
	}
}
