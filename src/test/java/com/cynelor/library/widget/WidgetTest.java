/*
 * Builds a TextRadioButton in code and a TextArrowRightRadio from a dialog's context and an
 * attribute set, and checks their text colour and title. It then checks what WrapperView.getAlpha
 * reads from a view's background.
 */
package com.cynelor.library.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.cynelor.library.R;
import com.cynelor.library.animation.WrapperView;
import com.du.qzd.testing.JobTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The library's widgets built the ways a screen or dialog builds them, and the wrapper an animator reads. */
public class WidgetTest extends JobTest {

    @Test
    public void widgetsBuiltInCodeOrInADialogShowTheirText() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TextRadioButton button = new TextRadioButton(screen);
        // Unselected text is white; setSelect switches it to 0xff8ca0b3.
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        button.setSelect();
        assertEquals(0xff8ca0b3, button.getCurrentTextColor());

        Dialog dialog = new Dialog(screen);
        // Only the library's text attribute is set; it must reach the tv_title child.
        TextArrowRightRadio radio = new TextArrowRightRadio(dialog.getContext(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.text, "余额支付").build());
        assertEquals("余额支付", ((TextView) radio.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theWrapperReadsTheBackgroundsAlpha() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View plain = new View(screen);
        plain.setBackgroundColor(Color.BLUE);
        // A plain colour background reads as fully opaque, 255; the delta of 0 demands an exact
        // match.
        assertEquals(255, new WrapperView(plain).getAlpha(), 0);

        GradientDrawable shape = new GradientDrawable();
        shape.setAlpha(128);
        View rounded = new View(screen);
        rounded.setBackground(shape);
        WrapperView wrapper = new WrapperView(rounded);
        // The shape's own alpha, 128, is what the wrapper reports.
        assertEquals(128, wrapper.getAlpha(), 0);
    }
}
