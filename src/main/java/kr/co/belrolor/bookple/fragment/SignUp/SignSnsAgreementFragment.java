/*
 * Collects the extra details and the three term agreements needed to finish joining through an
 * outside account, then passes them to the host to start that provider's join. Callers set
 * snsType, and through the setters any name, email, id and token already known, before the view is
 * built. onCreateView reads those values to decide which input rows and which subtitle to show.
 * The join button resolves each value from the stored field or the edit box, checks them in order,
 * and dispatches by snsType. The login button instead routes to an email sign-up variant for the
 * same type.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import java.util.ArrayList;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxImageText;

@SuppressLint("NewApi") public class SignSnsAgreementFragment extends Fragment implements OnClickListener  {

    private StartActivity activity;

    private CheckBoxImageText agreement1CheckBox;
    private CheckBoxImageText agreement2CheckBox;
    private CheckBoxImageText agreement3CheckBox;

    private EditText phoneEdit;

    /**
     * Selects the provider branch in onCreateView, onClick and setHeaderUI, so it must hold one of
     * the four type constants below. The default -1 matches no branch: the login button then does
     * nothing, and the join button only validates and hides the keyboard.
     */
    public int snsType = -1;

    public static String tag = "SignSnsAgreement";
    public static int naverType = 2, googleType = 3, twitterType = 4, spassType = 5;

    /**
     * An empty name or email means the user must type it, so the matching edit row is shown. snsId
     * and snsToken stay null unless setSnsInfo is called, and only the spassType branches pass
     * them on.
     */
    private String name = "", email = "", snsToken = null, snsId = null;

    EditText nameEdit, emailEdit, passwordEdit;

    ArrayList<Integer> checkViewList = new ArrayList<Integer>();

    public SignSnsAgreementFragment() {

    }

    public void setEmail(String e)
    {
        email = e;
    }

    public void setName(String s)
    {
        name = s;
    }

    /**
     * Also overwrites the stored email, so an email passed here wins over an earlier setEmail
     * call. If it is non-empty when the view is built, the email row stays hidden.
     */
    public void setSnsInfo(String email, String id, String tk)
    {
        this.email = email;
        snsId = id;
        snsToken = tk;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.error(SignSnsAgreementFragment.class.getSimpleName(), "onActivityResult requestCode: " + requestCode);
    }

    @Override
    public void onAttach(Activity activity)
    {
        Logger.error(SignSnsAgreementFragment.class.getSimpleName(), "onAttach()");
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

        switch (id)
        {
            case R.id.fragmentSignFacebookAgreement_text_agreement1:
                activity.showWebView(R.string.sign_sns_agreement_join1, ServiceUrls.getProvisionUrl(1));
                break;
            case R.id.fragmentSignFacebookAgreement_text_agreement2:
                activity.showWebView(R.string.sign_sns_agreement_join2, ServiceUrls.getProvisionUrl(2));
                break;
            case R.id.fragmentSignFacebookAgreement_text_agreement3:
                activity.showWebView(R.string.sign_sns_agreement_join3, ServiceUrls.getProvisionUrl(3));
                break;
            case R.id.fragmentSignFacebookAgreement_Button_join:
            {
                Logger.errorFor(this, "join 1");
                String phoneNumber = phoneEdit.getText().toString();
                // A preset email or name takes priority. The edit box is read only when the preset
                // is empty, which is exactly when its row is visible.
                String email = TextUtils.isEmpty(this.email) ? emailEdit.getText().toString() : this.email;
                String name = TextUtils.isEmpty(this.name) ? nameEdit.getText().toString() : this.name;
                // The password stays null for every other type, so the later password check
                // applies only to spassType.
                String pw = null;
                if (snsType == spassType) {
                    pw =  passwordEdit.getText().toString();
                }

                // Each failed check shows one toast and breaks out of the switch, so only the
                // first missing value is reported per tap.
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.showShortToast(activity, R.string.sign_alert_no_name);
                    break;
                }

                if (TextUtils.isEmpty(email)) {
                    ToastHelper.showShortToast(activity, R.string.sign_alert_no_email);
                    break;
                }

                if (snsType == spassType && TextUtils.isEmpty(pw)) {
                    ToastHelper.showShortToast(activity, R.string.sign_alert_no_pw);
                    break;
                }

                // The phone number must have at least 11 characters: a 10-digit entry is rejected
                // and an 11-digit one passes. Nothing beyond the length is checked.
                if (TextUtils.isEmpty(phoneNumber) == false && phoneNumber.length() >= 11)
                {
                    // All three agreement boxes must be checked; a single unchecked box shows the
                    // term toast and nothing is sent.
                    if (agreement1CheckBox.isChecked() && agreement2CheckBox.isChecked() && agreement3CheckBox.isChecked())
                    {
                        // The keyboard is hidden through the phone field's window token before the
                        // join starts.
                        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);

                        Logger.errorFor(this, "join 2 snsType: " + snsType);
                        // Only the email and phone, plus the password, id and token for spassType,
                        // reach the host. The resolved name is checked above but is passed to none
                        // of these calls.
                        if (snsType == naverType) {
                            activity.startNaverLogin(true, email, phoneNumber);
                        }
                        else if (snsType == googleType){
                            activity.startGoogleJoin(email, phoneNumber);
                        }
                        else if (snsType == twitterType) {
                            activity.startTwitterJoin(email, phoneNumber);
                        }
                        else if (snsType == spassType) {
                            activity.startSamsungPassJoin(email, pw, phoneNumber,snsId, snsToken);
                        }
                    }
                    else
                    {
                        ToastHelper.showShortToast(activity, R.string.need_to_agree_term);
                    }
                }
                else
                {
                    ToastHelper.showShortToast(activity, R.string.need_to_agree_phone);
                }
            }
            break;
            case R.id.fragmentSignFacebookAgreement_Button_login:
            {
                // Routes to an email sign-up screen that matches the type; only the spassType
                // branch hands over the stored email, id and token.
                if (snsType == naverType) {
                    activity.showEmailSignUpDefault();
                }
                else if (snsType == googleType) {
                    activity.showEmailSignUpWithToken(null);
                } else if (snsType == twitterType) {
                    activity.showEmailSignUpWithCheck(null);
                }
                else if (snsType == spassType) {
                    activity.showEmailSignUpWithInfo(email, snsId, snsToken);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Logger.error(tag, "onCreate()");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_sign_sns_agreement, null);
        TextView text_sub = (TextView)rootView.findViewById(R.id.fragmentSignFacebookAgreement_text_sub);

        View layout_name =   rootView.findViewById(R.id.fragmentSignSnsAgreement_view_name);
        // Each optional row starts hidden and is revealed only when its preset value is empty.
        layout_name.setVisibility(View.GONE);
        nameEdit = (EditText)rootView.findViewById(R.id.fragmentSignSnsAgreement_edit_name);
        if(TextUtils.isEmpty(name))
            layout_name.setVisibility(View.VISIBLE);


        View layout_email =   rootView.findViewById(R.id.fragmentSignSnsAgreement_view_email);
        layout_email.setVisibility(View.GONE);
        emailEdit = (EditText)rootView.findViewById(R.id.fragmentSignSnsAgreement_edit_email);

        if(TextUtils.isEmpty(email))
            layout_email.setVisibility(View.VISIBLE);

        passwordEdit = (EditText)rootView.findViewById(R.id.fragmentSignSnsAgreement_edit_pwd);
        View passwordview = rootView.findViewById(R.id.fragmentSignSnsAgreement_view_pwd);
        // The password row is shown only in the spassType branch below, which matches the password
        // check in onClick.
        passwordview.setVisibility(View.GONE);

        if (snsType == naverType) {
            text_sub.setText(R.string.sign_sns_agreement_bpLogin_sub_naver);
        }
        else if (snsType == googleType) {
            text_sub.setText(R.string.sign_sns_agreement_bpLogin_sub_google);
        }
        else if (snsType == twitterType) {
            text_sub.setText(R.string.sign_sns_agreement_bpLogin_sub_twitter);
        }
        else if (snsType == spassType) {
            text_sub.setText(R.string.sign_sns_agreement_bpLogin_sub_spass);
            passwordview.setVisibility(View.VISIBLE);
        }

        rootView.findViewById(R.id.fragmentSignFacebookAgreement_Button_login).setOnClickListener(this);

        rootView.findViewById(R.id.fragmentSignFacebookAgreement_text_agreement1).setOnClickListener(this);
        rootView.findViewById(R.id.fragmentSignFacebookAgreement_text_agreement2).setOnClickListener(this);
        rootView.findViewById(R.id.fragmentSignFacebookAgreement_text_agreement3).setOnClickListener(this);

        agreement1CheckBox = (CheckBoxImageText)rootView.findViewById(R.id.fragmentSignFacebookAgreement_CheckBoxImageText_agreement1);
        // Only the first box gets a listener here, and it just hides the keyboard from the phone
        // field.
        agreement1CheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.hideSoftKeyboard(phoneEdit);
            }
        });

        agreement2CheckBox = (CheckBoxImageText)rootView.findViewById(R.id.fragmentSignFacebookAgreement_CheckBoxImageText_agreement2);
        agreement3CheckBox = (CheckBoxImageText)rootView.findViewById(R.id.fragmentSignFacebookAgreement_CheckBoxImageText_agreement3);
        phoneEdit = (EditText)rootView.findViewById(R.id.fragmentSignSnsAgreement_edit_phone);

        rootView.findViewById(R.id.fragmentSignFacebookAgreement_Button_join).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState)
    {
        Logger.error(SignSnsAgreementFragment.class.getSimpleName(), "onInflate()");
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Logger.error(SignSnsAgreementFragment.class.getSimpleName(), "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        setHeaderUI();
    }

    public void setHeaderUI()
    {
        // The header is reset and the back button shown for every type, but a title is set here
        // only for naverType.
        activity.setHeadViewReset();
        activity.showBack();
        if (snsType == naverType) {
            activity.setHeaderTitle(getString(R.string.header_naverJoin));
        }
    }
}
