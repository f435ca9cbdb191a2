/*
 * Shows the list of outside login choices and passes each tap to the host StartActivity, which
 * runs the actual login. A network check gates every tap before the id is inspected. onCreateView
 * probes support through the Pass SDK's PassConnector and hides the Pass button when the probe
 * throws PassUnsupportedException. Only a successful probe assigns spassView, which the Pass login
 * later receives. onDestroy clears the host's loading indicators, and onViewCreated sets the login
 * header.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.widget.AlertDialogs;

@SuppressLint("NewApi") public class SignSnsListFragment extends Fragment implements OnClickListener
{

    private StartActivity activity;
    private View spassView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.error(SignSnsListFragment.class.getSimpleName(), "onActivityResult requestCode: " + requestCode);
    }

    @Override
    public void onAttach(Activity activity)
    {
        Logger.error(SignSnsListFragment.class.getSimpleName(), "onAttach()");
        super.onAttach(activity);

        try
        {
            this.activity = (StartActivity) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement onViewSelected");
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        // This check runs before the switch, so with no network even the dialogs for the kakao and
        // facebook rows stay closed.
        if (NetworkUtil.checkNetworkWithToast(activity) == false)
            return;

        switch (id)
        {
            case R.id.fragmentSignSnslist_naver:
                // Passing false with null email and phone starts a plain login, unlike the call
                // with true, email and phone made from the agreement screen.
                activity.startNaverLogin(false, null, null);
                break;
            case R.id.fragmentSignSnslist_twitter:
                activity.startTwitterLogin();
                break;
            case R.id.fragmentSignSnslist_google:
                activity.startGoogleLogin();
                break;
            case R.id.fragmentSignSnslist_kakao:
                // Only the positive button does anything: it opens the shopping app or a web page
                // through ReadingActions.
                AlertDialogs.showMessageWithNoopNegative(activity, R.string.sign_snslist_kakao_alert, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ReadingActions.openShoppingAppOrUrl(activity, "https://www.bookstore.example/m/maccount.aspx?pType=CustInfoUpdateInside");
                    }
                });
                break;
            case R.id.fragmentSignSnslist_ssPass:
                // spassView is non-null here, because this button is hidden whenever the probe in
                // onCreateView failed, which is the only path that leaves spassView unassigned.
                activity.sampassLogin(spassView);
                break;
            case R.id.fragmentSignSnsList_end_facebook:
                // Asks which kind of account was used. Each button dismisses the dialog before
                // routing, either to the facebook end screen or to email sign-up.
                String facebookEndguide = "페이스북 계정으로 북스토어에 가입하셨나요?";
                AlertDialogs.showButtonDialog(getContext(), facebookEndguide,
                        R.string.button_join_facebook,
                        (dialog, which) -> {
                            dialog.dismiss();
                            activity.showFacebookEnd();
                        },
                        R.string.button_join_aladin,
                        (dialog, which) -> {
                            dialog.dismiss();
                            activity.showEmailSignUp();
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_sign_snslist, null);

        rootView.findViewById(R.id.fragmentSignSnslist_naver).setOnClickListener(this);
        rootView.findViewById(R.id.fragmentSignSnslist_google).setOnClickListener(this);
        rootView.findViewById(R.id.fragmentSignSnslist_twitter).setOnClickListener(this);
        rootView.findViewById(R.id.fragmentSignSnslist_kakao).setOnClickListener(this);
        rootView.findViewById(R.id.fragmentSignSnslist_ssPass).setOnClickListener(this);
        rootView.findViewById(R.id.fragmentSignSnsList_end_facebook).setOnClickListener( this);

        try
        {
            // The connector is started only to test support and is not kept. On an unsupported
            // device it throws before spassView is set.
            PassConnector passConnector = new PassConnector();
            passConnector.start(activity);

            spassView = rootView.findViewById(R.id.fragmentSignSnslist_view_spassWhiteback);
            spassView.setOnClickListener(null);
        }
        catch (PassUnsupportedException e)
        {
            rootView.findViewById(R.id.fragmentSignSnslist_ssPass).setVisibility(View.GONE);
        }


        return rootView;
    }

    @Override
    public void onDestroy()
    {
        // The host's loading dialog and center loading state are cleared before super, so they do
        // not stay up once this screen is gone.
        activity.dismissLoadingDialog();
        activity.setCenterBPLoading(false);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Logger.error(SignSnsListFragment.class.getSimpleName(), "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        activity.setHeadViewReset();
        activity.showBack();
        activity.setHeaderTitle(getString(R.string.header_login));
    }
}
