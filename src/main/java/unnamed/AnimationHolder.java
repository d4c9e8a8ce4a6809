/*
 * Holds exactly one of a view Animation or an Animator. Each constructor sets its argument and
 * leaves the other field null, so callers check which one is non-null.
 */
package unnamed;

import android.animation.Animator;
import android.view.animation.Animation;

public class AnimationHolder {
   public final Animation animation;
   public final Animator animator;

   public AnimationHolder(Animation animation) {
      this.animation = animation;
      this.animator = null;
   }

   public AnimationHolder(Animator animator) {
      this.animation = null;
      this.animator = animator;
   }
}
