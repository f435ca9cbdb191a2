/*
 * Base fragment for step-count screens. It keeps a loading dialog and the local midnight of the
 * day the view was created, and wraps the Google Fit permission check and request for three
 * step-count data types. onViewCreated creates the dialog and records startOfDayMillis, so
 * showDialog and the Samsung Health result listener rely on it having run. onDestroyView dismisses
 * the dialog before the view goes. When no requested Samsung Health permission is refused, the
 * listener passes a Calendar set to that midnight to dateCallback.
 */
package kr.co.belrolor.bookple.fitness;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import app.logging.Logger;
import kr.co.belrolor.bookple.dialog.LoadingDialog;
import kr.co.belrolor.bookple.share.CalendarCallback;

import java.util.Calendar;

public abstract class BaseFitnessFragment extends Fragment{
    public interface VisibilityCallback {
        public void onVisibilityChanged(boolean visible);
    }
    protected LoadingDialog loadingDialog;
    private CalendarCallback dateCallback;
    long startOfDayMillis;
    boolean dialogHidden = false;

    /**
     * The check and the request build the same options, so they always cover the same data types.
     */
    private FitnessOptions buildFitnessOptions() {
        return FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA)
                .build();
    }

    public boolean hasFitnessPermission() {
        FitnessOptions fitnessOptions = buildFitnessOptions();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        return GoogleSignIn.hasPermissions(account, fitnessOptions);
    }

    public void dismissDialog() {
        // Nothing happens while the fragment has no activity, so calls made after it is detached
        // do not touch the dialog.
        if ( getActivity() != null ) {
            if( loadingDialog != null && loadingDialog.isShowing() ) loadingDialog.dismiss();
        }
    }

    public void requestFitnessPermission() {
        Logger.traceWith(this, "requestOAuthPermission()");
        FitnessOptions fitnessOptions = buildFitnessOptions();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        // 1551 is the request code that the permission result brings back to this fragment's
        // onActivityResult.
        GoogleSignIn.requestPermissions(this, 1551, account, fitnessOptions);
    }

    public void setDialogHidden(boolean b) {
        dialogHidden = b;
    }

    public void showDialog() {
        if ( getActivity() != null ) {
            if( loadingDialog != null && !loadingDialog.isShowing() ) loadingDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        dismissDialog();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        // This set overload does not touch seconds or milliseconds, so they are cleared on the
        // next lines; for example, 14:37:52.318 becomes 00:00:00.000 of the same day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0); //Today midnight
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startOfDayMillis = calendar.getTimeInMillis();
        loadingDialog = new LoadingDialog(getContext());
    }

    private final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> permissionResultListener = new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {
        @Override
        public void onResult(HealthPermissionManager.PermissionResult result) {
            // Only an explicit FALSE blocks the callback, so an empty result map also counts as
            // fully granted.
            if (!result.getResultMap().values().contains(Boolean.FALSE)) {
                // All permissions granted
                Calendar calendar = Calendar.getInstance();
                // The Calendar is rebuilt from the stored value, so it holds the day the view was
                // created, not the day the result arrives.
                calendar.setTimeInMillis(startOfDayMillis);
                dateCallback.onDateSelected(calendar);
            }
        }
    };
}
