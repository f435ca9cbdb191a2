/*
 * Binds the activity_viewer_highlight layout, giving typed access to the add-highlight button, a
 * header button group and the highlight list. Either inflate method leads to bind, which checks
 * three IDs in order and throws, naming the first ID absent from the layout. The root must be a
 * LinearLayout, matching getRoot's declared type.
 */
package kr.co.belrolor.bookple.reward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.layout.WriteHeaderButtonGroup;

public final class ViewerHighlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddHighlight;

  @NonNull
  public final WriteHeaderButtonGroup headerButtonGroup;

  @NonNull
  public final RecyclerView rvHighlight;

  private ViewerHighlightBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddHighlight,
      @NonNull WriteHeaderButtonGroup headerButtonGroup, @NonNull RecyclerView rvHighlight) {
    this.rootView = rootView;
    this.btnAddHighlight = btnAddHighlight;
    this.headerButtonGroup = headerButtonGroup;
    this.rvHighlight = rvHighlight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes get no layout params. The caller attaches
    // the returned root itself, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and addView attaches the root when requested.
    // attachToParent being true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_viewer_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerHighlightBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before the lookup. A null result breaks out with id naming
    // that view, and later IDs are not checked.
    missingId: {
      id = R.id.btn_add_highlight;
      Button btnAddHighlight = (Button) rootView.findViewById(id);
      if (btnAddHighlight == null) {
        break missingId;
      }

      id = R.id.header_button_group;
      WriteHeaderButtonGroup headerButtonGroup = (WriteHeaderButtonGroup) rootView.findViewById(id);
      if (headerButtonGroup == null) {
        break missingId;
      }

      id = R.id.rv_highlight;
      RecyclerView rvHighlight = (RecyclerView) rootView.findViewById(id);
      if (rvHighlight == null) {
        break missingId;
      }

      // All three lookups have succeeded by this point. Only the root cast to LinearLayout can
      // still fail, with ClassCastException.
      return new ViewerHighlightBinding((LinearLayout) rootView, btnAddHighlight, headerButtonGroup,
          rvHighlight);
    }
    // Resolves the recorded ID to its resource name so the NullPointerException message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
