/*
 * Implements the card operations on a CardBackgroundDrawable, reached through the delegate's field
 * a after a cast to CardView$a. Radius and corner radius are read back from that drawable.
 * setRadius stores the radius, the card's compat-padding flag and its corner-overlap flag in the
 * drawable, and then recomputes padding. updatePadding sets zero padding when compat padding is
 * off, and otherwise derives the padding from the drawable's two radii through
 * ShadowPaddingCalculator.
 */
package unnamed;

import androidx.cardview.widget.CardView$a;

public class CardViewCompatImpl implements CardImpl {
    public final CardBackgroundDrawable getBackground(CardDelegate cardViewDelegate) {
        return (CardBackgroundDrawable) ((CardView$a) cardViewDelegate).a;
    }

    @Override
    public float getRadius(CardDelegate cardViewDelegate) {
        return this.getBackground(cardViewDelegate).radius;
    }

    @Override
    public float getCornerRadius(CardDelegate cardViewDelegate) {
        return this.getBackground(cardViewDelegate).cornerRadius;
    }

    @Override
    public void setRadius(CardDelegate cardViewDelegate, float radius) {
        CardBackgroundDrawable cardViewBackgroundDrawable = this.getBackground(cardViewDelegate);
        CardView$a cardViewDelegateWrapper = (CardView$a) cardViewDelegate;
        boolean useCompatPadding = cardViewDelegateWrapper.this$0.getUseCompatPadding();
        boolean preventCornerOverlap = cardViewDelegateWrapper.a();
        // Bounds are recomputed and the drawable redrawn only when the radius or either flag
        // actually changed. Padding is refreshed below in every case.
        if (radius != cardViewBackgroundDrawable.radius || cardViewBackgroundDrawable.useCompatPadding != useCompatPadding || cardViewBackgroundDrawable.preventCornerOverlap != preventCornerOverlap) {
            cardViewBackgroundDrawable.radius = radius;
            cardViewBackgroundDrawable.useCompatPadding = useCompatPadding;
            cardViewBackgroundDrawable.preventCornerOverlap = preventCornerOverlap;
            cardViewBackgroundDrawable.updateBounds(null);
            cardViewBackgroundDrawable.invalidateSelf();
        }
        this.updatePadding(cardViewDelegate);
    }

    @Override
    public void updatePadding(CardDelegate cardViewDelegate) {
        CardView$a cardViewDelegateWrapper = (CardView$a) cardViewDelegate;
        if (!cardViewDelegateWrapper.this$0.getUseCompatPadding()) {
            cardViewDelegateWrapper.b(0, 0, 0, 0);
            return;
        }
        float radius = this.getBackground(cardViewDelegate).radius;
        float cornerRadius = this.getBackground(cardViewDelegate).cornerRadius;
        // Math.ceil rounds a fractional shadow size up, so 3.2 becomes 4 pixels rather than 3. The
        // horizontal value is applied to left and right, and the vertical value to top and bottom.
        int horizontalPadding = (int) Math.ceil(ShadowPaddingCalculator.calculateHorizontalPadding(radius, cornerRadius, cardViewDelegateWrapper.a()));
        int verticalPadding = (int) Math.ceil(ShadowPaddingCalculator.calculateVerticalPadding(radius, cornerRadius, cardViewDelegateWrapper.a()));
        cardViewDelegateWrapper.b(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }
}
