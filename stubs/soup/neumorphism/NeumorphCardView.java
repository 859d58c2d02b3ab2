// Stand-in for the Neumorphism library's NeumorphCardView, which no registry here serves: a card
// drawn flat for shape type 0 and pressed (darker, with its stroke) for any other shape type.
package soup.neumorphism;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Each setter rebuilds the 16dp-rounded background; this stub ignores XML attributes and draws no
 * shadows, unlike the library, which reads its attributes and draws light and dark shadows.
 */
public class NeumorphCardView extends FrameLayout {
    private static final int PRESSED_COLOR = Color.rgb(163, 177, 198);
    private final ColorStateList backgroundColor = ColorStateList.valueOf(Color.rgb(224, 229, 236));
    private int shapeType;
    private ColorStateList strokeColor = ColorStateList.valueOf(Color.TRANSPARENT);
    private float strokeWidth;

    public NeumorphCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateCard();
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        updateCard();
    }

    public void setStrokeColor(ColorStateList strokeColor) {
        this.strokeColor = strokeColor;
        updateCard();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        updateCard();
    }

    public ColorStateList getBackgroundColor() {
        return backgroundColor;
    }

    private void updateCard() {
        GradientDrawable card = new GradientDrawable();
        card.setCornerRadius(16 * getResources().getDisplayMetrics().density);
        if (shapeType == 0) {
            card.setColor(backgroundColor);
        } else {
            card.setColor(PRESSED_COLOR);
            card.setStroke(Math.round(strokeWidth), strokeColor);
        }
        setBackground(card);
    }
}
