/*
 * A text view that takes its line height from its text appearance when the view itself sets none.
 * Construction wraps the context with any Material theme overlay, then checks the theme flag
 * textAppearanceLineHeightEnabled, which defaults to true. If the flag is on and the view has no
 * lineHeight or lineHeightFallback, it reads the textAppearance style and applies that style's
 * line height. setTextAppearance applies the new style's line height whenever the flag is on.
 */
package widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources.styleable.StyleableIds;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class LineHeightTextView extends AppCompatTextView
{

	public LineHeightTextView(Context context, AttributeSet attrs)
	{
		// Defaults to the platform textViewStyle, so theme-wide text view styles still apply.
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
		applyAttributes(attrs, defStyleAttr, 0);
	}

	private void applyAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		Context context = getContext();
		if (!isLineHeightEnabled(context)) {
			return;
		}
		Resources.Theme theme = context.getTheme();
		if (!hasLineHeightAttribute(context, theme, attrs, defStyleAttr, defStyleRes)) {
			int lineHeightStyle = readLineHeightStyle(theme, attrs, defStyleAttr, defStyleRes);
			// -1 means no textAppearance was given, so there is nothing to apply.
			if (lineHeightStyle == -1) {
				return;
			}
			applyLineHeight(theme, lineHeightStyle);
		}
	}

	private static boolean isLineHeightEnabled(Context context)
	{
		return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
	}

	private static boolean hasLineHeightAttribute(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		TypedArray a = theme.obtainStyledAttributes(attrs, StyleableIds.TextView, defStyleAttr, defStyleRes);
        final int lineHeight = readFirstAttribute(context, a, StyleableIds.TextView_lineHeight, StyleableIds.TextView_lineHeightFallback);
		a.recycle();
		return lineHeight != -1;
	}

	private static int readLineHeightStyle(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray a = theme.obtainStyledAttributes(attrs, StyleableIds.TextView, defStyleAttr, defStyleRes);
		int resourceId = a.getResourceId(StyleableIds.TextView_textAppearance, -1);
		a.recycle();
		return resourceId;
	}

	// Returns the first non-negative dimension found among the given attributes, or -1.
	private static int readFirstAttribute(Context context, TypedArray a, int... attrs)
	{
		int dimension = -1;
        int n = 0;
        // Stops at the first attribute that resolves to a non-negative size. Example: lineHeight
        // missing and fallback 20 px gives 20, and both missing gives -1.
        while (n < attrs.length && dimension < 0) {
            dimension = MaterialResources.getDimensionPixelSize(context, a, attrs[n], -1);
            n++;
        }
		return dimension;
	}

	private void applyLineHeight(Resources.Theme theme, int lineHeightStyle)
	{
		TypedArray a = theme.obtainStyledAttributes(lineHeightStyle, StyleableIds.TextAppearance);
		int lineHeight = readFirstAttribute(getContext(), a, StyleableIds.TextAppearance_lineHeight, StyleableIds.TextAppearance_lineHeightFallback);
		a.recycle();
		// Negative means the style defines neither attribute, so the current line height is kept.
		if (lineHeight < 0) {
			return;
		}
		setLineHeight(lineHeight);
	}

	@Override
	public void setTextAppearance(Context context, int resid)
	{
		super.setTextAppearance(context, resid);
		 // Unlike construction, this skips the check for the view's own lineHeight, so the style's
		 // value replaces it.
		 if (isLineHeightEnabled(context)) {
			applyLineHeight(context.getTheme(), resid);
		 }
	}
}
