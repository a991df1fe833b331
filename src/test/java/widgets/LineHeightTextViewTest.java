/*
 * Checks how LineHeightTextView chooses its line height. A lineHeight attribute set on the view
 * wins. Otherwise the text appearance's lineHeight is used, whether the appearance comes in the
 * attributes or is applied later through setTextAppearance. Under a theme with the line-height
 * flag turned off, the appearance's value must not be applied in either case.
 */
package widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class LineHeightTextViewTest {
    // A framework text style that sets android:lineHeight to 20sp.
    private static final String APPEARANCE = "@android:style/Widget.Material.Notification.Text";
    /**
     * Views are built under the app theme, under which the appearance's line height must be
     * applied.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.mellatix.thoughts.R.style.AppTheme);
    /**
     * 20sp converted to pixels for this display and rounded, so it can be compared with
     * getLineHeight's int.
     */
    private final int appearanceHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
            context.getResources().getDisplayMetrics()));

    /**
     * Builds an attribute set holding only the values given; a null leaves that attribute out.
     */
    private static AttributeSet attributes(String lineHeight, String textAppearance) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        if (lineHeight != null) {
            builder.addAttribute(android.R.attr.lineHeight, lineHeight);
        }
        if (textAppearance != null) {
            builder.addAttribute(android.R.attr.textAppearance, textAppearance);
        }
        return builder.build();
    }

    /**
     * Looks up the framework style's resource id for setTextAppearance.
     */
    private int styleId() {
        return context.getResources().getIdentifier("Widget.Material.Notification.Text", "style", "android");
    }

    @Test
    public void keepsItsOwnLineHeightElseTakesTheTextAppearances() {
        // The view's own 37px wins over the appearance's 20sp.
        assertEquals(37, new LineHeightTextView(context, attributes("37px", APPEARANCE)).getLineHeight());
        assertEquals(appearanceHeight, new LineHeightTextView(context, attributes(null, APPEARANCE)).getLineHeight());

        LineHeightTextView later = new LineHeightTextView(context, attributes(null, null));
        // An appearance applied after construction must still set the line height.
        later.setTextAppearance(context, styleId());
        assertEquals(appearanceHeight, later.getLineHeight());
    }

    @Test
    public void themeFlagTurnsItOff() {
        Context off = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.TestThemeWithLineHeightDisabled);
        // With the flag off, the appearance's line height is not taken.
        assertNotEquals(appearanceHeight, new LineHeightTextView(off, attributes(null, APPEARANCE)).getLineHeight());

        LineHeightTextView later = new LineHeightTextView(off, attributes(null, null));
        later.setTextAppearance(off, styleId());
        assertNotEquals(appearanceHeight, later.getLineHeight());
    }
}
