/*
 * Holds a LinearLayout container and a button as public fields, and returns the container as the
 * binding's root view.
 */
package kr.co.belrolor.bookple.reward;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemButtonBinding implements ViewBinding {
   @NonNull
   public LinearLayout container;
   @NonNull
   public Button button;

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return container;
   }
}
