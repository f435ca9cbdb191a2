// Stand-in for TedImagePicker, which no registry serves: only the members this app calls.
package gun0912.tedimagepicker.builder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import gun0912.tedimagepicker.builder.listener.OnMultiSelectedListener;
import gun0912.tedimagepicker.builder.listener.OnSelectedListener;

/**
 * Picks images through the system's picker (ACTION_GET_CONTENT for images) and hands the picked
 * URIs to the listener. The context must be an Activity: a fragment without a view, added to it,
 * starts the picker and gets its result.
 */
public class TedImagePicker {

    public static Builder with(Context context) {
        // Any context that is not an Activity throws ClassCastException here in this stub, while
        // the library's builder takes any Context.
        return new Builder((Activity) context);
    }

    public static class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public void start(OnSelectedListener listener) {
            pick(false, uris -> {
                if (!uris.isEmpty()) {
                    listener.onSelected(uris.get(0));
                }
            });
        }

        public void startMultiImage(OnMultiSelectedListener listener) {
            pick(true, uris -> {
                if (!uris.isEmpty()) {
                    listener.onSelected(uris);
                }
            });
        }

        private void pick(boolean multiple, OnMultiSelectedListener listener) {
            PickerFragment fragment = new PickerFragment();
            fragment.multiple = multiple;
            fragment.listener = listener;
            activity.getFragmentManager().beginTransaction().add(fragment, "TedImagePicker").commitNow();
        }
    }

    /** Starts the picker once added, hands on what comes back, then removes itself. */
    public static class PickerFragment extends Fragment {
        boolean multiple;
        OnMultiSelectedListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                finish();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            try {
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                finish();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            List<Uri> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
                if (uris.isEmpty() && data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            finish();
            listener.onSelected(uris);
        }

        private void finish() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
