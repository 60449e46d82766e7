/*
 * Holds eight captured render arguments and, when called with a Composer and a boxed changed flag,
 * passes them to the primary or secondary render; the constructor used decides which one.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

// Lambda (Composer, changed) que repassa os parâmetros capturados para
// PrimaryFieldContent.render ou SecondaryFieldContent.render, conforme a variante.
public final class ContentInvoker implements BinaryFunction {
    public final int variant;
    public final Callback0 callback;
    public final String tag;
    public final Modifier modifier;
    public final String name;
    public final Style style;
    public final boolean enabled;
    public final int index;
    public final int count;

    public ContentInvoker(Callback0 callback, String tag, Modifier modifier, Style style,
               String name, boolean enabled, int index, int count) {
        // The two constructors take the same eight values in different orders and differ only in
        // the variant they set, 0 here and 1 in the other.
        variant = 0;
        this.callback = callback;
        this.tag = tag;
        this.modifier = modifier;
        this.style = style;
        this.name = name;
        this.enabled = enabled;
        this.index = index;
        this.count = count;
    }

    public ContentInvoker(String tag, Modifier modifier, String name, Style style,
               boolean enabled, Callback0 callback, int index, int count) {
        variant = 1;
        this.tag = tag;
        this.modifier = modifier;
        this.name = name;
        this.style = style;
        this.enabled = enabled;
        this.callback = callback;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // p2 must be a non-null Integer; both render methods get the fields in the same order
        // followed by composer and changed, and any variant other than 0 selects the secondary
        // one.
        int changed = ((Integer) p2).intValue();
        switch (variant) {
            case 0:
                return PrimaryFieldContent.render(callback, tag, modifier, style, name, enabled, index, count, composer, changed);
            default:
                return SecondaryFieldContent.render(callback, tag, modifier, style, name, enabled, index, count, composer, changed);
        }
    }
}
