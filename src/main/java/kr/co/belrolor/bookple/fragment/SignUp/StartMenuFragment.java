/*
 * Builds the first menu of the start flow with three entry points, each gated by a network check:
 * email login on the host, a sign-up screen, and the outside-login list. The two screens are
 * created here and added through the host's switchContentAdd, both under SignUpFragment.logTag.
 * onCreateView also probes support through the Pass SDK and hides the Pass image on an unsupported
 * device. Most of the remaining lifecycle overrides only log and delegate to super; onViewCreated
 * also resets the host header.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.samsung.android.authfw.pass.sdk.PassUnsupportedException;
import com.samsung.android.authfw.pass.sdk.service.PassConnector;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.widget.ToastHelper;

@SuppressLint("NewApi") public class StartMenuFragment extends Fragment
{

    /**
     * Set in onAttach, which runs before onCreateView, so every button handler and the Pass probe
     * can use it.
     */
    private StartActivity activity;

    public static String tag = "StartMenuFragment";

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        Logger.error(StartMenuFragment.class.getSimpleName(), "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.error(StartMenuFragment.class.getSimpleName(), "onActivityResult requestCode: " + requestCode);
    }

    @Override
    public void onAttach(Activity activity)
    {
        Logger.error(StartMenuFragment.class.getSimpleName(), "onAttach()");
        super.onAttach(activity);

        try
        {
            // A host that is not a StartActivity makes the cast fail and is rethrown as a new
            // ClassCastException, so this fragment attaches only to that host.
            this.activity = (StartActivity) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement onViewSelected");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Logger.error(StartMenuFragment.class.getSimpleName(), "onCreate()");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_start_startmenu, null);

        rootView.findViewById(R.id.fragmentInitialMenu_Button_aladinLogin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The debug toast fires before the network check, so with debug logging enabled it
                // shows even when offline.
                if (Logger.debugEnabled)
                    ToastHelper.showShortToast(activity, "북스토어로그인");

                if (NetworkUtil.checkNetworkWithToast(activity))
                    activity.showEmailSignUp();
            }
        });
        rootView.findViewById(R.id.fragmentInitialMenu_Button_signUp).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The fragment is created before the network check and is simply dropped when
                // offline.
                SignUpFragment signUpFragment = new SignUpFragment();
                if (NetworkUtil.checkNetworkWithToast(activity))
                    activity.switchContentAdd(signUpFragment, SignUpFragment.logTag);
            }
        });
        rootView.findViewById(R.id.fragmentInitialMenu_View_snsLogin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {

                if (NetworkUtil.checkNetworkWithToast(activity)) {
                    SignSnsListFragment signSnsListFragment =  new SignSnsListFragment();
                    // Added under the same tag as the sign-up screen above.
                    activity.switchContentAdd(signSnsListFragment, SignUpFragment.logTag);
                }
            }
        });

        try
        {
            // Started only as a support probe. The connector is not kept, and the image stays
            // visible unless PassUnsupportedException is thrown.
            PassConnector passConnector = new PassConnector();
            passConnector.start(activity);

        }
        catch (PassUnsupportedException e)
        {
            rootView.findViewById(R.id.fragmentInitialMenu_img_spass).setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        // This override and the lifecycle overrides after it only log the callback name and
        // delegate to super, so removing them changes no behavior.
        Logger.error(StartMenuFragment.class.getSimpleName(), "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        Logger.error(StartMenuFragment.class.getSimpleName(), "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        Logger.error(StartMenuFragment.class.getSimpleName(), "onDetach()");
        super.onDetach();
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState)
    {
        Logger.error(StartMenuFragment.class.getSimpleName(), "onInflate()");
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onPause()
    {
        Logger.error(StartMenuFragment.class.getSimpleName(), "onPause()");
        super.onPause();
    }

    @Override
    public void onResume()
    {
        Logger.error(StartMenuFragment.class.getSimpleName(), "onResume()");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        Logger.error(StartMenuFragment.class.getSimpleName(), "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        Logger.error(StartMenuFragment.class.getSimpleName(), "onStart()");
        super.onStart();
    }

    @Override
    public void onStop()
    {
        Logger.error(StartMenuFragment.class.getSimpleName(), "onStop()");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Logger.error(StartMenuFragment.class.getSimpleName(), "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        // Runs on each view creation, so the header is reset every time this menu's view is
        // rebuilt, including on return from the back stack.
        setHeaderUI();
    }

    public void setHeaderUI()
    {
        activity.setHeadViewReset();
    }
}
